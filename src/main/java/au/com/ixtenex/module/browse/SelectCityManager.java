/*
 * Resolves and stores the user's city. initMyCityData records the latest location, may prompt the
 * user to open city settings when the saved city differs from the profile's city, and fetches the
 * city list over the network when no city name is saved. The response fills the shared city list,
 * and getMyCity picks the city nearest the stored location, or the first city when there is no
 * usable location. initLocalCityData then saves that city's id, name, default coordinates and
 * image and sends a city-change event. One instance holds the list and the location for the whole
 * app.
 */
package au.com.ixtenex.module.browse;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;

import androidx.fragment.app.FragmentActivity;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity1_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity1_5;
import au.com.ixtenex.module.account.CitySettingActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectCityManager {

    private static SelectCityManager mInstance;

    /**
     * Replaced on every initMyCityData call, even when that call returns early, and may be null.
     */
    private Location mCurrent;

    //1.5,cityList
    private List<InPacketEntity1_5> mDataList = new ArrayList<InPacketEntity1_5>();

    private SelectCityManager() {
    }

    /**
     * Creates the single instance on the first call and returns the same one afterwards.
     */
    public static SelectCityManager getInstance() {
        if (mInstance == null) {
            synchronized (SelectCityManager.class) {
                mInstance = new SelectCityManager();
            }
        }
        return mInstance;
    }

    /**
     * The location is stored even on early return, because getMyCity reads mCurrent
     * later. The network lookup runs only when no city name is saved and, with isCheck, the saved
     * and profile city ids agree.
     */
    public void initMyCityData(final FragmentActivity act,Location location, boolean isCheck) {
        mCurrent = location;
        // Without preferences nothing else runs, and only the location is updated.
        if (SharePrefUtils.get() == null) {
            return;
        }
        String cityName = SharePrefUtils.get().getString("USERCITYNAME", "");
        // A value of 0 here means no city id is saved.
        int cityId = SharePrefUtils.get().getInt("USERCITYID", 0);

        if (isCheck) {

            // Stays 0 when the profile or its city id is missing or blank. A saved id of 0 then
            // counts as a match, for example with no profile and no saved city, 0 equals 0 and the
            // code goes on.
            int defaultCityId = 0;

            if (User.getInstance().getUserInfo() != null && !Utils.isBlankStr(User.getInstance().getUserInfo().getCityId())) {
                // parseInt throws NumberFormatException if the profile city id is not numeric.
                defaultCityId = Integer.parseInt(User.getInstance().getUserInfo().getCityId());
            }
            // A mismatch shows the dialog and returns, so no network lookup runs. Yes opens
            // CitySettingActivity, and No has no listener.
            if (defaultCityId != cityId) {
                DialogUtils.createCommonDialog(act, act.getString(R.string.ppost_name), act.getString(R.string.current_location_change_city_msg), act.getString(R.string.yes), act.getString(R.string.no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(act, CitySettingActivity.class);
                            act.startActivity(i);
                    }
                }, null).show();
                return;
            }
        }
        // A saved city name means the city is already known, so no request is made.
        if (!StringUtils.isEmpty(cityName)) {
            return;
        }

        //do not have city name,get from net
        OutPacketEntity1_5 paperEntity = new OutPacketEntity1_5();
        // The city list is handled only in the task's logic-success callback.
        new CommonCMDTask<Object>(act, false, "", CMDType.CMD_1_5) {
            @Override
            public void onLogicSuccess(final InPacketCommonEntity<Object> entity) {
                super.onLogicSuccess(entity);
                List<InPacketEntity1_5> list = SCJSONUtil.jsonStrToEntityList(entity.resultStr, new TypeToken<ArrayList<InPacketEntity1_5>>() {
                });
                // A null or empty response leaves the previous list in place, so a city can still
                // be picked from earlier data.
                if (list != null && !list.isEmpty()) {
                    mDataList.clear();
                    mDataList.addAll(list);
                }
                if (mDataList == null || mDataList.isEmpty()) {

                } else {
                    //find city
                    InPacketEntity1_5 city = getMyCity();
                    // When no city can be picked, nothing is saved and no event is sent.
                    if (city != null) {
                        initLocalCityData(city);
                    }
                }
            }
        }.execute(paperEntity);
    }

    public InPacketEntity1_5 getMyCity() {
        if (mDataList == null || mDataList.isEmpty()) {
            return null;
        } else {
            // A location of exactly (0, 0) counts as absent, so the first city in the list is
            // returned.
            if (mCurrent != null && (mCurrent.getLatitude() != 0 || mCurrent.getLongitude() != 0)) {
            } else {
                return mDataList.get(0);
            }
            for (int i = 0; i < mDataList.size(); i++) {
                // The distance is written onto each city entity, so entries keep the values from
                // the latest lookup.
                double distance = getDistanceFromCity(mCurrent.getLatitude(), mCurrent.getLongitude(), mDataList.get(i).getLat(), mDataList.get(i).getLng());
                mDataList.get(i).setDistance(distance);
            }
            //find min distance
            InPacketEntity1_5 myCity = mDataList.get(0);
            // The strict less-than keeps the earliest city when distances tie.
            for (int i = 1; i < mDataList.size(); i++) {
                if (mDataList.get(i).getDistance() < myCity.getDistance()) {
                    myCity = mDataList.get(i);
                }
            }
            return myCity;
        }
    }

    /**
     * distance of two city
     */
    public double getDistanceFromCity(double lat1, double lng1, double lat2, double lng2) {
        // Euclidean distance in raw degrees, used here to rank cities. For example, (0, 0) and (3,
        // 4) give 5.
        return Math.sqrt((Math.pow(lat1 - lat2, 2) + Math.pow(lng1 - lng2, 2)));
    }

    public void initLocalCityData(InPacketEntity1_5 city) {
        if (city != null) {
            // The city is saved before the event is sent, so a listener reading these values sees
            // the new city.
            Utils.setUserCityId(city.getId());
            Utils.setCityName(city.getName());

            //begin to set the city info
            //save city default loction
            Utils.setCityDefaultLat(city.getLat());
            Utils.setCityDefaultLng(city.getLng());
            //cityImage
            Utils.setCityImgUrl(city.getImage());
            EventBusUtils.sendSelectCityOnChange(city);
        }
    }
}
