/*
 * Builds the Swing panel that creates, edits or shows a service order and can pass it on to
 * settlement. A single shared ConsumptionContext holds the order's records. The panel registers
 * listeners on it and mirrors each record list (referrer, services, take-out products, consigned
 * products, discounts, recharges) into row components, kept in one map per kind keyed by record. A
 * public show method opens the panel in an internal dialog; update and view modes first load the
 * order through GetSettlementAgent. The commit buttons check every row, then send the order
 * through the add or update agent. Each close path detaches this panel's listeners from the shared
 * context.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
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
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NInternalDiagListener;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.NazcaFormater;
import com.mitavio.util.TimeFairy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Panel whose state is split between the generated form fields, the record-to-row maps and the
 * shared context. The maps must stay in step with the context lists, because onContextChange finds
 * additions and removals by comparing their sizes.
 */
public class AddOrUpdateSettlementPanel extends javax.swing.JPanel {

	/**
	 * Icons for the toolbar link labels. The plain icons below use the same font and glyph pairs,
	 * as separate instances, for the section headings.
	 */
	private static final Icon addRecommendIcon = new NFontIcon("ION_ICONS", '\uf2d9');

	private static final Icon addServerIcon = new NFontIcon("ION_ICONS", '\uf2fc');

	private static final Icon addProductIcon = new NFontIcon("FONTAWESOME", '\uf291');

	private static final Icon addSaveProductIcon = new NFontIcon("FONTAWESOME", '\uf01c');

	private static final Icon addDiscountIcon = new NFontIcon("FOUNDATION_ICONS", '\uf19d');

	private static final Icon addRechargeIcon = new NFontIcon("ION_ICONS", '\uf4f2');

	private static final Icon recommendIcon = new NFontIcon("ION_ICONS", '\uf2d9');

	private static final Icon serverIcon = new NFontIcon("ION_ICONS", '\uf2fc');

	private static final Icon productIcon = new NFontIcon("FONTAWESOME", '\uf291');

	private static final Icon saveProductIcon = new NFontIcon("FONTAWESOME", '\uf01c');

	private static final Icon discountIcon = new NFontIcon("FOUNDATION_ICONS", '\uf19d');

	private static final Icon rechargeIcon = new NFontIcon("ION_ICONS", '\uf4f2');

	/**
	 * Decides which agent saveConsumptionByStatus uses and whether a loaded order is locked. It is
	 * set by the show methods and can also be overwritten by the left pane's onConsumptionChanged
	 * callback.
	 */
	private PanelOperationType mode;

	/**
	 * Switches cardPane between "CONTENT" (the layered editing area) and "WAIT" (the loading
	 * panel); these names must match the ones used when cardPane is filled.
	 */
	private CardLayoutWrapper card;

	/**
	 * The popup most recently placed by showSuspensionPanel; the glass pane's mouse handler hides
	 * this component when the user clicks outside it.
	 */
	private JComponent curShowComp;

	private SearchReferrerPanel searchReferrerPane = null;

	/**
	 * Set by each commit button just before saving. After a successful save it chooses between
	 * opening the settlement dialog (true) and closing this dialog (false).
	 */
	private boolean isSettlement = false;

	/**
	 * Each of the record-to-row maps below is keyed by record, so lookups and the contains checks
	 * in onContextChange depend on the records' equals and hashCode. The map size doubles as the
	 * count of rows currently shown.
	 */
	private Map<ReferrerInfo, ReferrerPanel> referrerMap = new HashMap<>();

	private Map<ServerConsumptionRecord, AppendServerToConsumptionComp> serviceMap = new HashMap<>();

	private Map<TakeOutProductRecord, TakeOutItemComp> takeOutMap = new HashMap<>();

	private Map<ConsignProductConsumeRecord, ConsignProductConsumeRecordComp> consignMap = new HashMap<>();

	private Map<WalletConsumptionRecord, WalletItemComp> couponMap = new HashMap<>();

	/**
	 * A LinkedHashMap, so validation and enabling walk the recharge rows in the order they were
	 * added.
	 */
	private Map<WalletConsumptionRecord, SupplementItemComp> rechargeMap = new LinkedHashMap<>();

	private GetSettlementAgent getSettlementAgent = null;

	private AddSetlementAgent addConsumptionAgent = null;

	private UpdateSettlementAgent updateConsumptionAgent = null;

	/**
	 * Shared singleton. Any listener added to it outlives this panel unless removed, which is why
	 * every close path calls the four remove methods.
	 */
	private ConsumptionContext context = ConsumptionContext.getInstance();

	/**
	 * Set through setSettlement. When true, a finished load opens settlement at once, and
	 * cancelling settlement also closes this panel with a null result.
	 */
	private boolean settlement = false;
	/**
	 * Last order saved through the add or update agent. The close button returns it as the dialog
	 * result, so it stays null unless a save succeeded while the panel stayed open.
	 */
	private Consumption retConsumption = null;

	/**
	 * Shared product chooser instance; it is cleared with removeAllPane whenever it is hidden, so
	 * the next service row starts from an empty list.
	 */
	private ChooseServiceDistributorProductPanel chooseProductPane = ChooseServiceDistributorProductPanel
			.getInstance();

	/**
	 * The service row that opened the product chooser. Product picks are applied to this row and
	 * then replaced by the row that addProductToPanel returns.
	 */
	private AppendServerToConsumptionComp curToAppendProductComp = null;


	/**
	 * Appointment the order is created from. When it is non-null, init builds the order from it,
	 * and validateSaveByAppointment requires at least one service before start, wait or save.
	 */
	private AppointmentInfo appointmentInfo = null;
	private Consumption addToUpdateConsumption = null;

	/** Creates new form AddOrUpdateSettlementPanel */
	public AddOrUpdateSettlementPanel() {
		// The order of these calls matters: initComponents creates the fields, initCustomComps
		// wraps cardPane and creates the referrer search pane, initUI styles them, and
		// initAgentAndListener can only attach to components that already exist.
		initComponents();
		initCustomComps();
		initUI();
		initAgentAndListener();
	}

	/**
	 * Creates the parts the generated form does not: the card switcher over cardPane and the popup
	 * used to search for a referrer.
	 */
	private void initCustomComps() {
		card = new CardLayoutWrapper(cardPane);
		searchReferrerPane = new SearchReferrerPanel();
	}

	private void initUI() {
		// Places the caption and the total amount label in the action pane's first two positions,
		// ahead of the buttons.
		nActionPane.setCompPositoin(amountLb, 0.0F, 0);
		nActionPane.setCompPositoin(moneyLb, 0.0F, 1);
		// Replaces the generated BoxLayout with BoxLayout2, and sets the scrollable width to the
		// viewport so the section rows stretch to the visible width instead of scrolling sideways.
		nScrollablePane.setLayout(new BoxLayout2(nScrollablePane, BoxLayout.Y_AXIS));
		nScrollablePane.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);

		// The custom layout stretches centerPane and the glass pane over the whole layered pane.
		// Putting centerPane on layer 1 lets popups and the glass pane sit on higher layers above
		// it.
		layeredPane.setLayout(new LayeredPaneLayout());
		layeredPane.add(centerPane);
		layeredPane.setLayer(centerPane, 1, 0);
		layeredPane.validate();
		layeredPane.repaint();

		addReferrerLkLb.setIcon(addRecommendIcon);
		appendServiceLkLb.setIcon(addServerIcon);
		appendOutTakeLkLb.setIcon(addProductIcon);
		appendConsignProductLkLb.setIcon(addSaveProductIcon);
		appendCouponLkLb.setIcon(addDiscountIcon);
		rechargeLkLb.setIcon(addRechargeIcon);

		jLabel24.setIcon(recommendIcon);
		jLabel16.setIcon(serverIcon);
		jLabel18.setIcon(productIcon);
		jLabel20.setIcon(saveProductIcon);
		jLabel21.setIcon(discountIcon);
		jLabel23.setIcon(rechargeIcon);

		NComponentStyleTool.goodNewsStyle(settleBtn);
		NComponentStyleTool.infoStyle(startBtn);
		NComponentStyleTool.infoStyle(waitBtn);
		NComponentStyleTool.infoStyle(saveBtn);

		// Runs after the icons are set, so hidden labels are already fully set up if another
		// edition shows them.
		setCompVisiableBySystemEdition();
	}

	/**
	 * In the popular edition this hides the take-out and consigned-product links, their spacers
	 * and their sections. Other editions leave the generated visibility unchanged.
	 */
	private void setCompVisiableBySystemEdition() {
		if (SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())) {
			filler3.setVisible(false);
			filler4.setVisible(false);

			appendOutTakeLkLb.setVisible(false);
			appendConsignProductLkLb.setVisible(false);

			appendOutTakePane.setVisible(false);
			appendConsignProductPane.setVisible(false);
		}
	}

	/**
	 * The add and update agents share one listener, because both end in the same save-success
	 * handling.
	 */
	private void initAgentAndListener() {
		getSettlementAgent = new GetSettlementAgent();
		getSettlementAgent.addListener(getSettlementAgentLis);
		addConsumptionAgent = new AddSetlementAgent();
		addConsumptionAgent.addListener(addOrUpdateConsumptionAgentLis);
		updateConsumptionAgent = new UpdateSettlementAgent();
		updateConsumptionAgent.addListener(addOrUpdateConsumptionAgentLis);

		searchReferrerPane.addSearchListener(querySelectReferrerListener);

		// The glass pane lies just under the open popup, so a click anywhere outside the popup
		// lands here and closes it. The product chooser is also cleared so stale results do not
		// show next time.
		glassPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				layeredPaneHideGlassPanelAndDialog(curShowComp);
				if (curShowComp instanceof ChooseServiceDistributorProductPanel) {
					chooseProductPane.removeAllPane();
				}
			}
		});
		// Only the popup show and hide callbacks do work here. Customer search results and
		// customer changes reach this panel through the shared context instead.
		leftPane.addCustomerChangeListener(new CustomerChangeListener() {

			public void showCustomerList(int x, int y, ChooseCustomerPanel panel) {
				showSuspensionPanel(x, y, panel);
			}

			public void hideChooseCustomerPane(ChooseCustomerPanel panel) {
				layeredPaneHideGlassPanelAndDialog(panel);
			}

			public void onSearchStart() {

			}

			public void onSearchSuccess(List<Customer> list) {

			}

			public void onSearchFaild(int errorCode, String errorMsg) {

			}

			public void customerChanged(Customer customer) {

			}
		});

		// Keeps the appointment, the order and the mode that the left pane switched to. After this
		// callback, saving follows the left pane's choice of add or update.
		leftPane.addConsumptionOfCustomerListener(new ConsumptionOfCustomerListener(){

			@Override
			public void onAppointmentChanged(AppointmentInfo appointmentInfo) {
				AddOrUpdateSettlementPanel.this.appointmentInfo = appointmentInfo;
			}

			@Override
			public void onConsumptionChanged(Consumption consumption, PanelOperationType mode) {
				addToUpdateConsumption = consumption;
				AddOrUpdateSettlementPanel.this.mode = mode;
			}
		});

		// 计算并设置金额
		context.addListener(new SettlementListener(){

			// Runs on every context change and reconciles each section with the matching context
			// list. For each kind, a longer list builds rows and a shorter list removes rows, and
			// then the totals and visibility are refreshed. Rows built here pass updateContext
			// false, so mirroring a record does not push it back into the context.
			public void onContextChange() {
				// Clears any earlier error message, since the data it referred to may have
				// changed.
				nActionPane.switch2PlainMode();
				// 计算并设置金额
				double amount = SettlementUtil.calculatePracticalPrice();

				moneyLb.setText(NazcaFormater.getCashString(amount));

				// Only one referrer is supported. A row is built when the context has a referrer
				// but no row exists, and all rows are dropped when the context no longer has one.
				if (context.getReferrerInfo() != null &&
						referrerMap.isEmpty()) {
					buildReferrerPanelAndAdd(context.getReferrerInfo(),false);
					recommendWrap.revalidate();
					recommendWrap.repaint();
					recommendPane.revalidate();
					recommendPane.repaint();
				} else if (context.getReferrerInfo() == null &&
						!referrerMap.isEmpty()) {
					recommendWrap.removeAll();
					recommendWrap.revalidate();
					recommendWrap.repaint();
					recommendPane.revalidate();
					recommendPane.repaint();
					referrerMap.clear();
				}
				setRecommendPaneVisible();

				// 服务数据变化
				List<ServerConsumptionRecord> serviceList = context.getServerRecordList();

				// Rows are built here only when none exist yet, as on the first load of a saved
				// order. Services added later come through appendServiceLkLbActionPerformed, which
				// builds its own rows.
				if (serviceList.size() > serviceMap.size()) {

					if (serviceMap.isEmpty()) {
						serviceCountLb.setText(String.valueOf(serviceList.size()));
						for (ServerConsumptionRecord scr : serviceList) {
							buildServicePanelAndAdd(scr, false);
						}

						appendServiceWrap.revalidate();
						appendServiceWrap.repaint();
						appendServicePane.revalidate();
						appendServicePane.repaint();
					}
				} else if (serviceList.size() < serviceMap.size()) {
					// Removes one row per event: the first map key the list no longer contains.
					// For example, with rows {A,B,C} and list [A,C], B's row is removed and the
					// count shows 2.
					ServerConsumptionRecord notExist = null;
					for (ServerConsumptionRecord record : serviceMap.keySet()) {
						if(!serviceList.contains(record)) {
							notExist = record;
							break;
						}
					}
					appendServiceWrap.remove(serviceMap.get(notExist));
					appendServiceWrap.revalidate();
					appendServiceWrap.repaint();
					appendServicePane.revalidate();
					appendServicePane.repaint();

					serviceMap.remove(notExist);
					serviceCountLb.setText(String.valueOf(serviceList.size()));
				}
				// Null prices count as zero. For example, prices 120.0 and null give a label of
				// 120 to two decimals followed by the yuan sign.
				Double serviceAmount = 0.0d ;
				for (ServerConsumptionRecord scr : serviceList){
					Double practicalPrice = scr.getPracticalPrice() == null ? 0.0d: scr.getPracticalPrice();
					serviceAmount = serviceAmount + practicalPrice;
				}
				jLabel17.setText(FormatNumberUtil.formatDoubleToString(serviceAmount,2) + "元");
				setAppendServicePaneVisible();


				// 零售商品
				List<TakeOutProductRecord> takeOutList = context.getProductRecordList();
				// Same rule as the service section: rows are built here only when none exist, and
				// added items otherwise arrive through appendOutTakeLkLbActionPerformed.
				if (takeOutList.size() > takeOutMap.size()) {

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
				} else if (takeOutList.size() < takeOutMap.size()) {
					TakeOutProductRecord notExist = null;
					for (TakeOutProductRecord record : takeOutMap.keySet()) {
						if(!takeOutList.contains(record)) {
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
				}
				Double takeOutAmount = 0.0d ;
				for (TakeOutProductRecord scr : takeOutList){
					Double practicalPrice = scr.getPracticalPrice() == null ? 0.0d: scr.getPracticalPrice();
					takeOutAmount = takeOutAmount + practicalPrice;
				}
				jLabel19.setText(FormatNumberUtil.formatDoubleToString(takeOutAmount,2) + "元");
				setAppendOutTakePaneVisible();

				// 寄存商品
				List<ConsignProductConsumeRecord> consignList = context.getConsignProductRecordList();
				// When the list grows, a row is built for every record in the list, not only for
				// the new ones.
				if (consignList.size() > consignMap.size()) {

					for (ConsignProductConsumeRecord ccr : consignList) {
						buildConsignPanelAndAdd(ccr, false);
					}

					appendConsignProductWrap.revalidate();
					appendConsignProductWrap.repaint();
					appendConsignProductPane.revalidate();
					appendConsignProductPane.revalidate();

				} else if (consignList.size() < consignMap.size()) {
					// A non-empty shorter list removes the single row whose record is missing. An
					// empty list clears the map and all rows in one step.
					if(consignList.isEmpty() == false) {
						ConsignProductConsumeRecord notExist = null;
						for (ConsignProductConsumeRecord record : consignMap.keySet()) {
							if(!consignList.contains(record)) {
								notExist = record;
								break;
							}
						}
						appendConsignProductWrap.remove(consignMap.get(notExist));
						consignMap.remove(notExist);
					} else {
						consignMap.clear();
						appendConsignProductWrap.removeAll();
					}

					appendConsignProductWrap.revalidate();
					appendConsignProductWrap.repaint();
					appendConsignProductPane.revalidate();
					appendConsignProductPane.revalidate();
				}
				setAppendConsignProductPaneVisible();

				// 优惠项
				List<WalletConsumptionRecord> couponList = context.getNewDiscountRecordList();
				// Builds rows only for discount records that have none yet, so rows already shown
				// are kept.
				if (couponList.size() > couponMap.size()) {

					couponCountLb.setText(String.valueOf(couponList.size()));
					for (WalletConsumptionRecord wcr : couponList) {
						WalletItemComp comp = couponMap.get(wcr);
						if(comp == null) {
							buildCouponPanelAndAdd(wcr, false);
						}
					}
					couponWrap.revalidate();
					couponWrap.repaint();
					couponPane.revalidate();
					couponPane.revalidate();
				} else if (couponList.size() < couponMap.size()) {
					if(couponList.isEmpty() == false) {
						WalletConsumptionRecord notExist = null;
						for (WalletConsumptionRecord record : couponMap.keySet()) {
							if(!couponList.contains(record)) {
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
				// The discount total sums each record's amount rather than a practical price, and
				// treats null as zero.
				Double couponAmount = 0.0d ;
				for (WalletConsumptionRecord scr : couponList){
					Double practicalPrice = scr.getAmount() == null ? 0.0d: scr.getAmount();
					couponAmount = couponAmount + practicalPrice;
				}
				jLabel22.setText(FormatNumberUtil.formatDoubleToString(couponAmount,2) + "元");

				// 充值
				List<WalletConsumptionRecord> rechargeList = context.getSupplementRecordList();

				// Uses >= so this also runs when the sizes are equal. Records that already have a
				// row are refreshed through updateAmount unless flagged as merged. Records without
				// one go through buildRechargePanelAndAdd, which may merge them by discount config
				// id.
				if (rechargeList.size() >= rechargeMap.size()) {

					SupplementItemComp supplementComp = null;
					for (WalletConsumptionRecord wcr : rechargeList) {
						supplementComp = rechargeMap.get(wcr);
						if (supplementComp == null) {
							buildRechargePanelAndAdd(wcr, false);
						}else{
							if(!wcr.isMergePrice()){
								supplementComp.updateAmount(wcr);
								wcr.setMergePrice(false);
							}
						}
					}

					rechargeWrap.revalidate();
					rechargeWrap.repaint();
					rechargePane.revalidate();
					rechargePane.repaint();
					AddOrUpdateSettlementPanel.this.revalidate();
					AddOrUpdateSettlementPanel.this.repaint();
				} else if (rechargeList.size() < rechargeMap.size()) {
					if(rechargeList.isEmpty() == false) {
						WalletConsumptionRecord notExist = null;
						for (WalletConsumptionRecord record : rechargeMap.keySet()) {
							if(!rechargeList.contains(record)) {
								notExist = record;
								break;
							}
						}
						rechargeWrap.remove(rechargeMap.get(notExist));
						rechargeMap.remove(notExist);
					} else {
						rechargeMap.clear();
						rechargeWrap.removeAll();
					}
					rechargeWrap.revalidate();
					rechargeWrap.repaint();
					rechargePane.revalidate();
					rechargePane.repaint();
				}
				// One call sets the shared coupon-and-recharge wrapper and both inner panes
				// together, because the recharge border depends on whether the coupon pane is
				// visible.
				setCouponAndRechargePaneVisible();

				rightPane.revalidate();
				rightPane.repaint();
				layeredPane.revalidate();
				layeredPane.repaint();
				AddOrUpdateSettlementPanel.this.revalidate();
				AddOrUpdateSettlementPanel.this.repaint();
			}

		});

		context.addRecordDiscountChangeListener(new SettlementCustomerChnageListener(){

			// Unlike onContextChange, this does not compare counts. It discards and rebuilds every
			// service and take-out row from the context so each row shows its new discounted
			// price. Referrer, consign, discount and recharge rows are left as they are.
			public void onRecordDiscountChange() {
				//设置金额。
				double amount = SettlementUtil.calculatePracticalPrice();

				moneyLb.setText(NazcaFormater.getCashString(amount));

				// 服务项目
				List<ServerConsumptionRecord> serviceList = context.getServerRecordList();
				serviceMap.clear();
				appendServiceWrap.removeAll();
				for (ServerConsumptionRecord scr : serviceList) {
					buildServicePanelAndAdd(scr, false);
				}

				appendServiceWrap.revalidate();
				appendServiceWrap.repaint();
				appendServicePane.revalidate();
				appendServicePane.repaint();
				serviceCountLb.setText(String.valueOf(serviceList.size()));

				setAppendServicePaneVisible();

				// 零售商品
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


				rightPane.revalidate();
				rightPane.repaint();
				layeredPane.revalidate();
				layeredPane.repaint();
				AddOrUpdateSettlementPanel.this.revalidate();
				AddOrUpdateSettlementPanel.this.repaint();
			}
		});

		context.addMainServiceEmployeeChangeListener(new MainServiceEmployeeChangeListener() {

			// Passes the change to the service, take-out, discount and recharge rows; referrer and
			// consigned-product rows do not receive it.
			public void onMainServiceEmployeeChanged() {
				serviceMap.values().forEach(comp -> comp.changeMainServerEmployee());
				takeOutMap.values().forEach(comp -> comp.changeMainServerEmployee());
				couponMap.values().forEach(comp ->comp.changeMainServerEmployee());
				rechargeMap.values().forEach(comp ->comp.changeMainServerEmployee());
			}
		});

		context.addFamiliarEmployeeChangeListener(new FamiliarEmployeeChangeListener(){

			// Tells the same four kinds of rows to refresh their familiar-employee display.
			public void onFamiliarEmployeeChange() {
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
			}
		});

		chooseProductPane.addSearchListener(new QuerySelectServiceDistributorProductListener(){

			// Adds or removes the picked product on the current service row, keeps the row that
			// comes back, then reloads the chooser with that row's products so the checked marks
			// match the row.
			public void getSelectServiceDistributorProduct(
					DistributorProduct distributorProduct, boolean isCheck) {
				curToAppendProductComp = curToAppendProductComp.addProductToPanel(isCheck,distributorProduct);
				List<DistributorProduct> distributorProducts = new ArrayList<>();
				curToAppendProductComp.getPanelInventorys(distributorProducts);
				chooseProductPane.initDistributorProduct(distributorProducts);
			}

			// Hides the chooser and empties it so the next row that opens it starts clean.
			public void closePanel() {
				layeredPaneHideGlassPanelAndDialog(chooseProductPane);
				chooseProductPane.removeAllPane();
			}

			public void getSelectServiceDistributorProduct4Radio(
					DistributorProduct distributorProduct, boolean isCheck) {

			}
		});
	}

	/**
	 * 添加消费单
	 * @param parent
	 * @param appointmentInfo 预约信息
	 * @return 返回null表示取消
	 */
	public Consumption showAddModeByAppointment(JComponent parent,final AppointmentInfo appointmentInfo){
		initCompMap();
		this.appointmentInfo = appointmentInfo;
		return showAddMode(parent);
	}

	/**
	 * 添加消费单
	 * @param parent
	 * @param employee 接待服务员工
	 * @return 返回null表示取消
	 */
	public Consumption showAddMode(JComponent parent, Employee employee) {
		// Maps are cleared before the context creates the new order for the given employee, so the
		// rows built by the resulting context events start from empty maps.
		initCompMap();
		leftPane.setOperationType(PanelOperationType.add);
		context.addConsumption(employee);
		return showAddMode(parent);
	}

	/**
	 * Shared by both add entry points. The dialog's close handler detaches every listener this
	 * panel put on the singleton context and stops the load agent, so a later panel does not
	 * receive this panel's callbacks.
	 */
	private Consumption showAddMode(JComponent parent) {
		mode = PanelOperationType.add;
		init(null);
		NInternalDiag<Consumption, JComponent> diag = new NInternalDiag(
				"添加服务单", null, this);
		diag.setUseESCKeyToClose(true);
		diag.setCloseButtonVisible(true);
		diag.setDefaultCloseOperation(2);

		diag.addNInternalDiagListener(new NInternalDiagListener() {

			public void onClosing(NInternalDiag nid) {
			}

			public void onClosed(NInternalDiag nid) {
				context.removeAllListeners();
				context.removeAllRecordDiscountChangeListeners();
				context.removeMainServiceEmployeeChangeListeners();
				context.removeFamiliarEmployeeChangeListeners();
				getSettlementAgent.stop();
			}

			public void onShowingDone(NInternalDiag nid) {
				leftPane.setDefaultFocus();
			}
		});
		// Returns what showInternalDiag yields, which in this class is the value passed to
		// hideDiag: the saved or settled order, or null.
		return (Consumption) diag.showInternalDiag(parent, 20);
	}

	/**
	 * 更改消费单
	 * @param parent
	 * @param data 需要更改的消费单
	 * @return 返回null表示取消
	 */
	public Consumption showUpdateMode(JComponent parent, Consumption data) {
		// Mode is set before init so the load agent's success handler sees update rather than a
		// leftover value.
		mode = PanelOperationType.update;
		initCompMap();

		init(data);
		NInternalDiag<Consumption, JComponent> diag = new NInternalDiag("修改服务单", null, this);
		diag.setUseESCKeyToClose(true);
		diag.setCloseButtonVisible(true);
		diag.setDefaultCloseOperation(2);

		diag.addNInternalDiagListener(new NInternalDiagListener() {
			public void onClosing(NInternalDiag nid) {}

			public void onClosed(NInternalDiag nid) {
				context.removeAllListeners();
				context.removeAllRecordDiscountChangeListeners();
				context.removeMainServiceEmployeeChangeListeners();
				context.removeFamiliarEmployeeChangeListeners();
				getSettlementAgent.stop();
			}

			public void onShowingDone(NInternalDiag nid) {
			}
		});
		return (Consumption) diag.showInternalDiag(parent, 20);
	}

	/**
	 * With no order given, this is add mode: sections are sized to their current contents, then
	 * either the order is built from the appointment or the editor is shown directly. With an
	 * order given, the update and view modes fetch it by its number; the agent listener switches
	 * to the wait card and back when done.
	 */
	private void init(Consumption data) {

		if(data == null) {
			leftPane.setAddInfo(false);
			setServiceItemsVisible();
			if(appointmentInfo != null) {
				mode = PanelOperationType.add;
				context.addConsumptionByAppointment(appointmentInfo);
			} else {
				card.show("CONTENT");
				waitPane.setIndeterminate(false);
			}
		} else {
			leftPane.setUpdateInfo(true);
			getSettlementAgent.setArguments(data.getConsumptionNum());
			getSettlementAgent.start();
		}

	}

	/**
	 * Clears only the record-to-row maps, so the diff in onContextChange starts from zero rows; it
	 * does not remove components already in the section wraps.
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
	 * Stops at the first problem in this order: missing order, left pane, services, take-outs,
	 * consigned products, discounts, recharges. That message goes to the action pane and false is
	 * returned; true also clears any earlier message.
	 */
	private boolean validateBasicDatas() {

		Consumption consumption = context.getConsumptionBySettlement();
		if(consumption == null) {
			nActionPane.switch2ErrorMode("消费单不能为空");
			return false;
		}

		if (leftPane.validataInfo() != null) {
			nActionPane.switch2ErrorMode(leftPane.validataInfo());
			return false;
		}

		for (AppendServerToConsumptionComp value : serviceMap.values()) {
			if(value.validataInfo() != null) {
				nActionPane.switch2ErrorMode(value.validataInfo());
				return false;
			}
		}

		for (TakeOutItemComp value : takeOutMap.values()) {
			if(value.validataInfo() != null) {
				nActionPane.switch2ErrorMode(value.validataInfo());
				return false;
			}
		}
		for (ConsignProductConsumeRecordComp value : consignMap.values()) {
			if(value.validataInfo() != null) {
				nActionPane.switch2ErrorMode(value.validataInfo());
				return false;
			}
		}
		for (WalletItemComp value : couponMap.values()) {
			if(value.validataInfo() != null) {
				nActionPane.switch2ErrorMode(value.validataInfo());
				return false;
			}
		}
		for (SupplementItemComp value : rechargeMap.values()) {
			if(value.validataInfo() != null) {
				nActionPane.switch2ErrorMode(value.validataInfo());
				return false;
			}
		}

		nActionPane.switch2PlainMode();

		return true;
	}

	/**
	 * Converts screen coordinates to the layered pane's coordinates, drops the popup 5 pixels
	 * lower, and pulls it back inside the right and bottom edges with a 5 pixel margin. For
	 * example, with the pane at screen x 100 and 800 wide, startX 850 and width 200 give fx 750,
	 * and 750+200 > 800 makes it 595.
	 */
	private void showSuspensionPanel(int startX, int startY,
			JComponent newPane) {
		curShowComp = newPane;
		int fx = startX - layeredPane.getLocationOnScreen().x;
		int fy = startY - layeredPane.getLocationOnScreen().y + 5;
		int w = newPane.getPreferredSize().width;
		int h = newPane.getPreferredSize().height;
		if (fx + w > layeredPane.getWidth()) {
			fx = layeredPane.getWidth() - w - 5;
		}
		if (fy + h > layeredPane.getHeight()) {
			fy = layeredPane.getHeight() - h - 5;
		}
		newPane.setBounds(fx, fy, w, h);
		layeredPanelBeforeShowMenu();
		layeredPane.add(newPane);
		// The popup goes on the top layer, above the glass pane that layeredPanelBeforeShowMenu
		// puts one layer lower.
		layeredPane.setLayer(newPane, Integer.MAX_VALUE, 0);
		layeredPane.validate();
		layeredPane.repaint();
	}

	/**
	 * Must run before the popup is added. The glass pane sits just under the popup and above
	 * centerPane, so it catches clicks outside the popup.
	 */
	private void layeredPanelBeforeShowMenu() {
		layeredPane.add(glassPane);
		layeredPane.setLayer(glassPane, Integer.MAX_VALUE - 1, 0);
	}

	/**
	 * Removes the glass pane and the given popup while holding the AWT tree lock, then lays out
	 * and repaints. Passing a component that is not in the pane leaves the pane unchanged.
	 */
	private void layeredPaneHideGlassPanelAndDialog(JComponent comp) {
		synchronized (getTreeLock()) {
			layeredPane.remove(glassPane);
			layeredPane.remove(comp);
			layeredPane.validate();
			layeredPane.repaint();
		}
	}

	/**
	 * Sets each section's visibility from whether its wrap has any rows.
	 */
	private void setServiceItemsVisible() {
		setRecommendPaneVisible();

		setAppendServicePaneVisible();

		setAppendOutTakePaneVisible();

		setAppendConsignProductPaneVisible();

		setCouponAndRechargePaneVisible();
	}

	private void setRecommendPaneVisible() {
		// 推荐人
		if (recommendWrap.getComponentCount() > 0) {
			recommendPane.setVisible(true);
		} else {
			recommendPane.setVisible(false);
		}
	}

	private void setAppendServicePaneVisible() {
		// 服务项目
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
	 * The wrapper is shown if either side has rows. Recharge gets a one-pixel grey left border
	 * only when the coupon pane is hidden, and the border is removed again when the coupon pane is
	 * visible.
	 */
	private void setCouponAndRechargePaneVisible() {

		if (couponWrap.getComponentCount() > 0
				|| rechargeWrap.getComponentCount() > 0) {
			couponAndRechargePane.setVisible(true);
		} else {
			couponAndRechargePane.setVisible(false);
		}
		if(couponWrap.getComponentCount() > 0) {
			couponPane.setVisible(true);
		} else {
			couponPane.setVisible(false);
		}

		if (rechargeWrap.getComponentCount() > 0) {
			if (couponPane.isVisible()) {
				if(rechargePane.getBorder() != null) {
					rechargePane.setBorder(null);
				}
			} else {
				if(rechargePane.getBorder() == null) {
					rechargePane.setBorder(BorderFactory.createMatteBorder(0,
							1, 0, 0, new Color(204, 204, 204)));
				}
			}
			rechargePane.setVisible(true);
		} else {
			rechargePane.setVisible(false);
		}
	}

	/**
	 * The close button is not included, so the user can always leave the dialog while a save is
	 * running or after a failure.
	 */
	private void setCommitBtnEnabled(boolean flag) {
		settleBtn.setEnabled(flag);
		startBtn.setEnabled(flag);
		waitBtn.setEnabled(flag);
		saveBtn.setEnabled(flag);
	}

	/**
	 * Locks or unlocks everything editable: the left pane, the toolbar links, the employee and
	 * time pane, and every row in the maps. Rows created later are not affected.
	 */
	private void setCenterPanelEnabled(boolean flag) {
		leftPane.setPaneEnabled(flag);
		addReferrerLkLb.setEnabled(flag);
		appendServiceLkLb.setEnabled(flag);
		appendOutTakeLkLb.setEnabled(flag);
		appendConsignProductLkLb.setEnabled(flag);
		appendCouponLkLb.setEnabled(flag);
		rechargeLkLb.setEnabled(flag);
		empAndTimePane.setPaneEnabled(flag);
		setRecommendPanelEnabled(flag);
		setAppendServicePanelEnabled(flag);
		setAppendOutTakePanelEnabled(flag);
		setAppendConsignProductPanelEnabled(flag);
		setCouponPanelEnabled(flag);
		setRechargePanelEnabled(flag);
	}

	private void setRecommendPanelEnabled(boolean flag) {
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
		for (SupplementItemComp comp : rechargeMap.values()) {
			comp.setEnabled(flag);
		}
	}


	/**
	 * Applies only to orders opened from an appointment, which need at least one service before
	 * start, wait or save. A null service list counts as empty, and other orders always pass.
	 */
	private boolean validateSaveByAppointment () {

		List<ServerConsumptionRecord> serverRecordList = context.getServerRecordList();
		if(appointmentInfo != null &&
				(serverRecordList == null || serverRecordList.isEmpty())){
			nActionPane.switch2ErrorMode("服务单中暂未追加服务项目，无法进行预约开单");
			return false;
		}

		nActionPane.switch2PlainMode();

		return true;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		glassPane = new javax.swing.JPanel();
		centerPane = new javax.swing.JSplitPane();
		leftPane = new com.altarex.shop.client.ui.settlement.ConsumptionOfCustomerInfoPanel();
		rightPane = new javax.swing.JPanel();
		toolbarPane = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		// Horizontal glue that pushes the link labels to the right of the title. The 18-pixel
		// fillers that follow space the links apart.
		filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
		addReferrerLkLb = new com.mitavio.ui.JLinkLabel();
		filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(18, 0), new java.awt.Dimension(18, 0), new java.awt.Dimension(18, 32767));
		appendServiceLkLb = new com.mitavio.ui.JLinkLabel();
		filler3 = new javax.swing.Box.Filler(new java.awt.Dimension(18, 0), new java.awt.Dimension(18, 0), new java.awt.Dimension(18, 32767));
		appendOutTakeLkLb = new com.mitavio.ui.JLinkLabel();
		filler4 = new javax.swing.Box.Filler(new java.awt.Dimension(18, 0), new java.awt.Dimension(18, 0), new java.awt.Dimension(18, 32767));
		appendConsignProductLkLb = new com.mitavio.ui.JLinkLabel();
		filler5 = new javax.swing.Box.Filler(new java.awt.Dimension(18, 0), new java.awt.Dimension(18, 0), new java.awt.Dimension(18, 32767));
		appendCouponLkLb = new com.mitavio.ui.JLinkLabel();
		filler6 = new javax.swing.Box.Filler(new java.awt.Dimension(18, 0), new java.awt.Dimension(18, 0), new java.awt.Dimension(18, 32767));
		rechargeLkLb = new com.mitavio.ui.JLinkLabel();
		servicePane = new javax.swing.JScrollPane();
		nScrollablePane = new com.mitavio.ui.NScrollablePanel();
		empAndTimePane = new com.altarex.shop.client.ui.settlement.ServerEmployeeAndTimeRangePanel();
		recommendPane = new javax.swing.JPanel();
		jLabel24 = new javax.swing.JLabel();
		recommendWrap = new javax.swing.JPanel();
		appendServicePane = new javax.swing.JPanel();
		jLabel16 = new javax.swing.JLabel();
		jLabel17 = new javax.swing.JLabel();
		jLabel27 = new javax.swing.JLabel();
		appendServiceWrap = new javax.swing.JPanel();
		serviceCountLb = new javax.swing.JLabel();
		appendOutTakePane = new javax.swing.JPanel();
		jLabel18 = new javax.swing.JLabel();
		jLabel19 = new javax.swing.JLabel();
		takeOutCountLb = new javax.swing.JLabel();
		jLabel28 = new javax.swing.JLabel();
		appendOutTakeWrap = new javax.swing.JPanel();
		appendConsignProductPane = new javax.swing.JPanel();
		jLabel20 = new javax.swing.JLabel();
		appendConsignProductWrap = new javax.swing.JPanel();
		couponAndRechargePane = new javax.swing.JPanel();
		couponPane = new javax.swing.JPanel();
		jLabel22 = new javax.swing.JLabel();
		jLabel21 = new javax.swing.JLabel();
		couponCountLb = new javax.swing.JLabel();
		jLabel25 = new javax.swing.JLabel();
		couponWrap = new javax.swing.JPanel();
		rechargePane = new javax.swing.JPanel();
		jLabel23 = new javax.swing.JLabel();
		rechargeWrap = new javax.swing.JPanel();
		cardPane = new javax.swing.JPanel();
		layeredPane = new javax.swing.JLayeredPane();
		waitPane = new com.mitavio.ui.NWaitingPanel();
		nActionPane = new com.mitavio.ui.NActionPane();
		cancelBtn = new javax.swing.JButton();
		saveBtn = new javax.swing.JButton();
		waitBtn = new javax.swing.JButton();
		startBtn = new javax.swing.JButton();
		settleBtn = new javax.swing.JButton();
		moneyLb = new javax.swing.JLabel();
		amountLb = new javax.swing.JLabel();

		glassPane.setOpaque(false);

		javax.swing.GroupLayout glassPaneLayout = new javax.swing.GroupLayout(glassPane);
		glassPane.setLayout(glassPaneLayout);
		glassPaneLayout.setHorizontalGroup(
				glassPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 100, Short.MAX_VALUE)
				);
		glassPaneLayout.setVerticalGroup(
				glassPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 100, Short.MAX_VALUE)
				);

		setLayout(new java.awt.BorderLayout());

		// The left pane gets 30 percent of any extra width when the split pane is resized.
		centerPane.setResizeWeight(0.3);

		leftPane.setMinimumSize(new java.awt.Dimension(0, 0));
		leftPane.setPreferredSize(new java.awt.Dimension(10, 10));
		centerPane.setLeftComponent(leftPane);

		rightPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 25, 0, 0));
		rightPane.setMinimumSize(new java.awt.Dimension(0, 0));
		rightPane.setPreferredSize(new java.awt.Dimension(0, 0));
		rightPane.setLayout(new java.awt.BorderLayout());

		toolbarPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 0, 20, 20));
		toolbarPane.setLayout(new javax.swing.BoxLayout(toolbarPane, javax.swing.BoxLayout.X_AXIS));

		jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize()+4f));
		jLabel1.setText("服务信息");
		toolbarPane.add(jLabel1);
		toolbarPane.add(filler1);

		addReferrerLkLb.setText("添加推荐人");
		addReferrerLkLb.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addReferrerLkLbActionPerformed(evt);
			}
		});
		toolbarPane.add(addReferrerLkLb);
		toolbarPane.add(filler2);

		appendServiceLkLb.setText("追加服务");
		appendServiceLkLb.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				appendServiceLkLbActionPerformed(evt);
			}
		});
		toolbarPane.add(appendServiceLkLb);
		toolbarPane.add(filler3);

		appendOutTakeLkLb.setText("追加外卖产品");
		appendOutTakeLkLb.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				appendOutTakeLkLbActionPerformed(evt);
			}
		});
		toolbarPane.add(appendOutTakeLkLb);
		toolbarPane.add(filler4);

		appendConsignProductLkLb.setText("使用寄存商品");
		appendConsignProductLkLb.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				appendConsignProductLkLbActionPerformed(evt);
			}
		});
		toolbarPane.add(appendConsignProductLkLb);
		toolbarPane.add(filler5);

		appendCouponLkLb.setText("追加优惠");
		appendCouponLkLb.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				appendCouponLkLbActionPerformed(evt);
			}
		});
		toolbarPane.add(appendCouponLkLb);
		toolbarPane.add(filler6);

		rechargeLkLb.setText("充值");
		rechargeLkLb.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rechargeLkLbActionPerformed(evt);
			}
		});
		toolbarPane.add(rechargeLkLb);

		rightPane.add(toolbarPane, java.awt.BorderLayout.NORTH);

		servicePane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Rows never scroll sideways; together with the viewport-width setting in initUI, they
		// wrap to the visible width instead.
		servicePane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		nScrollablePane.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 20));
		nScrollablePane.setLayout(new javax.swing.BoxLayout(nScrollablePane, javax.swing.BoxLayout.Y_AXIS));

		empAndTimePane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 25, 0, 25));
		nScrollablePane.add(empAndTimePane);

		recommendPane.setBackground(new java.awt.Color(255, 255, 255));

		jLabel24.setForeground(new java.awt.Color(119, 119, 119));
		jLabel24.setText("推荐人员");
		jLabel24.setMinimumSize(new java.awt.Dimension(0, 0));

		recommendWrap.setOpaque(false);
		recommendWrap.setLayout(new javax.swing.BoxLayout(recommendWrap, javax.swing.BoxLayout.Y_AXIS));

		javax.swing.GroupLayout recommendPaneLayout = new javax.swing.GroupLayout(recommendPane);
		recommendPane.setLayout(recommendPaneLayout);
		recommendPaneLayout.setHorizontalGroup(
				recommendPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(recommendPaneLayout.createSequentialGroup()
						.addGap(25, 25, 25)
						.addGroup(recommendPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(jLabel24, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
																.addComponent(recommendWrap, javax.swing.GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE))
														.addGap(25, 25, 25))
				);
		recommendPaneLayout.setVerticalGroup(
				recommendPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(recommendPaneLayout.createSequentialGroup()
						.addGap(15, 15, 15)
						.addComponent(jLabel24, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGap(15, 15, 15)
						.addComponent(recommendWrap, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGap(6, 6, 6))
				);

		nScrollablePane.add(recommendPane);

		appendServicePane.setBackground(new java.awt.Color(255, 255, 255));

		jLabel16.setForeground(new java.awt.Color(119, 119, 119));
		jLabel16.setText("已选服务");
		jLabel16.setMinimumSize(new java.awt.Dimension(0, 0));

		jLabel17.setForeground(new java.awt.Color(255, 83, 64));
		// Placeholder amount; onContextChange replaces it with the real service total.
		jLabel17.setText("300元");
		jLabel17.setMinimumSize(new java.awt.Dimension(0, 0));

		jLabel27.setForeground(new java.awt.Color(62, 145, 212));
		jLabel27.setText("项");
		jLabel27.setMinimumSize(new java.awt.Dimension(0, 0));

		appendServiceWrap.setOpaque(false);
		appendServiceWrap.setLayout(new javax.swing.BoxLayout(appendServiceWrap, javax.swing.BoxLayout.Y_AXIS));

		serviceCountLb.setForeground(new java.awt.Color(62, 145, 212));
		serviceCountLb.setText("0");
		serviceCountLb.setMinimumSize(new java.awt.Dimension(0, 0));

		javax.swing.GroupLayout appendServicePaneLayout = new javax.swing.GroupLayout(appendServicePane);
		appendServicePane.setLayout(appendServicePaneLayout);
		appendServicePaneLayout.setHorizontalGroup(
				appendServicePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(appendServicePaneLayout.createSequentialGroup()
						.addGap(25, 25, 25)
																.addGroup(appendServicePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(appendServiceWrap, javax.swing.GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
																								.addGroup(appendServicePaneLayout.createSequentialGroup()
										.addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(serviceCountLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jLabel27, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(12, 12, 12)
										.addComponent(jLabel17, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
																				.addGap(0, 0, Short.MAX_VALUE)))
												.addGap(25, 25, 25))
				);
		appendServicePaneLayout.setVerticalGroup(
				appendServicePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(appendServicePaneLayout.createSequentialGroup()
						.addGap(15, 15, 15)
						.addGroup(appendServicePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(appendServicePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(jLabel27, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel17, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
																.addGroup(appendServicePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(serviceCountLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 15, Short.MAX_VALUE)
						.addComponent(appendServiceWrap, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(6, 6, 6))
				);

		nScrollablePane.add(appendServicePane);

		appendOutTakePane.setBackground(new java.awt.Color(255, 255, 255));

		jLabel18.setForeground(new java.awt.Color(119, 119, 119));
		jLabel18.setText("已选外卖");
		jLabel18.setMinimumSize(new java.awt.Dimension(0, 0));

		jLabel19.setForeground(new java.awt.Color(255, 83, 64));
		jLabel19.setText("300元");
		jLabel19.setMinimumSize(new java.awt.Dimension(0, 0));

		takeOutCountLb.setForeground(new java.awt.Color(62, 145, 212));
		takeOutCountLb.setText("0");
		takeOutCountLb.setMinimumSize(new java.awt.Dimension(0, 0));

		jLabel28.setForeground(new java.awt.Color(62, 145, 212));
		jLabel28.setText("项");
		jLabel28.setMinimumSize(new java.awt.Dimension(0, 0));

		appendOutTakeWrap.setOpaque(false);
		appendOutTakeWrap.setLayout(new javax.swing.BoxLayout(appendOutTakeWrap, javax.swing.BoxLayout.Y_AXIS));

		javax.swing.GroupLayout appendOutTakePaneLayout = new javax.swing.GroupLayout(appendOutTakePane);
		appendOutTakePane.setLayout(appendOutTakePaneLayout);
		appendOutTakePaneLayout.setHorizontalGroup(
				appendOutTakePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(appendOutTakePaneLayout.createSequentialGroup()
						.addGap(25, 25, 25)
																.addGroup(appendOutTakePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(appendOutTakeWrap, javax.swing.GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
																								.addGroup(appendOutTakePaneLayout.createSequentialGroup()
										.addComponent(jLabel18, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(takeOutCountLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jLabel28, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(12, 12, 12)
										.addComponent(jLabel19, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
																				.addGap(0, 0, Short.MAX_VALUE)))
												.addGap(25, 25, 25))
				);
		appendOutTakePaneLayout.setVerticalGroup(
				appendOutTakePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(appendOutTakePaneLayout.createSequentialGroup()
						.addGap(15, 15, 15)
						.addGroup(appendOutTakePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(appendOutTakePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(takeOutCountLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel28, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel19, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addComponent(jLabel18, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
												.addGap(15, 15, 15)
						.addComponent(appendOutTakeWrap, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(6, 6, 6))
				);

		nScrollablePane.add(appendOutTakePane);

		appendConsignProductPane.setBackground(new java.awt.Color(255, 255, 255));

		jLabel20.setBackground(new java.awt.Color(255, 255, 255));
		jLabel20.setForeground(new java.awt.Color(119, 119, 119));
		jLabel20.setText("使用寄存商品");
		jLabel20.setMinimumSize(new java.awt.Dimension(0, 0));

		appendConsignProductWrap.setOpaque(false);
		appendConsignProductWrap.setLayout(new javax.swing.BoxLayout(appendConsignProductWrap, javax.swing.BoxLayout.Y_AXIS));

		javax.swing.GroupLayout appendConsignProductPaneLayout = new javax.swing.GroupLayout(appendConsignProductPane);
		appendConsignProductPane.setLayout(appendConsignProductPaneLayout);
		appendConsignProductPaneLayout.setHorizontalGroup(
				appendConsignProductPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(appendConsignProductPaneLayout.createSequentialGroup()
						.addGap(25, 25, 25)
																.addGroup(appendConsignProductPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(appendConsignProductWrap, javax.swing.GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
																				.addComponent(jLabel20, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
												.addGap(25, 25, 25))
				);
		appendConsignProductPaneLayout.setVerticalGroup(
				appendConsignProductPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(appendConsignProductPaneLayout.createSequentialGroup()
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabel20, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGap(15, 15, 15)
						.addComponent(appendConsignProductWrap, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(6, 6, 6))
				);

		nScrollablePane.add(appendConsignProductPane);

		couponAndRechargePane.setBackground(new java.awt.Color(255, 255, 255));
		// Discounts and recharges share one row, each taking half the width.
		couponAndRechargePane.setLayout(new java.awt.GridLayout(1, 2));

		couponPane.setOpaque(false);

		jLabel22.setForeground(new java.awt.Color(255, 83, 64));
		jLabel22.setText("300元");
		jLabel22.setMinimumSize(new java.awt.Dimension(0, 0));

		jLabel21.setForeground(new java.awt.Color(119, 119, 119));
		jLabel21.setText("已选优惠");
		jLabel21.setMinimumSize(new java.awt.Dimension(0, 0));

		couponCountLb.setForeground(new java.awt.Color(62, 145, 212));
		couponCountLb.setText("0");
		couponCountLb.setMinimumSize(new java.awt.Dimension(0, 0));

		jLabel25.setForeground(new java.awt.Color(62, 145, 212));
		jLabel25.setText("张");
		jLabel25.setMinimumSize(new java.awt.Dimension(0, 0));

		couponWrap.setOpaque(false);
		couponWrap.setLayout(new javax.swing.BoxLayout(couponWrap, javax.swing.BoxLayout.Y_AXIS));

		javax.swing.GroupLayout couponPaneLayout = new javax.swing.GroupLayout(couponPane);
		couponPane.setLayout(couponPaneLayout);
		couponPaneLayout.setHorizontalGroup(
				couponPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(couponPaneLayout.createSequentialGroup()
						.addGap(25, 25, 25)
																.addGroup(couponPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(couponWrap, javax.swing.GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE)
																								.addGroup(couponPaneLayout.createSequentialGroup()
										.addComponent(jLabel21, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(couponCountLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jLabel25, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(12, 12, 12)
										.addComponent(jLabel22, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
																				.addGap(0, 0, Short.MAX_VALUE)))
												.addGap(25, 25, 25))
				);
		couponPaneLayout.setVerticalGroup(
				couponPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(couponPaneLayout.createSequentialGroup()
						.addGap(15, 15, 15)
						.addGroup(couponPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(couponPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(jLabel22, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(couponCountLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel25, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addComponent(jLabel21, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
												.addGap(15, 15, 15)
						.addComponent(couponWrap, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(6, 6, 6))
				);

		couponAndRechargePane.add(couponPane);

		rechargePane.setOpaque(false);

		jLabel23.setForeground(new java.awt.Color(119, 119, 119));
		jLabel23.setText("充值");
		jLabel23.setMinimumSize(new java.awt.Dimension(0, 0));

		rechargeWrap.setOpaque(false);
		rechargeWrap.setLayout(new javax.swing.BoxLayout(rechargeWrap, javax.swing.BoxLayout.Y_AXIS));

		javax.swing.GroupLayout rechargePaneLayout = new javax.swing.GroupLayout(rechargePane);
		rechargePane.setLayout(rechargePaneLayout);
		rechargePaneLayout.setHorizontalGroup(
				rechargePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(rechargePaneLayout.createSequentialGroup()
						.addGap(25, 25, 25)
																.addGroup(rechargePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(jLabel23, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
																				.addComponent(rechargeWrap, javax.swing.GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE))
												.addGap(25, 25, 25))
				);
		rechargePaneLayout.setVerticalGroup(
				rechargePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(rechargePaneLayout.createSequentialGroup()
						.addGap(15, 15, 15)
						.addComponent(jLabel23, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGap(15, 15, 15)
						.addComponent(rechargeWrap, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(6, 6, 6))
				);

		couponAndRechargePane.add(rechargePane);

		nScrollablePane.add(couponAndRechargePane);

		servicePane.setViewportView(nScrollablePane);

		rightPane.add(servicePane, java.awt.BorderLayout.CENTER);

		centerPane.setRightComponent(rightPane);

		// This generated layout is replaced by LayeredPaneLayout in initUI.
		javax.swing.GroupLayout layeredPaneLayout = new javax.swing.GroupLayout(layeredPane);
		layeredPane.setLayout(layeredPaneLayout);
		layeredPaneLayout.setHorizontalGroup(
				layeredPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 748, Short.MAX_VALUE)
				);
		layeredPaneLayout.setVerticalGroup(
				layeredPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 456, Short.MAX_VALUE)
				);

		// The card names here are the strings passed to card.show elsewhere in the class.
		cardPane.setLayout(new java.awt.CardLayout());
		cardPane.add(layeredPane, "CONTENT");
		cardPane.add(waitPane, "WAIT");

		add(cardPane, java.awt.BorderLayout.CENTER);

		cancelBtn.setText("关闭");
		cancelBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelBtnActionPerformed(evt);
			}
		});
		nActionPane.add(cancelBtn);

		saveBtn.setText("保存修改");
		saveBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveBtnActionPerformed(evt);
			}
		});
		nActionPane.add(saveBtn);

		waitBtn.setText("等待服务");
		waitBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				waitBtnActionPerformed(evt);
			}
		});
		nActionPane.add(waitBtn);

		startBtn.setText("开始服务");
		startBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				startBtnActionPerformed(evt);
			}
		});
		nActionPane.add(startBtn);

		settleBtn.setText("结算");
		settleBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				settleBtnActionPerformed(evt);
			}
		});
		nActionPane.add(settleBtn);

		moneyLb.setFont(moneyLb.getFont().deriveFont(moneyLb.getFont().getStyle() | java.awt.Font.BOLD, moneyLb.getFont().getSize()+13));
		moneyLb.setForeground(new java.awt.Color(255, 83, 64));
		moneyLb.setText("0.00");
		nActionPane.add(moneyLb);

		amountLb.setText("结算金额：");
		nActionPane.add(amountLb);

		add(nActionPane, java.awt.BorderLayout.SOUTH);
	}// </editor-fold>//GEN-END:initComponents

	private void settleBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_settleBtnActionPerformed

		// Settlement is allowed when any of the five record lists is non-empty. Null lists count
		// as empty.
		List<ServerConsumptionRecord> scrs = context.getServerRecordList();
		List<TakeOutProductRecord> toprs = context.getProductRecordList();
		List<WalletConsumptionRecord> wcrs1 = context.getNewDiscountRecordList();
		List<WalletConsumptionRecord> wcrs2 = context.getSupplementRecordList();
		List<ConsignProductConsumeRecord> cpcrs = context.getConsignProductRecordList();

		if ((scrs != null && scrs.size() > 0 )
				|| (toprs != null && toprs.size() > 0)
				|| (wcrs1 != null && wcrs1.size() > 0)
				|| (wcrs2 != null && wcrs2.size() > 0)
				|| (cpcrs != null && cpcrs.size() > 0)) {

			isSettlement = true;

			// Keeps the order's current status when it has one. A new order without a status is
			// saved as temporary storage.
			if(context.getConsumptionBySettlement() != null &&
					context.getConsumptionBySettlement().getStatus() != null) {
				saveConsumptionByStatus(context.getConsumptionBySettlement().getStatus());
			} else {
				saveConsumptionByStatus(ConsumptionStatusEnum.temporaryStorage);
			}

		} else {
			nActionPane.switch2ErrorMode("服务单中暂未追加任何项目，无法进行结算操作");
		}

	}//GEN-LAST:event_settleBtnActionPerformed

	private void startBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_startBtnActionPerformed
		// Saves with the processing status once the appointment check passes. The save then closes
		// the dialog instead of settling.
		if (validateSaveByAppointment()) {
			isSettlement = false;
			saveConsumptionByStatus(ConsumptionStatusEnum.processing);
		}
	}//GEN-LAST:event_startBtnActionPerformed

	private void waitBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_waitBtnActionPerformed

		// Saves with the temporary storage status after the same appointment check.
		if (validateSaveByAppointment()) {
			isSettlement = false;
			saveConsumptionByStatus(ConsumptionStatusEnum.temporaryStorage);
		}
	}//GEN-LAST:event_waitBtnActionPerformed

	private void saveBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveBtnActionPerformed

		// Keeps the existing status, falling back to temporary storage, and closes after saving.
		if (validateSaveByAppointment()) {

			isSettlement = false;

			if(context.getConsumptionBySettlement() != null &&
					context.getConsumptionBySettlement().getStatus() != null) {

				saveConsumptionByStatus(context.getConsumptionBySettlement().getStatus());
			} else {
				saveConsumptionByStatus(ConsumptionStatusEnum.temporaryStorage);
			}
		}
	}//GEN-LAST:event_saveBtnActionPerformed

	/**
	 * After every row passes validation, stored-value card items get their price split into cash
	 * and present parts, then the order is sent with the given status. Add and update do the same
	 * split; any other mode, such as view, sends nothing.
	 */
	private void saveConsumptionByStatus(ConsumptionStatusEnum status) {

		if (validateBasicDatas()) {

			switch (mode) {
				case add:
					Consumption addData = context.getConsumptionBySettlement();

					List<CustomerDiscountConfig> allCustomerDiscountConfigs = SettlementUtil.getAllCustomerDiscountConfig();
					
					CustomerDiscountConfig config = null;
					double total = 0.0d;
					double useCashAmount = 0.0d;
					
					for(ServerConsumptionRecord record:addData.getServerConsumptionRecords()) {
						config =  record.getCustomerDiscountConfig();
						if(config != null && config.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
							// Finds the matching config in the freshly fetched list to read its
							// current balances. For example, cash 300 and present 100 give a total
							// of 400; a price of 80 gives cash 80×300/400 = 60.00 and present
							// 80−60 = 20.00, each rounded to two decimals.
							int idx = allCustomerDiscountConfigs.indexOf(config);
							config = allCustomerDiscountConfigs.get(idx);
							total = config.getCashBalance() + config.getPresentBalance();
							useCashAmount = FormatNumberUtil.formatDoubleNumber(record.getPracticalPrice() * (config.getCashBalance()/total), 2).doubleValue();

							record.setUseCashAmount(useCashAmount);
							record.setUsePresentAmount(FormatNumberUtil.formatDoubleNumber(record.getPracticalPrice() - useCashAmount, 2).doubleValue());
						}
					}

					for(TakeOutProductRecord record:addData.getTakeOutProductRecords()) {
						config =  record.getCustomerDiscountConfig();
						if(config != null && config.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
							int idx = allCustomerDiscountConfigs.indexOf(config);
							config = allCustomerDiscountConfigs.get(idx);
							total = config.getCashBalance() + config.getPresentBalance();
							useCashAmount = FormatNumberUtil.formatDoubleNumber(record.getPracticalPrice() * (config.getCashBalance()/total), 2).doubleValue();

							record.setUseCashAmount(useCashAmount);
							record.setUsePresentAmount(FormatNumberUtil.formatDoubleNumber(record.getPracticalPrice() - useCashAmount, 2).doubleValue());
						}
					}

					addData.setStatus(status);
					// The add agent also receives the appointment and the final working queue. The
					// update call below gets the queue but no appointment.
					addConsumptionAgent.setConsumption(addData,context.getAppointmentInfo(),false, context.getFinallyWorkingQueue());
					addConsumptionAgent.start();
					break;
				case update:
					Consumption updateData = context.getConsumptionBySettlement();

					List<CustomerDiscountConfig> CustomerDiscountConfigs = SettlementUtil.getAllCustomerDiscountConfig();
					
					CustomerDiscountConfig _config = null;
					double _total = 0.0d;
					double _useCashAmount = 0.0d;
					
					for(ServerConsumptionRecord record:updateData.getServerConsumptionRecords()) {
						_config =  record.getCustomerDiscountConfig();
						if(_config != null && _config.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
							int idx = CustomerDiscountConfigs.indexOf(_config);
							_config = CustomerDiscountConfigs.get(idx);
							_total = _config.getCashBalance() + _config.getPresentBalance();
							_useCashAmount = FormatNumberUtil.formatDoubleNumber(record.getPracticalPrice() * (_config.getCashBalance()/_total), 2).doubleValue();

							record.setUseCashAmount(_useCashAmount);
							record.setUsePresentAmount(FormatNumberUtil.formatDoubleNumber(record.getPracticalPrice() - _useCashAmount, 2).doubleValue());
						}
					}

					for(TakeOutProductRecord record:updateData.getTakeOutProductRecords()) {
						_config =  record.getCustomerDiscountConfig();
						if(_config != null && _config.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
							int idx = CustomerDiscountConfigs.indexOf(_config);
							_config = CustomerDiscountConfigs.get(idx);
							_total = _config.getCashBalance() + _config.getPresentBalance();
							_useCashAmount = FormatNumberUtil.formatDoubleNumber(record.getPracticalPrice() * (_config.getCashBalance()/_total), 2).doubleValue();

							record.setUseCashAmount(_useCashAmount);
							record.setUsePresentAmount(FormatNumberUtil.formatDoubleNumber(record.getPracticalPrice() - _useCashAmount, 2).doubleValue());
						}
					}

					updateData.setStatus(status);
					updateConsumptionAgent.setConsumption(updateData,false, context.getFinallyWorkingQueue());
					updateConsumptionAgent.start();
					break;
				default:
					break;
			}

		}
	}

	private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
		// Closes with retConsumption: the order from a successful save that kept the panel open,
		// or null if nothing was saved. Listeners are detached and loading is stopped first.
		NInternalDiag<Consumption, JComponent> diag = NInternalDiag
				.findNInternalDiag(this);
		if (diag != null) {
			context.removeAllListeners();
			context.removeAllRecordDiscountChangeListeners();
			context.removeMainServiceEmployeeChangeListeners();
			context.removeFamiliarEmployeeChangeListeners();
			getSettlementAgent.stop();
			diag.hideDiag(retConsumption);
		}
	}//GEN-LAST:event_cancelBtnActionPerformed

	private void addReferrerLkLbActionPerformed(
			java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addReferrerLkLbActionPerformed

		// 目前只能选择一个推荐人
		if (context.getReferrerInfo() == null) {
			int sx = addReferrerLkLb.getLocationOnScreen().x;
			int sy = addReferrerLkLb.getLocationOnScreen().y
					+ addReferrerLkLb.getPreferredSize().height;

			showSuspensionPanel(sx, sy, searchReferrerPane);
		} else {
			UIUtilities.warningDlg(addReferrerLkLb, "只能选择一个推荐人");
		}

	}//GEN-LAST:event_addReferrerLkLbActionPerformed

	private void appendServiceLkLbActionPerformed(
			java.awt.event.ActionEvent evt) {//GEN-FIRST:event_appendServiceLkLbActionPerformed
		// Rows can arrive two ways: through the listener, while the dialog is still open, and
		// through the record the dialog returns when it closes.
		AppendServerToConsumptionPanel appendServerToConsumptionPane = new AppendServerToConsumptionPanel(true);
		appendServerToConsumptionPane.addAppendServerToConsumptionListener(new AppendServerToConsumptionListener() {
			public void appendServerSuccess(ServerConsumptionRecord record) {
				if (record != null) {
					buildServicePanelAndAdd(record, true);
					appendServiceWrap.revalidate();
					appendServiceWrap.repaint();
					serviceCountLb.setText(String.valueOf(serviceMap
							.size()));
					setAppendServicePaneVisible();
				}
			}
		});

		NInternalDiag dialog = new NInternalDiag(
				"添加服务信息", null, appendServerToConsumptionPane, 1250, 720);
		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(2);

		Object obj = dialog.showInternalDiag(
				appendServiceLkLb, 10);
		if (obj != null && obj instanceof ServerConsumptionRecord) {
			ServerConsumptionRecord serviceRecord = (ServerConsumptionRecord) obj;
			if (serviceRecord != null) {
				buildServicePanelAndAdd(serviceRecord,true);
				appendServiceWrap.revalidate();
				appendServiceWrap.repaint();
				serviceCountLb.setText(String.valueOf(serviceMap.size()));
				setAppendServicePaneVisible();

				appendServicePane.revalidate();
				appendServicePane.repaint();
			}
		}
	}//GEN-LAST:event_appendServiceLkLbActionPerformed

	private void buildServicePanelAndAdd(ServerConsumptionRecord serviceRecord,boolean updateContext)
	{
		// The record enters serviceMap before putValueToPanel runs, so any context event fired
		// while the row fills in already counts it. updateContext is true for rows the user adds
		// and false for rows mirrored from the context.
		AppendServerToConsumptionComp serverInfoItemPane = new AppendServerToConsumptionComp();
		serviceMap.put(serviceRecord,
				serverInfoItemPane);
		serverInfoItemPane.putValueToPanel(serviceRecord,updateContext);
		serverInfoItemPane.addServerListener(new ServerChangeListener() {
			public void showChooseServerEmployee(int x, int y,
					ChooseServiceEmployeePanel pane) {
				showSuspensionPanel(x, y, pane);
			}
			public void showChooseServerProduct(int x, int y,
					AppendServerToConsumptionComp pane) {
				// Remembers which row opened the chooser, then preloads that row's chosen products
				// in multi-select mode so the checked marks match the row.
				curToAppendProductComp = pane;
				showSuspensionPanel(x, y, chooseProductPane);

				List<DistributorProduct> distributorProducts = new ArrayList<DistributorProduct>();
				curToAppendProductComp.getPanelInventorys(distributorProducts);
				chooseProductPane.initDistributorProduct(distributorProducts);
				chooseProductPane.isRadioChoice(false);
				chooseProductPane.setNgroupItem();

			}
			public void onChoosePanelClose(JComponent c) {
				layeredPaneHideGlassPanelAndDialog(c);
				if (c instanceof ChooseServiceDistributorProductPanel) {
					chooseProductPane.removeAllPane();
				}
			}

			public void showEditServerMemo(int x, int y,
					EditServerProjectMemoPanel pane) {
				showSuspensionPanel(x, y, pane);
			}
		});
		appendServiceWrap.add(serverInfoItemPane);
	}

	private void appendOutTakeLkLbActionPerformed(
			java.awt.event.ActionEvent evt) {//GEN-FIRST:event_appendOutTakeLkLbActionPerformed
		// The product dialog works on the context's basic order in add mode. Records may arrive
		// through the listener or as the dialog's return value, and each one gets its own row.
		AddOrUpdateProductPanel addOrUpdateProductPane = new AddOrUpdateProductPanel(
				context.getBasicConsumption(), PanelOperationType.add, null, true);

		addOrUpdateProductPane.addAppendOutTakeToConsumptionListener(new AppendOutTakeToConsumptionListener() {
			public void appendOutTakeSuccess(TakeOutProductRecord record) {
				if (record != null) {
					buildTakeOutPanelAndAdd(record, true);
					appendOutTakeWrap.revalidate();
					appendOutTakeWrap.repaint();
					takeOutCountLb.setText(String
							.valueOf(takeOutMap.size()));
					setAppendOutTakePaneVisible();
				}
			}
		});
		NInternalDiag<TakeOutProductRecord, JComponent> dialog = new NInternalDiag(
				"添加外卖产品", null, addOrUpdateProductPane, 1400, 720);
		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(2);

		TakeOutProductRecord takeOutProductRecord = (TakeOutProductRecord) (dialog
				.showInternalDiag(appendOutTakeLkLb,
						10));

		if (takeOutProductRecord != null) {
			buildTakeOutPanelAndAdd(takeOutProductRecord, true);

			appendOutTakeWrap.revalidate();
			appendOutTakeWrap.repaint();
			takeOutCountLb.setText(String.valueOf(takeOutMap.size()));
			setAppendOutTakePaneVisible();
		}
	}//GEN-LAST:event_appendOutTakeLkLbActionPerformed

	private void buildTakeOutPanelAndAdd(TakeOutProductRecord takeOutProductRecord, boolean updateContext)
	{
		// As with services, the row is registered in takeOutMap before it is filled, and its
		// popups go through showSuspensionPanel.
		TakeOutItemComp takeOutItemComp = new TakeOutItemComp();
		takeOutMap.put(
				takeOutProductRecord, takeOutItemComp);
		takeOutItemComp.putValueToPanel(takeOutProductRecord,updateContext);
		takeOutItemComp.addTakeOutListener(new TakeOutProductChangeListener() {
			public void showChooseServerEmployee(int x, int y, ChooseServiceEmployeePanel pane) {
				showSuspensionPanel(x, y, pane);
			}
			public void onChoosePanelClose(JComponent c) {
				layeredPaneHideGlassPanelAndDialog(c);
			}
		});

		appendOutTakeWrap.add(takeOutItemComp);
	}

	private void appendConsignProductLkLbActionPerformed(
			java.awt.event.ActionEvent evt) {//GEN-FIRST:event_appendConsignProductLkLbActionPerformed
		// Consigned products need a customer with a member level. Otherwise the user is offered
		// the left pane's customer dialog; declining or failing it ends the action.
		Customer customer = context.getCustomer();
		if(customer == null || customer.getMemberLevel() == null) {
			boolean goon = UIUtilities.yesNoDlg(appendConsignProductLkLb, "操作提示",
					"只有常会员与普通会员可以使用寄存商品，请点击“" + "记录为普通会员" + "”输入手机号将该用户升级为普通会员。",
					leftPane.getCustomerBtn().getText(), "取消", true);
			if(goon == false) {
				return;
			}
			boolean succeed = leftPane.showAddOrUpdateCustomerPane();
			if(succeed == false) {
				return;
			}
			// pick up the customer that was just recorded
			if (customer == null) {
				customer = context.getCustomer();
				if (customer == null) {
					return;
				}
			}
		}

		EmployConsignPanel addConsignPane = new EmployConsignPanel();
		addConsignPane.setArguments(context.getBasicConsumption().getConsumptionNum(),customer.getId());

		NInternalDiag<ConsignProductConsumeRecord, JComponent> dialog = new NInternalDiag(
				"使用寄存商品", addConsignPane);
		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(2);

		ConsignProductConsumeRecord consumeRecord =
				(ConsignProductConsumeRecord)dialog.showInternalDiag(
						appendConsignProductLkLb, 10);
		if(consumeRecord != null) {
			buildConsignPanelAndAdd(consumeRecord,true);
			appendConsignProductWrap.revalidate();
			appendConsignProductWrap.repaint();
			setAppendConsignProductPaneVisible();
		}
	}//GEN-LAST:event_appendConsignProductLkLbActionPerformed

	/**
	 * Consigned-product rows have no popup listener; they only register in consignMap and join the
	 * section.
	 */
	private void buildConsignPanelAndAdd(ConsignProductConsumeRecord consumeRecord,boolean updateContext)
	{
		ConsignProductConsumeRecordComp consumeRecordComp = new ConsignProductConsumeRecordComp();
		consignMap.put(consumeRecord, consumeRecordComp);
		consumeRecordComp.putValueToPanel(consumeRecord,updateContext);
		appendConsignProductWrap.add(consumeRecordComp);
	}

	private void appendCouponLkLbActionPerformed(
			java.awt.event.ActionEvent evt) {//GEN-FIRST:event_appendCouponLkLbActionPerformed
		// Same member-level gate as consigned products, but the customer is not read again
		// afterwards, since only the order number is passed on below.
		Customer customer = context.getCustomer();
		if(customer == null || customer.getMemberLevel() == null) {
			boolean goon = UIUtilities.yesNoDlg(appendCouponLkLb, "操作提示",
					"只有常会员与普通会员可以添加优惠，请点击“" + "记录为普通会员" + "”输入手机号将该用户升级为普通会员。",
					leftPane.getCustomerBtn().getText(), "取消", true);
			if(goon == false) {
				return;
			}
			boolean succeed = leftPane.showAddOrUpdateCustomerPane();
			if(succeed == false) {
				return;
			}
		}
		OpenOrUpdateDiscountPanel openCouponPane = new OpenOrUpdateDiscountPanel();
		openCouponPane.setArguments(
				context.getBasicConsumption().getConsumptionNum(),
				PanelOperationType.add);
		NInternalDiag<WalletConsumptionRecord, JComponent> dialog = new NInternalDiag("追加优惠",
				null, openCouponPane, 1250, 720);
		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(2);

		WalletConsumptionRecord wcr = (WalletConsumptionRecord) (dialog
				.showInternalDiag(appendCouponLkLb,
						10));
		if (wcr != null) {
			buildCouponPanelAndAdd(wcr,true);
			couponWrap.revalidate();
			couponWrap.repaint();
			couponCountLb.setText(String.valueOf(couponMap.size()));
			setCouponAndRechargePaneVisible();
		}
	}//GEN-LAST:event_appendCouponLkLbActionPerformed

	/**
	 * Discount rows are keyed by their wallet record and forward employee-chooser popups to
	 * showSuspensionPanel.
	 */
	private void buildCouponPanelAndAdd(WalletConsumptionRecord wcr,boolean updateContext)
	{
		WalletItemComp couponComp = new WalletItemComp();
		couponMap.put(wcr, couponComp);
		couponComp.putValueToPanel(wcr, updateContext);
		couponComp.addWalletListener(new CustomerDiscountConfigChangeListener(){

			public void showChooseServerEmployee(int x, int y,
					ChooseServiceEmployeePanel pane) {
				showSuspensionPanel(x, y, pane);
			}

			public void onChoosePanelClose(JComponent c) {
				layeredPaneHideGlassPanelAndDialog(c);
			}
		});
		couponWrap.add(couponComp);
	}

	private void rechargeLkLbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rechargeLkLbActionPerformed
		// Recharge needs a customer with a member level and, unlike the other actions, only warns
		// without offering to record one.
		Customer customer = context.getCustomer();
		if(customer == null || customer.getMemberLevel() == null) {
			UIUtilities.warningDlg(rechargeLkLb, "充值需要提供顾客手机号码，请直接输入或点击【" +
					leftPane.getCustomerBtn().getText() + "】按钮添加手机号码");
			return;
		}

		// Only the stored-value discount configs are offered to the recharge dialog.
		List<CustomerDiscountConfig> configs =
				SettlementUtil.getCustomerDiscountConfigByStored();

		SupplementPanel supplementPane = new SupplementPanel(
				context.getBasicConsumption(), true,configs);

		NInternalDiag<WalletConsumptionRecord, JComponent> dialog = new NInternalDiag("充值", null, supplementPane,
				630, 500);
		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(2);

		WalletConsumptionRecord wcr = (WalletConsumptionRecord) (dialog
				.showInternalDiag(rechargeLkLb,
						10));

		if (wcr != null) {
			buildRechargePanelAndAdd(wcr,true);
			rechargeWrap.revalidate();
			rechargeWrap.repaint();
			setCouponAndRechargePaneVisible();
		}

	}//GEN-LAST:event_rechargeLkLbActionPerformed

	private void buildRechargePanelAndAdd(WalletConsumptionRecord wcr,boolean updateContext)
	{
		// Merges recharges by discount config id: the context's supplement list is searched for a
		// record with the same id. The list record's id is compared with equals, so it must be
		// non-null.
		List<WalletConsumptionRecord> supplementRecordList = context.getSupplementRecordList();
		WalletConsumptionRecord oldRecord = null;
		for (WalletConsumptionRecord record : supplementRecordList) {
			if(record.getCustomerDiscountConfigId().equals(wcr.getCustomerDiscountConfigId()) ){
				oldRecord = record;
				break;
			}
		}
		// No earlier record for this config, so a new row is built, keyed by the new record.
		if(null == oldRecord){
			SupplementItemComp rechargeComp = new SupplementItemComp();
			rechargeMap.put(wcr, rechargeComp);
			rechargeWrap.add(rechargeComp);
			rechargeComp.putValueToPanel(wcr,updateContext);
			rechargeComp.addWalletListener(new CustomerDiscountConfigChangeListener(){

				public void showChooseServerEmployee(int x, int y,
						ChooseServiceEmployeePanel pane) {
					showSuspensionPanel(x, y, pane);
				}

				public void onChoosePanelClose(JComponent c) {
					layeredPaneHideGlassPanelAndDialog(c);
				}
			});
		}else{
			// If the earlier record already has a row, the new record is handed to the context
			// instead of getting a second row. For example, two recharges of the same card leave
			// one row. If the earlier record has no row, one is built for the new record.
			SupplementItemComp rechargeComp = rechargeMap.get(oldRecord);
			if (rechargeComp == null) {
				rechargeComp = new SupplementItemComp();
				rechargeMap.put(wcr, rechargeComp);
				rechargeWrap.add(rechargeComp);
				rechargeComp.putValueToPanel(wcr, updateContext);
				rechargeComp.addWalletListener(new CustomerDiscountConfigChangeListener(){

					public void showChooseServerEmployee(int x, int y,
							ChooseServiceEmployeePanel pane) {
						showSuspensionPanel(x, y, pane);
					}

					public void onChoosePanelClose(JComponent c) {
						layeredPaneHideGlassPanelAndDialog(c);
					}
				});
			} else {
				context.addSupplementWalletConsumptionRecord(wcr);
			}
			rechargePane.revalidate();
			rechargePane.repaint();
			AddOrUpdateSettlementPanel.this.revalidate();
			AddOrUpdateSettlementPanel.this.repaint();
		}
	}

	/**
	 * Drives the load of an existing order. While loading, the wait card is shown and commit
	 * buttons and totals are hidden. On success, the order is pushed into the context, whose
	 * listeners build the rows.
	 */
	private final AgentListener<Consumption> getSettlementAgentLis = new AgentListener<Consumption>() {
		public void onStarted(long seq) {
			waitPane.setIndeterminate(true);
			waitPane.showWaitingMode();
			card.show("WAIT");
			setCommitBtnEnabled(false);
			amountLb.setVisible(false);
			moneyLb.setVisible(false);
		}

		public void onSucceeded(Consumption result, long seq) {
			context.updateConsumption(result);
			card.show("CONTENT");
			waitPane.setIndeterminate(false);
			amountLb.setVisible(true);
			moneyLb.setVisible(true);
			// View mode locks the editor but keeps the add-customer button usable. Other modes
			// re-enable the commit buttons and, if settlement was requested, open settlement right
			// away.
			if (mode != PanelOperationType.view) {
				setCommitBtnEnabled(true);
				// 如果需要结算
				if (settlement) {
					settlement();
				}
			} else {
				setCenterPanelEnabled(false);
				leftPane.setAddCusBtnEnabled(true);
			}

		}

		// The error stays on the wait card, so the editor cannot be reached after a failed load.
		public void onFailed(String errMsg, int errCode, long seq) {
			waitPane.showMsgMode(errMsg, errCode, 10);
			waitPane.setIndeterminate(false);
			card.show("WAIT");
		}
	};

	/**
	 * Shared by the add and update agents. The editor and buttons are locked while saving and
	 * unlocked on failure.
	 */
	private final AgentListener<Consumption> addOrUpdateConsumptionAgentLis = new AgentListener<Consumption>() {
		public void onStarted(long seq) {
			setCenterPanelEnabled(false);
			setCommitBtnEnabled(false);
			nActionPane.switch2WaitingMode("正在保存...");
		}

		public void onSucceeded(Consumption result, long seq) {
			// Before handing the result on, it gets the context's rotation flag and the computed
			// main-employee list. The context's working queue map is then replaced with the saved
			// order's map.
			result.setHasRotate(context.hasRotate());

			result.setMainServiceEmployeeList(calMainServiceEmployees(result));

			retConsumption = result;

			context.replaceFinallyWorkingQueueMap(result.getOrderMap());

			nActionPane.switch2PlainMode();
			// 如果是结算，不关闭。否则，关闭窗口
			if (isSettlement) {
				setCenterPanelEnabled(true);
				setCommitBtnEnabled(true);

				if (validateBasicDatas()) {

					settlement();
				}
			} else {
				// A new thread waits the 500 ms of TimeFairy, then closing runs on the event
				// thread. Listeners are removed before hideDiag hands back the result.
				new Thread(){
					@Override
					public void run() {
						new TimeFairy(500L).sleepIfNecessary();
						SwingUtilities.invokeLater(() -> {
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

		// Unlocks everything so the user can correct the data and retry; the agent's message and
		// code go to the action pane.
		public void onFailed(String errMsg, int errCode, long seq) {
			setCenterPanelEnabled(true);
			setCommitBtnEnabled(true);
			nActionPane.switch2ErrorMode(errMsg, errCode);
		}
	};

	private final QuerySelectReferrerListener querySelectReferrerListener = new QuerySelectReferrerListener() {

		// A chosen customer becomes a new ReferrerInfo row that updates the context. Whether or
		// not one was chosen, the search popup is emptied and closed.
		public void getSelectReferrer(Customer customer) {
			if(customer != null) {
				ReferrerInfo newReferer = new ReferrerInfo();
				newReferer.setReferrerId(customer.getId());
				newReferer.setReferrer(customer);
				buildReferrerPanelAndAdd(newReferer,true);
				recommendWrap.revalidate();
				recommendWrap.repaint();
			}
			searchReferrerPane.removeAllPane();
			layeredPaneHideGlassPanelAndDialog(searchReferrerPane);
			setRecommendPaneVisible();
		}
		// Closing without a choice only empties and hides the search popup.
		public void closePanel() {
			searchReferrerPane.removeAllPane();
			layeredPaneHideGlassPanelAndDialog(searchReferrerPane);
		}
	};

	private void buildReferrerPanelAndAdd(ReferrerInfo referrerInfo,boolean updateContext)
	{
		// Referrer rows forward their discount search popup to showSuspensionPanel and close it
		// through the same hide routine.
		ReferrerPanel referrerPane = new ReferrerPanel();
		referrerMap.put(referrerInfo, referrerPane);
		referrerPane.putValueToPanel(referrerInfo,updateContext);
		referrerPane.addReferrerListener(new ReferrerInfoChangeListener(){

			public void showChooseDiscount(int x, int y,
					SearchDiscountCouponPanel pane) {
				showSuspensionPanel(x, y, pane);
			}

			public void onSearchPanelClose(JComponent c) {
				layeredPaneHideGlassPanelAndDialog(c);
			}
		});
		recommendWrap.add(referrerPane);
	}

	/**
	 * 是否进行结算
	 * @param settlement
	 */
	public void setSettlement(boolean settlement) {
		this.settlement = settlement;
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private com.mitavio.ui.JLinkLabel addReferrerLkLb;
	private javax.swing.JLabel amountLb;
	private com.mitavio.ui.JLinkLabel appendConsignProductLkLb;
	private javax.swing.JPanel appendConsignProductPane;
	private javax.swing.JPanel appendConsignProductWrap;
	private com.mitavio.ui.JLinkLabel appendCouponLkLb;
	private com.mitavio.ui.JLinkLabel appendOutTakeLkLb;
	private javax.swing.JPanel appendOutTakePane;
	private javax.swing.JPanel appendOutTakeWrap;
	private com.mitavio.ui.JLinkLabel appendServiceLkLb;
	private javax.swing.JPanel appendServicePane;
	private javax.swing.JPanel appendServiceWrap;
	private javax.swing.JButton cancelBtn;
	private javax.swing.JPanel cardPane;
	private javax.swing.JSplitPane centerPane;
	private javax.swing.JPanel couponAndRechargePane;
	private javax.swing.JLabel couponCountLb;
	private javax.swing.JPanel couponPane;
	private javax.swing.JPanel couponWrap;
	private com.altarex.shop.client.ui.settlement.ServerEmployeeAndTimeRangePanel empAndTimePane;
	private javax.swing.Box.Filler filler1;
	private javax.swing.Box.Filler filler2;
	private javax.swing.Box.Filler filler3;
	private javax.swing.Box.Filler filler4;
	private javax.swing.Box.Filler filler5;
	private javax.swing.Box.Filler filler6;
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
	private javax.swing.JLabel jLabel27;
	private javax.swing.JLabel jLabel28;
	private javax.swing.JLayeredPane layeredPane;
	private com.altarex.shop.client.ui.settlement.ConsumptionOfCustomerInfoPanel leftPane;
	private javax.swing.JLabel moneyLb;
	private com.mitavio.ui.NActionPane nActionPane;
	private com.mitavio.ui.NScrollablePanel nScrollablePane;
	private com.mitavio.ui.JLinkLabel rechargeLkLb;
	private javax.swing.JPanel rechargePane;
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
	private com.mitavio.ui.NWaitingPanel waitPane;

	/**
	 * Returns the mode most recently set by a show method or by the left pane callback.
	 */
	public PanelOperationType getMode() {
		return mode;
	}

	/**
	 * The order last reported by the left pane's onConsumptionChanged, or null if none was
	 * reported.
	 */
	public Consumption getAddToUpdateConsumption() {
		return addToUpdateConsumption;
	}

	// <editor-fold defaultstate="collapsed" desc="layeredPane的布局管理器">
	class LayeredPaneLayout implements LayoutManager {

		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		public Dimension preferredLayoutSize(Container parent) {
			return new Dimension(100, 100);
		}

		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(10, 10);
		}

		public void layoutContainer(Container parent) {
			glassPane.setBounds(0, 0, parent.getWidth(),
					parent.getHeight());
			centerPane.setBounds(0, 0, parent.getWidth(),
					parent.getHeight());
		}

	}// </editor-fold>


	/**
	 * Collects distinct main employees in order of first appearance: services, then take-outs,
	 * then qualifying wallet records. For example, services by E1 and E2, a take-out by E1 and a
	 * supplement by E3 give [E1, E2, E3].
	 */
	private List<String> calMainServiceEmployees(Consumption consumption) {
		List<String> mainEmployees = new ArrayList<>();

		List<ServerConsumptionRecord> serverConsumptionRecords =
				consumption.getServerConsumptionRecords();
		for (ServerConsumptionRecord serverConsumptionRecord : serverConsumptionRecords) {
			if(!mainEmployees.contains(serverConsumptionRecord.getMainServiceEmployee())) {
				mainEmployees.add(serverConsumptionRecord.getMainServiceEmployee());
			}
		}

		List<TakeOutProductRecord> takeOutRecords =
				consumption.getTakeOutProductRecords();
		for (TakeOutProductRecord takeOutRecord : takeOutRecords) {
			if(!mainEmployees.contains(takeOutRecord.getMainServiceEmployee())) {
				mainEmployees.add(takeOutRecord.getMainServiceEmployee());
			}
		}

		List<WalletConsumptionRecord> walletRecords = consumption.getWalletConsumptionRecords();
		for (WalletConsumptionRecord walletRecord : walletRecords) {
			WalletConsumptionEnum type = walletRecord.getType();
			
			// Grouping: a supplement counts unless flagged as a default supplement; a createCord
			// record always counts; either way the employee is added only if not already present.
			if((WalletConsumptionEnum.supplement.equals(type) && (walletRecord.getDiscountDefaultSupplement() == null || !walletRecord.getDiscountDefaultSupplement())
					|| WalletConsumptionEnum.createCord.equals(type))
					&& !mainEmployees.contains(walletRecord.getMainServiceEmployee())) {
				
				mainEmployees.add(walletRecord.getMainServiceEmployee());
			}
		}

		return mainEmployees;
	}

	/**
	 * Opens the settlement dialog over the saved order. A payment result closes this panel with
	 * that result. A cancel closes this panel with null only when settlement was requested up
	 * front; otherwise the editor stays open.
	 */
	private void settlement() {

		SettlementPanel settlementPane = new SettlementPanel();
		settlementPane.setOperationType(PanelOperationType.update);

		NInternalDiag<Consumption, JComponent> dialog
				= new NInternalDiag("结算", settlementPane);

		dialog.addNInternalDiagListener(new NInternalDiagListener() {

			public void onClosing(NInternalDiag nid) {
			}

			// When settlement was requested up front, closing the settlement dialog also closes
			// this panel with a null result, after detaching the context listeners.
			public void onClosed(NInternalDiag nid) {
				if (settlement) {
					NInternalDiag<Consumption, JComponent> diag
							= NInternalDiag.findNInternalDiag(AddOrUpdateSettlementPanel.this);
					if (diag != null) {
						context.removeAllListeners();
						context.removeAllRecordDiscountChangeListeners();
						context.removeMainServiceEmployeeChangeListeners();
						context.removeFamiliarEmployeeChangeListeners();
						diag.hideDiag((Consumption) null);
					}
				}
			}

			// Gives the settlement pane focus and scrolls it to the end once it is shown.
			public void onShowingDone(NInternalDiag nid) {
				settlementPane.setRequestFocus();
				settlementPane.scroll2Max();
			}
		});

		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(2);

		Consumption payResult = (Consumption) dialog.showInternalDiag(
				this.settleBtn, 30);
		if (payResult != null) {
			NInternalDiag<Consumption, JComponent> diag = NInternalDiag
					.findNInternalDiag(this);
			if (diag != null) {
				context.removeAllListeners();
				context.removeAllRecordDiscountChangeListeners();
				context.removeMainServiceEmployeeChangeListeners();
				context.removeFamiliarEmployeeChangeListeners();
				diag.hideDiag(payResult);
			}
		} else if (settlement) {
			// 结算取消，则直接退出
			NInternalDiag<Consumption, JComponent> diag = NInternalDiag
					.findNInternalDiag(this);
			if (diag != null) {
				context.removeAllListeners();
				context.removeAllRecordDiscountChangeListeners();
				context.removeMainServiceEmployeeChangeListeners();
				context.removeFamiliarEmployeeChangeListeners();
				diag.hideDiag((Consumption) null);
			}
		}
	}


	/**
	 * 查看
	 * @param parent
	 * @param data
	 */
	public void showViewModel(JComponent parent, Consumption data) {

		// Hides every commit button and locks the editor before loading. The load handler then
		// keeps it locked, apart from the add-customer button.
		mode = PanelOperationType.view;

		settleBtn.setVisible(false);
		startBtn.setVisible(false);
		waitBtn.setVisible(false);
		saveBtn.setVisible(false);

		setCenterPanelEnabled(false);
		cancelBtn.setText("关闭");

		initCompMap();

		init(data);
		NInternalDiag<Consumption, JComponent> diag = new NInternalDiag(
				"查看服务单详情", null, this);
		diag.setUseESCKeyToClose(true);
		diag.setCloseButtonVisible(true);
		diag.setDefaultCloseOperation(2);

		diag.addNInternalDiagListener(new NInternalDiagListener() {

			public void onClosing(NInternalDiag nid) {
			}

			public void onClosed(NInternalDiag nid) {
				context.removeAllListeners();
				context.removeAllRecordDiscountChangeListeners();
				context.removeMainServiceEmployeeChangeListeners();
				context.removeFamiliarEmployeeChangeListeners();
				getSettlementAgent.stop();
			}

			public void onShowingDone(NInternalDiag nid) {
			}
		});

		// Nothing is returned; the dialog's close handler only detaches listeners and stops the
		// load agent.
		diag.showInternalDiag(parent,
				20);
	}
}
