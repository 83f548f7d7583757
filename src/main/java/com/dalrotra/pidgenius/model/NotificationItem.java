package com.dalrotra.pidgenius.model;

import com.google.gson.annotations.SerializedName;

/**
 * Notification Item
 * <p/>
 * DetailType: String
 * AlertType: String
 * WithAlert: String
 * IDObject: String
 * IDUserAlert String
 */
public class NotificationItem {
    /**
     * Field names match the JSON keys exactly; every value is read as a String.
     */
    @SerializedName("DetailType")
    public String DetailType;

    @SerializedName("AlertType")
    public String AlertType;

    @SerializedName("WithAlert")
    public String WithAlert;

    @SerializedName("IDObject")
    public String IDObject;

    @SerializedName("IDUserAlert")
    public String IDUserAlert;

}
