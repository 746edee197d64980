// Stand-in: the short name of ChildEventListener (Firebase Realtime Database).
package com.google.firebase.database;

public interface a extends ChildEventListener {

    void a(b snapshot);

    void a(b snapshot, String previousChildName);

    void a(c error);

    void b(b snapshot, String previousChildName);

    void c(b snapshot, String previousChildName);

    @Override
    default void a(DataSnapshot snapshot, String previousChildName) {
        a((b) snapshot, previousChildName);
    }

    @Override
    default void b(DataSnapshot snapshot, String previousChildName) {
        b((b) snapshot, previousChildName);
    }

    @Override
    default void c(DataSnapshot snapshot, String previousChildName) {
        c((b) snapshot, previousChildName);
    }

    @Override
    default void onChildRemoved(DataSnapshot snapshot) {
        a((b) snapshot);
    }

    @Override
    default void onCancelled(DatabaseError error) {
        a((c) error);
    }
}
