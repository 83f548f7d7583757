/*
 * Holds a user's profile as a Gson-mapped object. It covers identity and name fields, birthdate
 * and gender, location, health details such as blood type, insurance, conditions, height and
 * weight, and settings held in nested measurement-preference, avatar and emergency-call objects.
 * Every field starts null and has a getter and setter, except emergencyCall, which has only a
 * getter. equals, hashCode and toString each cover all twenty fields, so each nested object's own
 * methods decide how that part compares, hashes and prints.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * MyProfile
 */
public class MyProfile {

    /**
     * This id field is named idProfile, and the class has no getId because it does not implement
     * BaseModel.
     */
    @SerializedName("idProfile")
    private String idProfile = null;

    @SerializedName("username")
    private String username = null;

    @SerializedName("firstName")
    private String firstName = null;

    @SerializedName("lastName")
    private String lastName = null;

    /**
     * Kept as a string exactly as received, with no date parsing or format check here.
     */
    @SerializedName("birthdate")
    private String birthdate = null;

    /**
     * Held as a GenderEnum value rather than a string, so equals compares enum constants.
     */
    @SerializedName("gender")
    private GenderEnum gender = null;

    @SerializedName("country")
    private String country = null;

    @SerializedName("city")
    private String city = null;

    @SerializedName("zipCode")
    private String zipCode = null;

    /**
     * Like gender, this is an enum type, and it is null when not set.
     */
    @SerializedName("bloodType")
    private BloodTypeEnum bloodType = null;

    @SerializedName("healthInsurance")
    private String healthInsurance = null;

    /**
     * These identifiers are plain strings, so any format passes through unchanged.
     */
    @SerializedName("nationalServiceNumber")
    private String nationalServiceNumber = null;

    @SerializedName("myPID")
    private String myPID = null;

    @SerializedName("otherConditions")
    private String otherConditions = null;

    /**
     * Height and weight are BigDecimal, so equals also compares scale: a height of 180 and one of
     * 180.0 make two profiles unequal.
     */
    @SerializedName("myHeight")
    private BigDecimal myHeight = null;

    @SerializedName("myWeight")
    private BigDecimal myWeight = null;

    /**
     * This is a nested object; Objects.equals and toIndentedString reach its own equals and
     * toString.
     */
    @SerializedName("measurementPreference")
    private MyProfileMeasurementPreference measurementPreference = null;

    /**
     * MyProfileAvatar wraps an AvatarSetup, so the avatar's output in toString nests two levels
     * deep.
     */
    @SerializedName("avatar")
    private MyProfileAvatar avatar = null;

    /**
     * Stored as any string; no colour format is checked here.
     */
    @SerializedName("interfaceColor")
    private String interfaceColor = null;

    /**
     * No method in this class assigns this field; it gets a value only when Gson fills the private
     * field while parsing, and otherwise stays null.
     */
    @SerializedName("emergencyCall")
    private MyProfileEmergencyCall emergencyCall = null;

    public String getIdProfile() {
        return idProfile;
    }

    public void setIdProfile(String idProfile) {
        this.idProfile = idProfile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public GenderEnum getGender() {
        return gender;
    }

    public void setGender(GenderEnum gender) {
        this.gender = gender;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public BloodTypeEnum getBloodType() {
        return bloodType;
    }

    public void setBloodType(BloodTypeEnum bloodType) {
        this.bloodType = bloodType;
    }

    public String getHealthInsurance() {
        return healthInsurance;
    }

    public void setHealthInsurance(String healthInsurance) {
        this.healthInsurance = healthInsurance;
    }

    public String getNationalServiceNumber() {
        return nationalServiceNumber;
    }

    public void setNationalServiceNumber(String nationalServiceNumber) {
        this.nationalServiceNumber = nationalServiceNumber;
    }

    public String getMyPID() {
        return myPID;
    }

    public void setMyPID(String myPID) {
        this.myPID = myPID;
    }

    public String getOtherConditions() {
        return otherConditions;
    }

    public void setOtherConditions(String otherConditions) {
        this.otherConditions = otherConditions;
    }

    public BigDecimal getMyHeight() {
        return myHeight;
    }

    public void setMyHeight(BigDecimal myHeight) {
        this.myHeight = myHeight;
    }

    public BigDecimal getMyWeight() {
        return myWeight;
    }

    public void setMyWeight(BigDecimal myWeight) {
        this.myWeight = myWeight;
    }

    public MyProfileMeasurementPreference getMeasurementPreference() {
        return measurementPreference;
    }

    public void setMeasurementPreference(MyProfileMeasurementPreference measurementPreference) {
        this.measurementPreference = measurementPreference;
    }

    public MyProfileAvatar getAvatar() {
        return avatar;
    }

    public void setAvatar(MyProfileAvatar avatar) {
        this.avatar = avatar;
    }

    public String getInterfaceColor() {
        return interfaceColor;
    }

    public void setInterfaceColor(String interfaceColor) {
        this.interfaceColor = interfaceColor;
    }

    /**
     * Returns the held reference itself, not a copy.
     */
    public MyProfileEmergencyCall getEmergencyCall() {
        return emergencyCall;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MyProfile myProfile = (MyProfile) o;
        // Twenty fields are joined by &&, so the check stops at the first mismatch. The three
        // nested objects are compared by their own equals; for example, MyProfileAvatar compares
        // its setup.
        return Objects.equals(this.idProfile, myProfile.idProfile) &&
                Objects.equals(this.username, myProfile.username) &&
                Objects.equals(this.firstName, myProfile.firstName) &&
                Objects.equals(this.lastName, myProfile.lastName) &&
                Objects.equals(this.birthdate, myProfile.birthdate) &&
                Objects.equals(this.gender, myProfile.gender) &&
                Objects.equals(this.country, myProfile.country) &&
                Objects.equals(this.city, myProfile.city) &&
                Objects.equals(this.zipCode, myProfile.zipCode) &&
                Objects.equals(this.bloodType, myProfile.bloodType) &&
                Objects.equals(this.healthInsurance, myProfile.healthInsurance) &&
                Objects.equals(this.nationalServiceNumber, myProfile.nationalServiceNumber) &&
                Objects.equals(this.myPID, myProfile.myPID) &&
                Objects.equals(this.otherConditions, myProfile.otherConditions) &&
                Objects.equals(this.myHeight, myProfile.myHeight) &&
                Objects.equals(this.myWeight, myProfile.myWeight) &&
                Objects.equals(this.measurementPreference, myProfile.measurementPreference) &&
                Objects.equals(this.avatar, myProfile.avatar) &&
                Objects.equals(this.interfaceColor, myProfile.interfaceColor) &&
                Objects.equals(this.emergencyCall, myProfile.emergencyCall);
    }

    @Override
    public int hashCode() {
        // Hashes the same twenty fields as equals, so equal profiles always hash alike.
        return Objects.hash(idProfile, username, firstName, lastName, birthdate, gender, country, city, zipCode, bloodType, healthInsurance, nationalServiceNumber, myPID, otherConditions, myHeight, myWeight, measurementPreference, avatar, interfaceColor, emergencyCall);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The header names the class and the body ends with a bare brace, so the whole string can
        // nest inside another model's output.
        sb.append("class MyProfile {\n");
        sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
        sb.append("    username: ").append(toIndentedString(username)).append("\n");
        sb.append("    firstName: ").append(toIndentedString(firstName)).append("\n");
        sb.append("    lastName: ").append(toIndentedString(lastName)).append("\n");
        sb.append("    birthdate: ").append(toIndentedString(birthdate)).append("\n");
        sb.append("    gender: ").append(toIndentedString(gender)).append("\n");
        sb.append("    country: ").append(toIndentedString(country)).append("\n");
        sb.append("    city: ").append(toIndentedString(city)).append("\n");
        sb.append("    zipCode: ").append(toIndentedString(zipCode)).append("\n");
        sb.append("    bloodType: ").append(toIndentedString(bloodType)).append("\n");
        sb.append("    healthInsurance: ").append(toIndentedString(healthInsurance)).append("\n");
        sb.append("    nationalServiceNumber: ").append(toIndentedString(nationalServiceNumber)).append("\n");
        sb.append("    myPID: ").append(toIndentedString(myPID)).append("\n");
        sb.append("    otherConditions: ").append(toIndentedString(otherConditions)).append("\n");
        sb.append("    myHeight: ").append(toIndentedString(myHeight)).append("\n");
        sb.append("    myWeight: ").append(toIndentedString(myWeight)).append("\n");
        // Nested objects print in their own multi-line form; with four spaces added after each
        // newline, the avatar's "    setup: " line lands eight spaces in, under "    avatar: ".
        sb.append("    measurementPreference: ").append(toIndentedString(measurementPreference)).append("\n");
        sb.append("    avatar: ").append(toIndentedString(avatar)).append("\n");
        sb.append("    interfaceColor: ").append(toIndentedString(interfaceColor)).append("\n");
        sb.append("    emergencyCall: ").append(toIndentedString(emergencyCall)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Unset fields print as null instead of failing; a fresh profile prints null for all
        // twenty.
        if (o == null) {
            return "null";
        }
        // Each newline becomes a newline plus four spaces, so free text such as otherConditions
        // spanning two lines keeps its second line indented.
        return o.toString().replace("\n", "\n    ");
    }
}
