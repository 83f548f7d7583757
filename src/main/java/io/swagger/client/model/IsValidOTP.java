/*
 * Holds an email and a one-time code as a Gson-mapped request body. Callers fill it through the
 * two setters, and equals, hashCode and toString all read both fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * IsValidOTP
 */
public class IsValidOTP {

    @SerializedName("email")
    private String email = null;

    @SerializedName("otp")
    private String otp = null;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class test means an instance of any subclass never equals an IsValidOTP, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IsValidOTP isValidOTP = (IsValidOTP) o;
        // Objects.equals treats two nulls as equal, so two freshly built instances compare equal.
        return Objects.equals(this.email, isValidOTP.email) &&
                Objects.equals(this.otp, isValidOTP.otp);
    }

    @Override
    public int hashCode() {
        return Objects.hash(email, otp);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class IsValidOTP {\n");
        sb.append("    email: ").append(toIndentedString(email)).append("\n");
        sb.append("    otp: ").append(toIndentedString(otp)).append("\n");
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
        // Indents continuation lines: for example, "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }
}
