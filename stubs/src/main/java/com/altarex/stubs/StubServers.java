package com.altarex.stubs;

import com.mitavio.io.httpdao.HttpServerSessionListener;

import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Stand-in host (see README, "Stand-ins") of the two servers the client calls, which are not in the
 * repository: embedded Jetty on 127.0.0.1 with the account server at /aspi-server/rpc and the shop server at
 * /shop-server/rpc/&lt;company id&gt; (the address the account server hands out at login). The port comes from
 * the system property stubs.port (default 8090; 0 takes a free port). Blank map tiles are served at /tiles.
 */
public class StubServers {

    public static final String ASPI_PATH = "/aspi-server";
    public static final String SHOP_PATH = "/shop-server";

    private final Server server = new Server();
    private final ServerConnector connector = new ServerConnector(server);

    public StubServers(int port) {
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        ContextHandlerCollection contexts = new ContextHandlerCollection();
        contexts.addHandler(context(ASPI_PATH, "aspi-server", "/rpc"));
        contexts.addHandler(context(SHOP_PATH, "shop-server", "/rpc/*"));
        ServletContextHandler tiles = new ServletContextHandler();
        tiles.setContextPath("/tiles");
        tiles.addServlet(BlankTileServlet.class, "/*");
        contexts.addHandler(tiles);
        for (String pages : new String[] { "/pages", "/cloud-alipay" }) {
            ServletContextHandler ctx = new ServletContextHandler();
            ctx.setContextPath(pages);
            ctx.addServlet(PageServlet.class, "/*");
            contexts.addHandler(ctx);
        }
        server.setHandler(contexts);
    }

    private static ServletContextHandler context(String path, String project, String servletPath) {
        ServletContextHandler ctx = new ServletContextHandler(ServletContextHandler.SESSIONS);
        ctx.setContextPath(path);
        // a login lasts as long as the server runs: the client takes a new session for a timeout
        ctx.getSessionHandler().setMaxInactiveInterval(-1);
        ctx.addEventListener(new HttpServerSessionListener());
        ctx.addServlet(new ServletHolder(new RpcDispatcherServlet(project)), servletPath);
        return ctx;
    }

    public StubServers start() throws Exception {
        server.start();
        return this;
    }

    public void stop() throws Exception {
        server.stop();
    }

    public int getPort() {
        return connector.getLocalPort();
    }

    public URL getAspiURL() throws Exception {
        return new URL("http://127.0.0.1:" + getPort() + ASPI_PATH + "/rpc");
    }

    public static void main(String[] args) throws Exception {
        StubServers s = new StubServers(Integer.getInteger("stubs.port", 8090)).start();
        System.out.println("account server: " + s.getAspiURL());
        System.out.println("shop server:    http://127.0.0.1:" + s.getPort() + SHOP_PATH + "/rpc/<company id>");
        s.server.join();
    }
}
