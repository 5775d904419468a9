/*
 * Names one tag that SMS templates can use, by an id and a display name. Both are plain strings
 * stored as given and serialized together.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;

/**
 * 短信模板标签
 */
public class TemplateTag implements Serializable {

    private static final long serialVersionUID = -3204322046393423698L;

    private String tagId;
    private String name;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
