/*
 * Runs an AsyncTask through a fixed flow. On the UI thread, onPreExecute can validate first and
 * either reports the error or calls onStart to show loading; doInBackground calls the subclass's
 * onBackground and keeps any exception it throws; onPostExecute sends the result to onSuccess or
 * onFailure, removes the task from its container and calls onFinish. The receiver passed to the
 * constructor decides the side effects: as an IProgressHandler or ICancelHandler it shows and
 * hides views, as an ISCTaskManager it also holds the task, and as an Activity it shows validation
 * errors. Each task registers itself with SCGlobalTaskManager when constructed.
 */
package com.seldatix.framework.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.seldatix.framework.mvc.controller.IProgressHandler;
import com.seldatix.framework.task.manager.ISCTaskManager;
import com.seldatix.framework.task.manager.SCGlobalTaskManager;
import com.seldatix.framework.util.common.SCValueUtil;
import com.seldatix.framework.util.log.SCPrint;
import com.seldatix.framework.util.notice.SCDialogFactory;
import com.seldatix.framework.validate.ISCValidate;

/**
 * 继承异步任务,执行任务流程控制:<br>
 * 1.执行数据校验<br>
 * 2.执行异步任务逻辑<br>
 * 3.返回结果<br>
 */
public abstract class SCAbsAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements
        ISCValidate, ISCTaskListener<Params, Progress, Result>, IProgressHandler, ICancelHandler {
    /**
     * Set in doInBackground when onBackground throws; a non-null value sends onPostExecute to
     * onFailure instead of onSuccess and makes cancelTask do nothing.
     */
    protected Exception scTaskException;
    /**
     * Set to true at the start of onPostExecute, so cancelTask called from onSuccess, onFailure or
     * onFinish is ignored.
     */
    private boolean has_finished_task = false;
    /**
     * Object that receives the task's side effects; whether it implements IProgressHandler,
     * ICancelHandler or ISCTaskManager, or is an Activity, decides what is shown and where the
     * task is stored and removed.
     */
    protected final Object mReceiver;

    /**
     * 每一个任务都有唯一的id
     */
    private final String mTaskId;

    /**
     * 是否需要进行数据校验
     */
    protected boolean mNeedValidateData;
    /**
     * 是否需要显示Loading进度条
     */
    protected boolean mNeedShowLoadingView;
    /**
     * 是否显示取消的Loading进度条
     */
    protected boolean mNeedShowCancelProgressView = true;
    /**
     * 默认为true,当任务完成或者取消隐藏加载中动画
     */
    protected boolean mIsStopLoadingView;
    /**
     * "加载中"的文本描述
     */
    protected String mLoadingMsg;

    /**
     * @param mReceiver          当前任务的接受者
     * @param mLoadingMsg        Loading....描述文本
     * @param mNeedShowLoadingView      是否显示加载中
     * @param mIsStopLoadingView 任务完成或取消任务时是否隐藏加载动画
     * @param mNeedValidateData            是否进行数据校验
     */
    public SCAbsAsyncTask(final Object mReceiver, String mLoadingMsg, boolean mNeedShowLoadingView,
                          boolean mIsStopLoadingView, boolean mNeedValidateData) {
        this.mReceiver = mReceiver;
        this.mNeedShowLoadingView = mNeedShowLoadingView;
        this.mNeedValidateData = mNeedValidateData;
        this.mIsStopLoadingView = mIsStopLoadingView;
        // A message that SCValueUtil reports as empty is replaced by a default text before it can
        // reach showProgress.
        if (!SCValueUtil.checkStringIsEmpty(mLoadingMsg)) {
            this.mLoadingMsg = mLoadingMsg;
        } else {
            this.mLoadingMsg = "Loading···";
        }
        //每一个Task都有唯一的id,取消任务是根据id取消
        this.mTaskId = SCGlobalTaskManager.generateTaskId();
        //全局的任务管理器持有任务对象,防止任务重复提交
        SCGlobalTaskManager.getInstance().addNewTaskData(this);

        //如果当前的receiver为存储任务的容器则添加新任务到容器
        if (this.mReceiver instanceof ISCTaskManager) {
            ((ISCTaskManager) this.mReceiver).addNewTaskData(this);
        }
    }

    public SCAbsAsyncTask(final Object mReceiver, String mLoadingMsg, boolean mNeedShowLoadingView,
                          boolean mIsStopLoadingView) {
        // Four-argument form: validation is enabled.
        this(mReceiver, mLoadingMsg, mNeedShowLoadingView, mIsStopLoadingView, true);
    }

    public SCAbsAsyncTask(final Object mReceiver, String mLoadingMsg, boolean mNeedShowLoadingView) {
        // The loading view is hidden on finish or cancel, and validation is enabled.
        this(mReceiver, mLoadingMsg, mNeedShowLoadingView, true, true);
    }

    public SCAbsAsyncTask(final Object mReceiver, String mLoadingMsg) {
        // Shows loading, hides it on finish or cancel, and validates.
        this(mReceiver, mLoadingMsg, true, true, true);
    }

    public String getTaskId() {
        return mTaskId;
    }

    /**
     * Runs on the UI thread before doInBackground; it is final, so subclasses hook in through
     * needValidate, executeDataValidate, onValidateError and onStart instead.
     */
    @Override
    protected final void onPreExecute() {
        SCPrint.d(this, "task--->onPreExecute | takeId=" + mTaskId);
        String validateMsg = null;
        if (needValidate()) {
            SCPrint.d(this, "task--->executeDataValidate | takeId=" + mTaskId);
            validateMsg = executeDataValidate();
        }

        // A non-null message from executeDataValidate means validation failed; null, or validation
        // switched off, leads to onStart and its loading view.
        if (validateMsg != null) {
            SCPrint.d(this, "DataValidate 数据校验失败,不执行onBackground---> | takeId=" + mTaskId);
            // The task is removed from the receiver when that is a task manager, otherwise from
            // the global manager; the same choice is made again on cancel and on finish.
            if (mReceiver instanceof ISCTaskManager) {
                ((ISCTaskManager) mReceiver).clearTaskData(this);
            } else {
                //数据校验失败清理任务容器中的数据
                SCGlobalTaskManager.getInstance().clearTaskData(this);
            }

            //数据校验失败不执行onBackground
            SCPrint.d(this, "task--->onValidateError | takeId=" + mTaskId);
            onValidateError(validateMsg);
        } else {
            this.onStart();
        }
    }

    /**
     * Runs on the worker thread. Exceptions from onBackground are not rethrown; they are kept in
     * scTaskException and the result stays null, so onPostExecute can take the failure path on the
     * UI thread.
     */
    @Override
    protected final Result doInBackground(Params... params) {
        SCPrint.d(this, "task doInBackground ---> | takeId=" + mTaskId);
        // A task cancelled before its worker starts returns null at once without calling
        // onBackground; a cancel after this point is only noticed if onBackground checks
        // isCancelled itself.
        if (isCancelled()) {
            return null;
        }
        Result result = null;
        try {
            SCPrint.d(this, "DataValidate 数据校验成功,执行 onBackground---> | takeId=" + mTaskId);
            result = this.onBackground(params);
        } catch (Exception e) {
            scTaskException = e;
        }
        return result;
    }

    @Override
    protected void onCancelled(Result result) {
        // AsyncTask calls this instead of onPostExecute after a cancel, so this is where a
        // cancelled task leaves its container; onFinish is not called on this path.
        super.onCancelled(result);
        SCPrint.d(this, "task--->onCancelled -begin | takeId=" + mTaskId);
        if (mReceiver instanceof ISCTaskManager) {
            ((ISCTaskManager) mReceiver).clearTaskData(this);
        } else {
            //任务取消清理任务容器中的数据
            SCGlobalTaskManager.getInstance().clearTaskData(this);
        }
        // cancelTask acts only while no exception is stored and the task has neither finished nor
        // been cancelled; it hides the loading view and shows the cancel view, and onCancel here
        // hides that cancel view again.
        this.onCancel();
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        SCPrint.d(this, "onProgressUpdate---->");
        // Progress that arrives after cancellation is dropped, so onRunningProgressUpdate is not
        // called for a cancelled task.
        if (isCancelled()) {
            return;
        }
        this.onRunningProgressUpdate(values);
    }

    /**
     * Order matters: has_finished_task is set first to block cancelTask, then the result or
     * failure is delivered, the task is removed from its container, and onFinish hides the loading
     * view last.
     */
    @Override
    protected final void onPostExecute(Result result) {
        SCPrint.d(this, "task------>onPostExecute");
        has_finished_task = true;
        if (scTaskException == null) {
            SCPrint.d(this, "task----->onSuccess");
            this.onSuccess(result);
        } else {
            SCPrint.d(this, "task--->onFailure | takeId=" + mTaskId + "---->scTaskException=" + scTaskException.getMessage());
            this.onFailure(scTaskException);
        }

        if (mReceiver instanceof ISCTaskManager) {
            ((ISCTaskManager) mReceiver).clearTaskData(this);
        } else {
            //任务结束需要清理任务容器中的数据
            SCGlobalTaskManager.getInstance().clearTaskData(this);
        }
        // 任务执行结束
        this.onFinish();
    }

    /**
     * 当前任务是否挂起
     *
     * @return boolean
     */
    public final boolean isPending() {
        return isTargetState(Status.PENDING);
    }

    /**
     * 当前任务是否完成
     *
     * @return boolean
     */
    public final boolean isFinished() {
        return isTargetState(Status.FINISHED);
    }

    /**
     * 当前任务是否正在执行
     *
     * @return boolean
     */
    public final boolean isRunning() {
        return isTargetState(Status.RUNNING);
    }

    /**
     * 判断当前任务是否处于指定的任务状态
     *
     * @param status 任务状态,其中定义了任务的状态信息
     * @return boolean  当前任务的状态值
     */
    private final boolean isTargetState(Status status) {
        // getStatus() is PENDING before execute, RUNNING from execute on, and FINISHED once
        // onPostExecute or onCancelled has returned.
        return getStatus().equals(status);
    }

    /**
     * 这里需要注意该方法并不能保证线程中断,需要在任务action中检测中断标识isCancelled()
     */
    public void cancelTask() {
        //只有在任务没有得到结果和等待执行的时候才去取消任务
        if (scTaskException == null && !has_finished_task && !isFinished() && !isCancelled()) {
            //调用取消，不会去执行onPostExecute
            this.cancel(true);
            //隐藏加载进度
            this.dismissProgress();
            //显示取消时的提示信息
            this.showCancelProgress();
        }
    }

    /**
     * 在异步操作之前执行
     */
    @Override
    public void onStart() {
        // Called from onPreExecute only when validation passed or is switched off; an override
        // that skips super shows no loading view.
        SCPrint.d(this, "task--->onStart | takeId=" + mTaskId);
        //显示loading条
        this.showProgress(mLoadingMsg);
    }

    /**
     * 异步被取消执行的代码
     */
    @Override
    public void onCancel() {
        SCPrint.d(this, "task--->onCancel | takeId=" + mTaskId);
        // Pairs with showCancelProgress in cancelTask; it also runs when the task was stopped by a
        // direct call to cancel().
        this.dismissCancelProgress();
    }

    /**
     * 在异步任务update时执行
     *
     * @param values 进度值
     */
    @Override
    public void onRunningProgressUpdate(Progress... values) {
        // Only logs; subclasses override it to react to values sent through publishProgress.
        SCPrint.d(this, "task--->onRunning | takeId=" + mTaskId);
    }

    /**
     * 在异步任务执行结束之后执行
     */
    @Override
    public void onFinish() {
        // Runs after onSuccess or onFailure and after removal from the container; hiding is
        // skipped when mIsStopLoadingView is false, which leaves the receiver to hide the loading
        // view.
        this.dismissProgress();
        SCPrint.d(this, "task--->onFinish | takeId=" + mTaskId);
    }

    /**
     * 是否需要数据校验
     *
     * @return true表示需要数据校验,false表示不需要数据校验
     */
    @Override
    public boolean needValidate() {
        return this.mNeedValidateData;
    }

    /**
     * 数据校验失败，执行该方法
     */
    @Override
    public void onValidateError(String errorMsg) {
        //只有Activity才有上下文,可以显示AlertDialog
        if (mReceiver instanceof Activity) {
            // Only an Activity supplies the context that an AlertDialog needs; other receivers get
            // the message in the error log alone.
            SCDialogFactory.newAlert((Activity) mReceiver, "提示", errorMsg, "确定",
                    null).show();
        } else {
            SCPrint.e(this.mReceiver, "数据校验失败信息：" + errorMsg);
        }
    }

    /**
     * 在任务开始时显示加载进度
     *
     * @param msg 加载提示词语
     */
    @Override
    public void showProgress(String msg) {
        // Both the flag and the receiver type must hold; a receiver that is not an
        // IProgressHandler gets no loading view whatever the flag.
        if (mNeedShowLoadingView && mReceiver instanceof IProgressHandler) {
            ((IProgressHandler) mReceiver).showProgress(msg);
        }
    }

    /**
     * 在任务结束或取消时隐藏加载进度
     */
    @Override
    public void dismissProgress() {
        // Also needs mIsStopLoadingView, so with it false the view shown by showProgress stays up
        // after finish or cancel.
        if (mNeedShowLoadingView && mIsStopLoadingView && mReceiver instanceof IProgressHandler) {
            ((IProgressHandler) mReceiver).dismissProgress();
        }
    }

    /**
     * 在任务取消时显示取消后的提示UI
     */
    @Override
    public void showCancelProgress() {
        // mNeedShowCancelProgressView starts true and no constructor changes it; a subclass can
        // set it to false to suppress both cancel view calls.
        if (mNeedShowCancelProgressView && mReceiver instanceof ICancelHandler) {
            ((ICancelHandler) mReceiver).showCancelProgress();
        }
    }

    /**
     * 在任务取消之后隐藏取消后的提示UI
     */
    @Override
    public void dismissCancelProgress() {
        if (mNeedShowCancelProgressView && mReceiver instanceof ICancelHandler) {
            ((ICancelHandler) mReceiver).dismissCancelProgress();
        }
    }

    /**
     * Return null to pass; any non-null string counts as failure and becomes the message given to
     * onValidateError.
     */
    @Override
    public abstract String executeDataValidate();

    /**
     * Runs on the worker thread; anything it throws is delivered to onFailure instead of
     * onSuccess.
     */
    @Override
    public abstract Result onBackground(Params... params) throws Exception;

    @Override
    public abstract void onFailure(Exception exception);

    @Override
    public abstract void onSuccess(Result result);
}
