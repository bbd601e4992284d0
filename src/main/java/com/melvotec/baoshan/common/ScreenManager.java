/*
 * Lazily created singleton that holds a stack of activities. Screens push themselves on creation,
 * and popAllActivity finishes them newest first until the stack is empty.
 */
package com.melvotec.baoshan.common;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps every screen that pushed itself, so that the exit dialog can close them all at once.
 */
public class ScreenManager {
	private static ScreenManager instance = null;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private ScreenManager() {
	}

	/**
	 * Synchronized, so two threads racing here cannot create two instances.
	 */
	public static synchronized ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	/** 将界面压入堆栈 **/
	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	/** 关闭所有界面，后压入的先关闭 **/
	public void popAllActivity() {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			if (activity != null) {
				activity.finish();
			}
		}
	}
}
