package au.com.ixtenex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.module.common.JobNewAddressActivity;
import au.com.ixtenex.module.jobs.AddJobNewActivity;
import au.com.ixtenex.module.jobs.PickUpNewAddressJobActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.view.IconEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Adding jobs to my shift and fixing a job's address while picking up at the depot. */
public class MyJobsPickupTest extends JobsTestBase {

    @Before
    public void online() {
        wifiNetwork(true);
    }

    /**
     * Pick-up screen "Add a job" → search an address (CMD_3_1_3) → pick it (CMD_2_5_1) →
     * Submit → Confirm → CMD_6_1_0 adds the job to my shift, back on the pick-up screen.
     */
    @Test
    public void b32_addExtraJobDuringPickup() {
        signIn();
        standAt(-33.91, 151.195);
        PickUpScanActivity pickup = pickUp(3301);
        pickup.findViewById(R.id.add_ajob_btn).performClick();
        AddJobNewActivity add = open(pickup, AddJobNewActivity.class);
        add.findViewById(R.id.pickup_addJob_search_etv).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        EditText key = ((IconEditTextView) search.findViewById(R.id.et_searchKey)).inputView.getInput();
        await("the address search box", key::isFocused);
        key.setText("Regent");
        AbsListView results = search.findViewById(R.id.searchResultListView);
        await("the address search", () -> rowTexts(results).contains("5 Regent St"));
        clickRow(results, "5 Regent St");
        await("the new job's row", () -> add.findViewById(R.id.common_btn).isShown());
        add.findViewById(R.id.common_btn).performClick();
        tapClickable(add, add.getString(R.string.confirm));
        await("back on the pick-up screen", add::isFinishing);
        String same = api("GET", "/job/3301/samePickUp", null).toString();
        assertTrue(same, same.contains("5 Regent St"));
    }

    /**
     * Picking up a parcel whose drop-off address is missing → "Missing address" → search
     * the address (CMD_3_1_3) → Next → New address with its type → Submit → CMD_2_8_14.
     */
    @Test
    public void b33_fixMissingAddressDuringPickup() {
        signIn();
        standAt(-33.91, 151.195);
        PickUpScanActivity pickup = pickUp(3302);
        AbsListView parcels = shownList(pickup, "IRN: REF3302");
        View row = row(parcels, "IRN: REF3302");
        first(row, CompoundButton.class).setChecked(true);
        dialogWith(pickup.getString(R.string.empty_address));
        tapClickable(pickup, "OK");
        PickUpNewAddressJobActivity search = open(pickup, PickUpNewAddressJobActivity.class);
        await("the address search", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((IconEditTextView) dialog.findViewById(R.id.et_searchKey)).inputView.getInput().setText("Regent");
        AbsListView results = dialog.findViewById(R.id.searchResultListView);
        await("the addresses found", () -> rowTexts(results).contains("5 Regent St"));
        clickRow(results, "5 Regent St");
        search.findViewById(R.id.common_btn).performClick();
        JobNewAddressActivity address = open(search, JobNewAddressActivity.class);
        address.findViewById(R.id.addressTypeTv).performClick();
        choose(address, "Residential");
        address.findViewById(R.id.addressSubmitBtn).performClick();
        dialogWith(address.getString(R.string.address_updated));
        assertEquals("5 Regent St", job(3302).getAsJsonObject("arrivalAddress").get("address1").getAsString());
    }

    /**
     * Back pressed on the missing-address screen before its address search opens (half a second
     * after the screen): the search is not shown over the closed screen.
     */
    @Test
    public void backBeforeTheAddressSearchOpens() {
        signIn();
        Address missing = new Address();
        missing.setJobId(3302);
        missing.setId(482);
        missing.setRef("REF3302");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PickUpNewAddressJobActivity.class)
                .putExtra("kNewJobAddressKey", missing).putExtra("kNewJobAddressFromPickUpPage", true);
        ActivityController<PickUpNewAddressJobActivity> search = Robolectric.buildActivity(PickUpNewAddressJobActivity.class, i).setup();
        search.get().onBackPressed();
        assertTrue(search.get().isFinishing());
        search.pause().stop().destroy();
        passTime(600);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown == null || !shown.isShowing());
    }

    /** Opens the pick-up scanner of a job the way its detail's "Start picking up" does. */
    static PickUpScanActivity pickUp(int jobId) {
        JobDetailNewActivity detail = detail(jobId);
        tapClickable(detail, detail.getString(R.string.start_picking_up));
        PickUpScanActivity pickup = open(detail, PickUpScanActivity.class);
        await("the parcels to pick up", () -> texts(pickup.getWindow().getDecorView()).contains("IRN: REF" + jobId));
        return pickup;
    }
}
