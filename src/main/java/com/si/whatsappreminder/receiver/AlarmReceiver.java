/*
 * Reschedules reminders whenever this broadcast arrives, ignoring the intent's contents and
 * calling Schedule with true each time.
 */
package com.si.whatsappreminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.si.whatsappreminder.utils.Reminder;

public class AlarmReceiver extends BroadcastReceiver {
    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new Reminder(context).Schedule(true);
    }
}
