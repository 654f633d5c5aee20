/*
 * Lets a driver check how far they are from a job's drop-off address before confirming delivery.
 * The job and a delivery type come in through the intent. installViews starts the map, shows the
 * address and colours the confirm button by distance, and onMapReady centres the map controller on
 * the drop-off point. Confirming recomputes the distance: when near it opens
 * DeliveringJobsActivity directly, and when far it first asks for a reason, typed or picked from
 * SearchviewFilterActivity and returned through onActivityResult. A help icon offers calls to the
 * pickup, drop-off or support contacts, gated by the call-phone permission flow.
 */
package au.com.ixtenex.module.jobs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.controller.JobDetailDistanceMapController;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.statusBar.StatusBarUtil;
import au.com.ixtenex.view.CallHelpView;
import au.com.ixtenex.view.DistanceAddressInfoView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.SuspiciousLocationView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.userGuide.GuideBean;
import au.com.ixtenex.view.userGuide.GuideUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.seldatix.framework.ioc.view.annotation.InjectView;

public class JobDetailDistanceActivity extends AbsBaseActivity implements OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback {
    public final static String JOBDATAKEY = "JobDetailDistanceActivity_JobKey";
    public final static String JOBDELIVERYTYPE = "JobDetailDistanceActivity_DeliveryType";
    private GoogleMap mGoogleMap ;
    private JobDetailDistanceMapController mapController;
    private InPacketEntity2_6_3 mJobDetail;
    /**
     * Forwarded to DeliveringJobsActivity; it stays 0 when the intent omits JOBDELIVERYTYPE.
     */
    private int mDeliveryType = 0;

    @InjectView(id = R.id.job_confirm_btn)
    private Button confirmBtn;
    //呼叫帮助
    @InjectView(id = R.id.job_help_img)
    private ImageView helpIV;
    @InjectView(id = R.id.distance_address_info_view)
    private DistanceAddressInfoView addressInfoView;
    /**
     * Set by the help dialog before dialing: 1 is the pickup contact, 2 the drop-off contact and 0
     * support. It decides the job id and flag sent with the call.
     */
    private int callType;
    private String callNumber;
    /**
     * These request codes route the permission result and the reason picker's result back to the
     * right handler.
     */
    private final int requestCallPhoneCode = 112;
    private final int requestSuspiciousLocationCode = 120;
    private boolean isSafeToSign ;
    private boolean isGuideViewFlag = true;
    /**
     * Stays empty unless the far-away dialog was confirmed with a reason; jumpToDeliverJob passes
     * it on in every case.
     */
    String suspiciousLocationReason = "";
    /**
     * Created once and reused, so a reason already entered or picked is still there when the
     * dialog is shown again.
     */
    SuspiciousLocationView suspiciousLocationView;

    @Override
    public void installViews() {
        super.installViews();
        //load google map
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.current_distance_map_container_view, mapFragment);
        transaction.commit();
        mapFragment.getMapAsync(this);

        //show job address
        if(mJobDetail != null){
            addressInfoView.setAddressInfo(mJobDetail.getArrivalAddress());
        }
        // Without a job there is no address to measure against, so the distance check below is
        // skipped and the button keeps its layout background.
        if(mJobDetail == null){
            return;
        }

        // Measures from the device position held by DataManager to the drop-off coordinates. The
        // arguments go both latitudes first, then both longitudes.
        double num = Utils.getDistatceNum(DataManager.getInstance().getLatitude(), mJobDetail.getArrivalAddress().getLat(),
                DataManager.getInstance().getLongitude(), mJobDetail.getArrivalAddress().getLng());
        // Above 0.1 the button turns yellow as a warning that confirming will ask for a reason.
        // For example, a result of 0.25 gives yellow and 0.05 gives the normal background. The
        // same threshold is applied again on click.
        if(num > 0.1){
            confirmBtn.setBackgroundResource(R.drawable.background_yellow_button);
            isSafeToSign = false;
        }else {
            confirmBtn.setBackgroundResource(R.drawable.background_button);
            isSafeToSign = true;
        }
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        Intent intent = getIntent();
        mJobDetail =(InPacketEntity2_6_3)intent.getSerializableExtra(JOBDATAKEY);
        mDeliveryType = intent.getIntExtra(JOBDELIVERYTYPE, 0);
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        if (User.getInstance().getUserInfo() != null){
            // isDemoMode is compared through Boolean.TRUE.equals, so a null value counts as not
            // demo instead of failing on unboxing.
            if (Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode())) {
                StatusBarUtil.setColorNoTranslucent(this,getResources().getColor(R.color.blue_test_job_bg));
            } else {
                StatusBarUtil.setColorNoTranslucent(this,getResources().getColor(R.color.c3_main_color));
            }
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH,R.string.check_distance, false,
                    Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode())) ;
        }else {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH,R.string.check_distance,false);
        }

        if(mJobDetail != null){
            // Replaces the check_distance title with the job number prefixed by '#'.
            mNaviBarView.setTitle("#" + mJobDetail.getNumber());
        }
        mNaviBarView.setRightBtnType(NaviBarView.ImageType.COMMENT);
        mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When logged in, the comment button first records the job's current comments as
                // read through Utils.setReadCommentNum and then opens them. Otherwise it goes to
                // login.
                if (User.hasLogin()) {
                    if (mJobDetail != null) {
                        Utils.setReadCommentNum(mJobDetail.getComments(), mJobDetail.getId());
                        JobCommentActivity.open(mContext, mJobDetail.getId(), mJobDetail.getStatus() == 1,mJobDetail);
                    }
                } else {
                    jumpTo(LoginActivity.class);
                }
            }
        });
    }




    @Override
    public void registerEvents() {
        super.registerEvents();
        helpIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCallHelpDialog();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextClickListener();
            }
        });


        if (isGuideViewFlag == true) {
            setGuideView();
        }
    }


    public void setGuideView() {
        // The guide on the confirm button appears only while the stored flag is false. The flag is
        // saved as true once the user taps the guide, so later visits skip it.
        boolean isClick = GuideBean.getInstance().getGuideUserData("jobDetailsDistanceBtnGuideDataFlag");
        if (isClick == false) {
            GuideUtils.getInstance().setGuideViewFramework(JobDetailDistanceActivity.this, confirmBtn, "guideJobDetailBtnDetails", getResources().getString(R.string.checkDistanceGuideDesc), 10, new GuideUtils.GuideListener() {
                @Override
                public void setGuideImageRollBackClick() {

                }

                @Override
                public void setGuideTextRollBackClick() {

                }

                @Override
                public void setGuideViewFrameworkClick() {

                    GuideBean.getInstance().saveGuideUserData("jobDetailsDistanceBtnGuideDataFlag",true);

                }
            });
            // Cleared as soon as the guide is set up, so registerEvents does not set it up again
            // for this activity instance.
            isGuideViewFlag = false;
        }
    }


    /** 确认投递*/
    void nextClickListener(){
        // Recomputed at click time from the current DataManager position. The decision can
        // therefore differ from the button colour set in installViews if the position has changed.
        double num = Utils.getDistatceNum(DataManager.getInstance().getLatitude(), mJobDetail.getArrivalAddress().getLat(),
                DataManager.getInstance().getLongitude(), mJobDetail.getArrivalAddress().getLng());
        if (num > 0.1){
            //显示可疑位置
            showSuspiciousLocationDialog();
        }
        else {
            jumpToDeliverJob();
        }
    }


    void showCallHelpDialog(){
        final CallHelpView callHelpView = new CallHelpView(mContext);
        callHelpView.setCallHelpListener(new CallHelpView.CallHelpClickListener() {
            @Override
            public void onCallClick(int type) {
                // Option 0 calls the pickup contact (callType 1) and option 1 the drop-off contact
                // (callType 2). Option 2 calls the support number, trimmed, or an empty string if
                // null (callType 0). Option 3 opens the knowledge base page in a browser. The
                // chooser is dismissed after every option.
                if (type == 0) { //call pick up contact number;
                    JobDetailDistanceActivity.this.callType = 1;
                    JobDetailDistanceActivity.this.callNumber = JobDetailDistanceActivity.this.mJobDetail.getPickupAddress().getContactNumber();
                    showCallPhoneDialog();
                } else if (type == 1) { // call drop off contact number;
                    JobDetailDistanceActivity.this.callType = 2;
                    JobDetailDistanceActivity.this.callNumber = JobDetailDistanceActivity.this.mJobDetail.getArrivalAddress().getContactNumber();
                    showCallPhoneDialog();
                } else if (type == 2) { //call support number;
                    JobDetailDistanceActivity.this.callType = 0;
                    JobDetailDistanceActivity.this.callNumber = (JobDetailDistanceActivity.this.mJobDetail.getSupportNumber() != null) ? JobDetailDistanceActivity.this.mJobDetail.getSupportNumber().trim() : "";
                    showCallPhoneDialog();
                }else if (type == 3){
                    Uri uri = Uri.parse(UrlConstant.KNOWLEDGEBASEURL);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }
                callHelpView.dismiss();
            }
        });
        callHelpView.show();
    }

    public void showCallPhoneDialog() {
        // A blank number shows an invalid-number notice instead of dialing; a null support number,
        // turned into an empty string, ends up here.
        if (!Utils.isBlankStr(this.callNumber)) {
            callPhoneWithPermission();
        } else {
            CommonDialog commonDialog =
                    DialogUtils.createCommonDialog(this.mContext, getString(R.string.call), getString(R.string.invalid_mobile_number), null);
            commonDialog.setConfirmButton(getString(R.string.ok));
            commonDialog.show();
        }
    }


    void callPhoneWithPermission(){
        // Dials only when checkCallPhonePermission reports true. Otherwise the result comes back
        // to onRequestPermissionsResult under requestCallPhoneCode, which repeats this dial.
        if(UsePermissionManager.getInstance().checkCallPhonePermission(this,requestCallPhoneCode) == true){
            // Support calls are sent with job id 0 and contact calls with the job's id. The flag
            // is "1" only for the drop-off contact: callType 2 gives the job id and "1", while
            // callType 0 gives 0 and "0".
            int jobID = (this.callType == 0) ? 0 : mJobDetail.getId();
            Utils.callPhoneDialog(this, this.callNumber, jobID, (this.callType == 2) ? "1" : "0");
        }
    }


    /** 显示可疑位置信息*/
    void showSuspiciousLocationDialog(){
        if(suspiciousLocationView == null) {
            suspiciousLocationView = new SuspiciousLocationView(this);
        }

        // Listeners are attached again on each show, and both act on the same reused view.
        suspiciousLocationView.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reason is read from the view only on confirm, so a typed reason or one
                // picked through onActivityResult takes effect here. An empty reason keeps the
                // dialog open and shows a tip.
                suspiciousLocationReason = suspiciousLocationView.getReason();
                if(StringUtils.isNotEmpty(suspiciousLocationReason)  == true){
                    suspiciousLocationView.dismiss();
                    jumpToDeliverJob();
                }else {
                    showTip("Please enter a reason.");
                }
            }
        });

        suspiciousLocationView.setReasonSelectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the reason list; the chosen text comes back through onActivityResult with
                // requestSuspiciousLocationCode.
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_SUSPICIOUS_LOCATION_TYPE, requestSuspiciousLocationCode);
            }
        });

        suspiciousLocationView.show();
    }


    void jumpSelectFilterActivity(int dataType,int requestCode){
        Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY",dataType);
        startActivityForResult(intent,requestCode);
    }


    void jumpToDeliverJob(){
        Bundle bundle = new Bundle();
        bundle.putSerializable("DropOffScanActivityJobDetailKey", mJobDetail);
        // The putInt on the next line uses the same key and replaces this value, so the receiver
        // sees mDeliveryType.
        bundle.putSerializable("DeliveringJobsActivityDeliveryType", 1);
        bundle.putInt("DeliveringJobsActivityDeliveryType",mDeliveryType);
        // Empty for a near confirmation, or the entered reason for a far one.
        bundle.putString("DeliveringJobsActivityFarawayReason", suspiciousLocationReason);
        jumpTo(DeliveringJobsActivity.class,bundle);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving any reason already in the dialog
        // unchanged.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case requestSuspiciousLocationCode:
                // The catch also covers a null data intent, in which case the dialog's reason text
                // is left as it was.
                try {
                    String reason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
                    if(suspiciousLocationView != null){
                        suspiciousLocationView.setReasonText(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When Utils.verifyPermissions accepts the grant results for the call request, the pending
        // call is placed with the callType and callNumber saved before the request.
        if (Utils.verifyPermissions(grantResults)) {
            if(requestCode == requestCallPhoneCode){
                int jobID = (this.callType == 0) ? 0 : mJobDetail.getId();
                Utils.callPhoneDialog(mContext, this.callNumber, jobID, (this.callType == 2) ? "1" : "0");
            }
            return;
        }
        if (permissions.length == 0) {
            return;
        }

        for (String permission : permissions) {
            if(!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)){
                ActivityCompat.checkSelfPermission(this, permission);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The controller exists only after onMapReady, so lifecycle calls that happen before the
        // map loads are skipped.
        if(mapController != null){
            mapController.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
       if(mapController != null){
           mapController.onPause();
       }
    }





    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // With no job, the map is shown without a drop-off point.
        mapController = new JobDetailDistanceMapController(mContext, this, mGoogleMap);
        if(mJobDetail != null ){
            mapController.showDistanceAddress(new LatLng(mJobDetail.getArrivalAddress().getLat(),
                    mJobDetail.getArrivalAddress().getLng()));
        }
    }
}
