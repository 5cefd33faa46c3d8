/*
 * Working replacement for the Firebase Realtime Database client, which no reachable registry
 * serves. A reference names a node by its path; a value listener on it reads the node as JSON
 * over HTTP GET from <database address>/<path>.json, gets it once when attached and again each
 * time it changes (the node is polled), on the main thread, until it is removed. The database
 * address is the "scoreboard.db" system property. Only the members that the app calls are here.
 */
package com.google.firebase.database;

import org.json.JSONObject;

/** One read of a node: its JSON value, and a child's value by name (null when absent). */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(path) : null);
    }

    /**
     * This returns org.json values, not Firebase's maps and lists.
     */
    public Object getValue() {
        return value == JSONObject.NULL ? null : value;
    }
}
