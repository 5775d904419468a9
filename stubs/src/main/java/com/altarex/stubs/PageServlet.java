package com.altarex.stubs;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in (see README, "Stand-ins") for the outside web pages the client shows in its web views: the card's
 * articles (/pages/...) and the Koubei shop pages (/cloud-alipay/...). Each page is a plain HTML file under
 * com/altarex/stubs/pages; an address without an extension is the .html file of that name.
 */
public class PageServlet extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getRequestURI();
        if (path.startsWith("/pages/")) {
            path = path.substring("/pages".length());
        }
        if (!path.contains(".")) {
            path += ".html";
        }
        try (InputStream in = PageServlet.class.getResourceAsStream("/com/altarex/stubs/pages" + path)) {
            if (in == null || path.contains("..")) {
                resp.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            resp.setContentType("text/html;charset=UTF-8");
            resp.getOutputStream().write(in.readAllBytes());
        }
    }
}
