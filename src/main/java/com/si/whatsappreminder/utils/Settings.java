/*
 * Keeps app preferences in public static fields so any code reads them directly, with load copying
 * values from the private SharedPreferences file "Settings" into those fields and save writing
 * them back. Until load runs, the fields hold the initial values declared here, and for most keys
 * load falls back to the current field value, so these initial values act as defaults. After
 * loading, checkData turns small ringingDurationIndex values into larger ones.
 */
package com.si.whatsappreminder.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;

public class Settings {

  public static final String SettingsName = "Settings";

  public static boolean showEventGroupsShaddow = true;
  public static boolean autoInputsMode = true;
  public static boolean alarm_over_lock_screen = true;
  public static boolean stopRemindingWhenAppRunning = false;

  public static boolean is24Hour = false;
  public static int remindType = 1;
  public static int ringingDurationIndex = 60;

  public static int snoozeLengthIndex = 1;
  public static int notifyBeforeAlarm = 0;
  public static long lastBackupDate = 0;
  public static boolean autoBackup = false;
  public static int[] snoozeLengths = { 5, 10, 15, 30, 60, 120 };
  public static boolean autoSnooze = true;
  public static boolean itemClick2Edit = false;
  public static int alarmVolume = 100;
  public static boolean alarmVolumeDefault = true;
  public static boolean disabledCategories = false;
  public static int appRunTimes = 0;
  public static boolean show_admob = true;
  public static int rate_done = 0;
  public static long rate_last_date = 0;
  public static int adview_place = 0;

  public static String dateformat = "EEE dd/MM/yyyy";

  public static boolean vibration = false;
  public static String toneAlarm = "";
  public static String toneNotification = "";

  public static void load(Context context) {
    // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
    SharedPreferences prefr = context.getSharedPreferences(SettingsName, 0);
    remindType = prefr.getInt("remindType", 1);
    // When no tone has been saved yet, the system's default alarm and notification ringtone URIs
    // are used as text.
    toneAlarm = prefr
        .getString("toneAlarm", RingtoneManager
            .getDefaultUri(RingtoneManager.TYPE_ALARM).toString());
    toneNotification = prefr.getString("toneNotification", RingtoneManager
        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
    dateformat = prefr.getString("dateformat", dateformat);
    vibration = prefr.getBoolean("vibration", vibration);
    autoInputsMode = prefr.getBoolean("autoInputsMode", autoInputsMode);
    lastBackupDate = prefr.getLong("lastBackupDate", lastBackupDate);

    ringingDurationIndex = prefr
        .getInt("ringingDurationIndex", ringingDurationIndex);

    snoozeLengthIndex = prefr.getInt("snoozeLengthIndex", snoozeLengthIndex);
    notifyBeforeAlarm = prefr.getInt("notifyBeforeAlarm", notifyBeforeAlarm);
    // appRunTimes falls back to 0 rather than the current field value.
    appRunTimes = prefr.getInt("appRunTimes", 0);
    autoBackup = prefr.getBoolean("autoBackup", autoBackup);
    alarmVolume = prefr.getInt("alarmVolume", alarmVolume);
    alarmVolumeDefault = prefr
        .getBoolean("alarmVolumeDefault", alarmVolumeDefault);
    disabledCategories = prefr
        .getBoolean("disabledCategories", disabledCategories);
    autoSnooze = prefr.getBoolean("autoSnooze", autoSnooze);
    showEventGroupsShaddow = prefr.getBoolean("showEventGroupsShaddow",
        showEventGroupsShaddow);
    itemClick2Edit = prefr.getBoolean("itemClick2Edit", itemClick2Edit);
    is24Hour = prefr.getBoolean("is24Hour", is24Hour);

    // show_admob, rate_done, rate_last_date and adview_place are read here but not written by
    // save.
    show_admob = prefr.getBoolean("show_admob", show_admob);

    rate_done = prefr.getInt("rate_done", rate_done);
    rate_last_date = prefr.getLong("rate_last_date", rate_last_date);
    adview_place = prefr.getInt("adview_place", adview_place);

    alarm_over_lock_screen = prefr.getBoolean("alarm_over_lock_screen", alarm_over_lock_screen);

    checkData();
  }

  private static void checkData() {
    // Values below 10 are treated as an index and mapped to 60, 120, 300 or 600; for example a
    // stored 2 becomes 300, any other value below 10, negatives included, becomes 60, and 10 or
    // more is kept as it is.
    if (ringingDurationIndex < 10) {
      if (ringingDurationIndex == 0)
        ringingDurationIndex = 60;
      else if (ringingDurationIndex == 1)
        ringingDurationIndex = 120;
      else if (ringingDurationIndex == 2)
        ringingDurationIndex = 300;
      else if (ringingDurationIndex == 3)
        ringingDurationIndex = 600;
      else
        ringingDurationIndex = 60;
    }
  }

  public static boolean save(Context context) {
    try {
      SharedPreferences prefr = context.getSharedPreferences(SettingsName, 0);
      SharedPreferences.Editor editor = prefr.edit();

      // Each key matches the name load reads, so a value saved here comes back on the next load.
      editor.putInt("remindType", remindType);
      editor.putString("toneAlarm", toneAlarm);
      editor.putString("toneNotification", toneNotification);
      editor.putString("dateformat", dateformat);
      editor.putBoolean("vibration", vibration);
      editor.putBoolean("autoInputsMode", autoInputsMode);
      editor.putLong("lastBackupDate", lastBackupDate);
      editor.putInt("ringingDurationIndex", ringingDurationIndex);
      editor.putInt("snoozeLengthIndex", snoozeLengthIndex);
      editor.putInt("notifyBeforeAlarm", notifyBeforeAlarm);
      editor.putInt("appRunTimes", appRunTimes);
      editor.putBoolean("autoBackup", autoBackup);
      editor.putInt("alarmVolume", alarmVolume);
      editor.putBoolean("alarmVolumeDefault", alarmVolumeDefault);
      editor.putBoolean("disabledCategories", disabledCategories);
      editor.putBoolean("autoSnooze", autoSnooze);
      editor.putBoolean("showEventGroupsShaddow", showEventGroupsShaddow);
      editor.putBoolean("itemClick2Edit", itemClick2Edit);
      editor.putBoolean("is24Hour", is24Hour);
      editor.putBoolean("alarm_over_lock_screen", alarm_over_lock_screen);

      // commit writes synchronously; its boolean result is not checked, so save returns true
      // unless an exception is thrown.
      editor.commit();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

}
