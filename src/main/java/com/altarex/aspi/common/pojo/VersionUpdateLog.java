/*
 * Records one version update as its update content and a memo. Both are plain strings stored as
 * given and serialized with the object.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;

/**
 * 版本更新记录
 */
public class VersionUpdateLog implements Serializable {

    private static final long serialVersionUID = 7099508290907184695L;

    private String updateContent;
    private String memo;

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

}
