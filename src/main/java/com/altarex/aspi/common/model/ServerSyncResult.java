/*
 * Wraps a raw, untyped List. getDatas returns the stored reference itself, so callers must cast
 * the elements and can change the held list.
 */
package com.altarex.aspi.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 同步结果:自查询的修改时间以来变动的数据
 */
public class ServerSyncResult implements Serializable {

    private static final long serialVersionUID = 8054040922837062245L;

    private List datas;

    public List getDatas() {
        return datas;
    }

    public void setDatas(List datas) {
        this.datas = datas;
    }
}
