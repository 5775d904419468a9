/*
 * Stores a Token as the NAZCA_TOKEN attribute of a servlet session and finds it again by ID. One
 * lazily created instance is shared through the synchronized getManager. giveToken sets the
 * attribute and confiscateToken removes it. getTokenByID scans each session listed by
 * HttpServerSessionListener.getSessions for a token whose ID equals the given one.
 */
package com.mitavio.io.httpdao;

import java.util.List;

import javax.servlet.http.HttpSession;

public final class HttpSessionTokenManager {
    private static HttpSessionTokenManager manager = null;

    private HttpSessionTokenManager() {
    }

    public static synchronized HttpSessionTokenManager getManager() {
        if (manager == null) {
            manager = new HttpSessionTokenManager();
        }
        return manager;
    }

    public Token getTokenByID(String tokenID) {
        List<HttpSession> sess = HttpServerSessionListener.getSessions();
        for (HttpSession s : sess) {
            // A session that is already invalidated throws IllegalStateException from
            // getAttribute. That session is skipped and the scan goes on, returning null when no
            // token matches.
            try {
                Token oldToken = (Token) s.getAttribute("NAZCA_TOKEN");
                if (oldToken != null && oldToken.getTokenID().equals(tokenID)) {
                    return oldToken;
                }
            } catch (IllegalStateException e) {
                //do nothing
            }
        }
        return null;
    }

    public void giveToken(HttpSession hs, Token token) {
        if (hs == null) {
            throw new IllegalArgumentException("session is null !!");
        }
        if (token == null) {
            throw new IllegalArgumentException("token is null!!");
        }
        hs.setAttribute("NAZCA_TOKEN", token);
    }

    public void confiscateToken(HttpSession hs) {
        if (hs == null) {
            throw new IllegalArgumentException("session is null !!");
        }
        hs.removeAttribute("NAZCA_TOKEN");
    }
}
