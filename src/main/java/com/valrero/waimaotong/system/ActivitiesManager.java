/*
 * Keeps open activities in one static list whose last entry counts as the running one. Entries are
 * appended on add, read from the end, and finished from the front by closeOthersActivity and exit.
 */
package com.valrero.waimaotong.system;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesManager {
    private static List<Activity> activities = new ArrayList<>();

    /**
     * 将Activity添加进activity队列中
     *
     * @param activity
     */
    public static void addActivity(Activity activity) {
        // No duplicate check: an activity added twice needs two closeActivity calls to leave the
        // list.
        activities.add(activity);
    }

    /**
     * 将队列中的Activity删除
     *
     * @param activity
     */
    public static void closeActivity(Activity activity) {

        // Removes the top entry directly. Any other activity is removed from wherever it sits in
        // the list.
        if (activities.size() >= 1 && activity != null) {
            Activity runActivity = activities.get(activities.size() - 1);
            if (runActivity.equals(activity)) {
                activities.remove(activities.size() - 1);
            } else {
                activities.remove(activity);
            }
        }



    }

    //返回当前在运行的的Activity
    public static Activity getRunningActivity() {
        // Returns null when nothing is registered.
        if (activities.size() > 0) {
            return activities.get(activities.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * 关闭队列中除最后一个以外的所有Activity
     *
     */
    public static void closeOthersActivity() {

        if (activities.size() >= 1) {
            // The Handler binds to the calling thread's Looper, so call this from a thread that
            // has one; the work runs 1000 ms later, counting activities added meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Finishes entries from the front until one remains, so the newest survives;
                    // with three entries the first two are finished.
                    while (activities.size() > 1) {
                        Activity buttomActivity = activities.get(0);
                        buttomActivity.finish();
                        activities.remove(0);

                        if (activities.size() == 1) {
                            break;
                        }
                    }
                }
            }, 1 * 1000);
        }


    }


    /**
     * 关闭队列中所有的Activity
     *
     */
    public static void exit() {

        if (activities.size() >= 1) {
            while (true) {
                if (activities.size() <= 0) {
                    break;
                }

                // Each entry leaves the list before finish() is called; null entries are just
                // dropped.
                Activity buttomActivity = activities.get(0);
                activities.remove(0);

                if (buttomActivity != null) {
                    buttomActivity.finish();
                }

                if (activities.size() == 0) {
                    break;
                }
            }
        }


    }

}
