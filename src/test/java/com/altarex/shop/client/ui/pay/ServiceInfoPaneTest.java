/*
 * Opens ServiceInfoPane in a new DialogRunner before each test, waits until its state label leaves
 * the loading text, and disposes the dialog afterwards. Before any test runs, one StubShopLogin is
 * set up and the account server store gets two products, a service year card at 1598 and an SMS
 * pack at 100. It also gets a coupon offer on the year card, priced 998 and usable once. Buttons
 * that open modal child panes are clicked through clickLater, and awaitOpen polls the frame's
 * layered pane until a component of the wanted type shows up. Private Swing fields are read
 * through field.
 */
package com.altarex.shop.client.ui.pay;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.aspi.common.pojo.CouponCode;
import com.altarex.aspi.common.pojo.CouponProduct;
import com.altarex.aspi.common.pojo.Product;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.stubs.AccountServer;

import java.awt.Container;
import java.lang.reflect.Field;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The service and payment dialog of the workplace: subscription state, renewing the service
 * and buying SMS through a cart, a promotion code, the order confirmation with its pay code (the stand-in
 * answers unpaid) and the purchase history.
 */
class ServiceInfoPaneTest {

    /**
     * This shop is shared by every test, so products and orders one test adds to the store stay
     * there for later tests unless that test removes them.
     */
    static StubShopLogin shop;
    ServiceInfoPane pane;
    DialogRunner dlg;

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
        product("P-YEAR", "软件年卡", "SERVICE", "1598");
        product("P-MSG", "短信1000条", "MESSAGE", "100");
        CouponProduct cp = new CouponProduct();
        cp.setCproductId("P-YEAR");
        cp.setCproductName("软件年卡优惠");
        cp.setCproductDesc("优惠");
        cp.setCproductCategory("SERVICE");
        CouponCode code = new CouponCode();
        code.setCouponCode("SALE2026");
        code.setPrice(new BigDecimal("998"));
        code.setMaxNum(1);
        cp.setCouponCode(code);
        AccountServer.store().add(CouponProduct.class, "SALE2026", cp);
    }

    static void product(String id, String name, String category, String price) {
        Product p = new Product();
        p.setProductId(id);
        p.setProductName(name);
        p.setProductDesc(name);
        p.setProductCategory(category);
        p.setProductPrice(new BigDecimal(price));
        // The limit of 5 set here is what the cart-limit test counts its add clicks against.
        p.setLastBuyTimes(5);
        AccountServer.store().add(Product.class, id, p);
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    @BeforeEach
    void open() throws Exception {
        pane = onEdt(() -> new ServiceInfoPane());
        dlg = new DialogRunner("服务与缴费", pane);
        JLabel state = field(pane, "stateLb");
        // Reading labels before the pane's first query answers would return the placeholder text
        // instead of the shop's state.
        waitFor(() -> !"查询中...".equals(state.getText()));
    }

    @AfterEach
    void close() throws Exception {
        dlg.dispose();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    static JButton button(Container c, String text) {
        return find(c, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    /** Clicks later on the Swing thread: the click opens a dialog that blocks until it closes. */
    static void clickLater(JButton b) {
        SwingUtilities.invokeLater(() -> b.doClick());
    }

    <T> T awaitOpen(Class<T> type) throws Exception {
        // Polling runs off the Swing thread. The first match is then fetched on that thread and
        // cast to the requested type, and the raw Class lets the generic find accept it.
        waitFor(() -> !find(dlg.frame.getLayeredPane(), (Class) type).isEmpty());
        return onEdt(() -> type.cast(find(dlg.frame.getLayeredPane(), (Class) type).get(0)));
    }

    @Test
    void showsTheTrialStateAndTheSmsBalance() throws Exception {
        // A new shop shows the normal state and zero SMS left, and the id label carries the
        // company id.
        assertEquals("正常", onEdt(() -> ((JLabel) field(pane, "stateLb")).getText()));
        assertEquals("剩余总数:0条", onEdt(() -> ((JLabel) field(pane, "totalLb")).getText()));
        assertEquals(shop.companyId, onEdt(() -> ((JLabel) field(pane, "idLb")).getText()));
    }

    @Test
    void renewsTheServiceThroughAnOrderThatStaysUnpaid() throws Exception {
        clickLater(button(pane, "服务续费"));
        SelectProductPane select = awaitOpen(SelectProductPane.class);
        // The detail card must both exist and be on screen before its add button is clicked.
        waitFor(() -> !find(select, ServiceDetailPane.class).isEmpty() && find(select, ServiceDetailPane.class).get(0).isShowing());
        onEdt(() -> {
            button(find(select, ServiceDetailPane.class).get(0), "添加到购物车").doClick();
            return null;
        });
        // A single year card in the cart makes the total equal its price, 1598.
        assertEquals("¥1598", onEdt(() -> ((JLabel) field(select, "totalPriceLb")).getText()));

        clickLater(button(select, "结算"));
        ConfirmOrderPane confirm = awaitOpen(ConfirmOrderPane.class);
        assertEquals("软件年卡", onEdt(() -> ((JTable) field(confirm, "jTable1")).getValueAt(0, 0)));
        onEdt(() -> {
            button(confirm, "确认并支付").doClick();
            return null;
        });
        // The paid button is looked up before it is visible. The test waits until it is showing
        // and enabled, and takes that as the point where the order exists.
        JButton paid = button(confirm, "我已完成支付");
        waitFor(() -> paid.isShowing() && paid.isEnabled());
        String orderId = field(confirm, "orderId");
        // The order id is read from the pane, and the stored order must belong to this shop's
        // company.
        assertEquals(shop.companyId, AccountServer.store().get(ProductOrder.class, orderId).getCompanyId());

        onEdt(() -> {
            paid.doClick();
            return null;
        });
        JLabel msg = ((com.mitavio.ui.NActionPane) field(confirm, "nActionPane1")).getMsgLabel();
        // The server still reports the order unpaid, so claiming payment leaves the confirmation
        // pane open with the scan prompt.
        waitFor(() -> "订单尚未支付，请扫码完成支付".equals(msg.getText()));

        onEdt(() -> {
            button(confirm, "取消订单").doClick();
            return null;
        });
        waitFor(() -> find(dlg.frame.getLayeredPane(), ConfirmOrderPane.class).isEmpty());
        // Cancelling closes the confirmation pane and removes the order from the store.
        assertNull(AccountServer.store().get(ProductOrder.class, orderId));
    }

    @Test
    void buysSmsFromTheMessageTab() throws Exception {
        clickLater(button(pane, "购买短信"));
        SelectProductPane select = awaitOpen(SelectProductPane.class);
        javax.swing.JToggleButton msgTab = field(select, "msgTBtn");
        Container msgGrid = field(select, "msgGridPane");
        // The cards load after the pane opens, so the test waits until the message tab is selected
        // and at least one card is present.
        waitFor(() -> msgTab.isSelected() && !find(msgGrid, ServiceDetailPane.class).isEmpty());
        onEdt(() -> {
            ServiceDetailPane card = find(msgGrid, ServiceDetailPane.class).get(0);
            button(card, "添加到购物车").doClick();
            return null;
        });
        assertEquals("¥100", onEdt(() -> ((JLabel) field(select, "totalPriceLb")).getText()));
    }

    @Test
    void anSmsPackBoughtUpToItsLimitCanBeAddedAgainOnceOneIsRemovedFromTheCart() throws Exception {
        clickLater(button(pane, "购买短信"));
        SelectProductPane select = awaitOpen(SelectProductPane.class);
        javax.swing.JToggleButton msgTab = field(select, "msgTBtn");
        Container msgGrid = field(select, "msgGridPane");
        waitFor(() -> msgTab.isSelected() && !find(msgGrid, ServiceDetailPane.class).isEmpty());
        JButton add = onEdt(() -> button(find(msgGrid, ServiceDetailPane.class).get(0), "添加到购物车"));
        // The loop stops as soon as the button is disabled. The assertion after it therefore
        // checks only that the button is off after at most five clicks.
        onEdt(() -> {
            for (int i = 0; i < 5 && add.isEnabled(); i++) { // P-MSG may be bought five times at most
                add.doClick();
            }
            return null;
        });
        assertFalse(onEdt(() -> add.isEnabled()));
        int inCart = onEdt(() -> find(select, SelectProductInfoPane.class).size());
        onEdt(() -> {
            JLabel remove = field(find(select, SelectProductInfoPane.class).get(0), "jLabel7");
            // A JLabel has no doClick, so a MOUSE_CLICKED event at 1,1 with a click count of one
            // is sent to the remove label to reach its mouse listener.
            remove.dispatchEvent(new java.awt.event.MouseEvent(remove, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            return null;
        });
        assertEquals(inCart - 1, onEdt(() -> find(select, SelectProductInfoPane.class).size()));
        // Removing one cart line frees one unit of the limit, so the add button must be enabled
        // again.
        assertTrue(onEdt(() -> add.isEnabled()));
    }

    @Test
    void switchesToTheServiceTabWhenNoSmsIsOnSale() throws Exception {
        com.altarex.aspi.server.rpcimpl.OrderServerImpl.catalogue();
        // Every MESSAGE product is removed for this test and added back in finally, so later tests
        // still find the SMS pack.
        java.util.List<Product> sms = AccountServer.store().list(Product.class, p -> "MESSAGE".equals(p.getProductCategory()));
        sms.forEach(p -> AccountServer.store().delete(Product.class, p.getProductId()));
        try {
            clickLater(button(pane, "购买短信"));
            SelectProductPane select = awaitOpen(SelectProductPane.class);
            javax.swing.JToggleButton msgTab = field(select, "msgTBtn");
            javax.swing.JToggleButton serviceTab = field(select, "serviceTBtn");
            // With no SMS on sale the message tab is hidden and the service tab becomes usable.
            waitFor(() -> !msgTab.isVisible() && serviceTab.isEnabled());
            onEdt(() -> {
                serviceTab.doClick();
                return null;
            });
            Container services = field(select, "serviceScrollPane");
            waitFor(() -> services.isShowing());
        } finally {
            sms.forEach(p -> AccountServer.store().add(Product.class, p.getProductId(), p));
        }
    }

    @Test
    void redeemsAPromotionCodeAndRefusesAnUnknownOne() throws Exception {
        clickLater(button(pane, "我有优惠码"));
        SelectProductPane select = awaitOpen(SelectProductPane.class);
        JTextField code = field(select, "couponTF");
        JLabel error = field(select, "errorLb");
        // The test waits until the verify button is enabled before typing a code into the field.
        waitFor(() -> button(select, "校验").isEnabled());
        onEdt(() -> {
            code.setText("NOSUCH1");
            button(select, "校验").doClick();
            return null;
        });
        // An unknown code must show the not-found text in the error label while it is visible.
        waitFor(() -> error.isShowing() && "优惠码不存在".equals(error.getText()));
        onEdt(() -> {
            code.setText("SALE2026");
            button(select, "校验").doClick();
            return null;
        });
        Container detail = field(select, "disDetailPane");
        // A valid code fills the discount detail pane with the offer's card.
        waitFor(() -> !find(detail, ServiceDetailPane.class).isEmpty());
        // the code may be used once: once in the cart, the offer cannot be added again
        JButton add = onEdt(() -> button(find(detail, ServiceDetailPane.class).get(0), "添加到购物车"));
        onEdt(() -> {
            add.doClick();
            return null;
        });
        assertFalse(onEdt(() -> add.isEnabled()));
    }

    @Test
    void listsTheShopsOrdersInThePurchaseHistory() throws Exception {
        ProductOrder order = new ProductOrder();
        order.setCompanyId(shop.companyId);
        order.setOrderId("H-1");
        com.altarex.aspi.common.pojo.SubOrder s = new com.altarex.aspi.common.pojo.SubOrder();
        s.setProductId("P-MSG");
        s.setProductName("短信1000条");
        order.setSubOrders(java.util.Collections.singletonList(s));
        order.setPayPrice(new BigDecimal("100"));
        order.setPayTime(new java.util.Date());
        // A paid order keyed H-1 with one SMS sub-order is stored for this shop before the history
        // is opened.
        AccountServer.store().add(ProductOrder.class, "H-1", order);

        // Because the link field is passed to clickLater, the generic field helper casts it to
        // JButton.
        clickLater(field(pane, "jLinkLabel1"));
        PaymentHistoryPane history = awaitOpen(PaymentHistoryPane.class);
        JTable table = field(history, "jTable1");
        // The history table fills after the pane opens. One row whose id is H-1 means that this
        // order is the only one listed.
        waitFor(() -> table.getRowCount() == 1);
        assertEquals("H-1", onEdt(() -> table.getValueAt(0, 0)));
        assertEquals("短信1000条", onEdt(() -> table.getValueAt(0, 1)));
        assertTrue(onEdt(() -> table.isShowing()));
    }
}
