/*
 * Holds a company's registration, license, contact, shop and location details as a mutable bean of
 * plain fields with pass-through accessors. No setter validates or normalizes its input, so
 * list-valued fields stay as delimited strings and the coordinates keep whatever value the caller
 * sets. clone returns a shallow copy: String, Date and Location references are shared, so changing
 * a shared Date object, for example with setTime, affects both the original and the copy.
 */
package com.altarex.aspi.common.pojo;

import com.altarex.aspi.common.enums.CompanyScaleEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * 企业(门店)信息
 */
public class CompanyInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 2490309412535928050L;

    private String id;                    // 企业号
    private String name;                  // 企业名称
    private CompanyScaleEnum scale;       // 规模
    private String businessScope;         // 经营范围,以;分隔
    private String area;                  // 地区代码
    private String address;               // 详细地址
    private String detailAdress;          // 地区全称加详细地址,仅供显示
    private Location location;            // 地区
    private String telephone;
    private String contactsMobile;
    private String licenseNo;             // 营业执照号
    private String registeredAddress;
    private String registeredName;
    private Date licenseValidity;
    private String licenseImg;
    /**
     * This is a boxed Boolean with three states. Unboxing it in a condition such as if
     * (info.getAllowLicenseUpload()) throws NullPointerException when the field was never set, so
     * check it for null or compare with Boolean.TRUE.equals.
     */
    private Boolean allowLicenseUpload;
    private String logoImg;
    private String qrCodeImg;
    private String inviteCode;
    private String shopName;
    private String shopImg;
    private String logoImg4Wx;
    private String introduction;
    private String openingTime;
    private String contactsMobile4Wx;
    private String qq;
    /**
     * For "A1;B2", split(";") gives two entries, and "A1;B2;" also gives two because split drops
     * trailing empty strings. An empty string gives one empty entry, and null must be checked
     * before splitting.
     */
    private String fixationServerInfoNums; // 固定服务编号,以;分隔
    /**
     * Uses the same ";" format as fixationServerInfoNums, so the same split rules apply.
     */
    private String fixationEmployeeIds;   // 固定员工ID,以;分隔
    /**
     * 999 lies outside the valid latitude range of -90 to 90, so it cannot collide with a real
     * coordinate. Compare with doubleValue() or equals, because == between two Double objects
     * compares references.
     */
    private Double latitude = 999d;        // 纬度,999为门店未设置坐标
    /**
     * 999 also lies outside the longitude range of -180 to 180. Calling the setter with null
     * replaces this default with null, so a check for unset coordinates must handle both null and
     * 999.
     */
    private Double longitude = 999d;       // 经度,999为门店未设置坐标
    /**
     * None of the audit fields from memo onward is stamped automatically here; each one keeps
     * whatever value a caller sets through its setter.
     */
    private String memo;
    private String creater;
    private Date createTime;
    private String modifier;
    private Date modifyTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CompanyScaleEnum getScale() {
        return scale;
    }

    public void setScale(CompanyScaleEnum scale) {
        this.scale = scale;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailAdress() {
        return detailAdress;
    }

    public void setDetailAdress(String detailAdress) {
        this.detailAdress = detailAdress;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getContactsMobile() {
        return contactsMobile;
    }

    public void setContactsMobile(String contactsMobile) {
        this.contactsMobile = contactsMobile;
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

    /**
     * Returns the stored Date object itself, so calling setTime on the result changes this
     * company's license validity in place.
     */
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

    public Boolean getAllowLicenseUpload() {
        return allowLicenseUpload;
    }

    public void setAllowLicenseUpload(Boolean allowLicenseUpload) {
        this.allowLicenseUpload = allowLicenseUpload;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public String getQrCodeImg() {
        return qrCodeImg;
    }

    public void setQrCodeImg(String qrCodeImg) {
        this.qrCodeImg = qrCodeImg;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getLogoImg4Wx() {
        return logoImg4Wx;
    }

    public void setLogoImg4Wx(String logoImg4Wx) {
        this.logoImg4Wx = logoImg4Wx;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    public void setOpeningTime(String openingTime) {
        this.openingTime = openingTime;
    }

    public String getContactsMobile4Wx() {
        return contactsMobile4Wx;
    }

    public void setContactsMobile4Wx(String contactsMobile4Wx) {
        this.contactsMobile4Wx = contactsMobile4Wx;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getFixationServerInfoNums() {
        return fixationServerInfoNums;
    }

    public void setFixationServerInfoNums(String fixationServerInfoNums) {
        this.fixationServerInfoNums = fixationServerInfoNums;
    }

    public String getFixationEmployeeIds() {
        return fixationEmployeeIds;
    }

    public void setFixationEmployeeIds(String fixationEmployeeIds) {
        this.fixationEmployeeIds = fixationEmployeeIds;
    }

    public Double getLatitude() {
        return latitude;
    }

    /**
     * Accepts any value, including null or an out-of-range number. Passing 999 marks the
     * coordinates as unset again, following the field's default.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    @Override
    public CompanyInfo clone() {
        // Starts as null so the method returns null if super.clone were to throw. Since the class
        // implements Cloneable, Object.clone does not throw here.
        CompanyInfo info = null;
        try {
            // Object.clone copies every field as-is, including the 999 coordinate defaults or any
            // values that replaced them, without running field initializers or constructors.
            info = (CompanyInfo) super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return info;
    }
}
