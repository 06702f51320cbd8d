/*
 * Connects a stellar_ActCalendar to its views: the constructor looks up the add button and both
 * RecyclerViews by id in the given view, or in the window's decor view, and stores them in the
 * activity's fields; unbind sets those fields back to null.
 */
package com.si.whatsappreminder.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class stellar_ActCalendar_ViewBinding implements Unbinder {
    private stellar_ActCalendar target;

    public stellar_ActCalendar_ViewBinding(stellar_ActCalendar target) {
        this(target, target.getWindow().getDecorView());
    }

    public stellar_ActCalendar_ViewBinding(stellar_ActCalendar target, View source) {
        this.target = target;

        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
        target.rvCalendar = Utils.findRequiredViewAsType(source, R.id.rvCalendar, "field 'rvCalendar'", RecyclerView.class);
        target.rvEvents = Utils.findRequiredViewAsType(source, R.id.rvEvents, "field 'rvEvents'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        stellar_ActCalendar target = this.target;
        // The first call sets target to null, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fab = null;
        target.rvCalendar = null;
        target.rvEvents = null;
    }
}
