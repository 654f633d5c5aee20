package com.seldatix.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.mvc.controller.activity.SCBaseUIActivity;
import com.seldatix.framework.mvc.view.common.SCFrameworkTitleBar;
import com.seldatix.framework.util.notice.SCDialogFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A framework screen starts inside the base frame: title bar in titleBarContainer, page in
 * content, tab bar hidden; pausing hides the keyboard and the title bar's back button finishes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = SCBaseFrameworkApp.class)
public class FrameworkBaseActivityTest {

    public static class DemoActivity extends SCBaseUIActivity {
        TextView label;

        @Override
        public void frameworkInitBaseData() {
        }

        @Override
        public void frameworkInitTabBar() {
        }

        @Override
        public void registerEvents() {
        }

        @Override
        public void installViews() {
            label = new TextView(this);
            label.setText("demo page");
            mContentLayout.addView(label);
        }
    }

    @Test
    public void startsInBaseFrameAndBackFinishes() {
        ActivityController<DemoActivity> controller = Robolectric.buildActivity(DemoActivity.class).setup();
        DemoActivity activity = controller.get();

        LinearLayout content = activity.findViewById(R.id.content);
        assertSame(content, activity.label.getParent());

        LinearLayout titleBarContainer = activity.findViewById(R.id.titleBarContainer);
        assertEquals(1, titleBarContainer.getChildCount());
        assertTrue(titleBarContainer.getChildAt(0) instanceof SCFrameworkTitleBar);
        assertEquals(View.GONE, activity.findViewById(R.id.tabBar).getVisibility());

        controller.pause().resume();

        Button back = activity.findViewById(R.id.btn_left);
        assertEquals("返回", back.getText().toString());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    /** A second progress replaces the first; the factory still reaches it once the first's dismissal is delivered. */
    @Test
    public void factoryDismissesTheProgressShownAfterAnother() {
        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
        activity.showProgress("first");
        activity.showProgress("second");
        Dialog second = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        SCDialogFactory.dismissDialog();
        assertFalse(second.isShowing());
    }
}
