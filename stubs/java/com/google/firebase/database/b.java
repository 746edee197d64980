// Stand-in: the short name of DataSnapshot (Firebase Realtime Database), which does the work.
package com.google.firebase.database;

public interface b {

    <T> T a(Class<T> type);

    String c();
}
