package au.com.ixtenex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;

import au.com.ixtenex.R;
import au.com.ixtenex.module.account.SortingActivity;
import au.com.ixtenex.module.account.SortingItemActivity;
import au.com.ixtenex.module.account.SortingListActivity;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Sorting the parcels of a shift by scanning them. */
public class AccountSortingTest extends AccountTestBase {

    /** The "Sorting" action of today's shift detail opens the sorting screen of that shift, camera on. */
    static SortingActivity openSorting() throws Exception {
        signIn();
        cameraSees();
        ShiftDetailNewActivity detail = shiftDetail("sh-2001");
        detail.findViewById(R.id.right_actions_btn_layout).performClick();
        tapText(detail.findViewById(R.id.shift_action_grid_view), detail.getString(R.string.sorting_title));
        SortingActivity sorting = follow(detail, SortingActivity.class);
        waitUntil("the manifest", () -> text(sorting.getWindow().getDecorView(), R.id.sort_items_value_tv).equals("3"));
        return sorting;
    }

    @Test
    public void c25_scanAParcelThenSeeItScannedInItsRun() throws Exception {
        SortingActivity sorting = openSorting();
        View root = sorting.getWindow().getDecorView();
        assertEquals("2", text(root, R.id.sort_runs_value_tv));

        cameraSees("SRT0002");
        await("the scan result", () -> root.findViewById(R.id.scan_seq_view).isShown());
        assertEquals("2", text(root, R.id.scan_seq_num_tv));
        assertEquals("A1", text(root, R.id.sort_scan_zoneRun_tv));
        waitUntil("the hint", () -> text(root, R.id.scanResultText).equals("Item 2 of Run A1"));

        sorting.findViewById(R.id.rightBtn0).performClick();
        SortingListActivity results = follow(sorting, SortingListActivity.class);
        AbsListView runs = list(results.getWindow().getDecorView());
        await("the results", () -> runs.getAdapter() != null && runs.getAdapter().getCount() == 2);
        assertTrue(texts(row(runs, 0)), texts(row(runs, 0)).contains("A1"));
        row(runs, 0).performClick();
        SortingItemActivity items = follow(results, SortingItemActivity.class);
        assertTrue(texts(items.getWindow().getDecorView()), texts(items.getWindow().getDecorView()).contains("Scanned 1 / Total 2"));
    }

    @Test
    public void c25_unknownParcelIsLookedUpAndTwoParcelsInAFrameAskWhichOne() throws Exception {
        SortingActivity sorting = openSorting();
        View root = sorting.getWindow().getDecorView();
        cameraSees("XYZ999");
        await("the lookup", () -> root.findViewById(R.id.scan_sort_result_view).isShown());
        assertEquals("Parcel XYZ999 is not in this manifest. Please put it aside.", text(root, R.id.scan_result_tv));

        // the next parcel is taken only once the user has tapped the result away
        cameraSees("SRT0001", "SRT0003");
        passTime(2000);
        Dialog top = ShadowDialog.getLatestDialog();
        assertFalse("no scan before the tap", top.isShowing() && texts(top.getWindow().getDecorView()).contains("SRT0003"));
        root.findViewById(R.id.result_content_btn).performClick();
        await("the choice", () -> ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("SRT0003"));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "SRT0003");
        await("the scan result", () -> root.findViewById(R.id.scan_seq_view).isShown());
        assertEquals("B2", text(root, R.id.sort_scan_zoneRun_tv));
    }

    @Test
    public void c25_typedBarcodeIsSortedWithoutTheCamera() throws Exception {
        SortingActivity sorting = openSorting();
        View root = sorting.getWindow().getDecorView();
        type(root.findViewById(R.id.sort_search_etv), "NOPE1");
        assertEquals("Barcode Not Found", text(root, R.id.scanResultText));
        type(root.findViewById(R.id.sort_search_etv), "SRT0003");
        waitUntil("the hint", () -> text(root, R.id.scanResultText).equals("Item 1 of Run B2"));
        assertFalse("typing pops no result up", root.findViewById(R.id.scan_seq_view).isShown());
    }
}
