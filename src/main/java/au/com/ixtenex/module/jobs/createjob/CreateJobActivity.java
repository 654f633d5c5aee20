/*
 * Drives the screen where a sender fills in a delivery job, gets a fixed price for it and posts
 * it, or edits and re-sends an existing job passed in as jobDetail. frameworkInitBaseData reads
 * jobDetail and isFromMyJobSwipe from the extras. installViews then sets defaults and calls
 * initData, which fills the addresses and, when jobDetail is set, the edit fields, and initEvent,
 * which wires the listeners. Changes to the type, item count, times or parcel size, or an address
 * swap, reveal the get-price button instead of re-quoting; pressing it sends cmd_2_6_9 and keeps
 * the returned price guid. Sending runs ensureSubmitToPost, then submitToPost, which first saves
 * addresses through CMD_2_5_1, re-entering itself from each success, and then posts or puts the
 * job with CMD_2_6_1. Pictures go into mDataList once shown and into mUploadDataList once
 * uploaded, and the two lists are matched by key.
 */
package au.com.ixtenex.module.jobs.createjob;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlType;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_10_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_5_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_5_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_5_5;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_9;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_5_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_5_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_6_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_6_9;
import au.com.ixtenex.model.view.EditJobViewEntity;
import au.com.ixtenex.module.account.AddressMapActivity;
import au.com.ixtenex.module.account.MyAddressActivity;
import au.com.ixtenex.module.common.ZoomImageActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.ImageUrlUtil;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.WrapEditText;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.CreateJobAddressView;
import au.com.ixtenex.view.CreateJobNumItemView;
import au.com.ixtenex.view.CustomeToggleView;
import au.com.ixtenex.view.JobModeView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.ParcelSizeView;
import au.com.ixtenex.view.PickPictureItemView;
import au.com.ixtenex.view.SelectJobTimeView;
import au.com.ixtenex.view.SendTypeView;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.grid.GridItemEntity;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.constant.NetConstant;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.net.HttpMethodType;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateUtils;

public class CreateJobActivity extends AbsBaseActivity implements ParcelSizeView.FixedPriceParcelChangeListener {

    /**
     * Request codes this screen uses with other screens. Of the three, only REQUEST_DETAIL is
     * handled in onActivityResult, which then passes RESULT_OK with an isOk extra to this screen's
     * caller and closes.
     */
    public static final int ABOUT_RUNNER    = 1005;
    public static final int REQUEST_DETAIL  = 1006;
    public static final int POST_JOB        = 1111;

    @InjectView(id = R.id.post_info_scroll)
    private ScrollView allContentLayout;

    /**
     * Holds the detailed job fields. It starts hidden for a new job and is shown by the first tap
     * on submitBtn; only while it is visible does that button start a send.
     */
    @InjectView(id = R.id.job_info_content)
    private View jobInfoContent;

    @InjectView(id = R.id.submit_btn)
    private Button submitBtn;

    @InjectView(id = R.id.notes_etv)
    private EditText noteEtv;

    @InjectView(id = R.id.picture_toggle)
    private CustomeToggleView pictureToggle;

    @InjectView(id = R.id.show_picture_scroll)
    private HorizontalScrollView showPictureView;

    @InjectView(id = R.id.anything_to_say_toggle)
    private CustomeToggleView anythingToSayToggle;

    @InjectView(id = R.id.anything_to_say_layout)
    private LinearLayout anythingToSayLayout;


    @InjectView(id = R.id.delivert_by_layout)
    private RelativeLayout         deliverBtn;

    @InjectView(id = R.id.deliver_by_etv)
    private TextView         deliverByTv;


    @InjectView(id = R.id.pick_up_by_layout)
    private RelativeLayout         pickUpBtn;

    @InjectView(id = R.id.pick_up_time_etv)
    private TextView         pickUpTimeTv;

    @InjectView(id = R.id.parcelsize_view)
    private ParcelSizeView mParcelSizeView;

    @InjectView(id = R.id.send_type)
    private SendTypeView sendTypeLayout;

    @InjectView(id = R.id.valuable_etv)
    private ClearEditTextView  valuableEtv;

    @InjectView(id = R.id.address_view)
    private CreateJobAddressView addressView;

    

    @InjectView(id = R.id.signature_toggle)
    private CustomeToggleView signatureToggle;

    @InjectView(id = R.id.express_mode_view)
    private JobModeView jobModeView;

    


    @InjectView(id = R.id.valuable_toggle)
    private CustomeToggleView valuableToggle;

    @InjectView(id = R.id.security_layout)
    private LinearLayout      valuableLayout;

    @InjectView(id = R.id.picture_layout)
    private LinearLayout      pictureLayout;

    @InjectView(id = R.id.picture_add_iv)
    private ImageView       pictureAddIv;

    @InjectView(id = R.id.picture_content)
    private LinearLayout pictureContent;

    @InjectView(id = R.id.job_urgent_layout)
    private LinearLayout jobUrgentLayout;
    
    @InjectView(id = R.id.budget_layout)
    private LinearLayout budgetLayout;

    /**
     * Carries the pickup and arrival times as yyyy-MM-dd HH:mm strings once the user picks them or
     * an edited job supplies them; null or empty means none was chosen. The quote request and
     * submitToPost both read it, so the time pickers write here as well as to the millisecond
     * fields.
     */
    private EditJobViewEntity         editJobViewEntity;

    /**
     * Guid of the last quote with a non-zero price, sent with the job by submitToPost. A
     * zero-price quote resets it to null, while a failed quote leaves it unchanged.
     */
    private String                 mPriceGuid;

    /**
     * Read only by getRunnerIds, which turns a null set into an empty id list.
     */
    Set<InPacketEntity2_10_1>      runners;

    private WrapEditText             valuableWrapEtv;

    /**
     * Address-saving state for submitToPost. It is 1 after ensureSubmitToPost sent the user to log
     * in, which makes the next submit save the pickup address again. It is 2 after that pickup
     * save, which makes the destination be saved too, and 0 otherwise. For example, after logging
     * in, one Send tap runs a pickup save, then a destination save, then the job request.
     */
    int isUserJumpLoginedMoment                            = 0;

    private InPacketEntity2_6_3 jobDetail;

    /**
     * File path handed to PickPictureController, built under the external storage root.
     */
    final String saveImagePath                            = Environment.getExternalStorageDirectory() + File.separator
                                                                 + "/images" + File.separator + "new_job_image.jpg";

    private PickPictureController         mPickPictureController;

    /**
     * Every picture shown in the strip, whether local or already on the server. Removing a picture
     * drops it here, and isPictureShown searches this list to decide whether a finished upload
     * still counts.
     */
    private   ArrayList<GridItemEntity> mDataList                        = new ArrayList<GridItemEntity>();
    /**
     * Pictures that exist on the server, each with the tag id that submitToPost sends as an image
     * id. Entries are matched to mDataList by key: the local file path, or the thumbnail URL for
     * an edited job's images.
     */
    private   ArrayList<GridItemEntity> mUploadDataList                  = new ArrayList<GridItemEntity>();
    /**
     * Request codes for the two address pickers; onActivityResult uses them to tell which end of
     * the trip the returned address replaces.
     */
    private   final int REQUEST_PICKUP_ADDRESS                                = 1135;
    private   final int REQUEST_DESTINATION_ADDRESS                               = 1136;

    private Address pickUpAddress; 
    private Address destinationAddress;

    /**
     * True while pickup is "now". In that state the quote request omits the pickup time and
     * submitToPost stamps the current time instead.
     */
    private boolean isNowPick                               = true;
    private boolean isFromMyJobSwipe                        = false;

    /**
     * Job type sent with quotes and with the job. It is 0 for the custom parcel tab at index 3 and
     * otherwise the tab index plus one, so tabs 0 to 2 give 1 to 3. initEditJobView maps a job's
     * type back the same way.
     */
    public   int addType                                    = 1;

    /**
     * Pickup and delivery times in milliseconds. submitToPost checks that a chosen pickup is not
     * in the past and that delivery is not before pickup.
     */
    long pickUpTime                                         = 0;
    long deliverTime                                        = 0;

    /**
     * Starts with pickup now and delivery at 17:00 of the current day; installViews then replaces
     * the delivery default through initDeliverTime. Calendar months are zero-based, hence the plus
     * one when building the date string.
     */
    public CreateJobActivity() {
        pickUpTime = Calendar.getInstance().getTimeInMillis();

        deliverTime                                         = Utils.formatDateStringToLong("yyyy-MM-dd hh:mm", Calendar.getInstance().get(Calendar.YEAR)+"-"+(Calendar.getInstance().get(Calendar.MONTH)+1)+"-"+Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+" 17:0");
    }

    @Override
    public void installViews() {
        super.installViews();

        // The picture toggle shows or hides showPictureView and starts on, so pictures are
        // included unless the user turns it off.
        pictureToggle.setToggleView(showPictureView);
        pictureToggle.setCheck(true);

        valuableToggle.setToggleView(valuableLayout);
        valuableEtv.setHint(getResources().getString(R.string.optional));
        valuableEtv.setShowClearBtn(false);
        valuableEtv.setInputGravity(Gravity.RIGHT);
        // submitToPost reads the insurance value through this wrapper, not from valuableEtv
        // directly.
        valuableWrapEtv = new WrapEditText(valuableEtv);

        signatureToggle.setCheck(true);

        // Parcel-size edits come back through fixedPriceChanged.
        mParcelSizeView.setOnFixedPriceParcelChangeListener(this);

        initDeliverTime();

        anythingToSayToggle.setToggleView(anythingToSayLayout);

        initDeliverTime();
        // The controller is given saveImagePath and this activity; onActivityResult forwards the
        // picture request codes to it.
        mPickPictureController = new PickPictureController(saveImagePath, mContext,this,true);
        // Values are filled in before initEvent attaches the listeners, so the initial fill-in
        // does not trigger the listeners set there.
        initData();
        initEvent();
    }

    /**
     * Sets the default delivery deadline: at or after 14:00 it is 17:00 tomorrow, before that
     * 17:00 today, and the label says which. For example, at 15:30 on the 31st, DateUtils.addDays
     * gives the 1st of the next month, so the month rollover is handled before the string is
     * built.
     */
    void initDeliverTime(){
        if(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)>=14){
            Date date                                           = DateUtils.addDays(Calendar.getInstance().getTime(), 1);
            Calendar calendar                                   = Calendar.getInstance();
            calendar.setTime(date);
            deliverTime                                         = Utils.formatDateStringToLong("yyyy-MM-dd hh:mm", calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+" 17:0");
            deliverByTv.setText(Utils.getString(R.string.tomorrow_five_pm2));
        } else {
            Date date                                           = Calendar.getInstance().getTime();
            Calendar calendar                                   = Calendar.getInstance();
            calendar.setTime(date);
            deliverTime                                         = Utils.formatDateStringToLong("yyyy-MM-dd hh:mm", calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+" 17:0");
            deliverByTv.setText(Utils.getString(R.string.by_five_pm_2));
        }
    }

    /**
     * Reads the pickup and destination addresses from the intent, where either may be absent, and
     * shows them. Without jobDetail the screen is in new-job mode: the button reads Next and the
     * detail fields stay hidden until the first tap. With jobDetail, initEditJobView fills the
     * form and replaces both addresses with the job's.
     */
    public void initData() {

        pickUpAddress = (Address) getIntent().getSerializableExtra("pickUpAddress");
        destinationAddress = (Address) getIntent().getSerializableExtra("destinationAddress");

        // A fresh entity means no times are chosen yet, so quotes omit them until the pickers or
        // initEditJobView set them.
        editJobViewEntity = new EditJobViewEntity();

        addressView.setPickingAddressName(pickUpAddress);
        addressView.setDestinationAddressName(destinationAddress);

        if(jobDetail != null){
            initEditJobView();
        }else{
            submitBtn.setText(getString(R.string.next));

            jobInfoContent.setVisibility(View.GONE);
        }
    }

    /**
     * Reads jobDetail and isFromMyJobSwipe from the extras; initData only enters edit mode if this
     * has already set jobDetail.
     */
    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jobDetail = (InPacketEntity2_6_3)bundle.getSerializable("jobDetail");
            isFromMyJobSwipe = bundle.getBoolean("isFromMyJobSwipe", false);
        }
    }

    /**
     * Fills the form from jobDetail for editing. The job's images count as already uploaded, so
     * each goes into both lists, keyed by thumbnail URL with its server id as tag id. submitToPost
     * sends them again unless they are removed.
     */
    public void initEditJobView() {

        addType = jobDetail.getType();
        if(jobDetail.getImages() != null && !jobDetail.getImages().isEmpty()){
            pictureToggle.setCheck(true);
            for(int i = 0; i < jobDetail.getImages().size(); i++){
                GridItemEntity dataEntity = new GridItemEntity(jobDetail.getImages().get(i).getId(), jobDetail.getImages().get(i).getThumbnail());
                dataEntity.setTagId(jobDetail.getImages().get(i).getId());
                dataEntity.key =  jobDetail.getImages().get(i).getThumbnail();
                // Each picture view is inserted before the strip's current last child, so that
                // child stays at the end.
                pictureContent.addView(addPickItemView(dataEntity, R.drawable.ic_launcher), pictureContent.getChildCount() - 1);

                mDataList.add(dataEntity);
                mUploadDataList.add(dataEntity);
            }
        }

        sendTypeLayout.setItemNum(jobDetail.getItemNum());

        // Type 0 selects the custom parcel tab (index 3) and restores its dimensions; type n
        // selects tab n-1, so type 2 selects tab 1.
        if (addType==0) {
            sendTypeLayout.setSelectedItem(3);
            mParcelSizeView.setVisibility(View.VISIBLE);
            mParcelSizeView.setEditJobParcelInfo(jobDetail);
        }else{
            sendTypeLayout.setSelectedItem(addType-1);
            mParcelSizeView.setVisibility(View.GONE);
        }


        sendTypeLayout.setShortDescription(jobDetail.getTitle());


        // Any non-zero insurance value turns the valuable toggle on and shows the amount.
        if (0.00 != jobDetail.getPInsure()) {
            valuableToggle.setCheck(true);
            valuableEtv.setText(Utils.formatPMoney(jobDetail.getPInsure()));
        }

        addressView.setPickingAddressName(jobDetail.getPickupAddress());
        addressView.setDestinationAddressName(jobDetail.getArrivalAddress());

        submitBtn.setText(getString(R.string.send_now));

        // The job's stored price is shown as the cap price, with bidding mode off.
        jobModeView.setIsBiddingMode(false);
        jobModeView.setCapPrice(jobDetail.getPrice());

        // Only non-empty times override the defaults. They are parsed with the 24-hour pattern,
        // shown formatted, and stored in editJobViewEntity so that quotes and submit send them.
        if (!(null == jobDetail.getPickupTime() || "".equals(jobDetail.getPickupTime())) || !(null == jobDetail.getArrivalTime() || "".equals(jobDetail.getArrivalTime()))){
            if (!(null == jobDetail.getPickupTime() || "".equals(jobDetail.getPickupTime()))) {
                pickUpTime = Utils.formatDateStringToLong("yyyy-MM-dd HH:mm",jobDetail.getPickupTime());
                pickUpTimeTv.setText(Utils.formatPpostDate(jobDetail.getPickupTime()));
                editJobViewEntity.setPickupTime(jobDetail.getPickupTime());
            }

            if (!(null == jobDetail.getArrivalTime() || "".equals(jobDetail.getArrivalTime()))) {
                deliverTime = Utils.formatDateStringToLong("yyyy-MM-dd HH:mm",jobDetail.getArrivalTime());
                deliverByTv.setText(Utils.formatPpostDate(jobDetail.getArrivalTime()));
                editJobViewEntity.setArrivalTime(jobDetail.getArrivalTime());
            }
        }

        // The job's addresses become the working ones, replacing any passed in the intent.
        pickUpAddress = jobDetail.getPickupAddress();
        destinationAddress = jobDetail.getArrivalAddress();

        signatureToggle.setCheck(jobDetail.isSignatureRequired());

        if (!(null == jobDetail.getDescription() || "".equals(jobDetail.getDescription()))) {
            anythingToSayToggle.setCheck(true);
            noteEtv.setText(jobDetail.getDescription());
        }
    }

    public void initEvent() {
        // On ACTION_DOWN anywhere in the form, an open keyboard is hidden and the parcel fields
        // lose focus. Returning false leaves the touch to the scroll view, so scrolling still
        // works.
        allContentLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    View focusView = CreateJobActivity.this.getCurrentFocus();
                    if (SCKeyboardUtil.isShowing(mContext, focusView)) {
                        SCKeyboardUtil.hideKeyboard(CreateJobActivity.this);
                        mParcelSizeView.clearAllFocus();
                    }
                }

                return false;
            }
        });

        // Item count feeds the quote, so a change reveals the get-price button.
        sendTypeLayout.setJobNumChange(new CreateJobNumItemView.JobNumChange() {
            
            @Override
            public void onJobNumChange() {
                jobModeView.setGetPriceBtnVisible(View.VISIBLE);
            }
        });


        // A logged-in user picks from saved addresses; otherwise the map screen opens with the
        // current address. Both return through onActivityResult with the pickup request code.
        addressView.setPickingUpChoiceClick(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(User.hasLogin()){
                    jumpSelectAddress(true);
                }else{
                    jumpEditAddress(true);
                }
            }
        });

        // Same choice as for pickup, but the result comes back under REQUEST_DESTINATION_ADDRESS.
        addressView.setDestinationChoiceClick(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(User.hasLogin()){
                    jumpSelectAddress(false);
                }else{
                    jumpEditAddress(false);
                }
            }
        });

        addressView.setExchangeClick(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                exchangeAddress();
            }
        });



        sendTypeLayout.setOnTabChangeListener(new SendTypeView.OnTabChangeListener() {

            @Override
            public void onChange(View lastView, View currentView, int currentIndex) {

                // Tab index 3 is the custom parcel tab: it shows the size view and sets addType to
                // 0. Tabs 0 to 2 hide the size view and set addType to the index plus one.
                if (3==currentIndex) {
                    mParcelSizeView.setVisibility(View.VISIBLE);
                    addType = 0;
                }else{
                    mParcelSizeView.setVisibility(View.GONE);
                    addType = currentIndex+1;
                }
                // when the first time call onchange , pictureContent getChildCount maybe is 0.
                if ((1 == addType || 2 == addType || 3==addType) 
                        && pictureContent.getChildCount() > 0 && pictureContent.getChildAt(0).getTag() == null 
                        && pictureContent.getChildCount() > 1) {
                    // For types 1 to 3, a leading strip child without a tag is dropped when other
                    // children follow. Picture views built from an entity carry one, so they stay.
                    pictureContent.removeViewAt(0);
                }
                jobModeView.setGetPriceBtnVisible(View.VISIBLE);
            }
        });


        jobModeView.setGetPriceBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                executeCapPrice();
            }
        });


        pictureAddIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                     mPickPictureController.showPickPicDialog();
            }
        });


        // Opens the pickup time dialog. The now choice sets isNowPick from the dialog's flag,
        // while a specific time clears it and reveals the get-price button. Both write the time to
        // pickUpTime and, as a 24-hour string, to editJobViewEntity.
        pickUpBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) { 
                final SelectJobTimeView pickTimeView = new SelectJobTimeView(CreateJobActivity.this, "Pick up",true);
                pickTimeView.show();
                pickTimeView.setTimeClickListener(new SelectJobTimeView.TimeClickListener() {

                    @Override
                    public void onTimeNowClickListener(long time,String timeStr,boolean isNow) {
                        isNowPick = isNow;
                        pickUpTime = time;
                        pickUpTimeTv.setText("after "+Utils.formatPpostPickupDate(pickUpTime));
                        editJobViewEntity.setPickupTime(Utils.formatDateLongToString(pickUpTime, "yyyy-MM-dd HH:mm"));

                        pickTimeView.dismiss();
                    }
                    
                    @Override
                    public void onTimeClickListner(long time,String timeStr,boolean isNow) {
                        // Only specific times are handled here; a now result is left to
                        // onTimeNowClickListener.
                        if(!isNow){
                            isNowPick = false;
                            pickUpTime = time;
                            pickUpTimeTv.setText("after "+Utils.formatPpostPickupDate(pickUpTime));
                            editJobViewEntity.setPickupTime(Utils.formatDateLongToString(pickUpTime, "yyyy-MM-dd HH:mm"));

                            pickTimeView.dismiss();

                            jobModeView.setGetPriceBtnVisible(View.VISIBLE);
                        }
                    }
                });
            }
        });

        deliverBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delivery dialog is given pickUpTime, and only specific times are accepted.
                // The dialog's own label is shown when it supplies one; otherwise the label is
                // "by" plus the formatted time.
                final SelectJobTimeView destinationTimeView = new SelectJobTimeView(CreateJobActivity.this, "Deliver",false);
                destinationTimeView.setMyPickUpTime(pickUpTime);
                destinationTimeView.show();
                destinationTimeView.setTimeClickListener(new SelectJobTimeView.TimeClickListener() {
                    
                    @Override
                    public void onTimeNowClickListener(long time,String timeStr,boolean isNow) {
                    }
                    
                    @Override
                    public void onTimeClickListner(long time,String timeStr,boolean isNow) {
                        if(!isNow){
                            if(timeStr != null){
                                deliverByTv.setText(timeStr);
                            }else{
                                 deliverByTv.setText("by "+Utils.formatPpostPickupDate(time));
                            }
                             deliverTime = time;
                            editJobViewEntity.setArrivalTime(Utils.formatDateLongToString(deliverTime, "yyyy-MM-dd HH:mm"));

                            destinationTimeView.dismiss();

                            jobModeView.setGetPriceBtnVisible(View.VISIBLE);
                        }
                    }
                });
            }
        });





        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Two-step button: the first tap on a new job reveals the detail fields and
                // relabels the button. Once the fields are visible, a tap starts the send flow.
                if(jobInfoContent.getVisibility() == View.VISIBLE){
                    ensureSubmitToPost();
                }else{
                    submitBtn.setText(getString(R.string.send_now));
                    jobInfoContent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Scrolls the form to scollY after 200 ms, through a Handler on the calling thread's looper,
     * and invalidates the view so it redraws.
     */
    void scrollLittle(final int scollY){
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                  allContentLayout.scrollTo(0, scollY);
                  allContentLayout.invalidate();
            }
        }, 200);
    }

    /**
     * Swaps the two working addresses and their labels. Both addresses are sent with the quote, so
     * the get-price button is shown.
     */
    public void exchangeAddress() {
        Address tempAddress 							= pickUpAddress;
        pickUpAddress 									= destinationAddress;
        destinationAddress 								= tempAddress;

        addressView.setPickingAddressName(pickUpAddress);
        addressView.setDestinationAddressName(destinationAddress);

        jobModeView.setGetPriceBtnVisible(View.VISIBLE);
    }

    /**
     * Quotes the job. On the custom parcel tab the size view's dimensions are sent only if it
     * reports them usable; otherwise nothing happens. Other tabs go through
     * executeCapPriceWithNormal, whose zero dimensions are not put into the request.
     */
    public void executeCapPrice() {
    	if (3 == sendTypeLayout.getCurrentIdx() ) {
            if (mParcelSizeView.isParcelEnable()) {
                executeCapPriceWithParcelSzie(false,
                        mParcelSizeView.getParcelWidth(),
                        mParcelSizeView.getParcelHeight(),
                        mParcelSizeView.getParcelLength(),
                        mParcelSizeView.getParcelWeight());
            }
        }else{
            executeCapPriceWithNormal();
        }
    }

    public void executeCapPriceWithNormal(){
        executeCapPriceWithParcelSzie(true,0,0,0,0);
    }

    public void executeCapPriceWithParcelSzie(Boolean isNormal, float width,float height,float length,float weight){
        // The "calculating" hint is shown first. If an address or a postcode is missing, the
        // method returns and no request is made.
        jobModeView.setCapPriceHint(Utils.getString(R.string.calculating_prices) , false);

        if (null == pickUpAddress || null == destinationAddress
                || null == pickUpAddress.getPostcode() || null == destinationAddress.getPostcode()) {
            return;
        }

        // The request carries addType, both address ids, postcodes and suburbs, and the item
        // count; dimensions are added only when isNormal is false.
        int itemNumber      = sendTypeLayout.getItemNum();
        OutPacketEntity2_6_9 outPacketEntity2_6_9 = null;
        if (isNormal) {
            outPacketEntity2_6_9									= new OutPacketEntity2_6_9(addType, pickUpAddress.getId(), destinationAddress.getId() , itemNumber,
            pickUpAddress.getPostcode() , pickUpAddress.getSuburb(), destinationAddress.getPostcode(), destinationAddress.getSuburb());
        }else{
            outPacketEntity2_6_9                                 = new OutPacketEntity2_6_9(addType, pickUpAddress.getId(), destinationAddress.getId() , itemNumber,
            pickUpAddress.getPostcode() , pickUpAddress.getSuburb(), destinationAddress.getPostcode(), destinationAddress.getSuburb(),width,height,length,weight);
        }

        // A pickup time is sent only when a specific time was chosen, meaning isNowPick is false.
        // An arrival time is sent whenever one is set, so for a new job the 17:00 default is not
        // sent until the user picks a delivery time.
        if (editJobViewEntity != null) {
            if (!(null == editJobViewEntity.getPickupTime() || "".equals(editJobViewEntity.getPickupTime()))) {
                if (!isNowPick) {
                    outPacketEntity2_6_9.setPickupTime(editJobViewEntity.getPickupTime());
                }
            }
            if (!(null == editJobViewEntity.getArrivalTime() || "".equals(editJobViewEntity.getArrivalTime()))) {
                outPacketEntity2_6_9.setArrivalTime(editJobViewEntity.getArrivalTime());
            }
        }

        new CommonCMDTask<InPacketEntity2_6_9>(this, false, false, CMDType.cmd_2_6_9) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_6_9> result) {
                super.onLogicSuccess(result);
                InPacketEntity2_6_9 tPacketEntity2_6_9										= result.getResult();

                // A zero price means no fixed price: the hint says so and the guid is cleared, so
                // a later submit sends null for it.
                if (tPacketEntity2_6_9.getPrice() == 0) {
                    jobModeView.setCapPriceHint(getString(R.string.fixed_price_not_available) , true);
                    mPriceGuid 																= null;
                }else{
                    jobModeView.setCapPrice(tPacketEntity2_6_9.getPrice());
                    mPriceGuid																= tPacketEntity2_6_9.getPriceGuid();
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_6_9> result) {
                super.onLogicFailed(result);

                // A failed request shows the same hint but leaves mPriceGuid as it was.
                jobModeView.setCapPriceHint(getString(R.string.fixed_price_not_available) , true);
            }
        }.execute(outPacketEntity2_6_9);
    }
    /**
     * Gate before sending. Without a login the user goes to LoginActivity, which is told to come
     * back here, and flag 1 makes the next submit re-save both addresses. With a login, a Yes/No
     * dialog runs submitToPost on Yes only.
     */
    public void ensureSubmitToPost(){
        if(!User.hasLogin()){
            Bundle bundle = new Bundle();
            bundle.putBoolean(LoginActivity.LoginActivityIsBackToLastPageKey, true);
            jumpTo(LoginActivity.class, bundle);
            isUserJumpLoginedMoment = 1;
        }else{
             DialogUtils.createCommonDialog(mContext, getString(R.string.confirm), getString(R.string.create_job_confirm_msg), getString(R.string.yes), getString(R.string.no),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            submitToPost();
                                        }
                                    }, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                        }
                                    }).show();
        }
    }
    /**
     * Validates the form and sends it, and may run several times for one tap. While an address has
     * id 0, or isUserJumpLoginedMoment calls for it, the method saves that address and returns,
     * and the save's success calls it again. Only when both addresses are settled does it build
     * and send the job.
     */
    public void submitToPost() {
        String postTitle 																= sendTypeLayout.getShortDescription();
        if(postTitle == null || "".equals(postTitle)){
        	sendTypeLayout.getShortDescriptionTv().onErrorHint(Utils.getString(R.string.mandatory), R.color.red);
        	// An empty title marks the description field and scrolls to the bottom of the mode
        	// view.
        	allContentLayout.scrollTo(0,jobModeView.getBottom());
        	return;
        }

        // Missing addresses close the screen instead of sending.
        if(pickUpAddress == null ||  destinationAddress == null){
          finish();
          return;
        }

        OutPacketEntity2_6_1 jobRequest 												= new OutPacketEntity2_6_1();

        jobRequest.setTitle(postTitle);

        // Pickup is saved first: an id of 0 or the post-login flag 1 leads to the outer else
        // branch. After that, a destination with id 0 or flag 2 is saved. Example: pickup id 0
        // with destination id 12 gives a pickup save, flag 2, a destination save, then the job.
        if(!(pickUpAddress.getId() == 0  || isUserJumpLoginedMoment == 1)){
            if(destinationAddress.getId() == 0 || isUserJumpLoginedMoment == 2){
                executeAddAddrCMD_2_5_1(false, true, destinationAddress.getUnit(), destinationAddress.getLabel(), destinationAddress.getAddress1(),
                destinationAddress.getSuburb(), destinationAddress.getState(), destinationAddress.getPostcode(),
                destinationAddress.getType(), destinationAddress.getContactName(), destinationAddress.getContactNumber(), destinationAddress.getCompanyName());
                L.e(DEBUG_TAG, "destination address id is 0");
                 // The flag is reset as soon as the destination save starts, and again on its
                 // success.
                 isUserJumpLoginedMoment = 0;
            }else{
                jobRequest.setItemNum(sendTypeLayout.getItemNum());

                jobRequest.setPickupAddressId(pickUpAddress.getId());
                jobRequest.setArrivalAddressId(destinationAddress.getId());

                if (-1 != addType) {
                    jobRequest.setType(addType);
                }

                // Only finished uploads are in mUploadDataList, so a picture still uploading when
                // Send is tapped sends no id.
                if(pictureToggle.ischecked()){
                    ArrayList<Integer> ids = new ArrayList<Integer>();
                    if(!mUploadDataList.isEmpty()){
                        for(int i = 0; i < mUploadDataList.size(); i++){
                            ids.add(mUploadDataList.get(i).getTagId());
                        }
                        jobRequest.setImageIds(ids);
                    }else{
                    	jobRequest.setImageIds(new ArrayList<Integer>());
                    }
                }else{
                    // if check is false,then set empty
                    jobRequest.setImageIds(new ArrayList<Integer>());
                }

                // Mode is always 1. The rest of the request is built only when jobModeView reports
                // the cap price enabled; otherwise the form scrolls below the mode view and
                // nothing is sent.
                jobRequest.setMode(1);
                if (jobModeView.IsCapPriceEnable()) {

                    // NumberUtils.toFloat gives 0 for a null or unparsable string, so a
                    // non-numeric price label is sent as 0.
                    jobRequest.setPrice(NumberUtils.toFloat(jobModeView.getCapPrice()));
                    jobRequest.setPriceGuid(mPriceGuid);


                    // Insurance is sent only while its toggle is on and text is present; otherwise
                    // 0 is sent. An unparsable entry also becomes 0.
                    String pInsure = valuableWrapEtv.getText();
                    if (valuableToggle.ischecked() && !(pInsure == null || "".equals(pInsure))) {
                        jobRequest.setpInsure(NumberUtils.toFloat(pInsure));
                    }else{
                        jobRequest.setpInsure(0);
                    }

                    // Only the custom parcel tab sends real dimensions, which the size view writes
                    // into the request.
                    if (3 == sendTypeLayout.getCurrentIdx()) {
                    	mParcelSizeView.getJobParcelInfo(jobRequest);
                    }else{
                        jobRequest.setHeight(0);
                        jobRequest.setLength(0);
                        jobRequest.setWidth(0);
                        jobRequest.setWeight(0);
                    }

                    // With pickup as now, the time is re-stamped at send and the past-time check
                    // is skipped; a chosen time must not be in the past. Example: pickup chosen
                    // for 10:00 with Send tapped at 10:05 shows the error tip and stops.
                    String pickTime                                                  = editJobViewEntity.getPickupTime();

                    if(isNowPick){
                        pickUpTime = Calendar.getInstance().getTimeInMillis();
                        pickTime = Utils.formatDateLongToString(pickUpTime, "yyyy-MM-dd HH:mm");
                    }

                    if ((pickUpTime < System.currentTimeMillis()) && !isNowPick) {
                    	showTip(getString(R.string.error), getString(R.string.pick_up_time_error_hint));
                    	return;
					}else{
						jobRequest.setPickupTime(pickTime);
					}

                    // This local string shadows the field; this.deliverTime is the millisecond
                    // value. Without a chosen arrival string, the default deadline is formatted
                    // instead. Example: pickup chosen for 18:00 today with the 17:00-today default
                    // leads to the delivery error.
                    String deliverTime                                                  = editJobViewEntity.getArrivalTime();

                    if (null == editJobViewEntity.getArrivalTime() || "".equals(editJobViewEntity.getArrivalTime())) {
                        deliverTime =  Utils.formatDateLongToString(this.deliverTime, "yyyy-MM-dd HH:mm");
                    }
                    if (!(null == deliverTime || "".equals(deliverTime))) {
                        if (this.deliverTime < pickUpTime) {
                            showTip(getString(R.string.error), getString(R.string.delivery_pick_up_time_error_hint));
                            return;
                        }else{
                            jobRequest.setArrivalTime(deliverTime);
                        }
                    }

                    if (signatureToggle.ischecked()) {
                        jobRequest.setSignatureRequired(true);
                    }else{
                        jobRequest.setSignatureRequired(false);
                    }


                    // The note is sent only while its toggle is on and the text is not empty;
                    // otherwise no description is set.
                    if (anythingToSayToggle.ischecked()) {
                        String noteDescription										= noteEtv.getText().toString();
                        if (!(noteDescription == null || "".equals(noteDescription))) {
                            jobRequest.setDescription(noteDescription);
                        }
                    }

                    // CMD_2_6_1 is sent with a progress dialog.
                    executeCreateJobCMD_2_6_1(jobRequest, true);

                } else {
                    allContentLayout.scrollTo(0, jobModeView.getBottom());
                }
            }

        }else{
            executeAddAddrCMD_2_5_1(true, true, 	pickUpAddress.getUnit(), pickUpAddress.getLabel(), pickUpAddress.getAddress1(),
                 pickUpAddress.getSuburb(), pickUpAddress.getState(), pickUpAddress.getPostcode(),
                 pickUpAddress.getType(), pickUpAddress.getContactName(), pickUpAddress.getContactNumber(), pickUpAddress.getCompanyName());
            L.e(DEBUG_TAG, "pickup address id is 0");
        }
    }

    /**
     * Parcel-size edits only reveal the get-price button; the dimensions are read again from the
     * view when quoting or sending.
     */
    @Override
    public void fixedPriceChanged(float width, float height, float length,
            float weight) {
        jobModeView.setGetPriceBtnVisible(View.VISIBLE);
    }

    /**
     * Saves an address under the account with CMD_2_5_1, setting needToken on the shared command
     * constant first. On success the returned entity replaces the working pickup or destination,
     * and the flag moves on: 2 after pickup, 0 after destination. submitToPost then runs again. No
     * failure handler is defined here, so a failed save does not re-enter submitToPost.
     */
    private void executeAddAddrCMD_2_5_1(
            boolean isPickUpAddress,
            Boolean isShowDialog,
            String unit, 
            String label, 
            String address1,
            String suburb, 
            String state, 
            String postcode, 
            int type, 
            String contactName,
            String contactNumber,
            String companyName
            ) {
        OutPacketEntity2_5_1 outPacketEntity2_5_1 = new OutPacketEntity2_5_1(unit,
                label, address1, suburb, state, postcode, type, contactName,
                contactNumber, companyName);
        CMDType.CMD_2_5_1.needToken = true;
        new CommonCMDTask<InPacketEntity2_5_1>(this, isShowDialog, false,CMDType.CMD_2_5_1) {
            @Override
            public void onLogicSuccess(
                    InPacketCommonEntity<InPacketEntity2_5_1> result) {
                InPacketEntity2_5_1 tPacketEntity2_5_1 = result.getResult();
                L.d(DEBUG_TAG, tPacketEntity2_5_1);

                if(isPickUpAddress){
                    pickUpAddress = tPacketEntity2_5_1;
                    isUserJumpLoginedMoment = 2;
                }else{
                    destinationAddress = tPacketEntity2_5_1;
                    isUserJumpLoginedMoment = 0;
                }
                submitToPost();
            }
        }.execute(outPacketEntity2_5_1);
    }

    /**
     * Updates the address with the given id through CMD_2_5_2. On success it copies the id and
     * contact details from the response into destinationAddress and runs submitToPost again.
     */
    private void executeCMD_2_5_2(int id,
            String unit, String label, String address1, String suburb,
            String state, String postcode, String type, String contactName,
            String contactNumber, String companyName) {

        OutPacketEntity2_5_2 outPacketEntity2_5_2 = new OutPacketEntity2_5_2(
                id, unit, label, address1, suburb, state, postcode, type,
                contactName, contactNumber, companyName);

        new CommonCMDTask<InPacketEntity2_5_2>(this, true, false,CMDType.CMD_2_5_2) {
            @Override
            public void onLogicSuccess(
                    InPacketCommonEntity<InPacketEntity2_5_2> result) {
                InPacketEntity2_5_2 tPacketEntity2_5_2 = result.getResult();
                L.d(DEBUG_TAG, tPacketEntity2_5_2);

                destinationAddress.setId(tPacketEntity2_5_2.getId());
                destinationAddress.setContactName(tPacketEntity2_5_2
                        .getContactName());
                destinationAddress.setContactNumber(tPacketEntity2_5_2
                        .getContactNumber());

                submitToPost();
            }
        }.execute(outPacketEntity2_5_2);
    }

    private void executeCreateJobCMD_2_6_1(
            OutPacketEntity2_6_1 outPacketEntity2_6_1, boolean isShowDialog) {

        // CMD_2_6_1 is a shared constant, so its url and method are set before every send: PUT to
        // /job/{id} when editing, POST to /job for a new job.
        if (jobDetail != null) {
            CMDType.CMD_2_6_1.api = NetConstant.HOST_BASE_URL + "/job/" + jobDetail.getId();
            CMDType.CMD_2_6_1.httpMethodType = HttpMethodType.PUT;
        } else {
            CMDType.CMD_2_6_1.api = NetConstant.HOST_BASE_URL + "/job";
            CMDType.CMD_2_6_1.httpMethodType = HttpMethodType.POST;
        }

        new CommonCMDTask<InPacketEntity2_6_1>(mContext, isShowDialog, true,CMDType.CMD_2_6_1) {
            @Override
            public void onLogicSuccess(
                    InPacketCommonEntity<InPacketEntity2_6_1> result) {
                // The response is parsed from resultStr; if that yields null, the screen stays
                // open.
                InPacketEntity2_6_1 inPacketEntity2_6_1 = SCJSONUtil.jsonStrToEntity(result.resultStr, InPacketEntity2_6_1.class);

                if (null == inPacketEntity2_6_1) {
                    return;
                }

                // An edit started from the detail screen flags that screen to refresh and closes.
                // An edit started from the job list swipe returns RESULT_OK with isEditSuccess. A
                // new job simply closes.
                if (jobDetail != null) {
                    if(!isFromMyJobSwipe){
                        JobDetailNewActivity.needRefreshData = true;
                        finish();
                    }else{
                        backToMyJobFragment();
                    }
                }else{
                    finish();
                }
            }

            @Override
            public void onLogicFailed(
                    InPacketCommonEntity<InPacketEntity2_6_1> result) {
                //payment
                if (30032 == result.getErrorCode()) {
                    // The purchase page is opened with the cap price. This handler does not call
                    // super.onLogicFailed, and other error codes get no handling here.
                    jumpToWebViewWithType(null, UrlType.PurchaseUrlWithMoney, true, jobModeView.getCapPrice(), false);
                }
            }

        }.execute(outPacketEntity2_6_1);
    }

    /**
     * Copies the create response's fields into a job detail entity; the job type is among the
     * fields not copied.
     */
    InPacketEntity2_6_3 convertJobInfoCache(InPacketEntity2_6_1 inPacketEntity2_6_1){
        InPacketEntity2_6_3 jobInfo = new InPacketEntity2_6_3();
        jobInfo.setId(inPacketEntity2_6_1.getId());
        jobInfo.setPickupTime(inPacketEntity2_6_1.getPickupTime());
        jobInfo.setPickupAddress(inPacketEntity2_6_1.getPickupAddress());
        jobInfo.setArrivalAddress(inPacketEntity2_6_1.getArrivalAddress());
        jobInfo.setDescription(inPacketEntity2_6_1.getDescription());
        jobInfo.setPrice(inPacketEntity2_6_1.getPrice());
        jobInfo.setSender(inPacketEntity2_6_1.getSender());
        jobInfo.setArrivalTime(inPacketEntity2_6_1.getArrivalTime());
        jobInfo.setPInsure(inPacketEntity2_6_1.getPInsure());
        jobInfo.setImages(inPacketEntity2_6_1.getImages());
        jobInfo.setStatus(inPacketEntity2_6_1.getStatus());
        jobInfo.setSignatureRequired(inPacketEntity2_6_1.isSignatureRequired());
        jobInfo.setDateCreated(inPacketEntity2_6_1.getDateCreated());
        jobInfo.setDistance(inPacketEntity2_6_1.getDistance());
        jobInfo.setNumber(inPacketEntity2_6_1.getNumber());
        jobInfo.setTitle(inPacketEntity2_6_1.getTitle());
        jobInfo.setItemNum(inPacketEntity2_6_1.getItemNum());

        return jobInfo;
    }


    /**
     * Reports a successful edit to the caller with isEditSuccess before closing.
     */
    void backToMyJobFragment(){
        Intent intent = new Intent();
        intent.putExtra("isEditSuccess", true);
        setResult(RESULT_OK, intent);

        finish();
    }


    /**
     * Builds one picture view. With an entity, the view is tagged with it and shows the small
     * local file when present, else the URL; it uses the entity's default image unless that value
     * is -1. Without an entity, the default image is shown, and a tap opens the zoom screen with
     * an empty path and addType.
     */
    public PickPictureItemView addPickItemView(final GridItemEntity bean, int defaultImgRes){

		final PickPictureItemView v = new PickPictureItemView(mContext);
		if (null != bean) {
		    v.setTag(bean);
		    if (bean.smallFilePath == null) {
                ImageUrlUtil.asyncLoadImage(bean.urlPath, v.imageView, (-1 != bean.defaultResId ? bean.defaultResId : defaultImgRes));
            }else{
                ImageUrlUtil.asyncLoadImage(bean.smallFilePath, v.imageView, (-1 != bean.defaultResId ? bean.defaultResId : defaultImgRes));
            }
		} else {
		    v.imageView.setImageResource(defaultImgRes);

		}

		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		v.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The tag is cleared only once removal is confirmed.
                removePictureNotice(v,bean);
            }
        });

        v.imageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(bean != null){
                    ZoomImageActivity.open(mContext, bean.bigFilePath, "-1");
                }else{
                    ZoomImageActivity.open(mContext, "", addType+"");
                }
            }
        });

		return v;
	}

    /**
     * On confirm, removes the picture from mDataList and the first upload entry with the same key,
     * then untags and removes the view. The loop breaks right after removing so the iterator is
     * not advanced over a modified list, which would throw ConcurrentModificationException. An
     * upload still running for this file is dropped later, because isPictureShown no longer finds
     * the key.
     */
    public void removePictureNotice(final PickPictureItemView view,final GridItemEntity picturitem){

        DialogUtils.createCommonDialog(mContext, Utils.getString(R.string.remove_picture), Utils.getString(R.string.remove_picture_msg), Utils.getString(R.string.ok), Utils.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(picturitem != null){
                    mDataList.remove(picturitem);
                    for (Iterator iterator = mUploadDataList.iterator(); iterator.hasNext();) {
                        GridItemEntity uploadEntity = (GridItemEntity) iterator.next();
                        if(uploadEntity.key.equals(picturitem.key)){
                            mUploadDataList.remove(uploadEntity);
                            break;
                        }
                    }

                }

                view.setTag(null);
                removePickItemView(view);
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

	public void removePickItemView(View v){
        pictureContent.removeView(v);
    }

    /**
     * A new job gets a left action that asks before abandoning it; an edited job does not.
     */
    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();

        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.send_a_parcel);
        if(jobDetail == null){
            mNaviBarView.showLeftMsg();
            mNaviBarView.setLeftTvOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showCancelJobDialog();
                }
            });
        }
    }

    /**
     * Yes runs the framework back action; No has no listener.
     */
    public void showCancelJobDialog(){
        DialogUtils.createCommonDialog(mContext, getString(R.string.cancel_job), getString(R.string.sure_cancel_job),
                                    getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            frameworkBackEvent();
                                        }
                                    }, null).show();
    }

    /**
     * Collects the runners' ids in the set's iteration order.
     */
    public ArrayList<Integer> getRunnerIds() {
        ArrayList<Integer> runnerIds = new ArrayList<Integer>();

        if (null != runners) {
            for (InPacketEntity2_10_1 runner : runners) {
                runnerIds.add(runner.getId());
            }
        }

        return runnerIds;
    }

    /**
     * Publishes the uploaded pictures to DataManager each time the screen pauses. The shared list
     * is cleared first so repeated pauses do not add duplicates; mDataList is only logged.
     */
    @Override
    protected void onPause() {
        super.onPause();

        L.d(DEBUG_TAG, "mDataList=",mDataList.size());
        DataManager.getInstance().clearImagePath();
        L.d(DEBUG_TAG, "clearImagePath--",DataManager.getInstance().getimagePathList().size());
        DataManager.getInstance().addImagePathAll(mUploadDataList);
        L.d(DEBUG_TAG, "addImagePathAll--",DataManager.getInstance().getimagePathList().size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is ignored, including cancelled pickers.
        if (Activity.RESULT_OK != resultCode) 								 {
            return;
        }

        switch (requestCode) {
            case REQUEST_DETAIL:
            Intent intent = new Intent();
            intent.putExtra("isOk", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
            break;
            // picture picking results
            case PickPictureController.PICK_PIC_WITH_CAMERA:
            case PickPictureController.PICK_PIC_WITH_PHOTO:
            case PickPictureController.CROP_BIG_PICTURE:
            case PickPictureController.PICK_PIC_WITH_PHOTO_KITKAT:
            // The controller turns the picker or crop result into a local file path. The picture
            // is shown and keyed by that path at once, then uploaded; it joins mUploadDataList
            // only when the upload callback succeeds.
            mPickPictureController.onActivityResult(requestCode, resultCode, data,new FileUtils.CallBack() {

                @Override
                public void onCallBack(final String filePath, Object... arg1) {
                    L.d(DEBUG_TAG, "filePath",filePath,arg1);
                    final GridItemEntity pictureEntity = new GridItemEntity("file://" + filePath,"file://" + filePath,"");
                    pictureEntity.key = filePath;
                    mDataList.add(pictureEntity);
                    pictureContent.addView(addPickItemView(pictureEntity, R.drawable.ic_launcher), pictureContent.getChildCount() - 1);

                    uploadImage(filePath);
                }
            });
            break;
            case REQUEST_PICKUP_ADDRESS:
                    // A null address is ignored, and in edit mode jobDetail is updated too. On the
                    // custom parcel tab the size view re-prices itself; other tabs reveal the
                    // get-price button.
                    Address newPickupAddress = (Address)data.getSerializableExtra(MyAddressActivity.DATA_RESULT_KEY);

                    if(newPickupAddress == null){
                        return;
                    }
                    pickUpAddress = newPickupAddress;

                    if(jobDetail != null){
                        jobDetail.setPickupAddress(newPickupAddress);
                    }

                    addressView.setPickingAddressName(pickUpAddress);

                    if(3 == sendTypeLayout.getCurrentIdx()){
                        mParcelSizeView.setParcelSizeChange(true);
                        mParcelSizeView.exectorPriceWithRate();
                    }else{
                        jobModeView.setGetPriceBtnVisible(View.VISIBLE);
                    }

                    break;
            case REQUEST_DESTINATION_ADDRESS:
                    // Same handling as for pickup, applied to the destination.
                    Address newDestinationAddress = (Address)data.getSerializableExtra(MyAddressActivity.DATA_RESULT_KEY);

                    if(newDestinationAddress == null){
                        return;
                    }
                    destinationAddress = newDestinationAddress;

                    if(jobDetail != null){
                        jobDetail.setArrivalAddress(newDestinationAddress);
                    }

                    addressView.setDestinationAddressName(destinationAddress);

                    if(3 == sendTypeLayout.getCurrentIdx()){
                        mParcelSizeView.setParcelSizeChange(true);
                        mParcelSizeView.exectorPriceWithRate();
                    }else{
                        jobModeView.setGetPriceBtnVisible(View.VISIBLE);
                    }

                    break;
            // back from the payment web view
            case 1138:
                    L.e(DEBUG_TAG, "CAP PRICE PURCHASE BACK");
                    // Sends the current form again through submitToPost.
                    submitToPost();
                    break;
            default:
                break;
        }

    }

    /**
     * Uploads one local file through ImageDataManager. The callback sets the entity's key to the
     * file path so removePictureNotice can match it to the shown picture.
     */
    private void uploadImage(final String filePath){
        ImageDataManager.getInstance().executeUploadImage(this,filePath,new ImageDataManager.ResulCallBack() {

            @Override
            public void onResultCallBack(boolean isSuccess,GridItemEntity dataEntity) {
                L.d(DEBUG_TAG, dataEntity);
                // A failed upload, or one whose picture was removed meanwhile, is not added.
                if (!isSuccess || null == dataEntity || !isPictureShown(filePath)) {
                    return;
                }
                dataEntity.key = filePath;
                mUploadDataList.add(dataEntity);
            }
        });
    }

    /**
     * Linear search of mDataList by key; returns false for an empty list.
     */
    private boolean isPictureShown(String key) {
        for (GridItemEntity entity : mDataList) {
            if (key.equals(entity.key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the saved-address list in choose mode; the request code decides which end of the trip
     * receives the result.
     */
    public void jumpSelectAddress(boolean isPickUpAddress){
       Intent intent = new Intent(mContext, MyAddressActivity.class);
       intent.putExtra(MyAddressActivity.EDIT_MODE_KEY, MyAddressActivity.EDIT_JOB_MODE_CHOOSE);
       if(isPickUpAddress){
        startActivityForResult(intent, REQUEST_PICKUP_ADDRESS);
       }else{
        startActivityForResult(intent, REQUEST_DESTINATION_ADDRESS);
       }
    }

    /**
     * Opens the map screen seeded with the current address for that end, cast to
     * InPacketEntity2_5_5; a null address passes through as null.
     */
    public void jumpEditAddress(boolean isPickUpAddress){

        if(isPickUpAddress){
            AddressMapActivity.open(this, false, true, REQUEST_PICKUP_ADDRESS, 2, null, (InPacketEntity2_5_5)pickUpAddress);
        }else{
            AddressMapActivity.open(this, false, true, REQUEST_DESTINATION_ADDRESS, 2, null, (InPacketEntity2_5_5)destinationAddress);
        }
    }
}
