/*
 * Turns calls on a service interface into HTTP requests by handing out dynamic proxies. Each call
 * on a proxy goes to RPCInvokeHandler.invoke. That method packs the interface, method name,
 * parameter types, arguments, return type, declared exceptions, binding map and user token into an
 * HttpRPCRequest, and sends it through HttpConnector with the server's HttpClientContext. The
 * reply is returned as the method's value, rethrown as the remote exception, or turned into an
 * HttpRPCException. Stream listeners are kept in a static map keyed by proxy, filled by
 * addRPCStreamListener and consumed by the next stream call on that proxy. registerListener hands
 * async listeners to HttpAsyncConnector.
 */
package com.mitavio.io.httprpc;

import com.mitavio.io.httpdao.HttpClientContext;
import com.mitavio.io.httpdao.HttpClientContextManager;
import com.mitavio.io.httpdao.HttpConnector;
import com.mitavio.util.LangUtil;
import com.mitavio.util.SystemInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.CookieHandler;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 以RPC模式发起HTTP请求，模拟代理对象
 */
public final class HttpRPC {

    /**
     * RPC调用类，参数为Class
     */
    public static final String HTTP_RPC_CLASS = "HTTP_RPC_CLASS";
    /**
     * RPC调用方法名，参数为string
     */
    public static final String HTTP_RPC_METHOD_NAME = "HTTP_RPC_METHOD_NAME";
    /**
     * RPC调用方法参数类型，参数为Class[]
     */
    public static final String HTTP_RPC_METHOD_PARA_CLASS = "HTTP_RPC_METHOD_PARA_CLASS";
    /**
     * RPC调用方法参数，参数为Object[]
     */
    public static final String HTTP_RPC_PARAMS = "HTTP_RPC_PARAMS";
    /**
     * RPC调用方法返回值类型，参数为Class
     */
    public static final String HTTP_RPC_RETURN_TYPE = "HTTP_RPC_RETURN_TYPE";
    /**
     * RPC调用方法返回值，参数为Object
     */
    public static final String HTTP_RPC_RETURN = "HTTP_RPC_RETURN";
    /**
     * RPC调用方法抛出的异常，参数为Throwable
     */
    public static final String HTTP_RPC_EXCEPTION = "HTTP_RPC_EXCEPTION";
    /**
     * RPC调用方法会产生的异常类型，参数为Class[]
     */
    public static final String HTTP_RPC_EXCEPTION_TYPE = "HTTP_RPC_EXCEPTION_TYPE";
    /**
     * 绑定对象map
     */
    public static final String HTTP_RPC_BINDINGMAP = "HTTP_RPC_BINDINGMAP";


    /**
     * 注册listener的class
     */
    public static final String HTTP_ASYNCRPC_LISTENER_CLASS = "HTTP_ASYNCRPC_LISTENER_CLASS";

    /**
     * 注册listener对象的hashcode
     */
    public static final String HTTP_ASYNCRPC_LISTENER_HASH = "HTTP_ASYNCRPC_LISTENER_HASH";

    /**
     * 注册listener的回调方法
     */
    public static final String HTTP_ASYNCRPC_LISTENER_METHOD = "HTTP_ASYNCRPC_LISTENER_METHOD";

    /**
     * 注册listener的回调方法参数
     */
    public static final String HTTP_ASYNCRPC_LISTENER_METHOD_PARA_CLASS = "HTTP_ASYNCRPC_LISTENER_METHOD_PARA_CLASS";
    /**
     * 注册listener的回调方法预期参数
     */
    public static final String HTTP_ASYNCRPC_LISTENER_PARAMS = "HTTP_ASYNCRPC_LISTENER_PARAMS";
    /**
     * 注册listener的回调方法预期返回值
     */
    public static final String HTTP_ASYNCRPC_LISTENER_RETURN_TYPE = "HTTP_ASYNCRPC_LISTENER_RETURN_TYPE";
    public static final String HTTP_RPC_MAPPING_FODLER_KEY_PREFIX = "HTTP_RPC_MAPPING_FOLDER";
    /**
     * rpc文件流上传监听
     */
    private static Map<Object, HttpRPCStreamListener> streamListeners = Collections.synchronizedMap(new HashMap<Object, HttpRPCStreamListener>());

    /**
     * Returns the live synchronized map itself, not a copy. Any iteration over it must hold the
     * map's lock, as removeRPCStreamListener does.
     */
    public static Map<Object, HttpRPCStreamListener> getAllStreamListeners() {
        return streamListeners;
    }

    /**
     * 把本地的java listener注册到远程的服务侦听器中
     * @param listener
     * @param o
     * @param server
     * @return
     * @throws HttpRPCException
     */
    public static HttpAsyncConnector registerListener(final Class listener, final Object o, final URL server) throws HttpRPCException {
        if (debug) {
            System.out.println("start register for" + o);
        }
        // The target must be an interface, and o must implement it.
        if (!listener.isInterface()) {
            throw new RuntimeException("listner:" + listener.getName() + " is not an interface");
        }
        Class[] interfaces = o.getClass().getInterfaces();
        boolean imped = listener.isInstance(o);
        // Rejects o at once when it is not an instance and its class declares no interfaces.
        if (!imped && interfaces.length < 1) {
            throw new RuntimeException("object:" + o + " is not implement listener interface");
        }
        // Also accepts a direct interface of o's class whose name matches, even when isInstance
        // failed, for example the same interface loaded by another class loader. Interfaces of
        // superclasses are not checked here.
        for (Class c : interfaces) {
            if (c.getName().equals(listener.getName())) {
                imped = true;
            }
        }
        if (!imped) {
            throw new RuntimeException("object:" + o + " is not implement listener interface");
        }
        // Registration is delegated to the single connector kept for this server URL, which is
        // also returned.
        HttpAsyncConnector deamon = HttpAsyncConnector.getDeamon(server);
        deamon.registerListener(listener, o);
        return deamon;
    }

    public static void unregisterListener(List<Object> listeners) {
        throw new UnsupportedOperationException();
    }

    /**
     * Full form of getService; every overload ends here. The returned proxy keeps its URL, session
     * flag, serializer and timeout for its whole life.
     */
    @SuppressWarnings("unchecked")
	public static <T> T getService(Class<T> service, URL server, boolean newSession, SerializeMethod sm, int timeout) {
        if (debug) {
            System.out.println("Get a new dynamic instance for " + service.getName());
        }
        // When a default CookieHandler is set and SystemInfo.compareJavaVersion against "1.7" is
        // not negative, the JVM-wide default is cleared. This affects every HTTP connection in the
        // process, not only this proxy.
        if (CookieHandler.getDefault() != null&&SystemInfo.compareJavaVersion(SystemInfo.getCurJavaVersion(), "1.7")>=0) {
            CookieHandler.setDefault(null);
            System.out.println("set default cookiehandler to null");
        }
        // The proxy implements only the given interface and is defined in that interface's class
        // loader. Each proxy gets its own handler instance.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, new RPCInvokeHandler(service, server, newSession, sm, timeout));
    }
    /**
     * Keeps the existing session and takes the serializer from the server's context, with the
     * timeout passed in.
     */
    public static <T> T getService(Class<T> service, URL server, int timeout) {
        HttpClientContext context = getClientContext(server);

        SerializeMethod sm = context.getDefaultSerialMthd();
        return getService(service, server, false, sm, timeout);
    }
    /**
     * Takes both timeout and serializer from the server's context and lets the caller choose
     * whether to force a new session.
     */
    public static <T> T getService(Class<T> service, URL server, boolean newSession) {
        HttpClientContext context = getClientContext(server);
        int timeout = context.getDefaultConnectTimeout();
        SerializeMethod sm = context.getDefaultSerialMthd();
        return getService(service, server, newSession, sm, timeout);
    }
    /**
     * Keeps the existing session and takes timeout and serializer from the server's context.
     */
    public static <T> T getService(Class<T> service, URL server) {
        HttpClientContext context = getClientContext(server);

        int timeout = context.getDefaultConnectTimeout();
        SerializeMethod sm = context.getDefaultSerialMthd();
        return getService(service, server, false, sm, timeout);
    }

    /**
     * Looks up the context that HttpClientContextManager keeps for this URL. invoke repeats this
     * lookup on each proxied call, so it sees the current binding map and token.
     */
    public static HttpClientContext getClientContext(URL server){
        return HttpClientContextManager.getManager().getContext(server);
    }
    /**
     * Static switch that turns on console tracing in registerListener and getService.
     */
    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        HttpRPC.debug = debug;
    }

    /**
     * Per-proxy call handler holding the target interface, server URL, new-session flag,
     * serializer and timeout.
     */
    static class RPCInvokeHandler implements InvocationHandler {

        private URL url = null;
        private Class class2invoke = null;
        private boolean newSession = false;
        private SerializeMethod sm;
        private int timeout;

        public RPCInvokeHandler(Class dclass, URL durl, boolean ns, SerializeMethod sm, int timeout) {
            url = durl;
            class2invoke = dclass;
            newSession = ns;
            this.sm = sm;
            this.timeout = timeout;
        }

        /**
         * Calls made after this use the new serializer.
         */
        public void setSerializeMethod(SerializeMethod smd) {
            this.sm = smd;
        }

        /**
         * Builds one request per call, sends it, stores the returned token in the context, and
         * maps the reply to a return value or an exception.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            //特殊方法的代理
            if (method.equals(Object.class.getMethod("hashCode"))) {
                // hashCode and toString are answered by the handler itself without a request.
                // Every other method, equals included, goes to the server.
                return this.hashCode();
            }
            if (method.equals(Object.class.getMethod("toString"))) {
                return this.toString();
            }

            HttpRPCRequest req = new HttpRPCRequest();
            InputStream is = null;
            req.addValue(HTTP_RPC_CLASS, class2invoke);
            req.addValue(HTTP_RPC_METHOD_NAME, method.getName());
            req.addValue(HTTP_RPC_METHOD_PARA_CLASS, method.getParameterTypes());
            req.addValue(HTTP_RPC_RETURN_TYPE, method.getReturnType());
            // Rejects a method with more than one InputStream parameter, as counted by
            // LangUtil.getParameterTypeCount, before any argument is touched.
            if (LangUtil.getParameterTypeCount(method, InputStream.class) > 1) {
                throw new IllegalArgumentException("rpc方法参数不正确，发现多个流参数，只允许一个");
            }
            if (args != null) {
                // The stream is taken out of the argument array and nulled in place, so it is sent
                // as the body instead of being serialized. Example: args {"a", stream} becomes
                // params {"a", null} with is set to stream.
                for (int i = 0; i < args.length; i++) {
                    if (args[i] instanceof InputStream) {
                        is = (InputStream) args[i];
                        args[i] = null;
                    }
                }
            }
            req.addValue(HTTP_RPC_PARAMS, args);
            req.addValue(HTTP_RPC_EXCEPTION_TYPE, method.getExceptionTypes());
            HttpClientContext hcc = getClientContext(url);
            req.addValue(HTTP_RPC_BINDINGMAP, hcc.getBindingMap());
            // The token currently held by the context goes with every request.
            req.addValue(HttpConnector.NAZCA_TOKEN, hcc.getUserToken());
            Throwable remoteEx = null;
            try {
                if (newSession) {
                    //explicit make a new session , if not , it is reusing the old httpsession
                    hcc.setUserHttpSession("");
                }
                HttpRPCResponse res;
                // Stream methods pass the listener registered for this proxy, if any, in a
                // one-element list, or an empty list when none is registered.
                if (LangUtil.paramContainsStreamClassType(method)) {
                    List<HttpRPCStreamListener> liss = new ArrayList<HttpRPCStreamListener>();
                    HttpRPCStreamListener lis = getAllStreamListeners().get(proxy);
                    if (lis != null) {
                        liss.add(lis);
                    }
                    res = HttpConnector.sendHttpRequestStream(url, req, is, liss, sm, timeout);
                } else {
                    res = HttpConnector.sendHttpRequest(url, req, sm, timeout);
                }
                // The token in the reply replaces the context's token after every response, failed
                // or not. It becomes null when the reply carries none.
                String serverToken = (String) res.getValue(HttpConnector.NAZCA_TOKEN);
                hcc.setUserToken(serverToken);
                // A failed reply carries a reason and a numeric code. The invalid-token code first
                // fires the context's token-not-valid callback, and then the same HttpRPCException
                // is thrown.
                if (!res.isSucceed()) {
                    String msg = (String) res.getValue(HttpRPCResponse.RESPONSE_FAILED_REASON);
                    int code = (Integer) res.getValue(HttpRPCResponse.RESPONSE_FAILED_CODE);
                    if (code == HttpRPCException.ILLEGAL_ACCESS_SESSION_TOKENNOTVALID) {
                        hcc.fireOnTokenNotValidInvoke(hcc, msg, code);
                    }
                    throw new HttpRPCException(msg, code);
                } else {
                    // A successful reply may still carry an exception raised by the remote method,
                    // which is rethrown to the caller. remoteEx records it so the catch below can
                    // tell a remote IOException from a local network failure.
                    if (res.getValue(HTTP_RPC_EXCEPTION) != null) {
                        Throwable ex = (Throwable) res.getValue(HTTP_RPC_EXCEPTION);
                        remoteEx = ex;
                        throw ex;
                    } else {
                        return res.getValue(HttpRPC.HTTP_RPC_RETURN);
                    }
                }
            } catch (Exception ex) {
                // HttpRPCExceptions pass through. A local IOException becomes NETWORKING_FAILED,
                // and anything else, including a remote IOException, is printed and rethrown
                // unchanged. A remote Throwable that is not an Exception, such as an Error, skips
                // this catch entirely.
                if (ex instanceof HttpRPCException) {
                    throw ex;
                } else if (ex instanceof IOException && ex != remoteEx) {
                    ex.printStackTrace();
                	throw new HttpRPCException("网络连接错误", HttpRPCException.NETWORKING_FAILED);
                } else {
                    ex.printStackTrace();
                    throw ex;
                }
            } finally {
                // The proxy's stream listener is removed after every call, successful or not, so a
                // listener covers only the next call and must be added again afterwards.
                getAllStreamListeners().remove(proxy);
            }
        }
    }

    public static void setServiceConnectTimeout(final Object service, int timeout) {
        if (service instanceof Proxy) {
            Proxy proxy = (Proxy) service;
        }
    }

    /**
     * Only proxy objects are accepted, and anything else is ignored silently. A new listener
     * replaces the previous one for the same proxy. The proxy's hashCode comes from its handler,
     * so using it as a key makes no remote call.
     */
    public static void addRPCStreamListener(Object service, HttpRPCStreamListener listener) {
        if ((service instanceof Proxy) == false) {
            return;
        }
        streamListeners.put(service, listener);
    }

    public static void setRPCSerializeMethod(Object service) {
    }

    /**
     * Removes the entry only when the key is this exact proxy reference and the value is this
     * exact listener instance. The lock on the map is required while iterating its key set.
     */
    public static void removeRPCStreamListener(Object service, HttpRPCStreamListener lis) {
        synchronized (streamListeners) {
            Iterator<Object> it = streamListeners.keySet().iterator();
            while (it.hasNext()) {
                Object key = it.next();
                if (streamListeners.get(key) == lis && service == key) {
                    it.remove();
                }
            }
        }
    }

}
