/*
 * Holds one height-and-weight row as Gson reads it from the keys id, date, height and weight;
 * HeightWeightOutput is a list of these rows. Only getters exist, so rows are filled by
 * deserialization, and equals, hashCode and toString all cover the four fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * HeightWeightDashboard
 */
public class HeightWeightDashboard {

    @SerializedName("id")
    private String id = null;

    /**
     * The date stays a string; this class does no parsing or format check on it.
     */
    @SerializedName("date")
    private String date = null;

    /**
     * BigDecimal keeps the decimal from the JSON exact, unlike double, so 72.5 stays 72.5.
     */
    @SerializedName("height")
    private BigDecimal height = null;

    @SerializedName("weight")
    private BigDecimal weight = null;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public BigDecimal getHeight() {
        return height;
    }

    public BigDecimal getWeight() {
        return weight;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HeightWeightDashboard heightWeightDashboard = (HeightWeightDashboard) o;
        // BigDecimal.equals compares scale too, so rows holding height 180.0 and 180.00 are not
        // equal.
        return Objects.equals(this.id, heightWeightDashboard.id) &&
                Objects.equals(this.date, heightWeightDashboard.date) &&
                Objects.equals(this.height, heightWeightDashboard.height) &&
                Objects.equals(this.weight, heightWeightDashboard.weight);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, date, height, weight);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class HeightWeightDashboard {\n");
        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    date: ").append(toIndentedString(date)).append("\n");
        sb.append("    height: ").append(toIndentedString(height)).append("\n");
        sb.append("    weight: ").append(toIndentedString(weight)).append("\n");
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
