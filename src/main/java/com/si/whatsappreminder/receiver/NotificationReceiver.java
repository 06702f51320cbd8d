/*
 * Handles actions from a reminder notification: the edit action opens the event screen for the
 * event id carried in the intent.
 */
package com.si.whatsappreminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.si.whatsappreminder.activities.stellar_ActEvent;
import com.si.whatsappreminder.utils.Reminder;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int eventId = intent.getIntExtra("id",0);
        if (Reminder.notifyACTION_Dismiss.equals(action)) {
        }else if(Reminder.notifyACTION_Edit.equals(action)){
            Intent eventIntent = new Intent(context, stellar_ActEvent.class);
            eventIntent.putExtra("eve_id", eventId);
            eventIntent.putExtra("cat_id", 0);
            eventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(eventIntent);
        }else if(Reminder.notifyACTION_Delete.equals(action)){

        }
        // Runs for every action, including dismiss, delete and unknown ones, so Reminder.dismiss
        // is always called for the id; a missing extra gives id 0.
        new Reminder(context).dismiss(eventId);
    }
}
