// Stand-in for the Places SDK (not served here): how the autocomplete screen shows; the stand-in has one plain screen.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    OVERLAY
}
