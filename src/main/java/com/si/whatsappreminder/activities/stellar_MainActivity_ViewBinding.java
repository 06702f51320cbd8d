/*
 * Connects the main activity's layout views to its fields and later releases them. The constructor
 * looks up each required view by id under the source view. It casts each view to the field's type
 * and assigns it straight into the activity, so it must run after the activity's content view is
 * set. unbind then nulls the same fields and may be called only once per binding.
 */
package com.si.whatsappreminder.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class stellar_MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbinding; a null target marks the bindings as cleared.
   */
  private stellar_MainActivity target;

  @UiThread
  public stellar_MainActivity_ViewBinding(stellar_MainActivity target) {
    // With no explicit root, views are searched from the window's decor view, which covers the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public stellar_MainActivity_ViewBinding(stellar_MainActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type, so a layout change breaks binding at once.
    target.btn_category_managment = Utils.findRequiredViewAsType(source, R.id.btn_category_managment, "field 'btn_category_managment'", ImageButton.class);
    target.btn_settings = Utils.findRequiredViewAsType(source, R.id.btn_settings, "field 'btn_settings'", ImageButton.class);
    target.btn_share_app = Utils.findRequiredViewAsType(source, R.id.btn_share_app, "field 'btn_share_app'", ImageButton.class);
    target.rl_EditMode = Utils.findRequiredViewAsType(source, R.id.rl_EditMode, "field 'rl_EditMode'", RelativeLayout.class);
    target.rl_categories = Utils.findRequiredViewAsType(source, R.id.rl_categories, "field 'rl_categories'", LinearLayout.class);
    target.rv_cat_menu = Utils.findRequiredViewAsType(source, R.id.rv_cats_menu, "field 'rv_cat_menu'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_today = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tv_today'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    stellar_MainActivity target = this.target;
    // Reading and clearing the target first makes a second unbind throw instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_category_managment = null;
    target.btn_settings = null;
    target.btn_share_app = null;
    target.rl_EditMode = null;
    target.rl_categories = null;
    target.rv_cat_menu = null;
    target.tabLayout = null;
    target.toolbar = null;
    target.tv_today = null;
    target.viewPager = null;
    target.fab = null;
  }
}
