/*
 * Edits one customer discount configuration of one of four coupon types: discount, abatement,
 * times-count or stored-value card. It also manages the service employees picked for it, one of
 * them main and one of them familiar. The constructor builds the form, decorates the fields in
 * initUI and then wires listeners in initAgenAndLis, so every edit, date change or checkbox toggle
 * reruns checkFigure. setArguments must come before checkFigure or getCustomerDiscountConfig
 * because both read the stored coupon; in update mode it calls initData to fill the fields and
 * show only the rows for that type. Employees arrive through putSelectEmployees or a chooser
 * popup, and each one gets an avatar pane in a grid, tracked by job number in shared maps that the
 * asynchronous avatar-image callbacks also read.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.model.DiscountGroupRecordItemWrap;
import com.altarex.shop.client.listener.settlement.AppendGroup4ItemChangedListener;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.agent.service.AddDiscountCouponAgent;
import com.altarex.shop.client.agent.service.UpdateDiscountCouponAgent;
import com.altarex.shop.client.listener.QuerySelectServiceEmployeeListener;
import com.altarex.shop.client.listener.settlement.MainServiceEmpAndFamiliarEmpListener;
import com.altarex.shop.client.listener.settlement.ServerEmployeeChangeListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.ui.settlement.ChooseServiceEmployeePanel;
import com.altarex.shop.client.ui.settlement.MainServiceEmpAndFamiliarEmpPanel;
import com.altarex.shop.client.ui.settlement.OpenOrUpdateDiscountPanel;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.JDatePicker;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UpdateCustomerDiscountCouponPanel2 extends javax.swing.JPanel
{
    /**
     * Unit-suffix border for discountTxt. setArguments and initData give it the unit 折 for
     * discount-type coupons, and initData switches it to 元 for abatement coupons.
     */
    private RightDefaultValueTextFieldBorder border = new RightDefaultValueTextFieldBorder();
    /**
     * One instance shared by the four money fields: consumption price, sell price, present amount
     * and minimum recharge. initUI wraps it into each field's border with the unit 元.
     */
    private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();
    /**
     * Shared by the two count fields, numberTxt and timeTxFd, with the unit 次.
     */
    private RightDefaultValueTextFieldBorder countborder = new RightDefaultValueTextFieldBorder();
    /**
     * Coupon handed to setArguments. Its type decides which rows initData shows and which rules
     * checkFigure applies, and getCustomerDiscountConfig starts from its clone. Both of those
     * methods dereference it, so setArguments must be called before them.
     */
    private CustomerDiscountConfig curDiscountCoupon = null;
    /**
     * In add mode setArguments only decorates the discount field; in update mode it also fills the
     * form through initData.
     */
    private PanelOperationType opType = null;
    private AddDiscountCouponAgent addDiscountCouponAgent = null;
    private UpdateDiscountCouponAgent updateDiscountCouponAgent = null;
    private EmptyBorder emptyBorder = (EmptyBorder)BorderFactory.createEmptyBorder(3,3,3,3);
    
    /**
     * Container that checkFigure reports errors to, but only when it is an
     * OpenOrUpdateDiscountPanel. It is null when the panel is filled through
     * setDiscountGroupRecordItemWrap.
     */
    private JComponent openOrUpdateDiscountPane;
    private List<Employee> selectEmployees = new ArrayList<Employee>();            //选择的服务人员
    private GetAvatarImageAgent getAvatarImgAgent;
    /**
     * Avatar pane and employee per job number, both filled by initAvatarPanel. The image-agent
     * callbacks look them up with the job number they were given as the fetch id.
     */
    private Map<String,MainServiceEmpAndFamiliarEmpPanel> empPaneMap = new HashMap<String,MainServiceEmpAndFamiliarEmpPanel>();
    private Map<String,Employee> empMap = new HashMap<String,Employee>(); 
    /**
     * Holds a job number, not an Employee. It is null or empty when no avatar is marked main, and
     * it is kept in step with the pane marked main.
     */
    private String mainServiceEmp;                                                      //主服务
    /**
     * Taken from consumptionContext when a matching avatar is first built, or set and cleared
     * through an avatar pane's familiar callback.
     */
    private Employee familiarEmp;
    /**
     * Singleton; initAvatarPanel reads its new familiar employee from it.
     */
    private ConsumptionContext consumptionContext = ConsumptionContext.getInstance();
    /**
     * Look-and-feel scale factor. initUI multiplies the avatar grid cell width by it, so 200 × 1.5
     * gives 300 pixels.
     */
    private float scale = NazcaLAFTool.getScaleFact();
    
    /**
     * Receivers of the chooser's show and close events. The list is created in the constructor,
     * and removeServerEmpChangeListener empties it.
     */
    private List<ServerEmployeeChangeListener> serverEmpChangeListeners = null;
    private ChooseServiceEmployeePanel chooseServicePane = null;            //选择员工面板

    public UpdateCustomerDiscountCouponPanel2() 
    {
        // Order matters. initUI creates chooseServicePane and swaps in three new text documents,
        // then initAgenAndLis attaches listeners to those documents and to chooseServicePane, so
        // running it first would dereference a null chooser. documentListener and imgAgentLis are
        // field initializers and already exist at this point.
        initComponents();
        serverEmpChangeListeners = new ArrayList<ServerEmployeeChangeListener>();
        initUI();
        initAgenAndLis();
    }
    
    /**
     * Stores the coupon, the mode and the parent. In add mode only the discount field gets its 折
     * suffix, with the look-and-feel border kept outside through CompoundBorder. In update mode
     * initData fills every field; the text it sets fires documentListener, so checkFigure
     * validates against the coupon just stored.
     */
    public void setArguments(JComponent openOrUpdateDiscountPane,PanelOperationType opType,CustomerDiscountConfig item)
    {
        curDiscountCoupon = item;
        this.opType = opType;
        this.openOrUpdateDiscountPane =  openOrUpdateDiscountPane;
        if(opType == PanelOperationType.add)
        {
            Border tb = discountTxt.getBorder();
            if(tb!=null)
            {
                discountTxt.setBorder(new CompoundBorder(tb,border));
            }
            else
            {
                discountTxt.setBorder(border);
            }
            border.setDistrictCode("折");
         
        }
        else if(opType == PanelOperationType.update)
        {
            initData(curDiscountCoupon);
        }
    }

    /**
     * 功能： 获取用户填写的优惠信息
     * @return 
     */
    public CustomerDiscountConfig getCustomerDiscountConfig()
    {
        // Builds the result on curDiscountCoupon.clone() and overwrites it from the fields.
        // Parsing uses Double.parseDouble and Integer.parseInt without catching, so the form must
        // pass checkFigure first; a blank sell price or a non-numeric entry throws
        // NumberFormatException.
        CustomerDiscountConfig discountCoupon = curDiscountCoupon.clone();
        
        // A blank discount field leaves the clone's discount and abatement as they were. For a
        // discount coupon, "8.5" sets discount 8.5 and clears abatement; for an abatement coupon,
        // "5" sets abatement 5.0 and clears discount.
        if(!StringUtil.isEmpty(discountTxt.getText().trim()))
        {
            if(discountCoupon.getCouponType() == DiscountCouponTypeEnum.discountCoupon)
            {
                discountCoupon.setDiscount(Double.parseDouble(discountTxt.getText().trim()));
                discountCoupon.setAbatement(null);
            }
            else if(discountCoupon.getCouponType() == DiscountCouponTypeEnum.abatementCoupon)
            {
                discountCoupon.setAbatement(Double.parseDouble(discountTxt.getText().trim()));
                discountCoupon.setDiscount(null);
            }
            else if(discountCoupon.getCouponType() == DiscountCouponTypeEnum.storedValueCard && !StringUtil.isEmpty(discountTxt.getText().trim()))
            {
                discountCoupon.setDiscount(Double.parseDouble(discountTxt.getText().trim()));
            }
        }
        // Stored-value cards carry no count. A times-count coupon reads timeTxFd into both number
        // and total degree, so 10 gives 10 and 10. Other types read numberTxt, where blank means a
        // null number; the unlimited box empties that field.
        if(discountCoupon.getCouponType() != DiscountCouponTypeEnum.storedValueCard)
        {
            if(discountCoupon.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon)
            {
                discountCoupon.setNumber(Integer.parseInt(timeTxFd.getText().trim()));
                discountCoupon.setTotalDegree(Integer.parseInt(timeTxFd.getText().trim()));
            }
            else if(!StringUtil.isEmpty(numberTxt.getText().trim()))
            {
                discountCoupon.setNumber(Integer.parseInt(numberTxt.getText().trim()));
            }
            else
            {
                discountCoupon.setNumber(null);
            }
        }
        // Null when the long-term box is checked, because jCheckBox2ActionPerformed empties the
        // picker; initData maps a null limit back to the checked box.
        discountCoupon.setTimeLimit(limitDatePicker.getSelectedDate());
        if(!StringUtil.isEmpty(consumptionPriceTxt.getText().trim()))
        {
            discountCoupon.setConsumptionPrice(Double.parseDouble(consumptionPriceTxt.getText().trim()));
        }
        else
        {
            discountCoupon.setConsumptionPrice(null);
        }
        discountCoupon.setMemo(memoTxFd.getText());
        // The warm tip has no field here, so it is copied from curDiscountCoupon.
        discountCoupon.setWarmTip(curDiscountCoupon.getWarmTip());
        // There is no blank check here because checkFigure requires the sell price.
        discountCoupon.setSellPrice(Double.parseDouble(sellPriceTxFd.getText().trim()));
        // Stored-value balances work like this: sell price 100 with present amount 20 gives cash
        // balance 100, present balance 20 and stored money 120. A blank present amount counts as
        // 0.0, so stored money then equals the sell price. A blank minimum recharge keeps the
        // clone's value.
        if(discountCoupon.getCouponType() == DiscountCouponTypeEnum.storedValueCard)
        {
            if(!StringUtil.isEmpty(presentAmountTxFd.getText().trim()))
            {
                discountCoupon.setGiveAwayAmount(Double.parseDouble(presentAmountTxFd.getText().trim()));
            }
            else
            {
                discountCoupon.setGiveAwayAmount(0.0);
            }
            if(!StringUtil.isEmpty(minRechargeAmountTxFd.getText().trim()))
            {
                discountCoupon.setMinRechargeMoney(Double.parseDouble(minRechargeAmountTxFd.getText().trim()));
            }
            discountCoupon.setCashBalance(discountCoupon.getSellPrice());
            discountCoupon.setPresentBalance(discountCoupon.getGiveAwayAmount());
            discountCoupon.setStoredMoney(discountCoupon.getSellPrice() + discountCoupon.getGiveAwayAmount());
        }
        return discountCoupon;
    }
    
    /**
     * Keeps the given list object itself, so later addEmp and removeEmp also change the caller's
     * list. The first employee becomes main before its pane is built, which lets initAvatarPanel
     * mark it. Each employee then gets an avatar pane appended to the grid.
     */
    public void putSelectEmployees(List<Employee> list)
    {
        this.selectEmployees = list;
        for(int i=0;i<selectEmployees.size();i++)
        {
            if(i == 0)
            {
                mainServiceEmp = selectEmployees.get(i).getJobNumber();
            }
            initAvatarPanel(selectEmployees.get(i));
        }
    }
    
    /**
     * Returns the live list that addEmp, removeEmp and the avatar close callback change, not a
     * copy.
     */
    public List<Employee> getSelectEmployees()
    {
        return this.selectEmployees;
    }
    
    /**
     * Creates every control and lays them out in jPanel2 with GroupLayout, then puts jPanel2 in
     * this panel's BorderLayout. Both checkboxes start selected, meaning unlimited count and no
     * deadline, and initUI later disables the matching inputs to match.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() 
    {

        jLabel6 = new JLabel();
        arriveDatePicker = new JDatePicker();
        jPanel2 = new JPanel();
        jLabel10 = new JLabel();
        limitDatePicker = new JDatePicker();
        jLabel5 = new JLabel();
        jLabel4 = new JLabel();
        jLabel7 = new JLabel();
        numberTxt = new JTextField();
        jLabel15 = new JLabel();
        jScrollPane1 = new JScrollPane();
        memoTxFd = new JTextArea();
        jCheckBox2 = new JCheckBox();
        discountTxt = new JTextField();
        consumptionPriceTxt = new JTextField();
        jCheckBox1 = new JCheckBox();
        jLabel2 = new JLabel();
        nGridPane1 = new NGridPane();
        addEepLinkLab = new JLinkLabel();
        jLabel17 = new JLabel();
        jLabel13 = new JLabel();
        discountNameLb = new JLabel();
        jLabel1 = new JLabel();
        sellPriceTxFd = new JTextField();
        jLabel3 = new JLabel();
        jLabel8 = new JLabel();
        discountTypeLb = new JLabel();
        jLabel9 = new JLabel();
        minRechargeAmountTxFd = new JTextField();
        jLabel11 = new JLabel();
        presentAmountTxFd = new JTextField();
        jLabel12 = new JLabel();
        timeTxFd = new JTextField();

        jLabel6.setText("到店时间：");

        arriveDatePicker.setMaximumSize(new Dimension(32767, 21));
        arriveDatePicker.setMinimumSize(new Dimension(86, 21));
        arriveDatePicker.setPreferredSize(new Dimension(89, 21));

        setLayout(new BorderLayout());

        jLabel10.setText("备注：");

        jLabel5.setText("截止日期：");

        jLabel4.setText("默认次数：");

        jLabel7.setText("适用消费金额：");

        numberTxt.setHorizontalAlignment(SwingConstants.RIGHT);
        numberTxt.setMinimumSize(new Dimension(100, 21));

        jLabel15.setText("折扣：");

        memoTxFd.setLineWrap(true);
        memoTxFd.setRows(2);
        jScrollPane1.setViewportView(memoTxFd);

        jCheckBox2.setSelected(true);
        jCheckBox2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox2.setLabel("长期有效 ");
        // Toggling long-term validity enables the deadline picker, or disables and empties it.
        jCheckBox2.addActionListener(evt -> jCheckBox2ActionPerformed(evt));

        discountTxt.setHorizontalAlignment(SwingConstants.RIGHT);

        consumptionPriceTxt.setHorizontalAlignment(SwingConstants.RIGHT);

        jCheckBox1.setSelected(true);
        jCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox1.setLabel("不限次数 ");
        // Toggling unlimited count enables the count field, or disables and empties it.
        jCheckBox1.addActionListener(evt -> jCheckBox1ActionPerformed(evt));

        jLabel2.setForeground(new Color(255, 0, 0));
        jLabel2.setText("*");

        nGridPane1.setMinimumSize(new Dimension(10, 38));
        nGridPane1.setOpaque(false);
        // initUI replaces this cell size with a width scaled by scale.
        nGridPane1.setPreferedGridSize(new Dimension(170, 40));

        addEepLinkLab.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        addEepLinkLab.setText("添加服务人员");
        addEepLinkLab.setPreferredSize(new Dimension(170, 40));
        addEepLinkLab.addActionListener(evt -> addEepLinkLabActionPerformed(evt));
        // The link label is the grid's first child, and avatar panes are appended after it. Every
        // loop over the grid's components tests instanceof MainServiceEmpAndFamiliarEmpPanel so it
        // skips this label.
        nGridPane1.add(addEepLinkLab);

        jLabel17.setText("服务人员：");
        jLabel17.setBorder(BorderFactory.createEmptyBorder(8, 1, 1, 1));

        jLabel13.setText("优惠名称：");

        discountNameLb.setText("jLabel18");

        jLabel1.setText("售价：");

        sellPriceTxFd.setHorizontalAlignment(SwingConstants.RIGHT);

        jLabel3.setForeground(new Color(255, 0, 0));
        jLabel3.setText("*");

        jLabel8.setText("优惠类型：");

        discountTypeLb.setText("jLabel9");

        jLabel9.setText("最低充值金额：");

        minRechargeAmountTxFd.setHorizontalAlignment(SwingConstants.RIGHT);

        jLabel11.setText("赠送金额：");

        presentAmountTxFd.setHorizontalAlignment(SwingConstants.RIGHT);

        jLabel12.setText("默认次数：");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Two columns. The first holds the right-aligned labels, with red asterisks beside the
        // discount and sell-price labels. The second holds the inputs, stretched to the panel
        // width, with the two checkboxes in a sub-column to the left of the count field and the
        // deadline picker.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabel12)
                                .addComponent(jLabel7)
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(jLabel3)
                                        .addGap(1, 1, 1)
                                        .addComponent(jLabel1))
                                .addComponent(jLabel11)
                                .addComponent(jLabel9)
                                .addComponent(jLabel17)
                                .addComponent(jLabel10)
                                .addComponent(jLabel5)
                                .addComponent(jLabel4)
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(jLabel2)
                                        .addGap(1, 1, 1)
                                        .addComponent(jLabel15))
                                .addComponent(jLabel8)
                                .addComponent(jLabel13))
                        .addGap(0, 0, 0)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                .addComponent(nGridPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(minRechargeAmountTxFd)
                                .addComponent(presentAmountTxFd)
                                .addComponent(sellPriceTxFd)
                                .addComponent(consumptionPriceTxt)
                                .addComponent(discountTxt)
                                .addComponent(discountTypeLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(discountNameLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(jCheckBox1)
                                                .addComponent(jCheckBox2))
                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(limitDatePicker, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(numberTxt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addComponent(timeTxFd))
                        .addContainerGap())
        );
        // Rows from top to bottom: name, type, discount, count with the unlimited box, default
        // count, deadline with the long-term box, consumption amount, sell price, present amount,
        // minimum recharge, service employees and memo. By default GroupLayout leaves invisible
        // components out, so the rows initData hides take no space.
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(jLabel13)
                                .addComponent(discountNameLb))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(jLabel8)
                                .addComponent(discountTypeLb))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(jLabel2)
                                .addComponent(jLabel15)
                                .addComponent(discountTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(numberTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jCheckBox1)
                                .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel12)
                                .addComponent(timeTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(limitDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jCheckBox2)
                                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(jLabel7)
                                .addComponent(consumptionPriceTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(jLabel3)
                                .addComponent(jLabel1)
                                .addComponent(sellPriceTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(jLabel11)
                                .addComponent(presentAmountTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(jLabel9)
                                .addComponent(minRechargeAmountTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(nGridPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(jLabel17)
                                        .addGap(0, 0, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE)
                                .addComponent(jLabel10))
                        .addContainerGap())
        );

        // "Center" is BorderLayout.CENTER, so the form fills the whole panel.
        this.add(jPanel2, "Center");
    }

    /**
     * Checked means no deadline. The picker is disabled and emptied, so getCustomerDiscountConfig
     * writes a null time limit and checkFigure skips both date rules.
     */
    private void jCheckBox2ActionPerformed(ActionEvent evt) 
    {
        if(jCheckBox2.isSelected())
        {
            limitDatePicker.setEnabled(false);
            limitDatePicker.setSelectedDate(null);
        }
        else
        {
            limitDatePicker.setEnabled(true);
        }
    }

    /**
     * Checked means unlimited count. Emptying the field fires documentListener, so checkFigure
     * reruns on the cleared text, and getCustomerDiscountConfig then writes a null number.
     */
    private void jCheckBox1ActionPerformed(ActionEvent evt) 
    {
        if(jCheckBox1.isSelected())
        {
            numberTxt.setEnabled(false);
            numberTxt.setText("");
        }
        else
        {
            numberTxt.setEnabled(true);
        }
    }

    /**
     * Seeds the chooser with the current selection in multi-select mode. It then asks each
     * listener to show the chooser just under the link label in screen coordinates: a label at
     * (300, 500) with height 40 gives (300, 540). With no listener registered, nothing is shown.
     */
    private void addEepLinkLabActionPerformed(ActionEvent evt) 
    {
        this.chooseServicePane.initEmployee(this.selectEmployees);
        this.chooseServicePane.isRadioChoice(false);
        this.fireShowChooseServerEmployee(addEepLinkLab.getLocationOnScreen().x, addEepLinkLab.getLocationOnScreen().y + addEepLinkLab.getHeight());
    }
    
    /**
     * Builds one avatar pane for emp and appends it to the grid. The pane and emp are registered
     * under the job number first, so the image callbacks can find them. A cached 30×30 portrait is
     * used at once; otherwise GetAvatarImageAgent fetches it with the job number as id and
     * imgAgentLis fills it in. Without a portrait id, a default picture chosen by gender and level
     * is used.
     */
    private void initAvatarPanel(Employee emp)
    {
        empMap.put(emp.getJobNumber(), emp);
        MainServiceEmpAndFamiliarEmpPanel avatarPane = new MainServiceEmpAndFamiliarEmpPanel();
        empPaneMap.put(emp.getJobNumber(), avatarPane);
        if(!StringUtil.isEmpty(emp.getHeadPortraitId()))
        {
            BufferedImage bi = ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
            if(null == bi)
            {
                getAvatarImgAgent.startFetchImage(emp.getJobNumber(), emp.getHeadPortraitId(), 30, 30, 0);
            }
            else
            {
                avatarPane.setAvatar(bi);
            }
        }
        else
        {
            BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
            avatarPane.setDefaultImage(b);
        }
        avatarPane.setEmp(emp);
        avatarPane.setMode("selectedAndClear");
        avatarPane.setCloseLbVisible(true);
        // putSelectEmployees and addEmp set mainServiceEmp before calling here, so the matching
        // pane is marked main as it is built.
        if(!StringUtil.isEmpty(mainServiceEmp) && emp.getJobNumber().equals(mainServiceEmp))
        {
            avatarPane.setMainServiceEmp();
        }
        // While no familiar employee is set, the context's new familiar employee is adopted if
        // this avatar is that employee. Once one is set, only the avatar with the same job number
        // is marked.
        if(familiarEmp==null)
        {
            if(consumptionContext.getNewFamiliarEmployee() != null && emp.getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber()))
            {
                avatarPane.setFamiliarEmp();
                familiarEmp= consumptionContext.getNewFamiliarEmployee();
            }
        }
        else
        { 
            if(emp.getJobNumber().equals(familiarEmp.getJobNumber()))
            {
                    avatarPane.setFamiliarEmp();
            }
        }
        // These callbacks keep mainServiceEmp, familiarEmp and selectEmployees in step with what
        // the grid shows.
        avatarPane.addMouseClickLis(new MainServiceEmpAndFamiliarEmpListener()
        {
            @Override
            public void onCloseMouseClick(MainServiceEmpAndFamiliarEmpPanel pane) 
            {
                // Removes by Employee.equals on the captured emp, then removes the pane. If it was
                // main, the first remaining avatar pane in grid order becomes main, or
                // mainServiceEmp is cleared when none remain; removing main A from A, B, C makes B
                // main.
                selectEmployees.remove(emp);
                nGridPane1.remove(pane);
                nGridPane1.revalidate();
                nGridPane1.repaint();
                
                if(!StringUtil.isEmpty(mainServiceEmp) && mainServiceEmp.equals(pane.getEmp().getJobNumber()))
                {
                    Component[] cList = nGridPane1.getComponents();
                    MainServiceEmpAndFamiliarEmpPanel msefPane = null;
                    for(Component c:cList)
                    {
                        if(c instanceof MainServiceEmpAndFamiliarEmpPanel)
                        {
                            MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
                            msefPane = p; 
                            break;
                        }
                    }
                    if(msefPane==null)
                    {
                        mainServiceEmp = null;
                    }
                    else
                    {
                        msefPane.setMainServiceEmp();
                        mainServiceEmp = msefPane.getEmp().getJobNumber();
                    }
                }
                // A removed familiar employee leaves familiarEmp null until another pane sets it.
                if(familiarEmp!=null && familiarEmp.getJobNumber().equals(pane.getEmp().getJobNumber()))
                {
                    familiarEmp = null;
                }
            }

            @Override
            public void onMainServiceEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane,String empJobNumber) 
            {
                // Clears the main mark on every pane first, so at most one pane is marked. An
                // empty job number leaves no pane marked and mainServiceEmp empty.
                mainServiceEmp = empJobNumber;
                Component[] cList = nGridPane1.getComponents();
                for(Component c:cList)
                {
                    if(c instanceof MainServiceEmpAndFamiliarEmpPanel)
                    {
                        MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
                        p.clearMainServiceEmp();
                    }
                }
                if(!StringUtil.isEmpty(empJobNumber))
                {
                    avatarPane.setMainServiceEmp();
                }
            }

            @Override
            public void onFamiliarEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane,String empJobNumber) 
            {
                // Applies the same single-mark rule to the familiar employee; an empty job number
                // clears familiarEmp.
                Component[] cList = nGridPane1.getComponents();
                for(Component c:cList)
                {
                    if(c instanceof MainServiceEmpAndFamiliarEmpPanel)
                    {
                        MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
                        p.clearFamiliarEmp();
                    }
                }
                if(!StringUtil.isEmpty(empJobNumber))
                {
                    avatarPane.setFamiliarEmp();
                    familiarEmp = pane.getEmp();
                }
                else
                {
                    familiarEmp = null;
                }
            }
        });
        avatarPane.setOpaque(false);
        nGridPane1.add(avatarPane);
        // The grid is relaid out and repainted so the new pane appears at once.
        nGridPane1.revalidate();
        nGridPane1.repaint();
    }
    /**
     * Completes the asynchronous avatar fetch that initAvatarPanel starts, keyed by the job number
     * passed as id. A null image or a failed fetch falls back to the default picture from the
     * employee's gender and level. Start and progress events do nothing.
     */
    private ImageAgentListener imgAgentLis = new ImageAgentListener() 
    {

        @Override
        public void onImageFetchStart(String id) 
            {
                
            }

        @Override
        public void onImageFetched(BufferedImage bi, String id) 
            {
                MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
                if(null != bi)
                {
                    pane.setAvatar(bi);
                }
                else
                {
                    Employee emp = empMap.get(id);
                    BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
                    pane.setDefaultImage(b);
                }
            }

        @Override
        public void onImageFetchFailed(String id, int code, String message) 
            {
                MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
                Employee emp = empMap.get(id);
                BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
                pane.setDefaultImage(b);
            }

        @Override
        public void onImageFetchProgress(String id, int cur, int total) 
            {
                
            }
    };
    
// <editor-fold desc="变量声明" defaultstate="collapsed">
    private JLinkLabel addEepLinkLab;
    private JDatePicker arriveDatePicker;
    private JTextField consumptionPriceTxt;
    private JLabel discountNameLb;
    private JTextField discountTxt;
    private JLabel discountTypeLb;
    private JCheckBox jCheckBox1;
    private JCheckBox jCheckBox2;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel15;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JDatePicker limitDatePicker;
    private JTextArea memoTxFd;
    private JTextField minRechargeAmountTxFd;
    private NGridPane nGridPane1;
    private JTextField numberTxt;
    private JTextField presentAmountTxFd;
    private JTextField sellPriceTxFd;
    private JTextField timeTxFd;
    
// </editor-fold>

    private String errorStr;
    /**
     * 功能：检查面板上用户填写的数值
     */
    public boolean checkFigure()
    {
        // errorStr keeps only the message of the last failed rule, because each later failure
        // overwrites it, while flag turns false on any failure. Every field checked also gets
        // error or normal styling. This runs on every edit, date change and checkbox toggle.
        errorStr = null;
        boolean flag = true;
        //折扣 和 减免 必填且折扣范围是[0~10],虽然必填，但是储值卡没有折扣
        if(this.curDiscountCoupon.getCouponType() != DiscountCouponTypeEnum.timesCountCoupon)
        {
            // A blank discount is an error except for stored-value cards, whose discount is
            // optional; times-count coupons skip this block.
            if(StringUtil.isEmpty(discountTxt.getText().trim()))
            {
                if(this.curDiscountCoupon.getCouponType() != DiscountCouponTypeEnum.storedValueCard)
                {
                    // Drops the label's final character, the colon, so the message starts with
                    // whichever name initData put on the label, 折扣 or 减免.
                    errorStr=jLabel15.getText().substring(0,jLabel15.getText().length()-1)+"不能为空";
                    NComponentStyleTool.errorStyle(discountTxt);
                    flag = false;
                }
            }
            else
            {
                // A discount must pass isDouble2 and be at most 10, so 12 fails one way or the
                // other. An abatement only has to pass isDouble2.
                if(curDiscountCoupon.getCouponType() != DiscountCouponTypeEnum.abatementCoupon)
                {
                    if(!CommonValidationTool.isDouble2(discountTxt.getText().trim()))
                    {
                        errorStr=jLabel15.getText().substring(0,jLabel15.getText().length()-1)+"应该填写小于等于10的整数或2位小数";
                        NComponentStyleTool.errorStyle(discountTxt);
                        flag = false;
                    }
                    else if(Double.parseDouble(discountTxt.getText().trim()) > 10)
                    {
                        errorStr=jLabel15.getText().substring(0,jLabel15.getText().length()-1)+"应该填写小于等于10的整数或2位小数";
                        NComponentStyleTool.errorStyle(discountTxt);
                        flag = false;
                    }
                    else
                    {
                        NComponentStyleTool.normalStyle(discountTxt);
                    }
                }
                else
                {
                    if(!CommonValidationTool.isDouble2(discountTxt.getText().trim()))
                    {
                        errorStr=jLabel15.getText().substring(0,jLabel15.getText().length()-1)+"应该填写整数或2位小数";
                        NComponentStyleTool.errorStyle(discountTxt);
                        flag = false;
                    }
                    else
                    {
                        NComponentStyleTool.normalStyle(discountTxt);
                    }
                }
            }
        }
            //有效次数 除了储值卡以外都需要检查,次数必须正整数
        if(this.curDiscountCoupon.getCouponType() != DiscountCouponTypeEnum.storedValueCard)
        {
                //计次卡有效次数必填
            if(curDiscountCoupon.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon)
            {
                // A times-count coupon needs a positive integer in the default-count field.
                if(StringUtil.isEmpty(timeTxFd.getText().trim()))
                {
                    errorStr="有效次数不能为空";
                    NComponentStyleTool.errorStyle(timeTxFd);
                    flag = false;
                }
                else if(!CommonValidationTool.isPositiveInteger(timeTxFd.getText().trim()))
                {
                    errorStr="有效次数应该填写大于0的整数";
                    NComponentStyleTool.errorStyle(timeTxFd);
                    flag = false;
                }
                else
                {
                    NComponentStyleTool.normalStyle(timeTxFd);
                }
            }
            else
            {
                // For discount and abatement coupons, the count is required only when the
                // unlimited box is unchecked.
                if(!jCheckBox1.isSelected())
                {
                    if(StringUtil.isEmpty(numberTxt.getText().trim()))
                    {
                        errorStr="有效次数不能为空";
                        NComponentStyleTool.errorStyle(numberTxt);
                        flag = false;
                    }
                    else
                    {
                        NComponentStyleTool.normalStyle(numberTxt);
                    }
                }
                else
                {
                    NComponentStyleTool.normalStyle(numberTxt);
                }
                // Any count that was entered must be a positive integer. Because the unlimited box
                // empties the field, this applies in practice only while the box is unchecked.
                if(!StringUtil.isEmpty(numberTxt.getText().trim()))
                {
                    if(!CommonValidationTool.isPositiveInteger(numberTxt.getText().trim()))
                    {
                        errorStr="有效次数应该填写大于0的整数";
                        NComponentStyleTool.errorStyle(numberTxt);
                        flag = false;
                    }
                    else
                    {
                        NComponentStyleTool.normalStyle(numberTxt);
                    }
                }
            }
        }
            //截至日期不能为空
        if(!jCheckBox2.isSelected())
        {
            // Without long-term validity, a deadline must be chosen.
            if(limitDatePicker.getSelectedDate()==null)
            {
                errorStr="截止日期不能为空";
                NComponentStyleTool.errorStyle(limitDatePicker);
                flag = false;
            }
            else
            {
                NComponentStyleTool.normalStyle(limitDatePicker);
            }
        }
        else
        {
            NComponentStyleTool.normalStyle(limitDatePicker);
        }
            //截止日期 需要使用当前时间进行对比
        if(!jCheckBox2.isSelected() && limitDatePicker.getSelectedDate()!=null)
        {
            // Compares against the current instant, so a deadline already passed fails. This check
            // runs only when long-term is unchecked and a date is set.
            if(limitDatePicker.getSelectedDate().before(new Date()))
            {
                errorStr="截止日期应大于当前时间";
                NComponentStyleTool.errorStyle(limitDatePicker);
                flag = false;
            }
            else
            {
                NComponentStyleTool.normalStyle(limitDatePicker);
            }
        }
            //到店时间可以没有  如果有的话需要使用当前时间进行对比
        if(arriveDatePicker.getSelectedDate()!=null)
        {
            // The arrival date is optional, but a date that is set must not be in the past.
            if(arriveDatePicker.getSelectedDate().before(new Date()))
            {
                errorStr="到店时间应大于当前时间";
                NComponentStyleTool.errorStyle(arriveDatePicker);
                flag = false;
            }
            else
            {
                NComponentStyleTool.normalStyle(arriveDatePicker);
            }
        }
        else
        {
              NComponentStyleTool.normalStyle(arriveDatePicker);
        }
            //消费金额需要整数或2位小数
        if(!CommonValidationTool.isDouble2(consumptionPriceTxt.getText().trim()))
        {
            // This rule applies to every coupon type.
            errorStr="适用金额应该填写整数或2位小数";
            NComponentStyleTool.errorStyle(consumptionPriceTxt);
            flag = false;
        }
        else
        {
            NComponentStyleTool.normalStyle(consumptionPriceTxt);
        }
        // The sell price is required for every type. For stored-value cards initData relabels this
        // field as the stored amount, so the message follows that name.
        if(StringUtil.isEmpty(this.sellPriceTxFd.getText().trim()))
        {
            if(this.curDiscountCoupon.getCouponType() == DiscountCouponTypeEnum.storedValueCard)
            {
                errorStr="储值金额不能为空";
            }
            else
            {
                errorStr="售价不能为空";
            }
            NComponentStyleTool.errorStyle(sellPriceTxFd);
            flag = false;
        }
        else
        {
            if(!CommonValidationTool.isDouble2(this.sellPriceTxFd.getText().trim()))
            {
                if(this.curDiscountCoupon.getCouponType() == DiscountCouponTypeEnum.storedValueCard)
                {
                    errorStr = "储值金额应该填写整数或2位小数";
                }
                else
                {
                    errorStr = "售价应该填写整数或2位小数";
                }
                NComponentStyleTool.errorStyle(sellPriceTxFd);
                flag = false;
            }
            else
            {
                NComponentStyleTool.normalStyle(sellPriceTxFd);
            }
        }
        // Stored-value cards also need present amount and minimum recharge to pass isDouble2.
        if(this.curDiscountCoupon.getCouponType() == DiscountCouponTypeEnum.storedValueCard)
        {
            if(!CommonValidationTool.isDouble2(this.presentAmountTxFd.getText().trim()))
            {
                errorStr = "赠送金额应该填写整数或2位小数";
                NComponentStyleTool.errorStyle(presentAmountTxFd);
                flag = false;
            }
            else
            {
                NComponentStyleTool.normalStyle(presentAmountTxFd);
            }
            if(!CommonValidationTool.isDouble2(this.minRechargeAmountTxFd.getText().trim()))
            {
                errorStr = "最低充值金额应该填写整数或2位小数";
                NComponentStyleTool.errorStyle(minRechargeAmountTxFd);
                flag = false;
            }
            else
            {
                NComponentStyleTool.normalStyle(minRechargeAmountTxFd);
            }
            
        }
        
            //----- 显示面板上方的错误信息 -----
        if(this.openOrUpdateDiscountPane instanceof OpenOrUpdateDiscountPanel)
        {
            ((OpenOrUpdateDiscountPanel)openOrUpdateDiscountPane).showDiscountError(errorStr, flag);
        }
        // Callers whose parent is not an OpenOrUpdateDiscountPanel read the message through
        // getErrorStr.
        return flag;
    }
    
    
    /**
     * Runs once after initComponents. It sets a scaled grid cell, the add icon, empty date
     * pickers, replacement documents for the memo and count fields, and unit borders. It also sets
     * the initial enabled state from the checkboxes and creates the chooser.
     */
    private void initUI()
    {
        nGridPane1.setPreferedGridSize(new Dimension((int)(200*scale), 40));
        addEepLinkLab.setIcon(Jk2cloudResourceUtil.readIcon("selected-add.png"));
        limitDatePicker.setSelectedDate(null);
        arriveDatePicker.setSelectedDate(null);
        // The new documents must be in place before initAgenAndLis adds documentListener.
        // Listeners belong to a document, so they would stay on a replaced one.
        memoTxFd.setDocument(new JTextFieldLimit(512));
        numberTxt.setDocument(new JTextFieldLimit(9));
        timeTxFd.setDocument(new JTextFieldLimit(9));
        // CompoundBorder keeps the look-and-feel border outside and puts the unit border inside; a
        // field with no border gets the unit border alone.
        Border consumptionPriceBorder = consumptionPriceTxt.getBorder();
        if(consumptionPriceBorder != null)
        {
            consumptionPriceTxt.setBorder(new CompoundBorder(consumptionPriceBorder, yuanborder));
        }
        else
        {
            consumptionPriceTxt.setBorder(yuanborder);
        }
        yuanborder.setDistrictCode("元");
        Border numberBorder = numberTxt.getBorder();
        if(numberBorder != null)
        {
            numberTxt.setBorder(new CompoundBorder(numberBorder, countborder));
        }
        else
        {
            numberTxt.setBorder(countborder);
        }
        countborder.setDistrictCode("次");
        // Both boxes start selected, so the count field and the deadline picker both begin
        // disabled.
        if(jCheckBox1.isSelected())
        {
            numberTxt.setEnabled(false);
        }
        else
        {
            numberTxt.setEnabled(true);
        }
        if(jCheckBox2.isSelected())
        {
            limitDatePicker.setEnabled(false);
        }
        else
        {
            limitDatePicker.setEnabled(true);
        }
        
        Border sellPriceBorder = sellPriceTxFd.getBorder();
        if(sellPriceBorder != null)
        {
            sellPriceTxFd.setBorder(new CompoundBorder(sellPriceBorder, yuanborder));
        }
        else
        {
            sellPriceTxFd.setBorder(yuanborder);
        }
        
        Border presentAmountBorder = presentAmountTxFd.getBorder();
        if(presentAmountBorder != null)
        {
            presentAmountTxFd.setBorder(new CompoundBorder(presentAmountBorder, yuanborder));
        }
        else
        {
            presentAmountTxFd.setBorder(yuanborder);
        }
        
        Border minRechargeBorder = this.minRechargeAmountTxFd.getBorder();
        if(minRechargeBorder!= null)
        {
            this.minRechargeAmountTxFd.setBorder(new CompoundBorder(minRechargeBorder, yuanborder));
        }
        else
        {
            this.minRechargeAmountTxFd.setBorder(yuanborder);
        }
        
        Border timeBorder = timeTxFd.getBorder();
        if(timeBorder != null)
        {
            timeTxFd.setBorder(new CompoundBorder(timeBorder, countborder));
        }
        else
        {
            timeTxFd.setBorder(countborder);
        }
        countborder.setDistrictCode("次");
        // Must exist before initAgenAndLis registers its selection listener.
        this.chooseServicePane = new ChooseServiceEmployeePanel();
    }
    /**
     * Wires live validation: documentListener on every text field, plus the deadline picker and
     * both checkboxes, all call checkFigure. It also creates the avatar agent with imgAgentLis and
     * subscribes to the chooser's selections and its close event.
     */
    private void initAgenAndLis()
    {
        discountTxt.getDocument().addDocumentListener(documentListener);
        numberTxt.getDocument().addDocumentListener(documentListener);
        timeTxFd.getDocument().addDocumentListener(documentListener);
        consumptionPriceTxt.getDocument().addDocumentListener(documentListener);
        sellPriceTxFd.getDocument().addDocumentListener(documentListener);
        presentAmountTxFd.getDocument().addDocumentListener(documentListener);
        minRechargeAmountTxFd.getDocument().addDocumentListener(documentListener);
        memoTxFd.getDocument().addDocumentListener(documentListener);
        getAvatarImgAgent = new GetAvatarImageAgent();
        getAvatarImgAgent.addListener(imgAgentLis);
        limitDatePicker.addDateChangeListener(new ChangeListener(){

            @Override
            public void stateChanged(ChangeEvent e)
                {
                    checkFigure();
                }
        });
        jCheckBox1.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e) 
            {
                checkFigure();
            }
        });
        jCheckBox2.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e) 
            {
                checkFigure();
            }
        });
        // isCheck true adds the employee and false removes it. On close, listeners are notified
        // before the chooser clears its panes.
        chooseServicePane.addSearchListener(new QuerySelectServiceEmployeeListener()
        {
            @Override
            public void getSelectServiceEmployee(Employee employee, final boolean isCheck)
            {
                addEmployeeToPanel(isCheck,employee);
            }

            @Override
            public void getSelectServiceEmployee4Radio(Employee employee, boolean isCheck)
            {
            }

            @Override
            public void closePanel() 
            {
                fireOnChoosePanelClose();
                chooseServicePane.removeAllPane();
            }
        });
    }
    private void addEmployeeToPanel(boolean isCheck,Employee employee)
    {
        if (isCheck)
        {
            addEmp(employee);
        }
        else
        {
            removeEmp(employee);
        }
    }
    /**
     * After appending, the current main service employee is kept if still selected; otherwise the
     * first selected employee becomes main and its avatar is marked, or, if that employee is the
     * one just added, initAvatarPanel marks it. familiarEmp is cleared when it is no longer among
     * the selected employees.
     */
    private void addEmp(Employee emp)
    {
        // Appended first, so that get(0) can pick it when no main is left: adding A to an empty
        // selection makes A main, and initAvatarPanel then marks A's new pane.
        selectEmployees.add(emp);
        boolean hasMainServiceEmp = false;
        boolean hasFamiliarEmp = false;
        for(Employee employee:this.selectEmployees)
        {
            if(!StringUtil.isEmpty(this.mainServiceEmp) && employee.getJobNumber().equals(mainServiceEmp))
            {
                hasMainServiceEmp = true;
            }
            if(this.familiarEmp!=null && employee.getJobNumber().equals(familiarEmp.getJobNumber()))
            {
                hasFamiliarEmp = true;
            }
        }
        if(!hasMainServiceEmp)
        {
            mainServiceEmp = selectEmployees.get(0).getJobNumber();
            MainServiceEmpAndFamiliarEmpPanel mainPane = empPaneMap.get(mainServiceEmp);
            if(mainPane != null)
            {
                mainPane.setMainServiceEmp();
            }
        }
        if(!hasFamiliarEmp)
        {
            familiarEmp = null;
        }
        initAvatarPanel(emp);
    }
    /**
     * Does for chooser deselections what the avatar close callback does. It drops the employee and
     * its pane, hands main to the first remaining avatar pane or clears it, and clears familiarEmp
     * if it was this employee.
     */
    private void removeEmp(Employee emp)
    {
        this.selectEmployees.remove(emp);
        MainServiceEmpAndFamiliarEmpPanel empPane = empPaneMap.get(emp.getJobNumber());
        if(empPane != null)
        {
            this.nGridPane1.remove(empPane);
            this.nGridPane1.revalidate();
            this.nGridPane1.repaint();
        }
        if(!StringUtil.isEmpty(mainServiceEmp) && mainServiceEmp.equals(emp.getJobNumber()))
                {
                    Component[] cList = nGridPane1.getComponents();
                    MainServiceEmpAndFamiliarEmpPanel msefPane = null;
                    for(Component c:cList)
                    {
                        if(c instanceof MainServiceEmpAndFamiliarEmpPanel)
                        {
                            MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
                            msefPane = p; 
                            break;
                        }
                    }
                    if(msefPane==null)
                    {
                        mainServiceEmp = null;
                    }
                    else
                    {
                        msefPane.setMainServiceEmp();
                        mainServiceEmp = msefPane.getEmp().getJobNumber();
                    }
                }
                if(familiarEmp!=null && familiarEmp.getJobNumber().equals(emp.getJobNumber()))
                {
                    familiarEmp = null;
                }
    }
    
    
    
    /**
     * One listener for all text fields: any insert, removal or attribute change reruns
     * checkFigure. As a field initializer it exists before the constructor body calls
     * initAgenAndLis.
     */
    DocumentListener documentListener = new DocumentListener()
    {
        
        @Override
        public void insertUpdate(DocumentEvent e)
        {
            checkFigure();
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
           checkFigure();
        }

        @Override
        public void changedUpdate(DocumentEvent e)
        {
            checkFigure();
        }
    };
    
    /**
     * Fills the form from the coupon and shows only the rows for its type. Discount and abatement
     * coupons show the discount field plus the count with its unlimited box. Times-count coupons
     * show only the default count. Stored-value cards show an optional discount, present amount
     * and minimum recharge, and relabel the sell price as the stored amount.
     */
    private void initData(CustomerDiscountConfig curDiscountCoupon)
    {
        // Wrapped in html so the JLabel can break a long name across lines.
        discountNameLb.setText("<html>"+curDiscountCoupon.getName()+"</html>");
        discountTypeLb.setText(curDiscountCoupon.getCouponType().toString());
        this.sellPriceTxFd.setText((curDiscountCoupon.getSellPrice()==null?"":FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getSellPrice(), 2)));
        
        if(curDiscountCoupon.getCouponType() == DiscountCouponTypeEnum.discountCoupon)
        {
                //第三行显示描述和输入框
            this.jLabel2.setVisible(true);
            this.jLabel15.setVisible(true);
            this.discountTxt.setVisible(true);
                //第四行显示描述和输入框
            this.jLabel4.setVisible(true);
            this.numberTxt.setVisible(true);
            jCheckBox1.setVisible(true);
                //关闭第 赠送金额
            this.jLabel11.setVisible(false);
            this.presentAmountTxFd.setVisible(false);
                //关闭第 最低充值金额
            this.jLabel9.setVisible(false);
            this.minRechargeAmountTxFd.setVisible(false);
                //关闭第 默认次数
             this.jLabel12.setVisible(false);
            this.timeTxFd.setVisible(false);
            
            
            jLabel1.setText("售价：");
            // Discount and abatement coupons share discountTxt; only its label and unit border
            // change between them.
            discountTxt.setText(curDiscountCoupon.getDiscount().toString());
            jLabel15.setText("折扣：");
            
            Border tb = discountTxt.getBorder();
            if(tb!=null)
            {
                discountTxt.setBorder(new CompoundBorder(tb,border));
            }
            else
            {
                discountTxt.setBorder(border);
            }
            border.setDistrictCode("折");
            // A null number means unlimited, the inverse of what getCustomerDiscountConfig writes.
            if(curDiscountCoupon.getNumber() == null)
            {
                jCheckBox1.setSelected(true);
                numberTxt.setEnabled(false);
            }
            else
            {
                jCheckBox1.setSelected(false);
                numberTxt.setEnabled(true);
            }
            numberTxt.setText(curDiscountCoupon.getNumber()==null?"":curDiscountCoupon.getNumber().toString());
        }
        else if(curDiscountCoupon.getCouponType() == DiscountCouponTypeEnum.abatementCoupon)
        {
                //第三行显示描述和输入框
            this.jLabel2.setVisible(true);
            this.jLabel15.setVisible(true);
            this.discountTxt.setVisible(true);
                //第四行显示描述和输入框
            this.jLabel4.setVisible(true);
            this.numberTxt.setVisible(true);
            jCheckBox1.setVisible(true);
                //关闭第 赠送金额
            this.jLabel11.setVisible(false);
            this.presentAmountTxFd.setVisible(false);
                //关闭第 最低充值金额
            this.jLabel9.setVisible(false);
            this.minRechargeAmountTxFd.setVisible(false);
                //关闭第 默认次数
            this.jLabel12.setVisible(false);
            this.timeTxFd.setVisible(false);
            
            jLabel1.setText("售价：");
            // The abatement is shown through FormatNumberUtil with two decimals, and its unit
            // becomes 元.
            discountTxt.setText(FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getAbatement(), 2));
            jLabel15.setText("减免：");
            
            Border tb = discountTxt.getBorder();
            if(tb!=null)
            {
                discountTxt.setBorder(new CompoundBorder(tb,border));
            }
            else
            {
                discountTxt.setBorder(border);
            }
            border.setDistrictCode("元");
            if(curDiscountCoupon.getNumber() == null)
            {
                jCheckBox1.setSelected(true);
                numberTxt.setEnabled(false);
            }
            else
            {
                jCheckBox1.setSelected(false);
                numberTxt.setEnabled(true);
            }
            numberTxt.setText(curDiscountCoupon.getNumber()==null?"":curDiscountCoupon.getNumber().toString());
        }
        else if(curDiscountCoupon.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon)
        {
            //隐藏第三行描述和输入框
            this.jLabel2.setVisible(false);
            this.jLabel15.setVisible(false);
            this.discountTxt.setVisible(false);
            //隐藏第四行描述和输入框
            this.jLabel4.setVisible(false);
            this.numberTxt.setVisible(false);
            jCheckBox1.setVisible(false);
            //关闭第 赠送金额
            this.jLabel11.setVisible(false);
            this.presentAmountTxFd.setVisible(false);
            //关闭第 最低充值金额
            this.jLabel9.setVisible(false);
            this.minRechargeAmountTxFd.setVisible(false);
              //显示第 默认次数
             this.jLabel12.setVisible(true);
            this.timeTxFd.setVisible(true);
            
            jLabel1.setText("售价：");
            // getCustomerDiscountConfig writes this field back as both number and total degree.
            timeTxFd.setText(curDiscountCoupon.getNumber()==null?"":curDiscountCoupon.getNumber().toString());
        }
        else if(curDiscountCoupon.getCouponType() == DiscountCouponTypeEnum.storedValueCard)
        {
                //第三行显示描述和输入框
            this.jLabel2.setVisible(false);
            // Shown without the red asterisk because checkFigure lets a stored-value card's
            // discount stay blank.
            this.jLabel15.setVisible(true);
            this.discountTxt.setVisible(true);
                //隐藏第四行描述和输入框
            this.jLabel4.setVisible(false);
            this.numberTxt.setVisible(false);
            this.jLabel12.setVisible(false);
            this.timeTxFd.setVisible(false);
            jCheckBox1.setVisible(false);
                //显示第 赠送金额
            this.jLabel11.setVisible(true);
            this.presentAmountTxFd.setVisible(true);
                //显示第 最低充值金额
            this.jLabel9.setVisible(true);
            this.minRechargeAmountTxFd.setVisible(true);
            
            jLabel1.setText("储值金额：");
            if(curDiscountCoupon.getDiscount() == null)
            {
                discountTxt.setText("");
            }
            else
            {
                discountTxt.setText(curDiscountCoupon.getDiscount().toString());
            }
            jLabel15.setText("折扣：");
            Border tb = discountTxt.getBorder();
            if(tb!=null)
            {
                discountTxt.setBorder(new CompoundBorder(tb,border));
            }
            else
            {
                discountTxt.setBorder(border);
            }
            border.setDistrictCode("折");
            minRechargeAmountTxFd.setText(curDiscountCoupon.getMinRechargeMoney()==null?"":FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getMinRechargeMoney(),2));
            presentAmountTxFd.setText(FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getGiveAwayAmount(), 2));
        }
        // Shared by every type. A null deadline checks the long-term box and disables the picker,
        // which mirrors jCheckBox2ActionPerformed.
        limitDatePicker.setSelectedDate(curDiscountCoupon.getTimeLimit());
        consumptionPriceTxt.setText(curDiscountCoupon.getConsumptionPrice()==null?"":FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getConsumptionPrice(), 2));
        memoTxFd.setText(curDiscountCoupon.getMemo());
        if(curDiscountCoupon.getTimeLimit()== null)
        {
            jCheckBox2.setSelected(true);
            limitDatePicker.setEnabled(false);
        }
        else
        {
            jCheckBox2.setSelected(false);
            limitDatePicker.setEnabled(true);
        }
    }
    /**
     * Returns a job number, or null or empty when no main is marked.
     */
    public String getMainServiceEmp()
    {
        return this.mainServiceEmp;
    }
    
    public Employee getFamiliarEmp()
    {
        return this.familiarEmp;
    }

    public String getErrorStr() {
        return errorStr;
    }
    
    public void addServerEmpChangeListener(ServerEmployeeChangeListener lis)
    {
        this.serverEmpChangeListeners.add(lis);
    }
    /**
     * Removes every registered listener at once.
     */
    public void removeServerEmpChangeListener()
    {
        this.serverEmpChangeListeners.clear();
    }
    /**
     * Each listener receives the shared chooser and the screen point and decides where to show it.
     */
    private void fireShowChooseServerEmployee(int x,int y)
    {
        for(ServerEmployeeChangeListener lis : this.serverEmpChangeListeners)
        {
            lis.showChooseServerEmployee(x,y, chooseServicePane);
        }
    }
    private void fireOnChoosePanelClose()
    {
        for(ServerEmployeeChangeListener lis:this.serverEmpChangeListeners)
        {
            lis.onChoosePanelClose(chooseServicePane);
        }
    }
    
    /**
     * Enabling never turns on the count field while unlimited is checked, or the deadline picker
     * while long-term is checked, so the checkbox rules still hold. Disabling turns every input
     * off. Avatar panes lose their close marks and are disabled as well.
     */
    public void setPaneEnabled(boolean b)
    {
        this.discountTxt.setEnabled(b);
        this.jCheckBox1.setEnabled(b);
        if(b)
        {
            if(!jCheckBox1.isSelected())
            {
                this.numberTxt.setEnabled(b);
            }
        }
        else
        {
            this.numberTxt.setEnabled(b);
        }
        this.timeTxFd.setEnabled(b);
        this.jCheckBox2.setEnabled(b);
        if(b)
        {
            if(!jCheckBox2.isSelected())
            {
                this.limitDatePicker.setEnabled(b);
            }
        }
        else
        {
            this.limitDatePicker.setEnabled(b);
        }
        this.consumptionPriceTxt.setEnabled(b);
        this.sellPriceTxFd.setEnabled(b);
        this.presentAmountTxFd.setEnabled(b);
        this.minRechargeAmountTxFd.setEnabled(b);
        this.memoTxFd.setEnabled(b);
        this.addEepLinkLab.setEnabled(b);
        for(Component c:nGridPane1.getComponents())
        {
            if(c instanceof MainServiceEmpAndFamiliarEmpPanel)
            {
                MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
                p.setCloseLbVisible(b);
                p.setPanelEnable(b);
            }
        }
    }

    /**
     * The price of the coupon in its package, kept apart from the sell price that may be edited.
     */
    private Double oldPrice;

    /**
     * The package item this panel edits (see setDiscountGroupRecordItemWrap).
     */
    private DiscountGroupRecordItemWrap itemWrap;

    public void setOldPrice(Double oldPrice)
    {
        this.oldPrice = oldPrice;
    }

    public Double getOldPrice()
    {
        return oldPrice;
    }

    /**
     * Shows or hides the name row; hidden rows collapse in the GroupLayout.
     */
    public void setNameLblVisible(boolean visible)
    {
        jLabel13.setVisible(visible);
        discountNameLb.setVisible(visible);
    }

    /**
     * Shows or hides the whole service-employee row: label, avatar grid and link label.
     */
    public void setSelectEmployeesCompVisiable(boolean visible)
    {
        jLabel17.setVisible(visible);
        nGridPane1.setVisible(visible);
        addEepLinkLab.setVisible(visible);
    }

    /**
     * The sell price entered, 0 while it is empty or not a number.
     */
    public double getTotalPrice()
    {
        // "" or "abc" gives 0 and "12.5" gives 12.5.
        try
        {
            return Double.parseDouble(sellPriceTxFd.getText().trim());
        }
        catch(NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * The listener hears the total (the sell price) each time it is edited.
     */
    public void addTotalPriceChangedListener(final AppendGroup4ItemChangedListener lis)
    {
        // Each call adds another listener to the sell-price document, and every keystroke reports
        // the current value. Typing 12.5 reports 1.0, 12.0, 12.0 and then 12.5, since "12." parses
        // as 12.0.
        sellPriceTxFd.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void insertUpdate(DocumentEvent e)
            {
                lis.totalPriceChanged(getTotalPrice());
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                lis.totalPriceChanged(getTotalPrice());
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                lis.totalPriceChanged(getTotalPrice());
            }
        });
    }

    /**
     * Fills the panel from a coupon item of a package already in the order.
     */
    public void setDiscountGroupRecordItemWrap(DiscountGroupRecordItemWrap itemWrap)
    {
        // The null parent means checkFigure reports to no container, so callers read getErrorStr.
        // Update mode makes initData fill the form.
        this.itemWrap = itemWrap;
        setArguments(null, PanelOperationType.update, itemWrap.getCustomerDiscountConfig());
    }

    /**
     * Writes the edited coupon into the package item and returns its wrap; call after checkFigure.
     */
    public DiscountGroupRecordItemWrap getItemWrap()
    {
        // setDiscountGroupRecordItemWrap must have been called first, because itemWrap is
        // dereferenced here. The edited sell price also becomes the record item's total price.
        CustomerDiscountConfig config = getCustomerDiscountConfig();
        itemWrap.setCustomerDiscountConfig(config);
        itemWrap.getRecordItem().setTotalPrice(config.getSellPrice());
        return itemWrap;
    }
}
