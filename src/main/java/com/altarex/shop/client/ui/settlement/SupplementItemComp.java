/*
 * Edits one wallet record (a recharge or a discount-card creation) or one append-times record as a
 * card with a name, two amount fields, a memo and a grid of service-employee avatars. A put method
 * picks the mode, fills the card from the record, can register the record in the shared
 * ConsumptionContext, and then attaches document listeners. After that, each accepted keystroke,
 * each avatar added or removed, and each change of main or familiar employee is written into the
 * record and pushed to the matching context list. Employees are picked in a
 * ChooseServiceEmployeePanel, which the registered CustomerDiscountConfigChangeListeners are asked
 * to show and close; its check events call addEmp or removeEmp. Avatar images load through
 * GetAvatarImageAgent and are matched back to panels by job number through empPaneMap and empMap,
 * while updateDataSuccess mutes the write-back while updateAmount or updateTimes refill the
 * fields.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.listener.QuerySelectServiceEmployeeListener;
import com.altarex.shop.client.listener.settlement.CustomerDiscountConfigChangeListener;
import com.altarex.shop.client.listener.settlement.MainServiceEmpAndFamiliarEmpListener;
import com.altarex.shop.client.ui.laf.ServiceItemBottomPanelUI;
import com.altarex.shop.client.ui.laf.ServiceItemTopPanelUI;
import com.altarex.shop.client.ui.laf.ShadowBorder;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The card works on walletConsumptionRecord or on appendTimesRecord, chosen by isRecharge. Both
 * records start as null and most methods read the current one without a null check, so a put
 * method has to run before validation, avatar changes or the close button are used.
 */
public class SupplementItemComp extends JPanel {

    /**
     * Receivers that actually display and close the employee chooser for this card. It is notified
     * in registration order by fireShowChooseServerEmployee and fireOnChoosePanelClose, and with
     * an empty list the chooser is never shown.
     */
    private List<CustomerDiscountConfigChangeListener> walletListenerList = null;
    
    /**
     * 面板背景
     */
    private static final ServiceItemTopPanelUI topPaneUI = new ServiceItemTopPanelUI();
    private static final ServiceItemBottomPanelUI bottomPaneUI = new ServiceItemBottomPanelUI();
    
    /**
     * Created in initAgentAndListener with imgAgentLis attached. initAvatarPanel starts a fetch
     * here only when ImageUtil has no image for the portrait id. It passes the job number as the
     * request id, and imgAgentLis uses that id to find the panel again.
     */
    private GetAvatarImageAgent getAvatarImgAgent;
    /**
     * 服务人员Map key is the emp jobnumber,value is emp
     */
    private Map<String, MainServiceEmpAndFamiliarEmpPanel> empPaneMap = new HashMap<String, MainServiceEmpAndFamiliarEmpPanel>();
    /**
     * Job number to employee, filled by initAvatarPanel together with empPaneMap. imgAgentLis
     * reads it to choose the default portrait by gender and level when no image arrives. No shown
     * code removes entries, so a removed employee stays in both maps until the same job number is
     * put again.
     */
    private Map<String, Employee> empMap = new HashMap<String, Employee>();
    
    /**
     * 项目消费记录
     */
    private WalletConsumptionRecord walletConsumptionRecord = null;
    
    /**
     * 服务人员选择面板
     */
    private ChooseServiceEmployeePanel chooseServicePane = null;
    /**
     * Set from the record's discount config each time a put method runs.
     */
    private CustomerDiscountConfig curDiscount = null;

    /**
     * 消费上下文
     */
    private ConsumptionContext consumptionContext = ConsumptionContext.getInstance();

    /** scale factor **/
    private float scale = NazcaLAFTool.getScaleFact();

    /**
     * 充次记录
     */
    private AppendTimesRecord appendTimesRecord = null;
    
    /**
     * False until putRechargeValueToPanel runs, and set to false again by
     * putAppendTimesValueToPanel. It decides which record, labels, validation rules and context
     * lists every later method uses.
     */
    private boolean isRecharge = false;
    
    /**
     * 防止录入更新金额时不停的验证
     */
    private boolean updateDataSuccess = true;

    /**
     * Order matters: initUI creates chooseServicePane, which initAgentAndListener registers a
     * listener on. walletListenerList exists only after initAgentAndListener, so no listener can
     * be added before construction ends.
     */
    public SupplementItemComp() {
        // Creates every component used below, including nGridPane1 with addLkLabel as its first
        // child. initUI then restyles several of them.
        initComponents();
        
        initUI();
        initAgentAndListener();
    }

    /**
     * Switches the panel to wallet mode. With updateContext true, the record is added to the
     * context list that matches its type; only createCord and supplement are registered. Each call
     * also attaches a new pair of document listeners.
     */
    public void putRechargeValueToPanel(WalletConsumptionRecord record, boolean updateContext) {
        // Set before initPanel because initPanel, and initAvatarPanel through it, branch on this
        // flag and read walletConsumptionRecord.
        isRecharge = true;
        walletConsumptionRecord = record;
        // The same two labels read differently in append-times mode, so each put method sets both
        // of them.
        jLabel1.setText("充值：");
        jLabel3.setText("/赠送：");
        // The currency sign is shown only in recharge mode, since in append-times mode the first
        // field holds a count.
        jLabel2.setVisible(true);
        if (updateContext) {
            if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)) {
                consumptionContext.addNewDiscountWalletConsumptionRecord(record);
            } else if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
                consumptionContext.addSupplementWalletConsumptionRecord(record);
            }
        }
        // Taken from the record as passed in, before initPanel reads the same config for the card
        // name.
        curDiscount = walletConsumptionRecord.getCustomerDiscountConfig();
        // initPanel fills the card while no document listener from this call is attached yet, so
        // its setText calls on the two fields do not write the record back on that first put.
        initPanel();
        addJTextFieldListener();
        // Revalidate and repaint because initPanel may have added avatars to the grid and changed
        // the label texts.
        this.revalidate();
        this.repaint();
    }

    /**
     * Switches the panel to append-times mode. With updateContext true, the record is also added
     * to the context's append-times list.
     */
    public void putAppendTimesValueToPanel(AppendTimesRecord record, boolean updateContext) {
        // Cleared so that initPanel, initAvatarPanel, validation and write-back all use
        // appendTimesRecord from now on.
        isRecharge = false;
        appendTimesRecord = record;
        jLabel1.setText("充次：");
        jLabel3.setText("/金额：");
        jLabel2.setVisible(false);
        if (updateContext) {
            // The record joins the context's append-times list. It must be in that list for
            // changeMainServerEmployee to find it later through indexOf.
            consumptionContext.addAppendTimesRecord(record);
        }
        // Read from the append-times record in the same way as in recharge mode.
        curDiscount = appendTimesRecord.getCustomerDiscountConfig();
        // Same order as in recharge mode: the card is filled first and the field listeners are
        // added afterwards.
        initPanel();
        addJTextFieldListener();
        this.revalidate();
        this.repaint();
    }
    
    /**
     * Duplicates are kept, so adding the same listener twice makes it receive each show and close
     * request twice.
     */
    public void addWalletListener(CustomerDiscountConfigChangeListener lis) {
        this.walletListenerList.add(lis);
    }
    
    /**
     * Drops every registered listener. Later chooser events reach no one until addWalletListener
     * is called again.
     */
    public void removeWalletListener() {
        // Empties the list but keeps it, so addWalletListener still works afterwards.
        this.walletListenerList.clear();
        
    }

    /**
     * Overridden so that enabling or disabling the card also applies to its fields, buttons and
     * avatars.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setEnabled(boolean enabled) {
        // The superclass call runs first. setPanelCompEnable then applies the same state to each
        // child that the user can operate.
        super.setEnabled(enabled);
        // Disabling hides closeBtn and each avatar's close label instead of greying them out, so a
        // disabled card offers no way to remove itself or its employees.
        setPanelCompEnable(enabled);
    }

    /**
     * Rebuilds the avatars from the context's copy of the record, not from this panel's field. The
     * record must be present in the matching context list (found by equals), because indexOf
     * returning -1 makes get throw. addLkLabel is kept, and only avatar panels are removed.
     */
    public void changeMainServerEmployee() {
        // Removing while looping is possible because getComponents returns an array copy. The
        // instanceof test keeps addLkLabel in the grid.
        for (Component c : nGridPane1.getComponents()) {
            if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                nGridPane1.remove(c);
            }
        }
        // Reads avatars from the context's entry for the record rather than from the panel's own
        // record, so the panel shows whatever employees the context now holds.
        if(isRecharge) {
            List<WalletConsumptionRecord> recordList = new ArrayList<WalletConsumptionRecord>();
            // Only supplement and createCord are looked up. Any other type leaves the list empty,
            // so indexOf returns -1.
            if(walletConsumptionRecord.getType() == WalletConsumptionEnum.supplement) {
                recordList = consumptionContext.getSupplementRecordList();
            } else if(walletConsumptionRecord.getType() == WalletConsumptionEnum.createCord) {
                recordList = consumptionContext.getNewDiscountRecordList();
            }
            // indexOf uses WalletConsumptionRecord.equals, so the entry found may be a different
            // object from walletConsumptionRecord.
            int idx = recordList.indexOf(walletConsumptionRecord);
            WalletConsumptionRecord r = recordList.get(idx);
            for (Employee emp : r.getEmployees()) {
                // initAvatarPanel also sets the main icon from this panel's record and the
                // familiar icon from the context, so both icons are rebuilt along with the
                // avatars.
                initAvatarPanel(emp);
            }
        } else {
            // The append-times branch finds the record the same way, through the context's
            // append-times list.
            List<AppendTimesRecord> appendTimesRecordList = consumptionContext.getAppendTimesReocrds();
            int idx = appendTimesRecordList.indexOf(appendTimesRecord);
            AppendTimesRecord atr = appendTimesRecordList.get(idx);
            for (Employee emp : atr.getEmployees()) {
                initAvatarPanel(emp);
            }
        }
        // validate rather than revalidate, because the grid contents changed and the layout has to
        // be redone right away before the repaint.
        this.validate();
        this.repaint();
    }

    /**
     * 填写信息验证
     *
     * @return
     */
    public String validataInfo() {
        // Message prefix: one text for createCord records, another for supplement records, and an
        // empty string for any other type.
        String preStr = "";
        // The recharge branch checks the amount, then the minimum for supplement, then the present
        // amount, then the main employee. The first failure returns at once, so later fields keep
        // whatever style they had.
        if (isRecharge) {
            if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)) {
                preStr = "追加优惠";
            }else if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
                preStr = "充值";
            }
            // Resets the field to normal style before checking, so an error highlight from an
            // earlier call clears once the value passes.
            NComponentStyleTool.normalStyle(priceTxFd);
            // Text is trimmed before every check, so input that is only spaces counts as empty.
            if (StringUtil.isEmpty(priceTxFd.getText().trim())) {
                NComponentStyleTool.errorStyle(priceTxFd);
                return preStr + "金额不能为空";
            }
            // The limit applies to the trimmed text including the dot. For example, "12345678.9"
            // is 10 chars and passes, while "123456789.0" is rejected.
            if (priceTxFd.getText().trim().length() > 10) {
                NComponentStyleTool.errorStyle(priceTxFd);
                return preStr + "金额长度不能大于10位";
            }
            if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2,
                    priceTxFd.getText().trim())
                    && !StringUtil.isEmpty(priceTxFd.getText().trim())) {
                NComponentStyleTool.errorStyle(priceTxFd);
                return preStr + "金额格式有误（整数或两位小数）";
            }
            //充值时需要验证充值金额不小于最低充值金额
            if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
                // For a supplement record this reads the record's discount config; with a null
                // minimum the limit is 0, so any amount that passed the format check also passes
                // here.
                Double d = walletConsumptionRecord.getCustomerDiscountConfig().getMinRechargeMoney(); 
                // Double.valueOf cannot fail here because the regex above has already matched.
                if (Double.valueOf(priceTxFd.getText().trim()) < (d==null?0.0d:d)) {
                    NComponentStyleTool.errorStyle(priceTxFd);
                    return preStr + "金额不能小于最低充值金额";
                }
            }

            // Reached only when the amount passed, so the present field is styled and checked only
            // after the amount is valid.
            NComponentStyleTool.normalStyle(presentTxFd);
            if (StringUtil.isEmpty(presentTxFd.getText().trim())) {
                NComponentStyleTool.errorStyle(presentTxFd);
                // The present-amount messages carry no type prefix, unlike the amount messages
                // above.
                return "赠送金额不能为空";
            }
            if (presentTxFd.getText().trim().length() > 10) {
                NComponentStyleTool.errorStyle(presentTxFd);
                return "赠送金额长度不能大于10位";
            }
            if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2,
                    presentTxFd.getText().trim())
                    && !StringUtil.isEmpty(presentTxFd.getText().trim())) {
                NComponentStyleTool.errorStyle(presentTxFd);
                return "赠送金额格式有误（整数或两位小数）";
            }
            // Every record must name a main service employee before it passes.
            // fillWalletConsumptionRecord picks the first avatar automatically whenever none is
            // set, so this fails only when the grid has no avatars.
            if (StringUtil.isEmpty(walletConsumptionRecord.getMainServiceEmployee())) {
                // Only createCord and supplement have a message here. For any other type an empty
                // main employee falls through and the method returns null.
                if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)) {
                    return "优惠的主要服务人员不能为空";
                }else if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
                    return preStr + "的主要服务人员不能为空";
                }
            }
        } else {
            // Append-times mode: the first field holds the count, the second holds the price, and
            // the messages use the prefix for recharging times.
            preStr = "充次";
            // The same reset-then-check pattern as in recharge mode, applied to the count field.
            NComponentStyleTool.normalStyle(priceTxFd);
            if (StringUtil.isEmpty(priceTxFd.getText().trim())) {
                NComponentStyleTool.errorStyle(priceTxFd);
                return preStr + "次数不能为空";
            }
            // The count has no length limit, only the positive-integer rule. The regex and 10-char
            // limit apply to the amount field.
            if (!CommonValidationTool.isPositiveInteger(priceTxFd.getText().trim())) {
                NComponentStyleTool.errorStyle(priceTxFd);
                return preStr + "次数应该填写大于0的整数";
            }
            // The price field follows the same empty, length and format rules as the present
            // amount in recharge mode.
            NComponentStyleTool.normalStyle(presentTxFd);
            if (StringUtil.isEmpty(presentTxFd.getText().trim())) {
                NComponentStyleTool.errorStyle(presentTxFd);
                return "金额不能为空";
            }
            if (presentTxFd.getText().trim().length() > 10) {
                NComponentStyleTool.errorStyle(presentTxFd);
                return "金额长度不能大于10位";
            }
            if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2,
                    presentTxFd.getText().trim())
                    && !StringUtil.isEmpty(presentTxFd.getText().trim())) {
                NComponentStyleTool.errorStyle(presentTxFd);
                return "额格式有误（整数或两位小数）";
            }
            // Uses isEmpty, so both null and an empty job number fail, and this check does not
            // style any field.
            if (StringUtil.isEmpty(appendTimesRecord.getMainServiceEmployee())) {
                return preStr + "的主要服务人员不能为空";
            }
        }
        // null means every check passed. Otherwise the first failing message is returned, and for
        // a field error that field stays in error style.
        return null;
    }

    /**
     * Builds and lays out the card: jPanel3 holds the card name and the two amount fields with the
     * close strip above them, memoPane2 holds the memo, and jPanel2 holds the employee grid. Texts
     * set here are overwritten by the put methods and initUI.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel8 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        cardNameLab = new javax.swing.JLabel();
        priceTxFd = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        closeBtn = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        presentTxFd = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        nGridPane1 = new com.mitavio.ui.NGridPane();
        addLkLabel = new com.mitavio.ui.JLinkLabel();
        memoPane2 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        memoTxFd2 = new javax.swing.JTextPane();

        jPanel8.setBackground(new java.awt.Color(62, 145, 212));
        jPanel8.setMaximumSize(new java.awt.Dimension(5, 32767));
        jPanel8.setMinimumSize(new java.awt.Dimension(5, 100));
        jPanel8.setPreferredSize(new java.awt.Dimension(5, 0));

        javax.swing.GroupLayout jPanel8Layout = new javax.swing.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
                jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 105, Short.MAX_VALUE)
        );
        jPanel8Layout.setVerticalGroup(
                jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 100, Short.MAX_VALUE)
        );

        setBackground(new java.awt.Color(255, 255, 255));

        jPanel3.setOpaque(false);

        // The currency sign is drawn 4 points larger than the default label font and in the same
        // red as the amounts.
        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getSize() + 4f));
        jLabel2.setForeground(new java.awt.Color(255, 83, 64));
        jLabel2.setText("￥");

        // Card name is bold and 3 points larger. Its minimum size lets the layout shrink it when
        // the amounts need room.
        cardNameLab.setFont(cardNameLab.getFont().deriveFont(cardNameLab.getFont().getStyle() | java.awt.Font.BOLD, cardNameLab.getFont().getSize() + 3));
        cardNameLab.setText("烫发折扣、减免卡");
        cardNameLab.setMinimumSize(new java.awt.Dimension(12, 18));

        // The amount is bold and 12 points larger than the default field font, so it dominates the
        // row. With no border and no opaque background it reads like a label until initUI adds the
        // underline.
        priceTxFd.setFont(priceTxFd.getFont().deriveFont(priceTxFd.getFont().getStyle() | java.awt.Font.BOLD, priceTxFd.getFont().getSize() + 12));
        priceTxFd.setForeground(new java.awt.Color(255, 83, 64));
        priceTxFd.setText("50000");
        priceTxFd.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        priceTxFd.setCaretColor(new java.awt.Color(255, 83, 64));
        // The disabled text keeps the same red, so setPanelCompEnable(false) does not grey out the
        // amounts.
        priceTxFd.setDisabledTextColor(new java.awt.Color(255, 83, 64));
        priceTxFd.setMargin(new java.awt.Insets(0, 2, 0, 2));
        // The width is capped at 160, and the layout gives the field its preferred size, so it
        // grows with the text up to that cap.
        priceTxFd.setMaximumSize(new java.awt.Dimension(160, 29));
        priceTxFd.setOpaque(false);

        // A strip 20 pixels high across the top of the card that holds only the close button.
        jPanel4.setMaximumSize(new java.awt.Dimension(32767, 20));
        jPanel4.setMinimumSize(new java.awt.Dimension(100, 20));
        jPanel4.setOpaque(false);
        jPanel4.setPreferredSize(new java.awt.Dimension(0, 20));

        closeBtn.setMargin(new java.awt.Insets(2, 2, 2, 2));
        closeBtn.setMaximumSize(new java.awt.Dimension(12, 12));
        closeBtn.setMinimumSize(new java.awt.Dimension(12, 12));
        closeBtn.setPreferredSize(new java.awt.Dimension(12, 12));
        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // A flexible gap on the left pushes the 12 by 12 close button to the right edge of the
        // strip.
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(closeBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        // An 8-pixel gap above the button places it near the bottom of the 20-pixel strip.
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addGap(8, 8, 8)
                        .addComponent(closeBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        jLabel1.setText("充：");

        jLabel3.setText("/送：");

        jLabel5.setFont(jLabel5.getFont().deriveFont(jLabel5.getFont().getSize() + 4f));
        jLabel5.setForeground(new java.awt.Color(255, 83, 64));
        jLabel5.setText("￥");

        // Styled like priceTxFd, so both amounts look the same.
        presentTxFd.setFont(presentTxFd.getFont().deriveFont(presentTxFd.getFont().getStyle() | java.awt.Font.BOLD, presentTxFd.getFont().getSize() + 12));
        presentTxFd.setForeground(new java.awt.Color(255, 83, 64));
        presentTxFd.setText("50000");
        presentTxFd.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        presentTxFd.setCaretColor(new java.awt.Color(255, 83, 64));
        presentTxFd.setDisabledTextColor(new java.awt.Color(255, 83, 64));
        presentTxFd.setMargin(new java.awt.Insets(0, 2, 0, 2));
        presentTxFd.setMaximumSize(new java.awt.Dimension(160, 29));
        presentTxFd.setOpaque(false);

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // Horizontal row: a 20-pixel indent, then the card name, which starts at width 0 and takes
        // all spare width, then each label, sign and field at its preferred size. jPanel4 spans
        // the full row above them.
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(cardNameLab, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel1)
                                .addGap(2, 2, 2)
                                .addComponent(jLabel2)
                                .addGap(0, 0, 0)
                                .addComponent(priceTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel3)
                                .addGap(2, 2, 2)
                                .addComponent(jLabel5)
                                .addGap(0, 0, 0)
                                .addComponent(presentTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE))
                        .addContainerGap())
        );
        // Vertical order: the close strip, then the name and amount row centred on one line, then
        // a 10-pixel gap below.
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel2)
                        .addComponent(cardNameLab, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(priceTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1)
                        .addComponent(jLabel3)
                        .addComponent(jLabel5)
                        .addComponent(presentTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(10, 10, 10))
        );

        jPanel2.setOpaque(false);

        jLabel4.setForeground(new java.awt.Color(147, 152, 155));
        jLabel4.setText("服务人员");

        // An inset of 15 pixels on the left and right and 5 at the bottom around the employee
        // grid.
        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 15, 5, 15));
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.BorderLayout());

        nGridPane1.setOpaque(false);
        // initUI replaces this cell size with one scaled by the UI factor.
        nGridPane1.setPreferedGridSize(new java.awt.Dimension(170, 40));

        addLkLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        addLkLabel.setText("添加服务人员");
        // Its size is 150 by 40, which fits inside one grid cell whose height is also 40.
        addLkLabel.setPreferredSize(new java.awt.Dimension(150, 40));
        addLkLabel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addLkLabelActionPerformed(evt);
            }
        });
        // This link label must stay the first child of nGridPane1. getPanelObjects skips index 0
        // on that basis, and changeMainServerEmployee removes only avatar panels, so the label
        // survives every rebuild.
        nGridPane1.add(addLkLabel);

        jPanel1.add(nGridPane1, java.awt.BorderLayout.CENTER);

        // The header label sits 20 pixels in above the grid panel, which takes the full width.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(jLabel4)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addGap(5, 5, 5)
                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(0, 0, 0))
        );

        memoPane2.setOpaque(false);

        jLabel8.setForeground(new java.awt.Color(147, 152, 155));
        jLabel8.setText("服务备注");

        // The memo is display-only, and initUI makes it look like a label as well.
        memoTxFd2.setEditable(false);
        memoTxFd2.setForeground(new java.awt.Color(102, 102, 102));

        javax.swing.GroupLayout memoPane2Layout = new javax.swing.GroupLayout(memoPane2);
        memoPane2.setLayout(memoPane2Layout);
        memoPane2Layout.setHorizontalGroup(
                memoPane2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(memoPane2Layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(jLabel8)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(memoTxFd2)
                        .addGap(20, 20, 20))
        );
        memoPane2Layout.setVerticalGroup(
                memoPane2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(memoPane2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(memoPane2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(memoTxFd2)
                        .addGroup(memoPane2Layout.createSequentialGroup()
                                .addGap(5, 5, 5)
                                .addComponent(jLabel8)))
                        .addGap(10, 10, 10))
        );

        // The three sections are stacked vertically and each takes the full width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(memoPane2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Order from top: amounts, memo, employees. Only the memo section may grow, so extra
        // height goes to it.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(memoPane2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(0, 0, 0)
                        .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0))
        );
    }// </editor-fold>

    /**
     * Passes the employees already shown so the chooser can mark them, in multi-select mode. The
     * chooser pops up just under the link label: y is the label's top on screen plus its height.
     */
    private void addLkLabelActionPerformed(java.awt.event.ActionEvent evt) {
        // Collects the employees already shown so the chooser can mark them as selected.
        List<Employee> employees = new ArrayList<Employee>();
        getPanelObjects(employees);
        chooseServicePane.initEmployee(employees);
        chooseServicePane.isRadioChoice(false);
        // This panel never shows the chooser itself. Each registered listener gets the screen
        // position and the chooser, and with no listener registered nothing appears.
        fireShowChooseServerEmployee(addLkLabel.getLocationOnScreen().x, addLkLabel.getLocationOnScreen().y + addLkLabel.getHeight());
    }

    /**
     * Removes only this panel's record from the context, chosen by mode and type. The familiar
     * employee then falls back to the original one if no remaining service employee holds it.
     */
    private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // Only the context changes here. The card is not removed from its container by this
        // handler.
        if(isRecharge) {
            if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)) {
                consumptionContext.removeNewDiscountWalletConsumptionRecord(walletConsumptionRecord);
                if(consumptionContext.getNewFamiliarEmployee() != null) {
                    // The check runs after the record has left the context, so the familiar
                    // fallback is decided on what remains.
                    boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
                    if(!flag) {
                        consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
                    }
                }
            } else if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
                consumptionContext.removeSupplementWalletConsumptionRecord(walletConsumptionRecord);
                if(consumptionContext.getNewFamiliarEmployee() != null) {
                    boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
                    if(!flag) {
                        consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
                    }
                }
            }
        } else {
            // Append-times records are removed from their own context list, followed by the same
            // familiar fallback.
            consumptionContext.removeAppendTimesRecord(appendTimesRecord);
            if(consumptionContext.getNewFamiliarEmployee() != null) {
                boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
                if(!flag) {
                    consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
                }
            }
        }
    }

    /**
     * Receives results from getAvatarImgAgent. The id is the job number passed to startFetchImage,
     * and it selects both the avatar panel and the employee.
     */
    private ImageAgentListener imgAgentLis = new ImageAgentListener() {

        // No placeholder is drawn while a fetch runs, so the panel shows nothing until the image
        // arrives or the fetch fails.
        @Override
        public void onImageFetchStart(String id) {

        }

        @Override
        public void onImageFetchProgress(String id, int cur, int total) {

        }

        @Override
        public void onImageFetched(BufferedImage bi, String id) {
            // The map holds the panel put last for this job number, so with duplicates only the
            // newest avatar gets the image.
            MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
            // A null image from a completed fetch is handled like a failure: the default portrait
            // is used.
            if (null != bi) {
                pane.setAvatar(bi);
            } else {
                Employee emp = empMap.get(id);
                // The default portrait is 30 pixels, matching the 30 by 30 size requested in
                // initAvatarPanel.
                BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
                pane.setDefaultImage(b);
            }
        }

        @Override
        public void onImageFetchFailed(String id, int code, String message) {
            // On failure the default portrait for the employee's gender and level is drawn in
            // place of the fetched image.
            MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
            Employee emp = empMap.get(id);
            BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
            pane.setDefaultImage(b);
        }
    };

    // Variables declaration - do not modify
    private com.mitavio.ui.JLinkLabel addLkLabel;
    private javax.swing.JLabel cardNameLab;
    private javax.swing.JButton closeBtn;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel memoPane2;
    private javax.swing.JTextPane memoTxFd2;
    private com.mitavio.ui.NGridPane nGridPane1;
    /**
     * In recharge mode this holds the present amount; in append-times mode it holds the price.
     */
    private javax.swing.JTextField presentTxFd;
    /**
     * In recharge mode this holds the recharge amount; in append-times mode it holds the number of
     * times.
     */
    private javax.swing.JTextField priceTxFd;

    // End of variables declaration

    //该方法用于填写充值或优惠记录对象的相关属性值
    private void fillWalletConsumptionRecord() {
        // Amounts are copied only for supplement records. createCord records keep their amounts,
        // and only their employees and main employee are refreshed.
        if(walletConsumptionRecord.getType() == WalletConsumptionEnum.supplement) {
            // An empty amount is stored as null and an empty present amount as 0, for example ""
            // and "20" give amount null and present 20.0.
            if(StringUtil.isEmpty(priceTxFd.getText().trim())) {
                walletConsumptionRecord.setAmount(null);
                if(StringUtil.isEmpty(presentTxFd.getText().trim())) {
                    walletConsumptionRecord.setPresentAmount(0d);
                } else {
                    // Parsing expects numeric text. From the document listeners it runs only after
                    // validataPrice has accepted both fields.
                    walletConsumptionRecord.setPresentAmount(Double.parseDouble(presentTxFd.getText().trim()));
                }
            } else {
                if(StringUtil.isEmpty(presentTxFd.getText().trim())) {
                    // For example "100.50" with an empty present field gives amount 100.5 and
                    // present 0.0.
                    double price = Double.parseDouble(priceTxFd.getText().trim());
                        walletConsumptionRecord.setAmount(price);
                        walletConsumptionRecord.setPresentAmount(0d);
                } else {
                    double price = Double.parseDouble(priceTxFd.getText().trim());
                    walletConsumptionRecord.setAmount(price);
                    walletConsumptionRecord.setPresentAmount(Double.parseDouble(presentTxFd.getText().trim()));
                }
            }
        }

        //填写服务人员列表
        //1.以;分隔的服务人员工号字符串和服务人员列表
        String jobNumArray = "";
        // A new list is built in grid order, so the record's employee list always matches the
        // avatars shown.
        List<Employee> employees = new ArrayList<Employee>();
        getPanelObjects(employees);
        for (Employee employee : employees) {
            // Each job number is followed by ";", for example avatars 1001 and 1002 give
            // "1001;1002;" with a trailing separator.
            jobNumArray += employee.getJobNumber() + ";";
        }
        walletConsumptionRecord.setEmployees(employees);            
        walletConsumptionRecord.setJobNumber(jobNumArray);

        //2.主要服务人员
        if(walletConsumptionRecord.getMainServiceEmployee() == null) {
            // The first avatar in grid order becomes main. The instanceof test skips addLkLabel at
            // index 0.
            Component[] cList = nGridPane1.getComponents();
            MainServiceEmpAndFamiliarEmpPanel msefPane = null;
            for (Component c : cList) {
                if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                    MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                    msefPane = p;
                    break;
                }
            }
            // No avatars left: clear the main employee in the record and in the context, then
            // stop.
            if (msefPane == null) {
                walletConsumptionRecord.setMainServiceEmployee(null);
                if(walletConsumptionRecord.getType() == WalletConsumptionEnum.createCord) {
                    consumptionContext.setDiscountRecordMainServiceEmp(walletConsumptionRecord, null);
                } else if(walletConsumptionRecord.getType() == WalletConsumptionEnum.supplement) {
                    consumptionContext.setSupplementRecordMainServiceEmp(walletConsumptionRecord, null);
                }
                return;
            }
            msefPane.setMainServiceEmp();
            // Sends the promoted job number to the context entry that matches the record's type.
            // Types other than createCord and supplement get no update.
            if(walletConsumptionRecord.getType() == WalletConsumptionEnum.createCord) {
                consumptionContext.setDiscountRecordMainServiceEmp(walletConsumptionRecord, msefPane.getEmp().getJobNumber());
            } else if(walletConsumptionRecord.getType() == WalletConsumptionEnum.supplement) {
                consumptionContext.setSupplementRecordMainServiceEmp(walletConsumptionRecord, msefPane.getEmp().getJobNumber());
            }
        }
    }

    /**
     * Adds the avatar first so that fill reads it from the grid, then pushes the updated record to
     * the context list for its type.
     */
    private void addEmp(Employee emp) {
        // The avatar is added even when the panel is in neither list, and it is added before fill
        // so fill reads it.
        initAvatarPanel(emp);
        if(isRecharge) {
            // After fill, the updated record is pushed to the context list for its type, so the
            // context sees the new employee list at once.
            fillWalletConsumptionRecord();
            if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)) {
                consumptionContext.updateNewDiscountWalletConsumptionRecord(walletConsumptionRecord);
            } else if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
                consumptionContext.updateSupplementWalletConsumptionRecord(walletConsumptionRecord);
            }
        } else {
            // Append-times mode fills from the same grid and updates the append-times list.
            fillAppendTimesRecord();
            consumptionContext.updateAppendTimesRecord(appendTimesRecord);
        }
    }

    /**
     * Removes the avatar for a job number deselected in the chooser. If that employee was the main
     * one, main is cleared first so that fillWalletConsumptionRecord promotes the first remaining
     * avatar. For example, removing main 1001 from [1001, 1002] makes 1002 main.
     */
    private void removeEmp(Employee emp) {
        // The lookup is by job number. When two panels were created for the same job number, only
        // the one created last is in the map.
        MainServiceEmpAndFamiliarEmpPanel p = empPaneMap.get(emp.getJobNumber());
        // The panel is taken from empPaneMap by job number, while the avatar's own close link
        // removes its pane directly.
        nGridPane1.remove(p);
        nGridPane1.revalidate();
        nGridPane1.repaint();
        if(isRecharge) {
            if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)) {
                if(!StringUtil.isEmpty(walletConsumptionRecord.getMainServiceEmployee()) && emp.getJobNumber().equals(walletConsumptionRecord.getMainServiceEmployee())) {
                    walletConsumptionRecord.setMainServiceEmployee(null);
                    consumptionContext.setDiscountRecordMainServiceEmp(walletConsumptionRecord, null);
                }
                // After the avatar is gone, fill rebuilds the employee list and job-number string
                // without it and picks a new main employee if none is set.
                fillWalletConsumptionRecord();
                consumptionContext.updateNewDiscountWalletConsumptionRecord(walletConsumptionRecord);
            } else if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
                if(!StringUtil.isEmpty(walletConsumptionRecord.getMainServiceEmployee()) && emp.getJobNumber().equals(walletConsumptionRecord.getMainServiceEmployee())) {
                    walletConsumptionRecord.setMainServiceEmployee(null);
                    consumptionContext.setSupplementRecordMainServiceEmp(walletConsumptionRecord, null);
                }
                fillWalletConsumptionRecord();
                consumptionContext.updateSupplementWalletConsumptionRecord(walletConsumptionRecord);
            }
        } else {
            if(!StringUtil.isEmpty(appendTimesRecord.getMainServiceEmployee()) && emp.getJobNumber().equals(appendTimesRecord.getMainServiceEmployee())) {
                appendTimesRecord.setMainServiceEmployee(null);
                consumptionContext.setAppendTimesRecordMainServiceEmp(appendTimesRecord, null);
            }
            // The same refill and context update as in recharge mode, for the append-times record.
            fillAppendTimesRecord();
            consumptionContext.updateAppendTimesRecord(appendTimesRecord);
        }
        // When the context's new familiar employee is no longer among the service employees, it
        // falls back to the original familiar employee.
        if(consumptionContext.getNewFamiliarEmployee() != null) {
            boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
            if(!flag) {
                consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
            }
        }
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // The read-only memo pane is made to look like a plain label.
        UIUtilities.makeItLikeLabel(memoTxFd2);
        // The grid cell width follows the UI scale factor and the height stays 40. For example, a
        // scale of 1.5 gives cells 300 wide.
        nGridPane1.setPreferedGridSize(new Dimension((int) (200 * scale), 40));
        // Each card has its own chooser instance, and initAgentAndListener attaches this card's
        // search listener to it.
        chooseServicePane=new ChooseServiceEmployeePanel();
        
        // Replaces the empty border set in initComponents with a 2-pixel underline on both amount
        // fields.
        MatteBorder border=new MatteBorder(0, 0, 2 , 0, Color.LIGHT_GRAY);
        priceTxFd.setBorder(border);
        presentTxFd.setBorder(border);
        
        //关闭按钮
        CloseButtonUI cui = new CloseButtonUI();
        // The close button draws only a dark grey cross, with no background and a white shadow,
        // and its text is cleared below so only the cross shows.
        cui.setPaintBG(false);
        cui.setDefaultCrossBG(Color.decode("#696969"));
        cui.setRolloverCrossBG(Color.decode("#696969"));
        cui.setShadowBG(Color.white);
        closeBtn.setUI(cui);
        closeBtn.setText("");
        
        // Hides the header above the employee grid, so the grid starts right under the memo.
        jLabel4.setVisible(false);
        
        ImageIcon addIcon = Jk2cloudResourceUtil.readIcon("selected-add.png");
        addLkLabel.setIcon(addIcon);
        // The same icon is used when disabled, so the add link keeps its icon after
        // setPanelCompEnable(false).
        addLkLabel.setDisabledIcon(addIcon);
        
        // Insets of 5 on the top, left and right and 10 at the bottom, leaving room for the shadow
        // under the card.
        this.setBorder(new ShadowBorder(new Insets(5, 5, 10, 5)));    
    }

    /**
     * 初始化面板
     */
    private void initPanel() {
        // Both branches do the same steps for their record: card name, avatars, fields, removal of
        // deleted employees, then memo.
        if(isRecharge) {
            if(walletConsumptionRecord != null) {
                if(walletConsumptionRecord.getCustomerDiscountConfig() != null) {
                    CustomerDiscountConfig dc = walletConsumptionRecord.getCustomerDiscountConfig();
                    cardNameLab.setVisible(true);
                    // A null or empty name gives an empty label and tooltip.
                    cardNameLab.setText(StringUtil.isEmpty(dc.getName()) ? "" : dc.getName());
                    cardNameLab.setToolTipText(StringUtil.isEmpty(dc.getName()) ? "" : dc.getName());
                }
                // Deleted employees are collected first and removed only after the fields are
                // filled, because removeEmp runs a fill that reads the fields.
                List<Employee> delEmployees = new ArrayList<Employee>();
                if(walletConsumptionRecord.getEmployees() != null && walletConsumptionRecord.getEmployees().size() > 0) {
                    // Each entry is read from the record through its index; null entries are
                    // skipped.
                    for (int i = 0; i < walletConsumptionRecord.getEmployees().size(); i++) {
                        Employee employee = walletConsumptionRecord.getEmployees().get(i);
                        if(employee != null) {
                            List<Employee> employees = new ArrayList<Employee>();
                            // The list is rebuilt on every pass, so an employee added earlier in
                            // this loop counts as shown.
                            getPanelObjects(employees);
                            // contains uses Employee.equals, so an entry equal to one already in
                            // the grid gets no second avatar.
                            if(!employees.contains(employee)) {
                                initAvatarPanel(employee);
                                // Employees in deleted state are first shown and then removed
                                // below. Removal happens only while the basic consumption is
                                // processing or in temporary storage, and goes through removeEmp,
                                // so the record and the context are updated too. In other states
                                // they stay visible.
                                if(employee.getRecordState() == RecordState.deleted) {
                                    delEmployees.add(employee);
                                }
                            }
                        }
                    }
                }
                // Amounts are shown with two decimals through FormatNumberUtil, and a null amount
                // shows 0.0.
                priceTxFd.setText(walletConsumptionRecord.getAmount() != null ? FormatNumberUtil.formatDoubleToString(walletConsumptionRecord.getAmount(), 2) : "0.0");
                presentTxFd.setText(FormatNumberUtil.formatDoubleToString(walletConsumptionRecord.getPresentAmount(), 2));

                // Requires a basic consumption in the context. Its status decides whether deleted
                // employees are dropped now or stay visible.
                Consumption basicConsumption = consumptionContext.getBasicConsumption();
                ConsumptionStatusEnum status = basicConsumption.getStatus();
                if(status == ConsumptionStatusEnum.processing || status == ConsumptionStatusEnum.temporaryStorage) {
                    //删除已冲销充值或充次时已经不在本次服务人员列表中的的服务人员
                    for (Employee delEmployee : delEmployees) {
                        // The fields were filled just above, so the fill that removeEmp runs reads
                        // this record's amounts and not the text of a previous record.
                        removeEmp(delEmployee);
                    }
                }

                if(StringUtil.isEmpty(walletConsumptionRecord.getMemo())) {
                    // With no memo the whole memo row is hidden, and the layout gives its height
                    // to nothing.
                    memoPane2.setVisible(false);
                } else {
                    // Recharge mode uses its own memo label text, and updateAmount sets the same
                    // one.
                    jLabel8.setText("充值备注");
                    memoTxFd2.setText(walletConsumptionRecord.getMemo());
                    memoPane2.setVisible(true);
                }
            }
        } else {
            if(appendTimesRecord != null) {
                if(appendTimesRecord.getCustomerDiscountConfig() != null) {
                    CustomerDiscountConfig dc = appendTimesRecord.getCustomerDiscountConfig();
                    cardNameLab.setVisible(true);
                    cardNameLab.setText(StringUtil.isEmpty(dc.getName()) ? "" : dc.getName());
                    cardNameLab.setToolTipText(StringUtil.isEmpty(dc.getName()) ? "" : dc.getName());
                }
                List<Employee> delEmployees = new ArrayList<Employee>();
                // Avatars are built from the append-times record with the same duplicate check as
                // in recharge mode.
                if(appendTimesRecord.getEmployees() != null && appendTimesRecord.getEmployees().size() > 0) {
                    for (int i = 0; i < appendTimesRecord.getEmployees().size(); i++) {
                        Employee employee = appendTimesRecord.getEmployees().get(i);
                        if(employee != null) {
                            List<Employee> employees = new ArrayList<Employee>();
                            getPanelObjects(employees);
                            if(!employees.contains(employee)) {
                                initAvatarPanel(employee);
                                if(employee.getRecordState() == RecordState.deleted) {
                                    delEmployees.add(employee);
                                }
                            }
                        }
                    }
                }
                // The count is shown as plain integer text, for example 5 shows "5".
                priceTxFd.setText(appendTimesRecord.getAppendTimes() + "");
                // The price is formatted with two decimals, like the amounts in recharge mode.
                presentTxFd.setText(FormatNumberUtil.formatDoubleToString(appendTimesRecord.getPracticalPrice(), 2));

                Consumption basicConsumption = consumptionContext.getBasicConsumption();
                ConsumptionStatusEnum status = basicConsumption.getStatus();
                // Deleted employees are removed only for a processing or temporarily stored
                // consumption, as in recharge mode.
                if(status == ConsumptionStatusEnum.processing || status == ConsumptionStatusEnum.temporaryStorage) {
                    //删除已冲销充值或充次时已经不在本次服务人员列表中的的服务人员
                    for (Employee delEmployee : delEmployees) {
                        removeEmp(delEmployee);
                    }
                }

                if(StringUtil.isEmpty(appendTimesRecord.getMemo())) {
                    memoPane2.setVisible(false);
                } else {
                    // Append-times mode uses its own memo label text, and updateTimes sets the
                    // same one.
                    jLabel8.setText("充次备注");
                    memoTxFd2.setText(appendTimesRecord.getMemo());
                    memoPane2.setVisible(true);
                }
            }
        }

    }

    /**
     * 初始化服务人员头像面板
     *
     * @param emp
     */
    private void initAvatarPanel(Employee emp) {
        // Both maps are keyed by job number, so a later avatar for the same job number replaces
        // the earlier entries.
        empMap.put(emp.getJobNumber(), emp);

        MainServiceEmpAndFamiliarEmpPanel avatarPane = new MainServiceEmpAndFamiliarEmpPanel();
        avatarPane.setEmp(emp);
        empPaneMap.put(emp.getJobNumber(), avatarPane);

        if (!StringUtil.isEmpty(emp.getHeadPortraitId())) {
            // A cached image is used directly. Otherwise the fetch runs in GetAvatarImageAgent
            // with the job number as id, and the image arrives later in imgAgentLis. Without a
            // portrait id, the default picture for gender and level is used at 30 pixels.
            BufferedImage bi = ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
            if (null == bi) {
                // The fetch runs in the agent with the job number as id, and the image is applied
                // later by imgAgentLis.
                getAvatarImgAgent.startFetchImage(emp.getJobNumber(), emp.getHeadPortraitId(), 30, 30, 0);
            } else {
                avatarPane.setAvatar(bi);
            }
        } else {
            // 根据性别和级别获取默认头像
            BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
            avatarPane.setDefaultImage(b);
        }

        // 设置防营，主要服务人员，鼠标移动到其上要显示的工具提示信息
        avatarPane.setEmp(emp);
        // 判断是否是主要服务人员，如果是就设置主要服务人员图标
        if(isRecharge) {
            // The main icon comes from the current record and the familiar icon from the context,
            // so a rebuild shows the state those two hold.
            if(!StringUtil.isEmpty(walletConsumptionRecord.getMainServiceEmployee()) && emp.getJobNumber().equals(walletConsumptionRecord.getMainServiceEmployee())) {
                avatarPane.setMainServiceEmp();
            }
        } else {
            if(!StringUtil.isEmpty(appendTimesRecord.getMainServiceEmployee()) && emp.getJobNumber().equals(appendTimesRecord.getMainServiceEmployee())) {
                avatarPane.setMainServiceEmp();
            }
        }
        // 判断是否是防营，如果是就设置防营图标
        if(consumptionContext.getNewFamiliarEmployee() != null && emp.getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber())) {
            avatarPane.setFamiliarEmp();
        }
        // 设置为可选择、可清除模式
        avatarPane.setMode("selectedAndClear");
        avatarPane.setCloseLbVisible(true);

        // 给每个防营鼠标事件监听
        avatarPane.addMouseClickLis(new MainServiceEmpAndFamiliarEmpListener() {

            @Override
            public void onCloseMouseClick(MainServiceEmpAndFamiliarEmpPanel pane) {
                // This removes the given pane directly rather than looking it up in empPaneMap;
                // the record and context steps below match removeEmp.
                nGridPane1.remove(pane);
                nGridPane1.revalidate();
                nGridPane1.repaint();
                if(isRecharge) {
                    if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)) {
                        if(!StringUtil.isEmpty(walletConsumptionRecord.getMainServiceEmployee()) && emp.getJobNumber().equals(walletConsumptionRecord.getMainServiceEmployee())) {
                            walletConsumptionRecord.setMainServiceEmployee(null);
                            consumptionContext.setDiscountRecordMainServiceEmp(walletConsumptionRecord, null);
                        }
                        fillWalletConsumptionRecord();
                        consumptionContext.updateNewDiscountWalletConsumptionRecord(walletConsumptionRecord);
                    } else if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
                        if(!StringUtil.isEmpty(walletConsumptionRecord.getMainServiceEmployee()) && emp.getJobNumber().equals(walletConsumptionRecord.getMainServiceEmployee())) {
                            walletConsumptionRecord.setMainServiceEmployee(null);
                            consumptionContext.setSupplementRecordMainServiceEmp(walletConsumptionRecord, null);
                        }
                        fillWalletConsumptionRecord();
                        consumptionContext.updateSupplementWalletConsumptionRecord(walletConsumptionRecord);
                    }
                } else {
                    if(!StringUtil.isEmpty(appendTimesRecord.getMainServiceEmployee()) && emp.getJobNumber().equals(appendTimesRecord.getMainServiceEmployee())) {
                        appendTimesRecord.setMainServiceEmployee(null);
                        consumptionContext.setAppendTimesRecordMainServiceEmp(appendTimesRecord, null);
                    }
                    fillAppendTimesRecord();
                    consumptionContext.updateAppendTimesRecord(appendTimesRecord);
                }
                // As in removeEmp, the familiar employee falls back to the original one when no
                // remaining service employee holds it.
                if(consumptionContext.getNewFamiliarEmployee() != null) {
                    boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
                    if(!flag) {
                        consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
                    }
                }
            }

            @Override
            public void onMainServiceEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {
                // 头像的主要服务人员图标加上，其他服务人员去除
                for (Component c : nGridPane1.getComponents()) {
                    if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                        MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                        p.clearMainServiceEmp();
                    }
                }

                // An empty job number clears main: no avatar keeps the icon, and the empty value
                // is written to the record and the context.
                if (!StringUtil.isEmpty(empJobNumber)) {
                    avatarPane.setMainServiceEmp();                
                }
                if(isRecharge) {
                    // The record field and the context are both updated, so the next fill sees a
                    // main employee and does not auto-promote.
                    walletConsumptionRecord.setMainServiceEmployee(empJobNumber);
                    if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)) {
                        consumptionContext.setDiscountRecordMainServiceEmp(walletConsumptionRecord, empJobNumber);
                    } else if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
                        consumptionContext.setSupplementRecordMainServiceEmp(walletConsumptionRecord, empJobNumber);
                    }
                } else {
                    appendTimesRecord.setMainServiceEmployee(empJobNumber);
                    consumptionContext.setAppendTimesRecordMainServiceEmp(appendTimesRecord, empJobNumber);
                }
            }

            @Override
            public void onFamiliarEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {
                // 头像的防营图标加上，其他服务人员去除
                for (Component c : nGridPane1.getComponents()) {
                    if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                        MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                        p.clearFamiliarEmp();
                    }
                }

                if (!StringUtil.isEmpty(empJobNumber)) {
                    avatarPane.setFamiliarEmp();
                }
                // The familiar employee lives only in the context, not in the record. An empty job
                // number sets it to null there.
                if(StringUtil.isEmpty(empJobNumber)) {
                    consumptionContext.setNewOriginalFamiliarEmployee(null);
                } else {
                    consumptionContext.setNewOriginalFamiliarEmployee(emp);
                } 
            }
        });
        // Transparent so the card's white background shows through around the avatar.
        avatarPane.setOpaque(false);
        // New avatars go to the end of the grid, after addLkLabel and any earlier avatars.
        nGridPane1.add(avatarPane);
        nGridPane1.revalidate();
        nGridPane1.repaint();
    }

    /**
     * 初始化代理服务和监听
     */
    private void initAgentAndListener() {
        getAvatarImgAgent = new GetAvatarImageAgent();
        // The listener is attached before any fetch can start, because initAvatarPanel runs only
        // after the constructor.
        getAvatarImgAgent.addListener(imgAgentLis);
        walletListenerList = new ArrayList<CustomerDiscountConfigChangeListener>();
        
        // Check events add or remove an avatar. Radio events are ignored here, since this card
        // opens the chooser in multi-select mode.
        chooseServicePane.addSearchListener(new QuerySelectServiceEmployeeListener() {

            @Override
            public void getSelectServiceEmployee(Employee employee, boolean isCheck) {
                addEmployeeToPanel(isCheck, employee);
            }

            @Override
            public void getSelectServiceEmployee4Radio(Employee employee, boolean isCheck) {
            }

            // Listeners are notified before the chooser's panes are removed, so they still see its
            // content.
            @Override
            public void closePanel() {
                // The registered listeners close the chooser, and the chooser's panes are cleared
                // right after.
                fireOnChoosePanelClose();
                chooseServicePane.removeAllPane();
            }
        });
    }

    private void addJTextFieldListener() {
        // The listeners on both fields share the same steps: relayout, validate both fields, then
        // write back only when the text is accepted and no refill is running.
        priceTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                // Relayout lets the preferred-size field grow or shrink with the typed text.
                SupplementItemComp.this.validate();
                SupplementItemComp.this.repaint();
                // Validation covers both fields, so a change in one field writes back only when
                // the other is valid too.
                String validateString = validataPrice();
                if(null == validateString) {
                    if(isRecharge) {
                        // updateDataSuccess is false only while updateAmount/updateTimes refill
                        // the fields. A keystroke writes back to the record and the context only
                        // when validataPrice accepts both fields.
                        if(updateDataSuccess) {
                            fillWalletConsumptionRecord();
                            // The wallet record goes to the context list chosen by
                            // updateWalletRecordInContext.
                            updateWalletRecordInContext();
                        }
                    } else {
                        if(updateDataSuccess) {
                            fillAppendTimesRecord();
                            // Append-times write-back always goes to the context's append-times
                            // list.
                            consumptionContext.updateAppendTimesRecord(appendTimesRecord);
                        }
                    }
                }
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                SupplementItemComp.this.validate();
                SupplementItemComp.this.repaint();
                String validateString = validataPrice();
                // A delete that empties the field never writes back. The record keeps its last
                // valid values until the user types a valid amount again.
                if (!StringUtil.isEmpty(priceTxFd.getText().trim())
                        && null == validateString) {
                    if (isRecharge) {
                        if(updateDataSuccess) {
                            fillWalletConsumptionRecord();
                            updateWalletRecordInContext();
                        }
                    } else {
                        if(updateDataSuccess) {
                            fillAppendTimesRecord();
                            consumptionContext.updateAppendTimesRecord(appendTimesRecord);
                        }
                    }
                }
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                // For a plain-text document this fires on attribute changes, not on typing. It
                // runs the same steps as an insert.
                SupplementItemComp.this.validate();
                SupplementItemComp.this.repaint();
                String validateString = validataPrice();
                if(null == validateString) {
                    if(isRecharge) {
                        if(updateDataSuccess) {
                            fillWalletConsumptionRecord();
                            updateWalletRecordInContext();
                        }
                    } else {
                        if(updateDataSuccess) {
                            fillAppendTimesRecord();
                            consumptionContext.updateAppendTimesRecord(appendTimesRecord);
                        }
                    }
                }
            }
        });

        // Same behaviour as the price field listener: any change revalidates both fields before
        // writing back.
        presentTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                SupplementItemComp.this.validate();
                SupplementItemComp.this.repaint();
                // Even when only the present amount changed, the amount checks run first, so an
                // invalid amount blocks write-back of a valid present amount.
                String validateString = validataPrice();
                if(null == validateString) {
                    if(isRecharge) {
                        if(updateDataSuccess) {
                            fillWalletConsumptionRecord();
                            updateWalletRecordInContext();
                        }
                    } else {
                        if(updateDataSuccess) {
                            fillAppendTimesRecord();
                            consumptionContext.updateAppendTimesRecord(appendTimesRecord);
                        }
                    }
                }
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                SupplementItemComp.this.validate();
                SupplementItemComp.this.repaint();
                String validateString = validataPrice();
                // Same rule as for the price field: clearing this field leaves the last valid
                // values in the record.
                if (!StringUtil.isEmpty(presentTxFd.getText().trim())
                        && null == validateString) {
                    if (isRecharge) {
                        if(updateDataSuccess) {
                            fillWalletConsumptionRecord();
                            updateWalletRecordInContext();
                        }
                    } else {
                        if(updateDataSuccess) {
                            fillAppendTimesRecord();
                            consumptionContext.updateAppendTimesRecord(appendTimesRecord);
                        }
                    }
                }
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                SupplementItemComp.this.validate();
                SupplementItemComp.this.repaint();
                String validateString = validataPrice();
                if(null == validateString) {
                    if(isRecharge) {
                        if(updateDataSuccess) {
                            fillWalletConsumptionRecord();
                            updateWalletRecordInContext();
                        }
                    } else {
                        if(updateDataSuccess) {
                            fillAppendTimesRecord();
                            consumptionContext.updateAppendTimesRecord(appendTimesRecord);
                        }
                    }
                }
            }
        });
    }

    private void updateWalletRecordInContext() {
        // Any type other than createCord goes to the supplement list, unlike addEmp and removeEmp,
        // which check supplement explicitly.
        if(walletConsumptionRecord.getType() == WalletConsumptionEnum.createCord) {
            consumptionContext.updateNewDiscountWalletConsumptionRecord(walletConsumptionRecord);
        } else {
            consumptionContext.updateSupplementWalletConsumptionRecord(walletConsumptionRecord);
        }
    }

    /**
     * 获取服务人员
     *
     * @param employees
     */
    private void getPanelObjects(List<Employee> employees) {
        Component[] cList = nGridPane1.getComponents();
        // Starts at 1 because index 0 of nGridPane1 is always addLkLabel, which initComponents
        // adds before any avatar. Every later child is cast to MainServiceEmpAndFamiliarEmpPanel,
        // so adding any other kind of component to the grid would throw ClassCastException here.
        for (int i = 1; i < cList.length; i++) {
            MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) cList[i];
            // Employees are returned in grid order, the order fill uses for the record's list and
            // job-number string.
            employees.add(p.getEmp());
        }
    }

    /**
     * x and y are screen coordinates just under the add link.
     */
    private void fireShowChooseServerEmployee(int x,int y){
        for (CustomerDiscountConfigChangeListener lis : walletListenerList) {
            lis.showChooseServerEmployee(x, y, chooseServicePane);
        }
    }
    private void fireOnChoosePanelClose(){
        // Each listener gets the chooser so it can take it down.
        for (CustomerDiscountConfigChangeListener lis : walletListenerList) {
            lis.onChoosePanelClose(chooseServicePane);
        }
    }
    private void addEmployeeToPanel(boolean isCheck,Employee employee){
        // A checked employee in the chooser adds an avatar, and an unchecked one removes it.
        if (isCheck) {
            addEmp(employee);
        }else{
            removeEmp(employee);
        }
    }

    //设置当前面板的所有可操作组件是否可操作
    private void setPanelCompEnable(boolean isEnable) {
        // Disabled amount fields keep their red text through the disabled text colour set in
        // initComponents.
        priceTxFd.setEnabled(isEnable);
        presentTxFd.setEnabled(isEnable);
        closeBtn.setVisible(isEnable);
        addLkLabel.setEnabled(isEnable);
        // Only avatar panels are changed here. addLkLabel was handled above.
        for (Component c : nGridPane1.getComponents()) {
            if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                p.setCloseLbVisible(isEnable);
                p.setPanelEnable(isEnable);
            }
        }
    }

    /**
     * Checks only the two text fields, in this order: price empty, length, format, minimum
     * recharge (supplement only), then present amount. Returns the first failing message or null.
     * Unlike validataInfo it neither styles the fields nor checks the main service employee, so it
     * can run on every keystroke.
     */
    public String validataPrice() {
        // The checks run in order and the first failure returns, so only one message comes back
        // for each call.
        if(isRecharge) {
            if (StringUtil.isEmpty(priceTxFd.getText().trim())) {
                return "充值金额不能为空";
            }
            if (priceTxFd.getText().trim().length() > 10) {
                return "充值金额长度不能大于10位";
            }
            // Accepts digits with an optional dot and at most two decimals. "12", "12." and
            // "12.50" pass; ".5", "-1" and "12.345" fail. The length check before it counts the
            // dot, so "1234567.89" (10 chars) is the longest accepted value.
            if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, priceTxFd.getText().trim())
                    && !StringUtil.isEmpty(priceTxFd.getText().trim())) {
                return "充值金额格式有误（整数或两位小数）";
            }
            // The supplement minimum applies only to recharges; createCord records skip it.
            if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
                // The minimum comes from the record's discount config, which must be non-null for
                // supplement records. A null minimum is compared as 0. Because the regex admits no
                // negative amount, the message below is built only when d is non-null.
                Double d = walletConsumptionRecord.getCustomerDiscountConfig().getMinRechargeMoney();
                if (Double.valueOf(priceTxFd.getText().trim()) < (d==null?0.0d:d)) {
                    // The limit is shown with two decimals in the message, for example a minimum
                    // of 500 gives the text that FormatNumberUtil produces for 500 with 2 places.
                    return "充值金额不能小于最低充值金额（"+FormatNumberUtil.formatDoubleToString(d, 2)+"）";
                }
            }

            if (StringUtil.isEmpty(presentTxFd.getText().trim())) {
                return "赠送金额不能为空";
            }
            if (presentTxFd.getText().trim().length() > 10) {
                return "赠送金额长度不能大于10位";
            }
            if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2,
                    presentTxFd.getText().trim())
                    && !StringUtil.isEmpty(presentTxFd.getText().trim())) {
                return "赠送金额格式有误（整数或两位小数）";
            }
        } else {
            // In append-times mode the count must pass isPositiveInteger and has no length limit,
            // while the price keeps the 10-character and format rules.
            if (StringUtil.isEmpty(priceTxFd.getText().trim())) {
                return "充次次数不能为空";
            }
            if (!CommonValidationTool.isPositiveInteger(priceTxFd.getText().trim())) {
                return "充次次数应填写大于0的整数";
            }
            if (StringUtil.isEmpty(presentTxFd.getText().trim())) {
                return "充次金额不能为空";
            }
            if (presentTxFd.getText().trim().length() > 10) {
                return "充次金额长度不能大于10位";
            }
            if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2,
                    presentTxFd.getText().trim())
                    && !StringUtil.isEmpty(presentTxFd.getText().trim())) {
                return "充次金额格式有误（整数或两位小数）";
            }
        }
        return null;
    }
    
    /**
     * Refreshes the fields from a record held elsewhere and replaces walletConsumptionRecord.
     * Avatars are only added: employees already shown but missing from the record keep their
     * panels.
     */
    public void updateAmount(WalletConsumptionRecord record) {
        // Suppresses the document listeners while the fields are refilled below. setText on a
        // JTextField fires a remove and then an insert event. Without this flag, the intermediate
        // or empty text would be validated and written back into the record and the context before
        // both fields hold the new values.
        updateDataSuccess = false;
        // The reference is replaced, so the listeners and fill methods write into the new object
        // from now on.
        walletConsumptionRecord = record;
        // Avatars shown before the refresh, collected so that only new employees get panels.
        List<Employee> exitEmpList = new ArrayList<Employee>();
        Component[] cList = nGridPane1.getComponents();
        for (Component c : cList) {
            if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                exitEmpList.add(p.getEmp());
            }
        }
        if(record.getEmployees() != null && record.getEmployees().size() > 0) {
            for (int i = 0; i < record.getEmployees().size(); i++) {
                Employee employee = record.getEmployees().get(i);
                // Both the snapshot and a fresh grid list are checked, so an employee added
                // earlier in this loop is not added twice.
                if(employee != null && !exitEmpList.contains(employee)) {
                    List<Employee> employees = new ArrayList<Employee>();
                    getPanelObjects(employees);
                    if(!employees.contains(employee)) {
                        initAvatarPanel(employee);
                    }
                }
            }
        }

        // A null amount shows 0.0, the same as in initPanel.
        if(walletConsumptionRecord.getAmount() == null) {
            priceTxFd.setText("0.0");
        } else {
            priceTxFd.setText(FormatNumberUtil.formatDoubleToString(walletConsumptionRecord.getAmount(), 2));
        }
        presentTxFd.setText(FormatNumberUtil.formatDoubleToString(walletConsumptionRecord.getPresentAmount(), 2));
        // The memo row is shown or hidden from the new record, as in initPanel.
        if(StringUtil.isEmpty(walletConsumptionRecord.getMemo())) {
            memoPane2.setVisible(false);
        } else {
            jLabel8.setText("充值备注");
            memoTxFd2.setText(walletConsumptionRecord.getMemo());
            memoPane2.setVisible(true);
        }
        // Re-arm the listeners only after both fields and the avatars match the incoming record.
        updateDataSuccess = true;
        // Revalidate for any avatars added and for the memo row's visibility change.
        this.revalidate();
        this.repaint();
    }

    /**
     * Append-times counterpart of updateAmount. It also adds avatars only and never removes them.
     */
    public void updateTimes(AppendTimesRecord record) {
        // Same guard as in updateAmount. setText below must not write the half-updated counts back
        // into appendTimesRecord or the context.
        updateDataSuccess = false;
        // From here on, fill and the listeners use the new append-times record.
        appendTimesRecord = record;
        List<Employee> exitEmpList = new ArrayList<Employee>();
        Component[] cList = nGridPane1.getComponents();
        for (Component c : cList) {
            if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                exitEmpList.add(p.getEmp());
            }
        }
        if(record.getEmployees() != null && record.getEmployees().size() > 0) {
            for (int i = 0; i < record.getEmployees().size(); i++) {
                Employee employee = record.getEmployees().get(i);
                if(employee != null && !exitEmpList.contains(employee)) {
                    List<Employee> employees = new ArrayList<Employee>();
                    getPanelObjects(employees);
                    if(!employees.contains(employee)) {
                        initAvatarPanel(employee);
                    }
                }
            }
        }

        // Count and price text are set while the listeners are muted, so neither is written back
        // half-updated.
        priceTxFd.setText(appendTimesRecord.getAppendTimes() + "");
        presentTxFd.setText(FormatNumberUtil.formatDoubleToString(appendTimesRecord.getPracticalPrice(), 2));

        if(StringUtil.isEmpty(appendTimesRecord.getMemo())) {
            memoPane2.setVisible(false);
        } else {
            jLabel8.setText("充次备注");
            memoTxFd2.setText(appendTimesRecord.getMemo());
            memoPane2.setVisible(true);
        }

        updateDataSuccess = true;
        this.revalidate();
        this.repaint();
    }

    /**
     * Moves the familiar icon to the avatar whose job number matches the context's new familiar
     * employee. When none matches, or there is none, every avatar ends up without the icon.
     */
    public void changeFamiliar() {
        MainServiceEmpAndFamiliarEmpPanel pane = null;
        for (Component c : nGridPane1.getComponents()) {
            if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                p.clearFamiliarEmp();
                // Matching is by job number, so a different Employee object with the same number
                // still gets the icon.
                if(consumptionContext.getNewFamiliarEmployee() != null && p.getEmp().getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber())) {
                    pane = p;
                }
            }
        }
        // Only the last matching avatar gets the icon, so duplicate job numbers never carry it
        // twice.
        if(consumptionContext.getNewFamiliarEmployee() != null && pane != null) {
            pane.setFamiliarEmp();
        }
    }

    //该方法用于填写充次记录对象的相关属性值
    private void fillAppendTimesRecord() {
        // An empty count stores 0 times. The price is 0 when empty and parsed otherwise, for
        // example "" and "88" give 0 times at 88.0.
        if(StringUtil.isEmpty(priceTxFd.getText().trim())) {
            appendTimesRecord.setAppendTimes(0);
            if(StringUtil.isEmpty(presentTxFd.getText().trim())) {
                appendTimesRecord.setPracticalPrice(0d);
            } else {
                appendTimesRecord.setPracticalPrice(Double.parseDouble(presentTxFd.getText().trim()));
            }
        } else {
            if(StringUtil.isEmpty(presentTxFd.getText().trim())) {
                appendTimesRecord.setPracticalPrice(0d);
            } else {
                // parseInt expects text that isPositiveInteger accepted; from the listeners it
                // runs only after validataPrice has returned null.
                int count = Integer.parseInt(priceTxFd.getText().trim());
                appendTimesRecord.setAppendTimes(count);
                appendTimesRecord.setPracticalPrice(Double.parseDouble(presentTxFd.getText().trim()));
            }
        }

        //填写服务人员列表
        //1.以;分隔的服务人员工号字符串和服务人员列表
        String jobNumArray = "";
        List<Employee> employees = new ArrayList<Employee>();
        getPanelObjects(employees);
        for (Employee employee : employees) {
            jobNumArray += employee.getJobNumber() + ";";
        }
        appendTimesRecord.setEmployees(employees);                
        appendTimesRecord.setJobNumber(jobNumArray);

        //2.主要服务人员
        if(appendTimesRecord.getMainServiceEmployee() == null) {
            Component[] cList = nGridPane1.getComponents();
            MainServiceEmpAndFamiliarEmpPanel msefPane = null;
            for (Component c : cList) {
                if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                    MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                    msefPane = p;
                    break;
                }
            }
            // With no avatars left, the main employee is cleared in the record and the context,
            // and the method stops.
            if (msefPane == null) {
                appendTimesRecord.setMainServiceEmployee(null);
                consumptionContext.setAppendTimesRecordMainServiceEmp(appendTimesRecord, null);
                return;
            }
            msefPane.setMainServiceEmp();
            // The promoted avatar's job number goes to the context entry for this append-times
            // record.
            consumptionContext.setAppendTimesRecordMainServiceEmp(appendTimesRecord, msefPane.getEmp().getJobNumber());
        }
    }
}
