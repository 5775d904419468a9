/*
 * Holds a company's card-message settings and send counters. Identity under equals and hashCode
 * rests on companyId alone, so two instances for the same company compare equal whatever their
 * counts, times or shop names.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class Jk2cloudCardMsg implements Serializable {

    private static final long serialVersionUID = -8607985714882554782L;

    private String companyId;               // 客户Id
    private boolean onlyNotFollow;          // 是否只下发给尚未关注的用户
    private int sendCount;                  // 累计发布条目

    /**
     * These two fields match the arguments of Jk2cloudCardService.updateJk2cloudCardMsg, and
     * nothing here adds latestSendCount into sendCount.
     */
    private Date latestSendTime;            // 最近一次发布时间
    private int latestSendCount;            // 最近一次发布条目数
    private String shopName;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public boolean isOnlyNotFollow() {
        return onlyNotFollow;
    }

    public void setOnlyNotFollow(boolean onlyNotFollow) {
        this.onlyNotFollow = onlyNotFollow;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public Date getLatestSendTime() {
        return latestSendTime;
    }

    public void setLatestSendTime(Date latestSendTime) {
        this.latestSendTime = latestSendTime;
    }

    public int getLatestSendCount() {
        return latestSendCount;
    }

    public void setLatestSendCount(int latestSendCount) {
        this.latestSendCount = latestSendCount;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    @Override
    public int hashCode() {
        // Starts at 7 and mixes in only companyId. A null id hashes as 0 through Objects.hashCode,
        // giving 59*7+0 = 413, so every instance with a null id shares that hash.
        int hash = 7;
        hash = 59 * hash + Objects.hashCode(this.companyId);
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
        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // a Jk2cloudCardMsg even when the companyId matches.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Jk2cloudCardMsg other = (Jk2cloudCardMsg) obj;
        if (!Objects.equals(this.companyId, other.companyId)) {
            return false;
        }
        return true;
    }

    
}
