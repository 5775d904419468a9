/*
 * Lets the user add one service to an open consumption. The left side loads every service through
 * a query agent, groups them into type tabs and filters them with a search box. The right side
 * shows the chosen service's price, customer discounts, amount received, consumables, staff and
 * memo. Each discount change or amount edit reruns the pricing and validation that enable the add
 * buttons. The add buttons validate and may offer a usable discount, then start an agent whose
 * submitInfo either builds a ServerConsumptionRecord locally (temporary storage) or sends the form
 * to a save agent.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.WorkingQueueState;
import com.altarex.common.pojo.ConsumablesProductRecord;
import com.altarex.common.pojo.ConsumptionServiceStaffRecord;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerConsumables;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.agent.cashier.AppendServerToConsumptionAgent;
import com.altarex.shop.client.agent.cashier.GetCustomerDiscountConfigByCusIdAndserverNumOrinveIdAgent;
import com.altarex.shop.client.agent.service.QueryServerInfoAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.DelSelectEmployeeListener;
import com.altarex.shop.client.listener.DelSelectProductkListener;
import com.altarex.shop.client.listener.MouseClickOfPersonnelAvatarListener;
import com.altarex.shop.client.listener.settlement.AppendServerToConsumptionListener;
import com.altarex.shop.client.listener.settlement.MainServiceEmpAndFamiliarEmpListener;
import com.altarex.shop.client.listener.settlement.ServerInfoChooseChangedListener;
import com.altarex.shop.client.listener.settlement.ServerTypeChooseChangedListener;
import com.altarex.shop.client.model.cashier.ConsignTableModel;
import com.altarex.shop.client.renderer.ComBoxFirstItemRenderer;
import com.altarex.shop.client.ui.PersonnelAvatarPanel;
import com.altarex.shop.client.ui.cashier.SelectServerConsumablePanel;
import com.altarex.shop.client.ui.cashier.SelectServerEmpPanel;
import com.altarex.shop.client.ui.cashier.SupplementPanel;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.ui.common.SelectEmployeePanel;
import com.altarex.shop.client.ui.common.SelectProductPanel;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementUtil;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.IconLabelBorderWithToolBarPanelConverter;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.common.model.ServiceOfWorkingQueueWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * The panel is meant to sit inside an NInternalDiag: closing, the plain add and the remote save
 * success all look that dialog up with findNInternalDiag and hide it, passing the record or the
 * server result back as the dialog value.
 */
public class AppendServerToConsumptionPanel extends javax.swing.JPanel {

	/**
	 * Service currently picked on the left; null until the query returns and the first button
	 * fires. Pricing, validation and submitInfo all read it.
	 */
	private ServerInfo selectServerInfo = null;
	/**
	 * Discount chosen in the combo. Item 0 is a placeholder config named "--" with no id, so a
	 * null id means no discount, and several checks rely on that.
	 */
	private CustomerDiscountConfig selectCustomerDiscountConfig = null;
	// 是否是暂存直接完成(true 是 false 否)
	private boolean isTemporaryStorage = false;
	/**
	 * Its getDatas() result is passed to the remote save agent; this panel itself never adds rows
	 * to it.
	 */
	private ConsignTableModel consignTableModel = new ConsignTableModel();
	private SimpleObjectListModel<CustomerDiscountConfig> customerDiscountConfigModel = new SimpleObjectListModel<CustomerDiscountConfig>();
	/**
	 * Staff chosen for the service, in dialog order; their job numbers form the record's job
	 * number string, and the list is passed to the remote save.
	 */
	private List<Employee> selectEmployees = new ArrayList<Employee>();
	/**
	 * Consumables for the service; replaced by the service's defaults whenever a service is
	 * chosen, and by the dialog result when the user picks again.
	 */
	private List<DistributorProduct> selectDistributorProducts = new ArrayList<DistributorProduct>();
	private AppendServerToConsumptionAgent appendServerToConsumptionAgent = null;
	private QueryServerInfoAgent queryServerProjectAgent = null;
	private GetCustomerDiscountConfigByCusIdAndserverNumOrinveIdAgent getCustomerDiscountConfigByCusIdAndserverNumOrinveIdAgent = null;
	/**
	 * Border decorations for the amount field: yuanborder draws the currency unit beside the text,
	 * and border is used on its own only when the field has no border of its own.
	 */
	private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();
	private RightDefaultValueTextFieldBorder border = new RightDefaultValueTextFieldBorder();

	private List<ServerInfo> serverInfos;
	private GetAvatarImageAgent getAvatarImgAgent;
	/**
	 * Staff tiles and employees keyed by job number, so that the image agent callback, which gets
	 * the job number back as its id, can find the tile to update and the employee whose default
	 * portrait to draw.
	 */
	private Map<String, MainServiceEmpAndFamiliarEmpPanel> empPaneMap = new HashMap<String, MainServiceEmpAndFamiliarEmpPanel>();
	private Map<String, Employee> empMap = new HashMap<String, Employee>();
	/**
	 * Consumable tiles keyed by product id, filled as tiles are made.
	 */
	private Map<String, PersonnelAvatarPanel> inventoryPaneMap = new HashMap<String, PersonnelAvatarPanel>();
	/**
	 * Shared consumption state: customer, basic consumption, existing records, discounts and
	 * working-queue data all come from this instance and go back to it.
	 */
	private ConsumptionContext consumptionContext = ConsumptionContext.getInstance();
	/**
	 * Card switchers for the left list (jPanel2) and the right form (jPanel3), which use the
	 * CONTENT, WAIT and EMPTY cards registered in initComponents; the third wrapper, below,
	 * switches the service grid (jPanel6) between CONTENT and EMPTY.
	 */
	private CardLayoutWrapper leftCardLayout = null;
	private CardLayoutWrapper rightCardLayout = null;
	/**
	 * Every service returned by the query; the type tabs and service buttons are built from it.
	 */
	private List<ServerInfo> allServerInfoList = new ArrayList<ServerInfo>();
	/**
	 * Looks up a service type's display name in the basic code table; an empty name marks the type
	 * code as unknown.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	/**
	 * Last result of the cashier-mode staff dialog. It holds the selected staff, the per-category
	 * selected state records, the change records and the final queue order per category.
	 */
	private ServiceOfWorkingQueueWrap serviceOfWorkingQueueWrap = null;
	/**
	 * Grows across dialog runs: the key is a queue category id and the value the state change
	 * records for that category. It is passed back into the next dialog and stored in the context
	 * on submit.
	 */
	private Map<String, List<ConsumptionServiceStaffRecord>> changeStateRecordMap;
	/**
	 * Employee job number to queue state. The first dialog result is taken as is; later results
	 * only update keys already present.
	 */
	private Map<String, WorkingQueueState> changeStateOfEmployeeStateMap;

	/**
	 * Must equal the text SettlementUtil returns for a balance that is too low, because
	 * calculateDiscount compares with equals to decide whether to show the recharge link.
	 */
	private final String DISCOUNT_BALANCE_MSG = "该优惠余额不足，请选择其他优惠或充值后使用";
	private static final Icon addRechargeIcon = new NFontIcon("ION_ICONS", '\uf4f1');

	/**
	 * Pseudo type codes for the All tab and for the tab of services with no type or an unknown
	 * one. They are compared by equals with real type codes, so a real code with the same text
	 * would be treated as the pseudo tab.
	 */
	private static final String allServerTypeCode = "all";
	private static final String otherServerTypeCode = "other";
	// 是否点击的继续添加按钮
	private boolean isContinue = false;
	/**
	 * Notified with each record built in temporary storage when the add-and-continue button was
	 * used.
	 */
	private List<AppendServerToConsumptionListener> appendServerToConsumptionListeners = new ArrayList<AppendServerToConsumptionListener>();
	/**
	 * Runs submitInfo through the agent machinery, so that appendServerAgentLis gets start,
	 * success and failure callbacks.
	 */
	private AbstractAgent agent = null;
	/**
	 * All buttons of the current type tab, whether or not they match the search; search filtering
	 * picks from this list instead of rebuilding the buttons.
	 */
	private List<ServerItemButton> curTypeServerItemBtns = new ArrayList<ServerItemButton>();
	private CardLayoutWrapper cardLayoutWrapper = null;
	/**
	 * UI scale factor, read once at construction.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	/**
	 * 主服务人员
	 */
	private String mainServiceEmp;

	/**
	 * 关系人员
	 */
	private Employee familiarEmp;
	/**
	 * Set from the discount-check dialog to skip the stored-value scope question on the next combo
	 * selection; the item listener clears it after every selection.
	 */
	private boolean isDecide = false;

	/**
	 * Order matters. Components must exist before initUI styles them, and the card wrappers made
	 * in initUI are used by the query listener. The query is started last, in
	 * initAgentAndLisenter, so its callbacks find everything ready. isTemporaryStorage only
	 * matters later, in submitInfo and the agent listener.
	 */
	public AppendServerToConsumptionPanel(boolean isTemporaryStorage) {
		initComponents();
		this.isTemporaryStorage = isTemporaryStorage;
		initUI();
		initModel();
		setSelectServers();
		initAgentAndLisenter();
	}

	private void initUI() {
		// Pins the search field at 200 units scaled by the UI factor; further down the preferred
		// size is multiplied by the factor once more.
		searchTxFd.setMaximumSize(new Dimension(((int)Math.ceil(200 * NazcaLAFTool.getScaleFact())),searchTxFd.getPreferredSize().height));
		searchTxFd.setPreferredSize(new Dimension(((int)Math.ceil(200 * NazcaLAFTool.getScaleFact())),searchTxFd.getPreferredSize().height));
		searchTxFd.setMinimumSize(new Dimension(((int)Math.ceil(200 * NazcaLAFTool.getScaleFact())),searchTxFd.getPreferredSize().height));
		addEmpLinkLab.setIcon(Jk2cloudResourceUtil.readIcon("selected-add.png"));
		addDistributorProductLinkLab.setIcon(Jk2cloudResourceUtil.readIcon("selected-add.png"));
		nGridPane4.setPreferedGridSize(new Dimension((int) (200 * scale), (int) (40 * scale)));
		// Staff grid cells scale their width but keep a fixed height of 40.
		nGridPane2.setPreferedGridSize(new Dimension((int) (200 * scale), 40));
		// The recharge link stays hidden until a discount reports the low-balance message.
		rechargeLinkLb.setVisible(false);
		rechargeLinkLb.setIcon(addRechargeIcon);

		nScrollablePanel1.setLayout(new BoxLayout2());
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		jPanel4.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
		jPanel2.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("select-discount-32.png"), "选择服务"));
		// Toolbar insets for the converter: 14 at the top and 6 at the right.
		Insets a = new Insets(14,0,0,6);
		IconLabelBorderWithToolBarPanelConverter.convert(jPanel5, a);
		jPanel3.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("discount-info-32.png"), "服务及优惠信息"));

		yuanborder.setDistrictCode("元");
		// When the field already has a border, the unit decoration is layered inside it as a
		// compound border, so the look-and-feel border stays.
		Border amounttb = this.amountTxFd.getBorder();
		if (amounttb != null) {
			this.amountTxFd.setBorder(new CompoundBorder(amounttb, yuanborder));
		} else {
			this.amountTxFd.setBorder(border);
		}
		NTextHinter.attach("输入服务名或拼音首字母", searchTxFd);
		UIUtilities.attachSearchIcon(searchTxFd);
		int searchTeFdWidth = (int) (searchTxFd.getPreferredSize().getWidth() * NazcaLAFTool.getScaleFact());
		int searchTeFdHeight = (int) (searchTxFd.getPreferredSize().getHeight() * NazcaLAFTool.getScaleFact());
		searchTxFd.setPreferredSize(new Dimension(searchTeFdWidth, searchTeFdHeight));
		// Replacing the document drops listeners on the old one. The search listener is attached
		// later, in initAgentAndLisenter, so it lands on this new document.
		searchTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());

		leftCardLayout = new CardLayoutWrapper(jPanel2);
		rightCardLayout = new CardLayoutWrapper(jPanel3);
		cardLayoutWrapper = new CardLayoutWrapper(jPanel6);
		// The grid starts on its CONTENT card; setServerItems and the search switch it to EMPTY
		// when no button matches.
		cardLayoutWrapper.show("CONTENT");

		nScrollablePanel2.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);

		NComponentStyleTool.goodNewsStyle(continueBtn);
		NComponentStyleTool.goodNewsStyle(okBtn);
		NComponentStyleTool.infoStyle(closeBtn);

		setCompVisiableBySystemEdition();
	}

	private void setCompVisiableBySystemEdition() {
		// In the popular edition the consumables row is hidden, but default consumables are still
		// collected and submitted.
		if(SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())) {
			jLabel13.setVisible(false);
			nGridPane1.setVisible(false);
		}
	}

	private void initModel() {
		// Replaces the sample string model set in initComponents with the discount model.
		discountCombo.setModel(customerDiscountConfigModel);
		discountCombo.setRenderer(new ComBoxFirstItemRenderer());
	}

	private void initAgentAndLisenter() {
		appendServerToConsumptionAgent = new AppendServerToConsumptionAgent();
		appendServerToConsumptionAgent.addListener(appendServerToConsumptionAgentLis);

		queryServerProjectAgent = new QueryServerInfoAgent();
		queryServerProjectAgent.addListener(queryServerProjectAgentLis);
		// Loads services with no filters, page 1, with a page size of Integer.MAX_VALUE, so a
		// single page holds the whole list.
		queryServerProjectAgent.setArguments(null, null, null, 1, Integer.MAX_VALUE);
		queryServerProjectAgent.start();

		getAvatarImgAgent = new GetAvatarImageAgent();
		getAvatarImgAgent.addListener(imgAgentLis);

		discountCombo.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// 1 is ItemEvent.SELECTED. Deselect events are ignored, so each change is handled
				// once.
				if (1 == e.getStateChange()) {
					selectCustomerDiscountConfig = customerDiscountConfigModel.getSelectedItem();
					boolean flag = true;
					// Asks only for a stored-value card whose service scope is empty, or names
					// neither all nor the chosen service's number; the scope test is a plain
					// substring check. It is skipped when isDecide was set by the discount-check
					// dialog.
					if (!isDecide
							&& null != selectCustomerDiscountConfig
							&& null != selectCustomerDiscountConfig.getId()
							&& selectServerInfo != null
							&& selectCustomerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.storedValueCard
							&& (StringUtil.isEmpty(selectCustomerDiscountConfig.getServerNum()) || (
									!selectCustomerDiscountConfig.getServerNum().contains("all")
									&& !selectCustomerDiscountConfig.getServerNum().contains(selectServerInfo.getServerNum()))
									)) {
						// If the user declines, the selection falls back to the placeholder.
						// Setting index 0 can fire this listener again, and that nested call finds
						// no id and recalculates with no discount.
						boolean b = UIUtilities.yesNoDlg(AppendServerToConsumptionPanel.this, "询问",
								"该优惠不适用于本服务，继续使用将以服务原价进行金额扣除", "继续使用", "取消", false);
						if (!b) {
							selectCustomerDiscountConfig = null;
							flag = false;
							discountCombo.setSelectedIndex(0);
						}
					}
					// isDecide covers a single selection event.
					isDecide = false;
					// After a decline the nested event has already recalculated, so this call is
					// skipped.
					if(flag)
						calculateDiscount();
				}

			}
		});

		// Every edit of the amount reruns the price and discount checks, so the add buttons follow
		// the current text. setText from calculateDiscount and the service listener also lands
		// here.
		this.amountTxFd.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				try {
					String docStr = e.getDocument().getText(0, e.getDocument().getLength());
					validataPrice(docStr);
				} catch (BadLocationException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				try {
					String docStr = e.getDocument().getText(0, e.getDocument().getLength());
					validataPrice(docStr);
				} catch (BadLocationException e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				try {
					String docStr = e.getDocument().getText(0, e.getDocument().getLength());
					validataPrice(docStr);
				} catch (BadLocationException e1) {
					e1.printStackTrace();
				}

			}
		});

		// The agent's work is submitInfo. The returned SUCCESS only completes the call; the
		// listener does not read it.
		agent = new AbstractAgent() {
			@Override
			protected Object doExecute() throws HttpRPCException, JK2CException {
				submitInfo();
				return "SUCCESS";
			}
		};
		agent.addListener(appendServerAgentLis);

		// Typing filters the current tab's buttons at once; Enter does the same through
		// searchTxFdActionPerformed.
		searchTxFd.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				searchTxFdChanged();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				searchTxFdChanged();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				searchTxFdChanged();
			}
		});
	}

	/**
	 * Checks the amount text in this order: number format, stored-value balance, remaining uses,
	 * then the SettlementUtil availability warning. The first failure marks the field or combo,
	 * shows the message and disables both add buttons; if all pass, the error styles are cleared
	 * and the buttons enabled. For example, a stored-value card with 150 left and an amount of 170
	 * fails the balance step.
	 */
	private void validataPrice(String docStr) {
		if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, docStr)) {
			NComponentStyleTool.errorStyle(amountTxFd);
			this.nActionPane1.switch2ErrorMode("实收金额格式有误（整数或两位小数）");
			this.continueBtn.setEnabled(false);
			this.okBtn.setEnabled(false);
		} else {
			// Empty text is parsed as 0 here, so a cleared field cannot exceed the stored money.
			if (selectCustomerDiscountConfig != null && selectCustomerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.storedValueCard && selectCustomerDiscountConfig.getStoredMoney() != null && FormatNumberUtil.formatStringToDouble(!StringUtil.isEmpty(docStr)?docStr:"0", 2).doubleValue() > selectCustomerDiscountConfig
					.getStoredMoney()) {
				NComponentStyleTool.errorStyle(discountCombo);
				this.nActionPane1.switch2ErrorMode("优惠剩余金额不足，请选择其他优惠或充值后使用");
				this.continueBtn.setEnabled(false);
				this.okBtn.setEnabled(false);
			} else if (selectCustomerDiscountConfig != null && selectCustomerDiscountConfig.getNumber() != null && selectCustomerDiscountConfig.getNumber() - 1 < 0) {
				NComponentStyleTool.errorStyle(discountCombo);
				this.nActionPane1.switch2ErrorMode("优惠剩余次数不足，请选择其他优惠");
				this.continueBtn.setEnabled(false);
				this.okBtn.setEnabled(false);
			} else if (availableDiscountWarning() != null) {
				NComponentStyleTool.normalStyle(amountTxFd);
				NComponentStyleTool.errorStyle(discountCombo);
				this.nActionPane1.switch2ErrorMode(availableDiscountWarning());
				this.continueBtn.setEnabled(false);
				this.okBtn.setEnabled(false);
			} else {
				NComponentStyleTool.normalStyle(amountTxFd);
				NComponentStyleTool.normalStyle(discountCombo);
				nActionPane1.switch2PlainMode();
				this.continueBtn.setEnabled(true);
				this.okBtn.setEnabled(true);
			}
		}
		this.revalidate();
		this.repaint();
	}

	/**
	 * Returns null when there is no real discount or no service. Otherwise it returns
	 * SettlementUtil's message for this discount, service number and price, with a missing price
	 * counted as 0.0. A null result means the discount can be used.
	 */
	private String availableDiscountWarning() {
		if (selectCustomerDiscountConfig == null || selectCustomerDiscountConfig.getId() == null || selectServerInfo == null) {
			return null;
		}
		return SettlementUtil.isAvailableDiscountByServerSellPrice(selectCustomerDiscountConfig, selectServerInfo.getServerNum(), selectServerInfo.getSellPrice() != null ? selectServerInfo.getSellPrice() * 1.0 : 0.0);
	}

	/**
	 * Gathers the service info of each record already in the consumption, skipping null records
	 * and records without service info, and keeps the list in serverInfos.
	 */
	private void setSelectServers() {
		List<ServerInfo> serverInfos = new ArrayList<ServerInfo>();
		if (consumptionContext.getServerRecordList() != null && consumptionContext.getServerRecordList().size() > 0) {
			for (int i = 0; i < consumptionContext.getServerRecordList().size(); i++) {
				ServerConsumptionRecord consumptionRecord = consumptionContext.getServerRecordList().get(i);
				if (consumptionRecord != null && consumptionRecord.getServerInfo() != null) {
					serverInfos.add(consumptionRecord.getServerInfo());
				}
			}
		}
		this.serverInfos = serverInfos;
	}

	/**
	 * Resets the error state, then stops with an error if the chosen discount is not usable.
	 * Otherwise it fills the discount label, the unit, the after-discount price and the amount for
	 * the discount's coupon type. Setting the amount fires the document listener, so validataPrice
	 * runs on the new value.
	 */
	private void calculateDiscount() {
		rechargeLinkLb.setVisible(false);
		NComponentStyleTool.normalStyle(discountCombo);
		nActionPane1.switch2PlainMode();
		this.continueBtn.setEnabled(true);
		this.okBtn.setEnabled(true);
		if (null != selectCustomerDiscountConfig && null != selectCustomerDiscountConfig.getId()) {
			String warningStr = availableDiscountWarning();
			if (null != warningStr) {
				// Only the low-balance message offers recharge; other warnings just block adding.
				if (warningStr.equals(DISCOUNT_BALANCE_MSG)) {
					rechargeLinkLb.setVisible(true);
				}
				
				NComponentStyleTool.errorStyle(discountCombo);
				nActionPane1.switch2ErrorMode(warningStr);
				this.continueBtn.setEnabled(false);
				this.okBtn.setEnabled(false);
				return;
			}
		}

		String amountPriceStr = null;
		// Discount coupon: the stored discount is in tenths, shown multiplied by 10 as a percent
		// and applied divided by 10. With a discount of 8.5 and a price of 200, the label shows
		// 85.0, and both the after-price and the amount are 170.00.
		if (selectCustomerDiscountConfig != null && selectCustomerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.discountCoupon) {
			jLabel7.setText("折扣：");
			jLabel5.setText("%");
			discountLab.setText(String.valueOf(selectCustomerDiscountConfig.getDiscount() * 10));
			if (selectServerInfo != null && selectServerInfo.getSellPrice() != null) {
				discountAfterPriceLab.setText(FormatNumberUtil.formatDoubleToString(selectServerInfo.getSellPrice() * (selectCustomerDiscountConfig.getDiscount() / 10), 2));
				amountPriceStr = FormatNumberUtil.formatDoubleToString(selectServerInfo.getSellPrice() * (selectCustomerDiscountConfig.getDiscount() / 10), 2);
			} else {
				discountAfterPriceLab.setText("0.0");
				amountPriceStr = null;
			}
		} else if (selectCustomerDiscountConfig != null && selectCustomerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.abatementCoupon) {
			jLabel7.setText("减免：");
			jLabel5.setText("元");
			discountLab.setText(String.valueOf(selectCustomerDiscountConfig.getAbatement()));
			if (selectServerInfo != null && selectServerInfo.getSellPrice() != null) {
				discountAfterPriceLab.setText(FormatNumberUtil.formatDoubleToString(selectServerInfo.getSellPrice() - selectCustomerDiscountConfig.getAbatement(), 2));
				amountPriceStr = FormatNumberUtil.formatDoubleToString(selectServerInfo.getSellPrice() - selectCustomerDiscountConfig.getAbatement(), 2);
			} else {
				discountAfterPriceLab.setText("0.0");
				amountPriceStr = null;
			}
		} else if (selectCustomerDiscountConfig != null && selectCustomerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon) {
			jLabel7.setText("折扣：");
			discountLab.setText("0");
			jLabel5.setText("%");
			if (selectServerInfo != null && selectServerInfo.getSellPrice() != null) {
				discountAfterPriceLab.setText("0.0");
				amountPriceStr = "0.0";
			} else {
				discountAfterPriceLab.setText("0.0");
				amountPriceStr = null;
			}
		} else if (selectCustomerDiscountConfig != null && selectCustomerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
			jLabel7.setText("折扣：");
			jLabel5.setText("%");
			if(selectCustomerDiscountConfig.getDiscount() == null)
				discountLab.setText("--");
			else
				discountLab.setText(String.valueOf(selectCustomerDiscountConfig.getDiscount() * 10));
			if (selectServerInfo != null && selectServerInfo.getSellPrice() != null) {
				// 适用范围 不适用范围控制
				if (!StringUtil.isEmpty(selectCustomerDiscountConfig.getServerNum()) && (selectCustomerDiscountConfig.getServerNum().contains("all") || selectCustomerDiscountConfig.getServerNum().contains(selectServerInfo.getServerNum()))) {
					if(selectCustomerDiscountConfig.getDiscount() != null){
						double price = selectServerInfo.getSellPrice() * (selectCustomerDiscountConfig.getDiscount() / 10);
						discountAfterPriceLab.setText(FormatNumberUtil.formatDoubleToString(price, 2));
						amountPriceStr = FormatNumberUtil.formatDoubleToString(price, 2);
					}else{
						double price = selectServerInfo.getSellPrice();
						discountAfterPriceLab.setText(FormatNumberUtil.formatDoubleToString(price, 2));
						amountPriceStr = FormatNumberUtil.formatDoubleToString(price, 2);
					}
				} else {
					discountLab.setText(("--"));
					double price = selectServerInfo.getSellPrice();
					discountAfterPriceLab.setText(FormatNumberUtil.formatDoubleToString(price, 2));
					amountPriceStr = FormatNumberUtil.formatDoubleToString(price, 2);
				}
			} else {
				discountAfterPriceLab.setText("0.0");
				amountPriceStr = null;
			}
		} else {
			jLabel5.setText("--");
			discountLab.setText("0.0");
			if (selectServerInfo != null && selectServerInfo.getSellPrice() != null) {
				discountAfterPriceLab.setText(FormatNumberUtil.formatDoubleToString(selectServerInfo.getSellPrice(), 2));
				amountPriceStr = FormatNumberUtil.formatDoubleToString(selectServerInfo.getSellPrice(), 2);
			} else {
				discountAfterPriceLab.setText("0.0");
				amountPriceStr = null;
			}

		}
		if (!StringUtil.isEmpty(amountPriceStr)) {
			amountTxFd.setText(amountPriceStr);
		} else {
			amountTxFd.setText("");
		}
		revalidate();
		this.repaint();
	}

	/**
	 * This method is called from within the constructor to initialize the
	 * form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Generated layout: a split pane with the service list on the left (toolbar search, type
		// tab grid, service grid with an empty card) and the form on the right. Each side is a
		// card panel with CONTENT, WAIT and EMPTY cards, and an action pane with close, add and
		// add-and-continue buttons sits at the bottom.
		jSplitPane2 = new javax.swing.JSplitPane();
		jPanel5 = new javax.swing.JPanel();
		jToolBar1 = new javax.swing.JToolBar();
		filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
		searchTxFd = new javax.swing.JTextField();
		jPanel2 = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		nScrollablePanel2 = new com.mitavio.ui.NScrollablePanel();
		nGridPane3 = new com.mitavio.ui.NGridPane();
		jPanel6 = new javax.swing.JPanel();
		jScrollPane4 = new javax.swing.JScrollPane();
		nGridPane4 = new com.mitavio.ui.NGridPane();
		generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
		jSeparator1 = new javax.swing.JSeparator();
		nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
		leftMessagePane = new com.altarex.shop.client.ui.GeneralMessagePanel();
		jPanel3 = new javax.swing.JPanel();
		jScrollPane3 = new javax.swing.JScrollPane();
		nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
		jPanel1 = new javax.swing.JPanel();
		jLabel4 = new javax.swing.JLabel();
		sellPriceLab = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		discountCombo = new javax.swing.JComboBox();
		jLabel7 = new javax.swing.JLabel();
		discountLab = new javax.swing.JLabel();
		jLabel9 = new javax.swing.JLabel();
		amountTxFd = new javax.swing.JTextField();
		jLabel10 = new javax.swing.JLabel();
		discountAfterPriceLab = new javax.swing.JLabel();
		nGridPane1 = new com.mitavio.ui.NGridPane();
		addDistributorProductLinkLab = new com.mitavio.ui.JLinkLabel();
		jLabel13 = new javax.swing.JLabel();
		nGridPane2 = new com.mitavio.ui.NGridPane();
		addEmpLinkLab = new com.mitavio.ui.JLinkLabel();
		jLabel14 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		jLabel8 = new javax.swing.JLabel();
		jLabel11 = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();
		jScrollPane2 = new javax.swing.JScrollPane();
		serverMemoTeAr = new javax.swing.JTextArea();
		rechargeLinkLb = new com.mitavio.ui.JLinkLabel();
		nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
		messagePane = new com.altarex.shop.client.ui.GeneralMessagePanel();
		nActionPane1 = new com.mitavio.ui.NActionPane();
		closeBtn = new javax.swing.JButton();
		okBtn = new javax.swing.JButton();
		continueBtn = new javax.swing.JButton();

		setLayout(new java.awt.BorderLayout());

		// The list side takes 90% of any extra width.
		jSplitPane2.setResizeWeight(0.9);

		jPanel5.setLayout(new java.awt.BorderLayout());

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);
		jToolBar1.setMinimumSize(new java.awt.Dimension(8, 29));
		jToolBar1.setPreferredSize(new java.awt.Dimension(8, 29));

		jToolBar1.add(filler1);

		searchTxFd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				searchTxFdActionPerformed(evt);
			}
		});
		jToolBar1.add(searchTxFd);

		jPanel5.add(jToolBar1, java.awt.BorderLayout.NORTH);

		jPanel2.setMinimumSize(new java.awt.Dimension(0, 0));
		jPanel2.setPreferredSize(new java.awt.Dimension(0, 0));
		jPanel2.setLayout(new java.awt.CardLayout());

		jPanel4.setLayout(new java.awt.BorderLayout());

		nGridPane3.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		nGridPane3.setPreferedGridSize(new java.awt.Dimension(100, 40));

		jPanel6.setLayout(new java.awt.CardLayout());

		jScrollPane4.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane4.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		nGridPane4.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 5, 15));
		nGridPane4.setPreferedGridSize(new java.awt.Dimension(200, 40));
		jScrollPane4.setViewportView(nGridPane4);

		jPanel6.add(jScrollPane4, "CONTENT");

		generalMessagePanel1.setText("暂无服务信息");

		javax.swing.GroupLayout generalMessagePanel1Layout = new javax.swing.GroupLayout(generalMessagePanel1);
		generalMessagePanel1.setLayout(generalMessagePanel1Layout);
		generalMessagePanel1Layout.setHorizontalGroup(
				generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGap(0, 0, Short.MAX_VALUE));
		generalMessagePanel1Layout.setVerticalGroup(
				generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGap(0, 486, Short.MAX_VALUE));

		jPanel6.add(generalMessagePanel1, "EMPTY");

		jSeparator1.setForeground(new java.awt.Color(231, 231, 231));

		javax.swing.GroupLayout nScrollablePanel2Layout = new javax.swing.GroupLayout(nScrollablePanel2);
		nScrollablePanel2.setLayout(nScrollablePanel2Layout);
		nScrollablePanel2Layout.setHorizontalGroup(
				nScrollablePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(jPanel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(nGridPane3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(nScrollablePanel2Layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(jSeparator1)
								.addContainerGap()));
		nScrollablePanel2Layout.setVerticalGroup(
				nScrollablePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(nScrollablePanel2Layout.createSequentialGroup()
								.addComponent(nGridPane3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addGap(3, 3, 3)
								.addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jPanel6, javax.swing.GroupLayout.DEFAULT_SIZE, 486, Short.MAX_VALUE)
								.addGap(1, 1, 1)));

		jPanel4.add(nScrollablePanel2, java.awt.BorderLayout.CENTER);

		jPanel2.add(jPanel4, "CONTENT");
		jPanel2.add(nWaitingPanel1, "WAIT");

		leftMessagePane.setOpaque(true);
		leftMessagePane.setText("暂无服务信息");
		jPanel2.add(leftMessagePane, "EMPTY");

		jPanel5.add(jPanel2, java.awt.BorderLayout.CENTER);

		jSplitPane2.setLeftComponent(jPanel5);

		jPanel3.setMinimumSize(new java.awt.Dimension(300, 10));
		jPanel3.setPreferredSize(new java.awt.Dimension(300, 10));
		jPanel3.setLayout(new java.awt.CardLayout());

		jScrollPane3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

		jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

		jLabel4.setText("售价：");
		jLabel4.setMinimumSize(new java.awt.Dimension(10, 18));

		sellPriceLab.setFont(sellPriceLab.getFont().deriveFont(sellPriceLab.getFont().getSize() + 2f));
		sellPriceLab.setText("0.00");
		sellPriceLab.setMinimumSize(new java.awt.Dimension(0, 20));

		jLabel6.setText("选择优惠：");
		jLabel6.setMinimumSize(new java.awt.Dimension(0, 18));

		// Sample items only; initModel swaps in the discount model.
		discountCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
				"Item 1", "Item 2", "Item 3", "Item 4"
		}));

		jLabel7.setForeground(new java.awt.Color(122, 122, 122));
		jLabel7.setText("折扣：");
		jLabel7.setMinimumSize(new java.awt.Dimension(10, 18));

		discountLab.setFont(discountLab.getFont().deriveFont(discountLab.getFont().getSize() + 2f));
		discountLab.setText("0.00");
		discountLab.setMinimumSize(new java.awt.Dimension(0, 20));

		jLabel9.setText("实收金额：");
		jLabel9.setMinimumSize(new java.awt.Dimension(0, 18));

		amountTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		amountTxFd.setMaximumSize(new java.awt.Dimension(64, 21));
		amountTxFd.setMinimumSize(new java.awt.Dimension(10, 21));
		amountTxFd.setPreferredSize(new java.awt.Dimension(64, 21));

		jLabel10.setForeground(new java.awt.Color(122, 122, 122));
		jLabel10.setText("折后：");
		jLabel10.setMinimumSize(new java.awt.Dimension(10, 18));

		discountAfterPriceLab.setFont(discountAfterPriceLab.getFont().deriveFont(discountAfterPriceLab.getFont().getSize() + 2f));
		discountAfterPriceLab.setForeground(new java.awt.Color(255, 0, 0));
		discountAfterPriceLab.setText("0.00");
		discountAfterPriceLab.setMinimumSize(new java.awt.Dimension(0, 20));

		nGridPane1.setMinimumSize(new java.awt.Dimension(10, 38));
		nGridPane1.setOpaque(false);
		nGridPane1.setPreferedGridSize(new java.awt.Dimension(200, 40));
		nGridPane1.setRequestFocusEnabled(false);

		addDistributorProductLinkLab.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		addDistributorProductLinkLab.setText("添加服务耗材");
		addDistributorProductLinkLab.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/selected-add.png"))); // NOI18N
		addDistributorProductLinkLab.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addDistributorProductLinkLabActionPerformed(evt);
			}
		});
		nGridPane1.add(addDistributorProductLinkLab);

		jLabel13.setText("服务耗材：");
		jLabel13.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		jLabel13.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 0, 0, 0));
		jLabel13.setMinimumSize(new java.awt.Dimension(0, 18));

		nGridPane2.setMinimumSize(new java.awt.Dimension(10, 38));
		nGridPane2.setOpaque(false);
		nGridPane2.setPreferedGridSize(new java.awt.Dimension(140, 40));
		nGridPane2.setRequestFocusEnabled(false);

		addEmpLinkLab.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		addEmpLinkLab.setText("添加服务人员");
		addEmpLinkLab.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/selected-add.png"))); // NOI18N
		addEmpLinkLab.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addEmpLinkLabActionPerformed(evt);
			}
		});
		nGridPane2.add(addEmpLinkLab);

		jLabel14.setText("服务人员：");
		jLabel14.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		jLabel14.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 0, 0, 0));
		jLabel14.setMinimumSize(new java.awt.Dimension(0, 18));

		jLabel2.setForeground(new java.awt.Color(122, 122, 122));
		jLabel2.setText("元");
		jLabel2.setMinimumSize(new java.awt.Dimension(0, 18));

		jLabel5.setForeground(new java.awt.Color(122, 122, 122));
		jLabel5.setText("--");
		jLabel5.setMinimumSize(new java.awt.Dimension(0, 18));

		jLabel8.setForeground(new java.awt.Color(122, 122, 122));
		jLabel8.setText("元");
		jLabel8.setMinimumSize(new java.awt.Dimension(0, 18));

		jLabel11.setForeground(new java.awt.Color(255, 0, 0));
		jLabel11.setText("*");

		jLabel1.setText("服务备注：");

		serverMemoTeAr.setColumns(20);
		serverMemoTeAr.setLineWrap(true);
		serverMemoTeAr.setRows(5);
		jScrollPane2.setViewportView(serverMemoTeAr);

		rechargeLinkLb.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 10, 0, 0));
		rechargeLinkLb.setText("充值");
		rechargeLinkLb.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rechargeLinkLbActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup()
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
										.addComponent(jLabel1)
										.addGroup(jPanel1Layout.createSequentialGroup()
												.addComponent(jLabel11)
												.addGap(1, 1, 1)
												.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(jLabel4, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel6, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel9, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel13, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel14, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(amountTxFd, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(nGridPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(nGridPane2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(jScrollPane2)
										.addGroup(jPanel1Layout.createSequentialGroup()
												.addGap(1, 1, 1)
												.addComponent(sellPriceLab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGap(0, 0, Short.MAX_VALUE))
										.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
												.addComponent(discountCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addGap(0, 0, 0)
												.addComponent(rechargeLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
																.addComponent(jLabel10, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
																.addGap(0, 0, 0)
																.addComponent(discountAfterPriceLab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
														.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
																.addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
																.addGap(0, 0, 0)
																.addComponent(discountLab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))))
				);
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(sellPriceLab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(discountCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(rechargeLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(discountLab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(amountTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel11))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(jLabel10, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(discountAfterPriceLab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGap(12, 12, 12)
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(jLabel1)
										.addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(nGridPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(jLabel14, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(nGridPane2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addContainerGap())
				);

		javax.swing.GroupLayout nScrollablePanel1Layout = new javax.swing.GroupLayout(nScrollablePanel1);
		nScrollablePanel1.setLayout(nScrollablePanel1Layout);
		nScrollablePanel1Layout.setHorizontalGroup(
				nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(nScrollablePanel1Layout.createSequentialGroup()
								.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGap(0, 0, 0))
				);
		nScrollablePanel1Layout.setVerticalGroup(
				nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(nScrollablePanel1Layout.createSequentialGroup()
								.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGap(0, 0, 0))
				);

		jScrollPane3.setViewportView(nScrollablePanel1);

		jPanel3.add(jScrollPane3, "CONTENT");
		jPanel3.add(nWaitingPanel2, "WAIT");

		messagePane.setOpaque(true);
		messagePane.setText("暂无服务信息");
		jPanel3.add(messagePane, "EMPTY");

		jSplitPane2.setRightComponent(jPanel3);

		add(jSplitPane2, java.awt.BorderLayout.CENTER);

		closeBtn.setText("关闭");
		closeBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				closeBtnActionPerformed(evt);
			}
		});
		nActionPane1.add(closeBtn);

		okBtn.setText("添加");
		okBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okBtnActionPerformed(evt);
			}
		});
		nActionPane1.add(okBtn);

		continueBtn.setText("添加并继续");
		continueBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				continueBtnActionPerformed(evt);
			}
		});
		nActionPane1.add(continueBtn);

		add(nActionPane1, java.awt.BorderLayout.SOUTH);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Opens a staff dialog. If it returns a non-empty list, that list replaces the staff shown and
	 * the main and familiar choices; a cancelled or empty dialog changes nothing. In cashier mode
	 * the working-queue dialog gets the current selected and change records, and its result is
	 * merged into the panel's state maps. Otherwise a plain staff picker is seeded with the
	 * current selection.
	 */
	private void addEmpLinkLabActionPerformed(java.awt.event.ActionEvent evt) {
		List<Employee> employees = null;
		if(ClientContext.isCashierModeEnabled()) {
			SelectServiceEmployeeByQueueMgmtPanel selectServerEmpPane = new SelectServiceEmployeeByQueueMgmtPanel();
			//如果有工作队列，则取弹出窗口所选人员及轮牌转牌人员集
			if (serviceOfWorkingQueueWrap != null) {
				//此map为上一次转牌记录集
				Map<String, List<ConsumptionServiceStaffRecord>> recordMap = changeStateRecordMap;
				// With an earlier queue result, the dialog is seeded with the staff records it
				// selected and the change records gathered so far; without one, it gets only the
				// context's move records.
				selectServerEmpPane.setServiceStaffRecords(buildSelectedStaffRecord(serviceOfWorkingQueueWrap.getSelectedStateRecordMap()), recordMap);
			} else {
				//如果无工作队列，直接取转牌集
				Map<String, List<ConsumptionServiceStaffRecord>> moveRecordMap = consumptionContext.getWorkingQueueMoveRecord();
				selectServerEmpPane.setServiceStaffRecords(null, moveRecordMap);
			}
			selectServerEmpPane.refreshData();
			NInternalDiag<ServiceOfWorkingQueueWrap, JComponent> dialog = new NInternalDiag<ServiceOfWorkingQueueWrap, JComponent>("选择服务人员", null, selectServerEmpPane);
			dialog.setResizable(true);
			dialog.setCloseButtonVisible(true);
			dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			ServiceOfWorkingQueueWrap wrap = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_FILL_WIDTH);
			if (wrap != null) {
				serviceOfWorkingQueueWrap = wrap;
				//员工状态集，value为WorkingQueueState
				if (changeStateOfEmployeeStateMap == null) {
					changeStateOfEmployeeStateMap = wrap.getChangeStateOfEmployeeStateMap();
				} else {
					for(Map.Entry<String,WorkingQueueState> entry : wrap.getChangeStateOfEmployeeStateMap().entrySet()) {
						String employeeID = entry.getKey();
						WorkingQueueState state = entry.getValue();
						if(changeStateOfEmployeeStateMap.containsKey(employeeID))  {
							changeStateOfEmployeeStateMap.put(employeeID, state);
						}
					}
				}
				//changeStateRecordMap，key为分类ID，list值为员工在该分类上的转牌记录
				if(changeStateRecordMap == null)  changeStateRecordMap = new LinkedHashMap<String, List<ConsumptionServiceStaffRecord>>();
				for(Map.Entry<String, List<ConsumptionServiceStaffRecord>> entry : serviceOfWorkingQueueWrap.getChangeStateRecordMap().entrySet()){
					String categoryID = entry.getKey();
					List<ConsumptionServiceStaffRecord> recordList = entry.getValue();
					if(recordList != null && recordList.size() > 0){
						List<ConsumptionServiceStaffRecord> list = changeStateRecordMap.get(categoryID);
						if(list == null){
							list = new ArrayList<ConsumptionServiceStaffRecord>();
							changeStateRecordMap.put(categoryID, list);
						}
						list.addAll(recordList);
					}
				}
				employees = wrap.getSelectedEmpList();
			}
		} else {
			SelectServerEmpPanel selectServerEmpPane = new SelectServerEmpPanel(selectEmployees);
			NInternalDiag<List<Employee>, JComponent> dialog = new NInternalDiag<List<Employee>, JComponent>("选择服务人员", null, selectServerEmpPane, 1450, 720);
			dialog.setResizable(true);
			dialog.setCloseButtonVisible(true);
			dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			employees = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
		}

		if (employees != null && employees.size() > 0) {
			selectEmployees.clear();
			nGridPane2.removeAll();
			// The add link is put back first so it stays the first cell of the grid.
			nGridPane2.add(addEmpLinkLab);
			boolean hasMainServiceEmp = false;
			boolean hasFamiliarEmp = false;
			for (int i = 0; i < employees.size(); i++) {
				// Keeps the main staff choice if that employee is still selected; otherwise the
				// first employee becomes main. For example, picking [E02, E03] when main was E01
				// makes E02 main. The familiar choice is dropped if its employee is gone.
				if (!StringUtil.isEmpty(mainServiceEmp) && employees.get(i).getJobNumber().equals(mainServiceEmp)) {
					hasMainServiceEmp = true;
				}
				if (familiarEmp != null && employees.get(i).getJobNumber().equals(familiarEmp.getJobNumber())) {
					hasFamiliarEmp = true;
				}
			}
			if (!hasMainServiceEmp) {
				mainServiceEmp = employees.get(0).getJobNumber();
			}
			if (!hasFamiliarEmp) {
				familiarEmp = null;
			}

			// selectEmployees was cleared above, so the contains check only drops duplicates
			// within the returned list.
			for (int i = 0; i < employees.size(); i++) {
				if (!this.selectEmployees.contains(employees.get(i))) {
					this.selectEmployees.add(employees.get(i));
					initAvatarPanel(employees.get(i));
				}
			}

		}

		nGridPane2.revalidate();
		nGridPane2.repaint();
	}

	/**
	 * Same flow for consumables: a non-empty dialog result replaces the list and its tiles, while
	 * a cancel keeps the old ones.
	 */
	private void addDistributorProductLinkLabActionPerformed(java.awt.event.ActionEvent evt) {
		SelectServerConsumablePanel serverConsumablePane = new SelectServerConsumablePanel(selectDistributorProducts);
		NInternalDiag<List<DistributorProduct>, JComponent> dialog = new NInternalDiag<List<DistributorProduct>, JComponent>("选择服务耗材", null, serverConsumablePane, 1450, 720);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		List<DistributorProduct> products = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
		if (products != null && products.size() > 0) {
			selectDistributorProducts.clear();
			nGridPane1.removeAll();
			nGridPane1.add(addDistributorProductLinkLab);
			for (int i = 0; i < products.size(); i++) {
				if (!this.selectDistributorProducts.contains(products.get(i))) {
					this.selectDistributorProducts.add(products.get(i));
					initProPanel(products.get(i));
				}
			}
		}

		nGridPane1.revalidate();
		nGridPane1.repaint();
	}

	private void searchTxFdActionPerformed(java.awt.event.ActionEvent evt) {
		searchTxFdChanged();
	}

	/**
	 * Rebuilds the visible grid from curTypeServerItemBtns. A button stays when the text is empty,
	 * its name contains the text, or the pinyin matcher accepts it. If any match, the first is
	 * selected, which reloads the right form; if none match, the EMPTY card is shown.
	 */
	private void searchTxFdChanged() {
		String searchTxt = searchTxFd.getText().trim();
		nGridPane4.removeAll();
		if (curTypeServerItemBtns != null && curTypeServerItemBtns.size() > 0) {
			for (ServerItemButton itemBtn : curTypeServerItemBtns) {
				if (StringUtil.isEmpty(searchTxt)
						|| itemBtn.getServerName().contains(searchTxt)
						|| ComparatorTool.matchPinYin(itemBtn.getServerName(),
								searchTxt)) {
					nGridPane4.add(itemBtn);
					continue;
				}
			}
		}

		if (nGridPane4.getComponentCount() == 0) {
			cardLayoutWrapper.show("EMPTY");
			generalMessagePanel1.showMessage();
		} else {
			cardLayoutWrapper.show("CONTENT");
			setFirstServerItemSelected();
		}

		nGridPane4.revalidate();
		nGridPane4.repaint();
	}

	/**
	 * Offers recharge only for configs that both apply to this service and are stored-value,
	 * compared with contains. If the dialog returns a wallet record, it is added to the context
	 * and the service's configs are read again and updated in the model. The config with the
	 * current discount's id is then selected again, and the prices are recalculated.
	 */
	private void rechargeLinkLbActionPerformed(java.awt.event.ActionEvent evt) {
		List<CustomerDiscountConfig> configs = SettlementUtil.getCustomerDiscountConfigByService(selectServerInfo);
		List<CustomerDiscountConfig> storedconfigs = SettlementUtil.getCustomerDiscountConfigByStored();
		List<CustomerDiscountConfig> serverStroedConfigs = new ArrayList<CustomerDiscountConfig>();
		for (CustomerDiscountConfig config : configs) {
			if (storedconfigs.contains(config)) {
				serverStroedConfigs.add(config);
			}
		}
		SupplementPanel supplementPane = new SupplementPanel(consumptionContext.getBasicConsumption(), true, serverStroedConfigs);
		supplementPane.setSelectedCustomerDiscount(selectCustomerDiscountConfig);
		NInternalDiag<WalletConsumptionRecord, JComponent> dialog = new NInternalDiag<WalletConsumptionRecord, JComponent>("充值", null, supplementPane, 630, 300);
		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		WalletConsumptionRecord wcr = dialog.showInternalDiag(rechargeLinkLb, NInternalDiag.INIT_SIZE_MODE_PREFERED);
		if (wcr != null) {
			// 重新计算折扣
			consumptionContext.addSupplementWalletConsumptionRecord(wcr);
			configs = SettlementUtil.getCustomerDiscountConfigByService(selectServerInfo);
			for (CustomerDiscountConfig config : configs) {
				customerDiscountConfigModel.update(config);
				if (config.getId().equals(selectCustomerDiscountConfig.getId())) {
					// Going through the placeholder first makes the following selection a change
					// of item rather than a repeat.
					discountCombo.setSelectedIndex(0);
					customerDiscountConfigModel.setSelectedItem(config);
				}
			}
			calculateDiscount();
		}

	}

	private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {
		NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
		diag.hideDiag();
	}

	/**
	 * Adds and closes. After validation, if no discount is chosen but some are usable, a dialog
	 * offers them. A chosen config is put in the combo, and its judge flag becomes isDecide so the
	 * scope question is skipped for that selection.
	 */
	private void okBtnActionPerformed(java.awt.event.ActionEvent evt) {
		if (isValidata()) {
			isContinue = false;
			List<CustomerDiscountConfig> validateDiscounts = calValidateDiscounts();
			if (validateDiscounts.size() > 0) {
				// Close stays disabled through the add. It is enabled again on failure, or when a
				// service is chosen.
				closeBtn.setEnabled(false);
				ValidateDiscountPanel validateDiscountPanel = new ValidateDiscountPanel(validateDiscounts, this.selectServerInfo.getServerNum(), null);
				NInternalDiag<CustomerDiscountConfig, JComponent> dialog = new NInternalDiag<CustomerDiscountConfig, JComponent>("询问", validateDiscountPanel);
				dialog.setResizable(true);
				dialog.setCloseButtonVisible(true);
				dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				CustomerDiscountConfig config = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
				// A cancelled dialog leaves the combo as it was.
				if (config != null) {
					isDecide = config.isJudge();
					config.setJudge(false);
					customerDiscountConfigModel.setSelectedItem(config);
				}
			}
			// The agent starts whether or not a discount was chosen in the dialog.
			agent.start();
		}
	}

	/**
	 * Same flow as the add button, but isContinue makes submitInfo keep the dialog open and hand
	 * the record to the listeners instead.
	 */
	private void continueBtnActionPerformed(java.awt.event.ActionEvent evt) {
		if (isValidata()) {
			isContinue = true;
			List<CustomerDiscountConfig> validateDiscounts = calValidateDiscounts();
			if (validateDiscounts.size() > 0) {
				closeBtn.setEnabled(false);
				ValidateDiscountPanel validateDiscountPanel = new ValidateDiscountPanel(validateDiscounts, this.selectServerInfo.getServerNum(), null);
				NInternalDiag<CustomerDiscountConfig, JComponent> dialog = new NInternalDiag<CustomerDiscountConfig, JComponent>("询问", validateDiscountPanel);
				dialog.setResizable(true);
				dialog.setCloseButtonVisible(true);
				dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				CustomerDiscountConfig config = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
				if (config != null) {
					isDecide = config.isJudge();
					config.setJudge(false);
					customerDiscountConfigModel.setSelectedItem(config);
				}
			}
			agent.start();
		}
	}

	/**
	 * Counts the configs after the placeholder at index 0 that SettlementUtil reports as usable
	 * for this service's price, and does so only while no real discount is selected.
	 */
	private int calValidateDiscountCount() {
		int validateDiscountCount = 0;
		List<CustomerDiscountConfig> configList = customerDiscountConfigModel.getObjectList();
		CustomerDiscountConfig selectedConfig = customerDiscountConfigModel.getSelectedItem();
		if (configList.size() > 1 && (selectedConfig == null || selectedConfig.getId() == null)) {
			for (int i = 1; i < configList.size(); i++) {

				CustomerDiscountConfig customerDiscountConfig = configList.get(i);
				String warningStr = SettlementUtil.isAvailableDiscountByServerSellPrice(customerDiscountConfig, this.selectServerInfo.getServerNum(), this.selectServerInfo.getSellPrice() * 1.0);
				if (StringUtil.isEmpty(warningStr)) {
					validateDiscountCount++;
				}
			}
		}
		return validateDiscountCount;
	}

	/**
	 * Collects the usable configs, skipping the placeholder, but only when the combo holds more
	 * than the placeholder and no real discount is chosen; otherwise the list is empty and the add
	 * buttons ask nothing. A missing sell price counts as 0.0.
	 */
	private List<CustomerDiscountConfig> calValidateDiscounts() throws NumberFormatException {
		List<CustomerDiscountConfig> configList = customerDiscountConfigModel.getObjectList();
		CustomerDiscountConfig selectedConfig = customerDiscountConfigModel.getSelectedItem();
		List<CustomerDiscountConfig> validateDiscounts = new ArrayList<CustomerDiscountConfig>();
		if (configList.size() > 1 && (selectedConfig == null || selectedConfig.getId() == null)) {
			for (int i = 1; i < configList.size(); i++) {
				CustomerDiscountConfig customerDiscountConfig = configList.get(i);
				String warningStr = SettlementUtil.isAvailableDiscountByServerSellPrice(customerDiscountConfig, this.selectServerInfo.getServerNum(), this.selectServerInfo.getSellPrice() != null ? this.selectServerInfo.getSellPrice() * 1.0 : 0.0);
				if (StringUtil.isEmpty(warningStr)) {
					validateDiscounts.add(customerDiscountConfig);
				}
			}
		}
		return validateDiscounts;
	}

	/**
	 * Runs inside the agent. In temporary storage it builds the ServerConsumptionRecord here from
	 * the form and hands it over locally. Otherwise it passes the form values to the save agent,
	 * whose listener closes the dialog with the server result.
	 */
	private void submitInfo() {

		if (isTemporaryStorage) {
			//如果转牌记录集不为空，则记录转牌记录
			if(this.changeStateRecordMap != null && !this.changeStateRecordMap.isEmpty()){
				// Puts this panel's accumulated queue change records into the context before the
				// record is built.
				this.consumptionContext.addMoveRecord2Category(changeStateRecordMap);
			}
			ServerConsumptionRecord consumptionRecord = new ServerConsumptionRecord();
			// A random id links the record to its staff records and to the queue state map stored
			// further down.
			consumptionRecord.setId(UUID.randomUUID().toString());
			consumptionRecord.setConsumptionNum(!StringUtil.isEmpty(consumptionContext.getBasicConsumption().getConsumptionNum()) ? consumptionContext.getBasicConsumption().getConsumptionNum() : null);
			consumptionRecord.setServerNum(!StringUtil.isEmpty(this.selectServerInfo.getServerNum()) ? this.selectServerInfo.getServerNum() : null);
			consumptionRecord.setServerName(!StringUtil.isEmpty(this.selectServerInfo.getName()) ? this.selectServerInfo.getName() : null);
			consumptionRecord.setServerInfo(this.selectServerInfo);
			consumptionRecord.setDiscountCouponId(this.selectCustomerDiscountConfig != null && !StringUtil.isEmpty(this.selectCustomerDiscountConfig.getId()) ? this.selectCustomerDiscountConfig.getId() : null);
			consumptionRecord.setDiscountCouponName(this.selectCustomerDiscountConfig != null && !StringUtil.isEmpty(this.selectCustomerDiscountConfig.getName()) ? this.selectCustomerDiscountConfig.getName() : null);
			consumptionRecord.setSellPrice(this.selectServerInfo.getSellPrice());
			consumptionRecord.setCost(this.selectServerInfo.getCost());
			consumptionRecord.setNumber(1);
			// The should price is read back from the after-discount label and the practical price
			// from the amount field; isValidata checked the amount format before the agent
			// started.
			consumptionRecord.setShouldPrice(!StringUtil.isEmpty(this.discountAfterPriceLab.getText().trim()) ? Double.valueOf(this.discountAfterPriceLab.getText().trim()) : null);
			consumptionRecord.setPracticalPrice(Double.valueOf(this.amountTxFd.getText().trim()));
			consumptionRecord.setCustomerDiscountConfig(selectCustomerDiscountConfig);
			if (selectCustomerDiscountConfig != null) {
				if (selectCustomerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
					// A stored-value card splits the amount by how the card was funded: paid part
					// over paid plus gift. A card sold for 1000 with 250 of gift gives a ratio of
					// 0.8, so 170 splits into 136.00 cash and 34.00 present.
					double total = selectCustomerDiscountConfig.getSellPrice() + selectCustomerDiscountConfig.getGiveAwayAmount();
					double p = selectCustomerDiscountConfig.getSellPrice() / total;
					double useCashAmount = consumptionRecord.getPracticalPrice() * p;
					consumptionRecord.setUseCashAmount(FormatNumberUtil.formatDoubleNumber(useCashAmount, 2).doubleValue());
					consumptionRecord.setUsePresentAmount(FormatNumberUtil.formatDoubleNumber((consumptionRecord.getPracticalPrice() - consumptionRecord.getUseCashAmount()), 2).doubleValue());
				} else if (selectCustomerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon) {
					// A times-count coupon charges one use of the card's price as cash: 600 over
					// 10 uses gives 60.00.
					double useCashAmount = selectCustomerDiscountConfig.getSellPrice() / selectCustomerDiscountConfig.getTotalDegree();
					consumptionRecord.setUseCashAmount(FormatNumberUtil.formatDoubleNumber(useCashAmount, 2).doubleValue());
					consumptionRecord.setUsePresentAmount((double) 0);
				} else {
					consumptionRecord.setUseCashAmount(consumptionRecord.getPracticalPrice());
					consumptionRecord.setUsePresentAmount((double) 0);
				}
			} else {
				consumptionRecord.setUseCashAmount(consumptionRecord.getPracticalPrice());
				consumptionRecord.setUsePresentAmount((double) 0);
			}
			// Job numbers are joined, each followed by a semicolon, for example E01;E02;.
			String empArray = "";
			for (Employee emp : selectEmployees) {
				empArray += emp.getJobNumber() + ";";
			}
			consumptionRecord.setJobNumber(empArray);
			consumptionRecord.setCreater(ClientContext.getUserId());
			consumptionRecord.setModifier(ClientContext.getUserId());
			consumptionRecord.setMemo(serverMemoTeAr.getText().trim());

			List<ConsumablesProductRecord> consumablesProductRecords = new ArrayList<ConsumablesProductRecord>();
			for (DistributorProduct product : selectDistributorProducts) {
				ConsumablesProductRecord productRecord = new ConsumablesProductRecord();
				productRecord.setConsumptionNum(!StringUtil.isEmpty(consumptionContext.getBasicConsumption().getConsumptionNum()) ? consumptionContext.getBasicConsumption().getConsumptionNum() : null);
				productRecord.setServerNum(!StringUtil.isEmpty(this.selectServerInfo.getServerNum()) ? this.selectServerInfo.getServerNum() : null);
				productRecord.setDistributorProductId(product.getId());
				productRecord.setDistributorProduct(product);
				consumablesProductRecords.add(productRecord);
			}
			consumptionRecord.setConsumablesProductRecords(consumablesProductRecords);
			// Falls back to the first staff member when no main was set.
			if (mainServiceEmp == null && selectEmployees != null && selectEmployees.size() > 0) {
				mainServiceEmp = selectEmployees.get(0).getJobNumber();
			}
			consumptionRecord.setMainServiceEmployee(mainServiceEmp);
			//如果是收银模式，在实体中塞入服务人员的状态记录集
			if(ClientContext.isCashierModeEnabled()) {
				if(serviceOfWorkingQueueWrap != null) {
					consumptionRecord.setEmployees(serviceOfWorkingQueueWrap.getSelectedEmpList());
					List<ConsumptionServiceStaffRecord> staffRecord = buildSelectedStaffRecord(serviceOfWorkingQueueWrap.getSelectedStateRecordMap());
					// Each selected staff record is tied to this record's id and to the
					// consumption number.
					for(ConsumptionServiceStaffRecord record : staffRecord){
						record.setServerConsumptionRecordId(consumptionRecord.getId());
						record.setConsumptionNum(!StringUtil.isEmpty(consumptionContext.getBasicConsumption().getConsumptionNum()) ? consumptionContext.getBasicConsumption().getConsumptionNum() : null);
					}
					consumptionRecord.setServiceStaffRecords(staffRecord);
					//将最终状态集塞入缓存中
					if(serviceOfWorkingQueueWrap.getCategoryFinalStaffMap() != null && !serviceOfWorkingQueueWrap.getCategoryFinalStaffMap().isEmpty())
						consumptionContext.changeFinallyWorkingQueue(serviceOfWorkingQueueWrap.getCategoryFinalStaffMap());
				}
			} else {
				consumptionRecord.setEmployees(this.selectEmployees);
			}
			// Queue state changes are stored under the record id, replacing any earlier entry for
			// it; the value can be null when no cashier dialog ran.
			Map<String, Map<String, WorkingQueueState>> changeStateOfServiceMap = new HashMap<String, Map<String,WorkingQueueState>>();
			changeStateOfServiceMap.put(consumptionRecord.getId(), changeStateOfEmployeeStateMap);
			consumptionContext.replaceChangeStateOfServiceEmployee(changeStateOfServiceMap);
			// The familiar employee becomes the context's new original familiar employee only when
			// one was chosen.
			if (familiarEmp != null) {
				consumptionContext.setNewOriginalFamiliarEmployee(familiarEmp);
			}
			// Continue: listeners get the record and the form is enabled again, then
			// appendServerAgentLis selects the first service to reset the form. Otherwise the
			// dialog, if there is one, closes with the record as its result.
			if(isContinue) {
				fireOnAppendServerSuccess(consumptionRecord);
				setBtnEnabled(true);
				this.continueBtn.setEnabled(true);
				this.okBtn.setEnabled(true);

			} else {
				NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
				if (diag != null) {
					diag.hideDiag(consumptionRecord);
				}
			}

		} else {
			// Remote path: the save agent gets the consumption number, customer id, service,
			// discount, should and practical price, consign data, staff, consumables and memo.
			// appendServerToConsumptionAgentLis handles the outcome.
			appendServerToConsumptionAgent.setArguments(consumptionContext.getBasicConsumption().getConsumptionNum(), consumptionContext.getCustomer().getId(), this.selectServerInfo, this.selectCustomerDiscountConfig,
					!StringUtil.isEmpty(this.discountAfterPriceLab.getText().trim()) ? Double.valueOf(this.discountAfterPriceLab.getText().trim()) : null, Double.valueOf(this.amountTxFd.getText().trim()), this.consignTableModel.getDatas(),
					this.selectEmployees, this.selectDistributorProducts, this.serverMemoTeAr.getText().trim());
			appendServerToConsumptionAgent.start();
		}
	}

	/**
	 * Adds a removable consumable tile with the default product image. Clicking a tile selects
	 * only that tile, and its close mark removes the product from both the list and the grid.
	 */
	private void initProPanel(DistributorProduct pro) {
		PersonnelAvatarPanel avatarPane = new PersonnelAvatarPanel(false);
		inventoryPaneMap.put(pro.getId(), avatarPane);
		BufferedImage b = Jk2cloudResourceUtil.readImage("default-product.png");
		avatarPane.setDefaultImage(b);
		avatarPane.setNameObjectItem(pro);
		avatarPane.setCloseLbVisible(true);
		avatarPane.addMouseClickLis(new MouseClickOfPersonnelAvatarListener() {
			@Override
			public void onMouseClick(PersonnelAvatarPanel pane) {
				Component[] cList = nGridPane1.getComponents();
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
				selectDistributorProducts.remove(pro);
				nGridPane1.remove(pane);
				nGridPane1.revalidate();
				nGridPane1.repaint();
			}
		});

		avatarPane.setOpaque(false);
		nGridPane1.add(avatarPane);
		nGridPane1.revalidate();
		nGridPane1.repaint();
	}

	/**
	 * Adds a staff tile keyed by job number. The portrait comes from the image cache at 30 by 30,
	 * is fetched by the image agent if not cached, or is drawn from gender and level when the
	 * employee has none. The tile is marked main or familiar to match the current choices, and its
	 * listener keeps those choices and the working-queue records in step as the user edits them.
	 */
	private void initAvatarPanel(Employee emp) {
		empMap.put(emp.getJobNumber(), emp);
		MainServiceEmpAndFamiliarEmpPanel avatarPane = new MainServiceEmpAndFamiliarEmpPanel();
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
		avatarPane.setMode("selectedAndClear");
		avatarPane.setCloseLbVisible(true);
		if (!StringUtil.isEmpty(mainServiceEmp) && emp.getJobNumber().equals(mainServiceEmp)) {
			avatarPane.setMainServiceEmp();
		}
		// With no familiar chosen yet, the context's new familiar employee is adopted when this
		// employee is that person.
		if (familiarEmp == null) {
			if (consumptionContext.getNewFamiliarEmployee() != null && emp.getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber())) {
				avatarPane.setFamiliarEmp();
				familiarEmp = consumptionContext.getNewFamiliarEmployee();
			}
		} else {
			if (emp.getJobNumber().equals(familiarEmp.getJobNumber())) {
				avatarPane.setFamiliarEmp();
			}
		}
		avatarPane.addMouseClickLis(new MainServiceEmpAndFamiliarEmpListener() {
			@Override
			public void onCloseMouseClick(MainServiceEmpAndFamiliarEmpPanel pane) {
				selectEmployees.remove(emp);
				nGridPane2.remove(pane);
				nGridPane2.revalidate();
				nGridPane2.repaint();
				// Removing the main staff member promotes the first remaining tile; with no tiles
				// left there is no main.
				if (!StringUtil.isEmpty(mainServiceEmp) && mainServiceEmp.equals(pane.getEmp().getJobNumber())) {
					Component[] cList = nGridPane2.getComponents();
					MainServiceEmpAndFamiliarEmpPanel msefPane = null;
					for (Component c : cList) {
						if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
							MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
							msefPane = p;
							break;
						}
					}
					if(msefPane == null){
						mainServiceEmp = null;
					}else{
						msefPane.setMainServiceEmp();
						mainServiceEmp = msefPane.getEmp().getJobNumber();
					}
				}

				if (familiarEmp != null && familiarEmp.getJobNumber().equals(pane.getEmp().getJobNumber())) {
					familiarEmp = null;
				}
				//设置工作队列员工状态
				if(serviceOfWorkingQueueWrap != null)  {
					Map<String,Map<String,ConsumptionServiceStaffRecord>> selectedRecordMap = serviceOfWorkingQueueWrap.getSelectedStateRecordMap();
					String categoryID = null;
					for(Map.Entry<String,Map<String,ConsumptionServiceStaffRecord>> entry : selectedRecordMap.entrySet()){
						String category = entry.getKey();
						Map<String,ConsumptionServiceStaffRecord> value = entry.getValue();
						for(Map.Entry<String, ConsumptionServiceStaffRecord> entry1 : value.entrySet()){
							String empID = entry1.getKey();
							if(empID.equals(emp.getJobNumber())){
								categoryID = category;
								break;
							}
						}
					}
					if(!StringUtil.isEmpty(categoryID)){
						// OTHER_CATEGORY staff are only taken out of the selection; in any other
						// category the removal is also recorded as a change to a null state.
						if(categoryID.equals("OTHER_CATEGORY")){
							serviceOfWorkingQueueWrap.getSelectedEmpList().remove(emp);
							Map<String,ConsumptionServiceStaffRecord> empRecord = serviceOfWorkingQueueWrap.getSelectedStateRecordMap().get(categoryID);
							if(empRecord != null) empRecord.remove(emp.getJobNumber());
						}else{
							serviceOfWorkingQueueWrap.getSelectedEmpList().remove(emp);
							// A new record with a null state is added to both the wrap's and the
							// panel's change lists for this category, and the employee's state
							// becomes null in both state maps.
							ConsumptionServiceStaffRecord staffRecord = new ConsumptionServiceStaffRecord();
							staffRecord.setEmployeeId(emp.getJobNumber());
							staffRecord.setId(UUID.randomUUID().toString());
							staffRecord.setOrderBrandCategoryId(categoryID);
							staffRecord.setWorkingQueueState(null);
							Map<String,List<ConsumptionServiceStaffRecord>> changeRecordsMap = serviceOfWorkingQueueWrap.getChangeStateRecordMap();
							List<ConsumptionServiceStaffRecord> cssRecords = changeRecordsMap.get(categoryID);
							cssRecords.add(staffRecord);
							List<ConsumptionServiceStaffRecord> changeRecords = changeStateRecordMap.get(categoryID);
							changeRecords.add(staffRecord);
							serviceOfWorkingQueueWrap.getChangeStateOfEmployeeStateMap().put(emp.getJobNumber(), null);
							changeStateOfEmployeeStateMap.put(emp.getJobNumber(), null);
							Map<String,ConsumptionServiceStaffRecord> empRecord = serviceOfWorkingQueueWrap.getSelectedStateRecordMap().get(categoryID);
							if(empRecord != null) empRecord.remove(emp.getJobNumber());
							//再修改最终状态记录中员工最终状态
							ConsumptionServiceStaffRecord record = null;
							Map<String,List<ConsumptionServiceStaffRecord>> categoryFinalStaffMap = serviceOfWorkingQueueWrap.getCategoryFinalStaffMap();
							List<ConsumptionServiceStaffRecord> finalRecords = categoryFinalStaffMap.get(categoryID);
							for(ConsumptionServiceStaffRecord cssr : finalRecords){
								if(cssr.getEmployeeId().equals(emp.getJobNumber()) && cssr.getOrderBrandCategoryId().equals(categoryID)){
									record = cssr;
									break;
								}
							}
							if(record != null){
								// In the final queue order, an employee whose state was rotate
								// moves back to the front. The state is cleared in every case.
								if(record.getWorkingQueueState() != null && record.getWorkingQueueState() == WorkingQueueState.rotate){
									finalRecords.remove(record);
									finalRecords.add(0,record);
								}
								record.setWorkingQueueState(null);
							}
						}
					}
				}
			}

			@Override
			public void onMainServiceEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {
				mainServiceEmp = empJobNumber;
				Component[] cList = nGridPane2.getComponents();
				for (Component c : cList) {
					if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
						MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
						p.clearMainServiceEmp();
					}
				}
				if (!StringUtil.isEmpty(empJobNumber))
					avatarPane.setMainServiceEmp();
			}

			@Override
			public void onFamiliarEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {
				Component[] cList = nGridPane2.getComponents();
				for (Component c : cList) {
					if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
						MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
						p.clearFamiliarEmp();
					}
				}

				if (!StringUtil.isEmpty(empJobNumber)) {
					avatarPane.setFamiliarEmp();
					familiarEmp = pane.getEmp();
				} else {
					familiarEmp = null;
				}
			}
		});

		avatarPane.setOpaque(false);
		nGridPane2.add(avatarPane);
		nGridPane2.revalidate();
		nGridPane2.repaint();
	}

	/**
	 * Listener of the remote save. A non-null result means success, and the dialog closes with
	 * that result. A null result or a failure enables the inputs and buttons again and shows the
	 * error.
	 */
	private AgentListener<String> appendServerToConsumptionAgentLis = new AgentListener<String>() {
		@Override
		public void onStarted(long seq) {
			setBtnEnabled(false);
			nActionPane1.switch2WaitingMode("正在保存...");
		}

		@Override
		public void onSucceeded(String result, long seq) {
			setBtnEnabled(true);
			if (result != null) {
				nActionPane1.switch2PlainMode();
				NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(), "保存成功");
				nActionPane1.getWaitingProcess().setIndeterminate(false);
				nActionPane1.getWaitingProcess().setVisible(false);
				nActionPane1.getMsgLabel().setVisible(true);
				NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(AppendServerToConsumptionPanel.this);
				diag.hideDiag(result);
			} else {
				nActionPane1.switch2ErrorMode("保存失败");
				continueBtn.setEnabled(true);
				okBtn.setEnabled(true);
				closeBtn.setEnabled(true);
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setBtnEnabled(true);
			nActionPane1.switch2ErrorMode(errMsg);
			continueBtn.setEnabled(true);
			okBtn.setEnabled(true);
			closeBtn.setEnabled(true);
		}
	};

	/**
	 * Listener of the agent that runs submitInfo. Its result is ignored. In temporary storage, on
	 * success the first service of the current list is chosen again, which resets the form for the
	 * next entry.
	 */
	private AgentListener<String> appendServerAgentLis = new AgentListener() {
		@Override
		public void onStarted(long seq) {
			nActionPane1.switch2WaitingMode("正在保存...");
			setBtnEnabled(false);
			continueBtn.setEnabled(false);
			okBtn.setEnabled(false);
			closeBtn.setEnabled(false);
		}

		@Override
		public void onSucceeded(Object result, long seq) {
			// Outside temporary storage, submitInfo only started the save agent, so that agent's
			// listener reports the outcome.
			if (!isTemporaryStorage) {
				return;
			}
			NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(), "保存成功");
			nActionPane1.getWaitingProcess().setIndeterminate(false);
			nActionPane1.getWaitingProcess().setVisible(false);
			nActionPane1.getMsgLabel().setVisible(true);
			setFirstServerItemSelected();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// The error code is passed to the action pane along with the message, and everything
			// is enabled again so the user can retry.
			nActionPane1.switch2ErrorMode(errMsg, errCode);
			setBtnEnabled(true);
			continueBtn.setEnabled(true);
			okBtn.setEnabled(true);
			closeBtn.setEnabled(true);
		}
	};

	/**
	 * Drives both sides from the service query. Both show WAIT while loading. With data, the left
	 * shows the tabs and list, and the right switches to CONTENT once a service is chosen. With no
	 * data both show EMPTY, and on failure both stay on WAIT showing the error.
	 */
	private AgentListener<PageResult<ServerInfo>> queryServerProjectAgentLis = new AgentListener<PageResult<ServerInfo>>() {
		@Override
		public void onStarted(long seq) {
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			leftCardLayout.show("WAIT");
			rightCardLayout.show("WAIT");
			setTypeItemPanelEnable(false);
		}

		@Override
		public void onSucceeded(PageResult<ServerInfo> result, long seq) {
			setTypeItemPanelEnable(true);
			if (result != null && result.getPageList() != null && result.getPageList().size() > 0) {
				allServerInfoList = result.getPageList();
				setServerTypeItems();
				leftCardLayout.show("CONTENT");
				nWaitingPanel1.setIndeterminate(false);
				nWaitingPanel2.setIndeterminate(false);
			} else {
				leftCardLayout.show("EMPTY");
				rightCardLayout.show("EMPTY");
				leftMessagePane.showMessage();
				messagePane.showMessage();
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			setTypeItemPanelEnable(true);
			leftCardLayout.show("WAIT");
			rightCardLayout.show("WAIT");
		}
	};

	/**
	 * Builds the type tabs: all first, then each type code the dictionary knows in first-seen
	 * order, then other when any service has no code or an unknown one. For codes A, X (unknown)
	 * and none, the tabs are all, A, other. The first tab is then fired, which loads every service
	 * and selects the first.
	 */
	private void setServerTypeItems() {
		nGridPane3.removeAll();
		if (allServerInfoList != null && allServerInfoList.size() > 0) {
			List<String> serverTypeList = new ArrayList<String>();
			serverTypeList.add(allServerTypeCode);
			boolean flag = false;
			for (ServerInfo si : allServerInfoList) {
				String serverTypeCode = si.getServerTypeCode();
				if (!StringUtil.isEmpty(serverTypeCode)) {
					if (!serverTypeList.contains(serverTypeCode)) {
						// 校验服务类型是否存在于字典表中
						String typeName = helper.getBasicCodeName(ServerType.class, serverTypeCode);
						if (StringUtil.isEmpty(typeName)) {
							// 服务类型不在字典表中，赋予otherServerType类型标识
							flag = true;
							continue;
						}
						// 服务类型在字典表中，正常添加到列表中
						serverTypeList.add(serverTypeCode);
					}
				} else {
					flag = true;
				}
			}
			if (flag) {
				serverTypeList.add(otherServerTypeCode);
			}
			if (serverTypeList.size() > 0) {
				for (String typeCode : serverTypeList) {
					ServerTypeItemPanel itemPanel = new ServerTypeItemPanel();
					itemPanel.setServerTypeCode(typeCode);
					if (typeCode.equals(otherServerTypeCode)) {
						itemPanel.setCompContent("未分配类型");
					} else if (typeCode.equals(allServerTypeCode)) {
						itemPanel.setCompContent("全部");
					} else {
						String typeName = helper.getBasicCodeName(ServerType.class, typeCode);
						itemPanel.setCompContent(typeName);
					}
					itemPanel.addServerTypeChooseChangedListener(new ServerTypeChooseChangedListener() {

						@Override
						public void onServerTypeChooseChanged(String typeCode) {
							setServerItems(typeCode);
							setServerTypeItemUI(typeCode);
						}
					});
					nGridPane3.add(itemPanel);
				}
			}
			Component[] components = nGridPane3.getComponents();
			for (Component component : components) {
				if (component instanceof ServerTypeItemPanel) {
					ServerTypeItemPanel itemPanel = (ServerTypeItemPanel) component;
					// Firing the first tab's event runs the listener set above, so the list and
					// tab highlight are filled exactly as if the user had clicked it.
					itemPanel.fireOnServerTypeChooseChanged(itemPanel.getServerTypeCode());
					break;
				}
			}
			nGridPane3.revalidate();
			nGridPane3.repaint();
		}
	}

	/**
	 * Highlights the tab whose code equals typeCode and clears the rest.
	 */
	private void setServerTypeItemUI(String typeCode) {
		for (Component component : nGridPane3.getComponents()) {
			if (component instanceof ServerTypeItemPanel) {
				ServerTypeItemPanel itemPanel = (ServerTypeItemPanel) component;
				itemPanel.setSelectedItemUI(itemPanel.getServerTypeCode().equals(typeCode));
			}
		}

	}

	/**
	 * Highlights the button whose service equals info and clears the others.
	 */
	private void setServerInfoItemUI(com.altarex.common.pojo.ServerInfo info) {
		for (Component component : nGridPane4.getComponents()) {
			if (component instanceof ServerItemButton) {
				ServerItemButton itemBtn = (ServerItemButton) component;
				itemBtn.setUI(info.equals(itemBtn.getServerInfo()));
			}
		}
	}

	/**
	 * Makes a button for each service in the tab. The all tab takes every non-null service, the
	 * other tab takes those with no code or a code the dictionary does not know, and any other tab
	 * takes exact code matches. Every button goes into curTypeServerItemBtns, but only those
	 * matching the current search are shown, and the first shown is selected.
	 */
	private void setServerItems(String typeCode) {
		nGridPane4.removeAll();
		curTypeServerItemBtns.clear();
		String searchTxt = searchTxFd.getText().trim();
		for (ServerInfo serverInfo : allServerInfoList) {
			if (serverInfo == null)
				continue;
			if (typeCode.equals(allServerTypeCode)) {
				ServerItemButton serverItemBtn = new ServerItemButton();
				serverItemBtn.addServerInfoChooseChangedListener(serverInfoChooseChangedListener());
				serverItemBtn.setServerInfo(serverInfo);
				curTypeServerItemBtns.add(serverItemBtn);
				if (StringUtil.isEmpty(searchTxt)
						|| serverItemBtn.getServerName().contains(searchTxt)
						|| ComparatorTool.matchPinYin(
								serverItemBtn.getServerName(), searchTxt)) {
					nGridPane4.add(serverItemBtn);
				}
			} else if (typeCode.equals(otherServerTypeCode)) {
				// 服务类型不存在字典表中 以其他类型方式呈现
				String typeName = helper.getBasicCodeName(ServerType.class, serverInfo.getServerTypeCode());
				if (StringUtil.isEmpty(serverInfo.getServerTypeCode()) || StringUtil.isEmpty(typeName)) {
					ServerItemButton serverItemBtn = new ServerItemButton();
					serverItemBtn
							.addServerInfoChooseChangedListener(serverInfoChooseChangedListener());
					serverItemBtn.setServerInfo(serverInfo);
					curTypeServerItemBtns.add(serverItemBtn);
					if (StringUtil.isEmpty(searchTxt)
							|| serverItemBtn.getServerName().contains(searchTxt)
							|| ComparatorTool.matchPinYin(
									serverItemBtn.getServerName(), searchTxt)) {
						nGridPane4.add(serverItemBtn);
					}
				}
			} else {
				if (!StringUtil.isEmpty(serverInfo.getServerTypeCode()) && typeCode.equals(serverInfo.getServerTypeCode())) {
					ServerItemButton serverItemBtn = new ServerItemButton();
					serverItemBtn.addServerInfoChooseChangedListener(serverInfoChooseChangedListener());
					serverItemBtn.setServerInfo(serverInfo);
					curTypeServerItemBtns.add(serverItemBtn);
					if (StringUtil.isEmpty(searchTxt)
							|| serverItemBtn.getServerName().contains(searchTxt)
							|| ComparatorTool.matchPinYin(
									serverItemBtn.getServerName(), searchTxt)) {
						nGridPane4.add(serverItemBtn);
					}
				}
			}
		}
		// Sizes the empty message to the space below the type tabs.
		int height = jPanel4.getHeight() - nGridPane3.getPreferredSize().height ;
		generalMessagePanel1.setPreferredSize(new Dimension(0, height));
		if (nGridPane4.getComponentCount() == 0) {
			cardLayoutWrapper.show("EMPTY");
		} else {
			cardLayoutWrapper.show("CONTENT");
			setFirstServerItemSelected();
		}
		nGridPane4.revalidate();
		nGridPane4.repaint();
	}

	/**
	 * Fires the choose event of the first visible button, as if it were clicked, which reloads the
	 * right form; nothing happens when the grid is empty.
	 */
	private void setFirstServerItemSelected() {
		Component[] components = nGridPane4.getComponents();
		for (Component component : components) {
			if (component instanceof ServerItemButton) {
				ServerItemButton itemBtn = (ServerItemButton) component;
				itemBtn.fireOnServerInfoChooseChanged(itemBtn.getServerInfo());
				break;
			}
		}
	}

	/**
	 * 服务选择改变监听事件
	 */
	private ServerInfoChooseChangedListener serverInfoChooseChangedListener() {
		// Each button gets its own listener. On a choice, it makes the service current and reloads
		// the discount list with a "--" placeholder in front. It then resets consumables to the
		// service's defaults, clears the memo, sets the sale price, after-price and amount, and
		// highlights the chosen button.
		return new ServerInfoChooseChangedListener() {

			@Override
			public void onServerInfoChooseChanged(ServerInfo info) {
				rechargeLinkLb.setVisible(false);
				String amountPriceStr = null;
				continueBtn.setEnabled(true);
				okBtn.setEnabled(true);
				closeBtn.setEnabled(true);
				selectServerInfo = info;
				List<CustomerDiscountConfig> customerDiscount = SettlementUtil.getCustomerDiscountConfigByService(selectServerInfo);
				CustomerDiscountConfig c = new CustomerDiscountConfig();
				c.setName("--");
				customerDiscount.add(0, c);
				customerDiscountConfigModel.setObjectList(customerDiscount);
				// Resetting to the placeholder can fire the combo's item listener, which
				// recalculates with no discount before the values below are set.
				discountCombo.setSelectedIndex(0);

				nGridPane1.removeAll();
				nGridPane1.add(addDistributorProductLinkLab);
				if (selectServerInfo != null) {
					nActionPane1.switch2PlainMode();
					continueBtn.setEnabled(true);
					okBtn.setEnabled(true);
					if (selectServerInfo.getSellPrice() != null) {
						sellPriceLab.setText(FormatNumberUtil.formatDoubleToString(selectServerInfo.getSellPrice(), 2));
						if (selectCustomerDiscountConfig != null && selectCustomerDiscountConfig.getDiscount() != null) {
							jLabel5.setText("%");
							discountLab.setText(FormatNumberUtil.formatDoubleToString(selectCustomerDiscountConfig.getDiscount() * 10, 2));
							discountAfterPriceLab.setText(FormatNumberUtil.formatDoubleToString(selectServerInfo.getSellPrice() * (selectCustomerDiscountConfig.getDiscount() / 10), 2));
							amountPriceStr = FormatNumberUtil.formatDoubleToString(selectServerInfo.getSellPrice() * (selectCustomerDiscountConfig.getDiscount() / 10), 2);
						} else if (selectCustomerDiscountConfig != null && selectCustomerDiscountConfig.getAbatement() != null) {
							jLabel5.setText("元");
							discountLab.setText(String.valueOf(selectCustomerDiscountConfig.getAbatement()));
							discountAfterPriceLab.setText(FormatNumberUtil.formatDoubleToString(selectServerInfo.getSellPrice() * selectCustomerDiscountConfig.getAbatement(), 2));
							amountPriceStr = FormatNumberUtil.formatDoubleToString(selectServerInfo.getSellPrice() * selectCustomerDiscountConfig.getAbatement(), 2);
						} else {
							discountAfterPriceLab.setText(FormatNumberUtil.formatDoubleToString(selectServerInfo.getSellPrice(), 2));
							amountPriceStr = FormatNumberUtil.formatDoubleToString(selectServerInfo.getSellPrice(), 2);
						}
					} else {
						jLabel5.setText("--");
						sellPriceLab.setText("0.0");
						discountAfterPriceLab.setText("0.0");
						amountPriceStr = null;
					}
					// default select distributor Product
					selectDistributorProducts = new ArrayList<DistributorProduct>();
					if (selectServerInfo.getServerConsumablesList() != null && selectServerInfo.getServerConsumablesList().size() > 0) {
						for (ServerConsumables sc : selectServerInfo.getServerConsumablesList()) {
							DistributorProduct product = sc.getDistributorProduct();
							if (product != null && !selectDistributorProducts.contains(product)) {
								selectDistributorProducts.add(product);
								initProPanel(product);
							}
						}
					}

				} else {
					jLabel5.setText("--");
					sellPriceLab.setText("0.0");
					discountAfterPriceLab.setText("0.0");
					amountTxFd.setText("");
					amountPriceStr = null;
					nGridPane1.removeAll();
					nGridPane2.removeAll();
				}
				if (!StringUtil.isEmpty(amountPriceStr)) {
					amountTxFd.setText(amountPriceStr);
				} else {
					amountTxFd.setText("");
				}
				// The right side leaves the WAIT card only here, once a service has been chosen.
				nWaitingPanel2.setIndeterminate(false);
				rightCardLayout.show("CONTENT");
				revalidate();
				AppendServerToConsumptionPanel.this.repaint();
				setServerInfoItemUI(info);
				serverMemoTeAr.setText("");
			}
		};
	}

	/**
	 * Turns all inputs on or off together, including tab and service buttons and the close marks
	 * on staff and consumable tiles; callers handle the three action buttons.
	 */
	private void setBtnEnabled(boolean b) {
		discountCombo.setEnabled(b);
		amountTxFd.setEnabled(b);
		addDistributorProductLinkLab.setEnabled(b);
		addEmpLinkLab.setEnabled(b);
		serverMemoTeAr.setEnabled(b);
		setTypeItemPanelEnable(b);
		setServerItemPanelEnable(b);
		searchTxFd.setEnabled(b);
		for (Component c : nGridPane2.getComponents()) {
			if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
				MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
				p.setCloseLbVisible(b);
				p.setPanelEnable(b);
			}
		}
		for (Component c : nGridPane1.getComponents()) {
			if (c instanceof PersonnelAvatarPanel) {
				PersonnelAvatarPanel p = (PersonnelAvatarPanel) c;
				p.setCloseLbVisible(b);
			}
		}
	}

	/**
	 *
	 * @param flag 服务类型项是否可操作
	 */
	private void setTypeItemPanelEnable(boolean flag) {
		Component[] typeComponents = nGridPane3.getComponents();
		if (typeComponents != null && typeComponents.length > 0) {
			for (Component component : typeComponents) {
				if (component instanceof ServerTypeItemPanel) {
					ServerTypeItemPanel ngip = (ServerTypeItemPanel) component;
					ngip.setCompEnable(flag);
				}
			}
		}
	}

	private void setServerItemPanelEnable(boolean flag) {
		Component[] itemComponents = nGridPane4.getComponents();
		if (itemComponents != null && itemComponents.length > 0) {
			for (Component component : itemComponents) {
				if (component instanceof ServerItemButton) {
					ServerItemButton itemBtn = (ServerItemButton) component;
					itemBtn.setCompEnable(flag);
				}
			}
		}
	}

	/**
	 * Removes the employee of a SelectEmployeePanel from the list and its panel from the staff
	 * grid.
	 */
	private DelSelectEmployeeListener labelonEmployeeClicklistenser = new DelSelectEmployeeListener() {

		@Override
		public void onMouseOnclickSueccess(SelectEmployeePanel sep) {
			Employee in = sep.getEmployee();
			selectEmployees.remove(in);
			nGridPane2.remove(sep);
			nGridPane2.revalidate();
			nGridPane2.repaint();

		}
	};

	/**
	 * Removes the product of a SelectProductPanel from the list and its panel from the consumables
	 * grid.
	 */
	private DelSelectProductkListener labelonProductClicklistenser = new DelSelectProductkListener() {

		@Override
		public void onMouseOnclickSueccess(SelectProductPanel sep) {
			DistributorProduct product = sep.getDistributorProduct();
			selectDistributorProducts.remove(product);
			nGridPane1.remove(sep);
			nGridPane1.revalidate();
			nGridPane1.repaint();
		}
	};

	/**
	 * Checks the amount (format, then at most 10 characters) and the memo (at most 4000
	 * characters). On success both add buttons are left disabled because the agent is about to
	 * start. A bad amount returns with the buttons untouched, while a long memo enables them
	 * again.
	 */
	private boolean isValidata() {
		if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, amountTxFd.getText().trim())) {
			nActionPane1.switch2ErrorMode("实收金额格式有误（整数或两位小数）");
			NComponentStyleTool.errorStyle(amountTxFd);
			return false;
		} else {
			if (amountTxFd.getText().trim().length() > 10) {
				nActionPane1.switch2ErrorMode("实收金额长度不能大于10位");
				NComponentStyleTool.errorStyle(amountTxFd);
				return false;
			} else {
				this.nActionPane1.getMsgLabel().setVisible(false);
				this.nActionPane1.getWaitingProcess().setVisible(false);
				this.nActionPane1.getWaitingProcess().setIndeterminate(false);
				this.continueBtn.setEnabled(false);
				this.okBtn.setEnabled(false);

				NComponentStyleTool.normalStyle(amountTxFd);
			}
		}

		if (!StringUtil.isEmpty(serverMemoTeAr.getText().trim()) && serverMemoTeAr.getText().trim().length() > 4000) {
			nActionPane1.switch2ErrorMode("服务备注长度不能大于4000个字符");
			NComponentStyleTool.errorStyle(serverMemoTeAr);
			this.continueBtn.setEnabled(true);
			this.okBtn.setEnabled(true);
			return false;
		} else {
			this.nActionPane1.getMsgLabel().setVisible(false);
			this.nActionPane1.getWaitingProcess().setVisible(false);
			this.nActionPane1.getWaitingProcess().setIndeterminate(false);
			this.continueBtn.setEnabled(false);
			this.okBtn.setEnabled(false);
			NComponentStyleTool.normalStyle(serverMemoTeAr);
		}
		return true;
	}

	/**
	 * Fills staff portraits as the agent returns, finding the tile and the employee by the job
	 * number used as the fetch id. A null image or a failed fetch falls back to the default
	 * portrait for gender and level.
	 */
	private ImageAgentListener imgAgentLis = new ImageAgentListener() {

		@Override
		public void onImageFetchStart(String id) {

		}

		@Override
		public void onImageFetched(BufferedImage bi, String id) {
			MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
			if (null != bi) {
				pane.setAvatar(bi);
			} else {
				Employee emp = empMap.get(id);
				BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
				pane.setDefaultImage(b);
			}
		}

		@Override
		public void onImageFetchFailed(String id, int code, String message) {
			MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
			Employee emp = empMap.get(id);
			BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
			pane.setDefaultImage(b);
		}

		@Override
		public void onImageFetchProgress(String id, int cur, int total) {

		}
	};
	/**
	 * Components created by initComponents.
	 */
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel discountAfterPriceLab;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel discountLab;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel sellPriceLab;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JPanel jPanel1;
	private javax.swing.Box.Filler filler1;
	private javax.swing.JToolBar jToolBar1;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;

	private javax.swing.JButton closeBtn;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JLabel jLabel14;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JScrollPane jScrollPane4;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JSplitPane jSplitPane2;
	private com.mitavio.ui.NActionPane nActionPane1;
	private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
	private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
	private com.mitavio.ui.NGridPane nGridPane1;
	private com.mitavio.ui.NGridPane nGridPane2;
	private com.mitavio.ui.NGridPane nGridPane3;
	private com.mitavio.ui.NGridPane nGridPane4;
	private com.mitavio.ui.JLinkLabel addEmpLinkLab;
	private com.mitavio.ui.JLinkLabel addDistributorProductLinkLab;
	private com.altarex.shop.client.ui.GeneralMessagePanel messagePane;
	private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
	private com.altarex.shop.client.ui.GeneralMessagePanel leftMessagePane;
	private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
	private com.mitavio.ui.NScrollablePanel nScrollablePanel2;
	private com.mitavio.ui.JLinkLabel rechargeLinkLb;
	private javax.swing.JTextArea serverMemoTeAr;
	private javax.swing.JComboBox discountCombo;
	/**
	 * Amount received; its document listener validates every edit.
	 */
	private javax.swing.JTextField amountTxFd;
	private javax.swing.JTextField searchTxFd;
	private javax.swing.JButton okBtn;
	private javax.swing.JButton continueBtn;

	private javax.swing.JLabel jLabel11;

	// End of variables declaration//GEN-END:variables

	public void addAppendServerToConsumptionListener(AppendServerToConsumptionListener lis) {
		if (appendServerToConsumptionListeners.contains(lis)) {
			return;
		} else {
			appendServerToConsumptionListeners.add(lis);
		}
	}

	public void removeAppendServerToConsumptionListener(AppendServerToConsumptionListener lis) {
		appendServerToConsumptionListeners.remove(lis);
	}

	/**
	 * Called from submitInfo in temporary storage when add-and-continue was used.
	 */
	public void fireOnAppendServerSuccess(ServerConsumptionRecord record) {
		for (AppendServerToConsumptionListener l : appendServerToConsumptionListeners) {
			l.appendServerSuccess(record);
		}
	}

	/**
	 * Flattens a category to employee to record map into one list of records, skipping null or
	 * empty categories; the order follows the maps' iteration order.
	 */
	private List<ConsumptionServiceStaffRecord> buildSelectedStaffRecord(Map<String, Map<String, ConsumptionServiceStaffRecord>> map) {
		List<ConsumptionServiceStaffRecord> list = new ArrayList<ConsumptionServiceStaffRecord>();
		for(Map.Entry<String,Map<String,ConsumptionServiceStaffRecord>> entry : map.entrySet()) {
			Map<String,ConsumptionServiceStaffRecord> value = entry.getValue();
			if(value != null && value.size() > 0){
				for(Map.Entry<String,ConsumptionServiceStaffRecord> entry1 : value.entrySet()) {
					ConsumptionServiceStaffRecord record = entry1.getValue();
					list.add(record);
				}
			}
		}
		return list;
	}
}
