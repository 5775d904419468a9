/*
 * Edits one wallet consumption record as a card: either a top-up (supplement) or an added discount
 * (createCord). The card shows the discount config name, an amount field, a present-amount field
 * and a grid of service-employee avatar panels. putValueToPanel binds the record and can register
 * it with the shared ConsumptionContext singleton. After that, text edits, employees chosen in or
 * removed through the chooser panel, and main-service or familiar marker changes are written into
 * the record. The record is then pushed to the context list that matches its type. Registered
 * CustomerDiscountConfigChangeListener instances are asked to show and close the chooser, since
 * the card never displays it itself.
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
 * 充值界面
 */
public class SupplementItemComp extends JPanel {

	/**
	 * Created in initAgentAndListener, so it is non-null once the constructor returns;
	 * addWalletListener and the fire methods depend on that.
	 */
	private List<CustomerDiscountConfigChangeListener> walletListenerList = null;
	private static final ServiceItemTopPanelUI topPaneUI = new ServiceItemTopPanelUI();
	private static final ServiceItemBottomPanelUI bottomPaneUI = new ServiceItemBottomPanelUI();
	/**
	 * Fetches avatars asynchronously; each request is keyed by the employee's job number, and
	 * results come back through imgAgentLis.
	 */
	private GetAvatarImageAgent getAvatarImgAgent;
	/**
	 * Keyed by job number and filled by initAvatarPanel, which overwrites the entry when the same
	 * employee is shown again. Entries are kept after a panel leaves the grid, so image callbacks
	 * and removeEmp can still find it.
	 */
	private Map<String, MainServiceEmpAndFamiliarEmpPanel> empPaneMap = new HashMap<String, MainServiceEmpAndFamiliarEmpPanel>();
	/**
	 * Same keys as empPaneMap; the image callbacks read gender and level from it to build the
	 * default portrait when no avatar image arrives.
	 */
	private Map<String, Employee> empMap = new HashMap<String, Employee>();
	/**
	 * The record being edited. It is mutated in place, and this same reference is what gets passed
	 * to the context's add, update and remove methods.
	 */
	private WalletConsumptionRecord walletConsumptionRecord = null;
	private ChooseServiceEmployeePanel chooseServicePane = null;
	/**
	 * Refreshed from the bound record's discount config on each putValueToPanel call.
	 */
	private CustomerDiscountConfig curDiscount = null;
	/**
	 * Process-wide singleton shared with other settlement panels. It holds the record lists for
	 * both types, the basic consumption, and the original and new familiar employees.
	 */
	private ConsumptionContext consumptionContext = ConsumptionContext.getInstance();

	/**
	 * Look-and-feel scale factor; initUI multiplies the grid cell width by it.
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	/**
	 * Creates new form SupplementItemComp
	 */
	public SupplementItemComp() {
		// Order matters: initComponents creates the widgets, initUI creates chooseServicePane, and
		// initAgentAndListener registers a listener on chooseServicePane, so moving it earlier
		// would dereference null.
		initComponents();
		initUI();
		initAgentAndListener();
	}

	/**
	 * Pass updateContext as true to add the record to the context list for its type (createCord or
	 * supplement). Records of any other type are never added. With false, only the display is
	 * rebound.
	 */
	public void putValueToPanel(WalletConsumptionRecord record, boolean updateContext) {
		walletConsumptionRecord = record;
		if (updateContext) {
			if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)) {
				consumptionContext.addNewDiscountWalletConsumptionRecord(record);
			} else if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
				consumptionContext.addSupplementWalletConsumptionRecord(record);
			}
		}
		curDiscount = walletConsumptionRecord.getCustomerDiscountConfig();
		initPanel();
		// Runs after initPanel has set both texts, so those setText calls do not trigger a fill
		// and context update on the first binding. Each call attaches another pair of document
		// listeners.
		addJTextFieldListener();
		revalidate();
		repaint();
	}

	public void addWalletListener(CustomerDiscountConfigChangeListener lis) {
		walletListenerList.add(lis);
	}

	/**
	 * Drops every registered listener at once; after this, the add link and chooser close events
	 * reach no one.
	 */
	public void removeWalletListener() {
		walletListenerList.clear();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setPanelCompEnable(enabled);
	}

	/**
	 * Rebuilds the avatar panels from the context's copy of this record. It removes only employee
	 * panels, so addLkLabel keeps index 0 as getPanelObjects requires. New panels then re-apply
	 * the main-service and familiar markers through initAvatarPanel.
	 */
	public void changeMainServerEmployee() {
		for (Component c : nGridPane1.getComponents()) {
			if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
				nGridPane1.remove(c);
			}
		}
		// Stays empty for any record type other than the two handled, so the lookup below finds
		// nothing.
		List<WalletConsumptionRecord> recordList = new ArrayList<WalletConsumptionRecord>();
		if (walletConsumptionRecord.getType() == WalletConsumptionEnum.supplement) {
			recordList = consumptionContext.getSupplementRecordList();
		} else if (walletConsumptionRecord.getType() == WalletConsumptionEnum.createCord) {
			recordList = consumptionContext.getNewDiscountRecordList();
		}

		// indexOf matches by equals, so the element taken from the context list may be a different
		// object than the bound record; its employee list is the one rendered.
		int idx = recordList.indexOf(walletConsumptionRecord);
		WalletConsumptionRecord r = recordList.get(idx);
		for (Employee emp : r.getEmployees()) {
			initAvatarPanel(emp);
		}
		validate();
		repaint();
	}

	/**
	 * Returns the first failing message, or null when all checks pass. Order: amount empty, longer
	 * than 10 characters, wrong format, below the minimum (supplement only); then the same format
	 * checks for the present amount; then a missing main service employee. The failing field gets
	 * error style; each field is reset to normal style before its checks, so an earlier error mark
	 * is cleared.
	 */
	public String validataInfo() {
		// Message prefix by record type: the createCord label or the top-up label; any other type
		// leaves it empty.
		String preStr = "";
		if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)) {
			preStr = "追加优惠";
		} else if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
			preStr = "充值";
		}

		NComponentStyleTool.normalStyle(priceTxFd);
		if (StringUtil.isEmpty(priceTxFd.getText().trim())) {
			NComponentStyleTool.errorStyle(priceTxFd);
			return preStr + "金额不能为空";
		}
		// The length check runs before the format check: "12345678901" (11 characters) fails here
		// even though it is all digits.
		if (priceTxFd.getText().trim().length() > 10) {
			NComponentStyleTool.errorStyle(priceTxFd);
			return preStr + "金额长度不能大于10位";
		}
		// Accepts digits followed by an optional dot and up to two decimals: "200", "200." and
		// "200.55" pass; "200.555", ".5", "-1" and "1,000" fail.
		if (!(Pattern.matches("^[0-9]+(\\.[0-9]{0,2})?$", priceTxFd.getText().trim()))) {
			if (!StringUtil.isEmpty(priceTxFd.getText().trim())) {
				NComponentStyleTool.errorStyle(priceTxFd);
				return preStr + "金额格式有误（整数或两位小数）";
			}
		}
		if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
			// A null minimum is treated as 0. Example: with a minimum of 100, "99.99" is rejected
			// and "100" passes.
			Double d = walletConsumptionRecord.getCustomerDiscountConfig().getMinRechargeMoney();
			if (Double.valueOf(priceTxFd.getText().trim()) < (d == null ? 0 : d)) {
				NComponentStyleTool.errorStyle(priceTxFd);
				return preStr + "金额不能小于最低充值金额";
			}
		}
		// Present-amount messages carry no type prefix, unlike the amount messages above.
		NComponentStyleTool.normalStyle(presentTxFd);
		if (StringUtil.isEmpty(presentTxFd.getText().trim())) {
			NComponentStyleTool.errorStyle(presentTxFd);
			return "赠送金额不能为空";
		}
		if (presentTxFd.getText().trim().length() > 10) {
			NComponentStyleTool.errorStyle(presentTxFd);
			return "赠送金额长度不能大于10位";
		}
		if (!(Pattern.matches("^[0-9]+(\\.[0-9]{0,2})?$", presentTxFd.getText().trim()))) {
			if (!StringUtil.isEmpty(presentTxFd.getText().trim())) {
				NComponentStyleTool.errorStyle(presentTxFd);
				return "赠送金额格式有误（整数或两位小数）";
			}
		}

		// An empty main service job number fails only for the two known types; any other type
		// falls through and returns null.
		if (StringUtil.isEmpty(walletConsumptionRecord.getMainServiceEmployee())) {
			if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)) {
				return "优惠的主要服务人员不能为空";
			} else if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
				return preStr + "的主要服务人员不能为空";
			}
		}
		return null;
	}

	/**
	 * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of
	 * this method is always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Layout: jPanel3 holds the top row (config name, amount label, currency, amount field,
		// present label, currency, present field), with jPanel4 above it holding the right-aligned
		// close button. jPanel2 holds the staff label and jPanel1, which wraps nGridPane1.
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

		jPanel8.setBackground(new java.awt.Color(62, 145, 212));
		jPanel8.setMaximumSize(new java.awt.Dimension(5, 32767));
		jPanel8.setMinimumSize(new java.awt.Dimension(5, 100));
		jPanel8.setPreferredSize(new java.awt.Dimension(5, 0));

		javax.swing.GroupLayout jPanel8Layout = new javax.swing.GroupLayout(jPanel8);
		jPanel8.setLayout(jPanel8Layout);
		jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 5,
				Short.MAX_VALUE));
		jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 0,
				Short.MAX_VALUE));

		setBackground(new java.awt.Color(255, 255, 255));

		jPanel3.setOpaque(false);

		jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getSize() + 4f));
		jLabel2.setForeground(new java.awt.Color(255, 83, 64));
		jLabel2.setText("￥");

		cardNameLab.setFont(cardNameLab.getFont().deriveFont(cardNameLab.getFont().getStyle() | java.awt.Font.BOLD,
				cardNameLab.getFont().getSize() + 3));
		cardNameLab.setText("烫发折扣、减免卡");
		cardNameLab.setMinimumSize(new java.awt.Dimension(12, 18));

		priceTxFd.setFont(priceTxFd.getFont().deriveFont(priceTxFd.getFont().getStyle() | java.awt.Font.BOLD,
				priceTxFd.getFont().getSize() + 12));
		priceTxFd.setForeground(new java.awt.Color(255, 83, 64));
		priceTxFd.setText("50000");
		priceTxFd.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		priceTxFd.setCaretColor(new java.awt.Color(255, 83, 64));
		priceTxFd.setDisabledTextColor(new java.awt.Color(255, 83, 64));
		priceTxFd.setMargin(new java.awt.Insets(0, 2, 0, 2));
		priceTxFd.setMaximumSize(new java.awt.Dimension(160, 29));
		priceTxFd.setOpaque(false);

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
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				jPanel4Layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(closeBtn,
						javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE)));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				jPanel4Layout.createSequentialGroup().addGap(8, 8, 8).addComponent(closeBtn, javax.swing.GroupLayout.PREFERRED_SIZE,
						12, javax.swing.GroupLayout.PREFERRED_SIZE)));

		jLabel1.setText("充：");

		jLabel3.setText("/送：");

		jLabel5.setFont(jLabel5.getFont().deriveFont(jLabel5.getFont().getSize() + 4f));
		jLabel5.setForeground(new java.awt.Color(255, 83, 64));
		jLabel5.setText("￥");

		presentTxFd.setFont(presentTxFd.getFont().deriveFont(presentTxFd.getFont().getStyle() | java.awt.Font.BOLD,
				presentTxFd.getFont().getSize() + 12));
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
		jPanel3Layout
				.setHorizontalGroup(jPanel3Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel3Layout
										.createSequentialGroup()
										.addGroup(
												jPanel3Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanel3Layout
																		.createSequentialGroup()
																		.addGap(20, 20, 20)
																		.addComponent(cardNameLab, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(jLabel1).addGap(2, 2, 2).addComponent(jLabel2)
																		.addGap(0, 0, 0)
																		.addComponent(priceTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(jLabel3).addGap(2, 2, 2).addComponent(jLabel5)
																		.addGap(0, 0, 0)
																		.addComponent(presentTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)).addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)).addContainerGap()));
		jPanel3Layout
				.setVerticalGroup(jPanel3Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel3Layout
										.createSequentialGroup()
										.addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(0, 0, 0)
										.addGroup(
												jPanel3Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
														.addComponent(jLabel2).addComponent(cardNameLab, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(priceTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel1).addComponent(jLabel3).addComponent(jLabel5).addComponent(presentTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10)));

		jPanel2.setOpaque(false);

		jLabel4.setForeground(new java.awt.Color(147, 152, 155));
		jLabel4.setText("服务人员");

		jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 15, 5, 15));
		jPanel1.setOpaque(false);
		jPanel1.setLayout(new java.awt.BorderLayout());

		nGridPane1.setOpaque(false);
		// Replaced in initUI by a width scaled with the look-and-feel factor.
		nGridPane1.setPreferedGridSize(new java.awt.Dimension(170, 40));

		addLkLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		addLkLabel.setText("添加服务人员");
		addLkLabel.setPreferredSize(new java.awt.Dimension(150, 40));
		addLkLabel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addLkLabelActionPerformed(evt);
			}
		});
		// Added before any employee panel, so the link stays at index 0 of the grid;
		// getPanelObjects and changeMainServerEmployee rely on that position.
		nGridPane1.add(addLkLabel);

		jPanel1.add(nGridPane1, java.awt.BorderLayout.CENTER);

		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(
						jPanel2Layout.createSequentialGroup().addGap(20, 20, 20).addComponent(jLabel4)
								.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanel2Layout.createSequentialGroup().addComponent(jLabel4).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(
						jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(
						0, 0, 0)));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup().addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(
								0, 0, 0).addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE).addGap(5, 5, 5)));

	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Preloads the chooser with the employees already shown and puts it in multi-select mode
	 * (false passed to isRadioChoice). Choices come back through getSelectServiceEmployee
	 * registered in initAgentAndListener; the radio callback there does nothing.
	 */
	private void addLkLabelActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_addLkLabelActionPerformed
		List<Employee> employees = new ArrayList<Employee>();
		getPanelObjects(employees);
		chooseServicePane.initEmployee(employees);
		chooseServicePane.isRadioChoice(false);
		// Anchors the chooser just below the link on screen: a link at screen (400, 300) with
		// height 40 gives (400, 340).
		fireShowChooseServerEmployee(addLkLabel.getLocationOnScreen().x, addLkLabel.getLocationOnScreen().y
				+ addLkLabel.getHeight());
	}// GEN-LAST:event_addLkLabelActionPerformed

	/**
	 * Removes the bound record from the context list for its type. If the context's new familiar
	 * employee no longer appears among any service employees (per isFamiliarExitInServiceEmps),
	 * the new familiar is reset to the original one. The card itself is not removed from its
	 * parent here.
	 */
	private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_closeBtnActionPerformed
		if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)) {
			consumptionContext.removeNewDiscountWalletConsumptionRecord(walletConsumptionRecord);
			if (consumptionContext.getNewFamiliarEmployee() != null) {
				boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee()
						.getJobNumber());
				if (!flag) {
					consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
				}
			}
		} else if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
			consumptionContext.removeSupplementWalletConsumptionRecord(walletConsumptionRecord);
			if (consumptionContext.getNewFamiliarEmployee() != null) {
				boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee()
						.getJobNumber());
				if (!flag) {
					consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
				}
			}
		}
	}// GEN-LAST:event_closeBtnActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private com.mitavio.ui.JLinkLabel addLkLabel;
	private javax.swing.JLabel cardNameLab;
	private javax.swing.JButton closeBtn;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel8;
	/**
	 * Component 0 is addLkLabel; every later component is an employee panel in the order employees
	 * were added.
	 */
	private com.mitavio.ui.NGridPane nGridPane1;
	private javax.swing.JTextField presentTxFd;
	private javax.swing.JTextField priceTxFd;

	// End of variables declaration//GEN-END:variables

	private ImageAgentListener imgAgentLis = new ImageAgentListener() {
		@SuppressWarnings("unused")
		@Override
		public void onImageFetchStart(String id) {

		}

		// id is the job number passed to startFetchImage. A null image falls back to a 30-pixel
		// default portrait built from the employee's gender and level.
		@Override
		public void onImageFetched(java.awt.image.BufferedImage bi, String id) {
			MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
			if (null != bi) {
				pane.setAvatar(bi);
			} else {
				Employee emp = empMap.get(id);
				BufferedImage b = Jk2cloudResourceUtil
						.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
				pane.setDefaultImage(b);
			}
		}

		@SuppressWarnings("unused")
		@Override
		public void onImageFetchFailed(String id, int code, String message) {

			// Same fallback as a null image, so a failed fetch still leaves the panel with a
			// portrait.
			MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
			Employee emp = empMap.get(id);
			BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
			pane.setDefaultImage(b);

		}

		@SuppressWarnings("unused")
		@Override
		public void onImageFetchProgress(String id, int cur, int total) {

		}
	};

	/**
	 * Syncs the record from the widgets. Only supplement records take amounts from the text
	 * fields: an empty amount stores null and an empty present stores 0. For example, "200" and ""
	 * give amount 200.0 and present 0.0. createCord records keep their amounts. For every type,
	 * the employee list and job number string are rebuilt from the grid.
	 */
	private void fillWalletConsumptionRecord() {
		if (walletConsumptionRecord.getType() == WalletConsumptionEnum.supplement) {
			if (StringUtil.isEmpty(priceTxFd.getText().trim())) {
				walletConsumptionRecord.setAmount(null);
				if (StringUtil.isEmpty(presentTxFd.getText().trim())) {
					walletConsumptionRecord.setPresentAmount(0D);
				} else {
					walletConsumptionRecord.setPresentAmount(Double.parseDouble(presentTxFd.getText().trim()));
				}
			} else {
				if (StringUtil.isEmpty(presentTxFd.getText().trim())) {
					double price = Double.parseDouble(priceTxFd.getText().trim());
					walletConsumptionRecord.setAmount(price);
					walletConsumptionRecord.setPresentAmount(0D);
				} else {
					double price = Double.parseDouble(priceTxFd.getText().trim());
					walletConsumptionRecord.setAmount(price);
					walletConsumptionRecord.setPresentAmount(Double.parseDouble(presentTxFd.getText().trim()));
				}
			}
		}
		// Joins job numbers with a trailing semicolon each: employees A01 then B02 give
		// "A01;B02;", and no employees give an empty string.
		String jobNumArray = "";
		List<Employee> employees = new ArrayList<Employee>();
		getPanelObjects(employees);
		for (Employee employee : employees) {
			jobNumArray = jobNumArray + employee.getJobNumber() + ";";
		}
		walletConsumptionRecord.setEmployees(employees);
		walletConsumptionRecord.setJobNumber(jobNumArray);

		// 查找主要服务人员
		if (walletConsumptionRecord.getMainServiceEmployee() != null) {
			return;
		}

		// Picks the first employee panel in grid order as the main service employee. That is
		// usually the earliest added panel, because removeEmp and the close handler clear the main
		// before refilling.
		Component[] cList = nGridPane1.getComponents();
		MainServiceEmpAndFamiliarEmpPanel msefPane = null;
		for (Component c : cList) {
			if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
				MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
				msefPane = p;
				break;
			}
		}
		// With no employee panels left, the main service employee is cleared on the record and in
		// the context list for its type.
		if (msefPane == null) {
			walletConsumptionRecord.setMainServiceEmployee(null);
			if (walletConsumptionRecord.getType() == WalletConsumptionEnum.createCord) {
				consumptionContext.setDiscountRecordMainServiceEmp(walletConsumptionRecord, null);
			} else if (walletConsumptionRecord.getType() == WalletConsumptionEnum.supplement) {
				consumptionContext.setSupplementRecordMainServiceEmp(walletConsumptionRecord, null);
			}
			
			return;
		}
		msefPane.setMainServiceEmp();
		if (walletConsumptionRecord.getType() == WalletConsumptionEnum.createCord) {
			consumptionContext.setDiscountRecordMainServiceEmp(walletConsumptionRecord, msefPane.getEmp().getJobNumber());
		} else if (walletConsumptionRecord.getType() == WalletConsumptionEnum.supplement) {
			consumptionContext.setSupplementRecordMainServiceEmp(walletConsumptionRecord, msefPane.getEmp().getJobNumber());
		}
	}

	/**
	 * Adds the panel, then refills the record. With no main set, the first panel in the grid
	 * becomes the main. The record is then pushed to the context list for its type.
	 */
	private void addEmp(Employee emp) {
		initAvatarPanel(emp);
		fillWalletConsumptionRecord();
		if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)) {
			consumptionContext.updateNewDiscountWalletConsumptionRecord(walletConsumptionRecord);
		} else if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
			consumptionContext.updateSupplementWalletConsumptionRecord(walletConsumptionRecord);
		}
	}

	/**
	 * Finds the panel by job number and removes it from the grid. If the removed employee was the
	 * main, the main is cleared on the record and in the context first, so the refill promotes the
	 * first remaining panel. The familiar check below reverts the context's new familiar to the
	 * original when it is no longer among the service employees.
	 */
	private void removeEmp(Employee emp) {
		MainServiceEmpAndFamiliarEmpPanel p = empPaneMap.get(emp.getJobNumber());
		nGridPane1.remove(p);
		nGridPane1.revalidate();
		nGridPane1.repaint();
		if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)) {

			if (!StringUtil.isEmpty(walletConsumptionRecord.getMainServiceEmployee())
					&& emp.getJobNumber().equals(walletConsumptionRecord.getMainServiceEmployee())) {
				walletConsumptionRecord.setMainServiceEmployee(null);
				consumptionContext.setDiscountRecordMainServiceEmp(walletConsumptionRecord, null);
			}
			fillWalletConsumptionRecord();
			consumptionContext.updateNewDiscountWalletConsumptionRecord(walletConsumptionRecord);
		} else if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
			if (!StringUtil.isEmpty(walletConsumptionRecord.getMainServiceEmployee())
					&& emp.getJobNumber().equals(walletConsumptionRecord.getMainServiceEmployee())) {
				walletConsumptionRecord.setMainServiceEmployee(null);
				consumptionContext.setSupplementRecordMainServiceEmp(walletConsumptionRecord, null);
			}
			fillWalletConsumptionRecord();
			consumptionContext.updateSupplementWalletConsumptionRecord(walletConsumptionRecord);
		}
		if (consumptionContext.getNewFamiliarEmployee() != null) {
			boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee()
					.getJobNumber());
			if (!flag) {
				consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
			}
		}
	}

	/**
	 * Example: a scale of 1.5 gives 300-pixel grid cells. Both fields get a 2-pixel bottom-only
	 * underline instead of the empty border set in initComponents. The close button draws only a
	 * grey cross with no background. The staff label is hidden, and the card gets a shadow border.
	 */
	private void initUI() {
		nGridPane1.setPreferedGridSize(new Dimension((int) (200 * scale), 40));
		chooseServicePane = new ChooseServiceEmployeePanel();

		MatteBorder border = new MatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY);
		priceTxFd.setBorder(border);
		presentTxFd.setBorder(border);

		// setUI
		CloseButtonUI cui = new CloseButtonUI();
		cui.setPaintBG(false);
		cui.setDefaultCrossBG(Color.decode("#696969"));
		cui.setRolloverCrossBG(Color.decode("#696969"));
		cui.setShadowBG(Color.white);
		closeBtn.setUI(cui);
		closeBtn.setText("");

		jLabel4.setVisible(false);

		addLkLabel.setIcon(Jk2cloudResourceUtil.readIcon("selected-add.png"));
		setBorder(new ShadowBorder(new Insets(5, 5, 10, 5)));
	}

	/**
	 * Shows the config name, or an empty label when the name is blank. Adds a panel for each
	 * non-null employee not already shown. Sets both fields to two-decimal text, with "0.0" when
	 * the amount is null. Employees whose RecordState is deleted are collected while panels are
	 * built.
	 */
	private void initPanel() {
		if (walletConsumptionRecord != null) {

			if (walletConsumptionRecord.getCustomerDiscountConfig() != null) {
				CustomerDiscountConfig discountConfig = walletConsumptionRecord.getCustomerDiscountConfig();
				cardNameLab.setVisible(true);
				cardNameLab.setText(!StringUtil.isEmpty(discountConfig.getName()) ? discountConfig.getName() : "");
				cardNameLab.setToolTipText(!StringUtil.isEmpty(discountConfig.getName()) ? discountConfig.getName() : "");
			}
			List<Employee> delEmployees = new ArrayList<Employee>();
			if (walletConsumptionRecord.getEmployees() != null && walletConsumptionRecord.getEmployees().size() > 0) {
				for (int i = 0; i < walletConsumptionRecord.getEmployees().size(); i++) {
					Employee employee = walletConsumptionRecord.getEmployees().get(i);
					if (employee != null) {
						// Rebuilt on every iteration so panels added earlier in this loop count
						// too; a record listing the same employee twice shows it once, as judged
						// by equals.
						List<Employee> employees = new ArrayList<Employee>();
						getPanelObjects(employees);
						if (!employees.contains(employee)) {

							initAvatarPanel(employee);

							if (employee.getRecordState() == RecordState.deleted) {
								delEmployees.add(employee);
							}

						}
					}
				}
			}

			priceTxFd.setText(walletConsumptionRecord.getAmount() != null ? FormatNumberUtil.formatDoubleToString(
					walletConsumptionRecord.getAmount(), 2) : "0.0");

			presentTxFd.setText(FormatNumberUtil.formatDoubleToString(walletConsumptionRecord.getPresentAmount(), 2));
			Consumption basicConsumption = consumptionContext.getBasicConsumption();
			ConsumptionStatusEnum status = basicConsumption.getStatus();
			// Deleted employees are taken out again only while the basic consumption is processing
			// or temporaryStorage. removeEmp also updates the record, the context and the
			// main-service choice. In any other status they stay on display.
			if (status == ConsumptionStatusEnum.processing || status == ConsumptionStatusEnum.temporaryStorage) {
				for (Employee delEmployee : delEmployees) {
					removeEmp(delEmployee);
				}
			}
		}
	}

	/**
	 * Registers the employee and panel under the job number before any fetch, so the image
	 * callbacks can find both. Avatar source: a cached 30x30 image from ImageUtil; else an
	 * asynchronous fetch keyed by job number; else, when there is no portrait id, a default
	 * portrait from gender and level. Markers are copied from the record's main service job number
	 * and the context's new familiar employee. The panel is appended after every existing one.
	 */
	private void initAvatarPanel(final Employee emp) {

		empMap.put(emp.getJobNumber(), emp);
		MainServiceEmpAndFamiliarEmpPanel avatarPane = new MainServiceEmpAndFamiliarEmpPanel();
		avatarPane.setEmp(emp);
		empPaneMap.put(emp.getJobNumber(), avatarPane);
		if (!StringUtil.isEmpty(emp.getHeadPortraitId())) {
			BufferedImage bi = ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
			if (null == bi) {
				getAvatarImgAgent.startFetchImage(emp.getJobNumber(), emp.getHeadPortraitId(), 30, 30, 0);
			} else {
				avatarPane.setAvatar(bi);
			}
		} else {
			BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
			avatarPane.setDefaultImage(b);
		}
		avatarPane.setEmp(emp);

		if (!StringUtil.isEmpty(walletConsumptionRecord.getMainServiceEmployee())
				&& emp.getJobNumber().equals(walletConsumptionRecord.getMainServiceEmployee())) {
			avatarPane.setMainServiceEmp();
		}

		if (consumptionContext.getNewFamiliarEmployee() != null) {
			if (emp.getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber())) {
				avatarPane.setFamiliarEmp();
			}
		}

		avatarPane.setMode("selectedAndClear");
		avatarPane.setCloseLbVisible(true);
		avatarPane.addMouseClickLis(new MainServiceEmpAndFamiliarEmpListener() {

			// Same steps as removeEmp, but for the clicked panel and the employee captured when it
			// was created.
			public void onCloseMouseClick(MainServiceEmpAndFamiliarEmpPanel pane) {
				nGridPane1.remove(pane);
				nGridPane1.revalidate();
				nGridPane1.repaint();
				if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)) {

					if (!StringUtil.isEmpty(walletConsumptionRecord.getMainServiceEmployee())
							&& emp.getJobNumber().equals(walletConsumptionRecord.getMainServiceEmployee())) {
						walletConsumptionRecord.setMainServiceEmployee(null);
						consumptionContext.setDiscountRecordMainServiceEmp(walletConsumptionRecord, null);
					}
					fillWalletConsumptionRecord();
					consumptionContext.updateNewDiscountWalletConsumptionRecord(walletConsumptionRecord);
				} else if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
					if (!StringUtil.isEmpty(walletConsumptionRecord.getMainServiceEmployee())
							&& emp.getJobNumber().equals(walletConsumptionRecord.getMainServiceEmployee())) {
						walletConsumptionRecord.setMainServiceEmployee(null);
						consumptionContext.setSupplementRecordMainServiceEmp(walletConsumptionRecord, null);
					}
					fillWalletConsumptionRecord();
					consumptionContext.updateSupplementWalletConsumptionRecord(walletConsumptionRecord);
				}
				if (consumptionContext.getNewFamiliarEmployee() != null) {
					boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee()
							.getJobNumber());
					if (!flag) {
						consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
					}
				}
			}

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
				walletConsumptionRecord.setMainServiceEmployee(empJobNumber);
				if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)) {
					consumptionContext.setDiscountRecordMainServiceEmp(walletConsumptionRecord, empJobNumber);
				} else if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
					consumptionContext.setSupplementRecordMainServiceEmp(walletConsumptionRecord, empJobNumber);
				}
			}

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
				if (!StringUtil.isEmpty(empJobNumber)) {
					consumptionContext.setNewOriginalFamiliarEmployee(emp);
				} else {
					consumptionContext.setNewOriginalFamiliarEmployee(null);
				}
			}
		});

		avatarPane.setOpaque(false);
		nGridPane1.add(avatarPane);
		nGridPane1.revalidate();
		nGridPane1.repaint();
	}

	/**
	 * Chooser callbacks: a checked employee goes to addEmp and an unchecked one to removeEmp.
	 * closePanel notifies the wallet listeners before clearing the chooser's panes, so listeners
	 * still see them.
	 */
	private void initAgentAndListener() {
		getAvatarImgAgent = new GetAvatarImageAgent();
		getAvatarImgAgent.addListener(imgAgentLis);

		walletListenerList = new ArrayList<CustomerDiscountConfigChangeListener>();
		chooseServicePane.addSearchListener(new QuerySelectServiceEmployeeListener() {

			@Override
			public void getSelectServiceEmployee(Employee employee, boolean isCheck) {
				addEmployeeToPanel(isCheck, employee);
			}

			@Override
			public void getSelectServiceEmployee4Radio(Employee employee, boolean isCheck) {

			}

			@Override
			public void closePanel() {
				fireOnChoosePanelClose();
				chooseServicePane.removeAllPane();
			}
		});
	}

	/**
	 * Every edit of either field validates both through validataPrice. Only a fully valid pair is
	 * written to the record and pushed to the context. setText on a non-empty field fires a remove
	 * event first, and its empty intermediate text fails validation. The following insert event
	 * then commits the new value.
	 */
	private void addJTextFieldListener() {

		priceTxFd.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void insertUpdate(DocumentEvent e) {
				validate();
				repaint();
				String validateString = validataPrice();
				if (null == validateString) {
					fillWalletConsumptionRecord();
					updateWalletRecordInContext();
				}
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				validate();
				repaint();
				String validateString = validataPrice();
				if (!StringUtil.isEmpty(priceTxFd.getText().trim()) && null == validateString) {
					fillWalletConsumptionRecord();
					updateWalletRecordInContext();
				}
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				validate();
				repaint();
				String validateString = validataPrice();
				if (null == validateString) {
					fillWalletConsumptionRecord();
					updateWalletRecordInContext();
				}
			}
		});

		presentTxFd.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void insertUpdate(DocumentEvent e) {
				validate();
				repaint();
				String validateString = validataPrice();
				if (null == validateString) {
					fillWalletConsumptionRecord();
					updateWalletRecordInContext();
				}
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				validate();
				repaint();
				String validateString = validataPrice();
				if (!StringUtil.isEmpty(presentTxFd.getText().trim()) && null == validateString) {
					fillWalletConsumptionRecord();
					updateWalletRecordInContext();
				}
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				validate();
				repaint();
				String validateString = validataPrice();
				if (null == validateString) {
					fillWalletConsumptionRecord();
					updateWalletRecordInContext();
				}
			}
		});
	}

	/**
	 * Any type other than createCord goes to the supplement list, unlike the other methods, which
	 * test both types explicitly.
	 */
	private void updateWalletRecordInContext() {
		if (walletConsumptionRecord.getType() == WalletConsumptionEnum.createCord) {
			consumptionContext.updateNewDiscountWalletConsumptionRecord(walletConsumptionRecord);
		} else {
			consumptionContext.updateSupplementWalletConsumptionRecord(walletConsumptionRecord);
		}
	}

	// Index 0 holds addLkLabel; the remaining components are employee panels
	private void getPanelObjects(List<Employee> employees) {
		// Appends to the caller's list in grid order; fillWalletConsumptionRecord relies on the
		// same order to store employees and to pick the first panel as main.
		Component[] cList = nGridPane1.getComponents();
		for (int i = 1; i < cList.length; i++) {
			MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) cList[i];
			employees.add(p.getEmp());

		}
	}

	/**
	 * Hands the chooser and screen coordinates to every listener; showing the chooser is left to
	 * them.
	 */
	private void fireShowChooseServerEmployee(int x, int y) {
		for (CustomerDiscountConfigChangeListener lis : walletListenerList) {
			lis.showChooseServerEmployee(x, y, chooseServicePane);
		}

	}

	/**
	 * Passes the chooser to every listener so each can hide it.
	 */
	private void fireOnChoosePanelClose() {
		for (CustomerDiscountConfigChangeListener lis : walletListenerList) {
			lis.onChoosePanelClose(chooseServicePane);
		}
	}

	/**
	 * true adds the employee's panel; false removes it.
	 */
	private void addEmployeeToPanel(boolean isCheck, Employee employee) {
		if (isCheck) {
			addEmp(employee);
		} else {
			removeEmp(employee);
		}
	}

	/**
	 * Disabling hides the close button and each panel's close label rather than greying them out,
	 * so records cannot be closed or staff removed.
	 */
	private void setPanelCompEnable(boolean isEnable) {
		priceTxFd.setEnabled(isEnable);
		presentTxFd.setEnabled(isEnable);
		closeBtn.setVisible(isEnable);
		addLkLabel.setEnabled(isEnable);
		for (Component c : nGridPane1.getComponents()) {
			if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
				MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
				p.setCloseLbVisible(isEnable);
				p.setPanelEnable(isEnable);
			}
		}
	}

	/**
	 * Same amount and present checks as validataInfo, but with no styling, no main-employee check
	 * and the top-up wording for both types. The document listeners use it as the gate before
	 * writing to the record.
	 */
	public String validataPrice() {
		if (StringUtil.isEmpty(priceTxFd.getText().trim())) {
			return "充值金额不能为空";
		}
		if (priceTxFd.getText().trim().length() > 10) {
			return "充值金额长度不能大于10位";
		}
		if (!(Pattern.matches("^[0-9]+(\\.[0-9]{0,2})?$", priceTxFd.getText().trim()))) {
			if (!StringUtil.isEmpty(priceTxFd.getText().trim())) {
				return "充值金额格式有误（整数或两位小数）";
			}
		}

		if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)) {
			// A null minimum compares against 0. A format-valid amount is never negative, so the
			// message below is built only when a minimum exists. Example: with a minimum of 100,
			// "99.5" returns a message that includes the formatted minimum.
			Double d = walletConsumptionRecord.getCustomerDiscountConfig().getMinRechargeMoney();
			if (Double.valueOf(priceTxFd.getText().trim()) < (d == null ? 0 : d)) {
				return "充值金额不能小于最低充值金额（" + FormatNumberUtil.formatDoubleToString(d, 2) + "）";
			}
		}

		if (StringUtil.isEmpty(presentTxFd.getText().trim())) {
			return "赠送金额不能为空";
		}
		if (presentTxFd.getText().trim().length() > 10) {
			return "赠送金额长度不能大于10位";
		}
		if (!(Pattern.matches("^[0-9]+(\\.[0-9]{0,2})?$", presentTxFd.getText().trim()))) {
			if (!StringUtil.isEmpty(presentTxFd.getText().trim())) {
				return "赠送金额格式有误（整数或两位小数）";
			}
		}
		return null;

	}

	/**
	 * Rebinds to a record without adding it to the context. It adds panels for listed employees
	 * that are not shown yet, but removes none for employees absent from the record.
	 */
	public void updateAmount(WalletConsumptionRecord record) {

		walletConsumptionRecord = record;
		List<Employee> exitEmpList = new ArrayList<Employee>();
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

		// The field texts are set on a later event-queue turn. The document listeners then fire,
		// validate, and may write the shown values back into the record and the context.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (walletConsumptionRecord.getAmount() == null) {
					priceTxFd.setText("0.0");
				} else {
					priceTxFd.setText(FormatNumberUtil.formatDoubleToString(walletConsumptionRecord.getAmount(), 2));
				}
				presentTxFd.setText(FormatNumberUtil.formatDoubleToString(walletConsumptionRecord.getPresentAmount(), 2));
			}
		});
		revalidate();
		repaint();
	}

	/**
	 * Resyncs the familiar marker from the context. Every panel is cleared, then only the panel
	 * whose job number matches the context's new familiar employee is marked. When that employee
	 * is null or not in this grid, no panel keeps the marker.
	 */
	public void changeFamiliar() {
		MainServiceEmpAndFamiliarEmpPanel pane = null;
		for (Component c : nGridPane1.getComponents()) {
			if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
				MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
				p.clearFamiliarEmp();
				if (consumptionContext.getNewFamiliarEmployee() != null
						&& p.getEmp().getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber())) {
					pane = p;
				}
			}
		}
		if (consumptionContext.getNewFamiliarEmployee() != null && pane != null) {
			pane.setFamiliarEmp();
		}
	}
}
