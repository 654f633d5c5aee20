package au.com.ixtenex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_5;
import au.com.ixtenex.module.account.SortingActivity;
import au.com.ixtenex.module.account.SortingItemActivity;
import au.com.ixtenex.module.account.SortingListActivity;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/** Job C25: sorting the parcels of a shift by scanning them. */
public class Account2SortingTest extends Account2TestBase {

    private static final File CAMERA = new File(System.getProperty("java.io.tmpdir"), "jc2-camera.png");

    @After
    public void noCamera() {
        System.clearProperty("ppost.camera.image");
    }

    /** What the camera sees: the given Code 128 barcodes one under the other (none: a blank wall). */
    static void cameraSees(String... codes) throws Exception {
        int w = 360, h = 40 + 120 * codes.length;
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.WHITE);
        for (int i = 0; i < codes.length; i++) {
            BitMatrix m = new Code128Writer().encode(codes[i], BarcodeFormat.CODE_128, 300, 80);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    if (m.get(x, y)) {
                        bm.setPixel(30 + x, 40 + 120 * i + y, Color.BLACK);
                    }
                }
            }
        }
        try (OutputStream os = new FileOutputStream(CAMERA)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.setProperty("ppost.camera.image", CAMERA.getPath());
    }

    /** The "Sorting" action of today's shift detail opens the sorting screen of that shift, camera on. */
    static SortingActivity openSorting() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        cameraSees();
        InPacketEntity5_6_5 shift = new InPacketEntity5_6_5();
        shift.setGuid("sh-2001");
        ShiftDetailNewActivity detail = Robolectric.buildActivity(ShiftDetailNewActivity.class,
                new Intent().putExtra("shiftJobInfoKey", shift)).setup().get();
        waitUntil("the shift", () -> detail.mShiftJob.getNumber() != null);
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
        watch("the scan result", () -> root.findViewById(R.id.scan_seq_view).isShown());
        assertEquals("2", text(root, R.id.scan_seq_num_tv));
        assertEquals("A1", text(root, R.id.sort_scan_zoneRun_tv));
        waitUntil("the hint", () -> text(root, R.id.scanResultText).equals("Item 2 of Run A1"));

        sorting.findViewById(R.id.rightBtn0).performClick();
        SortingListActivity results = follow(sorting, SortingListActivity.class);
        AbsListView runs = list(results.getWindow().getDecorView());
        watch("the results", () -> runs.getAdapter() != null && runs.getAdapter().getCount() == 2);
        assertTrue(allText(row(runs, 0)), allText(row(runs, 0)).contains("A1"));
        row(runs, 0).performClick();
        SortingItemActivity items = follow(results, SortingItemActivity.class);
        assertTrue(allText(items.getWindow().getDecorView()), allText(items.getWindow().getDecorView()).contains("Scanned 1 / Total 2"));
    }

    @Test
    public void c25_unknownParcelIsLookedUpAndTwoParcelsInAFrameAskWhichOne() throws Exception {
        SortingActivity sorting = openSorting();
        View root = sorting.getWindow().getDecorView();
        cameraSees("XYZ999");
        watch("the lookup", () -> root.findViewById(R.id.scan_sort_result_view).isShown());
        assertEquals("Parcel XYZ999 is not in this manifest. Please put it aside.", text(root, R.id.scan_result_tv));

        // the next parcel is taken only once the user has tapped the result away
        cameraSees("SRT0001", "SRT0003");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog top = ShadowDialog.getLatestDialog();
        assertFalse("no scan before the tap", top.isShowing() && allText(top.getWindow().getDecorView()).contains("SRT0003"));
        root.findViewById(R.id.result_content_btn).performClick();
        watch("the choice", () -> ShadowDialog.getLatestDialog().isShowing()
                && allText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("SRT0003"));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "SRT0003");
        watch("the scan result", () -> root.findViewById(R.id.scan_seq_view).isShown());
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
