/*
 * Shows first-run guide overlays to demo-mode users and sets the starting state of job and shift
 * bottom sheets. Each show method checks that user info exists and its demo flag is true. It then
 * builds either a GuideView around a small text or image hint, or a one-page NewbieGuide that
 * highlights a target and places label-specific text. When a guide is dismissed, the matching
 * GuideListener callback fires so the caller can move to its next step. The class is reached
 * through a lazily created singleton, and every call overwrites the shared listener, guide view
 * and behavior fields.
 */
package au.com.ixtenex.view.userGuide;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.module.user.User;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class GuideUtils {
    /**
     * Created on the first getInstance call and never reset in this class.
     */
    private static GuideUtils sInstance;
    /**
     * Holds the most recently built small guide view. Each text or image call replaces it, so it
     * refers to the last view built, which is not always the one the user is looking at.
     */
    private GuideView guideView;
    /**
     * Overwritten by every show method, even calls that return early. The click and removal
     * callbacks read their own captured parameter, not this field.
     */
    private GuideListener guideListener;

    /**
     * Label strings handed to NewbieGuide as the guide label. In this class only a few of them
     * also choose the text padding and gravity in the large guide layout.
     */
    public @interface GuideLabelFlag {
        String homeGuide = "homeGuide";
        String StopRouteListGuide = "StopRouteListGuide";
        String StopRouteRollbackGuide = "StopRouteRollbackGuide";
        String guideJobDetailBtnDetails = "guideJobDetailBtnDetails";
        String guidePickupScanListDetails = "guidePickupScanListDetails";
        String guidePickupScanBtnDetails = "guidePickupScanBtnDetails";
        String guidePickupScanRemoveBtnDetails = "guidePickupScanRemoveBtnDetails";
        String guidePickupScanRemoveShowDialogDetails = "guidePickupScanRemoveShowDialogDetails";
        String guideMakeDeliveryListDetails = "guideMakeDeliveryListDetails";
        String guideMakeDeliveryBtnDetails = "guideMakeDeliveryBtnDetails";
        String guideDeclinedLeftDetails = "guideDeclinedLeftDetails";
        String guideDeclinedRightDetails = "guideDeclinedRightDetails";
        String guideSignatureLeftDetails = "guideSignatureLeftDetails";
        String guideSignatureRightDetails = "guideSignatureRightDetails";
        String guideSignatureFirstImageDetails = "guideSignatureFirstImageDetails";
        String guidePickupDetails = "guidePickupDetails";
        String guidePickupScanDetails = "guidePickupScanDetails";
        String guidePickupAddressDetails = "guidePickupAddressDetails";
        String guideDropOffAddressDetails = "guideDropOffAddressDetails";
        String guideMakeDeliveryDetails = "guideMakeDeliveryDetails";
        String signNewCustomerBtnContentView = "signNewCustomerBtnContentView";
        String signNewLeftBtnContentView = "signNewLeftBtnContentView";
        String signNewRightBtnContentView = "signNewRightBtnContentView";
        String signNewLeavePhotoContentView = "signNewLeavePhotoContentView";
        String signNewLeaveBtnContentView = "signNewLeaveBtnContentView";
        String noHomeContentView = "noHomeContentView";
        String givingPersonContentView = "givingPersonContentView";
        String givingPersonBtnContentView = "givingPersonBtnContentView";
    }

    /**
     * Last bottom sheet behavior passed to either detail setter, stored even when it is null.
     */
    private BottomSheetBehavior<View> behavior;

    /**
     * Expands the job detail sheet only when the job status is 1, the user is in demo mode and
     * GuideBean's pick-up address guide flag is still false. Every other case collapses it.
     * Example: status 1, demo true and flag true gives STATE_COLLAPSED. With a null behavior or
     * entity, no state is set.
     */
    public void setJobDetailBehavior(InPacketEntity2_6_3 inPacketEntity, BottomSheetBehavior<View> bottomSheetBehavior){
        behavior = bottomSheetBehavior;
        if(behavior!=null&&inPacketEntity!=null){
            if(inPacketEntity.getStatus()==1){
                // isDemoMode returns a Boolean that may be null, so it is null-checked before
                // being unboxed in the condition.
                if(User.getInstance().getUserInfo()!=null&&User.getInstance().getUserInfo().isDemoMode()!=null&&User.getInstance().getUserInfo().isDemoMode()){
                    if (!GuideBean.getInstance().getGuideUserData("jobDetailsPickUpAddressGuideDataFlag")) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }else{
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }else{
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }
    /**
     * Same rule as the job detail setter but without the GuideBean check, so a status 1 shift in
     * demo mode is expanded every time this runs.
     */
    public void setShiftDetailBehavior(ShiftJob shiftJob, BottomSheetBehavior<View> bottomSheetBehavior){
        behavior = bottomSheetBehavior;
        if(behavior!=null&&shiftJob!=null){
            if(shiftJob.getStatus()==1){
                if(User.getInstance().getUserInfo()!=null&&User.getInstance().getUserInfo().isDemoMode()!=null&&User.getInstance().getUserInfo().isDemoMode()){
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }else{
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }else{
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    private GuideUtils() {
    }

    /**
     * Double-checked lazy creation. The outer null test skips locking once the instance exists,
     * and the inner test stops two racing threads from both constructing one.
     */
    public static GuideUtils getInstance() {
        if (sInstance == null) {
            synchronized (GuideUtils.class) {
                if (sInstance == null) {
                    sInstance = new GuideUtils();
                }
            }
        }
        return sInstance;
    }

    // 小弹窗 文字
    public void setGuideViewText(Context context, View targetView, int guideFlag,
                                 String text, int targetViewSize, GuideListener guideListener) {
        // Stored before the guards, so the field changes even when nothing is shown.
        this.guideListener = guideListener;
        // Guides appear only in demo mode. Missing user info, a null demo flag or a false flag
        // each return without showing anything.
        if(User.getInstance().getUserInfo()==null){
            return;
        }
        if(User.getInstance().getUserInfo().isDemoMode()==null){
            return;
        }
        if (!User.getInstance().getUserInfo().isDemoMode()) {
            return;
        }
        if (targetView == null) {
            return;
        }
        // setPadding takes raw pixels while single-argument setTextSize takes scaled pixels, so
        // the 250 top gap changes physical size with screen density but the text does not.
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(context.getResources().getColor(R.color.white));
        tv.setTextSize(14);
        tv.setPadding(50, 250, 50, 0);// 需要注意，否则文字会紧贴着边框
        tv.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        // A one-slot array lets the click callback, which is created before build returns, reach
        // the finished GuideView. An anonymous class can only capture effectively final locals.
        final GuideView[] shownView = new GuideView[1];

        // targetViewSize and guideFlag pass through to GuideView unchanged; their meaning is
        // defined there.
        guideView = GuideView.Builder
                .newInstance(context)
                .setTargetView(targetView)// 设置目标
                .setTargetViewSize(targetViewSize)
                .setGuideFlag(guideFlag)
                .setCustomGuideView(tv)
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.RECTANGULAR)
                .setRadius(80)// 圆角
                .setBgColor(context.getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        // The listener is captured per call, so the click goes to the caller that
                        // showed this view.
                        guideListener.setGuideTextRollBackClick();
                        // Hides the view built by this call, which is the one that was clicked.
                        shownView[0].hide();
                    }
                })
                .build();
        // Filled after build but before show, so the slot is set by the time the view can be
        // clicked.
        shownView[0] = guideView;
        guideView.show();
    }

    // 小弹窗 图片
    public void setGuideViewImage(Context context, View targetView, int guideFlag,
                                    int imgSrc, GuideListener guideListener) {
        this.guideListener = guideListener;
        // Same demo-mode and null-target guards as the text variant, applied after the listener is
        // stored.
        if(User.getInstance().getUserInfo()==null){
            return;
        }
        if(User.getInstance().getUserInfo().isDemoMode()==null){
            return;
        }
        if (!User.getInstance().getUserInfo().isDemoMode()) {
            return;
        }

        if (targetView == null) {
            return;
        }
        // The image is sized to its own content. Unlike the text variant, no target size or corner
        // radius is set, the shape is a circle and the direction is TOP.
        ImageView img = new ImageView(context);
        img.setImageResource(imgSrc);
        img.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        final GuideView[] shownView = new GuideView[1];
        guideView = GuideView.Builder
                .newInstance(context)
                .setTargetView(targetView)// 设置目标
                .setGuideFlag(guideFlag)
                .setCustomGuideView(img)
                .setDirction(GuideView.Direction.TOP)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setBgColor(context.getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        // Reports the image hint's dismissal to this call's listener, then hides
                        // the instance this call built.
                        guideListener.setGuideImageRollBackClick();
                        shownView[0].hide();
                    }
                })
                .build();
        shownView[0] = guideView;
        guideView.show();
    }

    // 大弹窗 背景框
    public void setGuideViewFramework(Activity activity, View targetView, String label, String text,
                                      int r, GuideListener guideListener) {
        // Builds a one-page NewbieGuide over the activity. It highlights targetView as a rounded
        // rectangle with corner radius r and puts text into the layout's guide text view. label
        // both identifies the guide to NewbieGuide and picks the text placement. As with the small
        // guides, the listener field is set before the demo-mode guards.
        this.guideListener = guideListener;

        if(User.getInstance().getUserInfo()==null){
            return;
        }
        if(User.getInstance().getUserInfo().isDemoMode()==null){
            return;
        }
        if (!User.getInstance().getUserInfo().isDemoMode()) {
            return;
        }

        if (targetView == null) {
            return;
        }

        // Built and shown in one chain with nothing returned, so the caller can only follow the
        // guide through its listener.
        NewbieGuide.with(activity)
                .setLabel(label)
                .setShowCounts(3)//每个节点最多显示的次数
                .alwaysShow(true)//是否每次都显示引导层
                .addGuidePage(GuidePage.newInstance()
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                // The layout set below is inflated by NewbieGuide, and this
                                // callback runs once it exists. Labels are compared by character
                                // content, so a label string built at runtime still matches its
                                // constant.
                                TextView guideDesc = view.findViewById(R.id.testJobsGuideText);
                                // 1. 列表导航
                                if (label.contentEquals(GuideLabelFlag.guidePickupScanListDetails) || label.contentEquals(GuideLabelFlag.guideMakeDeliveryListDetails)) {
                                    // Example: guidePickupScanListDetails or
                                    // guideMakeDeliveryListDetails gets a 90dp top padding, moving
                                    // the centred-left text down from the top of the view.
                                    guideDesc.setPadding(0, activity.getResources().getDimensionPixelSize(R.dimen.dimen_90dp), 0, 0);
                                    guideDesc.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                    // 2.JobDetail Sign新案例 第一张图片导航
                                } else if (label.contentEquals(GuideLabelFlag.guideSignatureFirstImageDetails)) {
                                    guideDesc.setPadding(0, activity.getResources().getDimensionPixelSize(R.dimen.dimen_70dp), 0, 0);
                                    guideDesc.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                    // 3.JobDetail Sign新案例 上门取货导航
                                } else if (label.contentEquals(GuideLabelFlag.guidePickupAddressDetails)) {
                                    // This is the only case that pads from the bottom and aligns
                                    // bottom-left, so the text sits 100dp above the bottom edge
                                    // instead of being pushed down from the top.
                                    guideDesc.setPadding(0, 0, 0, activity.getResources().getDimensionPixelSize(R.dimen.dimen_100dp));
                                    guideDesc.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                                    // 4. Scan Remove 导航
                                } else if (label.contentEquals(GuideLabelFlag.guidePickupScanRemoveBtnDetails) || label.contentEquals(GuideLabelFlag.guidePickupScanRemoveShowDialogDetails)) {
                                    // Both scan-remove labels share the largest top offset, 350dp.
                                    guideDesc.setPadding(0, activity.getResources().getDimensionPixelSize(R.dimen.dimen_350dp), 0, 0);
                                    guideDesc.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                    // 5. other
                                } else {
                                    // Every label not tested above, including most GuideLabelFlag
                                    // values, gets no padding, so its text is simply centred
                                    // vertically on the left.
                                    guideDesc.setPadding(0, 0, 0, 0);
                                    guideDesc.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                }
                                // Text is set inside the callback, after padding and gravity,
                                // because the text view only exists once the layout has been
                                // inflated.
                                guideDesc.setText(text);
                            }
                        })
                        .addHighLight(targetView, HighLight.Shape.ROUND_RECTANGLE, r, 0, null)
                        .setLayoutRes(R.layout.test_my_jobs_layout))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed( Controller controller ) {
                    }
                    @Override
                    public void onRemoved( Controller controller ) {
                        // Fires when the guide layer is removed rather than on a specific click,
                        // and calls the listener passed to this call.
                        guideListener.setGuideViewFrameworkClick();
                    }
                })
                .show();
    }

    // 大弹窗 背景框
    public void setGuideViewFramework(Fragment fragment, View targetView, String label, String text,
                                      int r, GuideListener guideListener) {
        // Fragment overload with the same guards and layout rules. NewbieGuide is bound to the
        // fragment, and dimensions are read through fragment.getResources, which needs the
        // fragment attached to a context when the layout inflates.
        this.guideListener = guideListener;

        if(User.getInstance().getUserInfo()==null){
            return;
        }
        if(User.getInstance().getUserInfo().isDemoMode()==null){
            return;
        }
        if (!User.getInstance().getUserInfo().isDemoMode()) {
            return;
        }

        if (targetView == null) {
            return;
        }

        NewbieGuide.with(fragment)
                .setLabel(label)
                .setShowCounts(3)//每个节点最多显示的次数
                .alwaysShow(true)//是否每次都显示引导层
                .addGuidePage(GuidePage.newInstance()
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                TextView guideDesc = view.findViewById(R.id.testJobsGuideText);
                                // 1. 列表导航
                                if (label.contentEquals(GuideLabelFlag.guidePickupScanListDetails) || label.contentEquals(GuideLabelFlag.guideMakeDeliveryListDetails)) {
                                    // Same 90dp top offset as the activity overload's list case,
                                    // resolved through the fragment's resources.
                                    guideDesc.setPadding(0, fragment.getResources().getDimensionPixelSize(R.dimen.dimen_90dp), 0, 0);
                                    guideDesc.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                    // 2.JobDetail Sign新案例 第一张图片导航
                                } else if (label.contentEquals(GuideLabelFlag.guideSignatureFirstImageDetails)) {
                                    guideDesc.setPadding(0, fragment.getResources().getDimensionPixelSize(R.dimen.dimen_70dp), 0, 0);
                                    guideDesc.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                    // 3.JobDetail Sign新案例 上门取货导航
                                } else if (label.contentEquals(GuideLabelFlag.guidePickupAddressDetails)) {
                                    guideDesc.setPadding(0, 0, 0, fragment.getResources().getDimensionPixelSize(R.dimen.dimen_100dp));
                                    guideDesc.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                                    // 4. Scan Remove 导航
                                } else if (label.contentEquals(GuideLabelFlag.guidePickupScanRemoveBtnDetails) || label.contentEquals(GuideLabelFlag.guidePickupScanRemoveShowDialogDetails)) {
                                    guideDesc.setPadding(0, fragment.getResources().getDimensionPixelSize(R.dimen.dimen_350dp), 0, 0);
                                    guideDesc.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                    // 5. other
                                } else {
                                    guideDesc.setPadding(0, 0, 0, 0);
                                    guideDesc.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                }
                                guideDesc.setText(text);
                            }
                        })
                        .addHighLight(targetView, HighLight.Shape.ROUND_RECTANGLE, r, 0, null)
                        .setLayoutRes(R.layout.test_my_jobs_layout))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed( Controller controller ) {
                    }
                    @Override
                    public void onRemoved( Controller controller ) {
                        // Same removal callback as the activity overload; it lets the caller chain
                        // the next guide step after this layer goes away.
                        guideListener.setGuideViewFrameworkClick();
                    }
                })
                .show();
    }

    /**
     * One callback per kind of guide. Framework is called when the NewbieGuide layer is removed;
     * the text and image rollbacks are called on clicks on the small GuideView hints.
     */
    public interface GuideListener {
        void setGuideViewFrameworkClick();
        void setGuideTextRollBackClick();
        void setGuideImageRollBackClick();
    }
}
