/*
 * Shows and edits the app's reminder, tone, date/time, volume, backup and display settings, all
 * held in static fields of Settings. init copies those fields into bound views and attaches
 * listeners. The listeners, the single-choice dialogs, the Choices pickers, the ringtone picker
 * results in onActivityResult and the volume seek bar write each change back into Settings right
 * away, and Settings.save runs in onDestroy. Backup and restore first check storage permission,
 * and a pending action field lets onRequestPermissionsResult resume the chosen one. Changes that
 * alter the main screen call stellar_MainActivity.actMain when it is not null.
 */
package com.si.whatsappreminder.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.si.whatsappreminder.utils.Choices;
import com.si.whatsappreminder.utils.Consts;
import com.si.whatsappreminder.utils.DialogConfirm;
import com.si.whatsappreminder.utils.DialogSingleChoice;
import com.si.whatsappreminder.utils.Functions;
import com.si.whatsappreminder.utils.SQLiteDB;
import com.si.whatsappreminder.utils.SQLiteHelper;
import com.si.whatsappreminder.utils.Settings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import stellar.whatsreminder.reminderforwhatsapp.R;

/**
 * Keeps no settings of its own: every control reads from and writes to the static Settings fields.
 */
public class stellar_ActSettings extends AppCompatActivity {


    /**
     * These fields stay null until ButterKnife.bind runs in onCreate, so no code may touch them
     * before that call.
     */
    @BindView(R.id.relativeLayout3) SwitchCompat switch_auto_snooze;
    @BindView(R.id.relativeLayout7) SwitchCompat switch_vibration;
    @BindView(androidx.appcompat.R.id.tabMode) TextView tv_snooze_length;
    @BindView(R.id.switch_remind) TextView tv_remind;
    @BindView(R.id.switch_auto_backup) TextView tv_notifyBeforeAlarm;
    @BindView(R.id.switch_auto_snooze) TextView tv_notify_tone;
    @BindView(com.lucem.anb.cardslide2.R.id.split_action_bar) TextView tv_alarm_tone;
    @BindView(R.id.switch_vibration) TextView tv_ringing_duration;
    @BindView(R.id.btn_edit_category) Button btn_restore;
    @BindView(com.google.android.material.R.id.center) CheckBox chb_auto_input ;
    @BindView(R.id.cancel_button) CheckBox chb_alarm_over_lock_screen;
    @BindView(com.google.android.material.R.id.parent) SeekBar seekb_AlarmVolume;
    @BindView(R.id.cache_measures) CheckBox chb_AlarmVolumeDefault;
    @BindView(R.id.snapMargins) TextView tvTimeFormat;
    @BindView(com.google.android.material.R.id.slide) TextView tvDateFormat;
    @BindView(R.id.btn_snooze) CheckBox chbAutoBackup;
    @BindView(com.google.android.material.R.id.spline) TextView tv_ads_place;
    @BindView(R.id.browser_actions_menu_item_text) Button btn_backup;
  @BindView(com.lucem.anb.cardslide2.R.id.submit_area) TextView tv_lastBackupDate;
    @BindView(com.google.android.material.R.id.chain) CheckBox chb_disable_categs;


    private LinearLayout lnadmobBanner;
    /**
     * Holds the preview started by setAlarmVolume, so a new preview starts only when this one is
     * null or no longer playing.
     */
    Ringtone ringtone;


    /**
     * A label's position in these lists is the integer stored in the matching Settings field; init
     * fills notifyBeforeAlarm and snoozeLengths.
     */
    public List<String> adsPlace = new ArrayList<String>();
  	public List<String> notifyBeforeAlarm = new ArrayList<String>() ;
    public List<String> snoozeLengths = new ArrayList<String>();

  @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


  

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.stellar_activity_settings);

        // Must follow setContentView so the annotated IDs resolve against the inflated layout.
        ButterKnife.bind(this);


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });



        // Runs after binding because it fills and wires the bound views.
        init();



    }
    //region Permissions
    enum ActionAfterStoragePermission {
        actNone,
        actBuckup,
        actRestore
    }
    ActionAfterStoragePermission actionAfterStoragePermission = ActionAfterStoragePermission.actNone;


  /**
   * Returns true only when the permission is already held. On API 23 and up a denial starts the
   * system request with code 1 and returns false, so callers continue in
   * onRequestPermissionsResult. Below API 23 the else branch's first test is true, so the result
   * is true.
   */
  public boolean  check_WRITE_EXTERNAL_STORAGE_permission() {
      boolean result =false;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          switch (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              case PackageManager.PERMISSION_GRANTED: { result = true; break;  }
              case PackageManager.PERMISSION_DENIED: {
                  ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                  break;
              }
          }
      } else
          result =   (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ;

      return result;

  }

  @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean result = true;
        if (grantResults!=null && grantResults.length>0  &&grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if  (actionAfterStoragePermission==ActionAfterStoragePermission.actBuckup) backupData();
            else if  (actionAfterStoragePermission==ActionAfterStoragePermission.actRestore) restoreData();
        }   else result=false;
      if(!result && chbAutoBackup.isChecked()) {chbAutoBackup.setChecked(false); Settings.autoBackup=false;}
  }
  //endregion

    public Spanned getHtmlSpanned_TwoLine(String title, String value)
    {
        return Html.fromHtml("<font color=#212121> " +(title!=""? title+ " : " :title) + " </font><br /><font color=#004d40> <small>" + value + "</small> </font>" );
    }

 	private void init() {
        setTitle(getResources().getString(R.string.settings));


   	    initLayouts();

        // Indexes 0 and 1 are the disable and later entries, so index n of 2 or more shows
        // Settings.snoozeLengths[n-2]. With lengths {5,10}, index 3 shows "10 minutes".
        snoozeLengths.add(getString(R.string.disable_snooze));
        snoozeLengths.add(getString(R.string.later));
        for (int snoozeLength : Settings.snoozeLengths)
        	 snoozeLengths.add(String.valueOf(snoozeLength) + " " + getString(R.string.minutes));


        TextView txtBackupDesc = findViewById(R.id.txtBackupDesc);
        // The resource marks line breaks with '@', and they are turned into newlines here.
        txtBackupDesc.setText(getString(R.string.backup_desc).replace("@","\n"));

		 // This order fixes the stored values of Settings.notifyBeforeAlarm: 0 never, 1 when
		 // screen active, 2 always.
		 notifyBeforeAlarm.add(getString(R.string.never));
		 notifyBeforeAlarm.add(getString(R.string.when_screen_active));
		 notifyBeforeAlarm.add(getString(R.string.always));


        // Settings.remindType is used directly as a list index, so it must lie within the list
        // from Consts.getRemindTypes.
        tv_remind.setText(Consts.getRemindTypes(this).get(Settings.remindType));

		 tv_notifyBeforeAlarm.setText(getHtmlSpanned_TwoLine(getString(R.string.notify_before_alarm), notifyBeforeAlarm.get(Settings.notifyBeforeAlarm)));
        tv_notify_tone.setText(getHtmlSpanned_TwoLine(getString(R.string.notification_tone), Consts.getToneTitle(this,Settings.toneNotification)));

        // Passing false shows the stored tone without rewriting any database rows.
        setAlarmTone(Settings.toneAlarm,false);

        switch_vibration.setChecked(Settings.vibration);
        switch_auto_snooze.setChecked(Settings.autoSnooze);
  	    chb_auto_input.setChecked(Settings.autoInputsMode);
    	chb_alarm_over_lock_screen.setChecked(Settings.alarm_over_lock_screen);
    	// If storage permission was revoked since the last visit, enabled auto backup is turned
    	// off here, so the box never shows a setting that cannot run.
    	if (Settings.autoBackup && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
    	 	Settings.autoBackup=false;
    	chbAutoBackup.setChecked(Settings.autoBackup);

    	 // Each setter writes the same stored value back and refreshes its label.
    	 setRingingDuration(Settings.ringingDurationIndex);
    	 setSnoozeLength(Settings.snoozeLengthIndex);
    	 setAdsPlace(Settings.adview_place);

    	viewTimeFormat();
    	// An empty string makes viewDateFormat format today's date with the stored pattern.
    	viewDateFormat("");

 		tv_remind.setOnClickListener	(new View.OnClickListener() { @Override public void onClick(View view) { selectRemind(); } });
		tv_notifyBeforeAlarm.setOnClickListener	(new View.OnClickListener() { @Override public void onClick(View view) { selectNotifyBeforeAlarm();} });
        tv_notify_tone.setOnClickListener	(new View.OnClickListener() { @Override public void onClick(View view) { selectToneNotidy(); } });
        tv_alarm_tone.setOnClickListener	(new View.OnClickListener() { @Override public void onClick(View view) { selectToneAlarm(); } });
 		// The switches use checked-change listeners, so Settings follow every change. The
 		// checkboxes below use click listeners, so the setChecked calls in init and
 		// onRequestPermissionsResult don't write through them.
 		switch_vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) { Settings.vibration= isChecked; } });
		switch_auto_snooze.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) { Settings.autoSnooze = isChecked; } });
  		chb_auto_input.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View view) {	Settings.autoInputsMode =  chb_auto_input.isChecked(); }  });
		chb_alarm_over_lock_screen.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View view) {	Settings.alarm_over_lock_screen =  chb_alarm_over_lock_screen.isChecked(); }  });
    	chb_disable_categs.setChecked(Settings.disabledCategories);
    	chb_disable_categs.setOnClickListener( new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    			Settings.disabledCategories=  chb_disable_categs.isChecked() ;
    			// The main screen, if it exists, shows or hides its categories panel and menu item
    			// and redraws its data right away to reflect the categories flag.
    			if(stellar_MainActivity.actMain!=null) { stellar_MainActivity.actMain.setCatsEnabling(); stellar_MainActivity.actMain.notifyData(); }
    		}
    	});

    	// Ticking the box sets actNone, so a later grant only confirms the setting and runs no
    	// backup; a denial unticks the box in onRequestPermissionsResult.
    	chbAutoBackup.setOnClickListener( new View.OnClickListener() {  @Override public void onClick(View view) {
          Settings.autoBackup		= chbAutoBackup.isChecked();
          if(Settings.autoBackup) { actionAfterStoragePermission = ActionAfterStoragePermission.actNone; check_WRITE_EXTERNAL_STORAGE_permission(); }
		 }  });

    	tv_ringing_duration.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {  selectRingingDuration(); } });
    	tv_snooze_length.setOnClickListener	(new View.OnClickListener() { @Override public void onClick(View view) { selectSnoozeLength(); } });

        tvDateFormat.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {selectDateFormat();  } });
        tvTimeFormat.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {selectTimeFormat();  } });

		tv_ads_place.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {	selectAdsPlace(); } });

      // 0 means no backup has been recorded, so the label is cleared.
      if (Settings.lastBackupDate != 0)
		tv_lastBackupDate.setText(getResources().getString(R.string.last_backup) +  " : " + Consts.getFormattedDateTime(Settings.lastBackupDate));
	  else
		   tv_lastBackupDate.setText("");

      btn_backup.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // The pending action is set before the check, so a grant from the permission dialog
              // still leads to the backup.
              actionAfterStoragePermission = ActionAfterStoragePermission.actBuckup;
              if(check_WRITE_EXTERNAL_STORAGE_permission())	backupData();
          }
      });

      btn_restore.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              actionAfterStoragePermission = ActionAfterStoragePermission.actRestore;
              if(check_WRITE_EXTERNAL_STORAGE_permission())
		  				restoreData();
          }
      });

	 // The restore button is shown only when the backup file exists.
	 checkBackupFileExist();
  	 // Runs last, since it binds the seek bar listener after setting the bar's first position.
  	 initAlarmVolume();
    }

   private void initLayouts() {
    	initExpandedLayout(R.id.layout_reminding_settings	,R.id.chb_reminding_updown);
    	initExpandedLayout(R.id.layout_datetime_settings,R.id.chb_datetime_updown);
    	initExpandedLayout(R.id.layout_backup_settings	,R.id.chb_backup_updown);
     	initExpandedLayout(R.id.layout_other_settings		,R.id.chb_other_updown);

     	((CheckBox)findViewById(R.id.chb_datetime_updown)).setText(getString(R.string.date) + " - " + getString(R.string.time));

     }

  /**
   * Each section shows or hides on a tap of its checkbox. Nothing here sets the first visibility,
   * so it comes from the layout.
   */
  private void initExpandedLayout(int layoutID,int chbID) {
    	final View layout = findViewById(layoutID);
    	final CheckBox checkBox = findViewById(chbID);
    	checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { if(checkBox.isChecked()) layout.setVisibility(View.VISIBLE); else layout.setVisibility(View.GONE);	}
        });
    }

  //region RemiderTypes
 	public void selectRemind() {
		// The OK callback gets the chosen index, stores it as Settings.remindType and reads its
		// label again from the same list.
		DialogSingleChoice dialog = new DialogSingleChoice(this, getResources().getString(R.string.repeat),Consts.getRemindTypes(this) , Settings.remindType, true,R.style.DialogUpDownSlide);
		dialog.setOnCloseListener(new DialogSingleChoice.OnCloseListener() {
			@Override public void onOkClick(int selected) 	{ Settings.remindType=selected; tv_remind.setText(Consts.getRemindTypes(stellar_ActSettings.this).get(selected)); }
			@Override public void onCancelClick(int selected) { }
		});
		dialog.showDialog();
 	}
  //endregion

	public void selectNotifyBeforeAlarm() {
     	DialogSingleChoice dialog = new DialogSingleChoice(this, getResources().getString(R.string.notify_before_alarm),notifyBeforeAlarm , Settings.notifyBeforeAlarm, true,R.style.DialogUpDownSlide);
		dialog.setOnCloseListener(new DialogSingleChoice.OnCloseListener() {
			// The stored index is also the position in notifyBeforeAlarm, so the label is read
			// back from it.
			@Override public void onOkClick(int selected) 	{ Settings.notifyBeforeAlarm=selected; tv_notifyBeforeAlarm.setText(getHtmlSpanned_TwoLine(getString(R.string.notify_before_alarm), notifyBeforeAlarm.get(Settings.notifyBeforeAlarm))); }
			@Override public void onCancelClick(int selected) { }
		});
		dialog.showDialog();
 	}
  //region RingingTones
  public void selectToneNotidy() {
    // The picked URI comes back through onActivityResult, matched by the request code passed here.
    Consts.selectRingTone(this,0 ,Settings.toneNotification,SELECT_RINGTONE_NOTIFY);
   }

  /**
   * These request codes let onActivityResult tell a notification pick from an alarm pick, so they
   * must differ.
   */
  int SELECT_RINGTONE_NOTIFY =5;
 	int SELECT_RINGTONE_ALARM =6;
   
  public void selectToneAlarm() {
		Consts.selectRingTone(this, 1, Settings.toneAlarm, SELECT_RINGTONE_ALARM);
 	}
	//endregion

  //region Other settings
  
  public void setRingingDuration	(int value) { 
		try {	Settings.ringingDurationIndex	= value;
			if(value<60) tv_ringing_duration.setText(getHtmlSpanned_TwoLine(getString(R.string.ringing_duration), String.valueOf(value) + " " + getString(R.string.seconds))); 
			else  tv_ringing_duration.setText(getHtmlSpanned_TwoLine(getString(R.string.ringing_duration), String.valueOf(value / 60) +" " + getString(R.string.minutes))); 
		}catch (Exception e){}  }
  
	public void setAdsPlace(int value) {
  		// The old place is read first so the main screen refreshes only when the value actually
  		// changes and the main screen exists.
  		int prevPlace=Settings.adview_place;
		try {	Settings.adview_place =value;
   	 	}catch (Exception e){}
	    if(prevPlace!=value && stellar_MainActivity.actMain!=null) 	stellar_MainActivity.actMain.refreshData();
  }
   
  /**
   * value indexes snoozeLengths, so it must be below that list's size.
   */
  public void setSnoozeLength	(int value) { Settings.snoozeLengthIndex	= value; tv_snooze_length.setText(getHtmlSpanned_TwoLine(getString(R.string.snooze_length), snoozeLengths.get(value))); }

  /**
   * An empty argument previews today's date with Settings.dateformat; any other text is shown as
   * given. selectDateFormat passes its ready-made preview.
   */
  public void viewDateFormat(String date) {
  		 String sDate="";
  		 if (date.equals("")) {
  			 Calendar mCalendar	 		= Calendar.getInstance();
  			 SimpleDateFormat sdf 	= new SimpleDateFormat(Settings.dateformat);
   			 sDate = sdf.format(mCalendar.getTime());
   		 } else sDate=date;
   		 tvDateFormat.setText(getHtmlSpanned_TwoLine(getString(R.string.date_format), sDate));
  }
  
  
  	public void selectRingingDuration() {
		// Each choice carries its length in seconds as the item, with a label. Only selections
		// flagged fromUser are saved, so the final select call that marks the stored value writes
		// nothing.
		Choices choices = new Choices(this, getString(R.string.ringing_duration));
		 	choices.add(10,  "10 " + getString(R.string.seconds));
		 	choices.add(15,  "15 " + getString(R.string.seconds));
		 	choices.add(30,  "30 " + getString(R.string.seconds));
		 	choices.add(60,  "1 " + getString(R.string.minutes));
		 	choices.add(120, "2 " + getString(R.string.minutes));
		 	choices.add(300, "5 " + getString(R.string.minutes));
		 	choices.add(600, "10 " + getString(R.string.minutes));
		 	choices.setOnSelectListiner(new Choices.OnSelectListiner() { 
				@Override public void onSelect(int item, int position, boolean fromUser) { if(fromUser) setRingingDuration(item); } });
		 	choices.select(Settings.ringingDurationIndex);
 	}
  	
  	public void selectAdsPlace() {
  	 try { 	
  		 // The dialog gets the adsPlace labels, and OK passes the chosen index to setAdsPlace.
  		 DialogSingleChoice	dialog= new DialogSingleChoice(this, "",adsPlace , Settings.adview_place, true,R.style.DialogUpDownSlide);
  		 dialog.setOnCloseListener(new DialogSingleChoice.OnCloseListener() {
  			 @Override 	public void onOkClick(int selected) {setAdsPlace(selected);  }
  				@Override public void onCancelClick(int selected) { }
			});
		dialog.showDialog();
   	 	} catch (Exception e) {}
 	}
  	
	public void selectSnoozeLength() {
		// OK goes through setSnoozeLength, which saves the index and refreshes the label.
		DialogSingleChoice dialog = new DialogSingleChoice(this, getResources().getString(R.string.snooze_length),snoozeLengths , Settings.snoozeLengthIndex, true,R.style.DialogUpDownSlide) ;
		 	dialog.setOnCloseListener(new DialogSingleChoice.OnCloseListener() {
			 @Override public void onOkClick(int selected) { setSnoozeLength(selected); }
			 @Override public void onCancelClick(int selected) { }
		});
		dialog.showDialog();
 	}
	
  	public void selectDateFormat() {
  		// Today's date is formatted in every pattern, so the user picks by example. Both lists
  		// share positions, so one OK index selects both the pattern and its preview.
  		final List<String> dateFormats  = Consts.getDateFormats();
  		final List<String> viewFormats 			= new ArrayList<String>();
  		final Calendar mCalendar 						= Calendar.getInstance();
  		
  		for (int i = 0; i < dateFormats.size(); i++) {
 			  SimpleDateFormat sdf = new SimpleDateFormat(dateFormats.get(i));
 			  viewFormats.add(sdf.format(mCalendar.getTime()));
 		} 
  		 // A stored pattern not in the list (indexOf gives -1) preselects the first entry.
  		 int selected= dateFormats.indexOf(Settings.dateformat) <0	?0 : dateFormats.indexOf(Settings.dateformat);
  		 DialogSingleChoice dialog = new DialogSingleChoice(this, getString(R.string.date_format),viewFormats , selected, true,R.style.DialogUpDownSlide);
			dialog.setOnCloseListener(new DialogSingleChoice.OnCloseListener() {
				@Override public void onOkClick(int selected) 		{ Settings.dateformat=(dateFormats.get(selected)); viewDateFormat(viewFormats.get(selected));  }
  			@Override public void onCancelClick(int selected) { }
  		});
  		dialog.showDialog();
 	}
  	  	
	public void selectTimeFormat() {
  		 // Item 1 means 24-hour.
  		 Choices choices = new Choices(this, getString(R.string.time_format));
  		  choices.add(0, "12 " + getString(R.string.hour));
  		  choices.add(1, "24 " + getString(R.string.hour));
  		 choices.setOnSelectListiner(new Choices.OnSelectListiner() {
  			 @Override
  			 public void onSelect(int item, int position, boolean fromUser) {
  			  	  if (fromUser) {
  			  	  	boolean	savedFormat= Settings.is24Hour;
  			  	 	Settings.is24Hour=item==1;
  			  	 	viewTimeFormat();
  			  	 	// The main screen redraws only when the flag actually flips, for example from
  			  	 	// 12 to 24 hours.
  			  	 	if(savedFormat!=	Settings.is24Hour && stellar_MainActivity.actMain!=null )
					  stellar_MainActivity.actMain.notifyData();
  			   }
  				} });
  		 // Marks the stored format as current.
  		 choices.select(Settings.is24Hour? 1: 0);
 	}

	public void viewTimeFormat() {
		String value =  "12 " + getString(R.string.hour);
		 if(Settings.is24Hour)  value = "24 " + getString(R.string.hour);
		tvTimeFormat.setText(getHtmlSpanned_TwoLine(getString(R.string.time_format), value));
 	}
  	     
  	@Override
  	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
  		super.onActivityResult(requestCode, resultCode, intent);
      if (resultCode == RESULT_OK && requestCode == SELECT_RINGTONE_NOTIFY) {
  			Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
   			if (uri != null) Settings.toneNotification = uri.toString(); else Settings.toneNotification = "";
 			tv_notify_tone.setText(getHtmlSpanned_TwoLine(getString(R.string.notification_tone), Consts.getToneTitle(this,Settings.toneNotification)));
  	 	} else  if (resultCode == RESULT_OK && requestCode == SELECT_RINGTONE_ALARM) {
  			Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
  		 	if (uri != null) 	setAlarmTone(uri.toString(),true);
  			else 							setAlarmTone("",true);
  	 	}
  	}
  	
	/**
	 * The label is refreshed first. When uri is not the same String object as Settings.toneAlarm
	 * and saveTodb is set, updateAlarmTone gets the old and the new value. Only then is the field
	 * overwritten, because that call needs the old value.
	 */
	private void setAlarmTone(String uri, boolean saveTodb) {
 			tv_alarm_tone.setText(getHtmlSpanned_TwoLine(getString(R.string.alarm_tone), Consts.getToneTitle(this,uri)));
 			if (uri != Settings.toneAlarm) {
	     		if (saveTodb ) (new SQLiteHelper(this)).updateAlarmTone(Settings.toneAlarm,uri);
  	       	 	Settings.toneAlarm = uri; 
 			}
	}
	 	
  	@Override
  	public void onDestroy() { 	Settings.save(this);  	super.onDestroy();}

	//region Backup/Restore
	public void backupData() {
		// Only a successful backupDb records the time and updates the label. The restore button is
		// checked again either way, since a file may now exist.
		if (SQLiteDB.backupDb(getApplicationContext())) {
	        Settings.lastBackupDate = Calendar.getInstance().getTimeInMillis();
			tv_lastBackupDate.setText(getResources().getString(R.string.last_backup) +" : " + Consts.getFormattedDateTime(  Settings.lastBackupDate));
			Functions.showToast(this,getString(R.string.done));
  	    }
   	    checkBackupFileExist();
 	}
	
   public void restoreData() {
   	    // Restore runs only after the user confirms. On success, categories are reloaded and the
   	    // main screen refreshed, so neither keeps the data from before.
   	    DialogConfirm dialog=  new DialogConfirm(this, "", getResources().getString(R.string.are_you_sure),R.style.DialogUpDownSlide);
		dialog.setOnCloseListener(new DialogConfirm.OnCloseListener() {
   	    	@Override public void onClose(boolean result) {
   	    		if (result && SQLiteDB.restoreDb(getApplicationContext())) {
   	    			Consts.loadCategories(getApplicationContext());
   	    			if(stellar_MainActivity.actMain!=null) {
  					 	stellar_MainActivity.actMain.refreshData();
  				 	}	
   	    	   	 } 
   	    	}
   	    });
   	    dialog.show();
  	}
   
	private void checkBackupFileExist() {
  		// The restore button's visibility follows whether this file exists in the root of external
  		// storage.
  		File dbFile = new File(Environment.getExternalStorageDirectory(), "myreminder.DB");
  		if ( dbFile.exists()) btn_restore.setVisibility(View.VISIBLE);
  		else btn_restore.setVisibility(View.GONE);
	}
	//endregion
	
  	private void initAlarmVolume() {
		 // The seek bar spans 0 to the ring stream's maximum. With default volume on, or a stored
		 // volume above the maximum (say 15 against 7), Settings.alarmVolume is reset to the
		 // current ring volume without playing.
		 AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    	 int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING);
 		 int defaultVolume = am.getStreamVolume(AudioManager.STREAM_RING);
  		 chb_AlarmVolumeDefault.setChecked(Settings.alarmVolumeDefault);
  		 seekb_AlarmVolume.setMax(maxVolume);
  		 
 		 if (Settings.alarmVolumeDefault) 				   setAlarmVolume(defaultVolume,false);
 		 else if(Settings.alarmVolume>maxVolume) 		setAlarmVolume(defaultVolume,false);
  		 // No listener is attached yet, so setting this first position plays no preview.
  		 seekb_AlarmVolume.setProgress(Settings.alarmVolume);
  		 // The bar can be moved only while the default volume is off.
  		 seekb_AlarmVolume.setEnabled(!Settings.alarmVolumeDefault);
  		 chb_AlarmVolumeDefault.setOnClickListener( new View.OnClickListener() {  @Override public void onClick(View v) {  
  			Settings.alarmVolumeDefault = chb_AlarmVolumeDefault.isChecked();
  		 	seekb_AlarmVolume.setEnabled(!Settings.alarmVolumeDefault);
  		 	if(Settings.alarmVolumeDefault ) {
  		 		 AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
  		 		 int defaultVolume = am.getStreamVolume(AudioManager.STREAM_RING);
  		 		 setAlarmVolume(defaultVolume,false);
  		 		 // The seek bar listener is attached by now and does not check fromUser, so if
  		 		 // this moves the bar, a preview plays at the new volume.
  		 		 seekb_AlarmVolume.setProgress(Settings.alarmVolume);
  		 	}
  		 	
  		 }  });
  	    
 		 seekb_AlarmVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
  			 // Every progress change, not only a drag, stores the volume and plays a preview.
  			 @Override public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {  	setAlarmVolume(progress,true);  }
  			 @Override public void onStartTrackingTouch(SeekBar seekBar) { }
  			 @Override public void onStopTrackingTouch(SeekBar seekBar) {  }
  		 });
 	}
   
	/**
	 * Always stores the value. With testing, it sets the ring stream to the value capped at the
	 * stream maximum, which is 7 when 9 is asked for on a 7-step stream. If no preview is playing,
	 * it plays the alarm tone, or the default ringtone when none is stored.
	 */
	public void setAlarmVolume(int value,boolean testing) { 
		Settings.alarmVolume= value;
		if (testing) {
 			final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
 			int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING);
 			// Read before the stream is changed, so the timer can put back the earlier ring
 			// volume.
 			final int defaultVolume = am.getStreamVolume(AudioManager.STREAM_RING);
 			if (value>maxVolume) value=maxVolume;
 			try {
 			am.setStreamVolume(AudioManager.STREAM_RING,value,0);
 			} catch (Exception e) {}
 			String uriStr= Settings.toneAlarm;
 			try {
 				if(ringtone==null || !ringtone.isPlaying()) {
 			  		Uri  alarmSound =uriStr.equals("") ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)  : Uri.parse(uriStr);
 			 		ringtone= RingtoneManager.getRingtone(this, alarmSound);
 			  		ringtone.play();
 			  		// stop the preview after 5 seconds and restore the previous ring volume
 			  		new Timer().schedule(new TimerTask() { 
 		                // Runs on the Timer's own thread after 5000 ms, stopping the preview and
 		                // restoring the ring volume read above.
 		                public void run() {	ringtone.stop(); 	am.setStreamVolume(AudioManager.STREAM_RING,defaultVolume,0); }
 		        },5000); }
 			}  catch (Exception e) { e.printStackTrace(); }
 		}
	}

  	@Override
  	public boolean onOptionsItemSelected(MenuItem item) {
  		// The toolbar's home arrow closes the screen, and onDestroy then saves the settings.
  		if (item.getItemId() == android.R.id.home) {finish(); return true;}
  		else return super.onOptionsItemSelected(item);
  	}
  	//endregion
   	}
