/*
 * Records one counted statistic for a company: a count for one item kind plus the time it last
 * changed. It defines no equals or hashCode, so instances compare by identity.
 */
package com.altarex.aspi.common.pojo;

import com.altarex.aspi.common.enums.StatDataCountItem;

import java.io.Serializable;
import java.util.Date;

public class StatDataCount implements Serializable {
    private static final long serialVersionUID = -6530917573651962850L;

    private String companyId;           // 公司Id
    private StatDataCountItem item;     // 统计项目
    /**
     * This is a boxed Integer, so it may be null, and unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer value;              // 数目计数值

    private Date modifiyTime;           // 数据最后变动时间

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public StatDataCountItem getItem() {
        return item;
    }

    public void setItem(StatDataCountItem item) {
        this.item = item;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public Date getModifiyTime() {
        return modifiyTime;
    }

    public void setModifiyTime(Date modifiyTime) {
        this.modifiyTime = modifiyTime;
    }

    
}
