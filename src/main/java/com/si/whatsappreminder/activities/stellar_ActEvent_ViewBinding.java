/*
 * Fills eighteen view fields of the event editing activity from the views under a root, and nulls
 * them all again on unbind. The binding is used once: construct it after the content view exists,
 * read the fields while the screen lives, and call unbind a single time.
 */
package com.si.whatsappreminder.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class stellar_ActEvent_ViewBinding implements Unbinder {
  private stellar_ActEvent target;

  /**
   * Searches the whole window through its decor view, so the layout must already be inflated into
   * the activity. The second constructor does the real work.
   */
  public stellar_ActEvent_ViewBinding(stellar_ActEvent target) {
    this(target, target.getWindow().getDecorView());
  }

  public stellar_ActEvent_ViewBinding(stellar_ActEvent target, View source) {
    this.target = target;

    // Every lookup is required and typed, so a missing id or a view of another class stops
    // construction with an exception naming the field.
    target.chbVibration = Utils.findRequiredViewAsType(source, R.id.chbVibration, "field 'chbVibration'", CheckBox.class);
    target.etEventSubject = Utils.findRequiredViewAsType(source, R.id.etEventSubject, "field 'etEventSubject'", EditText.class);
    target.layoutDateEnd = Utils.findRequiredViewAsType(source, R.id.layoutDateEnd, "field 'layoutDateEnd'", RelativeLayout.class);
    target.layoutRemindOptions = Utils.findRequiredViewAsType(source, R.id.layoutRemindOptions, "field 'layoutRemindOptions'", RelativeLayout.class);
    target.rl_category = Utils.findRequiredViewAsType(source, R.id.rl_category, "field 'rl_category'", LinearLayout.class);
    // The remind toggle is bound as the AppCompat SwitchCompat, so the layout must declare that
    // class or a subclass of it.
    target.switch_remind = Utils.findRequiredViewAsType(source, R.id.switch_remind, "field 'switch_remind'", SwitchCompat.class);
    // The field tvCategory is read from the id tv_category, so the field name and the id name
    // differ here.
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvDateEnd = Utils.findRequiredViewAsType(source, R.id.tvDateEnd, "field 'tvDateEnd'", TextView.class);
    target.tvDays = Utils.findRequiredViewAsType(source, R.id.tvDays, "field 'tvDays'", TextView.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tvRemind, "field 'tvRemind'", TextView.class);
    target.tvRemindTime = Utils.findRequiredViewAsType(source, R.id.tvRemindTime, "field 'tvRemindTime'", TextView.class);
    target.tvRepeatType = Utils.findRequiredViewAsType(source, R.id.tvRepeatType, "field 'tvRepeatType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvTone = Utils.findRequiredViewAsType(source, R.id.tvTone, "field 'tvTone'", TextView.class);
    // The number input ed_number comes from the generic id editText. Renaming that id in the
    // layout breaks this lookup.
    target.ed_number = Utils.findRequiredViewAsType(source, R.id.editText, "field 'ed_number'", EditText.class);
    // This id comes from the R class of the cardslide2 library package rather than the app's own
    // R, so the view must carry that library's message id.
    target.message = Utils.findRequiredViewAsType(source, com.lucem.anb.cardslide2.R.id.message, "field 'message'", EditText.class);
    // The contact picker icon is a plain ImageView. Only its reference is stored here, and no
    // click handling is set up.
    target.imgcontactpick = Utils.findRequiredViewAsType(source, R.id.imgcontactpick, "field 'imgcontactpick'", ImageView.class);
  }

  @Override
  public void unbind() {
    stellar_ActEvent target = this.target;
    // A second unbind throws, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null, in the same set as the constructor fills.
    target.chbVibration = null;
    target.etEventSubject = null;
    target.layoutDateEnd = null;
    target.layoutRemindOptions = null;
    target.rl_category = null;
    target.switch_remind = null;
    target.tvCategory = null;
    target.tvDate = null;
    target.tvDateEnd = null;
    target.tvDays = null;
    target.tvRemind = null;
    target.tvRemindTime = null;
    target.tvRepeatType = null;
    target.tvTime = null;
    target.tvTone = null;
    target.ed_number = null;
    target.message = null;
    target.imgcontactpick = null;
  }
}
