package com.si.whatsappreminder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import com.si.whatsappreminder.activities.stellar_ActEventAlarm;
import com.si.whatsappreminder.activities.stellar_MainActivity;
import com.si.whatsappreminder.utils.Consts;
import com.si.whatsappreminder.utils.SQLiteHelper;
import com.si.whatsappreminder.utils.Settings;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Shared steps of the tests: the app's start from its launcher entry, the activity it opens
 * next, dialogs, reminders stored through the app's own SQLiteHelper, and screen PNGs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /**
     * The Robolectric application, fetched again before each test.
     */
    protected Context context;

    @Before
    public void resetAppState() {
        context = RuntimeEnvironment.getApplication();
        // The app keeps these in statics, which outlive one test's database.
        Consts.Catagories.clear();
        stellar_MainActivity.actMain = null;
        stellar_ActEventAlarm.act_Alarm = null;
        // Clock, options and date pattern go back to what the tests assume. "EEE dd/MM/yyyy" is
        // what CalendarTest's editor check formats with.
        Settings.is24Hour = false;
        Settings.disabledCategories = false;
        Settings.autoInputsMode = true;
        Settings.itemClick2Edit = false;
        Settings.dateformat = "EEE dd/MM/yyyy";
    }

    /** Starts the activity that the manifest declares as MAIN/LAUNCHER, as the launcher would. */
    protected stellar_MainActivity startApp() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // setPackage limits the query to this app. get(0) throws when the manifest declares no
        // launcher activity.
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        Class<? extends Activity> main = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        launch.setClassName(context, main.getName());
        // The cast fails if the launcher entry is not stellar_MainActivity.
        return (stellar_MainActivity) Robolectric.buildActivity(main, launch).setup().get();
    }

    /** Opens the activity that {@code from} asked to start, the way Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the intent off the queue, so each started activity can be opened once. Null means
        // nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void idle() {
        // Runs the main-looper tasks that are due now. Delayed work such as animations needs
        // settle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets animations run to their end, drawing frames as a screen would (a drawer slides as it draws). */
    protected static void settle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero size, which a window not yet laid out has.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // 40 steps of 50 ms give two seconds of simulated time, with a frame drawn after each
        // step.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            root.draw(new Canvas(frame));
        }
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Answers the newest AlertDialog with one of its buttons (AlertDialog.BUTTON_POSITIVE...). */
    protected static void answer(int button) {
        // The cast fails if the newest dialog is not an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        idle();
    }

    /** Stores a reminder through the app's own SQLiteHelper; month is zero-based. */
    protected int addReminder(String subject, int repeat, Calendar day, int minutes, String endDate) {
        // Stored as "yyyy-MM-dd", the form Consts.Str2Date reads. A weekly reminder gets all seven
        // days, and other repeats get none.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        String days = repeat == 1 ? "1111111" : "";
        return (int) new SQLiteHelper(context).InsUpd_Event(0, categoryId(), subject, repeat, minutes, date, days, "1",
                endDate, true, 0, minutes, "", false, "49123456", "Hello " + subject);
    }

    protected int categoryId() {
        // Loading first makes sure a new database has its default category, which is then at index
        // 0.
        Consts.loadCategories(context);
        return Consts.Catagories.get(0).id;
    }

    protected static Calendar daysFromNow(int days) {
        // Keeps the current time of day.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return day;
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    protected static void screen(Activity activity, String name) throws Exception {
        idle();
        View root = activity.getWindow().getDecorView();
        screen(root, name);
    }

    protected static void screen(View root, String name) throws Exception {
        // A view never attached to a laid-out window, such as a dialog's decor, is laid out 1080
        // wide and up to 1920 tall.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The folder is relative to the working directory, and one PNG per name is overwritten on
        // each run.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
