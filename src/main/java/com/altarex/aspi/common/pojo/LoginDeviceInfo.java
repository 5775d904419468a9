/*
 * Serializable bean describing the device used for a login: its DeviceType plus hardware,
 * operating system, screen resolution and client version as strings. Accessors pass values through
 * unchanged.
 */
package com.altarex.aspi.common.pojo;

import com.altarex.aspi.common.enums.DeviceType;

import java.io.Serializable;

/**
 * 登录设备信息
 */
public class LoginDeviceInfo implements Serializable {

    private static final long serialVersionUID = 3853509108166086057L;

    /**
     * Null until set; only DeviceType constants can be stored.
     */
    private DeviceType type;
    /**
     * Hardware and display details are free-form strings, so no unit or format is enforced for
     * cpu, memory or resolution.
     */
    private String cpu;
    private String memory;
    private String os;
    private String resolution;
    private String versionNum;            // 客户端版本

    public DeviceType getType() {
        return type;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getMemory() {
        return memory;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

}
