package au.com.ixtenex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import au.com.ixtenex.R;
import au.com.ixtenex.model.firebase.FirebaseHandler;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.jobs.DeliveringJobsActivity;
import au.com.ixtenex.module.jobs.JobDetailDistanceActivity;
import au.com.ixtenex.module.jobs.JobDetailSignImageActivity;
import au.com.ixtenex.module.jobs.JobSignatureActivity;
import au.com.ixtenex.module.jobs.JobSignatureNewActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.view.IconEditTextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.google.mlkit.vision.barcode.common.Barcode;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/** Making a delivery, with its proof of delivery, online, offline and through Firebase. */
public class DeliveryTest extends JobsTestBase {
    /** The device is online, as the system's connectivity broadcast tells the app at start. */
    @Before
    public void online() {
        wifiNetwork(true);
    }


    /**
     * Detail "Make delivery" → distance check → scan the parcel → proof of delivery (name,
     * relationship, a photo uploaded with CMD_2_3) → CMD_5_5_1 completes the job on the server.
     * On the way, each missing piece (parcel, relationship, photo) stops the runner with a tip.
     */
    @Test
    public void b23_makeDelivery() throws Exception {
        signIn();
        standAt(-33.857, 151.18);
        Robolectric.buildActivity(HomeActivity.class).setup();
        DeliveringJobsActivity scan = openDelivery(2201);
        tapClickable(scan, "Make delivery");
        dialogWith(scan.getString(R.string.not_dropped_off_anything));
        tapClickable(scan, "OK");
        JobSignatureNewActivity pod = toProof(scan, 2201);
        typeName(pod, "Bella Balmain");
        pod.findViewById(R.id.job_deliver_left_btn_new).performClick();
        dialogWith(pod.getString(R.string.select_relation_ship_msg));
        tapClickable(pod, "OK");
        pod.findViewById(R.id.recipient_linearlayout_new).performClick();
        pod.findViewById(R.id.job_deliver_left_btn_new).performClick();
        dialogWith(pod.getString(R.string.take_pod_instructions));
        tapClickable(pod, "OK");
        prove(pod, "Bella Balmain", 2201);
        assertTrue("uploaded", pod.picsEntity.getPicList().get(0).getId() > 0);
        returnResult(pod, scan);
        tapClickable(scan, scan.getString(R.string.back_to_the_route));
        assertTrue("back on Home", scan.isFinishing());
        JsonObject job = job(2201);
        assertEquals(3, job.get("status").getAsInt());
        assertEquals("Bella Balmain", job.get("signatureCopy").getAsString());
    }

    /**
     * Offline: the signal is lost at the door, so the photo and the proof stay on the device
     * (LitePal) and the job shows as delivered; back online, Home sends them (CMD_2_3, CMD_5_5_1).
     */
    @Test
    public void b23_deliverOfflineThenSync() throws Exception {
        signIn();
        standAt(-33.862, 151.171);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        DeliveringJobsActivity scan = openDelivery(2206);
        JobSignatureNewActivity pod = toProof(scan, 2206);
        try {
            wifiNetwork(false);
            prove(pod, "Rosa Rozelle", 2206);
            returnResult(pod, scan);
            tapClickable(scan, scan.getString(R.string.back_to_the_route));
            assertEquals("kept on the device", 2, job(2206).get("status").getAsInt());
            assertEquals(3, OfflineDataHandler.getInstance().getJobDetailFromDB(2206).getStatus());
            home.pause().resume();
        } finally {
            wifiNetwork(true);
        }
        await("the offline delivery to reach the server", () -> job(2206).get("status").getAsInt() == 3);
        assertEquals("Rosa Rozelle", job(2206).get("signatureCopy").getAsString());
    }

    /**
     * Through Firebase: for a runner with offline signatures, the proof photo is written to
     * the Realtime Database (signatures/<guid>-1) and the job is then completed with CMD_5_5_1.
     */
    @Test
    public void b23_deliverThroughFirebase() throws Exception {
        signIn("0423456789", "secret456");
        FirebaseHandler.getInstance().signFirebase(RuntimeEnvironment.getApplication());
        await("the Firebase sign-in", () -> FirebaseHandler.getInstance().isOfflineSignOk());
        standAt(-33.853, 151.155);
        DeliveringJobsActivity scan = openDelivery(2207);
        JobSignatureNewActivity pod = toProof(scan, 2207);
        prove(pod, "Drew Drummoyne", 2207);
        returnResult(pod, scan);
        dialogWith(scan.getString(R.string.successful_delivery_msg));
        final Map<?, ?>[] stored = new Map<?, ?>[1];
        FirebaseDatabase.getInstance().getReference("signatures/job-2207-1").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                stored[0] = snapshot.getValue(Map.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        await("the signature in Firebase", () -> stored[0] != null);
        assertEquals("Drew Drummoyne", stored[0].get("signatureName"));
        assertTrue(String.valueOf(stored[0].get("imageData")).length() > 100);
        assertEquals(3, job(2207).get("status").getAsInt());
    }

    /**
     * For a job without simple POD: two door photos (CMD_2_3) → the signing screen (name,
     * relationship, note) → CMD_5_5_1 completes it with the name and the note.
     */
    @Test
    public void b23_deliverWithPhotosAndSignature() throws Exception {
        signIn();
        standAt(-33.879, 151.185);
        DeliveringJobsActivity scan = openDelivery(2004);
        JobDetailSignImageActivity photos = toProof(scan, 2004, JobDetailSignImageActivity.class);
        photo(photos, R.id.first_signature_iv, "door2004a");
        photos.findViewById(R.id.job_confirm_btn).performClick();
        dialogWith(photos.getString(R.string.take_pod_instructions));
        tapClickable(photos, "OK");
        photo(photos, R.id.second_signature_iv, "door2004b");
        photos.findViewById(R.id.job_confirm_btn).performClick();
        JobSignatureActivity sign = open(photos, JobSignatureActivity.class);
        sign.findViewById(R.id.sign_deliver_type_view).performClick();
        ((IconEditTextView) sign.findViewById(R.id.full_name_etv)).inputView.getInput().setText("Gina Glebe");
        ((IconEditTextView) sign.findViewById(R.id.note_etv)).inputView.getInput().setText("Left with the concierge");
        sign.findViewById(R.id.recipient_linearlayout).performClick();
        sign.findViewById(R.id.job_deliver_left_btn).performClick();
        returnResult(sign, photos);
        returnResult(photos, scan);
        dialogWith(scan.getString(R.string.successful_delivery_msg));
        JsonObject job = job(2004);
        assertEquals(3, job.get("status").getAsInt());
        assertEquals("Gina Glebe", job.get("signatureCopy").getAsString());
        assertEquals("Left with the concierge", job.get("signatureNote").getAsString());
    }

    /**
     * An ID-check job, its two photos taken: the recipient's photo is taken while the server is
     * out of reach, so its upload fails; the photo is kept on the device, as when offline.
     */
    @Test
    public void b23_idPhotoKeptWhenItsUploadFails() throws Exception {
        signIn();
        api("POST", "/job/2002/take", "{}");
        api("POST", "/job/scan", "{\"mode\":1,\"jobs\":[{\"id\":2002,\"items\":[{\"number\":\"GP2002-1\",\"picked\":true}]}]}");
        standAt(-33.897, 151.179);
        DeliveringJobsActivity scan = openDelivery(2002);
        JobDetailSignImageActivity photos = toProof(scan, 2002, JobDetailSignImageActivity.class);
        photo(photos, R.id.first_signature_iv, "door2002a");
        photo(photos, R.id.second_signature_iv, "door2002b");
        photos.findViewById(R.id.job_confirm_btn).performClick();
        JobSignatureNewActivity pod = open(photos, JobSignatureNewActivity.class);
        int port = java.net.URI.create(server.baseUrl()).getPort();
        server.stop();
        try {
            pod.findViewById(R.id.takePhotoSignatureImg).performClick();
            answerPicture(pod, "id2002");
            await("the photo kept on the device", () -> pod.picsEntity != null);
            assertTrue(pod.picsEntity.getPicList().get(0).isOfflineWorking());
        } finally {
            server.start(port);
        }
    }

    /**
     * A delivered job's "Undo delivery" → Yes → CMD_2_8_19 puts it back to delivering; the
     * detail offers "Make delivery" again.
     */
    @Test
    public void b21_undoDelivery() {
        signIn();
        if (job(2204).get("status").getAsInt() == 2) {
            api("POST", "/job/scan", "{\"mode\":2,\"jobs\":[{\"id\":2204,\"items\":[{\"number\":\"GP2204-1\",\"picked\":true}]}]}");
        }
        standAt(-33.872, 151.22);
        JobDetailNewActivity detail = detail(2204);
        tapClickable(detail, detail.getString(R.string.undo_delivery));
        dialogWith(detail.getString(R.string.undo_delivery_job_msg));
        tapClickable(detail, detail.getString(R.string.yes));
        await("the delivery buttons", () -> find(detail, detail.getString(R.string.make_delivery)) != null);
        assertEquals(2, job(2204).get("status").getAsInt());
    }

    /** Opens the job's detail and goes through "Make delivery" and the distance check. */
    static DeliveringJobsActivity openDelivery(int jobId) {
        JobDetailNewActivity detail = detail(jobId);
        tapClickable(detail, detail.getString(R.string.make_delivery));
        JobDetailDistanceActivity distance = open(detail, JobDetailDistanceActivity.class);
        distance.findViewById(R.id.job_confirm_btn).performClick();
        DeliveringJobsActivity scan = open(distance, DeliveringJobsActivity.class);
        await("the parcels at the address", () -> texts(scan.getWindow().getDecorView()).contains("IRN: REF" + jobId));
        return scan;
    }

    /** Scans the job's parcel and goes on to the proof of delivery. */
    static JobSignatureNewActivity toProof(DeliveringJobsActivity scan, int jobId) {
        return toProof(scan, jobId, JobSignatureNewActivity.class);
    }

    static <T extends Activity> T toProof(DeliveringJobsActivity scan, int jobId, Class<T> screen) {
        scan.onScanCodeSuccess(List.of(new Barcode("GP" + jobId + "-1")));
        await("the parcel to count as dropped off", () -> texts(scan.getWindow().getDecorView()).contains("1 (1)"));
        tapClickable(scan, "Make delivery");
        return open(scan, screen);
    }

    static void typeName(JobSignatureNewActivity pod, String name) {
        ((IconEditTextView) pod.findViewById(R.id.full_name_etv_new)).inputView.getInput().setText(name);
    }

    /** Given to the recipient: name, relationship and a photo, then Submit. */
    static void prove(JobSignatureNewActivity pod, String name, int jobId) throws Exception {
        typeName(pod, name);
        pod.findViewById(R.id.recipient_linearlayout_new).performClick();
        pod.findViewById(R.id.takePhotoSignatureImg).performClick();
        answerPicture(pod, "pod" + jobId);
        await("the photo", () -> pod.picsEntity != null);
        pod.findViewById(R.id.job_deliver_left_btn_new).performClick();
    }
}
