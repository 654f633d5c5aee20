package au.com.ixtenex.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.view.NavigationSelectView;

import java.util.Locale;

/**
 * Starts navigation to an address in the map app chosen in NavigationSetActivity (pref
 * kNavigationSetKey: 1 Google Maps, 2 Waze). Without a choice the user picks one each time.
 */
public class SelectNavigationAppManager {

    private static final int MAP_GOOGLE = 1;
    private static final int MAP_WAZE = 2;

    private static SelectNavigationAppManager sInstance;

    private SelectNavigationAppManager() {
    }

    public static SelectNavigationAppManager getInstance() {
        if (sInstance == null) {
            synchronized (SelectNavigationAppManager.class) {
                if (sInstance == null) {
                    sInstance = new SelectNavigationAppManager();
                }
            }
        }
        return sInstance;
    }

    public void showNavigations(final Context context, final Address address) {
        if (address == null) {
            return;
        }
        int mapIndex = SharePrefUtils.get() != null ? SharePrefUtils.get().getInt("kNavigationSetKey", 0) : 0;
        if (mapIndex == MAP_GOOGLE || mapIndex == MAP_WAZE) {
            startNavigation(context, mapIndex, address);
            return;
        }
        final NavigationSelectView selectView = new NavigationSelectView(context);
        selectView.setSelectNavigationMapListener(new NavigationSelectView.SelectNavigationMapListener() {
            @Override
            public void onSelectMap(int index) {
                selectView.dismiss();
                startNavigation(context, index, address);
            }
        });
        selectView.show();
    }

    /**
     * Does nothing when the map app is not installed.
     */
    private void startNavigation(Context context, int mapIndex, Address address) {
        Intent intent;
        if (mapIndex == MAP_WAZE) {
            String uri = String.format(Locale.ENGLISH, "waze://?ll=%s,%s&navigate=yes", String.valueOf(address.getLat()), String.valueOf(address.getLng()));
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        } else {
            String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%s,%s", String.valueOf(address.getLat()), String.valueOf(address.getLng()));
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
