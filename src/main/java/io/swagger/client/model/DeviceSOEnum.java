/*
 * Wraps a device operating-system value for JSON mapping with Gson, alongside a sync-time string
 * and a deletion flag. Gson finds the nested SoEnum's Adapter through the @JsonAdapter annotation,
 * so "so" is written and read as a plain string such as "IOS" rather than as an object. Only the
 * so field takes part in equals, hashCode and toString. lastSync and isDeleted travel in JSON but
 * those three methods ignore them.
 */
package io.swagger.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.Objects;

/**
 * DeviceSO
 */

public class DeviceSOEnum {

    /**
     * Gets or Sets so
     */
    @JsonAdapter(SoEnum.Adapter.class)
    public enum SoEnum {
        IOS("IOS"),
        ANDROID("ANDROID");

        /**
         * The exact JSON text of the constant; getValue, toString and the adapter's write all emit
         * this string unchanged.
         */
        private String value;

        SoEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Scans the constants in order and compares text case-sensitively. "ios", "WINDOWS" or
         * null match nothing, so the method returns null instead of throwing, and callers must
         * handle that.
         */
        public static SoEnum fromValue(String text) {
            for (SoEnum item : SoEnum.values()) {
                if (String.valueOf(item.value).equals(text)) {
                    return item;
                }
            }
            return null;
        }

        public static class Adapter extends TypeAdapter<SoEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final SoEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public SoEnum read(final JsonReader jsonReader) throws IOException {
                String value = jsonReader.nextString();
                // An unrecognised string therefore deserializes to a null so field rather than
                // failing the parse.
                return SoEnum.fromValue(String.valueOf(value));
            }
        }
    }

    @SerializedName("so")
    private SoEnum so = null;

    @SerializedName("lastSync")
    private String lastSync = null;

    /**
     * Primitive, so it defaults to false and Gson always writes it, whereas null reference fields
     * are left out unless the Gson instance is configured to serialize nulls.
     */
    @SerializedName("isDeleted")
    private boolean isDeleted = false;

    /**
     * Stores the value and returns this so calls chain, e.g. new
     * DeviceSOEnum().so(SoEnum.IOS).isDeleted(true).
     */
    public DeviceSOEnum so(SoEnum so) {
        this.so = so;
        return this;
    }

    /**
     * Get so
     *
     * @return so
     **/
    @ApiModelProperty(value = "")
    public SoEnum getSo() {
        return so;
    }

    public void setSo(SoEnum so) {
        this.so = so;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a DeviceSOEnum.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DeviceSOEnum deviceSO = (DeviceSOEnum) o;
        // Two objects with the same so value but different lastSync or isDeleted compare equal.
        return Objects.equals(this.so, deviceSO.so);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal objects share a hash code.
        return Objects.hash(so);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DeviceSOEnum {\n");

        sb.append("    so: ").append(toIndentedString(so)).append("\n");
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
        // Indents every continuation line by four spaces so a nested multi-line toString lines up
        // under its field label.
        return o.toString().replace("\n", "\n    ");
    }

    public DeviceSOEnum lastSync(String lastSync) {
        this.lastSync = lastSync;
        return this;
    }

    public String getLastSync() {
        return lastSync;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    public DeviceSOEnum isDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
        return this;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

}
