/*
 * Pairs a raw Class with a modification time. The Date is stored and returned without copying, so
 * if a caller later changes that Date object, the stored time changes too.
 */
package com.altarex.aspi.common.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 同步查询:某类数据在本地的最后修改时间
 */
public class ServerSyncQuery implements Serializable {

    private static final long serialVersionUID = -9021287644686046271L;

    private Class claz;
    private Date modifyTime;

    public Class getClaz() {
        return claz;
    }

    public void setClaz(Class claz) {
        this.claz = claz;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

}
