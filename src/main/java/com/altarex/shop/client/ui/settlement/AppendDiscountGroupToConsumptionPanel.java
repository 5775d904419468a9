/*
 * Builds the dialog page that adds a discount package to an open consumption. The left list shows
 * packages loaded by an agent. Selecting one fills the right side with one editable panel per
 * service, coupon or product in the package, and each panel reports price edits so the actual
 * price label is recomputed from all panels. Service staff are picked through a popup on a layered
 * pane, and one main and an optional familiar employee are tracked in fields. On OK the panels are
 * validated and turned into record items that share one new group record id, and the resulting
 * DiscountGroupRecordWrap is passed to hideDiag of the enclosing internal dialog; setArguments
 * must run after construction because it creates the agents and listeners.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.DiscountGroupTypeEnum;
import com.altarex.common.model.DiscountGroupRecordItemWrap;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.DiscountGroup;
import com.altarex.common.pojo.DiscountGroupMap;
import com.altarex.common.pojo.DiscountGroupRecord;
import com.altarex.common.pojo.DiscountGroupRecordItem;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.agent.service.GetDiscountGroupByPageAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.QuerySelectServiceEmployeeListener;
import com.altarex.shop.client.listener.settlement.AppendGroup4ItemChangedListener;
import com.altarex.shop.client.listener.settlement.MainServiceEmpAndFamiliarEmpListener;
import com.altarex.shop.client.listener.settlement.ServerEmployeeChangeListener;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.cashier.GroupWithCountItemPanel;
import com.altarex.shop.client.ui.cashier.UpdateCustomerDiscountCouponPanel2;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.NGroupList;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.NazcaFormater;
import com.mitavio.util.StringUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * <p>
 * <b>功能说明：</b>
 * 点消费记录界面——追加套餐界面
 * </p>
 *
 */
@SuppressWarnings("serial")
public class AppendDiscountGroupToConsumptionPanel extends javax.swing.JPanel {
	/**
	 * Checkout number of the consumption being extended; it is stamped onto every record, item and
	 * coupon config built here and stays null until setArguments.
	 */
	private String consumptionNum = null;
	/**
	 * The two wrappers switch jPanel2 (detail side) and jPanel1 (package list side) between the
	 * CONTENT, WAIT and EMPTY cards added in initComponents; both exist only after initUI has run.
	 */
	private CardLayoutWrapper cardLayout = null;
	private CardLayoutWrapper leftCardLayout = null;
	private GetDiscountGroupByPageAgent getDiscountGroupByPageAgent = null;
	/**
	 * Packages from the last non-empty query result, in list order; each such result replaces the
	 * whole list.
	 */
	private List<DiscountGroup> discountGroupList = new ArrayList<DiscountGroup>();
	/**
	 * Shared consumption state: it supplies the customer id for every built record and the
	 * familiar employee, and it receives the familiar employee on OK.
	 */
	private ConsumptionContext consumptionContext = ConsumptionContext
			.getInstance();
	/**
	 * Staff picker popup; serverEmpChangeListener can swap in another instance, and closing
	 * removes it from the layered pane and clears its contents.
	 */
	private ChooseServiceEmployeePanel curChooseServicePane = null;
	/**
	 * UI scale factor, read once and used to widen the staff grid cells; for example, a factor of
	 * 1.5 gives cells 300 pixels wide.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	/**
	 * Employees chosen as service staff, in the order they were picked; its first entry becomes
	 * main whenever the current main is not among them.
	 */
	private List<Employee> selectEmployees = new ArrayList<Employee>();
	private GetAvatarImageAgent getAvatarImgAgent;
	/**
	 * Avatar panel per job number, so image callbacks, which are keyed by job number, can find the
	 * panel to update.
	 */
	private Map<String, MainServiceEmpAndFamiliarEmpPanel> empPaneMap = new HashMap<String, MainServiceEmpAndFamiliarEmpPanel>();
	/**
	 * Employee per job number, used to draw a default portrait when an avatar fetch returns no
	 * image or fails.
	 */
	private Map<String, Employee> empMap = new HashMap<String, Employee>();
	/**
	 * The main service employee, or null when none is chosen; its job number is written into the
	 * record.
	 */
	private Employee mainServiceEmp;
	/**
	 * Familiar employee marked in the staff grid; if it is set when OK is pressed, it is written
	 * back to the consumption context.
	 */
	private Employee familiarEmp;
	/**
	 * Pattern with grouping and two decimals; for example, 1234.5 formats as 1,234.50.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

	public AppendDiscountGroupToConsumptionPanel() {
		initComponents();
		// Created in the constructor because initAgentAndListener attaches its search listener and
		// therefore needs it to exist first.
		curChooseServicePane = new ChooseServiceEmployeePanel();
	}

	/**
	 * Stores the checkout number, then finishes the UI before starting the agents, because the
	 * query callbacks switch cards through wrappers that initUI creates.
	 */
	public void setArguments(String consumptionNum) {
		this.consumptionNum = consumptionNum;
		initUI();
		initAgentAndListener();
	}

	private void initUI() {
		// Overrides the 170-pixel cell width set in initComponents with a scaled 200; the height
		// stays 40.
		nGridPane1.setPreferedGridSize(new Dimension((int) (200 * scale), 40));
		ImageIcon addEmpIcon = Jk2cloudResourceUtil
				.readIcon("selected-add.png");
		addEepLinkLab.setIcon(addEmpIcon);
		addEepLinkLab.setDisabledIcon(addEmpIcon);
		// Replaces the BoxLayout installed in initComponents with BoxLayout2, and makes the
		// scrollable width follow the viewport, in line with the horizontal scroll bar policy of
		// never.
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		
		jPanel4.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
		jScrollPane1.getViewport().setOpaque(false);
		nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
		cardLayout = new CardLayoutWrapper(jPanel2);
		leftCardLayout = new CardLayoutWrapper(jPanel1);
		jPanel1.setBorder(new NIconLabelBorder("选择套餐"));
		jPanel2.setBorder(new NIconLabelBorder("套餐信息"));
		messagePane.showMessage();
		// OK stays disabled until the package query returns at least one package.
		oKCancelPane.setOKButtonEnabled(false);
		oKCancelPane.add(jPanel8, Float.valueOf(0));

		// 中间面板
		jLayeredPane1.setLayout(new LayeredPaneLayout());
		// centerPane sits on layer 1, below the glass pane and the popups that showSuspensionPanel
		// adds on the top layers; LayeredPaneLayout stretches it to fill the pane.
		jLayeredPane1.add(centerPane);
		jLayeredPane1.setLayer(centerPane, 1, 0);
		jLayeredPane1.validate();
		jLayeredPane1.repaint();

	}

	private void initAgentAndListener() {
		getDiscountGroupByPageAgent = new GetDiscountGroupByPageAgent();
		// The listener is attached before start so the callbacks of this query, including
		// onStarted, which records the sequence number, reach it.
		getDiscountGroupByPageAgent.addListener(queryDiscountGroupAgentLis);
		// Queries packages in RecordState.normal; the result is handled by
		// queryDiscountGroupAgentLis.
		getDiscountGroupByPageAgent
				.setArgument(null, RecordState.normal, 1, Integer.MAX_VALUE);
		getDiscountGroupByPageAgent.start();
		// Created here, so initAvatarPanel, which may start a fetch with this agent, can only run
		// safely after setArguments.
		getAvatarImgAgent = new GetAvatarImageAgent();
		getAvatarImgAgent.addListener(imgAgentLis);

		nGroupList1.addListSelectionListener(new NListSelectionListener() {

			@Override
			public void valueChanged(NListSelectionEvent e) {
				// Only the final selection event rebuilds the details; intermediate adjusting
				// events are ignored.
				if (!e.isAdjusting()) {
					// The rebuild is deferred onto the event queue, so it runs after the list has
					// finished handling the selection.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// Old item panels are dropped first, because the OK handler,
							// validation and price recompute all read whatever panels
							// nScrollablePanel1 holds.
							nScrollablePanel1.removeAll();
							nWaitingPanel2.setIndeterminate(false);
							cardLayout.show("CONTENT");
							// Relies on a selection being present; setNgroupItem selects the first
							// group after each non-empty load.
							DiscountGroup discountGroup = (DiscountGroup) nGroupList1
									.getSelectedCellItem().getT();
							// 遍历选中套餐下的项目及优惠券
							for (DiscountGroupMap discountGroupMap : discountGroup
									.getDiscountGroupMaps()) {
								// 组合项目类型 包括服务、优惠券、产品
								DiscountGroupTypeEnum groupType = discountGroupMap
										.getGroupType();
								// Each map entry becomes one titled panel. Entries whose server
								// info, coupon or inventory is null are skipped, and any other
								// group type adds nothing.
								if (groupType == DiscountGroupTypeEnum.server) {
									// 服务
									ServerInfo serverInfo = discountGroupMap
											.getServerInfo();
									if (serverInfo != null) {
										ServerInfoBasicDetailPanel serverPane = new ServerInfoBasicDetailPanel();
										serverPane.setUI(new NTitledPanelUI(
												groupType.toString() + "："
														+ serverInfo.getName(),
												null, new Insets(0, 10, 10, 10)));
										serverPane.setServerInfo(discountGroupMap);
										// Every item panel gets a listener bound to this group, so
										// an edit in any panel recomputes the actual price from
										// all panels.
										serverPane
												.addTotalPriceChangedListener(appendGroup4ItemChangedListener(discountGroup));
										nScrollablePanel1.add(serverPane);
									}
								} else if (groupType == DiscountGroupTypeEnum.discountCoupon) {
									// 优惠券
									DiscountCoupon discountCoupon = discountGroupMap
											.getDiscountCoupon();
									if (discountCoupon != null) {
										UpdateCustomerDiscountCouponPanel2 couponPane = new UpdateCustomerDiscountCouponPanel2();
										couponPane
												.setUI(new NTitledPanelUI(
														groupType.toString()
																+ "："
																+ discountCoupon
																		.getName(),
														null, new Insets(0,
																10, 10, 10)));
										couponPane.setNameLblVisible(false);
										couponPane
												.setSelectEmployeesCompVisiable(false);
										// The coupon config starts as a copy of the coupon
										// template, and the lines below then override fields with
										// values from the package entry.
										CustomerDiscountConfig customerDiscountConfig = buildCustomerDiscountConfig(discountCoupon);
										// For a times-count coupon, the package entry's count sets
										// both remaining and total uses; for example, a count of 5
										// gives number 5 and totalDegree 5, replacing the coupon's
										// own number.
										if (discountCoupon.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon) {
											customerDiscountConfig
													.setNumber(discountGroupMap
															.getCount());
											customerDiscountConfig
													.setTotalDegree(discountGroupMap
															.getCount());
										}
										customerDiscountConfig
												.setTimeLimit(discountCoupon
														.getTimeLimit());
										// The package entry's sell price replaces the coupon's
										// standalone price, and it is also set as the old price
										// that the OK handler records as the unit price.
										customerDiscountConfig
												.setSellPrice(discountGroupMap
														.getSellPrice());
										// The coupon panel is opened in update mode over the
										// config built above, with this panel passed as its owner.
										couponPane
												.setArguments(
														AppendDiscountGroupToConsumptionPanel.this,
														PanelOperationType.update,
														customerDiscountConfig);
										couponPane
												.setOldPrice(discountGroupMap
														.getSellPrice());
										couponPane
												.addTotalPriceChangedListener(appendGroup4ItemChangedListener(discountGroup));
										nScrollablePanel1.add(couponPane);
									}
								} else if (groupType == DiscountGroupTypeEnum.product) {
									// 产品
									Inventory inventory = discountGroupMap
											.getInventory();
									if (inventory != null) {
										DiscountGroupOfProductPanel productPane = new DiscountGroupOfProductPanel();
										productPane.setUI(new NTitledPanelUI(
												groupType.toString() + "："
														+ inventory.getProductName(),
												null, new Insets(0, 10, 10, 10)));
										productPane.setTakeoutProduct(discountGroupMap);
										productPane
												.addTotalPriceChangedListener(appendGroup4ItemChangedListener(discountGroup));
										nScrollablePanel1.add(productPane);
									}
								}
							}
							// Both labels start at the package's list total; only moneyLb1 changes
							// afterwards, through appendGroup4ItemChangedListener.
							moneyLb.setText(NazcaFormater
									.getCashString(discountGroup
											.getTotalPrice()));
							moneyLb1.setText(NazcaFormater
									.getCashString(discountGroup
											.getTotalPrice()));
							// The children were added to a panel that is already showing, so
							// revalidate and repaint are needed to lay them out and draw them.
							nScrollablePanel1.revalidate();
							nScrollablePanel1.repaint();
						}
					});
				}
			}

		});
		oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				// Validation stops at the first item panel with bad input and shows that panel's
				// message; nothing is built in that case.
				if (isValidata()) {
					// 各产品面板确认是否继续
					for (Component c : nScrollablePanel1.getComponents()) {
						// Any product panel can abort the whole confirmation through isContinue,
						// before anything is locked or built.
						if (c instanceof DiscountGroupOfProductPanel) {
							DiscountGroupOfProductPanel productPane = ((DiscountGroupOfProductPanel) c);
							boolean isContinue = productPane.isContinue();
							if (!isContinue) {
								return;
							}
						}
					}

					// Locks the package list and coupon panels and shows a wait message while the
					// record is assembled.
					setBtnEnabled(false);
					oKCancelPane.gotoWaitMode("正在添加...");
					List<CustomerDiscountConfig> customerDiscountConfigs = new ArrayList<CustomerDiscountConfig>();
					List<DiscountGroupRecordItemWrap> itemWraps = new ArrayList<DiscountGroupRecordItemWrap>();
					DiscountGroup discountGroup = (DiscountGroup) nGroupList1
							.getSelectedCellItem().getT();
					// 分组id
					String groupRecordId = UUID.randomUUID().toString();
					// 实际售价
					double practicalTotalPrice = 0;
					// One fresh UUID links the record, every item and every coupon config. The
					// actual price is the sum of the item totals; for example, a service total of
					// 50 plus a coupon sold at 80 gives 130, while the list price is stored on the
					// record separately.
					for (Component component : nScrollablePanel1
							.getComponents()) {
						if (component instanceof ServerInfoBasicDetailPanel) {
							ServerInfoBasicDetailPanel couponPane = (ServerInfoBasicDetailPanel) component;
							DiscountGroupRecordItem item = couponPane
									.getDiscountGroupRecordItem();
							// Service items come prebuilt from their panel; this step only binds
							// them to the customer, the checkout and the group record, and fixes
							// the unit string.
							practicalTotalPrice += item.getTotalPrice();
							item.setCustomerID(consumptionContext.getCustomer()
									.getId());
							item.setConsumptionID(consumptionNum);
							item.setDiscountGroupRecordID(groupRecordId);
							item.setUnit("次");
							DiscountGroupRecordItemWrap itemWrap = new DiscountGroupRecordItemWrap();
							itemWrap.setRecordItem(item);
							itemWrap.setServerInfo(couponPane.getServerInfo());
							itemWraps.add(itemWrap);
						} else if (component instanceof UpdateCustomerDiscountCouponPanel2) {
							UpdateCustomerDiscountCouponPanel2 couponPane = (UpdateCustomerDiscountCouponPanel2) component;
							// The coupon config is kept for the record wrap and is also mirrored
							// as a record item, linked through the same group id.
							CustomerDiscountConfig customerDiscountConfig = couponPane
									.getCustomerDiscountConfig();// 优惠券
							customerDiscountConfig
									.setDiscountGroupId(groupRecordId);
							customerDiscountConfigs.add(customerDiscountConfig);
							practicalTotalPrice += customerDiscountConfig
									.getSellPrice();
							// Coupon items are built from scratch with a random id, zero cost,
							// count 1, the package's old price as unit price and the possibly
							// edited sell price as total. For example, an old price of 100 edited
							// to 80 records sellPrice 100 and totalPrice 80.
							DiscountGroupRecordItem item = new DiscountGroupRecordItem();
							item.setId(UUID.randomUUID().toString());
							item.setGroupType(DiscountGroupTypeEnum.discountCoupon);
							item.setItemID(customerDiscountConfig.getId());
							item.setName(customerDiscountConfig.getName());
							item.setCost(0.00);
							item.setCount(1);
							double sellPrice = customerDiscountConfig
									.getSellPrice();
							item.setSellPrice(couponPane.getOldPrice());// 单价
							item.setTotalPrice(sellPrice);
							item.setCustomerID(consumptionContext.getCustomer()
									.getId());
							item.setConsumptionID(consumptionNum);
							item.setDiscountGroupRecordID(groupRecordId);
							DiscountGroupRecordItemWrap itemWrap = new DiscountGroupRecordItemWrap();
							itemWrap.setRecordItem(item);
							itemWrap.setCustomerDiscountConfig(customerDiscountConfig);
							itemWraps.add(itemWrap);
						} else if (component instanceof DiscountGroupOfProductPanel) {
							DiscountGroupOfProductPanel couponPane = (DiscountGroupOfProductPanel) component;
							DiscountGroupRecordItem item = couponPane
									.getDiscountGroupRecordItem();
							practicalTotalPrice += item.getTotalPrice();
							item.setCustomerID(consumptionContext.getCustomer()
									.getId());
							item.setConsumptionID(consumptionNum);
							item.setDiscountGroupRecordID(groupRecordId);
							// Product items take their unit from the panel's inventory, and that
							// inventory is also attached to the wrap.
							Inventory inventory = couponPane.getInventory();
							item.setUnit(inventory.getUnitCode());
							DiscountGroupRecordItemWrap itemWrap = new DiscountGroupRecordItemWrap();
							itemWrap.setRecordItem(item);
							itemWrap.setInventory(inventory);
							itemWraps.add(itemWrap);
						}
					}
					// The record carries the list price and the summed actual price; the item
					// wraps are attached after it is built.
					DiscountGroupRecordWrap discountGroupRecordWrap = buildDiscountGroupRecord(
							discountGroup, practicalTotalPrice, groupRecordId);
					discountGroupRecordWrap.setItemWraps(itemWraps);
					// The familiar employee is written back to the context only when one is set; a
					// cleared choice leaves the context's earlier value in place.
					if (familiarEmp != null) {
						consumptionContext
								.setNewOriginalFamiliarEmployee(familiarEmp);
					}
					// The finished wrap leaves this panel through hideDiag of the enclosing
					// internal dialog; if no such dialog is found, the wrap is not passed
					// anywhere.
					NInternalDiag diag = NInternalDiag
							.findNInternalDiag(AppendDiscountGroupToConsumptionPanel.this);
					if (diag != null) {
						diag.hideDiag(discountGroupRecordWrap);
					}
				}
			}

			@Override
			public void onCancelClicked() {
				// Cancel calls hideDiag with no payload, so no record is produced.
				NInternalDiag diag = NInternalDiag
						.findNInternalDiag(AppendDiscountGroupToConsumptionPanel.this);
				if (diag != null) {
					diag.hideDiag();
				}
			}
		});
		// 选择服务人员-curChooseServicePane
		glassPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// A mouse release anywhere on the glass pane, which lies outside the popup, closes
				// the popup and clears its contents.
				layeredPaneHideGlassPanelAndDialog(curChooseServicePane);
				curChooseServicePane.removeAllPane();
			}
		});
		// A tick in the picker adds the employee and an untick removes it, both through
		// addEmployeeToPanel.
		curChooseServicePane
				.addSearchListener(new QuerySelectServiceEmployeeListener() {
					@Override
					public void getSelectServiceEmployee(Employee employee,
							boolean isCheck) {
						addEmployeeToPanel(isCheck, employee);
					}

					@Override
					public void getSelectServiceEmployee4Radio(
							Employee employee, boolean isCheck) {
					}

					@Override
					public void closePanel() {
						layeredPaneHideGlassPanelAndDialog(curChooseServicePane);
						curChooseServicePane.removeAllPane();
					}
				});
	}

	/**
	 * isCheck true means the employee was ticked in the picker.
	 */
	private void addEmployeeToPanel(boolean isCheck, Employee employee) {
		if (isCheck) {
			addEmp(employee);
		} else {
			removeEmp(employee);
		}
	}

	/**
	 * 新增服务人员
	 */
	private void addEmp(Employee emp) {
		// Keeps the current main and familiar employees only if they are still among the
		// selection, matched by job number. For example, picking A with no main makes A main, and
		// picking B next keeps A as main.
		selectEmployees.add(emp);
		boolean hasMainServiceEmp = false;
		boolean hasFamiliarEmp = false;
		for (Employee employee : selectEmployees) {
			if (mainServiceEmp == null) {

			} else if (employee.getJobNumber().equals(
					mainServiceEmp.getJobNumber())) {
				hasMainServiceEmp = true;
			}
			if (familiarEmp == null) {

			} else if (employee.getJobNumber().equals(familiarEmp.getJobNumber())) {
				hasFamiliarEmp = true;
			}
		}

		if (!hasMainServiceEmp) {
			mainServiceEmp = selectEmployees.get(0);
			// The lookup misses when the new main is the employee being added, because that
			// employee's avatar panel is only created by initAvatarPanel below; that method then
			// marks the panel as main itself.
			MainServiceEmpAndFamiliarEmpPanel mainPane = empPaneMap.get(mainServiceEmp.getJobNumber());
			if (mainPane != null) {
				mainPane.setMainServiceEmp();
			}
		}
		// A familiar employee who is not among the selection is dropped.
		if (!hasFamiliarEmp) {
			familiarEmp = null;
		}
		initAvatarPanel(emp);
	}

	/**
	 * 删除服务人员
	 */
	private void removeEmp(Employee emp) {
		// Removal from the list uses Employee.equals, while the pane lookup and the main and
		// familiar checks match by job number.
		selectEmployees.remove(emp);
		MainServiceEmpAndFamiliarEmpPanel empPane = empPaneMap.get(emp
				.getJobNumber());
		if (empPane != null) {
			nGridPane1.remove(empPane);
			nGridPane1.revalidate();
			nGridPane1.repaint();
		}
		// When the removed employee was main, the first avatar panel left in the grid becomes
		// main. The type check skips the add-staff link that also sits in the grid, and if no
		// avatar panels are left, main becomes null.
		if (mainServiceEmp != null
				&& mainServiceEmp.getJobNumber().equals(emp.getJobNumber())) {
			// 重置第一个为主服务人员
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
				mainServiceEmp = null;
			} else {
				msefPane.setMainServiceEmp();
				mainServiceEmp = msefPane.getEmp();
			}
		}
		// Removing the familiar employee only clears it; no replacement is chosen.
		if (familiarEmp != null
				&& familiarEmp.getJobNumber().equals(emp.getJobNumber())) {
			familiarEmp = null;
		}
	}

	/**
	 * Lets a supplied picker replace curChooseServicePane and pop up at the given screen point,
	 * and removes a component it asks to close together with the glass pane.
	 */
	private ServerEmployeeChangeListener serverEmpChangeListener = new ServerEmployeeChangeListener() {

		@Override
		public void showChooseServerEmployee(int x, int y,
				ChooseServiceEmployeePanel pane) {
			curChooseServicePane = pane;
			showSuspensionPanel(x, y, pane);
		}

		@Override
		public void onChoosePanelClose(JComponent c) {
			layeredPaneHideGlassPanelAndDialog(c);
		}
	};

	/**
	 * 构建客户优惠券
	 */
	private CustomerDiscountConfig buildCustomerDiscountConfig(
			DiscountCoupon discountCoupon) {
		// Copies the coupon template into a new customer coupon config with a fresh random id. The
		// config is tied to this checkout, marked unpaid and valid, and has no member card.
		CustomerDiscountConfig customerDiscountConfig = new CustomerDiscountConfig();
		customerDiscountConfig.setId(java.util.UUID.randomUUID().toString());// 客户优惠券ID
		customerDiscountConfig.setCouponType(discountCoupon.getCouponType());// 优惠券类型
		customerDiscountConfig.setAbatement(discountCoupon.getAbatement());// 抵扣金额(元)
		customerDiscountConfig.setArrivalTime(discountCoupon.getArrivalTime());// 有效期（日）
		customerDiscountConfig.setConsumptionNum(consumptionNum);// 结账号
		customerDiscountConfig.setConsumptionPrice(discountCoupon
				.getConsumptionPrice());// 满足使用金额(元)
		customerDiscountConfig.setDiscount(discountCoupon.getDiscount());// 折扣
		customerDiscountConfig.setDiscountCouponId(discountCoupon.getId());// 优惠券ID
		customerDiscountConfig.setInventoryId(discountCoupon.getInventoryId());// 产品ID
		customerDiscountConfig.setIsPayment(false);// 支付标志
		customerDiscountConfig.setMemberCardId(null);// 会员卡号
		customerDiscountConfig.setMemo(discountCoupon.getMemo());// 备注
		customerDiscountConfig.setTimeLimit(discountCoupon.getTimeLimit());// 时间上限（时）
		customerDiscountConfig.setServerNum(discountCoupon.getServerNum());// 服务次数
		customerDiscountConfig.setNumber(discountCoupon.getNumber());// 使用次数
		customerDiscountConfig.setTotalDegree(discountCoupon.getNumber());// 总次数
		customerDiscountConfig.setName(discountCoupon.getName());// 名称
		customerDiscountConfig.setSellPrice(discountCoupon.getSellPrice());// 售价(元)
		customerDiscountConfig.setStoredValue(discountCoupon.isStoredValue());// 储值类型(true/false)
		customerDiscountConfig.setStoredMoney(discountCoupon.getStoredMoney());// 储值金额
		customerDiscountConfig.setMinRechargeMoney(discountCoupon
				.getMinRechargeMoney());// 最低充值金额
		customerDiscountConfig.setWarmTip(discountCoupon.getWarmTip());// 优惠券温馨提示
		// Only stored-value cards get balances: cash equals the sell price and the present balance
		// equals the give-away amount. For example, selling at 500 with 100 given away yields 500
		// cash and 100 present.
		if (customerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
			customerDiscountConfig.setCashBalance(discountCoupon.getSellPrice());// 现金余额（元）
			customerDiscountConfig.setPresentBalance(discountCoupon
					.getGiveAwayAmount());// 赠送余额（元）
		}
		customerDiscountConfig.setGiveAwayAmount(discountCoupon
				.getGiveAwayAmount());
		customerDiscountConfig.setIsValid(true);// 是否有效
		return customerDiscountConfig;
	}

	/**
	 * 构建客户套餐
	 */
	private DiscountGroupRecordWrap buildDiscountGroupRecord(
			DiscountGroup discountGroup, double practicalPrice,
			String groupRecordId) {
		DiscountGroupRecordWrap recordWrap = new DiscountGroupRecordWrap();
		DiscountGroupRecord discountGroupRecord = new DiscountGroupRecord();
		discountGroupRecord.setId(groupRecordId);
		discountGroupRecord.setConsumptionNum(consumptionNum);
		discountGroupRecord.setCustomerId(consumptionContext.getCustomer()
				.getId());
		discountGroupRecord.setDiscountGroupId(discountGroup.getId());
		discountGroupRecord.setDiscountGroupName(discountGroup.getName());
		// sellPrice holds the package list total, and practicalPrice holds the sum computed from
		// the item panels on OK.
		discountGroupRecord.setSellPrice(discountGroup.getTotalPrice());
		discountGroupRecord.setPracticalPrice(practicalPrice);
		discountGroupRecord.setIsPayment(false);
		List<Employee> selectEmployees = getSelectEmployees();
		// Each job number is followed by a semicolon; for example, 001 and 002 give "001;002;",
		// and an empty selection gives an empty string.
		String empArray = "";
		for (Employee emp : selectEmployees) {
			empArray += emp.getJobNumber() + ";";
		}
		discountGroupRecord.setJobNumber(empArray);
		// The main job number is null when no main employee is chosen.
		discountGroupRecord
				.setMainServiceEmployee(mainServiceEmp == null ? null
						: mainServiceEmp.getJobNumber());
		recordWrap.setDiscountGroupRecord(discountGroupRecord);
		// The wrap receives the selectEmployees field itself, as getSelectEmployees returns it
		// directly.
		recordWrap.setEmployees(selectEmployees);
		recordWrap.setMainEmployee(mainServiceEmp);
		return recordWrap;
	}

	/**
	 * Adopts the given list as the selection, makes its first entry main and builds an avatar
	 * panel for each entry; an empty list leaves main unchanged.
	 */
	private void putSelectEmployees(List<Employee> list) {
		selectEmployees = list;
		for (int i = 0; i < selectEmployees.size(); i++) {
			if (i == 0) {
				mainServiceEmp = selectEmployees.get(i);
			}
			initAvatarPanel(selectEmployees.get(i));
		}
	}

	private List<Employee> getSelectEmployees() {
		return selectEmployees;
	}

	/**
	 * Registers the employee by job number in both maps before any fetch starts, because the image
	 * callbacks look up both by that key.
	 */
	private void initAvatarPanel(final Employee emp) {
		empMap.put(emp.getJobNumber(), emp);
		final MainServiceEmpAndFamiliarEmpPanel avatarPane = new MainServiceEmpAndFamiliarEmpPanel();
		empPaneMap.put(emp.getJobNumber(), avatarPane);
		// Uses the image from ImageUtil.getImg at 30 by 30 when it returns one, and otherwise
		// starts an async fetch keyed by job number that imgAgentLis completes. Employees without
		// a portrait id get the default portrait for their gender and level.
		if (!StringUtil.isEmpty(emp.getHeadPortraitId())) {
			BufferedImage bi = ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
			if (null == bi) {
				getAvatarImgAgent.startFetchImage(emp.getJobNumber(),
						emp.getHeadPortraitId(), 30, 30, 0);
			} else {
				avatarPane.setAvatar(bi);// 设置头像
			}
		} else {
			BufferedImage b = Jk2cloudResourceUtil
					.getDefaultEmployeeHeadPortrait4Size(30, 0,
							emp.getGender(), emp.getLevel());
			avatarPane.setDefaultImage(b);
		}
		avatarPane.setEmp(emp);
		avatarPane.setMode("selectedAndClear");
		avatarPane.setCloseLbVisible(true);
		// Marks this panel as main when the employee is the current main, which covers the
		// employee that addEmp has just made main.
		if (mainServiceEmp != null
				&& emp.getJobNumber().equals(mainServiceEmp.getJobNumber())) {
			avatarPane.setMainServiceEmp();
		}
		// If no familiar employee has been chosen yet, the context's familiar employee is adopted
		// when that employee appears in the selection; otherwise an existing choice is only
		// marked.
		if (familiarEmp == null) {
			if (consumptionContext.getNewFamiliarEmployee() == null) {
				// 客户无熟悉员工
			} else if (emp.getJobNumber().equals(
					consumptionContext.getNewFamiliarEmployee().getJobNumber())) {
				// 原始熟悉员工在新员工列表中
				avatarPane.setFamiliarEmp();
				familiarEmp = consumptionContext.getNewFamiliarEmployee();
			}
		} else if (emp.getJobNumber().equals(familiarEmp.getJobNumber())) {
			// 客户已修改熟悉员工且在新员工列表中
			avatarPane.setFamiliarEmp();
		}

		avatarPane.addMouseClickLis(new MainServiceEmpAndFamiliarEmpListener() {

			@Override
			public void onCloseMouseClick(MainServiceEmpAndFamiliarEmpPanel pane) {
				// Closing an avatar mirrors removeEmp: the employee leaves the selection and the
				// grid, main passes to the first remaining avatar panel, and a removed familiar
				// employee is cleared.
				selectEmployees.remove(emp);
				nGridPane1.remove(pane);
				nGridPane1.revalidate();
				nGridPane1.repaint();

				// 重置主服务人员
				if (mainServiceEmp != null
						&& mainServiceEmp.getJobNumber().equals(
								pane.getEmp().getJobNumber())) {
					// 重置第一个为主服务人员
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
						mainServiceEmp = null;
					} else {
						msefPane.setMainServiceEmp();
						mainServiceEmp = msefPane.getEmp();
					}
				}
				// 重置熟悉员工
				if (familiarEmp != null
						&& familiarEmp.getJobNumber().equals(
								pane.getEmp().getJobNumber())) {
					familiarEmp = null;
				}
			}

			@Override
			public void onMainServiceEmpChanged(
					MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {
				// Main is set first. An empty job number means the choice was cancelled, so all
				// main marks are cleared and main is then reset to null.
				mainServiceEmp = pane.getEmp();
				// 把所有的主服务人员图标清空
				Component[] cList = nGridPane1.getComponents();
				for (Component c : cList) {
					if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
						MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
						p.clearMainServiceEmp();
					}
				}
				// 如果不是取消就显示主服务图标
				if (!StringUtil.isEmpty(empJobNumber)) {
					avatarPane.setMainServiceEmp();
				} else {
					mainServiceEmp = null;
				}
			}

			@Override
			public void onFamiliarEmpChanged(
					MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {
				// 把所有的熟悉人员图标清空
				Component[] cList = nGridPane1.getComponents();
				// Only one familiar mark is kept: all marks are cleared, then the clicked panel is
				// marked and stored unless the job number is empty, in which case the familiar
				// employee becomes null.
				for (Component c : cList) {
					if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
						MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
						p.clearFamiliarEmp();
					}
				}
				// 如果不是取消就显示熟悉人员图标
				if (!StringUtil.isEmpty(empJobNumber)) {
					avatarPane.setFamiliarEmp();
					familiarEmp = pane.getEmp();
				} else {
					familiarEmp = null;
				}
			}
		});
		// The avatar panel is appended after the add-staff link and any earlier avatars in the
		// grid.
		avatarPane.setOpaque(false);
		nGridPane1.add(avatarPane);
		nGridPane1.revalidate();
		nGridPane1.repaint();
	}

	private ImageAgentListener imgAgentLis = new ImageAgentListener() {
		@Override
		public void onImageFetchStart(String id) {
		}

		@Override
		public void onImageFetchProgress(String id, int cur, int total) {
		}

		@Override
		public void onImageFetched(BufferedImage bi, String id) {
			// The id is the job number passed to startFetchImage; a null image falls back to the
			// default portrait.
			MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
			if (null != bi) {
				pane.setAvatar(bi);
			} else {
				Employee emp = empMap.get(id);
				BufferedImage b = Jk2cloudResourceUtil
						.getDefaultEmployeeHeadPortrait4Size(30, 0,
								emp.getGender(), emp.getLevel());
				pane.setDefaultImage(b);
			}
		}

		@Override
		public void onImageFetchFailed(String id, int code, String message) {
			// A failed fetch also falls back to the default portrait for the employee's gender and
			// level.
			MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
			Employee emp = empMap.get(id);
			BufferedImage b = Jk2cloudResourceUtil
					.getDefaultEmployeeHeadPortrait4Size(30, 0,
							emp.getGender(), emp.getLevel());
			pane.setDefaultImage(b);
		}
	};
	private JLinkLabel addEepLinkLab;
	private JLabel amountLb;
	private JLabel amountLb1;
	private JSplitPane centerPane;
	private JPanel glassPane;
	private JLabel jLabel17;
	private JLayeredPane jLayeredPane1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel8;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private GeneralMessagePanel messagePane;
	private GeneralMessagePanel messagePane1;
	private JLabel moneyLb;
	private JLabel moneyLb1;
	private NGridPane nGridPane1;
	private NGroupList nGroupList1;
	private NScrollablePanel nScrollablePanel1;
	private NWaitingPanel nWaitingPanel1;
	private NWaitingPanel nWaitingPanel2;
	private OKCancelPanel oKCancelPane;
	@SuppressWarnings("unused")
	private JLabel totalPriceOfAllLb;

	/**
	 * 套餐内任一项总价变化时，重新计算并显示实际售价
	 */
	private AppendGroup4ItemChangedListener appendGroup4ItemChangedListener(
			final DiscountGroup discountGroup) {
		// The reported single-item total is not used; the whole actual price is recomputed from
		// every item panel, so totals of 50, 80 and 30 show 160. Only the actual price label
		// changes, and the list total stays as it is.
		return new AppendGroup4ItemChangedListener() {
			@Override
			public void totalPriceChanged(double totalPrice) {
				// 重新计算套餐实付
				double practicalTotalPrice = 0;
				for (Component component : nScrollablePanel1.getComponents()) {
					if (component instanceof ServerInfoBasicDetailPanel) {
						ServerInfoBasicDetailPanel couponPane = (ServerInfoBasicDetailPanel) component;
						practicalTotalPrice += couponPane.getTotalPrice();
					} else if (component instanceof UpdateCustomerDiscountCouponPanel2) {
						UpdateCustomerDiscountCouponPanel2 couponPane = (UpdateCustomerDiscountCouponPanel2) component;
						practicalTotalPrice += couponPane.getTotalPrice();
					} else if (component instanceof DiscountGroupOfProductPanel) {
						DiscountGroupOfProductPanel couponPane = (DiscountGroupOfProductPanel) component;
						practicalTotalPrice += couponPane.getTotalPrice();
					}
				}
				moneyLb1.setText(NazcaFormater
						.getCashString(practicalTotalPrice));
			}
		};
	}

	private void initComponents() {
		// Builds the static widget tree. The card names CONTENT, WAIT and EMPTY added to jPanel1
		// and jPanel2 must match the names passed to the card wrappers elsewhere.
		glassPane = new javax.swing.JPanel();
		centerPane = new javax.swing.JSplitPane();
		jPanel1 = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		nGroupList1 = new NGroupList();
		nWaitingPanel1 = new NWaitingPanel();
		messagePane1 = new GeneralMessagePanel();
		jPanel2 = new javax.swing.JPanel();
		jPanel5 = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		nScrollablePanel1 = new NScrollablePanel();
		jPanel6 = new javax.swing.JPanel();
		jLabel17 = new javax.swing.JLabel();
		nGridPane1 = new com.mitavio.ui.NGridPane();
		addEepLinkLab = new com.mitavio.ui.JLinkLabel();
		amountLb = new javax.swing.JLabel();
		moneyLb = new javax.swing.JLabel();
		amountLb1 = new javax.swing.JLabel();
		moneyLb1 = new javax.swing.JLabel();
		messagePane = new com.altarex.shop.client.ui.GeneralMessagePanel();
		nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
		totalPriceOfAllLb = new javax.swing.JLabel();
		jPanel8 = new javax.swing.JPanel();
		oKCancelPane = new OKCancelPanel();
		jLayeredPane1 = new javax.swing.JLayeredPane();

		glassPane.setOpaque(false);

		javax.swing.GroupLayout glassPaneLayout = new javax.swing.GroupLayout(
				glassPane);
		glassPane.setLayout(glassPaneLayout);
		glassPaneLayout.setHorizontalGroup(glassPaneLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 100,
				Short.MAX_VALUE));
		glassPaneLayout.setVerticalGroup(glassPaneLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 100,
				Short.MAX_VALUE));

		// The left list side gets 40 percent of any extra width in the split pane.
		centerPane.setResizeWeight(0.4);

		// Zero minimum and preferred sizes let the split pane shrink either side freely.
		jPanel1.setMinimumSize(new java.awt.Dimension(0, 0));
		jPanel1.setPreferredSize(new java.awt.Dimension(0, 0));
		jPanel1.setLayout(new java.awt.CardLayout());

		jPanel4.setLayout(new java.awt.BorderLayout());

		jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0,
				0, 0, 0));
		jScrollPane1.setViewportView(nGroupList1);

		jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jPanel1.add(jPanel4, "CONTENT");
		jPanel1.add(nWaitingPanel1, "WAIT");

		messagePane1.setOpaque(true);
		messagePane1.setText("暂无优惠套餐");
		jPanel1.add(messagePane1, "EMPTY");

		centerPane.setLeftComponent(jPanel1);

		jPanel2.setMinimumSize(new java.awt.Dimension(0, 0));
		jPanel2.setPreferredSize(new java.awt.Dimension(0, 0));
		jPanel2.setLayout(new java.awt.CardLayout());

		jPanel3.setLayout(new java.awt.BorderLayout());

		jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0,
				0, 0, 0));
		jScrollPane2
				.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		nScrollablePanel1
				.setLayout(new javax.swing.BoxLayout(nScrollablePanel1,
						javax.swing.BoxLayout.Y_AXIS));
		jScrollPane2.setViewportView(nScrollablePanel1);

		jPanel3.add(jScrollPane2, java.awt.BorderLayout.CENTER);

		jLabel17.setText("服务人员：");
		jLabel17.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 1, 1,
				1));

		nGridPane1.setMinimumSize(new java.awt.Dimension(10, 38));
		nGridPane1.setOpaque(false);
		nGridPane1
				.setPreferedGridSize(new java.awt.Dimension(170 - 0, 40));

		addEepLinkLab.setBorder(javax.swing.BorderFactory.createEmptyBorder(5,
				5, 5, 5));
		addEepLinkLab.setText("添加服务人员");
		addEepLinkLab.setPreferredSize(new java.awt.Dimension(170, 40));
		addEepLinkLab.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addEepLinkLabActionPerformed(evt);
			}
		});

		// The add-staff link is the grid's first child; avatar panels follow it, which is why the
		// code that scans the grid checks each child's type.
		nGridPane1.add(addEepLinkLab);

		amountLb.setText("总售价：");
		amountLb.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1,
				1));

		moneyLb.setFont(moneyLb.getFont()
				.deriveFont(moneyLb.getFont().getStyle() | java.awt.Font.BOLD,
						moneyLb.getFont().getSize() + 13));
		moneyLb.setForeground(new java.awt.Color(255, 83, 64));
		moneyLb.setText("0.00");
		moneyLb.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0,
				0));

		amountLb1.setText("实际售价：");

		moneyLb1.setFont(moneyLb1.getFont().deriveFont(
				moneyLb1.getFont().getStyle() | java.awt.Font.BOLD,
				moneyLb1.getFont().getSize() + 13));
		moneyLb1.setForeground(new java.awt.Color(255, 83, 64));
		moneyLb1.setText("0.00");
		moneyLb1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0,
				0));

		javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(
				jPanel6);
		jPanel6.setLayout(jPanel6Layout);
		jPanel6Layout
				.setHorizontalGroup(jPanel6Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel6Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel6Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																amountLb,
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(
																jLabel17,
																javax.swing.GroupLayout.Alignment.TRAILING))
										.addGap(1, 1, 1)
										.addGroup(
												jPanel6Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																nGridPane1,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addGroup(
																jPanel6Layout
																		.createSequentialGroup()
																		.addComponent(
																				moneyLb)
																		.addGap(18,
																				18,
																				18)
																		.addComponent(
																				amountLb1)
																		.addGap(1,
																				1,
																				1)
																		.addComponent(
																				moneyLb1)
																		.addGap(0,
																				0,
																				Short.MAX_VALUE)))
										.addContainerGap()));
		jPanel6Layout
				.setVerticalGroup(jPanel6Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel6Layout
										.createSequentialGroup()
										.addGap(20, 20, 20)
										.addGroup(
												jPanel6Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																nGridPane1,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel17))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel6Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.CENTER)
														.addComponent(
																amountLb)
														.addComponent(moneyLb)
														.addComponent(
																amountLb1)
														.addComponent(moneyLb1))
										.addContainerGap()));

		javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(
				jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout
				.setHorizontalGroup(jPanel5Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel5Layout
										.createSequentialGroup()
										.addGroup(
												jPanel5Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																jPanel3,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																jPanel6,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
										.addGap(0, 0, 0)));
		jPanel5Layout
				.setVerticalGroup(jPanel5Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								jPanel5Layout
										.createSequentialGroup()
										.addComponent(
												jPanel6,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jPanel3,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												404, Short.MAX_VALUE)));

		jPanel2.add(jPanel5, "CONTENT");

		messagePane.setOpaque(true);
		messagePane.setText("暂无优惠信息");
		jPanel2.add(messagePane, "EMPTY");
		jPanel2.add(nWaitingPanel2, "WAIT");

		centerPane.setRightComponent(jPanel2);

		totalPriceOfAllLb.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		totalPriceOfAllLb.setText("1000");

		jPanel8.setOpaque(false);

		javax.swing.GroupLayout jPanel8Layout = new javax.swing.GroupLayout(
				jPanel8);
		jPanel8.setLayout(jPanel8Layout);
		jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 319, Short.MAX_VALUE));
		jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 32, Short.MAX_VALUE));

		// The OK and cancel bar sits at the bottom, and the layered pane holding the split pane
		// fills the rest.
		setLayout(new java.awt.BorderLayout());

		add(oKCancelPane, java.awt.BorderLayout.SOUTH);

		add(jLayeredPane1, java.awt.BorderLayout.CENTER);
	}

	private void addEepLinkLabActionPerformed(java.awt.event.ActionEvent evt) {
		// The picker opens preloaded with the current selection, in multi-choice mode, just below
		// the link.
		curChooseServicePane.initEmployee(selectEmployees);
		curChooseServicePane.isRadioChoice(false);
		showSuspensionPanel(addEepLinkLab.getLocationOnScreen().x,
				addEepLinkLab.getLocationOnScreen().y
						+ addEepLinkLab.getHeight(), curChooseServicePane);
	}

	private void setBtnEnabled(boolean b) {
		// Only the package list and the coupon panels are toggled; service and product panels keep
		// their state.
		nGroupList1.setEnabled(b);
		for (Component c : nScrollablePanel1.getComponents()) {
			if (c instanceof UpdateCustomerDiscountCouponPanel2) {
				UpdateCustomerDiscountCouponPanel2 p = ((UpdateCustomerDiscountCouponPanel2) c);
				p.setPaneEnabled(b);
			}
		}
	}

	private boolean isValidata() {
		if (null == nGroupList1.getSelectedCellItem()) {
			oKCancelPane.gotoErrorMode("请选择套餐");
			return false;
		}
		// Each item panel's checkFigure runs in order. A passing panel returns the bar to normal
		// mode, and the first failure shows its error and stops the check.
		for (Component c : nScrollablePanel1.getComponents()) {
			if (c instanceof UpdateCustomerDiscountCouponPanel2) {
				UpdateCustomerDiscountCouponPanel2 couponPane = ((UpdateCustomerDiscountCouponPanel2) c);
				boolean b = couponPane.checkFigure();
				if (!b) {
					oKCancelPane.gotoErrorMode(couponPane.getErrorStr());
					return false;
				} else {
					oKCancelPane.gotoNormalMode();
				}
			} else if (c instanceof ServerInfoBasicDetailPanel) {
				ServerInfoBasicDetailPanel serverPane = ((ServerInfoBasicDetailPanel) c);
				boolean b = serverPane.checkFigure();
				if (!b) {
					oKCancelPane.gotoErrorMode(serverPane.getErrorStr());
					return false;
				} else {
					oKCancelPane.gotoNormalMode();
				}
			} else if (c instanceof DiscountGroupOfProductPanel) {
				DiscountGroupOfProductPanel productPane = ((DiscountGroupOfProductPanel) c);
				boolean b = productPane.checkFigure();
				if (!b) {
					oKCancelPane.gotoErrorMode(productPane.getErrorStr());
					return false;
				} else {
					oKCancelPane.gotoNormalMode();
				}
			}
		}
		return true;
	}

	/**
	 * 显示套餐里的优惠劵不合法情况（不可用 与 可用，要能切换）
	 * 
	 * @param error
	 *            不可用的原因
	 */
	public void showDiscountError(String error, boolean b) {
		// A non-empty error is shown and disables OK; otherwise the bar returns to normal mode and
		// OK is enabled.
		if (!StringUtil.isEmpty(error)) {
			oKCancelPane.setMsgLbVisible(true);
			oKCancelPane.gotoErrorMode(error);
			oKCancelPane.setOKButtonEnabled(false);
		} else {
			oKCancelPane.gotoNormalMode();
			oKCancelPane.setOKButtonEnabled(true);
		}
	}

	/**
	 * Sequence number of the latest started query; results that carry a different sequence are
	 * ignored.
	 */
	private long queryGroupSeq = 0;
	/**
	 * 套餐查询监听
	 */
	private AgentListener<PageResult<DiscountGroup>> queryDiscountGroupAgentLis = new AgentListener<PageResult<DiscountGroup>>() {
		@Override
		public void onStarted(long seq) {
			// Both sides show the waiting card, and the list stays disabled until a result or
			// failure arrives.
			queryGroupSeq = seq;
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			leftCardLayout.show("WAIT");
			cardLayout.show("WAIT");
			nGroupList1.setEnabled(false);
		}

		@Override
		public void onSucceeded(PageResult<DiscountGroup> result, long seq) {
			if (queryGroupSeq != seq)
				return;
			nGroupList1.setEnabled(true);
			// A non-empty page fills the list and enables OK. A null or empty page shows the EMPTY
			// card on both sides and does not enable OK.
			if (result != null && result.getPageList() != null
					&& result.getPageList().size() > 0) {
				discountGroupList = result.getPageList();
				oKCancelPane.gotoNormalMode();
				oKCancelPane.setOKButtonEnabled(true);
				setNgroupItem();
				leftCardLayout.show("CONTENT");
			} else {
				cardLayout.show("EMPTY");
				messagePane1.setText("暂无优惠套餐");
				messagePane1.showMessage();
				leftCardLayout.show("EMPTY");
			}
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (queryGroupSeq != seq)
				return;
			nGroupList1.setEnabled(true);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);
			// On failure both sides stay on the WAIT card, which now shows the error message and
			// code instead of a spinner.
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			leftCardLayout.show("WAIT");
			cardLayout.show("WAIT");
		}
	};

	private void setNgroupItem() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The list is emptied before it is refilled, so a repeated result does not
				// duplicate groups.
				nGroupList1.removeAll();
				nGroupList1.clear();
				nGroupList1.revalidate();
				nGroupList1.repaint();
				for (DiscountGroup group : discountGroupList) {
					CellItem<DiscountGroup> ci = new CellItem<DiscountGroup>(
							group);
					GroupWithCountItemPanel itemPane = new GroupWithCountItemPanel();
					itemPane.setLeftLabelText(group.getName());
					nGroupList1.addGroup(ci, itemPane, 1000);
				}
				// Selecting the first group fires the selection listener, which fills the detail
				// side; the list is non-empty here because only a non-empty result calls this
				// method.
				nGroupList1.setSelectedGroupOrItem(nGroupList1.getGroupList()
						.get(0));
			}
		});
	}

	private void showSuspensionPanel(int startX, int startY, JComponent newPane) {
		// Converts the screen point to layered pane coordinates, moves it 5 pixels down, then
		// clamps it so the popup fits with a 5-pixel margin. For example, with a pane 800 wide, a
		// popup 300 wide and fx 600, the popup would overrun, so fx becomes 800 - 300 - 5 = 495.
		int fx = startX - jLayeredPane1.getLocationOnScreen().x;
		int fy = startY - jLayeredPane1.getLocationOnScreen().y
				+ 1 * 5 * 1;
		int w = newPane.getPreferredSize().width;
		int h = newPane.getPreferredSize().height;
		if (fx + w > jLayeredPane1.getWidth()) {
			fx = jLayeredPane1.getWidth() - w - 1 * 5 * 1;
		}
		if (fy + h > jLayeredPane1.getHeight()) {
			fy = jLayeredPane1.getHeight() - h - 1 * 5 * 1;
		}
		newPane.setBounds(fx, fy, w, h);
		// The glass pane goes one layer below the popup, so clicks outside the popup land on it
		// and close the popup.
		layeredPanelBeforeShowMenu();
		jLayeredPane1.add(newPane);
		jLayeredPane1.setLayer(newPane, Integer.MAX_VALUE, 0);
		jLayeredPane1.validate();
		jLayeredPane1.repaint();
	}

	private void layeredPanelBeforeShowMenu() {
		jLayeredPane1.add(glassPane);
		jLayeredPane1.setLayer(glassPane, Integer.MAX_VALUE - 1, 0);
	}

	private void layeredPaneHideGlassPanelAndDialog(JComponent comp) {
		// Both removals happen while holding the AWT tree lock, so layout, which takes the same
		// lock, sees either both components or neither.
		synchronized (getTreeLock()) {
			jLayeredPane1.remove(glassPane);
			jLayeredPane1.remove(comp);
			jLayeredPane1.validate();
			jLayeredPane1.repaint();
		}
	}

	/**
	 * Stretches only the glass pane and the split pane over the full area; popups keep the bounds
	 * that showSuspensionPanel sets.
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
			// Fixed sizes, because the enclosing BorderLayout gives the center area whatever space
			// is left.
			return new Dimension(100, 100);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(10, 10);
		}

		@Override
		public void layoutContainer(Container parent) {
			glassPane.setBounds(0, 0, parent.getWidth(), parent.getHeight());
			centerPane.setBounds(0, 0, parent.getWidth(), parent.getHeight());
		}
	}
}
