/*
 * Holds ten text values read from the front of a vehicle licence, each exposed only through a
 * getter.
 */
package com.elranex.taichebao.settings.ocr;

/**
 * What the licence-reading service reads off the front of a vehicle licence.
 */
public class FaceBean {
    /**
     * Nothing in the class writes these fields, so every getter returns null unless a reflective
     * parser, such as a JSON mapper, sets the field by its name.
     */
    private String plate_num;
    private String vin;
    private String register_date;
    private String addr;
    private String model;
    private String engine_num;
    private String issue_date;
    private String owner;
    private String use_character;
    private String vehicle_type;

    public String getPlate_num() {
        return plate_num;
    }

    public String getVin() {
        return vin;
    }

    public String getRegister_date() {
        return register_date;
    }

    public String getAddr() {
        return addr;
    }

    public String getModel() {
        return model;
    }

    public String getEngine_num() {
        return engine_num;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public String getOwner() {
        return owner;
    }

    public String getUse_character() {
        return use_character;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }
}
