/*
 * Carries one count of new members, for stored value or count cards, grouped by a
 * CustomerActivityType, with the value left untyped.
 */
package com.altarex.common.model.stat;

import com.altarex.common.enums.stat.CustomerActivityType;

import java.io.Serializable;

/**
 * 分活动统计用户新增（储值，次卡）
 */
public class MemberPreStoreByActivity implements Serializable {

    private static final long serialVersionUID = -7008854245457196623L;
    
    /** 活动类型 */
    private CustomerActivityType activityType;
    
    /** 值 */
    private Object value;

    public CustomerActivityType getActivityType() {
        return activityType;
    }

    public void setActivityType(CustomerActivityType activityType) {
        this.activityType = activityType;
    }

    /**
     * The value is an Object, so the reader must cast it to whatever type the producer set.
     */
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
    
}
