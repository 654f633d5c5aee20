package au.com.ixtenex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.webkit.WebView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.register.RegisterStepAbnActivity;
import au.com.ixtenex.module.register.RegisterStepWebQuizActivity;
import au.com.ixtenex.module.register.RegisterStepWebViewActivity;
import au.com.ixtenex.module.register.VehicleInformationListActivity;
import au.com.ixtenex.module.register.VehicleNewActivity;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.view.ClearEditTextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Finishing the onboarding steps, and the ABN/GST check. */
public class OnboardingTest extends StartTestBase {

    private static JsonObject me() {
        return api(SharePrefUtils.get().getString("userToken", ""), "GET", "/user", null).getAsJsonObject("result");
    }

    /** Picks a business structure on the list screen the ABN form opens. */
    private static void pickStructure(RegisterStepAbnActivity abn, String name) {
        abn.findViewById(R.id.business_type_btn).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(abn).getNextStartedActivityForResult();
        SearchviewFilterActivity pick = Robolectric.buildActivity(SearchviewFilterActivity.class, asked.intent).setup().get();
        ListView list = pick.findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(abn).receiveResult(asked.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    private static View shownWithId(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shownWithId(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void a10_lastOnboardingStepThenStartWorking() throws Exception {
        signIn("0445678901", "secret321");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil("steps on the Browse tab", () -> home.getSupportFragmentManager().findFragmentByTag("RegisterStep_fragment") != null);
        awaitReplies();
        home.findViewById(R.id.registerBrowseNextBtn).performClick();
        Dialog steps = dialogWith("Finish these steps to start working.");
        waitUntil("the ABN step is the current one", () -> shownWithId(steps.getWindow().getDecorView(), R.id.submit_btn) != null);
        assertTrue(texts(steps.getWindow().getDecorView()).contains("ABN and GST"));
        shownWithId(steps.getWindow().getDecorView(), R.id.submit_btn).performClick();

        RegisterStepAbnActivity abn = follow(home, RegisterStepAbnActivity.class);
        pickStructure(abn, "Sole trader");
        abn.findViewById(R.id.common_btn).performClick();
        waitUntil("ABN saved", abn::isFinishing);

        dialogWith(home.getString(R.string.ready_working_success_msg));
        assertTrue(!steps.isShowing());
        assertTrue(me().get("isStartedWorking").getAsBoolean());
        waitUntil("jobs on the Browse tab", () -> {
            androidx.fragment.app.Fragment f = home.getSupportFragmentManager().findFragmentByTag("Browse_fragment");
            return f != null && f.isVisible();
        });
    }

    @Test
    public void a11_abnAndGstAreCheckedThenSaved() throws Exception {
        registerRunner("0498765011", "pass1234");
        signIn("0498765011", "pass1234");
        RegisterStepAbnActivity abn = Robolectric.buildActivity(RegisterStepAbnActivity.class).setup().get();
        abn.findViewById(R.id.common_btn).performClick();
        dialogWith("Please enter a valid Business structure.");

        pickStructure(abn, "Company");
        abn.findViewById(R.id.toggle_switch_btn).performClick();
        abn.findViewById(R.id.common_btn).performClick();
        dialogWith("Please enter a valid ABN number.");
        ClearEditTextView abnField = abn.findViewById(R.id.step_abn_etv);
        abnField.setText("5182475355");
        abn.findViewById(R.id.common_btn).performClick();
        awaitReplies();
        assertEquals(0, me().get("businessStructure") == null ? 0 : me().get("businessStructure").getAsInt());

        abnField.setText("51824753556");
        ((ClearEditTextView) abn.findViewById(R.id.step_company_name_etv)).setText("Fast Parcels Pty Ltd");
        abn.findViewById(R.id.common_btn).performClick();
        waitUntil("saved", abn::isFinishing);
        JsonObject me = me();
        assertEquals(1, me.get("businessStructure").getAsInt());
        assertEquals("51824753556", me.get("abn").getAsString());
        assertTrue(me.get("registeredGst").getAsBoolean());
    }

    /** Picks the first entry of the list screen a form button opens. */
    private static void pickFirst(Activity a, int buttonId) {
        a.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        SearchviewFilterActivity pick = Robolectric.buildActivity(SearchviewFilterActivity.class, asked.intent).setup().get();
        ((ListView) pick.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        shadowOf(a).receiveResult(asked.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    private static JsonArray vehicles() {
        return api(SharePrefUtils.get().getString("userToken", ""), "GET", "/runnerVehicle", null).getAsJsonArray("result");
    }

    /**
     * The list once its load (made 500 ms after the screen first opens, at once on later
     * resumes) has had its reply, with the given number of rows.
     */
    private static ListView vehicleList(VehicleInformationListActivity list, int rows) {
        ListView lv = first(list.findViewById(R.id.vehicleInformationListview), ListView.class);
        passTime(600);
        awaitReplies();
        waitUntil(rows + " vehicles listed", () -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount()
                - lv.getFooterViewsCount() == rows);
        return lv;
    }

    @Test
    public void a13_addThenEditAVehicleWithItsInsurance() throws Exception {
        registerRunner("0498765013", "pass1234");
        signIn("0498765013", "pass1234");
        ActivityController<VehicleInformationListActivity> screen = Robolectric.buildActivity(VehicleInformationListActivity.class).setup();
        VehicleInformationListActivity list = screen.get();
        vehicleList(list, 0);
        list.findViewById(R.id.createNewVehicleBtn).performClick();
        VehicleNewActivity add = follow(list, VehicleNewActivity.class);
        awaitReplies();

        type(add, R.id.carMakeEtv, "Toyota");
        type(add, R.id.carModelEtv, "Corolla");
        type(add, R.id.carNumberEtv, "XYZ789");
        add.findViewById(R.id.common_btn).performClick();
        dialogWith("Please select your vehicle type.");
        ((RadioButton) ((ViewGroup) add.findViewById(R.id.vehicleTypeLayout)).getChildAt(0)).setChecked(true);
        add.findViewById(R.id.common_btn).performClick();
        dialogWith("Please upload the vehicle information picture.");
        grantPictures();
        pickPicture(add, R.id.carImageContainer, "car");
        waitUntil("car photo uploaded", () -> !add.findViewById(R.id.carUploadFlagView).isShown());

        pickFirst(add, R.id.insurance_type_btn);
        pickFirst(add, R.id.insurance_company_btn);
        type(add, R.id.insurance_policy_number_etv, "POL-123");
        add.findViewById(R.id.insurance_expiry_date_btn).performClick();
        Dialog chooser = dialogWith("Choose Date");
        first(chooser.getWindow().getDecorView(), DatePicker.class).updateDate(2031, 7, 14);
        confirm(chooser);
        add.findViewById(R.id.common_btn).performClick();
        dialogWith("Please upload the car insurance picture.");
        pickPicture(add, R.id.insurance_img_container, "insurance");
        waitUntil("insurance photo uploaded", () -> !add.findViewById(R.id.insurance_upload_flag_view).isShown());
        add.findViewById(R.id.common_btn).performClick();
        confirm(dialogWith(add.getString(R.string.saved_vehicle_information_insurance_successfully)));
        assertTrue(add.isFinishing());
        JsonObject saved = vehicles().get(0).getAsJsonObject();
        assertEquals("Corolla", saved.get("model").getAsString());

        // Back on the list: the new row opens it for editing.
        screen.pause().resume();
        ListView lv = vehicleList(list, 1);
        assertTrue(texts(lv).contains("Toyota Corolla"));
        int row = lv.getHeaderViewsCount();
        lv.performItemClick(lv.getChildAt(row), row, row);
        VehicleNewActivity edit = follow(list, VehicleNewActivity.class);
        waitUntil("vehicle loaded", () -> "Corolla".equals(((ClearEditTextView) edit.findViewById(R.id.carModelEtv)).getText()));
        type(edit, R.id.carModelEtv, "Camry");
        edit.findViewById(R.id.insurance_expiry_date_btn).performClick();
        Dialog again = dialogWith("Choose Date");
        DatePicker picker = first(again.getWindow().getDecorView(), DatePicker.class);
        assertEquals("2031-8-14", picker.getYear() + "-" + (picker.getMonth() + 1) + "-" + picker.getDayOfMonth()); // opens at the saved date
        confirm(again);
        edit.findViewById(R.id.common_btn).performClick();
        confirm(dialogWith(edit.getString(R.string.saved_vehicle_information_insurance_successfully)));
        assertTrue(edit.isFinishing());
        assertEquals("Camry", vehicles().get(0).getAsJsonObject().get("model").getAsString());
        assertEquals(saved.get("id").getAsInt(), vehicles().get(0).getAsJsonObject().get("id").getAsInt());
    }

    /** A photo uploaded to the server as another client would (POST /media), returning its id. */
    private static int media(String token) throws Exception {
        String b = "p0st";
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/media").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("PPOST-TOKEN", token);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream os = c.getOutputStream()) {
            os.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"uploadedfile\"; filename=\"car.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\nJPEG\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream is = c.getInputStream()) {
            return JsonParser.parseString(new String(is.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("result").get("id").getAsInt();
        }
    }

    @Test
    public void a12_listVehiclesAndDeleteOne() throws Exception {
        registerRunner("0498765012", "pass1234");
        signIn("0498765012", "pass1234");
        String token = SharePrefUtils.get().getString("userToken", "");
        api(token, "POST", "/runnerVehicle", "{\"type\":64,\"maker\":\"Ford\",\"model\":\"Transit\",\"number\":\"VAN001\","
                + "\"insurance\":\"1\",\"insuranceCompany\":\"NRMA\",\"insuranceNumber\":\"P-1\",\"insuranceExpiryDate\":\"2031-1-31\","
                + "\"picture\":{\"id\":" + media(token) + "},\"insurancePicture\":{\"id\":" + media(token) + "}}");

        VehicleInformationListActivity list = Robolectric.buildActivity(VehicleInformationListActivity.class).setup().get();
        ListView lv = vehicleList(list, 1);
        assertTrue(texts(lv).contains("Ford Transit"));
        assertTrue(texts(lv).contains("VAN001"));
        TextView edit = list.findViewById(R.id.right_tv);
        assertEquals("Edit", edit.getText().toString());
        edit.performClick();
        assertEquals("Done", edit.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.vehicleInformationBtn).performClick();
        dialogWith(list.getString(R.string.remove_vehicle_list_msg));
        tap(list.getString(R.string.yes));
        vehicleList(list, 0);
        assertEquals(0, vehicles().size());
    }

    /** What the quiz web page does when the user taps one of its buttons: a call on PPostBridge. */
    private static void pageCalls(Activity a, String... args) throws Exception {
        Object bridge = shadowOf((WebView) a.findViewById(R.id.webview)).getJavascriptInterface("PPostBridge");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method call = bridge.getClass().getMethod("call", types);
        call.setAccessible(true);
        call.invoke(bridge, (Object[]) args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The qualification quiz page of a new runner, loaded with its web token. */
    private static RegisterStepWebQuizActivity openQuizPage(String mobile) {
        registerRunner(mobile, "pass1234");
        signIn(mobile, "pass1234");
        RegisterStepWebQuizActivity page = Robolectric.buildActivity(RegisterStepWebQuizActivity.class).setup().get();
        WebView web = page.findViewById(R.id.webview);
        waitUntil("quiz page with a web token", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("token=web-"));
        return page;
    }

    /** The quiz screen the qualification quiz page opens with attempts left. */
    private static RegisterStepWebViewActivity openQuiz(String mobile) throws Exception {
        RegisterStepWebQuizActivity page = openQuizPage(mobile);
        WebView web = page.findViewById(R.id.webview);
        String quizUrl = server.baseUrl() + "/web/quiz?token=" + Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("token");
        pageCalls(page, "callClientStartQuiz", "{\"quizUrl\":\"" + quizUrl + "\",\"remainingQuiz\":2}");
        return follow(page, RegisterStepWebViewActivity.class);
    }

    @Test
    public void a14_quizTipAndConfirmAskedFromTheBridgeThreadAreShown() throws Throwable {
        RegisterStepWebViewActivity quiz = openQuiz("0498765114");
        WebView web = quiz.findViewById(R.id.webview);
        pageCallsOnBridgeThread(web, "jsAlertWebView", "{\"title\":\"Quiz\",\"message\":\"Answer every question.\"}");
        dialogWith("Answer every question.");
        pageCallsOnBridgeThread(web, "jsConfirmWebView", "{\"title\":\"Submit\",\"message\":\"Submit your answers?\","
                + "\"confirmText\":\"Yes\",\"cancelText\":\"No\",\"confirmCallback\":\"onSubmit\",\"cancelCallback\":\"onStay\"}");
        confirm(dialogWith("Submit your answers?"));
        waitUntil("the page's confirm callback", () -> "javascript:onSubmit()".equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void a14_quizPageTipConfirmAndNoAttemptsAskedFromTheBridgeThreadAreShown() throws Throwable {
        RegisterStepWebQuizActivity page = openQuizPage("0498765116");
        WebView web = page.findViewById(R.id.webview);
        pageCallsOnBridgeThread(web, "jsAlertWebView", "{\"title\":\"Quiz\",\"message\":\"Read the guide first.\"}");
        dialogWith("Read the guide first.");
        pageCallsOnBridgeThread(web, "jsConfirmWebView", "{\"title\":\"Quiz\",\"message\":\"Start the quiz now?\","
                + "\"confirmText\":\"Start\",\"cancelText\":\"Later\",\"confirmCallback\":\"onStart\",\"cancelCallback\":\"onLater\"}");
        confirm(dialogWith("Start the quiz now?"));
        waitUntil("the page's confirm callback", () -> "javascript:onStart()".equals(shadowOf(web).getLastLoadedUrl()));
        pageCallsOnBridgeThread(web, "callClientStartQuiz", "{\"quizUrl\":\"" + server.baseUrl() + "/web/quiz\",\"remainingQuiz\":0}");
        dialogWith(String.format(page.getString(R.string.you_attempt_the_times), 0));
    }

    @Test
    public void a14_qualificationQuizIsTakenAndPassed() throws Exception {
        registerRunner("0498765014", "pass1234");
        signIn("0498765014", "pass1234");
        RegisterStepWebQuizActivity page = Robolectric.buildActivity(RegisterStepWebQuizActivity.class).setup().get();
        WebView web = page.findViewById(R.id.webview);
        waitUntil("quiz page with a web token", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("token=web-"));
        String token = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("token");
        String quizUrl = server.baseUrl() + "/web/quiz?token=" + token;

        pageCalls(page, "callClientStartQuiz", "{\"quizUrl\":\"" + quizUrl + "\",\"remainingQuiz\":0}");
        dialogWith(String.format(page.getString(R.string.you_attempt_the_times), 0));
        pageCalls(page, "callClientStartQuiz", "{\"quizUrl\":\"" + quizUrl + "\",\"remainingQuiz\":2}");
        RegisterStepWebViewActivity quiz = follow(page, RegisterStepWebViewActivity.class);
        assertEquals(quizUrl, shadowOf((WebView) quiz.findViewById(R.id.webview)).getLastLoadedUrl());

        // The user passes the quiz in the page (its link), then the page closes itself.
        HttpURLConnection pass = (HttpURLConnection) new URL(quizUrl + "&pass=1").openConnection();
        assertTrue(new String(pass.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Quiz passed"));
        pageCalls(quiz, "close");
        waitUntil("quiz closed", quiz::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
        boolean quizDone = false;
        for (com.google.gson.JsonElement step : me().getAsJsonObject("inductionProgress").getAsJsonArray("progress")) {
            if ("quiz".equals(step.getAsJsonObject().get("name").getAsString())) {
                quizDone = step.getAsJsonObject().get("completed").getAsBoolean();
            }
        }
        assertTrue(quizDone);
    }
}
