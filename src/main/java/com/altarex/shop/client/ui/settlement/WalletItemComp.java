/*
 * Shows one wallet purchase line on the settlement screen as a card with a name, an editable
 * amount and a grid of service-employee avatars. The line is either an added discount (createCord)
 * or a recharge (supplement). Each edit to the amount or to the employee set is copied into the
 * WalletConsumptionRecord and then pushed into the shared ConsumptionContext singleton, through
 * the add, update or main-employee setter that matches the record type. The constructor builds the
 * widgets, then initUI creates the employee chooser that initAgentAndListener subscribes to, so
 * that order must hold. putValueToPanel must run before the other public methods, which all read
 * the record, and avatar images come back through a listener keyed by job number.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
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
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 非卡类购买项目
 *
 */
public class WalletItemComp extends JPanel {

    /**
     * Null until initAgentAndListener creates it during construction; it holds the listeners that
     * display and close the employee chooser for this card.
     */
    private List<CustomerDiscountConfigChangeListener> walletListenerList = null;// 监听
    private static final ServiceItemTopPanelUI topPaneUI = new ServiceItemTopPanelUI();// 服务项目上部分UI
    private static final ServiceItemBottomPanelUI bottomPaneUI = new ServiceItemBottomPanelUI();// 服务项目下部分UI
    /**
     * Image requests go out through this agent with the employee job number as the task id, and
     * results come back through imgAgentLis.
     */
    private GetAvatarImageAgent getAvatarImgAgent;
    /**
     * Maps job number to avatar panel; the key doubles as the image task id, and a later panel for
     * the same job number replaces the earlier entry.
     */
    private Map<String, MainServiceEmpAndFamiliarEmpPanel> empPaneMap = new HashMap<>();
    /**
     * Maps job number to employee, so an image callback can pick a gender- and level-based default
     * portrait when no image arrives.
     */
    private Map<String, Employee> empMap = new HashMap<>();
    /**
     * The record this card edits; null until putValueToPanel, and nearly every method dereferences
     * it.
     */
    private WalletConsumptionRecord walletConsumptionRecord = null;
    /**
     * Multi-select employee chooser, created in initUI and shown by the outer listeners at a
     * position this card computes.
     */
    private ChooseServiceEmployeePanel chooseServicePane = null;// 选择服务员工面板
    /**
     * The record's discount config, whose sell price fillWalletConsumptionRecord updates for
     * createCord records.
     */
    private CustomerDiscountConfig curDiscount = null;
    /**
     * Shared across cards, so changes written here are visible to every other reader of the
     * context.
     */
    private ConsumptionContext consumptionContext = ConsumptionContext.getInstance();
    
    /**
     * Look-and-feel scale factor, used only to widen the avatar grid cells.
     */
    private float scale = NazcaLAFTool.getScaleFact();

    /** Creates new form WalletItemComp */
    public WalletItemComp() {
        // Order matters: initUI creates chooseServicePane, which initAgentAndListener then
        // subscribes to.
        initComponents();
        initUI();
        initAgentAndListener();
    }

    /**
     * Binds a record to the card. With updateContext true the record is first registered in the
     * context list for its type, and a record of any other type leaves the context untouched.
     */
    public void putValueToPanel(WalletConsumptionRecord record, boolean updateContext){
        walletConsumptionRecord = record;
        if(updateContext){
            if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)){
                consumptionContext.addNewDiscountWalletConsumptionRecord(record);
            }else if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)){
                consumptionContext.addSupplementWalletConsumptionRecord(record);
            }
        }
        curDiscount = walletConsumptionRecord.getCustomerDiscountConfig();
        // The amount text is written by initPanel before the document listener is attached, so
        // this initial setText does not write back into the record.
        initPanel();
        addJTextFieldListener();
        this.revalidate();
        this.repaint();
    }

    public void addWalletListener(CustomerDiscountConfigChangeListener lis){
        walletListenerList.add(lis);
    }

    /**
     * Drops every registered listener at once, not a single one.
     */
    public void removeWalletListener(){
        walletListenerList.clear();
    }

    /**
     * Also toggles the inner widgets, because disabling a Swing container does not disable its
     * children.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setPanelCompEnable(enabled);
    }

    /**
     * Rebuilds the avatar grid from the context's copy of this record. All avatar panels are
     * removed while the add link stays, then one panel is created per employee; a type other than
     * the two handled leaves an empty list.
     */
    public void changeMainServerEmployee(){
        for(Component c : nGridPane1.getComponents()) {
            if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                nGridPane1.remove(c);
            }
        }
        List<WalletConsumptionRecord> recordList = new ArrayList<>();
        if(walletConsumptionRecord.getType() == WalletConsumptionEnum.supplement){
            recordList = consumptionContext.getSupplementRecordList();
        }else if(walletConsumptionRecord.getType() == WalletConsumptionEnum.createCord){
            recordList = consumptionContext.getNewDiscountRecordList();
        }
        // indexOf matches by equals, so the record taken from the context may be a different
        // instance whose employee list is the one shown; the record must be present in that list.
        int idx = recordList.indexOf(walletConsumptionRecord);
        WalletConsumptionRecord r = recordList.get(idx);
        for(Employee emp:r.getEmployees()){
            initAvatarPanel(emp);
        }
        this.validate();
        this.repaint();
    }

    /**
     * Full check used before saving. It returns the first failure message, prefixed by the record
     * type, marks the amount field red, and returns null when all checks pass; unlike
     * validataPrice it also requires a main service employee.
     */
    public String validataInfo(){
        String preStr = "";
        if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)){
            preStr = "追加优惠";
        }else if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)){
            preStr = "充值";
        }
        // Resets the style first, so a field corrected since the last check loses its error look.
        NComponentStyleTool.normalStyle(priceTxFd);
        if(StringUtil.isEmpty(priceTxFd.getText().trim())){
            NComponentStyleTool.errorStyle(priceTxFd);
            return preStr+"金额不能为空";
        }
        // Length counts the trimmed characters including the decimal point, so "1234567.89" (10
        // characters) passes and "12345678.90" (11) fails.
        if(priceTxFd.getText().trim().length() > 10){
            NComponentStyleTool.errorStyle(priceTxFd);
            return preStr+"金额长度不能大于10位";
        }
        if(!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, priceTxFd.getText().trim())
                && !StringUtil.isEmpty(priceTxFd.getText().trim())){
            NComponentStyleTool.errorStyle(priceTxFd);
            return preStr+"金额格式有误（整数或两位小数）";
        }
        //根据充值最低金额验证
        if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)){
            // A null minimum counts as 0.0; with a minimum of 100.0 the text "99.5" yields
            // "充值金额不能小于最低充值金额", while "100" passes because the comparison is strict.
            Double d = walletConsumptionRecord.getCustomerDiscountConfig().getMinRechargeMoney();
            if(Double.valueOf(priceTxFd.getText().trim()) < (d==null?0.0d:d)){
                NComponentStyleTool.errorStyle(priceTxFd);
                return preStr+"金额不能小于最低充值金额";
            }
        }
        // For createCord the message has no prefix and reads "优惠的主要服务人员不能为空".
        if(StringUtil.isEmpty(walletConsumptionRecord.getMainServiceEmployee())){
            if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)){
                return  "优惠的主要服务人员不能为空";
            }else if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)){
                return preStr+"的主要服务人员不能为空";
            }
        }
        return null;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {

        // Builds the widget tree and its GroupLayout; the texts and sizes set here are defaults
        // that initUI and initPanel partly override.
        jPanel8 = new JPanel();
        jPanel3 = new JPanel();
        jLabel2 = new JLabel();
        cardNameLab = new JLabel();
        priceTxFd = new JTextField();
        jPanel4 = new JPanel();
        closeBtn = new JButton();
        jPanel2 = new JPanel();
        jLabel4 = new JLabel();
        jPanel1 = new JPanel();
        nGridPane1 = new NGridPane();
        addLkLabel = new JLinkLabel();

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

        setBackground(new Color(255, 255, 255));

        jPanel3.setOpaque(false);

        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getSize()+4f));
        jLabel2.setForeground(new Color(255, 83, 64));
        jLabel2.setText("￥");

        cardNameLab.setFont(cardNameLab.getFont().deriveFont(cardNameLab.getFont().getStyle() | Font.BOLD, cardNameLab.getFont().getSize()+3));
        cardNameLab.setText("烫发折扣、减免卡");
        cardNameLab.setMinimumSize(new Dimension(12, 18));

        priceTxFd.setFont(priceTxFd.getFont().deriveFont(priceTxFd.getFont().getStyle() | Font.BOLD, priceTxFd.getFont().getSize()+12));
        priceTxFd.setForeground(new Color(255, 83, 64));
        // Placeholder amount; initPanel replaces it with the record's amount.
        priceTxFd.setText("5888888888");
        // This empty border is replaced by an underline in initUI.
        priceTxFd.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        priceTxFd.setCaretColor(new Color(255, 83, 64));
        priceTxFd.setDisabledTextColor(new Color(255, 83, 64));
        priceTxFd.setMargin(new Insets(0, 2, 0, 2));
        priceTxFd.setMaximumSize(new Dimension(160, 29));
        priceTxFd.setOpaque(false);

        jPanel4.setMaximumSize(new Dimension(32767, 20));
        jPanel4.setMinimumSize(new Dimension(100, 20));
        jPanel4.setOpaque(false);
        jPanel4.setPreferredSize(new Dimension(0, 20));

        closeBtn.setMargin(new Insets(2, 2, 2, 2));
        closeBtn.setMaximumSize(new Dimension(12, 12));
        closeBtn.setMinimumSize(new Dimension(12, 12));
        closeBtn.setPreferredSize(new Dimension(12, 12));
        closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(closeBtn, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addComponent(closeBtn, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE))
        );

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(cardNameLab, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addGap(0, 0, 0)
                .addComponent(priceTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20))
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(cardNameLab, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(priceTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10))
        );

        jPanel2.setOpaque(false);

        jLabel4.setForeground(new Color(147, 152, 155));
        jLabel4.setText("服务人员");

        jPanel1.setBorder(BorderFactory.createEmptyBorder(1, 15, 5, 15));
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new BorderLayout());

        nGridPane1.setOpaque(false);
        // Cell size set here is replaced in initUI with a scaled width.
        nGridPane1.setPreferedGridSize(new Dimension(170, 40));

        addLkLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        addLkLabel.setText("添加服务人员");
        addLkLabel.setPreferredSize(new Dimension(150, 40));
        addLkLabel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addLkLabelActionPerformed(evt);
            }
        });
        // The add link must be the grid's first child: getPanelObjects skips index 0 and casts
        // every other child to an avatar panel.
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
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(5, 5, 5))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the chooser with the current employees preselected, in multi-select mode. It is placed
     * just below the link in screen coordinates: a link at screen (400, 300) with height 40 asks
     * listeners to show it at (400, 340).
     */
    private void addLkLabelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addLkLabelActionPerformed
        List<Employee> employees=new ArrayList<Employee>();
        getPanelObjects(employees);
        chooseServicePane.initEmployee(employees);
        chooseServicePane.isRadioChoice(false);
        fireShowChooseServerEmployee(addLkLabel.getLocationOnScreen().x, addLkLabel.getLocationOnScreen().y + addLkLabel.getHeight());
    }                                       

    /**
     * Removes this record from the context list for its type; nothing in this handler takes the
     * card off its parent. The familiar check below then runs against the list without this
     * record.
     */
    private void closeBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_closeBtnActionPerformed
        //处理关闭按钮
        //从内存中删除
        if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)){
            consumptionContext.removeNewDiscountWalletConsumptionRecord(walletConsumptionRecord);
            //从内存中删除追加优惠之后，需要从原始数据查询此时的主宾
            if(consumptionContext.getNewFamiliarEmployee() != null){
                // If the current familiar employee is no longer among the context's service
                // employees, the context falls back to the original familiar employee.
                boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
                 if(!flag){
                     //不存在，则当前消费主宾为原始主宾
                     consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
                 }
            }
        }else if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)){
            consumptionContext.removeSupplementWalletConsumptionRecord(walletConsumptionRecord);
            //从内存中删除追加优惠之后，需要从原始数据查询此时的主宾
            if(consumptionContext.getNewFamiliarEmployee() != null){
                boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
                 if(!flag){
                     //不存在，则当前消费主宾为原始主宾
                     consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
                 }
            }
        }
    }

    /**
     * Receives image results whose task id is the job number passed in initAvatarPanel, and uses
     * it to find both the panel and the employee.
     */
    private ImageAgentListener imgAgentLis = new ImageAgentListener() {

        @Override
        public void onImageFetchStart(String taskId) {

        }

        @Override
        public void onImageFetched(BufferedImage img, String taskId) {
            // A fetch that returns no image gets the same default portrait as a failed fetch.
            MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(taskId);
            if(null != img) {
                pane.setAvatar(img);
            }else{
                Employee emp = empMap.get(taskId);
                BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30,0, emp.getGender(),emp.getLevel());
                pane.setDefaultImage(b);
            }
        }

        @Override
        public void onImageFetchFailed(String taskId, int errorCode, String errMsg) {
            // On failure the default portrait, chosen by the employee's gender and level, is shown
            // instead.
            MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(taskId);
            Employee emp = empMap.get(taskId);
            BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30,0, emp.getGender(),emp.getLevel());
            pane.setDefaultImage(b);
        }

        @Override
        public void onImageFetchProgress(String taskId, int current, int total) {

        }
    };

    //填充DiscountConsumptionRecord
    private void fillWalletConsumptionRecord(){
        // Copies the UI state into the record: the amount, the employee list and a job-number
        // string, then a main service employee if the record has none. For createCord records a
        // non-empty amount also becomes the discount config's sell price. Double.valueOf throws
        // NumberFormatException on non-numeric text; the document listener calls this only after
        // validataPrice passes.
        if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord) && !StringUtil.isEmpty(priceTxFd.getText().trim())){
            curDiscount.setSellPrice(Double.valueOf(priceTxFd.getText().trim()));
        }
        // Both branches store null for an empty field and the parsed value otherwise.
        if(walletConsumptionRecord.getType() == WalletConsumptionEnum.supplement){
            if(StringUtil.isEmpty(priceTxFd.getText().trim())){
                walletConsumptionRecord.setAmount(null);
            }else{
                double price = Double.parseDouble(priceTxFd.getText().trim());
                walletConsumptionRecord.setAmount(price);
            }
        }else{
            walletConsumptionRecord.setAmount(StringUtil.isEmpty(priceTxFd.getText().trim()) ? null : Double.valueOf(priceTxFd.getText().trim()));
        }
        // Job numbers are joined with a trailing separator: employees A01 and B02 give "A01;B02;",
        // and an empty grid gives "".
        String jobNumArray = "";
        List<Employee> employees=new ArrayList<Employee>();
        getPanelObjects(employees);
        for(Employee employee:employees){
            jobNumArray = jobNumArray + employee.getJobNumber() + ";";
        }
        walletConsumptionRecord.setEmployees(employees);
        walletConsumptionRecord.setJobNumber(jobNumArray);
        // Only when no main employee is set: the first avatar panel in grid order becomes main, or
        // the main is cleared in the context when the grid holds no avatars. After main employee A
        // is removed from [A, B], the main is null and B is chosen here.
        if(walletConsumptionRecord.getMainServiceEmployee() == null){
            Component[] cList = nGridPane1.getComponents();
            MainServiceEmpAndFamiliarEmpPanel msefPane = null;
            for (Component c : cList) {
                if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                    MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                    msefPane = p;
                    break;
                }
            }
            if(msefPane == null){
                walletConsumptionRecord.setMainServiceEmployee(null);
                if(walletConsumptionRecord.getType() == WalletConsumptionEnum.createCord){
                    consumptionContext.setDiscountRecordMainServiceEmp(walletConsumptionRecord,null);
                }else if(walletConsumptionRecord.getType() == WalletConsumptionEnum.supplement){
                    consumptionContext.setSupplementRecordMainServiceEmp(walletConsumptionRecord,null);
                }
                return;
            }else{
                // In this branch the record's main employee is not set directly; the context
                // setter receives the record and the job number.
                msefPane.setMainServiceEmp();
                if(walletConsumptionRecord.getType() == WalletConsumptionEnum.createCord){
                    consumptionContext.setDiscountRecordMainServiceEmp(walletConsumptionRecord,msefPane.getEmp().getJobNumber());
                }else if(walletConsumptionRecord.getType() == WalletConsumptionEnum.supplement){
                    consumptionContext.setSupplementRecordMainServiceEmp(walletConsumptionRecord,msefPane.getEmp().getJobNumber());
                }
                return;
            }
        }
    }

    /**
     * The avatar is added before filling, so fillWalletConsumptionRecord sees the new employee;
     * one added to an empty grid becomes main. The updated record is then pushed to the context.
     */
    private void addEmp(Employee emp){
        initAvatarPanel(emp);
        //附加优惠或者充值
        fillWalletConsumptionRecord();
        if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)){
            consumptionContext.updateNewDiscountWalletConsumptionRecord(walletConsumptionRecord);
        }else if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)){
            consumptionContext.updateSupplementWalletConsumptionRecord(walletConsumptionRecord);
        }
    }

    /**
     * Counterpart of addEmp, used for a chooser uncheck or a deleted employee. The panel is looked
     * up by job number; if this employee was main, the main is cleared before filling, so
     * fillWalletConsumptionRecord picks a new one from the remaining avatars.
     */
    private void removeEmp(Employee emp){
        MainServiceEmpAndFamiliarEmpPanel p = empPaneMap.get(emp.getJobNumber());
        nGridPane1.remove(p);
        nGridPane1.revalidate();
        nGridPane1.repaint();
        //同时，需要将内存中的优惠中的主要服务人员属性去掉
        if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)) {
            if(!StringUtil.isEmpty(walletConsumptionRecord.getMainServiceEmployee()) && emp.getJobNumber().equals(walletConsumptionRecord.getMainServiceEmployee())) {
                walletConsumptionRecord.setMainServiceEmployee(null);
                consumptionContext.setDiscountRecordMainServiceEmp(walletConsumptionRecord, null);
            }
            fillWalletConsumptionRecord();
            consumptionContext.updateNewDiscountWalletConsumptionRecord(walletConsumptionRecord);
        }else if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)){
            if(!StringUtil.isEmpty(walletConsumptionRecord.getMainServiceEmployee()) && emp.getJobNumber().equals(walletConsumptionRecord.getMainServiceEmployee())) {
                walletConsumptionRecord.setMainServiceEmployee(null);
                consumptionContext.setSupplementRecordMainServiceEmp(walletConsumptionRecord, null);
            }
            fillWalletConsumptionRecord();
            consumptionContext.updateSupplementWalletConsumptionRecord(walletConsumptionRecord);
        }
        //从内存中删除追加价格或者充值之后，需要从原始数据查询此时的主宾
        if(consumptionContext.getNewFamiliarEmployee() != null){
            // Checked after the context update, so the removed employee no longer counts; if the
            // familiar employee is gone, the original one is restored.
            boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
            if(!flag){
                //不存在，则当前消费主宾为原始主宾
                consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
            }
        }
    }

    private void initUI() {
        // Cell width scales with the look-and-feel factor: 200 at scale 1.0, 300 at 1.5.
        nGridPane1.setPreferedGridSize(new Dimension((int) (200*scale), 40));
        // Must exist before initAgentAndListener runs, since that method subscribes to it.
        chooseServicePane = new ChooseServiceEmployeePanel();
        MatteBorder border = new MatteBorder(0,0,2,0,Color.LIGHT_GRAY);
        priceTxFd.setBorder(border);
        CloseButtonUI cui = new CloseButtonUI();
        cui.setPaintBG(false);
        cui.setDefaultCrossBG(Color.decode("#696969"));
        cui.setRolloverCrossBG(Color.decode("#696969"));
        cui.setShadowBG(Color.white);
        closeBtn.setUI(cui);
        closeBtn.setText("");
        // The "服务人员" caption stays hidden; the add link is the grid's only label.
        jLabel4.setVisible(false);
        addLkLabel.setIcon(Jk2cloudResourceUtil.readIcon("selected-add.png"));
        this.setBorder(new ShadowBorder(new Insets(5, 5, 10, 5)));
        
    }

    /**
     * 填充项目信息
     */
    private void initPanel() {
        // Fills the card from the record. Employees already in the grid (compared by equals) are
        // skipped, so a repeat call does not duplicate avatars.
        if(walletConsumptionRecord != null){
            if(walletConsumptionRecord.getCustomerDiscountConfig() != null){
                CustomerDiscountConfig discountConfig = walletConsumptionRecord.getCustomerDiscountConfig();
                cardNameLab.setVisible(true);
                cardNameLab.setText(StringUtil.isEmpty(discountConfig.getName())?"":discountConfig.getName());
                cardNameLab.setToolTipText(StringUtil.isEmpty(discountConfig.getName())?"":discountConfig.getName());
            }
            List<Employee> delEmployees=new ArrayList<Employee>();
            if(walletConsumptionRecord.getEmployees() != null && walletConsumptionRecord.getEmployees().size() > 0){
                for (int i = 0; i < walletConsumptionRecord.getEmployees().size(); i++) {
                    Employee employee=walletConsumptionRecord.getEmployees().get(i);
                    if(employee != null) {
                        List<Employee> employees=new ArrayList<Employee>();
                        getPanelObjects(employees);
                        if(!employees.contains(employee)){
                            initAvatarPanel(employee);
                            // Deleted employees are still drawn and only collected here; whether
                            // they are removed depends on the consumption status checked below.
                            if(employee.getRecordState() == RecordState.deleted){
                                delEmployees.add(employee);
                            }
                        }
                    }
                }
            }
            // A null amount shows "0.0"; otherwise the amount is formatted to two decimals.
            priceTxFd.setText(walletConsumptionRecord.getAmount() != null ? FormatNumberUtil.formatDoubleToString(walletConsumptionRecord.getAmount(),2) : "0.0");
            
            // The context must hold a basic consumption; its status decides whether deleted
            // employees are dropped.
            Consumption basicConsumption = consumptionContext.getBasicConsumption();
            ConsumptionStatusEnum status = basicConsumption.getStatus();
            //当前单据是依据预约或者开单新增的单据
            if(status == ConsumptionStatusEnum.processing ||status == ConsumptionStatusEnum.temporaryStorage){
                // For processing or temporaryStorage consumptions each deleted employee goes
                // through removeEmp, which also refills the record and updates the context; other
                // statuses keep them shown.
                for(Employee delEmployee:delEmployees){
                    //从内存中删除任务的时候，服务人员如果依然是已删除状态，则将这些服务人员直接删除
                    removeEmp(delEmployee);
                }
            }
        }
    }

    /**
     * 添加员工的图标方法
     * @param emp
     */
    private void initAvatarPanel(Employee emp){
        // Both maps are filled before any fetch starts, so an image callback finds the panel and
        // the employee.
        empMap.put(emp.getJobNumber(),emp);
        MainServiceEmpAndFamiliarEmpPanel avatarPane = new MainServiceEmpAndFamiliarEmpPanel();
        avatarPane.setEmp(emp);
        empPaneMap.put(emp.getJobNumber(),avatarPane);
        if(!StringUtil.isEmpty(emp.getHeadPortraitId())){
            // An image returned by ImageUtil.getImg is used at once; when it returns null the
            // agent fetches it and imgAgentLis fills the panel later.
            BufferedImage bi = ImageUtil.getImg(emp.getHeadPortraitId(),30,30);
            if(null == bi) {
                getAvatarImgAgent.startFetchImage(emp.getJobNumber(),emp.getHeadPortraitId(), 30, 30, 0);
            } else {
                avatarPane.setAvatar(bi);
            }
        }else{
            // Without a head portrait id the default portrait is set right away.
            BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30,0, emp.getGender(),emp.getLevel());
            avatarPane.setDefaultImage(b);
        }

        avatarPane.setEmp(emp);

        // Restores the record's main service employee mark and the context-wide familiar employee
        // mark on the new panel.
        if(!StringUtil.isEmpty(walletConsumptionRecord.getMainServiceEmployee()) && emp.getJobNumber().equals(walletConsumptionRecord.getMainServiceEmployee())){
            avatarPane.setMainServiceEmp();
        }
        if(consumptionContext.getNewFamiliarEmployee() != null &&  emp.getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber())){
            avatarPane.setFamiliarEmp();
        }
        avatarPane.setMode("selectedAndClear");
        avatarPane.setCloseLbVisible(true);
        // Close, main and familiar clicks on this avatar come back here; emp and avatarPane are
        // captured, so each handler acts on the employee this panel was built for.
        avatarPane.addMouseClickLis(new MainServiceEmpAndFamiliarEmpListener() {
            @Override
            public void onCloseMouseClick(MainServiceEmpAndFamiliarEmpPanel pane) {
                // Same steps as removeEmp, but applied to the clicked panel rather than to a map
                // lookup.
                nGridPane1.remove(pane);
                nGridPane1.revalidate();
                nGridPane1.repaint();
                //同时，需要将内存中的优惠中的主要服务人员属性去掉
                if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)) {
                    if(!StringUtil.isEmpty(walletConsumptionRecord.getMainServiceEmployee()) && emp.getJobNumber().equals(walletConsumptionRecord.getMainServiceEmployee())) {
                        walletConsumptionRecord.setMainServiceEmployee(null);
                        consumptionContext.setDiscountRecordMainServiceEmp(walletConsumptionRecord, null);
                    }
                    fillWalletConsumptionRecord();
                    consumptionContext.updateNewDiscountWalletConsumptionRecord(walletConsumptionRecord);
                }else if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)){
                    if(!StringUtil.isEmpty(walletConsumptionRecord.getMainServiceEmployee()) && emp.getJobNumber().equals(walletConsumptionRecord.getMainServiceEmployee())) {
                        walletConsumptionRecord.setMainServiceEmployee(null);
                        consumptionContext.setSupplementRecordMainServiceEmp(walletConsumptionRecord, null);
                    }
                    fillWalletConsumptionRecord();
                    consumptionContext.updateSupplementWalletConsumptionRecord(walletConsumptionRecord);
                }
                //从内存中删除追加优惠之后，需要从原始数据查询此时的主宾
                if(consumptionContext.getNewFamiliarEmployee() != null){
                    boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
                    if(!flag){
                        consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
                    }
                }
            }

            @Override
            public void onMainServiceEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane,String empJobNumber) {
                // One main service employee per card: every avatar's mark is cleared before this
                // one is marked. An empty job number leaves none marked and clears the main in
                // both the record and the context.
                Component[] cList = nGridPane1.getComponents();
                for (Component c : cList) {
                    if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                        MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                        //将之前选择的服务人员全部置空
                        p.clearMainServiceEmp();
                    }
                }
                if(!StringUtil.isEmpty(empJobNumber)){
                    avatarPane.setMainServiceEmp();
                }
                walletConsumptionRecord.setMainServiceEmployee(empJobNumber);
                if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)){
                    consumptionContext.setDiscountRecordMainServiceEmp(walletConsumptionRecord,empJobNumber);
                }else if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)){
                    consumptionContext.setSupplementRecordMainServiceEmp(walletConsumptionRecord,empJobNumber);
                }
            }

            @Override
            public void onFamiliarEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane,String empJobNumber) {
                // The familiar employee belongs to the whole consumption and is held in the
                // context, not the record; an empty job number clears it. Only the markers in this
                // card are cleared here.
                Component[] cList = nGridPane1.getComponents();
                for (Component c : cList) {
                    if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                        MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                        //将之前选择的服务人员全部置空
                        p.clearFamiliarEmp();
                    }
                }
                if(!StringUtil.isEmpty(empJobNumber)){
                    avatarPane.setFamiliarEmp();
                }
                if(StringUtil.isEmpty(empJobNumber)){
                    consumptionContext.setNewOriginalFamiliarEmployee(null);
                }else{
                    consumptionContext.setNewOriginalFamiliarEmployee(emp);
                }
            }
        });
        avatarPane.setOpaque(false);
        // Appended after the add link, so the grid shows the link first and then the avatars in
        // the order they were added.
        nGridPane1.add(avatarPane);
        nGridPane1.revalidate();
        nGridPane1.repaint();
    }

    private void initAgentAndListener() {
        getAvatarImgAgent = new GetAvatarImageAgent();
        getAvatarImgAgent.addListener(imgAgentLis);
        walletListenerList =new ArrayList<>();
        // The chooser reports each checkbox change, and addEmployeeToPanel turns a check into an
        // add and an uncheck into a removal.
        chooseServicePane.addSearchListener(new QuerySelectServiceEmployeeListener() {
            @Override
            public void getSelectServiceEmployee(Employee employee, boolean isCheck) {
                addEmployeeToPanel(isCheck,employee);
            }

            @Override
            public void getSelectServiceEmployee4Radio(Employee employee, boolean isCheck) {
                //此处多人选择，故不做任何处理
            }

            @Override
            public void closePanel() {
                // Listeners are told first, then the chooser's entries are cleared for the next
                // opening.
                fireOnChoosePanelClose();
                chooseServicePane.removeAllPane();
            }
        });
    }
    
    /**
     * Writes the amount back on each edit that passes validataPrice. Invalid input, including an
     * empty field, writes nothing, so the record and context keep the last valid amount: deleting
     * the only digit of "5" leaves 5.0 stored.
     */
    private void addJTextFieldListener(){
        priceTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                // Re-lays out and repaints the card before validating, whatever the result.
                validate();
                repaint();
                String validateString = validataPrice();
                if(null == validateString) {
                    fillWalletConsumptionRecord();
                    if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)){
                        consumptionContext.updateNewDiscountWalletConsumptionRecord(walletConsumptionRecord);
                    }else if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)){
                        consumptionContext.updateSupplementWalletConsumptionRecord(walletConsumptionRecord);
                    }
                }
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                validate();
                repaint();
                String validateString = validataPrice();
                if(!StringUtil.isEmpty(priceTxFd.getText().trim()) && null == validateString){
                    fillWalletConsumptionRecord();
                    if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)){
                        consumptionContext.updateNewDiscountWalletConsumptionRecord(walletConsumptionRecord);
                    }else if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)){
                        consumptionContext.updateSupplementWalletConsumptionRecord(walletConsumptionRecord);
                    }
                }
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                validate();
                repaint();
                String validateString = validataPrice();
                if(null == validateString){
                    fillWalletConsumptionRecord();
                    if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)){
                        consumptionContext.updateNewDiscountWalletConsumptionRecord(walletConsumptionRecord);
                    }else if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)){
                        consumptionContext.updateSupplementWalletConsumptionRecord(walletConsumptionRecord);
                    }
                }
            }
        });
    }

    /**
     * 将服务员工面板中的员工加入 employees（第一个组件为添加按钮，跳过）
     */
    private void getPanelObjects(List<Employee> employees) {
        // Reads the avatars in display order, skipping index 0, the add link; any other child type
        // there would raise ClassCastException.
        Component[] cList = nGridPane1.getComponents();
        for (int i = 1; i < cList.length; i++) {
            MainServiceEmpAndFamiliarEmpPanel p=(MainServiceEmpAndFamiliarEmpPanel) cList[i];
            employees.add(p.getEmp());
        }
    }
    private void fireShowChooseServerEmployee(int x,int y) {
        // Each listener receives the shared chooser and the screen point at which to show it.
        for (CustomerDiscountConfigChangeListener l : walletListenerList) {
            l.showChooseServerEmployee(x,y,chooseServicePane);
        }
    }

    private void fireOnChoosePanelClose(){
        for (CustomerDiscountConfigChangeListener l : walletListenerList) {
            // Hands the chooser back so each listener can take it down.
            l.onChoosePanelClose(chooseServicePane);
        }
    }

    private void addEmployeeToPanel(boolean isCheck,Employee employee) {
        // true adds the employee and false removes it; removal looks the panel up by job number in
        // empPaneMap.
        if (isCheck) {
            addEmp(employee);
        } else {
            removeEmp(employee);
        }
    }

    private void setPanelCompEnable(boolean isEnable){
        priceTxFd.setEnabled(isEnable);
        // The close button is hidden rather than disabled, and each avatar's close control is
        // hidden as well.
        closeBtn.setVisible(isEnable);
        addLkLabel.setEnabled(isEnable);
        for(Component c : nGridPane1.getComponents()){
            if(c instanceof MainServiceEmpAndFamiliarEmpPanel){
                MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                p.setCloseLbVisible(isEnable);
                p.setPanelEnable(isEnable);
            }
        }
    }
    
    
    /**
     * 
     * @return 如果金额有问题，返回错误信息，否则返回null
     */
    public String validataPrice(){
        // Same amount checks, in the same order, as validataInfo, without field styling, type
        // prefix or the employee check; the text listener relies on a null result before writing
        // back.
        if (StringUtil.isEmpty(priceTxFd.getText().trim())) {
            return "金额不能为空";
        } else if (priceTxFd.getText().trim().length() > 10) {
            return "金额长度不能大于10位";
        } else if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, priceTxFd.getText().trim())
                && !StringUtil.isEmpty(priceTxFd.getText().trim())) {
            return "金额格式有误（整数或两位小数）";
        }
        if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)){
            Double d = walletConsumptionRecord.getCustomerDiscountConfig().getMinRechargeMoney();
            // A null minimum counts as 0.0; with a minimum of 50.0 the text "30" is rejected and
            // "50" passes, since the comparison is strict.
            if(Double.valueOf(priceTxFd.getText().trim()) < (d==null?0.0d:d)){
                return "金额不能小于最低充值金额（"+ FormatNumberUtil.formatDoubleToString(d,2) +"）";
            }
        }
        return null;
    }

    /**
     * Replaces the record and adds avatars for employees not yet shown; avatars already in the
     * grid stay even if the new record lacks them.
     */
    public void updateAmount(WalletConsumptionRecord record){
        walletConsumptionRecord = record;
        List<Employee> exitEmpList = new ArrayList<>();
        Component[] cList = nGridPane1.getComponents();
        for (Component c : cList) {
            if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                exitEmpList.add(p.getEmp());
            }
        }
        if (record.getEmployees() != null && record.getEmployees().size() > 0) {
            for (int i = 0; i < record.getEmployees().size(); i++) {
                Employee employee = record.getEmployees().get(i);
                if (employee != null && !exitEmpList.contains(employee)) {
                    List<Employee> employees = new ArrayList<Employee>();
                    getPanelObjects(employees);
                    if (!employees.contains(employee)) {
                        initAvatarPanel(employee);
                    }
                }
            }
        }
        // The text is set on a later event-queue turn; setText fires document events, so the text
        // listener validates the new amount and writes it back into the record and context.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if(walletConsumptionRecord.getAmount() == null){
                    priceTxFd.setText("0.0");
                }else{
                    priceTxFd.setText(FormatNumberUtil.formatDoubleToString(walletConsumptionRecord.getAmount(),2));
                }
            }
        });
        revalidate();
        repaint();
    }

    /**
     * Re-marks the familiar employee from the context. All markers are cleared, then the avatar
     * whose job number matches is marked; with no match none stays marked, and with several
     * matches the last one in grid order wins.
     */
    public void changeFamiliar(){
        // 全部置空，再刷新主宾
        MainServiceEmpAndFamiliarEmpPanel pane = null;
        for (Component c : nGridPane1.getComponents()) {
            if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                //将之前选择的员工全部置空
                p.clearFamiliarEmp();
                if(consumptionContext.getNewFamiliarEmployee() != null){
                    if(p.getEmp().getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber())){
                        pane = p;
                    }
                }
            }
        }
        if(consumptionContext.getNewFamiliarEmployee() != null && pane != null){
            pane.setFamiliarEmp();
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLinkLabel addLkLabel;
    private JLabel cardNameLab;
    private JButton closeBtn;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel8;
    /**
     * Child 0 is the add link and the rest are avatar panels, an order that getPanelObjects
     * depends on.
     */
    private NGridPane nGridPane1;
    private JTextField priceTxFd;
    // End of variables declaration//GEN-END:variables
}
