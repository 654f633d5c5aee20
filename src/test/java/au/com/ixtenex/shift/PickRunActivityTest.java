package au.com.ixtenex.shift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import au.com.ixtenex.R;
import au.com.ixtenex.common.ScreenTestBase;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_5;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.shift.pickRun.PickRunActivity;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;
import au.com.ixtenex.view.PullToRefreshSmoothView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;

/** S13 choose a pick run: the runs of today's depot shift, from its actions. */
public class PickRunActivityTest extends ScreenTestBase {

    @Test
    public void s13_chooseAPickRunOfMyShift() {
        signIn();
        InPacketEntity5_6_5 shift = new InPacketEntity5_6_5();
        shift.setGuid("sh-2001");
        ShiftDetailNewActivity detail = Robolectric.buildActivity(ShiftDetailNewActivity.class,
                new Intent().putExtra("shiftJobInfoKey", shift)).setup().get();
        await("shift detail", () -> detail.mShiftJob.getNumber() != null);
        tap(detail, "Actions");
        tap(detail, detail.getString(R.string.pick_run));
        PickRunActivity runs = follow(detail, PickRunActivity.class);

        JsonArray open = api("GET", "/shift/sh-2001/runs", null).getAsJsonArray("result");
        assertTrue(open.size() > 0);
        ListView list = ((PullToRefreshSmoothView) runs.findViewById(R.id.pickRunListview)).getRefreshListView().getListView();
        int header = list.getHeaderViewsCount();
        await("the open runs", () -> list.getAdapter().getCount() == header + open.size());

        list.performItemClick(null, header, 0);
        Intent run = nextIntent(runs);
        assertEquals(JobDetailNewActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(open.get(0).getAsJsonObject().get("id").getAsInt(), run.getIntExtra("jobDetailJobIdKey", 0));
        assertTrue(run.getBooleanExtra("jobDetailPickRunFlag", false));
        assertEquals("sh-2001", run.getStringExtra("jobDetailShiftGuidKey"));
    }
}
