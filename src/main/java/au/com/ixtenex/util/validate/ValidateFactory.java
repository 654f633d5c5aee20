/*
 * Static entry points that wrap text in a ValidateItem of the right type and run it through
 * ValidateHepler. Most pass the callback from getShowToastResultBack, which shows a dialog on the
 * current activity for the first failure. The static needShowToast flag, switched by
 * closeShowToast and resetShowToast, gates that dialog for every caller at once. validateEmail and
 * validateNotBank check on their own instead of through the helper.
 */
package au.com.ixtenex.util.validate;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.listener.IValidation;

import java.util.regex.Pattern;

public class ValidateFactory {
    /**
     * Shared by every result callback, including ones already created, because it is read when a
     * result arrives rather than when the callback is built.
     */
    private static boolean needShowToast = true;

    public static boolean validateNotEmpty(String content, String tagNotEmpty){
        // NOT_EMPTY has no pattern, so only emptiness is checked; for example, tag "Name" gives
        // the tip "Name is null".
        return ValidateHepler.validate(getShowToastResultBack(), //is need toast
                new ValidateItem(ValidateType.NOT_EMPTY,content, tagNotEmpty + " is null",
                ""));


    }
    public static boolean validateEMail(String content){
        // The empty-content message is "", so empty input also reports the email_not_correct text.
        return ValidateHepler.validate(getShowToastResultBack(),
                new ValidateItem(ValidateType.EMAIL, content,
                        "", Utils.getString(R.string.email_not_correct)));
    }
    public static boolean validateBSB(String content){

        return ValidateHepler.validate(getShowToastResultBack(),
                new ValidateItem(ValidateType.BSB, content, "",
                        Utils.getString(R.string.bsb_number_error_hint)));



    }

    public static boolean validate(ValidateItem... validateItems){
        return ValidateHepler.validate(getShowToastResultBack(), validateItems);
    }

    public static boolean validate(ValidateHepler.IResultBack resultBack,ValidateItem... validateItems){
        return ValidateHepler.validate(resultBack, validateItems);
    }

    public static boolean validatePhoneNum(String content){
        return  ValidateHepler.validate(getShowToastResultBack(), new ValidatePhoneNumber(content));
    }

    public static boolean validatePassword(String content){

        return  ValidateHepler.validate(getShowToastResultBack(), new ValidatePassword(content));
    }

    public static boolean validatePasswordConsistent(String oldPassWord, String newPassWord){
        // In this constructor the second argument is the custom pattern, so oldPassWord is the
        // regex and newPassWord is the content. The old value is quoted, so it matches only itself.
        return  ValidateHepler.validate(getShowToastResultBack(), new ValidateItem(ValidateType.CUSTOM_REGEXP,Pattern.quote(oldPassWord),newPassWord, "",
                        "Passwords do not match."));

    }

    //check 验证一致性
    public static boolean validateCodeConsistent(String oldCode, String newCode){
        // Here oldCode is passed as the pattern without quoting, so any regex syntax in it is
        // interpreted. With both messages empty, a mismatch reports CUSTOM_REGEXP's alertMsg,
        // which is null.
        return  ValidateHepler.validate(getShowToastResultBack(), new ValidateItem(ValidateType.CUSTOM_REGEXP,oldCode,newCode, "",
                ""));
    }

    public static boolean validateCode(String CodeNum){

        return  ValidateHepler.validate(getShowToastResultBack(), new ValidateCode(CodeNum));
    }

    public static boolean validateEmail(AbsBaseActivity context, String content) {
        // Uses StringUtils.matcherEmail rather than the EMAIL pattern, and reports through the
        // activity's showTip instead of the helper callback.
        if (StringUtils.matcherEmail(content)) return true;
        context.showTip("Invalid email", "Not verified");
        return false;

    }

    /**
     * 验证回执文本信息合法性
     */
    public static boolean validateBackCode(String content) {
        return ValidateHepler.validate(getShowToastResultBack(), new ValidateCode(content, "Code is null", "Code is error"));
    }


    /**
     * 验证回执文本信息合法性
     */
    public static boolean validateNotBank(IValidation... iValidations) {
        boolean result = true;
        if (iValidations != null) {
            // Every entry is checked and flagged rather than stopping at the first failure; a null
            // array returns true.
            for (IValidation iValidation : iValidations) {
                String content = iValidation.getValidationContent();
                String hintValue = iValidation.getHintValue();
                // Content equal to the hint value counts as missing, just like blank content.
                if (StringUtils.isBlank(content) || (hintValue != null && content.equals(hintValue))) {
                    iValidation.onErrorHint(hintValue, R.color.red);
                    result = false;
                }


            }

        }
        return result;
    }
    public static ValidateHepler.IResultBack getShowToastResultBack() {
        return new ValidateHepler.IResultBack() {

            @Override
            public void onResultBack(boolean isOk, String tips, ValidateItem validateItem) {
                try {
                // A dialog appears only when toasts are on, the result failed, an activity is
                // current and the tip is not blank.
                if(needShowToast&&!isOk && PPostApp.getApp().mCurrentActivity != null&&StringUtils.isNotBlank(tips)) {
                    String title = Utils.getString(R.string.ppost_name);
                    // Phone-number failures get their own title in place of the app-name title.
                    if (ValidateType.PHONE_NUMBER == validateItem.getmType()) {
                        title = Utils.getString(R.string.invalid_mobile_number);
                    }
                    CommonDialog commonDialog = DialogUtils.createCommonDialog(PPostApp.getApp().mCurrentActivity, title, tips, null);
                    commonDialog.setConfirmButton(Utils.getString(R.string.ok));
                    commonDialog.show();
                }
                } catch (Exception e) {
                    // Any exception while building or showing the dialog is printed and swallowed,
                    // so the validation result still reaches the caller.
                    e.printStackTrace();
                }

            }
        };
    }

    public static void resetShowToast() {
        needShowToast = true;
    }


    public static void closeShowToast() {
        needShowToast = false;
    }



}
