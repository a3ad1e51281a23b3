/*
 * Starts an activity for a result without the caller registering a launcher. It adds an empty
 * headless fragment to the given activity and registers the launcher on that fragment. It launches
 * once the fragment is created, passes the result to the callback, and then removes the fragment.
 * isLiving separately reports whether an activity still counts as alive.
 */
package com.solravo.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class ActivityUtils {

    public interface IActivityResult {
        void onActivityResult(ActivityResult result);
    }

    public static class StartActivityFragment extends Fragment {

    }

    public static void startActivityForResults(FragmentActivity activity, Intent intent2StartActivity, IActivityResult activityResult) {
        Fragment fragment = new StartActivityFragment();
        // Registering happens before the fragment is added, that is before it is created, which is
        // the order AndroidX requires for registerForActivityResult.
        ActivityResultLauncher<Intent> launcher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            activityResult.onActivityResult(result);
            // The helper fragment is removed once the result is delivered, so it does not stay in
            // the activity's fragment manager.
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        });
        fragment.getLifecycle().addObserver(new LifecycleObserver() {
            // Launching waits for ON_CREATE because a launcher cannot be launched before its
            // fragment is created.
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE) void onCreate() {
                launcher.launch(intent2StartActivity);
            }
        });
        // Adding the fragment drives it through creation, which fires the observer above and
        // launches the intent.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, ActivityUtils.class.getName()).commit();
    }

    /**
     * 判断activity是否活着
     */
    public static boolean isLiving(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean isDead = false;
        if (activity instanceof ComponentActivity) {
            ComponentActivity activity1 = (ComponentActivity) activity;
            // For a ComponentActivity, any state but RESUMED counts as not alive, so a paused
            // activity that is not finishing still returns false.
            isDead = activity1.isFinishing() || activity1.isDestroyed() || activity1.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED;
        } else {
            // Other activities count as alive unless they are finishing or destroyed.
            isDead = activity.isFinishing() || activity.isDestroyed();
        }
        return !isDead;
    }
}
