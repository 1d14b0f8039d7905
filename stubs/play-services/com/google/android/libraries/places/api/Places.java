// Stand-in for the Places SDK (not served here): remembers the key it is given; the stand-in autocomplete needs none.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        Places.apiKey = apiKey;
    }
}
