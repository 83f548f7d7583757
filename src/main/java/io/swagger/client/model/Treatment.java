/*
 * Describes one treatment of a profile: a TypeTreatmentEnum type, a name, two id strings
 * (idImmunoglobulin and idOtherTreatment), a lastSync string and a deletion flag, each serialized
 * under the key named on its field. equals and hashCode rest on five fields, idProfile,
 * typeTreatment, name and the two ids, and leave out lastSync and isDeleted. toString shows the
 * same five fields. Note that name has a getter but no setter, so only deserialization fills it.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Treatment
 */
public class Treatment {

    @SerializedName("idProfile")
    private String idProfile = null;

    @SerializedName("typeTreatment")
    private TypeTreatmentEnum typeTreatment = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("idImmunoglobulin")
    private String idImmunoglobulin = null;

    @SerializedName("idOtherTreatment")
    private String idOtherTreatment = null;

    /**
     * Kept as an unparsed string; the class never reads it itself.
     */
    @SerializedName("lastSync")
    private String lastSync = null;

    /**
     * Being primitive, it can never be null; when the key is absent from the JSON, the initial
     * false stays.
     */
    @SerializedName("isDeleted")
    private boolean isDeleted = false;

    public void setIdProfile(String idProfile) {
        this.idProfile = idProfile;
    }

    public TypeTreatmentEnum getTypeTreatment() {
        return typeTreatment;
    }

    public void setTypeTreatment(TypeTreatmentEnum typeTreatment) {
        this.typeTreatment = typeTreatment;
    }

    public String getName() {
        return name;
    }

    public String getIdImmunoglobulin() {
        return idImmunoglobulin;
    }

    public void setIdImmunoglobulin(String idImmunoglobulin) {
        this.idImmunoglobulin = idImmunoglobulin;
    }

    public String getIdOtherTreatment() {
        return idOtherTreatment;
    }

    public void setIdOtherTreatment(String idOtherTreatment) {
        this.idOtherTreatment = idOtherTreatment;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Treatment treatment = (Treatment) o;
        // Because lastSync and isDeleted are not compared, a treatment marked deleted still equals
        // its undeleted copy, and so does one with a newer lastSync.
        return Objects.equals(this.idProfile, treatment.idProfile) &&
                Objects.equals(this.typeTreatment, treatment.typeTreatment) &&
                Objects.equals(this.name, treatment.name) &&
                Objects.equals(this.idImmunoglobulin, treatment.idImmunoglobulin) &&
                Objects.equals(this.idOtherTreatment, treatment.idOtherTreatment);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so setting isDeleted or lastSync leaves the hash
        // unchanged.
        return Objects.hash(idProfile, typeTreatment, name, idImmunoglobulin, idOtherTreatment);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Like equals, the text omits lastSync and isDeleted, so it cannot show whether a
        // treatment is marked deleted.
        sb.append("class Treatment {\n");
        sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
        sb.append("    typeTreatment: ").append(toIndentedString(typeTreatment)).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    idImmunoglobulin: ").append(toIndentedString(idImmunoglobulin)).append("\n");
        sb.append("    idOtherTreatment: ").append(toIndentedString(idOtherTreatment)).append("\n");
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
        // A nested type value has no line breaks, so the replace leaves it as is, for example
        // "IMMUNOGLOBULINS".
        return o.toString().replace("\n", "\n    ");
    }
}
