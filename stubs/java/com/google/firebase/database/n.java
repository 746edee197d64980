// Stand-in: the short name of ValueEventListener (Firebase Realtime Database).
package com.google.firebase.database;

public interface n extends ValueEventListener {

    void a(b snapshot);

    void a(c error);

    @Override
    default void onDataChange(DataSnapshot snapshot) {
        a((b) snapshot);
    }

    @Override
    default void onCancelled(DatabaseError error) {
        a((c) error);
    }
}
