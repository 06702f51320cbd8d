/*
 * Holds one category's settings and its event count as public fields; the icon is stored as an
 * index and resolved to a drawable id through Consts.
 */
package com.si.whatsappreminder.models;

import com.si.whatsappreminder.utils.Consts;

public class Catagory {
    public int id, fixed_id,color,reaprat_type,eventsCount;
    public String name;
    public int drawableIndex = 0;
    public int getDrawableId(){
        return Consts.getDrawableId(drawableIndex);
    }

    public String alarm_tone = "";
    public String notify_tone = "";
    public int remend_type = -1;
    public boolean vibration = true;

    /**
     * Assigns every field, so the initial values declared above never survive construction;
     * imageIndex is stored as drawableIndex.
     */
    public Catagory(int id, int fixed_id, String name, int color, int imageIndex, int reaprat_type, int remend_type, String alarm_tone, String notify_tone, boolean vibration, int eventsCount){
        this.id = id;
        this.fixed_id = fixed_id;
        this.name = name;
        this.color = color;
        this.drawableIndex = imageIndex;
        this.reaprat_type = reaprat_type;
        this.remend_type = remend_type;
        this.alarm_tone = alarm_tone;
        this.notify_tone = notify_tone;
        this.vibration = vibration;
        this.eventsCount = eventsCount;
    }
}
