/*
 * Holds a login account as a mobile number and a password string. Both are stored and returned
 * exactly as given, with no checks or transformation in this class.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;

/**
 * 用户(登录账号)
 */
public class User implements Serializable {

    private static final long serialVersionUID = -6771226587012994893L;

    private String mobile;
    private String pwd;                   // 密码

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
