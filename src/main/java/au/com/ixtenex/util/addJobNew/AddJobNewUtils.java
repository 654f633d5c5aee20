/*
 * Looks up a scanned barcode on the server with a CMD_5_5_5 request and reports the outcome
 * through AddJobNewCallback as one of the five AddJobNewUtilFromFlag values. The constructor
 * stores the callback and then sends the request, so creating an instance is what starts the
 * lookup. On success the returned entity is matched against the jobSearch list by job id or ref,
 * which tells a newly found job from one already listed. On error Shift_30030 the scanned barcode
 * itself is matched against the list, and if it is absent a yes/no dialog lets the user choose.
 * Any other error reports flag 5.
 */
package au.com.ixtenex.util.addJobNew;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.ErrorCode;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_5_5;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.CommonVerticalDialogView;

import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.util.ArrayList;

/**
 * describe:新增job的公共类
 */

public class AddJobNewUtils {

    /**
     * Assigned once, before the request is sent. The two calls in setSuccessDataDeal that skip the
     * null check are only reached from onLogicSuccess after that method has checked it.
     */
    private AddJobNewCallback addJobNewCallback;

    public AddJobNewUtils(final AbsBaseActivity context,
                          String ean, String jobGuid, final ArrayList<ScanFiltrationBean> jobSearch,
                          AddJobNewCallback callback) {
        addJobNewCallback = callback;
        // The callback must already be assigned here, because the task's result handlers read the
        // field when they run.
        execBarcodeSearch(context, jobSearch, ean, jobGuid);
    }

    /**
     * 扫码查询数据
     *
     * @param barcode
     */
    public void execBarcodeSearch(final AbsBaseActivity context,
                                  final ArrayList<ScanFiltrationBean> jobSearch,
                                  final String barcode, String jobGuid) {
        // The outgoing packet carries the barcode as its internal reference and the job guid as
        // its guid.
        OutPacketEntity5_5_5 params5_5_5 = new OutPacketEntity5_5_5();
        params5_5_5.setInternalRef(barcode);
        params5_5_5.setGuid(jobGuid);
        new CommonCMDTask<InPacketEntity5_5_5>(this, true, "", CMDType.CMD_5_5_5) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_5> result) {
                super.onLogicSuccess(result);
                InPacketEntity5_5_5 entity5_5_5 = result.getResult();
                // A success whose entity is null sends no callback at all, so the caller hears
                // nothing in that case.
                if (entity5_5_5 != null && addJobNewCallback != null) {
                    setSuccessDataDeal(jobSearch, entity5_5_5, barcode);
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity5_5_5> inPacketCommonEntity) {
                // Shift_30030 is the only error code that leads to the list comparison and
                // possibly the dialog. Any other code reports flag 5 with a null entity, and the
                // barcode argument carries the server message.
                if (inPacketCommonEntity.getErrorCode() == ErrorCode.Shift_30030.code) {
                    //30030
                    setFailedCompareBarcodeData(context, jobSearch, barcode,
                            inPacketCommonEntity.getMessage());
                } else {
                    if (addJobNewCallback != null) {
                        addJobNewCallback.setCallback(null,
                                inPacketCommonEntity.getMessage(),
                                AddJobNewUtilFromFlag.barcodeSearchFailedOtherFlag);
                    }
                }

            }
        }.execute(new OutPacketBaseEntity[]{params5_5_5});
    }

    /**
     * 扫码成功以后数据对比处理
     *
     * @param jobSearch
     * @param entity5_5_5
     * @param barcode
     */
    public void setSuccessDataDeal(ArrayList<ScanFiltrationBean> jobSearch,
                                   InPacketEntity5_5_5 entity5_5_5, String barcode) {
        // With nothing to compare against, the job counts as new and flag 1 is reported.
        if (jobSearch.size() == 0) { //对比没有，直接回调数据返回
            addJobNewCallback.setCallback(entity5_5_5,
                    barcode, AddJobNewUtilFromFlag.barcodeSearchSuccessFlag);
            return;
        }
        int jobSearchI = 0;
        while (jobSearchI < jobSearch.size()) {
            // A match on either field is enough and the first match ends the search. For example,
            // if the list holds job 12 with barcode A1 and the server returns id 12 with ref B2,
            // flag 2 is reported.
            if (jobSearch.get(jobSearchI).getJobId() == entity5_5_5.getId()
                    || jobSearch.get(jobSearchI).getBarcode().contentEquals(entity5_5_5.getRef())) {
                if (addJobNewCallback != null) {
                    //已经在查询列表中包含过了.那就等于是同一个id了
                    addJobNewCallback.setCallback(entity5_5_5,
                            barcode, AddJobNewUtilFromFlag.barcodeSearchSuccessSameJobIdFlag);
                }
                return;
            }
            jobSearchI++;
        }
        // No listed entry matched the id or the ref, so the job is reported as new.
        addJobNewCallback.setCallback(entity5_5_5, barcode, AddJobNewUtilFromFlag.barcodeSearchSuccessFlag);
    }

    /**
     * 扫码报错以后数据对比处理
     * 弹框选择是否加入
     *
     * @param jobSearch
     * @param barcode
     * @param errorMsg  errorCode == 30030 时服务器返回的提示信息
     */
    public void setFailedCompareBarcodeData(final AbsBaseActivity context,
                                            final ArrayList<ScanFiltrationBean> jobSearch,
                                            final String barcode,
                                            String errorMsg) {
        // An empty list cannot contain the barcode, so the user is asked straight away.
        if (jobSearch.size() == 0) {
            showNotFindJobInShiftDialog(context, jobSearch, barcode, errorMsg);
            return;
        }

        for (int i = 0; i < jobSearch.size(); i++) {
            // No entity exists on this path, so the raw scanned barcode is compared. A hit reports
            // flag 2 with a null entity.
            if (jobSearch.get(i).getBarcode().contentEquals(barcode)) { //如果对比对同一个，那么返回
                if (addJobNewCallback != null) {
                    addJobNewCallback.setCallback(null, barcode,
                            AddJobNewUtilFromFlag.barcodeSearchSuccessSameJobIdFlag);
                }
                return;
            }
        }

        showNotFindJobInShiftDialog(context, jobSearch, barcode, errorMsg);
    }

    /**
     * 不在配送单中的job
     *
     * @param context
     * @param jobSearch
     * @param barcode
     * @param errorMsg  默认值处理
     */
    public void showNotFindJobInShiftDialog(final AbsBaseActivity context,
                                            final ArrayList<ScanFiltrationBean> jobSearch,
                                            final String barcode,
                                            String errorMsg) {
        // Index 0 is the yes button and index 1 the no button; onClick maps positions to flags 3
        // and 4 in that same order.
        String[] itemName = new String[2];
        itemName[0] = context.getString(R.string.add_job_new_dialog_yes);
        itemName[1] = context.getString(R.string.add_job_new_dialog_no);
        // A blank server message is replaced by the local not-found text, so the dialog never
        // shows an empty body.
        String errorMessage = Utils.isBlankStr(errorMsg) ?
                context.getString(R.string.search_job_in_shift_not_found) : errorMsg;
        final CommonVerticalDialogView dialog = new CommonVerticalDialogView(context
                , context.getString(R.string.ppost_name)
                , errorMessage, itemName);
        dialog.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {

            @Override
            public void onClick(int position) {
                // A position other than 0 or 1 sends no callback, but the dialog is still
                // dismissed.
                if (position == 0) { //确认加入
                    if (addJobNewCallback != null) {
                        addJobNewCallback.setCallback(null, barcode,
                                AddJobNewUtilFromFlag.barcodeSearchFailed30030ClickYesFlag);
                    }
                } else if (position == 1) {
                    if (addJobNewCallback != null) {
                        addJobNewCallback.setCallback(null, barcode,
                                AddJobNewUtilFromFlag.barcodeSearchFailed30030ClickNoFlag);
                    }
                }
                // The dialog is dismissed after every click, whichever button was pressed.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * int 中间转换使用
     * 对应执行的操作
     * 1：barcode扫码成功，没有重复加入的命令
     * 2：barcode扫码成功，重复加入的命令，可能是碰到了出错30030的命令操作
     * 3：barcode扫码失败，报错errocode==30030,点击了是
     * 4：barcode扫码失败，报错errocode==30030,点击了否
     * 5：barcode扫码失败，其他code
     */
    public @interface AddJobNewUtilFromFlag {

        /**
         * These are the values of setCallback's third argument. Flag 1 always comes with a
         * non-null entity. Flag 2 comes with one on the success path and with null on the
         * Shift_30030 path. Flags 3, 4 and 5 always come with null.
         */
        int barcodeSearchSuccessFlag = 1;
        int barcodeSearchSuccessSameJobIdFlag = 2;
        int barcodeSearchFailed30030ClickYesFlag = 3;
        int barcodeSearchFailed30030ClickNoFlag = 4;
        int barcodeSearchFailedOtherFlag = 5;
    }

    /**
     * One method receives every outcome. The barcode argument holds the scanned barcode for flags
     * 1 to 4, and the server error message for flag 5.
     */
    public interface AddJobNewCallback {

        void setCallback(InPacketEntity5_5_5 entity, String barcode, int flag);
    }


}
