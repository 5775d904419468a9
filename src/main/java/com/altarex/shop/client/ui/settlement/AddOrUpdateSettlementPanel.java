/*
 * Drives the dialog panel used to add, edit or view a consumption. The customer pane sits on the
 * left, and the right side holds sections of item panels for the referrer, services, take-out,
 * consign, coupons, recharge/append-times and packages. Records live in the shared
 * ConsumptionContext singleton. This panel mirrors them through one map per item kind, from record
 * to panel, and its context listeners add, remove or rebuild panels and rewrite the counts,
 * subtotals and payable total on each change. Toolbar links open child dialogs whose results
 * become panels, and floating choosers sit on a JLayeredPane above a transparent glass pane that
 * closes them on click. The bottom buttons validate, work out card cash and gift splits, and save
 * through the add or update agent; a successful save then either closes the dialog after a short
 * delay or opens settlement, and every way out removes this panel's listeners from the context.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountGroupRecord;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ReferrerInfo;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.settlement.AddSetlementAgent;
import com.altarex.shop.client.agent.settlement.GetSettlementAgent;
import com.altarex.shop.client.agent.settlement.UpdateSettlementAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.QuerySelectReferrerListener;
import com.altarex.shop.client.listener.QuerySelectServiceDistributorProductListener;
import com.altarex.shop.client.listener.settlement.AppendOutTakeToConsumptionListener;
import com.altarex.shop.client.listener.settlement.AppendServerToConsumptionListener;
import com.altarex.shop.client.listener.settlement.ConsumptionOfCustomerListener;
import com.altarex.shop.client.listener.settlement.CustomerChangeListener;
import com.altarex.shop.client.listener.settlement.CustomerDiscountConfigChangeListener;
import com.altarex.shop.client.listener.settlement.DiscountGroupRecordChangedListener;
import com.altarex.shop.client.listener.settlement.ReferrerInfoChangeListener;
import com.altarex.shop.client.listener.settlement.ServerChangeListener;
import com.altarex.shop.client.listener.settlement.TakeOutProductChangeListener;
import com.altarex.shop.client.ui.cashier.AddOrUpdateProductPanel;
import com.altarex.shop.client.ui.cashier.SearchReferrerPanel;
import com.altarex.shop.client.ui.cashier.SupplementPanel;
import com.altarex.shop.client.ui.common.ChooseCustomerPanel;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.FamiliarEmployeeChangeListener;
import com.altarex.shop.client.ui.settlement.util.MainServiceEmployeeChangeListener;
import com.altarex.shop.client.ui.settlement.util.SettlementCustomerChnageListener;
import com.altarex.shop.client.ui.settlement.util.SettlementListener;
import com.altarex.shop.client.ui.settlement.util.SettlementUtil;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NInternalDiagListener;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.NazcaFormater;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

/**
 * 新增修改消费单面板
 */
public class AddOrUpdateSettlementPanel extends javax.swing.JPanel {

	// 添加推荐人图标
	private final static Icon addRecommendIcon = new NFontIcon("ION_ICONS", (char) 0xf2d9);
	// 追加服务图标
	private final static Icon addServerIcon = new NFontIcon("ION_ICONS", (char) 0xf2fc);
	// 追加外卖产品图标
	private final static Icon addProductIcon = new NFontIcon("FONTAWESOME", (char) 0xf291);
	// 使用寄存商品图标
	private final static Icon addSaveProductIcon = new NFontIcon("FONTAWESOME", (char) 0xf01c);
	// 追加优惠图标
	private final static Icon addDiscountIcon = new NFontIcon("FOUNDATION_ICONS", (char) 0xf19d);
	// 追加充值图标
	private final static Icon addRechargeIcon = new NFontIcon("ION_ICONS", (char) 0xf4f2);
	// 追加套餐图标
	private final static Icon addDiscountGroupIcon = new NFontIcon("FOUNDATION_ICONS", (char) 0xf19e);

	// 推荐人图标
	private final static Icon recommendIcon = new NFontIcon("ION_ICONS", (char) 0xf2d9);
	// 服务图标
	private final static Icon serverIcon = new NFontIcon("ION_ICONS", (char) 0xf2fc);
	// 外卖产品图标
	private final static Icon productIcon = new NFontIcon("FONTAWESOME", (char) 0xf291);
	// 寄存商品图标
	private final static Icon saveProductIcon = new NFontIcon("FONTAWESOME", (char) 0xf01c);
	// 优惠图标
	private final static Icon discountIcon = new NFontIcon("FOUNDATION_ICONS", (char) 0xf19d);
	// 充值图标
	private final static Icon rechargeIcon = new NFontIcon("ION_ICONS", (char) 0xf4f2);
	// 套餐图标
	private final static Icon discountGroupIcon = new NFontIcon("FOUNDATION_ICONS", (char) 0xf19e);
	// 操作类型
	private PanelOperationType mode;
	// 卡片布局
	private CardLayoutWrapper card;
	// 当前展示的面板
	private JComponent curShowComp;
	// 推荐人搜索面板
	private SearchReferrerPanel searchReferrerPane = null;
	// 是否是结算操作,true:是,false:否
	private boolean isSettlement = false;
	// 推荐人信息集合
	private Map<ReferrerInfo, ReferrerPanel> referrerMap = new HashMap<>();
	// 服务项目信息集合
	private Map<ServerConsumptionRecord, AppendServerToConsumptionComp> serviceMap = new HashMap<>();
	// 外卖商品信息集合
	private Map<TakeOutProductRecord, TakeOutItemComp> takeOutMap = new HashMap<>();
	// 寄存商品信息集合
	private Map<ConsignProductConsumeRecord, ConsignProductConsumeRecordComp> consignMap = new HashMap<>();
	// 优惠券信息面板集合
	private Map<WalletConsumptionRecord, WalletItemComp> couponMap = new HashMap<>();
	// 充值面板集合
	private Map<WalletConsumptionRecord, SupplementItemComp> rechargeMap = new LinkedHashMap<>();
	// 充次面板集合
	private Map<AppendTimesRecord, SupplementItemComp> appendTimesMap = new HashMap<>();
	// 套餐面板集合
	private Map<DiscountGroupRecordWrap, DiscountGroupRecordItemComp> discountGroupMap = new HashMap<>();
	// 获取消费单代理
	private GetSettlementAgent getSettlementAgent = null;
	// 新增消费单代理
	private AddSetlementAgent addConsumptionAgent = null;
	// 修改消费单代理
	private UpdateSettlementAgent updateConsumptionAgent = null;
	// 消费单上下文
	private ConsumptionContext context = ConsumptionContext.getInstance();
	// 是否立即结算
	private boolean settlement = false;
	// 返回的消费单
	private Consumption retConsumption = null;
	// 选择内容面板(服务、外卖、寄存等)
	private ChooseServiceDistributorProductPanel chooseProductPane = ChooseServiceDistributorProductPanel.getInstance();
	// 当前需要追加产品的对象
	private AppendServerToConsumptionComp curToAppendProductComp = null;
	// 预约信息
	private AppointmentInfo appointmentInfo = null;

	/** 创建此 JPanel */
	public AddOrUpdateSettlementPanel() {
		// Order matters: initComponents creates the widgets, initCustomComps needs cardPane,
		// initUI needs layeredPane, and listeners need searchReferrerPane.
		initComponents();
		// initCustomComps wraps cardPane, which initComponents has just created, so the
		// CardLayoutWrapper must be made here before init can call card.show with CONTENT or WAIT.
		initCustomComps();
		initUI();
		// Runs last because it registers listeners on leftPane, searchReferrerPane,
		// chooseProductPane and the context. The final listener fields it passes, such as
		// getSettlementAgentLis, are already set, since Java runs field initialisers before the
		// constructor body.
		initAgentAndListener();
	}

	/**
	 * searchReferrerPane is made once here and then reused for every referrer search; each time it
	 * is dismissed it is cleared with removeAllPane rather than replaced.
	 */
	private void initCustomComps() {
		// Card names CONTENT and WAIT come from initComponents.
		card = new CardLayoutWrapper(cardPane);
		searchReferrerPane = new SearchReferrerPanel();
	}

	/**
	 * Finishes what initComponents cannot express: layouts that replace the generated ones, icons
	 * on links and section titles, button styles and edition-based hiding. It must follow
	 * initComponents because every field it touches is created there.
	 */
	private void initUI() {
		// Places the amount caption and the money label in the action pane, caption first.
		nActionPane.setCompPositoin(amountLb, 0f, 0); 
		nActionPane.setCompPositoin(moneyLb, 0f, 1);
		// Replaces the BoxLayout set in initComponents.
		nScrollablePane.setLayout(new BoxLayout2(nScrollablePane, BoxLayout.Y_AXIS));
		// With width tracking the viewport, every section stretches to the visible width. This
		// matches the HORIZONTAL_SCROLLBAR_NEVER policy that initComponents sets on servicePane.
		nScrollablePane.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		// The GroupLayout from initComponents is replaced; LayeredPaneLayout stretches glass and
		// content. Content sits on layer 1, below the glass and floating panels.
		layeredPane.setLayout(new LayeredPaneLayout());
		// initComponents never adds centerPane to any parent. Adding it here is what puts the
		// split pane, and with it the customer pane and all item sections, inside the CONTENT
		// card.
		layeredPane.add(centerPane);
		layeredPane.setLayer(centerPane, 1, 0);
		// validate runs the new LayeredPaneLayout once, so the split pane has bounds before the
		// dialog first appears.
		layeredPane.validate();
		layeredPane.repaint();

		// 普通链接按钮设置图标
		addReferrerLkLb.setIcon(addRecommendIcon);
		// Each add-link icon is built from the same font and code as the title icon of the section
		// it feeds, so a link and its section look alike.
		appendServiceLkLb.setIcon(addServerIcon);
		appendOutTakeLkLb.setIcon(addProductIcon);
		appendConsignProductLkLb.setIcon(addSaveProductIcon);
		appendCouponLkLb.setIcon(addDiscountIcon);
		rechargeLkLb.setIcon(addRechargeIcon);

		// Disabled links show the same icon as enabled ones.
		addReferrerLkLb.setDisabledIcon(addRecommendIcon);
		appendServiceLkLb.setDisabledIcon(addServerIcon);
		appendOutTakeLkLb.setDisabledIcon(addProductIcon);
		appendConsignProductLkLb.setDisabledIcon(addSaveProductIcon);
		appendCouponLkLb.setDisabledIcon(addDiscountIcon);
		rechargeLkLb.setDisabledIcon(addRechargeIcon);

		// 优惠与充值
		discountAndSupplementLkLb.setIcon(addDiscountIcon);
		// discountAndSupplementLkLb uses the same icon as the coupon link, because it can add
		// coupons as well as recharges.
		discountAndSupplementLkLb.setDisabledIcon(addDiscountIcon);
		// 追加套餐
		addDiscountGroupLkLb.setIcon(addDiscountGroupIcon);
		addDiscountGroupLkLb.setDisabledIcon(addDiscountGroupIcon);

		// 标签设置图标
		jLabel24.setIcon(recommendIcon);
		// These labels are the section titles: services, take-out, consign, coupons,
		// recharge/append-times and packages. The referrer title gets its icon just above.
		jLabel16.setIcon(serverIcon);
		jLabel18.setIcon(productIcon);
		jLabel20.setIcon(saveProductIcon);
		jLabel21.setIcon(discountIcon);
		jLabel23.setIcon(rechargeIcon);
		jLabel26.setIcon(discountGroupIcon);

		// 设置底部按钮样式
		NComponentStyleTool.goodNewsStyle(settleBtn);
		// Only settle gets the goodNews style. Start, wait and save share infoStyle, and the close
		// button keeps the default look.
		NComponentStyleTool.infoStyle(startBtn);
		NComponentStyleTool.infoStyle(waitBtn);
		NComponentStyleTool.infoStyle(saveBtn);
		// Edition hiding comes after all other setup, so no earlier step here can make the
		// take-out and consign links visible again.
		setCompVisiableBySystemEdition();
	}

	/**
	 * 根据系统版本设置界面组件显隐
	 */
	private void setCompVisiableBySystemEdition() {
		// Popular edition hides take-out and consign, with the two gaps that follow service and
		// take-out.
		if (SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())) {
			filler3.setVisible(false);
			filler4.setVisible(false);
			appendOutTakeLkLb.setVisible(false);
			appendConsignProductLkLb.setVisible(false);
			// The section panes are hidden here as well. Later, though,
			// setAppendOutTakePaneVisible and setAppendConsignProductPaneVisible set them from
			// their wraps' child counts alone, without looking at the edition.
			appendOutTakePane.setVisible(false);
			appendConsignProductPane.setVisible(false);
		}
	}

	/**
	 * 代理和监听器初始化
	 */
	private void initAgentAndListener() {
		// The load agent is created once per panel. init starts it with a consumption number for
		// update and view, and every way out of the dialog calls stop on it.
		getSettlementAgent = new GetSettlementAgent();
		getSettlementAgent.addListener(getSettlementAgentLis);

		addConsumptionAgent = new AddSetlementAgent();
		// Add and update share one listener, which does not tell the two apart.
		addConsumptionAgent.addListener(addOrUpdateConsumptionAgentLis);

		updateConsumptionAgent = new UpdateSettlementAgent();
		// The update agent reports to the same listener as the add agent. What happens after a
		// save is decided by isSettlement in that listener, not by which agent ran.
		updateConsumptionAgent.addListener(addOrUpdateConsumptionAgentLis);

		// A pick in the referrer search arrives at querySelectReferrerListener, which builds the
		// single referrer panel and hides the search again.
		searchReferrerPane.addSearchListener(querySelectReferrerListener);

		// 点击遮罩面板时隐藏悬浮面板
		glassPane.addMouseListener(new MouseAdapter() {

			// The glass pane spans the whole layered pane just under the floating panel, so a
			// release anywhere outside that panel closes it. curShowComp is whichever panel
			// showSuspensionPanel put up last.
			public void mouseReleased(MouseEvent e) {
				layeredPaneHideGlassPanelAndDialog(curShowComp);
				// 清除选择内容面板
				if(curShowComp instanceof ChooseServiceDistributorProductPanel){
					// chooseProductPane comes from getInstance and is reused, so its content is
					// cleared whenever it is dismissed.
					chooseProductPane.removeAllPane();
				}
			}
		});

		// 客户信息面板监听
		leftPane.addCustomerChangeListener(new CustomerChangeListener() {

			@Override
			public void showCustomerList(int x, int y, ChooseCustomerPanel panel) {
				// The customer pane supplies a screen point; showSuspensionPanel turns it into
				// layered-pane coordinates and floats the chooser with the glass behind it.
				showSuspensionPanel(x, y, panel);
			}

			@Override
			public void hideChooseCustomerPane(ChooseCustomerPanel panel) {
				// Hides by the panel it is given, which need not be curShowComp if another
				// floating panel was opened after it.
				layeredPaneHideGlassPanelAndDialog(panel);
			}

			// Search progress and customer changes need nothing here. This listener only places
			// and removes the customer chooser.
			@Override
			public void onSearchStart() {
			}

			@Override
			public void onSearchSuccess(List<Customer> list) {
			}

			@Override
			public void onSearchFaild(int errorCode, String errorMsg) {
			}

			@Override
			public void customerChanged(Customer customer) {
			}

		});

		// 预约和消费单监听
		leftPane.addConsumptionOfCustomerListener(new ConsumptionOfCustomerListener() {

			@Override
			public void onAppointmentChanged(AppointmentInfo appointmentInfo) {
				// Stored on this panel, so init takes the appointment path and
				// validateSaveByAppointment insists on at least one service.
				AddOrUpdateSettlementPanel.this.appointmentInfo = appointmentInfo;
			}

			@Override
			public void onConsumptionChanged(Consumption consumption, PanelOperationType type) {
				// The reported type becomes the save mode, so a consumption the customer pane
				// switches to is saved through the matching add or update agent. It is also what
				// the close button returns.
				retConsumption = consumption;
				mode = type;
			}
		});

		// 消费单缓存上下文监听
		context.addListener(new SettlementListener() {

			// Brings every section in line with the context after any change. Each section
			// compares its context list with its map: a longer list adds panels, and a shorter one
			// removes the first mapped record that the list no longer contains. Count and subtotal
			// labels are rewritten on every call, and the exact rules differ per section as noted
			// at each.
			@Override
			public void onContextChange() {
				// Any context change first clears an error or waiting message left in the action
				// pane.
				AddOrUpdateSettlementPanel.this.nActionPane.switch2PlainMode();
				
				// 计算消费金额
				double amount = SettlementUtil.calculatePracticalPrice();
				// The payable total comes from SettlementUtil, not from the section subtotals
				// computed below.
				moneyLb.setText(NazcaFormater.getCashString(amount));

				// 推荐人更新
				if (context.getReferrerInfo() != null && referrerMap.isEmpty()) {
					// Only when the context has a referrer and no panel exists yet. false here,
					// against true for a fresh pick from the search, marks a referrer the context
					// already holds.
					buildReferrerPanelAndAdd(context.getReferrerInfo(), false);
					recommendWrap.revalidate();
					recommendWrap.repaint();
					recommendPane.revalidate();
					recommendPane.repaint();
				} else {// 推荐人为空时清空推荐人面板
					// Clearing needs no lookup, because there is never more than one referrer
					// panel: the add link refuses a second referrer while the context holds one.
					if (context.getReferrerInfo() == null && !referrerMap.isEmpty()) {
						recommendWrap.removeAll();
						recommendWrap.revalidate();
						recommendWrap.repaint();
						recommendPane.revalidate();
						recommendPane.repaint();
						referrerMap.clear();
					}
				}
				// Visibility follows recommendWrap's child count, so it has to run after the add
				// or clear above.
				setRecommendPaneVisible();

				// 服务更新
				List<ServerConsumptionRecord> serviceList = context.getServerRecordList();
				// A larger list with a non-empty map changes nothing here. The append actions
				// build and map their own panels, so only the first fill after a load goes through
				// this path.
				if (serviceList.size() > serviceMap.size()) {//记录增加
					// 仅在面板集合为空时重建全部面板
					if(serviceMap.isEmpty()){
						// Example: a loaded consumption with three services and an empty map sets
						// the count to 3 and builds three panels in list order.
						serviceCountLb.setText(String.valueOf(serviceList.size()));
						for (ServerConsumptionRecord scr : serviceList) {
							buildServicePanelAndAdd(scr, false);
						}
						appendServiceWrap.revalidate();
						appendServiceWrap.repaint();
						appendServicePane.revalidate();
						appendServicePane.repaint();
					}
				} else if (serviceList.size() < serviceMap.size()) {//记录减少
					// contains compares with equals, so the first mapped record with no equal in
					// the list is picked. Only one panel is removed per event.
					ServerConsumptionRecord notExist = null;
					for (ServerConsumptionRecord record : serviceMap.keySet()) {
						if (!serviceList.contains(record)) {
							notExist = record;
							break;
						}
					}
					// The panel is taken out of the wrap through the map before its entry is
					// dropped, since the map is the only link from a record to its panel.
					appendServiceWrap.remove(serviceMap.get(notExist));
					appendServiceWrap.revalidate();
					appendServiceWrap.repaint();
					appendServicePane.revalidate();
					appendServicePane.repaint();
					serviceMap.remove(notExist);
					serviceCountLb.setText(String.valueOf(serviceList.size()));
				} 
				
				// 汇总服务金额
				Double serviceAmount = 0d;
				for (ServerConsumptionRecord scr : serviceList) {
					// A null practical price counts as zero. Example: 100, null and 58.5 show as
					// 158.50元 with two decimals.
					Double practicalPrice = scr.getPracticalPrice() == null ? 0d : scr.getPracticalPrice();
					serviceAmount += practicalPrice;
				}
				// jLabel17 is the red service subtotal beside the count, shown with two decimals
				// and a 元 suffix.
				jLabel17.setText(FormatNumberUtil.formatDoubleToString(serviceAmount, 2) + "元");
				// Set after any rebuild or removal, so a section that has just emptied hides.
				setAppendServicePaneVisible();

				// 外卖更新
				List<TakeOutProductRecord> takeOutList = context.getProductRecordList();
				// Take-out follows the service rules: panels are filled from the list only into an
				// empty map, and one panel is removed per event.
				if (takeOutList.size() > takeOutMap.size()) {//记录增加
					// 仅在面板集合为空时重建全部面板
					if (takeOutMap.isEmpty()) {
						takeOutCountLb.setText(String.valueOf(takeOutList.size()));
						for (TakeOutProductRecord tpr : takeOutList) {
							buildTakeOutPanelAndAdd(tpr, false);
						}
						appendOutTakeWrap.revalidate();
						appendOutTakeWrap.repaint();
						appendOutTakePane.revalidate();
						appendOutTakePane.repaint();
					}
				} else if (takeOutList.size() < takeOutMap.size()) {//记录减少
					TakeOutProductRecord notExist = null;
					for (TakeOutProductRecord record : takeOutMap.keySet()) {
						if (!takeOutList.contains(record)) {
							notExist = record;
							break;
						}
					}
					appendOutTakeWrap.remove(takeOutMap.get(notExist));
					appendOutTakeWrap.revalidate();
					appendOutTakeWrap.repaint();
					appendOutTakePane.revalidate();
					appendOutTakePane.repaint();
					takeOutMap.remove(notExist);
					takeOutCountLb.setText(String.valueOf(takeOutList.size()));
				}else{//记录相等(更新最新库存)
					// Equal counts mean no take-out record came or went. Only the stock figure on
					// each take-out panel is refreshed.
					Collection<TakeOutItemComp> takeOutItemComps = takeOutMap.values();
					if (takeOutItemComps != null && takeOutItemComps.size() > 0) {
						for (TakeOutItemComp takeOutItemComp : takeOutItemComps) {
							takeOutItemComp.updateNewestInventoryNum();
						}
					}
				}
				
				// 汇总外卖金额
				Double takeOutAmount = 0d;
				// Same null-as-zero sum as for services; the result goes to jLabel19, the take-out
				// subtotal. Example: 30 and null give 30.00元.
				for (TakeOutProductRecord scr : takeOutList) {
					Double practicalPrice = scr.getPracticalPrice() == null ? 0d : scr.getPracticalPrice();
					takeOutAmount += practicalPrice;
				}
				jLabel19.setText(FormatNumberUtil.formatDoubleToString(takeOutAmount, 2) + "元");
				setAppendOutTakePaneVisible();

				// 寄存更新
				List<ConsignProductConsumeRecord> consignList = context.getConsignProductRecordList();
				// Unlike services and take-out there is no empty-map check here: whenever the list
				// is longer than the map, every record in the list is passed to
				// buildConsignPanelAndAdd.
				if (consignList.size() > consignMap.size()) {//记录增加
					for (ConsignProductConsumeRecord ccr : consignList) {
						buildConsignPanelAndAdd(ccr, false);
					}
					appendConsignProductWrap.revalidate();
					appendConsignProductWrap.repaint();
					appendConsignProductPane.revalidate();
					appendConsignProductPane.revalidate();
				} else if (consignList.size() < consignMap.size()) {//记录减少
					// An empty list drops every consign panel at once. Otherwise the first mapped
					// record missing from the list is removed.
					if (!consignList.isEmpty()) {
						ConsignProductConsumeRecord notExist = null;
						for (ConsignProductConsumeRecord record : consignMap.keySet()) {
							if (!consignList.contains(record)) {
								notExist = record;
								break;
							}
						}
						// Non-empty list: only the first mapped record that is missing from the
						// list loses its panel and its map entry.
						appendConsignProductWrap.remove(consignMap.get(notExist));
						consignMap.remove(notExist);
					} else {
						// Empty list: every consign panel goes at once, however many were mapped.
						consignMap.clear();
						appendConsignProductWrap.removeAll();
					}
					appendConsignProductWrap.revalidate();
					appendConsignProductWrap.repaint();
					appendConsignProductPane.revalidate();
					appendConsignProductPane.revalidate();
				} 
				
				// 寄存面板显隐
				setAppendConsignProductPaneVisible();
				
				// 优惠更新
				List<WalletConsumptionRecord> couponList = context.getNewDiscountRecordList();
				// Only records that still lack a panel get one. Records whose panels were built by
				// the append action are left as they are.
				if (couponList.size() > couponMap.size()) {
					// The count is written from the list before the loop, so it already includes
					// records that have yet to get a panel.
					couponCountLb.setText(String.valueOf(couponList.size()));
					for (WalletConsumptionRecord wcr : couponList) {
						WalletItemComp comp = couponMap.get(wcr);
						if (comp == null)// 尚无面板的优惠记录才新建面板
						{
							// false because the record already sits in the context list, so
							// building its panel must not add it a second time.
							buildCouponPanelAndAdd(wcr, false);
						}
					}
					couponWrap.revalidate();
					couponWrap.repaint();
					couponPane.revalidate();
					couponPane.revalidate();
				} else if (couponList.size() < couponMap.size()) {
					// Same two-way removal as consign: one missing record while the list still has
					// entries, or everything once the list is empty.
					if (!couponList.isEmpty()) {
						WalletConsumptionRecord notExist = null;
						for (WalletConsumptionRecord record : couponMap.keySet()) {
							if (!couponList.contains(record)) {
								notExist = record;
								break;
							}
						}
						couponWrap.remove(couponMap.get(notExist));
						couponMap.remove(notExist);
					} else {
						couponMap.clear();
						couponWrap.removeAll();
					}

					couponWrap.revalidate();
					couponWrap.repaint();
					couponPane.revalidate();
					couponPane.revalidate();
					couponCountLb.setText(String.valueOf(couponList.size()));
				}
				// 优惠金额
				Double couponAmount = 0d;
				// The coupon subtotal sums getAmount rather than a practical price, with null
				// counting as zero.
				for (WalletConsumptionRecord scr : couponList) {
					Double practicalPrice = scr.getAmount() == null ? 0d : scr.getAmount();
					couponAmount += practicalPrice;
				}
				// jLabel22 is the coupon subtotal. Example: amounts 50, null and 20 show 70.00元.
				// Whether the coupon half is shown is settled later by
				// setCouponAndRechargePaneVisible.
				jLabel22.setText(FormatNumberUtil.formatDoubleToString(couponAmount, 2) + "元");

				// 充值更新
				List<WalletConsumptionRecord> rechargeList = context.getSupplementRecordList();
				// Both lists are read up front because each removal branch checks both before
				// clearing rechargeWrap, which holds recharge and append-times panels together.
				List<AppendTimesRecord> appendTimesList = context.getAppendTimesReocrds();
				// Equal sizes also enter this branch. A top-up merged into an existing config
				// keeps the list length the same, and its panel still needs its amount refreshed.
				if (rechargeList.size() >= rechargeMap.size()) {
					for (WalletConsumptionRecord wcr : rechargeList) {

						// Looked up by equals on the record. On a miss, buildRechargePanelAndAdd
						// may still find a panel that already exists for the same discount config.
						SupplementItemComp supplementComp = rechargeMap.get(wcr);
						if (supplementComp == null) {
							buildRechargePanelAndAdd(wcr, false);
						} else {
							// Records not flagged as merged push their amount into the panel
							// already shown for them. Records with no panel get a new one above.
							if (!wcr.isMergePrice()) {
								supplementComp.updateAmount(wcr);
								wcr.setMergePrice(false);
							}
						}

					}
					rechargeWrap.revalidate();
					rechargeWrap.repaint();
					rechargePane.revalidate();
					rechargePane.repaint();
					// The whole panel is laid out again, not only the recharge half, because a new
					// panel can change the height of the shared row.
					revalidate();
					repaint();
				} else if (rechargeList.size() < rechargeMap.size()) {
					// Recharge and append-times panels share rechargeWrap. removeAll is only used
					// when both lists are empty; otherwise just the one missing recharge panel is
					// removed.
					if (!rechargeList.isEmpty() || !appendTimesList.isEmpty()) {
						// Only recharge panels are searched here; append-times panels in the same
						// wrap live in appendTimesMap and are left alone.
						WalletConsumptionRecord notExist = null;
						for (WalletConsumptionRecord record : rechargeMap.keySet()) {
							if (!rechargeList.contains(record)) {
								notExist = record;
								break;
							}
						}
						rechargeWrap.remove(rechargeMap.get(notExist));
						rechargeMap.remove(notExist);
					} else {
						rechargeMap.clear();
						// Reached only when both lists are empty, so clearing the shared wrap
						// removes nothing that is still needed.
						rechargeWrap.removeAll();
					}
					rechargeWrap.revalidate();
					rechargeWrap.repaint();
					rechargePane.revalidate();
					rechargePane.repaint();
				}
				
				// 充次更新
				if (appendTimesList.size() >= appendTimesMap.size()) {
					for (AppendTimesRecord atr : appendTimesList) {
						SupplementItemComp supplementComp = appendTimesMap.get(atr);
						if (supplementComp == null) {
							// buildAppendTimesPanelAndAdd matches on the discount id before making
							// a panel, as the recharge builder does with the config id.
							buildAppendTimesPanelAndAdd(atr, false);
						} else {
							if (!atr.isMergeTimes()) {
								supplementComp.updateTimes(atr);
								atr.setMergeTimes(false);
							}
						}
					}
					rechargeWrap.revalidate();
					rechargeWrap.repaint();
					rechargePane.revalidate();
					rechargePane.repaint();
					revalidate();
					repaint();
				} else if (appendTimesList.size() < appendTimesMap.size()) {
					// Same shared-wrap rule as for recharges. Clearing rechargeWrap while recharge
					// records remain would also drop their panels.
					if (!rechargeList.isEmpty() || !appendTimesList.isEmpty()) {
						AppendTimesRecord notExist = null;
						for (AppendTimesRecord record : appendTimesMap.keySet()) {
							if (!appendTimesList.contains(record)) {
								notExist = record;
								break;
							}
						}
						rechargeWrap.remove(appendTimesMap.get(notExist));
						appendTimesMap.remove(notExist);
					} else {
						appendTimesMap.clear();
						// Only when both lists are empty; otherwise the branch above removes just
						// one panel.
						rechargeWrap.removeAll();
					}
					rechargeWrap.revalidate();
					rechargeWrap.repaint();
					rechargePane.revalidate();
					rechargePane.repaint();
				}
				
				// 套餐更新
				List<DiscountGroupRecordWrap> discoungGroupList = context.getDiscountGroupRecordWraps();
				// Packages use the service rule: panels are filled from the list only while the
				// map is empty.
				if (discoungGroupList.size() > discountGroupMap.size()) {
					if (discountGroupMap.isEmpty()) {
						discountGroupLb.setText(String.valueOf(discoungGroupList.size()));
						for (DiscountGroupRecordWrap tpr : discoungGroupList) {
							buildDiscountGroupRecordPaneAndAdd(tpr, false);
						}
						appendDiscountGroupWrap.revalidate();
						appendDiscountGroupWrap.repaint();
						appendDiscountGroupPane.revalidate();
						appendDiscountGroupPane.repaint();
					}
				} else if (discoungGroupList.size() < discountGroupMap.size()) {
					// One missing wrap per event, found by equals through contains, as for
					// services.
					DiscountGroupRecordWrap notExist = null;
					for (DiscountGroupRecordWrap record : discountGroupMap.keySet()) {
						if (!discoungGroupList.contains(record)) {
							notExist = record;
							break;
						}
					}
					appendDiscountGroupWrap.remove(discountGroupMap.get(notExist));
					appendDiscountGroupWrap.revalidate();
					appendDiscountGroupWrap.repaint();
					appendDiscountGroupPane.revalidate();
					appendDiscountGroupPane.repaint();
					discountGroupMap.remove(notExist);
					discountGroupLb.setText(String.valueOf(discoungGroupList.size()));
				}
				// 套餐金额
				Double discountGroupAmount = 0d;
				// Wraps without a DiscountGroupRecord add nothing to the package subtotal.
				for (DiscountGroupRecordWrap wrap : discoungGroupList) {
					DiscountGroupRecord dgr = wrap.getDiscountGroupRecord();
					if(dgr !=null ){
						Double practicalPrice = dgr.getPracticalPrice();
						discountGroupAmount += practicalPrice;
					}
				}
				// Example: two wraps priced 199 and 99 and one wrap with no record show 298.00元.
				discountGroupAmountLb.setText(FormatNumberUtil.formatDoubleToString(discountGroupAmount, 2) + "元");


				setAppendDiscountGroupPaneVisible();
				
				// 优惠及充值
				setCouponAndRechargePaneVisible();

				// Sections may have been shown or hidden above, so the outer panels are laid out
				// again last.
				rightPane.revalidate();
				rightPane.repaint();
				layeredPane.revalidate();//刷新布局
				layeredPane.repaint();
				revalidate();//刷新this
				repaint();
			}
		});

		// 记录优惠变化监听,重建服务和外卖面板
		context.addRecordDiscountChangeListener(new SettlementCustomerChnageListener() {

			// Fires when the discounts applied to records change. Service and take-out panels are
			// thrown away and rebuilt from the context lists rather than matched, and the payable
			// total is recomputed. Coupons, recharges, consign and packages are left as they are.
			@Override
			public void onRecordDiscountChange() {
				// 计算消费金额
				double amount =SettlementUtil.calculatePracticalPrice();
				// The subtotal labels are not rewritten here; jLabel17 and jLabel19 change only
				// when onContextChange runs.
				moneyLb.setText(NazcaFormater.getCashString(amount));
				
				// //////service///////
				List<ServerConsumptionRecord> serviceList = context.getServerRecordList();
				// Discount changes rebuild every service and take-out panel instead of matching
				// them. Passing false keeps the rebuild from writing the records back into the
				// context.
				serviceMap.clear();
				// Map and wrap are cleared together, so the map never points at a panel that is no
				// longer shown.
				appendServiceWrap.removeAll();

				for (ServerConsumptionRecord scr : serviceList) {
					buildServicePanelAndAdd(scr, false);
				}
				appendServiceWrap.revalidate();
				appendServiceWrap.repaint();
				appendServicePane.revalidate();
				appendServicePane.repaint();

				// The count comes from the list; after the rebuild it equals the map size.
				serviceCountLb.setText(String.valueOf(serviceList.size()));
				setAppendServicePaneVisible();
				// //////take out///////
				List<TakeOutProductRecord> takeOutList = context.getProductRecordList();
				takeOutMap.clear();
				appendOutTakeWrap.removeAll();

				for (TakeOutProductRecord tpr : takeOutList) {
					buildTakeOutPanelAndAdd(tpr, false);
				}
				appendOutTakeWrap.revalidate();
				appendOutTakeWrap.repaint();
				appendOutTakePane.revalidate();
				appendOutTakePane.repaint();

				takeOutCountLb.setText(String.valueOf(takeOutList.size()));
				setAppendOutTakePaneVisible();
				// The outer panels are laid out after both sections, as at the end of
				// onContextChange.
				rightPane.revalidate();
				rightPane.repaint();
				layeredPane.revalidate();
				layeredPane.repaint();
				revalidate();
				repaint();
			}
		});

		// 主服务员工监听
		context.addMainServiceEmployeeChangeListener(new MainServiceEmployeeChangeListener() {

			@Override
			public void onMainServiceEmployeeChanged() {
				// All six kinds of item panel re-read the main service employee. A new item kind
				// needs its map added here and in the familiar-employee listener below.
				serviceMap.values().forEach(comp -> comp.changeMainServerEmployee());
				takeOutMap.values().forEach(comp -> comp.changeMainServerEmployee());
				couponMap.values().forEach(comp -> comp.changeMainServerEmployee());
				rechargeMap.values().forEach(comp -> comp.changeMainServerEmployee());
				appendTimesMap.values().forEach(comp -> comp.changeMainServerEmployee());
				discountGroupMap.values().forEach(comp -> comp.changeMainServerEmployee());
			}
		});

		// 指定服务员工监听
		context.addFamiliarEmployeeChangeListener(new FamiliarEmployeeChangeListener() {

			@Override
			public void onFamiliarEmployeeChange() {
				// Same six maps as the main-employee listener. Each panel re-reads the designated
				// employee through changeFamiliar.
				for (AppendServerToConsumptionComp comp : serviceMap.values()) {
					comp.changeFamiliar();
				}
				for (TakeOutItemComp comp : takeOutMap.values()) {
					comp.changeFamiliar();
				}
				for (WalletItemComp comp : couponMap.values()) {
					comp.changeFamiliar();
				}
				for (SupplementItemComp comp : rechargeMap.values()) {
					comp.changeFamiliar();
				}
				for (SupplementItemComp comp : appendTimesMap.values()) {
					comp.changeFamiliar();
				}
				for (DiscountGroupRecordItemComp comp : discountGroupMap.values()) {
					comp.changeFamiliar();
				}
			}
		});

		// 选择内容监听
		chooseProductPane.addSearchListener(new QuerySelectServiceDistributorProductListener() {
			@Override
			public void getSelectServiceDistributorProduct(DistributorProduct distributorProduct, boolean isCheck) {
				// addProductToPanel returns the panel that further picks go to, so the field is
				// reassigned on each pick. showChooseServerProduct must have set it first.
				curToAppendProductComp = curToAppendProductComp.addProductToPanel(isCheck, distributorProduct);
				List<DistributorProduct> distributorProducts = new ArrayList<DistributorProduct>();
				// The chooser is refilled from the panel's current products so its checked items
				// match what the panel holds.
				curToAppendProductComp.getPanelInventorys(distributorProducts);
				// initDistributorProduct resets the chooser's checked items from the list just
				// filled by the panel.
				chooseProductPane.initDistributorProduct(distributorProducts);
			}

			// No radio handling here. showChooseServerProduct calls isRadioChoice(false) before
			// the chooser shows.
			@Override
			public void getSelectServiceDistributorProduct4Radio(DistributorProduct distributorProduct, boolean isCheck) {
			}
			
			@Override
			public void closePanel() {
				//关闭面板
				layeredPaneHideGlassPanelAndDialog(chooseProductPane);
				// removeAllPane runs after hiding, as on the glass-pane close, so the shared
				// chooser starts empty the next time it opens.
				chooseProductPane.removeAllPane();
			}

		});

	}

	/**
	 * 显示新增界面(预约开单)
	 */
	public Consumption showAddModeByAppointment(JComponent parent, AppointmentInfo appointmentInfo) {
		// Unlike the employee overload, this path calls neither context.addConsumption nor
		// leftPane.setOperationType. Instead, init's appointment branch builds the consumption
		// from appointmentInfo.
		initCompMap();

		this.appointmentInfo = appointmentInfo;

		return showAddMode(parent);
	}

	/**
	 * 显示新增界面
	 * */
	public Consumption showAddMode(JComponent parent, Employee employee) {
		// Maps are cleared first, so panels from an earlier showing of this panel are not
		// validated or enabled again.
		initCompMap();
		leftPane.setOperationType(PanelOperationType.add);
		// The context starts a new consumption for the given employee before init runs, so
		// init(null) shows a consumption that already exists in the context.
		context.addConsumption(employee);
		return showAddMode(parent);
	}

	private Consumption showAddMode(JComponent parent) {

		// mode is set before init, so the appointment branch and the save buttons see add mode.
		mode = PanelOperationType.add;
		init(null);
		// The dialog hosts this panel and yields a Consumption. The add title is used for the
		// appointment path too.
		NInternalDiag<Consumption, JComponent> diag = new NInternalDiag<>("添加服务单", null, this);
		diag.setUseESCKeyToClose(true);
		diag.setCloseButtonVisible(true);
		diag.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		diag.addNInternalDiagListener(new NInternalDiagListener() {

			@Override
			public void onClosing(NInternalDiag nid) {
			}

			@Override
			public void onClosed(NInternalDiag nid) {
				// context comes from getInstance and outlives this dialog. Its four listener sets
				// are removed on every way out so they stop updating this panel; the same block
				// recurs in cancel, delayed close and settlement.
				context.removeAllListeners();
				context.removeAllRecordDiscountChangeListeners();
				context.removeMainServiceEmployeeChangeListeners();
				context.removeFamiliarEmployeeChangeListeners();
				// 关闭对话框时,停止获取消费单代理
				getSettlementAgent.stop();
			}

			@Override
			public void onShowingDone(NInternalDiag nid) {
				// Only the add dialog moves focus to the customer pane once it has shown.
				leftPane.setDefaultFocus();
			}
		});
		// Returns the Consumption the dialog is hidden with. That is retConsumption on the close
		// button, the saved result after a save, and the payment result or null after settlement.
		return diag.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_MAX);
	}

	/**
	 * 显示修改界面
	 * */
	public Consumption showUpdateMode(JComponent parent, Consumption data) {
		// Set before init, so when the load succeeds the listener sees a mode other than view and
		// enables the commit buttons.
		mode = PanelOperationType.update;
		initCompMap();
		// With a non-null consumption, init starts the load agent; panels appear only after the
		// agent succeeds and the context fires.
		init(data);
		NInternalDiag<Consumption, JComponent> diag = new NInternalDiag<>("修改服务单", null, this);
		diag.setUseESCKeyToClose(true);
		diag.setCloseButtonVisible(true);
		diag.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		diag.addNInternalDiagListener(new NInternalDiagListener() {

			@Override
			public void onClosing(NInternalDiag nid) {
			}

			@Override
			public void onClosed(NInternalDiag nid) {
				context.removeAllListeners();
				context.removeAllRecordDiscountChangeListeners();
				context.removeMainServiceEmployeeChangeListeners();
				context.removeFamiliarEmployeeChangeListeners();
				// 关闭对话框时,停止获取消费单代理
				getSettlementAgent.stop();
			}

			@Override
			public void onShowingDone(NInternalDiag nid) {
			}
		});
		// Returns what the dialog is hidden with, as for the add dialog: retConsumption from the
		// close button, the saved result after a save, or the payment result after settlement.
		return diag.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_MAX);
	}

	private void init(Consumption data) {
		// null means add, either from an appointment or from scratch. A consumption means update
		// or view, and its number is loaded.
		if (data == null) {
			leftPane.setAddInfo(false);
			// Every section whose wrap is still empty starts hidden; the package section is left
			// to the context listener.
			setServiceItemsVisible();
			// Appointment path: the context builds the consumption from the appointment, and mode
			// is forced to add.
			if (appointmentInfo != null) {
				mode = PanelOperationType.add;
				this.context.addConsumptionByAppointment(appointmentInfo);
			} else {
				// With nothing to load, the content card is shown at once. When data is given, the
				// card switch is left to getSettlementAgentLis.
				card.show("CONTENT");
				// Stops the wait animation, because no load will run to stop it.
				waitPane.setIndeterminate(false);
			}
		} else {
			leftPane.setUpdateInfo(true);
			// Loads the full consumption by its number. The wait and content cards are switched by
			// getSettlementAgentLis.
			getSettlementAgent.setArguments(data.getConsumptionNum());
			// The agent runs apart from this call. getSettlementAgentLis switches the cards and
			// enables the buttons as it reports.
			getSettlementAgent.start();
		}
	}

	/**
	 * The panel is shown again for each dialog. Clearing the referrer, service, take-out, consign,
	 * coupon and recharge maps keeps panels from an earlier show out of validation and enabling.
	 */
	private void initCompMap() {
		referrerMap.clear();
		serviceMap.clear();
		takeOutMap.clear();
		consignMap.clear();
		couponMap.clear();
		rechargeMap.clear();
	}

	private void actionPaneShowErrorMode(String msg) {

	}

	/**
	 * Checks the consumption, the customer pane and every item panel in a fixed order. The first
	 * message found is shown and stops the check; success puts the action pane back in plain mode.
	 */
	private boolean validateBasicDatas() {
		// Validation reads the consumption the context will send, not the panels' own copies.
		Consumption consumption = context.getConsumptionBySettlement();
		if (consumption == null) {
			nActionPane.switch2ErrorMode("消费单不能为空");
			return false;
		}

		// validataInfo returns null when the customer pane is valid and a message otherwise. It is
		// called a second time to fetch the message for the error.
		if (leftPane.validataInfo() != null) {
			nActionPane.switch2ErrorMode(leftPane.validataInfo());
			return false;
		}

		// Item kinds are checked in this order: services, take-out, consign, coupons, recharges,
		// append-times, packages. Within a kind the order is the map's iteration order: insertion
		// order for recharges, no set order for the HashMaps.
		for (AppendServerToConsumptionComp value : serviceMap.values()) {

			if (value.validataInfo() != null) {
				nActionPane.switch2ErrorMode(value.validataInfo());
				return false;
			}
		}
		for (TakeOutItemComp value : takeOutMap.values()) {

			if (value.validataInfo() != null) {
				nActionPane.switch2ErrorMode(value.validataInfo());
				return false;
			}
		}

		for (ConsignProductConsumeRecordComp value : consignMap.values()) {

			if (value.validataInfo() != null) {
				nActionPane.switch2ErrorMode(value.validataInfo());
				return false;
			}
		}

		for (WalletItemComp value : couponMap.values()) {

			if (value.validataInfo() != null) {
				nActionPane.switch2ErrorMode(value.validataInfo());
				return false;
			}

		}

		for (SupplementItemComp value : rechargeMap.values()) {

			if (value.validataInfo() != null) {
				nActionPane.switch2ErrorMode(value.validataInfo());
				return false;
			}

		}
		for (SupplementItemComp value : appendTimesMap.values()) {

			if (value.validataInfo() != null) {
				nActionPane.switch2ErrorMode(value.validataInfo());
				return false;
			}

		}
		
		for (DiscountGroupRecordItemComp value : discountGroupMap.values()) {

			if (value.validataInfo() != null) {
				nActionPane.switch2ErrorMode(value.validataInfo());
				return false;
			}

		}

		// Clears any earlier error once every check has passed.
		nActionPane.switch2PlainMode();
		return true;
	}

	/**
	 * Floats a panel above the content at a screen position, usually just below the control that
	 * opened it. It becomes curShowComp, which a click on the glass pane closes.
	 */
	private void showSuspensionPanel(int x, int y, JComponent newPane) {
		curShowComp = newPane;
		int startX = x;
		int startY = y;
		// Screen to layered-pane coordinates, moved 5 px down.
		int fx = startX - layeredPane.getLocationOnScreen().x;
		// Placed 5 px below the anchor point, so the panel does not cover the control that opened
		// it.
		int fy = startY - layeredPane.getLocationOnScreen().y + 5;
		// Preferred size is used because LayeredPaneLayout never sizes floating panels.
		int w = newPane.getPreferredSize().width;
		int h = newPane.getPreferredSize().height;

		// Only the right and bottom edges are pulled in, with a 5 px margin. Example: width 800,
		// panel 300 wide, fx 600 gives fx = 800 - 300 - 5 = 495.
		if (fx + w > layeredPane.getWidth()) {
			fx = layeredPane.getWidth() - w - 5;
		}
		// Example: layered pane 600 high, panel 200 tall, fy 500 gives fy = 600 - 200 - 5 = 395.
		if (fy + h > layeredPane.getHeight()) {
			fy = layeredPane.getHeight() - h - 5;
		}
		newPane.setBounds(fx, fy, w, h);
		// The glass pane goes in at MAX_VALUE - 1 and the panel at MAX_VALUE, so the panel stays
		// on top. Clicks anywhere else land on the glass.
		layeredPanelBeforeShowMenu();
		layeredPane.add(newPane);
		// Layer Integer.MAX_VALUE puts the panel above the glass, which layeredPanelBeforeShowMenu
		// has just put one layer below.
		layeredPane.setLayer(newPane, Integer.MAX_VALUE, 0);
		layeredPane.validate();
		layeredPane.repaint();
	}

	/**
	 * Only adds the glass and sets its layer; the caller lays out after adding the floating panel
	 * as well.
	 */
	private void layeredPanelBeforeShowMenu() {
		layeredPane.add(glassPane);
		layeredPane.setLayer(glassPane, Integer.MAX_VALUE - 1, 0);
	}

	/**
	 * Removes the glass and the given panel together and lays out again under the tree lock.
	 * Either one may already be gone.
	 */
	private void layeredPaneHideGlassPanelAndDialog(JComponent comp) {
		// Container.remove and validate also lock on the tree lock, so holding it makes both
		// removals and the layout a single step with respect to other code using that lock.
		synchronized (getTreeLock()) {
			layeredPane.remove(glassPane);
			layeredPane.remove(comp);
			layeredPane.validate();
			layeredPane.repaint();
		}
	}

	/**
	 * Covers the referrer, service, take-out, consign and coupon/recharge sections; the package
	 * section is not set here.
	 */
	private void setServiceItemsVisible() {
		setRecommendPaneVisible();
		setAppendServicePaneVisible();
		setAppendOutTakePaneVisible();
		setAppendConsignProductPaneVisible();
		setCouponAndRechargePaneVisible();
	}

	private void setRecommendPaneVisible() {
		// Each section's visibility follows only its wrap's child count, never the context lists.
		if (recommendWrap.getComponentCount() > 0) {
			recommendPane.setVisible(true);
		} else {
			recommendPane.setVisible(false);
		}
	}

	private void setAppendServicePaneVisible() {
		if (appendServiceWrap.getComponentCount() > 0) {
			appendServicePane.setVisible(true);
		} else {
			appendServicePane.setVisible(false);
		}
	}

	private void setAppendOutTakePaneVisible() {
		if (appendOutTakeWrap.getComponentCount() > 0) {
			appendOutTakePane.setVisible(true);
		} else {
			appendOutTakePane.setVisible(false);
		}
	}

	private void setAppendConsignProductPaneVisible() {
		if (appendConsignProductWrap.getComponentCount() > 0) {
			appendConsignProductPane.setVisible(true);
		} else {
			appendConsignProductPane.setVisible(false);
		}
	}

	/**
	 * The outer row shows if either side has items. rechargePane gets a left divider only while
	 * the coupon side is hidden; the border is compared first so it is not reset on every call.
	 */
	private void setCouponAndRechargePaneVisible() {
		if (couponWrap.getComponentCount() > 0 || rechargeWrap.getComponentCount() > 0) {
			couponAndRechargePane.setVisible(true);
		} else {
			couponAndRechargePane.setVisible(false);
		}
		if (couponWrap.getComponentCount() > 0) {
			couponPane.setVisible(true);
		} else {
			couponPane.setVisible(false);
		}
		if (rechargeWrap.getComponentCount() > 0) {
			if (couponPane.isVisible()) {
				if (rechargePane.getBorder() != null) {
					rechargePane.setBorder(null);
				}
			} else {
				if (rechargePane.getBorder() == null) {
					rechargePane.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new java.awt.Color(204, 204, 204)));
				}
			}
			rechargePane.setVisible(true);
		} else {
			rechargePane.setVisible(false);
		}
	}

	/**
	 * The close button is not in this set, so the dialog can still be left while a load or save
	 * runs.
	 */
	private void setCommitBtnEnabled(boolean flag) {
		settleBtn.setEnabled(flag);
		startBtn.setEnabled(flag);
		waitBtn.setEnabled(flag);
		saveBtn.setEnabled(flag);
	}

	/**
	 * Covers the customer pane, every toolbar link, the employee and time pane and each mapped
	 * item panel. The commit buttons are switched separately by setCommitBtnEnabled.
	 */
	private void setCenterPanelEnabled(boolean flag) {
		leftPane.setPaneEnabled(flag);
		addReferrerLkLb.setEnabled(flag);
		appendServiceLkLb.setEnabled(flag);
		appendOutTakeLkLb.setEnabled(flag);
		appendConsignProductLkLb.setEnabled(flag);
		appendCouponLkLb.setEnabled(flag);
		rechargeLkLb.setEnabled(flag);
		discountAndSupplementLkLb.setEnabled(flag);
		addDiscountGroupLkLb.setEnabled(flag);
		empAndTimePane.setPaneEnabled(flag);

		setRecommendPanelEnabled(flag);
		setAppendServicePanelEnabled(flag);
		setAppendOutTakePanelEnabled(flag);
		setAppendConsignProductPanelEnabled(flag);
		setCouponPanelEnabled(flag);
		setRechargePanelEnabled(flag);
		setDiscountGroupPanelEnabled(flag);

	}

	private void setRecommendPanelEnabled(boolean flag) {
		// Only panels present in referrerMap are switched, so a panel must be mapped to follow
		// enable and disable.
		for (ReferrerPanel comp : referrerMap.values()) {
			comp.setEnabled(flag);
		}
	}

	private void setAppendServicePanelEnabled(boolean flag) {
		for (AppendServerToConsumptionComp comp : serviceMap.values()) {
			comp.setEnabled(flag);
		}
	}

	private void setAppendOutTakePanelEnabled(boolean flag) {
		for (TakeOutItemComp comp : takeOutMap.values()) {
			comp.setEnabled(flag);
		}
	}

	private void setAppendConsignProductPanelEnabled(boolean flag) {
		for (ConsignProductConsumeRecordComp comp : consignMap.values()) {
			comp.setEnabled(flag);
		}
	}

	private void setCouponPanelEnabled(boolean flag) {
		for (WalletItemComp comp : couponMap.values()) {
			comp.setEnabled(flag);
		}
	}

	private void setRechargePanelEnabled(boolean flag) {
		// Recharge and append-times panels are switched together because they share one section.
		for (SupplementItemComp comp : rechargeMap.values()) {
			comp.setEnabled(flag);
		}

		for (SupplementItemComp comp : appendTimesMap.values()) {
			comp.setEnabled(flag);
		}
	}
	
	/**
	 * Package panels are toggled through setPanelCompEnable rather than setEnabled.
	 */
	private void setDiscountGroupPanelEnabled(boolean flag){
		for(DiscountGroupRecordItemComp comp : discountGroupMap.values()){
			comp.setPanelCompEnable(flag);
		}
	}
	
	/**
	 * Only binds when opening from an appointment: such a consumption must hold at least one
	 * service before it can be saved.
	 */
	private boolean validateSaveByAppointment() {
		// 预约开单时,服务单中至少需要一个服务项目
		List<ServerConsumptionRecord> serverRecordList = context.getServerRecordList();
		// A null list counts as empty. Without an appointment this check always passes.
		if (appointmentInfo != null && (serverRecordList == null || serverRecordList.isEmpty())) {
			nActionPane.switch2ErrorMode("服务单中暂未追加服务项目，无法进行预约开单");
			return false;
		}
		nActionPane.switch2PlainMode();
		return true;
	}

	/**
	 * Builds the component tree. A split pane holds the customer pane on the left and, on the
	 * right, a toolbar above a scroll pane. The scroll pane's column holds the employee/time pane
	 * and then the sections in order: referrer, services, take-out, consign, coupons beside
	 * recharge, and packages. The layered pane becomes the CONTENT card beside the WAIT card
	 * (initUI later puts the split pane into it), and the action pane at the bottom holds the
	 * buttons and the total.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents

		glassPane = new JPanel();
		centerPane = new JSplitPane();
		leftPane = new ConsumptionOfCustomerInfoPanel();
		rightPane = new JPanel();
		toolbarPane = new JPanel();
		jLabel1 = new JLabel();
		// Horizontal glue pushes the links to the right of the title.
		filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
		addReferrerLkLb = new JLinkLabel();
		// Each link is followed by a fixed 18 px gap.
		filler2 = new Box.Filler(new Dimension(18, 0), new Dimension(18, 0), new Dimension(18, 32767));
		appendServiceLkLb = new JLinkLabel();
		filler3 = new Box.Filler(new Dimension(18, 0), new Dimension(18, 0), new Dimension(18, 32767));
		appendOutTakeLkLb = new JLinkLabel();
		filler4 = new Box.Filler(new Dimension(18, 0), new Dimension(18, 0), new Dimension(18, 32767));
		appendConsignProductLkLb = new JLinkLabel();
		filler5 = new Box.Filler(new Dimension(18, 0), new Dimension(18, 0), new Dimension(18, 32767));
		discountAndSupplementLkLb = new JLinkLabel();
		filler7 = new javax.swing.Box.Filler(new Dimension(18, 0), new Dimension(18, 0), new Dimension(18, 32767));
		addDiscountGroupLkLb = new JLinkLabel();
		servicePane = new JScrollPane();
		nScrollablePane = new NScrollablePanel();
		empAndTimePane = new ServerEmployeeAndTimeRangePanel();
		recommendPane = new JPanel();
		jLabel24 = new JLabel();
		recommendWrap = new JPanel();
		appendServicePane = new JPanel();
		jLabel16 = new JLabel();
		jLabel17 = new JLabel();
		jLabel27 = new JLabel();
		appendServiceWrap = new JPanel();
		serviceCountLb = new JLabel();
		appendOutTakePane = new JPanel();
		jLabel18 = new JLabel();
		jLabel19 = new JLabel();
		takeOutCountLb = new JLabel();
		jLabel28 = new JLabel();
		appendOutTakeWrap = new JPanel();
		appendConsignProductPane = new JPanel();
		jLabel20 = new JLabel();
		appendConsignProductWrap = new JPanel();
		couponAndRechargePane = new JPanel();
		couponPane = new JPanel();
		jLabel22 = new JLabel();
		jLabel21 = new JLabel();
		couponCountLb = new JLabel();
		jLabel25 = new JLabel();
		couponWrap = new JPanel();
		rechargePane = new JPanel();
		jLabel23 = new JLabel();
		rechargeWrap = new JPanel();
		appendDiscountGroupPane = new JPanel();
		jLabel26 = new JLabel();
		discountGroupAmountLb = new JLabel();
		discountGroupLb = new JLabel();
		jLabel30 = new JLabel();
		appendDiscountGroupWrap = new JPanel();
		appendCouponLkLb = new JLinkLabel();
		rechargeLkLb = new JLinkLabel();
		filler6 = new Box.Filler(new Dimension(18, 0), new Dimension(18, 0), new Dimension(18, 32767));
		cardPane = new JPanel();
		layeredPane = new JLayeredPane();
		waitPane = new NWaitingPanel();
		nActionPane = new NActionPane();
		cancelBtn = new JButton();
		saveBtn = new JButton();
		waitBtn = new JButton();
		startBtn = new JButton();
		settleBtn = new JButton();
		moneyLb = new JLabel();
		amountLb = new JLabel();

		// Transparent, so the content below stays visible while the glass takes the clicks.
		glassPane.setOpaque(false);

		GroupLayout glassPaneLayout = new GroupLayout(glassPane);
		glassPane.setLayout(glassPaneLayout);
		glassPaneLayout.setHorizontalGroup(
				glassPaneLayout.createParallelGroup(Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));
		glassPaneLayout.setVerticalGroup(
				glassPaneLayout.createParallelGroup(Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));

		// The left side gets 30% of extra width. Example: 1000 px extra gives 300 px left.
		centerPane.setResizeWeight(0.3D);

		// Zero minimum sizes let the divider move over the whole width.
		leftPane.setMinimumSize(new Dimension(0, 0));
		leftPane.setPreferredSize(new Dimension(10, 10));
		centerPane.setLeftComponent(leftPane);

		// 25 px of left padding separates the item sections from the divider.
		rightPane.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 0));
		rightPane.setMinimumSize(new Dimension(0, 0));
		rightPane.setPreferredSize(new Dimension(0, 0));
		rightPane.setLayout(new BorderLayout());

		toolbarPane.setBorder(BorderFactory.createEmptyBorder(20, 0, 20, 20));
		// Axis 0 is BoxLayout.X_AXIS, so the title, the glue and the links form one row.
		toolbarPane.setLayout(new BoxLayout(toolbarPane, 0));

		// The title is 4 points larger than the default label font.
		jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize() + 4f));
		jLabel1.setText("服务信息");
		toolbarPane.add(jLabel1);
		toolbarPane.add(filler1);

		addReferrerLkLb.setText("添加推荐人");
		addReferrerLkLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addReferrerLkLbActionPerformed(evt);
			}
		});
		toolbarPane.add(addReferrerLkLb);
		toolbarPane.add(filler2);

		appendServiceLkLb.setText("追加服务");
		appendServiceLkLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				appendServiceLkLbActionPerformed(evt);
			}
		});
		toolbarPane.add(appendServiceLkLb);
		toolbarPane.add(filler3);

		appendOutTakeLkLb.setText("追加外卖产品");
		appendOutTakeLkLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				appendOutTakeLkLbActionPerformed(evt);
			}
		});
		toolbarPane.add(appendOutTakeLkLb);
		toolbarPane.add(filler4);

		appendConsignProductLkLb.setText("使用寄存商品");
		appendConsignProductLkLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				appendConsignProductLkLbActionPerformed(evt);
			}
		});
		toolbarPane.add(appendConsignProductLkLb);
		toolbarPane.add(filler5);

		discountAndSupplementLkLb.setText("优惠与充值");
		discountAndSupplementLkLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				discountAndSupplementLkLbActionPerformed(evt);
			}
		});
		toolbarPane.add(discountAndSupplementLkLb);
		toolbarPane.add(filler7);

		addDiscountGroupLkLb.setText("追加套餐");
		addDiscountGroupLkLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addDiscountGroupLkLbActionPerformed(evt);
			}
		});
		toolbarPane.add(addDiscountGroupLkLb);

		rightPane.add(toolbarPane, BorderLayout.NORTH);

		servicePane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Horizontal scrolling is off; the width follows the viewport instead.
		servicePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		nScrollablePane.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 20));
		nScrollablePane.setLayout(new BoxLayout(nScrollablePane, BoxLayout.Y_AXIS));

		empAndTimePane.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 25));
		// The employee and time pane is the first child of the column, above every item section.
		nScrollablePane.add(empAndTimePane);

		recommendPane.setBackground(new Color(255, 255, 255));

		jLabel24.setForeground(new Color(119, 119, 119));
		jLabel24.setText("推荐人员");
		jLabel24.setMinimumSize(new Dimension(0, 0));

		recommendWrap.setOpaque(false);
		// Each wrap stacks its item panels top to bottom. The builders add to the wrap, never to
		// the section pane around it.
		recommendWrap.setLayout(new BoxLayout(recommendWrap, BoxLayout.Y_AXIS));

		GroupLayout recommendPaneLayout = new GroupLayout(recommendPane);
		recommendPane.setLayout(recommendPaneLayout);
		// 25 px margins on both sides; the wrap's preferred width is 788 px and it can stretch up
		// to Short.MAX_VALUE.
		recommendPaneLayout
				.setHorizontalGroup(recommendPaneLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(recommendPaneLayout.createSequentialGroup().addGap(25, 25, 25)
								.addGroup(recommendPaneLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(jLabel24, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(recommendWrap, GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
								)
								.addGap(25, 25, 25)));
		// Vertically: 15 px above the title, 15 px between title and wrap, and 6 px below.
		recommendPaneLayout.setVerticalGroup(
				recommendPaneLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(recommendPaneLayout.createSequentialGroup().addGap(15, 15, 15)
								.addComponent(jLabel24, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(15, 15, 15)
								.addComponent(recommendWrap, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGap(6, 6, 6)));

		nScrollablePane.add(recommendPane);

		appendServicePane.setBackground(new Color(255, 255, 255));

		jLabel16.setForeground(new Color(119, 119, 119));
		jLabel16.setText("已选服务");
		jLabel16.setMinimumSize(new Dimension(0, 0));

		// Red subtotal text; the same colour marks the other subtotals and the payable total.
		jLabel17.setForeground(new Color(255, 83, 64));
		// Placeholder text; onContextChange writes the real subtotal.
		jLabel17.setText("300元");
		jLabel17.setMinimumSize(new Dimension(0, 0));

		jLabel27.setForeground(new Color(62, 145, 212));
		jLabel27.setText("项");
		jLabel27.setMinimumSize(new Dimension(0, 0));

		appendServiceWrap.setOpaque(false);
		appendServiceWrap.setLayout(new BoxLayout(appendServiceWrap, BoxLayout.Y_AXIS));

		// Blue count, which stays 0 until a listener or an append action writes it.
		serviceCountLb.setForeground(new Color(62, 145, 212));
		serviceCountLb.setText("0");
		serviceCountLb.setMinimumSize(new Dimension(0, 0));

		GroupLayout appendServicePaneLayout = new GroupLayout(appendServicePane);
		appendServicePane.setLayout(appendServicePaneLayout);
		// Title row: title, count and the unit 项, then a 12 px gap and the subtotal, with slack on
		// the right.
		appendServicePaneLayout
				.setHorizontalGroup(appendServicePaneLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(appendServicePaneLayout.createSequentialGroup().addGap(25, 25, 25)
								.addGroup(appendServicePaneLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(appendServiceWrap, GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
										.addGroup(appendServicePaneLayout.createSequentialGroup()
												.addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(serviceCountLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(jLabel27, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addGap(12, 12, 12)
												.addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addGap(0, 0, Short.MAX_VALUE)))
								.addGap(25, 25, 25)));
		appendServicePaneLayout.setVerticalGroup(appendServicePaneLayout.createParallelGroup(Alignment.LEADING).addGroup(
				appendServicePaneLayout.createSequentialGroup().addGap(15, 15, 15)
						.addGroup(appendServicePaneLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(appendServicePaneLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(jLabel27, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.addGroup(appendServicePaneLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(serviceCountLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)))
						.addPreferredGap(ComponentPlacement.RELATED, 15, Short.MAX_VALUE)
						.addComponent(appendServiceWrap, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addGap(6, 6, 6)));

		nScrollablePane.add(appendServicePane);

		appendOutTakePane.setBackground(new Color(255, 255, 255));

		jLabel18.setForeground(new Color(119, 119, 119));
		jLabel18.setText("已选外卖");
		jLabel18.setMinimumSize(new Dimension(0, 0));

		jLabel19.setForeground(new Color(255, 83, 64));
		// Placeholder, replaced by the take-out subtotal in onContextChange.
		jLabel19.setText("300元");
		jLabel19.setMinimumSize(new Dimension(0, 0));

		takeOutCountLb.setForeground(new Color(62, 145, 212));
		takeOutCountLb.setText("0");
		takeOutCountLb.setMinimumSize(new Dimension(0, 0));

		jLabel28.setForeground(new Color(62, 145, 212));
		jLabel28.setText("项");
		jLabel28.setMinimumSize(new Dimension(0, 0));

		appendOutTakeWrap.setOpaque(false);
		appendOutTakeWrap.setLayout(new BoxLayout(appendOutTakeWrap, BoxLayout.Y_AXIS));

		GroupLayout appendOutTakePaneLayout = new GroupLayout(appendOutTakePane);
		appendOutTakePane.setLayout(appendOutTakePaneLayout);
		appendOutTakePaneLayout
				.setHorizontalGroup(appendOutTakePaneLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(appendOutTakePaneLayout.createSequentialGroup().addGap(25, 25, 25)
								.addGroup(appendOutTakePaneLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(appendOutTakeWrap, GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
										.addGroup(appendOutTakePaneLayout.createSequentialGroup()
												.addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(takeOutCountLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(jLabel28, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addGap(12, 12, 12)
												.addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addGap(0, 0, Short.MAX_VALUE)))
								.addGap(25, 25, 25)));
		appendOutTakePaneLayout.setVerticalGroup(
				appendOutTakePaneLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(appendOutTakePaneLayout.createSequentialGroup().addGap(15, 15, 15)
								.addGroup(appendOutTakePaneLayout.createParallelGroup(Alignment.LEADING)
										.addGroup(appendOutTakePaneLayout.createParallelGroup(Alignment.BASELINE)
												.addComponent(takeOutCountLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel28, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
										.addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.addGap(15, 15, 15)
								.addComponent(appendOutTakeWrap, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(6, 6, 6)));

		nScrollablePane.add(appendOutTakePane);

		appendConsignProductPane.setBackground(new Color(255, 255, 255));

		jLabel20.setBackground(new Color(255, 255, 255));
		jLabel20.setForeground(new Color(119, 119, 119));
		jLabel20.setText("使用寄存商品");
		jLabel20.setMinimumSize(new Dimension(0, 0));

		appendConsignProductWrap.setOpaque(false);
		appendConsignProductWrap.setLayout(new BoxLayout(appendConsignProductWrap, BoxLayout.Y_AXIS));

		GroupLayout appendConsignProductPaneLayout = new GroupLayout(appendConsignProductPane);
		appendConsignProductPane.setLayout(appendConsignProductPaneLayout);
		appendConsignProductPaneLayout
				.setHorizontalGroup(appendConsignProductPaneLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(appendConsignProductPaneLayout.createSequentialGroup().addGap(25, 25, 25)
								.addGroup(appendConsignProductPaneLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(appendConsignProductWrap, GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
										.addComponent(jLabel20, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.addGap(25, 25, 25)));
		// Unlike the other sections, the top gap is a container gap rather than a fixed 15 px, and
		// the title row has no count or subtotal.
		appendConsignProductPaneLayout
				.setVerticalGroup(appendConsignProductPaneLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(appendConsignProductPaneLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
								.addComponent(jLabel20, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(15, 15, 15)
								.addComponent(appendConsignProductWrap, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(6, 6, 6)));

		nScrollablePane.add(appendConsignProductPane);

		couponAndRechargePane.setBackground(new Color(255, 255, 255));
		// Coupons and recharges share one row, half width each.
		couponAndRechargePane.setLayout(new GridLayout(1, 2));

		// Both halves are transparent, so the row's white background shows behind them.
		couponPane.setOpaque(false);

		jLabel22.setForeground(new Color(255, 83, 64));
		// Placeholder, replaced by the coupon subtotal in onContextChange.
		jLabel22.setText("300元");
		jLabel22.setMinimumSize(new Dimension(0, 0));

		jLabel21.setForeground(new Color(119, 119, 119));
		jLabel21.setText("已选优惠");
		jLabel21.setMinimumSize(new Dimension(0, 0));

		couponCountLb.setForeground(new Color(62, 145, 212));
		couponCountLb.setText("0");
		couponCountLb.setMinimumSize(new Dimension(0, 0));

		jLabel25.setForeground(new Color(62, 145, 212));
		jLabel25.setText("张");
		jLabel25.setMinimumSize(new Dimension(0, 0));

		couponWrap.setOpaque(false);
		couponWrap.setLayout(new BoxLayout(couponWrap, BoxLayout.Y_AXIS));

		GroupLayout couponPaneLayout = new GroupLayout(couponPane);
		couponPane.setLayout(couponPaneLayout);
		// Each half has 25 px margins and a 369 px preferred wrap width, about half the 788 px of
		// the full-width sections.
		couponPaneLayout.setHorizontalGroup(couponPaneLayout.createParallelGroup(Alignment.LEADING).addGroup(couponPaneLayout
				.createSequentialGroup().addGap(25, 25, 25)
				.addGroup(couponPaneLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(couponWrap, GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE)
						.addGroup(couponPaneLayout.createSequentialGroup()
								.addComponent(jLabel21, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(couponCountLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(jLabel25, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(12, 12, 12)
								.addComponent(jLabel22, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(0, 0, Short.MAX_VALUE)))
				.addGap(25, 25, 25)));
		couponPaneLayout.setVerticalGroup(
				couponPaneLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(couponPaneLayout.createSequentialGroup().addGap(15, 15, 15)
								.addGroup(couponPaneLayout.createParallelGroup(Alignment.LEADING)
										.addGroup(couponPaneLayout.createParallelGroup(Alignment.BASELINE)
												.addComponent(jLabel22, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(couponCountLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel25, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
										.addComponent(jLabel21, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.addGap(15, 15, 15)
								.addComponent(couponWrap, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(6, 6, 6)));

		couponAndRechargePane.add(couponPane);

		rechargePane.setOpaque(false);

		jLabel23.setForeground(new Color(119, 119, 119));
		// The recharge half has only a title, with no count or subtotal; recharge and append-times
		// panels share its wrap.
		jLabel23.setText("充值/充次");
		jLabel23.setMinimumSize(new Dimension(0, 0));

		rechargeWrap.setOpaque(false);
		rechargeWrap.setLayout(new BoxLayout(rechargeWrap, BoxLayout.Y_AXIS));

		GroupLayout rechargePaneLayout = new GroupLayout(rechargePane);
		rechargePane.setLayout(rechargePaneLayout);
		rechargePaneLayout.setHorizontalGroup(rechargePaneLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(rechargePaneLayout.createSequentialGroup().addGap(25, 25, 25)
						.addGroup(rechargePaneLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(jLabel23, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(rechargeWrap, GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE))
						.addGap(25, 25, 25)));
		rechargePaneLayout.setVerticalGroup(rechargePaneLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(rechargePaneLayout.createSequentialGroup().addGap(15, 15, 15)
						.addComponent(jLabel23, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addGap(15, 15, 15)
						.addComponent(rechargeWrap, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addGap(6, 6, 6)));

		couponAndRechargePane.add(rechargePane);

		nScrollablePane.add(couponAndRechargePane);

		appendDiscountGroupPane.setBackground(new Color(255, 255, 255));

		jLabel26.setForeground(new Color(119, 119, 119));
		jLabel26.setText("已选套餐");
		jLabel26.setMinimumSize(new Dimension(0, 0));

		discountGroupAmountLb.setForeground(new Color(255, 83, 64));
		// Placeholder, replaced by the package subtotal in onContextChange.
		discountGroupAmountLb.setText("300元");
		discountGroupAmountLb.setMinimumSize(new Dimension(0, 0));

		discountGroupLb.setForeground(new Color(62, 145, 212));
		discountGroupLb.setText("0");
		discountGroupLb.setMinimumSize(new Dimension(0, 0));

		jLabel30.setForeground(new Color(62, 145, 212));
		jLabel30.setText("项");
		jLabel30.setMinimumSize(new Dimension(0, 0));

		appendDiscountGroupWrap.setOpaque(false);
		appendDiscountGroupWrap.setLayout(new BoxLayout(appendDiscountGroupWrap, BoxLayout.Y_AXIS));

		GroupLayout appendDiscountGroupPaneLayout = new GroupLayout(appendDiscountGroupPane);
		appendDiscountGroupPane.setLayout(appendDiscountGroupPaneLayout);
		appendDiscountGroupPaneLayout
				.setHorizontalGroup(appendDiscountGroupPaneLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(appendDiscountGroupPaneLayout.createSequentialGroup().addGap(25, 25, 25)
								.addGroup(appendDiscountGroupPaneLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(appendDiscountGroupWrap, GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
										.addGroup(appendDiscountGroupPaneLayout.createSequentialGroup()
												.addComponent(jLabel26, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(discountGroupLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(jLabel30, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addGap(12, 12, 12)
												.addComponent(discountGroupAmountLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addGap(0, 0, Short.MAX_VALUE)))
								.addGap(25, 25, 25)));
		appendDiscountGroupPaneLayout.setVerticalGroup(
				appendDiscountGroupPaneLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(appendDiscountGroupPaneLayout.createSequentialGroup().addGap(15, 15, 15)
								.addGroup(appendDiscountGroupPaneLayout.createParallelGroup(Alignment.LEADING)
										.addGroup(appendDiscountGroupPaneLayout.createParallelGroup(Alignment.BASELINE)
												.addComponent(discountGroupLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel30, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(discountGroupAmountLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
										.addComponent(jLabel26, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.addGap(15, 15, 15)
								.addComponent(appendDiscountGroupWrap, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(6, 6, 6)));

		// Packages are the last section in the column.
		nScrollablePane.add(appendDiscountGroupPane);

		servicePane.setViewportView(nScrollablePane);

		rightPane.add(servicePane, BorderLayout.CENTER);

		centerPane.setRightComponent(rightPane);

		appendCouponLkLb.setText("追加优惠");
		appendCouponLkLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				appendCouponLkLbActionPerformed(evt);
			}
		});

		rechargeLkLb.setText("充值");
		rechargeLkLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rechargeLkLbActionPerformed(evt);
			}
		});

		setLayout(new BorderLayout());

		cardPane.setLayout(new CardLayout());

		// Replaced by LayeredPaneLayout in initUI.
		GroupLayout layeredPaneLayout = new GroupLayout(layeredPane);
		layeredPane.setLayout(layeredPaneLayout);
		layeredPaneLayout.setHorizontalGroup(layeredPaneLayout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 748, Short.MAX_VALUE));
		layeredPaneLayout.setVerticalGroup(
				layeredPaneLayout.createParallelGroup(Alignment.LEADING).addGap(0, 456, Short.MAX_VALUE));

		// These names must match the card.show calls.
		cardPane.add(layeredPane, "CONTENT");

		// WAIT is the card shown while a load runs and after a load fails.
		cardPane.add(waitPane, "WAIT");

		add(cardPane, BorderLayout.CENTER);

		cancelBtn.setText("关闭");
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelBtnActionPerformed(evt);
			}
		});
		// Buttons are added in this order. The amount caption and the total are added last and
		// then placed by setCompPositoin in initUI.
		nActionPane.add(cancelBtn);

		saveBtn.setText("保存修改");
		saveBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveBtnActionPerformed(evt);
			}
		});
		nActionPane.add(saveBtn);

		waitBtn.setText("等待服务");
		waitBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				waitBtnActionPerformed(evt);
			}
		});
		nActionPane.add(waitBtn);

		startBtn.setText("开始服务");
		startBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				startBtnActionPerformed(evt);
			}
		});
		nActionPane.add(startBtn);

		settleBtn.setText("结算");
		settleBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				settleBtnActionPerformed(evt);
			}
		});
		nActionPane.add(settleBtn);

		// The total is bold and 13 points larger.
		moneyLb.setFont(moneyLb.getFont().deriveFont(moneyLb.getFont().getStyle() | Font.BOLD,
				moneyLb.getFont().getSize() + 13));
		moneyLb.setForeground(new Color(255, 83, 64));
		// Shows 0.00 until the first context change computes the payable total.
		moneyLb.setText("0.00");
		nActionPane.add(moneyLb);

		amountLb.setText("结算金额：");
		nActionPane.add(amountLb);

		add(nActionPane, BorderLayout.SOUTH);
	}// GEN-END:initComponents

	/**
	 * Settlement needs at least one record of any of the seven kinds; null lists count as empty.
	 */
	private void settleBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_settleBtnActionPerformed
		// Each list is read once, and any non-empty one lets settlement go ahead. Example: a
		// single coupon and nothing else is enough.
		List<ServerConsumptionRecord> scrs = context.getServerRecordList();
		List<TakeOutProductRecord> toprs = context.getProductRecordList();
		List<WalletConsumptionRecord> wcrs1 = context.getNewDiscountRecordList();
		List<WalletConsumptionRecord> wcrs2 = context.getSupplementRecordList();
		List<ConsignProductConsumeRecord> cpcrs = context.getConsignProductRecordList();
		List<AppendTimesRecord> atrs = context.getAppendTimesReocrds();
		List<DiscountGroupRecordWrap> dgrws = context.getDiscountGroupRecordWraps();
		if ((scrs != null && scrs.size() > 0) || (toprs != null && toprs.size() > 0)
				|| (wcrs1 != null && wcrs1.size() > 0) || (wcrs2 != null && wcrs2.size() > 0) 
				|| (cpcrs != null && cpcrs.size() > 0) || (atrs != null && atrs.size() > 0) 
				|| (dgrws != null && dgrws.size() > 0)) {
			// isSettlement tells the save listener to open settlement after a successful save
			// instead of closing the dialog.
			isSettlement = true;
			// 保持消费单原有状态,无状态时按暂存保存
			if (  context.getConsumptionBySettlement() != null  && context.getConsumptionBySettlement().getStatus() != null) {
				// Settle saves first through saveConsumptionByStatus. Settlement opens only once
				// the save listener sees isSettlement after a successful save.
				saveConsumptionByStatus(context.getConsumptionBySettlement().getStatus());
			} else {
				saveConsumptionByStatus(ConsumptionStatusEnum.temporaryStorage);
			}
		} else {
			// Nothing is saved when every list is empty or null.
			nActionPane.switch2ErrorMode("服务单中暂未追加任何项目，无法进行结算操作");
		}
	}// GEN-LAST:event_settleBtnActionPerformed

	private void startBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_startBtnActionPerformed
		// The appointment rule applies to start, wait and save but not to settle, which has its
		// own any-item check.
		if (validateSaveByAppointment()) {
			isSettlement = false;
			// Start service saves as processing; wait saves as temporary storage; save keeps the
			// current status.
			saveConsumptionByStatus(ConsumptionStatusEnum.processing);
		}
	}// GEN-LAST:event_startBtnActionPerformed

	private void waitBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_waitBtnActionPerformed
		if (validateSaveByAppointment()) {
			isSettlement = false;
			saveConsumptionByStatus(ConsumptionStatusEnum.temporaryStorage);
		}
	}// GEN-LAST:event_waitBtnActionPerformed

	private void saveBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_saveBtnActionPerformed
		if (validateSaveByAppointment()) {
			isSettlement = false;
			// 保持消费单原有状态,无状态时按暂存保存
			if (context.getConsumptionBySettlement() != null  && context.getConsumptionBySettlement().getStatus() != null) {
				saveConsumptionByStatus(context.getConsumptionBySettlement().getStatus());
			} else {
				saveConsumptionByStatus(ConsumptionStatusEnum.temporaryStorage);
			}
		}
	}// GEN-LAST:event_saveBtnActionPerformed

	/**
	 * Does nothing if validation fails. Modes other than add and update, such as view, send
	 * nothing.
	 */
	private void saveConsumptionByStatus(ConsumptionStatusEnum status) {
		if (validateBasicDatas()) {

			// The mode picks the agent: add sends a new consumption, update changes the stored
			// one.
			switch (mode) {
			case add:
				Consumption addData = context.getConsumptionBySettlement();
				// The configs are fetched once and reused for every record in both loops of this
				// branch.
				List<CustomerDiscountConfig> allCustomerDiscountConfigs = SettlementUtil.getAllCustomerDiscountConfig();
				// Every service and take-out record paid by a customer discount config gets its
				// cash and gift amounts set here before the save. Records without a config are
				// sent unchanged.
				for(ServerConsumptionRecord record : addData.getServerConsumptionRecords()){
					CustomerDiscountConfig config = record.getCustomerDiscountConfig();
					if(config != null){
						// indexOf matches by equals, so the record's config is swapped for the
						// customer's current instance and the split below uses current balances. A
						// config with no match keeps its old values, and no split is computed for
						// that record.
						int idx = allCustomerDiscountConfigs.indexOf(config);
						if(idx> -1){
							config = allCustomerDiscountConfigs.get(idx);
							record.setCustomerDiscountConfig(config);
							if(config.getCouponType() == DiscountCouponTypeEnum.storedValueCard){
								// Stored-value card: the record's price is split by the cash share
								// of the card balance. The gift part is whatever is left, so cash
								// plus gift always equals the price. Example: cash 300, gift 100,
								// price 80 gives cash 80 × 300/400 = 60.00 and gift 20.00.
								double total = config.getCashBalance()+config.getPresentBalance();
								// Only the cash share is rounded; the gift part is price minus the
								// rounded cash. Example: price 100, cash balance 200 and gift
								// balance 100 give cash 66.67 and gift 33.33.
								double useCashAmount = FormatNumberUtil.formatDoubleNumber(record.getPracticalPrice()*(config.getCashBalance()/total),2).doubleValue();
								record.setUseCashAmount(useCashAmount);
								record.setUsePresentAmount(FormatNumberUtil.formatDoubleNumber(record.getPracticalPrice()-useCashAmount,2).doubleValue());
							}else if(config.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon){
								// 次卡按售价除以总次数计算单次现金金额
								double useCashAmount = config.getSellPrice()/config.getTotalDegree();
								// The cash per use comes from the card, as sell price over total
								// uses, not from the record's own price. It is rounded to two
								// decimals and the gift part is zero. Example: 600 over 10 uses
								// gives 60.00 on every such record, whatever the record's price.
								record.setUseCashAmount(FormatNumberUtil.formatDoubleNumber(useCashAmount, 2).doubleValue());
								// Records with other coupon types keep the amounts they already
								// had; only their config is swapped for the current one.
								record.setUsePresentAmount(0d);
							}
						}
					}
				}
				// Take-out records go through the same config swap and split as services.
				for(TakeOutProductRecord record : addData.getTakeOutProductRecords()){
					CustomerDiscountConfig config = record.getCustomerDiscountConfig();
					if(config != null){
						int idx = allCustomerDiscountConfigs.indexOf(config);
						if(idx> -1){
							config = allCustomerDiscountConfigs.get(idx);
							record.setCustomerDiscountConfig(config);
							if(config.getCouponType() == DiscountCouponTypeEnum.storedValueCard){
								double total = config.getCashBalance()+config.getPresentBalance();
								double useCashAmount = FormatNumberUtil.formatDoubleNumber(record.getPracticalPrice()*(config.getCashBalance()/total),2).doubleValue();
								record.setUseCashAmount(useCashAmount);
								record.setUsePresentAmount(FormatNumberUtil.formatDoubleNumber(record.getPracticalPrice()-useCashAmount,2).doubleValue());
							}else if(config.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon){
								// 次卡按售价除以总次数计算单次现金金额
								double useCashAmount = config.getSellPrice()/config.getTotalDegree();
								// Example: sell price 1000 over 3 uses gives 333.33 cash on each
								// such take-out record.
								record.setUseCashAmount(FormatNumberUtil.formatDoubleNumber(useCashAmount, 2).doubleValue());
								record.setUsePresentAmount(0d);
							}
						}
					}
				}
				// The status is set after the splits and just before the agent starts. The agent
				// listener then decides between opening settlement and closing the dialog.
				addData.setStatus(status);
				// Only the add path passes the appointment info. The update path below sends the
				// consumption and working queue without it.
				addConsumptionAgent.setConsumption(addData,context.getAppointmentInfo(), false,context.getFinallyWorkingQueue(),null);
				// The agent runs apart from this call; addOrUpdateConsumptionAgentLis takes over
				// from its onStarted.
				addConsumptionAgent.start();
				break;
			case update:
				Consumption updateData = context.getConsumptionBySettlement();
				List<CustomerDiscountConfig> CustomerDiscountConfigs = SettlementUtil.getAllCustomerDiscountConfig();
				// Same recomputation as the add branch, over the update data. The two branches
				// must be kept identical or add and update will save different splits.
				for(ServerConsumptionRecord record : updateData.getServerConsumptionRecords()){
					CustomerDiscountConfig config = record.getCustomerDiscountConfig();
					if(config != null){
						int idx = CustomerDiscountConfigs.indexOf(config);
						if(idx > -1){
							config = CustomerDiscountConfigs.get(idx);
							record.setCustomerDiscountConfig(config);
							if(config.getCouponType() == DiscountCouponTypeEnum.storedValueCard){
								double total = config.getCashBalance()+config.getPresentBalance();
								double useCashAmount = FormatNumberUtil.formatDoubleNumber(record.getPracticalPrice()*(config.getCashBalance()/total),2).doubleValue();
								record.setUseCashAmount(useCashAmount);
								record.setUsePresentAmount(FormatNumberUtil.formatDoubleNumber(record.getPracticalPrice()-useCashAmount,2).doubleValue());
							}else if(config.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon){
								// 次卡按售价除以总次数计算单次现金金额
								double useCashAmount = config.getSellPrice()/config.getTotalDegree();
								record.setUseCashAmount(FormatNumberUtil.formatDoubleNumber(useCashAmount, 2).doubleValue());
								record.setUsePresentAmount(0d);
							}
						}
					}
				}
				for(TakeOutProductRecord record : updateData.getTakeOutProductRecords()){
					CustomerDiscountConfig config = record.getCustomerDiscountConfig();
					if(config != null){
						int idx = CustomerDiscountConfigs.indexOf(config);
						if(idx > -1){
							config = CustomerDiscountConfigs.get(idx);
							record.setCustomerDiscountConfig(config);
							if(config.getCouponType() == DiscountCouponTypeEnum.storedValueCard){
								double total = config.getCashBalance()+config.getPresentBalance();
								double useCashAmount = FormatNumberUtil.formatDoubleNumber(record.getPracticalPrice()*(config.getCashBalance()/total),2).doubleValue();
								record.setUseCashAmount(useCashAmount); 
								record.setUsePresentAmount(FormatNumberUtil.formatDoubleNumber(record.getPracticalPrice()-useCashAmount,2).doubleValue());
							}else if(config.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon){
								// 次卡按售价除以总次数计算单次现金金额
								double useCashAmount = config.getSellPrice()/config.getTotalDegree();
								record.setUseCashAmount(FormatNumberUtil.formatDoubleNumber(useCashAmount, 2).doubleValue());
								record.setUsePresentAmount(0d);
							}
						}
					}
				}
				updateData.setStatus(status);
				updateConsumptionAgent.setConsumption(updateData, false,context.getFinallyWorkingQueue(),null);
				updateConsumptionAgent.start();
				break;
			default:
				// Other modes send nothing; validation has already left the action pane in plain
				// mode.
				break;
			}
		}
	}

	private void cancelBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cancelBtnActionPerformed
		// Looks up the dialog that hosts this panel; if there is none, the button does nothing.
		NInternalDiag<Consumption, JComponent> diag = NInternalDiag.findNInternalDiag(this);
		if (diag != null) {
			context.removeAllListeners();
			context.removeAllRecordDiscountChangeListeners();
			context.removeMainServiceEmployeeChangeListeners();
			context.removeFamiliarEmployeeChangeListeners();
			// 关闭对话框时,停止获取消费单代理
			getSettlementAgent.stop();
			// retConsumption is null until the customer pane reports a consumption or a save
			// succeeds.
			diag.hideDiag(retConsumption);
		}
	}// GEN-LAST:event_cancelBtnActionPerformed

	private void addReferrerLkLbActionPerformed(ActionEvent evt) {// GEN-FIRST:event_addReferrerLkLbActionPerformed

		if (context.getReferrerInfo() == null) {// 只能添加一个推荐人

			// The link's screen position is the anchor for the floating search.
			int sx = addReferrerLkLb.getLocationOnScreen().x;
			// Anchors the referrer search just below the link.
			int sy = addReferrerLkLb.getLocationOnScreen().y + addReferrerLkLb.getPreferredSize().height;
			showSuspensionPanel(sx, sy, searchReferrerPane);
		} else {
			// A warning dialog explains that only one referrer can be chosen.
			UIUtilities.warningDlg(addReferrerLkLb, "只能选择一个推荐人");
		}
	}// GEN-LAST:event_addReferrerLkLbActionPerformed

	private void appendServiceLkLbActionPerformed(ActionEvent evt) {// GEN-FIRST:event_appendServiceLkLbActionPerformed
		AppendServerToConsumptionPanel appendServerToConsumptionPane = new AppendServerToConsumptionPanel(true);
		appendServerToConsumptionPane.addAppendServerToConsumptionListener(new AppendServerToConsumptionListener() {
			@Override
			public void appendServerSuccess(ServerConsumptionRecord scr) {
				// Records can arrive through this listener while the dialog is open. The dialog
				// result is handled the same way below when it closes.
				if (scr != null) {
					buildServicePanelAndAdd(scr, true);
					appendServiceWrap.revalidate();
					appendServiceWrap.repaint();
					// The count is read from serviceMap, which already includes the new panel.
					serviceCountLb.setText(String.valueOf(serviceMap.size()));
					setAppendServicePaneVisible();
				}
			}
		});

		// The service dialog opens at 1250 by 720.
		NInternalDiag<ServerConsumptionRecord, JComponent> dialog = new NInternalDiag<ServerConsumptionRecord, JComponent>("添加服务信息", null,
				appendServerToConsumptionPane, 1250, 720);
		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		Object obj = dialog.showInternalDiag(appendServiceLkLb, NInternalDiag.INIT_SIZE_MODE_PREFERED);

		if (obj != null && obj instanceof ServerConsumptionRecord) {
			ServerConsumptionRecord serviceRecord = (ServerConsumptionRecord) obj;
			if (serviceRecord != null) {
				// true: a record returned by the dialog is new, so its panel adds it to the
				// context.
				buildServicePanelAndAdd(serviceRecord, true);
				appendServiceWrap.revalidate();
				appendServiceWrap.repaint();
				serviceCountLb.setText(String.valueOf(serviceMap.size()));
				setAppendServicePaneVisible();
				appendServicePane.revalidate();
				appendServicePane.repaint();
			}
		}
	}// GEN-LAST:event_appendServiceLkLbActionPerformed

	/**
	 * The map entry is made before the panel is filled. updateContext is true for user additions
	 * and false when mirroring records the context already holds; the caller revalidates.
	 */
	private void buildServicePanelAndAdd(ServerConsumptionRecord serviceRecord, boolean updateContext) {
		AppendServerToConsumptionComp serverInfoItemPane = new AppendServerToConsumptionComp();
		serviceMap.put(serviceRecord, serverInfoItemPane);

		serverInfoItemPane.putValueToPanel(serviceRecord, updateContext);
		// Every floating panel a service row opens goes through showSuspensionPanel and is closed
		// through onChoosePanelClose, the same way as a glass-pane close.
		serverInfoItemPane.addServerListener(new ServerChangeListener() {

			@Override
			public void showChooseServerEmployee(int x, int y, ChooseServiceEmployeePanel pane) {
				showSuspensionPanel(x, y, pane);
			}

			@Override
			public void showChooseServerProduct(int x, int y, AppendServerToConsumptionComp pane) {
				// 记录当前要追加产品的服务面板
				curToAppendProductComp = pane;
				// Remember this panel first, since product picks in the shared chooser are routed
				// to curToAppendProductComp.
				showSuspensionPanel(x, y, chooseProductPane);
				
				List<DistributorProduct> distributorProducts = new ArrayList<DistributorProduct>();
				curToAppendProductComp.getPanelInventorys(distributorProducts);
				chooseProductPane.initDistributorProduct(distributorProducts);
				// isRadioChoice(false) and setNgroupItem set up the shared chooser for this row
				// before it is used.
				chooseProductPane.isRadioChoice(false);
				chooseProductPane.setNgroupItem();
			}

			@Override
			public void onChoosePanelClose(JComponent c) {
				layeredPaneHideGlassPanelAndDialog(c);
				// 清除选择内容面板
				if(c instanceof ChooseServiceDistributorProductPanel){
					chooseProductPane.removeAllPane();
				}
			}

			@Override
			public void showEditServerMemo(int x, int y, EditServerProjectMemoPanel pane) {
				showSuspensionPanel(x, y, pane);
			}
			
			@Override
			public void showCalAmountPanel(int x, int y, CalculateAmountPanel pane) {
				showSuspensionPanel(x, y, pane);
			}
		});

		// Added to the wrap last, after the listener is in place; the caller does the layout.
		appendServiceWrap.add(serverInfoItemPane);
	}

	private void appendOutTakeLkLbActionPerformed(ActionEvent evt) {// GEN-FIRST:event_appendOutTakeLkLbActionPerformed

		// The take-out panel gets the context's basic consumption and add mode.
		AddOrUpdateProductPanel addOrUpdateProductPane = new AddOrUpdateProductPanel(context.getBasicConsumption(), PanelOperationType.add, null, true);
		addOrUpdateProductPane.addAppendOutTakeToConsumptionListener(new AppendOutTakeToConsumptionListener() {

			@Override
			public void appendOutTakeSuccess(TakeOutProductRecord tpr) {
				if (tpr != null) {
					buildTakeOutPanelAndAdd(tpr, true);
					appendOutTakeWrap.revalidate();
					appendOutTakeWrap.repaint();
					// The count comes from takeOutMap, which includes the new panel.
					takeOutCountLb.setText(String.valueOf(takeOutMap.size()));
					setAppendOutTakePaneVisible();
				}
			}
		});

		NInternalDiag<TakeOutProductRecord, JComponent> dialog = new NInternalDiag<TakeOutProductRecord, JComponent>("添加外卖产品", null,
				addOrUpdateProductPane, 1400, 720);
		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Typed dialog, so the result is a TakeOutProductRecord or null.
		TakeOutProductRecord takeOutProductRecord = dialog.showInternalDiag(appendOutTakeLkLb, NInternalDiag.INIT_SIZE_MODE_PREFERED);

		if (takeOutProductRecord != null) {
			buildTakeOutPanelAndAdd(takeOutProductRecord, true);
			appendOutTakeWrap.revalidate();
			appendOutTakeWrap.repaint();
			takeOutCountLb.setText(String.valueOf(takeOutMap.size()));
			setAppendOutTakePaneVisible();
		}

	}// GEN-LAST:event_appendOutTakeLkLbActionPerformed

	private void buildTakeOutPanelAndAdd(TakeOutProductRecord takeOutProductRecord, boolean updateContext) {

		TakeOutItemComp takeOutItemComp = new TakeOutItemComp();
		takeOutMap.put(takeOutProductRecord, takeOutItemComp);

		takeOutItemComp.putValueToPanel(takeOutProductRecord, updateContext);

		// Take-out rows open only the employee chooser and the amount panel, never the product
		// chooser.
		takeOutItemComp.addTakeOutListener(new TakeOutProductChangeListener() {

			@Override
			public void showChooseServerEmployee(int x, int y, ChooseServiceEmployeePanel pane) {
				showSuspensionPanel(x, y, pane);
			}

			
			@Override
			public void onChoosePanelClose(JComponent c) {
				layeredPaneHideGlassPanelAndDialog(c);
			}
			
			@Override
			public void showCalAmountPanel(int x, int y, CalculateAmountPanel pane) {
				showSuspensionPanel(x, y, pane);
			}
			
		});

		appendOutTakeWrap.add(takeOutItemComp);
	}

	private void appendConsignProductLkLbActionPerformed(ActionEvent evt) {// GEN-FIRST:event_appendConsignProductLkLbActionPerformed
		// 非会员需先升级为普通会员才能使用寄存商品
		Customer customer = this.context.getCustomer();
		// A null customer, or one with no member level, counts as a non-member.
		if(customer == null ||  customer.getMemberLevel() == null){
			// The yes button carries the customer button's text, so choosing it means running that
			// button's action; no turns back.
			boolean goon = UIUtilities.yesNoDlg(appendConsignProductLkLb, "操作提示", "只有常会员与普通会员可以使用寄存商品，请点击“记录为普通会员”输入手机号将该用户升级为普通会员。",
					leftPane.getCustomerBtn().getText(), "取消", true);
			if(!goon){
				return;
			}else{
				//用户升级
				boolean succeed = leftPane.showAddOrUpdateCustomerPane();
				// Stops when the customer upgrade is cancelled or fails.
				if(!succeed){
					// Returns when the upgrade is cancelled or fails, so the consign dialog opens
					// only for members.
					return;
				}
			}
		}
		EmployConsignPanel addConsignPane = new EmployConsignPanel();
		// The customer is read from the context again rather than from the local, so a member
		// created by the upgrade above is the one used.
		addConsignPane.setArguments(context.getBasicConsumption().getConsumptionNum(),this.context.getCustomer().getId());
		NInternalDiag<ConsignProductConsumeRecord, JComponent> dialog = new NInternalDiag<ConsignProductConsumeRecord, JComponent>("使用寄存商品", addConsignPane);
		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		ConsignProductConsumeRecord consumeRecord = dialog.showInternalDiag(appendConsignProductLkLb, NInternalDiag.INIT_SIZE_MODE_PREFERED);

		// Consign has no count label, so only the wrap and its visibility are updated.
		if (consumeRecord != null) {
			buildConsignPanelAndAdd(consumeRecord, true);
			appendConsignProductWrap.revalidate();
			appendConsignProductWrap.repaint();
			setAppendConsignProductPaneVisible();
		}
	}// GEN-LAST:event_appendConsignProductLkLbActionPerformed
	
	/**
	 * addToContext is passed straight to putValueToPanel. Consign panels register no listener, so
	 * they open no floating panels.
	 */
	private void buildConsignPanelAndAdd(ConsignProductConsumeRecord consumeRecord, boolean addToContext){
		ConsignProductConsumeRecordComp consumeRecordComp = new ConsignProductConsumeRecordComp();
		consignMap.put(consumeRecord, consumeRecordComp);
		consumeRecordComp.putValueToPanel(consumeRecord, addToContext);
		appendConsignProductWrap.add(consumeRecordComp);
	}

	private void appendCouponLkLbActionPerformed(ActionEvent evt) {// GEN-FIRST:event_appendCouponLkLbActionPerformed
		// 非会员需先升级为普通会员才能追加优惠
		Customer customer = this.context.getCustomer();
		if(customer == null ||  customer.getMemberLevel() == null){
			boolean goon = UIUtilities.yesNoDlg(appendCouponLkLb, "操作提示", "只有常会员与普通会员可以添加优惠，请点击“记录为普通会员”输入手机号将该用户升级为普通会员。",
					leftPane.getCustomerBtn().getText(), "取消", true);
			if(!goon){
				return;
			}else{
				//用户升级
				
				boolean succeed = leftPane.showAddOrUpdateCustomerPane();
				if(!succeed){
					return;
				}
			}
		}
		OpenOrUpdateDiscountPanel openCouponPane = new OpenOrUpdateDiscountPanel();
		// The coupon panel gets the consumption number and add mode.
		openCouponPane.setArguments(context.getBasicConsumption().getConsumptionNum(), PanelOperationType.add);
		NInternalDiag<WalletConsumptionRecord, JComponent> dialog = new NInternalDiag<WalletConsumptionRecord, JComponent>("追加优惠", null, openCouponPane, 1250, 720);
		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		WalletConsumptionRecord wcr = dialog.showInternalDiag(appendCouponLkLb, NInternalDiag.INIT_SIZE_MODE_PREFERED);

		if (wcr != null) {
			buildCouponPanelAndAdd(wcr, true);
			couponWrap.revalidate();
			couponWrap.repaint();
			// The coupon count is set from couponMap after the new panel is mapped.
			couponCountLb.setText(String.valueOf(couponMap.size()));
			setCouponAndRechargePaneVisible();
		}
	}// GEN-LAST:event_appendCouponLkLbActionPerformed

	/**
	 * Coupon panels float the employee chooser and the amount panel through showSuspensionPanel,
	 * like the service rows.
	 */
	private void buildCouponPanelAndAdd(WalletConsumptionRecord wcr, boolean updateContext) {
		WalletItemComp couponComp = new WalletItemComp();
		couponMap.put(wcr, couponComp);
		couponComp.putValueToPanel(wcr, updateContext);
		couponComp.addWalletListener(new CustomerDiscountConfigChangeListener() {

			@Override
			public void showChooseServerEmployee(int x, int y, ChooseServiceEmployeePanel pane) {
				showSuspensionPanel(x, y, pane);
			}

			@Override
			public void onChoosePanelClose(JComponent c) {
				layeredPaneHideGlassPanelAndDialog(c);
			}
			
			@Override
			public void showCalAmountPanel(int x, int y, CalculateAmountPanel pane) {
				showSuspensionPanel(x, y, pane);
			}
		});

		couponWrap.add(couponComp);
	}

	private void rechargeLkLbActionPerformed(ActionEvent evt) {// GEN-FIRST:event_rechargeLkLbActionPerformed
		// 非会员不能充值,给出提示;会员直接打开充值界面
		Customer customer = this.context.getCustomer();
		// Recharge offers no upgrade, only a warning naming the customer button.
		if(customer == null ||  customer.getMemberLevel() == null){
			UIUtilities.warningDlg(rechargeLkLb, "充值需要提供顾客手机号码，请直接输入或点击【"+leftPane.getCustomerBtn().getText()+"】按钮添加手机号码");
			return;
		}else{
			// The recharge panel is built with the configs this SettlementUtil call returns and
			// with the basic consumption.
			List<CustomerDiscountConfig> configs = SettlementUtil.getCustomerDiscountConfigByStored();
			SupplementPanel supplementPane = new SupplementPanel(context.getBasicConsumption(), true,configs);
			NInternalDiag<WalletConsumptionRecord, JComponent> dialog = new NInternalDiag<WalletConsumptionRecord, JComponent>("充值", null, supplementPane, 630, 500);
			dialog.setUseESCKeyToClose(true);
			dialog.setCloseButtonVisible(true);
			dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			WalletConsumptionRecord wcr = dialog.showInternalDiag(rechargeLkLb, NInternalDiag.INIT_SIZE_MODE_PREFERED);

			if (wcr != null) {
				// buildRechargePanelAndAdd decides whether this record gets a panel or is merged
				// into the panel already shown for its config.
				buildRechargePanelAndAdd(wcr, true);
				rechargeWrap.revalidate();
				rechargeWrap.repaint();
				setCouponAndRechargePaneVisible();
			}
		}
	}// GEN-LAST:event_rechargeLkLbActionPerformed

	private void discountAndSupplementLkLbActionPerformed(ActionEvent evt) {//追加优惠与充值
		// 非会员需先升级为普通会员才能追加优惠与充值
		Customer customer = this.context.getCustomer();
		if(customer == null ||  customer.getMemberLevel() == null){
			 boolean goon = UIUtilities.yesNoDlg(appendCouponLkLb, "操作提示", "只有常会员与普通会员可以进行优惠的追加与充值，请点击“记录为普通会员”并输入手机号将该会员升级为普通会员。",
						leftPane.getCustomerBtn().getText(), "取消", true);
				if(!goon){
					return;
				}else{
					//用户升级
					boolean succeed = leftPane.showAddOrUpdateCustomerPane();
					if(!succeed){
						return;
					}
				}
		}
		NewDiscountAndSupplementPanel pane = new NewDiscountAndSupplementPanel();
		// Raw dialog type, so the result is an Object and is sorted by type below.
		NInternalDiag dialog = new NInternalDiag("优惠与充值", null, pane, 1650,700);
		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		
		// The result type decides the section: supplement goes to recharge, createCord to coupons,
		// AppendTimesRecord to append-times. Other wallet types and List results add nothing.
		Object obj = dialog.showInternalDiag(discountAndSupplementLkLb); 
		if (obj != null) {
			if(obj instanceof WalletConsumptionRecord){
				WalletConsumptionRecord wcr = (WalletConsumptionRecord) obj;
				if(wcr.getType() == WalletConsumptionEnum.supplement){
					buildRechargePanelAndAdd(wcr, true);
					rechargeWrap.revalidate();
					rechargeWrap.repaint();
					setCouponAndRechargePaneVisible();
				} else if(wcr.getType() == WalletConsumptionEnum.createCord){
					buildCouponPanelAndAdd(wcr, true);
					couponWrap.revalidate();
					couponWrap.repaint();
					couponCountLb.setText(String.valueOf(couponMap.size()));
					setCouponAndRechargePaneVisible();
				} 
			} else if(obj instanceof AppendTimesRecord){
				AppendTimesRecord atr = (AppendTimesRecord) obj;
				// Append-times results share rechargeWrap with recharges, so the same visibility
				// call covers them.
				buildAppendTimesPanelAndAdd(atr,true);
				rechargeWrap.revalidate();
				rechargeWrap.repaint();
				setCouponAndRechargePaneVisible();
			}else if(obj instanceof List){
			}
		}
	}
	
	private void addDiscountGroupLkLbActionPerformed(ActionEvent evt) {
		// 追加套餐:非会员需先升级为普通会员
		Customer customer = this.context.getCustomer();
		if(customer == null ||  customer.getMemberLevel() == null){
			 boolean goon = UIUtilities.yesNoDlg(appendCouponLkLb, "操作提示", "只有常会员与普通会员可以进行追加套餐，请点击“记录为普通会员”并输入手机号将该会员升级为普通会员。",
						leftPane.getCustomerBtn().getText(), "取消", true);
				if(!goon){
					return;
				}else{
					//用户升级
					boolean succeed = leftPane.showAddOrUpdateCustomerPane();
					if(!succeed){
						return;
					}
				}
		}
		AppendDiscountGroupToConsumptionPanel appendPanel = new AppendDiscountGroupToConsumptionPanel();
		appendPanel.setArguments(context.getBasicConsumption().getConsumptionNum());
		// The package dialog opens at 1250 by 720 and is given the consumption number.
		NInternalDiag<DiscountGroupRecordWrap, JComponent> dialog = new NInternalDiag<DiscountGroupRecordWrap, JComponent>("追加套餐", null, appendPanel, 1250, 720);
		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		DiscountGroupRecordWrap recordWrap = dialog.showInternalDiag(addDiscountGroupLkLb, NInternalDiag.INIT_SIZE_MODE_PREFERED);

		if (recordWrap != null) {
			buildDiscountGroupRecordPaneAndAdd(recordWrap,true);
			appendDiscountGroupWrap.revalidate();
			appendDiscountGroupWrap.repaint();
			// The count comes from discountGroupMap after the new panel is mapped.
			discountGroupLb.setText(String.valueOf(discountGroupMap.size()));
			setAppendDiscountGroupPaneVisible();
		}
	}


	/**
	 * Keeps one recharge panel per customer discount config. A new config gets a panel; a config
	 * already in the context without a panel gets one; otherwise the record goes to the context.
	 */
	private void buildRechargePanelAndAdd(WalletConsumptionRecord wcr, boolean updateContext) {
		
		List<WalletConsumptionRecord> supplementRecordList = context.getSupplementRecordList();
		WalletConsumptionRecord oldRecord = null;
		for (WalletConsumptionRecord record : supplementRecordList) {
			// The config id is compared with equals on the context record.
			if (record.getCustomerDiscountConfigId().equals(wcr.getCustomerDiscountConfigId())) {
				oldRecord = record;
				break;
			}
		}

		if (null == oldRecord) {
			SupplementItemComp rechargeComp = new SupplementItemComp();
			// The panel is mapped and added to the wrap before putRechargeValueToPanel fills it.
			rechargeMap.put(wcr, rechargeComp);
			rechargeWrap.add(rechargeComp);

			rechargeComp.putRechargeValueToPanel(wcr,updateContext);
			rechargeComp.addWalletListener(new CustomerDiscountConfigChangeListener() {

				@Override
				public void showChooseServerEmployee(int x, int y, ChooseServiceEmployeePanel pane) {
					showSuspensionPanel(x, y, pane);
				}
				
				@Override
				public void showCalAmountPanel(int x, int y, CalculateAmountPanel pane) {
					
				}

				@Override
				public void onChoosePanelClose(JComponent c) {
					layeredPaneHideGlassPanelAndDialog(c);
				}
			});
		} else {
			// Example: the context holds a record for config 7 that already has a panel. A new
			// record for config 7 then goes to addSupplementWalletConsumptionRecord, and no second
			// panel is made.
			SupplementItemComp rechargeComp = rechargeMap.get(oldRecord);
			// The context already has a record for this config but no panel exists, as after a
			// load. The new panel is mapped under wcr, not under oldRecord.
			if (rechargeComp == null) {
				rechargeComp = new SupplementItemComp();
				rechargeMap.put(wcr, rechargeComp);
				rechargeWrap.add(rechargeComp);
				rechargeComp.putRechargeValueToPanel(wcr,updateContext);
				rechargeComp.addWalletListener(new CustomerDiscountConfigChangeListener() {

					@Override
					public void showChooseServerEmployee(int x, int y, ChooseServiceEmployeePanel pane) {
						showSuspensionPanel(x, y, pane);
					}
					
					@Override
					public void showCalAmountPanel(int x, int y, CalculateAmountPanel pane) {
						
					}

					@Override
					public void onChoosePanelClose(JComponent c) {
						layeredPaneHideGlassPanelAndDialog(c);
					}
				});
			} else {// 已有同一优惠配置的面板时,记录交给上下文处理
				context.addSupplementWalletConsumptionRecord(wcr);
			}

			// Only the branch for an existing config lays out here. For a new config the caller
			// revalidates.
			rechargePane.revalidate();
			rechargePane.repaint();
			revalidate();
			repaint();
		}
	}

	/**
	 * Reports on the load that init starts. onStarted shows the wait card, onSucceeded hands the
	 * consumption to the context and shows the content, and onFailed keeps the wait card up with
	 * the error.
	 */
	private final AgentListener<Consumption> getSettlementAgentLis = new AgentListener<Consumption>() {
		@Override
		public void onStarted(long seqno) {

			// While loading, the wait card shows, commit buttons are off and the amount labels are
			// hidden.
			waitPane.setIndeterminate(true);
			waitPane.showWaitingMode();
			card.show("WAIT");
			// Commit buttons stay off until a load succeeds in a mode other than view.
			setCommitBtnEnabled(false);
			// 金额label
			amountLb.setVisible(false);
			moneyLb.setVisible(false);
		}

		@Override
		public void onSucceeded(Consumption result, long seqno) {

			// 获取数据正常
			context.updateConsumption(result);
			// Content is shown only after the context holds the loaded consumption.
			card.show("CONTENT");
			// The spinner stops once the content card is showing.
			waitPane.setIndeterminate(false);
			// 金额label显示
			amountLb.setVisible(true);
			moneyLb.setVisible(true);

			// 非查看模式
			if (mode != PanelOperationType.view) {

				setCommitBtnEnabled(true);

				// setSettlement(true) opens settlement as soon as the consumption has loaded.
				if (settlement) {
					// settlement() opens the settlement dialog straight away, on top of this one.
					settlement();
				}

			} else {
				// View mode: everything is disabled except the add-customer button. This also
				// covers panels built during the load, after showViewModel's own disable.
				setCenterPanelEnabled(false);
				// In view mode the customer can still be added, even though everything else is
				// disabled.
				leftPane.setAddCusBtnEnabled(true);
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seqno) {
			// On failure the wait card stays up with the error, and the commit buttons stay
			// disabled.
			waitPane.showMsgMode(errMsg, errCode, 10);
			waitPane.setIndeterminate(false);
			card.show("WAIT");
		}

	};

	/**
	 * Shared by the add and update agents. onStarted locks the panel, onSucceeded copies server
	 * data back and then either closes or settles, and onFailed unlocks it and shows the error.
	 */
	private final AgentListener<Consumption> addOrUpdateConsumptionAgentLis = new AgentListener<Consumption>() {
		@Override
		public void onStarted(long seqno) {
			// Editing and committing are blocked while saving. Both come back on failure or on the
			// settle path.
			setCenterPanelEnabled(false);
			setCommitBtnEnabled(false);
			// The action pane shows a waiting message while the agent runs.
			nActionPane.switch2WaitingMode("正在保存...");
		}

		@Override
		public void onSucceeded(Consumption result, long seqno) {

			// 同步hasRotate状态
			result.setHasRotate(context.hasRotate());
			//赋值服务员工列表
			result.setMainServiceEmployeeList(calMainServiceEmployees(result));
			
			// The saved result becomes what the close button returns.
			retConsumption = result;

			//更新验证码
			context.getBasicConsumption().setNeedShowVerifyCode(retConsumption.isNeedShowVerifyCode());
			// Carries the server's verify-code flag and value back into the basic consumption.
			context.getBasicConsumption().setVerifyCode(retConsumption.getVerifyCode());

			//更新finallyWorkingQueue
			context.replaceFinallyWorkingQueueMap(result.getOrderMap());
			
			// By this point the result carries the context's hasRotate, the main service employees
			// and the server's working-queue map, and it is what the close button would return.
			nActionPane.switch2PlainMode();

			// Settle path: the dialog stays open, and the settlement dialog opens only if the
			// panels still validate.
			if (isSettlement) {
				// Editing comes back because the dialog stays open for settlement.
				setCenterPanelEnabled(true);
				setCommitBtnEnabled(true);
				//执行结算
				if (validateBasicDatas()) {
					// If validation fails here, the error stays in the action pane and settlement
					// does not open, although the save has already gone through.
					settlement();
				}
			} else {
				new Thread() {// 延时0.5秒后关闭对话框
					public void run() {
						// A 500 ms sleep on a worker thread, so the success state shows briefly
						// without blocking the event thread.
						TimeFairy tf = new TimeFairy(500L);
						tf.sleepIfNecessary();
						// Then, on the event thread: if the dialog is already gone nothing is done;
						// otherwise it is hidden with the saved result.
						SwingUtilities.invokeLater(() -> {
							// The dialog may already be gone by the time this runs; in that case
							// nothing is done.
							NInternalDiag<Consumption, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateSettlementPanel.this);
							if (diag != null) {
								context.removeAllListeners();
								context.removeAllRecordDiscountChangeListeners();
								context.removeMainServiceEmployeeChangeListeners();
								context.removeFamiliarEmployeeChangeListeners();
								diag.hideDiag(result);
							}
						});
					}
				}.start();
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seqno) {
			// Failure gives back editing and the commit buttons and leaves the dialog open for
			// another try.
			setCenterPanelEnabled(true);
			setCommitBtnEnabled(true);
			// The error text and its code go to the action pane.
			nActionPane.switch2ErrorMode(errMsg, errCode);
		}

	};

	/**
	 * Listens on the referrer search panel. A pick becomes the referrer panel, and both a pick and
	 * a close hide the search.
	 */
	private final QuerySelectReferrerListener querySelectReferrerListener = new QuerySelectReferrerListener() {
		@Override
		public void getSelectReferrer(Customer customer) {

			// A null customer just closes the search without adding a referrer.
			if (customer != null) {
				// The ReferrerInfo takes the picked customer's id and the customer object itself.
				ReferrerInfo newReferer = new ReferrerInfo();
				newReferer.setReferrerId(customer.getId());
				newReferer.setReferrer(customer);
				// true: a referrer picked here is new to the context.
				buildReferrerPanelAndAdd(newReferer, true);
				recommendWrap.revalidate();
				recommendWrap.repaint();
			}

			// The search panel is cleared and hidden on every outcome.
			searchReferrerPane.removeAllPane();
			layeredPaneHideGlassPanelAndDialog(searchReferrerPane);
			setRecommendPaneVisible();
		}

		@Override
		public void closePanel() {
			searchReferrerPane.removeAllPane();
			layeredPaneHideGlassPanelAndDialog(searchReferrerPane);
		}
	};

	/**
	 * Maps and builds one referrer panel. Its listener floats the coupon search the panel asks for
	 * and hides it again on close; the caller does the layout.
	 */
	private void buildReferrerPanelAndAdd(ReferrerInfo referrerInfo, boolean added) {
		ReferrerPanel referrerPane = new ReferrerPanel();
		referrerMap.put(referrerInfo, referrerPane);
		referrerPane.putValueToPanel(referrerInfo, added);
		referrerPane.addReferrerListener(new ReferrerInfoChangeListener() {

			@Override
			public void showChooseDiscount(int x, int y, SearchDiscountCouponPanel pane) {
				showSuspensionPanel(x, y, pane);

			}

			@Override
			public void onSearchPanelClose(JComponent c) {
				layeredPaneHideGlassPanelAndDialog(c);
			}

		});

		recommendWrap.add(referrerPane);
	}

	/**
	 * Sizes only the glass pane and the split pane to the whole area. Floating panels keep the
	 * bounds set in showSuspensionPanel because they are never touched here.
	 */
	class LayeredPaneLayout implements LayoutManager {
		@Override
		public void addLayoutComponent(String name, Component comp) {
		}

		@Override
		public void removeLayoutComponent(Component comp) {
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			// Fixed sizes; the real size comes from the card pane.
			return new Dimension(100, 100);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(10, 10);
		}

		@Override
		public void layoutContainer(Container parent) {
			// Glass and split pane share the full bounds; the glass covers the content only while
			// it sits on a higher layer.
			glassPane.setBounds(0, 0, parent.getWidth(), parent.getHeight());
			centerPane.setBounds(0, 0, parent.getWidth(), parent.getHeight());
		}

	}

	/**
	 * Must be set before the dialog opens to take effect on load. It also decides whether closing
	 * settlement ends this dialog.
	 */
	public void setSettlement(boolean settlement) {
		// Read in getSettlementAgentLis.onSucceeded and in settlement() when its dialog closes or
		// returns.
		this.settlement = settlement;
	}

	/**
	 * Read-only display: the four commit buttons are hidden, editing is off, and the dialog's
	 * result is not returned.
	 */
	public void showViewModel(JComponent parent, Consumption data) {
		mode = PanelOperationType.view;
		settleBtn.setVisible(false);
		startBtn.setVisible(false);
		waitBtn.setVisible(false);
		saveBtn.setVisible(false);
		// Disabled before the load; panels built by the load are disabled again in
		// getSettlementAgentLis.
		setCenterPanelEnabled(false);
		cancelBtn.setText("关闭");
		initCompMap();
		init(data);
		// Raw dialog type; the value it returns is discarded.
		NInternalDiag<Consumption, JComponent> diag = new NInternalDiag("查看服务单详情", null, this);
		diag.setUseESCKeyToClose(true);
		diag.setCloseButtonVisible(true);
		diag.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		diag.addNInternalDiagListener(new NInternalDiagListener() {

			@Override
			public void onClosing(NInternalDiag nid) {

			}

			@Override
			public void onClosed(NInternalDiag nid) {
				context.removeAllListeners();
				context.removeAllRecordDiscountChangeListeners();
				context.removeMainServiceEmployeeChangeListeners();
				context.removeFamiliarEmployeeChangeListeners();
				// 关闭对话框时,停止获取消费单代理
				getSettlementAgent.stop();
			}

			@Override
			public void onShowingDone(NInternalDiag nid) {

			}
		});
		diag.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_MAX);

	}

	/**
	 * Opens the settlement dialog over this one. When it returns, the payment result and the
	 * settlement flag decide whether this dialog closes too.
	 */
	private void settlement() {
		SettlementPanel settlementPane = new SettlementPanel();
		// Always update mode, because settlement is only reached after a load or a successful
		// save.
		settlementPane.setOperationType(PanelOperationType.update);
		// The settlement dialog has no fixed size; FILL_HEIGHT is chosen when it is shown.
		NInternalDiag<Consumption, JComponent> dialog = new NInternalDiag<Consumption, JComponent>("结算", settlementPane);

		dialog.addNInternalDiagListener(new NInternalDiagListener() {

			@Override
			public void onClosing(NInternalDiag nid) {
			}

			@Override
			public void onClosed(NInternalDiag nid) {

				// Without the settlement flag, closing settlement leaves this dialog open in
				// update mode. The consumption is already stored, so the next save goes through
				// the update agent.
				if (settlement != true) {
					// 改成操作模式保存后为可编辑
					mode = PanelOperationType.update;
				} else {
					// With the flag set, closing settlement also closes this dialog with null,
					// after removing the context listeners.
					NInternalDiag<Consumption, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateSettlementPanel.this);
					if (diag != null) {
						context.removeAllListeners();
						context.removeAllRecordDiscountChangeListeners();
						context.removeMainServiceEmployeeChangeListeners();
						context.removeFamiliarEmployeeChangeListeners();
						diag.hideDiag(null);
					}
				}

			}

			@Override
			public void onShowingDone(NInternalDiag nid) {
				// Focus and scroll go to the settlement pane once it has shown.
				settlementPane.setRequestFocus();
				settlementPane.scroll2Max();
			}

		});
		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Anchored on the settle button; the return value is the paid consumption or null.
		Consumption payResult = dialog.showInternalDiag(settleBtn, NInternalDiag.INIT_SIZE_MODE_FILL_HEIGHT);

		if (payResult != null) {
			// A payment closes this dialog with the paid consumption, main employees filled in.
			payResult.setMainServiceEmployeeList(calMainServiceEmployees(payResult));
			NInternalDiag<Consumption, JComponent> diag = NInternalDiag.findNInternalDiag(this);
			if (diag != null) {
				context.removeAllListeners();
				context.removeAllRecordDiscountChangeListeners();
				context.removeMainServiceEmployeeChangeListeners();
				context.removeFamiliarEmployeeChangeListeners();
				diag.hideDiag(payResult);
			}
		} else {
			// No payment: with the flag set this dialog closes with null; otherwise it stays open
			// in update mode.
			if (settlement) {
				NInternalDiag<Consumption, JComponent> diag = NInternalDiag.findNInternalDiag(this);
				if (diag != null) {
					context.removeAllListeners();
					context.removeAllRecordDiscountChangeListeners();
					context.removeMainServiceEmployeeChangeListeners();
					context.removeFamiliarEmployeeChangeListeners();
					diag.hideDiag(null);
				}

			} else {
				// 改成操作模式保存后为可编辑
				mode = PanelOperationType.update;
			}

		}

	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JLinkLabel addDiscountGroupLkLb;
	private JLinkLabel addReferrerLkLb;
	private javax.swing.JLabel amountLb;
	private JLinkLabel appendConsignProductLkLb;
	private javax.swing.JPanel appendConsignProductPane;
	private javax.swing.JPanel appendConsignProductWrap;
	private JLinkLabel appendCouponLkLb;
	private javax.swing.JPanel appendDiscountGroupPane;
	private javax.swing.JPanel appendDiscountGroupWrap;
	private JLinkLabel appendOutTakeLkLb;
	private javax.swing.JPanel appendOutTakePane;
	private javax.swing.JPanel appendOutTakeWrap;
	private JLinkLabel appendServiceLkLb;
	private javax.swing.JPanel appendServicePane;
	private javax.swing.JPanel appendServiceWrap;
	private javax.swing.JButton cancelBtn;
	private javax.swing.JPanel cardPane;
	private javax.swing.JSplitPane centerPane;
	private javax.swing.JPanel couponAndRechargePane;
	private javax.swing.JLabel couponCountLb;
	private javax.swing.JPanel couponPane;
	private javax.swing.JPanel couponWrap;
	private JLinkLabel discountAndSupplementLkLb;
	private javax.swing.JLabel discountGroupAmountLb;
	private javax.swing.JLabel discountGroupLb;
	private ServerEmployeeAndTimeRangePanel empAndTimePane;
	private javax.swing.Box.Filler filler1;
	private javax.swing.Box.Filler filler2;
	private javax.swing.Box.Filler filler3;
	private javax.swing.Box.Filler filler4;
	private javax.swing.Box.Filler filler5;
	private javax.swing.Box.Filler filler6;
	private javax.swing.Box.Filler filler7;
	/**
	 * Transparent click catcher placed just under each floating panel.
	 */
	private javax.swing.JPanel glassPane;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel16;
	private javax.swing.JLabel jLabel17;
	private javax.swing.JLabel jLabel18;
	private javax.swing.JLabel jLabel19;
	private javax.swing.JLabel jLabel20;
	private javax.swing.JLabel jLabel21;
	private javax.swing.JLabel jLabel22;
	private javax.swing.JLabel jLabel23;
	private javax.swing.JLabel jLabel24;
	private javax.swing.JLabel jLabel25;
	private javax.swing.JLabel jLabel26;
	private javax.swing.JLabel jLabel27;
	private javax.swing.JLabel jLabel28;
	private javax.swing.JLabel jLabel30;
	/**
	 * Holds the split pane on layer 1, with the glass and floating panels on the layers above it.
	 */
	private javax.swing.JLayeredPane layeredPane;
	private ConsumptionOfCustomerInfoPanel leftPane;
	private javax.swing.JLabel moneyLb;
	private NActionPane nActionPane;
	private NScrollablePanel nScrollablePane;
	private JLinkLabel rechargeLkLb;
	private javax.swing.JPanel rechargePane;
	/**
	 * Holds both recharge and append-times panels; see the removal rules in onContextChange.
	 */
	private javax.swing.JPanel rechargeWrap;
	private javax.swing.JPanel recommendPane;
	private javax.swing.JPanel recommendWrap;
	private javax.swing.JPanel rightPane;
	private javax.swing.JButton saveBtn;
	private javax.swing.JLabel serviceCountLb;
	private javax.swing.JScrollPane servicePane;
	private javax.swing.JButton settleBtn;
	private javax.swing.JButton startBtn;
	private javax.swing.JLabel takeOutCountLb;
	private javax.swing.JPanel toolbarPane;
	private javax.swing.JButton waitBtn;
	private NWaitingPanel waitPane;
	// End of variables declaration//GEN-END:variables

	private List<String> calMainServiceEmployees(Consumption consumption) {
		// Distinct main service employees in order of first appearance across all record kinds. A
		// null employee is listed once like any other value.
		List<String> mainEmployees = new ArrayList<>();
		List<ServerConsumptionRecord> serverConsumptionRecords = consumption.getServerConsumptionRecords();
		// Example: services by A, B and A and a take-out by C give the list A, B, C.
		for (ServerConsumptionRecord serverConsumptionRecord : serverConsumptionRecords) {
			if (!mainEmployees.contains(serverConsumptionRecord.getMainServiceEmployee()))
			{
				mainEmployees.add(serverConsumptionRecord.getMainServiceEmployee());
			}
		}
		List<TakeOutProductRecord> takeOutRecords = consumption.getTakeOutProductRecords();
		for (TakeOutProductRecord takeOutRecord : takeOutRecords) {
			if (!mainEmployees.contains(takeOutRecord.getMainServiceEmployee()))
			{
				mainEmployees.add(takeOutRecord.getMainServiceEmployee());
			}
		}
		List<WalletConsumptionRecord> walletRecords = consumption.getWalletConsumptionRecords();
		for (WalletConsumptionRecord walletRecord : walletRecords) {
			WalletConsumptionEnum type = walletRecord.getType();
			// && binds tighter than ||. So a supplement counts only when not a default supplement,
			// and createCord always counts.
			if (WalletConsumptionEnum.supplement == type
					&& (walletRecord.getDiscountDefaultSupplement() == null || !walletRecord.getDiscountDefaultSupplement())
					|| WalletConsumptionEnum.createCord == type) 
			{
				if (!mainEmployees.contains(walletRecord.getMainServiceEmployee()))
				{
					mainEmployees.add(walletRecord.getMainServiceEmployee());
				}
			}
		}
		
		List<AppendTimesRecord> appendTimesRecords = consumption.getAppendTimesRecords();
		for (AppendTimesRecord appendTimesRecord : appendTimesRecords) {
			if (!mainEmployees.contains(appendTimesRecord.getMainServiceEmployee()))
			{
				mainEmployees.add(appendTimesRecord.getMainServiceEmployee());
			}
		}
		
		List<DiscountGroupRecordWrap> groupRecordWraps = consumption.getDiscountGroupRecordWraps();
		for(DiscountGroupRecordWrap groupRecordWrap : groupRecordWraps){
			// Wraps without a record are skipped rather than adding a null employee.
			if(groupRecordWrap.getDiscountGroupRecord() != null && !mainEmployees.contains(groupRecordWrap.getDiscountGroupRecord().getMainServiceEmployee())){
				mainEmployees.add(groupRecordWrap.getDiscountGroupRecord().getMainServiceEmployee());
			}
		}
		return mainEmployees;
	}
	
	/**
	 * The save mode as last set by a show method, the customer pane or settlement.
	 */
	public PanelOperationType getMode() {
		return mode;
	}
	
	public Consumption getAddToUpdateConsumption() {
		// What the close button would return: the consumption from the customer pane, or the
		// result of the last successful save.
		return retConsumption;
	}
	
	/**
	 * Same three cases as buildRechargePanelAndAdd, keyed by getCustomerDiscountID. The panels
	 * share rechargeWrap with recharges.
	 */
	private void buildAppendTimesPanelAndAdd(AppendTimesRecord atr,boolean addToContext){
		List<AppendTimesRecord> supplementRecordList = context.getAppendTimesReocrds();
		AppendTimesRecord oldRecord = null;
		for (AppendTimesRecord record : supplementRecordList) {
			// Compared with equals on the context record's id, as the recharge builder does with
			// the config id.
			if (record.getCustomerDiscountID().equals(atr.getCustomerDiscountID())) {
				oldRecord = record;
				break;
			}
		}
		if (null == oldRecord) {
			SupplementItemComp rechargeComp = new SupplementItemComp();
			appendTimesMap.put(atr, rechargeComp);
			rechargeWrap.add(rechargeComp);
			
			rechargeComp.putAppendTimesValueToPanel(atr,addToContext);
			rechargeComp.addWalletListener(new CustomerDiscountConfigChangeListener() {

				@Override
				public void showChooseServerEmployee(int x, int y, ChooseServiceEmployeePanel pane) {
					showSuspensionPanel(x, y, pane);
				}

				@Override
				public void onChoosePanelClose(JComponent c) {
					layeredPaneHideGlassPanelAndDialog(c);
				}

				@Override
				public void showCalAmountPanel(int x, int y, CalculateAmountPanel pane) {
					
				}
			});
		} else {
			SupplementItemComp rechargeComp = appendTimesMap.get(oldRecord);
			if (rechargeComp == null) {
				rechargeComp = new SupplementItemComp();
				// Mapped under the new record, not under oldRecord, as in the recharge builder.
				appendTimesMap.put(atr, rechargeComp);
				rechargeWrap.add(rechargeComp);
				rechargeComp.putAppendTimesValueToPanel(atr,addToContext);
				rechargeComp.addWalletListener(new CustomerDiscountConfigChangeListener() {

					@Override
					public void showChooseServerEmployee(int x, int y, ChooseServiceEmployeePanel pane) {
						showSuspensionPanel(x, y, pane);
					}
					
					@Override
					public void onChoosePanelClose(JComponent c) {
						layeredPaneHideGlassPanelAndDialog(c);
					}
					
					@Override
					public void showCalAmountPanel(int x, int y, CalculateAmountPanel pane) {
						
					}
				});
			} else {// 已有同一优惠的面板时,记录交给上下文处理
				context.addAppendTimesRecord(atr);
			}

			// Only the branch for an existing id does the layout here; for a new id the caller
			// does.
			rechargePane.revalidate();
			rechargePane.repaint();
			revalidate();
			repaint();
		}
	}
	
	/**
	 * Package panels are added in order; the count and subtotal are set by the caller or the
	 * context listener.
	 */
	private void buildDiscountGroupRecordPaneAndAdd(DiscountGroupRecordWrap wrap,boolean addToContext){
		// Mapped before it is filled, like the other builders; the caller does the layout.
		DiscountGroupRecordItemComp groupComp = new DiscountGroupRecordItemComp();		
		discountGroupMap.put(wrap, groupComp);
		groupComp.putDiscountGroupRecordValueToPanel(wrap, addToContext);
		groupComp.addDiscountGroupRecordListener(new DiscountGroupRecordChangedListener(){

			@Override
			public void showChooseServerEmployee(int x, int y, ChooseServiceEmployeePanel pane) {
				showSuspensionPanel(x, y, pane);
			}

			@Override
			public void onChoosePanelClose(JComponent c) {
				layeredPaneHideGlassPanelAndDialog(c);
			}

			@Override
			public void showCalAmountPanel(int x, int y,
					UpdateDiscountGroupRecordPanel pane) {
				// Package panels float UpdateDiscountGroupRecordPanel through showCalAmountPanel.
				showSuspensionPanel(x, y, pane);
			}
		});
		appendDiscountGroupWrap.add(groupComp);
	}
	
	/**
	 * The package section shows only while it holds at least one panel.
	 */
	private void setAppendDiscountGroupPaneVisible() {
		if (appendDiscountGroupWrap.getComponentCount() > 0) {
			appendDiscountGroupPane.setVisible(true);
		} else {
			appendDiscountGroupPane.setVisible(false);
		}
	}
}
