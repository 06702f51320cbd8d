/*
 * Edits one reminder event: it loads an existing one when the "eve_id" extra is positive, or fills
 * defaults for a new one, and writes it through SQLiteHelper.InsUpd_Event when OK is pressed.
 * Screen state lives in plain fields such as date, time, repeat type, weekday flags, remind type
 * and time, tone and vibration. Setter methods update these fields together with their labels, and
 * select methods open dialogs whose callbacks call those setters. For a new reminder in auto-input
 * mode the dialogs chain: category, date, time, repeat type, then weekdays when repeat type 1
 * applies. Contact and ringtone picks come back through onActivityResult with request codes 1 and
 * 5.
 */
package com.si.whatsappreminder.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lucem.anb.cardslide2.R;
import com.si.whatsappreminder.models.Catagory;
import com.si.whatsappreminder.models.Event;
import com.si.whatsappreminder.utils.CategoriesDialog;
import com.si.whatsappreminder.utils.Choices;
import com.si.whatsappreminder.utils.Consts;
import com.si.whatsappreminder.utils.DialogMultiChoice;
import com.si.whatsappreminder.utils.DialogSingleChoice;
import com.si.whatsappreminder.utils.Functions;
import com.si.whatsappreminder.utils.Reminder;
import com.si.whatsappreminder.utils.SQLiteHelper;
import com.si.whatsappreminder.utils.Settings;

import java.util.ArrayList;
import java.util.Calendar;

public class stellar_ActEvent extends AppCompatActivity {
    /**
     * Filled in onCreate with READ_CONTACTS, which the contact query in onActivityResult relies
     * on.
     */
    String [] PERMISSIONS                               ;
    /**
     * Id of the current category, copied from catagory.id in setCategory and saved as the event's
     * category.
     */
    int         _CatagoryId                =0           ;
    /**
     * Current category. Besides its name and icon, its reaprat_type and remend_type, when not -1,
     * fix the repeat type and the default remind type of a new reminder.
     */
    Catagory    catagory                                ;

    /**
     * These views are bound by ButterKnife in onCreate and stay null until then, so init and
     * everything it triggers must run after binding.
     */
    @BindView(stellar.whatsreminder.reminderforwhatsapp.R.id.design_menu_item_text)
    EditText    etEventSubject              ;

    @BindView(com.google.android.material.R.id.sin)
    TextView    tvDate                      ;

    @BindView(stellar.whatsreminder.reminderforwhatsapp.R.id.skipCollapsed)
    TextView    tvDateEnd                   ;

    @BindView(com.google.android.material.R.id.square)
    TextView    tvCategory                  ;

    @BindView(com.google.android.material.R.id.fade)
    ImageView imgcontactpick;

    @BindView(stellar.whatsreminder.reminderforwhatsapp.R.id.groups)
    RelativeLayout    layoutDateEnd         ;

    /**
     * Start date parts. The month is zero-based as in Calendar, so March is 2.
     */
    int         _month                      =0     ;
    int         _year                       =0     ;
    int         _day                        =0     ;
    /**
     * End date parts. A day or year of 0 means no end date: the label shows the forever text and
     * save stores an empty end date.
     */
    int         _monthEnd                   =0     ;
    int         _yearEnd                    =0     ;
    int         _dayEnd                     =0     ;
    /**
     * True when the intent asks to start from a given day; the year, month and day extras then
     * supply the date.
     */
    boolean     fromCalender                =false ;
    /**
     * Set when the category forces a repeat type; the repeat selector is then hidden and
     * selectTime skips the repeat dialog.
     */
    boolean isFixedRepeat                =false;

    @BindView(stellar.whatsreminder.reminderforwhatsapp.R.id.snap)
    TextView    tvTime                ;

    @BindView(stellar.whatsreminder.reminderforwhatsapp.R.id.relativeLayout4)
    SwitchCompat switch_remind;

    @BindView(stellar.whatsreminder.reminderforwhatsapp.R.id.mtrl_internal_children_alpha_tag)
     LinearLayout rl_category;

    @BindView(stellar.whatsreminder.reminderforwhatsapp.R.id.smallLabel)
    TextView    tvRemind              ;

    @BindView(stellar.whatsreminder.reminderforwhatsapp.R.id.snackbar_action)
    TextView    tvRemindTime          ;

    @BindView(R.id.spacer)
    TextView    tvTone                ;

    @BindView(R.id.buttonPanel)
    CheckBox chbVibration;

    @BindView(stellar.whatsreminder.reminderforwhatsapp.R.id.slider_animate)
    TextView    tvDays         ;

    @BindView(stellar.whatsreminder.reminderforwhatsapp.R.id.snackbar_text)
    TextView    tvRepeatType          ;

    @BindView(stellar.whatsreminder.reminderforwhatsapp.R.id.hiddenchat)
    RelativeLayout layoutRemindOptions   ;



    @BindView(R.id.default_activity_button)
    EditText ed_number;

    /**
     * Set to modeEdit (0) when an existing event is loaded, and left at 1 for a new one.
     */
    int         mode                     =1      ;
    int         modeEdit                 =0      ;
    /**
     * One character per weekday, '1' when checked. getRepeatDays rebuilds it for repeat type 1 and
     * sets it empty for every other type.
     */
    String      _days                    =""     ;
    int         _hour                    =0      ;
    int         _id                      =0      ;
    int         _minute                  =0      ;
    /**
     * Set to "1" for a new reminder and passed unchanged to InsUpd_Event.
     */
    String _months ="";
    boolean     _remind                  =true   ;
    /**
     * Index into Consts.getRemindTypes. Type 0 takes the notification tone default and any other
     * type takes the alarm tone default.
     */
    int         _remindType              =1      ;

    @BindView(com.google.android.material.R.id.jumpToEnd)
    EditText message;
    /**
     * Seven flags, one per weekday, in the order of Consts.getWeekDays and getWeekDaysShorts.
     */
    boolean[]   weekDaysChecked                     ;
    /**
     * Remind time of day. setTime resets it to the event time, so an earlier choice is lost
     * whenever the event time changes.
     */
    int         _remind_hour             =0      ;
    int         _remind_minute           =0      ;
    int         _repeatType              =0      ;
    String      _subject                 ="";
    String _message ="";
    String _number ="";
    /**
     * Ringtone URI as a string. It is empty when no tone was chosen or the picker returned no URI.
     */
    String      _tone                    =""     ;
    boolean     _vibration               =false  ;
    /**
     * Drives the dialog chain. It starts from Settings and is turned off by edit mode, by
     * cancelling a dialog, or once selectTime runs.
     */
    boolean     autoInputMode            =true   ;
    /**
     * True until a category is picked in the category dialog. While true, cancelling that dialog
     * closes the screen.
     */
    boolean     isStarting               =true   ;

    private LinearLayout lnadmobBanner;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(stellar.whatsreminder.reminderforwhatsapp.R.layout.stellar_activity_act_event);
        // Binding must come before init, which registers listeners on the bound views.
        ButterKnife.bind(this);

        FloatingActionButton btnCancel = findViewById(stellar.whatsreminder.reminderforwhatsapp.R.id.fabCancel);

        FloatingActionButton btnOk = findViewById(stellar.whatsreminder.reminderforwhatsapp.R.id.fabOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                finish();
            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The keyboard is kept hidden when auto-input is off or an existing event is being edited,
        // so it can only open for a new reminder in auto mode.
        if (!Settings.autoInputsMode || getIntent().getIntExtra("eve_id" , 0) > 0) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // init ends with initData, which may open the first auto-input dialog before the
        // permission request below.
        init();

        PERMISSIONS = new String [] {Manifest.permission.READ_CONTACTS};
        // Request code 101 asks for contact access only when it is not already granted.
        if (!hasPermissions(this, PERMISSIONS)){
            ActivityCompat.requestPermissions(this,PERMISSIONS,101);
        }


    }


    private void init() {
        // The global setting is copied so this screen can stop the chain without changing
        // Settings.
        autoInputMode = Settings.autoInputsMode;
        // DialogMultiChoice captions are static fields, so they are set before any weekday dialog
        // is built.
        DialogMultiChoice.okCaption = getResources().getString(stellar.whatsreminder.reminderforwhatsapp.R.string.ok);
        DialogMultiChoice.cancelCaption= getResources().getString(stellar.whatsreminder.reminderforwhatsapp.R.string.cancel);


         final CheckBox checkBox = findViewById(stellar.whatsreminder.reminderforwhatsapp.R.id.chb_RemindMoreOptions);

        imgcontactpick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 routes the picked contact to the phone-number branch of
                // onActivityResult. The phone content type limits the picker to entries that have
                // numbers.
                Intent intent = new Intent (Intent.ACTION_PICK , ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent,1);


            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The extra remind options panel is looked up on each click and is visible only
                // while the checkbox is ticked.
                RelativeLayout layoutRemindOptionsNew = findViewById(stellar.whatsreminder.reminderforwhatsapp.R.id.layoutRemindMoreOptions);
                if (checkBox.isChecked()) {
                    layoutRemindOptionsNew.setVisibility(View.VISIBLE);
                } else {
                    layoutRemindOptionsNew.setVisibility(View.GONE);
                }
            }
        });

        ImageButton btnEndReset = findViewById(stellar.whatsreminder.reminderforwhatsapp.R.id.btnClearEndDate);
        btnEndReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Zeros clear the end date, which shows the forever text and saves no end date.
            setDateEnd(0,0,0);
            }
        });

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime();
            }
        });


        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate();
            }
        });

        tvDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDateEnd();
            }
        });

        tvRepeatType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            selectRepeat();
            }
        });



        tvDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDays();
            }
        });

        // This is a click listener, not a change listener, so setChecked inside setRemind does not
        // call back into setRemind.
        switch_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRemind(switch_remind.isChecked());
            }
        });

        tvRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRemindType();
            }
        });

       tvRemindTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRemindTime();
            }
        });

        tvTone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRingTone();
            }
        });

        // Only the field changes here; the value is written in save. setChecked calls in
        // setRemindType and initData also pass through this listener.
        chbVibration.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    _vibration = isChecked;
            }
        });


        // When categories are disabled in Settings the row is hidden, and initData then skips the
        // category dialog in the auto chain.
        if (Settings.disabledCategories ){
            rl_category.setVisibility(View.GONE);
        } else{
            rl_category.setVisibility(View.VISIBLE);
        }

        rl_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCategory();
            }
        });

        // Runs last because it fills the bound views and may open dialogs that use the listeners
        // above.
        initData();
    }

    private void initData() {
        // All seven days start checked, so a new reminder switched to repeat type 1 repeats every
        // day until changed.
        weekDaysChecked = new boolean [7];
        for (int i = 0; i < weekDaysChecked.length; i++) {
            weekDaysChecked[i] = true;
        }

        Intent i = getIntent();
        _id = i.getIntExtra("eve_id", 0);
        if (_id > 0 ){    //mode=edit
            setTitle(getString(stellar.whatsreminder.reminderforwhatsapp.R.string.edit_reminder));
            mode = modeEdit;
            // Editing never runs the auto-input dialog chain.
            autoInputMode = false;
            SQLiteHelper sh = new SQLiteHelper(this);
            Event e = sh.selectEvent(_id);
            // A missing event closes the screen, and the return keeps the rest of the method from
            // reading a null event.
            if (e== null) {
                finish();
                return;
            }

            _subject = e.subject;
            _message = e.message;
            _number = e.number;

            etEventSubject.setText(_subject);
            ed_number.setText(_number);
            message.setText(_message);


            String d = e.days;
            // Stored days apply only for type 1 with a non-empty string. All flags are cleared,
            // then each '1' at index i checks day i, so "0100001" checks days 1 and 6. The string
            // must have at most seven characters, one per array slot.
            if (d.length() >0  && e.repeat_type == 1) {
                for (int dayIndex = 0; dayIndex < weekDaysChecked.length; dayIndex++) {
                    weekDaysChecked[dayIndex] = false;
                }

                for (int dayIndex = 0; dayIndex < d.length(); dayIndex++) {
                    if (d.charAt(dayIndex) == '1') {
                        weekDaysChecked[dayIndex] = true;
                    }
                }
            }


            // The category is set, but its fixed repeat type is not applied here; the stored
            // repeat type is used instead.
            setCategory(e.cat_id);
            _repeatType = e.repeat_type;
            setRepeat(_repeatType,false);

            // setTime also resets the remind time to the event time, which is why the stored
            // remind time is applied further down.
            setTime(Consts.getHour(e.time) , Consts.getMinute(e.time) );


            // The stored date string becomes milliseconds and is split through Calendar into day,
            // zero-based month and year.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Consts.Str2Date(e.date));
            setDate(cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));


            // A blank or whitespace-only stored end date means no end date.
            if ( e.end_date.trim().equals("")) {
                setDateEnd(0,0,0);
            } else {
                cal.setTimeInMillis(Consts.Str2Date(e.end_date));
                setDateEnd(cal.get(Calendar.DAY_OF_MONTH) , cal.get(Calendar.MONTH), cal.get(Calendar.YEAR)         );
            }


            _days = e.days;



            setRemind(e.remind);
            // setDef false keeps the stored tone and vibration instead of resetting them to the
            // Settings defaults.
            setRemindType(e.remindType,false,false);
            // This must follow setTime, which would otherwise replace the stored remind time with
            // the event time.
            setRemindTime(Consts.getHour(e.remind_time) , Consts.getMinute(e.remind_time)  );



            _tone =  e.tone;
            _vibration =   e.vibration;



            tvTone.setText(Consts.getToneTitle(this, _tone));
            chbVibration.setChecked(_vibration);

        } else {    //mode=new

            setTitle(getString(stellar.whatsreminder.reminderforwhatsapp.R.string.new_reminder));
            // New reminders always pass "1" as _months to the database.
            _months = "1";

            // Without a cat_id extra, setCategory falls back to the first category.
            setCategory(  i.getIntExtra("cat_id", 0)  );
            // A category whose repeat type is not -1 forces that type and hides the repeat
            // selector. Otherwise the reminder starts with repeat type 0.
            if (catagory.reaprat_type != -1) {
                _repeatType = catagory.reaprat_type;
                isFixedRepeat = true;
                tvRepeatType.setVisibility(View.GONE);
            } else{
                _repeatType = 0;
            }
            setRepeat(_repeatType,false);




          fromCalender = i.getBooleanExtra("fromCalender",false);
            if (fromCalender ) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, i.getIntExtra("year", cal.get(Calendar.YEAR)));
                cal.set(Calendar.MONTH, i.getIntExtra("month", cal.get(Calendar.MONTH)));
                cal.set(Calendar.DAY_OF_MONTH, i.getIntExtra("day", cal.get(Calendar.DAY_OF_MONTH)));

                Calendar curCal = Calendar.getInstance();
                // When the target date compares earlier than now, curCal is moved forward to give
                // the default time. Before 23:50 it adds 10 minutes, so 14:20 gives 14:30. After
                // 23:50 it moves to 23:59: at 23:55, 1440-1435-1 = 4 minutes are added. At exactly
                // 23:50 neither branch runs.
                if (cal.before(curCal)) {
                    int curMinute = curCal.get(Calendar.HOUR_OF_DAY) * 60 + curCal.get(Calendar.MINUTE);
                    if (curMinute < (-10 + 1440)) {
                        curCal.add(Calendar.MINUTE, 10);
                    } else if (curMinute > (-10 + 1440)) {
                        curCal.add(Calendar.MINUTE, 1440 - curMinute - 1);
                    }
                }


                // The date comes from the requested day and the time from curCal, so a later
                // target day keeps the current time of day.
                setDate(cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
                setDateEnd(0,0,0);
                setTime(curCal.get(Calendar.HOUR_OF_DAY), curCal.get(Calendar.MINUTE));

                if (autoInputMode && !Settings.disabledCategories) {
                    selectCategory();
                }

            } else {
                // Default for a plain new reminder is ten minutes from now, so 09:05 becomes
                // 09:15. From 23:50 on, the date moves to tomorrow at the same time instead, so
                // 23:52 gives tomorrow at 23:52.
                Calendar cal = Calendar.getInstance();
                int curMinute = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
                if (curMinute < (-10 + 1440)) {
                    cal.add(Calendar.MINUTE, 10);
                } else {
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                }

                setDate(cal.get(Calendar.DAY_OF_MONTH),cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
                setDateEnd(0,0,0);
                setTime(cal.get(Calendar.HOUR_OF_DAY) , cal.get(Calendar.MINUTE));


                if (autoInputMode && !Settings.disabledCategories) {
                    selectCategory();
                }

            }





            // Builds _days from the all-checked flags for type 1; the returned string is not
            // needed here.
            getRepeatDays();




            // New reminders start with reminding on. setDefaultRemindType passes isInput false, so
            // an empty default tone does not open the ringtone picker.
            setRemind(true);
            setDefaultRemindType();


        }


        // Runs in both modes. For type 1 it also checks day 0 when no flag is set.
        viewDays();

    }



    /**
     * Builds label HTML with the caption and the value in two font colours. Caption "Time" and
     * text "10:30" give "<font color=#212121> Time :  </font><font color=#004d40> 10:30 </font>".
     */
    private String getTwoLineHtmlFormatted(String caption , String text){
        if (caption != "") {
            caption = caption + " : ";
        }
        return "<font color=#212121> " + caption + " </font>" + "<font color=#004d40> " + text + " </font>";
    }


    /**
     * Resolves catID to a category, shows its name and icon, and stores its id for save. A catID
     * of 0 or an unknown id gives the first category.
     */
    public void setCategory(int catID) {
        // Categories load on first use. Every get(0) below assumes at least one category exists
        // after loading.
        if (Consts.Catagories.size() ==0 ) {
            Consts.loadCategories(this);
        }

        if(catID == 0){
            catagory = Consts.Catagories.get(0);
        } else{
            catagory = Consts.getCategory(this , catID);
        }


        if (catagory == null) {
            catagory = Consts.Catagories.get(0);
        }

        _CatagoryId = catagory.id;
        tvCategory.setText(Html.fromHtml(
                 "</font> " +
                "<font color=#ffffff> " + "<b>" + catagory.name + " </b> " + "</font>"
        ));

        // The icon view is looked up here rather than bound, and gets the category's drawable
        // through Consts.setCatIcon.
        ImageView iv = findViewById(stellar.whatsreminder.reminderforwhatsapp.R.id.iv_category_icon);
        Consts.setCatIcon(iv, catagory.getDrawableId());
    }



    /**
     * Opens the category dialog. In auto-input mode a pick continues the chain with selectDate.
     */
    public void selectCategory() {
        FragmentManager fm = getFragmentManager();
        CategoriesDialog d = new CategoriesDialog();
        d.setOnOkClickListener(new CategoriesDialog.OnSelectListener() {
            @Override
            public void onSelect(int categoryId) {
                isStarting = false;
                setCategory(categoryId);
                if (autoInputMode) {
                    selectDate();
                }
            }

            @Override
            public void onCancel() {
                // Cancelling stops the chain. If no category has been picked yet in this screen,
                // the screen closes, which ends a new reminder started from the auto-opened
                // dialog.
                autoInputMode = false;
                if (isStarting) {
                    finish();
                }
            }
        });

        d.show(fm, null);
    }


    /**
     * The category's remind type wins unless it is -1; then the global Settings value is used.
     * Both paths reset tone and vibration to defaults without opening the picker.
     */
    private void setDefaultRemindType() {
        if (catagory.remend_type != -1) {
            setRemindType(catagory.remend_type ,true,false);
        } else{
            setRemindType(Settings.remindType,true,false);
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(stellar.whatsreminder.reminderforwhatsapp.R.menu.menu_act_event, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home item closes the screen without saving; other items go to the default
        // handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            finish();
        }

        return true;
    }




    /**
     * Rebuilds _days from weekDaysChecked and returns it. Flags
     * [true,false,true,false,false,false,false] give "1010000". For any type other than 1 the
     * result is "".
     */
    private String getRepeatDays() {
        _days = "";
        if (_repeatType == 1) {
            for (boolean isChecked : weekDaysChecked) {
                if (isChecked) {
                    _days += "1";
                } else{
                    _days += "0";
                }
            }
        }
        return _days;
    }


    /**
     * Opens the repeat list with the current type preselected. Only an OK pick applies, and
     * setRepeat with isInput true then opens the weekday dialog when type 1 is chosen.
     */
    public void selectRepeat() {
        Choices cs = Consts.getRepeats(this);
        cs.setOnSelectListiner(new Choices.OnSelectListiner() {
            @Override
            public void onSelect(int item, int visItem, boolean ok) {
                if (ok) {
                    setRepeat(item,true);
                }
            }
        });

        cs.select(_repeatType);
    }


    /**
     * Stores the remind flag and shows the remind options only while reminding is on.
     */
    public void setRemind(boolean remind) {
        _remind = remind ;
        // setChecked runs only on a mismatch, so the switch's own click, which already changed its
        // state, is not set again.
        if (switch_remind.isChecked() != remind) {
            switch_remind.setChecked(  remind);
        }
        if (!remind) {
            layoutRemindOptions.setVisibility(View.GONE);

        } else{
            layoutRemindOptions.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Opens the remind-type list with the current type preselected. OK resets tone and vibration
     * to that type's defaults and may open the ringtone picker.
     */
    public void selectRemindType() {
        DialogSingleChoice dsc = new DialogSingleChoice(this, getResources().getString(stellar.whatsreminder.reminderforwhatsapp.R.string.remend) , Consts.getRemindTypes(this) ,_remindType ,true, stellar.whatsreminder.reminderforwhatsapp.R.style.DialogUpDownSlide);
        dsc.setOnCloseListener(new DialogSingleChoice.OnCloseListener() {
            @Override
            public void onOkClick(int selectedItem) {
                setRemindType(selectedItem,true,true);
            }

            @Override
            public void onCancelClick(int visItem) {

            }
        });

        dsc.showDialog();
    }





    /**
     * Stores the repeat type and updates its label and the visibility of the days and end-date
     * rows. isInput marks a user choice, which may open the weekday dialog.
     */
    public void setRepeat(int typeRepeat , boolean isInput) {
        _repeatType = typeRepeat;
        tvRepeatType.setText(Html.fromHtml(
                getTwoLineHtmlFormatted(getString(stellar.whatsreminder.reminderforwhatsapp.R.string.repeat) , Consts.getRepeatName(this,_repeatType))  ));

        // Only type 1 uses per-weekday flags, so the days label shows only for it.
        if (_repeatType == 1) {
            if (isInput) {
                selectDays();
            }
            tvDays.setVisibility(View.VISIBLE);
        } else {
            tvDays.setVisibility(View.GONE);
        }

        // Type 0 has no end date, so the end-date row is hidden; save also ignores any end date
        // for type 0.
        if (_repeatType == 0) {
            layoutDateEnd.setVisibility(View.GONE);
        } else{
            layoutDateEnd.setVisibility(View.VISIBLE);
        }

    }



    /**
     * Stores the remind type and shows its name from Consts.getRemindTypes, so remindType must be
     * a valid index into that list.
     */
    public void setRemindType(int remindType , boolean setDef , boolean isInput) {
        _remindType = remindType;
        tvRemind.setText( Html.fromHtml(    getTwoLineHtmlFormatted(getString(stellar.whatsreminder.reminderforwhatsapp.R.string.reminding_type) , Consts.getRemindTypes(this).get(_remindType))       ) );


        if (setDef) {
            // Type 0 takes the notification tone default and any other type the alarm tone
            // default. Vibration always comes from Settings.
            if (_remindType == 0 ) {
                _tone =  Settings.toneNotification;
            } else {
                _tone =  Settings.toneAlarm;
            }
            _vibration =  Settings.vibration;

            tvTone.setText(Consts.getToneTitle(this, _tone));
            chbVibration.setChecked(_vibration);

            // The ringtone picker opens only for a user choice whose default tone is empty.
            if (_tone.equals("") && isInput) {
                selectRingTone();
            }
        }


    }



    /**
     * Shows the checked weekdays as comma-separated short names, such as flags 0 and 2 giving the
     * names at those indexes joined by a comma. For types other than 1 the label is left empty.
     */
    public void viewDays() {
        String dayNames = "";

        if (_repeatType == 1) {
            for (int i = 0 ; i < weekDaysChecked.length ; i++) {
                if (weekDaysChecked[i]) {
                    dayNames += (dayNames.equals("") ? "" : ",") + Consts.getWeekDaysShorts(this).get(i);
                }
            }
            // Type 1 never ends with no days: when all flags are off, day 0 is checked again and
            // shown.
            if (dayNames.equals("")) {
                weekDaysChecked[0] = true;
                dayNames = Consts.getWeekDaysShorts(this).get(0);
            }
        }
        tvDays.setText(Html.fromHtml(getTwoLineHtmlFormatted("" , dayNames )  ));
    }





    /**
     * Stores the event time and shows it, then moves the remind time to the same value.
     */
    public void setTime(int hour , int minute) {
        _hour = hour;
        _minute = minute;
        tvTime.setText(Html.fromHtml(getTwoLineHtmlFormatted( getString(stellar.whatsreminder.reminderforwhatsapp.R.string.time)      , Consts.getFormattedTime(_hour , _minute))) );

        setRemindTime(_hour,_minute);
    }



    /**
     * Opens a time picker at the current event time, using the 12 or 24 hour format from Settings.
     */
    public void selectTime() {
        // The chain is turned off before the picker shows, and the saved value decides whether the
        // repeat step follows, so it runs at most once.
        final boolean wasAutoInputMode = autoInputMode;
        autoInputMode = false;
        TimePickerDialog d = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                setTime(hourOfDay , minute);

                // With a forced repeat type, setRepeat with isInput true still opens the weekday
                // dialog for type 1; otherwise the repeat list opens.
                if (wasAutoInputMode) {
                    if (isFixedRepeat) {
                        setRepeat(_repeatType,true);
                    } else{
                        selectRepeat();
                    }
                }

            }
        } , _hour , _minute, Settings.is24Hour);

        d.getWindow().getAttributes().windowAnimations = stellar.whatsreminder.reminderforwhatsapp.R.style.DialogUpDownSlide;
        d.show();
    }




    /**
     * Stores the remind time and updates its label; save writes it as hour*60+minute.
     */
    public void setRemindTime(int hour , int minute) {
        _remind_hour = hour;
        _remind_minute = minute;
        tvRemindTime.setText(Html.fromHtml(getTwoLineHtmlFormatted( getString(stellar.whatsreminder.reminderforwhatsapp.R.string.reminding_time)  , Consts.getFormattedTime(_remind_hour , _remind_minute))));
    }




    /**
     * Offers remind offsets before the event time, plus a custom choice. evTime counts minutes
     * since midnight.
     */
    public void selectRemindTime() {
        final int evTime = _hour * 60 + _minute;

        final ArrayList<String> remTimes = new ArrayList<>();
        String beforeText = getResources().getString(stellar.whatsreminder.reminderforwhatsapp.R.string.before);

        // An offset is listed only when it is smaller than evTime, so the remind time never goes
        // below midnight. The thresholds grow in order, so the list is always a prefix of 5, 10,
        // 15, 30, 60 and 120 minutes.
        if (evTime > 5 ) {
            remTimes.add(beforeText + " 5 " + getResources().getString(stellar.whatsreminder.reminderforwhatsapp.R.string.minutes));
        }
        if (evTime > 10 ) {
            remTimes.add(beforeText + " 10 " + getResources().getString(stellar.whatsreminder.reminderforwhatsapp.R.string.minutes));
        }
        if (evTime > 15) {
            remTimes.add(beforeText + " 15 " + getResources().getString(stellar.whatsreminder.reminderforwhatsapp.R.string.minutes));
        }
        if (evTime > 30) {
            remTimes.add(beforeText + " 30 " + getResources().getString(stellar.whatsreminder.reminderforwhatsapp.R.string.minutes));
        }
        if (evTime > 60) {
            remTimes.add(beforeText + " 1 " + getResources().getString(stellar.whatsreminder.reminderforwhatsapp.R.string.hour));
        }
        if (evTime > 120) {
            remTimes.add(beforeText + " 2 " + getResources().getString(stellar.whatsreminder.reminderforwhatsapp.R.string.hours));
        }
        // The custom entry is always last, so its index is size-1.
        if (remTimes.size() > 0) {
            remTimes.add(getString(stellar.whatsreminder.reminderforwhatsapp.R.string.custom));
        }



        // For an event at 00:05 or earlier no offset fits, and no dialog is shown.
        if (remTimes.size() == 0) {
            return;
        }



        DialogSingleChoice dsc = new DialogSingleChoice(this, getResources().getString(stellar.whatsreminder.reminderforwhatsapp.R.string.remend) , remTimes ,0 , true, stellar.whatsreminder.reminderforwhatsapp.R.style.DialogUpDownSlide);
        dsc.setOnCloseListener(new DialogSingleChoice.OnCloseListener() {
            @Override
            public void onOkClick(int selectedItem) {
                // The custom check comes first. At 00:20 the list is 5, 10, 15 and custom, so
                // index 3 means custom rather than 30 minutes.
                if (selectedItem == remTimes.size() -1) {
                    selectRemindTime_();
                } else {
                    if (selectedItem == 0) {
                        // Indexes match the prefix order above. At 09:00, evTime is 540 and index
                        // 4 gives 540-60 = 480.
                        selectedItem = evTime -5;
                    } else if (selectedItem == 1) {
                        selectedItem = evTime -10;
                    } else if (selectedItem == 2) {
                        selectedItem = evTime -15;
                    } else if (selectedItem == 3) {
                        selectedItem = evTime -30;
                    } else if (selectedItem == 4) {
                        selectedItem = evTime -60;
                    } else if (selectedItem == 5) {
                        selectedItem = evTime -120;
                    }


                    // The minute count is split back through Consts.getHour and Consts.getMinute,
                    // the same helpers initData uses for stored times.
                    setRemindTime(Consts.getHour(selectedItem) , Consts.getMinute(selectedItem));
                }

            }

            @Override
            public void onCancelClick(int visItem) {

            }
        });

        dsc.showDialog();
    }







    /**
     * Custom remind time picker, opened at the current remind time.
     */
    public void selectRemindTime_() {
        TimePickerDialog d = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                int remindMinuteTime = hourOfDay * 60 + minute;
                int evMinuteTime = _hour * 60 + _minute;
                // A time after the event time is ignored without any message. An equal time is
                // accepted.
                if (remindMinuteTime <= evMinuteTime) {
                    setRemindTime(hourOfDay , minute);
                }
            }
        } , _remind_hour , _remind_minute, Settings.is24Hour);

        d.getWindow().getAttributes().windowAnimations = stellar.whatsreminder.reminderforwhatsapp.R.style.DialogUpDownSlide;
        d.show();
    }



    /**
     * Stores the start date with a zero-based month and shows it through Consts.getFormattedDate.
     */
    public void setDate(int day , int month , int year) {
        _year = year;
        _month = month;
        _day = day;

        tvDate.setText(Html.fromHtml(
                getTwoLineHtmlFormatted( getString(stellar.whatsreminder.reminderforwhatsapp.R.string.date)  , Consts.getFormattedDate(this ,_year,_month,_day) )  ));

    }




    public void setDateEnd(int day , int month , int year) {
        _yearEnd = year;
        _monthEnd = month;
        _dayEnd = day;

        // month is zero-based, so only day and year mark an unset end date
        if (day == 0 || year == 0) {
            tvDateEnd.setText(getString(stellar.whatsreminder.reminderforwhatsapp.R.string.forever));
        } else {
            tvDateEnd.setText(Html.fromHtml(getTwoLineHtmlFormatted(getString(stellar.whatsreminder.reminderforwhatsapp.R.string.until_date), Consts.getFormattedDate(this, _yearEnd, _monthEnd, _dayEnd))));
        }
    }





    /**
     * Offers today, tomorrow or a calendar pick. In auto-input mode a pick continues the chain
     * with selectTime.
     */
    public void selectDate() {
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(stellar.whatsreminder.reminderforwhatsapp.R.string.today));
        items.add(getString(stellar.whatsreminder.reminderforwhatsapp.R.string.tomorrow));
        items.add(getString(stellar.whatsreminder.reminderforwhatsapp.R.string.other));
        DialogSingleChoice dsc = new DialogSingleChoice(this, getResources().getString(stellar.whatsreminder.reminderforwhatsapp.R.string.date) , items ,0 , true, stellar.whatsreminder.reminderforwhatsapp.R.style.DialogUpDownSlide);
        dsc.setOnCloseListener(new DialogSingleChoice.OnCloseListener() {
            @Override
            public void onOkClick(int item) {
                // Items 0 and 1 are today and tomorrow; item 2 opens the date picker at the
                // current start date.
                if (item < 2) {
                    Calendar cal = Calendar.getInstance();
                    if (item == 1 ) {
                        // Adding a day rolls over month and year ends, so 31 December gives 1
                        // January.
                        cal.add(Calendar.DATE, 1);
                    }
                    setDate(cal.get(Calendar.DAY_OF_MONTH) , cal.get(Calendar.MONTH) , cal.get(Calendar.YEAR));

                    if (autoInputMode) {
                        selectTime();
                    }


                } else {
                    //---------calendar
                    DatePickerDialog d = new DatePickerDialog(stellar_ActEvent.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Picker months are zero-based like _month, so the values pass through
                            // unchanged.
                            setDate(dayOfMonth, monthOfYear, year);

                            if (autoInputMode) {
                                selectTime();
                            }

                        }
                    }, _year, _month, _day);
                    d.getWindow().getAttributes().windowAnimations = stellar.whatsreminder.reminderforwhatsapp.R.style.DialogUpDownSlide;
                    d.show();
                }

            }

            @Override
            public void onCancelClick(int visItem) {
                // Cancelling the date list stops the chain. A cancelled date picker does not.
                autoInputMode = false;
            }
        });
        dsc.showDialog();


    }



/**
 * Opens a date picker for the end date. With no end date set, it starts one year from today.
 */
public void selectDateEnd() {
    //---------calendar
    int day =_dayEnd , month=_monthEnd  , year=_yearEnd;
    // Only the day is checked here, while setDateEnd also treats a zero year as unset.
    if (day == 0) {
        Calendar nextYear =  Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        year = nextYear.get(Calendar.YEAR);
        month = nextYear.get(Calendar.MONTH);
        day = nextYear.get(Calendar.DAY_OF_MONTH);

    }
    DatePickerDialog d = new DatePickerDialog(this,
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    setDateEnd(dayOfMonth , monthOfYear , year);
                }
    } , year , month, day );
    d.getWindow().getAttributes().windowAnimations = stellar.whatsreminder.reminderforwhatsapp.R.style.DialogUpDownSlide;
    d.show();
}



    /**
     * Refreshes the days label, which may check day 0, and for type 1 opens the weekday dialog
     * with weekDaysChecked. OK only re-renders the label from that array.
     */
    public void selectDays() {
        viewDays();
        if (_repeatType == 1) {
            DialogMultiChoice dsc = new DialogMultiChoice(this,
                    getResources().getString(stellar.whatsreminder.reminderforwhatsapp.R.string.select_repeat_days),
                    Consts.getWeekDays(this), weekDaysChecked,false, stellar.whatsreminder.reminderforwhatsapp.R.style.DialogUpDownSlide);
            dsc.setOnCloseListener(new DialogMultiChoice.OnCloseListener() {
                @Override
                public void onOkClick() {
                    viewDays();
                }

                @Override
                public void onCancelClick() {

                }
            });
            dsc.showDialog();

        }

    }


    /**
     * Reads the trimmed text fields into the save fields and validates them. Type 1 needs at least
     * one checked day; otherwise a toast is shown and false is returned.
     */
    private boolean checkData() {
        _subject = etEventSubject.getText().toString().trim();
        _number = ed_number.getText().toString().trim();
        _message = message.getText().toString().trim();

        if (_repeatType == 1 ) {
            // getRepeatDays also refreshes _days here, so save always writes days matching the
            // current flags, or an empty string for other types.
            if (!getRepeatDays().contains("1")) {
                Functions.showToast(this, "Please Select Repeat Days");
                return false;
            }
        }


        return true;
    }


    /**
     * Request code 5 matches the ringtone branch in onActivityResult. The remind type and current
     * tone are passed to Consts.selectRingTone.
     */
    public void selectRingTone() {
        Consts.selectRingTone(this,_remindType,_tone,5);
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles both request codes. A cancelled pick has a result other than RESULT_OK and
        // changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 5) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            // A null URI, which the ringtone picker returns for its silent choice, clears the
            // tone.
            if (uri != null) {
                _tone = uri.toString();
            } else {
                _tone = "";
            }
            tvTone.setText(Consts.getToneTitle(this, _tone));

        }





            if (requestCode == 1 ) {
                if (resultCode == RESULT_OK) {
                    try {

                        Uri contactData = data.getData();
                        // Reads the number column of the picked contact; only the first row is
                        // used.
                        Cursor cursor = getContentResolver().query(contactData, new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null,null);

                        if (cursor != null && cursor.moveToNext()) {
                            String phone = cursor.getString(0);
                            String mycountry = getResources().getConfiguration().locale.getCountry();


                            // Plus signs and spaces are removed. A ten-character result gets "91"
                            // in front, so "98765 43210" becomes "919876543210"; any other result
                            // is shown as it is.
                            String pn  = phone.replace("+","");
                            String pn1 = pn.replaceAll(" ","");
                            if (pn1.matches("^[0-9]$")||pn1.length()== 10) {
                                ed_number.setText("91" + pn1);
                            }
                            else{
                                if (pn1.equals("91")){
                                    ed_number.setText(pn1);
                                }
                                else if (pn1.startsWith("91")){
                                    ed_number.setText(pn1);
                                } else if (!pn1.startsWith("91")){
                                    ed_number.setText(pn1);
                                }
                            }


                        }
                        // The cursor is closed whether or not a row was read.
                        if (cursor != null) cursor.close();
                    } catch (Exception e) {
                        // Any failure while querying or reading is printed and ignored, leaving
                        // the number field unchanged.
                        e.printStackTrace();
                    }
                }
            }

    }


    /**
     * Validates the input, then inserts or updates the event through InsUpd_Event with _id. Times
     * are stored as minutes since midnight, dates as SQL-formatted strings.
     */
    public  boolean save() {
        if (!checkData()) {
            return false;
        }

        // For example, 14:30 is stored as 14*60+30 = 870.
        int time = _hour * 60 + _minute;
        int r_time = _remind_hour * 60 + _remind_minute;
        String d =  Consts.getSqlFormattedDate(_year, _month, _day);

        int res= 0;
        SQLiteHelper db;
        // month is zero-based, so only day and year mark an unset end date
        if (_repeatType == 0 || _dayEnd == 0 || _yearEnd == 0 ) {
            db = new SQLiteHelper(this);
            // This path passes an empty end date and does not copy the result into _id.
            long insBy = db.InsUpd_Event(_id, _CatagoryId, _subject, _repeatType, time, d, _days, _months, "", _remind, _remindType, r_time,_tone,_vibration, _number,_message);
            // The helper's long result is reduced by sign to 1, 0 or -1.
            res = (insBy > 0 ? 1 : (insBy == 0 ? 0 : -1));


        } else {
            // The end-date path runs only for repeat types other than 0 with a day and year set.
            String endDate =  Consts.getSqlFormattedDate(_yearEnd, _monthEnd, _dayEnd);
            db = new SQLiteHelper(this);
            long insBy = db.InsUpd_Event(_id, _CatagoryId, _subject, _repeatType, time, d, _days,_months, endDate, _remind, _remindType, r_time,_tone,_vibration, _number,_message);
            res = (insBy > 0 ? 1 : (insBy == 0 ? 0 : -1));
            if (res > 0) {
                // The positive result is kept as _id and passed again if save runs later on this
                // instance.
                _id = (int) insBy;
            }
            if (res > 0) {
                // The main screen is reached through a static reference and refreshed only when it
                // exists.
                if (stellar_MainActivity.actMain != null) {
                    stellar_MainActivity.actMain.refreshData();
                }
            }

            if (res > 0) {
                // Rescheduling is skipped when Settings says to stop reminding while the app runs.
                if (!Settings.stopRemindingWhenAppRunning) {
                    Reminder reminder = new Reminder(getApplicationContext());
                    reminder.Schedule(false);
                }
            }
            if (res > 0) {
                return true;
            } else {
                return false;
            }

        }



        // The no-end-date path refreshes the main list and, unless the setting to stop reminding
        // while the app runs is on, reschedules after saving, and then returns false whatever the
        // database result was.
        if (stellar_MainActivity.actMain != null) {
            stellar_MainActivity.actMain.refreshData();
        }

        if (!Settings.stopRemindingWhenAppRunning) {
            Reminder reminder = new Reminder(getApplicationContext());
            reminder.Schedule(false);
        }


        return false;
    }

    /**
     * Returns false as soon as any listed permission is not granted. Below Android M, or with a
     * null context or array, it returns true without checking.
     */
    public static boolean hasPermissions(Context context, String...permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context!=null && permissions!=null){
            for (String permission: permissions)
                if (ActivityCompat.checkSelfPermission(context,permission)!= PackageManager.PERMISSION_GRANTED){
                    return false;
                }
        }
        return true;
    }




}
