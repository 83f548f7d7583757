/*
 * Sends a single id under the JSON key id. There is only a setter, so callers fill it and Gson
 * serializes it, and equals, hashCode and toString all use that one field.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * GenericId
 */
public class GenericId {

    @SerializedName("id")
    private String id = null;

    public void setId(String id) {
        this.id = id;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GenericId genericId = (GenericId) o;
        // Objects.equals treats two unset ids as equal, so two fresh instances compare equal and
        // share a hash.
        return Objects.equals(this.id, genericId.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class GenericId {\n");
        sb.append("    id: ").append(toIndentedString(id)).append("\n");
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
