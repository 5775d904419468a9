/*
 * Serializable, cloneable bean for a member SMS template: id, name, a content wrapper and a record
 * state. clone() starts from Object.clone and then swaps in a cloned wrapper.
 */
package com.altarex.aspi.common.pojo;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.aspi.common.model.MemberMsgTemplateContentWrap;

import java.io.Serializable;

/**
 * 会员短信模板
 */
public class MemberMsgTemplate implements Serializable, Cloneable {

    private static final long serialVersionUID = -1324640006893317879L;

    private String templateId;
    private String name;
    private MemberMsgTemplateContentWrap contentWrap;
    private RecordState recordState;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MemberMsgTemplateContentWrap getContentWrap() {
        return contentWrap;
    }

    public void setContentWrap(MemberMsgTemplateContentWrap contentWrap) {
        this.contentWrap = contentWrap;
    }

    public RecordState getRecordState() {
        return recordState;
    }

    public void setRecordState(RecordState recordState) {
        this.recordState = recordState;
    }

    /**
     * The content wrap is copied deeply, so editing the copy's parameters leaves this one alone.
     */
    @Override
    public MemberMsgTemplate clone() {
        try {
            // Object.clone copies each field reference as is, so without the next step the copy
            // and this object would share one wrapper.
            MemberMsgTemplate object = (MemberMsgTemplate) super.clone();
            // A null wrapper stays null in the copy rather than being cloned.
            if (this.contentWrap != null) {
                object.setContentWrap(this.contentWrap.clone());
            }
            return object;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
