/*
 * Holds one vaccination diary entry tied to a profile through idProfile, with a name, a barcode,
 * and date and lastUpdate values kept as epoch-time strings. Gson binds each field to its JSON
 * key. It implements BaseModel, and through the overriding getId, getLastUpdate, getLastSync and
 * getIsDeleted, generic code can read any such record. Fields are set with plain setters or with
 * fluent methods that return this for chaining. equals, hashCode and toString cover six fields and
 * skip lastSync and isDeleted.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * MyVaccinesDiary
 */
public class MyVaccinesDiary implements BaseModel {
    
    @SerializedName("id")
    private String id = null;

    @SerializedName("idProfile")
    private String idProfile = null;

    /**
     * date and time - in epoch format UTC+0
     */
    @SerializedName("date")
    private String date = null;

    @SerializedName("name")
    private String name = null;

    /**
     * date and time - in epoch format UTC+0 - of last update from client to server
     */
    @SerializedName("lastUpdate")
    private String lastUpdate = null;

    @SerializedName("barcode")
    private String barcode = null;

    /**
     * Exposed through the overriding getLastSync, yet outside equals and hashCode, so updating it
     * does not make an entry unequal to an older copy.
     */
    @SerializedName("lastSync")
    private String lastSync = null;

    /**
     * Primitive, so it can never be null. It starts false and stays false when the JSON has no
     * isDeleted key.
     */
    @SerializedName("isDeleted")
    private boolean isDeleted = false;
    public MyVaccinesDiary id(String id) {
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

    public MyVaccinesDiary idProfile(String idProfile) {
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

    /**
     * The string is stored as given, and nothing here checks that it holds a number, so any
     * parsing and its failures fall to the caller.
     */
    public MyVaccinesDiary date(String date) {
        this.date = date;
        return this;
    }

    /**
     * date and time - in epoch format UTC+0
     * @return date
     **/
    @ApiModelProperty("date and time - in epoch format UTC+0")

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public MyVaccinesDiary name(String name) {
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

    public MyVaccinesDiary lastUpdate(String lastUpdate) {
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

    public MyVaccinesDiary barcode(String barcode) {
        this.barcode = barcode;
        return this;
    }

    /**
     * Get barcode
     * @return barcode
     **/
    @ApiModelProperty("")

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Rejects null and any other runtime class before the cast below, so the cast cannot
        // throw.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MyVaccinesDiary myVaccinesDiary = (MyVaccinesDiary) o;
        // Compares field by field with Objects.equals, where two nulls match, so an entry that
        // differs only in lastSync or isDeleted still equals its earlier copy.
        return Objects.equals(this.id, myVaccinesDiary.id) &&
                Objects.equals(this.idProfile, myVaccinesDiary.idProfile) &&
                Objects.equals(this.date, myVaccinesDiary.date) &&
                Objects.equals(this.name, myVaccinesDiary.name) &&
                Objects.equals(this.lastUpdate, myVaccinesDiary.lastUpdate) &&
                Objects.equals(this.barcode, myVaccinesDiary.barcode);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal entries always hash alike.
        return Objects.hash(id, idProfile, date, name, lastUpdate, barcode);
    }


    @Override
    public String toString() {
        // Emits one indented "field: value" line per compared field between "class MyVaccinesDiary
        // {" and "}".
        StringBuilder sb = new StringBuilder();
        sb.append("class MyVaccinesDiary {\n");
        
        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
        sb.append("    date: ").append(toIndentedString(date)).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    lastUpdate: ").append(toIndentedString(lastUpdate)).append("\n");
        sb.append("    barcode: ").append(toIndentedString(barcode)).append("\n");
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
        // Re-indents embedded newlines by four spaces, so a barcode or name containing "\n" keeps
        // its later lines aligned with the field block.
        return o.toString().replace("\n", "\n    ");
    }
    public MyVaccinesDiary lastSync(String lastSync) {
    this.lastSync = lastSync;
    return this;
  }

  @Override
  public String getLastSync() {
    return lastSync;
  }

  public void setLastSync(String lastSync) {
    this.lastSync = lastSync;
  }

  public MyVaccinesDiary isDeleted(boolean isDeleted) {
    this.isDeleted = isDeleted;
    return this;
  }

  /**
   * Overrides BaseModel so that generic code can see the deleted flag. The flag plays no part in
   * equals or hashCode.
   */
  @Override
  public boolean getIsDeleted() {
    return isDeleted;
  }

  public void setIsDeleted(boolean isDeleted) {
    this.isDeleted = isDeleted;
  }}
