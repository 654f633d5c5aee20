/*
 * Hosts the address list fragment in one of four modes read from the launching intent: plain
 * address management, choosing an address for a job, choosing a pick-up address, or choosing a
 * drop-off address. The mode also sets the title bar text and, in drop-off mode, the transition
 * animations. The fragment receives the mode once, when it is created, so mEditMode must already
 * hold the intent value by then. On resume the list reloads when needRefresh() reports true or the
 * static needReLoadData flag is set. Results delivered to this activity are passed on to the
 * fragment.
 */
package au.com.ixtenex.module.account;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.view.NaviBarView;

/**
 * 显示用户有多个地址
 *
 */
public class MyAddressActivity extends AbsBaseActivity {

    /**
     * Created at most once; the null check keeps a repeated call from stacking a second list
     * fragment.
     */
    private MyAddressFragment myAddressFragment;

    /**
     * Intent extra holding one of the mode values below; a missing extra falls back to
     * EDIT_MODE_NONE.
     */
    public static String EDIT_MODE_KEY = "MyAddressActivity_EDIT_MODE_KEY";
    public static final int EDIT_MODE_NONE = 1;
    /**
     * Mode 3 confirms a pick-up address and then starts another instance of this activity in mode
     * 4 to choose the drop-off address.
     */
    public static final int EDIT_JOB_MODE_CHOOSE = 2;
    public static final int EDIT_QUOTE_MODE_CHOOSE_PICK = 3;
    public static final int EDIT_QUOTE_MODE_CHOOSE_DESTINATION = 4;

    public static String DATA_RESULT_KEY = "DATA_RESULT_KEY";

    private int mEditMode = EDIT_MODE_NONE;

    @Override
    public void installViews() {
        super.installViews();

        initMyAddressFragment();

    }

    /**
     * The mode is copied into the fragment only here, so a later change to mEditMode does not
     * reach it.
     */
    void initMyAddressFragment() {
        if (myAddressFragment == null) {
            myAddressFragment = new MyAddressFragment();
            myAddressFragment.setMode(mEditMode);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.myaddress_content, myAddressFragment);
            transaction.commit();
        }
    }

    private DropOffAddressFragment mDropOffAddressFragment;

    /**
     * Uses the same container as the list fragment, so whichever fragment was placed last is the
     * one shown.
     */
    void initDorpOffFragment() {
        if (mDropOffAddressFragment == null) {
            mDropOffAddressFragment = new DropOffAddressFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.myaddress_content, mDropOffAddressFragment);
            transaction.commit();
        }
    }

    /**
     * 是否需要重新load data
     */
    public static boolean needReLoadData = false;

    @Override
    protected void onResume() {
        super.onResume();
        //animation
        if (mEditMode == EDIT_QUOTE_MODE_CHOOSE_DESTINATION) {
            // Only the drop-off step, which is opened from the pick-up step, uses the city-select
            // slide animation.
            overridePendingTransition(R.anim.select_city_open, R.anim.select_city_close);
        }

        if (needRefresh() || needReLoadData) {
            // The static flag is cleared once it is consumed, so a single request causes a single
            // reload.
            if (needReLoadData) needReLoadData = false;

            if (myAddressFragment != null) {
                myAddressFragment.reloadData();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mEditMode == EDIT_QUOTE_MODE_CHOOSE_DESTINATION){
            // Back navigation plays the reverse animation; any other pause plays the forward one.
            if (isBackAnim) {
                overridePendingTransition(R.anim.select_city_back_open, R.anim.select_city_back_close);
            } else {
                overridePendingTransition(R.anim.select_city_open, R.anim.select_city_close);
            }
        }

    }

    /**
     * Set by the hardware back key or the title-bar back button in drop-off mode, and read in
     * onPause to choose the exit animation.
     */
    boolean isBackAnim = false;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && mEditMode == EDIT_QUOTE_MODE_CHOOSE_DESTINATION){
            isBackAnim = true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        if (EDIT_QUOTE_MODE_CHOOSE_PICK == mEditMode) {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.pick_up_from);

        } else if (EDIT_QUOTE_MODE_CHOOSE_DESTINATION == mEditMode) {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.select_drop_off_address);
            // In drop-off mode the left button marks the exit as a back move before leaving, so
            // onPause plays the back animation.
            mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isBackAnim = true;
                    frameworkBackEvent();
                }
            });
        } else {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.address_book);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (myAddressFragment != null) {
            myAddressFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();

        mEditMode = getIntent().getIntExtra(EDIT_MODE_KEY, EDIT_MODE_NONE);
    }

    @Override
    protected void onDestroy() {
        // Cleared so that a pending reload request does not carry over to the next instance of
        // this screen.
        needReLoadData = false;
        super.onDestroy();
    }
}
