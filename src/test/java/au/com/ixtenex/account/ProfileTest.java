package au.com.ixtenex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.ChangeMobileNumberActivity;
import au.com.ixtenex.module.account.EditProfileActivity;
import au.com.ixtenex.module.account.EmailVerificationActivity;
import au.com.ixtenex.module.account.PhoneNumberChangeActivity;
import au.com.ixtenex.module.account.TradeHistoryActivity;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The account summary, profile, email, mobile number and balances. */
public class ProfileTest extends AccountTestBase {

    @Test
    public void c1_accountTabShowsTheRunnerFromTheServer() {
        HomeActivity home = openAccountTab();
        assertEquals("120.50", text(home.findViewById(R.id.coinView), R.id.titleTextView).replace("$", ""));
        assertEquals("50.00", text(home.findViewById(R.id.security_view), R.id.titleTextView).replace("$", ""));
        assertEquals("0412 345 678", text(home.findViewById(R.id.phoneView), R.id.titleTextView));
        assertEquals("robin.runner@example.com", text(home.findViewById(R.id.mailView), R.id.titleTextView));
        assertEquals("3 delivered, 33% late", text(home.findViewById(R.id.deliveredNumRView), R.id.deliveredNumTv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.referralView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.runnerIDView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.registerStepRView).getVisibility());
    }

    @Test
    public void c2_editProfileUploadsAPhotoAndSavesTheProfile() throws Exception {
        HomeActivity home = openAccountTab();
        grantPictures();
        EditProfileActivity edit = tapRow(home, R.id.avatarView, EditProfileActivity.class);
        edit.findViewById(R.id.iv_logo).performClick();
        choosePhotoInSheet();
        answerGallery(edit, "avatar");
        waitUntil("avatar saved", () -> User.getInstance().getUserInfo().getAvatar().getThumbnail().contains("/media/"));
        awaitReplies();
        type(edit.findViewById(R.id.introduce_etv), "Fast and careful.");
        edit.findViewById(R.id.submit_btn).performClick();
        waitUntil("profile saved", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Fast and careful.", User.getInstance().getUserInfo().getProfile());
        EditProfileActivity again = tapRow(openHomeAccount(), R.id.avatarView, EditProfileActivity.class);
        assertEquals("Redfern 2016", text(again.getWindow().getDecorView(), R.id.live_in_value_tv)); // not "Redfern 2016 2016"
    }

    @Test
    public void c3_verifyEmailSendsTheMailAndCloses() {
        HomeActivity home = openAccountTab();
        home.findViewById(R.id.mailView).performClick();
        EmailVerificationActivity email = follow(home, EmailVerificationActivity.class);
        email.findViewById(R.id.update_email_btn).performClick();
        email.findViewById(R.id.common_btn).performClick();
        confirm(dialogWith(email.getString(R.string.email_has_been_sent)));
        assertTrue(email.isFinishing());
    }

    @Test
    public void c4_changeMobileNumberAfterThePassword() throws Exception {
        registerRunner("0455000001", "pass4551");
        signIn("0455000001", "pass4551");
        HomeActivity home = openHomeAccount();
        PhoneNumberChangeActivity phone = tapRow(home, R.id.phoneView, PhoneNumberChangeActivity.class);
        phone.findViewById(R.id.common_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        type(sheet.findViewById(R.id.password_etv), "pass4551");
        sheet.findViewById(R.id.password_confirm_btn).performClick();
        ChangeMobileNumberActivity change = follow(phone, ChangeMobileNumberActivity.class);
        View number = change.findViewById(R.id.get_verify_code);
        type(number.findViewById(R.id.iconEditTextView), "0455000002");
        number.findViewById(R.id.btn_get_verify_code).performClick();
        waitUntil("SMS code", () -> server.smsCode("0455000002") != null);
        awaitReplies();
        type(change.findViewById(R.id.verify_code_view), server.smsCode("0455000002"));
        change.findViewById(R.id.submit_btn).performClick();
        confirm(dialogWith(change.getString(R.string.change_mobile_success_msg)));
        assertEquals(LoginActivity.class.getName(), nextIntent(change, i -> i.getComponent() != null).getComponent().getClassName());
        assertTrue(!User.hasLogin());
        signIn("0455000002", "pass4551");
    }

    @Test
    public void c5_balanceAndBondOpenTheirTokenPages() {
        HomeActivity home = openAccountTab();
        TradeHistoryActivity balance = tapRow(home, R.id.coinView, TradeHistoryActivity.class);
        assertEquals("120.50", text(balance.getWindow().getDecorView(), R.id.moneyView).replace("$", ""));
        balance.findViewById(R.id.historyView).performClick();
        Intent page = nextIntent(balance, i -> i.getComponent() != null);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(WebViewActivity.URL_KEY).matches(".*/transactions\\?token=web-\\w+"));
        balance.findViewById(R.id.coinView).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        type(sheet.findViewById(R.id.password_etv), "secret123");
        sheet.findViewById(R.id.password_confirm_btn).performClick();
        assertTrue(nextIntent(balance, i -> i.getComponent() != null).getStringExtra(WebViewActivity.URL_KEY).contains("/withdrawal?token=web-"));

        TradeHistoryActivity bond = tapRow(home, R.id.security_view, TradeHistoryActivity.class);
        assertEquals("50.00", text(bond.getWindow().getDecorView(), R.id.moneyView).replace("$", ""));
        bond.findViewById(R.id.historyView).performClick();
        assertTrue(nextIntent(bond, i -> i.getComponent() != null).getStringExtra(WebViewActivity.URL_KEY).contains("/bond/history?token=web-"));
    }

    @Test
    public void profileAndEmailRefuseABadEmailAndTheServerSendsAnUnknownOneToTheProfile() {
        HomeActivity home = openAccountTab();
        EditProfileActivity edit = tapRow(home, R.id.avatarView, EditProfileActivity.class);
        type(edit.findViewById(R.id.emailView), "robin@");
        edit.findViewById(R.id.submit_btn).performClick();
        confirm(dialogWith("Please enter a valid email address"));
        assertTrue(!edit.isFinishing());

        home.findViewById(R.id.mailView).performClick();
        EmailVerificationActivity email = follow(home, EmailVerificationActivity.class);
        email.findViewById(R.id.update_email_btn).performClick();
        type(email.findViewById(R.id.verify_email_etv), "not-an-email");
        email.findViewById(R.id.common_btn).performClick();
        confirm(dialogWith("Please enter a valid email address."));
        type(email.findViewById(R.id.verify_email_etv), "someone.else@example.com");
        email.findViewById(R.id.common_btn).performClick();
        confirm(dialogWith("Please update your profile first."));
        follow(email, EditProfileActivity.class);
        assertEquals("robin.runner@example.com", User.getInstance().getUserInfo().getEmail());
    }

    @Test
    public void mobileChangeRefusesAWrongPasswordAndAWrongCode() {
        HomeActivity home = openAccountTab();
        PhoneNumberChangeActivity phone = tapRow(home, R.id.phoneView, PhoneNumberChangeActivity.class);
        phone.findViewById(R.id.common_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        type(sheet.findViewById(R.id.password_etv), "wrong-one");
        sheet.findViewById(R.id.password_confirm_btn).performClick();
        confirm(dialogWith(phone.getString(R.string.check_mobile_password)));
        assertTrue(sheet.isShowing());
        type(sheet.findViewById(R.id.password_etv), "secret123");
        passTime(1500);
        sheet.findViewById(R.id.password_confirm_btn).performClick();
        ChangeMobileNumberActivity change = follow(phone, ChangeMobileNumberActivity.class);
        View number = change.findViewById(R.id.get_verify_code);
        type(number.findViewById(R.id.iconEditTextView), "0455000003");
        number.findViewById(R.id.btn_get_verify_code).performClick();
        waitUntil("SMS code", () -> server.smsCode("0455000003") != null);
        awaitReplies();
        type(change.findViewById(R.id.verify_code_view), server.smsCode("0455000003").equals("111111") ? "222222" : "111111");
        change.findViewById(R.id.submit_btn).performClick();
        confirm(dialogWith("The verification code is not correct."));
        assertEquals("0412345678", User.getInstance().getUserInfo().getMobile());
    }
}
