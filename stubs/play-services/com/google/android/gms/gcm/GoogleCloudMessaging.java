// Stand-in for Google Play services GCM (not served here): hands out one made-up registration id and keeps it; sends and receives nothing.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;
    private String registrationId;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /**
     * Returns the same id on every call. IOException is declared because callers catch it; the
     * stand-in never throws it.
     */
    public synchronized String register(String... senderIds) throws IOException {
        if (registrationId == null) {
            registrationId = "stand-in-" + UUID.randomUUID();
        }
        return registrationId;
    }
}
