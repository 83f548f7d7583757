/*
 * Holds one care-team contact record as a mutable bean that Gson maps to and from JSON, binding
 * each private field to its key through @SerializedName. Callers fill it either with plain setters
 * or with the fluent methods named after each field, which return this so that calls can be
 * chained. getId, getLastUpdate, getLastSync and getIsDeleted override BaseModel members, so code
 * written against that interface can read these records without knowing the concrete type. equals,
 * hashCode and toString all work over the same twelve fields and leave out lastSync and isDeleted.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * MyTeam
 */
public class MyTeam implements BaseModel {
    
    /**
     * Each reference field starts as null, so a key that is missing from the JSON or never set
     * stays null, and toString then prints it as the text null.
     */
    @SerializedName("id")
    private String id = null;

    @SerializedName("idProfile")
    private String idProfile = null;

    @SerializedName("speciality")
    private String speciality = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("hospital")
    private String hospital = null;

    @SerializedName("contact")
    private String contact = null;

    @SerializedName("email")
    private String email = null;

    @SerializedName("country")
    private String country = null;

    @SerializedName("city")
    private String city = null;

    /**
     * Boxed Boolean rather than boolean, so three states survive: true, false and null for not
     * given. Code that unboxes it into a boolean must handle null first.
     */
    @SerializedName("isEmergency")
    private Boolean isEmergency = null;

    /**
     * date and time - in epoch format UTC+0 - of last update from client to server
     */
    @SerializedName("lastUpdate")
    private String lastUpdate = null;

    @SerializedName("beepNumber")
    private String beepNumber = null;

    /**
     * Stored as a string like lastUpdate and exposed through the BaseModel getter, but left out of
     * equals, hashCode and toString, so two records that differ only here compare equal.
     */
    @SerializedName("lastSync")
    private String lastSync = null;

    /**
     * Primitive and defaulting to false, unlike the boxed fields, so it can never be null and a
     * record read from JSON without this key counts as not deleted. It is not compared, hashed or
     * printed.
     */
    @SerializedName("isDeleted")
    private boolean isDeleted = false;
    /**
     * Fluent form of setId: it assigns the value and returns this instance, so a record can be
     * built in one expression such as new MyTeam().id(a).name(b).city(c). No value is checked, and
     * null is accepted.
     */
    public MyTeam id(String id) {
        this.id = id;
        return this;
    }

    /**
     * Get id
     * @return id
     **/
    @Override
    @ApiModelProperty("")

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MyTeam idProfile(String idProfile) {
        this.idProfile = idProfile;
        return this;
    }

    /**
     * Get idProfile
     * @return idProfile
     **/
    @ApiModelProperty("")

    public String getIdProfile() {
        return idProfile;
    }

    public void setIdProfile(String idProfile) {
        this.idProfile = idProfile;
    }

    public MyTeam speciality(String speciality) {
        this.speciality = speciality;
        return this;
    }

    /**
     * Get speciality
     * @return speciality
     **/
    @ApiModelProperty("")

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public MyTeam name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Get name
     * @return name
     **/
    @ApiModelProperty("")

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MyTeam hospital(String hospital) {
        this.hospital = hospital;
        return this;
    }

    /**
     * Get hospital
     * @return hospital
     **/
    @ApiModelProperty("")

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public MyTeam contact(String contact) {
        this.contact = contact;
        return this;
    }

    /**
     * Get contact
     * @return contact
     **/
    @ApiModelProperty("")

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public MyTeam email(String email) {
        this.email = email;
        return this;
    }

    /**
     * Get email
     * @return email
     **/
    @ApiModelProperty("")

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public MyTeam country(String country) {
        this.country = country;
        return this;
    }

    /**
     * Get country
     * @return country
     **/
    @ApiModelProperty("")

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public MyTeam city(String city) {
        this.city = city;
        return this;
    }

    /**
     * Get city
     * @return city
     **/
    @ApiModelProperty("")

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Accepts null as well as true or false, and passing null puts the field back into its unset
     * state.
     */
    public MyTeam isEmergency(Boolean isEmergency) {
        this.isEmergency = isEmergency;
        return this;
    }

    /**
     * Get isEmergency
     * @return isEmergency
     **/
    @ApiModelProperty("")

    public Boolean getIsEmergency() {
        return isEmergency;
    }

    public void setIsEmergency(Boolean isEmergency) {
        this.isEmergency = isEmergency;
    }

    public MyTeam lastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
        return this;
    }

    /**
     * date and time - in epoch format UTC+0 - of last update from client to server
     * @return lastUpdate
     **/
    @Override
    @ApiModelProperty("date and time - in epoch format UTC+0 - of last update from client to server")

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public MyTeam beepNumber(String beepNumber) {
        this.beepNumber = beepNumber;
        return this;
    }

    /**
     * Get beepNumber
     * @return beepNumber
     **/
    @ApiModelProperty("")

    public String getBeepNumber() {
        return beepNumber;
    }

    public void setBeepNumber(String beepNumber) {
        this.beepNumber = beepNumber;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a MyTeam
        // even with identical fields, and the cast below cannot fail.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MyTeam myTeam = (MyTeam) o;
        // Objects.equals counts two nulls as a match, so two freshly constructed records are
        // equal. Changing only lastSync or isDeleted does not change the result.
        return Objects.equals(this.id, myTeam.id) &&
                Objects.equals(this.idProfile, myTeam.idProfile) &&
                Objects.equals(this.speciality, myTeam.speciality) &&
                Objects.equals(this.name, myTeam.name) &&
                Objects.equals(this.hospital, myTeam.hospital) &&
                Objects.equals(this.contact, myTeam.contact) &&
                Objects.equals(this.email, myTeam.email) &&
                Objects.equals(this.country, myTeam.country) &&
                Objects.equals(this.city, myTeam.city) &&
                Objects.equals(this.isEmergency, myTeam.isEmergency) &&
                Objects.equals(this.lastUpdate, myTeam.lastUpdate) &&
                Objects.equals(this.beepNumber, myTeam.beepNumber);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal records always give equal
        // hashes. Mutating any of them after the record is put into a HashSet or used as a HashMap
        // key changes its hash, and the entry can then no longer be found.
        return Objects.hash(id, idProfile, speciality, name, hospital, contact, email, country, city, isEmergency, lastUpdate, beepNumber);
    }


    @Override
    public String toString() {
        // Builds a multi-line dump: one "name: value" line per compared field, each indented four
        // spaces, between "class MyTeam {" and "}".
        StringBuilder sb = new StringBuilder();
        sb.append("class MyTeam {\n");
        
        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
        sb.append("    speciality: ").append(toIndentedString(speciality)).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    hospital: ").append(toIndentedString(hospital)).append("\n");
        sb.append("    contact: ").append(toIndentedString(contact)).append("\n");
        sb.append("    email: ").append(toIndentedString(email)).append("\n");
        sb.append("    country: ").append(toIndentedString(country)).append("\n");
        sb.append("    city: ").append(toIndentedString(city)).append("\n");
        sb.append("    isEmergency: ").append(toIndentedString(isEmergency)).append("\n");
        sb.append("    lastUpdate: ").append(toIndentedString(lastUpdate)).append("\n");
        sb.append("    beepNumber: ").append(toIndentedString(beepNumber)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null value prints as the literal text null instead of throwing when toString is called
        // on it.
        if (o == null) {
            return "null";
        }
        // Adds four spaces after every newline, so a value whose own text spans lines stays
        // aligned under its label: "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }
    public MyTeam lastSync(String lastSync) {
    this.lastSync = lastSync;
    return this;
  }

  /**
   * Overrides a BaseModel member, so shared code can read this value from any model type that
   * implements that interface.
   */
  @Override
  public String getLastSync() {
    return lastSync;
  }

  public void setLastSync(String lastSync) {
    this.lastSync = lastSync;
  }

  public MyTeam isDeleted(boolean isDeleted) {
    this.isDeleted = isDeleted;
    return this;
  }

  @Override
  public boolean getIsDeleted() {
    return isDeleted;
  }

  public void setIsDeleted(boolean isDeleted) {
    this.isDeleted = isDeleted;
  }}
