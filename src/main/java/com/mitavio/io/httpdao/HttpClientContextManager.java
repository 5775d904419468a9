/*
 * Lazily created process-wide singleton that hands out one HttpClientContext per URL string, so
 * every HttpConnector call to the same server shares one session id and one set of bindings.
 */
package com.mitavio.io.httpdao;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpClientContextManager {
    private HttpClientContextManager() {
        contextMap = new HashMap<String, HttpClientContext>();
    }

    private static HttpClientContextManager manager = null;
    private Map<String, HttpClientContext> contextMap = null;

    /**
     * Keys on url.toString(), so two spellings of one address get separate contexts. The stored
     * context's URL is reset to the argument on every lookup.
     */
    public synchronized HttpClientContext getContext(URL url) {
        String urlStr = url.toString();
        HttpClientContext context = contextMap.get(urlStr);
        if (context == null) {
            context = new HttpClientContext();
            contextMap.put(urlStr, context);
        }
        context.setUrl(url);
        return context;
    }

    public static synchronized HttpClientContextManager getManager() {
        if (manager == null) {
            manager = new HttpClientContextManager();
        }
        return manager;
    }
}
