/*
 * Wraps a Works for display and adds the names of the suitable service and job and the work's
 * image URL. The class both extends Works and holds a separate Works in wroks. Equals and hashCode
 * look only at wroks, so the inherited Works fields and the three extra strings play no part in
 * equality.
 */
package com.altarex.shop.common.model;

import com.altarex.common.pojo.Works;

import java.io.Serializable;
import java.util.Objects;

/**
 * 作品包装类
 *
 */
public class WorksWrap extends Works implements Serializable {

    private static final long serialVersionUID = -4935719300149191635L;

    /**
     * This field is separate from the inherited Works state, and setting one does not change the
     * other. Any two WorksWrap whose wroks is null are equal and hash to 7 * 89 = 623.
     */
    private Works wroks;

    private String suitabilityServerName;

    private String suitabilityJobName;
    /**
     * 冗余字段，保存作品图片url
     */
    private String worksImgUrl;

    public Works getWroks() {
        return wroks;
    }

    public void setWroks(Works wroks) {
        this.wroks = wroks;
    }

    public String getSuitabilityServerName() {
        return suitabilityServerName;
    }

    public void setSuitabilityServerName(String suitabilityServerName) {
        this.suitabilityServerName = suitabilityServerName;
    }

    public String getSuitabilityJobName() {
        return suitabilityJobName;
    }

    public void setSuitabilityJobName(String suitabilityJobName) {
        this.suitabilityJobName = suitabilityJobName;
    }

    public String getWorksImgUrl() {
        return worksImgUrl;
    }

    public void setWorksImgUrl(String worksImgUrl) {
        this.worksImgUrl = worksImgUrl;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 89 * hash + Objects.hashCode(this.wroks);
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
        if (((Object) this).getClass() != obj.getClass()) {
            return false;
        }
        final WorksWrap other = (WorksWrap) obj;
        if (!Objects.equals(this.wroks, other.wroks)) {
            return false;
        }
        return true;
    }
}
