/*
 * Fills stellar_ActCategories.recyclerView from the view rvCategories, searched in the activity's
 * decor view or in a given view. ButterKnife's required lookup throws if the view is missing or
 * has another type. unbind clears the field, and a second call throws IllegalStateException.
 */
package com.si.whatsappreminder.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class stellar_ActCategories_ViewBinding implements Unbinder {
    private stellar_ActCategories target;

    public stellar_ActCategories_ViewBinding(stellar_ActCategories target) {
        this(target, target.getWindow().getDecorView());
    }

    public stellar_ActCategories_ViewBinding(stellar_ActCategories target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvCategories, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        stellar_ActCategories target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
    }
}
