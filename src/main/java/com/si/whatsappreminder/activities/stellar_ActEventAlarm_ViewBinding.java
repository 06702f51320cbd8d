/*
 * Looks up eleven views of the event alarm screen by resource id and stores each in the matching
 * field of the alarm activity, then clears those fields again on unbind. The two constructors must
 * run before the activity touches any of these fields. After unbind the fields are null, and the
 * binding cannot be reused.
 */
package com.si.whatsappreminder.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import stellar.whatsreminder.reminderforwhatsapp.R;

/**
 * Holds the activity whose fields it fills. The field is set to null once unbind has run, which is
 * how a second unbind is detected.
 */
public class stellar_ActEventAlarm_ViewBinding implements Unbinder {
  private stellar_ActEventAlarm target;

  public stellar_ActEventAlarm_ViewBinding(stellar_ActEventAlarm target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window content. The activity must already have set its content view, or the required lookups
    // below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public stellar_ActEventAlarm_ViewBinding(stellar_ActEventAlarm target, View source) {
    this.target = target;

    // Each lookup is required, so a missing view or one of the wrong class fails at once with the
    // quoted field description in the error. Note that btn_delete is taken from the id
    // btn_editmode_delete.
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_editmode_delete, "field 'btn_delete'", Button.class);
    target.btn_dismiss = Utils.findRequiredViewAsType(source, R.id.btn_dismiss, "field 'btn_dismiss'", Button.class);
    target.btn_edit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btn_edit'", Button.class);
    target.btn_mute = Utils.findRequiredViewAsType(source, R.id.btn_mute, "field 'btn_mute'", ImageButton.class);
    target.btn_snooze = Utils.findRequiredViewAsType(source, R.id.btn_snooze, "field 'btn_snooze'", Button.class);
    target.ll_event_info = Utils.findRequiredViewAsType(source, R.id.ll_event_info, "field 'll_event_info'", LinearLayout.class);
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.ea_tv_category, "field 'tv_category'", TextView.class);
    target.tv_eve_date = Utils.findRequiredViewAsType(source, R.id.ea_tv_eve_date, "field 'tv_eve_date'", TextView.class);
    target.tv_eve_subject = Utils.findRequiredViewAsType(source, R.id.ea_tv_eve_subject, "field 'tv_eve_subject'", TextView.class);
    target.tv_eve_time = Utils.findRequiredViewAsType(source, R.id.ea_tv_eve_time, "field 'tv_eve_time'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
  }

  @Override
  public void unbind() {
    stellar_ActEventAlarm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a repeated unbind hits the check above
    // instead of nulling fields twice.
    this.target = null;

    // Nulling the view fields drops the activity's references to the view tree, so any later use
    // of them throws NullPointerException.
    target.btn_delete = null;
    target.btn_dismiss = null;
    target.btn_edit = null;
    target.btn_mute = null;
    target.btn_snooze = null;
    target.ll_event_info = null;
    target.tv_category = null;
    target.tv_eve_date = null;
    target.tv_eve_subject = null;
    target.tv_eve_time = null;
    target.txtTime = null;
  }
}
