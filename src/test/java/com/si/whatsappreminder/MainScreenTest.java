/*
 * Checks the main screen: its start on an empty database, the grouped reminder list with the
 * drawer's count for each category, the drawer and menu entries that start other screens, the
 * share intent and the ad views. Tests seed reminders with addReminder before startApp so that the
 * screen loads them when it starts, and they read started activities back with next. The searchTag
 * extra tells the two starts of the events screen apart: 3 from history and 2 from search.
 */
package com.si.whatsappreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.si.whatsappreminder.activities.stellar_ActCalendar;
import com.si.whatsappreminder.activities.stellar_ActCategories;
import com.si.whatsappreminder.activities.stellar_ActEvent;
import com.si.whatsappreminder.activities.stellar_ActEvents;
import com.si.whatsappreminder.activities.stellar_ActSettings;
import com.si.whatsappreminder.activities.stellar_MainActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.text.SimpleDateFormat;
import java.util.Date;

import stellar.whatsreminder.reminderforwhatsapp.R;

/** Jobs 1, 18 and 19: the main screen, its drawer and menu, sharing the app, the ads stand-in. */
public class MainScreenTest extends AppTest {

    /**
     * On an empty database the reminder list and the drawer's category list both have no items,
     * and the add fab is visible.
     */
    @Test
    public void launcherOpensMainScreenOnEmptyDatabase() throws Exception {
        stellar_MainActivity main = startApp();

        // The header shows today's date in the EEE , dd MMMM pattern, taken from the test's own
        // clock.
        assertEquals(new SimpleDateFormat("EEE , dd MMMM").format(new Date()),
                ((TextView) main.findViewById(R.id.tv_today)).getText().toString());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_cats_menu)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());
        screen(main, "main");
    }

    /**
     * Of the four reminders the past one is left out. The rest fall under Today, Tomorrow and
     * Later headers by date, not in the order they were added.
     */
    @Test
    public void listGroupsRemindersAndDrawerCountsCategories() throws Exception {
        addReminder("later one", 0, daysFromNow(5), 600, "");
        addReminder("tomorrow one", 0, daysFromNow(1), 600, "");
        addReminder("today one", 0, daysFromNow(0), 1439, "");
        addReminder("past one", 0, daysFromNow(-3), 600, "");
        stellar_MainActivity main = startApp();

        RecyclerView list = main.findViewById(R.id.recyclerView);
        // An unspecified measure followed by a large layout binds every row, so each position has
        // a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView title = holder.itemView.findViewById(R.id.tv_title);
            TextView subject = holder.itemView.findViewById(R.id.tv_subject);
            // Header rows hold tv_title and reminder rows hold tv_subject, and each kind adds its
            // own part to the string.
            if (title != null) rows.append('[').append(title.getText()).append(']');
            if (subject != null) rows.append(subject.getText()).append(';');
        }
        assertEquals("[Today]today one;[Tomorrow]tomorrow one;[Later]later one;", rows.toString());

        RecyclerView cats = main.findViewById(R.id.rv_cats_menu);
        assertEquals(1, cats.getAdapter().getItemCount());
        cats.measure(0, 0);
        cats.layout(0, 0, 800, 400);
        TextView count = cats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rcs_tv_event_count);
        // 3 counts the upcoming reminders of the single category; the past one is not counted.
        assertEquals("3", count.getText().toString());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation so that the screenshot shows the drawer fully open.
        drawer.openDrawer(GravityCompat.START, false);
        screen(main, "main_drawer");
        // Back closes the open drawer and leaves the activity running.
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    /**
     * Each drawer button and menu item starts its own screen, checked in turn with next; the close
     * button finishes the main screen.
     */
    @Test
    public void drawerAndMenuEntriesOpenWhatTheyName() throws Exception {
        stellar_MainActivity main = startApp();

        click(main.findViewById(R.id.btn_calendar));
        next(main, stellar_ActCalendar.class);
        click(main.findViewById(R.id.btn_history));
        assertEquals(3, next(main, stellar_ActEvents.class).getIntent().getIntExtra("searchTag", 0));
        click(main.findViewById(R.id.btn_category_managment));
        next(main, stellar_ActCategories.class);
        click(main.findViewById(R.id.btn_settings));
        next(main, stellar_ActSettings.class);
        click(main.findViewById(R.id.fab));
        next(main, stellar_ActEvent.class);

        // The menu item is passed straight to onOptionsItemSelected as a RoboMenuItem that carries
        // only its id.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.mi_search));
        assertEquals(2, next(main, stellar_ActEvents.class).getIntent().getIntExtra("searchTag", 0));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.mi_settings));
        next(main, stellar_ActSettings.class);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.mi_categories));
        next(main, stellar_ActCategories.class);

        click(main.findViewById(R.id.btn_close));
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareAppSendsNameDescriptionAndStoreLink() throws Exception {
        stellar_MainActivity main = startApp();
        click(main.findViewById(R.id.btn_share_app));

        // The share goes through a chooser that wraps the send intent as EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(main.getString(R.string.app_short_desc)));
        // The text ends with the store query for the app's package id.
        assertTrue(text, text.endsWith("?id=stellar.whatsreminder.reminderforwhatsapp"));
    }

    /**
     * The banner holds a single AdView, and with no interstitial loaded Admob_mInterstitialAd
     * stays null; the test also expects checkPckg to return true.
     */
    @Test
    public void adsStandInGivesNoAdSoScreensOpenAtOnce() throws Exception {
        stellar_MainActivity main = startApp();

        LinearLayout banner = main.findViewById(R.id.lnadmobBanner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertNull(main.Admob_mInterstitialAd);
        assertTrue(main.checkPckg());
    }
}
