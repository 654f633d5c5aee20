/*
 * Keeps one SCActivityManager per task id in a static map, creating it when the first activity of
 * that task registers. Other calls pick the manager by task id and do nothing for an untracked
 * task. exitApp finishes every activity in every tracked task and then empties the map.
 */
package com.seldatix.framework.mvc.controller.manager;

import android.app.Activity;

import com.seldatix.framework.util.log.SCPrint;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SCExitAppManager {

	private static HashMap<Integer, SCActivityManager> scTaskStackMap = new HashMap<Integer, SCActivityManager>();
	
	public static void addActivityToTaskStack(Activity activity){
		int id = activity.getTaskId();
		SCActivityManager manager = scTaskStackMap.get(id);
		if (manager == null) {
			manager = new SCActivityManager();
			scTaskStackMap.put(id, manager);
		}
		manager.addActivity(activity);
	}
	
	public static void removeActivityFromTaskStack(Activity activity){
		int id = activity.getTaskId();
		SCActivityManager manager = scTaskStackMap.get(id);
		if (manager != null) {
			manager.removeActivity(activity);
		}
	}
	
	public static SCActivityManager getTaskStack(int taskId){
		return scTaskStackMap.get(taskId);
	}
	
	/**
	 * Finishes the task's activities from the top down until its stack is empty.
	 */
	public static void exitTask(int taskId){
		SCActivityManager manager = scTaskStackMap.get(taskId);
		if (manager != null) {
			manager.finishAllActivity();
		}
	}
	
	public static void backTargetActivityFromTask(Activity activity, Class<? extends Activity> clz){
		int id = activity.getTaskId();
		SCActivityManager manager = scTaskStackMap.get(id);
		if (manager != null) {
			manager.backToTargetActivity(clz);
		}
		
	}
	
	/**
	 *  退出apk
	 */
	public static void exitApp() {
		Set<Integer> keys = scTaskStackMap.keySet();
		Iterator<Integer> iter = keys.iterator();
        while (iter.hasNext()) {
        	Integer taskId = iter.next();
        	SCPrint.e("sc_exit_app_tag", "exitApp taskId = " + taskId);
        	exitTask(taskId);
        }
        // Runs after the loop, not inside it; exitTask changes only the managers' stacks, so the
        // key iterator stays valid.
        scTaskStackMap.clear(); // 移除所有的引用关系。
	}
	
}
