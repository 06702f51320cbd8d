/*
 * Lightweight category entry for the picker grid, holding an already resolved drawable id rather
 * than an icon index.
 */
package com.si.whatsappreminder.models;

public class CategorySimple {
    public int id = 0,color,drawableId;
    public String name;
    int eventsCount = 0;

    public CategorySimple(int id, String name, int color, int drawableId, int eventsCount) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.drawableId = drawableId;
        this.eventsCount = eventsCount;
    }
}
