/*
 * Drives the app's reminder scheduling end to end under Robolectric. Each test fixes the local
 * wall clock to a chosen minute of one day by swapping the default time zone and inserts reminders
 * or alarms into the app database. It then triggers the app by closing the main screen, sending a
 * boot broadcast or firing a scheduled PendingIntent. Results are read back from the shadow
 * AlarmManager (filtered by receiver class), the shadow NotificationManager, the event table and
 * the shadow application's queue of started activities, where each read takes one entry off the
 * queue. The static Settings and the default zone are shared by every test, so they are reset
 * before and after each one.
 */
package com.si.whatsappreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

import com.si.whatsappreminder.activities.stellar_ActEvent;
import com.si.whatsappreminder.activities.stellar_ActEventAlarm;
import com.si.whatsappreminder.activities.stellar_MainActivity;
import com.si.whatsappreminder.receiver.AlarmReceiver;
import com.si.whatsappreminder.receiver.SnoozeReceiver;
import com.si.whatsappreminder.utils.SQLiteHelper;
import com.si.whatsappreminder.utils.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stellar.whatsreminder.reminderforwhatsapp.R;

/** Jobs 14 to 17: scheduling, reminders firing, the alarm screen, notification actions. */
public class RemindersTest extends AppTest {
    /**
     * Captured when the test instance is built, before any clock() call, so defaultAlarmSettings
     * can put the machine's own zone back.
     */
    private final TimeZone realZone = TimeZone.getDefault();
    private static final String TONE = "content://media/internal/audio/media/7";
    /**
     * Null until the first clock() call in a test, then fixed, so every later clock(minute) in the
     * same test counts from the same day.
     */
    private Long midnight;

    /**
     * Running both before and after each test keeps static Settings values and a test zone left by
     * one test from reaching the next; it only resets the in-memory fields and does not call
     * Settings.save.
     */
    @Before
    @After
    public void defaultAlarmSettings() {
        TimeZone.setDefault(realZone);
        Settings.notifyBeforeAlarm = 0;
        Settings.snoozeLengthIndex = 1;
        Settings.autoSnooze = true;
        Settings.ringingDurationIndex = 60;
        Settings.alarmVolumeDefault = true;
    }

    /**
     * Sets the wall clock the app reads (Calendar, Date) to minute:00 of the test's day, through
     * the default time zone's offset, so a test owns its minutes and never meets midnight.
     */
    private void clock(int minute) {
        // The current instant is never changed; only the zone offset moves, so the same instant
        // reads as the wanted local minute.
        long now = System.currentTimeMillis();
        if (midnight == null) {
            // Shift in [0, 24h) that moves now onto minute:00 on the UTC day grid. For example,
            // with now at 15:00 UTC and minute 600, (600 − 900) minutes mod 1440 gives 1140
            // minutes.
            long offset = Math.floorMod(minute * 60_000L - now, 86_400_000L);
            // A shift over 12 hours is taken a day back, keeping it within (−12h, 12h]. The
            // example's 1140 minutes becomes −300, and midnight = now − 300 − 600 minutes = 00:00
            // UTC of that day.
            midnight = now + (offset > 43_200_000L ? offset - 86_400_000L : offset) - minute * 60_000L;
        }
        // The raw offset is midnight + minute − now, so local time reads midnight + minute. In the
        // example it is −5 h, and 15:00 UTC reads 10:00; a later clock(630) gives −4.5 h and
        // 10:30.
        TimeZone.setDefault(new SimpleTimeZone((int) (midnight + minute * 60_000L - now), "test"));
    }

    /**
     * Local midnight of today in the current default zone plus the minute, so it follows whatever
     * zone clock() last set.
     */
    private static long at(int minute) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis() + minute * 60_000L;
    }

    private static void assertAlarmAt(int minute, ScheduledAlarm alarm) {
        // floorDiv of the gap in minutes is 0 only for a trigger in [at(minute), at(minute) + 60
        // s). A trigger at 10:30:15 passes for minute 630, and 10:29:59 fails.
        assertEquals(0, Math.floorDiv(alarm.triggerAtTime - at(minute), 60_000L));
    }

    /**
     * Must run after clock(), because the stored date is today in the current default zone. The
     * minute goes into two of the arguments, and the returned row id is narrowed to int for later
     * lookups.
     */
    private int addAlarm(String subject, int minutes, String number) {
        // The date is formatted in the test zone, so it names the test's day even when the
        // machine's own date differs.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        return (int) new SQLiteHelper(context).InsUpd_Event(0, categoryId(), subject, 0, minutes, date, "", "1", "",
                true, 1, minutes, TONE, false, number, "Hi & bye");
    }

    private List<ScheduledAlarm> alarms(Class<?> receiver) {
        List<ScheduledAlarm> found = new ArrayList<>();
        // Every alarm in the shadow AlarmManager is checked, not only those from the last action.
        for (ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Alarms are matched by the class name of the component in the PendingIntent's saved
            // intent, which keeps AlarmReceiver and SnoozeReceiver alarms apart.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                found.add(alarm);
            }
        }
        return found;
    }

    private ScheduledAlarm onlyAlarm(Class<?> receiver) {
        List<ScheduledAlarm> found = alarms(receiver);
        // Fails unless exactly one alarm targets the receiver, which also proves that an earlier
        // alarm was replaced rather than added to.
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static void fire(ScheduledAlarm alarm) throws Exception {
        // Delivers the PendingIntent the app scheduled, as AlarmManager would at its time, then
        // calls idle() so the receiver's work is done before the caller checks.
        alarm.operation.send();
        idle();
    }

    private void boot() {
        // setPackage limits the broadcast to this app's receivers.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        idle();
    }

    private ShadowNotificationManager notes() {
        return shadowOf(context.getSystemService(NotificationManager.class));
    }

    private static String title(Notification n) {
        // Joins the title and text extras as "title: text", the form the assertions compare, for
        // example "Message Reminder: water  (10:30 AM)".
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private String snoozeTime(int id) {
        // Reads the stored snooze time straight from the events table; try-with-resources closes
        // the cursor even when an assertion later fails.
        try (Cursor c = new SQLiteHelper(context).getCurser("select eve_snooze_time from events where eve_id=" + id)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** The activity the app (a receiver, Reminder) asked to start, built as Android would. */
    private <T extends android.app.Activity> T started(Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow queue, so each started
        // activity is taken exactly once.
        Intent intent = shadowOf((Application) context).getNextStartedActivity();
        // A null intent is compared as a null class name, so the failure message shows the
        // expected activity instead of throwing a NullPointerException.
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume using the app's own
        // intent, so its extras reach onCreate.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** A boot (or alarm) at the reminder's minute fires it; the alarm screen it starts, built as Android would. */
    private stellar_ActEventAlarm ringNow() {
        boot();
        return started(stellar_ActEventAlarm.class);
    }

    /** Android destroys a finishing activity; Robolectric leaves that to its controller. */
    private static void close(android.app.Activity activity) {
        // The activity must already have finished itself; the controller is taken from a private
        // field of its shadow so it can be paused, stopped and destroyed in order.
        assertTrue(activity.isFinishing());
        ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(activity), "controller")).pause().stop().destroy();
    }

    /**
     * Advances the main looper's clock by the given time, running every task that falls due, which
     * drives the alarm screen's timers.
     */
    private static void runFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives today's date as yyyy-MM-dd, a space, then the time, the form the stored snooze time
     * takes, such as the date followed by "10:01".
     */
    private static String today(String time) {
        return new SimpleDateFormat("yyyy-MM-dd ").format(new Date()) + time;
    }

    private ScheduledAlarm snoozeAlarm(int id) {
        for (ScheduledAlarm alarm : alarms(SnoozeReceiver.class)) {
            // The snooze PendingIntent's request code equals the event id, which picks one
            // reminder's snooze among several.
            if (shadowOf(alarm.operation).getRequestCode() == id) return alarm;
        }
        throw new AssertionError("no snooze alarm for " + id);
    }

    @Test
    public void closingMainScreenOrBootSetsTheNextAlarmWhichFiresDueReminders() throws Exception {
        // At 10:00, with reminders due at 10:30 and 11:00, only the nearer one may be scheduled.
        clock(600);
        int water = addReminder("water", 0, daysFromNow(0), 630, "");
        addReminder("call", 0, daysFromNow(0), 660, "");
        stellar_MainActivity main = startApp();
        click(main.findViewById(R.id.btn_close));
        close(main);

        ScheduledAlarm alarm = onlyAlarm(AlarmReceiver.class);
        // Checks every scheduled alarm, so no stray alarm of another receiver exists either.
        assertEquals(1, shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertAlarmAt(630, alarm);
        assertEquals(1191, shadowOf(alarm.operation).getRequestCode());

        // The clock is moved to the reminder's minute before firing, so the receiver sees it as
        // due now.
        clock(630);
        fire(alarm);
        // Firing both posts the due reminder and schedules the next one, at 11:00.
        assertAlarmAt(660, onlyAlarm(AlarmReceiver.class));
        assertEquals(1, notes().size());
        assertEquals("Message Reminder: water  (10:30 AM)", title(notes().getNotification(water)));

        // At 11:40 both reminders are past, so a boot leaves the one alarm set at the next local
        // midnight, minute 1440.
        clock(700);
        boot();
        assertAlarmAt(24 * 60, onlyAlarm(AlarmReceiver.class));
    }

    @Test
    public void dueNotificationReminderPostsItsNoticeAndDueAlarmOpensAlarmScreen() throws Exception {
        // Rows are added at 09:59 so that the boot schedules an alarm for 10:00, and the clock
        // then moves to 10:00 to fire it.
        clock(599);
        int rent = addReminder("rent", 0, daysFromNow(0), 600, "");
        int meeting = addAlarm("meeting", 600, "");
        int standup = addAlarm("standup", 600, "");
        boot();
        clock(600);
        fire(onlyAlarm(AlarmReceiver.class));

        Notification notice = notes().getNotification(rent);
        assertEquals("Message Reminder: rent  (10:00 AM)", title(notice));
        assertEquals("Done", notice.actions[0].title.toString());
        assertEquals("Edit reminder", notice.actions[1].title.toString());
        // Only the first alarm due in that minute, meeting, opens the alarm screen.
        assertEquals(meeting, started(stellar_ActEventAlarm.class).getIntent().getIntExtra("eve_id", 0));
        // Pressing "Done" removes the rent notice, so exactly one notice, standup's, remains.
        notice.actions[0].actionIntent.send();
        idle();
        assertEquals(1, notes().size());
        // a second alarm due in the same minute waits a minute behind the alarm screen
        assertEquals("Coming alarm: standup  (10:00 AM)", title(notes().getNotification(standup)));
        assertEquals(today("10:01"), snoozeTime(standup));
    }

    @Test
    public void minuteCheckLeavesNoCursorOpen() throws Exception {
        List<String> leaks = new ArrayList<>();
        // Finalizes cursors left by earlier work first, so only leaks from this test reach the
        // listener.
        finalizeGarbage();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .penaltyListener(Runnable::run, violation -> {
                    if (violation.getMessage().startsWith("Finalizing a Cursor")) leaks.add(violation.getMessage());
                }).build());
        try {
            clock(599);
            addReminder("rent", 0, daysFromNow(0), 600, "");
            boot();
            clock(600);
            fire(onlyAlarm(AlarmReceiver.class));
            finalizeGarbage();
            // Comparing the list's text shows any leak messages in the failure.
            assertEquals("[]", leaks.toString());
        } finally {
            // The lax policy is restored even on failure, so the listener does not outlive this
            // test.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
    }

    private static void finalizeGarbage() throws InterruptedException {
        // Three rounds of collection, finalization and a short sleep give finalizers time to run
        // and report.
        for (int i = 0; i < 3; i++) {
            System.gc();
            System.runFinalization();
            Thread.sleep(20);
        }
    }

    @Test
    public void notifyBeforeAlarmTurnsAlarmIntoComingAlarmNoticeAndOneMinuteSnooze() {
        clock(600);
        int id = addAlarm("meeting", 600, "");
        PowerManager power = context.getSystemService(PowerManager.class);
        Application app = (Application) context;
        // Settings.save persists the value; the assertions below show that 1 with an interactive
        // screen posts a "Coming alarm" notice instead of opening the alarm screen.
        Settings.notifyBeforeAlarm = 1;
        Settings.save(context);
        shadowOf(power).setIsInteractive(true);
        boot();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Coming alarm: meeting  (10:00 AM)", title(notes().getNotification(id)));
        // The notice also puts a one-minute snooze in place, stored as 10:01 and scheduled at
        // minute 601.
        assertEquals(today("10:01"), snoozeTime(id));
        assertAlarmAt(601, snoozeAlarm(id));

        // With the screen off, setting 1 opens the alarm screen as usual.
        shadowOf(power).setIsInteractive(false);
        boot();
        assertEquals(id, shadowOf(app).getNextStartedActivity().getIntExtra("eve_id", 0));

        Settings.notifyBeforeAlarm = 2;
        Settings.save(context);
        // Setting 2 opens no screen, even with the screen still off.
        boot();
        assertNull(shadowOf(app).getNextStartedActivity());

        Settings.notifyBeforeAlarm = 0;
        Settings.save(context);
        shadowOf(power).setIsInteractive(true);
        // With reminding turned off for the event the boot opens nothing, and turning it back on
        // opens the screen again.
        new SQLiteHelper(context).setEventRemind(id, false);
        boot();
        assertNull(shadowOf(app).getNextStartedActivity());
        new SQLiteHelper(context).setEventRemind(id, true);
        boot();
        assertEquals(id, shadowOf(app).getNextStartedActivity().getIntExtra("eve_id", 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void alarmScreenShowsReminderAndLiveClockAndDismissOpensWhatsApp() throws Exception {
        clock(600);
        addAlarm("Team call", 600, "49123456");
        stellar_ActEventAlarm alarm = ringNow();
        // Lets the screen's first clock update run before its text is read.
        runFor(100);
        assertEquals("Team call", text(alarm, R.id.ea_tv_eve_subject));
        assertEquals("10:00 AM", text(alarm, R.id.ea_tv_eve_time));
        assertEquals(new SimpleDateFormat("EEE dd/MM/yyyy").format(new Date()), text(alarm, R.id.ea_tv_eve_date));
        assertEquals("Default", text(alarm, R.id.ea_tv_category));
        assertTrue(text(alarm, R.id.txtTime), text(alarm, R.id.txtTime).contains("10:00"));
        // Moves the local time to 10:01 and runs one second, so the clock text must update while
        // the screen is open.
        clock(601);
        runFor(1000);
        assertTrue(text(alarm, R.id.txtTime), text(alarm, R.id.txtTime).contains("10:01"));
        screen(alarm, "alarm");

        // The phone number gets a leading "+" and the message is percent-encoded, so "Hi & bye"
        // becomes "Hi%20%26%20bye".
        click(alarm.findViewById(R.id.btn_dismiss));
        Intent whatsApp = shadowOf(alarm).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertEquals("http://api.whatsapp.com/send?phone=+49123456&text=Hi%20%26%20bye", whatsApp.getDataString());
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void snoozeSetsTheSnoozeAlarmWhichReopensThatReminderAtItsMinute() throws Exception {
        // This test expects index 3 to snooze directly for 10 minutes, 10:00 to 10:10, with no
        // dialog.
        Settings.snoozeLengthIndex = 3;
        Settings.save(context);
        clock(600);
        int morning = addAlarm("morning", 600, "");
        // Evening is due at 22:00, twelve hours after morning, so its snooze lands at 22:10.
        int evening = addAlarm("evening", 1320, "");
        stellar_ActEventAlarm alarm = ringNow();
        click(alarm.findViewById(R.id.btn_snooze));
        assertEquals(today("10:10"), snoozeTime(morning));
        assertAlarmAt(610, snoozeAlarm(morning));
        assertEquals("Snooze: morning  (10:00 AM)", title(notes().getNotification(morning)));
        runFor(600);
        close(alarm);

        // The snooze alarm fires at 10:10, and the screen it opens must show morning.
        clock(610);
        fire(snoozeAlarm(morning));
        alarm = started(stellar_ActEventAlarm.class);
        assertEquals("morning", text(alarm, R.id.ea_tv_eve_subject));
        click(alarm.findViewById(R.id.btn_dismiss));
        close(alarm);

        // 12 hours later another reminder's snooze falls on the same clock face
        clock(1320);
        alarm = ringNow();
        click(alarm.findViewById(R.id.btn_snooze));
        runFor(600);
        close(alarm);
        clock(1330);
        fire(snoozeAlarm(evening));
        assertEquals("evening", text(started(stellar_ActEventAlarm.class), R.id.ea_tv_eve_subject));
    }

    @Test
    public void alarmScreenAnswersMuteLaterEditDeleteAndPlainDismiss() throws Exception {
        // A 60-second fake media entry for the tone keeps the ringtone playing during the checks,
        // and a ring volume of 5 makes it audible.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(TONE)), new MediaInfo(60_000, 0));
        context.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        clock(600);
        int id = addAlarm("Team call", 600, "");
        stellar_ActEventAlarm alarm = ringNow();
        // The ringtone is read from the activity's private field to check whether it is playing.
        Ringtone tone = ReflectionHelpers.getField(alarm, "ringtone");
        assertTrue(tone.isPlaying());
        click(alarm.findViewById(R.id.btn_mute));
        assertFalse(tone.isPlaying());
        assertEquals(View.GONE, alarm.findViewById(R.id.btn_mute).getVisibility());

        // With the default snooze index, snoozing asks for a length; item 2, "15 minutes", gives
        // 10:15 and an alarm at minute 615.
        click(alarm.findViewById(R.id.btn_snooze));
        ShadowAlertDialog lengths = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Snooze length", lengths.getTitle().toString());
        assertEquals("[5 minutes, 10 minutes, 15 minutes, 30 minutes, 60 minutes, 120 minutes]",
                Arrays.toString(lengths.getItems()));
        lengths.clickOnItem(2);
        idle();
        assertEquals(today("10:15"), snoozeTime(id));
        assertAlarmAt(615, snoozeAlarm(id));
        runFor(600);
        close(alarm);

        // The clock is still 10:00, so each boot rings the same alarm again for the next button.
        alarm = ringNow();
        click(alarm.findViewById(R.id.btn_dismiss));
        // With no phone number, dismissing opens nothing.
        assertNull(shadowOf(alarm).getNextStartedActivity());
        close(alarm);

        alarm = ringNow();
        click(alarm.findViewById(R.id.btn_edit));
        assertEquals("Team call", text(next(alarm, stellar_ActEvent.class), R.id.etEventSubject));
        close(alarm);

        alarm = ringNow();
        click(alarm.findViewById(R.id.btn_editmode_delete));
        // Confirming the dialog deletes the event row, and the screen finishes.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(new SQLiteHelper(context).selectEvent(id));
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void alarmVolumeIsPutBackWhenTheScreenClosesAfterTheToneEnded() throws Exception {
        // A one-second tone ends well within the two seconds run below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(TONE)), new MediaInfo(1_000, 0));
        AudioManager audio = context.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // A custom volume of 3 is applied to the ring stream while the screen is up, and the
        // earlier 5 must come back once it closes.
        Settings.alarmVolumeDefault = false;
        Settings.alarmVolume = 3;
        Settings.save(context);
        clock(600);
        addAlarm("Team call", 600, "");
        stellar_ActEventAlarm alarm = ringNow();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
        runFor(2_000);
        assertFalse(((Ringtone) ReflectionHelpers.getField(alarm, "ringtone")).isPlaying());
        click(alarm.findViewById(R.id.btn_dismiss));
        close(alarm);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void unansweredAlarmAutoSnoozesOrIsNotifiedAsMissed() {
        clock(600);
        int id = addAlarm("Team call", 600, "");
        stellar_ActEventAlarm alarm = ringNow();
        // The screen still waits at 59 seconds, with ringingDurationIndex 60, and has given up by
        // 61 seconds.
        runFor(59_000);
        assertFalse(alarm.isFinishing());
        runFor(2_000);
        // Auto snooze stores a five-minute snooze, 10:05, and posts a "Snooze" notice.
        assertEquals(today("10:05"), snoozeTime(id));
        assertEquals("Snooze: Team call  (10:00 AM)", title(notes().getNotification(id)));
        close(alarm);

        // With auto snooze off, the unanswered alarm becomes a "Missed alarm" notice and the
        // screen finishes.
        Settings.autoSnooze = false;
        Settings.save(context);
        alarm = ringNow();
        runFor(61_000);
        assertEquals("Missed alarm: Team call  (10:00 AM)", title(notes().getNotification(id)));
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void notificationDoneClearsSnoozeAndCancelsItAndEditOpensTheEditor() throws Exception {
        // This test expects index 2 to snooze for 5 minutes, to 10:05.
        Settings.snoozeLengthIndex = 2;
        Settings.save(context);
        clock(600);
        int id = addAlarm("Team call", 600, "");
        stellar_ActEventAlarm alarm = ringNow();
        click(alarm.findViewById(R.id.btn_snooze));
        runFor(600);
        close(alarm);
        assertEquals(today("10:05"), snoozeTime(id));

        // The notice is kept so its "Edit" action can still be sent after "Done" removes it.
        Notification notice = notes().getNotification(id);
        notice.actions[0].actionIntent.send();
        idle();
        // "Done" clears the stored snooze time to an empty string, and the snooze alarm later
        // opens no screen.
        assertEquals("", snoozeTime(id));
        assertNull(notes().getNotification(id));
        clock(605);
        fire(snoozeAlarm(id));
        assertNull(shadowOf((Application) context).getNextStartedActivity());

        notice.actions[1].actionIntent.send();
        idle();
        assertEquals("Team call", text(started(stellar_ActEvent.class), R.id.etEventSubject));
    }
}
