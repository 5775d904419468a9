/*
 * Pairs a service with the sort order it had before a move. Equality and hashing use only the
 * wrapped ServerInfo, through its own equals and hashCode, and ignore oldSortOrder. Two wraps of
 * equal services with different old orders therefore collapse into one in a set.
 */
package com.altarex.shop.common.model;

import com.altarex.common.pojo.ServerInfo;

import java.io.Serializable;
import java.util.Objects;

/**
 * 记录要移动的服务及原顺序号
 *
 */
public class ServerInfoMoveWrap implements Serializable {

    private static final long serialVersionUID = -6354498643416688356L;
    /**
     * 要移动的服务
     */
    private ServerInfo serverInfo;
    /**
     * 原顺序号
     */
    private int oldSortOrder;

    /**
     * Leaves serverInfo null and oldSortOrder 0; two such instances are equal and both hash to 7 *
     * 97 = 679.
     */
    public ServerInfoMoveWrap() {
    }

    public ServerInfoMoveWrap(ServerInfo serverInfo, int oldSortOrder) {
        this.serverInfo = serverInfo;
        this.oldSortOrder = oldSortOrder;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public int getOldSortOrder() {
        return oldSortOrder;
    }

    public void setOldSortOrder(int oldSortOrder) {
        this.oldSortOrder = oldSortOrder;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 97 * hash + Objects.hashCode(this.serverInfo);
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
        // Using getClass rather than instanceof keeps equals symmetric between this class and any
        // subclass.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ServerInfoMoveWrap other = (ServerInfoMoveWrap) obj;
        if (!Objects.equals(this.serverInfo, other.serverInfo)) {
            return false;
        }
        return true;
    }
}
