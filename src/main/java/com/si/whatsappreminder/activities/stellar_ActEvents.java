/*
 * Shows a list of reminder events in one of four modes, chosen by the int extra "searchTag" of the
 * starting intent. Mode 0 is one day's events, 1 is one category's events, 2 is a live text search
 * and 3 is the archived history with a clear button. onCreate binds the views, then init picks the
 * mode, fills the title bar and asks EventsRecyclerViewAdapter to load the matching rows.
 * onCreateOptionsMenu wires the search box only in mode 2. The static act_events holds the live
 * instance from onCreate until onDestroy.
 */
package com.si.whatsappreminder.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.si.whatsappreminder.adapter.EventsRecyclerViewAdapter;
import com.si.whatsappreminder.models.Catagory;
import com.si.whatsappreminder.utils.Consts;
import com.si.whatsappreminder.utils.DialogConfirm;
import com.si.whatsappreminder.utils.SQLiteHelper;
import com.si.whatsappreminder.utils.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class stellar_ActEvents extends AppCompatActivity {
    /**
     * Lets other code reach the running instance. It is null before onCreate and after onDestroy.
     */
    public static stellar_ActEvents act_events = null;
    @BindView(R.id.mi_update) RecyclerView recyclerView;
    EventsRecyclerViewAdapter eventsAdapter;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tv_title1) TextView tv_title1;
    @BindView(R.id.tv_title2) TextView tv_title2;
    @BindView(R.id.iv_icon) ImageView iv_title_icon;
    @BindView(R.id.tbar_view) View tb_view;
    @BindView(R.id.fab) FloatingActionButton fab;
    /**
     * In mode 1 this holds the category id read from the intent, with 0 when the extra is absent.
     */
    int _catid;
    /**
     * Starts at 0, so an intent without the extra falls into the one-day mode in init.
     */
    int searchTag = 0;
    SearchView searchView;
    private LinearLayout lnadmobBanner;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stellar_activity_act_events);
            // Binding must come before the listener below and before init, since both use the
            // bound views.
            ButterKnife.bind(this);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only clears history in mode 3. init also hides it in every other
                // mode.
                if (searchTag == 3)
                    clearHistory();
            }
        });

        act_events = this;
        // init runs after act_events is set, so the adapter can already find the instance through
        // the static field if it needs to.
        init();
    }
    private void init() {
        setTitle("");
        // The second title line stays hidden, so the dash text set in category mode is never shown
        // by the code here.
        tv_title2.setVisibility(View.GONE);

        eventsAdapter = new EventsRecyclerViewAdapter(this);

        eventsAdapter.setRecyclerView(recyclerView);
        // Turns off switching the list into edit mode. The delete listener below does nothing, so
        // deleting a row triggers no update on this screen.
        eventsAdapter.editModeChangeable = false;
        eventsAdapter.setOnDeleteItemListener(new EventsRecyclerViewAdapter.OnDeleteItemListener() {
            @Override
            public void onDeleteItem(int itemCount) {

            }
        });
        Intent intent = getIntent();

        searchTag = intent.getIntExtra("searchTag", searchTag);
        if (searchTag == 3)
            fab.setVisibility(View.VISIBLE);
        else
            fab.setVisibility(View.GONE);

        if (searchTag == 1) {
            // Takes the category from the intent. If Consts finds no category for the id, the
            // title and icon keep their layout defaults, but the events are still loaded for that
            // id.
            _catid = intent.getIntExtra("catId", 0);
            Catagory category = Consts.getCategory(this, _catid);
            if (category != null) {
                tv_title1.setText(category.name);
                Consts.setCatIcon(iv_title_icon, category.getDrawableId());
                // The cast assumes the icon's background is a shape drawable; another background
                // type throws ClassCastException.
                GradientDrawable bgShape = (GradientDrawable) iv_title_icon.getBackground();
                bgShape.setColor(category.color);
            }
            tv_title2.setText("-------------");
            eventsAdapter.getCategoeyEvents(_catid);

        } else if (searchTag == 0) {
            Calendar myCalendar = Calendar.getInstance();

            // Each missing extra falls back to today's value for that field. The month is
            // zero-based, as in Calendar, so 0 means January.
            myCalendar.set(Calendar.DAY_OF_MONTH, intent.getIntExtra("day", myCalendar.get(Calendar.DATE)));
            myCalendar.set(Calendar.MONTH, intent.getIntExtra("month", myCalendar.get(Calendar.MONTH)));
            myCalendar.set(Calendar.YEAR, intent.getIntExtra("year", myCalendar.get(Calendar.YEAR)));

            // Reads the fields back from the Calendar, so any overflow is normalised first. For
            // example, day 31 with month 1 becomes a date in March, because Calendar is lenient by
            // default.
            eventsAdapter.getOnedayEvents(myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
            // The title date uses the format held in Settings.dateformat at the moment this screen
            // opens.
            SimpleDateFormat sdf = new SimpleDateFormat(Settings.dateformat);
            String currentDate = sdf.format(myCalendar.getTime());
            tv_title1.setText(currentDate);
            iv_title_icon.setImageResource(R.drawable.ic_today_white_24);
            GradientDrawable bgShape = (GradientDrawable) iv_title_icon.getBackground();
            bgShape.setColor(Color.parseColor(Consts.colorPrimary));
        } else if (searchTag == 2) {
            // Search mode hides the title bar view and loads no rows; the list fills only once the
            // search box calls search.
            tb_view.setVisibility(View.GONE);
            GradientDrawable bgShape = (GradientDrawable) iv_title_icon.getBackground();
            bgShape.setColor(Color.parseColor(Consts.colorPrimary));
        } else if (searchTag == 3) {
            tv_title1.setText(getString(R.string.history));
            iv_title_icon.setImageResource(R.drawable.ic_history_white_24);
            GradientDrawable bgShape = (GradientDrawable) iv_title_icon.getBackground();
            bgShape.setColor(Color.parseColor(Consts.colorPrimary));
            // History mode loads archived events, which the floating button can then delete
            // through clearHistory.
            eventsAdapter.getArchivedEvents();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_events, menu);

        MenuItem searchItem = menu.findItem(R.id.searchView);
        searchView = (SearchView) searchItem.getActionView();
        // Reads the extra again into a local with a default of 1, unlike init, which defaults to
        // 0. So an intent without the extra hides the search item.
        int searchTag = getIntent().getIntExtra("searchTag", 1);

        if (searchTag == 2) {
            // Configure the search view and its listeners
            searchView.setIconifiedByDefault(true);

            searchView.setFocusable(true);
            // Opens the box expanded and asks for focus, so the user can type at once when the
            // screen appears.
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();
            searchView.setQueryHint(getString(R.string.search_for));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    search(query);
                    // Returning false leaves the SearchView's default submit handling in place
                    // after the list has been filtered.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters on every text change, so the list follows each keystroke, including
                    // an empty string when the box is cleared.
                    search(newText);
                    return false;
                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {

                    return false;
                }
            });

            searchView
                    .setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {

                        }
                    });

            searchView
                    .setOnSuggestionListener(new SearchView.OnSuggestionListener() {

                        public boolean onSuggestionSelect(int position) {
                            return false;
                        }

                        @Override
                        public boolean onSuggestionClick(int position) {
                            return false;
                        }
                    });
        } else
            searchItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar home arrow closes the screen in the same way as the back key.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Asks for confirmation first, and deletes the history only when the user answers yes.
     */
    public void clearHistory() {
        String str_message = getResources().getString(R.string.are_you_sure_of_the_deletion);
        DialogConfirm dialogConfirm = new DialogConfirm(this, "", str_message+"?", R.style.DialogUpDownSlide);
        dialogConfirm.setOnCloseListener(new DialogConfirm.OnCloseListener() {
            @Override
            public void onClose(boolean ok) {
                if (ok) {
                    SQLiteHelper sqLiteHelper = new SQLiteHelper(stellar_ActEvents.this);
                    // Refreshes the list only when the helper reports success, so after a failed
                    // delete the old rows stay on screen.
                    if (sqLiteHelper.clearHistory()) {
                            eventsAdapter.refresh();
                    }
                }
            }
        });
        dialogConfirm.show();
    }

    public void search(String search) {
        // Passes the text straight to the adapter, which reloads the list with the matching
        // events.
        eventsAdapter.getSearchEvents(search);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Clearing the static reference before the superclass call stops other code from reaching
        // a destroyed activity.
        act_events = null;
        super.onDestroy();
    }
}
