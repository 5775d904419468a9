/*
 * Records when one item kind was last used for a company, plus when the record itself last
 * changed. Like StatDataCount, it has no equals or hashCode.
 */
package com.altarex.aspi.common.pojo;

import com.altarex.aspi.common.enums.StatLastUseTimeItem;

import java.io.Serializable;
import java.util.Date;

public class StatLastUseTime implements Serializable {
    private static final long serialVersionUID = -6087169282842801632L;

    private String companyId;               // 公司Id
    private StatLastUseTimeItem item;       // 最近使用时间项目
    private Date lastUseTime;               // 最近使用时间

    /**
     * Field names form part of the default serialized form, so renaming this field would leave it
     * null when reading data written under the old name.
     */
    private Date modifiyTime;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public StatLastUseTimeItem getItem() {
        return item;
    }

    public void setItem(StatLastUseTimeItem item) {
        this.item = item;
    }

    public Date getLastUseTime() {
        return lastUseTime;
    }

    public void setLastUseTime(Date lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    public Date getModifiyTime() {
        return modifiyTime;
    }

    public void setModifiyTime(Date modifiyTime) {
        this.modifiyTime = modifiyTime;
    }

    
}
