/*
 * Base for logic classes: fetches strings and resources through a context provider, using the
 * application context when the provider returns null, and holds an atomic busy flag that guards a
 * calculation.
 */
package com.solravo.logic;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import blankj.utilcode.util.Utils;

import com.solravo.utils.IProvider;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class BaseLogic {

    private final IProvider<Context> context;

    private final AtomicBoolean isCalculating = new AtomicBoolean(false);

    @Keep
    public BaseLogic(IProvider<Context> context) {
        this.context = context;
    }

    protected final String getString(@StringRes int resId) {
        Context ctx = context.value();
        if (ctx == null) {
            ctx = Utils.getApp().getApplicationContext();
        }
        return ctx.getString(resId);
    }

    @NonNull
    public final Resources getResources() {
        Context ctx = context.value();
        if (ctx == null) {
            ctx = Utils.getApp().getApplicationContext();
        }
        return ctx.getResources();
    }

    public boolean isCalculating() {
        return isCalculating.get();
    }

    /**
     * Returns true only for the caller that flips the flag from false to true; that caller should
     * later call quitLogic, or every later enterLogic returns false.
     */
    protected boolean enterLogic() {
        return isCalculating.compareAndSet(false, true);
    }

    protected void quitLogic() {
        isCalculating.set(false);
    }

}
