// Stand-in for OnSuccessListener of play-services tasks (see Task).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
