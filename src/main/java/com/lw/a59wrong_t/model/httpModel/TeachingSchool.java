/*
 * Teaching point of the map as four plain string fields with getters and setters; nothing here
 * parses or checks them.
 */
package com.lw.a59wrong_t.model.httpModel;

/**
 * One teaching point of the map. point is "lng|lat".
 */
public class TeachingSchool {
    /**
     * Upper-case field name; the getter and setter keep the same spelling, getSCHOOL_NAME and
     * setSCHOOL_NAME.
     */
    private String SCHOOL_NAME;
    private String address;
    private String phone;
    /**
     * Stored as one string; splitting it into longitude and latitude happens outside this class.
     */
    private String point;

    public String getSCHOOL_NAME() {
        return SCHOOL_NAME;
    }

    public void setSCHOOL_NAME(String SCHOOL_NAME) {
        this.SCHOOL_NAME = SCHOOL_NAME;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
