/*
 * Like ActivityUtils, it starts an activity for a result through a temporary headless fragment.
 * Here that fragment is added as a child of the given host fragment. The launcher is registered
 * before the helper is added and is launched at ON_CREATE. The callback gets the result, and then
 * the helper is removed from the host's child fragments.
 */
package com.solravo.utils;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class FragmentUtils {

    public interface IFragmentResult {
        void onActivityResult(ActivityResult result);
    }

    public static class StartActivityFragment extends Fragment {

    }

    public static void startActivityForResults(Fragment fragment, Intent intent2StartActivity, IFragmentResult activityResult) {
        Fragment fgm = new StartActivityFragment();
        ActivityResultLauncher<Intent> launcher = fgm.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            activityResult.onActivityResult(result);
            fragment.getChildFragmentManager().beginTransaction().remove(fgm).commit();
        });
        fgm.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE) void onCreate() {
                launcher.launch(intent2StartActivity);
            }
        });
        // The host must be attached, because getChildFragmentManager throws on a fragment that is
        // not attached.
        fragment.getChildFragmentManager().beginTransaction().add(fgm, FragmentUtils.class.getName()).commit();
    }

}
