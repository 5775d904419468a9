/*
 * Keeps one manager per project name in a shared table, and in each manager a table from session
 * ID to the binding map that session last sent. setSessionMap and removeSessionMap compare the new
 * state with the stored one and pick an event: 0 for a new session, 1 for a changed map, 2 for a
 * removed one. fire then passes that event to every listener class the project's configuration
 * names.
 */
package com.mitavio.io.httprpc.server;

import com.mitavio.io.httprpc.HttpRPCConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps, per project, the binding map that each client session sent, and tells the project's
 * session listeners (rpc_config.xml) when one is set, changed or removed.
 */
public final class HttpRPCServerSessionManager {

    /**
     * Shared by all threads; getRPCSessionManager is synchronized so two callers asking for the
     * same project at once still get the same manager.
     */
    private static Map<String, HttpRPCServerSessionManager> managers = new Hashtable<String, HttpRPCServerSessionManager>();

    private final String projectName;
    /**
     * A Hashtable, so a null session ID throws NullPointerException on put or remove.
     */
    private final Map<String, Map<String, Object>> sessionMaps = new Hashtable<String, Map<String, Object>>();

    private HttpRPCServerSessionManager(String projectName) {
        this.projectName = projectName;
    }

    public static synchronized HttpRPCServerSessionManager getRPCSessionManager(String projectName) {
        HttpRPCServerSessionManager m = managers.get(projectName);
        if (m == null) {
            m = new HttpRPCServerSessionManager(projectName);
            managers.put(projectName, m);
        }
        return m;
    }

    public void setSessionMap(String sessionID, Map<String, Object> bindingObject) {
        // A null binding is stored as an empty map, so listeners never receive null.
        Map<String, Object> map = bindingObject == null ? new HashMap<String, Object>() : bindingObject;
        Map<String, Object> old = sessionMaps.put(sessionID, map);
        if (old == null) {
            fire(0, sessionID, map);
        } else if (!old.equals(map)) {
            fire(1, sessionID, map);
        }
    }

    public void removeSessionMap(String sessionID) {
        Map<String, Object> old = sessionMaps.remove(sessionID);
        if (old != null) {
            // Listeners get the map as it was before removal; removing an unknown ID fires
            // nothing.
            fire(2, sessionID, old);
        }
    }

    private void fire(int event, String sessionID, Map<String, Object> map) {
        // Iterates over a copy of the configured names, so the loop does not depend on that list
        // staying unchanged during the calls.
        for (String name : new ArrayList<String>(HttpRPCConfigUtil.getUtil(projectName).getListeners())) {
            try {
                // A new listener instance is made for each event, so listeners cannot keep state
                // between calls in their own fields.
                HttpRPCServerSessionListener lis = (HttpRPCServerSessionListener) Class.forName(name).newInstance();
                if (event == 0) {
                    lis.onSessionCreate(sessionID, map);
                } else if (event == 1) {
                    lis.onSessionChged(sessionID, map);
                } else {
                    lis.onSessionDestory(sessionID, map);
                }
            } catch (Exception ex) {
                // One failing listener is logged and skipped, and the remaining listeners are
                // still called.
                Logger.getLogger(HttpRPCServerSessionManager.class.getName()).log(Level.WARNING, "session listener " + name, ex);
            }
        }
    }
}
