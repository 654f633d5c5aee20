/*
 * Lets the user pick favourite city areas from a grid and from a Google map, then save them. Areas
 * come from FavoriteAreasManager's cache if it holds any. Otherwise they are fetched for the
 * user's city id and then cached. Tapping a grid cell or a map polygon flips an area's type
 * between 0 and 1, where 1 means favourite, and writes it back into mData. mData is the one list
 * shared by the grid adapter and the map controller. Saving sends the ids of type-1 areas and
 * needs at least three of them. The map fragment is borrowed from GoogleMapFragmentManager under
 * this activity's creation timestamp and handed back in onDestroy.
 */
package au.com.ixtenex.module.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.FavoriteAreasManager;
import au.com.ixtenex.model.inpacket.InPacketEntity5_7_1;
import au.com.ixtenex.model.inpacket.base.CityArea;
import au.com.ixtenex.module.jobs.controller.GoogleMapFragmentManager;
import au.com.ixtenex.module.shift.ShiftGoogleMapController;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.L;
import au.com.ixtenex.view.FavAreaItemView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.model.SCBaseEntity;
import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.ArrayList;

public class FavoriteAreasActivity extends AbsBaseActivity implements OnMapReadyCallback, AdapterView.OnItemClickListener {

    @InjectView(id = R.id.fav_areas_gridview)
    private GridView areasGridView;

    @InjectView(id = R.id.areas_content_view)
    private LinearLayout areasContentView;

    @InjectView(id = R.id.fav_areas_map_content_view)
    private LinearLayout mapContentView;

    @InjectView(id = R.id.save_fav_areas_btn)
    private Button saveBtn;

    private FavAreaAdapter mAdapter;
    private ShiftGoogleMapController mapController;
    /**
     * The same list instance is given to the adapter and passed to the map controller. Changes
     * need a notifyDataSetChanged or a fillGoogleMap call to show up.
     */
    private ArrayList<InPacketEntity5_7_1> mData = new ArrayList<>();

    /**
     * Set once when the activity is constructed, this value keys this activity's use of the shared
     * map fragment in both getMapFragment and clearMapUsingRecorder.
     */
    private final long mapUserInMillis = System.currentTimeMillis();

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.setTitle(R.string.favorite_areas);
    }

    @Override
    public void installViews() {
        super.installViews();
        mAdapter = new FavAreaAdapter(this, mData);
        areasGridView.setAdapter(mAdapter);
        areasGridView.setOnItemClickListener(this);
        // Data loads before the map is created. Until onMapReady, mapController is null and
        // fillGoogleMap does nothing, so onMapReady draws whatever mData holds by then.
        loadData();
        initGoogleMapView();
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveNetFavArea();
            }
        });
    }

    @Override
    protected void loadDataOnCreateEnd() {
        super.loadDataOnCreateEnd();
    }

    public void initGoogleMapView() {
        SupportMapFragment mMapFragment = GoogleMapFragmentManager.getInstance().getMapFragment(mapUserInMillis);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fav_areas_map_content_view, mMapFragment);
        transaction.commit();
        mMapFragment.getMapAsync(this);
    }

    void loadData() {
        ArrayList<InPacketEntity5_7_1> datas = FavoriteAreasManager.getInstance().getCacheAreaData();
        // A non-empty cache is used as is, and the method returns without a network request.
        if (datas != null && !datas.isEmpty()) {
            mData.clear();
            mData.addAll(datas);
            mAdapter.notifyDataSetChanged();
            fillGoogleMap(true);
            return;
        }

        // With no user info or city id, nothing is fetched and the grid stays empty.
        if (User.getInstance().getUserInfo() == null || User.getInstance().getUserInfo().getCityId() == null) {
            return;
        }

        FavoriteAreasManager.getInstance().execeteFavAreasData(this, true,
                User.getInstance().getUserInfo().getCityId(), new FavoriteAreasManager.ResultListCallBack() {
                    @Override
                    public void onResultCallBack(boolean isSuccess, ArrayList<InPacketEntity5_7_1> data) {
                        if (isSuccess) {
                            // A successful response with null data leaves the current list
                            // untouched. A failure is only logged.
                            if (data != null) {
                                mData.clear();
                                mData.addAll(data);
                                mAdapter.notifyDataSetChanged();
                                FavoriteAreasManager.getInstance().cacheAreasData(mData);
                                fillGoogleMap(true);
                            }
                        } else {
                            L.e(DEBUG_TAG, "Get areas data failed.");
                        }
                    }
                });
    }

    void saveNetFavArea() {
        if (mData == null || mData.isEmpty()) {
            return;
        }

        ArrayList<Integer> favArea = getFavArea();
        // Fewer than three favourites shows a tip and sends nothing. For example, two selected
        // areas give a list of size 2, so the request is never made.
        if (favArea == null || favArea.size() < 3) {
            showTip(getString(R.string.favorite_area_save_empty));
            return;
        }

        FavoriteAreasManager.getInstance().execSaveFavAreas(this, favArea, new FavoriteAreasManager.ResultSaveCallBack() {
            @Override
            public void onResultCallBack(boolean isSuccess) {
                if (isSuccess) {
                    saveFavAreasSuccess();
                }
            }
        });
    }

    void saveFavAreasSuccess() {
        // Re-caches mData after a successful save, so the next loadData starts from the saved
        // selection.
        FavoriteAreasManager.getInstance().cacheAreasData(mData);
        showTip(getString(R.string.ppost_name), getString(R.string.save_favorite_area_success),
                true);
    }

    /**
     * Collects the ids of areas whose type is 1, in list order. The result is never null, so the
     * null check in saveNetFavArea never triggers.
     */
    ArrayList<Integer> getFavArea() {
        ArrayList<Integer> mIds = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            InPacketEntity5_7_1 _data = mData.get(i);
            if (_data.getType() == 1) {
                mIds.add(_data.getId());
            }
        }
        return mIds;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        InPacketEntity5_7_1 data = mData.get(position);
        // Type 0 becomes 1, and any other value becomes 0.
        data.setType(data.getType() == 0 ? 1 : 0);
        // Passes false as isMapClick so the map is redrawn to match the grid change.
        onItemSelelctChanged(data, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GoogleMapFragmentManager.getInstance().clearMapUsingRecorder(mapUserInMillis);
    }

    /**
     * Finds the area by id and puts the given object at that index, replacing the previous element
     * there. If no id matches, nothing changes. For map clicks the map is not redrawn, only the
     * grid.
     */
    void onItemSelelctChanged(InPacketEntity5_7_1 data, boolean isMapClick) {
        if (mData == null || mData.isEmpty()) {
            return;
        }

        int _index = -1;
        for (int i = 0; i < mData.size(); i++) {
            InPacketEntity5_7_1 _data = mData.get(i);
            if (_data.getId() == data.getId()) {
                _index = i;
                break;
            }
        }
        if (_index != -1) {
            mData.remove(_index);
            mData.add(_index, data);
            mAdapter.notifyDataSetChanged();
            if (!isMapClick) {
                fillGoogleMap(false);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A new controller is built for each map-ready callback. Polygon taps route back through
        // onItemSelelctChanged with isMapClick set to true.
        mapController = new ShiftGoogleMapController(this, googleMap);
        mapController.setPPostMapClickListener(new ShiftGoogleMapController.PPostMapClickListener() {
            @Override
            public void onPolygonClickListener(SCBaseEntity entity) {
                if (entity == null) {
                    return;
                }
                if (entity instanceof InPacketEntity5_7_1) {
                    InPacketEntity5_7_1 data = (InPacketEntity5_7_1) entity;
                    onItemSelelctChanged(data, true);
                }
            }

            @Override
            public void onMarkerClickListener(SCBaseEntity entity) {

            }

            @Override
            public void onMapClickListener() {

            }
        });
        // Draws the current areas with isFix true, the same flag loadData passes. Toggles pass
        // false.
        mapController.showFavAreasMap(mData, true);
    }

    void fillGoogleMap(boolean isFix) {
        if (mapController != null) {
            mapController.showFavAreasMap(mData, isFix);
        }
    }

    class FavAreaAdapter extends SCBaseAdapter<FavAreaItemView,
            InPacketEntity5_7_1> {

        private Context mContext;

        public FavAreaAdapter(Context context, ArrayList<InPacketEntity5_7_1> mDatas) {
            super(mDatas);
            mContext = context;
        }

        @Override
        public FavAreaItemView getView(int postion, View convertView, ViewGroup parent) {
            // Reuses the recycled item view when there is one. An area shows as liked only when
            // its type is exactly 1.
            CityArea data = getItem(postion);
            FavAreaItemView fav = null;
            if (convertView == null) {
                fav = new FavAreaItemView(mContext);
            } else {
                fav = (FavAreaItemView) convertView;
            }
            fav.setName(data.getName());
            fav.setIsLike(data.getType() == 1);
            return fav;
        }

    }
}
