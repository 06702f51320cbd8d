package com.si.whatsappreminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.si.whatsappreminder.utils.Reminder;

/**
 * When triggered, it hands the snooze handling to Reminder.getSnoze.
 */
public class SnoozeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        (new Reminder(context)).getSnoze();
    }
}
