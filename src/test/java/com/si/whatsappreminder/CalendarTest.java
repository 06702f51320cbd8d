/*
 * Seeds reminders straight into the database, opens the calendar from the main screen's button,
 * and checks the month grid, the tapped day's list and the FAB. month and day build the test
 * dates. markers lays out the whole grid at a fixed width so every cell has a view to read, and
 * cell finds a day's view by locating the cell that reads "1". Month changes go through
 * onOptionsItemSelected with the toolbar's menu ids.
 */
package com.si.whatsappreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.si.whatsappreminder.activities.stellar_ActCalendar;
import com.si.whatsappreminder.activities.stellar_ActEvent;
import com.si.whatsappreminder.activities.stellar_MainActivity;
import com.si.whatsappreminder.adapter.EventsRecyclerViewAdapter;
import com.si.whatsappreminder.models.Event;
import com.si.whatsappreminder.utils.Consts;
import com.si.whatsappreminder.utils.SQLiteHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stellar.whatsreminder.reminderforwhatsapp.R;

/** Job 10: the calendar's month grid and markers, month moves, a day's list and the FAB. */
@Config(qualifiers = "w411dp-h891dp")
public class CalendarTest extends AppTest {

    @Test
    public void gridMarksEachDaysRemindersAndTappedDayListsThem() throws Exception {
        // Loading the categories guarantees the default exists; its id is used for most reminders.
        int std = categoryId();
        // A second category in red, whose colour must show on the 3rd's marker.
        int work = (int) new SQLiteHelper(context).InsUpd_Category(0, 0, "Work", Color.RED, 1, -1, -1, "", "", false);
        // Reminders go into next month ("shown"); prev is the current month, so repeats that began
        // there must carry over into shown.
        Calendar prev = month(0), shown = month(1);
        store(work, "once", 0, day(shown, 3), "", null);
        char[] weekly = "0000000".toCharArray();
        // Only the start day's week-day bit is set, at index DAY_OF_WEEK - 1, with Sunday first.
        weekly[day(shown, 8).get(Calendar.DAY_OF_WEEK) - 1] = '1';
        // A weekly reminder from the 8th that ends on the 15th marks only those two days.
        store(std, "weekly", 1, day(shown, 8), new String(weekly), day(shown, 15));
        store(std, "monthly", 2, day(prev, 11), "", null);
        Calendar yearAgo = day(shown, 12);
        yearAgo.add(Calendar.YEAR, -1);
        store(std, "yearly", 3, yearAgo, "", null);
        // A one-off on the last day of the current month must leave no mark in the shown grid, not
        // even in its leading cells.
        store(std, "last month", 0, day(prev, prev.getActualMaximum(Calendar.DATE)), "", null);
        // Eight reminders on the 25th: six one-offs and two daily ones (tag 4) that start that
        // day. The 25th fills all seven marker slots and shows the more mark, and each later day
        // shows 2.
        for (int i = 0; i < 8; i++) store(std, (i < 6 ? "busy " : "daily ") + i, i < 6 ? 0 : 4, day(shown, 25), "", null);
        stellar_MainActivity main = startApp();
        click(main.findViewById(R.id.btn_calendar));
        stellar_ActCalendar cal = next(main, stellar_ActCalendar.class);
        // The calendar opens on the current month, so one step forward shows the seeded month.
        move(cal, R.id.mi_next_month);

        // Trace: 3 has the one-off, 8 and 15 the weekly, 11 the monthly, 12 the yearly, 25 shows 7
        // plus the more mark, and every day from 26 to month end shows the two daily reminders.
        StringBuilder expected = new StringBuilder("3:1 8:1 11:1 12:1 15:1 25:7+");
        for (int d = 26; d <= shown.getActualMaximum(Calendar.DATE); d++) expected.append(' ').append(d).append(":2");
        assertEquals(expected.toString(), markers(cal));
        // The first marker takes its category's colour: red for Work and colorPrimary for the
        // default.
        assertEquals(Color.RED, ((ColorDrawable) cell(cal, 3).findViewById(R.id.tv_eve1).getBackground()).getColor());
        assertEquals(Color.parseColor(Consts.colorPrimary), ((ColorDrawable) cell(cal, 8).findViewById(R.id.tv_eve1).getBackground()).getColor());

        tap(cal, 25);
        // All eight are listed, in the order they were stored, even though the grid shows only
        // seven markers.
        assertEquals("busy 0,busy 1,busy 2,busy 3,busy 4,busy 5,daily 6,daily 7", listed(cal));
        // The 25th of next month is in the future, so adding is allowed.
        assertEquals(View.VISIBLE, cal.findViewById(R.id.fab).getVisibility());
        screen(cal, "calendar");
        click(cal.findViewById(R.id.fab));
        stellar_ActEvent editor = next(cal, stellar_ActEvent.class);
        String date = ((TextView) editor.findViewById(R.id.tvDate)).getText().toString();
        // The FAB opens the editor already set to the tapped day.
        assertTrue(date, date.contains(new SimpleDateFormat("EEE dd/MM/yyyy").format(day(shown, 25).getTime())));

        // Added elsewhere: the open calendar follows once the main screen refreshes.
        tap(cal, 12);
        assertEquals("yearly", listed(cal));
        addReminder("added", 0, day(shown, 12), 700, "");
        // The reminder is added behind the calendar's back; refreshing the main screen must also
        // update the open calendar's list and markers.
        main.refreshData();
        idle();
        assertEquals("yearly,added", listed(cal));
        // The spaces around " 12:2 " match the whole token; 12 is neither first nor last in the
        // string.
        assertTrue(markers(cal), markers(cal).contains(" 12:2 "));
    }

    @Test
    public void monthMovesCrossTheYearAndFabOnlyForTodayOrLater() throws Exception {
        stellar_MainActivity main = startApp();
        click(main.findViewById(R.id.btn_calendar));
        stellar_ActCalendar cal = next(main, stellar_ActCalendar.class);
        int now = Calendar.getInstance().get(Calendar.MONTH);
        checkMonth(cal, 0);
        // Over a year's end the short way (on to February or back to November), then two steps back.
        int step = now >= 6 ? 1 : -1, far = now >= 6 ? 13 - now : now + 2, shown = 0;
        for (int i = 0; i < far + 2; i++) {
            int dir = i < far ? step : -step;
            move(cal, dir > 0 ? R.id.mi_next_month : R.id.mi_priv_month);
            checkMonth(cal, shown += dir);
        }
        // "This month" resets to the current month, so the previous month is offset -1.
        move(cal, R.id.mi_this_month);
        move(cal, R.id.mi_priv_month);
        checkMonth(cal, -1);
        tap(cal, 1);
        // Day 1 of last month is in the past, so the FAB is hidden.
        assertEquals(View.GONE, cal.findViewById(R.id.fab).getVisibility());
        move(cal, R.id.mi_this_month);
        checkMonth(cal, 0);
        tap(cal, Calendar.getInstance().get(Calendar.DATE));
        // Today still counts as allowed for adding.
        assertEquals(View.VISIBLE, cal.findViewById(R.id.fab).getVisibility());
    }

    private static void tap(stellar_ActCalendar cal, int day) {
        click(cell(cal, day).findViewById(R.id.rlClick));
    }

    private static void move(stellar_ActCalendar cal, int menuItem) {
        // The menu item is passed straight to the handler; the toolbar is not clicked.
        cal.onOptionsItemSelected(new RoboMenuItem(menuItem));
        idle();
    }

    /** Title and grid show the month {@code months} from now, in whole weeks from Sunday. */
    private static void checkMonth(stellar_ActCalendar cal, int months) {
        Calendar first = month(months);
        String title = ((Toolbar) cal.findViewById(R.id.toolbar)).getTitle().toString();
        // The title pattern has two spaces between month and year.
        assertEquals(new SimpleDateFormat("MMM  yyyy").format(first.getTime()), title);
        // The number of blank cells before day 1 is DAY_OF_WEEK - 1. The grid size rounds lead +
        // days up to whole weeks; for example, a 31-day month starting Wednesday gives (3 + 31 +
        // 6) / 7 * 7 = 35.
        int lead = first.get(Calendar.DAY_OF_WEEK) - 1;
        RecyclerView grid = cal.findViewById(R.id.rvCalendar);
        assertEquals(title, (lead + first.getActualMaximum(Calendar.DATE) + 6) / 7 * 7, grid.getAdapter().getItemCount());
        assertEquals(title, lead, grid.getChildAdapterPosition(cell(cal, 1)));
    }

    /** "day:markers" ("+": the more mark) for each cell of the grid that shows any. */
    private static String markers(stellar_ActCalendar cal) {
        RecyclerView grid = cal.findViewById(R.id.rvCalendar);
        // The width is exact and the height unspecified, so the grid lays out every row and
        // findViewByPosition finds each cell.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View cell = grid.getLayoutManager().findViewByPosition(i);
            ViewGroup row = cell.findViewById(R.id.ll_events);
            int shown = 0;
            // Children 0 to 6 are the marker slots and child 7 is the more mark.
            for (int j = 0; j < 7; j++) if (row.getChildAt(j).isShown()) shown++;
            String more = row.getChildAt(7).isShown() ? "+" : "";
            if (shown > 0 || !more.isEmpty()) text.append(' ').append(((TextView) cell.findViewById(R.id.tv_day)).getText()).append(':').append(shown).append(more);
        }
        return text.toString().trim();
    }

    private static View cell(stellar_ActCalendar cal, int day) {
        // The grid is laid out first so every position has a view.
        markers(cal);
        RecyclerView.LayoutManager cells = ((RecyclerView) cal.findViewById(R.id.rvCalendar)).getLayoutManager();
        int lead = 0;
        while (!((TextView) cells.findViewByPosition(lead).findViewById(R.id.tv_day)).getText().toString().equals("1")) lead++;
        return cells.findViewByPosition(lead + day - 1);
    }

    private static String listed(stellar_ActCalendar cal) {
        StringBuilder text = new StringBuilder();
        for (Event event : ((EventsRecyclerViewAdapter) ((RecyclerView) cal.findViewById(R.id.rvEvents)).getAdapter()).events) {
            text.append(text.length() == 0 ? "" : ",").append(event.subject);
        }
        return text.toString();
    }

    private void store(int category, String subject, int repeat, Calendar day, String days, Calendar end) {
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        // Every reminder is set at 600 minutes (10:00). A missing end date is stored as an empty
        // string.
        new SQLiteHelper(context).InsUpd_Event(0, category, subject, repeat, 600, date.format(day.getTime()), days, "",
                end == null ? "" : date.format(end.getTime()), true, 0, 600, "", false, "49123456", "Hello");
    }

    /** The 1st of the month {@code months} from this one. */
    private static Calendar month(int months) {
        Calendar first = Calendar.getInstance();
        // Starting on the 1st before adding months keeps the day from clamping, so the result is
        // always the 1st.
        first.set(Calendar.DATE, 1);
        first.add(Calendar.MONTH, months);
        return first;
    }

    private static Calendar day(Calendar month, int day) {
        // The clone leaves the caller's month untouched.
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DATE, day);
        return c;
    }
}
