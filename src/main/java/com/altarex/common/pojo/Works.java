/*
 * Describes one work by image, name, number, show flag, introduction and creation time, as a plain
 * serializable bean with no logic.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Date;

public class Works implements Serializable {

    private static final long serialVersionUID = 7459465909514212900L;

    private String worksImg;
    private String worksName;
    private String worksNumber;
    /**
     * Primitive, so it reads false until setIsShow(true) is called.
     */
    private boolean isShow;
    private String introduction;
    private Date createTime;

    public void setWorksImg(String worksImg) {
        this.worksImg = worksImg;
    }

    public String getWorksName() {
        return worksName;
    }

    public String getWorksNumber() {
        return worksNumber;
    }

    /**
     * Named isIsShow so bean introspection finds a property called isShow that pairs with
     * setIsShow. Renaming either breaks that pairing for anything binding by property name.
     */
    public boolean isIsShow() {
        return isShow;
    }

    public String getIntroduction() {
        return introduction;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getWorksImg() {
        return worksImg;
    }

    public void setWorksName(String worksName) {
        this.worksName = worksName;
    }

    public void setWorksNumber(String worksNumber) {
        this.worksNumber = worksNumber;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
