/*
 * Renders one row of the job list in one of two layouts: a pickup and drop-off row with addresses,
 * times and a reference, or a bidding row with a title and a date. A caller first picks the layout
 * with initPickedUpView or initBiddingView, then fills the fields through the setters and sets
 * status colours with setMyJobCellFlagView and one of the two text-colour methods. Several methods
 * write to the same views, so call order decides the result. setEmptyAddress can undo drop-off
 * bolding set by initPickedUpView, status 0 in setMyJobCellFlagView overwrites the icon set by
 * setTypeImg, and setGoNowFlagInfo measures the pickup company and street, so those should be set
 * first.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.common.CommonData;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyJobItemView extends SCBaseView {

    @InjectView(id = R.id.myjob_icon)
    private CircleImageView myJobIcon;
    /**
     * Shown only when the flag string is exactly "gonow".
     */
    @InjectView(id = R.id.gonow_flag_iv)
    private ImageView goNowFlagIV;
    /**
     * Connector line beside the addresses, dipToPixels(3) wide. Its height comes from
     * setAddressTypeLineHeight, and it turns INVISIBLE while the go-now flag shows.
     */
    @InjectView(id = R.id.myjob_address_type_line)
    private View addressTypeLineV;
    @InjectView(id = R.id.myjob_number_tv)
    private TextView myJobNumberTv;
    @InjectView(id = R.id.myjob_pickedup_ref_tv)
    private TextView myJobPickedUpRefTv;
    @InjectView(id = R.id.myjob_isverified_img)
    private ImageView myJobIsVerifiedImg;
    @InjectView(id = R.id.myjob_left_linearlayout)
    private LinearLayout myJobLeftLinearLayout;
    @InjectView(id = R.id.myjob_pickup_time_tv)
    private TextView myjobPickupTimeTv;
    @InjectView(id = R.id.myjob_dropoff_time_tv)
    private TextView myJobDropOffTimeTv;
    @InjectView(id = R.id.myjob_pickup_address_type_img)
    private ImageView myJobPickUpAddressTypeImg;
    @InjectView(id = R.id.myjob_dropoff_address_type_img)
    private ImageView myJobDropOffAddressTypeImg;
    @InjectView(id = R.id.myjob_bidding_title_tv)
    private TextView myBiddingJobTitleTv;
    @InjectView(id = R.id.bidding_job_rlayout)
    private RelativeLayout biddingJobLayour;
    @InjectView(id = R.id.myjob_type_img)
    private ImageView myJobTypeImg;
    @InjectView(id = R.id.myjob_type_num_tv)
    private TextView myJobTypeNumTv;
    @InjectView(id = R.id.myjob_bidding_date_tv)
    private TextView myjobBiddingDateTv;
    @InjectView(id = R.id.myjob_pickup_company_tv)
    private TextView myJobPickUpCompanyTv;
    @InjectView(id = R.id.myjob_pickup_street_tv)
    private TextView myJobPickUpStreetTv;
    @InjectView(id = R.id.myjob_dropoff_company_tv)
    private TextView myJobDropOffCompanyTv;
    @InjectView(id = R.id.myjob_dropoff_street_tv)
    private TextView myJobDropOffStreetTv;
    @InjectView(id = R.id.myjob_address_linearlayout)
    private LinearLayout myJobAddressLinearLayout;
    @InjectView(id = R.id.myjob_cell_flag_view)
    private View myJobCellFlagView;
    @InjectView(id = R.id.itemContentView)
    private LinearLayout itemContentView;
    @InjectView(id = R.id.myjob_pickup_address_info_view)
    private LinearLayout myJobPickUpAddressInfoView;
    @InjectView(id = R.id.myjob_dropoff_address_info_view)
    private LinearLayout myjobDropOffAddressInfoView;
    @InjectView(id = R.id.myjob_divider_view)
    private View dividerView;


    public MyJobItemView(Context context) {
        super(context);
    }

    public MyJobItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    /**
     * Shows the address parts and hides the bidding block. pickedUpType 1 bolds the pickup texts,
     * 2 bolds the drop-off texts and 3 or more bolds none. A value of 0 or below leaves all four
     * texts bolded as an earlier call set them.
     */
    public void initPickedUpView(int pickedUpType) {
        myJobLeftLinearLayout.setVisibility(View.VISIBLE);
        myJobAddressLinearLayout.setVisibility(View.VISIBLE);
        myJobTypeNumTv.setVisibility(View.VISIBLE);
        biddingJobLayour.setVisibility(View.GONE);

        myJobPickedUpRefTv.setVisibility(View.VISIBLE);

        if (pickedUpType == 1) {
            // Fake bold is a flag on each TextView's paint and stays set until changed, so every
            // branch sets all four texts explicitly.
            myJobPickUpCompanyTv.getPaint().setFakeBoldText(true);
            myJobPickUpStreetTv.getPaint().setFakeBoldText(true);
            myJobDropOffCompanyTv.getPaint().setFakeBoldText(false);
            myJobDropOffStreetTv.getPaint().setFakeBoldText(false);
        } else if (pickedUpType == 2) {
            myJobPickUpCompanyTv.getPaint().setFakeBoldText(false);
            myJobPickUpStreetTv.getPaint().setFakeBoldText(false);
            myJobDropOffCompanyTv.getPaint().setFakeBoldText(true);
            myJobDropOffStreetTv.getPaint().setFakeBoldText(true);
        } else if (pickedUpType >= 3) {
            myJobPickUpCompanyTv.getPaint().setFakeBoldText(false);
            myJobPickUpStreetTv.getPaint().setFakeBoldText(false);
            myJobDropOffCompanyTv.getPaint().setFakeBoldText(false);
            myJobDropOffStreetTv.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * Reverses the visibility set by initPickedUpView and clears bold on all four address texts.
     * The bidding date is left untouched, since only setMyJobBiddingDate changes it.
     */
    public void initBiddingView() {
        biddingJobLayour.setVisibility(View.VISIBLE);

        myJobPickedUpRefTv.setVisibility(View.GONE);
        myJobLeftLinearLayout.setVisibility(View.GONE);
        myJobAddressLinearLayout.setVisibility(View.GONE);
        myJobTypeNumTv.setVisibility(View.GONE);

        myJobPickUpCompanyTv.getPaint().setFakeBoldText(false);
        myJobPickUpStreetTv.getPaint().setFakeBoldText(false);
        myJobDropOffCompanyTv.getPaint().setFakeBoldText(false);
        myJobDropOffStreetTv.getPaint().setFakeBoldText(false);
    }

    /**
     * 设置左侧view
     *
     * @param status
     * @param showAskReturn 是否显示askReturn标记
     */
    public void setMyJobCellFlagView(int status, boolean showAskReturn) {
        // Status 0 also switches the type icon to the pending image; statuses 1 and 2 leave the
        // icon alone. Any other status hides the colour strip and replaces the list-item drawable
        // with a flat completed colour.
        if (status == 0) {
            myJobTypeImg.setImageResource(R.drawable.ic_pending_list_status);
            myJobCellFlagView.setBackgroundColor(mContext.getResources().getColor(R.color.my_job_cell_bidding_flag));
            itemContentView.setBackgroundResource(R.drawable.background_list_item);
            myJobCellFlagView.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            myJobCellFlagView.setBackgroundColor(mContext.getResources().getColor(R.color.my_job_cell_pickup_flag));
            itemContentView.setBackgroundResource(R.drawable.background_list_item);
            myJobCellFlagView.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            Resources resources = mContext.getResources();
            // A status-2 strip uses the ask-return colour when showAskReturn is true and the
            // delivery line colour when it is false.
            myJobCellFlagView.setBackgroundColor(
                    showAskReturn ? resources.getColor(R.color.my_job_cell_askreturn_flag) :
                            resources.getColor(R.color.delivery_map_line));
            itemContentView.setBackgroundResource(R.drawable.background_list_item);
            myJobCellFlagView.setVisibility(View.VISIBLE);
        } else {
            myJobCellFlagView.setVisibility(View.GONE);
            itemContentView.setBackgroundColor(mContext.getResources().getColor(R.color.myjobcell_complete_bg));
        }
    }

    /**
     * Resets the same six texts that initCompleteTextColor greys out; company, street and
     * bidding-date texts keep their colours in both methods.
     */
    public void initUnCompleteTextColor() {
        myjobPickupTimeTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
        myJobDropOffTimeTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
        myJobNumberTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
        myJobTypeNumTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
        myJobPickedUpRefTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
        myBiddingJobTitleTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
    }

    public void initCompleteTextColor() {
        myjobPickupTimeTv.setTextColor(mContext.getResources().getColor(R.color.c7));
        myJobDropOffTimeTv.setTextColor(mContext.getResources().getColor(R.color.c7));
        myJobNumberTv.setTextColor(mContext.getResources().getColor(R.color.c7));
        myJobTypeNumTv.setTextColor(mContext.getResources().getColor(R.color.c7));
        myJobPickedUpRefTv.setTextColor(mContext.getResources().getColor(R.color.c7));
        myBiddingJobTitleTv.setTextColor(mContext.getResources().getColor(R.color.c7));
    }

    public void setJobNumberAndRefInfo(String jobNumberAndRefInfo) {
        myJobNumberTv.setText(jobNumberAndRefInfo);
    }

    public void setPickUpTime(String pickUpTime) {
        myjobPickupTimeTv.setText(pickUpTime);
    }


    public void setDropOffTime(String dropOffTime) {
        myJobDropOffTimeTv.setText(dropOffTime);
    }


    /**
     * Types 1, 2 and 3 pick office, hospital and school icons; any other value, such as 0 or 4,
     * falls back to the house icon. setdropOffAddressType applies the same mapping.
     */
    public void setPickUpAddressType(int pickUpAddressType) {
        if (pickUpAddressType == 1) {
            myJobPickUpAddressTypeImg.setImageResource(R.drawable.ic_job_pickup_office);
        } else if (pickUpAddressType == 2) {
            myJobPickUpAddressTypeImg.setImageResource(R.drawable.ic_job_pickup_hospital);
        } else if (pickUpAddressType == 3) {
            myJobPickUpAddressTypeImg.setImageResource(R.drawable.ic_job_pickup_school);
        } else {
            myJobPickUpAddressTypeImg.setImageResource(R.drawable.ic_job_pickup_house);
        }
    }

    public void setdropOffAddressType(int dropOffAddressType) {
        if (dropOffAddressType == 1) {
            myJobDropOffAddressTypeImg.setImageResource(R.drawable.ic_job_dropoff_office);
        } else if (dropOffAddressType == 2) {
            myJobDropOffAddressTypeImg.setImageResource(R.drawable.ic_job_dropoff_hospital);
        } else if (dropOffAddressType == 3) {
            myJobDropOffAddressTypeImg.setImageResource(R.drawable.ic_job_dropoff_school);
        } else {
            myJobDropOffAddressTypeImg.setImageResource(R.drawable.ic_job_dropoff_house);
        }
    }

    /**
     * The default avatar resource is passed in both resource slots of the image loader.
     */
    public void setIvIcon(String ivIconUrl) {
        ImageViewUtils.setImageUrl(ivIconUrl, myJobIcon, R.drawable.avatar_item_default, R.drawable.avatar_item_default);
    }


    public void setIsVerified(boolean isVerified) {
        if (isVerified) {
            myJobIsVerifiedImg.setVisibility(View.VISIBLE);
        } else {
            myJobIsVerifiedImg.setVisibility(View.GONE);
        }
    }

    public void setGoNowFlagInfo(String gonowFlag) {
        // The line is resized on every call, using the current company visibility and street text.
        setAddressTypeLineHeight();

        // Null or empty hides the flag. Only the exact, case-sensitive "gonow" shows it and makes
        // the line INVISIBLE, which keeps its space in the layout. Any other string, such as
        // "GoNow", is handled like an empty one.
        if (StringUtils.isEmpty(gonowFlag)) {
            goNowFlagIV.setVisibility(View.GONE);
            addressTypeLineV.setVisibility(View.VISIBLE);
        } else if ("gonow".equals(gonowFlag)) {
            goNowFlagIV.setVisibility(View.VISIBLE);
            addressTypeLineV.setVisibility(View.INVISIBLE);
        } else {
            goNowFlagIV.setVisibility(View.GONE);
            addressTypeLineV.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Forces the street visible; nothing in this class hides it again.
     */
    public void setPickUpStreet(String pickUpStreet) {
        myJobPickUpStreetTv.setVisibility(View.VISIBLE);
        myJobPickUpStreetTv.setText(pickUpStreet);
    }


    public void setDropOffStreet(String dropOffStreet) {
        myJobDropOffStreetTv.setVisibility(View.VISIBLE);
        myJobDropOffStreetTv.setText(dropOffStreet);
    }

    /**
     * Example: company shown with line height 40, street line height 40 over 2 lines, dipToPixels
     * giving 30 for 15 and 40 for 20, time line height 40. That is 40 + 80 - 30 - 40 = 50, which
     * is above the 40 minimum, so the line is 50 px tall. The new params are
     * FrameLayout.LayoutParams, which match a FrameLayout parent.
     */
    public void setAddressTypeLineHeight() {
        int lineHeight = 0;
        if (myJobPickUpCompanyTv.getVisibility() == View.VISIBLE) {
            lineHeight = myJobPickUpCompanyTv.getLineHeight();
        }
        // split drops trailing empty parts, so an empty street still counts as one line and
        // trailing newlines add none.
        lineHeight += myJobPickUpStreetTv.getLineHeight() * myJobPickUpStreetTv.getText().toString().split("\n").length
                - Utils.dipToPixels(mContext, 15) - myjobPickupTimeTv.getLineHeight();
        if (lineHeight < Utils.dipToPixels(mContext, 20)) {
            lineHeight = Utils.dipToPixels(mContext, 20);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Utils.dipToPixels(mContext, 3), lineHeight);
        addressTypeLineV.setLayoutParams(layoutParams);

    }

    /**
     * A blank name per Utils.isBlankStr hides the view and keeps its old text. The hidden company
     * adds nothing to the address line height.
     */
    public void setPickUpCompanyName(String companyName) {
        if (!Utils.isBlankStr(companyName)) {
            myJobPickUpCompanyTv.setText(companyName);
            myJobPickUpCompanyTv.setVisibility(View.VISIBLE);
        } else {
            myJobPickUpCompanyTv.setVisibility(View.GONE);
        }
    }

    public void setDropOffCompanyName(String companyName) {
        if (!Utils.isBlankStr(companyName)) {
            myJobDropOffCompanyTv.setText(companyName);
            myJobDropOffCompanyTv.setVisibility(View.VISIBLE);
        } else {
            myJobDropOffCompanyTv.setVisibility(View.GONE);
        }
    }

    /**
     * TextView.setTypeface with a style clears the paint's fake-bold flag, so the bold on the
     * status-2 branch must come after that call. The italic and plain branches leave the drop-off
     * street unbolded even if initPickedUpView bolded it.
     */
    public void setEmptyAddress(boolean isEmpty, int status) {
        if (isEmpty)
            myJobDropOffStreetTv.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        else if (status == 2) {
            myJobDropOffStreetTv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            myJobDropOffStreetTv.getPaint().setFakeBoldText(true);
        } else
            myJobDropOffStreetTv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }


    public void setTitle(String title) {
        myBiddingJobTitleTv.setText(title);
    }


    /**
     * The icon resource is looked up from CommonData by job type. setMyJobCellFlagView with status
     * 0 writes to this same view, so whichever runs last wins.
     */
    public void setTypeImg(int job_type) {
        myJobTypeImg.setImageResource(CommonData.getInstance().getJobTypeImgRes(job_type));
    }


    public void setTypeNum(String JobTypeNumber) {
        myJobTypeNumTv.setText(JobTypeNumber);
    }

    /**
     * This view becomes visible here and nothing in this class hides it afterwards.
     */
    public void setMyJobBiddingDate(String biddingDate) {
        myjobBiddingDateTv.setVisibility(View.VISIBLE);
        myjobBiddingDateTv.setText(biddingDate);
    }

    /**
     * Shows the reference again after initBiddingView has hidden it.
     */
    public void setMyJobRefInfo(String myJobRefInfo) {
        myJobPickedUpRefTv.setVisibility(View.VISIBLE);
        myJobPickedUpRefTv.setText(myJobRefInfo);
    }

    /**
     * Expects one of the View visibility constants VISIBLE, INVISIBLE or GONE.
     */
    public void setDividerVisible(int visible) {
        dividerView.setVisibility(visible);
    }

    void initViews() {
    }

}
