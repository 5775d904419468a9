/*
 * Holds the naming, pricing, audit and WeChat display data for one service record as a
 * serializable, cloneable bean. Identity rests on serverNum alone: equals and hashCode read only
 * that field, so two instances with the same number but different names or prices count as equal.
 * clone gives a shallow copy, and toString yields just the name.
 */
package com.altarex.common.pojo;

import com.altarex.aspi.common.enums.RecordState;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class ServerInfo implements Serializable,Cloneable {
    public static final String ALL = "all";
    
    /**
     * Kept as an int while estimateTime is a Double, so assigning it to that field needs a
     * conversion such as 45.0 or a cast.
     */
    public static final int DEFAULT_ESTIMATE_TIME = 45;

    /**
     * Fixed so already serialized instances still deserialize after compatible field changes;
     * changing it breaks reading them.
     */
    private static final long serialVersionUID = -4935050266679193682L;

    private String serverNum;
    private String name;
    /**
     * Null until set; the setter and getter pass the same list reference through, so outside
     * changes to that list show up here.
     */
    private List<ServerConsumables> serverConsumablesList;
    private String serverTypeCode;
    /**
     * The price and time fields are boxed and null when unset, so unboxing them in arithmetic
     * throws a NullPointerException.
     */
    private Double cost;
    private Double sellPrice;
    private Double estimateTime;
    private String memo;
    private RecordState recordState;
    private Date createTime;
    private Date modifyTime;
    private String creater;
    private String modifier;
    /**
     * 服务介绍
     */
    private String introduction;
    /**
     * 服务图片
     */
    private String serverImg;
    /**
     * 是否在微信公众号展示
     */
    private boolean showInWechat;
    /**
     * 服务图片链接
     */
    private String serverImgUrl;
    /**
     * 服务详情
     */
    private String detailHtml;
    /**
     * 微信排序号
     */
    private int wechatSortOrder;

    /**
     * Leaves every object field null, showInWechat false and wechatSortOrder 0.
     */
    public ServerInfo(){
    }
    
    /**
     * Sets only the field that equals and hashCode read, so this instance matches any fully loaded
     * one with the same number in a set, map or list lookup.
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

    public String getDetailHtml() {
        return detailHtml;
    }

    public void setDetailHtml(String detailHtml) {
        this.detailHtml = detailHtml;
    }

    /**
     * 获取微信排序号
     * @return 
     */
    public int getWechatSortOrder() {
        return wechatSortOrder;
    }

    /**
     * 设置微信排序号
     * @param wechatSortOrder 
     */
    public void setWechatSortOrder(int wechatSortOrder) {
        this.wechatSortOrder = wechatSortOrder;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Objects.hashCode gives 0 for a null number, so every instance without a number hashes to
        // 83 * 7 = 581.
        hash = 83 * hash + Objects.hashCode(this.serverNum);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means a subclass instance never equals a plain ServerInfo, even
        // with the same number.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ServerInfo other = (ServerInfo) obj;
        // Objects.equals treats two null numbers as equal, so all instances without a number are
        // equal to each other.
        if (!Objects.equals(this.serverNum, other.serverNum)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name alone, which may be null; string concatenation then renders it as
        // "null".
        return name;
    }

    @Override
    public ServerInfo clone()  {
        try {
            // Object.clone copies field values only, so the consumables list and Date objects stay
            // shared with the original, and mutating them through the copy changes both.
            return (ServerInfo) super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
