/*
 * Wraps one profile id under the JSON key idProfile for sending; the chaining method and the plain
 * setter both store the same field.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * IdProfile
 */
public class IdProfile {

    @SerializedName("idProfile")
    private String idProfile = null;

    /**
     * Returns this so a caller can write new IdProfile().idProfile(x) in one expression.
     */
    public IdProfile idProfile(String idProfile) {
        this.idProfile = idProfile;
        return this;
    }

    public void setIdProfile(String idProfile) {
        this.idProfile = idProfile;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The local variable shares the field's name, so idProfile.idProfile below reads the other
        // object's field, while this.idProfile reads this one's.
        IdProfile idProfile = (IdProfile) o;
        return Objects.equals(this.idProfile, idProfile.idProfile);
    }

    @Override
    public int hashCode() {
        return Objects.hash(idProfile);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class IdProfile {\n");
        sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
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
