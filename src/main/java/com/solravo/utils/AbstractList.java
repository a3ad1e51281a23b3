/*
 * The outer class only groups IList, a small list interface, and DefaultList, which implements it
 * by forwarding each call to a java.util.List. That list is given at construction and kept by
 * reference, not copied, so every change made through the wrapper shows in the caller's list.
 */
package com.solravo.utils;

import androidx.annotation.NonNull;

import java.util.List;

public class AbstractList {
    public interface IList<T> {
        void clear();
        void addAll(IList<T> data);
        void addAll(List<T> data);
        int size();
        void remove(int index);
        T get(int index);
        void add(T data);
    }

    public static class DefaultList<T> implements IList<T> {

        /**
         * The wrapped list itself; clear, add and remove change it directly.
         */
        @NonNull
        private final List<T> instance;

        public DefaultList(@NonNull List<T> instance) {
            this.instance = instance;
        }

        @Override
        public void clear() {
            instance.clear();
        }

        @Override
        public void addAll(IList<T> data) {
            // A null source is ignored rather than failing, and the list stays as it was.
            if (data == null) {
                return;
            }
            // The elements are copied one index at a time through the interface's size and get, so
            // any IList implementation works as a source.
            for (int i = 0; i < data.size(); i++) {
                instance.add(data.get(i));
            }
        }

        @Override
        public void addAll(List<T> data) {
            if (data == null) {
                return;
            }
            instance.addAll(data);
        }

        @Override
        public int size() {
            return instance.size();
        }

        @Override
        public void remove(int index) {
            instance.remove(index);
        }

        @Override
        public T get(int index) {
            return instance.get(index);
        }

        @Override
        public void add(T data) {
            instance.add(data);
        }
    }
}
