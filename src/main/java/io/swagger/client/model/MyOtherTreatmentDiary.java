/*
 * Holds one treatment diary entry as a Gson-mapped data object, where each field has a JSON key, a
 * chainable setter returning this, a getter and a void setter. It points to another record through
 * idOtherTreatment and classifies the treatment with a TypeTreatmentEnum value. It is handed
 * around as a BaseModel through the overridden getId, getLastUpdate, getLastSync and getIsDeleted.
 * equals, hashCode and toString cover the ten fields from id to lastUpdate and leave out lastSync
 * and isDeleted.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class MyOtherTreatmentDiary implements BaseModel
{
    /**
     * Every reference field starts null, and Gson leaves it at null when its key is absent from
     * the JSON, because the object is created through the implicit no-argument constructor.
     */
    @SerializedName("id")
    private String id = null;
    @SerializedName("idProfile")
    private String idProfile = null;
    /**
     * Stored as a plain String, so nothing here checks that the id matches an existing record.
     */
    @SerializedName("idOtherTreatment")
    private String idOtherTreatment = null;
    @SerializedName("typeTreatment")
    private TypeTreatmentEnum typeTreatment = null;
    @SerializedName("date")
    private String date = null;
    @SerializedName("name")
    private String name = null;
    @SerializedName("dosage")
    private String dosage = null;
    @SerializedName("sideEffect")
    private String sideEffect = null;
    @SerializedName("comments")
    private String comments = null;
    @SerializedName("lastUpdate")
    private String lastUpdate = null;

    /**
     * lastSync is serialized but ignored by equals, hashCode and toString, so entries that differ
     * only in it compare equal.
     */
    @SerializedName("lastSync")
    private String lastSync = null;
    /**
     * A primitive that defaults to false, so a new or deserialized entry without this key counts
     * as not deleted. It takes no part in equality or printing.
     */
    @SerializedName("isDeleted")
    private boolean isDeleted = false;

    /**
     * Chainable setters assign the field and return this same instance, with no checks. Passing
     * null clears the field.
     */
    public MyOtherTreatmentDiary id(String id) {
        this.id = id;
        return this;
    }

    public MyOtherTreatmentDiary idProfile(String idProfile) {
        this.idProfile = idProfile;
        return this;
    }


    public MyOtherTreatmentDiary idOtherTreatment(String idOtherTreatment) {
        this.idOtherTreatment = idOtherTreatment;
        return this;
    }


    public MyOtherTreatmentDiary typeTreatment(TypeTreatmentEnum typeTreatment) {
        this.typeTreatment = typeTreatment;
        return this;
    }


    public MyOtherTreatmentDiary date(String date) {
        this.date = date;
        return this;
    }

    /**
     * The date is kept as unparsed text and returned exactly as stored.
     */
    @ApiModelProperty("date and time - in epoch format UTC+0")
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }

    public MyOtherTreatmentDiary name(String name) {
        this.name = name;
        return this;
    }


    public MyOtherTreatmentDiary dosage(String dosage) {
        this.dosage = dosage;
        return this;
    }


    public MyOtherTreatmentDiary sideEffect(String sideEffect) {
        this.sideEffect = sideEffect;
        return this;
    }


    public MyOtherTreatmentDiary comments(String comments) {
        this.comments = comments;
        return this;
    }


    public MyOtherTreatmentDiary lastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
        return this;
    }

    /**
     * Overriding the BaseModel accessor lets code that works through BaseModel read this id.
     */
    @Override
    @ApiModelProperty("")
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    @ApiModelProperty("")
    public String getIdProfile() {
        return idProfile;
    }
    public void setIdProfile(String idProfile) {
        this.idProfile = idProfile;
    }

    @ApiModelProperty("id of custom treatment created by user")
    public String getIdOtherTreatment() {
        return idOtherTreatment;
    }
    public void setIdOtherTreatment(String idOtherTreatment) {
        this.idOtherTreatment = idOtherTreatment;
    }

    @ApiModelProperty("")
    public TypeTreatmentEnum getTypeTreatment() {
        return typeTreatment;
    }
    public void setTypeTreatment(TypeTreatmentEnum typeTreatment) {
        this.typeTreatment = typeTreatment;
    }

    @ApiModelProperty("")
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty("")
    public String getDosage() {
        return dosage;
    }
    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    @ApiModelProperty("")
    public String getSideEffect() {
        return sideEffect;
    }
    public void setSideEffect(String sideEffect) {
        this.sideEffect = sideEffect;
    }

    @ApiModelProperty("")
    public String getComments() {
        return comments;
    }
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Overrides BaseModel, so BaseModel callers see this lastUpdate value.
     */
    @Override
    @ApiModelProperty("date and time - in epoch format UTC+0 - of last update from client to server")
    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }


    /**
     * Prints one indented "name: value" line per field inside a "class MyOtherTreatmentDiary {"
     * block.
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class MyOtherTreatmentDiary {\n");

        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
        sb.append("    idOtherTreatment: ").append(toIndentedString(idOtherTreatment)).append("\n");
        sb.append("    typeTreatment: ").append(toIndentedString(typeTreatment)).append("\n");
        sb.append("    date: ").append(toIndentedString(date)).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    dosage: ").append(toIndentedString(dosage)).append("\n");
        sb.append("    sideEffect: ").append(toIndentedString(sideEffect)).append("\n");
        sb.append("    comments: ").append(toIndentedString(comments)).append("\n");
        sb.append("    lastUpdate: ").append(toIndentedString(lastUpdate)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null field prints as the word null. Any other value has each newline followed by four
        // spaces, so a multi-line value stays under its field name.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public String getLastSync() {
        return lastSync;
    }

    public MyOtherTreatmentDiary lastSync(String lastSync) {
        this.lastSync = lastSync;
        return this;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    /**
     * Overrides BaseModel. The isDeleted(boolean) method below is the chainable setter, not this
     * accessor.
     */
    @Override
    public boolean getIsDeleted() {
        return isDeleted;
    }
    public MyOtherTreatmentDiary isDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
        return this;
    }
    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * The getClass test keeps subclass instances from ever being equal to this class.
     * Objects.equals treats two null fields as equal, and the && chain stops at the first
     * difference.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        MyOtherTreatmentDiary myOtherTreatmentDiary = (MyOtherTreatmentDiary) o;
        return Objects.equals(this.id, myOtherTreatmentDiary.id) &&
                Objects.equals(this.idProfile, myOtherTreatmentDiary.idProfile) &&
                Objects.equals(this.idOtherTreatment, myOtherTreatmentDiary.idOtherTreatment) &&
                Objects.equals(this.typeTreatment, myOtherTreatmentDiary.typeTreatment) &&
                Objects.equals(this.date, myOtherTreatmentDiary.date) &&
                Objects.equals(this.name, myOtherTreatmentDiary.name) &&
                Objects.equals(this.dosage, myOtherTreatmentDiary.dosage) &&
                Objects.equals(this.sideEffect, myOtherTreatmentDiary.sideEffect) &&
                Objects.equals(this.comments, myOtherTreatmentDiary.comments) &&
                Objects.equals(this.lastUpdate, myOtherTreatmentDiary.lastUpdate);
    }

    /**
     * Hashes exactly the ten fields that equals compares, so equal entries always share a hash.
     * Changing one of them while the entry is a HashMap key or in a HashSet leaves it filed under
     * its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, idProfile, idOtherTreatment, typeTreatment, date, name, dosage, sideEffect, comments, lastUpdate);
    }
}
