package com.mitavio.io.httprpc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.altarex.stubs.RpcDispatcherServlet;
import com.mitavio.io.httpdao.HttpServerSessionListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Random;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The real HttpRPC proxy against the dispatcher servlet on a loopback Jetty.
 */
class HttpRPCTest {

    private static Server server;
    private static EchoService service;

    @BeforeAll
    static void start() throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        ServletContextHandler ctx = new ServletContextHandler(ServletContextHandler.SESSIONS);
        ctx.setContextPath("/test");
        ctx.addEventListener(new HttpServerSessionListener());
        ctx.addServlet(new ServletHolder(new RpcDispatcherServlet("rpctest")), "/rpc");
        server.setHandler(ctx);
        server.start();
        service = HttpRPC.getService(EchoService.class, new URL("http://127.0.0.1:" + connector.getLocalPort() + "/test/rpc"));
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
        HttpRPCException ex = assertThrows(HttpRPCException.class, () -> service.fail("wrong password", 4711));
        assertEquals(4711, ex.getCode());
        assertEquals("wrong password", ex.getMessage());
    }

    @Test
    void tokenRequiredCallRefusedUntilTokenGiven() throws Exception {
        HttpRPCException ex = assertThrows(HttpRPCException.class, () -> service.secret());
        assertEquals(HttpRPCException.ILLEGAL_ACCESS_SESSION_TOKENNOTVALID, ex.getCode());
        service.login();
        assertEquals("secret", service.secret());
    }

    @Test
    void uploadedStreamArrivesWhole() throws Exception {
        byte[] data = new byte[5000];
        new Random(7).nextBytes(data);
        assertArrayEquals(data, service.upload("f", new ByteArrayInputStream(data)));
    }

    @Test
    void downloadedStreamArrivesWholeAndCountsDown() throws Exception {
        byte[] data = new byte[5000];
        new Random(7).nextBytes(data);
        InputStream is = service.download(data);
        assertArrayEquals(Arrays.copyOf(data, 1000), is.readNBytes(1000));
        assertEquals(4000, is.available());
        assertArrayEquals(Arrays.copyOfRange(data, 1000, 5000), is.readAllBytes());
        is.close();
    }

    @Test
    void replyThatCannotBeSentFailsTheCall() {
        HttpRPCException ex = assertThrows(HttpRPCException.class, () -> service.unserializable());
        assertEquals(HttpRPCException.NETWORKING_FAILED, ex.getCode());
    }
}
