/*
 * Describes one image within a MyDoc by its id, a numeric order and a deletion flag. Equality,
 * hashing and toString use only id and order, so isDeleted never affects them.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * MyDocImage
 */
public class MyDocImage {

    @SerializedName("id")
    private String id = null;

    /**
     * BigDecimal keeps the scale of the JSON number, and BigDecimal.equals compares scale, so an
     * image with order 1.0 and one with order 1.00 are unequal.
     */
    @SerializedName("order")
    private BigDecimal order = null;

    @SerializedName("isDeleted")
    private boolean isDeleted = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BigDecimal getOrder() {
        return order;
    }

    public void setOrder(BigDecimal order) {
        this.order = order;
    }

    /**
     * The flag is a primitive that defaults to false, so a missing JSON key leaves the image
     * marked as not deleted.
     */
    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MyDocImage myDocImage = (MyDocImage) o;
        // isDeleted is left out, so an image and a deleted copy with the same id and order compare
        // equal.
        return Objects.equals(this.id, myDocImage.id) &&
                Objects.equals(this.order, myDocImage.order);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, order);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MyDocImage {\n");
        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    order: ").append(toIndentedString(order)).append("\n");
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
