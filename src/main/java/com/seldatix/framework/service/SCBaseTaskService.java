/*
 * Base Android service that remembers the IDs of the tasks it owns, while SCGlobalTaskManager
 * holds the tasks themselves. The removal methods update both the global manager and the local ID
 * set. onDestroy cancels every owned task before the service is torn down.
 */
package com.seldatix.framework.service;

import android.app.Service;

import com.seldatix.framework.task.SCAbsAsyncTask;
import com.seldatix.framework.task.manager.ISCTaskManager;
import com.seldatix.framework.task.manager.SCGlobalTaskManager;

import java.util.HashSet;
import java.util.Set;

public abstract class SCBaseTaskService extends Service implements ISCTaskManager {

    /**
     * Holds task IDs only; addNewTaskData records the ID here and does nothing with the global
     * manager.
     */
    protected Set<String> mTaskIdSet = new HashSet<String>();

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so owned tasks are cancelled while the service still exists.
        cancelAllTask();
        super.onDestroy();
    }

    @Override
    public void cancelAllTask() {
        SCGlobalTaskManager.getInstance().cancelTaskSet(mTaskIdSet);
        // Cleared after cancelling so later calls do not cancel the same IDs again.
        mTaskIdSet.clear();
    }

    @Override
    public void clearTaskData(SCAbsAsyncTask<?, ?, ?> task) {
        SCGlobalTaskManager.getInstance().clearTaskData(task);
        this.mTaskIdSet.remove(task.getTaskId());
    }

    @Override
    public void addNewTaskData(SCAbsAsyncTask<?, ?, ?> task) {
        this.mTaskIdSet.add(task.getTaskId());
    }

    @Override
    public SCAbsAsyncTask<?, ?, ?> getTask(String taskId) {
        return SCGlobalTaskManager.getInstance().getTask(taskId);
    }

    @Override
    public void clearTargetTasksData(Set<String> taskIdSet) {
        SCGlobalTaskManager.getInstance().clearTargetTasksData(taskIdSet);
        mTaskIdSet.removeAll(taskIdSet);
    }

}
