/*
 * Hosts a RegisterStepsNewFragment in content_layout and adds it only when the container doesn't
 * already hold one, so a restored activity keeps its existing fragment. frameworkInitTabBar lets
 * the base class set up the bar first and then hides the navigation bar container.
 */
package au.com.ixtenex.module.register;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;

public class RegisterStepsNewActivity extends AbsBaseActivity {

    @Override
    public void installViews() {
        super.installViews();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.content_layout) instanceof RegisterStepsNewFragment) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.content_layout, new RegisterStepsNewFragment());
        fragmentTransaction.commit();
    }

    @Override
    public void frameworkInitTabBar() {
        super.frameworkInitTabBar();
        mNaviBarView.setNaviContainerBar(View.GONE);
    }
}
