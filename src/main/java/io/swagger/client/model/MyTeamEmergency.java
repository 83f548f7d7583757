/*
 * Pairs the id of one care-team contact with a Boolean flag that, according to its API
 * description, sets or clears that contact as the SOS one. Gson binds each field to its JSON key,
 * and the fluent methods return this for chaining. It does not implement BaseModel, so none of its
 * getters override anything. equals, hashCode and toString cover only id and flag, and lastSync
 * and isDeleted are stored but never compared or printed.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * MyTeamEmergency
 */
public class MyTeamEmergency {
    
    @SerializedName("id")
    private String id = null;

    /**
     * Boxed, so null (not sent) stays distinct from false.
     */
    @SerializedName("flag")
    private Boolean flag = null;

    @SerializedName("lastSync")
    private String lastSync = null;

    @SerializedName("isDeleted")
    private boolean isDeleted = false;
    public MyTeamEmergency id(String id) {
        this.id = id;
        return this;
    }

    /**
     * Id of myTeam&#39;s contact to set
     * @return id
     **/
    @ApiModelProperty("Id of myTeam's contact to set")

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MyTeamEmergency flag(Boolean flag) {
        this.flag = flag;
        return this;
    }

    /**
     * If true, set as SOS then remove previous flag
     * @return flag
     **/
    @ApiModelProperty("If true, set as SOS then remove previous flag")

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // The getClass test rejects null and subclasses, so only exact MyTeamEmergency instances
        // can be equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MyTeamEmergency myTeamEmergency = (MyTeamEmergency) o;
        // Two objects with the same id and flag are equal even when lastSync or isDeleted differ.
        // hashCode below hashes the same two fields, so the two methods agree.
        return Objects.equals(this.id, myTeamEmergency.id) &&
                Objects.equals(this.flag, myTeamEmergency.flag);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, flag);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MyTeamEmergency {\n");
        
        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    flag: ").append(toIndentedString(flag)).append("\n");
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
        // Every newline in the value gains four spaces, so nested multi-line text stays indented
        // under its label: "x\ny" becomes "x\n    y".
        return o.toString().replace("\n", "\n    ");
    }
    public MyTeamEmergency lastSync(String lastSync) {
    this.lastSync = lastSync;
    return this;
  }

  public String getLastSync() {
    return lastSync;
  }

  public void setLastSync(String lastSync) {
    this.lastSync = lastSync;
  }

  public MyTeamEmergency isDeleted(boolean isDeleted) {
    this.isDeleted = isDeleted;
    return this;
  }

  public boolean getIsDeleted() {
    // A primitive that starts false, so it reads false whenever the JSON carried no isDeleted key.
    return isDeleted;
  }

  public void setIsDeleted(boolean isDeleted) {
    this.isDeleted = isDeleted;
  }}
