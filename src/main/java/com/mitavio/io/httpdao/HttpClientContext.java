/*
 * Holds client-side state for one server URL: the HTTP session id, a user token, a map of bound
 * objects, and the default serialization method and connect timeout that HttpConnector uses.
 * Registered listeners are told when the session id first appears or later changes. Each change to
 * the bindings uploads a copy of the whole map to the server as a keep-alive request on a new
 * thread.
 */
package com.mitavio.io.httpdao;

import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCRequest;
import com.mitavio.io.httprpc.SerializeMethod;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpClientContext {
    private String userHttpSession = "";
    private URL url = null;
    private String userToken = "";
    private boolean autoBinding = true;
    private List<HttpClientContextListener> listeners = new ArrayList<HttpClientContextListener>();
    private Map<String, Object> bindingMap = new HashMap<String, Object>();
    private SerializeMethod defaultSerialMthd = SerializeMethod.BINARY;
    private int defaultConnectTimeout = 20 * 1000;
    /**
     * syncVersion is bumped under this object's monitor for each binding change; sentVersion is
     * touched only under sendLock and holds the newest version a sender thread has claimed.
     */
    private long syncVersion = 0;
    private long sentVersion = 0;
    private final Object sendLock = new Object();

    public synchronized void addHttpContextListener(HttpClientContextListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Notifies every listener with the context passed in, which need not be this instance.
     */
    public synchronized void fireOnTokenNotValidInvoke(HttpClientContext context, String reason, int code) {
        for (HttpClientContextListener l : listeners) {
            l.onSessionTokenNotValid(context, reason, code);
        }
    }

    public synchronized void removeHttpContextListener(HttpClientContextListener listener) {
        listeners.remove(listener);
    }

    public synchronized void clearBindings() {
        bindingMap.clear();
        sync2Server();
    }

    public synchronized String getUserHttpSession() {
        return userHttpSession;
    }

    public synchronized void setUserHttpSession(String newUserHttpSession) {
        // Null is ignored, and so is any value the current id already contains; that covers an
        // unchanged id and the empty string.
        if (newUserHttpSession == null || userHttpSession.contains(newUserHttpSession)) {
            return;
        }
        String orgiSession = userHttpSession;
        this.userHttpSession = newUserHttpSession;
        // Going from no session to a non-blank one counts as creation. Past the check above, the
        // old id never contains the new one, so every other change, such as a new id replacing an
        // old one, is reported as a timeout.
        if (orgiSession.equals("") && newUserHttpSession.trim().length() > 0) {
            for (HttpClientContextListener listener : listeners) {
                listener.onHttpSessionCreated(this);
            }
        } else if (!newUserHttpSession.contains(orgiSession) || !orgiSession.contains(newUserHttpSession)) {
            for (HttpClientContextListener listener : listeners) {
                listener.onHttpSessionTimeOut(this);
            }
        }
    }

    public boolean isAutoBinding() {
        return autoBinding;
    }

    public void setAutoBinding(boolean autoBinding) {
        this.autoBinding = autoBinding;
    }

    public Object getBindingObject(String key) {
        return getBindingMap().get(key);
    }

    public synchronized void addBindingObject(String key, Object bindingObject) {
        bindingMap.put(key, bindingObject);
        sync2Server();
    }

    public synchronized void removeBindingObject(String key) {
        getBindingMap().remove(key);
        sync2Server();
    }

    /**
     * The map copy and the version number are taken under the monitor, so each thread uploads the
     * state from its own call. Threads may run in any order. Example: changes 1 and 2 start
     * threads; thread 2 gets sendLock first and sets sentVersion to 2, then thread 1 sees 1 < 2
     * and returns without sending.
     */
    private synchronized void sync2Server() {
        final Map<String, Object> snapshot = new HashMap<String, Object>(bindingMap);
        final long version = ++syncVersion;
        Thread thd = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (sendLock) {
                    if (version < sentVersion) {
                        return;
                    }
                    sentVersion = version;
                    try {
                        HttpRPCRequest req = new HttpRPCRequest();
                        req.addValue(HttpRPC.HTTP_RPC_BINDINGMAP, snapshot);
                        req.setRequestType(HttpRPCRequest.RPC_KEEPALIVE);
                        // The url field is read when the thread runs, not when the change was
                        // made; any failure is only printed.
                        HttpConnector.sendHttpRequest(url, req, defaultSerialMthd, defaultConnectTimeout);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        thd.start();
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    /**
     * Returns the live map, so changes made through it start no upload.
     */
    public Map<String, Object> getBindingMap() {
        return bindingMap;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public SerializeMethod getDefaultSerialMthd() {
        return defaultSerialMthd;
    }

    public void setDefaultSerialMthd(SerializeMethod defaultSerialMthd) {
        this.defaultSerialMthd = defaultSerialMthd;
    }

    public int getDefaultConnectTimeout() {
        return defaultConnectTimeout;
    }

    public void setDefaultConnectTimeout(int defaultConnectTimeout) {
        this.defaultConnectTimeout = defaultConnectTimeout;
    }

}
