/*
 * Holds one record made of an int id, an int type, a String name and a long time. The first three
 * have setters, but time has only a getter, so it keeps the value passed to the constructor.
 */
package com.renrono.acg.video.model;

public class RecordRow {

    private int id, type;
    private String name;
    private long time;

    public RecordRow(int id, int type, String name, long time) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

}
