// Stand-in for OnFailureListener of play-services tasks (see Task).
package com.google.android.gms.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
