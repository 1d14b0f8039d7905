/*
 * Fills the five view fields of MapsActivity by looking up their IDs in a source view; the
 * one-argument constructor uses the window's decor view. unbind clears those fields and the stored
 * target, and a second unbind throws IllegalStateException.
 */
package com.renvaria.aaveg;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvaria.R;

public class MapsActivity_ViewBinding implements Unbinder {
  private MapsActivity target;

  public MapsActivity_ViewBinding(MapsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MapsActivity_ViewBinding(MapsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchLocationTxt = Utils.findRequiredViewAsType(source, R.id.search_location, "field 'searchLocationTxt'", TextView.class);
    target.selectBtn = Utils.findRequiredViewAsType(source, R.id.select, "field 'selectBtn'", Button.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'addBtn'", Button.class);
    target.savedPlaces = Utils.findRequiredViewAsType(source, R.id.saved_places, "field 'savedPlaces'", Button.class);
  }

  @Override
  public void unbind() {
    MapsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail the check above.
    this.target = null;

    target.toolbar = null;
    target.searchLocationTxt = null;
    target.selectBtn = null;
    target.addBtn = null;
    target.savedPlaces = null;
  }
}
