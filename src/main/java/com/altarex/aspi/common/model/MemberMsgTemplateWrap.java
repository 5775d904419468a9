/*
 * Pairs a member message template with its usage figures: template type, total uses, shop send
 * count, target person count and last used time. Equality and hashing depend only on the wrapped
 * template, so two wraps whose figures differ but whose templates are equal count as the same key
 * in a HashSet or HashMap. Cloning gives the copy its own clone of the template, while the figures
 * are copied as field values.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.pojo.MemberMsgTemplate;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class MemberMsgTemplateWrap implements Serializable, Cloneable {

    private static final long serialVersionUID = 7969462353167402420L;

    private MemberMsgTemplate memberMsgTemplate;

    /**
     * 模板类型
     */
    private String type;

    /**
     * 使用次数
     */
    private int totalUsedTimes;

    /**
     * 营销推广次数
     */
    private int shopSendTimes;

    /**
     * 目标人群
     */
    private int totalTargetPersonCount;

    /**
     * 最后使用时间
     */
    private Date lastUsedTime;

    public MemberMsgTemplate getMemberMsgTemplate() {
        return memberMsgTemplate;
    }

    public void setMemberMsgTemplate(MemberMsgTemplate memberMsgTemplate) {
        this.memberMsgTemplate = memberMsgTemplate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTotalUsedTimes() {
        return totalUsedTimes;
    }

    public void setTotalUsedTimes(int totalUsedTimes) {
        this.totalUsedTimes = totalUsedTimes;
    }

    public int getShopSendTimes() {
        return shopSendTimes;
    }

    public void setShopSendTimes(int shopSendTimes) {
        this.shopSendTimes = shopSendTimes;
    }

    public Date getLastUsedTime() {
        return lastUsedTime;
    }

    public void setLastUsedTime(Date lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    public int getTotalTargetPersonCount() {
        return totalTargetPersonCount;
    }

    public void setTotalTargetPersonCount(int totalTargetPersonCount) {
        this.totalTargetPersonCount = totalTargetPersonCount;
    }

    /**
     * Uses only memberMsgTemplate, matching equals: the result is 47 * 7 plus the template's hash,
     * which is 329 when the template is null because Objects.hashCode(null) is 0.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 47 * hash + Objects.hashCode(this.memberMsgTemplate);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means a subclass instance never equals a MemberMsgTemplateWrap,
        // even when both hold the same template.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final MemberMsgTemplateWrap other = (MemberMsgTemplateWrap) obj;
        if (!Objects.equals(this.memberMsgTemplate, other.memberMsgTemplate)) {
            return false;
        }
        return true;
    }

    /**
     * Object.clone copies every field first, then the template is replaced by its own clone when
     * present; the lastUsedTime Date object stays shared between copy and source. If cloning is
     * refused, it prints the stack trace and returns null.
     */
    @Override
    public MemberMsgTemplateWrap clone()  {
        try {
            MemberMsgTemplateWrap object = (MemberMsgTemplateWrap) super.clone();
            if (object != null && this.memberMsgTemplate != null){
                object.setMemberMsgTemplate(this.memberMsgTemplate.clone());
            }
            return object;
        }catch (CloneNotSupportedException e){
            e.printStackTrace();
            return null;
        }
    }
}
