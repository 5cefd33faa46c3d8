/*
 * Working replacement for the Firebase Realtime Database client, which no reachable registry
 * serves. A reference names a node by its path; a value listener on it reads the node as JSON
 * over HTTP GET from <database address>/<path>.json, gets it once when attached and again each
 * time it changes (the node is polled), on the main thread, until it is removed. The database
 * address is the "scoreboard.db" system property. Only the members that the app calls are here.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONTokener;

public class DatabaseReference {
    /**
     * Changes are polled here every 250 ms, whereas Firebase pushes them.
     */
    private static final long POLL_MILLIS = 250;
    private static final List<Registration> REGISTRATIONS = new ArrayList<>();

    private final String address;
    private final String path;
    private final String url;

    DatabaseReference(String address, String path) {
        this.address = address;
        this.path = path;
        this.url = address + path + ".json";
    }

    /**
     * Paths are not validated here. Firebase rejects keys containing . # $ [ or ].
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(address, path + "/" + pathString);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Registration registration = new Registration(url, listener);
        synchronized (REGISTRATIONS) {
            REGISTRATIONS.add(registration);
        }
        Thread poller = new Thread(registration, "database " + path);
        poller.setDaemon(true);
        poller.start();
        return listener;
    }

    /** Stops every registration of this listener at this node. */
    public void removeEventListener(ValueEventListener listener) {
        synchronized (REGISTRATIONS) {
            for (Iterator<Registration> i = REGISTRATIONS.iterator(); i.hasNext(); ) {
                Registration registration = i.next();
                if (registration.listener == listener && registration.url.equals(url)) {
                    registration.active = false;
                    i.remove();
                }
            }
        }
    }

    private static final class Registration implements Runnable {
        final String url;
        final ValueEventListener listener;
        final Handler main = new Handler(Looper.getMainLooper());
        volatile boolean active = true;

        Registration(String url, ValueEventListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void run() {
            String last = null;
            while (active) {
                try {
                    String body = read();
                    if (!body.equals(last)) {
                        last = body;
                        DataSnapshot snapshot = new DataSnapshot(new JSONTokener(body).nextValue());
                        main.post(() -> {
                            if (active) listener.onDataChange(snapshot);
                        });
                    }
                } catch (IOException | JSONException e) {
                    // Unreachable or unreadable: read again on the next poll.
                }
                try {
                    Thread.sleep(POLL_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private String read() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException(url + ": HTTP " + connection.getResponseCode());
                }
                try (InputStream in = connection.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
