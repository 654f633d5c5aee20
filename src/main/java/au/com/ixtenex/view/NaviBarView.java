/*
 * Builds a navigation bar with three parts: a left pallet that holds leftBtn0 or a message text, a
 * centre title, and a right pallet. The centre title is titleTextView, the scrolling
 * speedTitleTextView or a logo image. The right side holds rightBtn0, a count badge, a text label
 * and a second button, rightBtn1. updateStyle(NaviBarStyle) decides which pallets and primary
 * buttons show, and its overloads set the title or logo and the background first, then call it.
 * The isHighSpeedTitle flag sends setTitle and showTitleView to the scrolling view, and the badge
 * count goes in through setRightMsgNum and back out through getRightTextMsgNum.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.common.SCViewUtil;
import com.seldatix.framework.widget.SCTextView;

public class NaviBarView extends SCBaseView{

	/**
	 * Pairs each button image with a drawable resource id; setLeftBtnType, setRightBtnType and
	 * showRightBtn2 hand resId straight to the button's image.
	 */
	public static enum ImageType {
		NO_IMAGE(0), ARROW_LEFT(R.drawable.ic_arrow_left), LIST(
				R.drawable.ic_list), MAP(R.drawable.ic_map), ADD(
				R.drawable.ic_add), CONFIRM_CIRCLE(
				R.drawable.bg_ic_confirm_circle), SETTING(R.drawable.ic_setting), EDIT(
				R.drawable.ic_edit), COMMENT(R.drawable.ic_comment), ARROW_RIGHT(
				R.drawable.nav_btn_right), HOUSE(R.drawable.icon_right_house), LOADING_SEND_CHOICE(
				R.drawable.icon_left_house), ALERT_MORE(R.drawable.ic_alert_more), CURRNT_JOB_LEFT(
				R.drawable.icon_left_current_job), HELP_RIGHT(
				R.drawable.ic_help_right), 
				notification_checked(R.drawable.notification_inbox_allow_icon), 
				notification_unchecked(R.drawable.notification_inbox_no_icon), 
				sort_record(R.drawable.sorting_record_icon);

		/**
		 * NO_IMAGE holds 0 here rather than a drawable id.
		 */
		public final int resId;

		private ImageType(int res) {
			this.resId = res;
		}
	}

	public static enum NaviBarStyle {// set which part need to show
		NONE, ONLY_LEFT, ONLY_RIGHT, BOTH
	}
	
	@InjectView(id = R.id.titleTextView)
	private SCTextView titleTextView;
	@InjectView(id = R.id.speedTitleTextView)
	private ScrollTextView speedTitleTextView;
	@InjectView(id = R.id.titleLogoView)
	private ImageView titleLogoView;
	@InjectView(id = R.id.leftPallet)
	private LinearLayout leftPallet;
	@InjectView(id = R.id.rightPallet)
	private LinearLayout rightPallet;
	@InjectView(id = R.id.centerPallet)
	private FrameLayout centerPallet;
	@InjectView(id = R.id.left_msg_tv)
	private TextView leftMsgTv;
	@InjectView(id = R.id.leftBtn0)
	private ImageButton leftBtn0;

	@InjectView(id = R.id.rightBtn0)
	private ImageButton rightBtn0;
	@InjectView(id = R.id.rightMsgView)
	private TextView rightMsgView;
	/**
	 * Keeps the last count above 99, since the badge then shows only "···" and the number cannot
	 * be read back from its text. It is not cleared when a smaller count follows, but
	 * getRightTextMsgNum reads it only while the text is "···".
	 */
	private int rightMsgOverflowNum = 0;

	@InjectView(id = R.id.viewNaviFL)
	private FrameLayout viewNaviFL;
	@InjectView(id = R.id.naviContainer)
	private FrameLayout naviContainer;

	@InjectView(id = R.id.right_tv)
	private TextView rightTextView;
	@InjectView(id = R.id.rightBtn1)
	private ImageButton rightBtn1;
	
	@InjectView(id = R.id.pProgressBar)
	private PProgressBar pProgressBar;
	
	@InjectView(id = R.id.bottomDivider)
	private View  bottomDivider;
	
	/**
	 * Only initHighSpeedView sets this, and nothing in the class sets it back. Once it is true,
	 * every later setTitle and showTitleView works on speedTitleTextView instead of titleTextView.
	 */
	private boolean isHighSpeedTitle = false;
		
	
	/**
	 * Styles titleTextView only; text in speedTitleTextView keeps its own appearance, and setTitle
	 * forces it to white.
	 */
	public void setTitleAppearance(int appearance) {
		titleTextView.setTextAppearance(getContext(), appearance);
	}

	public void setLeftBtnAppearance(int appearance) {
		
	}

	public void setRightBtnAppearance(int appearance) {

	}

	public NaviBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public NaviBarView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Runs right after the super constructor and uses the injected views, so they must already be
	 * bound by then. setRightMsgNum(0) falls into the hidden branch, and ONLY_LEFT leaves just the
	 * left pallet and leftBtn0 showing.
	 */
	private void initView() {
		setRightMsgNum(0);
		titleTextView.setSupportAutoScroll();
		updateStyle(NaviBarStyle.ONLY_LEFT);
	}

	public void setLeftBtnText(CharSequence text) {
		setLeftBtnType(ImageType.NO_IMAGE);
	}

	public void setLeftBtnText(int resId) {
		setLeftBtnType(ImageType.NO_IMAGE);
	}

	/**
	 * Only the view for the current mode gets the text. In high-speed mode the scroll restarts and
	 * the colour is reset to white on every call, and the int overload below follows the same
	 * path.
	 */
	public void setTitle(CharSequence title) {
		if (isHighSpeedTitle) {
			speedTitleTextView.setText(title);
			speedTitleTextView.startScroll();
			speedTitleTextView.setTextColor(Color.WHITE);
		} else {
			titleTextView.setText(title);
		}
	}
	
	/**
	 * Hides rightBtn0 and the badge so the text takes the right slot. Each updateStyle overload
	 * that sets a title hides rightTextView again, so call this after those.
	 */
	public void setRightText(CharSequence title){
		rightBtn0.setVisibility(View.GONE);;
		rightMsgView.setVisibility(View.GONE);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(title);
	}
	
	public void setTitle(int titleId) {
		if (isHighSpeedTitle) {
			speedTitleTextView.setText(titleId);
			speedTitleTextView.startScroll();
			speedTitleTextView.setTextColor(Color.WHITE);
		} else {
			this.titleTextView.setText(titleId);
		}
	}

	public void setRightBtnText(CharSequence text) {
		setRightBtnType(ImageType.NO_IMAGE);
	}

	public void setRightBtnText(int resId) {
		setRightBtnType(ImageType.NO_IMAGE);
	}

	public FrameLayout getCenterPallet() {
		return centerPallet;
	}
	
	/**
	 * Touches only the two pallets, leftBtn0 and rightBtn0; rightBtn1, rightTextView, leftMsgTv
	 * and the badge keep their state. BOTH shows views and hides nothing, and ONLY_RIGHT hides
	 * leftPallet and leftBtn0 while showing rightPallet and rightBtn0. NONE or any other value
	 * hides all four, and the method returns this so calls can be chained.
	 */
	public NaviBarView updateStyle(NaviBarStyle style) {
		switch (style) {
		case BOTH:
			SCViewUtil.showViews(leftPallet,leftBtn0,rightPallet,rightBtn0);
			break;
		case ONLY_LEFT:
			SCViewUtil.hidenViews(rightPallet, rightBtn0);
			SCViewUtil.showViews(leftPallet,leftBtn0);
			break;
		case ONLY_RIGHT:
			SCViewUtil.hidenViews(leftPallet,leftBtn0);
			SCViewUtil.showViews(rightPallet, rightBtn0);
			break;
		case NONE:
		default:
			SCViewUtil.hidenViews(leftPallet,leftBtn0,rightPallet,rightBtn0);
			break;
		}
		return this;
	}
	

	/**
	 * Goes through the four-argument int form with demo false, so it also resets the bar
	 * background to c_titlebar_bg, unlike the three-argument int form.
	 */
	public NaviBarView updateStyle(NaviBarStyle style, int container_titleResId) {
		return updateStyle(style,container_titleResId,false,false);
	}
	/**
	 * Leaves the background alone. On the title branch it calls showTitleView, so high-speed mode
	 * shows speedTitleTextView, and setTitle then fills that same view; with the logo, both title
	 * views are hidden.
	 */
	public NaviBarView updateStyle(NaviBarStyle style, int container_titleResId, boolean showLogo) {
		if (showLogo) {
			titleTextView.setVisibility(View.GONE);
			speedTitleTextView.setVisibility(View.GONE);
			titleLogoView.setVisibility(View.VISIBLE);
		} else {
			showTitleView();
			titleLogoView.setVisibility(View.GONE);
			setTitle(container_titleResId);
		}
		rightTextView.setVisibility(View.GONE);
		updateStyle(style);
		return this;
	}
	
	public void setNaviContainerBar(int visibility){
		naviContainer.setVisibility(visibility);
	}
	
	public void setCenterLogoImg(int resId){
		titleLogoView.setImageResource(resId);
	}
	public void setCenterLogoClickListener(OnClickListener listener){
		titleLogoView.setOnClickListener(listener);
	}
		
	/**
	 * Unlike the two-argument int form, this goes to the three-argument String form, which keeps
	 * the current background.
	 */
	public NaviBarView updateStyle(NaviBarStyle style, String container_title) {
		return updateStyle(style,container_title,false);
	}

	/**
	 * Toggles only titleTextView; speedTitleTextView keeps whatever visibility it had.
	 */
	public NaviBarView updateStyle(NaviBarStyle style, String container_title, boolean showLogo) {
		if (showLogo) {
			titleTextView.setVisibility(View.GONE);
			titleLogoView.setVisibility(View.VISIBLE);
		} else {
			titleTextView.setVisibility(View.VISIBLE);
			titleLogoView.setVisibility(View.GONE);
			setTitle(container_title);
		}
		rightTextView.setVisibility(View.GONE);
		updateStyle(style);
		return this;
	}
	
	/**
	 * demo true paints viewNaviFL with demo_titlebar_bg and false with c_titlebar_bg, so the
	 * background is replaced on every call.
	 */
	public NaviBarView updateStyle(NaviBarStyle style, String container_title, boolean showLogo, boolean demo) {
		if (showLogo) {
			titleTextView.setVisibility(View.GONE);
			titleLogoView.setVisibility(View.VISIBLE);
		} else {
			titleTextView.setVisibility(View.VISIBLE);
			titleLogoView.setVisibility(View.GONE);
			setTitle(container_title);
		}
		if(demo){
			viewNaviFL.setBackground(getResources().getDrawable(R.drawable.demo_titlebar_bg));
		}else{
			viewNaviFL.setBackground(getResources().getDrawable(R.drawable.c_titlebar_bg));
		}
		rightTextView.setVisibility(View.GONE);
		updateStyle(style);
		return this;
	}

	/**
	 * Same steps as the String form above, but the title comes from a string resource id.
	 */
	public NaviBarView updateStyle(NaviBarStyle style, int container_titleResId, boolean showLogo, boolean demo) {
		if (showLogo) {
			titleTextView.setVisibility(View.GONE);
			titleLogoView.setVisibility(View.VISIBLE);
		} else {
			titleTextView.setVisibility(View.VISIBLE);
			titleLogoView.setVisibility(View.GONE);
			setTitle(container_titleResId);
		}
		if(demo){
			viewNaviFL.setBackground(getResources().getDrawable(R.drawable.demo_titlebar_bg));
		}else{
			viewNaviFL.setBackground(getResources().getDrawable(R.drawable.c_titlebar_bg));
		}
		rightTextView.setVisibility(View.GONE);
		updateStyle(style);
		return this;
	}
	
	/**
	 * Swaps visibility only and leaves the pallet's children as they are, unlike updateLeftMsgTv.
	 */
	public void showLeftMsg(){
		leftBtn0.setVisibility(View.GONE);
		leftMsgTv.setVisibility(View.VISIBLE);
	}

	public void updateLeft(CharSequence text, OnClickListener listener) {
		setLeftBtnText(text);
		setLeftBtnOnClickListener(listener);
	}

	/**
	 * Makes leftMsgTv the pallet's only child, so leftBtn0 and anything added by addLeftView leave
	 * the pallet. removeAllViews must come first, because addView throws IllegalStateException for
	 * a view that still has a parent, as it does when leftMsgTv already sits in leftPallet.
	 */
	public void updateLeftMsgTv(CharSequence text, OnClickListener listener) {
		leftBtn0.setVisibility(View.GONE);
		leftPallet.removeAllViews();
		leftPallet.addView(leftMsgTv);
		leftMsgTv.setVisibility(View.VISIBLE);
		leftMsgTv.setText(text);
		leftMsgTv.setOnClickListener(listener);
	}
	
	/**
	 * Reverses updateLeftMsgTv: leftBtn0 goes back as the only child, and the text and listener
	 * are cleared. leftBtn0 stays GONE if updateLeftMsgTv hid it, so follow with initLeftView or
	 * updateLeftBtnType to show it again.
	 */
	public void updateLeftMsgTvGone() {
		leftMsgTv.setVisibility(View.GONE);
		leftPallet.removeAllViews();
		leftPallet.addView(leftBtn0);
		leftMsgTv.setText("");
		leftMsgTv.setOnClickListener(null);
	}

	public void updateRight(CharSequence text, OnClickListener listener) {
		setRightBtnText(text);
		setRightBtnOnClickListener(listener);
	}

	public void updateLeftBtn(int resId, OnClickListener listener) {
		setLeftBtnText(resId);
		setLeftBtnOnClickListener(listener);
	}

	/**
	 * Forces leftBtn0 visible first, because showLeftMsg, updateLeftMsgTv and updateLeftBtnGone
	 * may have hidden it.
	 */
	public void updateLeftBtnType(ImageType type, OnClickListener listener) {
		leftBtn0.setVisibility(View.VISIBLE);
		setLeftBtnType(type);
		setLeftBtnOnClickListener(listener);
	}
	
	public void updateLeftBtnGone(){
		leftBtn0.setVisibility(View.GONE);
	}

	/**
	 * Back to the plain left side: the button shown, the message text hidden.
	 */
	public void initLeftView() {
		leftMsgTv.setVisibility(View.GONE);
		leftBtn0.setVisibility(View.VISIBLE);
	}

	public void updateRightBtn(int resId, OnClickListener listener) {
		setRightBtnText(resId);
		setRightBtnOnClickListener(listener);
	}

	public NaviBarView setRightBtnType(ImageType type) {
		applyImageToView(rightBtn0, type);
		return this;
	}

	public NaviBarView setLeftBtnType(ImageType type) {
		applyImageToView(leftBtn0, type);
		return this;
	}

	
	/**
	 * A null view is ignored. Replaces everything in the pallet, including leftBtn0 and leftMsgTv,
	 * and makes the pallet visible even under ONLY_RIGHT or NONE until the next updateStyle.
	 */
	public void addLeftView(View ll) {
		if (ll != null) {
			leftPallet.setVisibility(View.VISIBLE);
			leftPallet.removeAllViews();
			leftPallet.addView(ll);
		}
	}
	//返回leftPallent，可以添加任意View
	public LinearLayout getLeftPallent(){
		return leftPallet;
	}
	//返回rightPallent，可以添加任意View
	public LinearLayout getRightPallent(){
		return rightPallet;
	}

	/**
	 * A null view is ignored. Unlike addLeftView this leaves the pallet's visibility alone, so the
	 * new view shows only if the current style has shown rightPallet.
	 */
	public void addRightView(View ll) {
		if (ll != null) {
			rightPallet.removeAllViews();
			rightPallet.addView(ll);
		}
	}
	
	public void setLeftBtnOnClickListener(OnClickListener OnClickListener) {
		leftBtn0.setOnClickListener(OnClickListener);
	}

	public void setLeftTvOnClickListener(OnClickListener OnClickListener) {
		leftMsgTv.setOnClickListener(OnClickListener);
	}
	
	public void setRightTextClickListener(OnClickListener OnClickListener){
		rightTextView.setOnClickListener(OnClickListener);
	}
	
	public void setRightBtnOnClickListener(OnClickListener OnClickListener) {
		rightBtn0.setOnClickListener(OnClickListener);
	}
	
	/**
	 * Shows rightBtn1 with the given image. It also gives rightBtn0 Utils.dipToPixels(mContext,
	 * 10) of padding on top, right and bottom and none on the left. setRightBtn2Visible changes
	 * only rightBtn1, so this padding stays after rightBtn1 is hidden.
	 */
	public void showRightBtn2(ImageType type) {
		rightBtn1.setVisibility(View.VISIBLE);
		rightBtn1.setImageResource(type.resId);
		int padding = Utils.dipToPixels(mContext, 10);
		rightBtn0.setPadding(0, padding, padding, padding);
	}

	public void setRightBtn2ClickListener(OnClickListener listener) {
		rightBtn1.setOnClickListener(listener);
	}

	public void setRightBtn2Visible(int visible) {
		rightBtn1.setVisibility(visible);
	}

	public void setRightTextViewVisible(int visible) {
		rightTextView.setVisibility(visible);
	}


	public View getLeftBtn0() {
		return leftBtn0;
	}

	public View getRightBtn0() {
		return rightBtn0;
	}

	/**
	 * leftBtn0 and rightBtn0 are ImageButtons, which extend ImageView, so they take the first
	 * branch and get the type's resId, which is 0 for NO_IMAGE. A plain TextView only has its text
	 * cleared.
	 */
	private void applyImageToView(View view, ImageType imageType) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(imageType.resId);
		} else if (view instanceof TextView) {
			((TextView) view).setText("");
		}

	}

	private Drawable createLayerDrawable(ImageType image) {
		if (image == ImageType.NO_IMAGE) {
			return getResources()
					.getDrawable(R.drawable.background_button_navi);
		} else {
			return createLayerDrawable(image.resId);
		}
	}

	private Drawable createLayerDrawable(int resId) {
		Resources res = getResources();
		Drawable[] layers = new Drawable[2];
		layers[0] = res.getDrawable(R.drawable.background_button_navi);
		layers[1] = res.getDrawable(resId);
		return new LayerDrawable(layers);
	}
	
	public void updateProgressBar(float progress) {
		pProgressBar.setProgress(progress);
	}
	
	public void setShowBottomDivider(boolean isShow) {
		bottomDivider.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Three ranges: 1 to 99 shows the digits, above 99 shows "···" and stores the count, and 0 or
	 * below hides the badge. For example, 42 shows "42", 150 shows "···" with rightMsgOverflowNum
	 * at 150, and -3 hides it.
	 */
	public void setRightMsgNum(int  number ){
		if(number > 0 && number <=99 ){
			rightMsgView.setText(String.valueOf(number));
			rightMsgView.setVisibility(View.VISIBLE);
		}else if(number >99 ){
			rightMsgOverflowNum = number;
			rightMsgView.setText("···");
			rightMsgView.setVisibility(View.VISIBLE);
		}else{
			rightMsgView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * This returns the number shown on the badge, the stored count when the badge shows "···",
	 * or 0 when the badge is hidden or empty.
	 */
	public int getRightTextMsgNum(){
		if(rightMsgView.getVisibility() == View.VISIBLE  && rightMsgView.getText().toString() !=null && !"".equals(rightMsgView.getText().toString())){
			// When set through setRightMsgNum the text is only digits or "···", which keeps
			// parseInt from failing. After setRightMsgNum(150) the text is "···" and 150 comes
			// back, and after setRightMsgNum(7) "7" parses to 7. After setRightMsgNum(0) the badge
			// is GONE, so 0 is returned even though the old digits remain.
			return "···".equals(rightMsgView.getText().toString()) ? rightMsgOverflowNum : Integer.parseInt(rightMsgView.getText().toString());
		}else{
			return 0;
		}
	}
	
	/**
	 * A one-way switch: afterwards setTitle writes to speedTitleTextView. Text set earlier in
	 * titleTextView is hidden, so the title has to be set again.
	 */
	public void initHighSpeedView() {
		this.isHighSpeedTitle = true;
		titleTextView.clearFocus();
		showTitleView();
	}

	/**
	 * Package-private; shows exactly one of the two title views according to isHighSpeedTitle and
	 * leaves titleLogoView untouched.
	 */
	void showTitleView() {
		if (isHighSpeedTitle) {
			titleTextView.setVisibility(View.GONE);
			speedTitleTextView.setVisibility(View.VISIBLE);
		} else {
			titleTextView.setVisibility(View.VISIBLE);
			speedTitleTextView.setVisibility(View.GONE);
		}
	}

}
