/*
 * Keeps the address list from server command CMD_2_5_5 in one shared instance. Fetched entities
 * fill both the inherited list and a map keyed by id string, so a single address can be looked up.
 * It also records the address chosen for the from and the to side during one flow: chooseAddrType
 * picks the side, then recordChooseAddr stores the entity under it. executeDetail answers from the
 * map when it can and otherwise fetches the whole list first.
 */
package au.com.ixtenex.model;

import android.content.Context;

import au.com.ixtenex.model.inpacket.InPacketEntity2_5_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_5_5;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class AddrDataManager extends BaseDataManager<InPacketEntity2_5_5> {
    public static final String TAG = AddrDataManager.class.getSimpleName();

    /**
     * Keys are String.valueOf(id), so every lookup must convert the int id the same way. The map
     * is emptied and refilled on each successful fetch.
     */
    private HashMap<String, InPacketEntity2_5_5> detailMap = new HashMap<String, InPacketEntity2_5_5>();
    //记录某次一个动作流程过程中所选择的地址，key用来区分是选的pick up还是 arrival；value：InPacketEntity2_5_5
    private HashMap<Integer, InPacketEntity2_5_5> chooseAddrRecord = new HashMap<Integer, InPacketEntity2_5_5>();


    //----
    public static final int CHOOSE_ADDR_TYPE_FROM = 1;
    public static final int CHOOSE_ADDR_TYPE_TO = 2;
    /**
     * Set this to the side being chosen before calling recordChooseAddr, which files the entity
     * under its current value. clearChooseAddrRecord resets it to CHOOSE_ADDR_TYPE_FROM.
     */
    public int chooseAddrType = CHOOSE_ADDR_TYPE_FROM;
    
    //----
    private AddrDataManager() {}
    private static AddrDataManager sInstance;
    public static AddrDataManager getInstance() {
        if (sInstance == null) {
            synchronized (AddrDataManager.class) {
                if (sInstance == null) {
                    sInstance = new AddrDataManager();
                }
            }
        }
        return sInstance;
    }

    //----
    /**
     * 记录所选择的地址
     * @param entity
     */
    public void recordChooseAddr(InPacketEntity2_5_5 entity) {
        // A second choice for the same side replaces the first.
        chooseAddrRecord.put(chooseAddrType, entity);
    }

    /**
     * 获得所选择的地址
     * @param addrType 标示from还是to
     */
    public InPacketEntity2_5_5 getChooseAddr(int addrType) {
        return chooseAddrRecord.get(addrType);
    }

    //----

    public static interface ResultListCallBack {
        public void onResultCallBack(boolean isOK, ArrayList<InPacketEntity2_5_5> result);
    }

    /**
     *
     * @param context for Loading view
     * @param callBack for result
     */
    public void executeListData(Context context, ResultListCallBack callBack) {
        executeCMD2_5_5(context, callBack);
    }

    //----
    public static interface ResultDetailCallBack {
        public void onDetailCallBack(boolean isOK, InPacketEntity2_5_5 result);
    }

    public void executeDetail(Context context, final int id, final ResultDetailCallBack callBack) {
        // A cached hit calls back at once with success. A miss fetches the full list and reports
        // success only if the refreshed map holds the id. For example, if id 7 is absent from the
        // response, the callback gets false and an empty entity from getDetail.
        if (detailMap.get(String.valueOf(id)) != null) {
            if (callBack != null) {
                callBack.onDetailCallBack(true, getDetail(id));
            }
        } else {
            executeCMD2_5_5(context, new ResultListCallBack() {
                @Override
                public void onResultCallBack(boolean isOK, ArrayList<InPacketEntity2_5_5> result) {
                    if (callBack != null) {
                        callBack.onDetailCallBack(isOK && detailMap.get(String.valueOf(id)) != null, getDetail(id));
                    }
                }
            });
        }
    }

    //----------------------------------------------------------------------
    private void executeCMD2_5_5(Context context, final ResultListCallBack callBack) {
        OutPacketEntity2_5_5 entity2_5_5 = new OutPacketEntity2_5_5();
        // callBack is reached only from the overridden onLogicSuccess. It parses resultStr with a
        // Gson TypeToken subclass so the element type survives erasure, clears the old list and
        // map, refills both, then calls back with the parsed list.
        new CommonCMDTask<Object>(context, false, "", CMDType.CMD_2_5_5) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> entity) {
                ArrayList<InPacketEntity2_5_5> response = SCJSONUtil.jsonStrToEntityList(entity.resultStr, new TypeToken<ArrayList<InPacketEntity2_5_5>>() {});
                // Clearing before convertData stops ids that the server dropped from staying in
                // the map, and stops the list from gaining duplicates.
                AddrDataManager.this.clear();//for clear all data
                AddrDataManager.this.convertData(response);//for fill Map
                if (callBack != null) {
                    callBack.onResultCallBack(true, response);
                }
                L.d(TAG, "response=", response);
            }

        }.execute(entity2_5_5);
    }
    //------------------------------------------------------------------------

    private void convertData(ArrayList<InPacketEntity2_5_5> response) {
        if (response != null) {
            for (InPacketEntity2_5_5 entity : response) {
                detailMap.put(String.valueOf(entity.getId()), entity);
                add(entity);
            }
        }
    }

    public InPacketEntity2_5_5 getDetailSelected() {
        // Looks up the item at selectedIndex by its id. Unlike getDetail, this returns null when
        // that id is not in the map.
        return detailMap.get(String.valueOf(getSelectedItem().getId()));
    }

    private InPacketEntity2_5_5 getDetail(int id) {
        InPacketEntity2_5_5 entity = detailMap.get(String.valueOf(id));
        if (entity == null) {
            entity = new InPacketEntity2_5_5();
        }
        return entity;
    }

    @Override
    protected Class<InPacketEntity2_5_5> getTargetTClass() {
        return InPacketEntity2_5_5.class;
    }


    public void clearChooseAddrRecord() {
        chooseAddrRecord.clear();
        chooseAddrType = CHOOSE_ADDR_TYPE_FROM;
    }

    @Override
    public void clear() {
        super.clear();
        detailMap.clear();
    }
}
