/*
 * Lifecycle callbacks that SCAbsAsyncTask implements: onBackground produces the result on the
 * worker thread, and the other callbacks run around it on the UI thread.
 */
package com.seldatix.framework.task;

public interface ISCTaskListener<Params, Progress, Result> {

    Result onBackground(Params... params) throws Exception;

    void onSuccess(Result result);

    void onFailure(Exception exception);

    void onStart();

    void onFinish();

    void onRunningProgressUpdate(Progress... values);

    void onCancel();
}
