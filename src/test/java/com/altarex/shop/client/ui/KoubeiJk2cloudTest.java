/*
 * Opens a KoubeiJk2cloud panel in a DialogRunner and waits until its web view has loaded the
 * welcome page under the koubei.url address. The web engine is private to KoubeiFxWebViewPanel, so
 * title reads it by reflection and asks it for location and title on the JavaFX thread.
 */
package com.altarex.shop.client.ui;

import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.wechat.KoubeiFxWebViewPanel;
import com.mitavio.nfx.NFXPanel;

import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.web.WebEngine;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Koubei dialog of the test mode opens the welcome page of a shop not yet bound, at the address the
 * koubei.url setting gives (here the stand-in's pages).
 */
class KoubeiJk2cloudTest {

    private static StubShopLogin shop;

    @BeforeAll
    static void login() throws Exception {
        shop = new StubShopLogin();
        // Points koubei.url at the cloud-alipay path on shop.servers' port before the panel is
        // built.
        System.setProperty("koubei.url", "http://127.0.0.1:" + shop.servers.getPort() + "/cloud-alipay");
        // JavaFX runs already when the workplace is open: its card tab holds a web view
        onEdt(() -> new NFXPanel());
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    private static String title(KoubeiFxWebViewPanel view) throws Exception {
        Field f = KoubeiFxWebViewPanel.class.getDeclaredField("webEngine");
        f.setAccessible(true);
        WebEngine engine = (WebEngine) f.get(view);
        // Null until the panel has made its engine; the wait below treats that as not loaded yet.
        if (engine == null) {
            return null;
        }
        CompletableFuture<String> title = new CompletableFuture<String>();
        // Location and title are read on the FX thread, as WebEngine requires, and joined with a
        // space; the call gives up after 10 seconds.
        Platform.runLater(() -> title.complete(engine.getLocation() + " " + engine.getTitle()));
        return title.get(10, TimeUnit.SECONDS);
    }

    @Test
    void unboundShopSeesTheWelcomePage() throws Exception {
        KoubeiJk2cloud koubei = onEdt(() -> new KoubeiJk2cloud());
        DialogRunner dlg = new DialogRunner("口碑", koubei);
        KoubeiFxWebViewPanel view = onEdt(() -> DialogRunner.find(koubei, KoubeiFxWebViewPanel.class).get(0));
        waitFor(() -> {
            try {
                // String.valueOf turns a null result into "null" and any exception counts as not
                // ready, so polling goes on until the page title arrives or waitFor times out.
                return String.valueOf(title(view)).endsWith("口碑开店");
            } catch (Exception ex) {
                return false;
            }
        });
        // The full location shows the panel went to the toWelcome page of the configured address.
        assertEquals("http://127.0.0.1:" + shop.servers.getPort() + "/cloud-alipay/toWelcome 口碑开店", title(view));
        dlg.dispose();
    }
}
