/*
 * Codable member label with a display colour, a record state and audit fields. Identity rests on
 * code alone: equals and hashCode compare nothing else, so two labels with the same code but
 * different names are equal and collapse into one HashSet entry. toString gives the name for
 * display.
 */
package com.altarex.common.pojo;

import com.altarex.aspi.common.enums.RecordState;
import java.util.Date;
import java.util.Objects;

public class MemberLabel implements BasicCodable {

    private static final long serialVersionUID = 1692635863719171131L;

    private String code;
    private String name;
    private String labelColor;
    private RecordState recordState;
    private Date createTime;
    private Date modifyTime;
    private String creater;
    private String modifier;
    /**
     * Boxed Boolean, so it may be null; using it directly in an if condition then throws
     * NullPointerException on unboxing.
     */
    private Boolean isAllowDel;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public RecordState getRecordState() {
        return recordState;
    }

    public void setRecordState(RecordState recordState) {
        this.recordState = recordState;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public Boolean getIsAllowDel() {
        return isAllowDel;
    }

    public void setIsAllowDel(Boolean isAllowDel) {
        this.isAllowDel = isAllowDel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(code, ((MemberLabel) o).code);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code);
    }

    @Override
    public String toString() {
        return name;
    }
}
