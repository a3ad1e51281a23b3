/*
 * Holds a record list and a selected id, and publishes them together as one Data value whenever
 * either changes, but only while the id matches some record's idOf. Each setter stores its
 * argument before the check, so an unmatched half is kept and gets published once the other setter
 * makes the pair match.
 */
package com.solravo.livedata;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.solravo.utils.StringUtil;

import java.util.List;

/**
 * 有一个当前选中id
 */
public abstract class CurrentMutableLiveData<T> extends MutableLiveData<CurrentMutableLiveData.Data<T>> {

    public static class Data<T> {
        public final String currentId;
        public final List<T> records;

        Data(String currentId, List<T> records) {
            this.currentId = currentId;
            this.records = records;
        }
    }

    private String currentId = null;
    private List<T> records = null;

    @Nullable
    protected abstract String idOf(T record);

    public void setCurrentJobId(@Nullable String currentId) {
        this.currentId = currentId;
        if (invalidate(this.currentId, this.records)) {
            return;
        }
        setValue(new Data<>(this.currentId, this.records));
    }

    public void setRecords(@Nullable List<T> records) {
        this.records = records;
        if (invalidate(this.currentId, this.records)) {
            return;
        }
        setValue(new Data<>(this.currentId, this.records));
    }

    /**
     * 验证设置的currentId是否是records中的id，如果全不满足则返回true
     *
     * @param currentId 设置的id
     * @param records   所有数据
     */
    protected boolean invalidate(@Nullable String currentId, @Nullable List<T> records) {
        if (StringUtil.isEmpty(currentId) || records == null || records.isEmpty()) {
            return true;
        }
        // Linear scan: id "b" against records with ids "a" and "b" stops at the second record and
        // returns false. A null idOf never matches, because a non-null id never equals null, and
        // an empty id or list is rejected before the loop.
        for (T record : records) {
            String currentTId = idOf(record);
            if (currentId.equals(currentTId)) {
                return false;
            }
        }
        return true;
    }
}
