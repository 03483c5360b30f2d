package com.selbenia.dedian.application;

import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * 打开的 Activity 栈（BaseActivity/BaseNewActivity 在 onCreate 里加入），栈顶为当前页面。
 * 自己 finish() 掉的页面不会通知这里，所以每次使用前先把已结束的页面移出栈。
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        removeFinished();
        activityStack.add(activity);
    }

    /**
     * 页面是否还在栈中（未结束）
     */
    public boolean contains(Activity activity) {
        removeFinished();
        return activityStack.contains(activity);
    }

    /**
     * 结束当前（栈顶）页面
     */
    public void finishActivity() {
        removeFinished();
        if (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }

    /**
     * 结束指定类的所有页面
     */
    public void finishActivity(Class<?> cls) {
        finishActivity(cls.getSimpleName());
    }

    /**
     * 结束类名（getSimpleName）为 tag 的所有页面
     */
    public void finishActivity(String tag) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().getSimpleName().equals(tag)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * 结束除指定类以外的所有页面
     */
    public void finishAllActivityExcept(Class<?> cls) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass() != cls) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * 栈中页面的类名（getSimpleName），自底向上
     */
    public List<String> getActivityTags() {
        removeFinished();
        List<String> tags = new ArrayList<>();
        for (Activity activity : activityStack) {
            tags.add(activity.getClass().getSimpleName());
        }
        return tags;
    }

    private void removeFinished() {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.isFinishing()
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                iterator.remove();
            }
        }
    }
}
