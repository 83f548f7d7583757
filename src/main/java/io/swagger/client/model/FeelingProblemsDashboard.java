/*
 * Models one recorded feeling or symptom entry for JSON exchange via Gson: an id, the owning
 * profile id, a date string, a TypeFeelEnum type and two BigDecimal readings. The existing
 * documentation says level carries the reading for non-fever types and fever carries the value for
 * the fever type. The setters store whatever they are given, whatever the type. equals, hashCode
 * and toString use the six data fields, while lastSync and isDeleted are serialized but excluded
 * from them.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * FeelingProblemsDashboard
 */

public class FeelingProblemsDashboard {
    @SerializedName("id")
    private String id = null;

    @SerializedName("idProfile")
    private String idProfile = null;

    /**
     * Kept as text and never parsed here, so equals compares the characters, not the instant they
     * denote.
     */
    @SerializedName("date")
    private String date = null;

    @SerializedName("type")
    private TypeFeelEnum type = null;

    /**
     * BigDecimal keeps its scale as given, which matters for equality; see equals.
     */
    @SerializedName("level")
    private BigDecimal level = null;

    @SerializedName("fever")
    private BigDecimal fever = null;

    @SerializedName("lastSync")
    private String lastSync = null;

    /**
     * Primitive with default false, so it is written in every JSON object; it is not compared in
     * equals.
     */
    @SerializedName("isDeleted")
    private boolean isDeleted = false;

    /**
     * Each fluent method stores its argument and returns this, e.g. new
     * FeelingProblemsDashboard().idProfile("p1").type(t).level(new BigDecimal("3")).
     */
    public FeelingProblemsDashboard id(String id) {
        this.id = id;
        return this;
    }

    /**
     * Get id
     *
     * @return id
     **/
    @ApiModelProperty(value = "")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public FeelingProblemsDashboard idProfile(String idProfile) {
        this.idProfile = idProfile;
        return this;
    }

    /**
     * Get idProfile
     *
     * @return idProfile
     **/
    @ApiModelProperty(value = "")
    public String getIdProfile() {
        return idProfile;
    }

    public void setIdProfile(String idProfile) {
        this.idProfile = idProfile;
    }


    public FeelingProblemsDashboard date(String date) {
        this.date = date;
        return this;
    }

    /**
     * date and time - in epoch format UTC+0
     *
     * @return date
     **/
    @ApiModelProperty(value = "date and time - in epoch format UTC+0")
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public FeelingProblemsDashboard type(TypeFeelEnum type) {
        this.type = type;
        return this;
    }

    /**
     * Get type
     *
     * @return type
     **/
    @ApiModelProperty(value = "")
    public TypeFeelEnum getType() {
        return type;
    }

    public void setType(TypeFeelEnum type) {
        this.type = type;
    }


    /**
     * Nothing clears fever when level is set, so both readings can be non-null on the same entry.
     */
    public FeelingProblemsDashboard level(BigDecimal level) {
        this.level = level;
        return this;
    }

    /**
     * Contain the level number if type is not FEVER
     *
     * @return level
     **/
    @ApiModelProperty(value = "Contain the level number if type is not FEVER")
    public BigDecimal getLevel() {
        return level;
    }

    public void setLevel(BigDecimal level) {
        this.level = level;
    }


    public FeelingProblemsDashboard fever(BigDecimal fever) {
        this.fever = fever;
        return this;
    }

    /**
     * Contain the fever's value only if type is FEVER
     *
     * @return fever
     **/
    @ApiModelProperty(value = "Contain the fever's value only if type is FEVER")
    public BigDecimal getFever() {
        return fever;
    }

    public void setFever(BigDecimal fever) {
        this.fever = fever;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FeelingProblemsDashboard feelingProblemsDashboard = (FeelingProblemsDashboard) o;
        // BigDecimal.equals counts scale, so a level of 5.0 and one of 5.00 make two entries
        // unequal even though compareTo treats them as the same number. Their hash codes usually
        // differ too.
        return Objects.equals(this.id, feelingProblemsDashboard.id) &&
                Objects.equals(this.idProfile, feelingProblemsDashboard.idProfile) &&
                Objects.equals(this.date, feelingProblemsDashboard.date) &&
                Objects.equals(this.type, feelingProblemsDashboard.type) &&
                Objects.equals(this.level, feelingProblemsDashboard.level) &&
                Objects.equals(this.fever, feelingProblemsDashboard.fever);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal entries share a hash code.
        return Objects.hash(id, idProfile, date, type, level, fever);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FeelingProblemsDashboard {\n");

        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
        sb.append("    date: ").append(toIndentedString(date)).append("\n");
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        // Numbers print through BigDecimal.toString, keeping their scale: new BigDecimal("5.00")
        // appears as 5.00.
        sb.append("    level: ").append(toIndentedString(level)).append("\n");
        sb.append("    fever: ").append(toIndentedString(fever)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the literal text null instead of throwing.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * lastSync is a raw string and does not affect equality, hashing or the toString output.
     */
    public FeelingProblemsDashboard lastSync(String lastSync) {
        this.lastSync = lastSync;
        return this;
    }

    public String getLastSync() {
        return lastSync;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    public FeelingProblemsDashboard isDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
        return this;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

}
