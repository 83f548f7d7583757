/*
 * One dated value row read from the JSON keys id, date and value. The class has getters only, so
 * Gson fills it. The date stays an unparsed string and value is a BigDecimal. equals, hashCode and
 * toString all use the three fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * ThroughLevelIGGDashboard
 */
public class ThroughLevelIGGDashboard {

    @SerializedName("id")
    private String id = null;

    @SerializedName("date")
    private String date = null;

    @SerializedName("value")
    private BigDecimal value = null;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public BigDecimal getValue() {
        return value;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ThroughLevelIGGDashboard throughLevelIGGDashboard = (ThroughLevelIGGDashboard) o;
        // BigDecimal.equals also compares scale, so rows with values 1.0 and 1.00 are unequal even
        // when their id and date match.
        return Objects.equals(this.id, throughLevelIGGDashboard.id) &&
                Objects.equals(this.date, throughLevelIGGDashboard.date) &&
                Objects.equals(this.value, throughLevelIGGDashboard.value);
    }

    @Override
    public int hashCode() {
        // BigDecimal.hashCode also depends on scale, which keeps the hash consistent with the
        // scale-sensitive equals above.
        return Objects.hash(id, date, value);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ThroughLevelIGGDashboard {\n");
        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    date: ").append(toIndentedString(date)).append("\n");
        sb.append("    value: ").append(toIndentedString(value)).append("\n");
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
        // Indents the continuation lines of a nested value by four spaces; null prints as "null".
        return o.toString().replace("\n", "\n    ");
    }
}
