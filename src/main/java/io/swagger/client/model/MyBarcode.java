/*
 * Holds a barcode image linked to a diary entry and to a profile through two id strings, along
 * with a lastUpdate string. The class offers only setters, so its values are read back only by
 * equals, hashCode and toString.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * MyBarcode
 */
public class MyBarcode {

    /**
     * The annotation fixes the JSON key, so the Java field can be renamed without changing the
     * serialized form.
     */
    @SerializedName("idMyIGDiary")
    private String idMyIGDiary = null;

    @SerializedName("idProfile")
    private String idProfile = null;

    /**
     * The image travels as a String in the JSON; this class applies no encoding or size check.
     */
    @SerializedName("image")
    private String image = null;

    @SerializedName("lastUpdate")
    private String lastUpdate = null;

    public void setIdMyIGDiary(String idMyIGDiary) {
        this.idMyIGDiary = idMyIGDiary;
    }

    public void setIdProfile(String idProfile) {
        this.idProfile = idProfile;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MyBarcode myBarcode = (MyBarcode) o;
        // All four fields take part, including lastUpdate, so the same barcode with two different
        // lastUpdate values compares unequal.
        return Objects.equals(this.idMyIGDiary, myBarcode.idMyIGDiary) &&
                Objects.equals(this.idProfile, myBarcode.idProfile) &&
                Objects.equals(this.image, myBarcode.image) &&
                Objects.equals(this.lastUpdate, myBarcode.lastUpdate);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals; changing one list without the other breaks
        // hash-based lookups.
        return Objects.hash(idMyIGDiary, idProfile, image, lastUpdate);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MyBarcode {\n");
        sb.append("    idMyIGDiary: ").append(toIndentedString(idMyIGDiary)).append("\n");
        sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
        sb.append("    image: ").append(toIndentedString(image)).append("\n");
        sb.append("    lastUpdate: ").append(toIndentedString(lastUpdate)).append("\n");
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
        // For example, an image string containing a line break gets four spaces after each break
        // in the toString output.
        return o.toString().replace("\n", "\n    ");
    }
}
