package au.com.ixtenex.jobs;

import static org.robolectric.Shadows.shadowOf;
import au.com.ixtenex.module.HomeActivity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class MyJobsProbeTest extends JobsTestBase {
    static void lists(View v) {
        if (v instanceof AbsListView) {
            AbsListView l = (AbsListView) v;
            ListAdapter a = (ListAdapter) l.getAdapter();
            System.out.println("LIST " + l.getClass().getSimpleName() + " vis=" + l.isShown() + " count=" + (a == null ? -1 : a.getCount()));
            if (a != null) for (int i = 0; i < a.getCount(); i++) {
                View r = a.getView(i, null, (ViewGroup) l);
                System.out.println("  ROW " + i + ": " + texts(r).replace('\n', '|'));
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i));
    }

    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        signIn();
        standAt(-33.87, 151.21);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home, "Route");
        try { await("route", () -> texts(home.getWindow().getDecorView()).contains("Annandale")); } finally {
        System.out.println("TEXTS2\n" + texts(home.getWindow().getDecorView()));
        lists(home.getWindow().getDecorView()); }
    }
}
