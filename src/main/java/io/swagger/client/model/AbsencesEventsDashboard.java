/*
 * Holds one absence or event row as Gson reads it from the server's JSON, with value equality and
 * a readable dump for logs. Gson fills the fields through their serialized names. There are no
 * setters, so callers only read the fields through the getters.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * AbsencesEventsDashboard
 */
public class AbsencesEventsDashboard {

    @SerializedName("id")
    private String id = null;

    /**
     * Both dates stay the raw JSON strings. Nothing here parses them or checks their format or
     * their order.
     */
    @SerializedName("dateFrom")
    private String dateFrom = null;

    @SerializedName("dateTo")
    private String dateTo = null;

    /**
     * Decoded through TypeAbsencesEventsEnum's own Gson handling. A key absent from the JSON
     * leaves the field at its null initializer.
     */
    @SerializedName("type")
    private TypeAbsencesEventsEnum type = null;

    public String getId() {
        return id;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public TypeAbsencesEventsEnum getType() {
        return type;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AbsencesEventsDashboard absencesEventsDashboard = (AbsencesEventsDashboard) o;
        // Compares all four fields with Objects.equals, so two rows whose fields are both null
        // match. hashCode hashes the same four fields, which keeps the two consistent in hash sets
        // and maps.
        return Objects.equals(this.id, absencesEventsDashboard.id) &&
                Objects.equals(this.dateFrom, absencesEventsDashboard.dateFrom) &&
                Objects.equals(this.dateTo, absencesEventsDashboard.dateTo) &&
                Objects.equals(this.type, absencesEventsDashboard.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, dateFrom, dateTo, type);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class AbsencesEventsDashboard {\n");
        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    dateFrom: ").append(toIndentedString(dateFrom)).append("\n");
        sb.append("    dateTo: ").append(toIndentedString(dateTo)).append("\n");
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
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
        // Indents each continuation line of a nested value's multi-line toString by four spaces,
        // so that it sits inside this dump.
        return o.toString().replace("\n", "\n    ");
    }
}
