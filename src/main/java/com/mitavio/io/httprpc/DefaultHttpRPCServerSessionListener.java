/*
 * HttpRPCServerSessionListener whose create, change and destroy callbacks all ignore the session
 * ID and binding map they receive, so using it adds no behavior to the session lifecycle.
 */
package com.mitavio.io.httprpc;

import com.mitavio.io.httprpc.server.HttpRPCServerSessionListener;

import java.util.Map;

public class DefaultHttpRPCServerSessionListener implements HttpRPCServerSessionListener {

    @Override
    public void onSessionCreate(String sessionID, Map<String, Object> bindingObject) {
    }

    @Override
    public void onSessionChged(String sessionID, Map<String, Object> bindingObject) {
    }

    @Override
    public void onSessionDestory(String sessionID, Map<String, Object> bindingObject) {
    }
}
