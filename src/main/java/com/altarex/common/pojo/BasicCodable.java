/*
 * Contract for serializable entities identified by a code and a name. They also carry a
 * RecordState, creation and modification time and user, and a Boolean flag for whether deletion is
 * allowed.
 */
package com.altarex.common.pojo;

import com.altarex.aspi.common.enums.RecordState;

import java.io.Serializable;
import java.util.Date;

/**
 * 含携带code属性的实体Bean
 */
public interface BasicCodable extends Serializable {

    public String getCode();

    public void setCode(String code);

    public String getName();

    public void setName(String name);

    public RecordState getRecordState();

    public void setRecordState(RecordState recordState);

    public Date getCreateTime();

    public void setCreateTime(Date createTime);

    public String getCreater();

    public void setCreater(String creater);

    public Date getModifyTime();

    public void setModifyTime(Date modifyTime);

    public String getModifier();

    public void setModifier(String modifier);
    
    /**
     * Boxed Boolean, so an implementation may return null; testing it directly in an if would then
     * throw on unboxing.
     */
    public Boolean getIsAllowDel();

    public void setIsAllowDel(Boolean isAllowDel);
}
