/*
 * Holds the text of one system SMS template as a single content string, serializable, with no
 * checks.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;

/**
 * 系统短信模板
 */
public class SystemMsgTemplate implements Serializable {

    private static final long serialVersionUID = 8560695244987881089L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
