/*
 * Callbacks on an HttpClientContext's session and token; the context shown raises the
 * session-created, session-timeout and token-not-valid ones.
 */
package com.mitavio.io.httpdao;

public interface HttpClientContextListener {
    public void onHttpSessionTimeOut(HttpClientContext context);

    public void onSessionTokenNotValid(HttpClientContext context, String reason, int code);

    public void onHttpSessionCreated(HttpClientContext context);

    public void startRebinding();

    public void onBindingFailed(String reason, int code);

    public void onBidingSuc(HttpClientContext context);
}
