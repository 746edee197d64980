// Stand-in for Task of play-services tasks (com.google.android.gms:play-services-tasks), which no
// registry here serves: a task done when made, with a result or a failure, whose listeners are
// called on the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.d.b;
import com.google.android.gms.d.c;

public class Task<T> {

    private final T result;
    private final Exception failure;

    public Task(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        if (failure == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (failure != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(failure));
        }
        return this;
    }

    public Task<T> a(c<? super T> listener) {
        return addOnSuccessListener(listener);
    }

    public Task<T> a(b listener) {
        return addOnFailureListener(listener);
    }
}
