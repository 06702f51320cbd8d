/*
 * Checks the Consts rules the screen tests rely on: minute-based times, storage dates with
 * zero-based months, seeding of the default category, repeat tags, and week-day order as read by
 * the day query. AppTest's setup resets the Settings before each test, so each test sets only the
 * option it changes.
 */
package com.si.whatsappreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.si.whatsappreminder.models.Catagory;
import com.si.whatsappreminder.models.Event;
import com.si.whatsappreminder.utils.Choices;
import com.si.whatsappreminder.utils.Consts;
import com.si.whatsappreminder.utils.SQLiteHelper;
import com.si.whatsappreminder.utils.Settings;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;

/** The rules the jobs rest on: times, dates, the default category, repeats and week days. */
public class ConstsTest extends AppTest {

    @Test
    public void timesAreMinutesFromMidnightShownIn12Or24Hours() {
        // 870 = 14 * 60 + 30.
        assertEquals(14, Consts.getHour(870));
        assertEquals(30, Consts.getMinute(870));

        Settings.is24Hour = false;
        String time = Consts.getFormattedTime(870);
        // The list splits the 12-hour form at 5 and 6.
        assertEquals("02:30", time.substring(0, 5));
        // The time and the AM/PM marker are checked apart, skipping the character at index 5.
        assertEquals("PM", time.substring(6));
        // Hour 0 is shown as 12 AM.
        assertEquals("12:05 AM", Consts.getFormattedTime(0, 5));

        Settings.is24Hour = true;
        assertEquals("14:30", Consts.getFormattedTime(870));
        assertEquals("00:05", Consts.getFormattedTime(0, 5));
    }

    @Test
    public void datesAreStoredAsYearMonthDayWithZeroBasedMonths() {
        assertEquals("2026-01-31", Consts.getSqlFormattedDate(2026, 0, 31));
        // Month 12 rolls over to January of the next year.
        assertEquals("2027-01-01", Consts.getSqlFormattedDate(2026, 12, 1));

        Calendar day = Calendar.getInstance();
        // Parsing a stored date gives back the same year, zero-based month and day.
        day.setTimeInMillis(Consts.Str2Date("2026-01-31"));
        assertEquals(2026, day.get(Calendar.YEAR));
        assertEquals(0, day.get(Calendar.MONTH));
        assertEquals(31, day.get(Calendar.DAY_OF_MONTH));

        Settings.dateformat = "dd/MM/yyyy";
        assertEquals("31/01/2026", Consts.getFormattedDate(context, 2026, 0, 31));
        assertTrue(Consts.getDateFormats().contains("EEE dd/MM/yyyy"));
    }

    @Test
    public void newDatabaseGetsOneDefaultCategoryOnce() {
        Consts.loadCategories(context);
        // The second load finds the seeded row, so nothing new is inserted.
        Consts.loadCategories(context);

        assertEquals(1, Consts.Catagories.size());
        Catagory category = Consts.Catagories.get(0);
        assertEquals(Consts.fixed_id_default, category.fixed_id);
        // The seeded default stores -1 for both its repeat type and its remind type.
        assertEquals(-1, category.reaprat_type);
        assertEquals(-1, category.remend_type);
        Cursor rows = new SQLiteHelper(context).getCurser("select count(*) from categories");
        rows.moveToFirst();
        assertEquals(1, rows.getInt(0));
        rows.close();

        // The lookup returns the very object held in the shared list, and an id not in the list
        // returns null.
        assertSame(category, Consts.getCategory(context, category.id));
        assertNull(Consts.getCategory(context, category.id + 1));
    }

    @Test
    public void repeatTagsAndWeekDaysMatchWhatTheDayQueryReads() {
        Choices repeats = Consts.getRepeats(context);
        assertEquals("Once", repeats.getNameByTag(0));
        assertEquals("Weekly", repeats.getNameByTag(1));
        assertEquals("Monthly", repeats.getNameByTag(2));
        assertEquals("Yearly", repeats.getNameByTag(3));
        assertEquals("Every day", repeats.getNameByTag(4));
        assertEquals("Alarm", Consts.getRemindTypes(context).get(1));

        // eve_days is indexed by Calendar.DAY_OF_WEEK, Sunday first, as the week day lists are.
        assertEquals("Sunday", Consts.getWeekDays(context).get(0));
        assertEquals("Sat", Consts.getWeekDaysShorts(context).get(6));
        // A Sunday in the week seven days ahead, so the weekly reminder from 2020 has already
        // begun.
        Calendar sunday = daysFromNow(7);
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // "1000000" sets only the Sunday bit; the reminder starts on 2020-01-01.
        int id = (int) new SQLiteHelper(context).InsUpd_Event(0, categoryId(), "sundays", 1, 600, "2020-01-01",
                "1000000", "1", "", true, 0, 600, "", false, "", "");
        ArrayList<Event> events = new ArrayList<>();
        new SQLiteHelper(context).selectDayEvents(events, sunday.get(Calendar.YEAR), sunday.get(Calendar.MONTH),
                sunday.get(Calendar.DAY_OF_MONTH));
        assertEquals(1, events.size());
        sunday.add(Calendar.DATE, 1);
        new SQLiteHelper(context).selectDayEvents(events, sunday.get(Calendar.YEAR), sunday.get(Calendar.MONTH),
                sunday.get(Calendar.DAY_OF_MONTH));
        // The next day is a Monday, so the query finds nothing.
        assertEquals(0, events.size());

        Event weekly = new SQLiteHelper(context).selectEvent(id);
        // No end date is stored, so the "until" part is left out.
        assertEquals("Weekly (Sun)", Consts.getEventDatesAndRepeat(context, weekly));
        Settings.dateformat = "dd/MM/yyyy";
        weekly.repeat_type = 0;
        // Repeat type 0 shows only the start date, in the chosen date format.
        assertEquals("01/01/2020", Consts.getEventDatesAndRepeat(context, weekly));
    }
}
