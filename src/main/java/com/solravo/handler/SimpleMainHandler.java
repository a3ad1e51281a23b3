/*
 * Handler bound to the main looper that forwards every message to one callback, passing itself so
 * the callback can send follow-up messages. Instances are created only through newInstance.
 */
package com.solravo.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public final class SimpleMainHandler extends Handler {
    public interface ICallback {
        public void onMessage(Message msg, Handler handler);
    }

    private final ICallback callback;

    private SimpleMainHandler(ICallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        callback.onMessage(msg, this);
    }

    public static Handler newInstance(@NonNull final ICallback callback) {
        return new SimpleMainHandler(callback);
    }
}
