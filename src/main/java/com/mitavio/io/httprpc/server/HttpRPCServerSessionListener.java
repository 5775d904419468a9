package com.mitavio.io.httprpc.server;

import java.util.Map;

/**
 * Told when a client's session gets, changes or loses its binding map. Implementations are named in
 * the project's rpc_config.xml (session-listeners).
 */
public interface HttpRPCServerSessionListener {

    void onSessionCreate(String sessionID, Map<String, Object> bindingObject);

    void onSessionChged(String sessionID, Map<String, Object> bindingObject);

    void onSessionDestory(String sessionID, Map<String, Object> bindingObject);
}
