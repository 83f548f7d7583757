/*
 * Wraps a single AvatarSetup under the JSON key "setup", so a profile's avatar arrives as an
 * object holding one nested object. equals, hashCode and toString all delegate to that one field.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * MyProfileAvatar
 */
public class MyProfileAvatar {

    @SerializedName("setup")
    private AvatarSetup setup = null;

    public AvatarSetup getSetup() {
        return setup;
    }

    public void setSetup(AvatarSetup setup) {
        this.setup = setup;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MyProfileAvatar myProfileAvatar = (MyProfileAvatar) o;
        // Two avatars with null setups are equal, because Objects.equals treats null against null
        // as a match.
        return Objects.equals(this.setup, myProfileAvatar.setup);
    }

    @Override
    public int hashCode() {
        return Objects.hash(setup);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MyProfileAvatar {\n");
        sb.append("    setup: ").append(toIndentedString(setup)).append("\n");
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
        // The nested setup's own lines gain four spaces, which places them under the "    setup: "
        // label.
        return o.toString().replace("\n", "\n    ");
    }
}
