package com.google.firebase.database;

/**
 * Replacement for Firebase Realtime Database's read error (not served here). The in-process tree
 * refuses no read, so none is ever made.
 */
public class DatabaseError {

    private DatabaseError() {}
}
