/*
 * Binds twenty views of the settings activity by id into its fields, and sets every one back to
 * null on unbind. The fields are usable only between construction and unbind, and unbind may run
 * just once.
 */
package com.si.whatsappreminder.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class stellar_ActSettings_ViewBinding implements Unbinder {
  private stellar_ActSettings target;

  public stellar_ActSettings_ViewBinding(stellar_ActSettings target) {
    // Searches the whole window through its decor view, so the settings layout must already be the
    // content view when this is called.
    this(target, target.getWindow().getDecorView());
  }

  public stellar_ActSettings_ViewBinding(stellar_ActSettings target, View source) {
    this.target = target;

    // All lookups are required and checked against the expected class, so a missing id or a
    // mismatched widget type throws during construction and names the field.
    target.btn_backup = Utils.findRequiredViewAsType(source, R.id.btn_backup, "field 'btn_backup'", Button.class);
    target.btn_restore = Utils.findRequiredViewAsType(source, R.id.btn_restore, "field 'btn_restore'", Button.class);
    target.chbAutoBackup = Utils.findRequiredViewAsType(source, R.id.chbAutoBackup, "field 'chbAutoBackup'", CheckBox.class);
    target.chb_AlarmVolumeDefault = Utils.findRequiredViewAsType(source, R.id.chb_AlarmVolumeDefault, "field 'chb_AlarmVolumeDefault'", CheckBox.class);
    target.chb_alarm_over_lock_screen = Utils.findRequiredViewAsType(source, R.id.chb_alarm_over_lock_screen, "field 'chb_alarm_over_lock_screen'", CheckBox.class);
    target.chb_auto_input = Utils.findRequiredViewAsType(source, R.id.chb_auto_input, "field 'chb_auto_input'", CheckBox.class);
    target.chb_disable_categs = Utils.findRequiredViewAsType(source, R.id.chb_disable_categs, "field 'chb_disable_categs'", CheckBox.class);
    // The alarm volume is a SeekBar. Only the reference is stored here, and its range and listener
    // are left to the activity.
    target.seekb_AlarmVolume = Utils.findRequiredViewAsType(source, R.id.seekb_AlarmVolume, "field 'seekb_AlarmVolume'", SeekBar.class);
    // The two switches are bound as the AppCompat SwitchCompat, so the layout must use that class
    // for these ids.
    target.switch_auto_snooze = Utils.findRequiredViewAsType(source, R.id.switch_auto_snooze, "field 'switch_auto_snooze'", SwitchCompat.class);
    target.switch_vibration = Utils.findRequiredViewAsType(source, R.id.switch_vibration, "field 'switch_vibration'", SwitchCompat.class);
    target.tvDateFormat = Utils.findRequiredViewAsType(source, R.id.tvDateFormat, "field 'tvDateFormat'", TextView.class);
    target.tvTimeFormat = Utils.findRequiredViewAsType(source, R.id.tvTimeFormat, "field 'tvTimeFormat'", TextView.class);
    // The text views hold labels and current values such as the formats, tones, durations and last
    // backup date. The binding does not set their text.
    target.tv_ads_place = Utils.findRequiredViewAsType(source, R.id.tv_ads_place, "field 'tv_ads_place'", TextView.class);
    target.tv_alarm_tone = Utils.findRequiredViewAsType(source, R.id.tv_alarm_tone, "field 'tv_alarm_tone'", TextView.class);
    target.tv_lastBackupDate = Utils.findRequiredViewAsType(source, R.id.tv_lastBackupDate, "field 'tv_lastBackupDate'", TextView.class);
    target.tv_notifyBeforeAlarm = Utils.findRequiredViewAsType(source, R.id.tv_notifyBeforeAlarm, "field 'tv_notifyBeforeAlarm'", TextView.class);
    target.tv_notify_tone = Utils.findRequiredViewAsType(source, R.id.tv_notify_tone, "field 'tv_notify_tone'", TextView.class);
    target.tv_remind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tv_remind'", TextView.class);
    target.tv_ringing_duration = Utils.findRequiredViewAsType(source, R.id.tv_ringing_duration, "field 'tv_ringing_duration'", TextView.class);
    target.tv_snooze_length = Utils.findRequiredViewAsType(source, R.id.tv_snooze_length, "field 'tv_snooze_length'", TextView.class);
  }

  @Override
  public void unbind() {
    stellar_ActSettings target = this.target;
    // Throws when the bindings were already cleared. This guards against unbinding twice, for
    // example from both a fragment and its activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's hold on the views. Code that reads a field after
    // this gets a NullPointerException.
    target.btn_backup = null;
    target.btn_restore = null;
    target.chbAutoBackup = null;
    target.chb_AlarmVolumeDefault = null;
    target.chb_alarm_over_lock_screen = null;
    target.chb_auto_input = null;
    target.chb_disable_categs = null;
    target.seekb_AlarmVolume = null;
    target.switch_auto_snooze = null;
    target.switch_vibration = null;
    target.tvDateFormat = null;
    target.tvTimeFormat = null;
    target.tv_ads_place = null;
    target.tv_alarm_tone = null;
    target.tv_lastBackupDate = null;
    target.tv_notifyBeforeAlarm = null;
    target.tv_notify_tone = null;
    target.tv_remind = null;
    target.tv_ringing_duration = null;
    target.tv_snooze_length = null;
  }
}
