/*
 * Lets a fragment or activity open the system document picker and receive the chosen document as a
 * copy in its external cache directory. Each constructor registers an activity-result launcher on
 * its host, so it must run while the host still allows registration, before it is started. doPick
 * stores the callback and then launches the picker. The result handler reads that stored field, so
 * a later doPick replaces the callback that gets notified. A cancel, a missing result intent or a
 * missing URI reports null. A successful pick reports whatever FileOperator.copy returns, which
 * can itself be null.
 */
package com.solravo.file;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.File;

public class DownloadFilePicker {
    private final ActivityResultLauncher<Intent> pickDownloadLauncher;
    /**
     * Stays null until the first doPick; results that arrive while it is null are dropped without
     * notice.
     */
    private ICallback callback = null;

    public DownloadFilePicker(@NonNull final Fragment fragment) {
        pickDownloadLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            final boolean ok = result != null && Activity.RESULT_OK == result.getResultCode();
            if (!ok) {
                pickFailure(callback);
                return;
            }
            Intent intent = result.getData();
            if (intent == null) {
                pickFailure(callback);
                return;
            }
            Uri data = intent.getData();
            if (null == data) {
                pickFailure(callback);
                return;
            }
            final File cache = fragment.getContext().getExternalCacheDir();
            if (null != callback) {
                callback.onPicked(FileOperator.copy(fragment.getContext(), data, cache));
            }
        });
    }

    public DownloadFilePicker(@NonNull final ComponentActivity activity) {
        pickDownloadLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            final boolean ok = result != null && Activity.RESULT_OK == result.getResultCode();
            if (!ok) {
                pickFailure(callback);
                return;
            }
            Intent intent = result.getData();
            if (intent == null) {
                pickFailure(callback);
                return;
            }
            Uri data = intent.getData();
            if (null == data) {
                pickFailure(callback);
                return;
            }
            final File cache = activity.getExternalCacheDir();
            if (null != callback) {
                callback.onPicked(FileOperator.copy(activity, data, cache));
            }
        });
    }

    public void doPick(@NonNull ICallback callback) {
        this.callback = callback;
        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // The initial-location hint is added only on Android 10 and later; older versions open the
        // picker at its default location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri downloadsUri = Uri.parse("content://com.android.externalstorage.documents/document/primary:Download");
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, downloadsUri);
        }
        pickDownloadLauncher.launch(intent);
    }

    /**
     * Turns every failed pick into onPicked(null), and does nothing when no callback has been set.
     */
    private static void pickFailure(final ICallback callback) {
        if (null == callback) {
            return;
        }
        callback.onPicked(null);
    }

    public interface ICallback {
        public void onPicked(File file);
    }
}
