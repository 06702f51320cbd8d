/*
 * Looks up the seven views of the events list activity under a root view, stores them in its
 * fields, and nulls them again on unbind.
 */
package com.si.whatsappreminder.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class stellar_ActEvents_ViewBinding implements Unbinder {
  private stellar_ActEvents target;

  public stellar_ActEvents_ViewBinding(stellar_ActEvents target) {
    // Uses the window's decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public stellar_ActEvents_ViewBinding(stellar_ActEvents target, View source) {
    this.target = target;

    // Each view is required, so a missing id fails construction with the quoted field name.
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.iv_title_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_title_icon'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // This lookup is untyped because the field is a plain View, so any view class with this id is
    // accepted.
    target.tb_view = Utils.findRequiredView(source, R.id.tbar_view, "field 'tb_view'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
  }

  @Override
  public void unbind() {
    stellar_ActEvents target = this.target;
    // Unbind works only once; the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fab = null;
    target.iv_title_icon = null;
    target.recyclerView = null;
    target.tb_view = null;
    target.toolbar = null;
    target.tv_title1 = null;
    target.tv_title2 = null;
  }
}
