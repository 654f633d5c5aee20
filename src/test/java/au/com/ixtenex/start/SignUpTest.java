package au.com.ixtenex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import au.com.ixtenex.R;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.user.ForgetPasswordActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.SignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Sign up, reset password, and the checks both screens make. */
public class SignUpTest extends StartTestBase {

    @Test
    public void a3_signUpFromLoginReachesHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_up_btn).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        SignUpActivity su = Robolectric.buildActivity(SignUpActivity.class, asked.intent).setup().get();

        String mobile = "0498765001";
        type(su, R.id.verifyCodeView, smsCode(su, mobile));
        type(su, R.id.password, "pass1234");
        type(su, R.id.check_password, "pass1234");
        type(su, R.id.signUpEmailView, "new.runner@example.com");
        su.findViewById(R.id.confirm).performClick();
        waitUntil("sign up", su::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(su).getResultCode());
        assertEquals(0, login(mobile, "pass1234"));

        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(su).getResultIntent());
        assertEquals(HomeActivity.class.getName(), nextIntent(login).getComponent().getClassName());
    }

    @Test
    public void a4_resetPasswordFromLogin() throws Exception {
        String mobile = "0498765002";
        registerRunner(mobile, "old12345");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        ForgetPasswordActivity fp = follow(login, ForgetPasswordActivity.class);

        type(fp, R.id.verifyCodeView, smsCode(fp, mobile));
        type(fp, R.id.password, "new+12345");
        type(fp, R.id.check_password, "new+12345");
        fp.findViewById(R.id.confirm).performClick();
        waitUntil("reset", fp::isFinishing);
        assertEquals(0, login(mobile, "new+12345"));
        assertEquals(20002, login(mobile, "old12345"));
    }

    @Test
    public void signUpChecksFieldsAndSendsNothingUntilTheyPass() throws Exception {
        SignUpActivity su = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        String mobile = "0498765003";
        su.findViewById(R.id.btn_get_verify_code).performClick();
        type(su, R.id.get_verify_code, "12345");
        su.findViewById(R.id.btn_get_verify_code).performClick();
        dialogWith(su.getString(R.string.invalid_mobile_number));
        assertNull(server.smsCode("12345"));

        String code = smsCode(su, mobile);
        type(su, R.id.verifyCodeView, code);
        type(su, R.id.password, "pa.s1234");
        type(su, R.id.check_password, "paXs1234");
        type(su, R.id.signUpEmailView, "x@example.com");
        su.findViewById(R.id.confirm).performClick();
        dialogWith("Passwords do not match.");

        type(su, R.id.check_password, "pa.s1234");
        type(su, R.id.signUpEmailView, "not-an-email");
        su.findViewById(R.id.confirm).performClick();
        dialogWith("Invalid email");
        awaitReplies();
        assertEquals(20002, login(mobile, "pa.s1234"));
        assertTrue(!su.isFinishing());
    }

    @Test
    public void signUpWithRegisteredMobileOffersPasswordReset() {
        SignUpActivity su = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(su, R.id.verifyCodeView, smsCode(su, "0412345678"));
        type(su, R.id.password, "pass1234");
        type(su, R.id.check_password, "pass1234");
        type(su, R.id.signUpEmailView, "other@example.com");
        su.findViewById(R.id.confirm).performClick();
        dialogWith(su.getString(R.string.use_a_different_number));
        tap(su.getString(R.string.forgot_password));
        ShadowActivity.IntentForResult asked = shadowOf(su).getNextStartedActivityForResult();
        assertEquals(ForgetPasswordActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertTrue(asked.intent.getBooleanExtra(ForgetPasswordActivity.ISSIGNUPNUMBERREGISTEREDKEY, false));
        // A reset there closes sign-up too.
        shadowOf(su).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra(ForgetPasswordActivity.ISSETPASSWORDSUCCESS, true));
        assertTrue(su.isFinishing());
    }
}
