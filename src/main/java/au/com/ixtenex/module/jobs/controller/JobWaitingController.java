/*
 * Moves a job into or out of the waiting state after asking the driver to confirm. startWaiting
 * shows a reason dialog whose picker runs as a separate activity, and the host must hand the
 * chosen item back through onActivityResultReasonSelect. stopWaiting only asks for a yes/no
 * confirmation. Both paths end in doWaitingJobAction, which sends CMD_2_8_10 with the action, the
 * reason and a location. On success it either plays a returned video first or goes straight to
 * setDataDeal, which sends refresh events and updates the job's waiting flag. mJobDetail and
 * isStartWaiting are set by the entry call and read by every later callback, so one controller
 * should drive one flow at a time.
 */
package au.com.ixtenex.module.jobs.controller;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import au.com.ixtenex.R;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_10;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_10;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.CommonFullScreenVideoView;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.JobWaitingReasonView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

public class JobWaitingController {

    private FragmentActivity mAct;
    private InPacketEntity2_6_3 mJobDetail;
    /**
     * Request codes passed to startActivityForResult; the host activity must route results
     * carrying these codes to onActivityResultReasonSelect.
     */
    public static final int requestPickUpWaitingReasonCode = 130;
    public static final int requestDropOffWaitingReasonCode = 131;
    private JobWaitingReasonView mJobWaitingReasonView;
    private String waitingReasonStr;
    /**
     * Chooses between "start" and "end" in the request and between the start and stop branches in
     * setDataDeal.
     */
    private boolean isStartWaiting;
    /**
     * Picks which refresh event setDataDeal sends: the shift job list or the job detail.
     */
    private boolean isShiftWaiting;

    /**
     * onWaitingListener is called only from setDataDeal, and always with success true;
     * onCallNumber receives the pickup contact number with type 1.
     */
    public interface WaitingJobListener{
        void onWaitingListener(boolean start,boolean success);
        void onCallNumber(String number,int type);
    }
    private WaitingJobListener mWaitingJobListener;

    public JobWaitingController(FragmentActivity act,boolean isShiftWaiting){
        mAct = act;
        this.isShiftWaiting = isShiftWaiting;
    }

    public void setWaitingJobListener(WaitingJobListener listener){
        mWaitingJobListener = listener;
    }

    public void startWaiting(InPacketEntity2_6_3 jobDetail){
        mJobDetail = jobDetail;
        isStartWaiting = true;
        showWatingReasonDialog();
    }

    public void stopWaiting(InPacketEntity2_6_3 jobDetail){
        mJobDetail = jobDetail;
        isStartWaiting = false;
        showStopWaitingDialog();
    }

    /**
     * Does nothing without a job. A job status of 2 selects the drop-off reason list, and any
     * other status selects the pick-up list.
     */
    void showWatingReasonDialog(){
        if(mJobDetail == null){
            return;
        }
        mJobWaitingReasonView = new JobWaitingReasonView(mAct,mJobDetail.getStatus() == 2);
        mJobWaitingReasonView.setStartWaitingClickListener(new JobWaitingReasonView.StartWaitingClickListener() {
            @Override
            public void onReasonClickListener() {
                if(mJobDetail.getStatus() == 2){
                    jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_WAITINGDROPOFFREASON,
                            requestDropOffWaitingReasonCode);
                }else{
                    jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_WAITINGPICKUPREASON,
                            requestPickUpWaitingReasonCode);
                }
            }

            @Override
            public void onConfirmClickListener() {
                // For status 1, any reason other than the exact literal below goes through the
                // sender prompt first; every other case is sent immediately.
                waitingReasonStr = mJobWaitingReasonView.getReasonText();
                if(mJobDetail.getStatus() == 1 &&
                    !waitingReasonStr.equals("Item(s) are not ready")){
                    showSenderDialog();
                }else{
                    doWaitingJobAction();
                }
            }
        });
        mJobWaitingReasonView.show();
    }

    /**
     * The prompt is shown only when the pickup address has a non-blank contact number; otherwise
     * the request is sent directly.
     */
    void showSenderDialog(){
        if(mJobDetail.getPickupAddress() != null &&
                !Utils.isBlankStr(mJobDetail.getPickupAddress().getContactNumber())){
            CommonVerticalDialogView dialogView = new CommonVerticalDialogView(mAct,
                    mAct.getString(R.string.ppost_name),
                    mAct.getString(R.string.have_you_contacted_sender),
                    new String[]{
                            mAct.getString(R.string.yes),
                            mAct.getString(R.string.no),
                            mAct.getString(R.string.cancel)
                    });
            dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
                @Override
                public void onClick(int which) {
                    dialogView.dismiss();
                    // Button 0 ("yes") sends the request, button 1 ("no") asks the listener to
                    // call the sender, and button 2 ("cancel") only closes the dialog, so nothing
                    // is sent.
                    if(which == 0){
                        doWaitingJobAction();
                    }else if(which == 1){
                        if(mWaitingJobListener != null){
                            mWaitingJobListener.onCallNumber(
                                    mJobDetail.getPickupAddress().getContactNumber(),
                                    1);
                        }
                    }
                }
            });
            dialogView.show();
        }else{
            doWaitingJobAction();
        }
    }

    /**
     * "Yes" sends the end request; "No" has no listener, so it only closes the dialog.
     */
    void showStopWaitingDialog(){
        if(mJobDetail == null){
            return;
        }
        DialogUtils.createCommonDialog(mAct, mAct.getString(R.string.ppost_name),
                mAct.getString(R.string.stop_waiting_msg), mAct.getString(R.string.yes),
                mAct.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doWaitingJobAction();
            }
        }, null).show();
    }

    /**
     * Copies the picked item into the open reason view as well, because the confirm handler reads
     * the reason back from the view rather than from this field.
     */
    public void onActivityResultReasonSelect( String item){
        waitingReasonStr = item;
        if(mJobWaitingReasonView != null){
            mJobWaitingReasonView.setReasonText(item);
        }
    }

    void doWaitingJobAction(){
        String action = isStartWaiting?"start":"end";
        // An end request always carries a null reason, even if a reason was chosen earlier.
        if(!isStartWaiting){
            waitingReasonStr = null;
        }
        OutPacketEntity2_8_10 entity = new OutPacketEntity2_8_10(mJobDetail.getId(), action,null,waitingReasonStr);
        // A coordinate of 0 is treated as "no fix", so the last saved route coordinate is used
        // instead, and 0 is used when none was saved. For example, a current latitude of 0 with a
        // saved value of -33.8 sends -33.8.
        entity.setLat(0D != DataManager.getInstance().getLatitude() ? DataManager.getInstance().getLatitude(): SharePrefUtils.get().getDouble("lastRouteLat", 0D));
        entity.setLng(0D != DataManager.getInstance().getLongitude() ? DataManager.getInstance().getLongitude() : SharePrefUtils.get().getDouble("lastRouteLng", 0D));
        new CommonCMDTask<InPacketEntity2_8_10>(mAct, CMDType.CMD_2_8_10) {

            // Closes the reason view. If the reply carries media with a non-blank URL, the video
            // is shown and setDataDeal is deferred until its button is pressed. Any exception
            // while reading the reply falls through to setDataDeal.
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_10> results) {
                super.onLogicSuccess(results);
                if(mJobWaitingReasonView != null){
                    mJobWaitingReasonView.dismiss();
                }
                try{
                    InPacketEntity2_8_10 data = results.getResult();
                    if(data != null && data.getMedia() != null
                            && !Utils.isBlankStr(data.getMedia().getUrl())){
                        showStartWaitingDialogView(data.getMedia().getUrl());
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                setDataDeal();
            }


        }.execute(entity);
    }

    /**
     * Sends the refresh event even when mJobDetail is null. The flag update and the listener call
     * happen only when there is a job. Stopping also clears the marker manager's waiting state.
     */
    public void setDataDeal(){
        if(isShiftWaiting){
            EventBusUtils.sendShiftJobRefreshNotice();
        }else{
            EventBusUtils.sendRefreshJobDetail();
        }
        if(mJobDetail != null){
            if(isStartWaiting){
                mJobDetail.setWaiting(true);
            }else{
                mJobDetail.setWaiting(false);
                WaitingJobMarkerManager.getInstance().stopWaiting();
            }
            if(mWaitingJobListener != null){
                mWaitingJobListener.onWaitingListener(isStartWaiting,true);
            }
        }

    }

    /**
     * Pressing any button of the video dialog completes the flow through setDataDeal.
     */
    private  void showStartWaitingDialogView(String videoUrl){
        CommonFullScreenVideoView dialogView = new CommonFullScreenVideoView(mAct,"",
                videoUrl, 1,
                new  CommonFullScreenVideoView. VideoBtnClickListener(){

                    @Override
                    public void onClick( int index) {
                        setDataDeal();
                    }
                });
        dialogView.show();
    }

    /**
     * The picker's result is delivered to mAct's onActivityResult under the given request code.
     */
    void jumpSelectFilterActivity(int dataType, int code){
        Intent intent = new Intent(mAct,SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY",dataType);
        mAct.startActivityForResult(intent,code);
    }
}
