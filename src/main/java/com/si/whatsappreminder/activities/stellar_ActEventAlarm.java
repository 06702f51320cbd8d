/*
 * Full-screen alarm for one saved event, opened with the event's id in the "eve_id" extra. It
 * loads the event and its category from SQLiteHelper, cancels that event's notification, keeps the
 * screen on with a wake lock, plays the event's tone, and shows a live clock. Any user action sets
 * btnClicked. A countdown stops the tone halfway through and then calls autSnooze: if nobody
 * acted, the alarm snoozes or posts a missed-alarm notice, otherwise it only gives up the wake
 * lock. The static act_Alarm points at the live instance from onCreate to onDestroy, and the
 * timers check it before doing work.
 */
package com.si.whatsappreminder.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.si.whatsappreminder.models.Catagory;
import com.si.whatsappreminder.models.Event;
import com.si.whatsappreminder.utils.Consts;
import com.si.whatsappreminder.utils.DialogConfirm;
import com.si.whatsappreminder.utils.DialogSingleChoice;
import com.si.whatsappreminder.utils.Reminder;
import com.si.whatsappreminder.utils.SQLiteHelper;
import com.si.whatsappreminder.utils.Settings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class stellar_ActEventAlarm extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy. The ringing countdown and the clock check it, so a
     * destroyed screen stops updating its clock and no longer stops its tone from the countdown.
     */
    public static stellar_ActEventAlarm act_Alarm;

    // ButterKnife bindings
    @BindView(R.id.tv_eve_sub)
    TextView tv_eve_subject;
    @BindView(R.id.tv_eve_time)
    TextView tv_eve_time;
    @BindView(R.id.tv_eve_date)
    TextView tv_eve_date;
    @BindView(R.id.tv_eve_category)
    TextView tv_category;
    @BindView(R.id.btn_editmode_rename)
    Button btn_delete;
    @BindView(R.id.btn_editmode_copy)
    Button btn_edit;
    @BindView(R.id.btn_editmode_menu)
    Button btn_snooze;
    @BindView(R.id.btn_editmode_ok)
    Button btn_dismiss;
    @BindView(R.id.btn_silent)
    ImageButton btn_mute;
    @BindView(R.id.main_toolbar)
    LinearLayout ll_event_info;

    Event event;
    Ringtone ringtone;
    PowerManager.WakeLock wakeLock;

    /**
     * Set by every button and by taps on the event info area. When the countdown ends, autSnooze
     * then leaves the screen open instead of snoozing or reporting a missed alarm.
     */
    boolean btnClicked = false;
    /**
     * Checked first in autSnooze, so a screen closed through the no-number branch of doFinish does
     * not snooze or notify afterwards.
     */
    boolean finished = false;

    /**
     * -1 means the ring volume was never read here. stopTone restores the stream only when this
     * holds a real volume.
     */
    int oldVolume = -1;
    int alarmVolume;

    @BindView(R.id.time)
    TextView txtTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stellar_activity_act_event_alarm);

        // init ButterKnife
        ButterKnife.bind(this);
        act_Alarm = this;
        try {
            // Any exception during setup is swallowed, so a failed step leaves a partly filled
            // screen open instead of crashing.
            init();
        } catch (Exception ig) {
        }
    }

    private void init() {
        this.btnClicked = false;
        // Settings is read again here, so lock-screen display, volume, snooze and ringing length
        // follow the values currently stored.
        Settings.load(this);
        // Setting window flags
        try {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            );
            if (Settings.alarm_over_lock_screen)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } catch (Exception ig) {
        }

        // Setting Wake Lock
        try {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            // The wake lock wakes the device and keeps the screen bright. It is acquired without a
            // timeout, so it lasts until releaseWakeLock is called from autSnooze or onDestroy.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "WATag::MyReminder");
            wakeLock.acquire();
        } catch (Exception ig) {
        }

        Intent intent = getIntent();
        final int eve_id = intent.getIntExtra("eve_id", 0);
        // 0 is the default for a missing extra, so an intent without an event id closes the screen
        // at once.
        if (eve_id == 0) {
            doFinish();
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification for this event uses the event id as its notification id, so opening the
        // alarm removes it.
        notificationManager.cancel(eve_id);
        SQLiteHelper helper = new SQLiteHelper(this);
        this.event = helper.selectEvent(eve_id);
        if (this.event == null) {
            doFinish();
            return;
        }
        tv_eve_subject.setText(this.event.subject);
        Calendar now = Calendar.getInstance();
        tv_eve_time.setText(Consts.getFormattedTime(event.time));
        tv_eve_date.setText(Consts.getEventDate(this, this.event));

        Catagory catagory = new SQLiteHelper(this).selectCategory(event.cat_id);
        if (catagory != null)
            this.tv_category.setText(catagory.name);


        playTone();

        // Snooze length index 0 turns snoozing off, so the button is removed from the layout.
        if (Settings.snoozeLengthIndex == 0) {
            btn_snooze.setVisibility(View.GONE);
        }

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClicked = true;
                String are_you_sure_of_the_deletion = getResources().getString(R.string.are_you_sure_of_the_deletion);
                DialogConfirm dialogConfirm = new DialogConfirm(stellar_ActEventAlarm.this, "", are_you_sure_of_the_deletion + "?", R.style.DialogUpDownSlide);
                dialogConfirm.setOnCloseListener(new DialogConfirm.OnCloseListener() {
                    @Override
                    public void onClose(boolean sure) {
                        try {
                            if (sure) {
                                SQLiteHelper helper = new SQLiteHelper(stellar_ActEventAlarm.this);
                                helper.Delete_Event(event.id);
                                doFinish();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
                dialogConfirm.show();
            }
        });

        // Opens the event editor for this event and its category, then closes the alarm through
        // doFinish.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClicked = true;
                Intent editIntent = new Intent(stellar_ActEventAlarm.this, stellar_ActEvent.class);
                editIntent.putExtra("eve_id", event.id);
                editIntent.putExtra("cat_id", event.cat_id);
                startActivity(editIntent);
                doFinish();
            }
        });

        // Taps on the info area and on the subject do nothing except count as a user response,
        // which keeps the countdown from auto-snoozing.
        ll_event_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClicked = true;

            }
        });

        tv_eve_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClicked = true;
            }
        });

        // Snooze Button
        btn_snooze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClicked = true;
                Settings.load(stellar_ActEventAlarm.this);
                // Index 1 means ask each time. A higher index picks a fixed length at index minus
                // 2, falling back to the first length when out of range. For example, index 3
                // picks snoozeLengths[1].
                if (Settings.snoozeLengthIndex > 1) {
                    int position = Settings.snoozeLengthIndex - 2;
                    if (position >= Settings.snoozeLengths.length) {
                        position = 0;
                    }
                    int snooze_min = Settings.snoozeLengths[position];
                    Reminder reminder = new Reminder(stellar_ActEventAlarm.this);
                    // Schedules the event again after snooze_min minutes. The fade animation then
                    // closes the screen when it ends.
                    reminder.addSnooze(eve_id, snooze_min, Reminder.NotifyFor.snooze);
                    animate(btn_snooze);
                } else {
                    ArrayList<String> values = new ArrayList<>();
                    for (int val : Settings.snoozeLengths) {
                        values.add("" + val + " " + getString(R.string.minutes));
                    }
                    DialogSingleChoice dialogSingleChoice = new DialogSingleChoice(stellar_ActEventAlarm.this, stellar_ActEventAlarm.this.getResources().getString(R.string.snooze_length), values, 2, true, R.style.DialogUpDownSlide);
                    dialogSingleChoice.setOnCloseListener(new DialogSingleChoice.OnCloseListener() {
                        @Override
                        public void onOkClick(int index) {
                            // The chosen row index maps directly onto snoozeLengths, because the
                            // list was built from that array in the same order.
                            new Reminder(stellar_ActEventAlarm.this).addSnooze(eve_id, Settings.snoozeLengths[index], Reminder.NotifyFor.snooze);
                            animate(btn_snooze);
                        }

                        @Override
                        public void onCancelClick(int index) {

                        }
                    });
                    dialogSingleChoice.showDialog();
                }
            }
        });


        // Dismiss Button
        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClicked = true;
                doFinish();
            }
        });


        // Mute Button
        btn_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClicked = true;
                // Muting stops the tone and restores the ring volume but keeps the screen, wake
                // lock and countdown running.
                stopTone();
                btn_mute.setVisibility(View.GONE);
            }
        });
    }

    public void doFinish() {
        // With no event, or no phone number, the screen just closes. Otherwise it first opens a
        // WhatsApp send link for that number with the message URL-encoded, so the user can send
        // it.
        if (event == null || event.number.equals("")) {
            finished = true;
            finish();
            return;
        }
        Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW);
        whatsAppIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone=+" + event.number + "&text=" + Uri.encode(event.message)));
        startActivity(whatsAppIntent);
        finish();
    }

    private void playTone() {
        // An empty tone string means silence. Vibration, the countdown and the clock below still
        // start.
        String tone = event.tone;
        if (!tone.equals("")) {
            try {
                ringtone = RingtoneManager.getRingtone(this, Uri.parse(tone));
                if (!Settings.alarmVolumeDefault) {
                    AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_RING);
                    oldVolume = audio.getStreamVolume(AudioManager.STREAM_RING);
                    alarmVolume = Settings.alarmVolume;
                    // A stored volume above the stream maximum is not clamped. The current volume
                    // is kept instead: with a maximum of 7 and a setting of 10, the ring volume
                    // stays where it was.
                    if (alarmVolume > maxVolume) {
                        alarmVolume = oldVolume;
                    }
                    audio.setStreamVolume(AudioManager.STREAM_RING, alarmVolume, 0);
                }
                ringtone.play();
            } catch (Exception ignored) {
            }
        }

        // ringingDurationIndex is taken as seconds. For 30: ticks every 30 s over 60 s, the tick
        // at 30 s stops the tone, and at 60 s autSnooze(true) runs. For 120, the total and tick
        // are both 120 s.
        long tickInterval = Settings.ringingDurationIndex * 1000;
        final long totalDuration = Settings.ringingDurationIndex < 60 ? 60 * 1000 : tickInterval;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                new CountDownTimer(totalDuration, tickInterval) {
                    boolean tick2 = false;

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (act_Alarm != null)
                            if (totalDuration - millisUntilFinished >= millisUntilFinished) {
                                if (ringtone != null) {
                                    stopTone();
                                }
                            }
                    }

                    @Override
                    public void onFinish() {
                        try {
                            autSnooze(true);
                        } catch (Exception ig) {
                        }
                    }
                }.start();
            }
        });

        Handler clockHandler = new Handler(getMainLooper());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (act_Alarm != null) {

                    String currentDateTimeString = "";
                    if (Settings.is24Hour) {
                        // The seconds are written straight after the minutes. For 14:05:37 this
                        // gives "14:0537": the first five characters show as "14:05", and "37"
                        // shows smaller in the accent color.
                        currentDateTimeString = new SimpleDateFormat("HH:mmss").format(new Date());
                    } else {
                        currentDateTimeString = new SimpleDateFormat("hh:mmss").format(new Date());
                    }
                    txtTime.setText(Html.fromHtml("<font > " + currentDateTimeString.substring(0, 5) + " </font> <font color=#f9a825> <small>" + currentDateTimeString.substring(5) + "</small> </font>"));
                    // Reschedules itself every second only while act_Alarm is set, so the clock
                    // stops after onDestroy.
                    clockHandler.postDelayed(this, 1000);
                }
            }
        };
        clockHandler.postDelayed(runnable, 10);

        if (event.vibration) {
            try {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // A single 2-second vibration, not repeated while the tone plays.
                v.vibrate(2000);
            } catch (Exception ignored) {
            }
        }
    }

    public void stopTone() {
        try {
            if (ringtone != null)
                if (ringtone.isPlaying() || oldVolume >= 0) {
                    ringtone.stop();
                    // The saved ring volume is restored only when this screen changed it, also
                    // when the tone has already ended; oldVolume stays -1 if it was never read.
                    if (!Settings.alarmVolumeDefault) {
                        if (oldVolume >= 0) {
                            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            audio.setStreamVolume(AudioManager.STREAM_RING, oldVolume, 0);
                        }
                    }
                    btn_mute.setVisibility(View.GONE);
                }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs when the countdown ends (autoSnooze true) or from finish4newAlarm. With no user action,
     * it snoozes by the configured length, or 5 minutes when the index is 0 or 1, if auto-snooze
     * is on. If auto-snooze is off, it posts a missed-alarm notification. Either way it then
     * closes. After a user action it only lets the screen turn off.
     */
    public void autSnooze(boolean autoSnooze) {
        if (this.finished)
            return;
        if (!btnClicked) {
            // Marks the alarm as handled, so later calls go to the branch that only releases the
            // wake state.
            btnClicked = true;
            Settings.load(this);
            if (Settings.autoSnooze) {
                int snooze_min = 5;
                if (Settings.snoozeLengthIndex > 1) {
                    int position = Settings.snoozeLengthIndex - 2;
                    if (position >= Settings.snoozeLengths.length) {
                        position = 0;
                    }
                    snooze_min = Settings.snoozeLengths[position];
                }
                new Reminder(this).addSnooze(this.event.id, snooze_min, Reminder.NotifyFor.snooze);
                doFinish();
                return;
            }
            if (autoSnooze) {
                new Reminder(this).notify(this.event, Reminder.NotifyFor.missedAlarm);
                doFinish();
            } else {
                // With no user action and autoSnooze false, the screen stays open but stops
                // holding the display on.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                releaseWakeLock();
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            releaseWakeLock();
        }
    }

    /**
     * Clears both flags so autSnooze(true) treats this alarm as unanswered: it is snoozed or
     * reported as missed, then the screen closes.
     */
    public void finish4newAlarm() {
        this.finished = false;
        this.btnClicked = false;
        autSnooze(true);
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            // Nulling the reference makes later calls do nothing, so both autSnooze and onDestroy
            // can call this.
            wakeLock = null;
        }
    }

    @Override
    public void onDestroy() {
        try {
            stopTone();
        } catch (Exception ignored) {
        }
        releaseWakeLock();
        act_Alarm = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (finished) {
            return;
        }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Fades the view to transparent over 500 ms, then closes the screen through doFinish.
     */
    public void animate(final View view)
    {
        view.animate()
                .alpha(0)
                .setDuration(500)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        doFinish();
                    }
                });
    }

}
