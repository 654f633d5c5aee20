/*
 * Holds favourite areas in memory, keyed by the signed-in user's id and city, and calls the server
 * to fetch (CMD_5_7_1) and save (CMD_5_7_2) them. Fetching does not fill the cache. Instead, a
 * caller passes the fetched list to cacheAreasData and later reads it back with getCacheAreaData.
 * Both of those need User to hold user info to build the key.
 */
package au.com.ixtenex.model;

import android.content.Context;

import au.com.ixtenex.model.inpacket.InPacketEntity5_7_1;
import au.com.ixtenex.model.inpacket.InPacketEntity5_7_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_2;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoriteAreasManager {
    /**
     * The key format is areaDataKey<userId>_<cityId>, so for user 42 in city 3 the key is
     * "areaDataKey42_3". Switching city or account therefore reads a different entry.
     */
    private HashMap<String, ArrayList<InPacketEntity5_7_1>> mFavAreaData = new HashMap<>();
    private static FavoriteAreasManager sInstance;

    private FavoriteAreasManager() {
    }

    public static FavoriteAreasManager getInstance() {
        if (sInstance == null) {
            synchronized (DataManager.class) {
                if (sInstance == null) {
                    sInstance = new FavoriteAreasManager();
                }
            }
        }
        return sInstance;
    }


    public void cacheAreasData(ArrayList<InPacketEntity5_7_1> areas) {
        // Null or empty input returns early, so an existing entry for the key is kept rather than
        // wiped.
        if (areas == null || areas.isEmpty()) {
            return;
        }
        if (User.getInstance().getUserInfo() == null) {
            return;
        }
        String key = String.format("areaDataKey%d_%s", User.getInstance().getUserInfo().getId(),
                User.getInstance().getUserInfo().getCityId());
        ArrayList<InPacketEntity5_7_1> oldList = mFavAreaData.get(key);
        if (oldList != null && !oldList.isEmpty()) {
            mFavAreaData.remove(key);
        }
        // The list passed in is stored as given, so later changes the caller makes to it show up
        // in the cache.
        mFavAreaData.put(key, areas);
    }

    public ArrayList<InPacketEntity5_7_1> getCacheAreaData() {
        // Returns null both when no user is signed in and when nothing was cached for this user
        // and city.
        if (User.getInstance().getUserInfo() == null) {
            return null;
        }
        String key = String.format("areaDataKey%d_%s", User.getInstance().getUserInfo().getId(),
                User.getInstance().getUserInfo().getCityId());
        return mFavAreaData.get(key);
    }

    public void clear() {
        mFavAreaData.clear();
    }


    public interface ResultListCallBack {
        void onResultCallBack(boolean success, ArrayList<InPacketEntity5_7_1> result);
    }

    public interface ResultSaveCallBack {
        void onResultCallBack(boolean success);
    }

    public void execeteFavAreasData(Context context, boolean showLoading, String stateCode, final ResultListCallBack callBack) {
        OutPacketEntity5_7_1 outPacketEntity = new OutPacketEntity5_7_1(stateCode);
        CommonCMDTask<InPacketEntity5_7_1> commonCMDTask = new CommonCMDTask<InPacketEntity5_7_1>(context, showLoading, true, CMDType.CMD_5_7_1) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_7_1> responseEntity) {
                ArrayList<InPacketEntity5_7_1> dataList = SCJSONUtil.jsonStrToEntityList(responseEntity.resultStr,
                        new TypeToken<ArrayList<InPacketEntity5_7_1>>() {
                        });
                // A parsed list that is null or empty still counts as a success and is reported as
                // (true, null). Only onFailure reports false, so callers tell an empty answer from
                // an error by the flag.
                if (dataList != null && !dataList.isEmpty()) {
                    if (callBack != null) callBack.onResultCallBack(true, dataList);
                } else {
                    if (callBack != null) callBack.onResultCallBack(true, null);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                super.onFailure(exception);
                if (callBack != null) callBack.onResultCallBack(false, null);
            }
        };
        commonCMDTask.execute(outPacketEntity);
    }

    /**
     * Sends the given area ids through setLikeAreas. The callback gets true once onLogicSuccess
     * runs, whatever the reply body holds, and false from onFailure after the base handling.
     */
    public void execSaveFavAreas(Context context, ArrayList<Integer> areaIds, final ResultSaveCallBack callBack) {
        OutPacketEntity5_7_2 outPacketEntity = new OutPacketEntity5_7_2();
        outPacketEntity.setLikeAreas(areaIds);
        CommonCMDTask<InPacketEntity5_7_2> commonCMDTask = new CommonCMDTask<InPacketEntity5_7_2>(context, CMDType.CMD_5_7_2) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_7_2> responseEntity) {
                InPacketEntity5_7_2 packetResult = responseEntity.getResult();
                if (callBack != null) callBack.onResultCallBack(true);
            }

            @Override
            public void onFailure(Exception exception) {
                super.onFailure(exception);
                if (callBack != null) callBack.onResultCallBack(false);
            }
        };
        commonCMDTask.execute(outPacketEntity);
    }

}
