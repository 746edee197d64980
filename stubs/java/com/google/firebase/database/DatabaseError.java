// Stand-in for DatabaseError of Firebase Realtime Database (see FirebaseDatabase), made only when a
// listener on a denied path is cancelled.
package com.google.firebase.database;

/**
 * Has no code, message or toException in this stub, unlike the library's DatabaseError.
 */
public class DatabaseError implements c {
}
