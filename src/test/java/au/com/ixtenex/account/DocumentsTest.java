package au.com.ixtenex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ListView;

import au.com.ixtenex.R;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.EquipmentImageActivity;
import au.com.ixtenex.module.account.EquipmentListActivity;
import au.com.ixtenex.module.account.PoliceCheckActivity;
import au.com.ixtenex.module.account.PoliceCheckStatusActivity;
import au.com.ixtenex.module.account.ResponsibleServiceOfAlcoholActivity;
import au.com.ixtenex.module.account.ResponsibleServiceOfAlcoholStatusActivity;
import au.com.ixtenex.module.account.VerificationActivity;
import au.com.ixtenex.module.account.VerificationNewExplainActivity;
import au.com.ixtenex.module.account.VerificationNewVideoExplainActivity;
import au.com.ixtenex.module.account.recordManager.ui.activity.RecordVideoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Jobs C9 to C14: equipment photos, driver licence, police check, RSA, liability and vehicle insurance. */
public class DocumentsTest extends AccountTestBase {

    /** Taps a picture slot, takes "choose photo" in the sheet and answers the gallery. */
    static void pickPicture(Activity a, int slotId, String name) throws Exception {
        a.findViewById(slotId).performClick();
        choosePhotoInSheet();
        answerGallery(a, name);
    }

    @Test
    public void c9_equipmentPhotoIsUploaded() throws Exception {
        grantPictures();
        EquipmentListActivity list = tapRow(openAccountTab(), R.id.equipmentView, EquipmentListActivity.class);
        ListView lv = (ListView) list(list.findViewById(R.id.equipmentListView));
        passTime(500);
        waitUntil("equipment", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3 + lv.getHeaderViewsCount());
        int trolley = 1 + lv.getHeaderViewsCount();
        lv.performItemClick(row(lv, 1), trolley, trolley);
        EquipmentImageActivity image = follow(list, EquipmentImageActivity.class);
        pickPicture(image, R.id.equipment_img_container, "trolley");
        waitUntil("photo shown", () -> !image.findViewById(R.id.equipment_upload_flag_view).isShown());
        image.findViewById(R.id.common_btn).performClick();
        confirm(dialogWith(image.getString(R.string.save_equipment_success)));
        assertTrue(image.isFinishing());
    }

    @Test
    public void c10_licencePhotosAndLivenessVideoAwaitApproval() throws Exception {
        grantPictures();
        registerRunner("0455000010", "pass4510");
        signInAs("0455000010", "pass4510");
        HomeActivity home = openHomeAccount();
        VerificationNewExplainActivity docs = tapRow(home, R.id.verificationView, VerificationNewExplainActivity.class);
        pickPicture(docs, R.id.insurance_front_img_container, "front");
        waitUntil("front uploaded", () -> docs.findViewById(R.id.insurance_front_document_img).isShown());
        pickPicture(docs, R.id.insurance_img_container, "back");
        waitUntil("back uploaded", () -> docs.findViewById(R.id.insurance_document_img).isShown());
        pickPicture(docs, R.id.insurance_other_img_container, "other");
        waitUntil("other uploaded", () -> docs.findViewById(R.id.insurance_other_document_img).isShown());
        docs.findViewById(R.id.next_btn).performClick();
        VerificationNewVideoExplainActivity video = follow(docs, VerificationNewVideoExplainActivity.class);
        assertTrue(text(video.getWindow().getDecorView(), R.id.videoText).matches("\\d{4}"));
        video.findViewById(R.id.insurance_other_img_container).performClick();
        ShadowActivity.IntentForResult rec = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(RecordVideoActivity.class.getName(), rec.intent.getComponent().getClassName());
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "liveness.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        shadowOf(video).receiveResult(rec.intent, Activity.RESULT_OK, new Intent()
                .putExtra("EXTRA_record_video_file_path", clip.getPath()).putExtra("EXTRA_record_video_duration", 5));
        waitUntil("video uploaded", () -> video.findViewById(R.id.upload_video_btn).isShown());
        video.findViewById(R.id.upload_video_btn).performClick();
        confirm(dialogWith("Upload video success."));
        waitUntil("both screens closed", () -> video.isFinishing() && docs.isFinishing());
        VerificationActivity status = tapRow(home, R.id.verificationView, VerificationActivity.class);
        assertEquals("Pending approval", text(status.getWindow().getDecorView(), R.id.statusTv));
    }

    @Test
    public void c11_policeCheckCertificateIsSubmitted() throws Exception {
        grantPictures();
        HomeActivity home = openAccountTab();
        PoliceCheckActivity form = tapRow(home, R.id.police_check_view, PoliceCheckActivity.class);
        pickPicture(form, R.id.policeCheckUploadFlagView, "police");
        waitUntil("photo uploaded", () -> text(form.getWindow().getDecorView(), R.id.uploadBtn).equals(form.getString(R.string.submit)));
        form.findViewById(R.id.uploadBtn).performClick();
        confirm(dialogWith("Update success."));
        waitUntil("form closed", form::isFinishing);
        PoliceCheckStatusActivity status = tapRow(openHomeAccount(), R.id.police_check_view, PoliceCheckStatusActivity.class);
        assertEquals("Pending approval", text(status.getWindow().getDecorView(), R.id.policeCheckStatusTv));
    }

    @Test
    public void c12_rsaCertificateWithExpiryDateIsSubmitted() throws Exception {
        grantPictures();
        registerRunner("0455000012", "pass4512");
        signInAs("0455000012", "pass4512");
        HomeActivity home = openHomeAccount();
        ResponsibleServiceOfAlcoholActivity form = tapRow(home, R.id.responsibleServiceOfAlcoholView, ResponsibleServiceOfAlcoholActivity.class);
        pickPicture(form, R.id.responsibleServiceOfAlcoholUploadFlagView, "rsa");
        waitUntil("photo uploaded", () -> form.findViewById(R.id.dateLL).isShown());
        form.findViewById(R.id.step_date_btn).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        findPicker(picker.getWindow().getDecorView()).updateDate(2030, 5, 30);
        confirm(picker);
        assertEquals("30/06/2030", ((au.com.ixtenex.view.ClearEditTextView) form.findViewById(R.id.step_date_etv)).getText());
        form.findViewById(R.id.responsibleServiceOfAlcoholBtn).performClick();
        confirm(dialogWith("Update success."));
        waitUntil("form closed", form::isFinishing);
        ResponsibleServiceOfAlcoholStatusActivity status = tapRow(home, R.id.responsibleServiceOfAlcoholView, ResponsibleServiceOfAlcoholStatusActivity.class);
        assertTrue(allText(status.getWindow().getDecorView()).contains("Pending approval"));
    }

    static DatePicker findPicker(android.view.View v) {
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                DatePicker p = findPicker(((android.view.ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
