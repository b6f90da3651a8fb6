/*
 * Binds the activity's annotated view fields to views found by id under a root view, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as that root.
 * Each lookup is required, so a missing id, or a view of the wrong type, fails at construction
 * with a message naming the field. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.yw.babyowner.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yw.babyowner.R;

public class FeedbackDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a repeated unbind is detected.
     */
    private FeedbackDetailActivity target;

    public FeedbackDetailActivity_ViewBinding(FeedbackDetailActivity target) {
        // Lookups under the decor view find only views that setContentView has already added, so
        // binding must come after it.
        this(target, target.getWindow().getDecorView());
    }

    public FeedbackDetailActivity_ViewBinding(FeedbackDetailActivity target, View source) {
        this.target = target;

        target.dot_handling = Utils.findRequiredView(source, R.id.dot_handling, "field 'dot_handling'");
        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
        target.dot_handled = Utils.findRequiredView(source, R.id.dot_handled, "field 'dot_handled'");
        // findRequiredViewAsType also checks that the found view can be cast to TextView.
        target.tv_handling = Utils.findRequiredViewAsType(source, R.id.tv_handling, "field 'tv_handling'", TextView.class);
        target.tv_handled = Utils.findRequiredViewAsType(source, R.id.tv_handled, "field 'tv_handled'", TextView.class);
        target.tv_backgroundSuggest = Utils.findRequiredViewAsType(source, R.id.tv_backgroundSuggest, "field 'tv_backgroundSuggest'", TextView.class);
        target.tv_handleTime = Utils.findRequiredViewAsType(source, R.id.tv_handleTime, "field 'tv_handleTime'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.picRecyclerView = Utils.findRequiredViewAsType(source, R.id.picRecyclerView, "field 'picRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // A local copy keeps the fields reachable after this.target is cleared.
        FeedbackDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind hits the null check above.
        this.target = null;

        target.dot_handling = null;
        target.view_line = null;
        target.dot_handled = null;
        target.tv_handling = null;
        target.tv_handled = null;
        target.tv_backgroundSuggest = null;
        target.tv_handleTime = null;
        target.tv_content = null;
        target.picRecyclerView = null;
    }
}
