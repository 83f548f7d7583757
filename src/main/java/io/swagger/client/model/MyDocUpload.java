/*
 * Carries one image for upload into a MyDoc: its own id, the target document's id, the profile id,
 * the image string, its order and lastUpdate. The class offers only setters, so a caller builds it
 * field by field and Gson writes it out under the annotated keys. equals, hashCode and toString
 * read all six fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * MyDocUpload
 */
public class MyDocUpload {

    @SerializedName("id")
    private String id = null;

    /**
     * Links this upload to a MyDoc through that document's id string.
     */
    @SerializedName("idMyDoc")
    private String idMyDoc = null;

    @SerializedName("idProfile")
    private String idProfile = null;

    @SerializedName("image")
    private String image = null;

    /**
     * Like the order in MyDocImage, this is a BigDecimal, so scale counts in equals: 2 and 2.0
     * differ.
     */
    @SerializedName("order")
    private BigDecimal order = null;

    @SerializedName("lastUpdate")
    private String lastUpdate = null;

    public void setId(String id) {
        this.id = id;
    }

    public void setIdMyDoc(String idMyDoc) {
        this.idMyDoc = idMyDoc;
    }

    public void setIdProfile(String idProfile) {
        this.idProfile = idProfile;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOrder(BigDecimal order) {
        this.order = order;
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
        MyDocUpload myDocUpload = (MyDocUpload) o;
        // Every field is compared, so two uploads of the same image with different lastUpdate
        // values are unequal.
        return Objects.equals(this.id, myDocUpload.id) &&
                Objects.equals(this.idMyDoc, myDocUpload.idMyDoc) &&
                Objects.equals(this.idProfile, myDocUpload.idProfile) &&
                Objects.equals(this.image, myDocUpload.image) &&
                Objects.equals(this.order, myDocUpload.order) &&
                Objects.equals(this.lastUpdate, myDocUpload.lastUpdate);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields as equals, in the same order, which keeps hashCode consistent
        // with equals.
        return Objects.hash(id, idMyDoc, idProfile, image, order, lastUpdate);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MyDocUpload {\n");
        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    idMyDoc: ").append(toIndentedString(idMyDoc)).append("\n");
        sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
        // The whole image string goes into toString, so a long image value makes the output just
        // as long.
        sb.append("    image: ").append(toIndentedString(image)).append("\n");
        sb.append("    order: ").append(toIndentedString(order)).append("\n");
        sb.append("    lastUpdate: ").append(toIndentedString(lastUpdate)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Unset fields such as order print as the literal text null.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
