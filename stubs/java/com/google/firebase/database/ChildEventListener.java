// Stand-in for ChildEventListener of Firebase Realtime Database (see FirebaseDatabase), with the
// members its callers override: a is child added, b child changed, c child moved.
package com.google.firebase.database;

public interface ChildEventListener {

    void a(DataSnapshot snapshot, String previousChildName);

    void b(DataSnapshot snapshot, String previousChildName);

    void c(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
