/*
 * Loads a job's bids with command 2_7_2, turns each bid into a list row, and fetches per-bid
 * detail with command 2_7_3, caching it by bid id. A list load clears the inherited rows and the
 * detail cache before adding the new rows, so cached details never outlive a list refresh.
 * executeDetail answers from the cache when it can and otherwise goes to the network.
 * getDetailSelected reads that cache for the inherited selected row and falls back to an empty
 * entity. One shared instance is reached through getInstance.
 */
package au.com.ixtenex.model;

import android.content.Context;

import au.com.ixtenex.model.inpacket.InPacketEntity2_7_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_3;
import au.com.ixtenex.model.inpacket.base.RoleInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_3;
import au.com.ixtenex.model.view.BidItemViewEntity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class BidsDataManager extends BaseDataManager<BidItemViewEntity> {
    public final static String TAG = "BidsDataManager";
    private static BidsDataManager sInstance;
    /**
     * Keys are String.valueOf(bidId), so bid 42 is stored under "42". Entries are added only by a
     * 2_7_3 success and removed by clear, which every list load calls.
     */
    private HashMap<String, InPacketEntity2_7_3> detailMap = new HashMap<>();

    private BidsDataManager() {

    }

    /**
     * Creates the single instance lazily on the first call; the second null check inside the class
     * lock stops two threads that both saw null from each building one.
     */
    public static BidsDataManager getInstance() {
        if (sInstance == null) {
            synchronized (BidsDataManager.class) {
                if (sInstance == null) {
                    sInstance = new BidsDataManager();
                }
            }
        }
        return sInstance;
    }

    public void executeListData(Context context, int jobId, ResultListCallBack resultBackCallBack) {
        executeCMD_2_7_2(context, jobId, resultBackCallBack);
    }

    public void executeDetail(Context context, int bidId, ResultDetailCallBack resultBackCallBack) {
        // A cache hit is used only when a callback is given; with a null callback, a cached bid
        // still goes through executeCMD_2_7_3, which refreshes its cache entry.
        if (detailMap.get(String.valueOf(bidId)) != null && resultBackCallBack != null) {
            //get from    cached data.
            resultBackCallBack.onDetailCallBack(true, getDetail(bidId));
        } else {
            executeCMD_2_7_3(context, bidId, resultBackCallBack);
        }
    }

    /**
     * The callback fires only from onLogicSuccess, always with true; this method reports no
     * failure to it.
     */
    private void executeCMD_2_7_2(Context context, int jobId, final ResultListCallBack callBack) {
        OutPacketEntity2_7_2 outPacket = new OutPacketEntity2_7_2(jobId);
        new CommonCMDTask<InPacketEntity2_7_2>(context, false, true, CMDType.CMD_2_7_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_7_2> resultEntity) {
                // The anonymous TypeToken subclass keeps the generic ArrayList element type, so
                // the raw resultStr JSON array parses into typed entities.
                ArrayList<InPacketEntity2_7_2> response = SCJSONUtil.jsonStrToEntityList(resultEntity.resultStr, new TypeToken<ArrayList<InPacketEntity2_7_2>>() {
                });
                // Clearing first drops the previous job's rows and all cached bid details, so
                // getList holds only this response.
                BidsDataManager.this.clear();
                convertData(response);
                if (callBack != null) {
                    callBack.onResultCallBack(true, BidsDataManager.this.getList());
                }
                L.d(TAG, "response=", response);
            }
        }.execute(outPacket);
    }

    /**
     * A null response adds nothing, leaving the list empty after the clear in onLogicSuccess.
     */
    private void convertData(ArrayList<InPacketEntity2_7_2> response) {
        if (response != null) {
            for (InPacketEntity2_7_2 item : response) {
                BidItemViewEntity entity = new BidItemViewEntity();
                RoleInfo runner = item.getRunner();
                // Runner fields are optional: without a runner the row keeps no title, icon or
                // verified flag, and the thumbnail is read only when an avatar exists.
                if (runner != null) {
                    entity.setTitle(runner.getFullName());
                    if (runner.getAvatar() != null)
                        entity.setIconUrl(runner.getAvatar().getThumbnail());
                    entity.setVerified(runner.isVerified());
                    // Copies the bid's tracking flag onto its runner object, which stays reachable
                    // through setObj(item).
                    runner.setAllowTracking(item.isAllowTracking());
                }
                entity.setPrice(String.valueOf(item.getPrice()));
                entity.setPriceAfterCut(String.valueOf(item.getPriceAfterCut()));
                entity.setNet(item.isNet());
                entity.setIncGst(item.isIncGst());
                entity.setEarningDetails(item.getEarningDetails());
                entity.setTime(item.getDateCreated());
                // The bid id becomes the row's tag id, which getDetailSelected later uses as the
                // detail cache key.
                entity.setTagId(item.getId());
                entity.setObj(item);
                entity.setExpired(item.isExpired());
                //set data model;
                add(entity);
            }
        }
    }


    private void executeCMD_2_7_3(Context context, final int bidId, final ResultDetailCallBack callBack) {
        OutPacketEntity2_7_3 outPacket = new OutPacketEntity2_7_3(bidId);
        new CommonCMDTask<InPacketEntity2_7_3>(context, CMDType.CMD_2_7_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_7_3> response) {
                InPacketEntity2_7_3 resultEntity = response.getResult();
                // A null result is stored as well; because the key then maps to null,
                // executeDetail treats it as a miss and fetches again.
                detailMap.put(String.valueOf(bidId), resultEntity);
                if (callBack != null) {
                    callBack.onDetailCallBack(true, resultEntity);
                }
            }
        }.execute(outPacket);
    }

    public InPacketEntity2_7_3 getDetailSelected() {
        // Depends on the inherited selected item being set; its tag id is the bid id written in
        // convertData.
        return getDetail(getSelectedItem().getTagId());
    }

    /**
     * Returns a new empty entity instead of null when the bid is not cached, so callers never need
     * a null check.
     */
    private InPacketEntity2_7_3 getDetail(int bidId) {
        InPacketEntity2_7_3 result = detailMap.get(String.valueOf(bidId));
        if (result == null) {
            result = new InPacketEntity2_7_3();
        }
        return result;
    }

    @Override
    protected Class<BidItemViewEntity> getTargetTClass() {
        return BidItemViewEntity.class;
    }

    @Override
    public void clear() {
        super.clear();
        detailMap.clear();
    }

    // callback area.

    public interface ResultListCallBack {
        void onResultCallBack(boolean result, ArrayList<BidItemViewEntity> data);
    }

    public interface ResultDetailCallBack {
        void onDetailCallBack(boolean result, InPacketEntity2_7_3 entity);
    }
}
