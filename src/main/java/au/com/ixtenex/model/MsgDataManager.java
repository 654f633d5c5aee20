package au.com.ixtenex.model;

import au.com.ixtenex.model.inpacket.InPacketEntity3_4_1;
import au.com.ixtenex.model.inpacket.InPacketEntity3_4_3;
import au.com.ixtenex.model.outpacket.OutPacketBaseLocationEntity;
import au.com.ixtenex.model.outpacket.OutPacketEntity3_4_0;
import au.com.ixtenex.model.outpacket.OutPacketEntity3_4_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity3_4_4;
import au.com.ixtenex.model.push.MsgItem;
import au.com.ixtenex.model.view.MessageItemViewEntity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.AlertHeadMenuView;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;

/**
 * Inbox messages: the list of one inbox page (system, chat or notice), reading one or all
 * messages, and the own-driver invitations that arrive as messages.
 */
public class MsgDataManager extends BaseDataManager<MessageItemViewEntity> {

    public static final String TAG = "MsgDataManager";
    private static MsgDataManager sInstance = null;

    /**
     * Unread messages among the loaded ones, per inbox type 1..3.
     */
    private final int[] mUnreadNumbers = new int[3];

    private MsgDataManager() {
    }

    public static MsgDataManager getInstance() {
        if (sInstance == null) {
            synchronized (MsgDataManager.class) {
                if (sInstance == null) {
                    sInstance = new MsgDataManager();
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
     * Loads one page of the inbox.
     *
     * @param from     first item id for newer messages (pull down), or 0
     * @param to       last item id for older messages (load more), or 0
     * @param type     1 system, 2 chat, 3 notice; any other value loads every type
     * @param menuView shows the unread number of each type, may be null
     */
    public void executeListData(Object uiContext, boolean showLoading, int from, int to, int type,
                                AlertHeadMenuView menuView, ResultListCallBack mCallBack) {
        executeCMD_3_4_0(uiContext, showLoading, from, to, type, menuView, mCallBack);
    }

    private void executeCMD_3_4_0(Object uiContext, boolean showLoading, final int from, final int to,
                                  final int type, final AlertHeadMenuView menuView, final ResultListCallBack mCallBack) {
        CMDType cmdType;
        switch (type) {
            case 1:
                cmdType = CMDType.CMD_3_4_0_1;
                break;
            case 2:
                cmdType = CMDType.CMD_3_4_0_2;
                break;
            case 3:
                cmdType = CMDType.CMD_3_4_0_3;
                break;
            default:
                cmdType = CMDType.CMD_3_4_0;
                break;
        }
        // (0, n) appends older messages, (n, 0) puts newer ones on top, anything else replaces
        // the list.
        OutPacketEntity3_4_0 outPacketEntity = new OutPacketEntity3_4_0(from, to);
        new CommonCMDTask<Object>(uiContext, showLoading, "", cmdType) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> info) {
                ArrayList<MsgItem> response = SCJSONUtil.jsonStrToEntityList(info.resultStr,
                        new TypeToken<ArrayList<MsgItem>>() {
                        });
                ArrayList<MessageItemViewEntity> showDataList = convertData(response);
                if (response != null) {
                    hasMore(response.size());
                }
                if (from == 0 && to != 0) {
                    addAll(showDataList);
                } else if (from != 0 && to == 0) {
                    addAll(0, showDataList);
                } else {
                    clearList();
                    addAll(showDataList);
                }
                updateUnreadNumber(type, menuView);
                if (mCallBack != null) {
                    mCallBack.onResultCallBack(true, getList());
                }
                L.d(TAG, "response=", response);
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<Object> inPacketEntity) {
                super.onLogicFailed(inPacketEntity);
                if (mCallBack != null) {
                    mCallBack.onResultCallBack(false, getList());
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                if (mCallBack != null) {
                    mCallBack.onResultCallBack(false, getList());
                }
            }
        }.execute(outPacketEntity);
    }

    /**
     * 将MsgItem 转换到 MessageItemViewEntity; an unread message counts one on the inbox badge.
     */
    private ArrayList<MessageItemViewEntity> convertData(ArrayList<MsgItem> objList) {
        ArrayList<MessageItemViewEntity> list = new ArrayList<MessageItemViewEntity>();
        if (objList != null) {
            for (MsgItem item : objList) {
                MessageItemViewEntity entity = new MessageItemViewEntity();
                entity.setTagId(item.getId());
                entity.setName(item.getTitle());
                entity.setMsg(item.getMessage());
                entity.setIconUrl(item.getAvatar());
                entity.setImageUrl(item.getImageUrl());
                entity.setTime(item.getDateCreated());
                entity.setFormatSendTime(Utils.formatPpostDate(item.getDateCreated()));
                entity.setHasRead(item.isRead());
                entity.setMsgCount(item.isRead() ? 0 : 1);
                entity.setObj(item);
                list.add(entity);
            }
        }
        return list;
    }

    private void updateUnreadNumber(int type, AlertHeadMenuView menuView) {
        if (type < 1 || type > 3) {
            return;
        }
        int unread = 0;
        for (MessageItemViewEntity entity : getList()) {
            if (!entity.isHasRead()) {
                unread++;
            }
        }
        mUnreadNumbers[type - 1] = unread;
        if (menuView != null) {
            menuView.setMenuNumber(mUnreadNumbers[0], mUnreadNumbers[1], mUnreadNumbers[2]);
        }
    }

    /**
     * Returns 0 when the list is empty.
     */
    public int getFisrtItemId() {
        if (count() > 0) {
            return getItem(0).getTagId();
        }
        return 0;
    }

    /**
     * Returns 0 when the list is empty.
     */
    public int getLastItemId() {
        if (count() > 0) {
            return getItem(lastItemIndex()).getTagId();
        }
        return 0;
    }

    /**
     * Marks the loaded message read on this device only; executeReadMsg tells the server.
     */
    public void markMsgRead(int inboxId) {
        for (MessageItemViewEntity entity : getList()) {
            if (entity.getTagId() == inboxId) {
                entity.setHasRead(true);
            }
        }
    }

    /**
     * 读inbox 信息. The callback gets the number of unread messages left.
     */
    public void executeReadMsg(Object uiContext, boolean showLoading, int inboxId, final ReadMsgCallBack mCallBack) {
        OutPacketEntity3_4_1 outPacketEntity = new OutPacketEntity3_4_1(inboxId);
        new CommonCMDTask<InPacketEntity3_4_1>(uiContext, showLoading, "", CMDType.CMD_3_4_1) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity3_4_1> info) {
                InPacketEntity3_4_1 response = info.getResult();
                if (mCallBack != null) {
                    mCallBack.onReadMsgCallBack(info.getSuccess(), response != null ? response.getInbox() : 0);
                }
            }
        }.cancelShowFailedToast(true).execute(outPacketEntity);
    }

    /**
     * 标记所有Inbox为已读
     */
    public void markAsReadAll(Object uiContext, final ResultReadAllCallBack mCallBack) {
        new CommonCMDTask<Object>(uiContext, true, "", CMDType.CMD_3_4_2) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> info) {
                for (MessageItemViewEntity entity : getList()) {
                    entity.setHasRead(true);
                }
                if (mCallBack != null) {
                    mCallBack.onResultReadAllCallBack(info.getSuccess());
                }
            }
        }.execute(new OutPacketBaseLocationEntity());
    }

    /**
     * Own Driver消息状态信息: whether the invitation in message inboxId is already answered.
     */
    public void ownDriverProgress(Object uiContext, int inboxId, final ResultOwnDriverProgressCallBack mCallBack) {
        OutPacketEntity3_4_1 outPacketEntity = new OutPacketEntity3_4_1(inboxId);
        new CommonCMDTask<InPacketEntity3_4_3>(uiContext, true, "", CMDType.CMD_3_4_3) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity3_4_3> info) {
                if (mCallBack != null) {
                    mCallBack.onResultProgressCallBack(info.getResult() != null, info.getResult());
                }
            }
        }.execute(outPacketEntity);
    }

    /**
     * Own Driver请求处理: accepts or declines the invitation of company targetId.
     */
    public void handlerOwnDriverRequest(Object uiContext, int targetId, boolean isAgree, final ResultOwnDriverProgressCallBack mCallBack) {
        OutPacketEntity3_4_4 outPacketEntity = new OutPacketEntity3_4_4(targetId, isAgree);
        new CommonCMDTask<Object>(uiContext, true, "", CMDType.CMD_3_4_4) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> info) {
                if (mCallBack != null) {
                    mCallBack.onResultHandleRequestCallBack(info.getSuccess());
                }
            }
        }.execute(outPacketEntity);
    }

    @Override
    public void clear() {
        super.clear();
        for (int i = 0; i < mUnreadNumbers.length; i++) {
            mUnreadNumbers[i] = 0;
        }
    }

    public interface ResultListCallBack {
        void onResultCallBack(boolean isOk, ArrayList<MessageItemViewEntity> results);
    }

    public interface ReadMsgCallBack {
        /**
         * @param inboxNum unread messages left
         */
        void onReadMsgCallBack(boolean isSuccess, int inboxNum);
    }

    public interface ResultReadAllCallBack {
        void onResultReadAllCallBack(boolean isOk);
    }

    public interface ResultOwnDriverProgressCallBack {
        void onResultProgressCallBack(boolean isOk, InPacketEntity3_4_3 result);

        void onResultHandleRequestCallBack(boolean isOk);
    }
}
