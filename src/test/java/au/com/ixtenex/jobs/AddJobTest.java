package au.com.ixtenex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.EditText;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.module.jobs.AddJobNewActivity;
import au.com.ixtenex.module.scan.ScanBarActivity;
import au.com.ixtenex.view.IconEditTextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class AddJobTest extends JobsTestBase {

    /** The add-jobs screen as the pick-up scanner opens it: the shift's pick-up address. */
    static AddJobNewActivity openAddJobs(String shiftGuid) {
        Address depot = new Address();
        depot.setId(401);
        depot.setAddress1("1 Bourke Rd");
        depot.setSuburb("Alexandria");
        depot.setState("NSW");
        depot.setPostcode("2015");
        depot.setLat(-33.91);
        depot.setLng(151.195);
        depot.setShiftId(shiftGuid);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddJobNewActivity.class)
                .putExtra(AddJobNewActivity.newJobAddressDataKey, depot).putExtra(AddJobNewActivity.isAddAJobPageKey, true);
        return Robolectric.buildActivity(AddJobNewActivity.class, i).setup().get();
    }

    /** Scans a barcode on the scanner the add-jobs screen opened; when it answers, hands the answer back. */
    static void scan(Activity from, String barcode, boolean answers) {
        final ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        await("the scanner", () -> (asked[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanBarActivity scanner = Robolectric.buildActivity(ScanBarActivity.class, asked[0].intent).setup().get();
        scanner.handleDecode(new Result(barcode, null, null, BarcodeFormat.CODE_128), null);
        if (answers) {
            await("the scanner's answer", scanner::isFinishing);
            shadowOf(from).receiveResult(asked[0].intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        }
    }

    /**
     * The scanner path: a parcel of the shift found by its barcode (CMD_5_5_5) becomes a row;
     * scanning it again is refused; Confirm adds its job to the runner's run (CMD_6_1_0).
     */
    @Test
    public void b32_addScannedParcelOnce() {
        signIn();
        standAt(-33.91, 151.195);
        AddJobNewActivity a = openAddJobs("sh-2001");
        tapId(a, R.id.rightIcon);
        scan(a, "GP310201", true);
        await("the parcel row", () -> find(a, "GP310201") != null);
        tapId(a, R.id.rightIcon);
        scan(a, "GP310201", false);
        dialogWith("GP310201 has been added to your Run already.");

        tapClickable(a, a.getString(R.string.add_job_new_confirm));
        tapClickable(a, a.getString(R.string.confirm));
        await("the run's job added", () -> job(3102).get("status").getAsInt() == 1);
        await("the screen closed", a::isFinishing);
        giveUp(3102);
    }

    /** A row kept by "Save and exit" and then added to the run is not offered again on the next visit. */
    @Test
    public void savedRowAddedToTheRunIsNotOfferedAgain() {
        signIn();
        standAt(-33.91, 151.195);
        AddJobNewActivity a = openAddJobs("sh-2001");
        tapId(a, R.id.rightIcon);
        scan(a, "GP310201", true);
        await("the parcel row", () -> find(a, "GP310201") != null);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tapClickable(a, "Save and exit");
        await("the screen closed", a::isFinishing);

        AddJobNewActivity saved = openAddJobs("sh-2001");
        await("the saved row", () -> find(saved, "GP310201") != null);
        tapClickable(saved, saved.getString(R.string.add_job_new_confirm));
        tapClickable(saved, saved.getString(R.string.confirm));
        await("the run's job added", () -> job(3102).get("status").getAsInt() == 1);
        await("the screen closed", saved::isFinishing);
        giveUp(3102);

        AddJobNewActivity next = openAddJobs("sh-2001");
        passTime(300);
        assertNull(find(next, "GP310201"));
    }

    /** The first camera grant restarts the scanner with its extras, its answer still going to the add-jobs screen. */
    @Test
    public void scannerRestartedByTheCameraGrantKeepsItsCaller() {
        signIn();
        AddJobNewActivity a = openAddJobs("sh-2001");
        tapId(a, R.id.rightIcon);
        final ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        await("the scanner", () -> (asked[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        ScanBarActivity scanner = Robolectric.buildActivity(ScanBarActivity.class, asked[0].intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanner.onRequestPermissionsResult(ScanBarActivity.requestScanPermissionCamera,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        passTime(600);
        Intent again = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ScanBarActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(asked[0].intent.getExtras().keySet(), again.getExtras().keySet());
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(scanner.isFinishing());
    }

    /** An address key typed and wiped within the search delay leaves the search list empty. */
    @Test
    public void wipedSearchKeyFindsNoAddress() {
        signIn();
        AddJobNewActivity a = openAddJobs("sh-2001");
        a.findViewById(R.id.pickup_addJob_search_etv).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        EditText key = ((IconEditTextView) search.findViewById(R.id.et_searchKey)).inputView.getInput();
        await("the address search box", key::isFocused);
        key.setText("Regent");
        key.setText("");
        passTime(1500);
        awaitReplies();
        assertEquals("", rowTexts((AbsListView) search.findViewById(R.id.searchResultListView)));
    }
}
