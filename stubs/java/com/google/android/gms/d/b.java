// Stand-in: the short name of OnFailureListener (play-services tasks).
package com.google.android.gms.d;

import com.google.android.gms.tasks.OnFailureListener;

public interface b extends OnFailureListener {

    void a(Exception e);

    @Override
    default void onFailure(Exception e) {
        a(e);
    }
}
