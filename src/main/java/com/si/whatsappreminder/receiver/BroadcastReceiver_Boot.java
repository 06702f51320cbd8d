/*
 * Reschedules reminders on any broadcast it receives, ignoring the intent's action and extras,
 * through the same Schedule(true) call as the alarm receiver.
 */
package com.si.whatsappreminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.si.whatsappreminder.utils.Reminder;

public class BroadcastReceiver_Boot extends BroadcastReceiver {
    public BroadcastReceiver_Boot() {
    }

    public void onReceive(Context context, Intent intent) {
        (new Reminder(context)).Schedule(true);
    }
}
