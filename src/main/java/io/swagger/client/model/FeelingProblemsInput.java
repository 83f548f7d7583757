/*
 * Carries the query parameters for fetching one profile's feeling and symptom records over a date
 * range, serialized to JSON by Gson. Each show flag is a boxed Boolean choosing one category
 * (pain, infection, mood, fatigue, sleep, fever, side effects, feeling about the infusion), so
 * each can be true, false or unset. Values come from the fluent methods, which return this for
 * chaining, or from plain setters. Nothing here validates the range or requires any flag. equals,
 * hashCode and toString take in all eleven query fields but not lastSync or isDeleted.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * FeelingProblemsInput
 */

public class FeelingProblemsInput {

    @SerializedName("idProfile")
    private String idProfile = null;

    /**
     * Both range bounds are stored as text. The getter documentation gives them as epoch values in
     * UTC, but this class does not parse them or check that dateFrom is not after dateTo.
     */
    @SerializedName("dateFrom")
    private String dateFrom = null;

    @SerializedName("dateTo")
    private String dateTo = null;

    /**
     * Boxed, so it starts as null. Unless the Gson instance serializes nulls, an unset flag is
     * left out of the JSON entirely, which differs from sending false.
     */
    @SerializedName("showPain")
    private Boolean showPain = null;

    @SerializedName("showInfection")
    private Boolean showInfection = null;

    @SerializedName("showMood")
    private Boolean showMood = null;

    @SerializedName("showFatigue")
    private Boolean showFatigue = null;

    @SerializedName("showSleep")
    private Boolean showSleep = null;

    @SerializedName("showFever")
    private Boolean showFever = null;

    @SerializedName("showSideEffect")
    private Boolean showSideEffect = null;

    @SerializedName("showFeelingAboutInfusion")
    private Boolean showFeelingAboutInfusion = null;

    @SerializedName("lastSync")
    private String lastSync = null;

    /**
     * Primitive, unlike the show flags, so it defaults to false and is always written to JSON.
     */
    @SerializedName("isDeleted")
    private boolean isDeleted = false;

    /**
     * Fluent setter returning this, so a query can be built in one expression, e.g. new
     * FeelingProblemsInput().idProfile("p1").dateFrom(a).dateTo(b).showPain(true).showFever(false).
     */
    public FeelingProblemsInput idProfile(String idProfile) {
        this.idProfile = idProfile;
        return this;
    }

    /**
     * IdProfile of user
     *
     * @return idProfile
     **/
    @ApiModelProperty(value = "IdProfile of user")
    public String getIdProfile() {
        return idProfile;
    }

    /**
     * The setter and the fluent method write the same field, and the last call wins whichever form
     * is used.
     */
    public void setIdProfile(String idProfile) {
        this.idProfile = idProfile;
    }

    public FeelingProblemsInput dateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
        return this;
    }

    /**
     * query period, date FROM - in epoch format UTC+0
     *
     * @return dateFrom
     **/
    @ApiModelProperty(value = "query period, date FROM - in epoch format UTC+0")
    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }


    public FeelingProblemsInput dateTo(String dateTo) {
        this.dateTo = dateTo;
        return this;
    }

    /**
     * query period, date TO - in epoch format UTC+0
     *
     * @return dateTo
     **/
    @ApiModelProperty(value = "query period, date FROM - in epoch format UTC+0")
    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }


    /**
     * Passing null puts the flag back to unset, so it drops out of the serialized JSON again.
     */
    public FeelingProblemsInput showPain(Boolean showPain) {
        this.showPain = showPain;
        return this;
    }

    /**
     * TRUE if PAIN must be queried, otherwise FALSE
     *
     * @return showPain
     **/
    @ApiModelProperty(value = "TRUE if PAIN must be queried, otherwise FALSE")
    public Boolean getShowPain() {
        return showPain;
    }

    public void setShowPain(Boolean showPain) {
        this.showPain = showPain;
    }


    public FeelingProblemsInput showInfection(Boolean showInfection) {
        this.showInfection = showInfection;
        return this;
    }

    /**
     * TRUE if INFECTION must be queried, otherwise FALSE
     *
     * @return showInfection
     **/
    @ApiModelProperty(value = "TRUE if INFECTION must be queried, otherwise FALSE")
    public Boolean getShowInfection() {
        return showInfection;
    }

    public void setShowInfection(Boolean showInfection) {
        this.showInfection = showInfection;
    }


    public FeelingProblemsInput showMood(Boolean showMood) {
        this.showMood = showMood;
        return this;
    }

    /**
     * TRUE if MOOD must be queried, otherwise FALSE
     *
     * @return showMood
     **/
    @ApiModelProperty(value = "TRUE if MOOD must be queried, otherwise FALSE")
    public Boolean getShowMood() {
        return showMood;
    }

    public void setShowMood(Boolean showMood) {
        this.showMood = showMood;
    }


    public FeelingProblemsInput showFatigue(Boolean showFatigue) {
        this.showFatigue = showFatigue;
        return this;
    }

    /**
     * TRUE if FATIGUE must be queried, otherwise FALSE
     *
     * @return showFatigue
     **/
    @ApiModelProperty(value = "TRUE if FATIGUE must be queried, otherwise FALSE")
    public Boolean getShowFatigue() {
        return showFatigue;
    }

    public void setShowFatigue(Boolean showFatigue) {
        this.showFatigue = showFatigue;
    }


    public FeelingProblemsInput showSleep(Boolean showSleep) {
        this.showSleep = showSleep;
        return this;
    }

    /**
     * TRUE if SLEEP must be queried, otherwise FALSE
     *
     * @return showSleep
     **/
    @ApiModelProperty(value = "TRUE if SLEEP must be queried, otherwise FALSE")
    public Boolean getShowSleep() {
        return showSleep;
    }

    public void setShowSleep(Boolean showSleep) {
        this.showSleep = showSleep;
    }


    /**
     * The fever flag is independent of the others, and any mix of true, false and null is
     * accepted.
     */
    public FeelingProblemsInput showFever(Boolean showFever) {
        this.showFever = showFever;
        return this;
    }

    /**
     * TRUE if FEVER must be queried, otherwise FALSE
     *
     * @return showFever
     **/
    @ApiModelProperty(value = "TRUE if FEVER must be queried, otherwise FALSE")
    public Boolean getShowFever() {
        return showFever;
    }

    public void setShowFever(Boolean showFever) {
        this.showFever = showFever;
    }


    public FeelingProblemsInput showSideEffect(Boolean showSideEffect) {
        this.showSideEffect = showSideEffect;
        return this;
    }

    /**
     * TRUE if side effects must be queried, otherwise FALSE
     *
     * @return showSideEffect
     **/
    @ApiModelProperty(value = "TRUE if FEVER must be queried, otherwise FALSE")
    public Boolean getShowSideEffect() {
        return showSideEffect;
    }

    public void setShowSideEffect(Boolean showSideEffect) {
        this.showSideEffect = showSideEffect;
    }


    /**
     * Like every show flag, this one is stored exactly as given with no default applied.
     */
    public FeelingProblemsInput showFeelingAboutInfusion(Boolean showFeelingAboutInfusion) {
        this.showFeelingAboutInfusion = showFeelingAboutInfusion;
        return this;
    }

    /**
     * TRUE if the feeling about the infusion must be queried, otherwise FALSE
     *
     * @return showFeelingAboutInfusion
     **/
    @ApiModelProperty(value = "TRUE if FEVER must be queried, otherwise FALSE")
    public Boolean getShowFeelingAboutInfusion() {
        return showFeelingAboutInfusion;
    }

    public void setShowFeelingAboutInfusion(Boolean showFeelingAboutInfusion) {
        this.showFeelingAboutInfusion = showFeelingAboutInfusion;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FeelingProblemsInput feelingProblemsInput = (FeelingProblemsInput) o;
        // Objects.equals on Boolean treats null and FALSE as different, so an input with showMood
        // unset does not equal one with showMood false. Inputs that differ only in lastSync or
        // isDeleted are equal.
        return Objects.equals(this.idProfile, feelingProblemsInput.idProfile) &&
                Objects.equals(this.dateFrom, feelingProblemsInput.dateFrom) &&
                Objects.equals(this.dateTo, feelingProblemsInput.dateTo) &&
                Objects.equals(this.showPain, feelingProblemsInput.showPain) &&
                Objects.equals(this.showInfection, feelingProblemsInput.showInfection) &&
                Objects.equals(this.showMood, feelingProblemsInput.showMood) &&
                Objects.equals(this.showFatigue, feelingProblemsInput.showFatigue) &&
                Objects.equals(this.showSleep, feelingProblemsInput.showSleep) &&
                Objects.equals(this.showFever, feelingProblemsInput.showFever) &&
                Objects.equals(this.showSideEffect, feelingProblemsInput.showSideEffect) &&
                Objects.equals(this.showFeelingAboutInfusion, feelingProblemsInput.showFeelingAboutInfusion);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, in the same order, so equal inputs
        // hash alike. A null flag contributes the same as any null element of Objects.hash.
        return Objects.hash(idProfile, dateFrom, dateTo, showPain, showInfection, showMood, showFatigue, showSleep, showFever, showSideEffect, showFeelingAboutInfusion);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FeelingProblemsInput {\n");

        sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
        sb.append("    dateFrom: ").append(toIndentedString(dateFrom)).append("\n");
        sb.append("    dateTo: ").append(toIndentedString(dateTo)).append("\n");
        // An unset flag prints as null, which tells it apart from an explicit false in logs.
        sb.append("    showPain: ").append(toIndentedString(showPain)).append("\n");
        sb.append("    showInfection: ").append(toIndentedString(showInfection)).append("\n");
        sb.append("    showMood: ").append(toIndentedString(showMood)).append("\n");
        sb.append("    showFatigue: ").append(toIndentedString(showFatigue)).append("\n");
        sb.append("    showSleep: ").append(toIndentedString(showSleep)).append("\n");
        sb.append("    showFever: ").append(toIndentedString(showFever)).append("\n");
        sb.append("    showSideEffect: ").append(toIndentedString(showSideEffect)).append("\n");
        sb.append("    showFeelingAboutInfusion: ").append(toIndentedString(showFeelingAboutInfusion)).append("\n");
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
        // Every line after the first gains four spaces of indent. Single-line values such as
        // Boolean or String pass through unchanged.
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * The sync string is stored verbatim and is not part of equality, hashing or toString.
     */
    public FeelingProblemsInput lastSync(String lastSync) {
        this.lastSync = lastSync;
        return this;
    }

    public String getLastSync() {
        return lastSync;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    /**
     * Sets the primitive flag and returns this. Because it is primitive, there is no unset state
     * here, unlike the show flags.
     */
    public FeelingProblemsInput isDeleted(boolean isDeleted) {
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
