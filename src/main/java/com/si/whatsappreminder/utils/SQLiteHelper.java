/*
 * Stores and queries reminder categories and events in a local SQLite database through Android's
 * SQLiteOpenHelper. Writers fill ContentValues and insert when the given id is 0 or update by id
 * otherwise. Readers build SQL text by joining literals quoted with QuateStr, Like and Equal, run
 * it with rawQuery, and turn each row into a Catagory or Event. Date logic sits in two condition
 * builders: getInDateCondition splits upcoming events from past ones, and dayEventsWhereCond picks
 * events that fall on one calendar day according to their repeat type. The Context kept at
 * construction is used for toast messages and is passed into each Event.
 */
package com.si.whatsappreminder.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.si.whatsappreminder.models.Catagory;
import com.si.whatsappreminder.models.Event;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class SQLiteHelper extends SQLiteOpenHelper {
  /**
   * Used to show the "can not delete" toast and passed into every Event built by eventFromCursor.
   */
  Context context;

  public SQLiteHelper(Context context) {
    super(context, SQLiteDB.DB_Name, null, SQLiteDB.DB_Virsion);
    this.context = context;
  }

  public void onCreate(SQLiteDatabase db) {
    // Runs only when the database file is first created; both tables come from SQLiteDB's create
    // statements.
    db.execSQL(SQLiteDB.Categories.SQL_Create());
    db.execSQL(SQLiteDB.Events.SQL_Create());
  }

  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (newVersion != newVersion)
      oldVersion = newVersion;
    // Calls update4version once for each version after oldVersion up to newVersion and stops at
    // the first false; for example, old 2 and new 4 calls it with 3, then 4.
    if (oldVersion != newVersion) {
      int DBv = oldVersion;
      while (++DBv <= newVersion) {
        if (!update4version(DBv))
          return;
      }
    }
  }

  private boolean update4version(int version) {
    // Returns true for every version, so onUpgrade walks the whole range without schema changes.
    return true;
  }

  /**
   * A null value becomes the text 'null' because String.valueOf(Object) returns "null"; for
   * example, O'Brien becomes 'O''Brien'.
   */
  public static String QuateStr(String value) {
    // single quotes are doubled so the value stays a literal
    return "'" + String.valueOf(value).replace("'", "''") + "'";
  }

  public static String Like(String fldName, String value) {
    // Wraps the value in % on both sides, so Like("eve_subject", "ab") gives " (eve_subject like
    // '%ab%') ", a substring match.
    return " (" + fldName + " like " + QuateStr("%" + value + "%") + ") ";
  }

  public static String Equal(String fldName, String value) {
    return " (" + fldName + " = " + QuateStr(value) + ") ";
  }

  public static String Equal(String fldName, int value) {
    // The int overload writes the number unquoted, while the String overload above quotes it.
    return " (" + fldName + " = " + String.valueOf(value) + ") ";
  }

  // ---------------------------------------------------------------------------------------//
  // Category

  public long InsUpd_Category(int cat_id, int cat_fixed_id, String cat_name, int cat_color, int cat_drawable_id,
      int cat_repeat_type, int remind_type, String cat_alarm_tone, String cat_notify_tone, boolean cat_vibration) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();

    values.put("cat_fixed_id", cat_fixed_id);
    values.put("cat_name", cat_name);
    values.put("cat_color", cat_color);
    values.put("cat_drawable_id", cat_drawable_id);
    values.put("cat_repeat_type", cat_repeat_type);
    values.put("cat_remind_type", remind_type);
    values.put("cat_alarm_tone", cat_alarm_tone);
    values.put("cat_notify_tone", cat_notify_tone);
    values.put("cat_vibration", cat_vibration ? 1 : 0);

    // cat_id 0 means a new row: the result is then the new row id from insert (-1 on failure);
    // otherwise it is the number of rows update changed, so callers must know which case they
    // asked for.
    if (cat_id == 0)
      return db.insert("categories", null, values);
    else
      return db.update("categories", values, "cat_id=?",
          new String[] { String.valueOf(cat_id) });
  }

  /**
   * Changes only cat_drawable_id and returns the number of rows updated, 0 when no category has
   * that id.
   */
  public long updateCatDrawableIndex(int cat_id, int value) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("cat_drawable_id", value);
    return db.update("categories", values, "cat_id=?",
        new String[] { String.valueOf(cat_id) });
  }

  public boolean Delete_Category(int cat_id) {
    SQLiteDatabase db = this.getWritableDatabase();
    // A category still referenced by any event is refused with a toast and false, so events never
    // point at a deleted category.
    Cursor csr = db.rawQuery("select eve_id from events where eve_cat_id = " + String.valueOf(cat_id), null);
    if (csr.getCount() > 0) {
      csr.close();
      Functions.showToast(context, context.getString(R.string.can_not_delete));
      return false;
    } else {
      csr.close();
      int deletedRows = db.delete("categories", "cat_id=?", new String[] { String.valueOf(cat_id) });
      // Zero deleted rows, for example an id that does not exist, also shows the toast and returns
      // false.
      if (deletedRows == 0)
        Functions.showToast(context, context.getString(R.string.can_not_delete));
      return deletedRows > 0;
    }
  }

  public Catagory selectCategory(int cat_id) {
    SQLiteDatabase db = this.getWritableDatabase();
    Catagory category = null;
    // Returns null when no row matches; the event count passed to Catagory is always 0 here.
    Cursor csr = db.rawQuery(" select * from categories where cat_id = " + String.valueOf(cat_id), null);
    if (csr.getCount() > 0) {
      csr.moveToFirst();
      category = new Catagory(csr.getInt(csr.getColumnIndex("cat_id")),
          csr.getInt(csr.getColumnIndex("cat_fixed_id")),
          csr.getString(csr.getColumnIndex("cat_name")),
          csr.getInt(csr.getColumnIndex("cat_color")),
          csr.getInt(csr.getColumnIndex("cat_drawable_id")),
          csr.getInt(csr.getColumnIndex("cat_repeat_type")),
          csr.getInt(csr.getColumnIndex("cat_remind_type")),
          csr.getString(csr.getColumnIndex("cat_alarm_tone")),
          csr.getString(csr.getColumnIndex("cat_notify_tone")),
          csr.getInt(csr.getColumnIndex("cat_vibration")) == 1, 0);
    }
    csr.close();
    return category;
  }

  /**
   * The caller owns the returned cursor and must close it; any exception while opening or querying
   * yields null instead of a throw.
   */
  public Cursor getCurser(String Sql) {
    try {
      SQLiteDatabase db = this.getWritableDatabase();
      return db.rawQuery(Sql, null);
    } catch (Exception e) {
      return null;
    }
  }

  public int selectCategories(ArrayList<Catagory> categories, boolean onlyHaveEvent) {
    // The list is cleared first, so the result holds only this query's rows and the return value
    // equals the new list size.
    categories.clear();
    SQLiteDatabase db = this.getWritableDatabase();
    String Sql = "";
    // With the left join, a category without events has NULL event columns, so the in-date WHERE
    // is not true for it and it drops out; only categories with at least one in-date event remain,
    // each with event_count set to how many.
    if (onlyHaveEvent)
      Sql = " select categories.*  , count(eve_id) as event_count "
          + " from categories left outer join events on (cat_id=eve_cat_id)"
          + " where " + getInDateCondition() + " group by cat_id";
    else
      Sql = " select * from categories";
    Cursor csr = db.rawQuery(Sql, null);
    if (csr.getCount() > 0) {
      csr.moveToFirst();
      do {
        categories.add(new Catagory(csr.getInt(csr.getColumnIndex("cat_id")), csr.getInt(csr
            .getColumnIndex("cat_fixed_id")), csr.getString(csr
                .getColumnIndex("cat_name")), csr.getInt(csr.getColumnIndex("cat_color")),
            csr.getInt(csr.getColumnIndex("cat_drawable_id")),
            csr.getInt(csr.getColumnIndex("cat_repeat_type")),
            csr.getInt(csr.getColumnIndex("cat_remind_type")),
            csr.getString(csr.getColumnIndex("cat_alarm_tone")),
            csr.getString(csr.getColumnIndex("cat_notify_tone")),
            csr.getInt(csr.getColumnIndex("cat_vibration")) == 1, onlyHaveEvent
                ? csr.getInt(csr.getColumnIndex("event_count")) : 0));
      } while (csr.moveToNext());
    }
    csr.close();
    return categories.size();
  }

  // ---------------------------------------------------------------------------------------//
  // Event

  public long InsUpd_Event(int eve_id, int eve_cat_id, String eve_subject, int eve_repeat_type, int eve_time,
      String eve_date, String eve_days, String eve_months, String eve_end_date, boolean eve_remind,
      int eve_remind_type, int eve_remind_time, String eve_tone, boolean eve_vibration, String eve_number,
      String eve_message) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();

    values.put("eve_cat_id", eve_cat_id);
    values.put("eve_subject", eve_subject);
    values.put("eve_repeat_type", eve_repeat_type);
    values.put("eve_time", eve_time);
    values.put("eve_date", eve_date);
    values.put("eve_days", eve_days);
    values.put("eve_months", eve_months);
    values.put("eve_end_date", eve_end_date);
    values.put("eve_remind", eve_remind ? 1 : 0);
    values.put("eve_remind_type", eve_remind_type);
    values.put("eve_remind_time", eve_remind_time);
    values.put("eve_tone", eve_tone);
    values.put("eve_vibration", eve_vibration ? 1 : 0);
    values.put("eve_number", eve_number);
    values.put("eve_message", eve_message);

    // Same insert-or-update rule as InsUpd_Category: eve_id 0 inserts and returns the row id, any
    // other id updates and returns the changed row count; boolean fields are stored as 1 or 0.
    if (eve_id == 0)
      return db.insert("events", null, values);
    else
      return db.update("events", values, "eve_id=?", new String[] { String.valueOf(eve_id) });
  }

  public boolean editEventTime(int eve_id, int eve_time, int eve_remind_time) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("eve_time", eve_time);
    values.put("eve_remind_time", eve_remind_time);
    // Rescheduling also switches the reminder back on by writing eve_remind = 1.
    values.put("eve_remind", 1);
    return db.update("events", values, "eve_id=?", new String[] { String.valueOf(eve_id) }) > 0;
  }

  public boolean setEventSnoozeTime(int eve_id, String eve_snooze_time) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    // The stored text is what selectEvent(String) later matches exactly to find the snoozed event.
    values.put("eve_snooze_time", eve_snooze_time);
    return db.update("events", values, "eve_id=?", new String[] { String.valueOf(eve_id) }) > 0;
  }

  public boolean setEventDismissed(int eve_id, boolean Dismissed) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("eve_dismissed", Dismissed ? 1 : 0);
    return db.update("events", values, "eve_id=?", new String[] { String.valueOf(eve_id) }) > 0;
  }

  public boolean setEventRemind(int eve_id, boolean Remind) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("eve_remind", Remind ? 1 : 0);
    return db.update("events", values, "eve_id=?", new String[] { String.valueOf(eve_id) }) > 0;
  }

  public boolean Delete_Event(int event_id) {
    SQLiteDatabase db = this.getWritableDatabase();
    // As with categories, deleting nothing shows the toast and returns false.
    int deletedRows = db.delete("events", "eve_id=?", new String[] { String.valueOf(event_id) });
    if (deletedRows == 0)
      Functions.showToast(context, context.getString(R.string.can_not_delete));
    return deletedRows > 0;
  }

  public boolean clearHistory() {
    SQLiteDatabase db = this.getWritableDatabase();
    String sql = "delete from events";
    // Deletes every event the in-date condition rejects: one-time events already past and
    // repeating events whose end date has gone by.
    sql += "  where not " + getInDateCondition();
    try {
      // Any SQL error is swallowed and reported only as false.
      db.execSQL(sql);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public boolean updateAlarmTone(String currentTone, String newTone) {
    SQLiteDatabase db = this.getWritableDatabase();
    // Replaces the tone on every event whose eve_tone equals currentTone exactly; rows with other
    // tones are untouched.
    String sql = "update events set    eve_tone = " + QuateStr(newTone);
    sql += " where  eve_tone = " + QuateStr(currentTone);
    try {
      db.execSQL(sql);
      return true;
    } catch (Exception e) {
      return false;
    }

  }

  public Event selectEvent(int eve_id) {
    SQLiteDatabase db = this.getWritableDatabase();
    Event item = null;
    // Returns the first matching row as an Event, or null when there is none.
    Cursor csr = db.rawQuery("select * from events where " + Equal("eve_id", eve_id), null);
    if (csr.getCount() > 0) {
      csr.moveToFirst();
      item = eventFromCursor(csr);
    }
    csr.close();
    return item;
  }

  /**
   * The cursor must already sit on a row that has every events column, as produced by select *
   * from events; integer flags are read as true only when they equal 1.
   */
  public Event eventFromCursor(Cursor csr) {
    return new Event(context, csr.getInt(csr.getColumnIndex("eve_id")),
        csr.getInt(csr.getColumnIndex("eve_cat_id")),
        csr.getString(csr.getColumnIndex("eve_subject")),
        csr.getInt(csr.getColumnIndex("eve_repeat_type")), csr.getInt(csr.getColumnIndex("eve_time")),
        csr.getString(csr.getColumnIndex("eve_date")), csr.getString(csr.getColumnIndex("eve_days")),
        csr.getString(csr.getColumnIndex("eve_months")),
        csr.getString(csr.getColumnIndex("eve_end_date")),
        csr.getInt(csr.getColumnIndex("eve_remind")) == 1,
        csr.getInt(csr.getColumnIndex("eve_remind_type")),
        csr.getInt(csr.getColumnIndex("eve_remind_time")),
        (csr.getInt(csr.getColumnIndex("eve_dismissed")) == 1),
        csr.getString(csr.getColumnIndex("eve_tone")),
        csr.getInt(csr.getColumnIndex("eve_vibration")) == 1,
        csr.getString(csr.getColumnIndex("eve_number")),
        csr.getString(csr.getColumnIndex("eve_message")));
  }

  public Event selectEvent(String snoozeTime) {
    SQLiteDatabase db = this.getWritableDatabase();
    Event item = null;
    // Matches eve_snooze_time exactly and returns only the first matching event, or null.
    Cursor csr = db.rawQuery("select * from events where " + Equal("eve_snooze_time",
        snoozeTime), null);
    if (csr.getCount() > 0) {
      csr.moveToFirst();
      item = eventFromCursor(csr);
    }
    csr.close();
    return item;
  }

  public int selectComingEvents(ArrayList<Event> events, String filter) {
    // inDate 1 keeps upcoming events; selectOutDateEvents passes -1 for past ones, and both pass
    // category 0 so no category filter applies.
    return selectEvents(events, 1, 0, filter);
  }

  public int selectOutDateEvents(ArrayList<Event> events, String filter) {
    return selectEvents(events, -1, 0, filter);
  }

  public int selectCategoryEvents(ArrayList<Event> events, int cat_id) {
    // Upcoming events of one category with no subject filter.
    return selectEvents(events, 1, cat_id, "");
  }

  public int selectEvents(ArrayList<Event> events, int inDate, int cat_id, String filter) {
    events.clear();
    SQLiteDatabase db = this.getWritableDatabase();

    String Sql = "select * from events";
    // The always-true ( 1=1) lets each optional filter below start with "and" whatever filters are
    // present.
    Sql += " where ( 1=1) ";
    // Any inDate other than 1 or -1 adds no date filter at all.
    if (inDate == 1)
      Sql += " and " + getInDateCondition();
    else if (inDate == -1)
      Sql += " and not " + getInDateCondition();

    // A blank or spaces-only filter skips the subject search; filter must not be null because trim
    // is called on it.
    if (!filter.trim().equals(""))
      Sql += " and (" + Like("eve_subject", filter) + ")";
    // cat_id 0 or below means every category.
    if (cat_id > 0)
      Sql += " and (eve_cat_id = " + String.valueOf(cat_id) + ")";
    // Rows come back sorted by date text, then by minute of day within a date.
    Sql += " order by eve_date , eve_time";
    Cursor csr = db.rawQuery(Sql, null);
    if (csr.getCount() > 0) {
      csr.moveToFirst();
      do {
        events.add(eventFromCursor(csr));
      } while (csr.moveToNext());
    }
    csr.close();
    return events.size();
  }

  private String dayEventsSql(int year, int month, int day) {
    String Sql = "select * from events\n";
    // The returned text already starts with " where ", so callers can append further "and" clauses
    // directly.
    Sql += dayEventsWhereCond(year, month, day);
    return Sql;
  }

  // eve_repeat_type: 0 once, 1 weekly (eve_days), 2 monthly, 3 yearly, 4 always matches the day
  private String dayEventsWhereCond(int year, int month, int day) {
    Calendar currentDate = Calendar.getInstance();
    // isToday and currentMinutes are read from the current time before the calendar is moved to
    // the requested day; reading them after the set calls would give the requested date instead.
    boolean isToday = ((day == currentDate.get(Calendar.DATE)) && (month == currentDate.get(Calendar.MONTH)) && (year == currentDate
        .get(Calendar.YEAR)));
    int currentMinutes = currentDate.get(Calendar.HOUR_OF_DAY) * 60 + currentDate.get(Calendar.MINUTE);
    currentDate.set(Calendar.YEAR, year);
    currentDate.set(Calendar.DATE, day);
    currentDate.set(Calendar.MONTH, month);
    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is used as a character position in
    // eve_days.
    int dayOfWeek = currentDate.get(Calendar.DAY_OF_WEEK);
    String dateStr = (new SimpleDateFormat(SQLiteDB.dbDateFormat)).format(currentDate.getTime());
    String monthDay = (new SimpleDateFormat("MM-dd")).format(currentDate.getTime());
    String monthlyDay = (new SimpleDateFormat("dd")).format(currentDate.getTime());

    String sqlCond = "";
    sqlCond += " where ";
    sqlCond += "(";
    sqlCond += "  (        (eve_repeat_type = 0)   and (eve_date = " + QuateStr(dateStr) + ")   ) \n";

    // Yearly events compare characters 6 to 10 of eve_date with the "MM-dd" text of the requested
    // day.
    sqlCond += " or (         (eve_repeat_type = 3)"
        + "  and ( substr(eve_date,6,5) = " + QuateStr(monthDay) + ") ) \n";

    // Monthly events compare characters 9 and 10 of eve_date with the two-digit day of the month.
    sqlCond += " or (        (eve_repeat_type = 2)"
        + "  and ( substr(eve_date,9,2) = " + QuateStr(monthlyDay) + ") ) \n";

    // Weekly events match when eve_days has the character '1' at the weekday position; for a
    // Tuesday, dayOfWeek is 3, so the third character is checked.
    sqlCond += " or (      (eve_repeat_type = 1)" + "  and ( substr(eve_days,"
        + String.valueOf(dayOfWeek) + ",1) = " + QuateStr("1") + ") ) ";

    sqlCond += " or (eve_repeat_type = 4)";

    sqlCond += ")";

    // Repeating events must also have started on or before the day and have an empty end date or
    // one on or after it, all compared as text; one-time events skip this check because their date
    // matched exactly above.
    sqlCond += " and (";
    sqlCond += "        (eve_repeat_type = 0) ";
    sqlCond += "     or (       (eve_date <= " + QuateStr(dateStr) + ")            and"
        + " ( (eve_end_date = " + QuateStr("") + ") or (eve_end_date >= "
        + QuateStr(dateStr) + ") ) " + "       ) ";
    sqlCond += "       )";
    // For today only events whose time is at or after the current minute are kept; at 14:30 the
    // clause is eve_time>=870.
    if (isToday)
      sqlCond += " and (eve_time>=" + String.valueOf(currentMinutes) + ") ";
    return sqlCond;
  }

  private String getInDateCondition() {
    Calendar currentDate = Calendar.getInstance();
    String dateStr = (new SimpleDateFormat(SQLiteDB.dbDateFormat)).format(currentDate.getTime());
    int currentMinutes = currentDate.get(Calendar.HOUR_OF_DAY) * 60 + currentDate.get(Calendar.MINUTE);
    String sqlCond = "(";
    // A one-time event is upcoming when its date is after today, or it is today at or after the
    // current minute; at 09:05 that minute is 545.
    sqlCond += "    (    (eve_repeat_type = 0) and ( (eve_date > " + QuateStr(dateStr)
        + " ) Or ( (eve_date = " + QuateStr(dateStr) + ") and (eve_time >= "
        + String.valueOf(currentMinutes) + ") ) )  )\n";
    // A repeating event stays upcoming until its end date has passed; an empty end date keeps it
    // upcoming forever.
    sqlCond += " or (    (eve_repeat_type <> 0)"
        + "     and ( (eve_end_date = " + QuateStr("") + ") or (eve_end_date >= "
        + QuateStr(dateStr) + ") )    ) \n";
    sqlCond += ")";
    return sqlCond;
  }

  public int selectDayEvents(ArrayList<Event> events, int year, int month, int day) {
    events.clear();
    SQLiteDatabase db = this.getWritableDatabase();
    String Sql = dayEventsSql(year, month, day);
    // Events of the chosen day come back in order of their time of day.
    Sql += " order by eve_time";
    Cursor csr = db.rawQuery(Sql, null);
    if (csr.getCount() > 0) {
      csr.moveToFirst();
      do
        events.add(eventFromCursor(csr));
      while (csr.moveToNext());
    }
    csr.close();
    return events.size();
  }

  public ArrayList<Event> selectNowEvents() {
    ArrayList<Event> events = new ArrayList<Event>();
    Calendar currentDate = Calendar.getInstance();
    int year = currentDate.get(Calendar.YEAR);
    int month = currentDate.get(Calendar.MONTH);
    int day = currentDate.get(Calendar.DATE);
    currentDate.get(Calendar.DAY_OF_WEEK);
    int currentMinutes = currentDate.get(Calendar.HOUR_OF_DAY) * 60 + currentDate.get(Calendar.MINUTE);

    SQLiteDatabase db = this.getWritableDatabase();
    String Sql = dayEventsSql(year, month, day);
    // Keeps today's events whose reminder minute equals the current minute, on top of the rule
    // that the event time is not already past.
    Sql += " and (eve_remind_time=" + String.valueOf(currentMinutes) + ")";
    Cursor csr = db.rawQuery(Sql, null);
    if (csr.getCount() > 0) {
      csr.moveToFirst();
      do
        events.add(eventFromCursor(csr));
      while (csr.moveToNext());
    }
    csr.close();
    return events;
  }

  public Event selectTodayNextEvent() {
    Calendar currentDate = Calendar.getInstance();
    int year = currentDate.get(Calendar.YEAR);
    int month = currentDate.get(Calendar.MONTH);
    int day = currentDate.get(Calendar.DATE);
    currentDate.get(Calendar.DAY_OF_WEEK);
    int currentMinutes = currentDate.get(Calendar.HOUR_OF_DAY) * 60 + currentDate.get(Calendar.MINUTE);

    SQLiteDatabase db = this.getWritableDatabase();
    String Sql = dayEventsSql(year, month, day);
    // Only reminders strictly later than the current minute count, sorted by reminder minute with
    // limit 1, so the earliest upcoming one wins; null when there is none today.
    Sql += " and (eve_remind_time>" + String.valueOf(currentMinutes) + ")";
    Sql += " order by eve_remind_time";
    Cursor csr = db.rawQuery(Sql + " limit 1 ", null);
    if (csr.getCount() <= 0) {
      csr.close();
      return null;
    } else {
      csr.moveToFirst();
      Event event = eventFromCursor(csr);
      csr.close();
      return event;
    }
  }

}
