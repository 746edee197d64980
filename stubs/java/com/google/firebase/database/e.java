// Stand-in: the short name of DatabaseReference (Firebase Realtime Database), which does the work.
package com.google.firebase.database;

public interface e {

    e a(String path);

    void a(Object value);

    void a(ChildEventListener listener);

    void a(ValueEventListener listener);

    void removeEventListener(ChildEventListener listener);

    void removeEventListener(ValueEventListener listener);
}
