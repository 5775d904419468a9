/*
 * Holds a message template's content text with its list of parameters, and makes copies whose
 * parameter list can be changed without touching the source. Cloning shares the content string and
 * rebuilds the list from a clone of each parameter.
 */
package com.altarex.aspi.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemberMsgTemplateContentWrap implements Serializable, Cloneable {

    private static final long serialVersionUID = -5119340155438880679L;

    private String content;
    private List<MemberMsgContentParameter> parameters;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MemberMsgContentParameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<MemberMsgContentParameter> parameters) {
        this.parameters = parameters;
    }

    /**
     * Builds a new ArrayList of parameter clones and skips null entries, so a source list [p1,
     * null, p2] gives a copy holding clones of p1 and p2 only, and a null list becomes an empty
     * one. If cloning is refused, it prints the stack trace and returns null.
     */
    @Override
    public MemberMsgTemplateContentWrap clone() {
        try {
            MemberMsgTemplateContentWrap object = (MemberMsgTemplateContentWrap) super.clone();
            if (object != null) {
                List<MemberMsgContentParameter> newMemberMsgContentParameters = new ArrayList<>();
                List<MemberMsgContentParameter> objectParameters = object.getParameters();
                if (objectParameters != null) {
                    for (MemberMsgContentParameter parameterContent : objectParameters) {
                        if (parameterContent != null) {
                            newMemberMsgContentParameters.add(parameterContent.clone());
                        }
                    }
                }
                object.setParameters(newMemberMsgContentParameters);
            }
            return object;
        }catch (CloneNotSupportedException e){
            e.printStackTrace();
        }
        return null;
    }
}
