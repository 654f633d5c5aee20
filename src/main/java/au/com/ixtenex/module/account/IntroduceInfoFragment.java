/*
 * Shows a user's profile text either as a short view, clipped and faded out with a gradient, or as
 * the full text, with a row of vehicle icons under it. The host must call setIntroduce and
 * setViewState before the view is created, because initViews reads both during onCreateView. On a
 * first display with a null mode, setIntroduceInfo measures the full text and, 100 ms later, picks
 * the short view when the text is taller than 80dp and the full view otherwise. Taps never switch
 * modes here. They report IntroduceAll or IntroduceShort to the IntroduceViewState callback, and
 * the host decides how to redraw.
 */
package au.com.ixtenex.module.account;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.model.inpacket.base.Transportation;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.ViewUtils;

public class IntroduceInfoFragment extends BaseFragment {
    /**
     * Callback that receives the requested mode; while it is null, taps on either view do nothing.
     */
    private IntroduceViewState viewState;
    /**
     * Because this default is non-null, the measuring path in initViews runs only when
     * setViewState was called with a null type.
     */
    private IntroduceType viewType = IntroduceType.IntroduceShort;// 默认显示｛图标+昵称+介绍（少量）｝

    private LinearLayout trafficInfoLayout; // 展示交通工具

    private TextView introduceKeyTv;
    private TextView introduceValueTv;
    private ScrollView introduceScrollView;

    /**
     * Set by showIntroduceValueView; true only when the caller asked for the full view, which lets
     * a tap on the scroll view request the short view again.
     */
    boolean valueViewisNeedChange = false;

    UserInfo accountInfo;
    /**
     * Static, so every instance shares it; the delayed measurement in setIntroduceInfo clears it
     * in both of its branches.
     */
    public static boolean introduceInfoIsFirstShow = true; //是否是第一次进入这个界面，如果是，只显示介绍（少量）时候，需要滑动 显示完整的介绍

    /**
     * Touch-down X and Y from the scroll view listener, compared with the touch-up point to tell a
     * tap from a drag.
     */
    float[] position = new float[2];

    /**
     * Must come before onCreateView, since initViews reads accountInfo while building the view.
     */
    public void setIntroduce(UserInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * Passing a null type while introduceInfoIsFirstShow is still true makes initViews measure the
     * text to choose the mode.
     */
    public void setViewState(IntroduceType type, IntroduceViewState state) {
        this.viewType = type;
        this.viewState = state;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_introduce_info, container, false);
        initViews(rootView);
        initScrollView();
        return rootView;
    }

    /**
     * Takes one of three paths: null or empty profile text shows only the vehicle icons; a first
     * show with a null type measures the text; anything else follows the given type.
     */
    public void initViews(ViewGroup rootView) {
        introduceScrollView = (ScrollView) ViewUtils.getView(rootView, R.id.introduce_scrollview);

        trafficInfoLayout = (LinearLayout) ViewUtils.getView(rootView, R.id.traffic_info_layout);

        introduceKeyTv = (TextView) ViewUtils.getView(rootView, R.id.introduce_key_tv);
        introduceValueTv = (TextView) ViewUtils.getView(rootView, R.id.introduce_value_tv);

        if (accountInfo != null && (accountInfo.getProfileText() == null || "".equals(accountInfo.getProfileText()))) {
            showMyTraffic(true);// 没有介绍，直接显示所有的交通工具
            return;
        }

        if (introduceInfoIsFirstShow && viewType == null) {// 是第一次展开 profile 传递进来的 是 null, 就 重新计算 展示方式
            setIntroduceInfo(accountInfo.getProfileText());//设置显示图标+昵称＋介绍
        } else {// 不是第一次展开，就根据传递的类型显示
            // Short mode shows the faded text, and a click on it asks the callback for
            // IntroduceAll.
            if (IntroduceType.IntroduceShort == viewType) { // 少量显示 （图标+昵称+少量介绍）
                showIntroduceKeyView();
                setIntroduceKeyViewClickListener(); // 设置被介绍事件，点击后展开全部介绍
            } else {// 全部显示（图标＋昵称[+介绍]）
                // Passing true marks this full view as collapsible by a tap and hides the vehicle
                // icons.
                showIntroduceValueView(true);
            }
        }
    }

    /**
     * Hides both text views and returns when the text is null or empty; otherwise it fills both
     * and defers the choice until after measuring.
     */
    private void setIntroduceInfo(String userInfoIntroduce) {
        if (userInfoIntroduce == null || "".equals(userInfoIntroduce)) { // 没有介绍，隐藏介绍控件
            introduceKeyTv.setVisibility(View.GONE);
            introduceValueTv.setVisibility(View.GONE);
            return;
        }
        // Both views get the same text; only one of them stays visible once the height check has
        // run.
        introduceKeyTv.setText(accountInfo.getProfileText());
        introduceValueTv.setText(accountInfo.getProfileText());

        // UNSPECIFIED specs put no bound on either dimension, so the height read later is not
        // capped by a parent.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        introduceValueTv.measure(w, h);

        // 介绍控件的最大高度是 80dp, 超出即显示（图标+昵称+少量介绍），否则，显示（图标+完整的昵称[+介绍]）
        final int introduceKetMaxHeight = Utils.dipToPixels(mContext, 80);

        // Runs the check 100 ms later through a Handler. For example, if 80dp converts to 160 px,
        // a measured 200 px selects the short view and 120 px selects the full one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int measuredHeight = introduceValueTv.getMeasuredHeight();
                if (measuredHeight > introduceKetMaxHeight) { // 显示（图标+昵称+少量介绍）
                    introduceInfoIsFirstShow = false;
                    showIntroduceKeyView(); // 根据介绍的高度显示，这里是少量介绍
                    setIntroduceKeyViewClickListener(); // 设置被介绍事件，点击后展开全部介绍
                } else { // 不够长，显示（图标+完整的昵称[+介绍]）
                    introduceInfoIsFirstShow = false;
                    // False means the full view cannot be collapsed by a tap, and the vehicle
                    // icons are shown.
                    showIntroduceValueView(false);
                }
            }
        }, 100);
    }

    /**
     * Watches raw touches on the scroll view so that a tap on the full text can ask for the short
     * view while scrolling still works.
     */
    public void initScrollView() {
        introduceScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //按下与抬起监听，抬起时位移很小视为点击
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    position[0] = event.getX();
                    position[1] = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap is a move under 5 px on both axes. A down at (100,200) and an up at
                    // (103,202) counts as a tap; an up at (100,210) does not.
                    if (Math.abs(event.getX() - position[0]) < 5 && Math.abs(event.getY() - position[1]) < 5) {
                        if (valueViewisNeedChange && viewState != null) {
                            viewState.IntroduceViewChange(IntroduceType.IntroduceShort);
                        }
                    }
                }
                // Stops the parent from taking over the gesture. Returning false leaves scrolling
                // to the ScrollView itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    // 点击后展开全部介绍
    void setIntroduceKeyViewClickListener() {
        introduceKeyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickIntroduceKeyListener();
            }
        });
    }

    // 点击后展开全部介绍
    void clickIntroduceKeyListener() {
        // While the short view is showing, ask for everything; otherwise ask for the short view.
        if (introduceKeyTv.getVisibility() == View.VISIBLE) {
            if (viewState != null) viewState.IntroduceViewChange(IntroduceType.IntroduceAll);
        } else {
            if (viewState != null) viewState.IntroduceViewChange(IntroduceType.IntroduceShort);
        }
    }

    /**
     * Shows the vehicle icons and hides the full view, so only the faded text and the icons
     * remain.
     */
    void showIntroduceKeyView() {
        showMyTraffic(true);

        introduceKeyTv.setText(accountInfo != null ? accountInfo.getProfileText() : "");
        introduceValueTv.setVisibility(View.GONE);

        // 添加渐变效果
        LinearGradient shader = new LinearGradient(0f, 0f, 0, Utils.dipToPixels(mContext, 80), 0xffffffff, 0x00000000, Shader.TileMode.CLAMP);
        // The shader goes from opaque white at the top to fully transparent at 80dp, and CLAMP
        // keeps text below that point transparent, so the clipped text fades out.
        introduceKeyTv.getPaint().setShader(shader);

        introduceKeyTv.setVisibility(View.VISIBLE);
    }

    void showIntroduceValueView(boolean isNeedChange) {
        // Falls back to empty text when no UserInfo was supplied.
        introduceValueTv.setText(accountInfo != null ? accountInfo.getProfileText() : "");

        introduceKeyTv.setVisibility(View.GONE);
        introduceValueTv.setVisibility(View.VISIBLE);

        // When true, the full view can collapse back on tap and the transport icons are hidden.
        this.valueViewisNeedChange = isNeedChange;
        showMyTraffic(!isNeedChange);
    }

    /**
     * Reads vehicles from the signed-in user held by the User singleton, not from accountInfo;
     * with no user info, the row is cleared and hidden.
     */
    public void showMyTraffic(boolean isShow) {
        if (User.getInstance().getUserInfo() == null) {
            trafficInfoLayout.removeAllViews();
            trafficInfoLayout.setVisibility(View.GONE);
            return;
        }
        Transportation mTransportation = User.getInstance().getUserInfo().getTransportation();

        //如果有交通工具 和 要求显示
        if ((isShow && (mTransportation.isCar() || mTransportation.isHatch() || mTransportation.isSuv() ||
                mTransportation.isWagon() || mTransportation.isUte() || mTransportation.isTruck() || mTransportation.isVan() || mTransportation.isPeopleMover()))) {
            // Reached only when showing is requested and at least one of the eight vehicle flags
            // is set.
            trafficInfoLayout.setVisibility(View.VISIBLE);

            // Icons are appended in a fixed order, car first and people mover last; this branch
            // does not clear the layout first, so each call adds to any icons already there.
            addTrafficImg(mTransportation.isCar(), R.drawable.ic_car_white);
            addTrafficImg(mTransportation.isHatch(), R.drawable.ic_hatch_white);
            addTrafficImg(mTransportation.isSuv(), R.drawable.ic_suv_white);
            addTrafficImg(mTransportation.isWagon(), R.drawable.ic_wagon_white);
            addTrafficImg(mTransportation.isUte(), R.drawable.ic_ute_white);
            addTrafficImg(mTransportation.isTruck(), R.drawable.ic_truck_white);

            addTrafficImg(mTransportation.isVan(), R.drawable.ic_van_white);
            addTrafficImg(mTransportation.isPeopleMover(), R.drawable.ic_ppl_mover_white);

            trafficInfoLayout.invalidate();
        } else {
            // Either showing was not requested or no vehicle flag is set, so the row is emptied
            // and hidden.
            trafficInfoLayout.removeAllViews();
            trafficInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one icon only when its flag is true, so the row has as many icons as there are true
     * flags.
     */
    public void addTrafficImg(boolean isHaving, int drawbleId) {
        if (isHaving) {
            ImageView tempImageView = getImageView();
            tempImageView.setImageResource(drawbleId);
            trafficInfoLayout.addView(tempImageView);
        }
    }

    /**
     * Each icon wraps its content with 2dp margins on both sides, so neighbouring icons sit 4dp
     * apart.
     */
    public ImageView getImageView() {
        ImageView tempImageView = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = Utils.dipToPixels(mContext, 2);
        layoutParams.rightMargin = Utils.dipToPixels(mContext, 2);
        tempImageView.setLayoutParams(layoutParams);
        return tempImageView;
    }

    /**
     * IntroduceShort is the faded, clipped text with icons; IntroduceAll is the full text view.
     */
    public enum IntroduceType {
        IntroduceShort,
        IntroduceAll
    }

    /**
     * 介绍展示方式切换的回调
     */
    public interface IntroduceViewState {
        /**
         * Called with IntroduceAll from a click on the short text, or with IntroduceShort from a
         * tap on a collapsible full view.
         */
        void IntroduceViewChange(IntroduceType showType);
    }
}
