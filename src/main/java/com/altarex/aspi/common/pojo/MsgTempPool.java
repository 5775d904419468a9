/*
 * Serializable bean for one SMS awaiting review, addressed to a single member's mobile number and
 * tied to a company and a send event. It has the same fields as MsgWaitingPool except msgId, and
 * nothing here converts one into the other.
 */
package com.altarex.aspi.common.pojo;

import com.altarex.aspi.common.enums.MsgSendState;

import java.io.Serializable;

/**
 * 待审核的短信
 */
public class MsgTempPool implements Serializable {

    private static final long serialVersionUID = -7655606033488393489L;

    private String companyId;
    /**
     * This class has no id field of its own, unlike MsgWaitingPool with its msgId.
     */
    private String eventId;
    private String memberName;
    private String mobileNum;
    private String content;
    private int count;                    // 短信条数
    /**
     * Counts failed attempts; starts at 0 and changes only through its setter.
     */
    private int failureTimes;
    /**
     * Send state uses MsgSendState, the same enum the waiting pool uses.
     */
    private MsgSendState sendState;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getFailureTimes() {
        return failureTimes;
    }

    public void setFailureTimes(int failureTimes) {
        this.failureTimes = failureTimes;
    }

    public MsgSendState getSendState() {
        return sendState;
    }

    public void setSendState(MsgSendState sendState) {
        this.sendState = sendState;
    }

}
