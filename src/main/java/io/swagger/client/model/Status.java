/*
 * Holds a DeviceSOEnum value and a release number string, serialized under deviceSo and
 * releaseNumber. The class has setters only, so callers build it and serialization reads it.
 * equals, hashCode and toString use both fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Status
 */
public class Status {

    @SerializedName("deviceSo")
    private DeviceSOEnum deviceSo = null;

    @SerializedName("releaseNumber")
    private String releaseNumber = null;

    public void setDeviceSo(DeviceSOEnum deviceSo) {
        this.deviceSo = deviceSo;
    }

    public void setReleaseNumber(String releaseNumber) {
        this.releaseNumber = releaseNumber;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Status status = (Status) o;
        // releaseNumber compares as plain text, so "1.0" and "1.0.0" make two statuses unequal.
        return Objects.equals(this.deviceSo, status.deviceSo) &&
                Objects.equals(this.releaseNumber, status.releaseNumber);
    }

    @Override
    public int hashCode() {
        // Objects.hash combines the same two fields that equals compares, so equal statuses share
        // a hash.
        return Objects.hash(deviceSo, releaseNumber);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Status {\n");
        sb.append("    deviceSo: ").append(toIndentedString(deviceSo)).append("\n");
        sb.append("    releaseNumber: ").append(toIndentedString(releaseNumber)).append("\n");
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
        // A null field prints as "null"; other values get four extra spaces after each line break.
        return o.toString().replace("\n", "\n    ");
    }
}
