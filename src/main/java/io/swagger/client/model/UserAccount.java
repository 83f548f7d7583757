/*
 * Email and password pair serialized under the keys email and password. Both fields have setters,
 * but only email has a getter. equals, hashCode and toString cover both fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * UserAccount
 */
public class UserAccount {

    @SerializedName("email")
    private String email = null;

    @SerializedName("password")
    private String password = null;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserAccount userAccount = (UserAccount) o;
        // Both fields must match, so two accounts with the same email but different passwords are
        // unequal.
        return Objects.equals(this.email, userAccount.email) &&
                Objects.equals(this.password, userAccount.password);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal accounts share a hash.
        return Objects.hash(email, password);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class UserAccount {\n");
        sb.append("    email: ").append(toIndentedString(email)).append("\n");
        sb.append("    password: ").append(toIndentedString(password)).append("\n");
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
        // A null field prints as "null"; other values get four spaces after each line break.
        return o.toString().replace("\n", "\n    ");
    }
}
