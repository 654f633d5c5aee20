package au.com.ixtenex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;

import au.com.ixtenex.R;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.EquipmentImageActivity;
import au.com.ixtenex.module.account.EquipmentListActivity;
import au.com.ixtenex.module.account.PoliceCheckActivity;
import au.com.ixtenex.module.account.PoliceCheckStatusActivity;
import au.com.ixtenex.module.account.PublicLiabilityInsuranceActivity;
import au.com.ixtenex.module.account.ResponsibleServiceOfAlcoholActivity;
import au.com.ixtenex.module.account.ResponsibleServiceOfAlcoholStatusActivity;
import au.com.ixtenex.module.account.VehicleInsuranceActivity;
import au.com.ixtenex.module.account.VerificationActivity;
import au.com.ixtenex.module.account.VerificationNewExplainActivity;
import au.com.ixtenex.module.account.VerificationNewVideoExplainActivity;
import au.com.ixtenex.module.account.recordManager.ui.activity.RecordVideoActivity;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.view.ClearEditTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

/** Equipment photos, driver licence, police check, RSA, liability and vehicle insurance. */
public class DocumentsTest extends AccountTestBase {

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
        signIn("0455000010", "pass4510");
        HomeActivity home = openHomeAccount();
        VerificationNewExplainActivity docs = tapRow(home, R.id.verificationView, VerificationNewExplainActivity.class);
        pickPicture(docs, R.id.insurance_front_img_container, "front");
        waitUntil("front uploaded", () -> !docs.findViewById(R.id.insurance_front_upload_flag_view).isShown());
        pickPicture(docs, R.id.insurance_img_container, "back");
        waitUntil("back uploaded", () -> !docs.findViewById(R.id.insurance_upload_flag_view).isShown());
        pickPicture(docs, R.id.insurance_other_img_container, "other");
        waitUntil("other uploaded", () -> !docs.findViewById(R.id.insurance_other_upload_flag_view).isShown());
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
        waitUntil("video uploaded", () -> !video.findViewById(R.id.insurance_video_upload_flag_view).isShown());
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
        signIn("0455000012", "pass4512");
        HomeActivity home = openHomeAccount();
        ResponsibleServiceOfAlcoholActivity form = tapRow(home, R.id.responsibleServiceOfAlcoholView, ResponsibleServiceOfAlcoholActivity.class);
        pickPicture(form, R.id.responsibleServiceOfAlcoholUploadFlagView, "rsa");
        waitUntil("photo uploaded", () -> !form.findViewById(R.id.responsibleServiceOfAlcoholUploadFlagView).isShown());
        form.findViewById(R.id.step_date_btn).performClick();
        pickDate(2030, 6, 30);
        assertEquals("30/06/2030", ((au.com.ixtenex.view.ClearEditTextView) form.findViewById(R.id.step_date_etv)).getText());
        form.findViewById(R.id.responsibleServiceOfAlcoholBtn).performClick();
        confirm(dialogWith("Update success."));
        waitUntil("form closed", form::isFinishing);
        ResponsibleServiceOfAlcoholStatusActivity status = tapRow(home, R.id.responsibleServiceOfAlcoholView, ResponsibleServiceOfAlcoholStatusActivity.class);
        assertTrue(texts(status.getWindow().getDecorView()).contains("Pending approval"));
    }

    @Test
    public void c13_publicLiabilityInsuranceFromItsWebPage() throws Exception {
        grantPictures();
        HomeActivity home = openAccountTab();
        WebViewActivity page = tapRow(home, R.id.publicLiabilityInsuranceView, WebViewActivity.class);
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("PPostBridge");
        Method call = bridge.getClass().getMethod("call", String.class);
        call.setAccessible(true);
        call.invoke(bridge, "jsGotoPublicLiabilityInsurance");
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        PublicLiabilityInsuranceActivity form = Robolectric.buildActivity(PublicLiabilityInsuranceActivity.class, asked.intent).setup().get();
        awaitReplies();
        pickPicture(form, R.id.publicLiabilityInsuranceUploadFlagView, "liability");
        waitUntil("photo uploaded", () -> !form.findViewById(R.id.publicLiabilityInsuranceUploadFlagView).isShown());
        form.findViewById(R.id.publicLiabilityInsuranceDateBtn).performClick();
        pickDate(2031, 1, 15);
        form.findViewById(R.id.publicLiabilityInsuranceUploadBtn).performClick();
        confirm(dialogWith("Update success."));
        waitUntil("form closed", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(page).receiveResult(asked.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(page.isFinishing());
    }

    @Test
    public void c14_vehicleInsuranceIsSavedAndShownAgain() throws Exception {
        grantPictures();
        HomeActivity home = openAccountTab();
        VehicleInsuranceActivity form = tapRow(home, R.id.vehicleInsuranceView, VehicleInsuranceActivity.class);
        form.findViewById(R.id.insurance_type_btn).performClick();
        chooseFrom(form, "Comprehensive car insurance");
        form.findViewById(R.id.insurance_company_btn).performClick();
        chooseFrom(form, "NRMA");
        type(form.findViewById(R.id.insurance_policy_number_etv), "POL-4242");
        form.findViewById(R.id.insurance_expiry_date_btn).performClick();
        pickDate(2030, 3, 9);
        pickPicture(form, R.id.insurance_img_container, "insurance");
        waitUntil("photo shown", () -> !form.findViewById(R.id.insurance_upload_flag_view).isShown());
        form.findViewById(R.id.common_btn).performClick();
        confirm(dialogWith(form.getString(R.string.saved_vehicle_insurance_successfully)));
        assertTrue(form.isFinishing());

        VehicleInsuranceActivity again = tapRow(home, R.id.vehicleInsuranceView, VehicleInsuranceActivity.class);
        waitUntil("saved insurance shown", () -> "POL-4242".equals(
                ((ClearEditTextView) again.findViewById(R.id.insurance_policy_number_etv)).getText()));
        assertEquals("Comprehensive car insurance", ((ClearEditTextView) again.findViewById(R.id.insurance_type_etv)).getText());
        assertEquals("09/03/2030", ((ClearEditTextView) again.findViewById(R.id.insurance_expiry_date_etv)).getText());
        again.findViewById(R.id.insurance_expiry_date_btn).performClick();
        DatePicker picker = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class);
        assertEquals("2030-3-9", picker.getYear() + "-" + (picker.getMonth() + 1) + "-" + picker.getDayOfMonth()); // opens at the saved date
        assertTrue(!again.findViewById(R.id.insurance_upload_flag_view).isShown());
    }

    @Test
    public void documentsAreRefusedIncompleteAndOutOfOrder() throws Exception {
        grantPictures();
        HomeActivity home = openAccountTab();
        VerificationActivity status = tapRow(home, R.id.verificationView, VerificationActivity.class);
        assertEquals("Declined", text(status.getWindow().getDecorView(), R.id.statusTv));
        status.findViewById(R.id.uploadButton).performClick();
        VerificationNewExplainActivity docs = follow(status, VerificationNewExplainActivity.class);
        docs.findViewById(R.id.insurance_img_container).performClick();
        assertEquals(docs.getString(R.string.ver_new_explain_font_str), ShadowToast.getTextOfLatestToast());
        docs.findViewById(R.id.next_btn).performClick();
        assertEquals(docs.getString(R.string.ver_new_explain_font_str), ShadowToast.getTextOfLatestToast());

        ResponsibleServiceOfAlcoholActivity rsa = tapRow(home, R.id.responsibleServiceOfAlcoholView, ResponsibleServiceOfAlcoholActivity.class);
        rsa.findViewById(R.id.responsibleServiceOfAlcoholBtn).performClick();
        assertEquals(rsa.getString(R.string.rsa_new_font_str), ShadowToast.getTextOfLatestToast());
        pickPicture(rsa, R.id.responsibleServiceOfAlcoholUploadFlagView, "rsa-no-date");
        waitUntil("photo uploaded", () -> !rsa.findViewById(R.id.responsibleServiceOfAlcoholUploadFlagView).isShown());
        rsa.findViewById(R.id.responsibleServiceOfAlcoholBtn).performClick();
        confirm(dialogWith("Please enter a valid Date."));
        assertTrue(!rsa.isFinishing());
    }
}
