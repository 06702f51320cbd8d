/*
 * Shows a month calendar grid whose day cells carry coloured marks for the events stored on each
 * date, with a list below of the events for the chosen day. CalenderAdapter builds four to six
 * Sunday-first week rows of CalDay objects for a year and month, then loads each in-month day's
 * events through SQLiteHelper and binds the cells. Menu items move the shown month and set the
 * title to match. Tapping an in-month cell selects it, fills the EventsRecyclerViewAdapter with
 * that day's events, and shows the add button for today or later. That button opens
 * stellar_ActEvent with the selected date. The activity reads the adapter's year, month and days
 * list for navigation and adding.
 */
package com.si.whatsappreminder.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.si.whatsappreminder.adapter.EventsRecyclerViewAdapter;
import com.si.whatsappreminder.models.Catagory;
import com.si.whatsappreminder.models.Event;
import com.si.whatsappreminder.utils.Consts;
import com.si.whatsappreminder.utils.SQLiteHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class stellar_ActCalendar extends AppCompatActivity {

    /**
     * Holds the live activity between onCreate and onDestroy and is null otherwise, so code
     * without a reference can reach the current instance.
     */
    public static stellar_ActCalendar act_calendar = null;
    @BindView(R.id.mtrl_picker_header_selection_text)
    RecyclerView rvCalendar;
    @BindView(R.id.mtrl_picker_header_toggle)
    RecyclerView rvEvents;
    @BindView(R.id.disableHome)
    FloatingActionButton fab;

    /**
     * The two adapters share state: CalenderAdapter.setMonth empties eventsAdapter's list and
     * select fills it, so eventsAdapter must exist before calenderAdapter is built.
     */
    CalenderAdapter calenderAdapter;
    EventsRecyclerViewAdapter eventsAdapter;
    private LinearLayout lnadmobBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stellar_activity_act_calendar);
        // Binding must happen before the fab listener is set and before init hands the
        // RecyclerViews to the adapters, since these fields are null until then.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEvent();
            }
        });
        // getSupportActionBar is non-null here only because setSupportActionBar ran above;
        // onOptionsItemSelected handles the home arrow by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        act_calendar = this;
        init();
    }

    @Override
    public void onDestroy() {
        act_calendar = null;

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_act_calendar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each handled item returns true to consume the event; any other id goes to the
        // superclass.
        if (id == R.id.mi_next_month) {
            nextMonth();

            return true;
        } else if (id == R.id.mi_priv_month) {
            prevMonth();
            return true;
        } else if (id == R.id.mi_this_month) {
            thisMonth();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads every in-month day's events from the database and redraws the grid while keeping the
     * selection, then has the events list refresh itself.
     */
    public void refresh() {
        calenderAdapter.refresh();
        eventsAdapter.refresh();
    }

    public void init() {
        setTitle(getString(R.string.calendar));

        // Order matters: the CalenderAdapter constructor calls setMonth, which reads
        // eventsAdapter.events and hides fab, so eventsAdapter and the bound fab must exist first.
        eventsAdapter = new EventsRecyclerViewAdapter(this);
        eventsAdapter.setRecyclerView(rvEvents);
        eventsAdapter.editModeChangeable = false;

        calenderAdapter = new CalenderAdapter(this);
        calenderAdapter.setRecyclerView(rvCalendar);

        Calendar c = Calendar.getInstance();
        // The adapter has already built the current month in its constructor; this call only
        // replaces the generic title with the month name and year.
        setMonthsTitles(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
    }

    private void setMonthsTitles(int year, int month) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MMM  yyyy");
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        // Day 1 keeps the date valid for the chosen month; on the 31st, setting February while
        // keeping today's day would roll over into March and show the wrong name.
        c.set(Calendar.DATE, 1);

        setTitle(sdf.format(c.getTime()));
    }

    private void nextMonth() {
        Calendar c = Calendar.getInstance();
        // Starts from the adapter's shown month, not from today, so repeated taps keep stepping.
        // Day 1 is set before add so the step is exact, and add carries the year: December 2023
        // (month 11) becomes January 2024 (month 0).
        c.set(Calendar.YEAR, calenderAdapter.year);
        c.set(Calendar.MONTH, calenderAdapter.month);
        c.set(Calendar.DATE, 1);
        c.add(Calendar.MONTH, 1);

        calenderAdapter.setMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        setMonthsTitles(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
    }

    private void prevMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, calenderAdapter.year);
        c.set(Calendar.MONTH, calenderAdapter.month);
        c.set(Calendar.DATE, 1);
        // Going back from January (month 0) gives December of the previous year.
        c.add(Calendar.MONTH, -1);

        calenderAdapter.setMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        setMonthsTitles(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
    }

    /**
     * Jumps to the current month; setMonth clears any selection and hides the add button.
     */
    private void thisMonth() {
        Calendar c = Calendar.getInstance();

        calenderAdapter.setMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        setMonthsTitles(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
    }

    public void addEvent() {
        // Uses the first selected day found, and select keeps at most one selected; if no day is
        // selected, nothing starts. Zero is passed as eve_id and cat_id, along with the day, the
        // 0-based month and the year, and fromCalender is set to true.
        for (int i = 0; i < calenderAdapter.days.size(); i++) {
            if (calenderAdapter.days.get(i).selected) {
                CalDay calDay = calenderAdapter.days.get(i);
                Intent intent = new Intent(this, stellar_ActEvent.class);
                int eve_id = 0;
                int cat_id = 0;
                intent.putExtra("eve_id", eve_id);
                intent.putExtra("cat_id", cat_id);
                intent.putExtra("day", calDay.day);
                intent.putExtra("month", calDay.month);
                intent.putExtra("year", calDay.year);
                intent.putExtra("fromCalender", true);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * One grid cell: a date whose month is the 0-based Calendar month, whether it belongs to the
     * shown month, whether it is the selected cell, and the events stored for that date.
     */
    class CalDay {
        int day = 0;
        boolean inMonth = true;
        int month = 0;
        boolean selected = false;
        int year = 0;

        Context context;
        ArrayList<Event> events;

        public CalDay(Context context) {
            this.context = context;
            this.events = new ArrayList<>();
            this.year = 0;
            this.month = 0;
            this.day = 0;

        }

        /**
         * With isLoadNow false, only the date is stored and no query runs; setMonth relies on this
         * and loads events afterwards in one pass.
         */
        public void setDate(int year, int month, int day, boolean isLoadNow) {
            this.year = year;
            this.month = month;
            this.day = day;
            if (isLoadNow) {
                loadEvents();
            }
        }

        /**
         * The list is cleared first so repeated loads replace rather than append; each call
         * creates a new SQLiteHelper, which fills the list for this exact year, month and day.
         */
        public void loadEvents() {
            this.events.clear();
            SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
            sqLiteHelper.selectDayEvents(this.events, year, month, day);
        }

        public int getEventCount() {
            return events.size();
        }
    }

    /**
     * Feeds the seven-column grid; year and month hold the shown month, and days holds one CalDay
     * per cell, starting from the Sunday on or before the 1st.
     */
    private class CalenderAdapter extends RecyclerView.Adapter<CalenderAdapter.ViewHolder> {

        public ArrayList<CalDay> days = new ArrayList<CalDay>();
        Activity activity;
        int month;
        RecyclerView recyclerView;

        int year;

        public CalenderAdapter(Activity activity) {
            this.activity = activity;
            Calendar calendar = Calendar.getInstance();
            setMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.cell_day, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            return days.size();
        }

        /**
         * Seven columns make each row one week, matching the Sunday-first order in which setMonth
         * fills the cells.
         */
        public void setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 7);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(this);
        }

        public void setMonth(int year, int month) {
            // Rebuilding the month drops the selection, so the add button is hidden and the day's
            // events list is emptied until a day is chosen again.
            fab.setVisibility(View.GONE);
            int oldEventsSize = eventsAdapter.events.size();
            eventsAdapter.events.clear();
            if (oldEventsSize > 0)
                eventsAdapter.notifyItemRangeRemoved(0, oldEventsSize);

            int oldDaysSize = days.size();
            days.clear();
            if (oldDaysSize > 0)
                notifyDataSetChanged();

            this.year = year;
            this.month = month;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, 1);
            // DAY_OF_WEEK runs from Sunday (1) to Saturday (7), so a Sunday-first row has dayStart
            // - 1 cells before the 1st.
            int dayStart = calendar.get(Calendar.DAY_OF_WEEK);

            // Move back to the start of the week containing the 1st
            calendar.add(Calendar.DATE, (dayStart - 1) * (-1));
            calendar.get(Calendar.DAY_OF_WEEK);
            // Cells needed = leading cells + days in month. For example, a 31-day month whose 1st
            // is a Saturday gives 7 + 31 - 1 = 37, which is over 35, so 6 rows (42 cells); a
            // 28-day February starting on Sunday gives 1 + 28 - 1 = 28, so 4 rows.
            int daysDuration = dayStart + new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH) - 1;
            int durationRows = 4;
            if (daysDuration > 28) {
                durationRows = 5;
                if (daysDuration > 35) {
                    durationRows = 6;
                }
            }
            for (int i = 0; i < durationRows * 7; i++) {
                days.add(new CalDay(activity));
                CalDay calDay = days.get(i);
                // Each cell takes the date the calendar currently points at, so leading and
                // trailing cells carry the neighbouring months' dates; the calendar then steps one
                // day.
                calDay.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
                // Compares with the 0-based month argument, so cells from neighbouring months are
                // marked as outside.
                calDay.inMonth = calDay.month == month;
                calendar.add(Calendar.DATE, 1);


            }
            setDaysEventsCount();
            notifyDataSetChanged();
        }

        /**
         * Only days of the shown month query the database; the others get empty lists, so their
         * cells show no marks.
         */
        private void setDaysEventsCount() {
            for (int i = 0; i < days.size(); i++) {
                CalDay calDay = days.get(i);
                if (calDay.month == month)
                    calDay.loadEvents();
                else
                    calDay.events.clear();
            }
        }

        public void refresh() {
            setDaysEventsCount();
            notifyDataSetChanged();
        }

        /**
         * Holds one day cell's views: the day number, a background that marks selection, seven
         * event marks and a "more" mark.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            final TextView tv_day;
            final TextView tv_events;
            RelativeLayout rlBG, rlClick;
            LinearLayout ll_events;
            final TextView tv_eve1;
            final TextView tv_eve2;
            final TextView tv_eve3;
            final TextView tv_eve4;
            final TextView tv_eve5;
            final TextView tv_eve6;
            final TextView tv_eve7;
            final TextView tv_eve_more;

            public ViewHolder(View v) {
                super(v);
                this.tv_day = v.findViewById(R.id.tv_day);
                this.tv_events = v.findViewById(R.id.tv_events);
                this.rlBG = v.findViewById(R.id.rlBG);
                this.rlClick = v.findViewById(R.id.rlClick);
                this.ll_events = v.findViewById(R.id.ll_events);
                this.tv_eve1 = v.findViewById(R.id.tv_eve1);
                this.tv_eve2 = v.findViewById(R.id.tv_eve2);
                this.tv_eve3 = v.findViewById(R.id.tv_eve3);
                this.tv_eve4 = v.findViewById(R.id.tv_eve4);
                this.tv_eve5 = v.findViewById(R.id.tv_eve5);
                this.tv_eve6 = v.findViewById(R.id.tv_eve6);
                this.tv_eve7 = v.findViewById(R.id.tv_eve7);
                this.tv_eve_more = v.findViewById(R.id.tv_eve_more);
            }

            public void bindData(int position) {
                CalDay calDay = days.get(position);
                this.tv_day.setText(String.valueOf(calDay.day));

                // The background is set in both branches because holders are recycled and would
                // otherwise keep the previous cell's state.
                if (calDay.selected)
                    this.rlBG.setBackgroundColor(Color.parseColor(Consts.colorGrey200));
                else
                    this.rlBG.setBackgroundColor(Color.parseColor("#ffffff"));

                if (calDay.inMonth) {
                    this.ll_events.setVisibility(View.VISIBLE);
                    int eventCount = calDay.getEventCount();
                    // At most seven marks are shown, one per event in list order. For example, 9
                    // events show 7 marks plus the "more" mark, while 3 events show 3 marks and
                    // hide the other 4.
                    if (eventCount > 7) eventCount = 7;
                    for (int i = 0; i < eventCount; i++) {
                        TextView currentTextView = getTextViewByEveIndex(i);
                        currentTextView.setVisibility(View.VISIBLE);

                        // Each mark takes its event's category colour; if Consts.getCategory gives
                        // null, the mark keeps its current background.
                        Catagory category = Consts.getCategory(activity, calDay.events.get(i).cat_id);
                        if (category != null)
                            currentTextView.setBackgroundColor(category.color);
                    }
                    for (int i = eventCount; i < 7; i++)
                        getTextViewByEveIndex(i).setVisibility(View.INVISIBLE);
                    if (calDay.getEventCount() > 7)
                        this.tv_eve_more.setVisibility(View.VISIBLE);
                    else
                        this.tv_eve_more.setVisibility(View.INVISIBLE);
                } else {
                    this.ll_events.setVisibility(View.INVISIBLE);
                }
                Calendar c = Calendar.getInstance();
                int todayMonth = c.get(Calendar.MONTH);

                // The background is mutated so that its colour is this cell's own; it is set again
                // on every bind, as holders are recycled.
                final GradientDrawable gdDayTitle = (GradientDrawable) this.tv_day.getBackground().mutate();
                // Today is matched on day, month and year together; other cells use the primary
                // shade for the shown month and grey for neighbouring months.
                if (calDay.day == c.get(Calendar.DAY_OF_MONTH) && calDay.month == todayMonth
                        && calDay.year == c.get(Calendar.YEAR)) {
                    gdDayTitle.setColor(Color.parseColor(Consts.colorPrimary));
                    this.tv_day.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    gdDayTitle.setColor(Color.parseColor("#ffffff"));
                    if (CalenderAdapter.this.month == calDay.month)
                        this.tv_day.setTextColor(Color.parseColor(Consts.colorPrimary700));
                    else
                        this.tv_day.setTextColor(Color.parseColor(Consts.colorGrey500));

                }

                // A new listener is set on each bind and captures this bind's position and CalDay;
                // taps on cells from neighbouring months are ignored.
                this.rlClick.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (calDay.year == CalenderAdapter.this.year && calDay.month == CalenderAdapter.this.month)
                            select(position);
                    }
                });
            }

            /**
             * Tapping the already selected day does nothing. Otherwise every other cell is
             * deselected so that only one stays selected, the grid is redrawn, and eventsAdapter
             * loads that day's events.
             */
            public void select(int position) {
                CalDay calDay = days.get(position);
                if (!calDay.selected) {
                    calDay.selected = true;
                    for (int i = 0; i < days.size(); i++) {
                        if (i != position)
                            if (days.get(i).selected)
                                days.get(i).selected = false;
                    }
                    notifyDataSetChanged();

                    eventsAdapter.getOnedayEvents(calDay.year, calDay.month, calDay.day);

                    // Only today or future days can get a new event
                    Calendar c = Calendar.getInstance();
                    int todayDay = c.get(Calendar.DAY_OF_MONTH);
                    int todayMonth = c.get(Calendar.MONTH);
                    int todayYear = c.get(Calendar.YEAR);
                    // Example: with today 15 March 2024 (month 2), 15 March and any later date
                    // show the add button, while 14 March or any day of February hides it.
                    if (calDay.year > todayYear || (calDay.year == todayYear && calDay.month > todayMonth) || (calDay.year == todayYear && calDay.month == todayMonth && calDay.day >= todayDay)) {
                        fab.setVisibility(View.VISIBLE);
                    } else {
                        fab.setVisibility(View.GONE);
                    }
                }
            }

            /**
             * Maps 0–6 to the seven marks, and any other index falls back to the first mark;
             * bindData's cap keeps indices within 0–6.
             */
            private TextView getTextViewByEveIndex(int index) {
                if (index == 0) return this.tv_eve1;
                if (index == 1) return this.tv_eve2;
                if (index == 2) return this.tv_eve3;
                if (index == 3) return this.tv_eve4;
                if (index == 4) return this.tv_eve5;
                if (index == 5) return this.tv_eve6;
                if (index == 6) return this.tv_eve7;
                return this.tv_eve1;
            }

        }
    }
}
