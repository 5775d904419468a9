/*
 * Serializable RPC request holding a map of named values, a request URL, a type code and a random
 * UUID assigned on construction. A device id shared by every request in the process is computed
 * once when the class loads. It comes from the hardware address of the first suitable network
 * interface in name order and is empty when none qualifies.
 */
package com.mitavio.io.httprpc;

import java.io.Serializable;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.UUID;

public class HttpRPCRequest implements Serializable {

    private static final long serialVersionUID = 9015814120366820735L;
    /**
     * 正常远程调用服务请求
     */
    public static final int RPC_NORMAL_REQUEST = 100;
    /**
     * 异步回调注册
     */
    public static final int RPC_ASYNC_REGLIS = 200;
    /**
     * 会话保持（与服务器通讯）
     */
    public static final int RPC_KEEPALIVE = 300;
    /**
     * Any value added must itself be Serializable for the request to serialize.
     */
    private HashMap<String, Object> values;
    private StringBuffer url;
    private int requestType = RPC_NORMAL_REQUEST;
    private String uuid = null;
    /**
     * Static, so it is shared by all requests and is not part of a serialized request; getDeviceId
     * reports the value computed in the process that calls it.
     */
    private static String deviceId = "";

    public String getDeviceId() {
        return deviceId;
    }

    static {

        deviceId = deviceId();
    }

    public HttpRPCRequest() {
        this.values = new HashMap<String, Object>();
        // Each instance gets a new random UUID, which setUuid can overwrite.
        this.uuid = UUID.randomUUID().toString();
    }

    /**
     * Sorts interfaces by display name, ignoring case and with nulls first, so the choice does not
     * depend on enumeration order; it skips loopback, virtual and point-to-point interfaces and
     * those without a hardware address.
     */
    private static String deviceId() {

        try {
            Enumeration<NetworkInterface> nisEnum = NetworkInterface.getNetworkInterfaces();

            ArrayList<NetworkInterface> niss =
                    Collections.list(nisEnum);

            Collections.sort(niss, new Comparator<NetworkInterface>() {

                @Override
                public int compare(NetworkInterface o1, NetworkInterface o2) {

                    if (o1 == o2) {
                        return 0;
                    } else if (o1 == null) {
                        return -1;
                    } else if (o2 == null) {
                        return 1;
                    } else {

                        // Reference equality catches the same string or two null names; distinct
                        // equal names fall through to compareToIgnoreCase, which also returns 0.
                        if (o1.getDisplayName() == o2.getDisplayName()) {
                            return 0;
                        } else if (o1.getDisplayName() == null) {
                            return -1;
                        } else if (o2.getDisplayName() == null) {
                            return 1;
                        } else {
                            return o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
                        }
                    }
                }
            });

            for (NetworkInterface ni : niss) {

                if (ni == null || ni.isLoopback() || ni.isVirtual() || ni.isPointToPoint()) {
                    continue;
                }

                byte[] macBytes = ni.getHardwareAddress();

                if (macBytes == null) {
                    continue;
                }

                String value = "";

                for (int i = 0; i < macBytes.length; i++) {

                    if (i != 0) {
                        value += ":";
                    }

                    // Masking with 0xFF keeps a negative byte from sign-extending, and bytes are
                    // not zero-padded: bytes 0x0A, 0xFF, 0x01 give a:ff:1.
                    String sTemp = Integer.toHexString(0xFF & macBytes[i]);
                    value += sTemp;

                }

                return value;
            }

        } catch (Throwable ex) {

            ex.printStackTrace();
        }

        // Reached when no interface qualifies or on any error, including a failure to list the
        // interfaces.
        return "";
    }

    public Object getValue(String key) {
        return this.values.get(key);
    }

    public void addValue(String key, Object value) {
        this.values.put(key, value);
    }

    public void removeValue(String key) {
        this.values.remove(key);
    }

    public StringBuffer getRequestURL() {
        return url;
    }

    public void setRequestURL(StringBuffer url) {
        this.url = url;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
