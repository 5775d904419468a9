/*
 * Shows one service line of a consumption being settled and keeps its ServerConsumptionRecord and
 * the shared ConsumptionContext in step with the user's edits. putValueToPanel loads a record into
 * the widgets and only then attaches the document listeners. After that, price typing, coupon
 * choice and employee or consumable changes rewrite the record through fillRecordInfo and
 * calculatePrice and push it into the context. The employee chooser, consumables chooser and memo
 * editor are shown by registered ServerChangeListeners, which this panel calls with screen
 * positions. In cashier mode, choosing and removing employees also rewrites the working queue data
 * held in the context.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.WorkingQueueState;
import com.altarex.common.pojo.ConsumablesProductRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionServiceStaffRecord;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.OrderBrandEmployee;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.listener.MouseClickOfPersonnelAvatarListener;
import com.altarex.shop.client.listener.QuerySelectServiceEmployeeListener;
import com.altarex.shop.client.listener.settlement.EditServerProjectMemoListener;
import com.altarex.shop.client.listener.settlement.MainServiceEmpAndFamiliarEmpListener;
import com.altarex.shop.client.listener.settlement.ServerChangeListener;
import com.altarex.shop.client.ui.PersonnelAvatarPanel;
import com.altarex.shop.client.ui.laf.ServiceItemBottomPanelUI;
import com.altarex.shop.client.ui.laf.ServiceItemCenterPanelUI;
import com.altarex.shop.client.ui.laf.ServiceItemTopPanelUI;
import com.altarex.shop.client.ui.laf.ShadowBorder;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementUtil;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.common.model.ServiceOfWorkingQueueWrap;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * 添加服务到消费单
 */
public class AppendServerToConsumptionComp extends JPanel {

    /**
     * Receivers of the show and close requests sent by the fire methods. The list is created in
     * initAgentAndListener, so listeners can be added right after construction. Once
     * removeServerListener empties it, the chooser and memo popups have nobody to show them.
     */
    private List<ServerChangeListener> serverListenerList = null;

    /**
     * These three UI delegates are created once when the class loads and are shared by every
     * instance of the panel.
     */
    private static final ServiceItemTopPanelUI topPaneUI = new ServiceItemTopPanelUI();
    private static final ServiceItemBottomPanelUI bottomPaneUI = new ServiceItemBottomPanelUI();
    private static final ServiceItemCenterPanelUI centerPaneUI = new ServiceItemCenterPanelUI();

    /**
     * Fetches avatars that are not available locally. It reports back through imgAgentLis using
     * the job number passed to startFetchImage as the id, which is why the two maps below use that
     * key.
     */
    private GetAvatarImageAgent getAvatarImgAgent;
    /**
     * Keyed by job number, the same id the image agent reports back with, so an avatar that
     * arrives later can find the panel it belongs to.
     */
    private Map<String, MainServiceEmpAndFamiliarEmpPanel> empPaneMap = new HashMap<String, MainServiceEmpAndFamiliarEmpPanel>();  // 服务人员面板
    /**
     * Keyed by job number. The image callbacks read gender and level from here to draw the default
     * portrait when no image could be fetched.
     */
    private Map<String, Employee> empMap = new HashMap<String, Employee>();  // 服务人员map
    /**
     * Keyed by product id. removeProduct finds the panel to take out of the consumables grid
     * through this map.
     */
    private Map<String, PersonnelAvatarPanel> inventoryPaneMap = new HashMap<String, PersonnelAvatarPanel>();  // 耗材面板
    // 消费单中服务项目
    private ServerConsumptionRecord serverRecord = null;
    // 使用的优惠券列表
    private List<CustomerDiscountConfig> discountList = null;
    // 使用没有使用之前的优惠券
    private CustomerDiscountConfig beforCalculateSelectedDiscount = null;
    // 选中的优惠券
    private CustomerDiscountConfig selectedDiscount = new CustomerDiscountConfig();
    // 原始储值卡余额
    private Double originalStoredValue = 0.0;
    // 添加服务人员面板
    private ChooseServiceEmployeePanel chooseServicePane = null;

    /**
     * The last count accepted by the count field listeners. When the count text is not a positive
     * integer, they recalculate with this value instead.
     */
    private Integer originalCount = null;

    /**
     * Shared context for the whole consumption. Every record change here is pushed into it.
     */
    private ConsumptionContext consumptionContext = ConsumptionContext.getInstance();
    /**
     * Created in initUI. editMemoLkLbActionPerformed loads the current memo into it, and its
     * listener, registered in initAgentAndListener, writes the edited memo back.
     */
    private EditServerProjectMemoPanel editServerMemoPane = null;

    /**
     * Shared by every instance. It is set on the coupon link in initUI.
     */
    private final static Icon discountIcon = new NFontIcon("FOUNDATION_ICONS", '\uf19d');
    private Icon memoIcon = new NFontIcon("ION_ICONS", '\uf12c');  // 备注

    /**
     * Read once per instance at construction. initUI uses it to scale the width of the employee
     * grid cells.
     */
    private float scale = NazcaLAFTool.getScaleFact();

    /**
     * Creates new form AppendServerToConsumptionComp
     */
    public AppendServerToConsumptionComp() {
        // Assigns every widget field. initUI and initAgentAndListener both use those fields, so
        // this call has to come first.
        initComponents();
        // initUI creates chooseServicePane and editServerMemoPane, and initAgentAndListener
        // registers listeners on both. Swapping these two calls would dereference null.
        initUI();
        initAgentAndListener();
    }

    /**
     * 通过服务项目数据构建面板
     *
     * @param record 服务项目
     */
    public void putValueToPanel(ServerConsumptionRecord record, boolean updateContext) {

        // The record is stored before initPanel, which reads every value it shows from
        // serverRecord. putValueToPanel must run before any user action, because every handler in
        // this panel reads serverRecord.
        this.serverRecord = record;
        if (updateContext) {
            // With updateContext false the context is left as it is. Later calls to
            // updateServerConsumptionRecord from this panel then act on whatever record list the
            // context already holds.
            consumptionContext.addServerConsumptionRecord(record);
        }
        initPanel();
        // Document listeners are attached only after initPanel has filled the text fields.
        // Attached earlier, the setText calls in initPanel would fire fillRecordInfo and
        // calculatePrice while the record is still being loaded, and write back into the context.
        addJTextFieldListeners();
    }



    /**
     * 增加事件监听
     */
    public void addServerListener(ServerChangeListener lis) {
        // No duplicate check is made. A listener registered twice receives every show and close
        // request twice.
        this.serverListenerList.add(lis);
    }

    /**
     * 移除所有事件监听
     */
    public void removeServerListener() {
        this.serverListenerList.clear();
    }

    /**
     * 设置组件是否可用
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The base class flag is set first. setPanelCompEnable then carries the state down to the
        // child widgets and avatar panels, which JPanel.setEnabled alone does not do.
        super.setEnabled(enabled);
        setPanelCompEnable(enabled);
    }

    /**
     * Rebuilds the avatars from the context's copy of this record, found with equals. The record
     * must be in the context list, otherwise get(-1) throws. Only avatar panels are removed, so
     * addLkLabel stays first.
     */
    public void changeMainServerEmployee() {
        // getComponents returns a copy of the child array, so removing children while looping over
        // it is allowed.
        for (Component c : nGridPane1.getComponents()) {
            if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                nGridPane1.remove(c);
            }
        }
        List<ServerConsumptionRecord> recordList = consumptionContext.getServerRecordList();
        Consumption basicConsumption = consumptionContext.getBasicConsumption();
        basicConsumption.getStatus();
        int idx = recordList.indexOf(serverRecord);
        ServerConsumptionRecord r = recordList.get(idx);
        // Each employee goes through initAvatarPanel, which appends after addLkLabel. The main and
        // familiar marks are taken from serverRecord and the context as they are now.
        for (Employee emp : r.getEmployees()) {
            initAvatarPanel(emp);
        }
        // Children were removed and added, so the layout is recomputed before repainting.
        validate();
        repaint();
    }

    /**
     * *非空校验* 金额是否为double类型
     */
    public String validataInfo() {

        // Both fields are reset to normal style first. Otherwise an error highlight from an
        // earlier call would stay after the input has been corrected.
        NComponentStyleTool.normalStyle(priceTxFd);
        NComponentStyleTool.normalStyle(countTxFd);
        // Rules are checked in order, and only the first failure is returned and highlighted. A
        // null result means every rule passed.
        if (StringUtil.isEmpty(priceTxFd.getText().trim())) {
            NComponentStyleTool.errorStyle(priceTxFd);
            return "追加服务金额不能为空";
        }
        if (priceTxFd.getText().trim().length() > 10) {
            NComponentStyleTool.errorStyle(priceTxFd);
            return "追加服务金额长度不能大于10位";
        }
        // Accepts digits with an optional point and at most two decimals. "12", "12." and "12.50"
        // pass; "12.505", ".5" and "-1" fail. The 10-character limit above includes the point.
        if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, priceTxFd.getText().trim()) && !StringUtil.isEmpty(priceTxFd.getText().trim())) {
            NComponentStyleTool.errorStyle(priceTxFd);
            return "追加服务金额格式有误（整数或两位小数）";
        }
        // For a stored value card the count checks are skipped. Instead, the card's remaining
        // balance is recomputed across the whole consumption, and a negative balance means this
        // service overdraws it.
        if (null != selectedDiscount && selectedDiscount.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
            // The residue is recomputed over every service in the consumption, so the balance
            // checked here already has this service's amount taken off.
            List<CustomerDiscountConfig> discountList = SettlementUtil.calculateCustomerDiscountResidue();
            for (CustomerDiscountConfig c : discountList) {
                // The recomputed list holds fresh objects, so the card is matched with equals, not
                // by reference.
                if (c.equals(selectedDiscount)) {
                    // Side effect: validation refreshes originalStoredValue from the recomputed
                    // residue.
                    originalStoredValue = c.getStoredMoney();
                    if (!StringUtil.isEmpty(priceTxFd.getText().trim()) && originalStoredValue < 0) {
                        NComponentStyleTool.errorStyle(priceTxFd);
                        return "服务使用的优惠余额不足，请选择其他优惠或充值后使用";
                    }
                }
            }
        } else {
            // Count rules apply only when the chosen coupon is not a stored value card. This
            // includes the case with no coupon at all.
            if (StringUtil.isEmpty(countTxFd.getText().trim())) {
                NComponentStyleTool.errorStyle(countTxFd);
                return "追加服务项目数量不能为空";
            }
            if (countTxFd.getText().trim().length() > 10) {
                NComponentStyleTool.errorStyle(countTxFd);
                return "追加服务项目数量长度不能大于10位";
            }
            // Zero, negative numbers and non-digits all fail here. "3" passes, while "0" and "-2"
            // do not.
            if (!CommonValidationTool.isPositiveInteger(countTxFd.getText().trim())) {
                NComponentStyleTool.errorStyle(countTxFd);
                return "追加服务项目数量必须是大于0的整数";
            }
        }

        // A main service employee is required in every case. No field is highlighted for it, only
        // the message is returned.
        if (StringUtil.isEmpty(serverRecord.getMainServiceEmployee())) {
            return "服务项目的主要服务人员不能为空";
        }
        return null;
    }

    /**
     * Builds the widget tree. A top row holds name, sell price, the hidden count, memo link,
     * coupon link and the price field with its currency sign. Below it are a memo row and a bottom
     * row with employee and consumable columns. initUI adjusts this tree afterwards.
     */
    private void initComponents() {

        jPopupMenu1 = new JPopupMenu();
        jScrollPane1 = new JScrollPane();
        jPanel8 = new JPanel();
        jPanel6 = new JPanel();
        discountLink = new JLinkLabel();
        priceTxFd = new JTextField();
        jLabel2 = new JLabel();
        nameLab = new JLabel();
        jLabel1 = new JLabel();
        countTxFd = new JTextField();
        editMemoLkLb = new JLinkLabel();
        jPanel7 = new JPanel();
        closeBtn = new JButton();
        jLabel6 = new JLabel();
        sellPriceLbl = new JLabel();
        jPanel5 = new JPanel();
        jPanel2 = new JPanel();
        jLabel4 = new JLabel();
        jPanel1 = new JPanel();
        nGridPane1 = new NGridPane();
        addLkLabel = new JLinkLabel();
        jPanel3 = new JPanel();
        jLabel5 = new JLabel();
        jPanel4 = new JPanel();
        nGridPane2 = new NGridPane();
        addLkLabel1 = new JLinkLabel();
        memoPane = new JPanel();
        jLabel3 = new JLabel();
        memoTxFd = new JTextPane();

        // A fixed 5-pixel-wide blue strip with its own GroupLayout.
        jPanel8.setBackground(new Color(62, 145, 212));
        jPanel8.setMaximumSize(new Dimension(5, 32767));
        jPanel8.setMinimumSize(new Dimension(5, 100));
        jPanel8.setPreferredSize(new Dimension(5, 0));

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 5, Short.MAX_VALUE)
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        // The panel paints white. The child panels are set non-opaque below so this background
        // shows through them.
        setBackground(new Color(255, 255, 255));

        jPanel6.setOpaque(false);

        // initPanel replaces this text with "使用优惠" or the applied coupon's name when a record is
        // loaded.
        discountLink.setText("使用优惠券");
        discountLink.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                discountLinkActionPerformed(evt);
            }
        });

        // The price is drawn bold, 12 points above the default size, and in the same red as the
        // currency sign. The disabled text color is kept red as well, so a disabled panel still
        // shows the amount clearly.
        priceTxFd.setFont(priceTxFd.getFont().deriveFont(priceTxFd.getFont().getStyle() | Font.BOLD, priceTxFd.getFont().getSize()+12));
        priceTxFd.setForeground(new Color(255, 83, 64));
        // Design-time text. initPanel overwrites it with the record's practical price, or with an
        // empty string when there is none.
        priceTxFd.setText("5888888888");
        priceTxFd.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        priceTxFd.setCaretColor(new Color(255, 83, 64));
        priceTxFd.setDisabledTextColor(new Color(255, 83, 64));
        priceTxFd.setMargin(new Insets(0, 2, 0, 2));
        priceTxFd.setMaximumSize(new Dimension(160, 29));
        priceTxFd.setOpaque(false);

        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getSize()+4f));
        jLabel2.setForeground(new Color(255, 83, 64));
        jLabel2.setText("￥");

        nameLab.setFont(nameLab.getFont().deriveFont(nameLab.getFont().getStyle() | Font.BOLD, nameLab.getFont().getSize()+3));
        // Design-time text. initPanel sets the real service name and the same text as tooltip.
        nameLab.setText("烫发折扣、减免卡");
        nameLab.setMinimumSize(new Dimension(10, 18));

        jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getStyle() | Font.BOLD, jLabel1.getFont().getSize()+3));
        jLabel1.setText("项");

        countTxFd.setFont(countTxFd.getFont().deriveFont(countTxFd.getFont().getStyle() | Font.BOLD, countTxFd.getFont().getSize()+8));
        countTxFd.setForeground(new Color(80, 154, 214));
        // Design-time text. initPanel writes the record's number, or "1", before the count
        // listeners are attached.
        countTxFd.setText("1000");
        countTxFd.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        countTxFd.setMaximumSize(new Dimension(160, 24));
        countTxFd.setOpaque(false);

        editMemoLkLb.setText("备注");
        editMemoLkLb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editMemoLkLbActionPerformed(evt);
            }
        });

        // A 20-pixel-high strip across the top that only carries the close button, right-aligned.
        jPanel7.setMaximumSize(new Dimension(32767, 20));
        jPanel7.setMinimumSize(new Dimension(100, 20));
        jPanel7.setOpaque(false);
        jPanel7.setPreferredSize(new Dimension(0, 20));

        // The close button is fixed at 12 by 12 pixels. initUI later swaps its UI delegate and
        // clears its text.
        closeBtn.setMargin(new Insets(2, 2, 2, 2));
        closeBtn.setMaximumSize(new Dimension(12, 12));
        closeBtn.setMinimumSize(new Dimension(12, 12));
        closeBtn.setPreferredSize(new Dimension(12, 12));
        closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(closeBtn, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE))
        );
        // An 8-pixel gap above the button places it near the top-right corner of the row.
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addComponent(closeBtn, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE))
        );

        jLabel6.setFont(jLabel6.getFont().deriveFont(jLabel6.getFont().getSize()-1f));
        jLabel6.setText("售价：");

        sellPriceLbl.setFont(sellPriceLbl.getFont().deriveFont(sellPriceLbl.getFont().getSize()-1f));
        sellPriceLbl.setForeground(new Color(255, 83, 64));
        // Shown only when the record has a sell price. initPanel hides this label and its caption
        // otherwise.
        sellPriceLbl.setText("--");

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        // Horizontally, name, count, unit, memo link, coupon link and currency sign form one line,
        // and the sell price caption with its value forms a second line beneath them. The price
        // field sits to the right of both, with 20-pixel margins on each side.
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(nameLab, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(countTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel1)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(editMemoLkLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(12, 12, 12)
                        .addComponent(discountLink, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(6, 6, 6)
                        .addComponent(jLabel2))
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addGap(1, 1, 1)
                        .addComponent(sellPriceLbl)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addComponent(priceTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20))
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, 727, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Vertically, the close strip comes first, then the row centred on one axis. Name and sell
        // price are stacked inside it, and 10 pixels are left below.
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(discountLink, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(nameLab, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel6)
                            .addComponent(sellPriceLbl)))
                    .addComponent(editMemoLkLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(countTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(priceTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10))
        );

        jPanel5.setOpaque(false);
        // One row with two columns and a 5-pixel gap, holding employees on the left and
        // consumables on the right.
        jPanel5.setLayout(new GridLayout(1, 2, 5, 0));

        jPanel2.setOpaque(false);

        jLabel4.setForeground(new Color(147, 152, 155));
        jLabel4.setText("服务人员");

        // The extra left inset of 15 lines the employee grid up with the 20-pixel text margin of
        // the top row.
        jPanel1.setBorder(BorderFactory.createEmptyBorder(1, 15, 5, 5));
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new BorderLayout());

        nGridPane1.setOpaque(false);
        // initUI overrides this cell size with a width scaled by the look-and-feel factor.
        nGridPane1.setPreferedGridSize(new Dimension(150, 40));

        addLkLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        addLkLabel.setText("添加服务人员");
        // The icon is loaded from the classpath here, then replaced in initUI by the one the
        // resource util reads.
        addLkLabel.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/selected-add.png")));
        addLkLabel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addLkLabelActionPerformed(evt);
            }
        });
        // Added before any avatar panel. getPanelObjects relies on this label staying at index 0.
        nGridPane1.add(addLkLabel);

        jPanel1.add(nGridPane1, BorderLayout.CENTER);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jLabel4)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        ));
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jLabel4)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        ));

        jPanel5.add(jPanel2);

        jPanel3.setOpaque(false);

        jLabel5.setForeground(new Color(147, 152, 155));
        jLabel5.setText("服务耗材");

        // Mirror of the employee column. The larger inset is on the right, so the consumables
        // column keeps the same outer margin.
        jPanel4.setBorder(BorderFactory.createEmptyBorder(1, 5, 5, 15));
        jPanel4.setOpaque(false);
        jPanel4.setLayout(new BorderLayout());

        nGridPane2.setOpaque(false);
        // Consumable cells are 200 pixels wide. Unlike the employee grid, this width is not
        // rescaled in initUI.
        nGridPane2.setPreferedGridSize(new Dimension(200, 40));

        addLkLabel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        addLkLabel1.setText("添加服务耗材");
        addLkLabel1.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/selected-add.png")));
        addLkLabel1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addLkLabel1ActionPerformed(evt);
            }
        });
        // Added first, at index 0. getPanelInventorys skips this index when it reads the selected
        // products.
        nGridPane2.add(addLkLabel1);

        jPanel4.add(nGridPane2, BorderLayout.CENTER);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel5)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        ));
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jLabel5)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        ));

        jPanel5.add(jPanel3);

        memoPane.setOpaque(false);

        jLabel3.setForeground(new Color(147, 152, 155));
        jLabel3.setText("服务备注");

        // The memo is read-only here. It changes only through the memo popup, which calls
        // updateMemo.
        memoTxFd.setEditable(false);
        memoTxFd.setForeground(new Color(102, 102, 102));

        GroupLayout memoPaneLayout = new GroupLayout(memoPane);
        memoPane.setLayout(memoPaneLayout);
        memoPaneLayout.setHorizontalGroup(memoPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(memoPaneLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jLabel3)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(memoTxFd)
                .addGap(20, 20, 20))
        );
        memoPaneLayout.setVerticalGroup(memoPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(memoPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(memoPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(memoTxFd)
                    .addGroup(memoPaneLayout.createSequentialGroup()
                        .addGap(2, 2, 2)
                        .addComponent(jLabel3)))
                .addGap(10, 10, 10))
        );

        // The panel stacks the top row, the memo row and the employee and consumable row, with no
        // gaps between them and 5 pixels at the bottom.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(memoPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(memoPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(5, 5, 5)
        ));

    }

    /**
     * The popup is rebuilt on every click, so the coupon list always reflects the customer's
     * current coupons for this service.
     */
    private void discountLinkActionPerformed(ActionEvent evt) {

        //点击弹出优惠券列表
        jPopupMenu1.removeAll();
        // 根据对应的服务获取优惠券
        discountList = SettlementUtil.getCustomerDiscountConfigByService(serverRecord.getServerInfo());

        // Stays null when the service has no coupon yet or when its coupon is not in the list.
        CustomerDiscountConfig deleteConfig = null;
        // Entries are matched by id, and the coupon already attached to this service is dropped so
        // it is not offered again.
        for (CustomerDiscountConfig c : discountList) {
            if (c.getId().equals(serverRecord.getDiscountCouponId())) {
                deleteConfig = c;
            }
        }
        // When nothing matched, remove is called with null, which removes nothing unless the list
        // holds a null entry.
        discountList.remove(deleteConfig);
        // The "--" entry has no id. Choosing it clears the coupon: the record's coupon id becomes
        // null and calculatePrice charges the full price.
        CustomerDiscountConfig nullConfig = new CustomerDiscountConfig();
        nullConfig.setName("--");
        // Inserted at index 0, so the clearing entry always heads the popup.
        discountList.add(0, nullConfig);

        // Each menu item captures its own config. The handler compares that config with
        // selectedDiscount to decide whether anything changed.
        for (final CustomerDiscountConfig config : discountList) {
            JMenuItem item = new JMenuItem(config.getName());
            item.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {

                    // 检查优惠券是否适用于当前售价
                    String warningStr = SettlementUtil.isAvailableDiscountByServerSellPrice(config, serverRecord.getServerNum(), serverRecord.getSellPrice() != null ? serverRecord.getSellPrice() * serverRecord.getNumber().intValue() : 0.0);
                    if (null != warningStr) {
                        UIUtilities.warningDlg(AppendServerToConsumptionComp.this, warningStr);
                    } else {
                        // Reselecting the coupon that is already chosen does nothing.
                        if ((null != selectedDiscount && !selectedDiscount.equals(config)) || (null == selectedDiscount && null != config)) {
                            // selectedDiscount keeps a clone, while the record below receives
                            // config itself.
                            CustomerDiscountConfig previousDiscount = selectedDiscount;
                            selectedDiscount = config.clone();
                            // 储值卡在与本服务不相关的情况下
                            if (selectedDiscount.getCouponType() == DiscountCouponTypeEnum.storedValueCard && (StringUtil.isEmpty(selectedDiscount.getServerNum()) || (!selectedDiscount.getServerNum().contains("all") && !selectedDiscount.getServerNum().contains(serverRecord.getServerNum())))) {
                                // Declining returns before the record is touched, with the
                                // previous coupon kept.
                                boolean b = UIUtilities.yesNoDlg(AppendServerToConsumptionComp.this, "询问", "该优惠不适用于本服务，继续使用将以服务原价进行金额扣除", "继续使用", "取消", false);
                                if (!b) {
                                    selectedDiscount = previousDiscount;
                                    return;
                                }
                            }
                            // A real coupon puts its name on the link, or "－－" when the name is
                            // empty. The "--" entry has no id, so the link goes back to its
                            // default text.
                            if (null != config.getId()) {
                                discountLink.setText(!StringUtil.isEmpty(config.getName()) ? config.getName() : "－－");
                            } else {
                                discountLink.setText("使用优惠");
                            }
                            // 储值卡原始金额
                            if (null != selectedDiscount && selectedDiscount.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
                                originalStoredValue = selectedDiscount.getStoredMoney();
                            }
                            // The record takes config itself, not the clone. Changes made to the
                            // record's config object therefore do not reach selectedDiscount.
                            serverRecord.setDiscountCouponId(config.getId());
                            serverRecord.setDiscountCouponName(config.getName());
                            serverRecord.setCustomerDiscountConfig(config);
                            // Both prices are reset to the list price times the number.
                            // calculatePrice then rewrites the price field, and the listener
                            // updates the practical price that the ratio below is taken from.
                            if (serverRecord.getSellPrice() != null) {
                                // The guard tests the record's sell price, but the amount uses the
                                // service info's sell price times the record's number. For
                                // example, 120 × 2 gives 240.0 for both prices.
                                serverRecord.setShouldPrice(serverRecord.getServerInfo().getSellPrice() * serverRecord.getNumber());
                                serverRecord.setPracticalPrice(serverRecord.getServerInfo().getSellPrice() * serverRecord.getNumber());
                            }

                            // 更新上下文中的服务记录
                            consumptionContext.updateServerConsumptionRecord(serverRecord);

                            // 修改金额文本框
                            Integer count = Integer.valueOf(countTxFd.getText().trim());
                            calculatePrice(count);

                            if (null != config.getId() && serverRecord.getSellPrice() != null) {
                                // The discount is stored as a ratio rounded to two places, not in
                                // tenths. For example, a practical price of 80 against a should
                                // price of 100 gives 0.8.
                                serverRecord.setDiscount(FormatNumberUtil.formatDoubleNumber(serverRecord.getPracticalPrice() / serverRecord.getShouldPrice(), 2).doubleValue());
                            } else {
                                serverRecord.setDiscount(null);
                            }
                            // A second update is needed because the discount ratio is only known
                            // after calculatePrice has changed the practical price.
                            consumptionContext.updateServerConsumptionRecord(serverRecord);
                        }
                    }
                }
            });
            jPopupMenu1.add(item);
        }
        // The popup opens directly under the link, aligned to its left edge.
        jPopupMenu1.show(discountLink, 0, discountLink.getHeight());
    }

    /**
     * In cashier mode employees are chosen in a modal queue management dialog, and its result also
     * rewrites queue data. Otherwise the chooser popup is shown, and each check or uncheck arrives
     * later through addEmployeeToPanel.
     */
    private void addLkLabelActionPerformed(ActionEvent evt) {

        if (ClientContext.isCashierModeEnabled()) {
            SelectServiceEmployeeByQueueMgmtPanel selectServerEmpPane = new SelectServiceEmployeeByQueueMgmtPanel();
            // The dialog starts from this service's current staff records. The second argument is
            // passed as null.
            selectServerEmpPane.setServiceStaffRecords(serverRecord.getServiceStaffRecords(), null);
            selectServerEmpPane.refreshData();
            NInternalDiag dialog = new NInternalDiag("选择服务人员", null, selectServerEmpPane);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            // Disposing on close means each click opens a fresh dialog.
            dialog.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
            // The dialog result is null when closed without confirming, and then nothing below
            // runs.
            ServiceOfWorkingQueueWrap wrap = (ServiceOfWorkingQueueWrap) dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_FILL_WIDTH);

            if (wrap != null) {
                //把有变化的记录添加到轮牌数据
                consumptionContext.addMoveRecord2Category(wrap.getChangeStateRecordMap());
                //把轮牌的最终排位数据
                consumptionContext.changeFinallyWorkingQueue(wrap.getCategoryFinalStaffMap());
                // 服务中轮牌状态发生改变的数据
                Map<String, Map<String, WorkingQueueState>> changeStateOfServiceMap = new HashMap<>();
                // The changes are keyed by this service's id, so replacing them affects only this
                // service's entry in the context.
                changeStateOfServiceMap.put(serverRecord.getId(), wrap.getChangeStateOfEmployeeStateMap());
                // 添加或更新服务中轮牌状态发生改变的数据
                consumptionContext.replaceChangeStateOfServiceEmployee(changeStateOfServiceMap);
                // 设置服务中的员工的排位和类别id
                List<ConsumptionServiceStaffRecord> staffRecord=buildSelectedStaffRecord(wrap.getSelectedStateRecordMap());
                for(ConsumptionServiceStaffRecord record:staffRecord){
                    record.setServerConsumptionRecordId(serverRecord.getId());
                    // Staff records take the consumption number only when the consumption already
                    // has one.
                    record.setConsumptionNum(!StringUtil.isEmpty(consumptionContext.getBasicConsumption().getConsumptionNum()) ? consumptionContext.getBasicConsumption().getConsumptionNum() : null);
                }
                // The record keeps the staff records built from the dialog. Older staff records
                // not in the dialog result are dropped.
                serverRecord.setServiceStaffRecords(staffRecord);

                // These decide which employees the grid shows, separately from the staff records
                // set above.
                List<Employee> employees = wrap.getSelectedEmpList();
                boolean hasMainServiceEmp = false;
                boolean hasFamiliarEmp = false;
                if (employees != null && employees.size() > 0) {
                    // After removeAll, addLkLabel is re-added first so it stays at index 0.
                    // getPanelObjects and getPanelInventorys skip index 0 on that basis. Avatar
                    // panels must only ever be appended after it.
                    nGridPane1.removeAll();
                    nGridPane1.add(addLkLabel);
                    // An existing main employee is kept if still selected. Otherwise, including
                    // when none was set, the first selected employee becomes main.
                    if (!StringUtil.isEmpty(serverRecord.getMainServiceEmployee())) {
                        for (int i = 0; i < employees.size(); i++) {
                            // The familiar check runs only inside this branch. With no main
                            // employee set, hasFamiliarEmp stays false, and the context check
                            // below decides what happens.
                            if (employees.get(i).getJobNumber().equals(serverRecord.getMainServiceEmployee())) {
                                hasMainServiceEmp = true;
                            }
                            if (consumptionContext.getNewFamiliarEmployee() != null && employees.get(i).getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber())) {
                                hasFamiliarEmp = true;
                            }
                        }
                    }
                    if (!hasMainServiceEmp) {
                        serverRecord.setMainServiceEmployee(employees.get(0).getJobNumber());
                        // The main employee is set on the record and in the context together, so
                        // both agree.
                        consumptionContext.setServerRecordMainServiceEmp(serverRecord, employees.get(0).getJobNumber());
                    }
                    // Job numbers are joined with a trailing separator, for example "A01;B02;".
                    String empArray = "";
                    // Each selected employee gets an avatar panel appended after addLkLabel, in
                    // the order the dialog returned them.
                    for (int i = 0; i < employees.size(); i++) {
                        initAvatarPanel(employees.get(i));
                        empArray += employees.get(i).getJobNumber() + ";";
                    }
                    serverRecord.setJobNumber(empArray);
                }
                // The employee list is stored even when empty or null. In that case the grid was
                // not cleared above.
                serverRecord.setEmployees(employees);
                // One update carries the staff records, employees, job numbers and main employee
                // to the context.
                consumptionContext.updateServerConsumptionRecord(serverRecord);
                // If the consumption's familiar employee no longer serves any service of this
                // consumption, the familiar reverts to the original one.
                if (!hasFamiliarEmp && consumptionContext.getNewFamiliarEmployee() != null) {
                    boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
                    if (!flag) {
                        consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
                    }
                }
                // The grid is revalidated here because avatar panels were added after removeAll.
                nGridPane1.revalidate();
                nGridPane1.repaint();
                repaint();
            }
        } else {
            // Filled from the grid, skipping addLkLabel at index 0, so the chooser shows the
            // employees already on this service as checked.
            List<Employee> employees = new ArrayList<>();
            getPanelObjects(employees);
            // Outside cashier mode the chooser is preloaded with the current employees and allows
            // multiple choices. Registered ServerChangeListeners position and show it below the
            // link.
            chooseServicePane.initEmployee(employees);
            chooseServicePane.isRadioChoice(false);
            fireShowChooseServerEmployee(addLkLabel.getLocationOnScreen().x,
                    addLkLabel.getLocationOnScreen().y + addLkLabel.getHeight());
        }
    }

    /**
     * This panel does not open the consumables chooser itself. The listener receives this panel
     * and adds or removes products through addProductToPanel.
     */
    private void addLkLabel1ActionPerformed(ActionEvent evt) {
        // 显示选择服务耗材面板
        fireShowChooseServerProduct(addLkLabel1.getLocationOnScreen().x,
                addLkLabel1.getLocationOnScreen().y + addLkLabel1.getHeight());


    }

    private void closeBtnActionPerformed(ActionEvent evt) {
        // Staff records exist only when employees were chosen with queue data. Without them, the
        // service is removed at once.
        List<ConsumptionServiceStaffRecord> serviceStaffRecords = serverRecord.getServiceStaffRecords();
        if (serviceStaffRecords != null && !serviceStaffRecords.isEmpty()) {
            // A rotate state on any current staff record means the queue order was changed by this
            // service.
            boolean rotateFlag = false;
            Map<String, WorkingQueueState> newStateMap = new HashMap<>();
            for (ConsumptionServiceStaffRecord record : serviceStaffRecords) {
                // The map is only read when no rotate state is found. In that case this loop has
                // run to the end and the map is complete.
                newStateMap.put(record.getEmployeeId(), record.getWorkingQueueState());
                if (record.getWorkingQueueState() == WorkingQueueState.rotate) {
                    rotateFlag = true;
                    break;
                }
            }
            if (!rotateFlag) {
                // Otherwise, each employee that was in rotate state before counts as a change if
                // its current state is missing or is appoint.
                Map<String, WorkingQueueState> rotateMap = consumptionContext.getOldRotateStateByService(serverRecord.getId());
                if (rotateMap != null && rotateMap.size() > 0) {
                    for (Map.Entry<String, WorkingQueueState> entry : rotateMap.entrySet()) {
                        String employeeID = entry.getKey();
                        WorkingQueueState newState = newStateMap.get(employeeID);
                        // An employee that was rotated before keeps the queue unchanged only while
                        // its current state is present and is not appoint. For example, a state
                        // that went from rotate to appoint counts as a change.
                        if (newState != null && newState != WorkingQueueState.appoint) {
                            continue;
                        } else {
                            rotateFlag = true;
                            break;
                        }
                    }
                }
            }
            // The confirmation is only asked in cashier mode. Cancelling keeps the service. Every
            // other path removes the record at once.
            if (rotateFlag && ClientContext.isCashierModeEnabled()) {
                // The dialog is anchored on the employee area panel. A false result leaves the
                // record in the context.
                boolean b = UIUtilities.okCancelDlg(jPanel1, "提示信息", "该服务项目中的流水牌排位已经变更，删除后流水牌排位将不会恢复。是否确认删除？");
                if (b) {
                    // After removal the familiar employee is reverted if no remaining service uses
                    // it. The same step follows each removal path below.
                    consumptionContext.removeServerConsumptionRecord(serverRecord);
                    if (consumptionContext.getNewFamiliarEmployee() != null) {
                        boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
                        if (!flag) {
                            consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
                        }
                    }
                }
            } else {
                consumptionContext.removeServerConsumptionRecord(serverRecord);
                if (consumptionContext.getNewFamiliarEmployee() != null) {
                    boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
                    if (!flag) {
                        consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
                    }
                }
            }
        } else {
            // Only the context is changed here. The panel does not remove itself from its parent.
            consumptionContext.removeServerConsumptionRecord(serverRecord);
            if (consumptionContext.getNewFamiliarEmployee() != null) {
                boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
                if (!flag) {
                    consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
                }
            }

        }
    }

    private void editMemoLkLbActionPerformed(ActionEvent evt) {
        // The popup starts with the record's current memo each time it opens.
        editServerMemoPane.setMemo(serverRecord.getMemo());
        // The popup is placed 60 pixels left of the memo link and just below it.
        fireShowEditServerMemo(editMemoLkLb.getLocationOnScreen().x - 60, editMemoLkLb.getLocationOnScreen().y + editMemoLkLb.getHeight());
    }

    /**
     * Fills avatars that were requested from the agent in initAvatarPanel. Start and progress
     * events are ignored.
     */
    private ImageAgentListener imgAgentLis = new ImageAgentListener() {

        @Override
        public void onImageFetchStart(String id) {
        }

        @Override
        public void onImageFetched(BufferedImage bi, String id) {
            // id is the job number passed to startFetchImage, so it finds the panel and employee
            // registered in initAvatarPanel.
            MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
            if (null != bi) {
                // A fetched image replaces the panel's empty avatar.
                pane.setAvatar(bi);
            } else {
                Employee emp = empMap.get(id);
                // A null image is treated like a failure: a 30-pixel default portrait is chosen
                // from the employee's gender and level.
                BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
                pane.setDefaultImage(b);
            }
        }

        @Override
        public void onImageFetchFailed(String id, int code, String message) {
            // On failure the same default portrait as for a null image is used, so the panel is
            // never left without a picture.
            MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
            Employee emp = empMap.get(id);
            BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
            pane.setDefaultImage(b);
        }

        @Override
        public void onImageFetchProgress(String id, int pos, int len) {
        }
    };

    /**
     * Copies the price field and the grids into serverRecord. It splits the price into cash and
     * gift parts by coupon type and rebuilds the employee and consumable lists. It does not touch
     * the context's record list; every caller follows it with updateServerConsumptionRecord.
     */
    private void fillRecordInfo() {

        // 根据界面内容填充服务记录
        serverRecord.setPracticalPrice(!StringUtil.isEmpty(priceTxFd.getText().trim()) ? Double.valueOf(priceTxFd.getText().trim()) : null);
        if (selectedDiscount != null) {
            if (selectedDiscount.getCouponType() == DiscountCouponTypeEnum.storedValueCard && serverRecord.getPracticalPrice() != null) {
                // Splits the amount paid from a stored value card into cash and gift parts, in
                // proportion to what the card was sold for versus what was given free. Example:
                // sell price 1000 and gift 200 give a total of 1200 and p = 1000/1200. A practical
                // price of 120 then splits into cash 100.00 and gift 20.00.
                double total = selectedDiscount.getSellPrice() + selectedDiscount.getGiveAwayAmount();
                double p = selectedDiscount.getSellPrice() / total;
                double useCashAmount = serverRecord.getPracticalPrice() * p;
                serverRecord.setUseCashAmount(FormatNumberUtil.formatDoubleNumber(useCashAmount, 2).doubleValue());
                // The gift part is taken as the remainder after rounding the cash part. This keeps
                // cash plus gift equal to the practical price, with no extra rounding drift.
                serverRecord.setUsePresentAmount(FormatNumberUtil.formatDoubleNumber(serverRecord.getPracticalPrice() - serverRecord.getUseCashAmount(), 2).doubleValue());
            } else if (selectedDiscount.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon) {
                // A count card charges its sell price spread evenly over its uses, whatever the
                // entered price. Example: sell price 300 over 10 uses gives 30.00 cash per
                // service, with no gift part.
                double useCashAmount = selectedDiscount.getSellPrice() / selectedDiscount.getTotalDegree().intValue();
                serverRecord.setUseCashAmount(FormatNumberUtil.formatDoubleNumber(useCashAmount, 2).doubleValue());
                serverRecord.setUsePresentAmount(0.0);
            } else {
                // Discount and abatement coupons, and an empty config, count the whole practical
                // price as cash with no gift part.
                serverRecord.setUseCashAmount(serverRecord.getPracticalPrice());
                serverRecord.setUsePresentAmount(0.0);
            }
        } else {
            // With no coupon object at all, the same rule applies: everything is cash.
            serverRecord.setUseCashAmount(serverRecord.getPracticalPrice());
            serverRecord.setUsePresentAmount(0.0);
        }
        // countTxFd is hidden in initUI, so its text is whatever initPanel put there. That is the
        // record's number, or "1" when the number is null.
        serverRecord.setNumber(!StringUtil.isEmpty(countTxFd.getText().trim()) ? Integer.valueOf(countTxFd.getText().trim()) : null);
        String jobNumArray = "";
        // Employees and consumables are rebuilt from the grids on every call. The grids, not the
        // record, are the source of truth here.
        List<Employee> employees = new ArrayList<>();
        // Avatar panels are read in grid order. The job number string then follows that order, for
        // example "A01;B02;".
        getPanelObjects(employees);
        for (Employee employee : employees) {
            jobNumArray += employee.getJobNumber() + ";";
        }
        serverRecord.setEmployees(employees);
        serverRecord.setJobNumber(jobNumArray);

        List<ConsumablesProductRecord> productRecords = new ArrayList<>();
        List<DistributorProduct> distributorProducts = new ArrayList<>();
        // Each product becomes a new record carrying this service's consumption and service
        // numbers, so earlier consumable records are replaced rather than updated.
        getPanelInventorys(distributorProducts);
        for (DistributorProduct product : distributorProducts) {
            ConsumablesProductRecord record = new ConsumablesProductRecord();
            record.setConsumptionNum(serverRecord.getConsumptionNum());
            record.setServerNum(serverRecord.getServerNum());
            record.setDistributorProductId(product.getId());
            record.setDistributorProduct(product);
            productRecords.add(record);
        }
        serverRecord.setConsumablesProductRecords(productRecords);

        // Outside cashier mode a missing main service employee is filled in automatically. The
        // first avatar panel in grid order becomes main, and with no panels it stays null.
        if (!ClientContext.isCashierModeEnabled() && serverRecord.getMainServiceEmployee() == null) {
            // A null main employee is treated differently from an empty one: only null starts the
            // auto-selection here.
            Component[] cList = nGridPane1.getComponents();
            MainServiceEmpAndFamiliarEmpPanel msefPane = null;
            for (Component c : cList) {
                if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                    MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                    msefPane = p;
                    break;
                }
            }
            if (msefPane == null) {
                serverRecord.setMainServiceEmployee(null);
                consumptionContext.setServerRecordMainServiceEmp(serverRecord, null);
            } else {
                msefPane.setMainServiceEmp();
                serverRecord.setMainServiceEmployee(msefPane.getEmp().getJobNumber());
                consumptionContext.setServerRecordMainServiceEmp(serverRecord, msefPane.getEmp().getJobNumber());
            }
        }
    }

    // 添加服务人员
    private void addEmp(Employee emp) {

        initAvatarPanel(emp);
        fillRecordInfo();
        consumptionContext.updateServerConsumptionRecord(serverRecord);
    }

    // 删除服务人员
    private void removeEmp(Employee emp) {

        // Only the grid and the derived record fields change here. Staff records and the main
        // employee are left as they are, unlike in removeEmps.
        MainServiceEmpAndFamiliarEmpPanel p = empPaneMap.get(emp.getJobNumber());
        nGridPane1.remove(p);
        nGridPane1.revalidate();
        nGridPane1.repaint();
        fillRecordInfo();
        consumptionContext.updateServerConsumptionRecord(serverRecord);
    }

    // 删除服务人员及其服务人员记录
    private void removeEmps(Employee emp) {

        // Used when an employee is unchecked in the chooser or is found deleted while loading. The
        // panel is taken out before the main employee is reassigned, so the removed employee
        // cannot be picked again.
        MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(emp.getJobNumber());
        nGridPane1.remove(pane);
        nGridPane1.revalidate();
        nGridPane1.repaint();
        // Removing the main employee passes the role to the first remaining avatar panel, or
        // clears it.
        if (!StringUtil.isEmpty(serverRecord.getMainServiceEmployee()) && serverRecord.getMainServiceEmployee().equals(emp.getJobNumber())) {
            Component[] cList = nGridPane1.getComponents();
            MainServiceEmpAndFamiliarEmpPanel msefPane = null;
            for (Component c : cList) {
                if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                    MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                    msefPane = p;
                    break;
                }
            }
            if (msefPane == null) {
                serverRecord.setMainServiceEmployee(null);
                consumptionContext.setServerRecordMainServiceEmp(serverRecord, null);
            } else {
                msefPane.setMainServiceEmp();
                serverRecord.setMainServiceEmployee(msefPane.getEmp().getJobNumber());
                consumptionContext.setServerRecordMainServiceEmp(serverRecord, msefPane.getEmp().getJobNumber());
            }
        }
        // Staff records are matched by job number through the employee id, and only the first
        // match is taken.
        List<ConsumptionServiceStaffRecord> staffRecordList = serverRecord.getServiceStaffRecords();
        String categoryID = null;
        ConsumptionServiceStaffRecord record = null;
        for (ConsumptionServiceStaffRecord cssr : staffRecordList) {
            if (cssr.getEmployeeId().equals(emp.getJobNumber())) {
                categoryID = cssr.getOrderBrandCategoryId();
                record = cssr;
                break;
            }
        }
        // A staff record is removed only when it has a category id.
        if (!StringUtil.isEmpty(categoryID)) {
            staffRecordList.remove(record);
        }
        // fillRecordInfo runs after the panel is gone, so the employee list and job numbers no
        // longer include this employee.
        fillRecordInfo();
        consumptionContext.updateServerConsumptionRecord(serverRecord);
        // If the familiar employee no longer serves any service of the consumption, the context
        // goes back to the original familiar employee.
        if (consumptionContext.getNewFamiliarEmployee() != null) {
            boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
            if (!flag) {
                consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
            }
        }
    }

    // 添加耗材
    private void addProduct(DistributorProduct pro) {

        // The panel is appended first, so the consumable list that fillRecordInfo rebuilds
        // includes the new product.
        initProPanel(pro);
        fillRecordInfo();
        consumptionContext.updateServerConsumptionRecord(serverRecord);
    }

    // 删除耗材
    private void removeProduct(DistributorProduct pro) {

        // The panel is found by product id. fillRecordInfo then rebuilds the consumable records
        // without it.
        PersonnelAvatarPanel p = inventoryPaneMap.get(pro.getId());
        nGridPane2.remove(p);
        nGridPane2.revalidate();
        nGridPane2.repaint();
        fillRecordInfo();
        consumptionContext.updateServerConsumptionRecord(serverRecord);
    }

    // 初始化ui组件
    private void initUI() {

        // Both add links take the icon read by the resource util, replacing the classpath icons
        // set in initComponents.
        addLkLabel.setIcon(Jk2cloudResourceUtil.readIcon("selected-add.png"));
        addLkLabel1.setIcon(Jk2cloudResourceUtil.readIcon("selected-add.png"));
        // Grid cell width follows the look-and-feel scale factor. For example, a scale of 1.5
        // gives 300-pixel cells.
        nGridPane1.setPreferedGridSize(new Dimension((int) (200 * scale), 40));
        // Lets the read-only memo pane look like a plain label inside the memo row.
        UIUtilities.makeItLikeLabel(memoTxFd);
        // 选择服务人员面板
        chooseServicePane = new ChooseServiceEmployeePanel();
        editServerMemoPane = new EditServerProjectMemoPanel();
        // Price and count fields get a 2-pixel light gray underline in place of the empty border
        // set in initComponents.
        MatteBorder border = new MatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY);
        priceTxFd.setBorder(border);
        countTxFd.setBorder(border);
        // The close button draws only a gray cross, with no background. The shadow color matches
        // the white panel.
        CloseButtonUI cui = new CloseButtonUI();
        cui.setPaintBG(false);
        cui.setDefaultCrossBG(Color.decode("#696969"));
        cui.setRolloverCrossBG(Color.decode("#696969"));
        cui.setShadowBG(Color.white); // white 与背景色相同，即不显示阴影
        closeBtn.setUI(cui);
        closeBtn.setText("");

        // The count field and its unit label are hidden. The count only changes through code.
        countTxFd.setVisible(false);
        jLabel1.setVisible(false);
        // The captions of the employee and consumable columns are hidden as well.
        jLabel4.setVisible(false);
        jLabel5.setVisible(false);

        editMemoLkLb.setIcon(memoIcon);

        discountLink.setIcon(discountIcon);

        // Runs last among the widget changes, after the rest of the tree is set up.
        setCompVisiableBySystemEdition();

        // The shadow border adds 5 pixels on the top, left and right and 10 at the bottom around
        // the whole card.
        setBorder(new ShadowBorder(new Insets(5, 5, 10, 5)));
    }

    /**
     * 根据系统版本控制某些组件的显示
     */
    private void setCompVisiableBySystemEdition() {

        // The popular edition has no consumables column, so its panel is taken out of the grid
        // layout.
        if (SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())) {// 普及版
            // With a one-row GridLayout the number of columns follows the number of children. The
            // employee panel then fills the full width.
            jPanel5.remove(jPanel3);
        }
    }

    /**
     * Loads serverRecord into the widgets. Its setText calls run before the document listeners
     * exist, so on a first load they do not write back into the record. A null record leaves the
     * panel unchanged.
     */
    private void initPanel() {
        if (serverRecord != null) {
            nameLab.setText(!StringUtil.isEmpty(serverRecord.getServerName()) ? serverRecord.getServerName() : "");
            nameLab.setToolTipText(!StringUtil.isEmpty(serverRecord.getServerName()) ? serverRecord.getServerName() : "");
            // The link starts with the default text and is renamed below only when the record
            // carries a coupon object.
            discountLink.setText("使用优惠");
            // The sell price and its caption are shown only when the record has a sell price. For
            // example, 88 is shown as "￥88.00".
            if (serverRecord.getSellPrice() != null) {
                jLabel6.setVisible(true);
                sellPriceLbl.setVisible(true);
                sellPriceLbl.setText("￥" + FormatNumberUtil.formatDoubleToString(serverRecord.getSellPrice(), 2));
                sellPriceLbl.setToolTipText("￥" + FormatNumberUtil.formatDoubleToString(serverRecord.getSellPrice(), 2));
            }else{
                jLabel6.setVisible(false);
                sellPriceLbl.setVisible(false);
            }
            if (!StringUtil.isEmpty(serverRecord.getDiscountCouponId())) {
                // A coupon id with no config object leaves selectedDiscount as it was.
                CustomerDiscountConfig config = serverRecord.getCustomerDiscountConfig();
                if (config != null) {
                    discountLink.setText(!StringUtil.isEmpty(config.getName()) ? config.getName() : "");
                    // A clone is kept, so later reads in calculatePrice and validataInfo are not
                    // affected by changes to the record's config object.
                    selectedDiscount = config.clone();
                }
                // 如果该优惠券为储值卡,则计算当前余额
                if (null != selectedDiscount && selectedDiscount.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
                    originalStoredValue = selectedDiscount.getStoredMoney();
                }
            }
            // 显示已经使用过的耗材
            if (serverRecord.getConsumablesProductRecords() != null && serverRecord.getConsumablesProductRecords().size() > 0) {
                // Products are restored in record order. Records whose product is null get no
                // panel.
                for (int i = 0; i < serverRecord.getConsumablesProductRecords().size(); i++) {
                    DistributorProduct distributorProduct = serverRecord.getConsumablesProductRecords().get(i).getDistributorProduct();
                    if (distributorProduct != null) {
                        initProPanel(distributorProduct);
                    }
                }
            }
            // Deleted employees are still shown first and collected here. They are removed further
            // down only for processing or temporarily stored consumptions.
            List<Employee> delEmployees = new ArrayList<>();
            if (serverRecord.getEmployees() != null && serverRecord.getEmployees().size() > 0) {
                for (int i = 0; i < serverRecord.getEmployees().size(); i++) {
                    Employee employee = serverRecord.getEmployees().get(i);
                    if (employee != null) {
                        initAvatarPanel(employee);
                        if (employee.getRecordState() == RecordState.deleted) {
                            delEmployees.add(employee);
                        }
                    }
                }
            }
            // For example, a number of 3 becomes "3". The text is what fillRecordInfo and the
            // coupon handler later parse back.
            if (null != serverRecord.getNumber()) {
                countTxFd.setText(String.valueOf(serverRecord.getNumber().intValue()));
            } else {
                countTxFd.setText("1");
            }
            // Remembered as the fallback count for the count field listeners. It may be null when
            // the record has no number.
            originalCount = serverRecord.getNumber();
            // For example, 88 is shown as "88.00". A missing practical price leaves the field
            // empty, which fails validatePrice.
            priceTxFd.setText(serverRecord.getPracticalPrice() != null ? FormatNumberUtil.formatDoubleToString(serverRecord.getPracticalPrice(), 2) : "");
            // An empty memo hides the whole memo row.
            if (StringUtil.isEmpty(serverRecord.getMemo())) {
                memoPane.setVisible(false);
            } else {
                memoTxFd.setText(serverRecord.getMemo());
                memoTxFd.setVisible(true);
            }
            // Coupon validity is re-checked only while the consumption is neither debt nor
            // totalpayamount.
            if (consumptionContext.getBasicConsumption().getStatus() != ConsumptionStatusEnum.debt && consumptionContext.getBasicConsumption().getStatus() != ConsumptionStatusEnum.totalpayamount) {
                if (selectedDiscount != null && !StringUtil.isEmpty(serverRecord.getDiscountCouponId())) {
                    if (!selectedDiscount.isIsValid()) {
                        // An expired coupon is detached and the line goes back to the full list
                        // price.
                        selectedDiscount = null;
                        discountLink.setText("使用优惠");
                        if (null != selectedDiscount && selectedDiscount.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
                            originalStoredValue = selectedDiscount.getStoredMoney();
                        }
                        serverRecord.setDiscountCouponId(null);
                        serverRecord.setDiscountCouponName(null);
                        serverRecord.setCustomerDiscountConfig(null);
                        // Both prices become the service info's sell price times the record's
                        // number, for example 120 × 2 = 240.0.
                        serverRecord.setShouldPrice(serverRecord.getServerInfo().getSellPrice() * serverRecord.getNumber());
                        serverRecord.setPracticalPrice(serverRecord.getServerInfo().getSellPrice() * serverRecord.getNumber());
                        serverRecord.setDiscount(null);
                        consumptionContext.updateServerConsumptionRecord(serverRecord);
                        // 修改金额文本框
                        Integer count = Integer.valueOf(countTxFd.getText().trim());
                        // On a first load the document listeners are not attached yet, so this
                        // only refreshes the price field. The record already holds the full price
                        // set above.
                        calculatePrice(count);
                    }
                }
            }
            // 获得单据
            Consumption basicConsumption = consumptionContext.getBasicConsumption();
            // The status is read again after the coupon check, which does not change it.
            ConsumptionStatusEnum status = basicConsumption.getStatus();
            // 过程中或暂存的单据，已删除的服务员工，将自动从已服务人员中删除
            if (status == ConsumptionStatusEnum.processing || status == ConsumptionStatusEnum.temporaryStorage) {
                for (Employee delEmployee : delEmployees) {
                    // Each removal goes through removeEmps, which updates the grid, the main
                    // employee, the staff records and the context, one employee at a time.
                    removeEmps(delEmployee);
                }
            }
            revalidate();
            repaint();

        }
    }

    /**
     * Builds one employee avatar and appends it after addLkLabel. Its image comes from local
     * storage, the agent or a default portrait. Its main and familiar marks come from the record
     * and the context. Its listener handles removal and the main and familiar choice for this
     * service.
     */
    private void initAvatarPanel(Employee emp) {

        // Both maps are keyed by job number. The image agent reports back with that same key. A
        // second call for the same job number replaces the map entries but adds another panel.
        empMap.put(emp.getJobNumber(), emp);
        MainServiceEmpAndFamiliarEmpPanel avatarPane = new MainServiceEmpAndFamiliarEmpPanel();
        empPaneMap.put(emp.getJobNumber(), avatarPane);
        // 获取头像数据
        if (!StringUtil.isEmpty(emp.getHeadPortraitId())) {
            // A locally available 30×30 image is used at once. Otherwise the panel is shown
            // without an avatar until the agent's callback sets one.
            BufferedImage bi = ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
            if (null == bi) {
                // 远程获取头像文件
                getAvatarImgAgent.startFetchImage(emp.getJobNumber(), emp.getHeadPortraitId(), 30, 30, 0);
            } else {
                // 设置头像
                avatarPane.setAvatar(bi);
            }
        } else {
            // Employees without a portrait id get a default image chosen by gender and level, and
            // no fetch is made.
            BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
            avatarPane.setDefaultImage(b);
        }
        // The panel carries the Employee itself. getPanelObjects and the removal handlers read it
        // back with getEmp.
        avatarPane.setEmp(emp);
        if (!StringUtil.isEmpty(serverRecord.getMainServiceEmployee()) && emp.getJobNumber().equals(serverRecord.getMainServiceEmployee())) {
            avatarPane.setMainServiceEmp();
        }
        if (consumptionContext.getNewFamiliarEmployee() != null && emp.getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber())) {
            avatarPane.setFamiliarEmp();
        }
        // The panel mode and visible close mark let the avatar be selected and removed from here.
        avatarPane.setMode("selectedAndClear");
        avatarPane.setCloseLbVisible(true);
        // 设置面板点击监听器
        avatarPane.addMouseClickLis(new MainServiceEmpAndFamiliarEmpListener() {

            @Override
            public void onCloseMouseClick(MainServiceEmpAndFamiliarEmpPanel pane) {
                // The avatar leaves the grid before the main employee is reassigned, so the
                // removed employee cannot be chosen again.
                nGridPane1.remove(pane);
                nGridPane1.revalidate();
                nGridPane1.repaint();
                // Removing the main employee passes the main role to the first remaining avatar
                // panel, or clears it when none is left.
                if (!StringUtil.isEmpty(serverRecord.getMainServiceEmployee()) && serverRecord.getMainServiceEmployee().equals(pane.getEmp().getJobNumber())) {
                    Component[] cList = nGridPane1.getComponents();
                    MainServiceEmpAndFamiliarEmpPanel msefPane = null;
                    for (Component c : cList) {
                        if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                            MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                            msefPane = p;
                            break;
                        }
                    }
                    if (msefPane == null) {
                        serverRecord.setMainServiceEmployee(null);
                        consumptionContext.setServerRecordMainServiceEmp(serverRecord, null);
                    } else {
                        msefPane.setMainServiceEmp();
                        serverRecord.setMainServiceEmployee(msefPane.getEmp().getJobNumber());
                        consumptionContext.setServerRecordMainServiceEmp(serverRecord, msefPane.getEmp().getJobNumber());
                    }
                }
                // Staff records link employees to queue categories. What happens to the matching
                // record depends on cashier mode.
                List<ConsumptionServiceStaffRecord> staffRecordList = serverRecord.getServiceStaffRecords();
                String categoryID = null;
                ConsumptionServiceStaffRecord record = null;
                for (ConsumptionServiceStaffRecord cssr : staffRecordList) {
                    // Staff records store the job number in the employee id.
                    if (cssr.getEmployeeId().equals(emp.getJobNumber())) {
                        categoryID = cssr.getOrderBrandCategoryId();
                        record = cssr;
                        break;
                    }
                }
                // In cashier mode, removing an employee with a category also resets its queue
                // data. Records in "OTHER_CATEGORY" are simply dropped. Employees without a
                // category leave the staff records untouched.
                if (ClientContext.isCashierModeEnabled()) {
                    if (!StringUtil.isEmpty(categoryID)) {
                        // "其他类别"的数据直接删除
                        if (categoryID.equals("OTHER_CATEGORY")) {
                            staffRecordList.remove(record);
                        } else {
                            // Clears this employee's state change for this service before the
                            // queue is restored.
                            consumptionContext.changeStateOfServiceEmployee(serverRecord.getId(), emp.getJobNumber(), null);
                            // 恢复轮牌原来排位
                            Map<String, List<ConsumptionServiceStaffRecord>> finallyQueue = consumptionContext.getFinallyWorkingQueue();
                            if (finallyQueue != null) {
                                List<ConsumptionServiceStaffRecord> finalRecords = finallyQueue.get(categoryID);
                                // With no final queue yet for this category, one is seeded from
                                // the database queue. Each entry takes the queue state of the
                                // matching staff record, and the current staff records of the
                                // category are registered as moves.
                                if (finalRecords == null) {
                                    finalRecords = new ArrayList<>();
                                    finallyQueue.put(categoryID, finalRecords);
                                    Map<String, List<ConsumptionServiceStaffRecord>> oldChangeRecordMap = new HashMap<>();
                                    List<ConsumptionServiceStaffRecord> oldRecords = new ArrayList<>();
                                    for (ConsumptionServiceStaffRecord cssr : staffRecordList) {
                                        if (cssr.getOrderBrandCategoryId().equals(categoryID)) {
                                            oldRecords.add(cssr);
                                        }
                                    }
                                    oldChangeRecordMap.put(categoryID, oldRecords);
                                    consumptionContext.addMoveRecord2Category(oldChangeRecordMap);
                                    List<OrderBrandEmployee> orderBrandEmps = consumptionContext.getDBWaterDishByCategory(categoryID);
                                    if (orderBrandEmps != null && orderBrandEmps.size() > 0) {
                                        for (OrderBrandEmployee orderBrandEmp : orderBrandEmps) {
                                            ConsumptionServiceStaffRecord cssRecord = new ConsumptionServiceStaffRecord();
                                            cssRecord.setEmployeeId(orderBrandEmp.getEmployeeId());
                                            cssRecord.setId(UUID.randomUUID().toString());
                                            cssRecord.setOrderBrandCategoryId(categoryID);
                                            cssRecord.setConsumptionNum(serverRecord.getConsumptionNum());
                                            cssRecord.setServerConsumptionRecordId(serverRecord.getId());
                                            cssRecord.setEmployeeLastMoveTime(orderBrandEmp.getLatestMoveTime());
                                            for (ConsumptionServiceStaffRecord cssr : staffRecordList) {
                                                if (cssr.getEmployeeId().equals(orderBrandEmp.getEmployeeId()) && cssr.getOrderBrandCategoryId().equals(categoryID)) {
                                                    cssRecord.setWorkingQueueState(cssr.getWorkingQueueState());
                                                    break;
                                                }
                                            }
                                            finalRecords.add(cssRecord);
                                        }
                                    }
                                }
                                // The employee is matched by job number and category within the
                                // final queue of this category.
                                ConsumptionServiceStaffRecord finallyRecord = null;
                                for (ConsumptionServiceStaffRecord cssr : finalRecords) {
                                    if (cssr.getEmployeeId().equals(emp.getJobNumber()) && cssr.getOrderBrandCategoryId().equals(categoryID)) {
                                        finallyRecord = cssr;
                                        break;
                                    }
                                }
                                if (finallyRecord != null) {
                                    // An employee who had rotated is moved back to the head of the
                                    // queue, index 0, and loses its state in every case.
                                    if (finallyRecord.getWorkingQueueState() != null && finallyRecord.getWorkingQueueState() == WorkingQueueState.rotate) {
                                        finalRecords.remove(finallyRecord);
                                        finalRecords.add(0, finallyRecord);
                                    }
                                    finallyRecord.setWorkingQueueState(null);
                                }
                                // The final queue map is written back even when no record of this
                                // employee was found in it.
                                consumptionContext.changeFinallyWorkingQueue(finallyQueue);
                            }
                            // The staff record is replaced by a fresh one with a new id and no
                            // queue state, and that record is registered as a move in its
                            // category.
                            staffRecordList.remove(record);
                            ConsumptionServiceStaffRecord staffRecord = new ConsumptionServiceStaffRecord();
                            staffRecord.setEmployeeId(emp.getJobNumber());
                            staffRecord.setId(UUID.randomUUID().toString());
                            staffRecord.setOrderBrandCategoryId(categoryID);
                            staffRecord.setWorkingQueueState(null);
                            staffRecord.setConsumptionNum(serverRecord.getConsumptionNum());
                            staffRecord.setServerConsumptionRecordId(serverRecord.getId());
                            Map<String, List<ConsumptionServiceStaffRecord>> changeStateRecordMap = new HashMap<>();
                            List<ConsumptionServiceStaffRecord> records = new ArrayList<>();
                            records.add(staffRecord);
                            changeStateRecordMap.put(categoryID, records);
                            consumptionContext.addMoveRecord2Category(changeStateRecordMap);
                        }
                    }
                } else {
                    // Outside cashier mode only the staff record is dropped. The queue is left
                    // alone.
                    if (staffRecordList.contains(record)) {
                        staffRecordList.remove(record);
                    }
                }
                // After the staff records have changed, the record is rebuilt from the grid and
                // pushed to the context.
                fillRecordInfo();
                consumptionContext.updateServerConsumptionRecord(serverRecord);
                if (consumptionContext.getNewFamiliarEmployee() != null) {
                    boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
                    if (!flag) {
                        consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
                    }
                }
            }

            // Only one avatar carries the main mark: every mark is cleared first. The mark is then
            // set on the avatar this listener was built for. An empty job number leaves no main
            // employee on the record or in the context.
            @Override
            public void onMainServiceEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {
                Component[] cList = nGridPane1.getComponents();
                for (Component c : cList) {
                    if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                        MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                        p.clearMainServiceEmp();
                    }
                }
                if (!StringUtil.isEmpty(empJobNumber)) {
                    avatarPane.setMainServiceEmp();
                }
                serverRecord.setMainServiceEmployee(empJobNumber);
                consumptionContext.setServerRecordMainServiceEmp(serverRecord, empJobNumber);
            }

            // The familiar employee is stored on the context, not on serverRecord, so it applies
            // to the whole consumption. changeFamiliar is the method that re-marks avatars from
            // that context value.
            @Override
            public void onFamiliarEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {

                Component[] cList = nGridPane1.getComponents();
                for (Component c : cList) {
                    if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                        MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                        p.clearFamiliarEmp();
                    }
                }
                if (!StringUtil.isEmpty(empJobNumber)) {
                    avatarPane.setFamiliarEmp();
                }
                // An empty job number clears the context's familiar employee. Otherwise the
                // employee of the clicked panel becomes the familiar one.
                if (StringUtil.isEmpty(empJobNumber)) {
                    consumptionContext.setNewOriginalFamiliarEmployee(null);
                } else {
                    consumptionContext.setNewOriginalFamiliarEmployee(pane.getEmp());
                }
            }
        });
        // Transparent, so the grid background shows through the avatar cell.
        avatarPane.setOpaque(false);
        // Appended after every existing child, which keeps addLkLabel at index 0.
        nGridPane1.add(avatarPane);
        nGridPane1.revalidate();
        nGridPane1.repaint();
    }

    /**
     * Builds one consumable panel with the default consumables image and no fetch. It is keyed by
     * product id, so adding the same product twice replaces the map entry but adds a second panel.
     */
    private void initProPanel(DistributorProduct pro) {

        PersonnelAvatarPanel avatarPane = new PersonnelAvatarPanel(false);
        inventoryPaneMap.put(pro.getId(), avatarPane);
        BufferedImage b = Jk2cloudResourceUtil.getDefaultConsumablesImg();
        avatarPane.setDefaultImage(b);
        avatarPane.setNameObjectItem(pro);
        avatarPane.setCloseLbVisible(true);
        avatarPane.addMouseClickLis(new MouseClickOfPersonnelAvatarListener() {

            @Override
            public void onMouseClick(PersonnelAvatarPanel pane) {
                Component[] cList = nGridPane2.getComponents();
                for (Component c : cList) {
                    if (c instanceof PersonnelAvatarPanel) {
                        PersonnelAvatarPanel p = (PersonnelAvatarPanel) c;
                        p.setPanelSelected(false);
                    }
                }
                pane.setPanelSelected(true);
            }

            @Override
            public void onCloseMouseClick(PersonnelAvatarPanel pane) {
                nGridPane2.remove(pane);
                nGridPane2.revalidate();
                nGridPane2.repaint();
                fillRecordInfo();
                consumptionContext.updateServerConsumptionRecord(serverRecord);
            }
        });
        avatarPane.setOpaque(false);
        nGridPane2.add(avatarPane);
        nGridPane2.revalidate();
        nGridPane2.repaint();
    }

    /**
     * Must run after initUI, since it registers on the chooser and memo panels that initUI
     * creates. It also creates the listener list that the fire methods loop over.
     */
    private void initAgentAndListener() {

        getAvatarImgAgent = new GetAvatarImageAgent();
        // All avatar fetches from this panel report to imgAgentLis.
        getAvatarImgAgent.addListener(imgAgentLis);
        serverListenerList = new ArrayList<>();
        // 添加选择员工面板搜索事件
        chooseServicePane.addSearchListener(new QuerySelectServiceEmployeeListener() {

            @Override
            public void getSelectServiceEmployee(Employee employee, boolean isCheck) {

                // A check adds the employee. An uncheck removes it together with its staff record
                // and may reassign the main employee.
                addEmployeeToPanel(isCheck, employee);
            }

            // Radio-mode selections are ignored here. This panel always sets the chooser to
            // multiple choice before showing it.
            @Override
            public void getSelectServiceEmployee4Radio(Employee employee, boolean isCheck) {
            }

            @Override
            public void closePanel() {

                // The chooser is cleared after the listeners are told it closed.
                fireOnChoosePanelClose(chooseServicePane);
                chooseServicePane.removeAllPane();
            }
        });
        editServerMemoPane.addEditServerProjectMemoListener(new EditServerProjectMemoListener() {

            @Override
            public void onClosePaneWithMemo(String memo) {
                // The memo is applied before listeners close the popup.
                updateMemo(memo);
                fireOnChoosePanelClose(editServerMemoPane);
            }

            @Override
            public void onClosePane() {
                // Closing without a memo leaves the record's memo unchanged.
                fireOnChoosePanelClose(editServerMemoPane);
            }
        });

    }

    // 监听文本框内容改变事件
    private void addJTextFieldListeners() {

        // Every edit of the price field, including setText from calculatePrice, passes through
        // here. This is how a recalculated price reaches the record and the context.
        priceTxFd.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {

                // The layout is refreshed before validation, since the width of the bold price
                // text changes with its length.
                validate();
                repaint();
                // Only a price that passes validatePrice is copied into the record. Invalid text
                // stays visible but does not reach the context.
                String validateString = validatePrice();
                if (null == validateString) {
                    fillRecordInfo();
                    consumptionContext.updateServerConsumptionRecord(serverRecord);
                }
            }

            @Override
            public void removeUpdate(DocumentEvent e) {

                validate();
                repaint();
                String validateString = validatePrice();
                // Ignores the empty text that setText produces between its remove and insert
                // events, so the record is not written with a null price mid-update.
                if (!StringUtil.isEmpty(priceTxFd.getText().trim()) && null == validateString) {
                    fillRecordInfo();
                    consumptionContext.updateServerConsumptionRecord(serverRecord);
                }
            }

            @Override
            public void changedUpdate(DocumentEvent e) {

                validate();
                repaint();
                String validateString = validatePrice();
                if (null == validateString) {
                    fillRecordInfo();
                    consumptionContext.updateServerConsumptionRecord(serverRecord);
                }
            }
        });

        // The count field is hidden, so these events come from setText calls. Each valid change
        // recalculates the price, and that goes on through the price listener into the record.
        countTxFd.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {

                revalidate();
                repaint();
                try {
                    // The guard checks the price field, not the count. A count change is applied
                    // only while the current price text is valid.
                    String validateString = validatePrice();
                    if (null == validateString) {
                        String str = e.getDocument().getText(0, e.getDocument().getLength());
                        // A count that is not a positive integer falls back to the last accepted
                        // count. Typing "0" or "abc" therefore recalculates using the previous
                        // value instead of clearing the price.
                        Integer count = originalCount;
                        if (CommonValidationTool.isPositiveInteger(str)) {
                            count = Integer.valueOf(str);
                            originalCount = count;
                        }
                        // calculatePrice sets the price text, which fires the price listener. That
                        // listener writes the new amount and the new count into the record.
                        calculatePrice(count);
                    }
                } catch (BadLocationException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void removeUpdate(DocumentEvent e) {

                revalidate();
                repaint();
                try {
                    String validateString = validatePrice();
                    // Skips the transient empty state left by a deletion, so clearing the field
                    // before retyping does not trigger a recalculation.
                    if (!StringUtil.isEmpty(countTxFd.getText().trim()) && null == validateString) {
                        // The whole document text is read, not just the removed part, so the count
                        // is judged as it now stands.
                        String str = e.getDocument().getText(0, e.getDocument().getLength());
                        Integer count = originalCount;
                        if (CommonValidationTool.isPositiveInteger(str)) {
                            count = Integer.valueOf(str);
                            originalCount = count;
                        }
                        calculatePrice(count);
                    }
                } catch (BadLocationException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void changedUpdate(DocumentEvent e) {

                revalidate();
                repaint();
                try {
                    String validateString = validatePrice();
                    if (null == validateString) {
                        // Same handling as for insertions: a valid positive integer becomes the
                        // new fallback count before recalculating.
                        String str = e.getDocument().getText(0, e.getDocument().getLength());
                        Integer count = originalCount;
                        if (CommonValidationTool.isPositiveInteger(str)) {
                            count = Integer.valueOf(str);
                            originalCount = count;
                        }
                        calculatePrice(count);
                    }
                } catch (BadLocationException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取当前已选员工
     */
    private void getPanelObjects(List<Employee> employees) {

        // Every child after index 0 must be a MainServiceEmpAndFamiliarEmpPanel, because the cast
        // below has no check.
        Component[] cList = nGridPane1.getComponents();
        // 由于第一组件是添加员工lable标签，所以从第2个才有数据
        for (int i = 1; i < cList.length; i++) {
            MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) cList[i];
            employees.add(p.getEmp());
        }
    }

    /**
     * 获取当前以选耗材
     */
    public void getPanelInventorys(List<DistributorProduct> distributorProducts) {

        // Every child after index 0 must be a PersonnelAvatarPanel whose item is a
        // DistributorProduct, because both casts here have no check.
        Component[] cList = nGridPane2.getComponents();
        // 由于第一组件是添加耗材lable标签，所以从第2个才有数据
        for (int i = 1; i < cList.length; i++) {
            PersonnelAvatarPanel p = (PersonnelAvatarPanel) cList[i];
            distributorProducts.add((DistributorProduct) p.getObjectItem());
        }
    }

    /**
     * Every listener receives the same chooser instance. With no listener registered, nothing is
     * shown.
     */
    private void fireShowChooseServerEmployee(int x, int y) {

        for (ServerChangeListener lis : serverListenerList) {
            lis.showChooseServerEmployee(x, y, chooseServicePane);
        }
    }

    /**
     * The listener receives this panel so it can call addProductToPanel when products are chosen.
     */
    private void fireShowChooseServerProduct(int x, int y) {

        for (ServerChangeListener lis : serverListenerList) {
            lis.showChooseServerProduct(x, y, this);
        }
    }

    /**
     * Used for both the employee chooser and the memo editor. The component tells listeners which
     * popup to close.
     */
    private void fireOnChoosePanelClose(JComponent c) {

        for (ServerChangeListener lis : serverListenerList) {
            lis.onChoosePanelClose(c);
        }
    }

    /**
     * Listeners receive the memo editor, already loaded with the current memo by
     * editMemoLkLbActionPerformed.
     */
    private void fireShowEditServerMemo(int x, int y) {

        for (ServerChangeListener lis : serverListenerList) {
            lis.showEditServerMemo(x, y, editServerMemoPane);
        }
    }

    /**
     * 选中或清除服务人员
     */
    private void addEmployeeToPanel(boolean isCheck, Employee employee) {

        // Adding keeps staff records as they are. Removing goes through removeEmps, which also
        // drops a staff record that has a category.
        if (isCheck) {
            addEmp(employee);
        } else {
            removeEmps(employee);
        }
    }

    /**
     * 添加或移除耗材
     */
    public AppendServerToConsumptionComp addProductToPanel(boolean isCheck, DistributorProduct distributorProduct) {

        // Both paths rebuild the consumable records from the grid and push the record to the
        // context.
        if (isCheck) {
            addProduct(distributorProduct);
        } else {
            removeProduct(distributorProduct);
        }
        // Returns this so calls can be chained.
        return this;
    }

    /**
     * 根据数量和优惠重新计算金额
     */
    private void calculatePrice(int count) {

        // With no sell price on the record, the price field is left as typed. A coupon type not
        // listed below also leaves it unchanged.
        if (serverRecord.getSellPrice() != null) {
            // 优惠券不为空
            if (null != selectedDiscount && null != selectedDiscount.getId()) {
                // 折价券
                if (selectedDiscount.getCouponType() == DiscountCouponTypeEnum.discountCoupon) {
                    // Coupon and card discounts are stored in tenths, so a value of 8 means 80%.
                    // Example: sell price 100, discount 8, count 2 gives 100 × 0.8 × 2 = 160.00.
                    double price = serverRecord.getSellPrice() * (selectedDiscount.getDiscount() / 10.0) * count;
                    // Setting the text fires the price field's document listener, which writes the
                    // new amount into serverRecord and the context. A setText triggers
                    // removeUpdate with an empty field, which is skipped, and then insertUpdate.
                    priceTxFd.setText(FormatNumberUtil.formatDoubleToString(price, 2));
                } // 抵扣券
                else if (selectedDiscount.getCouponType() == DiscountCouponTypeEnum.abatementCoupon) {
                    // An abatement is subtracted once from the whole line, not once per item.
                    // Example: 100 × 2 − 30 = 170.00.
                    double price = serverRecord.getSellPrice() * count - selectedDiscount.getAbatement();
                    priceTxFd.setText(FormatNumberUtil.formatDoubleToString(price, 2));
                } // 储值卡
                else if (selectedDiscount.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
                    // 与本服务相关
                    if (!StringUtil.isEmpty(selectedDiscount.getServerNum()) && (selectedDiscount.getServerNum().contains("all") || selectedDiscount.getServerNum().contains(serverRecord.getServerNum()))) {
                        // 储值卡折扣
                        if (selectedDiscount.getDiscount() != null) {
                            // A stored value card that covers this service with a discount uses
                            // the same tenths rule. For example, 100 × 0.9 × 1 = 90.00.
                            double price = serverRecord.getSellPrice() * (selectedDiscount.getDiscount() / 10.0) * count;
                            priceTxFd.setText(FormatNumberUtil.formatDoubleToString(price, 2));
                        } // 储值卡无折扣
                        else {
                            // A card that covers this service without a discount charges the full
                            // price, for example 100 × 2 = 200.00.
                            double price = serverRecord.getSellPrice() * count;
                            priceTxFd.setText(FormatNumberUtil.formatDoubleToString(price, 2));
                        }
                    } // 储值卡不相关服务
                    else {
                        // A card that does not cover this service charges the full price. This
                        // matches the warning shown when the card is chosen.
                        double price = serverRecord.getSellPrice() * count;
                        priceTxFd.setText(FormatNumberUtil.formatDoubleToString(price, 2));
                    }
                } // 次卡
                else if (selectedDiscount.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon) {
                    // A count card makes the line free at checkout. The cash value is attributed
                    // separately in fillRecordInfo.
                    priceTxFd.setText("0.00");
                }
            } // 优惠券为空
            else {
                // This also covers the "--" entry and the initial empty config, both of which have
                // a null id.
                double price = serverRecord.getSellPrice() * count;
                // For example, with a sell price of 100 and a count of 3, the price becomes
                // 300.00.
                priceTxFd.setText(FormatNumberUtil.formatDoubleToString(price, 2));
            }
        }
    }

    /**
     * 设置面板中组件是否可用
     */
    private void setPanelCompEnable(boolean isEnable) {

        // The count field follows the enabled state, although initUI hides it.
        countTxFd.setEnabled(isEnable);
        discountLink.setEnabled(isEnable);
        priceTxFd.setEnabled(isEnable);
        // The close button is hidden rather than disabled, so a disabled panel shows no delete
        // control.
        closeBtn.setVisible(isEnable);
        addLkLabel.setEnabled(isEnable);
        addLkLabel1.setEnabled(isEnable);
        editMemoLkLb.setEnabled(isEnable);
        // Avatar close marks are hidden along with the close button, so a disabled panel offers no
        // way to remove employees.
        for (Component c : nGridPane1.getComponents()) {
            if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                p.setCloseLbVisible(isEnable);
                p.setPanelEnable(isEnable);
            }
        }
        // Consumable panels lose only their close mark. No separate disable call is made for them.
        for (Component c : nGridPane2.getComponents()) {
            if (c instanceof PersonnelAvatarPanel) {
                ((PersonnelAvatarPanel) c).setCloseLbVisible(isEnable);
            }
        }
    }

    /**
     * Same price rules as validataInfo, but without styling the field. Used by the document
     * listeners while the user types.
     */
    private String validatePrice() {
        // A null result means the price can be parsed by fillRecordInfo. Each listener checks it
        // before writing to the record.
        if (StringUtil.isEmpty(priceTxFd.getText().trim())) {
            return "金额不能为空";
        }
        // For example, "12345678.90" is 11 characters long and fails, even though it has only
        // eight integer digits.
        if (priceTxFd.getText().trim().length() > 10) {
            return "金额长度不能大于10位";
        }
        if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, priceTxFd.getText().trim()) && !StringUtil.isEmpty(priceTxFd.getText().trim())) {
            return "金额格式有误（整数或两位小数）";
        }
        return null;
    }

    /**
     * 获取服务中员工的排位和对应的类别id
     */
    private List<ConsumptionServiceStaffRecord> buildSelectedStaffRecord(Map<String, Map<String, ConsumptionServiceStaffRecord>> map) {
        // Returns an empty list when the map has no entries. Each record is added as it is,
        // without copying.
        List<ConsumptionServiceStaffRecord> list = new ArrayList<>();
        // Flattens category → employee → record into one list. The order follows the maps'
        // iteration order.
        for (Map.Entry<String, Map<String, ConsumptionServiceStaffRecord>> entry : map.entrySet()) {
            Map<String, ConsumptionServiceStaffRecord> value = entry.getValue();
            // Null or empty inner maps contribute nothing.
            if (value != null && value.size() > 0) {
                for (Map.Entry<String, ConsumptionServiceStaffRecord> entry1 : value.entrySet()) {
                    ConsumptionServiceStaffRecord record = entry1.getValue();
                    list.add(record);
                }
            }
        }
        return list;
    }

    private void updateMemo(String memo) {
        // The memo is stored even when empty, and the memo row is hidden then.
        serverRecord.setMemo(memo);
        if (StringUtil.isEmpty(memo)) {
            memoTxFd.setText("");
            memoPane.setVisible(false);
        } else {
            memoTxFd.setText(memo);
            // The memo row is made visible again, because initPanel or an earlier empty memo may
            // have hidden it.
            memoPane.setVisible(true);
        }
        revalidate();
        repaint();
    }

    /**
     * Re-marks the avatars from the context's familiar employee. It changes no record and no
     * context state.
     */
    public void changeFamiliar() {
        MainServiceEmpAndFamiliarEmpPanel pane = null;
        for (Component c : nGridPane1.getComponents()) {
            if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                // Clears every familiar mark, then marks only the avatar whose job number equals
                // the context's familiar employee.
                p.clearFamiliarEmp();
                if (consumptionContext.getNewFamiliarEmployee() != null && p.getEmp().getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber())) {
                    pane = p;
                }
            }
        }
        // With no familiar employee in the context, or none of this service's avatars matching it,
        // every familiar mark stays cleared.
        if (consumptionContext.getNewFamiliarEmployee() != null && pane != null) {
            pane.setFamiliarEmp();
        }
    }
    /**
     * Reused on every click of the coupon link. Its items are removed and rebuilt each time.
     */
    private JPopupMenu jPopupMenu1;
    private JScrollPane jScrollPane1;
    private JPanel jPanel8;
    private JPanel jPanel6;
    private JLinkLabel discountLink;
    /**
     * Its text is the practical price. fillRecordInfo parses it and validatePrice guards it.
     */
    private JTextField priceTxFd;
    private JLabel jLabel2;
    private JLabel nameLab;
    private JLabel jLabel1;
    /**
     * Hidden in initUI. It only changes through setText in initPanel, and its listeners
     * recalculate the price.
     */
    private JTextField countTxFd;
    private JLinkLabel editMemoLkLb;
    private JPanel jPanel7;
    private JButton closeBtn;
    private JLabel jLabel6;
    private JLabel sellPriceLbl;
    private JPanel jPanel5;
    private JPanel jPanel2;
    private JLabel jLabel4;
    private JPanel jPanel1;
    /**
     * Holds addLkLabel at index 0 and the employee avatar panels after it. The order of the
     * avatars is the order used for the job number string and for choosing a main employee.
     */
    private NGridPane nGridPane1;
    private JLinkLabel addLkLabel;
    private JPanel jPanel3;
    private JLabel jLabel5;
    private JPanel jPanel4;
    /**
     * Holds addLkLabel1 at index 0 and consumable panels after it. In the popular edition this
     * grid is no longer shown, since its column is removed.
     */
    private NGridPane nGridPane2;
    private JLinkLabel addLkLabel1;
    /**
     * Hidden whenever the memo is empty, both in initPanel and in updateMemo.
     */
    private JPanel memoPane;
    private JLabel jLabel3;
    private JTextPane memoTxFd;
}
