// Stand-in: the short name of FirebaseDatabase (Firebase Realtime Database), which does the work.
package com.google.firebase.database;

public interface g {

    static g a() {
        return FirebaseDatabase.getInstance();
    }

    e a(String path);

    e b();
}
