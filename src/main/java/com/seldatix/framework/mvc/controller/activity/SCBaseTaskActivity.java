/*
 * Tracks the ids of the async tasks this activity registers and passes task storage to a global
 * task manager. Every tracked task is cancelled when the activity is destroyed.
 */
package com.seldatix.framework.mvc.controller.activity;

import com.seldatix.framework.task.SCAbsAsyncTask;
import com.seldatix.framework.task.manager.ISCTaskManager;
import com.seldatix.framework.task.manager.SCGlobalTaskManager;
import com.seldatix.framework.util.log.SCPrint;

import java.util.HashSet;
import java.util.Set;

public class SCBaseTaskActivity extends SCBaseActivity implements ISCTaskManager {
	/**
	 * 保存TaskId的集合
	 */
	protected Set<String> mTaskIdSet = new HashSet<String>();

	@Override
	protected void onDestroy() {
		this.cancelAllTask();
		super.onDestroy();
	}

	@Override
	public void cancelAllTask() {
		SCGlobalTaskManager.getInstance().cancelTaskSet(mTaskIdSet);
		mTaskIdSet.clear();
	}

	/**
	 * Removes the task from both the global manager and the local id set, so a later cancelAllTask
	 * no longer touches it.
	 */
	@Override
	public void clearTaskData(SCAbsAsyncTask<?, ?, ?> asyncTask) {
		SCPrint.e(this, "clearTaskData in the Activity 清理TaskManager 和 mTaskIdSet 中对应的全局数据 .taskId=" + asyncTask.getTaskId());
		SCGlobalTaskManager.getInstance().clearTaskData(asyncTask);
		mTaskIdSet.remove(asyncTask.getTaskId());
	}

	@Override
	public void addNewTaskData(SCAbsAsyncTask<?, ?, ?> asyncTask) {
		mTaskIdSet.add(asyncTask.getTaskId());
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
