/*
 * Holds two Contact entries read from JSON under the keys medicalContact and parentContact. The
 * class has getters only, so its values come from Gson deserialization, which fills the private
 * fields by reflection. equals and hashCode use both fields, and toString nests each contact's own
 * text one level deeper under its label.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * MyProfileEmergencyCall
 */
public class MyProfileEmergencyCall {

    @SerializedName("medicalContact")
    private Contact medicalContact = null;

    @SerializedName("parentContact")
    private Contact parentContact = null;

    public Contact getMedicalContact() {
        return medicalContact;
    }

    public Contact getParentContact() {
        return parentContact;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MyProfileEmergencyCall myProfileEmergencyCall = (MyProfileEmergencyCall) o;
        // Objects.equals counts null on both sides as a match, so two instances with no contacts
        // compare equal.
        return Objects.equals(this.medicalContact, myProfileEmergencyCall.medicalContact) &&
                Objects.equals(this.parentContact, myProfileEmergencyCall.parentContact);
    }

    @Override
    public int hashCode() {
        return Objects.hash(medicalContact, parentContact);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MyProfileEmergencyCall {\n");
        sb.append("    medicalContact: ").append(toIndentedString(medicalContact)).append("\n");
        sb.append("    parentContact: ").append(toIndentedString(parentContact)).append("\n");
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
        // Adds four spaces after every line break, so a nested "A\nB" becomes "A\n    B" and lines
        // up under its field label.
        return o.toString().replace("\n", "\n    ");
    }
}
