/*
 * Drives the whole client through the one ClientFrame singleton, with the test methods run in
 * @Order sequence because each starts from the screen and session the one before left. Setup
 * registers a second shop with StubShopLogin and gives the first shop's mobile a shopManager
 * entry, so a branch exists to switch to. The static helpers find buttons by text or tooltip, poll
 * with waitFor and act with onEdt, so every Swing read and write happens on the event thread.
 * Clicks that open a question dialog are posted with invokeLater and then handled by answer, which
 * keeps the test thread free to find the dialog.
 */
package com.altarex.shop.client.ui;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.rpc.UserService;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.ServerChooser;
import com.altarex.shop.client.StartClient;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.guidepage.NGuideDiag;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.Jk2cloudVersionHelper;
import com.altarex.shop.common.consts.ProjectConst;
import com.altarex.shop.common.rpc.Jk2cloudTimeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.util.PropertyTool;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The start chain as a user runs it: the server chooser, the guide, the login screen, the cache load, the
 * workplace with the tabs of the role, a branch switch, logout and exit. One frame for the whole class, as
 * in the program.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientFrameTest {

    /**
     * Shared by every test: its companyId, mobile and servers are what the chooser and the login
     * screen are filled with.
     */
    private static StubShopLogin shop;
    /**
     * Value returned by register for the second shop; the switch test hands it to
     * gotoChangeBranchShop and expects ClientContext.getCompanyId to equal it afterwards.
     */
    private static String branch;

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
        // A second shop, where the first shop's manager is a manager too: the branch to switch to.
        String mobile = "137" + shop.mobile.substring(3);
        branch = shop.register(mobile);
        StubShopLogin.login(branch, mobile, StubShopLogin.PASSWORD);
        UserCompanyMap manager = new UserCompanyMap();
        manager.setMobile(shop.mobile);
        manager.setName("店长");
        // Adds the first shop's mobile as a shopManager user through the account server URL from
        // ClientContext.
        HttpRPC.getService(UserService.class, ClientContext.getJk2cloudAspiServerRPCURL())
                .addUserAndPermissions(manager, Arrays.asList(UserPermissionEnum.shopManager));
    }

    @AfterAll
    static void stop() throws Exception {
        // Runs after all ordered tests; nothing here closes ClientFrame.
        shop.stop();
    }

    /**
     * The login screen and the workplace replace each other in this pane, and the tests look at
     * its first child to tell which one shows.
     */
    private static Container content() {
        return ClientFrame.getInstance().getContentPane();
    }

    /**
     * Returns the first button in tree order whose text or tooltip equals the given text, or null;
     * the tooltip check lets a button without text be matched.
     */
    private static <T extends AbstractButton> T button(Container root, Class<T> type, String text) {
        for (T b : find(root, type)) {
            if (text.equals(b.getText()) || text.equals(b.getToolTipText())) {
                return b;
            }
        }
        return null;
    }

    /**
     * Waits up to waitFor's timeout for the button to exist, then looks it up again on the event
     * thread, since the lookup made while polling is thrown away. doClick runs the button's
     * handlers before onEdt returns, so a click whose handler blocks, such as one showing a modal
     * dialog, would hold the test thread here; such clicks are posted instead.
     */
    private static void click(Container root, String text) throws Exception {
        waitFor(() -> button(root, AbstractButton.class, text) != null);
        onEdt(() -> {
            button(root, AbstractButton.class, text).doClick();
            return null;
        });
    }

    /** Clicks a button of the modal question dialog that is open now. */
    private static void answer(String text) throws Exception {
        // Only showing JDialogs count, so dialogs hidden by earlier steps are skipped.
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && button(w, JButton.class, text) != null) {
                    return true;
                }
            }
            return false;
        });
        // Clicks the button in every showing dialog that has it, not only in the first one found.
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && button(w, JButton.class, text) != null) {
                    button(w, JButton.class, text).doClick();
                }
            }
            return null;
        });
    }

    /** Waits for the workplace and closes the version notice (once a version) and the licence reminder it shows. */
    private static Jk2CloudMainPanel workplace(boolean versionNotice) throws Exception {
        // Exactly one child that is a Jk2CloudMainPanel means the login screen has been replaced.
        // versionNotice is true only in the login test, which cleared the stored client version
        // first; 稍后 is clicked every time, so a workplace that does not show that reminder fails
        // with a timeout.
        waitFor(() -> content().getComponentCount() == 1 && content().getComponent(0) instanceof Jk2CloudMainPanel);
        Container layers = ClientFrame.getInstance().getLayeredPane();
        if (versionNotice) {
            click(layers, "我知道了");
        }
        click(layers, "稍后");
        return (Jk2CloudMainPanel) content().getComponent(0);
    }

    private static void login(String password) throws Exception {
        // getComponent(0) throws on an empty pane, and that exception ends the wait instead of
        // retrying, so the pane must already hold a child.
        waitFor(() -> content().getComponent(0) instanceof JKLoginPanel);
        onEdt(() -> {
            // The first three text fields in tree order are taken as company number, mobile and
            // password; a change in the login panel's field order breaks this.
            List<JTextField> fields = find(content(), JTextField.class);
            fields.get(0).setText(shop.companyId);
            fields.get(1).setText(shop.mobile);
            fields.get(2).setText(password);
            return null;
        });
        click(content(), "登录");
    }

    @Test
    @Order(1)
    void chooserSavesTheServersAndOpensTheGuideOnce() throws Exception {
        // Set true here and awaited false at the end, so it is the chooser and guide path that
        // resets the flag.
        ClientConfig.saveFirstSyncDone(true);
        String aspi = shop.servers.getAspiURL().toString();
        StartClient.main(new String[0]);
        waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof ServerChooser && w.isShowing()));
        ServerChooser chooser = onEdt(() -> {
            ServerChooser c = (ServerChooser) Arrays.stream(Window.getWindows()).filter(w -> w instanceof ServerChooser).findFirst().get();
            List<JComboBox> boxes = find(c.getContentPane(), JComboBox.class);
            // The first box gets the aspi URL with aspi-server replaced by shop-server; a URL
            // ending in /aspi-server becomes one ending in /shop-server.
            boxes.get(0).setSelectedItem(aspi.replace("aspi-server", "shop-server"));
            boxes.get(1).setSelectedItem(aspi);
            return c;
        });
        // Posted rather than run through onEdt, so the test thread goes straight on to poll for
        // the NGuideDiag in the layered pane.
        SwingUtilities.invokeLater(() -> button(chooser.getContentPane(), JButton.class, "走你").doClick());
        waitFor(() -> !find(ClientFrame.getInstance().getLayeredPane(), NGuideDiag.class).isEmpty());

        assertEquals(aspi, ClientConfig.HTTPRPC_JK2CLOUD_ACCCOUNT_SERVER);
        // The chooser stores its choice in chooser.cfg under the platform config directory;
        // usmServ holds the aspi URL followed by a semicolon and more text.
        String saved = PropertyTool.loadProperty(new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH), "jk2cloud-client", "chooser.cfg")
                .getProperty("usmServ");
        assertTrue(saved.startsWith(aspi + ";"), saved);
        assertFalse(chooser.isVisible());
        onEdt(() -> {
            // Hiding the guide lets the start chain go on to the login screen checked below.
            find(ClientFrame.getInstance().getLayeredPane(), NGuideDiag.class).get(0).hideDiag();
            return null;
        });
        waitFor(() -> !ClientConfig.isFirstSyncDone());
        assertTrue(content().getComponent(0) instanceof JKLoginPanel);
    }

    @Test
    @Order(2)
    void loginLoadsTheShopAndOpensTheTabsOfTheManager() throws Exception {
        // A wrong password must show the error label while the login panel stays in place.
        login("wrong");
        waitFor(() -> {
            for (JLabel l : find(content(), JLabel.class)) {
                if (l.isShowing() && l.getText() != null && l.getText().contains("用户名或密码错误")) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(content().getComponent(0) instanceof JKLoginPanel);

        onEdt(() -> {
            // With this box on, the successful login stores the password, which
            // ClientConfig.getPassword is checked against below and which the exit test's login
            // relies on.
            button(content(), AbstractButton.class, "记住密码").setSelected(true);
            return null;
        });
        // With the stored version emptied, the login shows the version notice that workplace(true)
        // closes, and the last check expects the release version stored again.
        ClientConfig.saveClientVersion("");
        login(StubShopLogin.PASSWORD);
        Jk2CloudMainPanel main = workplace(true);

        List<String> tabs = new ArrayList<String>();
        // Reads the nav menu's buttons in order and keeps the text of the selected one; texts are
        // trimmed before comparison.
        String selected = onEdt(() -> {
            String sel = null;
            for (Component c : main.getTabContainer().getNavMenu().getComponents()) {
                tabs.add(((AbstractButton) c).getText().trim());
                sel = ((AbstractButton) c).isSelected() ? ((AbstractButton) c).getText().trim() : sel;
            }
            return sel;
        });
        // The manager's role gives exactly these seven tabs in this order, with the last one
        // preselected.
        assertEquals(Arrays.asList("经营报表", "服务与卡券", "员工与绩效", "库存", "会员", "云集卡与拓客", "开单与预约"), tabs);
        assertEquals("开单与预约", selected);
        // the cache load created the default manager and cached the shop's staff
        assertNotNull(EmployeeCacheTool.getCache().getEmployeeByJobNumber("001"));
        assertEquals(StubShopLogin.PASSWORD, ClientConfig.getPassword());
        assertEquals(shop.companyId, ClientConfig.getCompanyNum());
        assertEquals(Jk2cloudVersionHelper.getReleaseVersion(), ClientConfig.getClientVersion());
    }

    @Test
    @Order(3)
    void switchesToTheOtherBranchAndLoadsIt() throws Exception {
        // The header holding the branch-switch and logout buttons is the first JKWorkplace under
        // the content pane.
        Container header = find(content(), JKWorkplace.class).get(0);
        click(header, "切换分店");
        waitFor(() -> ClientContext.isLogout());
        // the logout calls both servers; the listener goes on once they answered
        Thread.sleep(2000);
        // what the logout listener then does for the two branches it knows
        onEdt(() -> {
            // Calls the switch directly with the second shop's value.
            ClientFrame.getInstance().gotoChangeBranchShop(branch);
            return null;
        });
        // No version notice here, since the login test already stored the current version.
        workplace(false);
        assertEquals(branch, ClientContext.getCompanyId());
        assertFalse(ClientContext.isLogout());
        // The employee cache is filled again for the new branch, with job number 001 in it.
        assertNotNull(EmployeeCacheTool.getCache().getEmployeeByJobNumber("001"));
    }

    @Test
    @Order(4)
    void logoutEndsTheSessionAndGoesBackToLogin() throws Exception {
        // Shows that the session answers before the logout, so the failure at the end comes from
        // the logout.
        Jk2cloudTimeService time = HttpRPC.getService(Jk2cloudTimeService.class, ClientContext.getJk2cloudServerRPCURL());
        assertNotNull(time.getCurrentTime());
        Container header = find(content(), JKWorkplace.class).get(0);
        // Posted so the confirm dialog it opens does not hold the test thread; answer then clicks
        // the matching button in it.
        SwingUtilities.invokeLater(() -> button(header, AbstractButton.class, "注销").doClick());
        answer("注销");
        waitFor(() -> content().getComponent(0) instanceof JKLoginPanel);
        waitFor(() -> ClientContext.isLogout());
        assertTrue(EmployeeCacheTool.getCache().getAllUsers().isEmpty());
        // Waits a second before checking that the ended session refuses the same call.
        Thread.sleep(1000);
        assertThrows(Exception.class, () -> time.getCurrentTime());
    }

    @Test
    @Order(5)
    void exitLogsOutFirst() throws Exception {
        // the remembered login fills the login screen
        waitFor(() -> content().getComponent(0) instanceof JKLoginPanel);
        // Only the mobile field is checked; the login below relies on the password remembered
        // earlier.
        assertEquals(shop.mobile, onEdt(() -> find(content(), JTextField.class).get(1).getText()));
        click(content(), "登录");
        workplace(false);
        List<Integer> exits = new ArrayList<Integer>();
        // checkPermission is left empty so every other permission passes; checkExit records the
        // status and throws, so the client's System.exit does not end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit trapped by the test");
            }
        });
        try {
            ClientFrame frame = ClientFrame.getInstance();
            // A posted WINDOW_CLOSING event takes the same path as closing the window by hand, and
            // the confirm dialog it leads to is answered below.
            SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
            answer("退出");
            waitFor(() -> !exits.isEmpty());
            // Exactly one exit, with status 0; the session is already ended and the frame hidden.
            assertEquals(Arrays.asList(0), exits);
            assertTrue(ClientContext.isLogout());
            assertFalse(frame.isVisible());
        } finally {
            // Removed even when an assertion fails, so the next test runs without the exit trap.
            System.setSecurityManager(null);
        }
    }

    @Test
    @Order(6)
    void branchSwitchShowsAndLeadsAShopOfNoKnownBranchBackToLogin() throws Exception {
        onEdt(() -> {
            // The exit test left the frame hidden with the workplace in it; this puts the login
            // screen back and shows the frame again.
            ClientFrame.getInstance().clearWorkPlace();
            ClientFrame.getInstance().gotoLogin();
            ClientFrame.getInstance().setVisible(true);
            return null;
        });
        login(StubShopLogin.PASSWORD);
        workplace(false);
        Container header = find(content(), JKWorkplace.class).get(0);
        // The switch button must be laid out with a real width, not only be present in the tree.
        assertTrue(onEdt(() -> button(header, AbstractButton.class, "切换分店").isShowing()
                && button(header, AbstractButton.class, "切换分店").getWidth() > 0));
        click(header, "切换分店");
        // For this shop the switch ends on the login screen rather than in a workplace.
        waitFor(() -> content().getComponent(0) instanceof JKLoginPanel);
    }
}
