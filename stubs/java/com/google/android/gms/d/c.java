// Stand-in: the short name of OnSuccessListener (play-services tasks).
package com.google.android.gms.d;

import com.google.android.gms.tasks.OnSuccessListener;

public interface c<T> extends OnSuccessListener<T> {

    void a(T result);

    @Override
    default void onSuccess(T result) {
        a(result);
    }
}
