/*
 * Shows a sender's profile and statistics views, injected from the layout by id, under a title bar
 * with left and right buttons, the sender title and a contact button. The install, event and
 * base-data hooks only call the base class.
 */
package au.com.ixtenex.module.browse;

import android.os.Bundle;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.ProfileView;
import au.com.ixtenex.view.StatisticsView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class SenderProfileActivity extends AbsBaseActivity {

    @InjectView(id = R.id.profileView)
    private ProfileView profileView;
    @InjectView(id = R.id.statisticsView)
    private StatisticsView statisticsView;

    @Override
    public void installViews() {
        super.installViews();
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
    }

    @Override
    public void frameworkInitTitleBar(){
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.sender);
        mNaviBarView.setRightBtnText(R.string.contact);
        // Tapping contact builds a Bundle with CommentActivity_TYPE_KEY set to 1 inside the click
        // handler.
        mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bd=new Bundle();
                bd.putInt("CommentActivity_TYPE_KEY",1);
            }
        });
    }



}
