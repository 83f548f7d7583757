/*
 * Pairs a profile id with a device token and a DeviceSOEnum value, each bound to a JSON key by
 * Gson. Fluent methods set a field and return this for chaining, while the plain setters do the
 * same without a return value. It does not implement BaseModel. equals, hashCode and toString use
 * only idProfile, deviceToken and deviceSO, and lastSync and isDeleted are carried but never
 * compared or printed.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * NotificationData
 */
public class NotificationData {
  
    @SerializedName("idProfile")
    private String idProfile = null;

    @SerializedName("deviceToken")
    private String deviceToken = null;

    /**
     * Stays null when the key is absent or never set, and toString then prints it as null.
     */
    @SerializedName("deviceSO")
    private DeviceSOEnum deviceSO = null;

    @SerializedName("lastSync")
    private String lastSync = null;

    /**
     * Primitive and false by default, so a missing JSON key reads as false rather than null.
     */
    @SerializedName("isDeleted")
    private boolean isDeleted = false;
    public NotificationData idProfile(String idProfile) {
        this.idProfile = idProfile;
        return this;
    }

    /**
     * Get idProfile
     * @return idProfile
     **/
    @ApiModelProperty("")

    public String getIdProfile() {
        return idProfile;
    }

    public void setIdProfile(String idProfile) {
        this.idProfile = idProfile;
    }

    public NotificationData deviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        return this;
    }

    /**
     * Get deviceToken
     * @return deviceToken
     **/
    @ApiModelProperty("")

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * Accepts null, which leaves the device kind unset, and returns this for chaining.
     */
    public NotificationData deviceSO(DeviceSOEnum deviceSO) {
        this.deviceSO = deviceSO;
        return this;
    }

    /**
     * Get deviceSO
     * @return deviceSO
     **/
    @ApiModelProperty("")

    public DeviceSOEnum getDeviceSO() {
        return deviceSO;
    }

    public void setDeviceSO(DeviceSOEnum deviceSO) {
        this.deviceSO = deviceSO;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            // Only an object of exactly this class gets past this check, so a subclass never
            // compares equal.
            return false;
        }
        NotificationData notificationData = (NotificationData) o;
        // The enum field compares by identity through Objects.equals, and the strings compare by
        // content. Two objects that differ only in lastSync or isDeleted are equal.
        return Objects.equals(this.idProfile, notificationData.idProfile) &&
                Objects.equals(this.deviceToken, notificationData.deviceToken) &&
                Objects.equals(this.deviceSO, notificationData.deviceSO);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects always share a hash.
        return Objects.hash(idProfile, deviceToken, deviceSO);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class NotificationData {\n");
        
        sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
        sb.append("    deviceToken: ").append(toIndentedString(deviceToken)).append("\n");
        // The enum value prints through its own toString, passed via toIndentedString, so a null
        // value shows as null.
        sb.append("    deviceSO: ").append(toIndentedString(deviceSO)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Indents every later line of a multi-line value by four spaces: "t1\nt2" becomes "t1\n
        // t2".
        return o.toString().replace("\n", "\n    ");
    }
    public NotificationData lastSync(String lastSync) {
    this.lastSync = lastSync;
    return this;
  }

  public String getLastSync() {
    return lastSync;
  }

  public void setLastSync(String lastSync) {
    this.lastSync = lastSync;
  }

  public NotificationData isDeleted(boolean isDeleted) {
    this.isDeleted = isDeleted;
    return this;
  }

  public boolean getIsDeleted() {
    return isDeleted;
  }

  public void setIsDeleted(boolean isDeleted) {
    this.isDeleted = isDeleted;
  }}
