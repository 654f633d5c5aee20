/*
 * Tracks one task's activities in a stack whose bottom is the first added and whose top is the
 * most recent, and finishes or reorders them. The stack is created on the first addActivity.
 * Positions are reported either from the bottom (getLastIndexWithClz) or from the top
 * (getIndexOfStackFromTop, getFirstIndexOfStackFromTop). Finishing removes the activity from the
 * stack and then calls finish on it.
 */
package com.seldatix.framework.mvc.controller.manager;

import android.app.Activity;

import com.seldatix.framework.util.log.SCPrint;

import java.util.ArrayList;
import java.util.Stack;

public class SCActivityManager {

	private Stack<Activity> activityStack;

	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.push(activity);
	}

	/**
	 * Scans from the top and moves the topmost instance of exactly this class to the top. For
	 * example, [A,B,C] with A becomes [B,C,A] and returns true.
	 */
	public boolean reOrderActivity(Class<? extends Activity> clz) {
		boolean reOrder = false;
		int size = activityStack.size();
		for (int i = 0; i < size; i++) {
			Activity curActivity = activityStack.get(size - 1 - i);
			if (clz == curActivity.getClass()) {
				activityStack.remove(curActivity);
				addActivity(curActivity);
				reOrder = true;
				break;
			}
		}
		return reOrder;
	}

	public Activity getCurrentActivity() {
		Activity activity = null;
		if (activityStack.size() > 0) {
			activity = activityStack.lastElement();
		}
		return activity;
	}


	/**
	 * Matches by class name from the bottom, so the lowest instance counts. For [A,B,C] and "A",
	 * the index is 0 and the result is 3-1-0=2. An absent name also gives 0.
	 */
	public int getIndexOfStackFromTop(String className) {
		int stackSize = activityStack.size();
		int indexFromTop = -1;
		for (int i = 0; i < stackSize; i++) {
			String child = activityStack.get(i).getClass().getName();
			boolean isExist = className.equals(child);
			if (isExist) {
				indexFromTop = i;
				break;
			}
		}

		int value = 0;
		if (indexFromTop != -1) {
			value = stackSize - 1 - indexFromTop;
		}
		return value;
	}


	public void finishActivity() {
		// Stack.peek throws EmptyStackException when the stack is empty.
		Activity activity = activityStack.peek();
		finishActivity(activity);
		SCPrint.e("sc_exit_app_tag", "exitApp activity = " + activity.getClass().getSimpleName());
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * Only drops the reference; the activity is not finished.
	 */
	public void removeActivity(Activity activity) {
		if (activityStack.size() > 0) {
			activityStack.remove(activity);
		}

	}

	public void finishActivity(Class<? extends Activity> clz) {
		// 遍历副本，finishActivity 会从栈中移除元素
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(clz)) {
				finishActivity(activity);
			}
		}
	}
	
	/**
	 * Finishes every activity whose class differs from clz, wherever it sits; i-- re-reads the
	 * slot that removal shifted down. For example, [A,B,A,C] with A leaves [A,A].
	 */
	public void backToTargetActivity(Class<? extends Activity> clz){
		for (int i = 0; i < activityStack.size(); i++) {
			if (!activityStack.get(i).getClass().equals(clz)) {
				finishActivity(activityStack.get(i));
				i--;
			}
		}
	}
	
	public void finishAllActivity() {
		while (activityStack.size() > 0) {
			finishActivity();
		}
	}

	public boolean finishCount(int count) {
		int stackSize = activityStack.size();
			boolean success = false;
			// count must lie in 0..size-1, so at least one activity survives. For example, with 3
			// activities, count 2 finishes the top two and count 3 fails.
			if (stackSize > count && count >= 0) {
				for (int i = 0; i < count; i++) {
					finishActivity();
				}
				success = true;
			} else {
				SCPrint.e("sc_exit_app_tag", "finishCount 越界了。");
			}
			return success;
	}
	
	
	public boolean isExistInStack(Class<?> clz){
		int index = getLastIndexWithClz(clz);
		return index != -1;
	}
	
	
	/**
	 * Copies names bottom to top and takes lastIndexOf, which finds the topmost instance, counted
	 * from the bottom; -1 when the class is absent or the stack is empty.
	 */
	public int getLastIndexWithClz(Class<?> clz) {
		int value  = -1;
		int size = activityStack.size();
		if (size > 0) {
			Stack<String> clzNames = new Stack<String>();
			for (int i = 0; i < size; i++) {
				String child = activityStack.get(i).getClass().getName();
				clzNames.push(child);
			}
			String targetClz = clz.getName();
			value = clzNames.lastIndexOf(targetClz);
			
		}else {
			SCPrint.e("sc_stack_tag", "当前Activity Stack is empty.");
		}
		return value;
	}
	
	
	public int getFirstIndexOfStackFromTop(Class<?> clz){
		int index = getLastIndexWithClz(clz);
		int stackSize = activityStack.size();
		// For example, [A,B,A,C] with A: the last index is 2, so the result is 4-1-2=1.
		return (index == -1)? -1 : (stackSize -1 - index);
	}
	
	/**
	 * 关闭Process进程
	 * @param keepProcess 为true时保留进程，不做任何处理
	 */
	public static void killProcess(boolean keepProcess){
		if (!keepProcess) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}
}
