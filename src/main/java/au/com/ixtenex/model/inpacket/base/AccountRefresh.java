/*
 * Carries quiz links and counters for an account refresh as plain get/set properties with no
 * logic. Every field is marked @Expose, so a Gson instance set to serialize only exposed fields
 * still reads and writes all five.
 */
package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.model.view.BaseEntity;

import com.google.gson.annotations.Expose;

public class AccountRefresh extends BaseEntity {

    @Expose private String quizUrl;
    @Expose private String resultUrl;
    @Expose private String thanksUrl;
    /**
     * Kept as a String, unlike the int count below, so no numeric parsing or checking happens
     * here.
     */
    @Expose private String timesFailed;
    @Expose private int remainingQuiz;

    public String getQuizUrl() {
        return quizUrl;
    }

    public void setQuizUrl(String quizUrl) {
        this.quizUrl = quizUrl;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public String getThanksUrl() {
        return thanksUrl;
    }

    public void setThanksUrl(String thanksUrl) {
        this.thanksUrl = thanksUrl;
    }

    public String getTimesFailed() {
        return timesFailed;
    }

    public void setTimesFailed(String timesFailed) {
        this.timesFailed = timesFailed;
    }

    public int getRemainingQuiz() {
        return remainingQuiz;
    }

    public void setRemainingQuiz(int remainingQuiz) {
        this.remainingQuiz = remainingQuiz;
    }


}
