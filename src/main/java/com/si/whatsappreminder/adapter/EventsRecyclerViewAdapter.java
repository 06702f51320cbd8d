/*
 * Fills a RecyclerView with reminder events read through SQLiteHelper, one query mode at a time: a
 * single day, one category, grouped upcoming events, past events, or a text search. Each loader
 * clears the shared events list, refills it from the database, stores its mode in searchFilter and
 * its parameters in fields, so that refresh can rerun the same query after any change. Rows with
 * id -1, -2 or -3 are not events; getItemViewType maps them to a group header, a
 * ViewHolderAdsNative row and a group-ending shadow row. A long press enters edit mode, where taps
 * toggle selected flags that deleteSelected, shareSelected and copySelected act on. After
 * deletions or time edits the reminder schedule is rebuilt unless
 * Settings.stopRemindingWhenAppRunning is set, and the main activity is asked to update its data.
 */
package com.si.whatsappreminder.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.si.whatsappreminder.activities.stellar_ActEvent;
import com.si.whatsappreminder.activities.stellar_MainActivity;
import com.si.whatsappreminder.models.Catagory;
import com.si.whatsappreminder.models.Event;
import com.si.whatsappreminder.utils.Consts;
import com.si.whatsappreminder.utils.DialogConfirm;
import com.si.whatsappreminder.utils.EventPopupWindow;
import com.si.whatsappreminder.utils.Functions;
import com.si.whatsappreminder.utils.Reminder;
import com.si.whatsappreminder.utils.SQLiteHelper;
import com.si.whatsappreminder.utils.Settings;

import java.util.ArrayList;
import java.util.Calendar;

import stellar.whatsreminder.reminderforwhatsapp.R;

/**
 * The adapter owns the events list, and every view holder reads rows from it by position, so any
 * change to the list must be followed by the matching notify call before the next layout pass.
 */
public class EventsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * True while rows are being selected; in this mode row taps toggle selection instead of
     * opening the editor or menu, and the time label ignores clicks.
     */
    boolean editMode = false;
    OnEditModeChangeListener onEditModeChangeListener;

    /**
     * When false, a long press is not consumed and never starts edit mode.
     */
    public boolean editModeChangeable = true;
    /**
     * Holds real events and sentinel rows mixed together; the id of each entry decides its row
     * type, so code that walks this list for selected rows relies on sentinel rows never being
     * selected.
     */
    public ArrayList<Event> events = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Records which loader filled the list last; refresh, the category icon logic and showMenu all
     * branch on it.
     */
    public SearchFilter searchFilter = SearchFilter.day;

    /**
     * Parameters of the last day and category queries, kept only so refresh can repeat them.
     */
    int _year, _month, _day;
    int _catid;
    /**
     * Last search text, reused by refresh when the mode is search.
     */
    String search4;

    public enum SearchFilter {
        day, category, all, outdate, search
    }

    OnSearchFilterChangeListener onSearchFilterChangeListener;

    public interface OnSearchFilterChangeListener {
        void onSearchFilterChange(SearchFilter searchFilter);
    }

    public interface OnEditModeChangeListener {
        void onEditModeChange(boolean isEditMode);
    }

    OnDeleteItemListener onDeleteItemListener;

    public interface OnDeleteItemListener {
        void onDeleteItem(int eventId);
    }

    public EventsRecyclerViewAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Attaches a vertical linear layout manager, the default item animator and this adapter in one
     * step, so the caller needs no other RecyclerView setup.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(this);
    }

    public void setOnEditModeChangeListener(OnEditModeChangeListener onEditModeChangeListener) {
        this.onEditModeChangeListener = onEditModeChangeListener;
    }

    public void setOnDeleteItemListener(OnDeleteItemListener onDeleteItemListener) {
        this.onDeleteItemListener = onDeleteItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = activity.getLayoutInflater();
        if (viewType == 1) {
            return new ViewHolderHeader(inflater.inflate(R.layout.row_events_group,null));
        } else if (viewType == 2) {
            return new ViewHolderAdsNative(inflater.inflate(R.layout.row_linear,null));
        }else if (viewType == 3){
            return new ViewHolderShaddow(inflater.inflate(R.layout.row_shaddow,null));
        } else {
            return new ViewHolderEvent(inflater.inflate(R.layout.row_event, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the row id, so the cast below always matches the holder
        // created for that type.
        int type = getItemViewType(position);

        if (type == 0) {
            ((ViewHolderEvent) holder).bindData(position);
        } else if (type == 1) {
            ((ViewHolderHeader) holder).bindData(position);
        }else if (type == 3) {
            ((ViewHolderShaddow) holder).bindData(position);
        } else if (type == 2) {
            ((ViewHolderAdsNative) holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        return this.events.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an entry with id -1 gives 1 (header), -3 gives 3 (shadow), and a real event id
        // such as 42 gives 0.
        int id = this.events.get(position).id;
        if (id == -1) {
            return 1;
        }else if (id == -2){
            return 2;
        }else if (id == -3){
            return 3;
        }
        return 0;
    }


    /**
     * Deletes one event after the user confirms; the position is the index the caller looked up
     * when the menu opened, and it is used directly to remove the row.
     */
    public void delItem(final Event event, final int position) {
        String message = activity.getResources().getString(R.string.are_you_sure_of_the_deletion);
        DialogConfirm dialog = new DialogConfirm(activity, "", message + " ?", R.style.DialogAlphaScale);
        dialog.setOnCloseListener(new DialogConfirm.OnCloseListener() {
            @Override
            public void onClose(boolean confirmed) {
                try {
                    if (confirmed) {
                        // The list and view are touched only when the database delete reports
                        // success, so a failed delete leaves the row in place.
                        if (new SQLiteHelper(activity).Delete_Event(event.id)){
                            events.remove(position);
                            notifyItemRemoved(position);
                            // The schedule is rebuilt after removal so the deleted event no longer
                            // takes part in it.
                            if (!Settings.stopRemindingWhenAppRunning) {
                                Reminder reminder = new Reminder(activity);
                                reminder.Schedule(false);
                            }
                            // The listener receives the event id, as from deleteSelected.
                            if (onDeleteItemListener != null) onDeleteItemListener.onDeleteItem(event.id);
                            // actMain is a static reference that may be null when the main
                            // activity is not alive, hence the check.
                            if (stellar_MainActivity.actMain != null) {
                                stellar_MainActivity.actMain.notifyDataAfterDelete(searchFilter);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        dialog.show();
    }

    /**
     * Switches edit mode only when the value actually changes. With notify true, leaving edit mode
     * also clears every selected flag and rebinds all rows; with notify false neither happens, so
     * callers pass false only when no row needs clearing or redrawing.
     */
    public void setEditmode(boolean editMode, boolean notify) {

        if (this.editMode != editMode) {
            this.editMode = editMode;
            if (notify) {
                if (!editMode) {
                    for (int i = 0; i < events.size(); i++)
                        events.get(i).selected = false;
                }

                notifyItemRangeChanged(0, events.size());
            }
            // The listener fires on every real change, whether or not rows were rebound.
            if (onEditModeChangeListener != null) onEditModeChangeListener.onEditModeChange(editMode);
        }
    }

    /**
     * Deletes every selected row after one confirmation; edit mode is left only if every selected
     * delete succeeded.
     */
    public void deleteSelected() {
        String message = activity.getResources().getString(R.string.are_you_sure_of_the_deletion);
        DialogConfirm dialog = new DialogConfirm(activity, "", message + "?", R.style.DialogUpDownSlide);
        dialog.setOnCloseListener(new DialogConfirm.OnCloseListener() {
            @Override
            public void onClose(boolean confirmed) {
                if (confirmed) {
                    int cnt = events.size();
                    boolean allDeleted = true;
                    // Walks from the end so that removing index i does not shift the indexes still
                    // to be visited. Example: with rows 0..4 and rows 1 and 3 selected, removing 3
                    // first leaves row 1 at index 1.
                    for (int i = cnt - 1; i >= 0; i--) {
                        if (events.get(i).selected) {
                            if (new SQLiteHelper(activity).Delete_Event(events.get(i).id)) {
                                // The id is read before removal because the entry is no longer in
                                // the list afterwards.
                                int eventId = events.get(i).id;
                                events.remove(i);
                                notifyItemRemoved(i);
                                if (onDeleteItemListener != null) onDeleteItemListener.onDeleteItem(eventId);
                            }else {
                                allDeleted = false;
                            }
                        }
                    }
                    if (allDeleted) {
                        // Passing false skips the clear-and-rebind pass, since every row that was
                        // selected has just been removed.
                        setEditmode(false, false);
                    }
                    // Schedule and main activity update run once after the whole batch rather than
                    // once per row.
                    if (!Settings.stopRemindingWhenAppRunning) new Reminder(activity).Schedule(false);
                    if (stellar_MainActivity.actMain != null) stellar_MainActivity.actMain.notifyDataAfterDelete(searchFilter);
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds the selected events as HTML lines, each with subject, dates and repeat, and formatted
     * time, with a blank line between events. Html.fromHtml turns each br tag into a line break
     * before the text is passed to Functions.share.
     */
    public void shareSelected() {
        String eventsText = "";

        for (int index = 0; index < events.size(); index++) {
            if (events.get(index).selected) {
                // A separator is added only before the second and later events, so the text does
                // not start with a blank line.
                if (!eventsText.equals("")) {
                    eventsText += "<br />";
                }
                Event cEvent = events.get(index);

                eventsText += cEvent.subject +  "<br />";
                eventsText += Consts.getEventDatesAndRepeat(activity, cEvent) + "<br />";
                eventsText += Consts.getFormattedTime(cEvent.time) + "<br />";
            }
        }
        // A footer with the app name, short description and a store path built from the package
        // name follows the events; it is added even when no row is selected.
        String msg = eventsText + "<br />*************** " + activity.getString(com.wang.avi.R.string.app_name) + " *************" + "<br />";
        msg += activity.getString(R.string.app_short_desc) + "<br />";
        msg += Consts.appStorePath + activity.getPackageName() + "<br />";

        Functions.share(activity, "", android.text.Html.fromHtml(msg).toString());
        // Leaves edit mode with notify true, which clears selections and redraws every row.
        setEditmode(false, true);
    }

    /**
     * Builds the same per-event text as shareSelected, without the footer, and places it on the
     * clipboard as plain text.
     */
    public void copySelected() {
        String eventsText = "";
        for (int index = 0; index < events.size(); index++) {
            if (events.get(index).selected) {
                if (!eventsText.equals("")) {
                    eventsText += "<br />";
                }
                Event cEvent = events.get(index);

                eventsText += cEvent.subject +  "<br />";
                eventsText += Consts.getEventDatesAndRepeat(activity, cEvent) + "<br />";
                eventsText += Consts.getFormattedTime(cEvent.time) + "<br />";
            }
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", android.text.Html.fromHtml(eventsText).toString());
            clipboard.setPrimaryClip(clip);
            // Edit mode ends only after the clip is set; if anything throws, the message is shown
            // as a toast and the selection stays in place.
            setEditmode(false, true);
        } catch (Exception e) {
            Functions.showToast(activity, e.getMessage());
        }
    }

    /**
     * Loads the events of one date and keeps the date for refresh. getAllEvents passes
     * Calendar.MONTH to the same query, so the month here is expected in that form.
     */
    public void getOnedayEvents(int selectedYear, int selectedMonth, int selectedDay) {

        this._day = selectedDay;
        this._month = selectedMonth;
        this._year = selectedYear;

        int olditemscount = events.size();
        // The list is cleared first and removal is reported with the old count, so the
        // RecyclerView sees the data already empty when it handles the removal.
        events.clear();
        if (olditemscount > 0)
            notifyItemRangeRemoved(0, olditemscount);
        searchFilter = SearchFilter.day;

        new SQLiteHelper(activity).selectDayEvents(events, selectedYear, selectedMonth, selectedDay);
        // The query appends into events, so insertion is reported only afterwards with the new
        // size.
        notifyItemRangeInserted(0, events.size());

        // Listeners learn of the mode after the list is filled, so they can read the new contents.
        doOnSearchFilter();
    }

    /**
     * Same reload pattern as getOnedayEvents, for the events of one category; the category id is
     * stored for refresh.
     */
    public void getCategoeyEvents(int catid) {
        this._catid = catid;

        int olditemscount = events.size();
        events.clear();
        if (olditemscount > 0)
            notifyItemRangeRemoved(0, olditemscount);

        new SQLiteHelper(activity).selectCategoryEvents(events, catid);
        searchFilter = SearchFilter.category;
        notifyItemRangeInserted(0, events.size());
        doOnSearchFilter();
    }

    /**
     * Builds the grouped overview: a Today group, then Tomorrow, then Later, each preceded by a
     * header row and optionally followed by a shadow row. Empty groups add nothing.
     */
    public void getAllEvents() {

        int olditemscount = events.size();
        events.clear();
        if (olditemscount > 0)
            notifyItemRangeRemoved(0, olditemscount);

        // This local list shadows the field; queries fill it first, and rows are then copied into
        // this.events.
        ArrayList<Event> events = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();

        new SQLiteHelper(activity).selectDayEvents(events, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (events.size() > 0) {
            // The header row uses id -1 and carries the group title as its subject and the group
            // color, which ViewHolderHeader reads back.
            this.events.add(this.events.size(), new Event(activity, -1, 0, activity.getString(R.string.today), Color.parseColor("#f00000"), 0, "", "", "", "", false, 0, 0, false, "", false, "", ""));
            for (int i = 0; i < events.size(); i++)
                this.events.add(this.events.size(), events.get(i));
            addShaddowItem();
        }

        // The temporary list is cleared and reused for the next query, and the calendar is moved
        // forward by one day to reach tomorrow.
        events.clear();
        calendar.add(Calendar.DATE, 1);
        new SQLiteHelper(activity).selectDayEvents(events, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Unlike Today, later groups go through addGroupEvents, which drops events already shown
        // in an earlier group.
        addGroupEvents(events, activity.getString(R.string.tomorrow), 0, Color.parseColor("#ffa000"));

        events.clear();
        new SQLiteHelper(activity).selectComingEvents(events, "");
        addGroupEvents(events, activity.getString(R.string.later), 0, Color.parseColor("#009000"));


        searchFilter = SearchFilter.all;
        // A single insertion notice covers every header, event and shadow row added above.
        notifyItemRangeInserted(0, this.events.size());

        doOnSearchFilter();
    }

    /**
     * Appends a group with its header only if at least one event is not already in the list.
     * Duplicates are checked against the entries present before this call, by id. Example: if
     * Tomorrow lists ids 7 and 9 and id 7 is already shown under Today, only id 9 is added under
     * the new header.
     */
    private void addGroupEvents(ArrayList<Event> events, String title, int catid, int color) {
        if (events.size() > 0) {
            int oldSize = this.events.size();
            boolean titleadded = false;
            for (int i = 0; i < events.size(); i++) {
                boolean dup = false;
                for (int j = 0; j < oldSize; j++) {
                    if (this.events.get(j).id == events.get(i).id) {
                        dup = true;
                        break;
                    }
                }
                if (!dup) {
                    // The header is added lazily, right before the first event that is not a
                    // duplicate, so a group whose events were all shown earlier gets no header and
                    // no shadow.
                    if (!titleadded) {
                        titleadded = true;
                        this.events.add(this.events.size(), new Event(activity, -1, catid, title, color, 0, "", "", "", "", false, 0, 0, false, "", false, "", ""));
                    }
                    this.events.add(this.events.size(), events.get(i));
                }
            }
            if (titleadded) addShaddowItem();
        }
    }

    /**
     * Runs a text search over coming events. An empty string leaves the list empty and keeps the
     * previous searchFilter, though the listener is still called.
     */
    public void getSearchEvents(String search) {
        this.search4 = search;

        int olditemscount = events.size();
        events.clear();
        if (olditemscount > 0)
            notifyItemRangeRemoved(0, olditemscount);

        if (!search.equals("")) {

            new SQLiteHelper(activity).selectComingEvents(events, search);
            searchFilter = SearchFilter.search;
            notifyItemRangeInserted(0, events.size());
        }
        doOnSearchFilter();
    }

    /**
     * Loads past events with no text filter and switches the mode to outdate, which showMenu
     * passes on to the popup.
     */
    public void getArchivedEvents() {
        int olditemscount = events.size();
        events.clear();
        if (olditemscount > 0)
            notifyItemRangeRemoved(0, olditemscount);
        new SQLiteHelper(activity).selectOutDateEvents(events, "");
        searchFilter = SearchFilter.outdate;
        notifyItemRangeInserted(0, events.size());
        doOnSearchFilter();
    }

    /**
     * Repeats the last loader with its stored parameters, so the visible list is re-read from the
     * database after an edit.
     */
    public void refresh() {
        if (searchFilter == SearchFilter.day) {
            getOnedayEvents(_year, _month, _day);
        } else if (searchFilter == SearchFilter.category) {
            getCategoeyEvents(_catid);
        } else if (searchFilter == SearchFilter.all) {
            getAllEvents();
        } else if (searchFilter == SearchFilter.outdate) {
            getArchivedEvents();
        }else if (searchFilter == SearchFilter.search) {
            getSearchEvents(search4);
        }
    }

    /**
     * Rebinds every row without querying the database again, so changed settings or in-memory
     * flags are redrawn.
     */
    public void notifyData() {
        if (events.size() > 0) notifyItemRangeChanged(0, events.size());
    }

    private void doOnSearchFilter() {
        if (onSearchFilterChangeListener != null) onSearchFilterChangeListener.onSearchFilterChange(searchFilter);
    }

    /*
   ViewHolderEvent
    */
    public class ViewHolderEvent extends RecyclerView.ViewHolder {
        /**
         * Row for a real event. Listeners are set again in every bindData call because holders are
         * recycled across positions, and each listener must capture the event now shown.
         */
        final TextView tv_subject, tv_time, tv_dates_and_repeat;
        final ImageView iv_cat_icon, iv_remind, iv_checked;
        LinearLayout ll_bg;
        RelativeLayout rl_bg;
        LinearLayout ll_info;

        public ViewHolderEvent(View v) {
            super(v);

            tv_subject = v.findViewById(R.id.tv_subject);
            tv_time = v.findViewById(R.id.tv_time);
            tv_dates_and_repeat = v.findViewById(R.id.tv_dates_and_repeat);
            iv_cat_icon = v.findViewById(R.id.iv_icon);
            iv_remind = v.findViewById(R.id.iv_remind);
            iv_checked = v.findViewById(R.id.iv_checked);
            ll_bg = v.findViewById(R.id.ll_bg);
            rl_bg = v.findViewById(R.id.rl_bg);
            ll_info = v.findViewById(R.id.ll_info);
        }

        /**
         * Binds the event at the given position to the row's views and wires its click, long-click
         * and time-click handlers.
         */
        public void bindData(int position){
            final Event event = events.get(position);

            tv_subject.setText(event.subject);

            //Time
            String time = Consts.getFormattedTime(event.time);
            if (Settings.is24Hour) {
                tv_time.setText(time);
            } else {
                // In 12-hour mode the formatted time is split at fixed offsets: the first five
                // characters are shown plainly, and the text from index 6 onward is shown small,
                // bold and amber, so the format must place the clock part in the first five
                // characters.
                tv_time.setText(android.text.Html.fromHtml("<font > " + time.substring(0, 5) + " </font>" +
                        " <font color=#f9a825> <small> <b> " + time.substring(6) + " </b> </small> </font>"));
            }

            //Dates and repeat
            tv_dates_and_repeat.setText(Consts.getEventDatesAndRepeat(activity, event));

            //Last item of a group has no underline
            if (Settings.showEventGroupsShaddow && position < (events.size() - 1)) {

                // A row followed directly by a shadow row ends its group and gets a background
                // without the underline; other rows get the underlined background. The last row in
                // the list and all rows with the setting off keep whatever background they already
                // have.
                if (events.get(position + 1).id == -3) {
                    ll_info.setBackgroundResource(R.drawable.bg_layout_clickable);
                } else {
                    ll_info.setBackgroundResource(R.drawable.bg_layout_clickable_underline);
                }
            }

            //Category
            if (searchFilter == SearchFilter.category) {
                // In category mode every row shares one category, so the icon is hidden.
                iv_cat_icon.setVisibility(View.GONE);
            } else {
                if (Settings.disabledCategories) {
                    iv_cat_icon.setVisibility(View.GONE);
                } else {
                    iv_cat_icon.setVisibility(View.VISIBLE);
                    Catagory category = Consts.getCategory(activity, event.cat_id);
                    if (category != null) {
                        ((GradientDrawable) iv_cat_icon.getBackground().mutate()).setColor(category.color);
                        Consts.setCatIcon(iv_cat_icon, category.getDrawableId());
                    }
                }
            }

            // Selection look is applied on every bind, so recycled rows do not keep another
            // event's highlight.
            if (event.selected) {
                iv_checked.setVisibility(View.VISIBLE);
                rl_bg.setBackgroundColor(Color.parseColor("#dddddd"));
            } else {
                rl_bg.setBackgroundColor(Color.parseColor("#ffffff"));
                iv_checked.setVisibility(View.GONE);
            }
            //OnLongClick
            ll_bg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false lets the long press fall through when edit mode may not
                    // change.
                    if (!editModeChangeable) return false;
                    // Edit mode starts without notify, so no rows are rebound; only the pressed
                    // row toggles below.
                    if (!editMode) setEditmode(true, false);
                    changeSelected(event);
                    return true;
                }
            });

            //OnClick
            ll_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        changeSelected(event);
                    } else {
                        // Outside edit mode, Settings.itemClick2Edit picks between opening the
                        // editor directly and showing the popup menu.
                        if (Settings.itemClick2Edit) {
                            editEvent(event);
                        } else {
                            showMenu(event);
                        }
                    }
                }
            });

            // Events with reminding off are dimmed to half opacity and show the iv_remind icon;
            // enabled events are fully opaque with the icon hidden.
            if (event.remind) {
                iv_remind.setVisibility(View.GONE);
                ll_bg.setAlpha(1f);
            } else {
                iv_remind.setVisibility(View.VISIBLE);
                ll_bg.setAlpha(0.5f);
            }
            //Edit Time
            tv_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Time editing is blocked in edit mode so a tap on the time does not interfere
                    // with selection.
                    if (!editMode) editTime(event);

                }
            });


        }

        /**
         * Opens stellar_ActEvent with the event id under eve_id and its category id under cat_id.
         */
        public void editEvent(Event event){
            //Edit item
            Intent intent = new Intent(activity, stellar_ActEvent.class);
            intent.putExtra("eve_id", event.id);
            intent.putExtra("cat_id", event.cat_id);
            activity.startActivity(intent);
        }

        /**
         * Shows a time picker preset to the event's time and saves a new time only if the hour or
         * minute changed. Times are stored as minutes since midnight.
         */
        public void editTime(final Event event) {
            final int hour = Consts.getHour(event.time);
            final int minute = Consts.getMinute(event.time);

            TimePickerDialog dialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hr, int min) {
                    if (hr != hour || min != minute) {
                        int time4day = hr * 60 + min;
                        // This is the remind offset, the event time minus its remind time. The new
                        // remind value is measured from that base, and falls back to time4day if the
                        // result is negative.
                        int remindOffset = event.time - event.remind_time;
                        // Example: an event at 600 (10:00) with remind_time 570 has an offset of
                        // 30; moving it to 8:15 gives time4day 495 and remindTime 465. Moving it
                        // to 0:10 gives 10 - 30 = -20, so the next line sets remindTime to 10.
                        int remindTime = time4day - remindOffset;
                        if (remindTime < 0) remindTime = time4day;
                        if (new SQLiteHelper(activity).editEventTime(event.id, time4day, remindTime)) {

                            // The list is reloaded from the database because the new time can move
                            // the event to another position or group.
                            refresh();

                            if (!Settings.stopRemindingWhenAppRunning) {
                                Reminder reminder = new Reminder(activity);
                                reminder.Schedule(false);
                            }

                            if (stellar_MainActivity.actMain != null) {
                                try {
                                    // The main screen's events adapter is refreshed as well,
                                    // except when this adapter shows the all view; any exception
                                    // on the way is ignored.
                                    if (searchFilter != SearchFilter.all) {
                                        if (stellar_MainActivity.actMain.fragmentEvents.eventsAdapter != null)
                                            stellar_MainActivity.actMain.fragmentEvents.eventsAdapter.refresh();
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }
            }, hour, minute, Settings.is24Hour);
            // The window animation is set before show so it applies when the dialog first appears.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogUpDownSlide;
            dialog.show();
        }

        /**
         * Opens the popup menu for an event. The row index is looked up once here and later used
         * by delete, so it does not follow changes to the list made while the popup is open; if
         * the event is not found, no popup is shown.
         */
        public void showMenu(final Event event) {
            final int index = events.indexOf(event);
            if (index >= 0) {
                final FragmentManager manager = activity.getFragmentManager();
                // The second argument is true in every mode except outdate.
                EventPopupWindow eventPopupWindow = EventPopupWindow.newInstance(event.id, searchFilter != SearchFilter.outdate);
                eventPopupWindow.setOnButtonClickListener(new EventPopupWindow.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int buttonIndex) {
                        if (buttonIndex == EventPopupWindow.btnDeleteIndex) {//delete
                            delItem(event, index);
                        } else if (buttonIndex == EventPopupWindow.btnEditIndex) {//edit
                            editEvent(event);
                        } else if (buttonIndex == EventPopupWindow.btnShareIndex) {//share
                            // Single-event share builds plain text with line breaks directly and
                            // uses Consts.getEventDate, unlike shareSelected, which uses the
                            // dates-and-repeat text and HTML.
                            String subject = event.subject;
                            String time = Consts.getFormattedTime(event.time);
                            String date = Consts.getEventDate(activity, event);
                            String text = subject + " \n ";
                            text += time + " \n ";
                            text += date + " \n ";
                            text += Consts.appStorePath + activity.getPackageName();

                            Functions.share(activity, "", text);
                        } else if (buttonIndex == EventPopupWindow.btnAlarmIndex) {//alarm
                            // Flips the event's remind flag in the database; the in-memory event
                            // and this row's icon and opacity change only if the update succeeds.
                            // No notify call is made, since the views are updated directly.
                            boolean remind = !event.remind;
                            if (new SQLiteHelper(activity).setEventRemind(event.id, remind)) {
                                if (remind) {
                                    Functions.showToast(activity, activity.getString(R.string.reminding_is_activated));
                                } else {
                                    Functions.showToast(activity, activity.getString(R.string.reminding_is_stopped));
                                }
                                //show or hide remind alarm icon
                                event.remind = remind;
                                if (remind) {
                                    iv_remind.setVisibility(View.GONE);
                                    ll_bg.setAlpha(1f);
                                } else {
                                    iv_remind.setVisibility(View.VISIBLE);
                                    ll_bg.setAlpha(0.5f);
                                }
                            }
                        }
                    }
                });
                eventPopupWindow.show(manager, null);
            }
        }

        /**
         * Toggles one event's selection and redraws this row only. When the toggle clears a
         * selection, the list is scanned, and if nothing stays selected, edit mode ends without a
         * rebind, since no row has a selected flag left to clear.
         */
        public void changeSelected(Event event) {
            event.selected = !event.selected;
            if (event.selected) {
                iv_checked.setVisibility(View.VISIBLE);
                rl_bg.setBackgroundColor(Color.parseColor("#dddddd"));
            } else {
                rl_bg.setBackgroundColor(Color.parseColor("#ffffff"));
                iv_checked.setVisibility(View.GONE);
            }

            if (!event.selected) {
                int cnt = events.size();
                boolean selected = false;
                for (int i = 0; i < cnt; i++) {
                    if (events.get(i).selected) {
                        selected = true;
                        break;
                    }
                }
                if (!selected) setEditmode(false, false);
            }
        }
    }


    /*
    ViewHolderHeader
     */

    public class ViewHolderHeader extends RecyclerView.ViewHolder {

        /**
         * Header row for a group in the all view; its subject is used as the title.
         */
        final TextView tv_title;
        final ImageView iv_group_icon;

        public ViewHolderHeader(View v) {
            super(v);
            tv_title = v.findViewById(R.id.tv_title);
            iv_group_icon = v.findViewById(R.id.iv_icon);
        }

        public void bindData(int position){
            Event event =  events.get(position);

            tv_title.setText(event.subject);
            // For header rows repeat_type is read as a color; when it is 0 the title and icon keep
            // their layout colors.
            if (event.repeat_type != 0) {
                tv_title.setTextColor(event.repeat_type);
                ((GradientDrawable) iv_group_icon.getBackground().mutate()).setColor(event.repeat_type);
            }

        }
    }

    /*
  Shaddow item
   */
    public class ViewHolderShaddow extends RecyclerView.ViewHolder {
        /**
         * Shadow row that closes a group; it shows only its layout and binds no data.
         */
        public ViewHolderShaddow(View v) {
            super(v);
        }

        public void bindData(int position) {

        }
    }

    /**
     * Row for entries with id -2; it shows only its row_linear layout and binds no data.
     */
    public class ViewHolderAdsNative extends RecyclerView.ViewHolder {
        public ViewHolderAdsNative(View v) {
            super(v);
        }

        public void bindData(int position){

        }
    }

    /**
     * Adds a shadow row with id -3 only when Settings.showEventGroupsShaddow is on. With the
     * setting off, groups follow each other directly, and ViewHolderEvent skips its underline
     * logic.
     */
    private void addShaddowItem() {
        if (Settings.showEventGroupsShaddow) {
            events.add(new Event(activity, -3, 0, "", 0, 0, "", "", "", "", false, 0, 0,false,"",false,"",""));
        }
    }
}
