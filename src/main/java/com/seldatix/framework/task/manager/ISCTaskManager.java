/*
 * Contract for a container of tasks keyed by task id; SCAbsAsyncTask adds itself to a receiver
 * that implements it and removes itself on validation failure, cancel or finish.
 */
package com.seldatix.framework.task.manager;

import com.seldatix.framework.task.SCAbsAsyncTask;

import java.util.Set;

public interface ISCTaskManager {

    void clearTargetTasksData(Set<String> taskIds);

    void clearTaskData(SCAbsAsyncTask<?, ?, ?> task);

    void addNewTaskData(SCAbsAsyncTask<?, ?, ?> newTask);

    SCAbsAsyncTask<?, ?, ?> getTask(String taskId);

    void cancelAllTask();
}
