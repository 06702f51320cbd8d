/*
 * Exercises the settings screen opened from the main screen. Each row is changed through its list
 * dialog, ringtone picker or toggle, and the texts shown are joined into one string. After
 * leaving, resetting the static Settings and loading them again, a new settings screen must show
 * that same string. Other tests check that a new alarm tone rewrites stored events that used the
 * old one, that the time format and the category switch reach the main list, and that backup,
 * restore and auto backup copy the database file. Static Settings and a redirected Environment
 * data directory are restored before and after every test.
 */
package com.si.whatsappreminder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.si.whatsappreminder.activities.stellar_ActSettings;
import com.si.whatsappreminder.activities.stellar_MainActivity;
import com.si.whatsappreminder.adapter.EventsRecyclerViewAdapter;
import com.si.whatsappreminder.models.Event;
import com.si.whatsappreminder.utils.Consts;
import com.si.whatsappreminder.utils.SQLiteHelper;
import com.si.whatsappreminder.utils.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import stellar.whatsreminder.reminderforwhatsapp.R;

/** Jobs 12 and 13: every setting on stellar_ActSettings; backup and restore of the database. */
@Config(qualifiers = "w411dp-h891dp")
public class SettingsTest extends AppTest {
    /**
     * Two distinct tone URIs, so the alarm and notification tone rows can be told apart.
     */
    private static final String TONE_A = "content://media/internal/audio/media/7", TONE_N = "content://media/internal/audio/media/9";
    /**
     * The order here sets the order of the true/false states that shown() appends.
     */
    private static final int[] TOGGLES = {R.id.switch_vibration, R.id.switch_auto_snooze, R.id.chb_alarm_over_lock_screen,
            R.id.chb_auto_input, R.id.chb_disable_categs, R.id.chb_AlarmVolumeDefault};
    /**
     * Holds Environment's original data directory only after hostDataLayout has replaced it; null
     * otherwise.
     */
    private Object androidData;

    @Before
    @After
    public void declaredDefaults() {
        // Chained assignments set the in-memory defaults for every setting the tests touch, before
        // and after each test.
        Settings.vibration = Settings.autoBackup = Settings.is24Hour = Settings.disabledCategories = false;
        Settings.autoSnooze = Settings.alarm_over_lock_screen = Settings.alarmVolumeDefault = Settings.autoInputsMode = true;
        Settings.snoozeLengthIndex = Settings.remindType = 1;
        Settings.ringingDurationIndex = 60;
        Settings.alarmVolume = 100;
        Settings.notifyBeforeAlarm = 0;
        Settings.lastBackupDate = 0;
        Settings.dateformat = "EEE dd/MM/yyyy";
        // Restores the real data directory only if this test redirected it.
        if (androidData != null) ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", androidData);
    }

    @Test
    public void everySettingShowsItsValueChangesAndIsReadBackAfterLeaving() throws Exception {
        stellar_MainActivity main = startApp();
        stellar_ActSettings s = settings(main);
        // The volume bar stays disabled while the default alarm volume is in use.
        assertFalse(s.findViewById(R.id.seekb_AlarmVolume).isEnabled());

        choose(s, R.id.tv_remind, 0);
        choose(s, R.id.tv_notifyBeforeAlarm, 2);
        pickTone(s, R.id.tv_notify_tone, RingtoneManager.TYPE_NOTIFICATION, TONE_N);
        pickTone(s, R.id.tv_alarm_tone, RingtoneManager.TYPE_ALARM, TONE_A);
        // One click each flips every toggle from its default, giving the states "true false false
        // false true false" checked below.
        for (int id : TOGGLES) click(s.findViewById(id));
        choose(s, R.id.tv_ringing_duration, 5);
        choose(s, R.id.tv_snooze_length, 3);
        choose(s, R.id.tvTimeFormat, 1);
        choose(s, R.id.tvDateFormat, 3);
        // Turning off the default alarm volume enables the volume bar.
        assertTrue(s.findViewById(R.id.seekb_AlarmVolume).isEnabled());
        ((SeekBar) s.findViewById(R.id.seekb_AlarmVolume)).setProgress(3);
        String chosen = "Notification|Always|" + TONE_N + "|" + TONE_A + "|5 minutes|10 minutes|24 hour|"
                + new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()) + "|true false false false true false";
        assertEquals(chosen, shown(s));
        settle(s);
        screen(s, "settings");

        // Leaving saves; what Settings.load reads back is what a new settings screen shows.
        close(s);
        // Resets the statics first, so the values that come back can only come from what leaving
        // saved.
        declaredDefaults();
        Settings.load(context);
        s = settings(main);
        assertEquals(chosen, shown(s));
        assertEquals(3, ((SeekBar) s.findViewById(R.id.seekb_AlarmVolume)).getProgress());
    }

    @Test
    public void alarmToneMovesRemindersAndMainScreenFollowsFormatAndCategories() throws Exception {
        stellar_MainActivity main = startApp();
        SQLiteHelper db = new SQLiteHelper(context);
        int[] ids = new int[2];
        for (int i = 0; i < 2; i++) {
            // The first event uses the current alarm tone and the second TONE_N; picking a new
            // alarm tone must change only the first.
            ids[i] = (int) db.InsUpd_Event(0, categoryId(), "", 0, 1439, "2099-01-01", "", "", "", true, 1, 1439,
                    i == 0 ? Settings.toneAlarm : TONE_N, false, "", "");
        }
        addReminder("today", 0, daysFromNow(0), 1439, "");
        main.refreshData();
        stellar_ActSettings s = settings(main);

        pickTone(s, R.id.tv_alarm_tone, RingtoneManager.TYPE_ALARM, TONE_A);
        assertEquals(TONE_A + TONE_N, db.selectEvent(ids[0]).tone + db.selectEvent(ids[1]).tone);

        choose(s, R.id.tvTimeFormat, 1);
        click(s.findViewById(R.id.chb_disable_categs));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The list is measured at a fixed width of 1080 with an unspecified height, then laid out,
        // so its rows exist to be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.getChildAt(1);
        // The reminder due at minute 1439 reads "23:59" in 24-hour format.
        assertEquals("23:59", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.iv_icon).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rl_categories).getVisibility());
        close(s);
        close(main);
        // A new main screen still hides the categories, so the setting was saved.
        assertEquals(View.INVISIBLE, startApp().findViewById(R.id.rl_categories).getVisibility());
    }

    @Test
    public void backupRestoreAndAutoBackupCopyTheDatabaseFile() throws Exception {
        hostDataLayout();
        addReminder("kept", 0, daysFromNow(2), 600, "");
        int gone = addReminder("deleted later", 0, daysFromNow(1), 600, "");
        stellar_MainActivity main = startApp();
        stellar_ActSettings s = settings(main);
        // The backup is a copy of the database file under external storage with the same file
        // name.
        File backup = new File(Environment.getExternalStorageDirectory(), "myreminder.DB");
        assertEquals(View.GONE, s.findViewById(R.id.btn_restore).getVisibility());
        assertEquals("", text(s, R.id.tv_lastBackupDate));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(s.findViewById(R.id.btn_backup));
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        // The backup must equal the live database byte for byte.
        assertArrayEquals(Files.readAllBytes(context.getDatabasePath("myreminder.DB").toPath()), Files.readAllBytes(backup.toPath()));
        assertEquals("Last backup : " + Consts.getFormattedDateTime(Settings.lastBackupDate), text(s, R.id.tv_lastBackupDate));
        assertEquals(View.VISIBLE, s.findViewById(R.id.btn_restore).getVisibility());
        click(s.findViewById(R.id.chb_reminding_updown));
        assertEquals(View.GONE, s.findViewById(R.id.layout_reminding_settings).getVisibility());
        settle(s);
        screen(s, "settings_backup");

        SQLiteHelper db = new SQLiteHelper(context);
        db.Delete_Event(gone);
        // Changes made after the backup, one deleted event and one new category, must vanish on
        // restore.
        db.InsUpd_Category(0, 0, "After backup", 0, 0, -1, -1, "", "", false);
        Consts.loadCategories(context);
        main.refreshData();
        assertEquals("kept", subjects(main));
        click(s.findViewById(R.id.btn_restore));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Database Restored successfully", ShadowToast.getTextOfLatestToast());
        // The category list is reloaded from the restored file, leaving one category.
        assertEquals(1, Consts.Catagories.size());
        assertEquals("deleted later,kept", subjects(main));

        // With auto backup on, closing the main screen writes the backup again after it was
        // deleted.
        click(s.findViewById(R.id.chbAutoBackup));
        close(s);
        assertTrue(backup.delete());
        close(main);
        assertTrue(backup.exists());
    }

    private stellar_ActSettings settings(stellar_MainActivity main) {
        click(main.findViewById(R.id.btn_settings));
        return next(main, stellar_ActSettings.class);
    }

    /** The app reads its database under getDataDirectory()/data/PACKAGE, which Android links to the app's folder: so here. */
    private void hostDataLayout() throws Exception {
        File root = new File(context.getDataDir().getParentFile(), "android-data");
        File link = new File(root, "data/" + context.getPackageName());
        link.getParentFile().mkdirs();
        // The symbolic link makes root/data/<package> resolve to the real data directory.
        Files.createSymbolicLink(link.toPath(), context.getDataDir().toPath());
        // The original value is kept so declaredDefaults can restore it.
        androidData = ReflectionHelpers.getStaticField(Environment.class, "DIR_ANDROID_DATA");
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", root);
    }

    /** finish() and onDestroy; no onStop, as the build's lifecycle-runtime 2.0.0 lacks what FragmentActivity.onStop calls. */
    private static void close(Activity activity) {
        activity.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        idle();
    }

    private static void choose(Activity activity, int row, int index) {
        click(activity.findViewById(row));
        // Takes the list of the latest dialog, the one the row click opened.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Builds the row's view from the adapter and clicks it at the same position and id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }

    private static void pickTone(Activity activity, int row, int type, String uri) {
        click(activity.findViewById(row));
        // The click must start the ringtone picker for a result, with the expected tone type.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        assertEquals(type, picker.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
        // Answers the request as the picker would, returning the chosen URI.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(uri)));
        idle();
    }

    private static String text(Activity activity, int id) {
        // Trimmed so that surrounding spaces do not affect comparisons.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    /** The value each row shows, then the states of the switches and check boxes. */
    private static String shown(Activity s) {
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.tv_remind, R.id.tv_notifyBeforeAlarm, R.id.tv_notify_tone, R.id.tv_alarm_tone,
                R.id.tv_ringing_duration, R.id.tv_snooze_length, R.id.tvTimeFormat, R.id.tvDateFormat}) {
            // Drops everything up to the first colon and any spaces after it, so "Label: 10
            // minutes" gives "10 minutes"; tone rows keep their URIs because their text has a
            // label colon first.
            text.append(text(s, id).replaceFirst("^[^:]*:\\s*", "")).append('|');
        }
        for (int id : TOGGLES) text.append(((CompoundButton) s.findViewById(id)).isChecked()).append(' ');
        return text.toString().trim();
    }

    private static String subjects(stellar_MainActivity main) {
        StringBuilder text = new StringBuilder();
        for (Event event : ((EventsRecyclerViewAdapter) ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter()).events) {
            // Only rows with a positive event id count, joined with commas in list order.
            if (event.id > 0) text.append(text.length() == 0 ? "" : ",").append(event.subject);
        }
        return text.toString();
    }
}
