/*
 * Runs a purchase dialog: a tab strip on the left over grids of service, message and package
 * products plus a coupon-code lookup, and a cart on the right (nGridPane1) with a running total,
 * optional invoice fields and a checkout button. The constructor builds and styles the widgets and
 * then starts GetProductsAgent, whose listener fills the product grids and trims the cart to each
 * service product's lastBuyTimes. A buy click on a ServiceDetailPane arrives in selectProduct,
 * which adds a SelectProductInfoPane to the cart, recomputes the total and disables buy buttons at
 * their limits; cancelSelectProduct removes the entry and re-enables them. Checkout validates the
 * invoice fields, builds a ProductOrder from the cart and hands it to ConfirmOrderPane, then
 * either closes this dialog with the confirm result or reloads the products. Coupon codes go
 * through GetCProductByCouponCodeAgent, and the returned coupon product is shown alone in
 * disDetailPane.
 */
package com.altarex.shop.client.ui.pay;

import com.altarex.aspi.common.enums.OrderType;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.CouponCode;
import com.altarex.aspi.common.pojo.CouponProduct;
import com.altarex.aspi.common.pojo.Product;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.pojo.SubOrder;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.pay.GetCProductByCouponCodeAgent;
import com.altarex.shop.client.agent.pay.GetProductsAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CancelSelectProductListener;
import com.altarex.shop.client.listener.SelectProductListener;
import com.altarex.shop.client.ui.laf.UnderlineToggleButtonUI;
import com.altarex.shop.client.ui.layout.CProductPaneLayout;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PayUIUtil;
import com.altarex.shop.common.model.ProductInfoWrap;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NSwitchPanel;
import com.mitavio.ui.TextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * 产品类别（服务、短信等）选购界面
 *
 */
public class SelectProductPane extends javax.swing.JPanel implements SelectProductListener, CancelSelectProductListener {

    /**
     * The three tab keys a caller passes to showMe. The same values are matched against selType in
     * showMe and in the loader's success handler, so each picks the tab that opens and the view
     * shown first.
     */
    public final String SERVICE = "SERVICE";

    public final String MESSAGE = "MESSAGE";

    public final String DISCOUNT = "DISCOUNT";

    /**
     * Read once when the panel is created; at checkout its id becomes the order's company id.
     */
    private CompanyInfo companyInfo = ClientContext.getCompanyInfo();

    /**
     * Holds the order built by the most recent checkout; each checkout replaces it with a new
     * ProductOrder.
     */
    private ProductOrder order = null;

    /**
     * Flips leftPane between its named cards as a product load starts, succeeds or fails.
     */
    private CardLayoutWrapper leftWrapper;

    /**
     * Flips disProPane between its "CONTENT", "WAIT" and "ERROR" cards during a coupon lookup.
     */
    private CardLayoutWrapper couponWrapper;

    /**
     * Started once in initLis, and again after a normal-mode checkout returns a non-null confirm
     * result, so the grids are rebuilt from fresh data.
     */
    private GetProductsAgent getProductsAgent = null;

    /**
     * Before each start it gets the trimmed coupon text as its argument; the answer arrives in
     * getCouponProductLis.
     */
    private GetCProductByCouponCodeAgent getCProductByCouponCodeAgent = null;

    /**
     * selProduct sets one of these two and nulls the other, so after an add at most one of them
     * holds the item just put in the cart.
     */
    private CouponProduct selCProduct;

    private Product selProduct;

    /**
     * Maps each tab button to its left-to-right position for getSwitchDirection. An entry is
     * removed when its tab is hidden, either by the loader or by setOnlyBuyMessage.
     */
    private Map<JToggleButton, Integer> map = new HashMap<JToggleButton, Integer>();

    /**
     * The tab that was shown before the current click; each tab handler updates it after asking
     * getSwitchDirection for the slide direction.
     */
    private JToggleButton lastSelBtn = null;

    /**
     * Switches jPanel7 between "EMPTY" (the empty-cart picture) and "CONTENT" (cart list and
     * total).
     */
    private CardLayoutWrapper layoutWrapper = null;

    /**
     * Milliseconds that autoFocus waits before moving focus to the coupon field.
     */
    private final long timeInterval = 1000;

    /**
     * Set through setOnlyBuyMessage. When true, checkout closes this dialog and passes it the
     * confirm result; it is also handed on to ConfirmOrderPane.
     */
    private boolean onlyBuyMessage = false;

    /**
     * Creates new form SelectProductPane
     */
    public SelectProductPane() {
        // The order matters: initUI styles widgets that initComponents creates, and initLis starts
        // the agent whose listener calls the card wrappers that initUI builds.
        initComponents();
        initUI();
        initLis();
    }

    private void initUI() {
        /*
         * must be call after init of components
         */
        map.put(serviceTBtn, 0);
        // The indexes match the tabs' gridx columns in jPanel4 (0 to 3), so a larger index is a
        // tab further right.
        map.put(msgTBtn, 1);
        map.put(setTBtn, 2);
        map.put(discountTBtn, 3);
        // These font icons replace the placeholder image icons that initComponents gave the four
        // tabs.
        serviceTBtn.setIcon(new NFontIcon("FONTAWESOME", '\uf004', Color.red, 16));
        msgTBtn.setIcon(new NFontIcon("FONTAWESOME", '\uf27a', Color.red, 16));
        setTBtn.setIcon(new NFontIcon("FONTAWESOME", '\uf02c', Color.red, 16));
        discountTBtn.setIcon(new NFontIcon("FOUNDATION_ICONS", '\uf160', Color.red, 16));
        // The invoice fields stay hidden until needInvoiceCb is ticked; its handler shows them.
        receiptPane.setVisible(false);
        // The wrappers must exist before initLis starts the product load, because the listeners
        // call show on them at once.
        leftWrapper = new CardLayoutWrapper(leftPane);
        couponWrapper = new CardLayoutWrapper(disProPane);
        totalPriceLb.setForeground(PayUIUtil.PINK_COLOR);
        totalPriceLb.setFont(totalPriceLb.getFont().deriveFont(PayUIUtil.FONT_SIZE_30));
        serviceTBtn.setUI(UnderlineToggleButtonUI.createUI(serviceTBtn));
        msgTBtn.setUI(UnderlineToggleButtonUI.createUI(msgTBtn));
        setTBtn.setUI(UnderlineToggleButtonUI.createUI(setTBtn));
        discountTBtn.setUI(UnderlineToggleButtonUI.createUI(discountTBtn));
        needInvoiceCb.setForeground(PayUIUtil.GARY_COLOR2);
        NComponentStyleTool.infoStyle(checkBtn);
        NComponentStyleTool.goodNewsStyle(payBtn);
        errorLb.setForeground(PayUIUtil.PINK_COLOR);
        // Installing new documents drops the sample text set in initComponents; the arguments 512,
        // 256 and 20 go to the address, title and tax-id fields.
        addressTA.setDocument(new JTextFieldLimit(512));
        titleTA.setDocument(new JTextFieldLimit(256));
        taxIdTxFd.setDocument(new JTextFieldLimit(20));
        new TextHinter("税务登记证上的纳税人识别号", taxIdTxFd);
        nImagePanel1.setImage(Jk2cloudResourceUtil.readImage("shopping-trolley.png"));
        // The cart starts on its "EMPTY" card; selProduct switches it to "CONTENT".
        layoutWrapper = new CardLayoutWrapper(jPanel7);
        layoutWrapper.show("EMPTY");
        jLabel5.setForeground(PayUIUtil.GARY_COLOR3);
        jLabel6.setForeground(PayUIUtil.GARY_COLOR3);
        jLabel7.setForeground(PayUIUtil.GARY_COLOR3);
        jLabel8.setForeground(PayUIUtil.GARY_COLOR3);
        // The package tab starts hidden. The loader only hides tabs and never shows them, so it
        // stays hidden even when package products load.
        setTBtn.setVisible(false);
        serviceTBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        msgTBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setTBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        discountTBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        jLabel2.setForeground(Jk2cloudShopTheme.tipsMsgColor);
    }

    /**
     * Listeners are attached before start so the first load's onStarted and result callbacks reach
     * them.
     */
    private void initLis() {
        getProductsAgent = new GetProductsAgent();
        getProductsAgent.addListener(getProductsLis);
        getCProductByCouponCodeAgent = new GetCProductByCouponCodeAgent();
        getCProductByCouponCodeAgent.addListener(getCouponProductLis);
        getProductsAgent.start();
    }

    /**
     * Enables or disables all purchase controls together; the listeners turn them off while an
     * agent runs and back on afterwards. With flag true, payBtn is enabled only when the cart
     * holds at least one entry, so an empty cart never gets a live checkout button; with flag
     * false every control, payBtn included, is disabled.
     */
    public void mgmtEnableBtn(boolean flag) {
        serviceTBtn.setEnabled(flag);
        msgTBtn.setEnabled(flag);
        setTBtn.setEnabled(flag);
        discountTBtn.setEnabled(flag);
        needInvoiceCb.setEnabled(flag);
        if (flag) {
            if (nGridPane1.getComponentCount() > 0) {
                payBtn.setEnabled(flag);
            } else {
                payBtn.setEnabled(false);
            }
        } else {
            payBtn.setEnabled(false);
        }
        couponTF.setEnabled(flag);
        checkBtn.setEnabled(flag);
    }

    /**
     * Handles the product load. On start it shows the waiting card, locks the controls and blanks
     * the total. On success it rebuilds the three product grids, reselects the requested tab and
     * trims the cart. On failure it shows the error in the waiting panel. The result is keyed by
     * "SERVICE", "MESSAGE" and "PACKAGE".
     */
    private AgentListener<Map<String, List<Product>>> getProductsLis = new AgentListener<Map<String, List<Product>>>() {

        @Override
        public void onStarted(long seq) {
            leftWrapper.show("WAIT");
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            mgmtEnableBtn(false);
            // The total reads "--" during a load; refreshShoppingCar writes the real total once
            // service products arrive.
            totalPriceLb.setText("--");
        }

        @Override
        public void onSucceeded(Map<String, List<Product>> result, long seq) {
            // The grids are emptied first because the load runs again after a confirmed checkout,
            // and new panes would otherwise pile up next to the old ones. The cart is not cleared;
            // refreshShoppingCar trims it instead.
            serviceGridPane.removeAll();
            msgGridPane.removeAll();
            setGridPane.removeAll();
            leftWrapper.show("CONTENT");
            // Called before the grids are filled. payBtn therefore reflects the cart as it stood
            // before trimming, and refreshShoppingCar sets it again afterwards.
            mgmtEnableBtn(true);
            // Reselects the tab that showMe or showMeByOnlyBuyMessage chose and slides its view in
            // from the right. The coupon tab also starts the delayed focus on the code field.
            switch (selType) {
                case MESSAGE:
                    msgTBtn.setSelected(true);
                    nSwitchPanel1.switchTo(msgScrollPane, NSwitchPanel.FROM_RIGHT);
                    break;
                case SERVICE:
                    serviceTBtn.setSelected(true);
                    nSwitchPanel1.switchTo(serviceScrollPane, NSwitchPanel.FROM_RIGHT);
                    break;
                case DISCOUNT:
                    discountTBtn.setSelected(true);
                    nSwitchPanel1.switchTo(discountPane, NSwitchPanel.FROM_RIGHT);
                    autoFocus();
                    break;
            }
            // Every product grid uses 230 by 380 pixel cells.
            Dimension preperredSize = new Dimension(230, 380);
            // For each category, an empty list hides the tab and drops its map entry. A non-empty
            // list gets one ServiceDetailPane per product, each with this panel as its listener.
            List<Product> serviceProducts = result.get("SERVICE");
            if (serviceProducts.isEmpty()) {
                map.remove(serviceTBtn);
                serviceTBtn.setVisible(false);
            } else {
                for (Product serviceProduct : serviceProducts) {
                    ServiceDetailPane pane = new ServiceDetailPane(serviceProduct, SelectProductPane.this);
                    serviceGridPane.add(pane);
                }
                // Only service products are checked against the cart here; message and package
                // entries stay in the cart whatever their limits.
                refreshShoppingCar(serviceProducts);
            }
            // The service and message grids get their cell size even when empty, but the package
            // grid gets it only when it holds products.
            serviceGridPane.setPreferedGridSize(preperredSize);
            List<Product> msgProducts = result.get("MESSAGE");
            if (msgProducts.isEmpty()) {
                map.remove(msgTBtn);
                msgTBtn.setVisible(false);
            } else {
                for (Product msgProduct : msgProducts) {
                    msgGridPane.add(new ServiceDetailPane(msgProduct, SelectProductPane.this));
                }
            }
            msgGridPane.setPreferedGridSize(preperredSize);
            List<Product> packageProducts = result.get("PACKAGE");
            if (packageProducts.isEmpty()) {
                map.remove(setTBtn);
                setTBtn.setVisible(false);
            } else {
                for (Product packageProduct : packageProducts) {
                    setGridPane.add(new ServiceDetailPane(packageProduct, SelectProductPane.this));
                }
                setGridPane.setPreferedGridSize(preperredSize);
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            leftWrapper.show("FAIL");
            // Shows the agent's message and code in the waiting panel that sits on leftPane.
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
        }
    };

    /**
     * Trims the cart after a reload. For each service product it walks the cart in order and
     * counts entries equal to it; every entry past lastBuyTimes is collected. With lastBuyTimes 1
     * and two matching entries, the first is kept (count 1) and the second is collected (count 2).
     * Collected entries are then removed, the buy buttons of matching service panes are disabled,
     * and the total, checkout button and empty-cart card are updated.
     */
    private void refreshShoppingCar(List<Product> serviceProducts) {
        List<Component> removeComps = new ArrayList<Component>();
        for (Product pro : serviceProducts) {
            int lastBuyTimes = pro.getLastBuyTimes();
            int count = 0;
            for (Component component : nGridPane1.getComponents()) {
                if (component instanceof SelectProductInfoPane) {
                    SelectProductInfoPane productInfoPane = (SelectProductInfoPane) component;
                    Product product = productInfoPane.getSelProduct();
                    if (pro.equals(product)) {
                        count++;
                        if (count > lastBuyTimes) {
                            removeComps.add(component);
                        }
                    }
                }
            }
        }
        // Removal and disabling both happen inside the loop over service panes. The caller only
        // runs this after adding at least one pane, so the loop body runs.
        for (Component c : serviceGridPane.getComponents()) {
            ServiceDetailPane detailPane = (ServiceDetailPane) c;
            for (Component comp : removeComps) {
                SelectProductInfoPane infoPane = (SelectProductInfoPane) comp;
                if (detailPane.getProduct().equals(infoPane.getSelProduct())) {
                    detailPane.setPayBtnEnable(false);
                }
                nGridPane1.remove(comp);
            }
        }
        // The total is recomputed because entries may have just left the cart. The empty card is
        // shown when nothing is left, but the "CONTENT" card is not set here.
        BigDecimal totalPrice = calculateTotalPrice();
        totalPriceLb.setText("¥" + totalPrice);
        payBtn.setEnabled(nGridPane1.getComponentCount() > 0);
        if (nGridPane1.getComponentCount() <= 0) {
            layoutWrapper.show("EMPTY");
        }
    }

    /**
     * Waits timeInterval (1000 ms) on a separate thread, then requests focus on the event thread,
     * so the calling thread is not held up. The loop body runs exactly once, since state is cleared after the first pass.
     * An interrupt only skips the rest of the wait.
     */
    private void autoFocus() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean state = true;
                while (state) {
                    try {
                        Thread.sleep(timeInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // requestFocus runs through invokeLater so the Swing component is
                            // touched on the event thread and not on the sleeping worker thread.
                            couponTF.requestFocus();
                        }
                    });
                    state = false;
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Handles the coupon lookup. On start it shows the waiting card and locks the controls. A null
     * result or a failure shows the "ERROR" card with a message. Any other result is shown as a
     * single detail pane whose buy button follows the coupon's remaining uses. Both success and
     * failure unlock the controls at the end.
     */
    private AgentListener<CouponProduct> getCouponProductLis = new AgentListener<CouponProduct>() {

        @Override
        public void onStarted(long seq) {
            nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            couponWrapper.show("WAIT");
            mgmtEnableBtn(false);
        }

        @Override
        public void onSucceeded(CouponProduct result, long seq) {
            // A null result counts as an invalid code and goes to the "ERROR" card, not the
            // failure path.
            if (result == null) {
                couponWrapper.show("ERROR");
                errorLb.setText("效验失败，请输入正确的优惠码");
            } else {
                couponWrapper.show("CONTENT");
                ServiceDetailPane pane = new ServiceDetailPane(result, SelectProductPane.this);
                // A new CProductPaneLayout is installed on each result and sized to the pane's
                // preferred size, so the single cell fits the coupon product.
                CProductPaneLayout paneLayout = new CProductPaneLayout();
                paneLayout.setPreferedGridSize(pane.getPreferredSize());
                disDetailPane.setLayout(paneLayout);
                // removeAll keeps just one coupon product on screen; a new lookup replaces the old
                // one.
                disDetailPane.removeAll();
                disDetailPane.add(pane);
                disDetailPane.validate();
                disDetailPane.repaint();
                // Runs after the pane is added so the use count covers it, including copies of the
                // same coupon product that are already in the cart.
                reCalCouponProductEnable();
            }
            // Runs on both branches, so a null result also brings the controls back.
            mgmtEnableBtn(true);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            couponWrapper.show("ERROR");
            errorLb.setText(errMsg);
            mgmtEnableBtn(true);
        }
    };

    /**
     * The container the dialog was opened in; hideParent closes the internal dialog found from it.
     */
    private JComponent parent;

    /**
     * Set by showMe or showMeByOnlyBuyMessage and read again when the product load succeeds, so
     * the chosen tab is shown after the grids are rebuilt.
     */
    private String selType;

    /**
     * Opens this panel as an internal dialog over parent with the tab named by type. doClick runs
     * the tab's action handler, which slides the view in and records lastSelBtn. The dialog is
     * 1020 by 465, opens in the maximum-size mode and is disposed on close.
     */
    public void showMe(JComponent parent, String type) {
        this.parent = parent;
        selType = type;
        switch (selType) {
            case MESSAGE:
                // This doClick reaches getSwitchDirection, so msgTBtn must still be in map;
                // lastSelBtn is still null on the first open, so the view slides in from the
                // right.
                msgTBtn.doClick();
                lastSelBtn = msgTBtn;
                break;
            case SERVICE:
                serviceTBtn.doClick();
                lastSelBtn = serviceTBtn;
                break;
            case DISCOUNT:
                discountTBtn.doClick();
                lastSelBtn = discountTBtn;
                break;
        }
        NInternalDiag nid = new NInternalDiag("产品购买", null, this, 1020, 465);
        nid.setCloseButtonVisible(true);
        nid.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        nid.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_MAX);
    }

    /**
     * Same as showMe but fixed to the message tab, and it returns whatever the dialog yields. In
     * only-message mode checkout closes this dialog with the confirm result, which becomes this
     * return value.
     */
    public String showMeByOnlyBuyMessage(JComponent parent) {
        this.parent = parent;
        selType = MESSAGE;
        msgTBtn.doClick();
        lastSelBtn = msgTBtn;
        NInternalDiag<String, JComponent> nid = new NInternalDiag("产品购买", null, this, 1020, 465);
        nid.setCloseButtonVisible(true);
        nid.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        return nid.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_MAX);
    }

    /**
     * Prefills the invoice and receiver fields from an earlier order; a null order changes
     * nothing. needInvoiceCb is not ticked here, so the fields stay hidden until the user ticks
     * it.
     */
    public void setInvoiceInfo(ProductOrder order) {
        if (order != null) {
            titleTA.setText(order.getInvoiceTitle());
            taxIdTxFd.setText(order.getTaxId());
            nameTF.setText(order.getReceiverName());
            phoneTF.setText(order.getReceiverPhone());
            addressTA.setText(order.getReceiverAddress());
        }
    }

    /**
     * Hides every tab except the message tab and drops their map entries, so only the message
     * tab's lookup remains valid. Passing false changes nothing and does not bring the tabs back.
     */
    public void setOnlyBuyMessage(boolean onlyBuyMessage) {
        this.onlyBuyMessage = onlyBuyMessage;
        if (onlyBuyMessage) {
            serviceTBtn.setVisible(false);
            msgTBtn.setVisible(true);
            setTBtn.setVisible(false);
            discountTBtn.setVisible(false);
            map.remove(serviceTBtn);
            map.remove(setTBtn);
            map.remove(discountTBtn);
        }
    }

    /**
     * Closes the internal dialog found from the container stored by showMe, not the one holding
     * this panel.
     */
    public void hideParent() {
        NInternalDiag.findNInternalDiag(parent).hideDiag();
    }

    /**
     * Closes the internal dialog that contains this panel.
     */
    public void hideMe() {
        NInternalDiag.findNInternalDiag(this).hideDiag();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        serviceScrollPane = new javax.swing.JScrollPane();
        serviceGridPane = new com.mitavio.ui.NGridPane();
        msgScrollPane = new javax.swing.JScrollPane();
        msgGridPane = new com.mitavio.ui.NGridPane();
        setScrollPane = new javax.swing.JScrollPane();
        setGridPane = new com.mitavio.ui.NGridPane();
        discountPane = new javax.swing.JPanel();
        couponTF = new javax.swing.JTextField();
        checkBtn = new javax.swing.JButton();
        disProPane = new javax.swing.JPanel();
        disDetailPane = new javax.swing.JPanel();
        nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
        errorPane = new javax.swing.JPanel();
        errorLb = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        selProductsPane = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        leftPane = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        serviceTBtn = new javax.swing.JToggleButton();
        msgTBtn = new javax.swing.JToggleButton();
        setTBtn = new javax.swing.JToggleButton();
        discountTBtn = new javax.swing.JToggleButton();
        nSwitchPanel1 = new com.mitavio.ui.NSwitchPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        jPanel1 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        nImagePanel1 = new com.mitavio.ui.NImagePanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        totalPricePane = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        totalPriceLb = new javax.swing.JLabel();
        selProductsSPane = new javax.swing.JScrollPane();
        nGridPane1 = new com.mitavio.ui.NGridPane();
        jPanel6 = new javax.swing.JPanel();
        needInvoiceCb = new javax.swing.JCheckBox();
        receiptPane = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        nameTF = new javax.swing.JTextField();
        phoneTF = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        addressTA = new javax.swing.JTextArea();
        jScrollPane2 = new javax.swing.JScrollPane();
        titleTA = new javax.swing.JTextArea();
        jLabel4 = new javax.swing.JLabel();
        taxIdTxFd = new javax.swing.JTextField();
        payBtn = new javax.swing.JButton();

        serviceScrollPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        serviceGridPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 30, 25, 30));
        serviceScrollPane.setViewportView(serviceGridPane);

        msgScrollPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        msgGridPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 30, 25, 30));
        msgScrollPane.setViewportView(msgGridPane);

        setScrollPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        setGridPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 30, 25, 30));
        setScrollPane.setViewportView(setGridPane);

        discountPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        couponTF.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 30));
        couponTF.setMinimumSize(new java.awt.Dimension(6, 30));
        couponTF.setPreferredSize(new java.awt.Dimension(6, 30));
        // Each typed character goes through couponTFKeyTyped, which limits the coupon field to
        // upper-case letters and digits.
        couponTF.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                couponTFKeyTyped(evt);
            }
        });

        // Starts the coupon lookup; it is not focusable, so clicking it leaves focus in the coupon
        // field.
        checkBtn.setText("校验");
        checkBtn.setFocusable(false);
        checkBtn.setMaximumSize(new java.awt.Dimension(78, 30));
        checkBtn.setMinimumSize(new java.awt.Dimension(78, 30));
        checkBtn.setPreferredSize(new java.awt.Dimension(78, 30));
        checkBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkBtnActionPerformed(evt);
            }
        });

        // disProPane holds three cards: "CONTENT" (disDetailPane), "WAIT" (nWaitingPanel2) and
        // "ERROR" (errorPane), switched by couponWrapper.
        disProPane.setLayout(new java.awt.CardLayout());

        // The null layout lasts only until the first coupon result installs a CProductPaneLayout.
        disDetailPane.setLayout(null);
        disProPane.add(disDetailPane, "CONTENT");
        disProPane.add(nWaitingPanel2, "WAIT");

        errorPane.setLayout(new java.awt.GridBagLayout());

        errorLb.setFont(errorLb.getFont().deriveFont(errorLb.getFont().getSize()+2f));
        // Placeholder text; each error path overwrites errorLb before showing the "ERROR" card.
        errorLb.setText("该优惠码已被使用，请输入其他优惠码。");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        errorPane.add(errorLb, gridBagConstraints);

        disProPane.add(errorPane, "ERROR");

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("<html>索取示例商城优惠码，或者了解更多版本和定制详情请直接联系我们，电话：400-000-0000</html>");

        javax.swing.GroupLayout discountPaneLayout = new javax.swing.GroupLayout(discountPane);
        discountPane.setLayout(discountPaneLayout);
        discountPaneLayout.setHorizontalGroup(
            discountPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(disProPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(discountPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(discountPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(discountPaneLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(couponTF, javax.swing.GroupLayout.PREFERRED_SIZE, 317, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(checkBtn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap())
        );
        discountPaneLayout.setVerticalGroup(
            discountPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(discountPaneLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(discountPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(couponTF, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(checkBtn, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(25, 25, 25)
                .addComponent(disProPane, javax.swing.GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE))
        );

        // linkSize gives couponTF and checkBtn the same height, so the field and its button line
        // up.
        discountPaneLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {checkBtn, couponTF});

        javax.swing.GroupLayout selProductsPaneLayout = new javax.swing.GroupLayout(selProductsPane);
        selProductsPane.setLayout(selProductsPaneLayout);
        selProductsPaneLayout.setHorizontalGroup(
            selProductsPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 646, Short.MAX_VALUE)
        );
        selProductsPaneLayout.setVerticalGroup(
            selProductsPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 329, Short.MAX_VALUE)
        );

        setBackground(new java.awt.Color(252, 252, 252));
        setLayout(new java.awt.BorderLayout());

        // A resize weight of 0.8 gives the product side 80% of any extra width and the cart 20%.
        jSplitPane1.setResizeWeight(0.8);

        leftPane.setMinimumSize(new java.awt.Dimension(0, 0));
        leftPane.setPreferredSize(new java.awt.Dimension(0, 0));
        // leftPane's cards are "CONTENT" (tabs and views) and "WAIT" (nWaitingPanel1), selected by
        // leftWrapper.
        leftPane.setLayout(new java.awt.CardLayout());

        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel4.setBorder(javax.swing.BorderFactory.createEmptyBorder(25, 10, 25, 10));
        jPanel4.setLayout(new java.awt.GridBagLayout());

        // The button group keeps the four tabs mutually exclusive, so exactly one tab looks
        // selected after a click.
        buttonGroup1.add(serviceTBtn);
        serviceTBtn.setFont(serviceTBtn.getFont().deriveFont(serviceTBtn.getFont().getSize()+3f));
        // Placeholder icon; initUI replaces it with a font icon.
        serviceTBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-16.png"))); // NOI18N
        serviceTBtn.setText("服务");
        serviceTBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        serviceTBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                serviceTBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 15, 5, 15);
        jPanel4.add(serviceTBtn, gridBagConstraints);

        buttonGroup1.add(msgTBtn);
        msgTBtn.setFont(msgTBtn.getFont().deriveFont(msgTBtn.getFont().getSize()+3f));
        msgTBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-16.png"))); // NOI18N
        msgTBtn.setText("短信");
        msgTBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        msgTBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                msgTBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 15, 5, 15);
        jPanel4.add(msgTBtn, gridBagConstraints);

        buttonGroup1.add(setTBtn);
        setTBtn.setFont(setTBtn.getFont().deriveFont(setTBtn.getFont().getSize()+3f));
        setTBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-16.png"))); // NOI18N
        setTBtn.setText("套餐");
        setTBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        setTBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setTBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 15, 5, 15);
        jPanel4.add(setTBtn, gridBagConstraints);

        buttonGroup1.add(discountTBtn);
        discountTBtn.setFont(discountTBtn.getFont().deriveFont(discountTBtn.getFont().getSize()+3f));
        discountTBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-16.png"))); // NOI18N
        discountTBtn.setText("优惠码");
        discountTBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        discountTBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                discountTBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 15, 5, 15);
        jPanel4.add(discountTBtn, gridBagConstraints);

        jPanel3.add(jPanel4, java.awt.BorderLayout.NORTH);

        // nSwitchPanel1 holds the tab views; each tab handler asks it to slide a different view
        // in.
        nSwitchPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jPanel3.add(nSwitchPanel1, java.awt.BorderLayout.CENTER);

        leftPane.add(jPanel3, "CONTENT");

        leftPane.add(nWaitingPanel1, "WAIT");

        jSplitPane1.setLeftComponent(leftPane);

        jPanel1.setPreferredSize(new java.awt.Dimension(0, 0));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // jPanel7's cards are "EMPTY" (jPanel8) and "CONTENT" (jPanel5), switched through
        // layoutWrapper.
        jPanel7.setLayout(new java.awt.CardLayout());

        jPanel8.setBorder(javax.swing.BorderFactory.createEmptyBorder(30, 30, 30, 30));

        jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize()+2f));
        jLabel1.setForeground(new java.awt.Color(142, 142, 142));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("购物车为空，请在左侧购买产品");

        javax.swing.GroupLayout jPanel8Layout = new javax.swing.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(nImagePanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 266, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(nImagePanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 201, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel7.add(jPanel8, "EMPTY");

        jLabel3.setFont(jLabel3.getFont().deriveFont(jLabel3.getFont().getSize()+3f));
        jLabel3.setText("总价");
        jLabel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 5, 0));

        totalPriceLb.setFont(totalPriceLb.getFont().deriveFont(totalPriceLb.getFont().getSize()+18f));
        // Placeholder; the loader and every cart change overwrite it with the computed total.
        totalPriceLb.setText("¥1598");

        javax.swing.GroupLayout totalPricePaneLayout = new javax.swing.GroupLayout(totalPricePane);
        totalPricePane.setLayout(totalPricePaneLayout);
        totalPricePaneLayout.setHorizontalGroup(
            totalPricePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(totalPricePaneLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel3)
                .addGap(18, 18, 18)
                .addComponent(totalPriceLb)
                .addGap(20, 20, 20))
        );
        totalPricePaneLayout.setVerticalGroup(
            totalPricePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING)
            .addComponent(totalPriceLb, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        selProductsSPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Horizontal scrolling is turned off for the cart, so only the vertical bar can appear.
        selProductsSPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // nGridPane1 is the cart; it holds only SelectProductInfoPane entries, which the total,
        // the counters and checkout read back.
        nGridPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 0, 0));
        selProductsSPane.setViewportView(nGridPane1);

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(totalPricePane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(selProductsSPane)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                .addComponent(selProductsSPane, javax.swing.GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(totalPricePane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        jPanel7.add(jPanel5, "CONTENT");

        jPanel1.add(jPanel7, java.awt.BorderLayout.CENTER);

        needInvoiceCb.setFont(needInvoiceCb.getFont().deriveFont(needInvoiceCb.getFont().getSize()+1f));
        needInvoiceCb.setText("我要发票");
        needInvoiceCb.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        needInvoiceCb.setFocusable(false);
        needInvoiceCb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                needInvoiceCbActionPerformed(evt);
            }
        });

        // receiptPane rows: 0 invoice title, 1 tax id, 2 receiver name, 3 phone, 4 address; labels
        // sit in column 1 and fields in column 2.
        receiptPane.setLayout(new java.awt.GridBagLayout());

        jLabel5.setFont(jLabel5.getFont().deriveFont(jLabel5.getFont().getSize()+1f));
        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/required.png"))); // NOI18N
        jLabel5.setText("发票抬头：");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 0);
        receiptPane.add(jLabel5, gridBagConstraints);

        jLabel6.setFont(jLabel6.getFont().deriveFont(jLabel6.getFont().getSize()+1f));
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/required.png"))); // NOI18N
        jLabel6.setText("收件人：");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        receiptPane.add(jLabel6, gridBagConstraints);

        jLabel7.setFont(jLabel7.getFont().deriveFont(jLabel7.getFont().getSize()+1f));
        jLabel7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/required.png"))); // NOI18N
        jLabel7.setText("联系电话：");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        receiptPane.add(jLabel7, gridBagConstraints);

        jLabel8.setFont(jLabel8.getFont().deriveFont(jLabel8.getFont().getSize()+1f));
        jLabel8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/required.png"))); // NOI18N
        jLabel8.setText("邮寄地址：");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 0);
        receiptPane.add(jLabel8, gridBagConstraints);

        // The single-space starting text trims to empty, so validation treats an untouched name or
        // phone field as blank.
        nameTF.setText(" ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 142;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        receiptPane.add(nameTF, gridBagConstraints);

        phoneTF.setText(" ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 142;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        receiptPane.add(phoneTF, gridBagConstraints);

        addressTA.setColumns(20);
        addressTA.setLineWrap(true);
        addressTA.setRows(4);
        // Sample content only; initUI installs a new document on this area, which discards it.
        addressTA.setText("\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934");
        jScrollPane1.setViewportView(addressTA);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 125;
        gridBagConstraints.ipady = 50;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        receiptPane.add(jScrollPane1, gridBagConstraints);

        titleTA.setColumns(20);
        titleTA.setLineWrap(true);
        titleTA.setRows(2);
        // Sample content only; the title area also gets a new document in initUI.
        titleTA.setText("发票抬头发票抬头发票抬头发票抬头发票抬头发票抬头发票抬头发抬头");
        jScrollPane2.setViewportView(titleTA);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 125;
        gridBagConstraints.ipady = 40;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        receiptPane.add(jScrollPane2, gridBagConstraints);

        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/required.png"))); // NOI18N
        jLabel4.setText("单位税号：");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        receiptPane.add(jLabel4, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        receiptPane.add(taxIdTxFd, gridBagConstraints);

        // Checkout; mgmtEnableBtn, refreshShoppingCar, cancelSelectProduct and selProduct keep it
        // disabled while the cart is empty.
        payBtn.setText("结算");
        payBtn.setFocusable(false);
        payBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(payBtn, javax.swing.GroupLayout.DEFAULT_SIZE, 643, Short.MAX_VALUE)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(needInvoiceCb)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(receiptPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(needInvoiceCb)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(receiptPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(payBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel1.add(jPanel6, java.awt.BorderLayout.SOUTH);

        jSplitPane1.setRightComponent(jPanel1);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Only shows or hides the invoice fields; checkout reads them only when the box is ticked.
     */
    private void needInvoiceCbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_needInvoiceCbActionPerformed
        receiptPane.setVisible(needInvoiceCb.isSelected());
    }//GEN-LAST:event_needInvoiceCbActionPerformed

    /**
     * Turns the cart into an order. After validation each cart entry becomes one SubOrder plus one
     * ProductInfoWrap for the confirm page, in cart order. The order gets the computed total as
     * both order and pay price, the company id and, if ticked, the invoice fields.
     * ConfirmOrderPane then shows it, and its result decides what happens next.
     */
    private void payBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payBtnActionPerformed
        // On a validation failure nothing is built; validataFiled has already marked the field and
        // shown the message.
        if (validataFiled()) {
            List<SubOrder> subOrders = new ArrayList<SubOrder>();
            List<ProductInfoWrap> productInfoWraps = new ArrayList<ProductInfoWrap>();
            for (Component component : nGridPane1.getComponents()) {
                if (component instanceof SelectProductInfoPane) {
                    ProductInfoWrap infoWrap = new ProductInfoWrap();
                    SelectProductInfoPane productInfoPane = (SelectProductInfoPane) component;
                    SubOrder subOrder = new SubOrder();
                    OrderType orderType = productInfoPane.getOrderType();
                    subOrder.setOrderType(orderType);
                    // Coupon entries send the coupon product's id, name and code and are priced at
                    // the coupon code's price. Product entries send the product with a null coupon
                    // code and are priced at the product's list price. An entry of any other type
                    // is added with only its order type set.
                    if (orderType == OrderType.coupon) {
                        CouponProduct couponProduct = productInfoPane.getSelCProduct();
                        subOrder.setProductId(couponProduct.getCproductId());
                        subOrder.setProductName(couponProduct.getCproductName());
                        subOrder.setCouponCode(couponProduct.getCouponCode().getCouponCode());
                        subOrder.setcProduct(couponProduct);
                        infoWrap.setProductName(couponProduct.getCproductName());
                        infoWrap.setContent(productInfoPane.getContent());
                        infoWrap.setPrice(couponProduct.getCouponCode().getPrice().doubleValue());
                    } else if (orderType == OrderType.product) {
                        Product product = productInfoPane.getSelProduct();
                        subOrder.setProductId(product.getProductId());
                        subOrder.setProductName(product.getProductName());
                        subOrder.setCouponCode(null);
                        subOrder.setProduct(product);
                        infoWrap.setProductName(product.getProductName());
                        infoWrap.setContent(productInfoPane.getContent());
                        infoWrap.setPrice(product.getProductPrice().doubleValue());
                    }
                    subOrders.add(subOrder);
                    productInfoWraps.add(infoWrap);
                }
            }
            order = new ProductOrder();
            order.setSubOrders(subOrders);
            // Order price and pay price are both the cart total; no discount is applied at this
            // step.
            BigDecimal totalPrice = calculateTotalPrice();
            order.setOrderPrice(totalPrice);
            order.setPayPrice(totalPrice);
            order.setCompanyId(companyInfo.getId());
            order.setNeedInvoice(needInvoiceCb.isSelected());
            // Invoice fields are copied trimmed and only when the box is ticked, so an unticked
            // order leaves them unset even if the fields hold text.
            if (needInvoiceCb.isSelected()) {
                order.setInvoiceTitle(titleTA.getText().trim());
                order.setTaxId(taxIdTxFd.getText().trim());
                order.setReceiverName(nameTF.getText().trim());
                order.setReceiverPhone(phoneTF.getText().trim());
                order.setReceiverAddress(addressTA.getText().trim());
            }
            ConfirmOrderPane confirmOrderPane = new ConfirmOrderPane();
            confirmOrderPane.setParams(order, productInfoWraps);
            confirmOrderPane.setOnlyBuyMessage(onlyBuyMessage);
            String confirmResult = confirmOrderPane.showMe(this);
            // In only-message mode the dialog closes with the confirm result whatever it is.
            // Otherwise a non-null result reloads the products, which rebuilds the grids and trims
            // the cart through refreshShoppingCar.
            if (onlyBuyMessage) {
                NInternalDiag.findNInternalDiag(SelectProductPane.this).hideDiag(confirmResult);
            } else if (confirmResult != null) {
                getProductsAgent.start();
            }
        }
    }//GEN-LAST:event_payBtnActionPerformed

    /**
     * Adds the getPrice of every cart entry to a zero start, so an empty cart gives 0 and shows
     * "¥0". For entries priced 99.00 and 10.50 the sum is 109.50, because BigDecimal addition
     * keeps the larger scale. Every child is cast to SelectProductInfoPane, so the cart must hold
     * nothing else.
     */
    private BigDecimal calculateTotalPrice() {
        BigDecimal totalPrice = new BigDecimal(0);
        for (Component component : nGridPane1.getComponents()) {
            SelectProductInfoPane infoPane = (SelectProductInfoPane) component;
            totalPrice = infoPane.getPrice().add(totalPrice);
        }
        return totalPrice;
    }

    /**
     * Checks the invoice fields only when the box is ticked; otherwise it returns true at once.
     * The order is title, tax id present, tax id format, receiver name, phone, address. The first
     * failure gets the error style on its field and an info dialog, and returns false, so the user
     * sees one problem at a time. Every value is trimmed first, so whitespace-only input counts as
     * empty.
     */
    private boolean validataFiled() {
        if (needInvoiceCb.isSelected()) {
            if (StringUtil.isEmpty(titleTA.getText().trim())) {
                NComponentStyleTool.errorStyle(titleTA);
                UIUtilities.infoDlg(SelectProductPane.this, "提示", "发票抬头必须填写！");
                return false;
            } else if (StringUtil.isEmpty(taxIdTxFd.getText().trim())) {
                NComponentStyleTool.errorStyle(taxIdTxFd);
                UIUtilities.infoDlg(SelectProductPane.this, "提示", "单位税号必须填写！");
                return false;
            } else {
                // 17 to 20 ASCII letters or digits, nothing else. An 18-character value such as
                // 91310000ABCDEFGH12 passes; 16 characters, or any hyphen or space, fails.
                String pattern = "^[a-zA-Z0-9]{17,20}$";
                if (!taxIdTxFd.getText().trim().matches(pattern)) {
                    NComponentStyleTool.errorStyle(taxIdTxFd);
                    UIUtilities.infoDlg(SelectProductPane.this, "提示", "单位税号格式不正确！");
                    return false;
                } else if (StringUtil.isEmpty(nameTF.getText().trim())) {
                    NComponentStyleTool.errorStyle(nameTF);
                    UIUtilities.infoDlg(SelectProductPane.this, "提示", "收件人必须填写！");
                    return false;
                } else if (StringUtil.isEmpty(phoneTF.getText().trim())) {
                    NComponentStyleTool.errorStyle(phoneTF);
                    UIUtilities.infoDlg(SelectProductPane.this, "提示", "联系电话必须填写！");
                    return false;
                } else if (StringUtil.isEmpty(addressTA.getText().trim())) {
                    NComponentStyleTool.errorStyle(addressTA);
                    UIUtilities.infoDlg(SelectProductPane.this, "提示", "邮寄地址：必须填写！");
                    return false;
                }
                return true;
            }
        }
        return true;
    }

    /**
     * A non-empty field starts the lookup with its trimmed text, and the result arrives in
     * getCouponProductLis. An empty field shows the "ERROR" card with a prompt and sends no
     * request.
     */
    private void checkBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkBtnActionPerformed
        if (!StringUtil.isEmpty(couponTF.getText())) {
            getCProductByCouponCodeAgent.setArguments(couponTF.getText().trim());
            getCProductByCouponCodeAgent.start();
        } else {
            couponWrapper.show("ERROR");
            errorLb.setText("请输入验证码");
        }
    }//GEN-LAST:event_checkBtnActionPerformed

    /**
     * Each tab handler asks for the slide direction before updating lastSelBtn, because
     * getSwitchDirection compares the previous tab with the one just clicked.
     */
    private void serviceTBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_serviceTBtnActionPerformed
        nSwitchPanel1.switchTo(serviceScrollPane, getSwitchDirection(evt));
        lastSelBtn = serviceTBtn;
    }//GEN-LAST:event_serviceTBtnActionPerformed

    private void msgTBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_msgTBtnActionPerformed
        nSwitchPanel1.switchTo(msgScrollPane, getSwitchDirection(evt));
        lastSelBtn = msgTBtn;
    }//GEN-LAST:event_msgTBtnActionPerformed

    private void setTBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_setTBtnActionPerformed
        nSwitchPanel1.switchTo(setScrollPane, getSwitchDirection(evt));
        lastSelBtn = setTBtn;
    }//GEN-LAST:event_setTBtnActionPerformed

    /**
     * Also schedules focus on the coupon field after timeInterval, so the user can type a code
     * without clicking the field.
     */
    private void discountTBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_discountTBtnActionPerformed
        nSwitchPanel1.switchTo(discountPane, getSwitchDirection(evt));
        autoFocus();
        lastSelBtn = discountTBtn;
    }//GEN-LAST:event_discountTBtnActionPerformed

    /**
     * Runs before the field inserts the character. Digits and upper-case ASCII letters pass
     * unchanged. Lower-case letters become upper case by subtracting 32, so 'a' (97) becomes 'A'
     * (65). Anything else becomes '\0', a control character that the text field's default typing
     * action does not insert.
     */
    private void couponTFKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_couponTFKeyTyped
        char keyCh = evt.getKeyChar();
        if ((keyCh >= '0' &&keyCh <= '9')
                || (keyCh >= 'a' && keyCh <= 'z')
                || (keyCh >= 'A' && keyCh <= 'Z')) {
            if (keyCh >= 'a' && keyCh <= 'z') {
                evt.setKeyChar((char) (keyCh - 32));
            }
        } else {
            evt.setKeyChar('\0');
        }
    }//GEN-LAST:event_couponTFKeyTyped


    /**
     * The clicked button must still be a key in map, because its lookup is unboxed to int; a
     * lastSelBtn that is null or not in map slides in FROM_RIGHT. Tabs hidden in
     * setOnlyBuyMessage or in the product loader lose their key.
     * The index is the tab's left-to-right position. Going from msgTBtn (1) to discountTBtn (3)
     * slides in FROM_RIGHT; going back from 3 to 1, or clicking the same tab, slides in FROM_LEFT.
     */
    public int getSwitchDirection(ActionEvent evt) {
        Integer lastIndex = map.get(lastSelBtn);
        int curIndex = map.get(evt.getSource());
        if (lastIndex == null || lastIndex < curIndex) {
            return NSwitchPanel.FROM_RIGHT;
        } else {
            return NSwitchPanel.FROM_LEFT;
        }
    }

    @Override
    public void selectProduct(ServiceDetailPane pane) {
        // selProduct adds the cart entry first, so the counts checked below already include the
        // copy just added.
        selProduct(pane);
        // A coupon product has no product of its own; its limit is the coupon's, checked below.
        if (!pane.iscProduct()) {
            reCalSelectedProductEnable(pane);
        }
        if (pane.iscProduct()) {
            CouponProduct couponProduct = pane.getCouponProduct();
            CouponCode couponCode = couponProduct.getCouponCode();
            // Same rule as reCalCouponProductEnable: every copy in the cart, including the one just
            // added, counts as a use. With maxNum 2 and usedNum 0, the first add leaves the button enabled (2 <= 1 is
            // false), and a second copy is still accepted.
            if (couponCode.getMaxNum() <= couponCode.getUsedNum() + Collections.frequency(calExistCouponProducts(), couponProduct)) {
                pane.setPayBtnEnable(false);
            } else {
                pane.setPayBtnEnable(true);
            }
            // The coupon grid is revalidated and repainted so the changed button state shows at
            // once.
            disDetailPane.validate();
            disDetailPane.repaint();
        }
    }

    /**
     * Called from a cart entry's cancel action with that entry. The entry is removed, the total
     * and checkout button are recomputed, and the cart card is switched. Buy buttons that the
     * removed entry had pushed to their limit are then re-enabled.
     */
    @Override
    public void cancelSelectProduct(SelectProductInfoPane pane) {
        nGridPane1.remove(pane);
        BigDecimal totalPrice = calculateTotalPrice();
        totalPriceLb.setText("¥" + totalPrice);
        payBtn.setEnabled(nGridPane1.getComponentCount() > 0);
        if (nGridPane1.getComponentCount() <= 0) {
            layoutWrapper.show("EMPTY");
        } else {
            // Unlike refreshShoppingCar, this sets "CONTENT" explicitly when entries remain.
            layoutWrapper.show("CONTENT");
        }
        // Both the cart grid and its scroll pane are revalidated so the scroll range shrinks with
        // the removed entry.
        nGridPane1.validate();
        nGridPane1.repaint();
        selProductsSPane.validate();
        selProductsSPane.repaint();
        // The coupon check runs first, then the product-limit re-enable. Each covers a different
        // grid, so their order does not matter.
        reCalCouponProductEnable();
        reCalCancelSelectedProductEnable();
    }

    /**
     * Counts cart entries equal to the pane's product, including the one just added, and disables
     * the buy button when the count equals lastBuyTimes. With lastBuyTimes 2 the first add leaves
     * it enabled (count 1) and the second disables it (count 2). This method never re-enables;
     * cancelSelectProduct does that.
     */
    private void reCalSelectedProductEnable(ServiceDetailPane pane) {
        Product p = pane.getProduct();
        int count = p.getLastBuyTimes();
        int selectedCount = 0;
        for (Component c : nGridPane1.getComponents()) {
            SelectProductInfoPane infoPane = (SelectProductInfoPane) c;
            if (p.equals(infoPane.getSelProduct())) {
                selectedCount++;
            }
        }
        if (count == selectedCount) {
            pane.setPayBtnEnable(false);
        }
    }

    /**
     * Only ever enables, for panes in the service, message and package grids. With lastBuyTimes 2
     * and one matching cart entry left, the button is enabled again.
     */
    private void reCalCancelSelectedProductEnable() {
        // The three product grids are gathered into one list so one pass covers every regular
        // product pane.
        List<Component> detailPanes = new ArrayList<Component>(Arrays.asList(serviceGridPane.getComponents()));
        detailPanes.addAll(Arrays.asList(msgGridPane.getComponents()));
        detailPanes.addAll(Arrays.asList(setGridPane.getComponents()));
        for (Component component : detailPanes) {
            ServiceDetailPane detailPane = (ServiceDetailPane) component;
            Product p = detailPane.getProduct();
            int selectedCount = 0;
            for (Component c : nGridPane1.getComponents()) {
                SelectProductInfoPane pane = (SelectProductInfoPane) c;
                if (p.equals(pane.getSelProduct())) {
                    selectedCount++;
                }
            }
            // Enables whenever the cart holds fewer copies than lastBuyTimes; it never disables.
            if (p.getLastBuyTimes() > selectedCount) {
                detailPane.setPayBtnEnable(true);
            }
        }
    }

    /**
     * Sets the pay button of the coupon product shown in disDetailPane from its remaining uses. If
     * the product is already in the cart, each copy there counts as one more use.
     * With maxNum 3 and usedNum 2, it stays enabled when not in the cart (3 <= 2 is false)
     * and is disabled once in the cart (3 <= 3). frequency() relies on CouponProduct.equals.
     */
    private void reCalCouponProductEnable() {
        Component[] components = disDetailPane.getComponents();
        // Computed once outside the loop, since the cart does not change while the coupon panes
        // are checked.
        List<CouponProduct> existCouponProducts = calExistCouponProducts();
        for (Component component : components) {
            if (component instanceof ServiceDetailPane) {
                ServiceDetailPane detailPane = (ServiceDetailPane) component;
                CouponProduct couponProduct = detailPane.getCouponProduct();
                CouponCode couponCode = couponProduct.getCouponCode();
                if (couponCode.getMaxNum() <= couponCode.getUsedNum() + Collections.frequency(existCouponProducts, couponProduct)) {
                    detailPane.setPayBtnEnable(false);
                } else {
                    detailPane.setPayBtnEnable(true);
                }
            }
        }
        disDetailPane.validate();
        disDetailPane.repaint();
    }

    /**
     * Adds one cart entry for the pane's item, either a coupon product or a regular product, then
     * revalidates the cart and updates the total. payBtn is enabled and the "CONTENT" card shown
     * right away, since the cart is not empty after the add. Buy-button limits are not checked
     * here; selectProduct does that afterwards.
     */
    public void selProduct(ServiceDetailPane pane) {
        payBtn.setEnabled(true);
        layoutWrapper.show("CONTENT");
        if (pane.iscProduct()) {
            // Exactly one of selProduct and selCProduct holds the new item; the other is cleared.
            selProduct = null;
            selCProduct = pane.getCouponProduct();
            nGridPane1.add(new SelectProductInfoPane(selCProduct, SelectProductPane.this));
        } else {
            selCProduct = null;
            selProduct = pane.getProduct();
            nGridPane1.add(new SelectProductInfoPane(selProduct, SelectProductPane.this));
        }
        nGridPane1.validate();
        nGridPane1.repaint();
        selProductsSPane.validate();
        selProductsSPane.repaint();
        // The total is recomputed over the whole cart, not added to, so it always matches the
        // entries present.
        BigDecimal totalPrice = calculateTotalPrice();
        totalPriceLb.setText("¥" + totalPrice);
        jPanel5.validate();
        jPanel5.repaint();
    }

    /**
     * Collects the coupon product of each coupon entry in the cart, in cart order and with
     * duplicates kept, so Collections.frequency can count how many copies of one coupon product
     * are already taken.
     */
    private List<CouponProduct> calExistCouponProducts() {
        List<CouponProduct> list = new ArrayList<CouponProduct>();
        for (Component component : nGridPane1.getComponents()) {
            if (component instanceof SelectProductInfoPane) {
                SelectProductInfoPane productInfoPane = (SelectProductInfoPane) component;
                OrderType orderType = productInfoPane.getOrderType();
                if (orderType == OrderType.coupon) {
                    CouponProduct couponProduct = productInfoPane.getSelCProduct();
                    list.add(couponProduct);
                }
            }
        }
        return list;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextArea addressTA;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton checkBtn;
    private javax.swing.JTextField couponTF;
    /**
     * Holds the single ServiceDetailPane of the coupon product from the latest successful lookup.
     */
    private javax.swing.JPanel disDetailPane;
    private javax.swing.JPanel disProPane;
    private javax.swing.JPanel discountPane;
    private javax.swing.JToggleButton discountTBtn;
    private javax.swing.JLabel errorLb;
    private javax.swing.JPanel errorPane;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JPanel leftPane;
    private com.mitavio.ui.NGridPane msgGridPane;
    private javax.swing.JScrollPane msgScrollPane;
    private javax.swing.JToggleButton msgTBtn;
    /**
     * The cart; its children are the SelectProductInfoPane entries that the total, the limit
     * counters and checkout read.
     */
    private com.mitavio.ui.NGridPane nGridPane1;
    private com.mitavio.ui.NImagePanel nImagePanel1;
    private com.mitavio.ui.NSwitchPanel nSwitchPanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
    private javax.swing.JTextField nameTF;
    private javax.swing.JCheckBox needInvoiceCb;
    private javax.swing.JButton payBtn;
    private javax.swing.JTextField phoneTF;
    private javax.swing.JPanel receiptPane;
    private javax.swing.JPanel selProductsPane;
    private javax.swing.JScrollPane selProductsSPane;
    /**
     * Service, message and package grids of ServiceDetailPane cells; the loader rebuilds them and
     * reCalCancelSelectedProductEnable walks all three.
     */
    private com.mitavio.ui.NGridPane serviceGridPane;
    private javax.swing.JScrollPane serviceScrollPane;
    private javax.swing.JToggleButton serviceTBtn;
    private com.mitavio.ui.NGridPane setGridPane;
    private javax.swing.JScrollPane setScrollPane;
    private javax.swing.JToggleButton setTBtn;
    private javax.swing.JTextField taxIdTxFd;
    private javax.swing.JTextArea titleTA;
    private javax.swing.JLabel totalPriceLb;
    private javax.swing.JPanel totalPricePane;
    // End of variables declaration//GEN-END:variables

}
