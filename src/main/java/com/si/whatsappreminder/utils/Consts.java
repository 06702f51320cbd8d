/*
 * Keeps the loaded categories in a shared static list and provides stateless helpers that turn
 * stored values into display text. getCategory fills the list on first use through loadCategories,
 * which reads it via SQLiteHelper and seeds a default category when the table is empty. Times are
 * minutes from midnight, split into hour and minute and formatted through Calendar and
 * SimpleDateFormat, using the pattern that Settings.is24Hour picks. Dates use
 * SQLiteDB.dbDateFormat for storage and Settings.dateformat for display. Event summaries combine
 * the repeat names from getRepeats with short week-day names, and the ringtone helpers go through
 * RingtoneManager.
 */
package com.si.whatsappreminder.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.ImageView;

import com.si.whatsappreminder.models.Catagory;
import com.si.whatsappreminder.models.Event;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stellar.whatsreminder.reminderforwhatsapp.R;

/**
 * Shared app state and helpers: the loaded categories, category icons, colours, and the
 * conversions of times (minutes from midnight) and dates ("yyyy-MM-dd", zero-based months).
 */
public class Consts {
    /**
     * Shared by every screen through the static field; getCategory searches it, and AppTest clears
     * it before each test because it outlives one test's database.
     */
    public static ArrayList<Catagory> Catagories = new ArrayList<>();
    /**
     * The fixed id given to the seeded default category; ConstsTest checks that the stored default
     * carries it.
     */
    public static int fixed_id_default = 1;
    /**
     * Icon resources indexed by a category's drawable index, so only indexes 0 to 9 resolve;
     * getDrawableId guards that range.
     */
    public static List<Integer> drawables = Arrays.asList(R.drawable.ic_cat_0, R.drawable.ic_cat_1,
            R.drawable.ic_cat_2, R.drawable.ic_cat_3, R.drawable.ic_cat_4, R.drawable.ic_cat_5,
            R.drawable.ic_cat_6, R.drawable.ic_cat_7, R.drawable.ic_cat_8, R.drawable.ic_cat_9);

    /**
     * Colour strings are read through Color.parseColor; colorPrimary is the default category's
     * colour when loadCategories seeds it.
     */
    public static String colorPrimary = "#00897B";
    public static String colorPrimary700 = "#00796B";
    public static String colorGrey200 = "#EEEEEE";
    public static String colorGrey500 = "#9E9E9E";
    public static String appStorePath = "https://play.google.com/store/apps/details?id=";

    /**
     * Loading the categories is the only start-up work done here.
     */
    public static void initConsts(Context context) {
        loadCategories(context);
    }

    /**
     * Refills Catagories from the database; a new database gets its default category first.
     */
    public static void loadCategories(Context context) {
        SQLiteHelper db = new SQLiteHelper(context);
        // A count of 0 means the table is empty; the default row is inserted and the list is read
        // again. On a second call the count is 1, so nothing is inserted, and ConstsTest confirms
        // the table still holds one row.
        if (db.selectCategories(Catagories, false) == 0) {
            db.InsUpd_Category(0, fixed_id_default, context.getString(R.string._default),
                    Color.parseColor(colorPrimary), 0, -1, -1, "", "", false);
            db.selectCategories(Catagories, false);
        }
    }

    /**
     * Loads only when the list is empty, then scans it by id. An id that is not in a non-empty
     * list returns null without a reload.
     */
    public static Catagory getCategory(Context context, int id) {
        if (Catagories.size() == 0) {
            loadCategories(context);
        }
        for (Catagory catagory : Catagories) {
            if (catagory.id == id) {
                return catagory;
            }
        }
        return null;
    }

    public static int getDrawableId(int index) {
        // Any index outside 0..9 gives 0 instead of throwing; for example, index 10 returns 0.
        return (index >= 0 && index < drawables.size()) ? drawables.get(index) : 0;
    }

    public static void setCatIcon(ImageView imageView, int drawableId) {
        imageView.setImageResource(drawableId);
    }

    /**
     * For example, 870 minutes gives hour 14, and getMinute(870) gives 30.
     */
    public static int getHour(int minutes) {
        return minutes / 60;
    }

    public static int getMinute(int minutes) {
        return minutes % 60;
    }

    public static String getFormattedTime(int minutes) {
        return getFormattedTime(getHour(minutes), getMinute(minutes));
    }

    /**
     * Only the hour and minute are set on the current Calendar, so today's date and seconds stay
     * but are not printed. For example, (0, 5) becomes "12:05 AM" with the 12-hour pattern and
     * "00:05" with the 24-hour one.
     */
    public static String getFormattedTime(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        return new SimpleDateFormat(Settings.is24Hour ? "HH:mm" : "hh:mm a").format(cal.getTime());
    }

    public static String getSqlFormattedDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // The month is zero-based and Calendar is lenient, so (2026, 12, 1) rolls over to
        // "2027-01-01".
        cal.set(year, month, day);
        return new SimpleDateFormat(SQLiteDB.dbDateFormat).format(cal.getTime());
    }

    /**
     * Any parse failure is caught and returns 0, so callers get an epoch timestamp instead of an
     * exception.
     */
    public static long Str2Date(String date) {
        try {
            return new SimpleDateFormat(SQLiteDB.dbDateFormat).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getFormattedDate(Context context, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        return new SimpleDateFormat(Settings.dateformat).format(cal.getTime());
    }

    public static String getFormattedDateTime(long date) {
        // The time part is added to the user's date pattern after a space, matching the two forms
        // that getFormattedTime uses.
        return new SimpleDateFormat(Settings.dateformat + (Settings.is24Hour ? " HH:mm" : " hh:mm a")).format(date);
    }

    public static List<String> getDateFormats() {
        // These are the patterns offered for Settings.dateformat; AppTest resets it to the first
        // one.
        return Arrays.asList("EEE dd/MM/yyyy", "dd/MM/yyyy", "MM/dd/yyyy", "yyyy-MM-dd", "EEE, d MMM yyyy", "d MMMM yyyy");
    }

    /**
     * A one-off reminder's date, or the repeat of a repeating one.
     */
    public static String getEventDate(Context context, Event event) {
        // Any non-zero repeat type shows its repeat name instead of the start date.
        if (event.repeat_type != 0) {
            return getRepeatName(context, event.repeat_type);
        }
        return new SimpleDateFormat(Settings.dateformat).format(Str2Date(event.date));
    }

    public static String getEventDatesAndRepeat(Context context, Event event) {
        String text = getEventDate(context, event);
        if (event.repeat_type == 1) {
            List<String> shorts = getWeekDaysShorts(context);
            String days = "";
            // The loop is bounded by both lengths, so a days string longer or shorter than seven
            // characters does not throw. Position i is the short name for Sunday plus i.
            for (int i = 0; i < event.days.length() && i < shorts.size(); i++) {
                if (event.days.charAt(i) == '1') {
                    // A comma goes only between names. When no '1' is present, the result is "
                    // ()"; for example, "1000000" gives "Weekly (Sun)".
                    days += (days.equals("") ? "" : ",") + shorts.get(i);
                }
            }
            text += " (" + days + ")";
        }
        // The end date is added for every repeat type except 0, and only when it is not blank.
        if (event.repeat_type != 0 && !event.end_date.trim().equals("")) {
            text += " - " + context.getString(R.string.until_date) + " "
                    + new SimpleDateFormat(Settings.dateformat).format(Str2Date(event.end_date));
        }
        return text;
    }

    public static List<String> getRemindTypes(Context context) {
        return new ArrayList<>(Arrays.asList(context.getString(R.string.notification), context.getString(R.string.alarm)));
    }

    public static Choices getRepeats(Context context) {
        // The tags 0..4 are the repeat_type values stored on events, and getRepeatName looks them
        // up.
        Choices choices = new Choices(context, context.getString(R.string.repeat));
        choices.add(0, context.getString(R.string.once));
        choices.add(1, context.getString(R.string.weekly));
        choices.add(2, context.getString(R.string.monthly));
        choices.add(3, context.getString(R.string.yearly));
        choices.add(4, context.getString(R.string.every_day));
        return choices;
    }

    public static String getRepeatName(Context context, int repeatType) {
        return getRepeats(context).getNameByTag(repeatType);
    }

    public static List<String> getWeekDays(Context context) {
        // DateFormatSymbols arrays are indexed by the Calendar day constants, with slot 0 unused.
        // Copying from SUNDAY to SATURDAY+1 gives seven default-locale names, so index i matches
        // DAY_OF_WEEK - 1.
        return Arrays.asList(Arrays.copyOfRange(new DateFormatSymbols().getWeekdays(), Calendar.SUNDAY, Calendar.SATURDAY + 1));
    }

    public static List<String> getWeekDaysShorts(Context context) {
        return Arrays.asList(Arrays.copyOfRange(new DateFormatSymbols().getShortWeekdays(), Calendar.SUNDAY, Calendar.SATURDAY + 1));
    }

    public static String getToneTitle(Context context, String uri) {
        // A null or empty tone means silent. A URI that RingtoneManager cannot resolve is shown as
        // the raw URI string.
        if (uri == null || uri.equals("")) {
            return context.getString(R.string.silent);
        }
        Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(uri));
        return ringtone != null ? ringtone.getTitle(context) : uri;
    }

    /**
     * Opens the system ringtone picker: notification tones for remind type 0, alarm tones
     * otherwise; the result comes back to the activity under requestCode.
     */
    public static void selectRingTone(Activity activity, int remindType, String currentUri, int requestCode) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, remindType == 0 ? RingtoneManager.TYPE_NOTIFICATION : RingtoneManager.TYPE_ALARM);
        // The picker offers a silent entry, which getToneTitle shows for an empty URI.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        // The current tone is preselected only when one is set.
        if (currentUri != null && !currentUri.equals("")) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(currentUri));
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
