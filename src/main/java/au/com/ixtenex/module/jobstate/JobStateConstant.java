/*
 * Lists every role and stage combination of a job view, plus none and assign_other.
 */
package au.com.ixtenex.module.jobstate;

public enum JobStateConstant {
    none,
    runner_bidding,
    sender_bidding,
    recipient_bidding,
    runner_pickingUp,
    sender_pickingUp,
    recipient_pickingUp,
    runner_delivering,
    sender_delivering,
    recipient_delivering,
    runner_complete,
    sender_complete,
    recipient_complete,
    runner_review,
    sender_review,
    recipient_review,
    /**
     * The only cancel value; JobController maps a cancelled job to it for recipients as well as
     * senders.
     */
    sender_cancel,
    assign_other
}
