/*
 * Keeps one connector per server URL and passes server-pushed callbacks to local listener objects.
 * registerListener sends a registration carrying the listener interface, the object's hash code
 * and the client binding map. The first registration also opens a long-lived stream and starts a
 * thread to read it. That thread cuts the stream into frames at marker lines and deserializes each
 * frame. It passes every HttpRPCResponse to invokeListener, which calls the named method by
 * reflection on the matching ListenerPair.
 */
package com.mitavio.io.httprpc;

import com.mitavio.io.httpdao.HttpClientContext;
import com.mitavio.io.httpdao.HttpClientContextManager;
import com.mitavio.io.httpdao.HttpConnector;
import com.mitavio.util.LangUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

@Deprecated
public class HttpAsyncConnector {

    /**
     * Any line starting with this prefix ends the frame before it and starts a new one. The marker
     * line's own text is discarded.
     */
    public static final String NAZCA_ASYNC_RESPONSE_START = "ASYNC_RES:";
    private URL url = null;

    private HttpAsyncConnector(URL server) {
        this.url = server;
    }
    /**
     * Plain HashMap of connectors keyed by URL, read and written only inside the static
     * synchronized getDeamon.
     */
    private static Map<URL, HttpAsyncConnector> deamons = new HashMap<URL, HttpAsyncConnector>();
    private boolean stopped = false;
    /**
     * Interface/listener pairs: registerListener appends to them and the reader thread searches
     * them through findListenerPair.
     */
    private List<ListenerPair> pairs = new Vector<ListenerPair>();
    private List<HttpAsyncConnectorListener> listeners = new Vector<HttpAsyncConnectorListener>();
    private Thread isThd = null;

    /**
     * Returns the cached connector for this URL or creates and caches a new one. The lock makes
     * concurrent callers for the same URL share one instance.
     */
    public static synchronized HttpAsyncConnector getDeamon(URL server) {
        if (deamons.containsKey(server)) {
            return deamons.get(server);
        }
        HttpAsyncConnector deamon = new HttpAsyncConnector(server);
        deamons.put(server, deamon);
        return deamon;
    }

    /**
     * The stream is opened and its reader started before the registration request is sent. The
     * pair is stored only after the server reports success.
     */
    @Deprecated
    public synchronized void registerListener(final Class face, final Object o) throws HttpRPCException {
        HttpRPCRequest req = new HttpRPCRequest();
        req.setRequestType(HttpRPCRequest.RPC_ASYNC_REGLIS);
        req.addValue(HttpRPC.HTTP_ASYNCRPC_LISTENER_CLASS, face);
        req.addValue(HttpRPC.HTTP_ASYNCRPC_LISTENER_HASH, o.hashCode());
        HttpClientContext hcc = HttpClientContextManager.getManager().getContext(url);
        req.addValue(HttpRPC.HTTP_RPC_BINDINGMAP, hcc.getBindingMap());
        try {
            // Opens the stream only when none is open. The reader sets the field back to null when
            // its stream ends, so a later registration opens a fresh one.
            if (is == null) {
                is = HttpConnector.buildConnection(url, req);
                isThd = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            BufferedReader br = new BufferedReader(new InputStreamReader(is));
                            String line = br.readLine();
                            StringBuilder sb = new StringBuilder();
                            boolean connected = false;
                            // Example: the lines "ASYNC_RES:", "ab", "cd", "ASYNC_RES:" yield the
                            // frame "abcd" when the second marker arrives. Lines are joined
                            // without newlines, text before the first marker is dropped, and a
                            // frame is parsed only when the next marker line is read.
                            while (line != null) {
                                if (line.startsWith(NAZCA_ASYNC_RESPONSE_START)) {
                                    if (connected) {
                                        Object obj = HttpConnector.stringToObject(sb.toString());
                                        if (obj instanceof HttpRPCResponse) {
                                            HttpRPCResponse resp = (HttpRPCResponse) obj;
                                            invokeListener(resp);
                                        } else {
                                            System.out.println("not response:" + obj);
                                        }
                                    }
                                    connected = true;
                                    sb = new StringBuilder();
                                } else {
                                    sb.append(line);
                                }
                                line = br.readLine();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            try {
                                is.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Locks the same monitor as registerListener, so clearing the field
                            // cannot interleave with that method's null check.
                            synchronized (HttpAsyncConnector.this) {
                                is = null;
                            }
                        }
                    }
                });
                isThd.start();
            }

            // The registration goes over a separate ordinary request that uses the context's
            // default serializer and timeout. A failed reply becomes an HttpRPCException with code
            // 0, with the remote exception as its cause.
            HttpRPCResponse res = HttpConnector.sendHttpRequest(url, req, hcc.getDefaultSerialMthd(), hcc.getDefaultConnectTimeout());
            if (!res.isSucceed()) {
                throw new HttpRPCException("远程调用失败！", 0, (Throwable) res.getValue(HttpRPC.HTTP_RPC_EXCEPTION));
            }
            ListenerPair lp = new ListenerPair();
            lp.setIface(face);
            lp.setListener(o);
            pairs.add(lp);

        } catch (Exception ex) {
            ex.printStackTrace();
            // An HttpRPCException from the failed-reply check passes through unchanged. Anything
            // else is wrapped with code 101 and kept as the cause.
            if (ex instanceof HttpRPCException) {
                throw (HttpRPCException) ex;
            }
            throw new HttpRPCException(ex.getMessage(), 101, ex);
        }
    }

    private void closeConnection() {
    }

    public void stopDeamon() {
        stopped = true;
    }
    private InputStream is;

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    /**
     * Takes the interface, method name, parameter types, arguments, listener hash and return type
     * from the response. It resolves the method through LangUtil.getWeakMethodFromClass and
     * invokes it on the matching listener. Exceptions inside the try are logged, not rethrown, so
     * the reader loop keeps going.
     */
    private void invokeListener(HttpRPCResponse response) {
        Class c = (Class) response.getValue(HttpRPC.HTTP_ASYNCRPC_LISTENER_CLASS);
        String mName = (String) response.getValue(HttpRPC.HTTP_ASYNCRPC_LISTENER_METHOD);
        Class[] paraTypes = (Class[]) response.getValue(HttpRPC.HTTP_ASYNCRPC_LISTENER_METHOD_PARA_CLASS);
        Object[] p = (Object[]) response.getValue(HttpRPC.HTTP_ASYNCRPC_LISTENER_PARAMS);
        int listenerHash = (Integer) response.getValue(HttpRPC.HTTP_ASYNCRPC_LISTENER_HASH);
        Class returnType = (Class) response.getValue(HttpRPC.HTTP_ASYNCRPC_LISTENER_RETURN_TYPE);

        try {
            ListenerPair lp = findListenerPair(c, listenerHash);
            Method mth = LangUtil.getWeakMethodFromClass(c, mName, paraTypes, returnType);
            mth.invoke(lp.getListener(), p);
        } catch (Exception ex) {
            Logger.getLogger(HttpAsyncConnector.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        }
    }

    /**
     * Returns the first pair whose interface equals lis and whose listener's hashCode equals hash,
     * or null. Example: a listener with hashCode 42 registered for A matches a response naming A
     * and 42, but not one naming B.
     */
    private ListenerPair findListenerPair(Class lis, int hash) {
        if (pairs.size() > 0) {
            for (ListenerPair lp : pairs) {
                if (lp.getIface().equals(lis) && lp.getListener().hashCode() == hash) {
                    return lp;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Non-static inner holder that links a listener interface to the local object registered for
     * it.
     */
    public class ListenerPair {

        private Class iface = null;

        public Class getIface() {
            return iface;
        }

        public void setIface(Class iface) {
            this.iface = iface;
        }

        public Object getListener() {
            return listener;
        }

        public void setListener(Object listener) {
            this.listener = listener;
        }
        private Object listener = null;
    }
}
