/*
 * Binds the views of a BookingRideFragment_1 layout to the fragment's fields and wires two click
 * handlers, following ButterKnife's binding pattern. The constructor looks up each required view
 * in source by id and assigns it to the target. ButterKnife's Utils raises an exception naming the
 * field if a view is missing or has another type. unbind clears every field and both listeners so
 * the fragment no longer holds the views. unbind may be called only once.
 */
package com.renvaria.drawer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvaria.R;

public class BookingRideFragment_1_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null value marks the binding as already cleared.
     */
    private BookingRideFragment_1 target;

    /**
     * The two clickable views are kept so unbind can remove the listeners added here.
     */
    private View locationClickView;
    private View destinationClickView;

    public BookingRideFragment_1_ViewBinding(final BookingRideFragment_1 target, View source) {
        this.target = target;

        // The description string only appears in the error raised when the lookup fails.
        target.destinationTextView = Utils.findRequiredViewAsType(source, R.id.destination_location_text, "field 'destinationTextView'", TextView.class);
        target.currentLocationTextView = Utils.findRequiredViewAsType(source, R.id.current_location_text, "field 'currentLocationTextView'", TextView.class);
        target.distanceTxt = Utils.findRequiredViewAsType(source, R.id.distance_txt, "field 'distanceTxt'", TextView.class);
        target.distanceView = Utils.findRequiredViewAsType(source, R.id.distance_view, "field 'distanceView'", CardView.class);
        // Fetched as a plain View first, so the same reference both fills the field and carries
        // the click listener.
        locationClickView = Utils.findRequiredView(source, R.id.location_view, "field 'locationView' and method 'setCurrentLocation'");
        target.locationView = Utils.castView(locationClickView, R.id.location_view, "field 'locationView'", CardView.class);
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so rapid taps call setCurrentLocation once.
        locationClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setCurrentLocation();
            }
        });
        // Same pattern as the location view, but calling setDestinationLocation.
        destinationClickView = Utils.findRequiredView(source, R.id.destination_view, "field 'destinationView' and method 'setDestinationLocation'");
        target.destinationView = Utils.castView(destinationClickView, R.id.destination_view, "field 'destinationView'", CardView.class);
        destinationClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setDestinationLocation();
            }
        });
        target.locationLayout = Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'locationLayout'", LinearLayout.class);
        target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageButton.class);
        target.carModelLayout = Utils.findRequiredViewAsType(source, R.id.car_model_layout, "field 'carModelLayout'", LinearLayout.class);
        target.arrow_btn = Utils.findRequiredViewAsType(source, R.id.arrow_btn, "field 'arrow_btn'", ImageButton.class);
        target.rental_layout = Utils.findRequiredViewAsType(source, R.id.rental_layout, "field 'rental_layout'", RelativeLayout.class);
        target.schedule_derive_layout = Utils.findRequiredViewAsType(source, R.id.schedule_derive_layout, "field 'schedule_derive_layout'", RelativeLayout.class);
        target.btn_schedule_ride = Utils.findRequiredViewAsType(source, R.id.btn_schedule_ride, "field 'btn_schedule_ride'", Button.class);
        target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
        target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
        target.clientLogo = Utils.findRequiredViewAsType(source, R.id.client_logo, "field 'clientLogo'", ImageView.class);
        target.savedPlacesFrom = Utils.findRequiredViewAsType(source, R.id.saved_places_from, "field 'savedPlacesFrom'", ImageView.class);
        target.savedPlacesTo = Utils.findRequiredViewAsType(source, R.id.saved_places_to, "field 'savedPlacesTo'", ImageView.class);
    }

    @Override
    public void unbind() {
        BookingRideFragment_1 target = this.target;
        // A second unbind call throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before its fields are cleared, so any later call hits
        // the check above.
        this.target = null;

        target.destinationTextView = null;
        target.currentLocationTextView = null;
        target.distanceTxt = null;
        target.distanceView = null;
        target.locationView = null;
        target.destinationView = null;
        target.locationLayout = null;
        target.closeBtn = null;
        target.carModelLayout = null;
        target.arrow_btn = null;
        target.rental_layout = null;
        target.schedule_derive_layout = null;
        target.btn_schedule_ride = null;
        target.btn_cancel = null;
        target.btn_confirm = null;
        target.clientLogo = null;
        target.savedPlacesFrom = null;
        target.savedPlacesTo = null;

        // The listeners are removed too, because they capture the target and would keep the
        // fragment reachable from the views.
        locationClickView.setOnClickListener(null);
        locationClickView = null;
        destinationClickView.setOnClickListener(null);
        destinationClickView = null;
    }
}
