/*
 * A MutableLiveData that holds back setValue while its switch is closed, keeps only the latest
 * pending value, and emits it as soon as the ISwitch listener reports the switch open. The
 * no-argument factory gives an instance that is always open; the other starts open and then
 * follows the switch.
 */
package com.solravo.livedata;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

public class SwitchMutableLiveData<T> extends MutableLiveData<T> {

    public interface ISwitchListener {
        void onSwitchChanged(boolean open);
    }

    public interface ISwitch {
        void register(@Nullable ISwitchListener listener);
    }

    private boolean open = false;
    private T pendingValue = null;
    private boolean valueHasChanged = false;

    private SwitchMutableLiveData(ISwitch fragmentHideNotify) {
        this(fragmentHideNotify, true);
    }

    private SwitchMutableLiveData(ISwitch fragmentHideNotify, boolean previousOpen) {
        this.open = previousOpen;
        fragmentHideNotify.register(open -> {
            this.open = open;
            refreshValue();
        });
    }

    private SwitchMutableLiveData() {
        this.open = true;
    }

    @Override
    public void setValue(T value) {
        pendingValue = value;
        valueHasChanged = true;
        refreshValue();
    }

    private void refreshValue() {
        // valueHasChanged stops a reopen from re-emitting a value that was already delivered; two
        // sets while closed deliver only the second.
        if (open && valueHasChanged) {
            valueHasChanged = false;
            super.setValue(pendingValue);
        }
    }

    public static <T> SwitchMutableLiveData<T> newInstance(ISwitch fragmentHideNotify) {
        return new SwitchMutableLiveData<>(fragmentHideNotify);
    }

    public static <T> SwitchMutableLiveData<T> newInstance() {
        return new SwitchMutableLiveData<>();
    }
}
