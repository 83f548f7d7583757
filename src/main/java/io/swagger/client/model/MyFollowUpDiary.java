/*
 * Holds one follow-up diary entry as a mutable bean whose fields Gson maps to and from the JSON
 * keys given in each @SerializedName. Every field has three accessors: a fluent method that
 * assigns the value and returns this so calls chain, a getter, and a void setter, and none of them
 * validates or converts input. Measurements are BigDecimal or boxed Integer and every date-like
 * value is a raw String, so null stands for absent. equals, hashCode and toString cover the same
 * 28 fields and leave out lastSync and isDeleted, whose accessors and those of id and lastUpdate
 * implement BaseModel.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * MyFollowUpDiary
 */
public class MyFollowUpDiary implements BaseModel {
  @SerializedName("id")
  private String id = null;

  /**
   * Stored as given; nothing here checks that it refers to an existing profile or that it is
   * non-empty.
   */
  @SerializedName("idProfile")
  private String idProfile = null;

  /**
   * Kept as a String exactly as received and never parsed here, so a malformed value only shows up
   * where a caller converts it.
   */
  @SerializedName("date")
  private String date = null;

  /**
   * BigDecimal keeps the digits and the scale as sent, so 70.5 and 70.50 are distinct values,
   * which matters for equals below; no unit or range is enforced.
   */
  @SerializedName("weight")
  private BigDecimal weight = null;

  @SerializedName("height")
  private BigDecimal height = null;

  @SerializedName("throughLevelIGG")
  private BigDecimal throughLevelIGG = null;

  @SerializedName("otherThroughLevel")
  private BigDecimal otherThroughLevel = null;

  @SerializedName("pain")
  private String pain = null;

  /**
   * A boxed Integer rather than an int, so an unset level (null) stays distinct from a level of 0.
   * The same holds for the other Level fields. No range is enforced.
   */
  @SerializedName("painLevel")
  private Integer painLevel = null;

  @SerializedName("painComment")
  private String painComment = null;

  @SerializedName("infectionLevel")
  private Integer infectionLevel = null;

  @SerializedName("infectionComment")
  private String infectionComment = null;

  /**
   * Same BigDecimal handling as weight: null means not recorded, and the scale of the value is
   * part of its identity in equals.
   */
  @SerializedName("fever")
  private BigDecimal fever = null;

  @SerializedName("moodLevel")
  private Integer moodLevel = null;

  @SerializedName("moodComment")
  private String moodComment = null;

  @SerializedName("fatigueLevel")
  private Integer fatigueLevel = null;

  @SerializedName("fatigueComment")
  private String fatigueComment = null;

  @SerializedName("sleepLevel")
  private Integer sleepLevel = null;

  @SerializedName("sleepComment")
  private String sleepComment = null;

  @SerializedName("nutrition")
  private String nutrition = null;

  @SerializedName("allergies")
  private String allergies = null;

  /**
   * The From and To strings are independent: nothing checks that both are set or that From comes
   * before To, and the same holds for the hospitalization pair.
   */
  @SerializedName("absenceDiaryFrom")
  private String absenceDiaryFrom = null;

  @SerializedName("absenceDiaryTo")
  private String absenceDiaryTo = null;

  @SerializedName("absenceReason")
  private String absenceReason = null;

  @SerializedName("hospitalizationFrom")
  private String hospitalizationFrom = null;

  @SerializedName("hospitalizationTo")
  private String hospitalizationTo = null;

  @SerializedName("hospitalizationReason")
  private String hospitalizationReason = null;

  /**
   * Part of equals and hashCode, unlike lastSync below, so two copies of an entry that differ only
   * in lastUpdate compare unequal.
   */
  @SerializedName("lastUpdate")
  private String lastUpdate = null;
  /**
   * Outside equals, hashCode and toString: two entries that differ only here compare equal, hash
   * alike and print the same.
   */
  @SerializedName("lastSync")
  private String lastSync = null;
  /**
   * A primitive, so it can never be null and reads false until set. When Gson builds the object
   * through the implicit no-argument constructor, a JSON object without this key leaves it false.
   * Like lastSync it is ignored by equals, hashCode and toString.
   */
  @SerializedName("isDeleted")
  private boolean isDeleted = false;

  /**
   * The fluent form assigns and returns this, so an entry can be built in one chain such as new
   * MyFollowUpDiary().id(a).date(d).weight(w). Every later field method follows this same pattern.
   */
  public MyFollowUpDiary id(String id) {
    this.id = id;
    return this;
  }

   /**
   * Get id
   * @return id
  **/
  @Override
  @ApiModelProperty(value = "")
  public String getId() {
    // Implements the BaseModel getter, so code that holds only the interface type reaches this
    // field.
    return id;
  }

  /**
   * Same effect as id(String) but returns nothing; neither form checks for a null or empty value.
   */
  public void setId(String id) {
    this.id = id;
  }

  public MyFollowUpDiary idProfile(String idProfile) {
    this.idProfile = idProfile;
    return this;
  }

   /**
   * Get idProfile
   * @return idProfile
  **/
  @ApiModelProperty(value = "")
  public String getIdProfile() {
    return idProfile;
  }

  public void setIdProfile(String idProfile) {
    this.idProfile = idProfile;
  }

  public MyFollowUpDiary date(String date) {
    this.date = date;
    return this;
  }

   /**
   * date and time - in epoch format UTC+0
   * @return date
  **/
  @ApiModelProperty(value = "date and time - in epoch format UTC+0")
  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public MyFollowUpDiary weight(BigDecimal weight) {
    this.weight = weight;
    return this;
  }

   /**
   * Get weight
   * @return weight
  **/
  @ApiModelProperty(value = "")
  public BigDecimal getWeight() {
    return weight;
  }

  public void setWeight(BigDecimal weight) {
    this.weight = weight;
  }

  public MyFollowUpDiary height(BigDecimal height) {
    this.height = height;
    return this;
  }

   /**
   * Get height
   * @return height
  **/
  @ApiModelProperty(value = "")
  public BigDecimal getHeight() {
    return height;
  }

  public void setHeight(BigDecimal height) {
    this.height = height;
  }

  public MyFollowUpDiary throughLevelIGG(BigDecimal throughLevelIGG) {
    this.throughLevelIGG = throughLevelIGG;
    return this;
  }

   /**
   * Get throughLevelIGG
   * @return throughLevelIGG
  **/
  @ApiModelProperty(value = "")
  public BigDecimal getThroughLevelIGG() {
    return throughLevelIGG;
  }

  public void setThroughLevelIGG(BigDecimal throughLevelIGG) {
    this.throughLevelIGG = throughLevelIGG;
  }

  public MyFollowUpDiary otherThroughLevel(BigDecimal otherThroughLevel) {
    this.otherThroughLevel = otherThroughLevel;
    return this;
  }

   /**
   * Get otherThroughLevel
   * @return otherThroughLevel
  **/
  @ApiModelProperty(value = "")
  public BigDecimal getOtherThroughLevel() {
    return otherThroughLevel;
  }

  public void setOtherThroughLevel(BigDecimal otherThroughLevel) {
    this.otherThroughLevel = otherThroughLevel;
  }

  public MyFollowUpDiary pain(String pain) {
    this.pain = pain;
    return this;
  }

   /**
   * Get pain
   * @return pain
  **/
  @ApiModelProperty(value = "")
  public String getPain() {
    return pain;
  }

  public void setPain(String pain) {
    this.pain = pain;
  }

  public MyFollowUpDiary painLevel(Integer painLevel) {
    this.painLevel = painLevel;
    return this;
  }

   /**
   * Get painLevel
   * @return painLevel
  **/
  @ApiModelProperty(value = "")
  public Integer getPainLevel() {
    return painLevel;
  }

  public void setPainLevel(Integer painLevel) {
    this.painLevel = painLevel;
  }

  public MyFollowUpDiary painComment(String painComment) {
    this.painComment = painComment;
    return this;
  }

   /**
   * Get painComment
   * @return painComment
  **/
  @ApiModelProperty(value = "")
  public String getPainComment() {
    return painComment;
  }

  public void setPainComment(String painComment) {
    this.painComment = painComment;
  }

  public MyFollowUpDiary infectionLevel(Integer infectionLevel) {
    this.infectionLevel = infectionLevel;
    return this;
  }

   /**
   * Get infectionLevel
   * @return infectionLevel
  **/
  @ApiModelProperty(value = "")
  public Integer getInfectionLevel() {
    return infectionLevel;
  }

  public void setInfectionLevel(Integer infectionLevel) {
    this.infectionLevel = infectionLevel;
  }

  public MyFollowUpDiary infectionComment(String infectionComment) {
    this.infectionComment = infectionComment;
    return this;
  }

   /**
   * Get infectionComment
   * @return infectionComment
  **/
  @ApiModelProperty(value = "")
  public String getInfectionComment() {
    return infectionComment;
  }

  public void setInfectionComment(String infectionComment) {
    this.infectionComment = infectionComment;
  }

  public MyFollowUpDiary fever(BigDecimal fever) {
    this.fever = fever;
    return this;
  }

   /**
   * Get fever
   * @return fever
  **/
  @ApiModelProperty(value = "")
  public BigDecimal getFever() {
    return fever;
  }

  public void setFever(BigDecimal fever) {
    this.fever = fever;
  }

  public MyFollowUpDiary moodLevel(Integer moodLevel) {
    this.moodLevel = moodLevel;
    return this;
  }

   /**
   * Get moodLevel
   * @return moodLevel
  **/
  @ApiModelProperty(value = "")
  public Integer getMoodLevel() {
    return moodLevel;
  }

  public void setMoodLevel(Integer moodLevel) {
    this.moodLevel = moodLevel;
  }

  public MyFollowUpDiary moodComment(String moodComment) {
    this.moodComment = moodComment;
    return this;
  }

   /**
   * Get moodComment
   * @return moodComment
  **/
  @ApiModelProperty(value = "")
  public String getMoodComment() {
    return moodComment;
  }

  public void setMoodComment(String moodComment) {
    this.moodComment = moodComment;
  }

  public MyFollowUpDiary fatigueLevel(Integer fatigueLevel) {
    this.fatigueLevel = fatigueLevel;
    return this;
  }

   /**
   * Get fatigueLevel
   * @return fatigueLevel
  **/
  @ApiModelProperty(value = "")
  public Integer getFatigueLevel() {
    return fatigueLevel;
  }

  public void setFatigueLevel(Integer fatigueLevel) {
    this.fatigueLevel = fatigueLevel;
  }

  public MyFollowUpDiary fatigueComment(String fatigueComment) {
    this.fatigueComment = fatigueComment;
    return this;
  }

   /**
   * Get fatigueComment
   * @return fatigueComment
  **/
  @ApiModelProperty(value = "")
  public String getFatigueComment() {
    return fatigueComment;
  }

  public void setFatigueComment(String fatigueComment) {
    this.fatigueComment = fatigueComment;
  }

  public MyFollowUpDiary sleepLevel(Integer sleepLevel) {
    this.sleepLevel = sleepLevel;
    return this;
  }

   /**
   * Get sleepLevel
   * @return sleepLevel
  **/
  @ApiModelProperty(value = "")
  public Integer getSleepLevel() {
    return sleepLevel;
  }

  public void setSleepLevel(Integer sleepLevel) {
    this.sleepLevel = sleepLevel;
  }

  public MyFollowUpDiary sleepComment(String sleepComment) {
    this.sleepComment = sleepComment;
    return this;
  }

   /**
   * Get sleepComment
   * @return sleepComment
  **/
  @ApiModelProperty(value = "")
  public String getSleepComment() {
    return sleepComment;
  }

  public void setSleepComment(String sleepComment) {
    this.sleepComment = sleepComment;
  }

  public MyFollowUpDiary nutrition(String nutrition) {
    this.nutrition = nutrition;
    return this;
  }

   /**
   * Get nutrition
   * @return nutrition
  **/
  @ApiModelProperty(value = "")
  public String getNutrition() {
    return nutrition;
  }

  public void setNutrition(String nutrition) {
    this.nutrition = nutrition;
  }

  public MyFollowUpDiary allergies(String allergies) {
    this.allergies = allergies;
    return this;
  }

   /**
   * Get allergies
   * @return allergies
  **/
  @ApiModelProperty(value = "")
  public String getAllergies() {
    return allergies;
  }

  public void setAllergies(String allergies) {
    this.allergies = allergies;
  }

  public MyFollowUpDiary absenceDiaryFrom(String absenceDiaryFrom) {
    this.absenceDiaryFrom = absenceDiaryFrom;
    return this;
  }

   /**
   * absense period, date FROM - in epoch format UTC+0
   * @return absenceDiaryFrom
  **/
  @ApiModelProperty(value = "absense period, date FROM - in epoch format UTC+0")
  public String getAbsenceDiaryFrom() {
    return absenceDiaryFrom;
  }

  public void setAbsenceDiaryFrom(String absenceDiaryFrom) {
    this.absenceDiaryFrom = absenceDiaryFrom;
  }

  public MyFollowUpDiary absenceDiaryTo(String absenceDiaryTo) {
    this.absenceDiaryTo = absenceDiaryTo;
    return this;
  }

   /**
   * absense period, date TO - in epoch format UTC+0
   * @return absenceDiaryTo
  **/
  @ApiModelProperty(value = "absense period, date TO - in epoch format UTC+0")
  public String getAbsenceDiaryTo() {
    return absenceDiaryTo;
  }

  public void setAbsenceDiaryTo(String absenceDiaryTo) {
    this.absenceDiaryTo = absenceDiaryTo;
  }

  public MyFollowUpDiary absenceReason(String absenceReason) {
    this.absenceReason = absenceReason;
    return this;
  }

   /**
   * Get absenceReason
   * @return absenceReason
  **/
  @ApiModelProperty(value = "")
  public String getAbsenceReason() {
    return absenceReason;
  }

  public void setAbsenceReason(String absenceReason) {
    this.absenceReason = absenceReason;
  }

  public MyFollowUpDiary hospitalizationFrom(String hospitalizationFrom) {
    this.hospitalizationFrom = hospitalizationFrom;
    return this;
  }

   /**
   * hospitalization period, date FROM - in epoch format UTC+0
   * @return hospitalizationFrom
  **/
  @ApiModelProperty(value = "hospitalization period, date FROM - in epoch format UTC+0")
  public String getHospitalizationFrom() {
    return hospitalizationFrom;
  }

  public void setHospitalizationFrom(String hospitalizationFrom) {
    this.hospitalizationFrom = hospitalizationFrom;
  }

  public MyFollowUpDiary hospitalizationTo(String hospitalizationTo) {
    this.hospitalizationTo = hospitalizationTo;
    return this;
  }

   /**
   * hospitalization period, date TO - in epoch format UTC+0
   * @return hospitalizationTo
  **/
  @ApiModelProperty(value = "hospitalization period, date TO - in epoch format UTC+0")
  public String getHospitalizationTo() {
    return hospitalizationTo;
  }

  public void setHospitalizationTo(String hospitalizationTo) {
    this.hospitalizationTo = hospitalizationTo;
  }

  public MyFollowUpDiary hospitalizationReason(String hospitalizationReason) {
    this.hospitalizationReason = hospitalizationReason;
    return this;
  }

   /**
   * Get hospitalizationReason
   * @return hospitalizationReason
  **/
  @ApiModelProperty(value = "")
  public String getHospitalizationReason() {
    return hospitalizationReason;
  }

  public void setHospitalizationReason(String hospitalizationReason) {
    this.hospitalizationReason = hospitalizationReason;
  }

  public MyFollowUpDiary lastUpdate(String lastUpdate) {
    this.lastUpdate = lastUpdate;
    return this;
  }

   /**
   * date and time - in epoch format UTC+0 - of last update from client to server
   * @return lastUpdate
  **/
  @Override
  @ApiModelProperty(value = "date and time - in epoch format UTC+0 - of last update from client to server")
  public String getLastUpdate() {
    // Also a BaseModel getter; returns the stored String unchanged, with no parsing.
    return lastUpdate;
  }

  public void setLastUpdate(String lastUpdate) {
    this.lastUpdate = lastUpdate;
  }


  /**
   * Compares field by field with Objects.equals, which treats two nulls as equal and a null
   * against a value as unequal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass() rather than instanceof, so an instance of a subclass never equals a plain
    // MyFollowUpDiary even with identical fields, which keeps the relation symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MyFollowUpDiary myFollowUpDiary = (MyFollowUpDiary) o;
    // The chain stops at the first mismatch. BigDecimal.equals is scale-sensitive: weight 70.0
    // against weight 70.00 makes the result false although the numbers are equal. lastSync and
    // isDeleted are not compared.
    return Objects.equals(this.id, myFollowUpDiary.id) &&
        Objects.equals(this.idProfile, myFollowUpDiary.idProfile) &&
        Objects.equals(this.date, myFollowUpDiary.date) &&
        Objects.equals(this.weight, myFollowUpDiary.weight) &&
        Objects.equals(this.height, myFollowUpDiary.height) &&
        Objects.equals(this.throughLevelIGG, myFollowUpDiary.throughLevelIGG) &&
        Objects.equals(this.otherThroughLevel, myFollowUpDiary.otherThroughLevel) &&
        Objects.equals(this.pain, myFollowUpDiary.pain) &&
        Objects.equals(this.painLevel, myFollowUpDiary.painLevel) &&
        Objects.equals(this.painComment, myFollowUpDiary.painComment) &&
        Objects.equals(this.infectionLevel, myFollowUpDiary.infectionLevel) &&
        Objects.equals(this.infectionComment, myFollowUpDiary.infectionComment) &&
        Objects.equals(this.fever, myFollowUpDiary.fever) &&
        Objects.equals(this.moodLevel, myFollowUpDiary.moodLevel) &&
        Objects.equals(this.moodComment, myFollowUpDiary.moodComment) &&
        Objects.equals(this.fatigueLevel, myFollowUpDiary.fatigueLevel) &&
        Objects.equals(this.fatigueComment, myFollowUpDiary.fatigueComment) &&
        Objects.equals(this.sleepLevel, myFollowUpDiary.sleepLevel) &&
        Objects.equals(this.sleepComment, myFollowUpDiary.sleepComment) &&
        Objects.equals(this.nutrition, myFollowUpDiary.nutrition) &&
        Objects.equals(this.allergies, myFollowUpDiary.allergies) &&
        Objects.equals(this.absenceDiaryFrom, myFollowUpDiary.absenceDiaryFrom) &&
        Objects.equals(this.absenceDiaryTo, myFollowUpDiary.absenceDiaryTo) &&
        Objects.equals(this.absenceReason, myFollowUpDiary.absenceReason) &&
        Objects.equals(this.hospitalizationFrom, myFollowUpDiary.hospitalizationFrom) &&
        Objects.equals(this.hospitalizationTo, myFollowUpDiary.hospitalizationTo) &&
        Objects.equals(this.hospitalizationReason, myFollowUpDiary.hospitalizationReason) &&
        Objects.equals(this.lastUpdate, myFollowUpDiary.lastUpdate);
  }

  /**
   * Hashes exactly the 28 fields that equals compares, so equal entries get equal hashes.
   */
  @Override
  public int hashCode() {
    // Because the hash depends on mutable fields, changing any of them while the object is a
    // HashMap key or HashSet element leaves it stored under the old hash, where lookups no longer
    // find it.
    return Objects.hash(id, idProfile, date, weight, height, throughLevelIGG, otherThroughLevel, pain, painLevel, painComment, infectionLevel, infectionComment, fever, moodLevel, moodComment, fatigueLevel, fatigueComment, sleepLevel, sleepComment, nutrition, allergies, absenceDiaryFrom, absenceDiaryTo, absenceReason, hospitalizationFrom, hospitalizationTo, hospitalizationReason, lastUpdate);
  }

  /**
   * Builds a multi-line dump with one "name: value" line per field in declaration order, framed by
   * the class line and a closing brace; lastSync and isDeleted are not printed.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MyFollowUpDiary {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
    sb.append("    date: ").append(toIndentedString(date)).append("\n");
    sb.append("    weight: ").append(toIndentedString(weight)).append("\n");
    sb.append("    height: ").append(toIndentedString(height)).append("\n");
    sb.append("    throughLevelIGG: ").append(toIndentedString(throughLevelIGG)).append("\n");
    sb.append("    otherThroughLevel: ").append(toIndentedString(otherThroughLevel)).append("\n");
    sb.append("    pain: ").append(toIndentedString(pain)).append("\n");
    sb.append("    painLevel: ").append(toIndentedString(painLevel)).append("\n");
    sb.append("    painComment: ").append(toIndentedString(painComment)).append("\n");
    sb.append("    infectionLevel: ").append(toIndentedString(infectionLevel)).append("\n");
    sb.append("    infectionComment: ").append(toIndentedString(infectionComment)).append("\n");
    sb.append("    fever: ").append(toIndentedString(fever)).append("\n");
    sb.append("    moodLevel: ").append(toIndentedString(moodLevel)).append("\n");
    sb.append("    moodComment: ").append(toIndentedString(moodComment)).append("\n");
    sb.append("    fatigueLevel: ").append(toIndentedString(fatigueLevel)).append("\n");
    sb.append("    fatigueComment: ").append(toIndentedString(fatigueComment)).append("\n");
    sb.append("    sleepLevel: ").append(toIndentedString(sleepLevel)).append("\n");
    sb.append("    sleepComment: ").append(toIndentedString(sleepComment)).append("\n");
    sb.append("    nutrition: ").append(toIndentedString(nutrition)).append("\n");
    sb.append("    allergies: ").append(toIndentedString(allergies)).append("\n");
    sb.append("    absenceDiaryFrom: ").append(toIndentedString(absenceDiaryFrom)).append("\n");
    sb.append("    absenceDiaryTo: ").append(toIndentedString(absenceDiaryTo)).append("\n");
    sb.append("    absenceReason: ").append(toIndentedString(absenceReason)).append("\n");
    sb.append("    hospitalizationFrom: ").append(toIndentedString(hospitalizationFrom)).append("\n");
    sb.append("    hospitalizationTo: ").append(toIndentedString(hospitalizationTo)).append("\n");
    sb.append("    hospitalizationReason: ").append(toIndentedString(hospitalizationReason)).append("\n");
    sb.append("    lastUpdate: ").append(toIndentedString(lastUpdate)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents every embedded line break so a multi-line value stays inside the block: a comment
    // made of the lines a and b comes out as a, a line break, four spaces, then b.
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * These accessors sit after toString but follow the same fluent, get and set pattern as the
   * fields above.
   */
  public MyFollowUpDiary lastSync(String lastSync) {
    this.lastSync = lastSync;
    return this;
  }

  /**
   * Implements the BaseModel getter; the value is the raw String last assigned or read from JSON.
   */
  @Override
  public String getLastSync() {
    return lastSync;
  }

  public void setLastSync(String lastSync) {
    this.lastSync = lastSync;
  }

  /**
   * Takes a primitive, so a caller holding a Boolean must unbox it, and a null Boolean throws
   * NullPointerException at the call.
   */
  public MyFollowUpDiary isDeleted(boolean isDeleted) {
    this.isDeleted = isDeleted;
    return this;
  }

  /**
   * Implements the BaseModel getter and returns the primitive directly, so callers never need a
   * null check.
   */
  @Override
  public boolean getIsDeleted() {
    return isDeleted;
  }

  /**
   * Same effect as isDeleted(boolean) without the chaining return.
   */
  public void setIsDeleted(boolean isDeleted) {
    this.isDeleted = isDeleted;
  }
}
