/*
 * Carries a single email, serialized under the key email. It has a setter but no getter, so
 * callers fill it and serialization reads it. equals, hashCode and toString all work on that one
 * field.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * RequestOTP
 */
public class RequestOTP {

    @SerializedName("email")
    private String email = null;

    public void setEmail(String email) {
        this.email = email;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RequestOTP requestOTP = (RequestOTP) o;
        // Equal when the emails match exactly or are both null; letter case is not folded, so
        // "A@x" and "a@x" differ.
        return Objects.equals(this.email, requestOTP.email);
    }

    @Override
    public int hashCode() {
        // For one value this is 31 plus the email's hash, or 31 when the email is null.
        return Objects.hash(email);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class RequestOTP {\n");
        sb.append("    email: ").append(toIndentedString(email)).append("\n");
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
