/*
 * Holds the data of one business-license review as a serializable bean. It carries the review
 * state, two free-text fields for reason and feedback, and the license details: number, registered
 * address and name, validity date and image reference. Each field has a plain getter and setter
 * with no checks, so any field stays null until it is set.
 */
package com.altarex.aspi.common.pojo;

import com.altarex.aspi.common.enums.ExamineStateEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * 营业执照审核
 */
public class CompanyLicenseExamine implements Serializable {

    /**
     * Fixed serialization id; keep it unchanged so that instances serialized earlier still
     * deserialize after compatible field edits.
     */
    private static final long serialVersionUID = -9214685284195738259L;

    /**
     * Only ExamineStateEnum constants or null can be stored; no default is given.
     */
    private ExamineStateEnum examineState;
    private String reason;
    private String feedback;
    private String licenseNo;
    private String registeredAddress;
    private String registeredName;
    /**
     * The getter and setter pass the same Date instance through rather than copying it, so
     * changing it on either side changes this object.
     */
    private Date licenseValidity;
    private String licenseImg;

    public ExamineStateEnum getExamineState() {
        return examineState;
    }

    public void setExamineState(ExamineStateEnum examineState) {
        this.examineState = examineState;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getRegisteredAddress() {
        return registeredAddress;
    }

    public void setRegisteredAddress(String registeredAddress) {
        this.registeredAddress = registeredAddress;
    }

    public String getRegisteredName() {
        return registeredName;
    }

    public void setRegisteredName(String registeredName) {
        this.registeredName = registeredName;
    }

    public Date getLicenseValidity() {
        return licenseValidity;
    }

    public void setLicenseValidity(Date licenseValidity) {
        this.licenseValidity = licenseValidity;
    }

    public String getLicenseImg() {
        return licenseImg;
    }

    public void setLicenseImg(String licenseImg) {
        this.licenseImg = licenseImg;
    }

}
