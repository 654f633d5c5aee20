package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * The arguments a web page passes to the app's JavaScript bridge.
 */
public class JSParams extends InPacketBaseEntity {

    private String title;
    private String message;
    private String url;
    private String quizUrl;
    private int remainingQuiz;
    private String confirmText;
    private String confirmCallback;
    private String cancelText;
    private String cancelCallback;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getQuizUrl() {
        return quizUrl;
    }

    public int getRemainingQuiz() {
        return remainingQuiz;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getConfirmCallback() {
        return confirmCallback;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getCancelCallback() {
        return cancelCallback;
    }
}
