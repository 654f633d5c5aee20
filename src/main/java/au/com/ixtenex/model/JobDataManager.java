/*
 * Singleton that loads pages of job entries from the server and keeps them as a list of
 * JobItemViewEntity in the base class. executeListData sends CMD_2_6 with a from/to range, search
 * text and the current city name; the success handler parses the JSON array, converts each entry
 * with convertData and merges the result into the list according to the range. convertData also
 * stores every raw InPacketEntity2_6 in detailMap under its id, and that cache is what
 * executeDetail, getDetailSelected and getDetail read. The list must be loaded before detail
 * lookups can find anything, and clear() empties the list and the cache together.
 */
package au.com.ixtenex.model;

import android.content.Context;

import au.com.ixtenex.model.inpacket.InPacketEntity2_6;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.base.RoleInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_6;
import au.com.ixtenex.model.view.JobItemViewEntity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class JobDataManager extends BaseDataManager<JobItemViewEntity> {

    public static final String TAG = "JobDataManager";
    /**
     * Created once by getInstance; all screens share this list and detail cache.
     */
    private static JobDataManager sInstance = null;
    /**
     * Raw server entries keyed by String.valueOf(id); filled only by convertData and read by the
     * detail methods.
     */
    private HashMap<String, InPacketEntity2_6> detailMap = new HashMap<String, InPacketEntity2_6>();

    private JobDataManager(){}

    public static JobDataManager getInstance() {
        if (sInstance == null) {
            // The second null check inside the lock stops a thread that waited for the lock from
            // creating another instance.
            synchronized (JobDataManager.class){
                if (sInstance == null){
                    sInstance = new JobDataManager();
                }
            }
        }
        return sInstance;
    }

    ////////////////////////////////////ListView Refresh Data ////////////////////////////////////////
    /**
     * ListView Refresh Data
     * @param showLoading 是否显示加载对话框
     */
    public void executeListData(Context uiContext, boolean showLoading, int from, int to, String search, ResultListCallBack mCallBack){
        // The merge rule applied to the result depends on from and to; see executeCMD_2_6.
        executeCMD_2_6(uiContext, showLoading, from, to, search, mCallBack);
    }

    public void executeDetail(Context uiContext, int id, ResultDetailCallBack mCallBack) {
        // Answers only from the cache: if the id was never loaded, nothing is requested and the
        // callback is not called at all.
        InPacketEntity2_6 detail = detailMap.get(String.valueOf(id));
        if (detail != null) {
            if (mCallBack != null) {
                // getDetail looks the id up again and returns the same cached object found above.
                mCallBack.onDetailCallBack(true, getDetail(id));
            }
        }
    }

    private void executeCMD_2_6(Context uiContext, boolean showLoading
            , final int from, final int to, String search, final ResultListCallBack mCallBack) {

        // Besides paging and search, the request carries the city name from Utils, so results
        // depend on that setting at call time.
        OutPacketEntity2_6 outPacketEntity2_6 =
                new OutPacketEntity2_6(from, to, search, Utils.getCityName());

        CommonCMDTask<Object> mReadTask =
                new CommonCMDTask<Object>(uiContext, showLoading, showLoading,"", CMDType.CMD_2_6) {

                    @Override
                    public void onLogicSuccess(InPacketCommonEntity<Object> info) {

                        // The reply is read as a raw string and parsed here into a list of
                        // InPacketEntity2_6.
                        String strResponse = info.resultStr;
                        ArrayList<InPacketEntity2_6> response =
                                SCJSONUtil.jsonStrToEntityList(strResponse,
                                        new TypeToken<ArrayList<InPacketEntity2_6>>(){});

                        // Called before the null check; convertData returns an empty list for
                        // null, so a null reply still reaches the merge below.
                        ArrayList<JobItemViewEntity> showDataList = convertData(response);
                        // Only a parsed reply updates hasMore, using the number of entries
                        // received in this page.
                        if (response != null) {
                            hasMore(response.size());
                        }
                        // from 0 with to non-zero appends the page at the end, e.g. from=0, to=20
                        // appends. From non-zero with to 0 inserts it at the front. Both zero or
                        // both non-zero replace the whole list.
                        if (from == 0 && to != 0) {
                            addAll(showDataList);
                        } else if (from != 0 && to == 0) {
                            addAll(0, showDataList);
                        } else {
                            clearList();
                            addAll(showDataList);
                        }
                        if (mCallBack != null) {
                            // Copies the merged list, clears it and re-adds the copy, so the list
                            // handed to the callback is the rebuilt base list with the same items
                            // in the same order.
                            ArrayList<JobItemViewEntity> tempArrayList = new ArrayList<JobItemViewEntity>();
                            for (JobItemViewEntity item : getList()) {
                                tempArrayList.add(item);
                            }

                            clearList();
                            addAll(tempArrayList);

                            mCallBack.onResultCallBack(true, getList());
                        }

                        L.d(JobDataManager.TAG, "response=", response);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        if (mCallBack != null) {
                            mCallBack.onResultCallBack(false, getList());
                        }
                    }
                };

        mReadTask.execute(outPacketEntity2_6);
    }

    /**
     * 将InPacketEntity2_6 转换到 JobItemViewEntity
     * @param objList
     */
    private ArrayList<JobItemViewEntity> convertData(ArrayList<InPacketEntity2_6> objList){

        // Null input gives an empty list, never null.
        ArrayList<JobItemViewEntity> list = new ArrayList<JobItemViewEntity>();
        if (objList != null) {
            for (InPacketEntity2_6 item : objList) {
                JobItemViewEntity inPacketEntity = new JobItemViewEntity();
                inPacketEntity.setTitle(item.getTitle());
                inPacketEntity.setDistance(item.getDistance());
                // Each entry needs non-null pickup and arrival addresses; their suburbs become the
                // from/to places shown in the list.
                inPacketEntity.setFromPlace(item.getPickupAddress().getSuburb());
                inPacketEntity.setToPlace(item.getArrivalAddress().getSuburb());
                inPacketEntity.setIconUrl(item.getImage());
                inPacketEntity.setTagId(item.getId());
                inPacketEntity.setDateCreated(item.getDateCreated());
                inPacketEntity.setPickupAddr(item.getPickupAddress());
                inPacketEntity.setArriveAddr(item.getArrivalAddress());
                inPacketEntity.setType(item.getType());
                inPacketEntity.setOffer(item.getOffer());
                inPacketEntity.setpInsure(item.getpInsure());
                inPacketEntity.setPrice(item.getPrice());
                inPacketEntity.setSender_is_verified(item.getSender_is_verified());
                inPacketEntity.setMode(item.getMode());
                inPacketEntity.setPickupTime(item.getPickupTime());
                inPacketEntity.setArrivalTime(item.getArrivalTime());
                inPacketEntity.setNet(item.isNet());
                inPacketEntity.setIncGst(item.isIncGst());
                inPacketEntity.setPriceAfterCut(item.getPriceAfterCut());
                inPacketEntity.setEarningDetails(item.getEarningDetails());
                inPacketEntity.setDurationStr(item.getDurationStr());
                inPacketEntity.setDistanceStr(item.getDistanceStr());
                inPacketEntity.setStops(item.getStops());
                inPacketEntity.setLevies(item.getLevies());
                inPacketEntity.setSuburbs(item.getSuburbs());

                // Keeps the raw entry on the view item; convertJobDetailInfo casts it back later.
                inPacketEntity.setObj(item);
                // An entry whose id is already cached replaces the older one.
                detailMap.put(String.valueOf(item.getId()), item);
                list.add(inPacketEntity);
            }
        }
        return list;
    }

    public InPacketEntity2_6_3 convertJobDetailInfo(JobItemViewEntity mEntity) {
        // Only works for items built by convertData, whose obj is an InPacketEntity2_6; anything
        // else throws ClassCastException.
        InPacketEntity2_6 item = (InPacketEntity2_6)mEntity.getObj();

        InPacketEntity2_6_3 response = new InPacketEntity2_6_3();
        response.setId(item.getId());
        response.setTitle(item.getTitle());
        response.setPickupAddress(item.getPickupAddress());
        response.setArrivalAddress(item.getArrivalAddress());
        response.setPrice(item.getPrice());
        response.setPriceAfterCut(item.getPriceAfterCut());
        response.setNet(item.isNet());
        response.setPInsure(item.getpInsure());
        response.setDateCreated(item.getDateCreated());
        response.setNumber(item.getNumber());
        response.setSignatureRequired(item.isSignatureRequired());

        // The sender role gets only the id; without a sender the role keeps its default id.
        RoleInfo role = new RoleInfo();
        if (item.getSender() != null) {
            role.setId(item.getSender().getId());
        }
        response.setSender(role);

        return response;
    }

    public int getFisrtItemId() {
        int startID = 0;
        // An empty list gives 0.
        if (count() > 0) {
            JobItemViewEntity mEntity = getItem(0);
            int id = mEntity.getTagId();
            try {
                startID = Integer.valueOf(id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return startID;
    }

    public int getLastItemId() {
        // Returns the tag id of the last list item, or 0 on the parse path below.
        JobItemViewEntity mLastItemEntity = getLastItem();
        int id = mLastItemEntity.getTagId();
        int endID = 0;
        try {
            endID = Integer.valueOf(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return endID;
    }

    public InPacketEntity2_6 getDetailSelected() {
        // Uses the base class's selected item; if its id is not cached the result is an empty
        // entity.
        return getDetail(getSelectedItem().getTagId());
    }

    private InPacketEntity2_6 getDetail(int id) {
        InPacketEntity2_6 item = detailMap.get(String.valueOf(id));
        // Never returns null: an id that is not cached yields a new empty InPacketEntity2_6.
        if (item == null) return new InPacketEntity2_6();
        return item;
    }
    //ListView数据监听接口
    public interface ResultListCallBack{
        public void onResultCallBack(boolean result, ArrayList<JobItemViewEntity> gridItemEntity);
    }

    public interface ResultDetailCallBack {
        public void onDetailCallBack(boolean result, InPacketEntity2_6 item);
    }

    @Override
    protected Class<JobItemViewEntity> getTargetTClass() {
        return JobItemViewEntity.class;
    }

    @Override
    public void clear() {
        // Base list first, then the detail cache, so no cached detail outlives its list item.
        super.clear();
        detailMap.clear();
    }
}
