/*
 * Exercises the reminder lists on the main screen and on the events screen: the row popup,
 * changing a row's time, multi-select edit mode, search, history and the list for one category.
 * Tests seed reminders with addReminder or SQLiteHelper before startApp. They act on rows found by
 * their subject through row and tapRow, and they check both the stored data through stored and the
 * shown list through rows. list lays out the RecyclerView at 1080 × 4000 before each read so that
 * every row has a bound view holder. The last test adds reminders through the editor with
 * EventEditorTest's helpers.
 */
package com.si.whatsappreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.si.whatsappreminder.activities.stellar_ActEvent;
import com.si.whatsappreminder.activities.stellar_ActEvents;
import com.si.whatsappreminder.activities.stellar_MainActivity;
import com.si.whatsappreminder.models.Event;
import com.si.whatsappreminder.utils.Consts;
import com.si.whatsappreminder.utils.EventPopupWindow;
import com.si.whatsappreminder.utils.SQLiteHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stellar.whatsreminder.reminderforwhatsapp.R;

/** Jobs 4 to 9: the reminder lists — item popup, quick time change, multi-select, search, history, a category. */
public class ReminderListsTest extends AppTest {

    /** Three upcoming reminders, one per group, and one past one. */
    private int[] threeGroups() {
        // Ids come back in the order today, tomorrow, later, past, so ids[1] is tomorrow's. 1439
        // is 23:59, which keeps the today reminder ahead of the clock in all but the day's last
        // minute.
        return new int[]{addReminder("today one", 0, daysFromNow(0), 1439, ""),
                addReminder("tomorrow one", 0, daysFromNow(1), 600, ""),
                addReminder("later one", 0, daysFromNow(5), 600, ""),
                addReminder("past one", 0, daysFromNow(-3), 600, "")};
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Exact specs together with the layout below give the list room for every row of these
        // tests, so findViewHolderForAdapterPosition finds a holder for each of them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The list as shown: "[Header]" for group headers and "subject;" for reminders. */
    private static String rows(Activity activity) {
        RecyclerView list = list(activity);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            TextView title = item.findViewById(R.id.tv_title);
            TextView subject = item.findViewById(R.id.tv_subject);
            if (title != null) rows.append('[').append(title.getText()).append(']');
            if (subject != null) rows.append(subject.getText()).append(';');
        }
        return rows.toString();
    }

    private static View row(Activity activity, String subject) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            TextView tv = item.findViewById(R.id.tv_subject);
            // Only reminder rows have tv_subject; the first whose text equals subject exactly is
            // returned.
            if (tv != null && subject.equals(tv.getText().toString())) return item;
        }
        // The message includes the list as shown, so a failure tells which rows were there.
        throw new AssertionError("no row " + subject + " in " + rows(activity));
    }

    private static EventPopupWindow tapRow(Activity activity, String subject) {
        click(row(activity, subject).findViewById(R.id.ll_bg));
        // Returns the first EventPopupWindow among the fragments, whatever its position.
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof EventPopupWindow) return (EventPopupWindow) f;
        }
        throw new AssertionError("no popup");
    }

    private static void popupButton(EventPopupWindow popup, int id) {
        click(popup.getView().findViewById(id));
    }

    private static String sharedText(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each share is read only once.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private Event stored(int id) {
        return new SQLiteHelper(context).selectEvent(id);
    }

    private static String date(Calendar day) {
        // The date pattern that the share and copy texts are expected to contain.
        return new SimpleDateFormat("EEE dd/MM/yyyy").format(day.getTime());
    }

    /**
     * A depth-first search: it returns the root itself if it matches, otherwise the first match
     * among the children in order, or null when nothing matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Covers the popup's share, reminding switch and delete, each started from a fresh tap on the
     * same row.
     */
    @Test
    public void popupSharesTogglesRemindingAndDeletesAfterConfirm() throws Exception {
        int[] ids = threeGroups();
        stellar_MainActivity main = startApp();
        screen(main, "lists_main_groups");

        EventPopupWindow popup = tapRow(main, "tomorrow one");
        assertEquals("tomorrow one", ((TextView) popup.getView().findViewById(R.id.tv_subject)).getText().toString());
        screen(popup.getDialog().getWindow().getDecorView(), "lists_popup");
        popupButton(popup, R.id.btn_editmode_share);
        String text = sharedText(main);
        assertTrue(text, text.contains("tomorrow one") && text.contains("10:00 AM") && text.contains(date(daysFromNow(1))));

        popupButton(tapRow(main, "tomorrow one"), R.id.btn_alarm);
        assertEquals(main.getString(R.string.reminding_is_stopped), ShadowToast.getTextOfLatestToast());
        // A row whose reminding is off is drawn at alpha 0.5 and goes back to 1 when reminding is
        // on again; the 0 delta asks for exact values.
        assertEquals(0.5f, row(main, "tomorrow one").findViewById(R.id.ll_bg).getAlpha(), 0f);
        assertFalse(stored(ids[1]).remind);
        popupButton(tapRow(main, "tomorrow one"), R.id.btn_alarm);
        assertEquals(main.getString(R.string.reminding_is_activated), ShadowToast.getTextOfLatestToast());
        assertEquals(1f, row(main, "tomorrow one").findViewById(R.id.ll_bg).getAlpha(), 0f);
        assertTrue(stored(ids[1]).remind);

        popupButton(tapRow(main, "tomorrow one"), R.id.btn_editmode_delete);
        // Declining the confirmation keeps the row both in the database and in the list.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertNotNull(stored(ids[1]));
        assertEquals("[Today]today one;[Tomorrow]tomorrow one;[Later]later one;", rows(main));
        popupButton(tapRow(main, "tomorrow one"), R.id.btn_editmode_delete);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(stored(ids[1]));
        assertFalse(rows(main).contains("tomorrow one"));
    }

    @Test
    public void tappingTimeStoresAndShowsNewTimeKeepingRemindOffset() throws Exception {
        int id = addReminder("later one", 0, daysFromNow(5), 600, "");
        new SQLiteHelper(context).editEventTime(id, 600, 585); // reminds 15 minutes before
        stellar_MainActivity main = startApp();

        click(row(main, "later one").findViewById(R.id.tv_time));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(11, 30);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // 11:30 is 11 × 60 + 30 = 690; the 15-minute offset is kept, so the remind time is 690 −
        // 15 = 675.
        assertEquals(690, stored(id).time);
        assertEquals(675, stored(id).remind_time);
        assertTrue(((TextView) row(main, "later one").findViewById(R.id.tv_time)).getText().toString().contains("11:30"));

        // An offset reaching before midnight falls back to reminding at the event's time.
        click(row(main, "later one").findViewById(R.id.tv_time));
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(0, 10);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // 00:10 is 10 minutes, and 10 − 15 = −5, so remind_time is stored as 10.
        assertEquals(10, stored(id).time);
        assertEquals(10, stored(id).remind_time);
    }

    @Test
    public void multiSelectSharesCopiesAndDeletesTheSelectedRows() throws Exception {
        int[] ids = threeGroups();
        stellar_MainActivity main = startApp();
        View editBar = main.findViewById(R.id.rl_EditMode);

        // A long click starts edit mode with this row selected; after that a plain click adds a
        // row to the selection instead of opening the popup.
        row(main, "today one").findViewById(R.id.ll_bg).performLongClick();
        idle();
        click(row(main, "tomorrow one").findViewById(R.id.ll_bg));
        assertEquals(View.VISIBLE, editBar.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fab).getVisibility());
        screen(main, "lists_edit_mode");
        click(main.findViewById(R.id.btn_editmode_share));
        String text = sharedText(main);
        assertTrue(text, text.contains("today one") && text.contains("tomorrow one") && !text.contains("later one"));
        // Sharing ends edit mode and clears the selection, which the copy check below depends on:
        // only later one may be in the copied text.
        assertEquals(View.GONE, editBar.getVisibility());

        row(main, "later one").findViewById(R.id.ll_bg).performLongClick();
        // btn_copy puts the text of the selected rows on the system clipboard.
        click(main.findViewById(R.id.btn_copy));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("later one") && copied.contains(date(daysFromNow(5))) && !copied.contains("today one"));

        row(main, "today one").findViewById(R.id.ll_bg).performLongClick();
        click(row(main, "later one").findViewById(R.id.ll_bg));
        click(main.findViewById(R.id.btn_editmode_delete));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(stored(ids[0]));
        assertNull(stored(ids[2]));
        assertNotNull(stored(ids[1]));
        assertNotNull(stored(ids[3]));
        // The regex strips the [Header] parts so that only reminder rows are compared; past one
        // stays stored but is not listed.
        assertEquals("tomorrow one;", rows(main).replaceAll("\\[[^]]*]", ""));
        assertEquals(View.GONE, editBar.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());
    }

    /**
     * Each of three ways out of edit mode hides the bar, shows the fab again and clears the row's
     * check mark: the cancel button, back, and opening the drawer.
     */
    @Test
    public void cancelBackAndDrawerLeaveEditModeAndClearSelection() throws Exception {
        threeGroups();
        stellar_MainActivity main = startApp();
        View editBar = main.findViewById(R.id.rl_EditMode);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);

        for (int way = 0; way < 3; way++) {
            row(main, "today one").findViewById(R.id.ll_bg).performLongClick();
            idle();
            assertEquals(View.VISIBLE, editBar.getVisibility());
            if (way == 0) click(main.findViewById(R.id.btn_editmode_cancel));
            if (way == 1) main.onBackPressed();
            if (way == 2) {
                drawer.openDrawer(GravityCompat.START);
                settle(main);
            }
            idle();
            assertEquals("way " + way, View.GONE, editBar.getVisibility());
            assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());
            assertEquals(View.GONE, row(main, "today one").findViewById(R.id.iv_checked).getVisibility());
        }
        // Back was taken by edit mode each time, so the main screen is not finishing.
        assertFalse(main.isFinishing());
        // Out of edit mode, a tap opens the popup instead of selecting.
        assertNotNull(tapRow(main, "later one"));
    }

    /**
     * Search opens the events screen with searchTag 2. An empty query lists nothing, and a word
     * lists only the upcoming reminders that contain it. That leaves out old milk, a past one-time
     * reminder, and keeps milk the cow, which repeats from two days ago.
     */
    @Test
    public void searchListsUpcomingRemindersWhoseSubjectHoldsTheWord() throws Exception {
        addReminder("buy milk", 0, daysFromNow(1), 600, "");
        addReminder("milk the cow", 4, daysFromNow(-2), 700, "");
        addReminder("old milk", 0, daysFromNow(-2), 600, "");
        addReminder("call bob", 0, daysFromNow(3), 600, "");
        stellar_MainActivity main = startApp();

        main.onOptionsItemSelected(new RoboMenuItem(R.id.mi_search));
        stellar_ActEvents search = next(main, stellar_ActEvents.class);
        assertEquals(2, search.getIntent().getIntExtra("searchTag", 0));
        idle();
        SearchView searchView = find(search.getWindow().getDecorView(), SearchView.class);
        assertEquals(0, list(search).getAdapter().getItemCount());

        // Passing false sets the text without submitting it; the list follows the text alone.
        searchView.setQuery("milk", false);
        idle();
        assertEquals("milk the cow;buy milk;", rows(search));
        screen(search, "lists_search");
        searchView.setQuery("", false);
        idle();
        assertEquals("", rows(search));
    }

    @Test
    public void historyListsPastRemindersAndClearsThemAfterConfirm() throws Exception {
        // Two days back, used as the end date of ended daily.
        String past = new SimpleDateFormat("yyyy-MM-dd").format(daysFromNow(-2).getTime());
        int pastOnce = addReminder("past once", 0, daysFromNow(-3), 600, "");
        int ended = addReminder("ended daily", 4, daysFromNow(-10), 600, past);
        int open = addReminder("open daily", 4, daysFromNow(-10), 600, "");
        int coming = addReminder("coming once", 0, daysFromNow(2), 600, "");
        stellar_MainActivity main = startApp();

        click(main.findViewById(R.id.btn_history));
        stellar_ActEvents history = next(main, stellar_ActEvents.class);
        assertEquals(main.getString(R.string.history), ((TextView) history.findViewById(R.id.tv_title1)).getText().toString());
        // History lists ended daily, whose end date has passed, and past once. It leaves out open
        // daily, which has no end date, and coming once.
        assertEquals("ended daily;past once;", rows(history));
        screen(history, "lists_history");
        // A past reminder's popup offers no reminding switch.
        EventPopupWindow popup = tapRow(history, "past once");
        assertEquals(View.GONE, popup.getView().findViewById(R.id.btn_alarm).getVisibility());
        popup.dismiss();
        idle();

        // In history the fab clears the list after a confirmation; declining keeps both rows.
        View fab = history.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        click(fab);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("ended daily;past once;", rows(history));
        click(fab);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("", rows(history));
        // Only the rows shown in history are deleted; the open and coming reminders stay stored.
        assertNull(stored(pastOnce));
        assertNull(stored(ended));
        assertNotNull(stored(open));
        assertNotNull(stored(coming));
    }

    @Test
    public void drawerCategoryOpensItsNameIconAndCurrentReminders() throws Exception {
        SQLiteHelper db = new SQLiteHelper(context);
        addReminder("home one", 0, daysFromNow(1), 600, "");
        // The 3 passed here is the icon index that is later compared through
        // Consts.getDrawableId(3).
        int work = (int) db.InsUpd_Category(0, 0, "Work", Color.RED, 3, -1, -1, "", "", false);
        int old = (int) db.InsUpd_Category(0, 0, "Old", Color.BLUE, 5, -1, -1, "", "", false);
        // Reloads the categories so that the ones inserted straight into the database are known
        // when the main screen starts.
        Consts.loadCategories(context);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(daysFromNow(2).getTime());
        String gone = new SimpleDateFormat("yyyy-MM-dd").format(daysFromNow(-2).getTime());
        // Work gets one upcoming and one past reminder, and Old gets only a past one.
        db.InsUpd_Event(0, work, "work call", 0, 600, day, "", "1", "", true, 0, 600, "", false, "", "");
        db.InsUpd_Event(0, work, "work past", 0, 600, gone, "", "1", "", true, 0, 600, "", false, "", "");
        db.InsUpd_Event(0, old, "old only", 0, 600, gone, "", "1", "", true, 0, 600, "", false, "", "");
        stellar_MainActivity main = startApp();

        RecyclerView cats = main.findViewById(R.id.rv_cats_menu);
        cats.measure(0, 0);
        cats.layout(0, 0, 800, 400);
        // Two categories are listed: the one holding home one, and Work. Old, which holds only a
        // past reminder, is not listed.
        assertEquals(2, cats.getAdapter().getItemCount());
        View workCell = cats.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Work", ((TextView) workCell.findViewById(R.id.rcs_tv_cat_name)).getText().toString());
        // The count of 1 leaves out work past.
        assertEquals("1", ((TextView) workCell.findViewById(R.id.rcs_tv_event_count)).getText().toString());
        click(workCell.findViewById(R.id.rcs_layout_cell));

        stellar_ActEvents category = next(main, stellar_ActEvents.class);
        // searchTag 1 opens the events screen for a single category, titled with its name and
        // icon.
        assertEquals(1, category.getIntent().getIntExtra("searchTag", 0));
        assertEquals("Work", ((TextView) category.findViewById(R.id.tv_title1)).getText().toString());
        assertEquals(Consts.getDrawableId(3), shadowOf(((android.widget.ImageView) category.findViewById(R.id.iv_icon))
                .getDrawable()).getCreatedFromResId());
        // Only the category's upcoming reminder is listed.
        assertEquals("work call;", rows(category));
        screen(category, "lists_category");
    }

    /**
     * The drawer's counts follow each reminder added through the editor and each one deleted, by
     * popup or by edit mode, while the main screen stays open. The tall screen qualifier matches
     * the one EventEditorTest uses for the editor.
     */
    @Test
    @Config(qualifiers = "w360dp-h880dp")
    public void drawerCountsFollowRemindersAddedAndDeletedWhileMainStaysOpen() throws Exception {
        stellar_MainActivity main = startApp();
        assertEquals("", drawerCounts(main));
        for (String subject : new String[]{"first", "second"}) {
            click(main.findViewById(R.id.fab));
            stellar_ActEvent editor = next(main, stellar_ActEvent.class);
            idle();
            // Only the first category and a subject are set; every other input keeps its preset
            // value, and the save accepts them.
            EventEditorTest.tapCell(editor, R.id.rv_categories, 0, R.id.layout_category);
            EventEditorTest.type(editor, R.id.etEventSubject, subject);
            click(editor.findViewById(R.id.fabOk));
        }
        assertEquals("Default 2;", drawerCounts(main));

        popupButton(tapRow(main, "first"), R.id.btn_editmode_delete);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Default 1;", drawerCounts(main));
        row(main, "second").findViewById(R.id.ll_bg).performLongClick();
        click(main.findViewById(R.id.btn_editmode_delete));
        answer(AlertDialog.BUTTON_POSITIVE);
        // With no reminders left, the category drops out of the drawer.
        assertEquals("", drawerCounts(main));
    }

    /** The drawer's categories as "name count;", read with the drawer open. */
    private static String drawerCounts(stellar_MainActivity main) {
        // Opened without animation so that the cells are laid out. getChildCount reads only the
        // cells bound on screen, not the adapter.
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        StringBuilder cats = new StringBuilder();
        RecyclerView list = main.findViewById(R.id.rv_cats_menu);
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            cats.append(EventEditorTest.text(cell, R.id.rcs_tv_cat_name)).append(' ')
                    .append(EventEditorTest.text(cell, R.id.rcs_tv_event_count)).append(';');
        }
        // Closed again without animation, which leaves the screen as it was before the read.
        drawer.closeDrawer(GravityCompat.START, false);
        idle();
        return cats.toString();
    }
}
