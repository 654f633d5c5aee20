/*
 * Keeps one process-wide registry of live tasks keyed by task id and hands out those ids. Each
 * SCAbsAsyncTask adds itself on construction; tasks whose receiver is not an ISCTaskManager remove
 * themselves on validation failure, cancel or finish, and cancelAllTask cancels each registered
 * task before removing them all.
 */
package com.seldatix.framework.task.manager;

import com.seldatix.framework.task.SCAbsAsyncTask;
import com.seldatix.framework.util.log.SCPrint;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SCGlobalTaskManager implements ISCTaskManager {

    private final ConcurrentHashMap<String, SCAbsAsyncTask> mTaskMap = new ConcurrentHashMap<>();

    /**
     * Shared counter behind generateTaskId, changed only under sLock; it starts at zero, so the
     * first id is "1" and the next is "2".
     */
    private static long sTaskId;

    private static Object sLock = new Object();

    public static String generateTaskId() {
        synchronized (sLock) {
            sTaskId++;
            return String.valueOf(sTaskId);
        }
    }

    private static volatile SCGlobalTaskManager sInstance;

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, and the second null check stops two threads from creating two instances.
     */
    public static SCGlobalTaskManager getInstance() {
        if (sInstance == null) {
            synchronized (SCGlobalTaskManager.class) {
                if (sInstance == null) {
                    sInstance = new SCGlobalTaskManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 取消app中所有的任务
     */
    @Override
    public void cancelAllTask() {
        synchronized (mTaskMap) {
            // The key set is the map's live view, and a ConcurrentHashMap iterator tolerates the
            // removals made while it runs.
            cancelTaskSet(mTaskMap.keySet());
        }
    }

    /**
     * 取消指定任务
     *
     * @param taskIds 任务id
     */
    public void cancelTaskSet(Set<String> taskIds) {
        for (String taskId : taskIds) {
            SCAbsAsyncTask task = getTask(taskId);
            if (task != null) {
                task.cancelTask();
            }
        }
        // Ids are removed only after every task was told to cancel; an id no longer in the map
        // yields null from getTask, and clearTaskData returns on null.
        clearTargetTasksData(taskIds);
    }

    @Override
    public void clearTaskData(SCAbsAsyncTask<?, ?, ?> task) {
        if (task == null) {
            return;
        }
        mTaskMap.remove(task.getTaskId());
    }

    /**
     * 清除指定任务的数据
     *
     * @param taskIds 任务id
     */
    @Override
    public void clearTargetTasksData(Set<String> taskIds) {
        for (String taskId : taskIds) {
            SCPrint.d(this, "cancelTargetTasks taskId = " + taskId);
            SCAbsAsyncTask taskData = getTask(taskId);
            clearTaskData(taskData);
        }
    }

    /**
     * 添加新任务到容器中
     *
     * @param task 任务对象
     */
    @Override
    public void addNewTaskData(SCAbsAsyncTask<?, ?, ?> task) {
        if (task == null) {
            return;
        }
        String taskId = task.getTaskId();
        // Ids come from an increasing counter, so a hit here means the same task object was added
        // twice; it is logged and the map is left unchanged.
        if (getTask(taskId) == null) {
            synchronized (mTaskMap) {
                mTaskMap.put(task.getTaskId(), task);
            }
        } else {
            //任务已存在,被重复提交
            SCPrint.e(this, "task 被重复提交了==>taskId=" + taskId);
        }
    }

    /**
     * 通过taskId获取异步任务
     *
     * @param taskId 任务的id
     * @return AsyncTask    当前的任务对象
     */
    @Override
    public SCAbsAsyncTask<?, ?, ?> getTask(String taskId) {
        synchronized (mTaskMap) {
            // Returns null for an unknown id.
            return mTaskMap.get(taskId);
        }
    }
}
