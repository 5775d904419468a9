/*
 * Serializable record of one SMS send run for a company. It holds the template used, with its
 * name, type and tag names copied in as strings, plus the message text, counts of messages and
 * target people, the send time, and the review outcome. Accessors store and return values
 * unchanged, so no rule among the counters is enforced here.
 */
package com.altarex.aspi.common.pojo;

import com.altarex.aspi.common.enums.MsgTemplateStateEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * 一次短信发送
 */
public class MsgSendEvent implements Serializable {

    private static final long serialVersionUID = 6316665635204570659L;

    /**
     * MsgTempPool and MsgWaitingPool each carry an eventId string field of the same kind as this
     * one.
     */
    private String eventId;
    private String companyId;
    private String templateId;
    /**
     * Template name, type and tag names sit beside templateId as plain strings and change only
     * when their own setters are called.
     */
    private String templateName;
    private String templateType;
    private String templateTagNames;
    private String msgContent;
    /**
     * Counters are ints defaulting to 0; nothing here bounds alreadySendMsgCount by msgTotalCount.
     */
    private int msgTotalCount;            // 短信总条数
    private int alreadySendMsgCount;      // 已发送条数
    private int targetPersonCount;        // 目标人数
    /**
     * Date fields are passed through by getters and setters without copying, so callers share the
     * instances.
     */
    private Date sendTime;
    /**
     * Review state uses MsgTemplateStateEnum, a different enum from the ExamineStateEnum used for
     * license review.
     */
    private MsgTemplateStateEnum examineState;
    private Date examineTime;
    /**
     * Text for a review that does not pass; nothing here clears it when the state changes.
     */
    private String noPassReason;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getTemplateTagNames() {
        return templateTagNames;
    }

    public void setTemplateTagNames(String templateTagNames) {
        this.templateTagNames = templateTagNames;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getMsgTotalCount() {
        return msgTotalCount;
    }

    public void setMsgTotalCount(int msgTotalCount) {
        this.msgTotalCount = msgTotalCount;
    }

    public int getAlreadySendMsgCount() {
        return alreadySendMsgCount;
    }

    public void setAlreadySendMsgCount(int alreadySendMsgCount) {
        this.alreadySendMsgCount = alreadySendMsgCount;
    }

    public int getTargetPersonCount() {
        return targetPersonCount;
    }

    public void setTargetPersonCount(int targetPersonCount) {
        this.targetPersonCount = targetPersonCount;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public MsgTemplateStateEnum getExamineState() {
        return examineState;
    }

    public void setExamineState(MsgTemplateStateEnum examineState) {
        this.examineState = examineState;
    }

    public Date getExamineTime() {
        return examineTime;
    }

    public void setExamineTime(Date examineTime) {
        this.examineTime = examineTime;
    }

    public String getNoPassReason() {
        return noPassReason;
    }

    public void setNoPassReason(String noPassReason) {
        this.noPassReason = noPassReason;
    }

}
