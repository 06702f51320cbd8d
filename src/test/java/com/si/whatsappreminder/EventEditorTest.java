/*
 * Drives the reminder editor through its dialogs and inputs in a Robolectric app, then reads the
 * result back from the database with SQLiteHelper and from the main screen's list. Most tests open
 * the editor from the main screen's fab through newEditor and tap its category grid first. Each
 * following step depends on the one before it having opened the next dialog, because pick and
 * fragment act on the newest dialog. Other tests enter the editor from a calendar intent, the list
 * popup, a row tap, the alarm screen and a notification action. ReminderListsTest also uses the
 * static helpers at the end.
 */
package com.si.whatsappreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.si.whatsappreminder.activities.stellar_ActEvent;
import com.si.whatsappreminder.activities.stellar_ActEventAlarm;
import com.si.whatsappreminder.activities.stellar_MainActivity;
import com.si.whatsappreminder.models.Event;
import com.si.whatsappreminder.utils.Reminder;
import com.si.whatsappreminder.utils.SQLiteHelper;
import com.si.whatsappreminder.utils.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stellar.whatsreminder.reminderforwhatsapp.R;

/** Jobs 2 and 3: adding a reminder through the editor's inputs, and editing one from every entry. */
@Config(qualifiers = "w360dp-h880dp")
public class EventEditorTest extends AppTest {

    /** The contacts provider: the picked contact's phone number. */
    public static class Contacts extends ContentProvider {
        /**
         * Answers every query, whatever its URI or selection, with one row that holds only the
         * NUMBER column, so any contact picked in the editor resolves to this number.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[] {"+98765 43210"});
            return cursor;
        }
        /**
         * Reports the provider as created; insert, delete and update change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Fills every input and checks each stored column in one pipe-joined string. 570 is 9 × 60 +
     * 30 from the 09:30 pick, and 555 is 15 minutes earlier, from the remind-time list. Repeat
     * type 1 is the weekly choice, and the seven-digit days string has 0 in its second place for
     * the unchecked Monday.
     */
    @Test
    public void addReminderFromMainFabThroughAutoInputs() throws Exception {
        // Registered before the app starts so that the editor's lookup of the picked contact is
        // answered by Contacts.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        stellar_MainActivity main = startApp();
        stellar_ActEvent editor = newEditor(main);
        // the auto inputs: category, date Tomorrow, 09:30, repeat Weekly, Monday unchecked
        tapCell(editor, R.id.rv_categories, 0, R.id.layout_category);
        // Item 1 of the date list is Tomorrow, and choosing it brings up the time picker that is
        // read next.
        pick(1);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 30);
        // Confirming the time brings up the repeat list, where item 1 is Weekly; the pick after
        // that toggles Monday in the day list.
        answer(AlertDialog.BUTTON_POSITIVE);
        pick(1);
        pick(1);
        answer(AlertDialog.BUTTON_POSITIVE);

        // The spaces around the subject check that it is stored trimmed.
        type(editor, R.id.etEventSubject, " Call Sam ");
        type(editor, R.id.message, "Happy birthday");
        click(editor.findViewById(R.id.imgcontactpick));
        // Feeds back a phone data URI as the picker's result; the number Contacts returns for it
        // is expected to be stored as its digits after a leading 91.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
        // The end date is 30 days ahead and is expected back in sql's yyyy-MM-dd form.
        Calendar end = daysFromNow(30);
        click(editor.findViewById(R.id.tvDateEnd));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DATE));
        answer(AlertDialog.BUTTON_POSITIVE);
        click(editor.findViewById(R.id.tvRemindTime));
        pick(2);
        click(editor.findViewById(R.id.chb_RemindMoreOptions));
        click(editor.findViewById(R.id.tvRemind));
        pick(0);
        click(editor.findViewById(R.id.tvTone));
        // The tone URI comes back as the ringtone picker's result and is expected to be stored
        // unchanged.
        Uri tone = Uri.parse("content://media/internal/audio/media/12");
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        // A single click is expected to leave vibration true.
        click(editor.findViewById(R.id.chbVibration));
        settle(editor);
        screen(editor, "editor_new");

        click(editor.findViewById(R.id.fabOk));
        assertTrue(editor.isFinishing());
        assertEquals(1, events().size());
        Event e = events().get(0);
        // The expected string follows the concatenation below field by field, so a failure shows
        // which column differs.
        assertEquals(categoryId() + "|Call Sam|1|570|" + sql(daysFromNow(1)) + "|1011111|" + sql(end) + "|true|0|555|" + tone
                + "|true|919876543210|Happy birthday", e.cat_id + "|" + e.subject + "|" + e.repeat_type + "|" + e.time + "|" + e.date
                + "|" + e.days + "|" + e.end_date + "|" + e.remind + "|" + e.remindType + "|" + e.remind_time + "|" + e.tone
                + "|" + e.vibration + "|" + e.number + "|" + e.message);
        // The open main screen's list shows the new subject without being restarted.
        assertEquals("Call Sam;", texts(main.findViewById(R.id.recyclerView), R.id.tv_subject));
    }

    /**
     * Three ways to leave without storing anything: Cancel in the category dialog, a weekly repeat
     * whose day list is cleared, and the editor's cancel fab. The count at the end covers all
     * three.
     */
    @Test
    public void cancelAndWeeklyRepeatWithNoDayStoreNothing() throws Exception {
        stellar_MainActivity main = startApp();
        stellar_ActEvent editor = newEditor(main);
        click(fragment(editor).getView().findViewById(R.id.btnCancel));
        assertTrue(editor.isFinishing());

        editor = newEditor(main);
        tapCell(editor, R.id.rv_categories, 0, R.id.layout_category);
        // Item 0 of the date list, then the time picker's preset time is confirmed as it is.
        pick(0);
        answer(AlertDialog.BUTTON_POSITIVE);
        pick(1);
        // Toggling all seven days and leaving with the negative button leaves no repeat day, so
        // saving is refused with a toast.
        for (int day = 0; day < 7; day++) pick(day);
        answer(AlertDialog.BUTTON_NEGATIVE);
        type(editor, R.id.etEventSubject, "Gym");
        click(editor.findViewById(R.id.fabOk));
        assertEquals("Please Select Repeat Days", ShadowToast.getTextOfLatestToast());

        editor = newEditor(main);
        tapCell(editor, R.id.rv_categories, 0, R.id.layout_category);
        type(editor, R.id.etEventSubject, "Gym");
        // The subject is typed, but fabCancel finishes without saving it.
        click(editor.findViewById(R.id.fabCancel));
        assertTrue(editor.isFinishing());
        assertEquals(0, events().size());
    }

    @Test
    public void calendarIntentOpensEditorOnItsDay() throws Exception {
        Calendar day = daysFromNow(40);
        // The month is passed zero-based, as Calendar.MONTH gives it.
        stellar_ActEvent editor = Robolectric.buildActivity(stellar_ActEvent.class, new Intent(context, stellar_ActEvent.class)
                .putExtra("fromCalender", true).putExtra("year", day.get(Calendar.YEAR)).putExtra("month", day.get(Calendar.MONTH))
                .putExtra("day", day.get(Calendar.DATE))).setup().get();
        // Only the end of tvDate is compared with the day formatted by Settings.dateformat.
        assertTrue(text(editor.getWindow().getDecorView(), R.id.tvDate).endsWith(new SimpleDateFormat(Settings.dateformat).format(day.getTime())));
    }

    /**
     * Two ways into editing an existing row: the popup's edit button and, with
     * Settings.itemClick2Edit set, a plain row tap that starts the editor with the row's eve_id.
     */
    @Test
    public void editFromListPopupAndItemTapUpdatesTheRow() throws Exception {
        // 600 minutes is 10 × 60, which tvTime shows as 10:00 AM.
        int id = addReminder("Dentist", 0, daysFromNow(2), 600, "");
        stellar_MainActivity main = startApp();
        click(rowsOf(main.findViewById(R.id.recyclerView), R.id.ll_bg).get(0).findViewById(R.id.ll_bg));
        click(fragment(main).getView().findViewById(R.id.btn_edit));
        stellar_ActEvent editor = next(main, stellar_ActEvent.class);
        idle();
        View form = editor.getWindow().getDecorView();
        assertEquals("Edit reminder", editor.getTitle().toString());
        // The number and message are the ones addReminder stored along with the subject.
        assertEquals("Dentist|49123456|Hello Dentist",
                text(form, R.id.etEventSubject) + "|" + text(form, R.id.editText) + "|" + text(form, R.id.message));
        assertTrue(text(form, R.id.tvTime).endsWith("10:00 AM"));
        type(editor, R.id.etEventSubject, "Dentist at 11");
        // Clicking the switch turns reminding off; the time stays 600 because only the subject and
        // the switch change.
        click(editor.findViewById(R.id.switch_remind));
        screen(editor, "editor_edit");
        click(editor.findViewById(R.id.fabOk));

        assertEquals(1, events().size());
        Event e = new SQLiteHelper(context).selectEvent(id);
        assertEquals("Dentist at 11|false|600", e.subject + "|" + e.remind + "|" + e.time);
        assertEquals("Dentist at 11;", texts(main.findViewById(R.id.recyclerView), R.id.tv_subject));

        // Settings.itemClick2Edit is a static flag, so it applies to the next tap on the main
        // screen that is already open.
        Settings.itemClick2Edit = true;
        click(rowsOf(main.findViewById(R.id.recyclerView), R.id.ll_bg).get(0).findViewById(R.id.ll_bg));
        assertEquals(id, next(main, stellar_ActEvent.class).getIntent().getIntExtra("eve_id", 0));
    }

    /**
     * Editing works from the alarm screen and from a notification action without any main screen
     * started. 1439 is 23 × 60 + 59, the last minute of today.
     */
    @Test
    public void editFromAlarmScreenAndNotificationWithMainScreenClosed() throws Exception {
        int id = addReminder("Pills", 0, daysFromNow(0), 1439, "");
        stellar_ActEventAlarm alarm = Robolectric.buildActivity(stellar_ActEventAlarm.class,
                new Intent(context, stellar_ActEventAlarm.class).putExtra("eve_id", id)).setup().get();
        click(alarm.findViewById(R.id.btn_edit));
        // the alarm screen closes through doFinish, which opens the WhatsApp link after the editor
        assertEquals(Intent.ACTION_VIEW, shadowOf(alarm).getNextStartedActivity().getAction());
        stellar_ActEvent editor = next(alarm, stellar_ActEvent.class);
        type(editor, R.id.etEventSubject, "Pills twice");
        click(editor.findViewById(R.id.fabOk));
        assertTrue(editor.isFinishing());
        assertEquals("Pills twice", new SQLiteHelper(context).selectEvent(id).subject);

        // Posts the reminder's notification directly; action index 1 is the one whose pending
        // intent starts the editor.
        new Reminder(context).notify(new SQLiteHelper(context).selectEvent(id), Reminder.NotifyFor.event);
        shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0).actions[1].actionIntent.send();
        idle();
        // The pending intent starts the editor from the application context, so the intent is read
        // there and built into a new activity.
        editor = Robolectric.buildActivity(stellar_ActEvent.class, shadowOf((Application) context).getNextStartedActivity()).setup().get();
        assertEquals("Pills twice", text(editor.getWindow().getDecorView(), R.id.etEventSubject));
        type(editor, R.id.message, "Take two");
        click(editor.findViewById(R.id.fabOk));
        assertTrue(editor.isFinishing());
        // Editing a second time updates the same row instead of adding one.
        assertEquals(1, events().size());
        assertEquals("Take two", events().get(0).message);
    }

    /**
     * Collects the stored reminders into a fresh list through selectEvents; the tests check its
     * size and fields after each save.
     */
    private ArrayList<Event> events() {
        ArrayList<Event> all = new ArrayList<>();
        new SQLiteHelper(context).selectEvents(all, 0, 0, "");
        return all;
    }

    /**
     * Opens the editor through the main screen's fab; idle lets the editor's start-up work run
     * before the tests tap its category grid.
     */
    private stellar_ActEvent newEditor(stellar_MainActivity main) {
        click(main.findViewById(R.id.fab));
        stellar_ActEvent editor = next(main, stellar_ActEvent.class);
        idle();
        return editor;
    }

    /**
     * Formats a day as yyyy-MM-dd, the form the expected date and end_date columns take.
     */
    private static String sql(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** The rows of a list that hold the view {@code id}, laid out in the list's place and width. */
    static List<View> rowsOf(RecyclerView list, int id) {
        // A list that has not been laid out reports width 0, so 1000 is used instead. The height
        // may grow to 2000 so that the short lists of these tests are bound in full; a row left
        // unbound would make findViewHolderForAdapterPosition return null.
        int width = list.getWidth() > 0 ? list.getWidth() : 1000;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Rows without the view are skipped, so an index into the result can differ from the
            // adapter position.
            if (row.findViewById(id) != null) rows.add(row);
        }
        return rows;
    }

    /** The texts of the view {@code id} in a list's rows, "a;b;". */
    static String texts(RecyclerView list, int id) {
        StringBuilder texts = new StringBuilder();
        for (View row : rowsOf(list, id)) texts.append(text(row, id)).append(';');
        return texts.toString();
    }

    static String text(View root, int id) {
        // Trimmed, so spaces or line breaks around the text do not change the result.
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The newest DialogFragment the activity shows. */
    static DialogFragment fragment(Activity activity) {
        List<Fragment> all = activity.getFragmentManager().getFragments();
        // The last fragment added is taken as the newest dialog; a fragment of another kind in
        // that place throws ClassCastException.
        return (DialogFragment) all.get(all.size() - 1);
    }

    /** Taps the view {@code cell} of a cell of the newest grid dialog (categories, colours, icons). */
    static void tapCell(Activity activity, int grid, int position, int cell) {
        // position counts only the cells that hold cell, as rowsOf filters them.
        click(rowsOf(fragment(activity).getView().findViewById(grid), cell).get(position).findViewById(cell));
    }

    /** Taps an item of the newest list dialog. */
    static void pick(int item) {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        // Idling runs the work the click posted, so any dialog it opens is the latest one when the
        // next step looks for it.
        idle();
    }
}
