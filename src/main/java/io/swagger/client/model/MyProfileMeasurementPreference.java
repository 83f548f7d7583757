/*
 * Groups three unit wrappers, for weight, height and fever, serialized under weightUnit,
 * heightUnit and feverUnit. Each field starts null and is filled either by its setter or by Gson.
 * equals, hashCode and toString all cover the same three fields, so two preferences match only
 * when each pair of wrappers matches by the wrapper's own equals.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * MyProfileMeasurementPreference
 */
public class MyProfileMeasurementPreference {

    @SerializedName("weightUnit")
    private WeightUnitEnum weightUnit = null;

    @SerializedName("heightUnit")
    private HeightUnitEnum heightUnit = null;

    @SerializedName("feverUnit")
    private FeverUnitEnum feverUnit = null;

    public WeightUnitEnum getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(WeightUnitEnum weightUnit) {
        this.weightUnit = weightUnit;
    }

    public HeightUnitEnum getHeightUnit() {
        return heightUnit;
    }

    public void setHeightUnit(HeightUnitEnum heightUnit) {
        this.heightUnit = heightUnit;
    }

    public FeverUnitEnum getFeverUnit() {
        return feverUnit;
    }

    public void setFeverUnit(FeverUnitEnum feverUnit) {
        this.feverUnit = feverUnit;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MyProfileMeasurementPreference myProfileMeasurementPreference = (MyProfileMeasurementPreference) o;
        // All three pairs must match: null against null counts as a match, but null against a
        // value does not.
        return Objects.equals(this.weightUnit, myProfileMeasurementPreference.weightUnit) &&
                Objects.equals(this.heightUnit, myProfileMeasurementPreference.heightUnit) &&
                Objects.equals(this.feverUnit, myProfileMeasurementPreference.feverUnit);
    }

    @Override
    public int hashCode() {
        // Objects.hash mixes the three values in field order, so equal preferences always give
        // equal hashes, as equals requires.
        return Objects.hash(weightUnit, heightUnit, feverUnit);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MyProfileMeasurementPreference {\n");
        sb.append("    weightUnit: ").append(toIndentedString(weightUnit)).append("\n");
        sb.append("    heightUnit: ").append(toIndentedString(heightUnit)).append("\n");
        sb.append("    feverUnit: ").append(toIndentedString(feverUnit)).append("\n");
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
        // Nested text such as "class WeightUnitEnum {\n    unit: KG\n}" becomes "class
        // WeightUnitEnum {\n        unit: KG\n    }", so the wrapper's lines sit one level under
        // weightUnit.
        return o.toString().replace("\n", "\n    ");
    }
}
