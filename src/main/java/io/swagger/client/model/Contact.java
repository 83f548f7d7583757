/*
 * Carries a contact's name and telephone as Gson reads them from the name and telephone keys; only
 * getters exist, so values arrive by deserialization. Equality and hashing use both fields, so two
 * contacts match only when name and telephone both match.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Contact
 */
public class Contact {

    @SerializedName("name")
    private String name = null;

    @SerializedName("telephone")
    private String telephone = null;

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Contact contact = (Contact) o;
        // Both comparisons go through Objects.equals, so a contact with no telephone equals
        // another with no telephone and the same name.
        return Objects.equals(this.name, contact.name) &&
                Objects.equals(this.telephone, contact.telephone);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, telephone);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Contact {\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    telephone: ").append(toIndentedString(telephone)).append("\n");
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
