/*
 * Describes one service item as a mutable bean: its number and name, type code, cost and sale
 * price, estimated time, consumables, image fields, a flag for showing it in WeChat, and audit
 * fields. Identity is the service number alone, because equals and hashCode both read only that
 * field, and toString returns the name.
 */
package com.altarex.common.pojo;

import com.altarex.aspi.common.enums.RecordState;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * 服务项目
 */
public class ServerInfo implements Serializable {

    public final static String ALL = "all";
    /**
     * estimateTime is a Double with no initializer, so a new instance holds null there rather than
     * this constant.
     */
    public final static int DEFAULT_ESTIMATE_TIME = 45;

    /**
     * Fixed serial version; changing it makes previously serialized service items fail to
     * deserialize.
     */
    private static final long serialVersionUID = -4935050266679193682L;

    //服务项目编号
    private String serverNum;
    //服务项目名称
    private String name;

    /**
     * 消耗品
     */
    private List<ServerConsumables> serverConsumablesList;
    //服务类型编号
    private String serverTypeCode;
    //成本
    private Double cost;
    //售价
    private Double sellPrice;
    //预计服务时间
    private Double estimateTime;

    private String memo;

    //数据状态
    private RecordState recordState;
    private Date createTime;
    private Date modifyTime;
    private String creater;
    private String modifier;
    //服务项目简介
    private String introduction;
    //服务项目图片
    private String serverImg;
    /**
     * 是否在微信中显示
     */
    private boolean showInWechat;
    /**
     * 方便前段显示
     */
    private String serverImgUrl;

    /**
     * Leaves every field at its default: references are null and showInWechat is false.
     */
    public ServerInfo() {

    }

    /**
     * Sets only the key, which is enough to find a matching item in lists or hash sets, since
     * equals and hashCode read nothing else.
     */
    public ServerInfo(String serverNum) {
        this.serverNum = serverNum;
    }

    public String getServerNum() {
        return serverNum;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServerTypeCode() {
        return serverTypeCode;
    }

    public void setServerTypeCode(String serverTypeCode) {
        this.serverTypeCode = serverTypeCode;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public Double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(Double sellPrice) {
        this.sellPrice = sellPrice;
    }

    /**
     * Boxed Double, so it is null until set; unboxing it into a double throws NullPointerException
     * in that case.
     */
    public Double getEstimateTime() {
        return estimateTime;
    }

    public void setEstimateTime(Double estimateTime) {
        this.estimateTime = estimateTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public RecordState getRecordState() {
        return recordState;
    }

    public void setRecordState(RecordState recordState) {
        this.recordState = recordState;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public List<ServerConsumables> getServerConsumablesList() {
        return serverConsumablesList;
    }

    public void setServerConsumablesList(List<ServerConsumables> serverConsumablesList) {
        this.serverConsumablesList = serverConsumablesList;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getServerImg() {
        return serverImg;
    }

    public void setServerImg(String serverImg) {
        this.serverImg = serverImg;
    }

    public boolean isShowInWechat() {
        return showInWechat;
    }

    public void setShowInWechat(boolean showInWechat) {
        this.showInWechat = showInWechat;
    }

    public String getServerImgUrl() {
        return serverImgUrl;
    }

    public void setServerImgUrl(String serverImgUrl) {
        this.serverImgUrl = serverImgUrl;
    }

    /**
     * Based on serverNum only, matching equals; a null number gives 83 * 7 + 0 = 581.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 83 * hash + Objects.hashCode(this.serverNum);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class check, so subclass instances never equal a plain ServerInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ServerInfo other = (ServerInfo) obj;
        // Two items with null serverNum compare equal, since Objects.equals(null, null) is true.
        if (!Objects.equals(this.serverNum, other.serverNum)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null when name has not been set.
        return name;
    }

}
