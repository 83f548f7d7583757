/*
 * Holds an image upload: the profile id, the image content as a string, and its type, written by
 * Gson under idProfile, image and type. Only setters exist, so callers fill it before
 * serialization, and equality and hashing cover all three fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Image
 */
public class Image {

    @SerializedName("idProfile")
    private String idProfile = null;

    @SerializedName("image")
    private String image = null;

    /**
     * Serialized through ImageTypeEnum's adapter, so it appears as the bare string PHOTO.
     */
    @SerializedName("type")
    private ImageTypeEnum type = null;

    public void setIdProfile(String idProfile) {
        this.idProfile = idProfile;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setType(ImageTypeEnum type) {
        this.type = type;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The local named image is the other object, so image.image below reads its content while
        // this.image reads this one's.
        Image image = (Image) o;
        return Objects.equals(this.idProfile, image.idProfile) &&
                Objects.equals(this.image, image.image) &&
                Objects.equals(this.type, image.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(idProfile, image, type);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Image {\n");
        sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
        sb.append("    image: ").append(toIndentedString(image)).append("\n");
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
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
