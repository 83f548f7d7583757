/*
 * Stores one immunoglobulin treatment record, which Gson reads and writes under the keys in the
 * annotations, with a getter and setter for each field. Its four overridden getters (getId,
 * getLastUpdate, getLastSync and getIsDeleted) satisfy BaseModel, so code working with BaseModel
 * can read the id, timestamps and deletion flag without knowing this type. equals and hashCode
 * cover eleven fields but leave out lastSync and isDeleted.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Immunoglobulin
 */
public class Immunoglobulin implements BaseModel {

    @SerializedName("id")
    private String id = null;

    @SerializedName("idProfile")
    private String idProfile = null;

    @SerializedName("brand")
    private String brand = null;

    /**
     * Concentration and dosage are free text, not numbers, so no arithmetic or unit check happens
     * here.
     */
    @SerializedName("concentration")
    private String concentration = null;

    @SerializedName("dosage")
    private String dosage = null;

    @SerializedName("dosageUOM")
    private DosageUOMEnum dosageUOM = null;

    /**
     * Boxed Integer, so it is null when the key is absent, which tells an unknown duration apart
     * from 0.
     */
    @SerializedName("duration")
    private Integer duration = null;

    /**
     * Serialized through FrequencyTreatmentEnum's adapter as its value text, such as "WEEK";
     * unknown text read back becomes null.
     */
    @SerializedName("frequency")
    private FrequencyTreatmentEnum frequency = null;

    @SerializedName("place")
    private String place = null;

    @SerializedName("route")
    private RouteEnum route = null;

    /**
     * lastUpdate and lastSync are kept as strings; this class does not parse or order these
     * timestamps.
     */
    @SerializedName("lastUpdate")
    private String lastUpdate = null;

    @SerializedName("lastSync")
    private String lastSync = null;

    /**
     * Primitive, so it is never null; it starts false and stays false if the JSON lacks the key.
     */
    @SerializedName("isDeleted")
    private boolean isDeleted = false;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdProfile() {
        return idProfile;
    }

    public void setIdProfile(String idProfile) {
        this.idProfile = idProfile;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getConcentration() {
        return concentration;
    }

    public void setConcentration(String concentration) {
        this.concentration = concentration;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public DosageUOMEnum getDosageUOM() {
        return dosageUOM;
    }

    public void setDosageUOM(DosageUOMEnum dosageUOM) {
        this.dosageUOM = dosageUOM;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public FrequencyTreatmentEnum getFrequency() {
        return frequency;
    }

    public void setFrequency(FrequencyTreatmentEnum frequency) {
        this.frequency = frequency;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public RouteEnum getRoute() {
        return route;
    }

    public void setRoute(RouteEnum route) {
        this.route = route;
    }

    @Override
    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public String getLastSync() {
        return lastSync;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    /**
     * Named getIsDeleted rather than isDeleted; it overrides the BaseModel method, so that name
     * must stay.
     */
    @Override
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
        Immunoglobulin immunoglobulin = (Immunoglobulin) o;
        // lastSync and isDeleted are left out, so a copy differing only in those two compares
        // equal; hashCode uses the same eleven fields, which keeps the two methods consistent.
        return Objects.equals(this.id, immunoglobulin.id) &&
                Objects.equals(this.idProfile, immunoglobulin.idProfile) &&
                Objects.equals(this.brand, immunoglobulin.brand) &&
                Objects.equals(this.concentration, immunoglobulin.concentration) &&
                Objects.equals(this.dosage, immunoglobulin.dosage) &&
                Objects.equals(this.dosageUOM, immunoglobulin.dosageUOM) &&
                Objects.equals(this.duration, immunoglobulin.duration) &&
                Objects.equals(this.frequency, immunoglobulin.frequency) &&
                Objects.equals(this.place, immunoglobulin.place) &&
                Objects.equals(this.route, immunoglobulin.route) &&
                Objects.equals(this.lastUpdate, immunoglobulin.lastUpdate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, idProfile, brand, concentration, dosage, dosageUOM, duration, frequency, place, route, lastUpdate);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Immunoglobulin {\n");
        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
        sb.append("    brand: ").append(toIndentedString(brand)).append("\n");
        sb.append("    concentration: ").append(toIndentedString(concentration)).append("\n");
        sb.append("    dosage: ").append(toIndentedString(dosage)).append("\n");
        sb.append("    dosageUOM: ").append(toIndentedString(dosageUOM)).append("\n");
        sb.append("    duration: ").append(toIndentedString(duration)).append("\n");
        sb.append("    frequency: ").append(toIndentedString(frequency)).append("\n");
        sb.append("    place: ").append(toIndentedString(place)).append("\n");
        sb.append("    route: ").append(toIndentedString(route)).append("\n");
        // The output ends at lastUpdate, so lastSync and isDeleted never appear in the printed
        // form.
        sb.append("    lastUpdate: ").append(toIndentedString(lastUpdate)).append("\n");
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
