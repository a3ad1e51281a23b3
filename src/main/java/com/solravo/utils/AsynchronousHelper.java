/*
 * Passes progress from asynchronous work to a delegate on the main thread. sendMessage queues a
 * string. start begins a main-looper poll every 100 ms that hands one queued string to
 * onUpdateProgress per tick. When the queue is empty after completed() has been called, the poll
 * calls onCompleted and stops scheduling itself, so queued messages are delivered before
 * completion.
 */
package com.solravo.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 异步对象初始化时的帮助工具
 */
public class AsynchronousHelper {

    public interface IDelegate {
        void onUpdateProgress(String name);

        void onCompleted();
    }

    private final IDelegate delegate;

    private boolean completed = false;
    private boolean working = false;

    /**
     * A synchronized list, so sendMessage callers on any thread can add while the main-thread
     * handler removes.
     */
    private final List<String> items = Collections.synchronizedList(new ArrayList<>());

    public AsynchronousHelper(IDelegate delegate) {
        this.delegate = delegate;
    }

    public void sendMessage(String msg) {
        items.add(msg);
        Log.d("___test__migration", msg);
    }

    public void completed() {
        this.completed = true;
        working = false;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // 处理消息的逻辑
            if (!items.isEmpty()) {
                String item = items.remove(0);
                delegate.onUpdateProgress(item);
                // One item per tick: five queued messages take at least 500 ms to reach the
                // delegate.
                sendEmptyMessageDelayed(0, 100);
            } else if (completed) {
                // 任务完成
                delegate.onCompleted();
            } else {
                sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    public void start() {
        completed = false;
        working = true;
        // The message code is not read by handleMessage; this only schedules the first tick 100 ms
        // after start.
        mainHandler.sendEmptyMessageDelayed(100, 100); // 第一步

    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isWorking() {
        return working;
    }
}
