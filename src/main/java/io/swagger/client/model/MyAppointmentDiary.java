/*
 * Models one appointment entry tied to a profile, with a type, name, comment and date, plus
 * lastUpdate, lastSync and isDeleted values reached through the BaseModel overrides. Gson maps
 * each field to the JSON key in its annotation and builds the object through the implicit
 * no-argument constructor, so fields missing from the JSON keep their defaults. equals, hashCode
 * and toString share one set of seven fields, which excludes lastSync and isDeleted.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * MyAppointmentDiary
 */
public class MyAppointmentDiary implements BaseModel {

    @SerializedName("id")
    private String id = null;

    @SerializedName("idProfile")
    private String idProfile = null;

    /**
     * Held as a TypeMyAppointmentEnum, so equals compares enum constants rather than strings.
     */
    @SerializedName("type")
    private TypeMyAppointmentEnum type = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("comment")
    private String comment = null;

    /**
     * Dates are kept as plain strings, so nothing here parses them or checks their format.
     */
    @SerializedName("date")
    private String date = null;

    @SerializedName("lastUpdate")
    private String lastUpdate = null;

    @SerializedName("lastSync")
    private String lastSync = null;

    /**
     * This is a primitive, so it can't be null; it starts false and stays false when neither a
     * setter nor the JSON changes it.
     */
    @SerializedName("isDeleted")
    private boolean isDeleted = false;

    /**
     * Implements the BaseModel accessor. It returns null until setId is called or the JSON
     * supplies an id.
     */
    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdProfile(String idProfile) {
        this.idProfile = idProfile;
    }

    public TypeMyAppointmentEnum getType() {
        return type;
    }

    public void setType(TypeMyAppointmentEnum type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public String getLastSync() {
        return lastSync;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    /**
     * Returns the primitive flag, so callers reading through BaseModel never see null here.
     */
    @Override
    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MyAppointmentDiary myAppointmentDiary = (MyAppointmentDiary) o;
        // Evaluation stops at the first differing field. lastSync and isDeleted are never read, so
        // an entry and a copy of it with isDeleted set to true compare equal.
        return Objects.equals(this.id, myAppointmentDiary.id) &&
                Objects.equals(this.idProfile, myAppointmentDiary.idProfile) &&
                Objects.equals(this.type, myAppointmentDiary.type) &&
                Objects.equals(this.name, myAppointmentDiary.name) &&
                Objects.equals(this.comment, myAppointmentDiary.comment) &&
                Objects.equals(this.date, myAppointmentDiary.date) &&
                Objects.equals(this.lastUpdate, myAppointmentDiary.lastUpdate);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal entries always produce the
        // same hash.
        return Objects.hash(id, idProfile, type, name, comment, date, lastUpdate);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MyAppointmentDiary {\n");
        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
        // type prints through the enum's toString; a null type prints as the word null through
        // toIndentedString.
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    comment: ").append(toIndentedString(comment)).append("\n");
        sb.append("    date: ").append(toIndentedString(date)).append("\n");
        sb.append("    lastUpdate: ").append(toIndentedString(lastUpdate)).append("\n");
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
        // For example, a comment of "line1\nline2" prints its second line four spaces in, level
        // with the comment label.
        return o.toString().replace("\n", "\n    ");
    }
}
