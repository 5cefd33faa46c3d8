/*
 * Working replacement for the Firebase Realtime Database client, which no reachable registry
 * serves. A reference names a node by its path; a value listener on it reads the node as JSON
 * over HTTP GET from <database address>/<path>.json, gets it once when attached and again each
 * time it changes (the node is polled), on the main thread, until it is removed. The database
 * address is the "scoreboard.db" system property. Only the members that the app calls are here.
 */
package com.google.firebase.database;

/** Never raised here: a failed read is tried again on the next poll. */
public final class DatabaseError {
    /**
     * This has no code or message, unlike Firebase.
     */
    private DatabaseError() {
    }
}
