/*
 * Keeps one shared list of message-style rows built from two server commands: a paged, sortable
 * and filterable review list (CMD_2_11_2) and a testimonial list for a recipient id (CMD_2_11_4).
 * Each public entry point builds an outgoing packet and runs a CommonCMDTask. Its onLogicSuccess
 * parses resultStr into typed entities, and a converter clears the inherited list and refills it.
 * The callback then receives that list with the response's success flag. Both commands write the
 * same singleton list, so whichever response arrives last decides its contents.
 */
package au.com.ixtenex.model;

import au.com.ixtenex.model.inpacket.InPacketEntity2_11_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_11_4;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_11_2;
import au.com.ixtenex.model.outpacket.OutPacketPagingEntity;
import au.com.ixtenex.model.view.MessageItemViewEntity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.util.ArrayList;

public class EvaluationDataManager extends BaseDataManager<MessageItemViewEntity> {

    public static final String TAG = "EvaluationDataManager";

    private static EvaluationDataManager sInstance;

    private EvaluationDataManager() {
    }

    /**
     * Double-checked lazy creation: the second null test inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    public static EvaluationDataManager getInstance() {
        if (sInstance == null) {
            synchronized (EvaluationDataManager.class) {
                if (sInstance == null) {
                    sInstance = new EvaluationDataManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    protected Class<MessageItemViewEntity> getTargetTClass() {
        return MessageItemViewEntity.class;
    }

    /**
     * Maps directly onto CMD_2_11_2, with page, pagesize, sort and filter going into the packet
     * unchanged.
     */
    public void executeListData(Object tag, boolean showLoading, Integer userId, Integer page, Integer pagesize,
                            Integer sort, Integer filter, ResultListCallBack callBack) {
        executeCMD_2_11_2(tag, showLoading, userId, page, pagesize, sort, filter, callBack);
    }

    public void executeTestimonialListData(Object tag, boolean showLoading, Integer userId, ResultListCallBack callBack) {
        executeCMD_2_11_4(tag, showLoading, userId, callBack);
    }

    private void executeCMD_2_11_2(Object tag, boolean showLoading, Integer userId, Integer page, Integer pagesize,
                            Integer sort, Integer filter, ResultListCallBack callBack) {
        OutPacketEntity2_11_2 outPacketEntity = new OutPacketEntity2_11_2(userId, page, pagesize, sort, filter);
        // Only onLogicSuccess is overridden, so this class calls back only on a logic success and
        // leaves other outcomes to CommonCMDTask.
        CommonCMDTask<InPacketEntity2_11_2> cmdTask = new CommonCMDTask<InPacketEntity2_11_2>(tag, showLoading, "", CMDType.CMD_2_11_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_11_2> responseEntity) {
                ArrayList<InPacketEntity2_11_2> dataList = SCJSONUtil.jsonStrToEntityList(responseEntity.resultStr,
                        new TypeToken<ArrayList<InPacketEntity2_11_2>>() {
                        });
                // Conversion has to finish before the callback so that getList() returns the rows
                // from this response rather than from an earlier one.
                EvaluationDataManager.this.convertData(dataList);
                if (callBack != null) callBack.onResultCallBack(responseEntity.getSuccess(), EvaluationDataManager.this.getList());
                L.d(TAG, "获取评论列表：" + dataList);
            }
        };
        cmdTask.execute(outPacketEntity);
    }

    private void executeCMD_2_11_4(Object tag, boolean showLoading, Integer toId, ResultListCallBack callBack) {
        OutPacketPagingEntity outPacketEntity = new OutPacketPagingEntity();
        // The id is sent as text, and string concatenation turns a null Integer into the string
        // "null".
        outPacketEntity.setToId(toId + "");
        CommonCMDTask<InPacketEntity2_11_4> cmdTask = new CommonCMDTask<InPacketEntity2_11_4>(tag, showLoading, "", CMDType.CMD_2_11_4) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_11_4> responseEntity) {
                ArrayList<InPacketEntity2_11_4> dataList = SCJSONUtil.jsonStrToEntityList(responseEntity.resultStr,
                        new TypeToken<ArrayList<InPacketEntity2_11_4>>() {
                        });
                EvaluationDataManager.this.convertTestimonialData(dataList);
                if (callBack != null) callBack.onResultCallBack(responseEntity.getSuccess(), EvaluationDataManager.this.getList());
                L.d(TAG, "获取评论列表：" + dataList);
            }
        };
        cmdTask.execute(outPacketEntity);
    }

    /**
     * Clears first, so a null list leaves the manager empty rather than still holding old rows.
     * Each testimonial becomes one row using the sender's name and avatar thumbnail. Sender and
     * avatar are dereferenced without checks, so every entity must carry both. The source entity
     * is kept via setObj for callers that need the full record.
     */
    private void convertTestimonialData(ArrayList<InPacketEntity2_11_4> listEntity) {
        this.clear();
        if (listEntity != null) {
            MessageItemViewEntity item;
            for (InPacketEntity2_11_4 entity : listEntity) {
                item = new MessageItemViewEntity();
                item.setName(entity.getSender().getName());
                item.setTime(entity.getDateCreated());
                item.setMsg(entity.getContent());
                item.setIconUrl(entity.getSender().getAvatar().getThumbnail());
                item.setObj(entity);
                add(item);
            }
        }
    }

    /**
     * Same shape as the testimonial conversion but reads the reviewer's full name and avatar. A
     * list of three reviews yields exactly three rows in the same order.
     */
    private void convertData(ArrayList<InPacketEntity2_11_2> listEntity) {
        this.clear();
        if (listEntity != null) {
            MessageItemViewEntity item;
            for (InPacketEntity2_11_2 entity : listEntity) {
                item = new MessageItemViewEntity();
                item.setName(entity.getReviewer().getFullName());
                item.setTime(entity.getDateCreated());
                item.setMsg(entity.getContent());
                item.setIconUrl(entity.getReviewer().getAvatar().getThumbnail());
                item.setObj(entity);
                add(item);
            }
        }
    }

    /**
     * Receives the response's success flag and the manager's current list after conversion.
     */
    public interface ResultListCallBack {
        void onResultCallBack(boolean isSuccess, ArrayList<MessageItemViewEntity> result);
    }

    @Override
    public void clear() {
        super.clear();
    }
}
