/*
 * Shows the register steps by placing a single RegisterStepsFragment in content_layout. When the
 * activity is recreated, the fragment manager has already restored the fragment, so installViews
 * keeps a reference to it instead of adding a second copy.
 */
package au.com.ixtenex.module.register;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;

public class RegisterStepsActivity extends AbsBaseActivity {

    private RegisterStepsFragment mFragment;

    @Override
    public void installViews() {
        super.installViews();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.content_layout) instanceof RegisterStepsFragment) {
            mFragment = (RegisterStepsFragment) fragmentManager.findFragmentById(R.id.content_layout);
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.content_layout, (mFragment = new RegisterStepsFragment()));
        fragmentTransaction.commit();
    }
}
