/*
 * Holds one diary entry as a plain data object that Gson reads and writes through the JSON keys
 * given by @SerializedName on each field. Each field has a chainable setter that returns this, a
 * getter and a void setter, so an entry can be built in one expression such as new
 * MyIGDiary().id(x).date(d).route(r). It is handed around as a BaseModel through the overridden
 * getId, getLastUpdate, getLastSync and getIsDeleted. None of the setters check their input, and
 * every field except isDeleted may be null. equals, hashCode and toString all cover the same
 * eighteen fields, from id to lastUpdate, and leave out lastSync and isDeleted.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class MyIGDiary implements BaseModel
{
    /**
     * Every reference field starts out null, so a new entry carries no value until one is set.
     * Gson builds the object through the implicit no-argument constructor, so a key missing from
     * the JSON leaves the field at this initial value.
     */
    @SerializedName("id")
    private String id = null;
    @SerializedName("idProfile")
    private String idProfile = null;
    @SerializedName("date")
    private String date = null;
    @SerializedName("brand")
    private String brand = null;
    /**
     * route and dosageFrequency hold enum constants rather than text, so how a JSON string becomes
     * a constant is decided by RouteEnum and FrequencyTreatmentEnum.
     */
    @SerializedName("route")
    private RouteEnum route = null;
    @SerializedName("medicalDevice")
    private String medicalDevice = null;
    @SerializedName("speed")
    private String speed = null;
    @SerializedName("site")
    private String site = null;
    @SerializedName("dosageQuantity")
    private String dosageQuantity = null;
    @SerializedName("dosageFrequency")
    private FrequencyTreatmentEnum dosageFrequency = null;
    @SerializedName("place")
    private String place = null;
    @SerializedName("premedication")
    private String premedication = null;
    @SerializedName("hydratation")
    private String hydratation = null;
    /**
     * sideEffectLevel and aboutInfusionLevel are boxed Integers, so an unset level stays null and
     * can be told apart from zero. No range is enforced anywhere in this class.
     */
    @SerializedName("sideEffectLevel")
    private Integer sideEffectLevel = null;
    @SerializedName("sideEffectComment")
    private String sideEffectComment = null;
    @SerializedName("aboutInfusionLevel")
    private Integer aboutInfusionLevel = null;
    @SerializedName("aboutInfusionComment")
    private String aboutInfusionComment = null;
    @SerializedName("lastUpdate")
    private String lastUpdate = null;

    /**
     * lastSync is stored and serialized like the other fields but takes no part in equals,
     * hashCode or toString. Two entries that differ only in lastSync therefore compare equal and
     * print alike.
     */
    @SerializedName("lastSync")
    private String lastSync = null;
    /**
     * Being a primitive, isDeleted can never be null, and an entry counts as not deleted until it
     * is set. Like lastSync, it is ignored by equals, hashCode and toString.
     */
    @SerializedName("isDeleted")
    private boolean isDeleted = false;


    /**
     * Chainable setters assign the field and return this same instance, so several calls can be
     * joined. Passing null clears the field.
     */
    public MyIGDiary id(String id) {
        this.id = id;
        return this;
    }


    public MyIGDiary idProfile(String idProfile) {
        this.idProfile = idProfile;
        return this;
    }


    public MyIGDiary date(String date) {
        this.date = date;
        return this;
    }

    /**
     * The date is kept as a String and never parsed here, so any text is accepted and returned
     * unchanged.
     */
    @ApiModelProperty("date and time - in epoch format UTC+0")
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }

    public MyIGDiary brand(String brand) {
        this.brand = brand;
        return this;
    }


    public MyIGDiary route(RouteEnum route) {
        this.route = route;
        return this;
    }


    public MyIGDiary medicalDevice(String medicalDevice) {
        this.medicalDevice = medicalDevice;
        return this;
    }


    public MyIGDiary speed(String speed) {
        this.speed = speed;
        return this;
    }


    public MyIGDiary site(String site) {
        this.site = site;
        return this;
    }


    public MyIGDiary dosageQuantity(String dosageQuantity) {
        this.dosageQuantity = dosageQuantity;
        return this;
    }


    public MyIGDiary dosageFrequency(FrequencyTreatmentEnum dosageFrequency) {
        this.dosageFrequency = dosageFrequency;
        return this;
    }


    public MyIGDiary place(String place) {
        this.place = place;
        return this;
    }


    public MyIGDiary premedication(String premedication) {
        this.premedication = premedication;
        return this;
    }


    public MyIGDiary hydratation(String hydratation) {
        this.hydratation = hydratation;
        return this;
    }


    public MyIGDiary sideEffectLevel(Integer sideEffectLevel) {
        this.sideEffectLevel = sideEffectLevel;
        return this;
    }


    public MyIGDiary sideEffectComment(String sideEffectComment) {
        this.sideEffectComment = sideEffectComment;
        return this;
    }


    public MyIGDiary aboutInfusionLevel(Integer aboutInfusionLevel) {
        this.aboutInfusionLevel = aboutInfusionLevel;
        return this;
    }


    public MyIGDiary aboutInfusionComment(String aboutInfusionComment) {
        this.aboutInfusionComment = aboutInfusionComment;
        return this;
    }


    public MyIGDiary lastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
        return this;
    }

    /**
     * Overriding the BaseModel accessor means code that works through BaseModel reads this same id
     * field.
     */
    @Override
    @ApiModelProperty("")
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    @ApiModelProperty("")
    public String getIdProfile() {
        return idProfile;
    }
    public void setIdProfile(String idProfile) {
        this.idProfile = idProfile;
    }

    @ApiModelProperty("")
    public String getBrand() {
        return brand;
    }
    public void setBrand(String brand) {
        this.brand = brand;
    }

    @ApiModelProperty("")
    public RouteEnum getRoute() {
        return route;
    }
    public void setRoute(RouteEnum route) {
        this.route = route;
    }

    @ApiModelProperty("")
    public String getMedicalDevice() {
        return medicalDevice;
    }
    public void setMedicalDevice(String medicalDevice) {
        this.medicalDevice = medicalDevice;
    }

    @ApiModelProperty("")
    public String getSpeed() {
        return speed;
    }
    public void setSpeed(String speed) {
        this.speed = speed;
    }

    @ApiModelProperty("")
    public String getSite() {
        return site;
    }
    public void setSite(String site) {
        this.site = site;
    }

    @ApiModelProperty("")
    public String getDosageQuantity() {
        return dosageQuantity;
    }
    public void setDosageQuantity(String dosageQuantity) {
        this.dosageQuantity = dosageQuantity;
    }

    @ApiModelProperty("")
    public FrequencyTreatmentEnum getDosageFrequency() {
        return dosageFrequency;
    }
    public void setDosageFrequency(FrequencyTreatmentEnum dosageFrequency) {
        this.dosageFrequency = dosageFrequency;
    }

    @ApiModelProperty("")
    public String getPlace() {
        return place;
    }
    public void setPlace(String place) {
        this.place = place;
    }

    @ApiModelProperty("")
    public String getPremedication() {
        return premedication;
    }
    public void setPremedication(String premedication) {
        this.premedication = premedication;
    }

    @ApiModelProperty("")
    public String getHydratation() {
        return hydratation;
    }
    public void setHydratation(String hydratation) {
        this.hydratation = hydratation;
    }

    @ApiModelProperty("")
    public Integer getSideEffectLevel() {
        return sideEffectLevel;
    }
    public void setSideEffectLevel(Integer sideEffectLevel) {
        this.sideEffectLevel = sideEffectLevel;
    }

    @ApiModelProperty("")
    public String getSideEffectComment() {
        return sideEffectComment;
    }
    public void setSideEffectComment(String sideEffectComment) {
        this.sideEffectComment = sideEffectComment;
    }

    @ApiModelProperty("")
    public Integer getAboutInfusionLevel() {
        return aboutInfusionLevel;
    }
    public void setAboutInfusionLevel(Integer aboutInfusionLevel) {
        this.aboutInfusionLevel = aboutInfusionLevel;
    }

    @ApiModelProperty("")
    public String getAboutInfusionComment() {
        return aboutInfusionComment;
    }
    public void setAboutInfusionComment(String aboutInfusionComment) {
        this.aboutInfusionComment = aboutInfusionComment;
    }

    /**
     * Overrides BaseModel, so code that sees this entry only as a BaseModel reads this lastUpdate
     * field.
     */
    @Override
    @ApiModelProperty("date and time - in epoch format UTC+0 - of last update from client to server")
    public String getLastUpdate() {
        return lastUpdate;
    }


    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * The getClass comparison means an instance of a subclass never equals a MyIGDiary, even when
     * every field matches. Objects.equals treats two nulls as equal, so two entries with all
     * fields unset compare equal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        MyIGDiary myIGDiary = (MyIGDiary) o;
        // The && chain stops at the first field that differs.
        return Objects.equals(id, myIGDiary.id) &&
                Objects.equals(idProfile, myIGDiary.idProfile) &&
                Objects.equals(date, myIGDiary.date) &&
                Objects.equals(brand, myIGDiary.brand) &&
                Objects.equals(route, myIGDiary.route) &&
                Objects.equals(medicalDevice, myIGDiary.medicalDevice) &&
                Objects.equals(speed, myIGDiary.speed) &&
                Objects.equals(site, myIGDiary.site) &&
                Objects.equals(dosageQuantity, myIGDiary.dosageQuantity) &&
                Objects.equals(dosageFrequency, myIGDiary.dosageFrequency) &&
                Objects.equals(place, myIGDiary.place) &&
                Objects.equals(premedication, myIGDiary.premedication) &&
                Objects.equals(hydratation, myIGDiary.hydratation) &&
                Objects.equals(sideEffectLevel, myIGDiary.sideEffectLevel) &&
                Objects.equals(sideEffectComment, myIGDiary.sideEffectComment) &&
                Objects.equals(aboutInfusionLevel, myIGDiary.aboutInfusionLevel) &&
                Objects.equals(aboutInfusionComment, myIGDiary.aboutInfusionComment) &&
                Objects.equals(lastUpdate, myIGDiary.lastUpdate);
    }

    /**
     * Hashes the same eighteen fields that equals compares, so equal entries always hash alike. If
     * one of these fields changes while the entry sits in a HashSet or is a HashMap key, it stays
     * filed under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, idProfile, date, brand, route, medicalDevice, speed, site, dosageQuantity, dosageFrequency, place, premedication, hydratation, sideEffectLevel, sideEffectComment, aboutInfusionLevel, aboutInfusionComment, lastUpdate);
    }

    /**
     * Prints a "class MyIGDiary {" block with one "name: value" line per field, each indented four
     * spaces. toIndentedString keeps a multi-line value indented under its field name.
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class MyIGDiary {\n");

        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
        sb.append("    date: ").append(toIndentedString(date)).append("\n");
        sb.append("    brand: ").append(toIndentedString(brand)).append("\n");
        sb.append("    route: ").append(toIndentedString(route)).append("\n");
        sb.append("    medicalDevice: ").append(toIndentedString(medicalDevice)).append("\n");
        sb.append("    speed: ").append(toIndentedString(speed)).append("\n");
        sb.append("    site: ").append(toIndentedString(site)).append("\n");
        sb.append("    dosageQuantity: ").append(toIndentedString(dosageQuantity)).append("\n");
        sb.append("    dosageFrequency: ").append(toIndentedString(dosageFrequency)).append("\n");
        sb.append("    place: ").append(toIndentedString(place)).append("\n");
        sb.append("    premedication: ").append(toIndentedString(premedication)).append("\n");
        sb.append("    hydratation: ").append(toIndentedString(hydratation)).append("\n");
        sb.append("    sideEffectLevel: ").append(toIndentedString(sideEffectLevel)).append("\n");
        sb.append("    sideEffectComment: ").append(toIndentedString(sideEffectComment)).append("\n");
        sb.append("    aboutInfusionLevel: ").append(toIndentedString(aboutInfusionLevel)).append("\n");
        sb.append("    aboutInfusionComment: ").append(toIndentedString(aboutInfusionComment)).append("\n");
        sb.append("    lastUpdate: ").append(toIndentedString(lastUpdate)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null field prints as the word null instead of failing on toString. For example, the
        // text "a\nb" comes back as "a\n    b".
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Overrides BaseModel, so BaseModel callers read the lastSync value set through lastSync or
     * setLastSync.
     */
    @Override
    public String getLastSync() {
        return lastSync;
    }

    public MyIGDiary lastSync(String lastSync) {
        this.lastSync = lastSync;
        return this;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    /**
     * The name is fixed by the BaseModel override. The isDeleted(boolean) method below is a
     * separate chainable setter, not an accessor.
     */
    @Override
    public boolean getIsDeleted() {
        return isDeleted;
    }
    public MyIGDiary isDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
        return this;
    }
    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
}
