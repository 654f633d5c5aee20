/*
 * Fills a job or run detail panel from child views injected by id. initData stores the detail
 * packet and job state, and setJobStatus, setEwtInfo and setAddressInfo read them later, so
 * initData must run before those three. Many setters take values the caller has already formatted,
 * set the text, and switch a row and its divider between VISIBLE and GONE. Address, fee and parcel
 * lists are rebuilt each time by clearing a container and adding fresh child views. Taps on the
 * run number, photos, price icons and addresses go to listeners the host registers.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.base.FeeItem;
import au.com.ixtenex.model.inpacket.base.Images;
import au.com.ixtenex.model.inpacket.base.JobTypeItem;
import au.com.ixtenex.model.inpacket.base.RouteLocation;
import au.com.ixtenex.model.inpacket.base.SubJob;
import au.com.ixtenex.module.jobstate.JobStateConstant;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;

public class PickRunDetailInfoView extends SCBaseView{

	
	@InjectView(id = R.id.address_container_layout)
	private LinearLayout mAddressContainerView;
	/**
	 * Stored by setAddressInfo and handed to each address item view that method creates.
	 */
	PickRunDetailAddressItemView.AddressItemClickListener mAddressItemListener;

	@InjectView(id = R.id.returnFeeViewLayout)
	private LinearLayout returnFeeViewLayout;
	@InjectView(id = R.id.returnFeeValueTv)
	private TextView returnFeeValueTv;

	@InjectView(id = R.id.irnViewLayout)
	private RelativeLayout irnViewLayout;
	@InjectView(id = R.id.irnDivider)
	private View irnBottomLineV;//底部的空白线
	@InjectView(id = R.id.irnIV)
	private ImageView irnIV;
	@InjectView(id = R.id.irnValueTV)
	private TextView irnValueTV;

	@InjectView(id = R.id.dimentsionLayout)
	private View dimentsionLayout;
	@InjectView(id = R.id.dimentsionView)
	private TextView dimentsionView;
	@InjectView(id = R.id.dimentsionDivider)
	private View dimentsionDivider;
	@InjectView(id = R.id.dimentsionViewTitle)
	private TextView dimentsionViewTitle;

	@InjectView(id = R.id.pIsureViewsLayout)
	private View pIsureViewsLayout;
	@InjectView(id = R.id.pIsureViews)
	private TextView pIsureViews;
	
	@InjectView(id = R.id.pickRunDescriptionViewLayout)
	private View pickRunDescriptionViewLayout;
	@InjectView(id = R.id.pickRunDescriptionView)
	private TextView pickRunDescriptionView;

	@InjectView(id = R.id.weightViewsLayout)
	private View weightViewsLayout;
	@InjectView(id = R.id.weightViews)
	private TextView weightViews;
	@InjectView(id = R.id.weightDivider)
	private View weightDivider;

	@InjectView(id = R.id.authority_leave_value_tv)
	private TextView authorityLeaveValueTv;
	@InjectView(id = R.id.item_num_container)
	private View ItemNumContainerView;
	@InjectView(id = R.id.item_num_tv)
	private TextView itemNumTv;
	@InjectView(id = R.id.item_key_num_tv)
	private TextView itemNumTypeTv;

	@InjectView(id = R.id.includesAlcoholValueTv)
	private TextView includesAlcoholValueTv;

	@InjectView(id = R.id.groupNumContainerView)
	private LinearLayout groupNumContainerView;
	@InjectView(id = R.id.groupNumTv)
	private TextView groupNumTv;
	@InjectView(id = R.id.groupNumberBtnView)
	private CircleMarginBtnView groupNumBtnView;
	@InjectView(id = R.id.groupNumBottomLine)
	private View groupNumBottonLineV;
	@InjectView(id = R.id.pickRunStatusViewLayout)
	private LinearLayout pickRunStatusViewLayout;
	@InjectView(id = R.id.pickRunStatusValueTv)
	private TextView pickRunStatusValueTv;
	@InjectView(id = R.id.pickRunStatusIv)
	private ImageView pickRunStatusIv;

	@InjectView(id = R.id.pickRunTitleViewLayout)
	private RelativeLayout pickRunTitleView;
	@InjectView(id = R.id.pickRunTitleValueTv)
	private TextView pickRunTitleValueTv;


	@InjectView(id = R.id.ewtInfoTv)
	private TextView ewtInfoTv;
	@InjectView(id = R.id.priceInfoTv)
	private TextView priceTv;
	@InjectView(id = R.id.priceInfoIv)
	private ImageView priceInfoIv;
	@InjectView(id = R.id.promptView)
	public View promptView;


	@InjectView(id =R.id.trackingcode_tv )
	private TextView trackingCodeTv;
	@InjectView(id =R.id.tracking_code_line )
	private View trackingCodeLine;
	@InjectView(id = R.id.tracking_code_view)
	private View trackingCodeView;


	@InjectView(id = R.id.priceViewLayout)
	private LinearLayout priceViewLayout;
	@InjectView(id = R.id.feePriceIv)
	private ImageView feePriceIv;

	@InjectView(id = R.id.price_detail_container_view)
	private LinearLayout priceDetailContainerView;
	@InjectView(id = R.id.feeInclGstTv)
	private TextView feeInclGstTv;
	@InjectView(id = R.id.priceDivider)
	private View priceBottomLineV;


	@InjectView(id = R.id.pickRunNumberViewLayout)
	private RelativeLayout pickRunNumberViewLayout;
	@InjectView(id = R.id.pickRunNumberValueTV)
	private TextView pickRunNumberValueTV;
	@InjectView(id = R.id.editPickRunNumberIV)
	private ImageView editPickRunNumberIV;


	@InjectView(id = R.id.pickRun_photo_linearlayout)
	private LinearLayout pickRunPhotoLinearLayout;
	@InjectView(id = R.id.pickRun_photo_img1)
	private ImageView pickRunPhotoImg1;
	@InjectView(id = R.id.pickRun_photo_img2)
	private ImageView pickRunPhotoImg2;
	@InjectView(id = R.id.pickRun_photo_img3)
	private ImageView pickRunPhotoImg3;
	@InjectView(id = R.id.pickRun_edit_btn)
	private Button pickRunEditBtn;

	@InjectView(id = R.id.subPickRunItemNumContainerView)
	private LinearLayout subPickRunItemNumContainerView;

	/**
	 * Read when a photo is tapped, not when the photo is bound, so it can be registered before or
	 * after setPickRunImageView.
	 */
	private PickRunImgClickListener mPickRunImgClickListener;
	public interface PickRunImgClickListener{
		void onClick(String img);
	}

	/**
	 * Created lazily by the first non-group setAddressInfo call and reused after that. Both stay
	 * null until then, and the is…Showed checks treat null as not shown.
	 */
	private PickRunDetailAddressItemView pickUpAddressItemView;
    private PickRunDetailAddressItemView dropOffAddressItemView;

	private PickRunGroupNumClickListener mPickRunGroupNumClickListener;
	public interface PickRunGroupNumClickListener{
		void onClickListener(String groupNumStr);
	}
	
	
	/**
	 * Both are set only by initData. setAddressInfo dereferences mPickRunDetail without a check,
	 * while setEwtInfo returns early when it is null.
	 */
	private InPacketEntity2_6_3 mPickRunDetail;
	private JobStateConstant stateConstant;
	public PickRunDetailInfoView(Context context) {
		super(context);
	}
	
	public PickRunDetailInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void initData(InPacketEntity2_6_3 jobDetailBean,JobStateConstant stateConstant){
		this.mPickRunDetail=jobDetailBean;
		this.stateConstant=stateConstant;

	}

	public void setJobGroupNumClickListener(PickRunGroupNumClickListener mPickRunGroupNumClickListener){
		this.mPickRunGroupNumClickListener = mPickRunGroupNumClickListener;
	}

	public void setDimentsionViewTitle(String parcelSize){
		dimentsionViewTitle.setText(parcelSize);
	}

	public void setDimentsion(String dimentsion){
		dimentsionView.setText(dimentsion);
	}

	/**
	 * Builds a two-part label: a fixed lead-in chosen by isShift, plus a button reading "#" and
	 * the run number. For runNum "12" the button shows "#12", and that same string, hash included,
	 * goes to the group-number listener on tap. Calling this always makes the row and its bottom
	 * line visible.
	 */
	public void setGroupOrShiftNum(String runNum,boolean isShift){
		String topStr;
		if (isShift){
			topStr = "This job belongs to Run ";
		}else {
			topStr = "This Run belongs to Run ";
		}
		final String bodyStr = "#"+runNum;
		groupNumContainerView.setVisibility(View.VISIBLE);
		groupNumBottonLineV.setVisibility(View.VISIBLE);
		groupNumTv.setText(topStr);
		groupNumBtnView.setText(bodyStr);
		// The click handler looks up the listener at tap time, so a listener set after this call
		// still receives clicks.
		groupNumBtnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mPickRunGroupNumClickListener!=null){
					mPickRunGroupNumClickListener.onClickListener(bodyStr);
				}
			}
		});
	}
	/**
	 * The row's visibility depends on the stored detail's own status and bid id, not on the status
	 * argument. The argument only picks the look: 0 pending, 1 picking up, 2 delivering, 3 or 4
	 * dropped off, 5 cancelled. Any other value shows the row with whatever text, colour and icon
	 * it last had.
	 */
	public void setJobStatus(int status) {
		// shown unless assigned to others; needs a non-zero status or an existing bid
		if (stateConstant != JobStateConstant.assign_other &&
				(mPickRunDetail.getStatus()!=0||mPickRunDetail.getBidId() > 0)) {
			pickRunStatusViewLayout.setVisibility(View.VISIBLE);

			if (status == 0) {
				pickRunStatusValueTv.setText(R.string.pending);
				pickRunStatusValueTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_bidding_flag));
				pickRunStatusValueTv.setBackgroundResource(R.drawable.shift_pending_circle_bg);
				pickRunStatusIv.setImageResource(R.drawable.ic_job_biding_status);
			} else if (status == 1) {
				pickRunStatusValueTv.setText(R.string.picking_up);
				pickRunStatusValueTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_pickup_flag));
				pickRunStatusValueTv.setBackgroundResource(R.drawable.shift_approved_circle_bg);
				pickRunStatusIv.setImageResource(R.drawable.ic_job_pickup_status);
			} else if (status == 2) {
				pickRunStatusValueTv.setText(R.string.delivering);
				pickRunStatusValueTv.setTextColor(mContext.getResources().getColor(R.color.delivery_map_line));
				pickRunStatusValueTv.setBackgroundResource(R.drawable.job_delivering_circle_bg);
				pickRunStatusIv.setImageResource(R.drawable.ic_job_delivery_status);
			} else if (status == 3 || status == 4) {
				pickRunStatusValueTv.setText(R.string.dropped_off);
				pickRunStatusValueTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
				pickRunStatusValueTv.setBackgroundResource(R.drawable.job_dropedoff_circle_bg);
				pickRunStatusIv.setImageResource(R.drawable.ic_job_complete_status);
			}else if (status == 5){
				pickRunStatusValueTv.setText(R.string.cancelled);
				pickRunStatusValueTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
				pickRunStatusValueTv.setBackgroundResource(R.drawable.job_dropedoff_circle_bg);
				pickRunStatusIv.setImageResource(R.drawable.ic_job_complete_status);
			}
		} else {
			pickRunStatusViewLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the title row for blank input, so an empty title never leaves an empty row on screen.
	 */
	public void setPickRunTitle(String pickRunTitle) {
		if (Utils.isBlankStr(pickRunTitle)) {
			pickRunTitleView.setVisibility(View.GONE);
		} else {
			pickRunTitleView.setVisibility(View.VISIBLE);
			pickRunTitleValueTv.setText(pickRunTitle);
		}
	}

	/**
	 * Does nothing until initData has supplied a detail. It also sets the status icon's
	 * visibility, so calling it after setJobStatus decides whether that icon is shown.
	 */
	public void setEwtInfo(){
		if(null==mPickRunDetail){
			return;
		}
		if (stateConstant==JobStateConstant.assign_other){
			ewtInfoTv.setText(mContext.getString(R.string.job_assign_by_others));
			pickRunStatusIv.setVisibility(View.GONE);
		}else{
			pickRunStatusIv.setVisibility(View.VISIBLE);
			// EWT appears only for a job that is not in a group (group id zero or less). Otherwise
			// only the distance is shown. Distance is rounded to two places: 3.456 becomes
			// "Distance 3.46 km", or "EWT <ewt>, 3.46 km" when an EWT is present.
			if(!Utils.isBlankStr(mPickRunDetail.getEwt()) && mPickRunDetail.getGroupId()<=0){
				ewtInfoTv.setText(String.format("EWT %s, %.2f km", mPickRunDetail.getEwt(), mPickRunDetail.getDistance()));
			}else{
				ewtInfoTv.setText(String.format("Distance %.2f km", mPickRunDetail.getDistance()));
			}
		}

		String priceStr = "";
		// A price is shown only when user info is loaded, the user is not an own driver, and the
		// job is not grouped. Net jobs show the price after cut, others the gross price. Both are
		// narrowed to float before formatting.
		if (User.getInstance().getUserInfo() != null && !User.getInstance().isOwnDriver()&& mPickRunDetail.getGroupId()<=0) {
			float priceFloat = 0.0f;
			if(mPickRunDetail.isNet()){
				priceFloat = (float) mPickRunDetail.getPriceAfterCut();
			}else{
				priceFloat =(float) mPickRunDetail.getPrice();
			}
			priceStr = Utils.formatPMoney(priceFloat);
		}

		// A blank formatted price hides both the text and its info icon, so the icon never appears
		// without a price.
		if (!Utils.isBlankStr(priceStr)) {
			priceTv.setText(priceStr);
			priceTv.setVisibility(View.VISIBLE);
			priceInfoIv.setVisibility(View.VISIBLE);
		} else {
			priceTv.setVisibility(View.GONE);
			priceInfoIv.setVisibility(View.GONE);
		}
	}


	/**
	 * Group runs with a non-empty route get one new address item per route location. Everything
	 * else gets exactly two items, pickup then drop-off, each filled from the whole detail.
	 */
	public void setAddressInfo(PickRunDetailAddressItemView.AddressItemClickListener listener){
		mAddressItemListener = listener;
		if ((mPickRunDetail.isGroup()) && (mPickRunDetail.getRoute() != null) && !mPickRunDetail.getRoute().isEmpty()){
			mAddressContainerView.removeAllViews();
			for (int i=0;i<mPickRunDetail.getRoute().size();i++){
				RouteLocation routeLocation = mPickRunDetail.getRoute().get(i);
				PickRunDetailAddressItemView addressView = new PickRunDetailAddressItemView(mContext);
				mAddressContainerView.addView(addressView);
				addressView.setAddressItemClickListener(mAddressItemListener);
				// The second argument is true only for the last route location, letting the item
				// style the final stop differently.
				addressView.fillRouteLocation(routeLocation,i==mPickRunDetail.getRoute().size()-1);
			}
		}else {
			// The container is cleared before the cached items are added again, because Android
			// refuses to add a view that still has a parent. The cached items keep the listener
			// they were given when first created.
			mAddressContainerView.removeAllViews();
			if (pickUpAddressItemView == null) {
				pickUpAddressItemView = new PickRunDetailAddressItemView(mContext);
				pickUpAddressItemView.setAddressItemClickListener(mAddressItemListener);
			}
			mAddressContainerView.addView(pickUpAddressItemView);
			pickUpAddressItemView.fillJobViews(mPickRunDetail, true);

			if (dropOffAddressItemView==null){
				dropOffAddressItemView = new PickRunDetailAddressItemView(mContext);
				dropOffAddressItemView.setAddressItemClickListener(mAddressItemListener);
			}
			mAddressContainerView.addView(dropOffAddressItemView);
			dropOffAddressItemView.fillJobViews(mPickRunDetail, false);
		}
	}

	/**
	 * Returns the pickup item's inner content layout. This depends on a non-group setAddressInfo
	 * call having created the item first.
	 */
	public LinearLayout getPickUpAddressContentView(){
		return pickUpAddressItemView.getContentView();
	}

	/**
	 * Reports whether the cached pickup item exists and is VISIBLE. Items made for group routes
	 * are not checked.
	 */
	public boolean isPickUpAddressShowed(){
		return (pickUpAddressItemView!=null)&&(pickUpAddressItemView.getVisibility() == View.VISIBLE);
	}

	/**
	 * Same dependency as the pickup getter: the drop-off item must already have been created by
	 * setAddressInfo.
	 */
	public LinearLayout getDropOffAddressContentView(){
		return dropOffAddressItemView.getContentView();
	}

	public boolean isDropOffAddressShowed(){
		return (dropOffAddressItemView!=null)&&(dropOffAddressItemView.getVisibility() == View.VISIBLE);
	}

    public LinearLayout getAddressView(){
        return mAddressContainerView;
    }


	/**
	 * Shows the number with a leading "#", so "A7" becomes "#A7". A blank number leaves the row's
	 * current visibility as it is.
	 */
	public void setJobNumber(String jobNumber){
		if (StringUtils.isNotBlank(jobNumber)){
			pickRunNumberValueTV.setText("#"+jobNumber);
			pickRunNumberViewLayout.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * Wraps the value in parentheses, so "5.00" becomes "(5.00)". Blank input hides the whole row.
	 */
	public void setReturnFeeValue(String str){
		if(!Utils.isBlankStr(str)){
			returnFeeViewLayout.setVisibility(View.VISIBLE);
			returnFeeValueTv.setText(String.format("(%s)",str));
		}else{
			returnFeeViewLayout.setVisibility(View.GONE);
		}
	}

	public void setIncludesAlcoholValue(boolean isAlcohol){
		includesAlcoholValueTv.setVisibility(isAlcohol?View.VISIBLE:View.GONE);
	}

	/**
	 * A null or empty list hides the price section and its divider and returns before the GST
	 * label is touched. Otherwise the GST note is shown in parentheses when it is non-empty.
	 */
	public void setPriceDetailItems(ArrayList<FeeItem> feeList,String pricePaysGST){
		if(feeList==null || feeList.isEmpty()){
			priceViewLayout.setVisibility(View.GONE);
			priceBottomLineV.setVisibility(View.GONE);
			return ;
		}
		if(StringUtils.isNotEmpty(pricePaysGST)){
			feeInclGstTv.setText("("+pricePaysGST+")");
			feeInclGstTv.setVisibility(View.VISIBLE);
		}else{
			feeInclGstTv.setVisibility(View.GONE);
		}
		priceViewLayout.setVisibility(View.VISIBLE);
		priceBottomLineV.setVisibility(View.VISIBLE);
		priceDetailContainerView.setVisibility(View.VISIBLE);
		priceDetailContainerView.removeAllViews();

		FeeItem feeItem;
		FeeItemView feeItemView;
		// The last fee item is treated as the total. It gets the total style and its title with no
		// dash, and keeps the view's default title when that title is blank. Every earlier item is
		// prefixed "- ", or shows just "- " when its title is blank.
		for(int i=0;i<feeList.size();i++){
			feeItem = feeList.get(i);
			feeItemView = new FeeItemView(mContext);
			if(i==feeList.size()-1){
				feeItemView.setIsLastTotalView(true);
				if(!Utils.isBlankStr(feeItem.getTypeCopy())){
					feeItemView.setFeeItemTitle(feeItem.getTypeCopy());
				}
			}else{
				feeItemView.setIsLastTotalView(false);
				if(!Utils.isBlankStr(feeItem.getTypeCopy())){
					feeItemView.setFeeItemTitle("- "+feeItem.getTypeCopy());
				}else{
					feeItemView.setFeeItemTitle("- ");
				}
			}

			// Amounts are shown in dollars to two places, so 12.5 becomes "$12.50".
			feeItemView.setFeeItemAmount(String.format("$%.2f", feeItem.getAmount()));
			priceDetailContainerView.addView(feeItemView);
		}
	}
	
	/**
	 * The price-detail icon and the summary price icon share one listener.
	 */
	public void setPriceIVClickListener(View.OnClickListener listener){
		feePriceIv.setOnClickListener(listener);
		priceInfoIv.setOnClickListener(listener);
	}
	
	/**
	 * The copy listener is attached only when an IRN is present. A blank IRN hides the row and its
	 * divider.
	 */
	public void setIRN(String irn,View.OnClickListener listener){
		if(StringUtils.isNotBlank(irn)){
			irnValueTV.setText(irn);
			irnIV.setOnClickListener(listener);
			irnViewLayout.setVisibility(View.VISIBLE);
			irnBottomLineV.setVisibility(View.VISIBLE);
		}else{
			irnViewLayout.setVisibility(View.GONE);
			irnBottomLineV.setVisibility(View.GONE);
		}
	}
	
	public void setAuthorityLeave(String str){
		authorityLeaveValueTv.setText(str);
	}
	
	/**
	 * Filters routes by their type string, keeping "pickup" entries when isPickUp is true and
	 * "drop_off" entries otherwise, in their original order. Other types are never returned, and
	 * the result is a new list.
	 */
	public List<RouteLocation> getPickUpOrDropAddress(List<RouteLocation> routes,boolean isPickUp){
		List<RouteLocation> pickUpList = new ArrayList<RouteLocation>();
		for(RouteLocation r:routes){
			if("pickup".equals(r.getType())&&isPickUp){
				pickUpList.add(r);
			}else if("drop_off".equals(r.getType())&&!isPickUp){
				pickUpList.add(r);
			}
		}
		return pickUpList;
	}
	
	
	/**
	 * Blank parts are replaced with empty strings before they are joined. Name "Depot" with phone
	 * "555" gives "Depot  555", with two spaces. If only one part is non-blank, that part alone is
	 * returned. If both are blank, the result is empty.
	 */
	String getContactInfo(String name, String phone) {
		   
	      String nameStr = "";
	      String phoneStr = "";
	     
	      nameStr = Utils.isBlankStr(name) ? "" : name;
	     
	      phoneStr = Utils.isBlankStr(phone)? "" : phone;
	     
	    
	      return (Utils.isBlankStr(phoneStr) ? nameStr : (Utils.isBlankStr(nameStr) ? phoneStr : (nameStr + "  " + phoneStr)));
	   }
	public void setWeight(String str){
		weightViews.setText(str);
	}

	/**
	 * Hides the tracking row and its line. setTrackingCode makes them visible again.
	 */
	public void initTrackingView(){
		trackingCodeView.setVisibility(View.GONE);
		trackingCodeLine.setVisibility(View.GONE);
	}
	
	public void setTrackingCode(String str){
		trackingCodeView.setVisibility(View.VISIBLE);
		trackingCodeLine.setVisibility(View.VISIBLE);
		trackingCodeTv.setText(str);

	}


	/**
	 * Uses the multiplication sign between the label and the count. Name "Box" with 3 gives "Box ×
	 * 3", and a null name gives just "× 3".
	 */
	public void setItemNums(String name, int num) {
		if (name != null) {
			itemNumTv.setText(name + " " + "\u00d7 " + num);
		} else {
			itemNumTv.setText("\u00d7 " + num);
		}
	}
	public void setJobNumberEditable(boolean isUpcoming,View.OnClickListener listener){
		if(isUpcoming){
			editPickRunNumberIV.setVisibility(View.VISIBLE);
			editPickRunNumberIV.setOnClickListener(listener);
		}else{
			editPickRunNumberIV.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the single item-count row with one row per parcel type. The list must be non-null.
	 */
	public void setJobGroupItemNums(ArrayList<JobTypeItem> parcelList,boolean isAlcohol){
		ItemNumContainerView.setVisibility(View.GONE);
		subPickRunItemNumContainerView.setVisibility(View.VISIBLE);
		subPickRunItemNumContainerView.removeAllViews();
		JobTypeItem item;
		JobDetailSubjobAddressView subjobAddView;
		for(int i=0;i<parcelList.size();i++){
			subjobAddView = new JobDetailSubjobAddressView(mContext);
			subjobAddView.setSubJobAddressTitle("Parcel type");
			item = parcelList.get(i);
			if(!Utils.isBlankStr(item.getSize())){
				// The size appears in parentheses only when it is non-blank. The type and count
				// are joined as "Type x Num".
				subjobAddView.setSubJobTypeSize(String.format("(%s)",item.getSize()));
			}
			subjobAddView.setSubJobPlanTime(item.getType()+" x "+item.getNum());
			// The alcohol note goes only on the last parcel row, so it appears once below the
			// list.
			if(i==parcelList.size()-1){
				subjobAddView.setSubJobIncludesAlcoholTv(isAlcohol);
			}
			// The address text, type icon and line of each reused subjob view are hidden, leaving
			// only the parcel details.
			subjobAddView.setSubJobAddressTvVisible(View.GONE);
			subjobAddView.setSubJobAddressTypeImgVisible(View.GONE);
			subjobAddView.setSubJobLineVisible(View.GONE);
			subPickRunItemNumContainerView.addView(subjobAddView);
		}
	}



	public void setPIsure(String str){
		pIsureViews.setText(str);
	}
	
	public void setJobDescription(String description){
		pickRunDescriptionView.setText(description);
	}


	public void setShowDimentsionLayout(boolean isShow){
		dimentsionLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
		dimentsionDivider.setVisibility(isShow?View.VISIBLE:View.GONE);
	}

	public void setShowWeightViewsLayout(boolean isShow){
		weightViewsLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
		weightDivider.setVisibility(isShow?View.VISIBLE:View.GONE);
	}

	public void setShowPIsureViewsLayout(boolean isShow){
		pIsureViewsLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
	}

	public void setShowJobDescriptionViewLayout(boolean isShow){
		pickRunDescriptionViewLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
	}

	/**
	 * Shows at most three photos, one per fixed image slot in list order.
	 */
	public void setPickRunImageView (ArrayList<Images> images){
		if (images!=null && !images.isEmpty()){
			pickRunPhotoLinearLayout.setVisibility(View.VISIBLE);
			// For example, five images give a loopCount of 3. Slots past the image count are not
			// hidden here and keep their earlier state.
			int loopCount = images.size()>3?3:images.size();
			for (int i=0;i<loopCount;i++){
				// The URL is captured per slot, so each tap reports the image that slot is
				// showing.
				final String url = images.get(i).getImage();
				if (i==0){
					ImageViewUtils.setImageUrl(url,pickRunPhotoImg1);
					pickRunPhotoImg1.setVisibility(View.VISIBLE);
					pickRunPhotoImg1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(mPickRunImgClickListener!=null){
								mPickRunImgClickListener.onClick(url);
							}
						}
					});
				}else if (i==1){
					pickRunPhotoImg2.setVisibility(View.VISIBLE);
					ImageViewUtils.setImageUrl(url,pickRunPhotoImg2);
					pickRunPhotoImg2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(mPickRunImgClickListener!=null){
								mPickRunImgClickListener.onClick(url);
							}
						}
					});
				}else if (i==2){
					pickRunPhotoImg3.setVisibility(View.VISIBLE);
					ImageViewUtils.setImageUrl(url,pickRunPhotoImg3);
					pickRunPhotoImg3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(mPickRunImgClickListener!=null){
								mPickRunImgClickListener.onClick(url);
							}
						}
					});
				}
			}
		}else{
			pickRunPhotoLinearLayout.setVisibility(View.GONE);
		}
	}

	public void setPickRunImageClickListener(PickRunImgClickListener listener){
		mPickRunImgClickListener = listener;
	}

	public void setEditClickListener(View.OnClickListener listener){
		pickRunEditBtn.setOnClickListener(listener);
	}

	/**
	 * Merges sub-jobs by type, keeping the order in which each type first appears, and sums their
	 * item counts into typeNum. The SubJob objects from the input list are reused and modified,
	 * not copied. For types A(2), B(1), A(3), the result is A with typeNum 5, then B with 1.
	 */
	public List<SubJob> getSubJobType(List<SubJob> subJobList){
		List<SubJob> mergedSubJobs = new ArrayList<SubJob>();
		for(int i=0;i<subJobList.size();i++){
			if(i==0){
				SubJob subJob = subJobList.get(i);
				subJob.setTypeNum(subJob.getItemNum());
				mergedSubJobs.add(subJob);
			}else{
				boolean isNewType = true;
				for(int j=0;j<mergedSubJobs.size();j++){
					// Types are compared with ==. The first match absorbs the count, and the loop
					// stops there.
					if(mergedSubJobs.get(j).getType()==subJobList.get(i).getType()){
						int num = mergedSubJobs.get(j).getTypeNum()+subJobList.get(i).getItemNum();
						SubJob subJob = mergedSubJobs.get(j);
						subJob.setTypeNum(num);
						// Removing the entry and inserting it again at the same index keeps the
						// merged list's order.
						mergedSubJobs.remove(j);
						mergedSubJobs.add(j,subJob);
						isNewType = false;
						break;
					}
				}
				if(isNewType){
					SubJob subJob = subJobList.get(i);
					subJob.setTypeNum(subJob.getItemNum());
					mergedSubJobs.add(subJob);
				}
			}
		}
		return mergedSubJobs ;
	}
	
	
	class ItemClickListener implements View.OnClickListener {

		private String mItemStr;

		public ItemClickListener(String item) {
			mItemStr = item;
		}

		@Override
		public void onClick(View v) {

		}
	}

	/**
	 * Click span that forwards taps to another view's item listener and draws its text underlined
	 * in the main colour.
	 */
	class ItemClickable extends ClickableSpan {
		
		private ObjectAdditionalInfoView.ItemClickListener mListener;
		
		public ItemClickable(ObjectAdditionalInfoView.ItemClickListener listener) {
			mListener = listener;
		}

		@Override
		public void onClick(View widget) {
			mListener.onClick(widget);
		}

		/**
		 * Calls the default drawing first, then overrides the underline and the colour so the link
		 * style comes from this app's colour resource.
		 */
		@Override
		public void updateDrawState(TextPaint ds) { // 重写updateDrawState方法
			super.updateDrawState(ds);
			ds.setUnderlineText(true); // 设置下划线
			ds.setColor(mContext.getResources().getColor(R.color.c1_main_color));
		}
	}
}
