/*
 * Settles one consumption in a dialog. A ticket preview sits on the left. On the right, the amount
 * due is split into wallet and stored-value card payment, a debt amount, and a remainder paid by
 * cash, bank card or online payment. The constructor builds the components, then initPane reads
 * the shared ConsumptionContext, computes the amounts and adds one payment row per usable card.
 * Document listeners and card-row callbacks keep debtPrice, otherPayPrice, cashPrice and the
 * preview in step. Settling validates, builds the pay-type list and starts the add or update agent
 * picked by setOperationType, while a second agent fetches the remaining text message count.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.aspi.common.model.ServiceStateWrap;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.util.ErrorCodeFormater;
import com.altarex.aspi.common.util.MsgCountCalculateUtil;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.PayTypeEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionPayType;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.ReferrerInfo;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.pay.GetExpiringMsgServByCompIdAgent;
import com.altarex.shop.client.agent.settlement.AddSetlementAgent;
import com.altarex.shop.client.agent.settlement.UpdateSettlementAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.settlement.StoredValueCardPayListener;
import com.altarex.shop.client.ui.cashier.PrintTicketPane;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.ui.pay.SelectProductPane;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementUtil;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.MergetDiscountUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyConfigUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.common.model.StoredValueCardPayWrap;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NToolTip;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.RoundSidePanelUI;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Every amount is a double field shared by the handlers below, which rewrite them in place and
 * then refresh labels and the preview, so the last handler to run decides what settlement sends.
 * Most handlers call printTickPane, which only exists once initPane has run.
 */
public class SettlementPanel extends JPanel {

    // 收起Icon
    private static final Icon doHideIcon = new NFontIcon("ION_ICONS", '\uf365');
    // 展开Icon
    private static final Icon doShowIcon = new NFontIcon("ION_ICONS", '\uf35f');
    // 编辑
    private static final Icon editIcon = new NFontIcon("ION_ICONS", '\uf2bf');
    // 提示Icon
    private static final Icon tooltipIcon = new NFontIcon("ION_ICONS", '\uf44d', Color.decode("#286289"));

    /**
     * Heading icons for the coupon, amount and pay-type labels; initUI assigns them to jLabel2,
     * jLabel5 and jLabel6. Being static, every instance of the panel shares the same icon objects.
     */
    private static final Icon discountIcon = new NFontIcon("FOUNDATION_ICONS", '\uf19d');
    private static final Icon amountIcon = new NFontIcon("FOUNDATION_ICONS", '\uf218');
    private static final Icon payTypeIcon = new NFontIcon("ION_ICONS", '\uf119');

    /**
     * Created and added to leftPane in initPane. The pay-method handlers, the card-row callback,
     * calOtherPayAmountByDebtPrice and the success listener all call it, so none of them may run
     * before initPane; the constructor guarantees this by attaching listeners afterwards.
     */
    private PrintTicketPane printTickPane; // 小票打印浏览框
    /**
     * Shows the unit text after the number in printCountTxFd; initUI sets the unit and nests this
     * border inside the field's own border when there is one.
     */
    private RightDefaultValueTextFieldBorder unitborder = new RightDefaultValueTextFieldBorder();
    /**
     * Shared settlement state: initPane takes the consumption and customer from it, settlement
     * passes its appointment info and working queue to the agents, and the success listener
     * replaces its working queue map with the result's order map.
     */
    private ConsumptionContext context = ConsumptionContext.getInstance();

    /**
     * Set once in initPane by SettlementUtil. It is reported as wallet payment in settlement,
     * added to the card payments for the account-pay label, and subtracted from the new stored
     * balance handed to the preview.
     */
    private double useDiscountStoredPrice = 0; // 使用的优惠券支付时，其中有多少使用了储值卡

    /**
     * Also written back to the consumption in initPane, and calConsumptionMsgCount reads it back
     * from there for the message text.
     */
    private double amountPrice = 0; // 应收总金额（订单总金额-优惠的金额）

    /**
     * Must be set through setOperationType before the settle button is used; settlement calls
     * equals on it and starts the add agent for add, the update agent for update, and nothing for
     * any other value.
     */
    private PanelOperationType operationType; // 操作类型
    private Consumption consumption; // 由消费面板选择的Consumption

    /**
     * Kept in step with debtTxFd by debtPriceValidata; text that fails the number check counts as
     * 0. Above zero it switches the settle button to the debt label and makes settling store the
     * debt status.
     */
    private double debtPrice = 0; // 挂账支付金额
    /**
     * Derived, never typed: otherAmount minus debtPrice minus the card payments, floored at 0. For
     * example otherAmount 300, debt 100 and cards 50 give 150, which becomes the cash, bank card
     * or online entry in settlement.
     */
    private double otherPayPrice = 0; // 其他方式支付金额（其他需要支付的金额减去挂账金额和储值卡支付金额）
    /**
     * Fixed after initPane; every recalculation of otherPayPrice and every limit in isValidata and
     * isValidateInput starts from it.
     */
    private double otherAmount = 0; // 其他需要支付的金额（总额减去优惠券金额）

    /**
     * Both settlement agents report to the same listener field, which tells their callbacks apart
     * only by sequence number.
     */
    private AddSetlementAgent addSettlementAgent = null;
    private UpdateSettlementAgent updateSettlementAgent = null;

    /**
     * Copied from the checkbox when settle is pressed and read again by the success listener, so
     * unticking the box while the agent runs does not change whether tickets print.
     */
    private boolean isPrintTicket = false; // 是否打印小票
    /**
     * Copies printed after a successful settlement: 1 or 2 from the radio buttons, or the custom
     * number parsed by setDefaultPrintCount or validatePrintCount. It can be 0 when the saved
     * custom setting has no number, and the print loop then prints nothing.
     */
    private int printCount = 1; // 小票打印数量
    /**
     * Formats the current client time in the summary line built by appendConsumptionDesc, as year,
     * month, day, hour and minute with Chinese unit characters.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    /**
     * Amount received as typed in cashMoneyTxFd; calOddChangePriceByCashPrice shows cashPrice
     * minus otherPayPrice as change, e.g. 200 received against 150 due gives 50.00.
     */
    private double cashPrice = 0; // 现金支付金额

    /**
     * True only when coupon use already drew money from stored value; settlement then always
     * writes a wallet pay entry, even when no card amount is typed.
     */
    private boolean isPrestorePay = false; // 是否使用储值支付
    /**
     * Mirrors debtPrice > 0 after each debt edit; the settle handler uses it to choose the debt
     * status and to run the extra isValidateInput check.
     */
    private boolean isDebtPay = false; // 是否挂账
    /**
     * Tracks otherPayPrice > 0; settlement adds a cash, bank card or online pay entry only while
     * it is true.
     */
    private boolean isOtherPay = false; // 是否还有需要以其他方式支付的金额
    /**
     * Prefix of the saved print count setting for the custom option: savePrintCountConfig and
     * calPrintOtherCount save it followed by the typed digits, e.g. prefix plus 3, and
     * setDefaultPrintCount strips it to read the number back.
     */
    private static final String otherStr = "其他"; // 选择其他

    // 储值卡消费的优惠信息Map
    private Map<String, StoredValueCardPayWrap> storedValueCardUseMap;
    // 储值卡充值的优惠信息Map
    private Map<String, StoredValueCardPayWrap> storedValueSupplementMap;
    // 储值卡输入的支付金额
    private Map<String, StoredValueCardPayWrap> storedValueCardPayMap;

    /**
     * Fetches the remaining message count and last order; started from initAgentAndListener, the
     * message checkbox and the top-up link, all reporting to getExpiringMsgServiceLis.
     */
    private GetExpiringMsgServByCompIdAgent getExpiringMsgServByCompIdAgent = null;

    /**
     * Last order from the message service result, handed to the top-up pane opened by the link;
     * null until a fetch succeeds.
     */
    private ProductOrder productOrder = null;
    /**
     * Compared with the expected count in setMsgCount; it stays 0 until the first fetch succeeds,
     * so any needed message shows the shortage error until then.
     */
    private int msgAvailableCount = 0; // 可使用短信条数
    private int needCount = 0; // 需要短信条数

    // 充值总金额
    private double rechargeAmount = 0;

    // 客户所有优惠券配置Map
    private Map<String, CustomerDiscountConfig> customerAllDiscountMap = null;
    // 本次消费使用的优惠券配置集合
    private List<String> usedDiscountConfigs = null;
    // 短信信息初始化完成
    private boolean msgInfoInitDone = false;

    /**
     * 构造器
     */
    public SettlementPanel() {
        // Must run first, since everything after it reads the component fields it assigns.
        initComponents();

        // The maps must exist before initPane, which clears and refills them.
        storedValueCardUseMap = new HashMap<>();
        storedValueSupplementMap = new HashMap<>();
        storedValueCardPayMap = new HashMap<>();
        customerAllDiscountMap = new HashMap<>();
        usedDiscountConfigs = new ArrayList<>();

        initUI();
        initPane();
        // Listeners are attached last so the texts set by initUI and initPane do not run the
        // validators; from here on each edit of the debt, cash or print count field recomputes
        // state. This also starts the message fetch if sending is already ticked.
        initAgentAndListener();
    }

    /**
     * 计算客户所有可用优惠券配置信息
     */
    private void calCustomerAllDiscountMap() {
        // Uses the context customer, while initPane later reads consumption.getCustomer(). A later
        // config with the same id replaces an earlier one and null entries are skipped; with no
        // customer the map stays empty, so the message text lists no coupons.
        Customer customer = context.getCustomer();
        if (customer != null) {
            List<CustomerDiscountConfig> customerDiscountConfigs = customer.getCustomerDiscountConfigs();
            if (customerDiscountConfigs != null && !customerDiscountConfigs.isEmpty()) {
                for (CustomerDiscountConfig customerDiscountConfig : customerDiscountConfigs) {
                    if (customerDiscountConfig != null) {
                        customerAllDiscountMap.put(customerDiscountConfig.getId(), customerDiscountConfig);
                    }
                }
            }
        }
    }

    /**
     * 初始化界面显示内容
     */
    private void initUI() {
        // initComponents gives this label text; clearing it leaves only the edit icon set below.
        debtEditIconLbl.setText("");
        // Replaces the print count document before initAgentAndListener attaches its listener, so
        // that listener ends up on this limited document.
        printCountTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(9));
        // Starts the debt at 0.00; no document listener exists yet, so no recalculation runs.
        debtTxFd.setText("0.00");
        rightPane.setBorder(new NIconLabelBorder("选择支付方式"));
        leftPane.setBorder(new NIconLabelBorder("小票预览"));
        debtTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
        // The preview width is 380 scaled by the look-and-feel factor and widened by 15 percent,
        // e.g. factor 1.0 gives 437 pixels; pinning minimum, maximum and preferred sizes leaves
        // any extra width to the payment side.
        Dimension d = new Dimension((int) (380 * NazcaLAFTool.getScaleFact() * 1.15), getHeight());
        leftPane.setMinimumSize(d);
        leftPane.setMaximumSize(d);
        leftPane.setPreferredSize(d);
        leftPane.setSize(d);

        // Hidden first; the lines below show it again only when printing is ticked and the custom
        // option is chosen.
        printCountTxFd.setVisible(false);
        // Replaces the horizontal BoxLayout from initComponents with a vertical one, so each card
        // item panel added by initDiscountConsumptionItemPanel stacks under the previous one.
        discountConsumptionPanel.setLayout(new BoxLayout2(discountConsumptionPanel, BoxLayout.Y_AXIS));
        rightPane.setBackground(Color.WHITE);
        // A 2-pixel light grey line under the field; initPane keeps it or swaps it for an empty
        // border depending on whether anything is left to pay.
        MatteBorder border1 = new MatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY);
        debtTxFd.setBorder(border1);

        MatteBorder border2 = new MatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY);
        jPanel2.setBorder(border2);

        // 隐藏ICON
        doHideIconLbl.setIcon(doHideIcon);
        // 显示ICON
        doShowIconLbl.setIcon(doShowIcon);
        doShowIconLbl.setVisible(false);
        // 挂账编辑ICON
        debtEditIconLbl.setIcon(editIcon);
        cashEditIconLbl.setIcon(editIcon);

        // Replaces the unscaled 8-pixel top gap from initComponents with one scaled by the
        // look-and-feel factor, keeping the currency sign level with the enlarged amount label.
        jLabel25.setBorder(new EmptyBorder((int) (8 * NazcaLAFTool.getScaleFact()), 0, 0, 0));
        NToolTip.attach(doHideIconLbl, "收起");
        NToolTip.attach(doShowIconLbl, "展开");

        // Setting the box fires the ChangeListener registered in initComponents whenever the
        // selection changes, so a saved printing setting already runs
        // isPrintTicketCkBtnStateChanged here; the lines below repeat its work for the case where
        // nothing changed.
        isPrintTicketCkBtn.setSelected(PropertyConfigUtils.isPrint());
        boolean selected = isPrintTicketCkBtn.isSelected();
        jLabel4.setVisible(selected);
        oneRdBtn.setVisible(selected);
        twoRdBtn.setVisible(selected);
        otherCountRdBtn.setVisible(selected);

        // The custom count field shows only when printing is ticked and the custom option is
        // selected.
        printCountTxFd.setVisible(selected ? otherCountRdBtn.isSelected() : false);

        setDefaultPrintCount(selected);

        // Programmatic setSelected does not fire the ActionListener, so the message fetch is
        // started separately in initAgentAndListener by reading this box.
        sendMsgCkBtn.setSelected(PropertyConfigUtils.isSendMsg());

        NComponentStyleTool.goodNewsStyle(settlementBtn);
        NComponentStyleTool.goodNewsStyle(printBtn);

        // Unit shown after the typed count; the compound border keeps the field's own border
        // outside and draws the unit inside it.
        unitborder.setDistrictCode("张");
        Border tb = printCountTxFd.getBorder();
        if (tb != null) {
            printCountTxFd.setBorder(new CompoundBorder(tb, unitborder));
        } else {
            printCountTxFd.setBorder(unitborder);
        }
        printCountTxFd.setHorizontalAlignment(SwingConstants.RIGHT);

        // 储值卡支付面板默认隐藏
        storedValueCardPane.setVisible(false);

        jLabel7.setIcon(tooltipIcon);

        // Corner radius 6 scaled and rounded up, e.g. factor 1.25 gives 7.5 and so 8 pixels; the
        // two tinted panels and the three white panels get different color pairs.
        jPanel5.setUI(new RoundSidePanelUI((int) Math.ceil(6 * NazcaLAFTool.getScaleFact()), Color.decode("#F8F9FB"), Color.decode("#FDFDFD")));
        jPanel6.setUI(new RoundSidePanelUI((int) Math.ceil(6 * NazcaLAFTool.getScaleFact()), Color.decode("#F8F9FB"), Color.decode("#FDFDFD")));
        jPanel4.setUI(new RoundSidePanelUI((int) Math.ceil(6 * NazcaLAFTool.getScaleFact()), Color.WHITE, Color.decode("#EEEEEE")));
        jPanel7.setUI(new RoundSidePanelUI((int) Math.ceil(6 * NazcaLAFTool.getScaleFact()), Color.WHITE, Color.decode("#EEEEEE")));
        jPanel8.setUI(new RoundSidePanelUI((int) Math.ceil(6 * NazcaLAFTool.getScaleFact()), Color.WHITE, Color.decode("#EEEEEE")));

        jLabel2.setIcon(discountIcon);
        jLabel5.setIcon(amountIcon);
        jLabel6.setIcon(payTypeIcon);
        // The expected/available message count row is shown only while sending messages is ticked,
        // matching sendMsgCkBtnActionPerformed.
        jPanel9.setVisible(sendMsgCkBtn.isSelected());

        nActionPane1.switch2PlainMode();
    }

    /**
     * 设置默认打印数量
     *
     * @param selected
     */
    private void setDefaultPrintCount(boolean selected) {
        // Only acts when printing is selected. A saved 1 or 2 picks that button and clears the
        // custom field. A value starting with the custom prefix picks the custom button and copies
        // the rest into the field, e.g. prefix plus 3 gives field 3 and printCount 3. An empty
        // setting selects one copy but leaves printCount as it was, and any other value changes
        // nothing.
        if (selected) {
            String printCountStr = PropertyConfigUtils.getPrintCount();
            if (!StringUtil.isEmpty(printCountStr)) {
                if (printCountStr.equals("1")) {
                    printCount = 1;
                    oneRdBtn.setSelected(true);
                    printCountTxFd.setText("");
                } else if (printCountStr.equals("2")) {
                    printCount = 2;
                    twoRdBtn.setSelected(true);
                    printCountTxFd.setText("");
                } else if (printCountStr.startsWith(otherStr)) {
                    otherCountRdBtn.setSelected(true);
                    // Because the value starts with the prefix, indexOf returns 0 and the
                    // substring is everything after the prefix's two characters. Once listeners
                    // are attached, this setText also runs calPrintOtherCount, which saves the
                    // value again.
                    printCountTxFd.setText(printCountStr.substring(printCountStr.indexOf(otherStr) + otherStr.length()));

                    if (StringUtil.isEmpty(printCountTxFd.getText().trim())) {
                        // An empty custom count leaves printCount at 0; validatePrintCount rejects
                        // the empty field when settling with printing on.
                        printCount = 0;
                    } else {
                        printCount = Integer.parseInt(printCountTxFd.getText().trim());
                    }
                }
            } else {
                // No saved count: fall back to the one-copy button, while printCount keeps its
                // current value, which starts at 1.
                oneRdBtn.setSelected(true);
                printCountTxFd.setText("");
            }
        }
    }

    /**
     * 初始化小票预览面板
     */
    private void initPane() {
        // 清空缓存数据
        storedValueCardUseMap.clear();
        storedValueSupplementMap.clear();
        storedValueCardPayMap.clear();
        customerAllDiscountMap.clear();
        usedDiscountConfigs.clear();

        // The id index is rebuilt before any message count is computed, since
        // calConsumptionMsgCount looks coupons up in it.
        calCustomerAllDiscountMap();

        // 优惠券支付总额
        useDiscountStoredPrice = SettlementUtil.calculateUseDiscountStoredPrice();

        // 计算实际需要支付的应付总额
        amountPrice = SettlementUtil.calculatePracticalPrice();
        // What remains after coupon use; the debt, the card payments and the remainder paid by
        // other means are all carved out of this amount.
        otherAmount = SettlementUtil.calculateOtherPrice();
        otherPayPrice = otherAmount; // 默认所有支付都用现金支付

        // Stored value added in this consumption by supplements, new cards and joined groups; the
        // preview receives it minus useDiscountStoredPrice. For example a 200+50 supplement and a
        // new card with 500 cash give 750, and with 120 used by coupons the preview gets 630.
        double balance = 0;
        // The consumption from the context receives the recomputed amount due before the preview
        // is built from it, so the preview and the later message text both show amountPrice.
        consumption = context.getConsumptionBySettlement();
        consumption.setAmountPrice(amountPrice);
        int supplementCount = 0;

        // 初始化充值总金额
        rechargeAmount = 0;

        // Each wallet record adds to balance and rechargeAmount according to its type; supplements
        // are also counted for the summary and merged per config id.
        List<WalletConsumptionRecord> walletRecord = consumption.getWalletConsumptionRecords();
        for (WalletConsumptionRecord walletConsumptionRecord : walletRecord) {
            if (walletConsumptionRecord.getType() == WalletConsumptionEnum.supplement) {
                balance += (walletConsumptionRecord.getAmount() + walletConsumptionRecord.getPresentAmount());
                supplementCount++;

                // Supplements for the same card are merged: e.g. 100+10 then 200+20 leave one
                // entry with cash 300 and present 30, which later raises that card's usable amount
                // and message balance.
                StoredValueCardPayWrap wrap = storedValueSupplementMap.get(walletConsumptionRecord.getCustomerDiscountConfigId());
                if (wrap == null) {
                    wrap = new StoredValueCardPayWrap();
                    wrap.setCustomerDiscountID(walletConsumptionRecord.getCustomerDiscountConfigId());
                    wrap.setUseCashAmount(walletConsumptionRecord.getAmount());
                    wrap.setUsePresentAmount(walletConsumptionRecord.getPresentAmount());

                } else {
                    wrap.setUseCashAmount(wrap.getUseCashAmount() + walletConsumptionRecord.getAmount());
                    wrap.setUsePresentAmount(wrap.getUsePresentAmount() + walletConsumptionRecord.getPresentAmount());
                }

                storedValueSupplementMap.put(walletConsumptionRecord.getCustomerDiscountConfigId(), wrap);

                // 计算充值总金额
                rechargeAmount += walletConsumptionRecord.getAmount() + walletConsumptionRecord.getPresentAmount();
            } else if (walletConsumptionRecord.getType() == WalletConsumptionEnum.createCord) {
                // For a new card the whole starting cash and present balance counts as recharge,
                // but only when the config is a stored-value card; other new coupons add nothing.
                CustomerDiscountConfig config = walletConsumptionRecord.getCustomerDiscountConfig();
                if (config.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
                    balance += config.getCashBalance() + config.getPresentBalance();

                    // 计算充值总金额
                    rechargeAmount += config.getCashBalance() + config.getPresentBalance();
                }
            } else if (walletConsumptionRecord.getType() == WalletConsumptionEnum.addGroup) { // 办理加入套餐
                // Joining a group counts the same way as a new card: a stored-value card config
                // adds its starting balances to balance and rechargeAmount.
                CustomerDiscountConfig config = walletConsumptionRecord.getCustomerDiscountConfig();
                if (config.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
                    balance += config.getCashBalance() + config.getPresentBalance();

                    // 计算充值总金额
                    rechargeAmount += config.getCashBalance() + config.getPresentBalance();
                }
            }
        }

        // 初始化小票显示界面
        printTickPane = new PrintTicketPane(consumption, false, balance - useDiscountStoredPrice);
        // The preview fills the center of leftPane; printBtn and the success listener both print
        // through it.
        leftPane.add(printTickPane, BorderLayout.CENTER);
        // The first preview state shows the wallet amount and the whole otherPayPrice, which still
        // equals otherAmount, as cash; debt and card edits update it later through
        // changeDebtAndOtherPayPrice and updateDiscountRemainAmount.
        printTickPane.setSettlementData(useDiscountStoredPrice, otherPayPrice, "现金");
        printTickPane.isVisibleActionPanel(false);
        printTickPane.scroll2Max();

        // 消费信息
        String desc = appendConsumptionDesc(supplementCount);
        // The HTML summary goes into the banner above both sides; it is empty when nothing was
        // consumed, leaving the banner blank.
        jLabel7.setText(desc);

        // 应付总额
        String amountPriceStr = FormatNumberUtil.formatDoubleToString(amountPrice, 2) + "";
        // The amount is split after the decimal point so the integer part can be drawn larger:
        // 395.00 gives 395. on amountPriceLab and 00 on amountLb.
        int idx = amountPriceStr.indexOf(".");
        amountPriceLab.setText(amountPriceStr.substring(0, idx + 1));
        amountLb.setText(amountPriceStr.substring(idx + 1));

        // 判断是否使用钱包（预付款）支付
        if (useDiscountStoredPrice > 0) {
            // Coupons already took money from stored value, so the account-pay label starts at
            // that amount and settlement will write a wallet entry.
            isPrestorePay = true;
            prestoreLab.setText(FormatNumberUtil.formatDoubleToString(useDiscountStoredPrice, 2));
        } else {
            isPrestorePay = false;
            prestoreLab.setText("0.00");
        }

        // 计算其他支付金额
        if (otherPayPrice > 0) {
            // Something is left after coupons, so the pay methods and the debt field become
            // usable.
            isOtherPay = true;
            otherLab.setText(FormatNumberUtil.formatDoubleToString(otherPayPrice, 2) + "");
            cashRdBtn.setEnabled(true);
            bankCardRdBtn.setEnabled(true);
            onlinPayRdBtn.setEnabled(true);
            debtTxFd.setEditable(true);
            debtEditIconLbl.setVisible(true);

            MatteBorder border1 = new MatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY);
            debtTxFd.setBorder(border1);

            // Cash is selected by default in initComponents; the received field is prefilled with
            // the exact amount so the change starts at zero.
            if (cashRdBtn.isSelected()) {
                setPayTypeVisiable(true);
                cashMoneyTxFd.setText(FormatNumberUtil.formatDoubleToString(otherPayPrice, 2) + "");
                cashPrice = otherPayPrice;
                cashMoneyTxFd.requestFocus();
            } else {
                setPayTypeVisiable(false);
            }
        } else {
            // Nothing is left to pay: the debt field turns read-only and borderless, the pay
            // methods are disabled, and the card checkbox is disabled.
            isOtherPay = false;
            debtTxFd.setEditable(false);
            debtEditIconLbl.setVisible(false);
            debtTxFd.setBorder(new EmptyBorder(0, 0, 0, 0));
            otherLab.setText("0.00");
            cashRdBtn.setEnabled(false);
            bankCardRdBtn.setEnabled(false);
            onlinPayRdBtn.setEnabled(false);
            setPayTypeVisiable(false);
            storedPayCkBox.setEnabled(false);
        }

        // 设置消费使用的储值卡优惠信息
        List<ServerConsumptionRecord> slist = consumption.getServerConsumptionRecords();
        // Walks the service records to total stored-value card use and to record every coupon
        // used, whatever its type.
        if (slist != null && slist.size() > 0) {
            for (ServerConsumptionRecord sRecord : slist) {
                if (sRecord.getCustomerDiscountConfig() != null) {
                    if (!StringUtil.isEmpty(sRecord.getCustomerDiscountConfig().getId())) {
                        // Only stored-value cards are summed into storedValueCardUseMap, while
                        // every record with a config id adds its coupon id once to
                        // usedDiscountConfigs, which keeps first-seen order for the message text.
                        if (sRecord.getCustomerDiscountConfig().getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
                            StoredValueCardPayWrap wrap = storedValueCardUseMap.get(sRecord.getCustomerDiscountConfig().getId());
                            if (wrap == null) {
                                wrap = new StoredValueCardPayWrap();
                                wrap.setCustomerDiscountID(sRecord.getDiscountCouponId());
                                wrap.setUseCashAmount(sRecord.getUseCashAmount());
                                wrap.setUsePresentAmount(sRecord.getUsePresentAmount());
                            } else {
                                wrap.setUseCashAmount(wrap.getUseCashAmount() + sRecord.getUseCashAmount());
                                wrap.setUsePresentAmount(wrap.getUsePresentAmount() + sRecord.getUsePresentAmount());
                            }

                            storedValueCardUseMap.put(sRecord.getDiscountCouponId(), wrap);
                        }

                        if (!usedDiscountConfigs.contains(sRecord.getDiscountCouponId())) {
                            usedDiscountConfigs.add(sRecord.getDiscountCouponId());
                        }

                    }
                }
            }
        }

        // Take-out records feed the same two collections in the same way after the service
        // records, so their coupons come later in the message order.
        List<TakeOutProductRecord> tlist = consumption.getTakeOutProductRecords();
        if (tlist != null && tlist.size() > 0) {
            for (TakeOutProductRecord tRecord : tlist) {
                if (tRecord.getCustomerDiscountConfig() != null) {
                    if (!StringUtil.isEmpty(tRecord.getCustomerDiscountConfig().getId())) {

                        if (tRecord.getCustomerDiscountConfig().getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
                            StoredValueCardPayWrap wrap = storedValueCardUseMap.get(tRecord.getCustomerDiscountConfig().getId());
                            if (wrap == null) {
                                wrap = new StoredValueCardPayWrap();
                                wrap.setCustomerDiscountID(tRecord.getDiscountCouponId());
                                wrap.setUseCashAmount(tRecord.getUseCashAmount());
                                wrap.setUsePresentAmount(tRecord.getUsePresentAmount());
                            } else {
                                wrap.setUseCashAmount(wrap.getUseCashAmount() + tRecord.getUseCashAmount());
                                wrap.setUsePresentAmount(wrap.getUsePresentAmount() + tRecord.getUsePresentAmount());
                            }

                            storedValueCardUseMap.put(tRecord.getDiscountCouponId(), wrap);
                        }
                        if (!usedDiscountConfigs.contains(tRecord.getDiscountCouponId())) {
                            usedDiscountConfigs.add(tRecord.getDiscountCouponId());
                        }

                    }
                }
            }
        }

        // Card payment rows come from the consumption's customer: one per stored-value card that
        // is usable, marked for payment and has money left.
        Customer customer = consumption.getCustomer();
        if (customer != null) {
            List<CustomerDiscountConfig> customerDiscountConfigs = customer.getCustomerDiscountConfigs();
            if (customerDiscountConfigs != null && customerDiscountConfigs.size() > 0) {

                for (CustomerDiscountConfig config : customerDiscountConfigs) {
                    // A ParseException from the usability check is printed and only that card is
                    // skipped; the loop goes on with the next config.
                    try {
                        if (config.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
                            boolean canUse = MergetDiscountUtil.getCustomerDiscountConfig(config);
                            if (canUse) {
                                if (config.isIsPayment()) {
                                    // 可用于支付的储值卡
                                    double supplementCash = 0;
                                    double supplementPresent = 0;

                                    StoredValueCardPayWrap supplementWrap = storedValueSupplementMap.get(config.getId());
                                    if (supplementWrap != null) {
                                        supplementCash = supplementWrap.getUseCashAmount();
                                        supplementPresent = supplementWrap.getUsePresentAmount();
                                    }

                                    double useCash = 0;
                                    double usePresent = 0;

                                    StoredValueCardPayWrap useWrap = storedValueCardUseMap.get(config.getId());
                                    if (useWrap != null) {
                                        useCash = useWrap.getUseCashAmount();
                                        usePresent = useWrap.getUsePresentAmount();
                                    }

                                    // Money left on the card is stored money (null counts as 0)
                                    // plus supplements now minus use now. For example 300 + 100 +
                                    // 20 − 150 leaves 270, so a row is shown; at 0 or below no row
                                    // is added.
                                    double leftAmount = (config.getStoredMoney() == null ? 0 : config.getStoredMoney()) + supplementCash + supplementPresent
                                            - useCash - usePresent;
                                    if (leftAmount > 0) {
                                        StoredValueCardPayPanel payPane = new StoredValueCardPayPanel();
                                        payPane.setCustomerDiscountConfig(config, supplementCash, supplementPresent,
                                                useCash, usePresent);
                                        payPane.addStoredValueCardPayListener(new StoredValueCardPayListener() {

                                            @Override
                                            public void onPayChanged(StoredValueCardPayWrap wrap) {
                                                // Called each time a row's typed amount changes. The
                                                // preview first shows the card's new remainder, then
                                                // the shared card map and all derived amounts are
                                                // refreshed.
                                                printTickPane.updateDiscountRemainAmount(wrap);

                                                // Keeping only positive totals means a row cleared
                                                // back to 0 no longer counts toward any sum or
                                                // toward the agent's pay map.
                                                if (wrap.getUseCashAmount() + wrap.getUsePresentAmount() > 0) {
                                                    storedValueCardPayMap.put(config.getId(), wrap);
                                                } else {
                                                    storedValueCardPayMap.remove(config.getId());
                                                }

                                                double storedCardPayAmount = 0;
                                                for (Map.Entry<String, StoredValueCardPayWrap> entry : storedValueCardPayMap
                                                        .entrySet()) {
                                                    StoredValueCardPayWrap value = entry.getValue();
                                                    storedCardPayAmount += value.getUseCashAmount()
                                                            + value.getUsePresentAmount();
                                                }

                                                // The account-pay label shows coupon stored value
                                                // plus all card payments, e.g. 120 + 80 gives
                                                // 200.00.
                                                double prestoreAmount = useDiscountStoredPrice + storedCardPayAmount;
                                                if (prestoreAmount > 0) {
                                                    prestoreLab.setText(FormatNumberUtil.formatDoubleToString(prestoreAmount, 2));
                                                } else {
                                                    prestoreLab.setText("0.00");
                                                }

                                                otherPayPrice = otherAmount - debtPrice - storedCardPayAmount;
                                                if (otherPayPrice < 0) {
                                                    otherPayPrice = 0;
                                                }

                                                // Recomputes otherPayPrice from the same inputs and
                                                // refreshes the other-pay label, the cash field, the
                                                // change and the preview with the current pay
                                                // method.
                                                calOtherPayAmountByDebtPrice();

                                                if (sendMsgCkBtn.isSelected()) {
                                                    // The message text lists card balances after
                                                    // payment, so the expected count can change with
                                                    // every edit.
                                                    setMsgCount();
                                                }

                                            }

                                            @Override
                                            public void onValidateInput(String errorMsg, JComponent comp) {
                                                // Invalid input in a row marks that component red
                                                // and shows the row's message in the action pane.
                                                NComponentStyleTool.errorStyle(comp);
                                                nActionPane1.switch2ErrorMode(errorMsg);
                                            }
                                        });
                                        storedValueCardPane.add(payPane);

                                        // Each row is followed by a separator; the trailing one is
                                        // removed after the loop.
                                        SeparatorPane spPane = new SeparatorPane();
                                        storedValueCardPane.add(spPane);
                                    }
                                }

                            }
                        }
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                }

                // Removes the separator that follows the last row: every added row brings its
                // separator, so two or more components means at least one row.
                if (storedValueCardPane.getComponents().length >= 2) {
                    storedValueCardPane.remove(storedValueCardPane.getComponents().length - 1);
                }

                storedValueCardPane.revalidate();
                storedValueCardPane.repaint();
            }
        }

        // No card rows were added, so the card checkbox is disabled and no card row is offered.
        if (storedValueCardPane.getComponents().length <= 0) {
            storedPayCkBox.setEnabled(false);
        }
    }

    /**
     * 添加消费明细信息
     *
     * @return
     */
    private String appendConsumptionDesc(int supplementCount) {
        // Counts are appended in a fixed order: services, take-out products, bought coupons,
        // supplements, append-times, groups, used coupons and consigned products. Each shows its
        // count in bold, and entries are joined by a full-width comma. For example 3 services and
        // 2 take-outs give the customer name and the current time, then 进行 3 项服务， 购买 2 个外卖产品, and
        // finally a full stop.
        String msg = "";

        // Must be called exactly once per initPane, because besides returning the count of coupons
        // used it adds the card item panels to discountConsumptionPanel.
        int userDiscountCount = initDiscountConsumptionItemPanel();
        int serverCount = consumption.getServerConsumptionRecords().size();
        int takeoutCount = consumption.getTakeOutProductRecords().size();
        int discountCount = 0;
        // Only coupons without a discount group id count as bought on their own here.
        for (CustomerDiscountConfig c : consumption.getCustomerDiscountConfigs()) {
            if (StringUtil.isEmpty(c.getDiscountGroupId())) {
                discountCount++;
            }
        }
        int useProductCount = consumption.getConsignProductConsumeRecords().size();
        int appendTimesCount = consumption.getAppendTimesRecords().size();
        int discountGroupCount = consumption.getDiscountGroupRecordWraps().size();

        if (serverCount > 0) {
            msg += "进行&nbsp;<span style='color:#286289;font-weight:bold;'>" + serverCount + "</span>&nbsp;项服务";
        }

        if (takeoutCount > 0) {
            if (msg.length() > 0) {
                msg += "， ";
            }

            msg += "购买&nbsp;<span style='color:#286289;font-weight:bold;'>" + takeoutCount + "</span>&nbsp;个外卖产品";
        }

        if (discountCount > 0) {
            if (msg.length() > 0) {
                msg += "， ";
            }

            msg += "购买&nbsp;<span style='color:#286289;font-weight:bold;'>" + discountCount + "</span>&nbsp;张优惠券";
        }

        if (supplementCount > 0) {
            if (msg.length() > 0) {
                msg += "， ";
            }

            msg += "&nbsp;<span style='color:#286289;font-weight:bold;'>" + supplementCount + "</span>&nbsp;次充值";
        }

        if (appendTimesCount > 0) {
            if (msg.length() > 0) {
                msg += "， ";
            }

            msg += "&nbsp;<span style='color:#286289;font-weight:bold;'>" + appendTimesCount + "</span>&nbsp;次充次";
        }

        if (discountGroupCount > 0) {
            if (msg.length() > 0) {
                msg += "， ";
            }

            msg += "办理&nbsp;<span style='color:#286289;font-weight:bold;'>" + discountGroupCount + "</span>&nbsp;次套餐";
        }

        if (userDiscountCount > 0) {
            if (msg.length() > 0) {
                msg += "， ";
            }

            msg += "使用&nbsp;<span style='color:#286289;font-weight:bold;'>" + userDiscountCount + "</span>&nbsp;张优惠券";
        }

        if (useProductCount > 0) {
            if (msg.length() > 0) {
                msg += "， ";
            }

            msg += "使用&nbsp;<span style='color:#286289;font-weight:bold;'>" + useProductCount + "</span>&nbsp;个寄存商品";
        }

        if (msg.length() > 0) {
            // The sentence starts with the customer's name in bold, or nothing when there is no
            // customer, followed by the current client time formatted by sdf.
            msg = "<html>" + "<span style='color:#286289;font-weight:bold;'>" + (consumption.getCustomer() != null ? consumption.getCustomer().getName() : "") + "</span>"
                    + " ，于" + sdf.format(ClientContext.getCurrentTime()) + "， 在本店共" + msg;
            msg += "。<html>";
        }

        return msg;
    }

    /**
     * 初始化优惠券明细
     *
     * @return
     */
    private int initDiscountConsumptionItemPanel() {
        // Returns how many distinct coupon ids the service and take-out records used, of any type,
        // but builds item panels only for stored-value cards. For example service A (100) and
        // product B (50) on card X, plus service C on coupon Y, return 2 and add one panel for X
        // listing both items.
        List<String> allUseDiscountIdList = new ArrayList<>();
        // Linked map so cards appear in first-seen order; cards are grouped by
        // CustomerDiscountConfig equals and hashCode, and each inner map keys an item by record id
        // and name joined with a semicolon.
        Map<CustomerDiscountConfig, Map<String, Double>> serverMap = new LinkedHashMap<CustomerDiscountConfig, Map<String, Double>>();
        List<ServerConsumptionRecord> serverConsumptionRecords = consumption.getServerConsumptionRecords();

        for (ServerConsumptionRecord serverConsumptionRecord : serverConsumptionRecords) {
            CustomerDiscountConfig customerDiscountConfig = serverConsumptionRecord.getCustomerDiscountConfig();
            if (customerDiscountConfig == null || customerDiscountConfig.getId() == null) {
                // 本次消费记录未用到卡券
                continue;
            }
            if (!allUseDiscountIdList.contains(customerDiscountConfig.getId())) {
                allUseDiscountIdList.add(customerDiscountConfig.getId());
            }
            if (customerDiscountConfig.getCouponType() != DiscountCouponTypeEnum.storedValueCard) {
                // 只统计储值卡
                continue;
            }

            double price = serverConsumptionRecord.getPracticalPrice();
            if (serverMap.containsKey(customerDiscountConfig)) {
                Map<String, Double> m = serverMap.get(customerDiscountConfig);
                m.put(serverConsumptionRecord.getId() + ";" + serverConsumptionRecord.getServerName(), price);
                continue;
            }

            Map<String, Double> m = new HashMap<String, Double>();
            m.put(serverConsumptionRecord.getId() + ";" + serverConsumptionRecord.getServerName(), price);
            serverMap.put(customerDiscountConfig, m);
        }

        List<TakeOutProductRecord> takeOutProductRecords = consumption.getTakeOutProductRecords();
        for (TakeOutProductRecord takeOutProductRecord : takeOutProductRecords) {
            CustomerDiscountConfig customerDiscountConfig = takeOutProductRecord.getCustomerDiscountConfig();
            if (customerDiscountConfig == null || customerDiscountConfig.getId() == null) {
                // 本次消费记录未用到卡券
                continue;
            }

            if (!allUseDiscountIdList.contains(customerDiscountConfig.getId())) {
                allUseDiscountIdList.add(customerDiscountConfig.getId());
            }
            if (customerDiscountConfig.getCouponType() != DiscountCouponTypeEnum.storedValueCard) {
                // 只统计储值卡
                continue;
            }

            double price = takeOutProductRecord.getPracticalPrice();
            if (serverMap.containsKey(customerDiscountConfig)) {
                Map<String, Double> m = serverMap.get(customerDiscountConfig);
                m.put(takeOutProductRecord.getId() + ";" + takeOutProductRecord.getProductName(), price);
                continue;
            }

            Map<String, Double> m = new HashMap<String, Double>();
            m.put(takeOutProductRecord.getId() + ";" + takeOutProductRecord.getProductName(), price);
            serverMap.put(customerDiscountConfig, m);
        }

        // Without any stored-value card use, the coupon section jPanel5 is hidden altogether
        // instead of showing an empty list.
        if (serverMap.size() > 0) {
            discountConsumptionPanel.setBorder(new EmptyBorder(7, 0, 0, 0));
        } else {
            discountConsumptionPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
            jPanel5.setVisible(false);
        }

        // One item panel per card, showing the card name and each record's practical price.
        for (Map.Entry<CustomerDiscountConfig, Map<String, Double>> entry : serverMap.entrySet()) {
            CustomerDiscountConfig config = entry.getKey();
            Map<String, Double> itemMap = entry.getValue();
            String discountName = config.getName();
            DiscountConsumptionItemPanel itemPanel = new DiscountConsumptionItemPanel();
            itemPanel.setData2Pane(discountName, itemMap);
            discountConsumptionPanel.add(itemPanel);
        }

        return allUseDiscountIdList.size();
    }

    /**
     * 初始化Agent和监听
     */
    private void initAgentAndListener() {

        // Both agents share listener, whose sequence check ignores callbacks from a run that is no
        // longer the latest.
        addSettlementAgent = new AddSetlementAgent();
        addSettlementAgent.addListener(listener);
        updateSettlementAgent = new UpdateSettlementAgent();
        updateSettlementAgent.addListener(listener);

        getExpiringMsgServByCompIdAgent = new GetExpiringMsgServByCompIdAgent();
        getExpiringMsgServByCompIdAgent.addListener(getExpiringMsgServiceLis);

        // The first fetch runs here only when sending is already ticked; otherwise
        // sendMsgCkBtnActionPerformed starts it on the first tick.
        if (sendMsgCkBtn.isSelected()) {
            getExpiringMsgServByCompIdAgent.start();
        }

        // 挂账监听
        debtTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                debtPriceValidata();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                debtPriceValidata();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                debtPriceValidata();
            }
        });

        // 现金支付监听
        cashMoneyTxFd.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                cashPriceValidata();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                cashPriceValidata();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                cashPriceValidata();
            }
        });

        // 打印小票数量监听
        printCountTxFd.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                calPrintOtherCount();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                calPrintOtherCount();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                calPrintOtherCount();
            }
        });
    }

    /**
     * 保存其他打印小票数量配置
     */
    private void calPrintOtherCount() {
        // Saves the prefix followed by the typed text, e.g. prefix plus 5, only while printing is
        // ticked; an empty field saves the bare prefix, which setDefaultPrintCount reads back as
        // count 0.
        if (isPrintTicketCkBtn.isSelected()) {
            String countStr = otherStr + printCountTxFd.getText().trim();
            PropertyConfigUtils.setPrintCount(isPrintTicketCkBtn.isSelected(), countStr);
        }
    }

    /**
     * 校验输入的挂账金额
     *
     * @throws NumberFormatException
     */
    private void debtPriceValidata() throws NumberFormatException {
        // Hides any message, then sets debtPrice from the field: empty or malformed text counts as
        // 0, and malformed text is also styled red, e.g. abc leaves every amount as if no debt
        // were typed. isValidata rejects the malformed text, and a debt above otherAmount, when
        // settling.
        nActionPane1.getMsgLabel().setVisible(false);
        String inputPrice = debtTxFd.getText().trim();
        if (!StringUtil.isEmpty(inputPrice)) {
            boolean isCheck = Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, inputPrice);
            if (!isCheck) {
                debtPrice = 0;
                calOtherPayAmountByDebtPrice();
                NComponentStyleTool.errorStyle(debtTxFd);
            } else {
                NComponentStyleTool.normalStyle(debtTxFd);
                debtPrice = Double.valueOf(inputPrice);
                calOtherPayAmountByDebtPrice();
            }
        } else {
            debtPrice = 0;
            calOtherPayAmountByDebtPrice();
        }

        // 挂账
        if (debtPrice > 0) {
            // Any positive debt turns the settle button into a debt button and makes settling
            // store the debt status.
            isDebtPay = true;
            settlementBtn.setText("挂账");
        } else {
            isDebtPay = false;
            settlementBtn.setText("结算");
        }

        this.revalidate();
        this.repaint();
    }

    /**
     * 根据挂账金额计算其他支付金额
     */
    private void calOtherPayAmountByDebtPrice() {
        double storedCardPayAmount = 0;

        for (Map.Entry<String, StoredValueCardPayWrap> entry : storedValueCardPayMap.entrySet()) {
            StoredValueCardPayWrap value = entry.getValue();
            storedCardPayAmount += value.getUseCashAmount() + value.getUsePresentAmount();
        }

        otherPayPrice = otherAmount - debtPrice - storedCardPayAmount;
        cashPrice = otherPayPrice;

        if (otherPayPrice > 0) {
            isOtherPay = true;
            otherLab.setText(FormatNumberUtil.formatDoubleToString(otherPayPrice, 2) + "");
            // Writing the cash field fires cashPriceValidata, which reads cashPrice back from the
            // text and recomputes the change before this method continues.
            cashMoneyTxFd.setText(FormatNumberUtil.formatDoubleToString(cashPrice, 2) + "");
            cashRdBtn.setEnabled(true);
            bankCardRdBtn.setEnabled(true);
            onlinPayRdBtn.setEnabled(true);

            if (cashRdBtn.isSelected()) {
                setPayTypeVisiable(true);
            } else {
                setPayTypeVisiable(false);
            }
        } else {
            // Floored to 0 so the preview and settlement never see a negative remainder;
            // isOtherPay false also drops the other-pay entry from settlement.
            otherPayPrice = 0;
            cashMoneyTxFd.setText("0.00");
            oddChangeMoneyLbl.setText("0.00");

            isOtherPay = false;
            otherLab.setText("0.00");
            cashRdBtn.setEnabled(false);
            bankCardRdBtn.setEnabled(false);
            onlinPayRdBtn.setEnabled(false);
            setPayTypeVisiable(false);
        }

        calOddChangePriceByCashPrice();

        // The preview is told the debt, the remainder and the name of the selected pay method.
        if (cashRdBtn.isSelected()) {
            printTickPane.changeDebtAndOtherPayPrice(debtPrice, otherPayPrice, "现金");
        } else if (bankCardRdBtn.isSelected()) {
            printTickPane.changeDebtAndOtherPayPrice(debtPrice, otherPayPrice, "银行卡");
        } else if (onlinPayRdBtn.isSelected()) {
            printTickPane.changeDebtAndOtherPayPrice(debtPrice, otherPayPrice, "线上支付");
        }
    }

    /**
     * 校验输入的实收金额
     *
     * @throws NumberFormatException
     */
    private void cashPriceValidata() throws NumberFormatException {
        // Hides any message, then reads cashPrice from the field; empty or malformed text counts
        // as 0, so with 150 due the change shows −150.00, while 200 shows 50.00.
        nActionPane1.getMsgLabel().setVisible(false);
        String inputPrice = cashMoneyTxFd.getText().trim();
        if (!StringUtil.isEmpty(inputPrice)) {
            boolean isCheck = Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, inputPrice);
            if (!isCheck) {
                cashPrice = 0;
                calOddChangePriceByCashPrice();
                NComponentStyleTool.errorStyle(cashMoneyTxFd);
            } else {
                NComponentStyleTool.normalStyle(cashMoneyTxFd);
                cashPrice = Double.valueOf(inputPrice);
                calOddChangePriceByCashPrice();
            }
        } else {
            cashPrice = 0;
            calOddChangePriceByCashPrice();
        }

        this.validate();
        this.repaint();
    }

    /**
     * 校验是否可以点击结算按钮
     *
     * @return
     */
    private boolean isValidata() {
        String inputPrice = debtTxFd.getText().trim();
        if (!StringUtil.isEmpty(inputPrice)) {
            boolean isCheck = Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, inputPrice);
            if (!isCheck) {
                nActionPane1.switch2ErrorMode("挂账金额格式有误（整数或两位小数）");
                return false;
            } else if (Double.valueOf(inputPrice) > otherAmount) {
                nActionPane1.switch2ErrorMode("挂账金额应小于等于￥"
                        + FormatNumberUtil.formatDoubleToString(otherAmount, 2));
                return false;
            }
        }

        // 实收金额小于应付金额
        if (otherPayPrice > 0 && cashRdBtn.isSelected()) {
            // For example with 150 due, 100 received is refused with the minimum 150.00, while 150
            // or 200 passes.
            String inputCashPrice = cashMoneyTxFd.getText().trim();
            if (!StringUtil.isEmpty(inputCashPrice)) {
                boolean isCheck = Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, inputCashPrice);
                if (!isCheck) {
                    nActionPane1.switch2ErrorMode("实收金额格式有误（整数或两位小数）");
                    return false;
                } else if (Double.valueOf(inputCashPrice) < otherPayPrice) {
                    nActionPane1.switch2ErrorMode("实收金额应大于等于￥"
                            + FormatNumberUtil.formatDoubleToString(otherPayPrice, 2));
                    return false;
                }
            }
        }

        // 计算储值卡支付金额
        double storedCardPayAmount = 0;

        for (Map.Entry<String, StoredValueCardPayWrap> entry : storedValueCardPayMap.entrySet()) {
            StoredValueCardPayWrap value = entry.getValue();
            storedCardPayAmount += value.getUseCashAmount() + value.getUsePresentAmount();
        }

        // When otherPayPrice was last computed from the current debt and cards, the limit equals
        // the card total unless it was floored at 0. For example otherAmount 300, debt 100 and
        // cards 250 give otherPayPrice 0 and a limit of 200, so settling is refused; the check is
        // skipped while the change label is visible.
        if (storedCardPayAmount > otherAmount - debtPrice - otherPayPrice) {
            if (!oddChangeMoneyLbl.isVisible()) {
                nActionPane1.switch2ErrorMode("储值卡支付金额总和应小于等于￥"
                        + FormatNumberUtil
                        .formatDoubleToString(otherAmount - debtPrice - otherPayPrice,
                                2) + "元");
                return false;
            }
        }

        // Only the custom print option needs a typed count; the one- and two-copy options always
        // pass.
        if (isPrintTicketCkBtn.isSelected() && otherCountRdBtn.isSelected()) {
            String count = printCountTxFd.getText().trim();
            if (StringUtil.isEmpty(count)) {
                nActionPane1.switch2ErrorMode("请输入需要打印的小票数量");
                NComponentStyleTool.errorStyle(printCountTxFd);
                return false;
            }
        }

        // Clears red styling left on the count field by an earlier failed attempt.
        NComponentStyleTool.normalStyle(printCountTxFd);
        return true;
    }

    /**
     * 根据实收金额校验找零金额
     */
    private void calOddChangePriceByCashPrice() {
        // Negative when less than the amount due is received; it is shown as is, and isValidata
        // refuses a typed amount below what is due when paying cash.
        double oddChange = cashPrice - otherPayPrice;
        oddChangeMoneyLbl.setText(FormatNumberUtil.formatDoubleToString(oddChange, 2));
    }

    /**
     * 设置操作类型
     *
     * @param operationType
     */
    public void setOperationType(PanelOperationType operationType) {
        // Needed before settling, since settlement chooses the add or update agent from it.
        this.operationType = operationType;
    }

    /**
     * Creates every child component, sets its starting text, fonts and listeners, and lays them
     * out with GroupLayout; initUI and initPane then replace several of these texts and layouts.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        nActionPane1 = new NActionPane();
        cancelBtn = new JButton();
        settlementBtn = new JButton();
        printBtn = new JButton();
        jPanel1 = new JPanel();
        leftPane = new JPanel();
        jScrollPane1 = new JScrollPane();
        rightPane = new JPanel();
        debtLab1 = new JLabel();
        amountPriceLab = new JLabel();
        jLabel25 = new JLabel();
        jPanel4 = new JPanel();
        jLabel8 = new JLabel();
        prestoreLab = new JLabel();
        jLabel20 = new JLabel();
        jPanel5 = new JPanel();
        jLabel2 = new JLabel();
        discountConsumptionPanel = new JPanel();
        doHideIconLbl = new JLabel();
        doShowIconLbl = new JLabel();
        jPanel6 = new JPanel();
        storedPayCkBox = new JCheckBox();
        storedValueCardPane = new JPanel();
        jLabel10 = new JLabel();
        debtTxFd = new JTextField();
        jLabel21 = new JLabel();
        debtEditIconLbl = new JLabel();
        jLabel14 = new JLabel();
        otherLab = new JLabel();
        jLabel22 = new JLabel();
        jLabel6 = new JLabel();
        jPanel7 = new JPanel();
        cashRdBtn = new JRadioButton();
        bankCardRdBtn = new JRadioButton();
        onlinPayRdBtn = new JRadioButton();
        jPanel2 = new JPanel();
        cashMoneyTxFd = new JTextField();
        jLabel23 = new JLabel();
        oddChangeMoneyLbl = new JLabel();
        jLabel24 = new JLabel();
        jLabel19 = new JLabel();
        jLabel1 = new JLabel();
        cashEditIconLbl = new JLabel();
        jLabel3 = new JLabel();
        jPanel8 = new JPanel();
        isPrintTicketCkBtn = new JCheckBox();
        jLabel4 = new JLabel();
        oneRdBtn = new JRadioButton();
        twoRdBtn = new JRadioButton();
        otherCountRdBtn = new JRadioButton();
        printCountTxFd = new JTextField();
        sendMsgCkBtn = new JCheckBox();
        jPanel9 = new JPanel();
        jLabel9 = new JLabel();
        jLabel11 = new JLabel();
        sendCountLbl = new JLabel();
        serviceTotalCountLbl = new JLabel();
        supplementLkLbl = new JLinkLabel();
        jLabel5 = new JLabel();
        amountLb = new JLabel();
        jPanel3 = new JPanel();
        jLabel7 = new JLabel();

        // The action pane with the buttons sits at the bottom, and jPanel1 with the banner,
        // preview and payment area fills the rest.
        setLayout(new BorderLayout());

        cancelBtn.setText("取消");
        // Each button forwards to a handler method below; settle goes through validation before
        // any agent starts.
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(cancelBtn);

        settlementBtn.setText("结算");
        settlementBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                settlementBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(settlementBtn);

        printBtn.setText("打印消费确认单");
        printBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(printBtn);

        add(nActionPane1, BorderLayout.SOUTH);

        jPanel1.setLayout(new BorderLayout());

        leftPane.setBackground(new Color(255, 255, 255));
        leftPane.setLayout(new BorderLayout());
        // Preview on the left at the fixed width set by initUI; the payment area scrolls in the
        // center with horizontal scrolling turned off.
        jPanel1.add(leftPane, BorderLayout.WEST);
        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setToolTipText("");
        jScrollPane1.setPreferredSize(new Dimension(700, 644));

        rightPane.setBackground(new Color(255, 255, 255));

        debtLab1.setForeground(new Color(163, 163, 163));
        debtLab1.setText("应付金额");

        // The integer part of the amount due is bold and 7 points larger than the default font,
        // while amountLb carries the decimals 4 points larger.
        amountPriceLab.setFont(amountPriceLab.getFont().deriveFont(amountPriceLab.getFont().getStyle() | Font.BOLD, amountPriceLab.getFont().getSize()+7));
        amountPriceLab.setText("395.00");

        jLabel25.setFont(jLabel25.getFont().deriveFont(jLabel25.getFont().getStyle() | Font.BOLD, 22F));
        jLabel25.setForeground(new Color(51, 51, 51));
        jLabel25.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel25.setText("￥");
        jLabel25.setVerticalAlignment(SwingConstants.TOP);
        jLabel25.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));

        jLabel8.setForeground(new Color(163, 163, 163));
        jLabel8.setText("账户支付");

        prestoreLab.setFont(prestoreLab.getFont().deriveFont(prestoreLab.getFont().getStyle() | Font.BOLD, prestoreLab.getFont().getSize()+4));
        prestoreLab.setForeground(new Color(55, 55, 55));
        prestoreLab.setText("0.00");

        jLabel20.setFont(jLabel20.getFont().deriveFont(jLabel20.getFont().getStyle() | Font.BOLD, jLabel20.getFont().getSize()+4));
        jLabel20.setForeground(new Color(55, 55, 55));
        jLabel20.setText("￥");

        jLabel2.setText("优惠券支付");
        discountConsumptionPanel.setBorder(BorderFactory.createEmptyBorder(7, 0, 0, 0));
        discountConsumptionPanel.setOpaque(false);
        discountConsumptionPanel.setLayout(new BoxLayout(discountConsumptionPanel, BoxLayout.LINE_AXIS));

        // Clicking the hide or show icon collapses or expands the card item list; only one of the
        // two icons is visible at a time.
        doHideIconLbl.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                doHideIconLblMouseClicked(evt);
            }
        });

        doShowIconLbl.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                doShowIconLblMouseClicked(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel5Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(doHideIconLbl)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(doShowIconLbl)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(jPanel5Layout.createSequentialGroup()
                                .addGap(24, 24, 24)
                                .addComponent(discountConsumptionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel5Layout.createSequentialGroup()
                                .addGap(13, 13, 13)
                                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(doShowIconLbl)
                                        .addComponent(doHideIconLbl)
                                        .addComponent(jLabel2))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(discountConsumptionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(13, 13, 13))
        );

        storedPayCkBox.setText("储值卡支付");
        storedPayCkBox.setMargin(new Insets(0, 0, 0, 0));
        storedPayCkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                storedPayCkBoxActionPerformed(evt);
            }
        });

        storedValueCardPane.setOpaque(false);
        storedValueCardPane.setLayout(new BoxLayout(storedValueCardPane, BoxLayout.Y_AXIS));

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(storedPayCkBox))
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addGap(24, 24, 24)
                                                .addComponent(storedValueCardPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addGap(13, 13, 13)
                                .addComponent(storedPayCkBox)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(storedValueCardPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(13, 13, 13))
        );

        jLabel10.setForeground(new Color(163, 163, 163));
        jLabel10.setText("挂账金额");

        debtTxFd.setFont(debtTxFd.getFont().deriveFont(debtTxFd.getFont().getStyle() | Font.BOLD, debtTxFd.getFont().getSize()+4));
        debtTxFd.setForeground(new Color(169, 169, 169));
        debtTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
        debtTxFd.setText("1000.00");
        debtTxFd.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        debtTxFd.setMargin(new Insets(0, 2, 0, 2));
        debtTxFd.setMinimumSize(new Dimension(15, 16));
        debtTxFd.setOpaque(false);

        jLabel21.setFont(jLabel21.getFont().deriveFont(jLabel21.getFont().getStyle() | Font.BOLD, jLabel21.getFont().getSize()+4));
        jLabel21.setForeground(new Color(169, 169, 169));
        jLabel21.setText("￥");

        debtEditIconLbl.setText("11");

        jLabel14.setForeground(new Color(163, 163, 163));
        jLabel14.setText("实际支付");

        otherLab.setFont(otherLab.getFont().deriveFont(otherLab.getFont().getStyle() | Font.BOLD, otherLab.getFont().getSize()+4));
        otherLab.setForeground(new Color(51, 136, 236));
        otherLab.setText("0.00");

        jLabel22.setFont(jLabel22.getFont().deriveFont(jLabel22.getFont().getStyle() | Font.BOLD, jLabel22.getFont().getSize()+4));
        jLabel22.setForeground(new Color(51, 136, 236));
        jLabel22.setText("￥");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel4Layout.createSequentialGroup()
                                                .addComponent(jLabel10)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jLabel21)
                                                .addGap(1, 1, 1)
                                                .addComponent(debtTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(debtEditIconLbl))
                                        .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(jPanel4Layout.createSequentialGroup()
                                                .addComponent(jLabel8)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jLabel20)
                                                .addGap(1, 1, 1)
                                                .addComponent(prestoreLab))
                                        .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(jPanel4Layout.createSequentialGroup()
                                                .addComponent(jLabel14)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jLabel22)
                                                .addGap(1, 1, 1)
                                                .addComponent(otherLab)))
                                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel8)
                                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                                .addComponent(jLabel20)
                                                .addComponent(prestoreLab)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel10)
                                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                                .addComponent(jLabel21)
                                                .addComponent(debtEditIconLbl)
                                                .addComponent(debtTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel14)
                                        .addComponent(jLabel22)
                                        .addComponent(otherLab))
                                .addContainerGap())
        );

        jLabel6.setFont(jLabel6.getFont().deriveFont(jLabel6.getFont().getStyle() | Font.BOLD));
        jLabel6.setForeground(new Color(102, 102, 102));
        jLabel6.setText("支付方式");

        // The three pay methods share buttonGroup1, so only one can be selected; cash starts
        // selected, which initPane relies on to show and prefill the received field.
        buttonGroup1.add(cashRdBtn);
        cashRdBtn.setFont(cashRdBtn.getFont().deriveFont(cashRdBtn.getFont().getSize()+2f));
        cashRdBtn.setForeground(new Color(34, 34, 34));
        cashRdBtn.setSelected(true);
        cashRdBtn.setText("现金支付");
        cashRdBtn.setMargin(new Insets(2, 0, 2, 2));
        cashRdBtn.setOpaque(false);
        cashRdBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cashRdBtnActionPerformed(evt);
            }
        });

        buttonGroup1.add(bankCardRdBtn);
        bankCardRdBtn.setFont(bankCardRdBtn.getFont().deriveFont(bankCardRdBtn.getFont().getSize()+2f));
        bankCardRdBtn.setForeground(new Color(34, 34, 34));
        bankCardRdBtn.setText("银行卡");
        bankCardRdBtn.setOpaque(false);
        bankCardRdBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bankCardRdBtnActionPerformed(evt);
            }
        });

        buttonGroup1.add(onlinPayRdBtn);
        onlinPayRdBtn.setFont(onlinPayRdBtn.getFont().deriveFont(onlinPayRdBtn.getFont().getSize()+2f));
        onlinPayRdBtn.setForeground(new Color(34, 34, 34));
        onlinPayRdBtn.setText("线上支付");
        onlinPayRdBtn.setOpaque(false);
        onlinPayRdBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onlinPayRdBtnActionPerformed(evt);
            }
        });

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        cashMoneyTxFd.setFont(cashMoneyTxFd.getFont().deriveFont(cashMoneyTxFd.getFont().getStyle() | Font.BOLD, cashMoneyTxFd.getFont().getSize()+7));
        cashMoneyTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
        cashMoneyTxFd.setText("0.00");
        cashMoneyTxFd.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
        cashMoneyTxFd.setMargin(new Insets(0, 10, 0, 2));
        cashMoneyTxFd.setOpaque(false);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addComponent(cashMoneyTxFd)
                                .addGap(0, 0, 0))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addComponent(cashMoneyTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0))
        );

        jLabel23.setFont(jLabel23.getFont().deriveFont(jLabel23.getFont().getStyle() | Font.BOLD, jLabel23.getFont().getSize()+5));
        jLabel23.setText(" ￥");

        oddChangeMoneyLbl.setFont(oddChangeMoneyLbl.getFont().deriveFont(oddChangeMoneyLbl.getFont().getStyle() | Font.BOLD, oddChangeMoneyLbl.getFont().getSize()+7));
        oddChangeMoneyLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        oddChangeMoneyLbl.setText("0.00");
        oddChangeMoneyLbl.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));

        jLabel24.setFont(jLabel24.getFont().deriveFont(jLabel24.getFont().getStyle() | Font.BOLD, jLabel24.getFont().getSize()+5));
        jLabel24.setText(" ￥");

        jLabel19.setForeground(new Color(176, 176, 176));
        jLabel19.setText("找零金额");

        jLabel1.setForeground(new Color(176, 176, 176));
        jLabel1.setText("实收金额");

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
                jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel7Layout.createSequentialGroup()
                                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(cashRdBtn)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(bankCardRdBtn)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(onlinPayRdBtn))
                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                                                                .addComponent(jLabel19)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(jLabel24))
                                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                                                                .addComponent(jLabel1)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(jLabel23)))
                                                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(oddChangeMoneyLbl))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(cashEditIconLbl)))
                                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
                jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel7Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(cashRdBtn)
                                        .addComponent(bankCardRdBtn)
                                        .addComponent(onlinPayRdBtn))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(jLabel1)
                                        .addComponent(jLabel23, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cashEditIconLbl)
                                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(jLabel19)
                                        .addComponent(jLabel24)
                                        .addComponent(oddChangeMoneyLbl))
                                .addContainerGap())
        );

        jLabel3.setFont(jLabel3.getFont().deriveFont(jLabel3.getFont().getStyle() | Font.BOLD));
        jLabel3.setForeground(new Color(102, 102, 102));
        jLabel3.setText("其他");

        isPrintTicketCkBtn.setText("是否打印小票");
        // A ChangeListener runs on every change of the button model, including the programmatic
        // setSelected in initUI, not only on user clicks.
        isPrintTicketCkBtn.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                isPrintTicketCkBtnStateChanged(evt);
            }
        });

        jLabel4.setText("小票数量：");

        // The copy-count options share buttonGroup2; none is selected here, and
        // setDefaultPrintCount picks one.
        buttonGroup2.add(oneRdBtn);
        oneRdBtn.setText("1张");
        oneRdBtn.setMargin(new Insets(2, 0, 2, 2));
        oneRdBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                oneRdBtnActionPerformed(evt);
            }
        });

        buttonGroup2.add(twoRdBtn);
        twoRdBtn.setText("2张");
        twoRdBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                twoRdBtnActionPerformed(evt);
            }
        });

        buttonGroup2.add(otherCountRdBtn);
        otherCountRdBtn.setText("其他");
        otherCountRdBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                otherCountRdBtnActionPerformed(evt);
            }
        });

        sendMsgCkBtn.setText("是否发送短信");
        sendMsgCkBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sendMsgCkBtnActionPerformed(evt);
            }
        });

        jLabel9.setText("预计短信：");

        jLabel11.setText(" / ");

        sendCountLbl.setText("0");

        serviceTotalCountLbl.setText("0");

        supplementLkLbl.setText("充值");
        // The top-up link opens the message purchase pane; it is disabled while the count is being
        // fetched.
        supplementLkLbl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                supplementLkLblActionPerformed(evt);
            }
        });

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
                jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel9Layout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addComponent(jLabel9)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(sendCountLbl)
                                .addGap(5, 5, 5)
                                .addComponent(jLabel11)
                                .addGap(5, 5, 5)
                                .addComponent(serviceTotalCountLbl)
                                .addGap(18, 18, 18)
                                .addComponent(supplementLkLbl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
                jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel9Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(supplementLkLbl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(serviceTotalCountLbl)
                                        .addComponent(jLabel11)
                                        .addComponent(sendCountLbl)
                                        .addComponent(jLabel9))
                                .addGap(0, 0, Short.MAX_VALUE))
        );

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
                jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel8Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel8Layout.createSequentialGroup()
                                                .addComponent(sendMsgCkBtn)
                                                .addGap(18, 18, 18)
                                                .addComponent(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGroup(jPanel8Layout.createSequentialGroup()
                                                .addComponent(isPrintTicketCkBtn)
                                                .addGap(18, 18, 18)
                                                .addComponent(jLabel4)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(oneRdBtn)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(twoRdBtn)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(otherCountRdBtn)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(printCountTxFd, GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        jPanel8Layout.setVerticalGroup(
                jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel8Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(oneRdBtn)
                                        .addComponent(twoRdBtn)
                                        .addComponent(otherCountRdBtn)
                                        .addComponent(printCountTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel4)
                                        .addComponent(isPrintTicketCkBtn))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(sendMsgCkBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );

        jLabel5.setFont(jLabel5.getFont().deriveFont(jLabel5.getFont().getStyle() | Font.BOLD));
        jLabel5.setForeground(new Color(102, 102, 102));
        jLabel5.setText("支付金额");

        amountLb.setFont(amountLb.getFont().deriveFont(amountLb.getFont().getStyle() | Font.BOLD, amountLb.getFont().getSize()+4));
        amountLb.setText("00");

        GroupLayout rightPaneLayout = new GroupLayout(rightPane);
        rightPane.setLayout(rightPaneLayout);
        rightPaneLayout.setHorizontalGroup(
                rightPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(rightPaneLayout.createSequentialGroup()
                                .addGap(40, 40, 40)
                                .addGroup(rightPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(rightPaneLayout.createSequentialGroup()
                                                .addGroup(rightPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel3)
                                                        .addComponent(jLabel6))
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addGroup(rightPaneLayout.createSequentialGroup()
                                                .addComponent(jLabel5)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(debtLab1)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jLabel25)
                                                .addGap(2, 2, 2)
                                                .addComponent(amountPriceLab)
                                                .addGap(0, 0, 0)
                                                .addComponent(amountLb)))
                                .addGap(40, 40, 40))
        );
        rightPaneLayout.setVerticalGroup(
                rightPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(rightPaneLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(rightPaneLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel5)
                                        .addGroup(rightPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(rightPaneLayout.createSequentialGroup()
                                                        .addGap(15, 15, 15)
                                                        .addComponent(debtLab1))
                                                .addComponent(jLabel25)
                                                .addGroup(GroupLayout.Alignment.TRAILING, rightPaneLayout.createSequentialGroup()
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 8, GroupLayout.PREFERRED_SIZE)
                                                        .addGroup(rightPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                .addComponent(amountPriceLab)
                                                                .addComponent(amountLb)))))
                                .addGap(14, 14, 14)
                                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel6)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel3)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(28, 28, 28))
        );

        // rightPane is the scroll pane's view, which is what scroll2Max scrolls.
        jScrollPane1.setViewportView(rightPane);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        jPanel3.setBackground(new Color(210, 232, 255));

        jLabel7.setForeground(new Color(111, 138, 159));
        jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel7.setText("<html>于12月30日 13:45，在本店共进行(3)项服务，(2)个外卖产品，(4)张优惠券于12月30日 13:45，在本店共进行(3)项服务，(2)个外卖产品，(4)张优惠券</html>");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, 672, Short.MAX_VALUE)
                                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        jPanel1.add(jPanel3, BorderLayout.NORTH);

        add(jPanel1, BorderLayout.CENTER);

    }

    /**
     * 点击取消窗口
     *
     * @param evt
     */
    private void cancelBtnActionPerformed(ActionEvent evt) {
        // Closes the dialog without a result and without starting a settlement agent.
        NInternalDiag.findNInternalDiag(this).hideDiag();
    }

    /**
     * 点击结算
     *
     * @param evt
     */
    private void settlementBtnActionPerformed(ActionEvent evt) {
        // Validation runs isValidata first, then isValidateInput for a debt, then
        // validatePrintCount when printing. Both helpers return true on error, so true means stop.
        // A positive debt stores the debt status with debtPrice; otherwise the totalpayamount
        // status is stored. For example a debt of 100 with printing on and an empty custom count
        // stops at validatePrintCount.
        isPrintTicket = isPrintTicketCkBtn.isSelected();
        if (isValidata()) {
            if (isPrintTicket) {
                if (isDebtPay) {
                    if (isValidateInput()) {
                        return;
                    }

                    if (validatePrintCount()) {
                        return;
                    }

                    consumption.setStatus(ConsumptionStatusEnum.debt);
                    consumption.setDebtPrice(debtPrice);
                } else {
                    if (validatePrintCount()) {
                        return;
                    }

                    consumption.setStatus(ConsumptionStatusEnum.totalpayamount);
                }
            } else {
                if (isDebtPay) {
                    if (isValidateInput()) {
                        return;
                    }

                    consumption.setStatus(ConsumptionStatusEnum.debt);
                    consumption.setDebtPrice(debtPrice);
                } else {
                    consumption.setStatus(ConsumptionStatusEnum.totalpayamount);
                }
            }

            // The print flag travels with the consumption to the agent; the tickets themselves are
            // printed by the success listener.
            consumption.setPrintTicket(isPrintTicket);
            settlement();
        }
    }

    /**
     * 点击打印数量其他
     *
     * @param evt
     */
    private void otherCountRdBtnActionPerformed(ActionEvent evt) {
        // Shows the custom count field and saves whatever it already holds as the custom setting.
        printCountTxFd.setVisible(true);
        rightPane.invalidate();
        rightPane.validate();
        rightPane.repaint();
        calPrintOtherCount();
    }

    /**
     * 点击打印数量 2
     *
     * @param evt
     */
    private void twoRdBtnActionPerformed(ActionEvent evt) {
        // Hides the custom field and saves 2 as the count setting together with the printing flag.
        printCountTxFd.setVisible(false);
        printCount = 2;
        PropertyConfigUtils.setPrintCount(isPrintTicketCkBtn.isSelected(), printCount + "");
    }

    /**
     * 点击打印数量 1
     *
     * @param evt
     */
    private void oneRdBtnActionPerformed(ActionEvent evt) {
        printCountTxFd.setVisible(false);
        printCount = 1;
        PropertyConfigUtils.setPrintCount(isPrintTicketCkBtn.isSelected(), printCount + "");
    }

    /**
     * 点击在线支付
     *
     * @param evt
     */
    private void onlinPayRdBtnActionPerformed(ActionEvent evt) {
        cashRdBtn.setSelected(false);
        bankCardRdBtn.setSelected(false);
        onlinPayRdBtn.setSelected(true);
        // The preview shows the remainder under the online label; the received and change rows are
        // hidden because only cash needs them.
        printTickPane.changeDebtAndOtherPayPrice(debtPrice, otherPayPrice, "线上支付");
        setPayTypeVisiable(false);
    }

    /**
     * 点击银行卡
     *
     * @param evt
     */
    private void bankCardRdBtnActionPerformed(ActionEvent evt) {
        cashRdBtn.setSelected(false);
        bankCardRdBtn.setSelected(true);
        onlinPayRdBtn.setSelected(false);
        // Same as online payment, but labelled as bank card in the preview.
        printTickPane.changeDebtAndOtherPayPrice(debtPrice, otherPayPrice, "银行卡");
        setPayTypeVisiable(false);
    }

    /**
     * 点击现金
     *
     * @param evt
     */
    private void cashRdBtnActionPerformed(ActionEvent evt) {
        cashRdBtn.setSelected(true);
        bankCardRdBtn.setSelected(false);
        onlinPayRdBtn.setSelected(false);
        // Cash is the only method that shows the received and change rows.
        printTickPane.changeDebtAndOtherPayPrice(debtPrice, otherPayPrice, "现金");
        setPayTypeVisiable(true);
    }

    /**
     * 点击收起
     *
     * @param evt
     */
    private void doHideIconLblMouseClicked(MouseEvent evt) {
        doShowIconLbl.setVisible(true);
        doHideIconLbl.setVisible(false);
        // Only the item list hides; the coupon heading stays, with the show icon in place of the
        // hide icon.
        discountConsumptionPanel.setVisible(false);
        this.revalidate();
        this.repaint();
    }

    /**
     * 点击展开
     *
     * @param evt
     */
    private void doShowIconLblMouseClicked(MouseEvent evt) {
        doShowIconLbl.setVisible(false);
        doHideIconLbl.setVisible(true);
        discountConsumptionPanel.setVisible(true);
        this.revalidate();
        this.repaint();
    }

    /**
     * 是否打印小票
     *
     * @param evt
     */
    private void isPrintTicketCkBtnStateChanged(ChangeEvent evt) {
        // setDefaultPrintCount must come before savePrintCountConfig, because setting the custom
        // field's text can save the bare prefix through calPrintOtherCount, and the save that
        // follows writes the real selection.
        boolean selected = isPrintTicketCkBtn.isSelected();
        jLabel4.setVisible(selected);
        oneRdBtn.setVisible(selected);
        twoRdBtn.setVisible(selected);
        otherCountRdBtn.setVisible(selected);
        printCountTxFd.setVisible(selected ? otherCountRdBtn.isSelected() : false);

        setDefaultPrintCount(selected);
        savePrintCountConfig(selected);
    }

    /**
     * 是否发短信
     *
     * @param evt
     */
    private void sendMsgCkBtnActionPerformed(ActionEvent evt) {
        // The setting is saved at once. The first tick fetches the available count, and later
        // ticks reuse it and only recount the expected messages; unticking returns the action pane
        // to plain mode.
        PropertyConfigUtils.setSendMsg(sendMsgCkBtn.isSelected());
        if (sendMsgCkBtn.isSelected()) {

            if (msgInfoInitDone) {
                setMsgCount();
            } else {
                getExpiringMsgServByCompIdAgent.start();
            }
        } else {
            nActionPane1.switch2PlainMode();
        }
        jPanel9.setVisible(sendMsgCkBtn.isSelected());
    }

    /**
     * 是否使用储值卡支付
     *
     * @param evt
     */
    private void storedPayCkBoxActionPerformed(ActionEvent evt) {
        // Ticking shows the card rows only when there are any. Unticking clears every typed card
        // amount and the card map, then recomputes the remainder without cards.
        if (storedPayCkBox.isSelected()) {
            // 使用储值卡支付
            if (storedValueCardPane.getComponents().length > 0) {
                storedValueCardPane.setVisible(true);
            } else {
                storedValueCardPane.setVisible(false);
            }
        } else {
            // 取消使用储值卡支付
            storedValueCardPayMap.clear();
            Component[] comps = storedValueCardPane.getComponents();
            for (Component comp : comps) {
                if (comp instanceof StoredValueCardPayPanel) {
                    StoredValueCardPayPanel pane = (StoredValueCardPayPanel) comp;
                    pane.clearData();
                }
            }

            storedValueCardPane.setVisible(false);

            double storedCardPayAmount = 0;

            for (Map.Entry<String, StoredValueCardPayWrap> entry : storedValueCardPayMap.entrySet()) {
                StoredValueCardPayWrap value = entry.getValue();
                storedCardPayAmount += value.getUseCashAmount() + value.getUsePresentAmount();
            }

            // With the card map cleared the card total is 0, so for example amount due 500, wallet
            // 120 and debt 100 give 280, which is written into the cash field; a negative result
            // is floored to 0 and the cash rows hidden.
            otherPayPrice = amountPrice - useDiscountStoredPrice - debtPrice - storedCardPayAmount;

            if (otherPayPrice < 0) {
                otherPayPrice = 0;
                setPayTypeVisiable(false);
            } else {
                cashMoneyTxFd.setText(FormatNumberUtil
                        .formatDoubleToString(otherPayPrice, 2));

                setPayTypeVisiable(true);
            }
        }
    }

    /**
     * 点击充值
     *
     * @param evt
     */
    private void supplementLkLblActionPerformed(ActionEvent evt) {
        // Opens the message purchase pane with the last order; when it returns success, the
        // available count is fetched again.
        SelectProductPane pane = new SelectProductPane();
        pane.setInvoiceInfo(productOrder);
        pane.setOnlyBuyMessage(true);
        String result = pane.showMeByOnlyBuyMessage(this);
        if (result != null && result.equals("success")) {
            getExpiringMsgServByCompIdAgent.start();
        }
    }

    /**
     * 点击打印
     *
     * @param evt
     */
    private void printBtnActionPerformed(ActionEvent evt) {
        // Prints one ticket from the preview without settling.
        printTickPane.printTicket();
    }

    /**
     * 保存打印小票配置
     *
     * @param selected
     */
    private void savePrintCountConfig(boolean selected) {
        // With printing ticked this saves 1, 2, or the prefix plus the custom text; when unticked
        // it saves a null count with the false flag.
        String count = null;
        if (selected) {
            if (oneRdBtn.isSelected()) {
                count = "1";
            } else if (twoRdBtn.isSelected()) {
                count = "2";
            } else {
                count = otherStr + printCountTxFd.getText().trim();
            }
        }

        PropertyConfigUtils.setPrintCount(selected, count);
    }

    /**
     * 显示现金支付面板
     *
     * @param flag
     */
    private void setPayTypeVisiable(boolean flag) {
        // Toggles the received and change rows together; isValidata reads the change label's
        // visibility to decide whether the card total check applies.
        jLabel1.setVisible(flag);
        jLabel23.setVisible(flag);
        cashMoneyTxFd.setVisible(flag);
        cashEditIconLbl.setVisible(flag);
        jLabel19.setVisible(flag);
        jLabel24.setVisible(flag);
        oddChangeMoneyLbl.setVisible(flag);
    }

    /**
     * 校验打印小票数量
     *
     * @return
     */
    private boolean validatePrintCount() {
        // Returns true when there is an error. Only the custom option is checked: empty text, 0
        // (must be above zero) and abc (must be a whole number) are refused, while 3 sets
        // printCount to 3 for the success listener.
        if (otherCountRdBtn.isSelected()) {
            String count = printCountTxFd.getText().trim();
            if (StringUtil.isEmpty(count)) {
                nActionPane1.getMsgLabel().setVisible(true);
                NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "请填写小票数量");
                NComponentStyleTool.errorStyle(printCountTxFd);
                return true;
            }

            try {
                int c = Integer.parseInt(count);
                if (c > 0) {
                    printCount = c;
                    NComponentStyleTool.normalStyle(printCountTxFd);
                    nActionPane1.getMsgLabel().setVisible(false);
                    return false;
                } else {
                    nActionPane1.getMsgLabel().setVisible(true);
                    NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "小票数量需大于零");
                    NComponentStyleTool.errorStyle(printCountTxFd);
                    return true;
                }

            } catch (Exception ex) {
                nActionPane1.getMsgLabel().setVisible(true);
                NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "小票数量只能为整数");
                NComponentStyleTool.errorStyle(printCountTxFd);
                return true;
            }
        }

        return false;
    }

    /**
     * 验证输入
     *
     * @return
     */
    private boolean isValidateInput() {
        // Returns true when there is an error. The debt, the remainder and the card total together
        // may not exceed otherAmount: with 300, a debt of 100, a remainder of 150 and cards of 50
        // pass, while a debt of 350 is refused. On error the amounts are recalculated and the debt
        // field turns red.
        double storedCardPayAmount = 0;

        for (Map.Entry<String, StoredValueCardPayWrap> entry : storedValueCardPayMap.entrySet()) {
            StoredValueCardPayWrap value = entry.getValue();
            storedCardPayAmount += value.getUseCashAmount() + value.getUsePresentAmount();
        }
        if (debtPrice > otherAmount || debtPrice + otherPayPrice + storedCardPayAmount > otherAmount) {
            nActionPane1.getMsgLabel().setVisible(true);
            NLabelMessageTool.errorMessage(
                    nActionPane1.getMsgLabel(),
                    "挂账金额、储值卡支付金额和其他支付金额总和应为"
                            + FormatNumberUtil.formatDoubleToString(otherAmount, 2) + "元"
            );

            calOtherPayAmountByDebtPrice();
            NComponentStyleTool.errorStyle(debtTxFd);
            return true;
        }

        NComponentStyleTool.normalStyle(debtTxFd);
        nActionPane1.getMsgLabel().setVisible(false);
        return false;
    }

    /**
     * Builds the pay entries sent with the consumption, each rounded to two decimals. A wallet
     * entry carries coupon stored value plus card payments, or card payments only when coupons
     * used none. The remainder becomes one cash, bank card or online entry at otherPayPrice, not
     * the received cash, so the change is not part of any entry.
     */
    private void settlement() {
        List<ConsumptionPayType> consumptionPayTypes = new ArrayList<ConsumptionPayType>();
        if (isPrestorePay) {
            double amount = 0;
            if (!storedValueCardPayMap.isEmpty()) {
                for (Map.Entry<String, StoredValueCardPayWrap> entry : storedValueCardPayMap.entrySet()) {
                    StoredValueCardPayWrap value = entry.getValue();
                    if (value.getUseCashAmount() > 0 || value.getUsePresentAmount() > 0) {
                        amount += value.getUseCashAmount() + value.getUsePresentAmount();
                    }
                }
            }

            ConsumptionPayType pay = new ConsumptionPayType();
            pay.setConsumptionNum(consumption.getConsumptionNum());
            pay.setPayType(PayTypeEnum.wallet);
            // For example coupons drew 120 and two cards 50 and 30, giving a wallet entry of
            // 200.00.
            pay.setPayPrice(FormatNumberUtil.formatDoubleNumber(useDiscountStoredPrice + amount, 2).doubleValue());
            consumptionPayTypes.add(pay);
        } else {
            if (!storedValueCardPayMap.isEmpty()) {
                double amount = 0;
                for (Map.Entry<String, StoredValueCardPayWrap> entry : storedValueCardPayMap.entrySet()) {
                    StoredValueCardPayWrap value = entry.getValue();
                    if (value.getUseCashAmount() > 0 || value.getUsePresentAmount() > 0) {
                        amount += value.getUseCashAmount() + value.getUsePresentAmount();
                    }
                }

                ConsumptionPayType pay = new ConsumptionPayType();
                pay.setConsumptionNum(consumption.getConsumptionNum());
                pay.setPayType(PayTypeEnum.wallet);
                pay.setPayPrice(FormatNumberUtil.formatDoubleNumber(amount, 2).doubleValue());
                consumptionPayTypes.add(pay);
            }

        }

        // Online payment is used whenever neither cash nor bank card is selected.
        if (isOtherPay) {
            ConsumptionPayType pay = new ConsumptionPayType();
            pay.setConsumptionNum(consumption.getConsumptionNum());
            if (cashRdBtn.isSelected()) {
                pay.setPayType(PayTypeEnum.cash);
            } else if (bankCardRdBtn.isSelected()) {
                pay.setPayType(PayTypeEnum.bankCard);
            } else {
                pay.setPayType(PayTypeEnum.onlinPay);
            }

            pay.setPayPrice(FormatNumberUtil.formatDoubleNumber(otherPayPrice, 2).doubleValue());
            consumptionPayTypes.add(pay);
        }

        // The pay entries replace the consumption's list, and its record state is set to normal.
        consumption.setConsumptionPayTypes(consumptionPayTypes);
        consumption.setRecordState(RecordState.normal);
        boolean sendMsg = sendMsgCkBtn.isSelected();
        // Copy of the card payments holding only positive entries, passed to the agent keyed as in
        // storedValueCardPayMap.
        Map<String, StoredValueCardPayWrap> payMap = new HashMap<>();
        for (Map.Entry<String, StoredValueCardPayWrap> entry : storedValueCardPayMap.entrySet()) {
            String key = entry.getKey();
            StoredValueCardPayWrap value = entry.getValue();
            if (value.getUseCashAmount() > 0 || value.getUsePresentAmount() > 0) {
                payMap.put(key, value);
            }
        }

        // Add also sends the appointment info; update sends the same data without it. Any other
        // operation type starts no agent.
        if (operationType.equals(PanelOperationType.add)) {
            addSettlementAgent.setConsumption(consumption, context
                    .getAppointmentInfo(), sendMsg, context
                    .getFinallyWorkingQueue(), payMap);
            addSettlementAgent.start();
        } else if (operationType.equals(PanelOperationType.update)) {
            updateSettlementAgent.setConsumption(consumption, sendMsg, context
                    .getFinallyWorkingQueue(), payMap);
            updateSettlementAgent.start();
        }
    }

    /**
     * 设置按钮的可用程度
     *
     * @param b
     */
    private void setPaneEnabled(boolean b) {
        // Pay method radios are only touched while something remains to pay, so re-enabling after
        // a failure keeps them disabled when otherPayPrice is 0. Card rows are switched through
        // their own setPaneEnabled.
        printBtn.setEnabled(b);
        settlementBtn.setEnabled(b);
        cancelBtn.setEnabled(b);
        debtTxFd.setEnabled(b);

        if (otherPayPrice > 0) {
            cashRdBtn.setEnabled(b);
            bankCardRdBtn.setEnabled(b);
            onlinPayRdBtn.setEnabled(b);
        }

        oneRdBtn.setEnabled(b);
        twoRdBtn.setEnabled(b);
        otherCountRdBtn.setEnabled(b);
        printCountTxFd.setEnabled(b);

        cashMoneyTxFd.setEnabled(b);
        isPrintTicketCkBtn.setEnabled(b);
        sendMsgCkBtn.setEnabled(b);
        storedPayCkBox.setEnabled(b);

        Component[] comps = storedValueCardPane.getComponents();
        for (Component comp : comps) {
            if (comp instanceof StoredValueCardPayPanel) {
                StoredValueCardPayPanel pane = (StoredValueCardPayPanel) comp;
                pane.setPaneEnabled(b);
            }
        }
    }

    /**
     * Sequence number of the latest settlement run; success and failure callbacks carrying any
     * other sequence are ignored.
     */
    private long timeLong = 0;
    private AgentListener<Consumption> listener = new AgentListener<Consumption>() {

        @Override
        public void onStarted(long seq) {
            // Records the sequence and locks the panel so settle cannot be pressed again while the
            // agent runs.
            timeLong = seq;
            setPaneEnabled(false);
            nActionPane1.getWaitingProcess().setVisible(true);
            nActionPane1.getWaitingProcess().setIndeterminate(true);
            nActionPane1.getMsgLabel().setVisible(true);
            NLabelMessageTool.plainMessage(nActionPane1.getMsgLabel(), "结算中...");
            setPaneEnabled(false);
        }

        @Override
        public void onSucceeded(Consumption result, long seq) {
            if (timeLong != seq) {
                return;
            }
            // Before the dialog closes, the result is filled in for the caller: the rotate flag,
            // the employee list, and the result's order map, which replaces the context's working
            // queue map.
            // The panel stays disabled after success because the dialog closes.
            setPaneEnabled(false);
            // A null result counts as failure: the panel is unlocked, an error is shown, and the
            // dialog stays open.
            if (result != null) {
                result.setHasRotate(context.hasRotate());
                result.setMainServiceEmployeeList(calMainServiceEmployees(result));
                context.replaceFinallyWorkingQueueMap(result.getOrderMap());
                NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(), "支付成功...");

                if (isPrintTicket) {
                    // printCount copies are printed from the preview after the agent reports
                    // success; a count of 0 prints nothing.
                    for (int i = 1; i <= printCount; i++) {
                        printTickPane.printTicket();
                    }
                }

                NInternalDiag<Consumption, JComponent> diag = NInternalDiag
                        .findNInternalDiag(SettlementPanel.this);
                // The filled result is handed to whoever opened the dialog.
                diag.hideDiag(result);
            } else {
                setPaneEnabled(true);
                NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "支付失败");
            }

            // The waiting indicator stops in both branches.
            nActionPane1.getWaitingProcess().setVisible(false);
            nActionPane1.getWaitingProcess().setIndeterminate(false);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (timeLong != seq) {
                return;
            }
            // The panel is unlocked so the user can correct the input and try again; the error
            // text comes from ErrorCodeFormater using the message and code.
            setPaneEnabled(true);
            nActionPane1.getWaitingProcess().setVisible(false);
            nActionPane1.getWaitingProcess().setIndeterminate(false);

            nActionPane1.getMsgLabel().setVisible(true);
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(),
                    ErrorCodeFormater.formate(errMsg, errCode));
        }
    };

    /**
     * Sequence of the latest message count fetch; onSucceeded ignores results from older runs.
     */
    private long getServiceCountSeq = 0;

    private AgentListener<ServiceStateWrap> getExpiringMsgServiceLis = new AgentListener<ServiceStateWrap>() {

        @Override
        public void onStarted(long seq) {
            // Settle stays disabled while the count loads, and onSucceeded turns it back on.
            getServiceCountSeq = seq;
            serviceTotalCountLbl.setText("--");
            supplementLkLbl.setEnabled(false);
            nActionPane1.switch2WaitingMode("正在获取剩余短信条数...");
            settlementBtn.setEnabled(false);
        }

        @Override
        public void onSucceeded(ServiceStateWrap result, long seq) {
            // Last order kept for the top-up pane.
            productOrder = result.getLastOrder();
            if (getServiceCountSeq != seq) {
                return;
            }

            // With the count known, setMsgCount compares it with the expected count, and
            // msgInfoInitDone lets later ticks of the checkbox skip the fetch.
            msgAvailableCount = result.getMsgAvailableCount();
            supplementLkLbl.setEnabled(true);
            serviceTotalCountLbl.setText(String.valueOf(msgAvailableCount));

            nActionPane1.switch2PlainMode();
            setMsgCount();
            msgInfoInitDone = true;
            nActionPane1.getWaitingProcess().setIndeterminate(false);
            nActionPane1.getWaitingProcess().setVisible(false);
            nActionPane1.getMsgLabel().setVisible(true);
            settlementBtn.setEnabled(true);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // The top-up link stays disabled and the agent's error is shown.
            supplementLkLbl.setEnabled(false);
            nActionPane1.switch2ErrorMode(errMsg, errCode);
        }
    };

    /**
     * 设置输入框获取焦点
     */
    public void setRequestFocus() {
        // Selects the whole received amount so the first keystroke replaces it.
        cashMoneyTxFd.setSelectionStart(0);
        cashMoneyTxFd.setSelectionEnd(cashMoneyTxFd.getText().length());
        cashMoneyTxFd.requestFocus();
    }

    /**
     * 将打印预览移到最下面
     */
    public void scroll2Max() {
        // Moves the scroll pane around the payment area to its end.
        JScrollBar scrollBar = jScrollPane1.getVerticalScrollBar();
        scrollBar.setValue(scrollBar.getMaximum());
    }

    /**
     * 计算本次消费所有员工集合
     *
     * @param consumption
     * @return
     */
    private List<String> calMainServiceEmployees(Consumption consumption) {
        // Collects distinct employee values in first-seen order from services, take-outs,
        // supplements not marked as default, new cards and append-times; group records add none. A
        // null employee can be listed once, since ArrayList.contains accepts null.
        List<String> mainEmployees = new ArrayList<String>();
        // 项目消费
        List<ServerConsumptionRecord> serverConsumptionRecords = consumption.getServerConsumptionRecords();
        for (ServerConsumptionRecord serverConsumptionRecord : serverConsumptionRecords) {
            if (!mainEmployees.contains(serverConsumptionRecord.getMainServiceEmployee())) {
                mainEmployees.add(serverConsumptionRecord.getMainServiceEmployee());
            }
        }

        // 外卖产品消费
        List<TakeOutProductRecord> takeOutRecords = consumption.getTakeOutProductRecords();
        for (TakeOutProductRecord takeOutRecord : takeOutRecords) {
            if (!mainEmployees.contains(takeOutRecord.getMainServiceEmployee())) {
                mainEmployees.add(takeOutRecord.getMainServiceEmployee());
            }
        }

        // 钱包相关记录
        List<WalletConsumptionRecord> walletRecords = consumption.getWalletConsumptionRecords();
        for (WalletConsumptionRecord walletRecord : walletRecords) {
            WalletConsumptionEnum type = walletRecord.getType();
            // A supplement whose default flag is true is left out; a null or false flag counts.
            if (WalletConsumptionEnum.supplement == type && (walletRecord.getDiscountDefaultSupplement() == null || !walletRecord.getDiscountDefaultSupplement())) {
                // 充值优惠券
                if (!mainEmployees.contains(walletRecord.getMainServiceEmployee())) {
                    mainEmployees.add(walletRecord.getMainServiceEmployee());
                }
            } else if (WalletConsumptionEnum.createCord == type) {
                // 办理优惠券
                if (!mainEmployees.contains(walletRecord.getMainServiceEmployee())) {
                    mainEmployees.add(walletRecord.getMainServiceEmployee());
                }
            }
        }

        // 充次类
        List<AppendTimesRecord> appendTimesRecords = consumption.getAppendTimesRecords();
        for (AppendTimesRecord appendTimesRecord : appendTimesRecords) {
            if (!mainEmployees.contains(appendTimesRecord.getMainServiceEmployee())) {
                mainEmployees.add(appendTimesRecord.getMainServiceEmployee());
            }
        }
        return mainEmployees;
    }

    /**
     * 计算推荐人赠券短信条数
     *
     * @return
     */
    private int calReferrerMsgCount() {
        // Only the first referrer counts, and only when it has a mobile number and a coupon. The
        // message names the shop and the coupon, plus the coupon's expiry as yyyy-MM-dd when it
        // has a time limit; otherwise the result is 0.
        List<ReferrerInfo> referrerInfos = consumption.getReferrerInfos();
        if (referrerInfos == null || referrerInfos.isEmpty()) {
            return 0;
        }

        // 取第一个推荐人
        ReferrerInfo referrer = referrerInfos.get(0);
        if (referrer != null) {
            DiscountCoupon discountCoupon = referrer.getDiscountCoupon();
            Customer referrerCus = referrer.getReferrer();
            if (referrerCus != null && !StringUtil.isEmpty(referrerCus.getMobile())) {
                if (discountCoupon != null) {
                    String msgStr = "【" + ClientContext.getCompanyInfo().getShopName() + "】为了感谢您对本店的支持，特向您赠送优惠券【" + discountCoupon.getName() + "】，到店即可使用。";
                    if (discountCoupon.getTimeLimit() != null) {
                        msgStr += "优惠券有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(discountCoupon.getTimeLimit()) + "，请您在有效期内到店消费！。";
                    }
                    // The count comes from MsgCountCalculateUtil for this exact text, so a longer
                    // shop or coupon name can raise it.
                    int count = MsgCountCalculateUtil.caculateC123MsgCount(msgStr);
                    return count;
                }
            }
        }

        return 0;
    }

    /**
     * 计算消费短信条数
     *
     * @return
     */
    private int calConsumptionMsgCount() {
        // No customer or no customer mobile means no message, so the count is 0. A sample text:
        // "【<shop>】亲爱的<name>，您今日在本店共计消费395.0元，储值500.0元，使用了：A优惠，剩余3次；B优惠，余额220.00元". Doubles
        // appended directly print with one decimal, as in 395.0.
        if (consumption.getCustomer() != null && !StringUtil.isEmpty(consumption.getCustomer().getMobile())) {
            StringBuilder sb = new StringBuilder();
            sb.append("【").append(ClientContext.getCompanyInfo().getShopName()).append("】")
                    .append("亲爱的").append(consumption.getCustomer().getName())
                    .append("，您今日在本店共计消费").append(consumption.getAmountPrice()).append("元");

            // 充值
            if (rechargeAmount > 0) {
                // rechargeAmount is appended as a raw double, e.g. 500.0.
                sb.append("，储值").append(rechargeAmount).append("元");
            }

            boolean usedDiscount = false;
            // Coupons used by service and take-out records come first, in first-seen order; the
            // lead-in is written once and later entries are separated by a full-width semicolon.
            // Ids missing from the customer's index are skipped.
            for (String discountID : usedDiscountConfigs) {
                CustomerDiscountConfig config = customerAllDiscountMap.get(discountID);
                if (config != null) {
                    if (!usedDiscount) {
                        usedDiscount = true;
                        sb.append("，使用了：");
                    } else {
                        sb.append("；");
                    }

                    appendSettlementMsg(config, sb);
                }
            }

            // 本次用于支付的储值卡
            for (Map.Entry<String, StoredValueCardPayWrap> entry : storedValueCardPayMap.entrySet()) {
                String discountID = entry.getKey();
                if (!usedDiscountConfigs.contains(discountID)) {
                    CustomerDiscountConfig config = customerAllDiscountMap.get(discountID);
                    if (config != null) {
                        if (!usedDiscount) {
                            usedDiscount = true;
                            sb.append("，使用了：");
                        } else {
                            sb.append("；");
                        }

                        appendSettlementMsg(config, sb);
                    }
                }
            }

            // 计算总的短信数字
            int count = MsgCountCalculateUtil.caculateC123MsgCount(sb.toString());
            return count;
        }

        return 0;
    }

    /**
     * 计算一张卡券的内容
     *
     * @param config
     * @param msgContent
     */
    private void appendSettlementMsg(CustomerDiscountConfig config, StringBuilder msgContent) {
        // Appends the name, the remaining count when number is set and not negative, and for
        // stored-value cards the balance after this consumption: stored money minus use plus
        // supplement minus row payment, rounded half up to two decimals. For example 300 − 150 +
        // 120 − 50 gives 220.00; a null or negative stored money prints 0.
        msgContent.append(config.getName()).append("优惠");
        if (config.getNumber() != null && config.getNumber() >= 0) {
            msgContent.append("，剩余").append(config.getNumber()).append("次");
        }

        // 储值卡还要算出余额
        if (config.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
            Double storedMoney = config.getStoredMoney();
            msgContent.append("，余额");
            if (storedMoney != null && storedMoney >= 0) {
                // 使用了多少
                StoredValueCardPayWrap useWrap = storedValueCardUseMap.get(config.getId());
                if (useWrap != null) {
                    double useAmount = useWrap.getUseCashAmount() + useWrap.getUsePresentAmount();
                    storedMoney = storedMoney - useAmount;
                }

                // 充值了多少
                StoredValueCardPayWrap supplementWrap = storedValueSupplementMap.get(config.getId());
                if (supplementWrap != null) {
                    double useAmount = supplementWrap.getUseCashAmount() + supplementWrap.getUsePresentAmount();
                    storedMoney = storedMoney + useAmount;
                }

                // 计算支付了多少
                StoredValueCardPayWrap payWrap = storedValueCardPayMap.get(config.getId());
                if (payWrap != null) {
                    double useAmount = payWrap.getUseCashAmount() + payWrap.getUsePresentAmount();
                    storedMoney = storedMoney - useAmount;
                }

                msgContent.append(BigDecimal.valueOf(storedMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                msgContent.append("元");
            } else {
                msgContent.append("0元");
            }

        }
    }

    /**
     * 设置预计需要发送短信条数信息
     */
    private void setMsgCount() {
        // 推荐短信与消费短信条数之和
        int count = calReferrerMsgCount() + calConsumptionMsgCount();
        // The expected count is referrer plus consumption messages, e.g. 1 + 2 = 3; with fewer
        // available the action pane shows the shortage error, otherwise it returns to plain mode.
        sendCountLbl.setText(String.valueOf(count));
        if (msgAvailableCount < count) {
            nActionPane1.switch2ErrorMode("剩余短信条数不足，请充值");
        } else {
            nActionPane1.switch2PlainMode();
        }
    }

    /**
     * Component fields assigned only in initComponents, which runs first in the constructor.
     */
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JRadioButton bankCardRdBtn;
    private JButton cancelBtn;
    private JTextField cashMoneyTxFd;
    private JRadioButton cashRdBtn;
    private JLabel cashEditIconLbl;
    private JLabel debtEditIconLbl;
    private JLabel debtLab1;
    private JTextField debtTxFd;
    private JPanel discountConsumptionPanel;
    private JLabel doHideIconLbl;
    private JLabel doShowIconLbl;
    private JCheckBox isPrintTicketCkBtn;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel14;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JPanel leftPane;
    private NActionPane nActionPane1;
    private JLabel oddChangeMoneyLbl;
    private JLabel amountPriceLab;
    private JLabel amountLb;
    private JRadioButton oneRdBtn;
    private JRadioButton onlinPayRdBtn;
    private JRadioButton otherCountRdBtn;
    private JLabel otherLab;
    private JLabel prestoreLab;
    private JButton printBtn;
    private JTextField printCountTxFd;
    private JPanel rightPane;
    private JLabel sendCountLbl;
    private JCheckBox sendMsgCkBtn;
    private JLabel serviceTotalCountLbl;
    private JButton settlementBtn;
    private JCheckBox storedPayCkBox;
    private JPanel storedValueCardPane;
    private JLinkLabel supplementLkLbl;
    private JRadioButton twoRdBtn;
}
