/*
 * Base for tasks with Object parameters, Integer progress and Object results whose validation
 * always passes: executeDataValidate returns null, so onPreExecute always goes on to onStart.
 * Subclasses supply only onBackground, onSuccess and onFailure.
 */
package com.seldatix.framework.task;

/**
 * 不需要数据校验使用该类
 *
 */
public abstract class SCAsynTask extends SCAbsAsyncTask<Object, Integer, Object> {

    /**
     * showProgress is passed on as mIsStopLoadingView, so it decides whether the loading view is
     * hidden on finish or cancel; validation stays enabled.
     */
    public SCAsynTask(Object activ, String msg, boolean showLoading, boolean showProgress) {
        super(activ, msg, showLoading, showProgress);
    }

    public SCAsynTask(Object activ, String msg, boolean showLoading, boolean showProgress, boolean bNeed) {
        super(activ, msg, showLoading, showProgress, bNeed);
    }

    public SCAsynTask(Object activ, String msg) {
        super(activ, msg);
    }

    /**
     * Returning null makes onPreExecute treat validation as passed even though the inherited
     * constructors enable it by default.
     */
    @Override
    public String executeDataValidate() {
        //不需要进行数据校验
        return null;
    }

    @Override
    public abstract Object onBackground(Object... params) throws Exception;

    @Override
    public abstract void onSuccess(Object result);

    @Override
    public abstract void onFailure(Exception exception);
}
