/*
 * Keeps one process-wide list of live activities. BaseActivity adds itself on create and removes
 * itself on destroy, and the finishActivity methods close the newest entry, a given activity, or
 * every activity of one exact class.
 */
package com.welvoro.cdm.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {

    /**
     * Static, so every caller shares it; entries keep insertion order, which makes lastElement the
     * newest.
     */
    private static final Stack<Activity> activityStack = new Stack<>();
    private static final AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    /**
     * 添加 Activity 到栈
     */
    public void addActivity(Activity activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 从栈中移除（不结束）
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束当前（最后压入的）Activity
     */
    public void finishActivity() {
        // On an empty stack nothing happens, since lastElement would throw.
        if (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类名的 Activity
     */
    public void finishActivity(Class<?> cls) {
        // Walks a copy because finishActivity removes from the stack while looping; Class.equals
        // skips subclasses of cls.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }
}
