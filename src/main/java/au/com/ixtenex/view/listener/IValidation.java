package au.com.ixtenex.view.listener;

/**
 * Implemented by input views whose content is checked before submitting.
 */
public interface IValidation {


    /**
     * 返回需要验证的内容
     */
    String getValidationContent();

    /**
     * 验证失败
     * listView index= postion - listView.getFirstVisiblePosition() + listView.getHeaderViewCount();
     */
    void onErrorHint(String validationType, int index);

    String getHintValue();
}
