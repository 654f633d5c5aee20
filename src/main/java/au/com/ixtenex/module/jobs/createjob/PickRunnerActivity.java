/*
 * Hosts a contact picking fragment behind a navigation bar whose confirm button stores the
 * fragment's selected items in DataManager, sets RESULT_OK and finishes. The caller reads the
 * selection from DataManager, not from the result intent.
 */
package au.com.ixtenex.module.jobs.createjob;

import android.content.Intent;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_10_1;
import au.com.ixtenex.module.common.PickContactFragment;
import au.com.ixtenex.view.NaviBarView;

import java.util.Set;

public class PickRunnerActivity extends AbsBaseActivity {

    private PickContactFragment mContactFragment;
    private boolean isJobComment = false;

    @Override
    public void installViews() {
        super.installViews();

        // After recreation the fragment manager restores the fragment itself, so it is looked up
        // first to avoid adding a second copy.
        mContactFragment = (PickContactFragment) getSupportFragmentManager().findFragmentById(R.id.pickContactsLayout);
        if (mContactFragment == null) {
            mContactFragment = PickContactFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.pickContactsLayout, mContactFragment).commit();
        }
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.contact);
        mNaviBarView.setRightBtnType(NaviBarView.ImageType.CONFIRM_CIRCLE);
        mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is stored in the shared DataManager before finishing, so it is in
                // place when the caller handles RESULT_OK.
                Set<InPacketEntity2_10_1> items = mContactFragment.getSeletedItems();
                DataManager.getInstance().setPickerRunner(items);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        Intent intent = getIntent();
        // Defaults to false when the caller does not pass the extra.
        this.isJobComment = intent.getBooleanExtra("isJobComment", false);
    }
}
