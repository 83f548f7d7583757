/*
 * Carries a media upload record that ties a profile id and a diary id to an image string, mapped
 * to JSON keys by Gson through @SerializedName. Each field has a chaining method that returns
 * this, a getter and a setter, and none of them checks input. equals, hashCode and toString use
 * only idProfile, idMyIGDiary, image and lastUpdate, while lastSync and isDeleted are carried but
 * never compared or printed. Unlike MyFollowUpDiary it implements no interface and has no id
 * field.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * MyHD
 */
public class MyHD {
  @SerializedName("idProfile")
  private String idProfile = null;

  @SerializedName("idMyIGDiary")
  private String idMyIGDiary = null;

  @SerializedName("image")
  private String image = null;

  @SerializedName("lastUpdate")
  private String lastUpdate = null;
  @SerializedName("lastSync")
  private String lastSync = null;

  /**
   * A primitive, so it reads false until set and stays false when Gson reads JSON that omits the
   * key.
   */
  @SerializedName("isDeleted")
  private boolean isDeleted = false;

  public MyHD idProfile(String idProfile) {
    this.idProfile = idProfile;
    return this;
  }

   /**
   * Get idProfile
   * @return idProfile
  **/
  @ApiModelProperty(required = true, value = "")
  public String getIdProfile() {
    return idProfile;
  }

  public void setIdProfile(String idProfile) {
    this.idProfile = idProfile;
  }

  public MyHD idMyIGDiary(String idMyIGDiary) {
    this.idMyIGDiary = idMyIGDiary;
    return this;
  }

   /**
   * id of myIGDiary to which is associated the media to upload
   * @return idMyIGDiary
  **/
  @ApiModelProperty(required = true, value = "id of myIGDiary to which is associated the media to upload")
  public String getIdMyIGDiary() {
    return idMyIGDiary;
  }

  public void setIdMyIGDiary(String idMyIGDiary) {
    this.idMyIGDiary = idMyIGDiary;
  }

  public MyHD image(String image) {
    this.image = image;
    return this;
  }

   /**
   * image encoded in base64
   * @return image
  **/
  @ApiModelProperty(required = true, value = "image encoded in base64")
  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public MyHD lastUpdate(String lastUpdate) {
    this.lastUpdate = lastUpdate;
    return this;
  }

   /**
   * date and time - in epoch format - of last syncronization between client and server
   * @return lastUpdate
  **/
  @ApiModelProperty(required = true, value = "date and time - in epoch format - of last syncronization between client and server")
  public String getLastUpdate() {
    return lastUpdate;
  }

  public void setLastUpdate(String lastUpdate) {
    this.lastUpdate = lastUpdate;
  }


  /**
   * getClass() keeps a subclass from ever comparing equal. image is compared character by
   * character, so two records differ if any character of the encoded string differs.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MyHD myHD = (MyHD) o;
    return Objects.equals(this.idProfile, myHD.idProfile) &&
        Objects.equals(this.idMyIGDiary, myHD.idMyIGDiary) &&
        Objects.equals(this.image, myHD.image) &&
        Objects.equals(this.lastUpdate, myHD.lastUpdate);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals so equal records hash alike; a long image string makes
    // each call proportionally slower.
    return Objects.hash(idProfile, idMyIGDiary, image, lastUpdate);
  }


  /**
   * Prints the whole image string, so the output can be as long as the encoded image itself.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MyHD {\n");
    sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
    sb.append("    idMyIGDiary: ").append(toIndentedString(idMyIGDiary)).append("\n");
    sb.append("    image: ").append(toIndentedString(image)).append("\n");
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
    // A value containing line breaks has four spaces added after each one, keeping it inside the
    // printed block; null prints as the text null.
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Sits after toString and is outside the four fields that equals, hashCode and toString use.
   */
  public MyHD lastSync(String lastSync) {
    this.lastSync = lastSync;
    return this;
  }

   /**
   * Get lastSync
   * @return lastSync
  **/
  public String getLastSync() {
    return lastSync;
  }

  public void setLastSync(String lastSync) {
    this.lastSync = lastSync;
  }

  public MyHD isDeleted(boolean isDeleted) {
    this.isDeleted = isDeleted;
    return this;
  }

  /**
   * Returns the primitive, so the result is never null.
   */
  public boolean getIsDeleted() {
    return isDeleted;
  }

  public void setIsDeleted(boolean isDeleted) {
    this.isDeleted = isDeleted;
  }


}
