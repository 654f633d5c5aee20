/*
 * Callbacks that SCAbsAsyncTask makes on its receiver to show, then hide, a view for a cancelled
 * task.
 */
package com.seldatix.framework.task;

public interface ICancelHandler {
    /**
     * 显示取消任务之后的进度View
     */
    void showCancelProgress();

    /**
     * 把取消任务后显示的进度View隐藏
     */
    void dismissCancelProgress();
}
