/*
 * Holds one reminder event's schedule, reminder and message settings as public fields, plus a
 * context and a selection flag.
 */
package com.si.whatsappreminder.models;

import android.content.Context;

public class Event {
    public int id=0,cat_id=0,repeat_type=1,time=0,remind_time=0,remindType=0;
    public String subject="",date="",days="",months="",end_date="",number = "",message="";
    public boolean remind=true,dismissed=false;

    public boolean vibration = false;
    public String tone = "";
    /**
     * Not set by the constructor, so every new event starts unselected.
     */
    public boolean selected = false;
    public Context context;

    /**
     * Copies every argument into its field; the argument order differs from the field declaration
     * order, for example remindType comes before remind_time.
     */
    public Event(Context context, int id, int cat_id, String subject, int repeat_type, int time, String date, String days, String months,
                 String end_date, boolean remind, int remindType,int remind_time, boolean dismissed, String tone, boolean vibration, String number, String message) {
        this.context = context;
        this.id=id;
        this.cat_id = cat_id;
        this.subject  = subject;
        this.repeat_type  = repeat_type;
        this.time  = time;
        this.date  = date;
        this.days  = days;
        this.months= months;
        this.end_date = end_date;
        this.remind = remind;
        this.remindType = remindType;
        this.remind_time = remind_time;
        this.dismissed = dismissed;
        this.tone = tone;
        this.vibration = vibration;
        this.number = number ;
        this.message=message;
    }
}
