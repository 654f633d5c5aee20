/*
 * Fetches bank card entries with server command CMD_2_12_4 and keeps them in the inherited list of
 * one shared instance. executeListData passes the caller's context and animation flag to the task.
 * On success, the old list is replaced by the parsed response, and the callback receives the
 * manager's own list.
 */
package au.com.ixtenex.model;

import au.com.ixtenex.model.inpacket.InPacketEntity2_12_4;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_12_4;
import au.com.ixtenex.task.CommonCMDTask;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;

public class BankCardDataManager extends BaseDataManager<InPacketEntity2_12_4> {
    public static final String TAG = BankCardDataManager.class.getSimpleName();


    public interface ResultListCallBack {
        void onResultCallBack(boolean isOK, ArrayList<InPacketEntity2_12_4> result);
    }

    /**
     *
     * @param context for Loading view
     * @param isAnim 是否需要动画
     * @param callBack 获取到数据后，通知界面
     */
    public void executeListData(Object context, boolean isAnim, ResultListCallBack callBack) {
        executeGetBankListCMD_2_12_4(context, isAnim, callBack);
    }

    //----------------------------------------------------------------------

    /**
     *
     * @param context 用来显示loading界面
     * @param callBack 获取到数据后，通知上面
     */
    private void executeGetBankListCMD_2_12_4(Object context, boolean isAnim, final ResultListCallBack callBack) {
        OutPacketEntity2_12_4 entity2_12_4 = new OutPacketEntity2_12_4();
        // callBack is invoked only from the overridden onLogicSuccess. The anonymous TypeToken
        // subclass keeps ArrayList<InPacketEntity2_12_4> available at runtime so the parser knows
        // the element type.
        new CommonCMDTask<InPacketEntity2_12_4>(context, isAnim, "",
                CMDType.CMD_2_12_4) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_12_4> entity) {
                ArrayList<InPacketEntity2_12_4> response = SCJSONUtil.jsonStrToEntityList(entity.resultStr, new TypeToken<ArrayList<InPacketEntity2_12_4>>() {});
                BankCardDataManager.this.clear();//for clear all data
                // A null parse result leaves the list empty rather than failing, and the callback
                // still reports success.
                if (response != null) {
                    BankCardDataManager.this.addAll(response);
                }
                if (callBack != null) {
                    // Passes the live list, not a copy, so any change the caller makes to it also
                    // changes the manager's data.
                    callBack.onResultCallBack(true, BankCardDataManager.this.getList());
                }
            }
        }.execute(entity2_12_4);
    }

    @Override
    protected Class<InPacketEntity2_12_4> getTargetTClass() {
        return InPacketEntity2_12_4.class;
    }


    @Override
    public void clear() {
        // Only empties the inherited list, since this class holds no other data.
        super.clear();
    }


    //--------

    private static BankCardDataManager sInstance;
    public static BankCardDataManager getInstance() {
        if (sInstance == null) {
            synchronized (BankCardDataManager.class) {
                if (sInstance == null) {
                    sInstance = new BankCardDataManager();
                }
            }
        }
        return sInstance;
    }
    private BankCardDataManager() {}
}
