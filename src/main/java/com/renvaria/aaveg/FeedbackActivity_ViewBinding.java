/*
 * Fills FeedbackActivity's toolbar and feedbackList fields with views found by id, and sets them
 * back to null on unbind. The one-argument constructor searches the window's decor view. Each
 * binding object can be unbound only once.
 */
package com.renvaria.aaveg;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvaria.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // The decor view is the top of the window's view tree, so both ids are searched across the
        // whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the exception the library throws if the id is missing
        // or the view has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.feedbackList = Utils.findRequiredViewAsType(source, R.id.feedback_list, "field 'feedbackList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind fails the check above instead of
        // touching the activity again.
        this.target = null;

        target.toolbar = null;
        target.feedbackList = null;
    }
}
