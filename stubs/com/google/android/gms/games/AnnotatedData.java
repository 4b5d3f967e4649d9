// Stand-in for Google Play games services' annotated result (its server can't be had here): the
// data, always fresh from this process's store.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T mData;

    AnnotatedData(T data) {
        mData = data;
    }

    public T get() {
        return mData;
    }
}
