/*
 * Holds a device's technical identification for JSON exchange through Gson: a profile id, producer
 * and product codes, a unique device code, and a nested DeviceSOEnum for the operating system.
 * Each field has a fluent method returning this plus a getter and setter, and these only store or
 * return the reference without validation. equals, hashCode and toString cover the five
 * identifying fields. Their comparison of deviceSO goes through DeviceSOEnum.equals, which looks
 * only at its so value. lastSync and isDeleted are serialized but left out of all three methods.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * DeviceTechnicalData
 */

public class DeviceTechnicalData {

    @SerializedName("idProfile")
    private String idProfile = null;

    @SerializedName("producerCode")
    private String producerCode = null;

    @SerializedName("productCode")
    private String productCode = null;

    @SerializedName("uniqueDeviceCode")
    private String uniqueDeviceCode = null;

    /**
     * Serialized as a nested JSON object rather than a bare string, e.g.
     * "deviceSO":{"so":"ANDROID","isDeleted":false}.
     */
    @SerializedName("deviceSO")
    private DeviceSOEnum deviceSO = null;

    @SerializedName("lastSync")
    private String lastSync = null;

    /**
     * Primitive with default false, so it is present in every written JSON object even when never
     * set.
     */
    @SerializedName("isDeleted")
    private boolean isDeleted = false;


    /**
     * Returns this so setters chain, e.g. new
     * DeviceTechnicalData().idProfile("p1").uniqueDeviceCode("u1").deviceSO(os).
     */
    public DeviceTechnicalData idProfile(String idProfile) {
        this.idProfile = idProfile;
        return this;
    }

    /**
     * Get idProfile
     *
     * @return idProfile
     **/
    @ApiModelProperty(value = "")
    public String getIdProfile() {
        return idProfile;
    }

    public void setIdProfile(String idProfile) {
        this.idProfile = idProfile;
    }


    public DeviceTechnicalData producerCode(String producerCode) {
        this.producerCode = producerCode;
        return this;
    }

    /**
     * Get producerCode
     *
     * @return producerCode
     **/
    @ApiModelProperty(value = "")
    public String getProducerCode() {
        return producerCode;
    }

    public void setProducerCode(String producerCode) {
        this.producerCode = producerCode;
    }


    public DeviceTechnicalData productCode(String productCode) {
        this.productCode = productCode;
        return this;
    }

    /**
     * Get productCode
     *
     * @return productCode
     **/
    @ApiModelProperty(value = "")
    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }


    public DeviceTechnicalData uniqueDeviceCode(String uniqueDeviceCode) {
        this.uniqueDeviceCode = uniqueDeviceCode;
        return this;
    }

    /**
     * Get uniqueDeviceCode
     *
     * @return uniqueDeviceCode
     **/
    @ApiModelProperty(value = "")
    public String getUniqueDeviceCode() {
        return uniqueDeviceCode;
    }

    public void setUniqueDeviceCode(String uniqueDeviceCode) {
        this.uniqueDeviceCode = uniqueDeviceCode;
    }


    /**
     * Stores the reference itself, so later changes made through the caller's DeviceSOEnum object
     * are visible here.
     */
    public DeviceTechnicalData deviceSO(DeviceSOEnum deviceSO) {
        this.deviceSO = deviceSO;
        return this;
    }

    /**
     * Get deviceSO
     *
     * @return deviceSO
     **/
    @ApiModelProperty(value = "")
    public DeviceSOEnum getDeviceSO() {
        return deviceSO;
    }

    public void setDeviceSO(DeviceSOEnum deviceSO) {
        this.deviceSO = deviceSO;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DeviceTechnicalData deviceTechnicalData = (DeviceTechnicalData) o;
        // Compares field by field with Objects.equals, so two null values count as equal. Two
        // objects differing only in lastSync or isDeleted compare equal.
        return Objects.equals(this.idProfile, deviceTechnicalData.idProfile) &&
                Objects.equals(this.producerCode, deviceTechnicalData.producerCode) &&
                Objects.equals(this.productCode, deviceTechnicalData.productCode) &&
                Objects.equals(this.uniqueDeviceCode, deviceTechnicalData.uniqueDeviceCode) &&
                Objects.equals(this.deviceSO, deviceTechnicalData.deviceSO);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal objects produce equal hash
        // codes.
        return Objects.hash(idProfile, producerCode, productCode, uniqueDeviceCode, deviceSO);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DeviceTechnicalData {\n");

        sb.append("    idProfile: ").append(toIndentedString(idProfile)).append("\n");
        sb.append("    producerCode: ").append(toIndentedString(producerCode)).append("\n");
        sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
        sb.append("    uniqueDeviceCode: ").append(toIndentedString(uniqueDeviceCode)).append("\n");
        // A nested DeviceSOEnum prints several lines, which toIndentedString shifts right: "class
        // DeviceSOEnum {\n    so: IOS\n}" becomes "class DeviceSOEnum {\n        so: IOS\n    }"
        // under the deviceSO label.
        sb.append("    deviceSO: ").append(toIndentedString(deviceSO)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Null fields print as the literal text null, so toString works on a freshly created,
        // empty instance.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * lastSync is kept as an unparsed string and plays no part in equality, hashing or toString.
     */
    public DeviceTechnicalData lastSync(String lastSync) {
        this.lastSync = lastSync;
        return this;
    }

    public String getLastSync() {
        return lastSync;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    public DeviceTechnicalData isDeleted(boolean isDeleted) {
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
