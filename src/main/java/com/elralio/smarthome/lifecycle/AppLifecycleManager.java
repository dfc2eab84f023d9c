package com.elralio.smarthome.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elralio.smarthome.base.BaseActivity;
import com.elralio.smarthome.base.BaseSupportActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so that logging in and out can close those it concerns.
 */
public class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Closes the open screens that serve a logged-out user, those whose finishWhenLogout() is false.
     */
    public static void onLoginSuccess() {
        finishActivities(false);
    }

    /**
     * Closes the open screens whose finishWhenLogout() is true.
     */
    public static void finishActivitiesOnLogout() {
        finishActivities(true);
    }

    private static void finishActivities(boolean whenLogout) {
        for (Activity activity : new ArrayList<>(activities)) {
            boolean finishWhenLogout = activity instanceof BaseSupportActivity ? ((BaseSupportActivity) activity).finishWhenLogout()
                    : activity instanceof BaseActivity && ((BaseActivity) activity).finishWhenLogout();
            if (finishWhenLogout == whenLogout) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
