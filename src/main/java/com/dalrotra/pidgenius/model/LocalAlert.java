package com.dalrotra.pidgenius.model;

/**
 * Reminder scheduled for a diary item, stored by DatabaseHelper as a Gson document keyed on the
 * item id.
 * <p/>
 * id: int, the id of the posted notification
 * itemId: String, the diary item the alert belongs to
 * date: String, the alert time in epoch milliseconds
 */
public class LocalAlert {

    private int id;
    private String itemId;
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
