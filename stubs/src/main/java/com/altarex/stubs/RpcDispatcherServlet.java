package com.altarex.stubs;

import com.mitavio.io.httpdao.HttpConnector;
import com.mitavio.io.httpdao.Token;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCConfigUtil;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCMappingException;
import com.mitavio.io.httprpc.HttpRPCRequest;
import com.mitavio.io.httprpc.HttpRPCResponse;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.SerializeMethod;
import com.mitavio.io.httprpc.server.HttpRPCServerSessionManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Part of the stand-in servers (see README, "Stand-ins"): the servlet that receives the HTTP RPC calls of
 * com.mitavio.io. It decodes a call, refuses a method marked @HttpRPCSessionTokenRequired (code 310) unless
 * the call carries the token of its session, finds the implementation through HttpRPCConfigUtil, invokes it
 * and replies, always echoing the session's token. Service implementations reach the caller's request and session
 * with {@link #getRequest()} and {@link #getSession()}.
 */
public class RpcDispatcherServlet extends HttpServlet {

    private static final ThreadLocal<HttpServletRequest> REQUEST = new ThreadLocal<HttpServletRequest>();

    private final String project;

    /**
     * @param project the HttpRPCConfigUtil project; its rpc_config.xml is looked for under the folder of the
     *        system property HTTP_RPC_MAPPING_FOLDER.&lt;project&gt;, set here to a folder under java.io.tmpdir
     *        when unset
     */
    public RpcDispatcherServlet(String project) {
        this.project = project;
        String key = HttpRPC.HTTP_RPC_MAPPING_FODLER_KEY_PREFIX + "." + project;
        if (System.getProperty(key) == null) {
            System.setProperty(key, new File(System.getProperty("java.io.tmpdir"), "stubs-rpc").getPath());
        }
    }

    /**
     * @return the HTTP request of the call being served by this thread
     */
    public static HttpServletRequest getRequest() {
        return REQUEST.get();
    }

    /**
     * @return the HTTP session of the call being served by this thread
     */
    public static HttpSession getSession() {
        return REQUEST.get().getSession(true);
    }

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        HttpRPCRequest r;
        try {
            r = HttpConnector.decodeRequest(req);
        } catch (Exception ex) {
            log("undecodable call", ex);
            r = null;
        }
        if (r == null) {
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }
        HttpSession s = req.getSession(true);
        s.setAttribute("PROJECT_NAME", project);
        HttpRPCServerSessionManager.getRPCSessionManager(project).setSessionMap(s.getId(), (Map<String, Object>) r.getValue(HttpRPC.HTTP_RPC_BINDINGMAP));
        HttpRPCResponse res = new HttpRPCResponse(true, s.getId());
        Object result = null;
        if (r.getRequestType() == HttpRPCRequest.RPC_NORMAL_REQUEST) {
            REQUEST.set(req);
            try {
                result = invoke(r, req, s, res);
            } finally {
                REQUEST.remove();
            }
        } else if (r.getRequestType() != HttpRPCRequest.RPC_KEEPALIVE) {
            res.setFailed("request type " + r.getRequestType() + " is not served", HttpRPCException.ILLEGAL_METHOD_CALL);
        }
        res.setValue(HttpConnector.NAZCA_TOKEN, tokenOf(req.getSession(true)));
        HttpConnector.serverSendResponse(SerializeMethod.BINARY, res, resp);
        if (result instanceof InputStream) {
            ((InputStream) result).close();
        }
    }

    private Object invoke(HttpRPCRequest r, HttpServletRequest req, HttpSession s, HttpRPCResponse res) throws IOException {
        Class iface = (Class) r.getValue(HttpRPC.HTTP_RPC_CLASS);
        Method m;
        try {
            m = iface.getMethod((String) r.getValue(HttpRPC.HTTP_RPC_METHOD_NAME), (Class[]) r.getValue(HttpRPC.HTTP_RPC_METHOD_PARA_CLASS));
        } catch (Exception ex) {
            res.setFailed("no such method: " + r.getValue(HttpRPC.HTTP_RPC_METHOD_NAME), HttpRPCException.ILLEGAL_METHOD_CALL_NAMENOTFOUND);
            return null;
        }
        if (m.isAnnotationPresent(HttpRPCSessionTokenRequired.class) && (tokenOf(s).isEmpty() || !tokenOf(s).equals(r.getValue(HttpConnector.NAZCA_TOKEN)))) {
            res.setFailed("session token not valid", HttpRPCException.ILLEGAL_ACCESS_SESSION_TOKENNOTVALID);
            return null;
        }
        Object[] args = (Object[]) r.getValue(HttpRPC.HTTP_RPC_PARAMS);
        if (args != null && HttpConnector.NAZCA_RPC_STREAM_VALUE_TRUE.equals(req.getHeader(HttpConnector.NAZCA_RPC_STREAM_KEY))) {
            Class[] types = m.getParameterTypes();
            for (int i = 0; i < types.length; i++) {
                if (args[i] == null && InputStream.class.isAssignableFrom(types[i])) {
                    args[i] = req.getInputStream();
                }
            }
        }
        try {
            Object impl = HttpRPCConfigUtil.getUtil(project).getService(iface);
            if (impl == null) {
                res.setFailed("no implementation of " + iface.getName(), HttpRPCException.ILLEGAL_MAPPING);
                return null;
            }
            Object result = m.invoke(impl, args);
            res.setValue(HttpRPC.HTTP_RPC_RETURN, result);
            return result;
        } catch (InvocationTargetException ex) {
            res.setValue(HttpRPC.HTTP_RPC_EXCEPTION, ex.getCause());
        } catch (HttpRPCMappingException ex) {
            res.setFailed(ex.getMessage(), HttpRPCException.ILLEGAL_MAPPING);
        } catch (Exception ex) {
            log("call failed", ex);
            res.setFailed(String.valueOf(ex), HttpRPCException.UNKNOWN_ERROR);
        }
        return null;
    }

    private static String tokenOf(HttpSession s) {
        Token t = (Token) s.getAttribute("NAZCA_TOKEN");
        return t == null ? "" : t.getTokenID();
    }
}
