/*
 * Starts an embedded Jetty on the loopback address with sessions and RpcDispatcherServlet at
 * /test/rpc, builds one EchoService proxy shared by the tests, and stops the server after them.
 * The tests cover return values, exceptions with codes, session tokens, streams in both
 * directions, refused classes, replies that cannot be sent, and rereading an rpc_config.xml
 * mapping file.
 */
package com.mitavio.io.httprpc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.stubs.RpcDispatcherServlet;
import com.mitavio.io.httpdao.HttpServerSessionListener;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Random;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The real HttpRPC proxy against the dispatcher servlet on a loopback Jetty.
 */
class HttpRPCTest {

    /**
     * Set in start() and shared by every test until stop().
     */
    private static Server server;
    private static URL url;
    private static EchoService service;

    @BeforeAll
    static void start() throws Exception {
        server = new Server();
        // No port is set, so the connector binds a free one, read back after start.
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        // Sessions are switched on because login() stores its token in the servlet's session.
        ServletContextHandler ctx = new ServletContextHandler(ServletContextHandler.SESSIONS);
        ctx.setContextPath("/test");
        ctx.addEventListener(new HttpServerSessionListener());
        ctx.addServlet(new ServletHolder(new RpcDispatcherServlet("rpctest")), "/rpc");
        server.setHandler(ctx);
        server.start();
        // getLocalPort gives the bound port only after server.start(), so the URL is built
        // afterward.
        url = new URL("http://127.0.0.1:" + connector.getLocalPort() + "/test/rpc");
        service = HttpRPC.getService(EchoService.class, url);
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    @Test
    void returnsValue() throws Exception {
        assertEquals("echo:abc", service.echo("abc"));
    }

    @Test
    void thrownExceptionArrivesWithItsCode() {
        // The code and message set on the server arrive unchanged on the client.
        HttpRPCException ex = assertThrows(HttpRPCException.class, () -> service.fail("wrong password", 4711));
        assertEquals(4711, ex.getCode());
        assertEquals("wrong password", ex.getMessage());
    }

    @Test
    void tokenRequiredCallRefusedUntilTokenGiven() throws Exception {
        // Before login() the shared proxy's call fails with ILLEGAL_ACCESS_SESSION_TOKENNOTVALID;
        // afterward the same proxy gets through.
        HttpRPCException ex = assertThrows(HttpRPCException.class, () -> service.secret());
        assertEquals(HttpRPCException.ILLEGAL_ACCESS_SESSION_TOKENNOTVALID, ex.getCode());
        service.login();
        assertEquals("secret", service.secret());
    }

    @Test
    void uploadedStreamArrivesWhole() throws Exception {
        byte[] data = new byte[5000];
        // Seed 7 gives the same 5000 bytes on every run.
        new Random(7).nextBytes(data);
        assertArrayEquals(data, service.upload("f", new ByteArrayInputStream(data)));
    }

    @Test
    void downloadedStreamArrivesWholeAndCountsDown() throws Exception {
        byte[] data = new byte[5000];
        new Random(7).nextBytes(data);
        InputStream is = service.download(data);
        assertArrayEquals(Arrays.copyOf(data, 1000), is.readNBytes(1000));
        // After 1000 of 5000 bytes are read, available() must report the 4000 left, and those must
        // follow in order.
        assertEquals(4000, is.available());
        assertArrayEquals(Arrays.copyOfRange(data, 1000, 5000), is.readAllBytes());
        is.close();
    }

    @Test
    void callCarryingAClassThatNoMessageHoldsIsRefusedInEitherForm() throws Exception {
        for (SerializeMethod sm : SerializeMethod.values()) {
            // A fresh proxy per SerializeMethod; the plain echo first shows each form works before
            // anything is added.
            EchoService echo = HttpRPC.getService(EchoService.class, url, false, sm, 30000);
            assertEquals("echo:abc", echo.echo("abc"), sm.name());
            // java.awt.Point put in the client's binding map travels with the next call, which
            // must then fail with NETWORKING_FAILED.
            HttpRPC.getClientContext(url).getBindingMap().put("point", new Point(1, 2));
            try {
                HttpRPCException ex = assertThrows(HttpRPCException.class, () -> echo.echo("abc"), sm.name());
                assertEquals(HttpRPCException.NETWORKING_FAILED, ex.getCode());
            } finally {
                // Removed in finally so the Point does not stay in the binding map for later calls
                // to this url.
                HttpRPC.getClientContext(url).getBindingMap().remove("point");
            }
        }
    }

    @Test
    void replyThatCannotBeSentFailsTheCall() {
        HttpRPCException ex = assertThrows(HttpRPCException.class, () -> service.unserializable());
        assertEquals(HttpRPCException.NETWORKING_FAILED, ex.getCode());
    }

    @Test
    void editedMappingFileIsReadAgainAndABrokenOneIsKept(@TempDir File dir) throws Exception {
        // Points the cfgtest mapping folder at the temp dir, so the file sits at
        // .cfgtest/rpc_config.xml inside it.
        System.setProperty(HttpRPC.HTTP_RPC_MAPPING_FODLER_KEY_PREFIX + ".cfgtest", dir.getPath());
        Path file = dir.toPath().resolve(".cfgtest/rpc_config.xml");
        Files.createDirectories(file.getParent());
        String policy = "<properties><value key=\"PROPERTY_PRCMAPPING_CACHE_POLICY\">0</value></properties>";
        Files.writeString(file, "<http-rpc-manager>" + policy
                + "<service-mappings><service interface=\"java.lang.Runnable\">java.lang.Thread</service></service-mappings></http-rpc-manager>");
        // The first version maps Runnable to Thread, so the lookup returns a Thread.
        HttpRPCConfigUtil util = HttpRPCConfigUtil.getUtil("cfgtest");
        assertTrue(util.getService(Runnable.class) instanceof Thread);

        Files.writeString(file, "<http-rpc-manager>" + policy + "<service-mappings/></http-rpc-manager>");
        // With the mapping removed the same util now throws, showing the edited file was read
        // again.
        assertThrows(HttpRPCMappingException.class, () -> util.getService(Runnable.class));

        String broken = "<http-rpc-manager>" + policy + "<service-mappings>";
        Files.writeString(file, broken);
        // EchoService is in no version of the file, yet an EchoServiceImpl, the class its
        // annotation names, comes back, and the broken text is left on disk unchanged.
        assertTrue(util.getService(EchoService.class) instanceof EchoServiceImpl);
        assertEquals(broken, Files.readString(file));
    }
}
