/*
 * Request body naming a profile and a date range. Callers fill it through the setters, and Gson
 * writes the fields as JSON under their serialized names. There are no getters; equals, hashCode
 * and toString cover all three fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * AbsencesEventsInput
 */
public class AbsencesEventsInput {

    /**
     * ApiClient builds a default Gson, and a default Gson leaves a null field out of the JSON
     * instead of sending null.
     */
    @SerializedName("idProfile")
    private String idProfile = null;

    /**
     * The dates are sent exactly as given. Nothing here checks their format or that the start
     * comes before the end.
     */
    @SerializedName("dateFrom")
    private String dateFrom = null;

    @SerializedName("dateTo")
    private String dateTo = null;

    public void setIdProfile(String idProfile) {
        this.idProfile = idProfile;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AbsencesEventsInput absencesEventsInput = (AbsencesEventsInput) o;
        // Compares field by field with Objects.equals, over the same fields that hashCode hashes
        // below.
        return Objects.equals(this.idProfile, absencesEventsInput.idProfile) &&
                Objects.equals(this.dateFrom, absencesEventsInput.dateFrom) &&
                Objects.equals(this.dateTo, absencesEventsInput.dateTo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(idProfile, dateFrom, dateTo);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class AbsencesEventsInput {\n");
        sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
        sb.append("    dateFrom: ").append(toIndentedString(dateFrom)).append("\n");
        sb.append("    dateTo: ").append(toIndentedString(dateTo)).append("\n");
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
        return o.toString().replace("\n", "\n    ");
    }
}
