/*
 * Gathers the text read off a vehicle licence through one setter per field, plus licenseUrl.
 * Nothing here reads the fields back, so their names, including userdType as spelled, are what a
 * field-based JSON mapper would put on the wire.
 */
package com.elranex.taichebao.http.request;

/**
 * Plain bean sent whole as the JSON body: the fields read off a vehicle licence.
 */
public class VehicleLicenseHistoryRequest {

    private String address;
    private String brandModel;
    private String engineNo;
    /**
     * The dates are plain strings, and no format is set or checked here, so the caller's text goes
     * out unchanged.
     */
    private String issuingDate;
    private String owner;
    private String plateNumber;
    private String registerDate;
    private String userdType;
    private String vehicleType;
    private String vin;
    private String licenseUrl;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBrandModel(String brandModel) {
        this.brandModel = brandModel;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public void setIssuingDate(String issuingDate) {
        this.issuingDate = issuingDate;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public void setUserdType(String userdType) {
        this.userdType = userdType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }
}
