/*
 * Schedules and delivers event reminders through AlarmManager, notifications and a full-screen
 * alarm activity. Schedule arms one wake-up for the next event due today, or for just after
 * midnight when none is left. When asked, it also handles events due now: plain events get a
 * notification, while alarm events open stellar_ActEventAlarm or are snoozed. addSnooze stores a
 * snooze time, arms a per-event alarm and posts a notification; dismiss clears that time and the
 * notification. The constructor loads Settings first, because notify and getCurrentEvents read its
 * fields.
 */
package com.si.whatsappreminder.utils;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.si.whatsappreminder.activities.stellar_ActEventAlarm;
import com.si.whatsappreminder.models.Event;
import com.si.whatsappreminder.receiver.AlarmReceiver;
import com.si.whatsappreminder.receiver.NotificationReceiver;
import com.si.whatsappreminder.receiver.SnoozeReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class Reminder {
    /**
     * Picks the notification title in notify: event uses the app name and comingAlarm the
     * coming-alarm text, and these two also play the tone. snooze and missedAlarm use their own
     * titles with no tone.
     */
    public enum NotifyFor {event, snooze, comingAlarm, missedAlarm;}

    Context context;
    /**
     * Snooze times are stored and looked up in this minute-precision form, so getSnoze matches any
     * moment within the stored minute.
     */
    String dttmFormat = "yyyy-MM-dd HH:mm";


    public Reminder(Context cnt) {
        context = cnt;
        Settings.load(context);
    }

    /**
     * The next alarm is always re-armed first; events due right now are handled only when
     * checkCurrent is true.
     */
    public void Schedule(boolean checkCurrent) {
        setNextAlarm();
        if (checkCurrent)
            getCurrentEvents();
    }

    /**
     * The target is today at the next event's remind_time, with seconds zeroed. With no event left
     * today it is tomorrow at 00:00:05, so scheduling runs again after midnight. Example: a
     * remind_time giving 14:30 yields today 14:30:00. On the last day of a month, DATE + 1 rolls
     * into the next month because Calendar is lenient by default.
     */
    private void setNextAlarm() {
        Calendar calendar = Calendar.getInstance();
        Event event = new SQLiteHelper(context).selectTodayNextEvent();
        if (event!=null){
            calendar.set(Calendar.HOUR_OF_DAY, Consts.getHour(event.remind_time));
            calendar.set(Calendar.MINUTE, Consts.getMinute(event.remind_time));
            calendar.set(Calendar.SECOND, 0);
        }else {
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 5);
        }

        long lngDate = calendar.getTimeInMillis();

        // The same request code and intent are used to find and to re-create the pending
        // broadcast, so only one AlarmReceiver alarm is pending at a time. FLAG_NO_CREATE returns
        // null when none exists, and then nothing is cancelled.
        int alarmRequestCode = 1191;
        Intent broadcastIntent = new Intent(context, AlarmReceiver.class);
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(context, alarmRequestCode, broadcastIntent, PendingIntent.FLAG_NO_CREATE);
        AlarmManager am = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        if (mAlarmSender != null){
            am.cancel(mAlarmSender);
            mAlarmSender.cancel();
        }

        broadcastIntent = new Intent(context, AlarmReceiver.class);
        mAlarmSender = PendingIntent.getBroadcast(context, alarmRequestCode, broadcastIntent, 0);
        am = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // From API 23 the alarm may fire during Doze. From API 19, setExact is needed because set
        // became inexact there. Older releases use plain set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, lngDate, mAlarmSender);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            am.setExact(AlarmManager.RTC_WAKEUP, lngDate, mAlarmSender);
        else
            am.set(AlarmManager.RTC_WAKEUP, lngDate, mAlarmSender);

        SimpleDateFormat sdf = new SimpleDateFormat("EEEE hh:mm a");
    }


    /**
     * Each event due now is handled as follows. A dismissed event only has its flag cleared, so it
     * is skipped this once. With remind false, nothing happens. remindType 0 posts a notification.
     * remindType 1 either opens the alarm screen or is snoozed for one minute with a coming-alarm
     * notification.
     */
    private void getCurrentEvents() {
        ArrayList<Event> mCurrentEvents = new SQLiteHelper(context).selectNowEvents();
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE hh:mm a");
        String strDate = sdf.format(Calendar.getInstance().getTime());
        boolean alarmShown = false;
        for (int i = 0; i < mCurrentEvents.size(); i++) {
            if (mCurrentEvents.get(i).dismissed) {
                new SQLiteHelper(context).setEventDismissed(mCurrentEvents.get(i).id, false);
            } else if (mCurrentEvents.get(i).remind) {
                if (mCurrentEvents.get(i).remindType == 0) {
                    notify(mCurrentEvents.get(i), NotifyFor.event);
                } else if (mCurrentEvents.get(i).remindType == 1) {
                    boolean isScreenOn = false;

                    // notifyBeforeAlarm picks the screen test. 0 always counts the screen as off,
                    // so the alarm screen opens. 2 always counts it as on, so the alarm becomes a
                    // snooze. Any other value asks PowerManager, using isInteractive from API 20
                    // and isScreenOn before that.
                    if (Settings.notifyBeforeAlarm == 0)
                        isScreenOn = false;
                    else if (Settings.notifyBeforeAlarm == 2)
                        isScreenOn = true;
                    else {
                        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                        isScreenOn = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) ? pm.isInteractive() : pm.isScreenOn();
                    }
                    // One alarm screen shows at a time; any other alarm due now is snoozed a minute.
                    if (!isScreenOn && !alarmShown) {
                        showAlarm(mCurrentEvents.get(i));
                        alarmShown = true;
                    } else
                        addSnooze(mCurrentEvents.get(i).id, 1, NotifyFor.comingAlarm);
                }

            }

        }

    }

    /**
     * A blank string plays the default notification sound; otherwise the string is parsed as a
     * URI. URI must not be null, because trim runs outside the try. Failures to get or play the
     * ringtone are swallowed.
     */
    private void playNotification(String URI) {
        Uri notificationSound = null;
        if (URI.trim().isEmpty())
            notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        else notificationSound = Uri.parse(URI);
        try {
            Ringtone r = RingtoneManager.getRingtone(context, notificationSound);
            r.play();
        } catch (Exception e) {
        }
    }

    /**
     * If act_Alarm is null, the activity starts at once with the event id. Otherwise the open one
     * is told to finish, and the new one starts 3000 ms later on the main looper.
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity context.
     * Any exception is swallowed, so a failed start shows nothing.
     */
    private void showAlarm(Event event) {
        try {
            final int eveId = event.id;
            if (stellar_ActEventAlarm.act_Alarm == null) {
                Intent intent = new Intent(context, stellar_ActEventAlarm.class);
                intent.putExtra("eve_id", eveId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                stellar_ActEventAlarm.act_Alarm.finish4newAlarm();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, stellar_ActEventAlarm.class);
                        intent.putExtra("eve_id", eveId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }, 3000);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts the notification under id event.id, so a later call for the same event replaces the
     * earlier one instead of adding another.
     */
    public void notify(Event event, NotifyFor notifyFor) {
        String strTitle = "";

        if (notifyFor == NotifyFor.event || notifyFor == NotifyFor.comingAlarm) {
            // PLAY TONE :
            playNotification(Settings.toneNotification);
            // Show Title :
            if (notifyFor == NotifyFor.event)
                strTitle = context.getResources().getString(com.wang.avi.R.string.app_name);
            else {
                if (notifyFor == NotifyFor.comingAlarm)
                    strTitle = context.getResources().getString(R.string.coming_alarm);
                // Vibration (coming alarm only)
                if (event.vibration)
                    try {
                        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        if (v != null)
                            v.vibrate(300);
                    } catch (Exception e) {
                    }
            }
        } else if (notifyFor == NotifyFor.snooze) {
            strTitle = context.getResources().getString(R.string.snooze);
        } else if (notifyFor == NotifyFor.missedAlarm) {
            strTitle = context.getResources().getString(R.string.missed_alarm);
        }


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and above, the channel is created only if it does not exist yet. It has no
        // sound and no vibration because the tone and vibration are produced directly above. A
        // channel's settings cannot be changed after creation, so edits here only apply where the
        // channel is not yet created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel_01";
            NotificationChannel notficationChannel = notificationManager.getNotificationChannel(channelId);
            if (notficationChannel ==null) {
                CharSequence name =  "Main Channel";
                NotificationChannel channel = new NotificationChannel("channel_01", name, NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);
                channel.enableVibration(false);
                channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
                channel.setSound(null, null);
                channel.setLightColor(Color.rgb(0, 128, 128));
                notificationManager.createNotificationChannel(channel);

            }

        }


        // With setAutoCancel(false), a tap does not remove the notification by itself; the tap
        // fires the Dismiss broadcast set below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_01")
                .setContentTitle(strTitle)
                .setContentText(event.subject + "  (" + Consts.getFormattedTime(event.time) + ")")
                .setSmallIcon(R.drawable.ic_launcher_background)
                .setAutoCancel(false)
                .setWhen(0);

        // Below API 26 there are no channels, so priority, lights and silence are set on the
        // notification itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setLights(Color.GREEN, 500, 500);
            builder.setSound(null);
        }


        Intent intent;
        PendingIntent pendingIntent;


        // A single Dismiss broadcast carrying the event id serves as the Done action, the
        // swipe-away delete intent and the tap intent.
        intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(notifyACTION_Dismiss);
        intent.putExtra("id", event.id);
        pendingIntent = PendingIntent.getBroadcast(context, event.id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.addAction(R.drawable.ic_alarm_off_white_24, context.getResources().getString(R.string.done), pendingIntent);
        builder.setDeleteIntent(pendingIntent);
        builder.setContentIntent(pendingIntent);
        intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(notifyACTION_Edit);
        intent.putExtra("id", event.id);
        // Edit shares request code event.id with Dismiss, but its different action makes the
        // intents distinct, so FLAG_CANCEL_CURRENT here leaves the Dismiss PendingIntent intact.
        builder.addAction(0, context.getResources().getString(R.string.edit_reminder),
                PendingIntent.getBroadcast(context, event.id, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        notificationManager.notify(event.id, builder.build());

    }

    /**
     * Actions put on the NotificationReceiver intents built in notify.
     */
    public static final String notifyACTION_Dismiss = "Dismiss";
    public static final String notifyACTION_Edit = "Edit";
    public static final String notifyACTION_Delete = "Delete";


    /**
     * Stores now plus snoozeMinutes in dttmFormat as the event's snooze time and arms an exact
     * SnoozeReceiver alarm for that moment. Because the request code is eventId, snoozing the same
     * event again replaces the earlier alarm. It then notifies with notifyFor if the event still
     * exists, and shows a toast. Example: at 09:58 with 5 minutes, the alarm is set for 10:03 and
     * the stored text ends in "10:03".
     */
    public void addSnooze(int eventId, int snoozeMinutes, NotifyFor notifyFor) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, snoozeMinutes);
        SimpleDateFormat sdf = new SimpleDateFormat(dttmFormat);
        String mSnoozeTime = sdf.format(calendar.getTime());
        new SQLiteHelper(context).setEventSnoozeTime(eventId, mSnoozeTime);

        //Set Alarm :
        Intent broadcastIntent = new Intent(context, SnoozeReceiver.class);
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(context, eventId, broadcastIntent, 0);
        AlarmManager am = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), mAlarmSender);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), mAlarmSender);
        else
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), mAlarmSender);

        Event event = new SQLiteHelper(context).selectEvent(eventId);
        if (event != null)
            notify(event, notifyFor);

        Functions.showToast(context, context.getText(R.string.snooze) + " " + String.valueOf(snoozeMinutes) + " "+ context.getText(R.string.minutes));
    }

    /**
     * Writes an empty snooze time for the event and cancels its notification, which notify posted
     * under the same id.
     */
    public void dismiss(int eventId) {
        new SQLiteHelper(context).setEventSnoozeTime(eventId, "");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(eventId);
    }

    /**
     * Formats the current minute the same way addSnooze stores snooze times, then opens the alarm
     * screen for the event that the string overload of selectEvent returns, if any.
     */
    public void getSnoze() {
        SimpleDateFormat sdf = new SimpleDateFormat(dttmFormat);
        String strDate = sdf.format(Calendar.getInstance().getTime());
        Event event = new SQLiteHelper(context).selectEvent(strDate);
        if (event != null)
            showAlarm(event);
    }
}
