/*
 * Shows the user's areas as either a list or a map, toggled by the title-bar right button, with
 * the list shown first. The registration-step flag from the intent decides the title style and
 * whether a Next button leads to the home screen. The map fragment can trigger the same toggle
 * through onCallBack. A storage permission grant requested by the list fragment resumes adding an
 * area.
 */
package au.com.ixtenex.module.account;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.browse.FragmentHelper;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class MyAreasActivity extends AbsBaseActivity implements AreasMapFragment.CallBack,
        ActivityCompat.OnRequestPermissionsResultCallback {
    @InjectView(id = R.id.contentLayout)
    private FrameLayout contentLayout;

    @InjectView(id = R.id.next_btn)
    private Button nextBtn;

    private FragmentHelper fragmentHelper;
    private AreasMapFragment areasMapFragment;
    private AreasListFragment areasListFragment;

    /**
     * Set from the "EditProfileActivity_IsRegisterStepKey" extra. When true the title has no left
     * button and the Next button is shown.
     */
    private boolean isNeedGoToHome = false;
    /**
     * Starts true to match the list fragment shown first in installViews.
     */
    private boolean isListStyle = true;

    @Override
    public void installViews() {
        super.installViews();
        fragmentHelper = new FragmentHelper(this, R.id.contentLayout);
        areasMapFragment = new AreasMapFragment();
        areasListFragment = new AreasListFragment();

        // Both fragments are registered with the helper before one is chosen, so switching later
        // only changes which of them is shown.
        fragmentHelper.addFragment(areasMapFragment);
        fragmentHelper.addFragment(areasListFragment);
        fragmentHelper.changeFragment(areasListFragment);

        if (isNeedGoToHome) {
            nextBtn.setVisibility(View.VISIBLE);
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the home screen's default state, returns to HomeActivity and closes
                    // this screen.
                    HomeActivity.resetDefaultState();
                    MyAreasActivity.this.popToTargetActivity(HomeActivity.class);
                    finish();
                }
            });
        } else {
            nextBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        initTitleStyle();
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        isNeedGoToHome = getIntent().getBooleanExtra("EditProfileActivity_IsRegisterStepKey", false);
    }

    private void initTitleStyle() {
        if (isNeedGoToHome) {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_RIGHT, R.string.my_areas);
        } else {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.my_areas);
        }
        // The icon shows the view the button switches to: MAP while the list is shown, LIST while
        // the map is shown.
        mNaviBarView.setRightBtnType(isListStyle ? NaviBarView.ImageType.MAP : NaviBarView.ImageType.LIST);
        mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the view, swaps the fragment, then rebuilds the title so the icon and the
                // listener match the new state.
                isListStyle = !isListStyle;
                fragmentHelper.changeFragment(isListStyle ? areasListFragment : areasMapFragment, isListStyle);
                initTitleStyle();
            }
        });
    }

    @Override
    public void onCallBack() {
        // Reuses the right button's click, so the map fragment's callback toggles the view exactly
        // as a tap would.
        mNaviBarView.getRightBtn0().performClick();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The storage request made by AreasListFragment. Areas are added only when
        // Utils.verifyPermissions accepts the grant results.
        if (requestCode == AreasListFragment.requestPermissionPhoto) {
            if (Utils.verifyPermissions(grantResults)) {
                areasListFragment.clickAddAreas();
            }
        }
    }
}
