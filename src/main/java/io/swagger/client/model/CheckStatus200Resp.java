/*
 * Holds the three values of a status-check response as Gson fills them from the JSON keys
 * checkResult, statusServer and minReleaseNumber. There are no setters, so an instance gets its
 * values only through reflection-based deserialization and is then read through the getters.
 * equals, hashCode and toString all cover the same three fields, so two responses with identical
 * values compare equal and hash alike.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * CheckStatus200Resp
 */
public class CheckStatus200Resp {

    /**
     * Boxed Boolean stays null when the key is missing, so callers can tell an absent flag from
     * false.
     */
    @SerializedName("checkResult")
    private Boolean checkResult = null;

    @SerializedName("statusServer")
    private Boolean statusServer = null;

    /**
     * Kept as text; no parsing or comparison of the release number happens in this class.
     */
    @SerializedName("minReleaseNumber")
    private String minReleaseNumber = null;

    public Boolean getCheckResult() {
        return checkResult;
    }

    public Boolean getStatusServer() {
        return statusServer;
    }

    public String getMinReleaseNumber() {
        return minReleaseNumber;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CheckStatus200Resp checkStatus200Resp = (CheckStatus200Resp) o;
        return Objects.equals(this.checkResult, checkStatus200Resp.checkResult) &&
                Objects.equals(this.statusServer, checkStatus200Resp.statusServer) &&
                Objects.equals(this.minReleaseNumber, checkStatus200Resp.minReleaseNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(checkResult, statusServer, minReleaseNumber);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class CheckStatus200Resp {\n");
        sb.append("    checkResult: ").append(toIndentedString(checkResult)).append("\n");
        sb.append("    statusServer: ").append(toIndentedString(statusServer)).append("\n");
        sb.append("    minReleaseNumber: ").append(toIndentedString(minReleaseNumber)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the literal null instead of throwing.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
