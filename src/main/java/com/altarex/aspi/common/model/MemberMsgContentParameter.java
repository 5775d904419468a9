/*
 * Holds one parameter of a message body as a name, a type and a string value, with plain getters
 * and setters.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.enums.MemberMsgContentParameterType;

import java.io.Serializable;

/**
 * 短信内容中的一个参数
 */
public class MemberMsgContentParameter implements Serializable, Cloneable {

    private static final long serialVersionUID = 5398132708245135075L;

    private String name;
    private MemberMsgContentParameterType type;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MemberMsgContentParameterType getType() {
        return type;
    }

    public void setType(MemberMsgContentParameterType type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * super.clone makes a shallow copy, so the copy refers to the same type and String objects.
     * Because the class implements Cloneable, Object.clone does not throw here, and the null
     * return is not reached.
     */
    @Override
    public MemberMsgContentParameter clone() {
        try {
            return (MemberMsgContentParameter) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
