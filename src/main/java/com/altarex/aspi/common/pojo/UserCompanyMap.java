/*
 * Links a login user to a company, forming one account within that company, with contact details
 * and a list of permissions. Most members are plain accessors. hasPermission holds the only logic:
 * it scans the permission list for an enum constant whose name equals a given string.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 用户与企业的对应,即企业中的一个账号
 */
public class UserCompanyMap implements Serializable {

    private static final long serialVersionUID = 6332372355895415821L;

    private String userId;
    private String companyId;
    private String staffId;               // 对应员工的工号
    private String name;
    private String mobile;
    private String email;
    private String weibo;
    private String wechat;
    private String qq;
    private String sex;                   // 1男 0女
    private Date birthday;
    /**
     * May be null, which hasPermission treats as having no permissions. The setter keeps the list
     * reference it is given.
     */
    private List<UserPermission> permission;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public List<UserPermission> getPermission() {
        return permission;
    }

    public void setPermission(List<UserPermission> permission) {
        this.permission = permission;
    }

    /**
     * @param permission UserPermissionEnum的名称
     */
    public boolean hasPermission(String permission) {
        // A null list means no permissions, so the method returns false instead of throwing.
        if (this.permission != null) {
            for (UserPermission p : this.permission) {
                // Matches on the enum's name(), not its toString, and the match is case-sensitive.
                // Entries whose permission is null are skipped. Example: a list holding constant X
                // gives true for "X" but false for "x". A null argument never matches, since
                // name() is never null.
                if (p.getPermission() != null && p.getPermission().name().equals(permission)) {
                    return true;
                }
            }
        }
        return false;
    }
}
