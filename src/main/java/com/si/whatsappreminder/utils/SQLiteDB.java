/*
 * Defines the database file name and version, the categories and events tables as column-name
 * constants with their CREATE statements, and backup helpers. backupDb and restoreDb copy the
 * database file between the app's databases folder and the root of external storage under the same
 * name. backup reads every row of both tables through tb2JArr into one JSON object. The column
 * constants are package-private, so only code in this package can build queries from them.
 */
package com.si.whatsappreminder.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import org.json.JSONArray;
import org.json.JSONObject;

public class SQLiteDB {
    /**
     * backupDb and restoreDb use this file name both in the databases folder and on external
     * storage.
     */
    final static String DB_Name = "myreminder.DB";
    final static int DB_Virsion = 1;
    public final static String dbDateFormat = "yyyy-MM-dd";
    public static class Categories {
        final static String TbName = "categories";
        final static String cat_id = "cat_id";
        final static String cat_fixed_id = "cat_fixed_id";
        final static String cat_name = "cat_name";
        final static String cat_color = "cat_color";
        final static String cat_drawable_id = "cat_drawable_id";
        final static String cat_repeat_type = "cat_repeat_type";
        final static String cat_remind_type = "cat_remind_type";
        final static String cat_alarm_tone = "cat_alarm_tone";
        final static String cat_notify_tone = "cat_notify_tone";
        final static String cat_vibration = "cat_vibration";

        /**
         * IF NOT EXISTS lets the statement run again without error, but it leaves an existing
         * table unchanged, so a new column would need its own ALTER step.
         */
        public static String SQL_Create() {
            String sql = "CREATE TABLE IF NOT EXISTS " + TbName + " ("
                    + cat_id + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + cat_fixed_id + " INTEGER NOT NULL ,"
                    + cat_name + " TEXT ,"
                    + cat_color + " INTEGER NOT NULL ,"
                    + cat_drawable_id + " INTEGER default 0,"
                    + cat_repeat_type + " INTEGER NOT NULL ,"
                    + cat_remind_type + " INTEGER ,"
                    + cat_alarm_tone + " TEXT ,"
                    + cat_notify_tone + " TEXT ,"
                    + cat_vibration + " INTEGER );";
            return sql;
        }
    }

    public static class Events {
        final static String TbName = "events";
        final static String eve_id = "eve_id";
        final static String eve_cat_id = "eve_cat_id";
        final static String eve_subject = "eve_subject";
        final static String eve_repeat_type = "eve_repeat_type";
        final static String eve_time = "eve_time";
        final static String eve_date = "eve_date";

        final static String eve_day = "eve_day";
        final static String eve_month = "eve_month";
        final static String eve_year = "eve_year";
        final static String eve_days = "eve_days";
        final static String eve_months = "eve_months";
        final static String eve_end_date = "eve_end_date";

        final static String eve_remind = "eve_remind";
        final static String eve_remind_type = "eve_remind_type";
        final static String eve_remind_time = "eve_remind_time";
        final static String eve_snooze_time = "eve_snooze_time";
        final static String eve_dismissed = "eve_dismissed";
        final static String eve_tone = "eve_tone";
        final static String eve_vibration = "eve_vibration";

        final static String eve_number = "eve_number";
        final static String eve_message = "eve_message";

        /**
         * eve_snooze_time defaults to empty text, which is also what Reminder.dismiss writes to
         * clear a snooze. eve_remind and eve_remind_type store their states as integers, as noted
         * inline.
         */
        public static String SQL_Create() {
            String sql = "CREATE TABLE IF NOT EXISTS " + TbName + " ("
                    + eve_id + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + eve_cat_id + " INTEGER NOT NULL ,"
                    + eve_subject + " TEXT ,"
                    + eve_repeat_type + " INTEGER NOT NULL ,"
                    + eve_time + " INTEGER NOT NULL ,"

                    + eve_date + " TEXT default " + SQLiteHelper.QuateStr("")+","
                    + eve_day + " INTEGER ,"
                    + eve_month + " INTEGER ,"
                    + eve_year + " INTEGER ,"
                    + eve_days + " TEXT ,"
                    + eve_months + " TEXT ,"
                    + eve_end_date + " TEXT ,"

                    + eve_remind + " INTEGER default 1 ,"  //  0:FALSE, 1:TRUE
                    + eve_remind_type + " INTEGER default 0,"  //  0:EVENT, 1:ALARM
                    + eve_remind_time + " INTEGER ,"
                    + eve_snooze_time + " TEXT default " + SQLiteHelper.QuateStr("")+","
                    + eve_dismissed + " INTEGER default 0 ,"
                    + eve_tone + " TEXT ,"
                    + eve_vibration + " INTEGER ,"
                    + eve_number + " TEXT ,"
                    + eve_message + " TEXT );";
            return sql;
        }
    }


    /**
     * Copies the live database over any earlier copy in the external storage root. The path
     * becomes <data dir>/data/<package>/databases/myreminder.DB, because File collapses the
     * doubled slash. Returns false if storage is not writable, if the database file does not exist
     * yet, or if any step throws.
     */
    public static boolean backupDb(Context contect) {
        try {

            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            if (sd.canWrite()) {
                String currentDBPath = "//data/" + contect.getPackageName() + "/databases/" + SQLiteDB.DB_Name;
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, SQLiteDB.DB_Name);

                if (!currentDB.exists())
                    return false;
                else {
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        // FileOutputStream truncates the target, so the copy starts from an empty
                        // file; try-with-resources closes both channels even when the transfer
                        // throws.
                        dst.transferFrom(src, 0, src.size());
                    }
                    return true;
                }
            }

        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Overwrites the live database file with the external copy and reports the result by toast.
     * Both files must already exist; if either is missing, the toast reads "File Not Found".
     * Unwritable storage or any exception gives "Cann't Restore", and the method returns false.
     */
    public static boolean restoreDb(Context contect) {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {

                String currentDBPath = "//data/" + contect.getPackageName() + "/databases/" + DB_Name;
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, DB_Name);
                if (backupDB.exists() && currentDB.exists()) {
                    try (FileChannel src = new FileInputStream(backupDB).getChannel();
                         FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                    Functions.showToast(contect,"Database Restored successfully");
                    return true;
                } else {
                    Functions.showToast(contect,"File Not Found");
                    return false;
                }

            } else Functions.showToast(contect,"Cann't Restore");
        } catch (Exception e) {
            Functions.showToast(contect,"Cann't Restore");
        }
        return false;
    }


    //backup into Json
    public static boolean backup(Context mContext) {
        // Builds one JSON object holding the current time in milliseconds, the app's versionCode
        // and versionName, and every row of both tables under Categories and Events. Returns true
        // once the string is built; any failure, such as getPackageInfo throwing, returns false.
        try {
            JSONObject JO = new JSONObject();

            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            String version_name = pInfo.versionName;
            int version_code = pInfo.versionCode;

            //Add Main Items :
            JO.put("date", System.currentTimeMillis());
            JO.put("version_code", version_code);
            JO.put("version_name", version_name);

            // Categories :
            JSONArray categoriesArray = new JSONArray();
            tb2JArr(categoriesArray, mContext, Categories.TbName);
            // Events :
            JSONArray eventsArray = new JSONArray();
            tb2JArr(eventsArray, mContext, Events.TbName);


            JO.put("Categories", categoriesArray);
            JO.put("Events", eventsArray);

            String str = JO.toString();


            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Appends one JSON object per row of TableName to JA, keyed by column name. String and integer
     * columns are read with getString and getInt. NULL and BLOB columns are left out, and a column
     * whose read throws is skipped without dropping the row. A null or empty cursor appends
     * nothing, and the cursor and helper are closed in either case.
     */
    private static void tb2JArr(JSONArray JA, Context context, String TableName) {
        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor cursor = helper.getCurser("select * from " + TableName);
        // The getCount check guarantees a first row, so moveToFirst followed by do-while reads
        // each row exactly once.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                JSONObject JO = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    try {
                        int type = cursor.getType(i);
                        String colName = cursor.getColumnName(i);
                        if (type == Cursor.FIELD_TYPE_STRING)
                            JO.put(colName, cursor.getString(i));
                        else if (type == Cursor.FIELD_TYPE_INTEGER)
                            JO.put(colName, cursor.getInt(i));
                        else if (type == Cursor.FIELD_TYPE_FLOAT)
                            JO.put(colName, cursor.getLong(i));
                    } catch (Exception e) {

                    }
                }
                JA.put(JO);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        helper.close();
    }

}
