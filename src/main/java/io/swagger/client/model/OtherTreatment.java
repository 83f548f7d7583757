/*
 * Holds one treatment record for a profile: a type and a kind as enum values, plus a name, an
 * active substance, a dosage with its unit, a comment, an Integer duration and a lastUpdate epoch
 * string, each bound to a JSON key by Gson. It implements BaseModel and overrides getId,
 * getLastUpdate, getLastSync and getIsDeleted, so shared code can read this record like any other
 * model. Each field has a getter, a setter and a fluent method that returns this for chaining.
 * equals, hashCode and toString cover eleven fields and skip lastSync and isDeleted.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * OtherTreatment
 */
public class OtherTreatment implements BaseModel {
    
    /**
     * Every reference field starts as null, so whatever the JSON omits stays null and prints as
     * null in toString.
     */
    @SerializedName("id")
    private String id = null;

    @SerializedName("idProfile")
    private String idProfile = null;

    @SerializedName("typeTreatment")
    private TypeTreatmentEnum typeTreatment = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("activeSubstance")
    private String activeSubstance = null;

    /**
     * Free text, kept apart from its unit in dosageUOM, so a dose of 500 mg is stored as dosage
     * "500" with dosageUOM "mg".
     */
    @SerializedName("dosage")
    private String dosage = null;

    @SerializedName("comment")
    private String comment = null;

    /**
     * date and time - in epoch format - of last syncronization between client and server
     */
    @SerializedName("lastUpdate")
    private String lastUpdate = null;

    /**
     * the duration of the treatment as in X times per <frequency>
     */
    @SerializedName("duration")
    private Integer duration = null;

    /**
     * UOM of the dosage
     */
    @SerializedName("dosageUOM")
    private String dosageUOM = null;

    @SerializedName("kind")
    private TreatmentKindEnum kind = null;

    /**
     * Returned by the overriding getLastSync, but not compared in equals or mixed into hashCode.
     */
    @SerializedName("lastSync")
    private String lastSync = null;

    /**
     * Primitive and false by default, so it cannot be null and reads false when the JSON has no
     * isDeleted key.
     */
    @SerializedName("isDeleted")
    private boolean isDeleted = false;
    public OtherTreatment id(String id) {
        this.id = id;
        return this;
    }

    /**
     * Get id
     * @return id
     **/
    @Override
    @ApiModelProperty("")

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public OtherTreatment idProfile(String idProfile) {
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

    /**
     * Fluent setter: it stores the enum value, null included, and returns this so that it can be
     * chained with the other field methods.
     */
    public OtherTreatment typeTreatment(TypeTreatmentEnum typeTreatment) {
        this.typeTreatment = typeTreatment;
        return this;
    }

    /**
     * Get typeTreatment
     * @return typeTreatment
     **/
    @ApiModelProperty("")

    public TypeTreatmentEnum getTypeTreatment() {
        return typeTreatment;
    }

    public void setTypeTreatment(TypeTreatmentEnum typeTreatment) {
        this.typeTreatment = typeTreatment;
    }

    public OtherTreatment name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Get name
     * @return name
     **/
    @ApiModelProperty("")

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public OtherTreatment activeSubstance(String activeSubstance) {
        this.activeSubstance = activeSubstance;
        return this;
    }

    /**
     * Get activeSubstance
     * @return activeSubstance
     **/
    @ApiModelProperty("")

    public String getActiveSubstance() {
        return activeSubstance;
    }

    public void setActiveSubstance(String activeSubstance) {
        this.activeSubstance = activeSubstance;
    }

    public OtherTreatment dosage(String dosage) {
        this.dosage = dosage;
        return this;
    }

    /**
     * Get dosage
     * @return dosage
     **/
    @ApiModelProperty("")

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public OtherTreatment comment(String comment) {
        this.comment = comment;
        return this;
    }

    /**
     * Get comment
     * @return comment
     **/
    @ApiModelProperty("")

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public OtherTreatment lastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
        return this;
    }

    /**
     * date and time - in epoch format - of last syncronization between client and server
     * @return lastUpdate
     **/
    @Override
    @ApiModelProperty("date and time - in epoch format - of last syncronization between client and server")

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Stores the boxed value unchanged, so null means no duration was given.
     */
    public OtherTreatment duration(Integer duration) {
        this.duration = duration;
        return this;
    }

    /**
     * the duration of the treatment as in X times per <frequency>
     * @return duration
     **/
    @ApiModelProperty("the duration of the treatment as in X times per <frequency>")

    public Integer getDuration() {
        // May return null. Unboxing that result into an int throws NullPointerException, so
        // callers should test for null first.
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public OtherTreatment dosageUOM(String dosageUOM) {
        this.dosageUOM = dosageUOM;
        return this;
    }

    /**
     * UOM of the dosage
     * @return dosageUOM
     **/
    @ApiModelProperty("UOM of the dosage")

    public String getDosageUOM() {
        return dosageUOM;
    }

    public void setDosageUOM(String dosageUOM) {
        this.dosageUOM = dosageUOM;
    }

    public OtherTreatment kind(TreatmentKindEnum kind) {
        this.kind = kind;
        return this;
    }

    /**
     * Get kind
     * @return kind
     **/
    @ApiModelProperty("")

    public TreatmentKindEnum getKind() {
        return kind;
    }

    public void setKind(TreatmentKindEnum kind) {
        this.kind = kind;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // The getClass test makes only exact OtherTreatment instances comparable, which keeps
        // equals symmetric and the cast below safe from ClassCastException.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OtherTreatment otherTreatment = (OtherTreatment) o;
        // Compares all eleven fields with Objects.equals, where two nulls match and the enum
        // fields match by identity. Two records that differ only in lastSync or isDeleted are
        // therefore equal.
        return Objects.equals(this.id, otherTreatment.id) &&
                Objects.equals(this.idProfile, otherTreatment.idProfile) &&
                Objects.equals(this.typeTreatment, otherTreatment.typeTreatment) &&
                Objects.equals(this.name, otherTreatment.name) &&
                Objects.equals(this.activeSubstance, otherTreatment.activeSubstance) &&
                Objects.equals(this.dosage, otherTreatment.dosage) &&
                Objects.equals(this.comment, otherTreatment.comment) &&
                Objects.equals(this.lastUpdate, otherTreatment.lastUpdate) &&
                Objects.equals(this.duration, otherTreatment.duration) &&
                Objects.equals(this.dosageUOM, otherTreatment.dosageUOM) &&
                Objects.equals(this.kind, otherTreatment.kind);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields as equals, so equal records hash alike, and every record
        // whose fields are all null shares one hash value.
        return Objects.hash(id, idProfile, typeTreatment, name, activeSubstance, dosage, comment, lastUpdate, duration, dosageUOM, kind);
    }


    @Override
    public String toString() {
        // Produces one indented "field: value" line per compared field, in declaration order,
        // inside "class OtherTreatment {" and "}".
        StringBuilder sb = new StringBuilder();
        sb.append("class OtherTreatment {\n");
        
        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
        sb.append("    typeTreatment: ").append(toIndentedString(typeTreatment)).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    activeSubstance: ").append(toIndentedString(activeSubstance)).append("\n");
        sb.append("    dosage: ").append(toIndentedString(dosage)).append("\n");
        sb.append("    comment: ").append(toIndentedString(comment)).append("\n");
        sb.append("    lastUpdate: ").append(toIndentedString(lastUpdate)).append("\n");
        sb.append("    duration: ").append(toIndentedString(duration)).append("\n");
        sb.append("    dosageUOM: ").append(toIndentedString(dosageUOM)).append("\n");
        sb.append("    kind: ").append(toIndentedString(kind)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Returns the text null, so a null field never causes a NullPointerException while
        // printing.
        if (o == null) {
            return "null";
        }
        // Re-indents embedded newlines by four spaces: a comment "line1\nline2" is printed as
        // "line1\n    line2", so it stays inside the field block.
        return o.toString().replace("\n", "\n    ");
    }
    /**
     * Fluent setter for lastSync that returns this, matching the other field methods.
     */
    public OtherTreatment lastSync(String lastSync) {
    this.lastSync = lastSync;
    return this;
  }

  @Override
  public String getLastSync() {
    return lastSync;
  }

  public void setLastSync(String lastSync) {
    this.lastSync = lastSync;
  }

  public OtherTreatment isDeleted(boolean isDeleted) {
    this.isDeleted = isDeleted;
    return this;
  }

  /**
   * Overrides the BaseModel member, so shared code can read the deleted flag. It does not affect
   * equals or hashCode.
   */
  @Override
  public boolean getIsDeleted() {
    return isDeleted;
  }

  public void setIsDeleted(boolean isDeleted) {
    this.isDeleted = isDeleted;
  }}
