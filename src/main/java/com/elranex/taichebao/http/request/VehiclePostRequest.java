/*
 * Holds the fields for adding a vehicle as a plain bean with getters and setters. Unlike the
 * classes built on BaseRequest, it keeps no maps and does no null filtering. Unset fields stay
 * null and nothing is validated.
 */
package com.elranex.taichebao.http.request;

import java.util.List;

public class VehiclePostRequest {

    /**
     * Every field starts null and changes only through its own setter.
     */
    private String aliasName;
    private String idPhotoBackUrl;
    private String idPhotoFrontUrl;
    private String licenseUrl;
    private String modelTcbNo;
    private String picUrl;
    private String plateNumber;
    /**
     * The purchase date is a free string, and no format is checked here.
     */
    private String purchaseDate;
    private String vin;
    /**
     * Holds the tcbNo values of the drivers assigned to the vehicle.
     */
    private List<String> driverTcbNo;

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getIdPhotoBackUrl() {
        return idPhotoBackUrl;
    }

    public void setIdPhotoBackUrl(String idPhotoBackUrl) {
        this.idPhotoBackUrl = idPhotoBackUrl;
    }

    public String getIdPhotoFrontUrl() {
        return idPhotoFrontUrl;
    }

    public void setIdPhotoFrontUrl(String idPhotoFrontUrl) {
        this.idPhotoFrontUrl = idPhotoFrontUrl;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public String getModelTcbNo() {
        return modelTcbNo;
    }

    public void setModelTcbNo(String modelTcbNo) {
        this.modelTcbNo = modelTcbNo;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public List<String> getDriverTcbNo() {
        return driverTcbNo;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show through
     * here.
     */
    public void setDriverTcbNo(List<String> driverTcbNo) {
        this.driverTcbNo = driverTcbNo;
    }
}
