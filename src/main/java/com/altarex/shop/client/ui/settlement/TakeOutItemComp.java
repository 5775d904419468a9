/*
 * Shows one take-out product line of a settlement as a card and keeps its TakeOutProductRecord and
 * the shared ConsumptionContext in step with every edit. The card holds the product name, sell
 * price, quantity, practical price, a coupon menu, the service employees and the deduction mode.
 * The constructor builds the widgets and the employee chooser, and putValueToPanel then binds a
 * record, fills the widgets and only afterwards attaches the text listeners. A quantity edit
 * recomputes the price through calculatePrice, which writes the price field. The price field's
 * listener in turn calls fillTakeOutProductRecord and pushes the record to the context. Employee
 * avatars are keyed by job number and loaded either from a cache or asynchronously.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.QuerySelectServiceEmployeeListener;
import com.altarex.shop.client.listener.settlement.MainServiceEmpAndFamiliarEmpListener;
import com.altarex.shop.client.listener.settlement.TakeOutProductChangeListener;
import com.altarex.shop.client.ui.laf.ServiceItemBottomPanelUI;
import com.altarex.shop.client.ui.laf.ServiceItemTopPanelUI;
import com.altarex.shop.client.ui.laf.ShadowBorder;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementUtil;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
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
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * 外卖产品显示面板
 */
public class TakeOutItemComp extends JPanel {

	/**
	 * Created by initAgentAndListener during construction. Each listener is asked to show the
	 * employee chooser and is told when it closes.
	 */
	private List<TakeOutProductChangeListener> takeOutListenerList = null;

	private static final ServiceItemTopPanelUI topPaneUI = new ServiceItemTopPanelUI();
	private static final ServiceItemBottomPanelUI bottomPaneUI = new ServiceItemBottomPanelUI();

	// Get avatar agent
	private GetAvatarImageAgent getAvatarImgAgent;

	/**
	 * Both maps are keyed by employee job number and filled by initAvatarPanel. The avatar
	 * callbacks receive that job number as the image id and use it to find the pane and the
	 * employee.
	 */
	private Map<String, MainServiceEmpAndFamiliarEmpPanel> empPaneMap = new HashMap<String, MainServiceEmpAndFamiliarEmpPanel>();
	private Map<String, Employee> empMap = new HashMap<String, Employee>();

	/**
	 * Set by putValueToPanel. Most handlers dereference it, so a record must be bound before the
	 * user can interact with the card.
	 */
	private TakeOutProductRecord outProductRecord = null;
	/**
	 * Rebuilt every time the coupon popup opens: the coupons usable for this inventory item, minus
	 * the one already applied, with a "--" entry in front.
	 */
	private List<CustomerDiscountConfig> discountList = null;

	private CustomerDiscountConfig beforCalculateSelectedDiscount = null;

	/**
	 * Starts as an empty config whose id is null, which calculatePrice treats as "no coupon". When
	 * a coupon is chosen it holds a clone of that coupon, not the list entry.
	 */
	private CustomerDiscountConfig selectedDiscount = new CustomerDiscountConfig();
	/**
	 * Stored-money balance of the chosen stored-value card. It is refreshed when a card is
	 * selected or restored, and in validataInfo from the recomputed residues.
	 */
	private Double originalStoredValue = 0d;

	/**
	 * Created in initUI. initAgentAndListener registers its search listener afterwards, so the
	 * constructor's call order must stay as it is.
	 */
	private ChooseServiceEmployeePanel chooseServicePane = null;

	// 原始数量，解决当数量输入框为空时，进行实时计算获取数量不成功后的处理，进而做到调节数量，价格随即改变
	private Integer originalCount = null;

	/**
	 * One context instance shared by the whole settlement screen. Every record change made here is
	 * written back into it.
	 */
	private ConsumptionContext consumptionContext = ConsumptionContext.getInstance();

	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

	private static final Icon discountIcon = new NFontIcon("FOUNDATION_ICONS", (char) 0xf19d);

	/**
	 * Display scale factor, used to widen the avatar grid cells in initUI.
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	// 构造函数
	public TakeOutItemComp() {
		// The order matters: initComponents creates the widgets, initUI creates chooseServicePane,
		// and initAgentAndListener then attaches listeners to that pane and creates the listener
		// list.
		initComponents();
		initUI();
		initAgentAndListener();
	}

	private void initUI() {

		// Replaces the 150-pixel cell width set in initComponents with a scaled width. For
		// example, a scale of 1.5 gives 300 pixels, while the height stays at 40 unscaled.
		nGridPane1.setPreferedGridSize(new Dimension((int) (200 * scale), 40));
		
		discountLink.setIcon(discountIcon); // NOI18N
		addLkLabel.setIcon(Jk2cloudResourceUtil.readIcon("selected-add.png")); //$NON-NLS-1$
		
		//设置只能输入正整数 （限制是3个字符长度）
		countTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(3));

		// 引入选择服务人员面板
		chooseServicePane = new ChooseServiceEmployeePanel();

		// 给价格和数量JTextField添加下线
		javax.swing.border.MatteBorder border = new javax.swing.border.MatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY);
		// Both fields share one MatteBorder, which draws only a 2-pixel bottom line. It replaces
		// the empty borders set in initComponents.
		priceTxFd.setBorder(border);
		countTxFd.setBorder(border);

		// JButton
		CloseButtonUI cui = new CloseButtonUI();
		cui.setPaintBG(false);
		cui.setDefaultCrossBG(Color.decode("#696969")); //$NON-NLS-1$
		cui.setRolloverCrossBG(Color.decode("#696969")); //$NON-NLS-1$
		cui.setShadowBG(Color.white);
		// The close button uses a cross-drawing UI with no painted background, and its text is
		// cleared so only the cross shows.
		closeBtn.setUI(cui);
		closeBtn.setText(""); //$NON-NLS-1$

		// The "service staff" and "deduction mode" headings are built in initComponents but kept
		// hidden.
		jLabel4.setVisible(false);
		jLabel5.setVisible(false);

		// 是阴影边框生效
		this.setBorder(new ShadowBorder(new Insets(5, 5, 10, 5))); // NOI18N
	}

	// 给面板填充参数
	@SuppressWarnings("unchecked")
	public void putValueToPanel(TakeOutProductRecord record, boolean updateContext) {

		// Pass updateContext as false to bind a record without adding it to the context again. In
		// both cases the panel reads from and writes into this same record object.
		this.outProductRecord = record;
		if (updateContext) {
			consumptionContext.addTakeOutProductRecord(record);
		}

		// 初始化并设置面板的值
		initPanel();

		// 给价格和数量添加监听
		addJTextFidleListeners();
	}

	/**
	 * Shows the record's newest stock again, as putValueToPanel does.
	 */
	public void updateNewestInventoryNum() {
		// A missing inventory or count shows zero, as does a count of zero or less. For example, a
		// count of 0 shows "（剩余0）" and disables the stock-deduction radio button.
		Integer num = outProductRecord.getInventory() == null ? null : outProductRecord.getInventory().getNewestInventoryNum();
		jLabel1.setText("（剩余" + (num != null && num > 0 ? num : 0) + "）");
		jRadioButton1.setEnabled(num != null && num > 0);
	}

	public void addTakeOutListener(TakeOutProductChangeListener lis) {
		// Listeners are kept in registration order and are all notified by the fire methods.
		takeOutListenerList.add(lis);
	}

	public void removeTakeOutListener() {
		// Removes every registered listener, not just one.
		takeOutListenerList.clear();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Beyond Swing's own flag, setPanelCompEnable switches the editable children and hides the
		// close button when the card is disabled.
		super.setEnabled(enabled);
		setPanelCompEnable(enabled);
	}

	public void changeMainServerEmployee() {
		// getComponents returns an array copy, so removing panes inside the loop is allowed. Only
		// avatar panes are removed, and the add link stays as the first child.
		for (Component c : nGridPane1.getComponents()) {
			if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
				nGridPane1.remove(c);
			}
		}
		// The bound record must be present in the context's list. The employees are rebuilt from
		// the context's matching entry, and the main-service mark is reapplied from
		// outProductRecord inside initAvatarPanel.
		List<TakeOutProductRecord> recordList = consumptionContext.getProductRecordList();
		int idx = recordList.indexOf(outProductRecord);
		TakeOutProductRecord r = recordList.get(idx);
		for (com.altarex.common.pojo.Employee emp : r.getEmployees()) {
			initAvatarPanel(emp);
		}
		// validate plus repaint lays out the rebuilt avatar grid at once.
		this.validate();
		this.repaint();
	}

	/**
	 * 验证数据正确性(外卖产品)
	 * 
	 * @return
	 */
	public String validataInfo() {

		// Both fields are reset to normal style first, so a field corrected since the last call
		// loses its error style. The checks then run in order and return the first failing
		// message, or null when all pass.
		NComponentStyleTool.normalStyle(priceTxFd);
		NComponentStyleTool.normalStyle(countTxFd);
		if (StringUtil.isEmpty(priceTxFd.getText().trim())) {
			NComponentStyleTool.errorStyle(priceTxFd);
			return "追加外卖金额不能为空";
		}
		// A maximum of 10 characters applies before the pattern check, which accepts an integer or
		// a number with two decimals.
		if (priceTxFd.getText().trim().length() > 10) {
			NComponentStyleTool.errorStyle(priceTxFd);
			return "追加外卖金额长度不能大于10位";
		}
		if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, priceTxFd.getText().trim()) && !StringUtil.isEmpty(priceTxFd.getText().trim())) {
			NComponentStyleTool.errorStyle(priceTxFd);
			return "追加外卖金额格式有误（整数或两位小数）";
		}
		if (StringUtil.isEmpty(countTxFd.getText().trim())) {
			NComponentStyleTool.errorStyle(countTxFd);
			return "追加外卖数量不能为空";
		}
		if (countTxFd.getText().trim().length() > 10) {
			NComponentStyleTool.errorStyle(countTxFd);
			return "追加外卖数量长度不能大于10位";
		}
		// Must be a positive integer. The 10-character check above it is wider than the 3-digit
		// limit set on this field's document.
		if (!CommonValidationTool.isPositiveInteger(countTxFd.getText().trim())) {
			NComponentStyleTool.errorStyle(countTxFd);
			return "追加外卖数量必须是大于0的整数";
		}
		// The count is compared as a double against the stock as an int. For example, stock 3 with
		// count "5" gives 3 < 5.0, so the check fails with the stock message.
		if (jRadioButton1.isSelected() && outProductRecord.getInventory().getNewestInventoryNum().intValue() < Double.valueOf(countTxFd.getText().trim())) {
			NComponentStyleTool.errorStyle(countTxFd);
			return "追加外卖数量应大于0并且小于等于库存量";
		}
		// Same rule when deducting from the claimed amount: the count may not exceed getClaimNum.
		if (jRadioButton2.isSelected() && outProductRecord.getInventory().getClaimNum().intValue() < Double.valueOf(countTxFd.getText().trim())) {
			NComponentStyleTool.errorStyle(countTxFd);
			return "追加外卖数量应大于0并且小于等于领用剩余量";
		}

		// For a stored-value card, the residues are recomputed across the whole consumption, and
		// the matching entry's balance becomes originalStoredValue. A negative balance means this
		// line overdraws the card.
		if (null != selectedDiscount && selectedDiscount.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
			List<CustomerDiscountConfig> discountList = SettlementUtil.calculateCustomerDiscountResidue();
			for (CustomerDiscountConfig c : discountList) {
				if (c.equals(selectedDiscount)) {
					originalStoredValue = c.getStoredMoney();
					if (!StringUtil.isEmpty(priceTxFd.getText().trim()) && originalStoredValue < 0) {
						NComponentStyleTool.errorStyle(priceTxFd);
						return "外卖产品使用的优惠余额不足，请选择其他优惠或充值后使用";
					}
				}
			}
		}
		// A main service employee is required. fillTakeOutProductRecord normally picks the first
		// avatar, so this fails only when no employee has been added.
		if (StringUtil.isEmpty(outProductRecord.getMainServiceEmployee())) {
			return "外卖产品的主要服务人员不能为空";
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {

		// Builds the widget tree and GroupLayouts only. Data binding happens later, in
		// putValueToPanel.
		jPopupMenu1 = new JPopupMenu();
		buttonGroup1 = new ButtonGroup();
		jPanel8 = new JPanel();
		jPanel6 = new JPanel();
		priceTxFd = new JTextField();
		jLabel2 = new JLabel();
		nameLab = new JLabel();
		unitLb = new JLabel();
		discountLink = new JLinkLabel();
		countTxFd = new JTextField();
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
		jRadioButton1 = new JRadioButton();
		jLabel1 = new JLabel();
		jRadioButton2 = new JRadioButton();
		jLabel3 = new JLabel();

		jPanel8.setBackground(new Color(62, 145, 212));
		jPanel8.setMaximumSize(new Dimension(5, 32767));
		jPanel8.setMinimumSize(new Dimension(5, 100));
		jPanel8.setPreferredSize(new Dimension(5, 0));

		GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
		jPanel8.setLayout(jPanel8Layout);
		jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 5, Short.MAX_VALUE));
		jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 0, Short.MAX_VALUE));

		this.setBackground(new Color(255, 255, 255));

		jPanel6.setOpaque(false);

		// Price field: bold and 12 points larger, red text, caret and disabled text, so a disabled
		// card still shows the price in red.
		priceTxFd.setFont(priceTxFd.getFont().deriveFont(priceTxFd.getFont().getStyle() | java.awt.Font.BOLD, priceTxFd.getFont().getSize() + 12));
		priceTxFd.setForeground(new Color(255, 83, 64));
		priceTxFd.setText("5888888888");
		priceTxFd.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		priceTxFd.setCaretColor(new Color(255, 83, 64));
		priceTxFd.setDisabledTextColor(new Color(255, 83, 64));
		priceTxFd.setMargin(new Insets(0, 2, 0, 2));
		priceTxFd.setMaximumSize(new Dimension(160, 29));
		priceTxFd.setOpaque(false);

		jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getSize() + 4f));
		jLabel2.setForeground(new Color(255, 83, 64));
		jLabel2.setText("￥");

		nameLab.setFont(nameLab.getFont().deriveFont(nameLab.getFont().getStyle() | java.awt.Font.BOLD, nameLab.getFont().getSize() + 3));
		nameLab.setText("欧莱雅护发素750ml");
		nameLab.setMinimumSize(new Dimension(10, 18));

		unitLb.setFont(unitLb.getFont().deriveFont(unitLb.getFont().getStyle() | java.awt.Font.BOLD, unitLb.getFont().getSize() + 3));
		unitLb.setText("瓶");

		discountLink.setText("使用优惠券"); // NOI18N
		// Clicking the coupon link opens the popup built in discountLinkActionPerformed.
		discountLink.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				discountLinkActionPerformed(evt);
			}
		});

		countTxFd.setFont(countTxFd.getFont().deriveFont(countTxFd.getFont().getStyle() | java.awt.Font.BOLD, countTxFd.getFont().getSize() + 8));
		countTxFd.setForeground(new Color(80, 154, 214));
		countTxFd.setText("1000");
		countTxFd.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		countTxFd.setOpaque(false);

		// A 20-pixel-high strip across the top that holds only the close button.
		jPanel7.setMaximumSize(new Dimension(32767, 20));
		jPanel7.setMinimumSize(new Dimension(100, 20));
		jPanel7.setOpaque(false);
		jPanel7.setPreferredSize(new Dimension(0, 20));

		closeBtn.setMargin(new Insets(2, 2, 2, 2));
		closeBtn.setMaximumSize(new Dimension(12, 12));
		closeBtn.setMinimumSize(new Dimension(12, 12));
		closeBtn.setPreferredSize(new Dimension(12, 12));
		closeBtn.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				closeBtnActionPerformed(evt);
			}
		});

		GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
		jPanel7.setLayout(jPanel7Layout);
		// A stretchable gap in front of the button pushes it to the right edge. The vertical group
		// gives it an 8-pixel top gap.
		jPanel7Layout.setHorizontalGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout
				.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(closeBtn, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)));
		jPanel7Layout.setVerticalGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING,
				jPanel7Layout.createSequentialGroup().addGap(8, 8, 8).addComponent(closeBtn, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)));

		jLabel6.setFont(jLabel6.getFont().deriveFont(jLabel6.getFont().getSize() - 1f));
		jLabel6.setText("售价：");

		sellPriceLbl.setFont(sellPriceLbl.getFont().deriveFont(sellPriceLbl.getFont().getSize() - 1f));
		sellPriceLbl.setForeground(new Color(255, 83, 64));
		sellPriceLbl.setText("--");

		GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
		jPanel6.setLayout(jPanel6Layout);
		// Horizontal: a 20-pixel indent, then a column with the name/count/unit/coupon/currency
		// row above the sell-price row, then the price field and a 20-pixel margin.
		jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel6Layout.createSequentialGroup()
				.addGap(20, 20, 20)
				.addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel6Layout.createSequentialGroup()
						.addComponent(nameLab, GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(countTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(unitLb).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(discountLink, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel2))
						.addGroup(jPanel6Layout.createSequentialGroup().addComponent(jLabel6).addGap(1, 1, 1).addComponent(sellPriceLbl)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
				.addComponent(priceTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(20, 20, 20))
				.addGroup(jPanel6Layout.createSequentialGroup().addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, 717, Short.MAX_VALUE).addContainerGap()));
		// Vertical: the close strip on top, then the first row's widgets centred against the
		// name-plus-sell-price stack, then a 10-pixel gap.
		jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel6Layout.createSequentialGroup().addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, 0)
						.addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
								.addComponent(discountLink, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(countTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel2)
								.addGroup(jPanel6Layout.createSequentialGroup().addComponent(nameLab, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addGap(4, 4, 4).addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel6)
												.addComponent(sellPriceLbl)))
								.addComponent(priceTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(unitLb))
						.addGap(10, 10, 10)));

		jPanel5.setOpaque(false);
		// GridLayout(1, 0) gives the employee area and the deduction area equal-width columns.
		jPanel5.setLayout(new GridLayout(1, 0));

		jPanel2.setOpaque(false);

		jLabel4.setForeground(new Color(147, 152, 155));
		jLabel4.setText("服务人员");

		jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 15, 5, 15));
		jPanel1.setOpaque(false);
		jPanel1.setLayout(new java.awt.BorderLayout());

		nGridPane1.setOpaque(false);
		// This cell width is later replaced in initUI by the scaled value.
		nGridPane1.setPreferedGridSize(new Dimension(150, 40));

		addLkLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		addLkLabel.setText("添加服务人员");
		addLkLabel.setPreferredSize(new Dimension(150, 40));
		addLkLabel.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				addLkLabelActionPerformed(evt);
			}
		});
		// The add link becomes child 0 of the grid. getPanelObjects skips index 0 on the strength
		// of this order, so no other component may be inserted before it.
		nGridPane1.add(addLkLabel);

		jPanel1.add(nGridPane1, BorderLayout.CENTER);

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(jPanel2Layout.createSequentialGroup().addGap(20, 20, 20).addComponent(jLabel4).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup().addGap(0, 0, 0).addComponent(jLabel4).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		jPanel5.add(jPanel2);

		jPanel3.setOpaque(false);

		jLabel5.setForeground(new Color(147, 152, 155));
		jLabel5.setText("扣除方式");

		jPanel4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 15));
		jPanel4.setOpaque(false);

		// Both radio buttons share one ButtonGroup, so at most one deduction mode can be selected.
		buttonGroup1.add(jRadioButton1);
		jRadioButton1.setText("减库存");
		jRadioButton1.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jRadioButton1ActionPerformed(evt);
			}
		});

		jLabel1.setText("（剩余12）");

		// Deduct from the claimed amount. Its remaining count is shown in jLabel3.
		buttonGroup1.add(jRadioButton2);
		jRadioButton2.setText("减领用");
		jRadioButton2.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jRadioButton2ActionPerformed(evt);
			}
		});

		jLabel3.setText("（剩余3）");

		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel4Layout.createSequentialGroup()
				.addGap(5, 5, 5).addComponent(jRadioButton1).addGap(5, 5, 5).addComponent(jLabel1)
				.addGap(5, 5, 5).addComponent(jRadioButton2).addGap(5, 5, 5).addComponent(jLabel3)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel4Layout.createSequentialGroup().addGap(8, 8, 8)
						.addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jRadioButton1).addComponent(jLabel1)
								.addComponent(jRadioButton2).addComponent(jLabel3))
						.addGap(8, 8, 8)));

		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup()
				.addGap(5, 5, 5).addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel3Layout.createSequentialGroup().addGap(0, 0, 0).addComponent(jLabel5).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		jPanel5.add(jPanel3);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The top section keeps its preferred height and the bottom section absorbs any extra
		// height, with 5 pixels below it.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0)
						.addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(5, 5, 5)));
	}

	// 组件
	private JLinkLabel addLkLabel;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JButton closeBtn;
	private javax.swing.JTextField countTxFd;
	private JLinkLabel discountLink;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JPanel jPanel7;
	private javax.swing.JPanel jPanel8;
	private javax.swing.JPopupMenu jPopupMenu1;
	private javax.swing.JRadioButton jRadioButton1;
	private javax.swing.JRadioButton jRadioButton2;
	private javax.swing.JLabel nameLab;

	/**
	 * Child 0 is addLkLabel. Every later child is a MainServiceEmpAndFamiliarEmpPanel added by
	 * initAvatarPanel.
	 */
	private NGridPane nGridPane1;
	private javax.swing.JTextField priceTxFd;
	private javax.swing.JLabel sellPriceLbl;

	private javax.swing.JLabel unitLb;

	/**
	 * 标题栏部分的优惠券下拉框的事件处理
	 * 
	 * @param evt
	 */
	private void discountLinkActionPerformed(ActionEvent evt) {
		// Old items are cleared so that repeated clicks do not stack duplicate entries.
		jPopupMenu1.removeAll();

		//优惠券之外卖产品可用的优惠券
		discountList = SettlementUtil.getCustomerDiscountConfigByInventory(outProductRecord.getInventory());

		//将原优惠券移除
		CustomerDiscountConfig deleteConfig = null;
		// Finds the coupon already applied to the record. When none matches, deleteConfig stays
		// null and the removal finds nothing to drop.
		for (CustomerDiscountConfig c : discountList) {
			if (c.getId().equals(outProductRecord.getDiscountCouponId())) {
				deleteConfig = c;
			}
		}
		discountList.remove(deleteConfig);

		// The "--" entry has a null id. Choosing it clears the coupon, because calculatePrice and
		// the id checks below treat a null id as "no coupon".
		CustomerDiscountConfig nullConfig = new CustomerDiscountConfig();
		nullConfig.setName("--"); //$NON-NLS-1$
		discountList.add(0, nullConfig);
		// The loop variable is final so each menu item's listener captures its own coupon.
		for (final CustomerDiscountConfig config : discountList) {
			JMenuItem item = new JMenuItem(config.getName());
			item.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					//验证优惠券
					String warningStr = SettlementUtil.isAvailableDiscountByInventoryId(config, outProductRecord.getInventoryId(),
							outProductRecord.getSellPrice() * Double.valueOf(outProductRecord.getNumber()));
					// The coupon is checked against sell price × quantity. For example, 20 × "3"
					// gives 60. Any warning aborts the selection without changing state.
					if (null != warningStr) {
						UIUtilities.warningDlg(TakeOutItemComp.this, warningStr);
						return;
					}

					//比较用户选择的优惠是否与之前存在相同
					if ((null != selectedDiscount && !selectedDiscount.equals(config)) || (null == selectedDiscount && null != config)) {

						// Kept so that cancelling the confirmation below can restore the earlier
						// choice.
						CustomerDiscountConfig previousDiscount = selectedDiscount;
						// A clone is stored, so the menu entry itself is left as it was.
						selectedDiscount = config.clone();

						//优惠券使用弹窗
						if (selectedDiscount.getCouponType() == DiscountCouponTypeEnum.storedValueCard
								&& (StringUtil.isEmpty(selectedDiscount.getInventoryId())
										|| (!selectedDiscount.getInventoryId().contains("all")
												&& !selectedDiscount.getInventoryId().contains(outProductRecord.getInventoryId())))) {
							// The card's inventory list is empty or names neither "all" nor this
							// product. The user must confirm that the full original price will be
							// deducted, and calculatePrice then charges sell price × count for
							// such a card.
							boolean b = UIUtilities.yesNoDlg(TakeOutItemComp.this, "询问", "该优惠不适用于本外卖产品，继续使用将" + "以外卖产品原价进行金额扣除", "继续使用", "取消", false);
							if (!b) {
								selectedDiscount = previousDiscount;
								return;
							}
						}

						// A real coupon shows its name (or "－－" when nameless), and the "--" entry
						// restores the default link text.
						if (null != config.getId()) {
							discountLink.setText(!StringUtil.isEmpty(config.getName()) ? config.getName() : "－－");
						} else {
							discountLink.setText("使用优惠");
						}
						if (null != selectedDiscount && selectedDiscount.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
							originalStoredValue = selectedDiscount.getStoredMoney();
						}

						//将该优惠设置到外卖产品当中
						outProductRecord.setDiscountCouponId(config.getId());
						outProductRecord.setDiscountCouponName(config.getName());
						outProductRecord.setCustomerDiscountConfig(config);
						// The should and practical prices are reset to inventory sell price ×
						// quantity before recalculating. For example, 20 × "3" gives 60 for both.
						outProductRecord.setShouldPrice(outProductRecord.getInventory().getSellPrice() * Double.valueOf(outProductRecord.getNumber()));
						outProductRecord.setPracticalPrice(outProductRecord.getInventory().getSellPrice() * Double.valueOf(outProductRecord.getNumber()));

						consumptionContext.updateTakeOutProductRecord(outProductRecord);
						// calculatePrice writes the price field, and that field's listener runs
						// fillTakeOutProductRecord, so the practical price read just below is
						// already the discounted one.
						Integer count = Integer.valueOf(countTxFd.getText().trim());
						calculatePrice(count);

						if (null != config.getId()) {
							// The discount ratio is practical price / should price, rounded to 2
							// places. For example, 51 / 60 gives 0.85. With the "--" entry it is
							// cleared.
							outProductRecord.setDiscount(FormatNumberUtil
									.formatDoubleNumber(outProductRecord.getPracticalPrice() / outProductRecord.getShouldPrice(), 2)
									.doubleValue());
						} else {
							outProductRecord.setDiscount(null);
						}
						// A second push so the context holds the ratio and the recalculated price
						// together.
						consumptionContext.updateTakeOutProductRecord(outProductRecord);
					}
				}
			});
			jPopupMenu1.add(item);
		}
		// Opens the menu right below the link.
		jPopupMenu1.show(discountLink, 0, discountLink.getHeight());
	}

	/**
	 * 添加服务人员按钮点击事件
	 * 
	 * @param evt
	 */
	private void addLkLabelActionPerformed(ActionEvent evt) {
		// The employees already on the card are passed in so the chooser can show them as
		// selected. isRadioChoice(false) puts it in multi-select mode.
		List<Employee> employees = new ArrayList<Employee>();
		getPanelObjects(employees);
		chooseServicePane.initEmployee(employees);
		chooseServicePane.isRadioChoice(false);
		// Screen coordinates just under the add link. The listeners decide how and where the
		// chooser is actually displayed.
		fireShowChooseServerEmployee(addLkLabel.getLocationOnScreen().x, addLkLabel.getLocationOnScreen().y + addLkLabel.getHeight());
	}

	/**
	 * 删除按钮“X”监听事件
	 * 
	 * @param evt
	 */
	@SuppressWarnings("unchecked")
	private void closeBtnActionPerformed(ActionEvent evt) {
		// Only the context is updated. If the familiar employee is no longer among the remaining
		// service employees, the context's original familiar employee is restored.
		consumptionContext.removeTakeOutProductRecord(outProductRecord);
		if (consumptionContext.getNewFamiliarEmployee() != null) {
			boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
			if (!flag) {
				consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
			}
		}
	}

	/**
	 * 扣库存按钮点击事件
	 * 
	 * @param evt
	 */
	private void jRadioButton1ActionPerformed(ActionEvent evt) {
		// Either radio button refills the whole record, and the deduction type is derived there
		// from whichever button is selected.
		fillTakeOutProductRecord();
	}

	private void jRadioButton2ActionPerformed(ActionEvent evt) {
		fillTakeOutProductRecord();
	}

	/**
	 * 获取头像监听对象(本界面)
	 */
	private ImageAgentListener imgAgentLis = new ImageAgentListener() {

		// Image ids are the job numbers passed to startFetchImage in initAvatarPanel.
		public void onImageFetchStart(String id) {
			// do nothing
		}

		public void onImageFetched(BufferedImage bi, String id) {
			// A null image counts as "no avatar", and a 30-pixel default portrait chosen by gender
			// and level is shown instead.
			MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
			if (null != bi) {
				pane.setAvatar(bi);
			} else {
				Employee emp = empMap.get(id);
				BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
				pane.setDefaultImage(b);
			}
		}

		public void onImageFetchFailed(String id, int code, String message) {
			// On failure the same default portrait is used as for a null image.
			MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
			Employee emp = empMap.get(id);
			BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
			pane.setDefaultImage(b);
		}

		public void onImageFetchProgress(String id, int cur, int total) {
			// do noting
		}
	};

	private void fillTakeOutProductRecord() {

		// Empty text becomes null, so a cleared field clears the record value.
		outProductRecord.setPracticalPrice(!StringUtil.isEmpty(priceTxFd.getText().trim()) ? Double.valueOf(priceTxFd.getText().trim()) : null);
		outProductRecord.setNumber(!StringUtil.isEmpty(countTxFd.getText().trim()) ? countTxFd.getText().trim() : null);

		//设置本外卖产品使用的现金金额和赠送金额
		if (selectedDiscount != null) {
			// Stored-value card: the charge is split in the ratio of paid to gifted money. For
			// example, a sell price of 1000 and a gift of 200 give a ratio of 1000/1200. A
			// practical price of 60 then gives cash 50.00 and gift 10.00.
			if (selectedDiscount.getCouponType() == DiscountCouponTypeEnum.storedValueCard && outProductRecord.getPracticalPrice() != null) {
				double total = selectedDiscount.getSellPrice() + selectedDiscount.getGiveAwayAmount();
				double p = selectedDiscount.getSellPrice() / total;
				double useCashAmount = outProductRecord.getPracticalPrice() * p;
				outProductRecord.setUseCashAmount(FormatNumberUtil.formatDoubleNumber(useCashAmount, 2).doubleValue());
				outProductRecord.setUsePresentAmount(outProductRecord.getPracticalPrice() - outProductRecord.getUseCashAmount());
			} else if (selectedDiscount.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon) {
				// Count card: the cash per use is the card price / total uses. For example, 300 /
				// 10 gives 30.00. No gift amount is used.
				double useCashAmount = selectedDiscount.getSellPrice() / selectedDiscount.getTotalDegree().intValue();
				outProductRecord.setUseCashAmount(FormatNumberUtil.formatDoubleNumber(useCashAmount, 2).doubleValue());
				outProductRecord.setUsePresentAmount(0d);
			} else {
				// Any other coupon, or none, charges the whole practical price as cash.
				outProductRecord.setUseCashAmount(outProductRecord.getPracticalPrice());
				outProductRecord.setUsePresentAmount(0d);
			}
		} else {
			outProductRecord.setUseCashAmount(outProductRecord.getPracticalPrice());
			outProductRecord.setUsePresentAmount(0d);
		}

		// Job numbers are joined with a trailing separator. For example, employees E01 and E02
		// give "E01;E02;".
		String jobNumArray = "";
		List<Employee> employees = new ArrayList<Employee>();
		getPanelObjects(employees);
		for (Employee employee : employees) {
			jobNumArray += employee.getJobNumber() + ";";
		}

		outProductRecord.setEmployees(employees);
		outProductRecord.setJobNumber(jobNumArray);

		// When neither button is selected, the existing deduct type is left unchanged.
		if (jRadioButton1.isSelected()) {
			outProductRecord.setDeductType("inventory");
		} else if (jRadioButton2.isSelected()) {
			outProductRecord.setDeductType("claim");
		}

		// With no main employee set, the first avatar in grid order becomes the main one. With no
		// avatar at all, the main employee is cleared in both the record and the context.
		if (outProductRecord.getMainServiceEmployee() == null) {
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
				outProductRecord.setMainServiceEmployee(null);
				consumptionContext.setTakeoutProductRecordMainServiceEmp(outProductRecord, null);
				return;
			}

			// Marks the pane visually before storing its job number, so the card and the record
			// agree.
			msefPane.setMainServiceEmp();
			outProductRecord.setMainServiceEmployee(msefPane.getEmp().getJobNumber());
			consumptionContext.setTakeoutProductRecordMainServiceEmp(outProductRecord, msefPane.getEmp().getJobNumber());
		}
	}

	/**
	 * 点击选择面板服务人员选框监听
	 * 
	 * @param emp
	 */
	private void addEmp(Employee emp) {

		// The avatar is added before the record is refilled, because fillTakeOutProductRecord
		// reads the employees from the grid.
		initAvatarPanel(emp);
		fillTakeOutProductRecord();
		consumptionContext.updateTakeOutProductRecord(outProductRecord);
	}

	/**
	 * 点击选择面板服务人员选框监听
	 * 
	 * @param emp
	 */
	private void removeEmp(Employee emp) {

		// Removing the main employee clears the main mark, so the next refill picks the first
		// remaining avatar.
		if (!StringUtil.isEmpty(outProductRecord.getMainServiceEmployee()) && emp.getJobNumber().equals(outProductRecord.getMainServiceEmployee())) {
			outProductRecord.setMainServiceEmployee(null);
			consumptionContext.setTakeoutProductRecordMainServiceEmp(outProductRecord, null);
		}
		// The pane is looked up by job number in empPaneMap, which initAvatarPanel filled.
		MainServiceEmpAndFamiliarEmpPanel p = empPaneMap.get(emp.getJobNumber());
		nGridPane1.remove(p);
		nGridPane1.revalidate();
		nGridPane1.repaint();

		// The refill happens after the pane is removed, so the employee list no longer contains
		// this employee.
		fillTakeOutProductRecord();
		consumptionContext.updateTakeOutProductRecord(outProductRecord);
		// If the familiar employee is no longer serving anywhere in the consumption, the familiar
		// employee reverts to the context's original one.
		if (consumptionContext.getNewFamiliarEmployee() != null) {
			boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
			if (!flag) {
				consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
			}
		}
	}

	/**
	 * 初始化面板内容
	 */
	@SuppressWarnings("unchecked")
	private void initPanel() {

		// All binding is skipped when no record is set.
		if (outProductRecord != null) {
			nameLab.setText(!StringUtil.isEmpty(outProductRecord.getProductName()) ? outProductRecord.getProductName() : ""); //$NON-NLS-1$
			nameLab.setToolTipText(!StringUtil.isEmpty(outProductRecord.getProductName()) ? outProductRecord.getProductName() : ""); //$NON-NLS-1$

			// Default link text, which the coupon branches below replace when the record already
			// carries a coupon.
			discountLink.setText("使用优惠");
			// The sell-price row is shown only when the record has a sell price. The price uses 2
			// decimals, for example "￥20.00".
			if (outProductRecord.getSellPrice() != null) {
				jLabel6.setVisible(true);
				sellPriceLbl.setVisible(true);
				sellPriceLbl.setText("￥" + FormatNumberUtil.formatDoubleToString(outProductRecord.getSellPrice(), 2));
				sellPriceLbl.setToolTipText("￥" + FormatNumberUtil.formatDoubleToString(outProductRecord.getSellPrice(), 2));
			} else {
				jLabel6.setVisible(false);
				sellPriceLbl.setVisible(false);
			}

			//添加优惠
			if (!StringUtil.isEmpty(outProductRecord.getDiscountCouponId())) {

				// A stored coupon is cloned into selectedDiscount so calculatePrice uses it. For a
				// stored-value card its balance becomes originalStoredValue.
				CustomerDiscountConfig config = outProductRecord.getCustomerDiscountConfig();

				if (config != null) {
					discountLink.setText(config.getName());
					selectedDiscount = config.clone();
				}
				if (null != selectedDiscount && selectedDiscount.getCouponType() == DiscountCouponTypeEnum.storedValueCard)
					originalStoredValue = selectedDiscount.getStoredMoney();
			}

			// Employees marked deleted are still shown first and collected here. The end of this
			// method removes them when the consumption is still open.
			final List<Employee> delEmployees = new ArrayList<Employee>();

			if (outProductRecord.getEmployees() != null && outProductRecord.getEmployees().size() > 0) {
				for (int i = 0; i < outProductRecord.getEmployees().size(); i++) {
					Employee employee = outProductRecord.getEmployees().get(i);
					if (employee != null) {
						initAvatarPanel(employee);
						if (employee.getRecordState() == RecordState.deleted)
							delEmployees.add(employee);
					}
				}
			}

			// Sets the link text from the stored coupon again, falling back to the default when
			// the name is empty.
			if (outProductRecord.getCustomerDiscountConfig() != null) {

				CustomerDiscountConfig config = outProductRecord.getCustomerDiscountConfig();
				if (config != null) {
					if (!StringUtil.isEmpty(config.getName()))
						discountLink.setText(config.getName());
					else
						discountLink.setText("使用优惠");
				}

			}
			countTxFd.setText(outProductRecord.getNumber());
			// The unit code is translated into its display name through BasicCodeDBHelper.
			unitLb.setText(helper.getBasicCodeName(Unit.class, outProductRecord.getInventory().getUnitCode()));

			if (outProductRecord.getInventory() != null) {

				// Each deduction mode is enabled only when it has more than zero remaining, and
				// each label shows the remaining count or 0.
				if (outProductRecord.getInventory().getNewestInventoryNum() != null && outProductRecord.getInventory().getNewestInventoryNum().intValue() > 0) {
					jLabel1.setText("（剩余" + String.valueOf(outProductRecord.getInventory().getNewestInventoryNum() + "）"));
					jRadioButton1.setEnabled(true);
				} else {
					jLabel1.setText("（剩余0）");
					jRadioButton1.setEnabled(false);
				}

				if (outProductRecord.getInventory().getClaimNum() != null && outProductRecord.getInventory().getClaimNum().intValue() > 0) {
					jLabel3.setText("（剩余" + String.valueOf(outProductRecord.getInventory().getClaimNum() + "）"));
					jRadioButton2.setEnabled(true);
				} else {
					jLabel3.setText("（剩余0）");
					jRadioButton2.setEnabled(false);
				}
			}
			// Restores the saved deduction mode. "inventory" selects the stock button, "claim" the
			// claim button, and any other value selects neither.
			if (!StringUtil.isEmpty(outProductRecord.getDeductType())) {
				if (outProductRecord.getDeductType().equals("inventory"))
					jRadioButton1.setSelected(true);
				else if (outProductRecord.getDeductType().equals("claim"))
					jRadioButton2.setSelected(true);
			}
			// A null practical price leaves the field empty.
			priceTxFd.setText(outProductRecord.getPracticalPrice() != null ? FormatNumberUtil.formatDoubleToString(outProductRecord.getPracticalPrice(), 2) : "");
			// The quantity listener falls back to this value when the field does not hold a
			// positive integer.
			originalCount = Integer.valueOf(outProductRecord.getNumber());
			//当消费状态不是欠款，单据未结清，则计算已选择的优惠是否有效
			if (consumptionContext.getBasicConsumption().getStatus() != ConsumptionStatusEnum.debt
					&& consumptionContext.getBasicConsumption().getStatus() != ConsumptionStatusEnum.totalpayamount && selectedDiscount != null
					&& !StringUtil.isEmpty(outProductRecord.getDiscountCouponId()) && !selectedDiscount.isIsValid()) {
				// Only while the consumption is neither in debt nor fully paid: a coupon that is
				// no longer valid is dropped. Its fields are cleared, the prices are reset to sell
				// price × quantity, and the price is recalculated.
				selectedDiscount = null;
				discountLink.setText("使用优惠");
				if (null != selectedDiscount && selectedDiscount.getCouponType() == DiscountCouponTypeEnum.storedValueCard)
					originalStoredValue = selectedDiscount.getStoredMoney();
				outProductRecord.setDiscountCouponId(null);
				outProductRecord.setDiscountCouponName(null);
				outProductRecord.setCustomerDiscountConfig(null);
				// For example, a sell price of 20 and a number of "3" reset both the should and
				// practical prices to 60.
				outProductRecord.setShouldPrice(outProductRecord.getInventory().getSellPrice() * Double.valueOf(outProductRecord.getNumber()));
				outProductRecord.setPracticalPrice(outProductRecord.getInventory().getSellPrice() * Double.valueOf(outProductRecord.getNumber()));
				outProductRecord.setDiscount(null);
				consumptionContext.updateTakeOutProductRecord(outProductRecord);
				Integer count = Integer.valueOf(countTxFd.getText().trim());
				calculatePrice(count);
			}

			Consumption basicConsumption = consumptionContext.getBasicConsumption();
			ConsumptionStatusEnum status = basicConsumption.getStatus();

			//处理中或暂存时移除已删除的服务人员
			if (status == ConsumptionStatusEnum.processing || status == ConsumptionStatusEnum.temporaryStorage) {

				// While processing or temporarily stored, deleted employees are removed through
				// removeEmp, which also refills the record and pushes it to the context.
				for (Employee delEmployee : delEmployees) {
					removeEmp(delEmployee);
				}
			}
		}
	}

	/**
	 * 初始化服务人员头像控件
	 * 
	 * @param emp
	 */
	private void initAvatarPanel(Employee emp) {

		// Both maps are keyed by job number, so adding a pane for the same job number replaces the
		// earlier map entries.
		empMap.put(emp.getJobNumber(), emp);

		final MainServiceEmpAndFamiliarEmpPanel avatarPane = new MainServiceEmpAndFamiliarEmpPanel();
		empPaneMap.put(emp.getJobNumber(), avatarPane);
		// A cached 30×30 image is used when ImageUtil has one. Otherwise the fetch runs through
		// the agent, and imgAgentLis fills the pane later.
		if (!StringUtil.isEmpty(emp.getHeadPortraitId())) {
			BufferedImage bi = ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
			if (null == bi)
				getAvatarImgAgent.startFetchImage(emp.getJobNumber(), emp.getHeadPortraitId(), 30, 30, 0);
			else
				avatarPane.setAvatar(bi);
		} else {
			// An employee without a portrait id gets the default portrait at once.
			final BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
			avatarPane.setDefaultImage(b);
		}
		avatarPane.setEmp(emp);
		avatarPane.setMode("selectedAndClear");

		// The main-service and familiar marks are restored from the record and from the context's
		// familiar employee.
		if (!StringUtil.isEmpty(outProductRecord.getMainServiceEmployee()) && emp.getJobNumber().equals(outProductRecord.getMainServiceEmployee())) {
			avatarPane.setMainServiceEmp();
		}

		if (consumptionContext.getNewFamiliarEmployee() != null && emp.getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber())) {
			avatarPane.setFamiliarEmp();
		}
		avatarPane.setCloseLbVisible(true);
		avatarPane.addMouseClickLis(new MainServiceEmpAndFamiliarEmpListener() {

			//删除服务人员面板监听
			public void onCloseMouseClick(final MainServiceEmpAndFamiliarEmpPanel pane) {

				// Closing the main employee's avatar clears the main mark in the record and the
				// context before the pane is removed.
				if (!StringUtil.isEmpty(outProductRecord.getMainServiceEmployee()) && outProductRecord.getMainServiceEmployee().equals(pane.getEmp().getJobNumber())) {
					outProductRecord.setMainServiceEmployee(null);
					consumptionContext.setTakeoutProductRecordMainServiceEmp(outProductRecord, null);
				}

				nGridPane1.remove(pane);
				nGridPane1.revalidate();
				nGridPane1.repaint();
				// Same sequence as removeEmp: refill from the grid, push to the context, then
				// revert the familiar employee if it is no longer serving.
				fillTakeOutProductRecord();
				consumptionContext.updateTakeOutProductRecord(outProductRecord);
				if (consumptionContext.getNewFamiliarEmployee() != null) {
					boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
					if (!flag) {
						consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
					}
				}
			}

			/**
			 * 切换主要服务人员监听
			 */
			public void onMainServiceEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {

				// Every pane's main mark is cleared first, so at most one avatar on this card is
				// marked main.
				Component[] cList = nGridPane1.getComponents();
				for (Component c : cList) {
					if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
						MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
						p.clearMainServiceEmp();
					}
				}
				// An empty job number leaves no pane marked, and the record and context receive
				// that empty value.
				if (!StringUtil.isEmpty(empJobNumber))
					avatarPane.setMainServiceEmp();

				outProductRecord.setMainServiceEmployee(empJobNumber);

				consumptionContext.setTakeoutProductRecordMainServiceEmp(outProductRecord, empJobNumber);

			}

			/**
			 * 切换熟悉服务人员监听
			 */
			public void onFamiliarEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {

				// Same pattern for the familiar mark. The familiar employee is stored in the
				// shared context, and changeFamiliar re-applies it to a card.
				Component[] cList = nGridPane1.getComponents();
				for (Component c : cList) {
					if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
						MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
						p.clearFamiliarEmp();
					}
				}
				if (!StringUtil.isEmpty(empJobNumber))
					avatarPane.setFamiliarEmp();

				if (StringUtil.isEmpty(empJobNumber)) {
					consumptionContext.setNewOriginalFamiliarEmployee(null);
				} else {
					consumptionContext.setNewOriginalFamiliarEmployee(pane.getEmp());
				}
			}

		});
		avatarPane.setOpaque(false);
		// The pane goes after the add link and after any earlier panes, in the order the employees
		// were added.
		nGridPane1.add(avatarPane);
		nGridPane1.revalidate();
		nGridPane1.repaint();
	}

	/** 添加主监听　 */
	private void initAgentAndListener() {

		//添加头像监听
		getAvatarImgAgent = new GetAvatarImageAgent();
		// All avatar fetches started by this card report to imgAgentLis.
		getAvatarImgAgent.addListener(imgAgentLis);

		takeOutListenerList = new ArrayList<TakeOutProductChangeListener>();
		//服务人员弹出窗（确定）
		chooseServicePane.addSearchListener(new QuerySelectServiceEmployeeListener() {

			// isCheck true adds the employee to the card and false removes it.
			public void getSelectServiceEmployee(Employee employee, boolean isCheck) {
				addEmployeeToPanel(isCheck, employee);
			}

			/**
			 * 单选模式不做处理
			 */
			public void getSelectServiceEmployee4Radio(Employee employee, boolean isCheck) {

			}

			// The listeners are notified first, and the chooser's panes are cleared afterwards.
			public void closePanel() {
				fireOnChoosePanelClose();
				chooseServicePane.removeAllPane();
			}

		});
	}

	/*********************************************************************************************************************
	 * 添加监听
	 *********************************************************************************************************************************/
	private void addJTextFidleListeners() {
		//给价格添加监听
		priceTxFd.getDocument().addDocumentListener(new DocumentListener() {

			// Relayout then validation. Only a valid price refills the record and pushes it to the
			// context, so invalid text leaves the last valid values in place.
			public void insertUpdate(DocumentEvent e) {
				TakeOutItemComp.this.validate();
				TakeOutItemComp.this.repaint();
				String validateString = validatePrice();
				if (null == validateString) {
					fillTakeOutProductRecord();
					consumptionContext.updateTakeOutProductRecord(outProductRecord);
				}
			}

			// Deleting text down to an invalid or empty price also leaves the record unchanged.
			public void removeUpdate(DocumentEvent e) {
				TakeOutItemComp.this.validate();
				TakeOutItemComp.this.repaint();

				String validateString = validatePrice();
				if (!StringUtil.isEmpty(priceTxFd.getText().trim()) && null == validateString) {
					fillTakeOutProductRecord();
					consumptionContext.updateTakeOutProductRecord(outProductRecord);
				}
			}

			public void changedUpdate(DocumentEvent e) {
				TakeOutItemComp.this.validate();
				TakeOutItemComp.this.repaint();
				String validateString = validatePrice();
				if (null == validateString) {
					fillTakeOutProductRecord();
					consumptionContext.updateTakeOutProductRecord(outProductRecord);
				}
			}

		});

		//给数量添加监听
		countTxFd.getDocument().addDocumentListener(new DocumentListener() {

			// The quantity only drives the price: calculatePrice writes the price field, and the
			// price listener then refills the record, including the number. For example, typing
			// "2" after "1" gives 12, which becomes originalCount.
			public void insertUpdate(DocumentEvent e) {

				try {
					String validateString = validateCount();
					if (null == validateString) {
						// The whole document text is read again, not just the inserted part.
						String str = e.getDocument().getText(0, e.getDocument().getLength());
						Integer count = originalCount;
						if (CommonValidationTool.isPositiveInteger(str)) {
							count = Integer.valueOf(str);
							originalCount = count;
						}
						calculatePrice(count);
					}
					TakeOutItemComp.this.revalidate();
					TakeOutItemComp.this.repaint();
				} catch (BadLocationException ex) {
					ex.printStackTrace();
				}
			}

			// Clearing the field skips recalculation, so the price stays at the last valid
			// quantity's value.
			public void removeUpdate(DocumentEvent e) {
				try {
					String validateString = validateCount();
					if (!StringUtil.isEmpty(countTxFd.getText().trim()) && null == validateString) {
						String str = e.getDocument().getText(0, e.getDocument().getLength());
						Integer count = originalCount;
						if (CommonValidationTool.isPositiveInteger(str)) {
							count = Integer.valueOf(str);
							originalCount = count;
						}
						calculatePrice(count);
					}
					TakeOutItemComp.this.revalidate();
					TakeOutItemComp.this.repaint();
				} catch (BadLocationException ex) {
					ex.printStackTrace();
				}
			}

			// Plain text documents do not normally fire attribute changes. The handler mirrors
			// insertUpdate for completeness.
			public void changedUpdate(DocumentEvent e) {
				try {
					String validateString = validateCount();
					if (null == validateString) {
						String str = e.getDocument().getText(0, e.getDocument().getLength());
						Integer count = originalCount;
						if (CommonValidationTool.isPositiveInteger(str)) {
							count = Integer.valueOf(str);
							originalCount = count;
						}
						calculatePrice(count);
					}
					TakeOutItemComp.this.revalidate();
					TakeOutItemComp.this.repaint();
				} catch (BadLocationException ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	//收集面板中已添加的服务人员（第一个组件是“添加服务人员”按钮，跳过）
	@SuppressWarnings("unchecked")
	private void getPanelObjects(List<Employee> employees) {

		// Index 0 is the add link, so the loop starts at 1 and casts every later child to an
		// avatar pane.
		Component[] cList = nGridPane1.getComponents();
		for (int i = 1; i < cList.length; i++) {
			MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) cList[i];
			employees.add(p.getEmp());
		}
	}

	/**
	 * 显示选择服务人员面板
	 * 
	 * @param x
	 * @param y
	 */
	private void fireShowChooseServerEmployee(int x, int y) {
		// Each listener gets the screen position and the chooser to display.
		for (TakeOutProductChangeListener lis : takeOutListenerList) {
			lis.showChooseServerEmployee(x, y, chooseServicePane);
		}
	}

	/**
	 * 选择服务人员pane关闭监听
	 */
	private void fireOnChoosePanelClose() {

		// Each listener is handed the same chooser instance that was shown.
		for (TakeOutProductChangeListener lis : takeOutListenerList)
			lis.onChoosePanelClose(chooseServicePane);
	}

	/**
	 * 弹出窗选择服务人员监听事件
	 * 
	 * @param isCheck
	 * @param employee
	 */
	private void addEmployeeToPanel(boolean isCheck, Employee employee) {
		// Dispatches a chooser check change to addEmp or removeEmp.
		if (isCheck)
			addEmp(employee);
		else
			removeEmp(employee);
	}

	/**
	 * 计算金额价格，并将值填充到输入框给价格
	 * 
	 * @param count
	 */
	private void calculatePrice(int count) {
		// A null sell price leaves the price field untouched.
		if (outProductRecord.getSellPrice() != null) {
			// No coupon, or the "--" entry with a null id, gives sell price × count. For example,
			// 20 × 3 gives 60.00.
			if (null == selectedDiscount || null == selectedDiscount.getId()) {
				double price = outProductRecord.getSellPrice() * count;
				priceTxFd.setText(FormatNumberUtil.formatDoubleToString(price, 2));
			} else {
				if (selectedDiscount.getCouponType() == DiscountCouponTypeEnum.discountCoupon) {
					// The discount is on a ten-point scale. For example, 20 × (8.5 / 10) × 2 gives
					// 34.00.
					double price = outProductRecord.getSellPrice() * (selectedDiscount.getDiscount() / 10.0) * count;
					priceTxFd.setText(FormatNumberUtil.formatDoubleToString(price, 2));
				} else if (selectedDiscount.getCouponType() == DiscountCouponTypeEnum.abatementCoupon) {
					// The abatement is taken once from the total, not per item. For example, 20 ×
					// 2 − 5 gives 35.00.
					double price = outProductRecord.getSellPrice() * count - selectedDiscount.getAbatement();
					priceTxFd.setText(FormatNumberUtil.formatDoubleToString(price, 2));
				} else if (selectedDiscount.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon) {
					// A count card makes the line price zero. Its cash share is computed in
					// fillTakeOutProductRecord instead.
					priceTxFd.setText("0.0");
				} else if (selectedDiscount.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
					// A card covering this product ("all" or its inventory id) applies its
					// optional ten-point discount. A card that does not cover it charges the full
					// price.
					if (!StringUtil.isEmpty(selectedDiscount.getInventoryId())
							&& (selectedDiscount.getInventoryId().contains("all") || selectedDiscount.getInventoryId().contains(outProductRecord.getInventoryId()))) {
						if (selectedDiscount.getDiscount() != null) {
							double price = outProductRecord.getSellPrice() * count * (selectedDiscount.getDiscount() / 10.0);
							priceTxFd.setText(FormatNumberUtil.formatDoubleToString(price, 2));
						} else {
							double price = outProductRecord.getSellPrice() * count;
							priceTxFd.setText(FormatNumberUtil.formatDoubleToString(price, 2));
						}
					} else {
						double price = outProductRecord.getSellPrice() * count;
						priceTxFd.setText(FormatNumberUtil.formatDoubleToString(price, 2));
					}
				}
			}
		}
	}

	private void setPanelCompEnable(boolean isEnable) {
		// The close button is hidden rather than disabled, and every avatar's close label and
		// enabled state follow the same flag.
		discountLink.setEnabled(isEnable);
		priceTxFd.setEnabled(isEnable);
		countTxFd.setEnabled(isEnable);
		closeBtn.setVisible(isEnable);
		addLkLabel.setEnabled(isEnable);
		for (Component c : nGridPane1.getComponents()) {
			if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
				MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
				p.setCloseLbVisible(isEnable);
				p.setPanelEnable(isEnable);
			}
		}

		// Both deduction buttons follow the flag directly, without the remaining-amount checks
		// that initPanel applies.
		jRadioButton1.setEnabled(isEnable);
		jRadioButton2.setEnabled(isEnable);
	}

	/**
	 * 验证价格
	 */
	private String validatePrice() {
		// Same rules as the price checks in validataInfo, but the error style is not applied. The
		// text listeners use these rules to decide whether to update the record.
		if (StringUtil.isEmpty(priceTxFd.getText().trim())) {
			return "金额不能为空";
		}
		if (priceTxFd.getText().trim().length() > 10) {
			return "金额长度不能大于10位";
		}
		if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, priceTxFd.getText().trim()) && !StringUtil.isEmpty(priceTxFd.getText().trim())) {
			return "金额格式有误（整数或两位小数）";
		}
		return null;

	}

	/**
	 * 验证数量
	 */
	private String validateCount() {
		// Same rules as the quantity checks in validataInfo, without styling and without the stock
		// or claim limits.
		if (StringUtil.isEmpty(countTxFd.getText().trim())) {
			return "数量不能为空";
		}
		if (countTxFd.getText().trim().length() > 10) {
			return "数量长度不能大于10位";
		}

		if (!CommonValidationTool.isPositiveInteger(countTxFd.getText().trim())) {
			return "数量必须是大于0的整数";
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public void changeFamiliar() {

		// Every familiar mark is cleared, then the pane whose job number matches the context's
		// familiar employee is marked. With no familiar employee in the context, all marks stay
		// cleared.
		MainServiceEmpAndFamiliarEmpPanel pane = null;
		for (Component c : nGridPane1.getComponents()) {
			if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
				MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
				p.clearFamiliarEmp();
				if (consumptionContext.getNewFamiliarEmployee() != null && p.getEmp().getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber())) {
					pane = p;
				}
			}
		}
		if (consumptionContext.getNewFamiliarEmployee() != null && pane != null) {
			pane.setFamiliarEmp();
		}
	}
}
