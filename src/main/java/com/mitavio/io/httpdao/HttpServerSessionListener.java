/*
 * Keeps a static list of live servlet sessions. When one ends, it removes that session and tells
 * the RPC session manager of the project named in its PROJECT_NAME attribute to drop that
 * session's map.
 */
package com.mitavio.io.httpdao;

import com.mitavio.io.httprpc.server.HttpRPCServerSessionManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class HttpServerSessionListener implements HttpSessionListener {

    /**
     * Copy-on-write, so iterators from getSessions see a fixed snapshot and do not fail while
     * sessions are added or removed.
     */
    private static CopyOnWriteArrayList<HttpSession> sess = new CopyOnWriteArrayList<HttpSession>();

    public static List<HttpSession> getSessions() {
        return sess;
    }

    @Override
    public void sessionCreated(HttpSessionEvent evt) {
        sess.add(evt.getSession());
    }

    @Override
    public synchronized void sessionDestroyed(HttpSessionEvent evt) {
        String pn = (String) evt.getSession().getAttribute("PROJECT_NAME");
        for (int i = 0; i < sess.size(); i++) {
            HttpSession hs = sess.get(i);
            if (hs.getId().equals(evt.getSession().getId()))
                sess.remove(i);
        }
        // Sessions without a project attribute have no RPC session map to drop.
        if (pn != null) {
            HttpRPCServerSessionManager.getRPCSessionManager(pn).removeSessionMap(evt.getSession().getId());
        }
    }

}
