/*
 * Builds the discount and supplement dialog panel, with two grouped lists on the left and a card
 * area on the right. The member's existing discounts come from
 * SettlementUtil.getValidCustomerDiscountConfig, are filtered and grouped by type locally, and are
 * rebuilt whenever ConsumptionContext changes. The all-discounts list has one group per
 * DiscountCouponTypeEnum; its counts arrive from StatDiscountCouponCountByTypeAgent, and its pages
 * are fetched through GetDiscountCouponByPageAndTypeAgent. Selecting in one list clears the other
 * and records curSelectedGroup, which tells the search field's Enter handler what to rebuild.
 * Results fill nGridPane1, and rightPane's CardLayout switches between the "WAIT", "EMPTY" and
 * "CONTENT" cards.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.agent.settlement.GetDiscountCouponByPageAndTypeAgent;
import com.altarex.shop.client.agent.settlement.StatDiscountCouponCountByTypeAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.settlement.CustomerDiscountConfigSelectedListener;
import com.altarex.shop.client.listener.settlement.DiscountAndSupplementListener;
import com.altarex.shop.client.listener.settlement.StatDiscountCouponCountListener;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.cashier.GroupWithCountItemPanel;
import com.altarex.shop.client.ui.common.ListGroupPnl;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementListener;
import com.altarex.shop.client.ui.settlement.util.SettlementUtil;
import com.altarex.shop.client.util.CustomerDiscountConfigComparatorByTime;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.common.enums.OperateOfConsumptionDiscountEnum;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.NGroupList;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * 优惠和补充
 * 
 */
public class NewDiscountAndSupplementPanel extends JPanel {

	/**
	 * The two header strings are the values stored in curSelectedGroup. The two "all" strings are
	 * the payloads of each list's first CellItem and its key in the pane maps. Both "all" strings
	 * hold the same text, but each list only ever checks its own constant.
	 */
	private final static String CUSTOMER_DISCOUNT_CONFIG_GROUP = "会员已有优惠";
	private final static String CUSTOMER_DISCOUNT_CONFIG_ALL = "全部"; // 全部是会员已有优惠下的一级菜单
	private final static String DISCOUNT_GROUP = "全部优惠";
	private final static String DISCOUNT_ALL = "全部"; // 全部优惠下的一级菜单

	/**
	 * Shared consumption context; initAgentAndListener registers a listener on it so the member
	 * list is rebuilt after every context change.
	 */
	private ConsumptionContext context = ConsumptionContext.getInstance(); // 消费参数

	/**
	 * 消费优惠： 优惠类型名称 -> panel
	 */
	private Map<String, GroupWithCountItemPanel> customerDiscountPaneMap; // 会员已有优惠
	/**
	 * Keyed by DISCOUNT_ALL or by an enum's name(); statDiscountCouponCountListener looks panes up
	 * by the name it receives and ignores names not in this map.
	 */
	private Map<String, GroupWithCountItemPanel> allDiscountPaneMap; // 全部优惠
	/**
	 * Holds only the configs that pass the filter in initCustomerDiscountConfigGroupList. A type
	 * has a group in the member list exactly when it has a non-empty list here, and the list sizes
	 * become the count labels.
	 */
	private Map<DiscountCouponTypeEnum, List<CustomerDiscountConfig>> customerDiscountConfigOfTypeMap; // 优惠类型
																										// -> 类型对应的优惠列表
	private Map<DiscountCouponTypeEnum, List<DiscountCoupon>> DiscountCouponOfTypeMap; // 优惠类型
																						// -> 类型对应的优惠列表
	private String curSelectedGroup = null; // 当前选中的一级菜单（节点）
	/**
	 * Wraps rightPane's CardLayout; the card names "WAIT", "EMPTY" and "CONTENT" are the ones
	 * added in initComponents, so renaming a card means changing every show call.
	 */
	private CardLayoutWrapper wrap = null; // CardLayout Wrapper
	private float scale = NazcaLAFTool.getScaleFact(); // 缩放系数

	/**
	 * Created in initAgentAndListener; initDiscountCouponGroupList calls startStat on the first
	 * one, so it must run after the agents exist.
	 */
	private StatDiscountCouponCountByTypeAgent statDiscountCouponCountByTypeAgent = null;
	private GetDiscountCouponByPageAndTypeAgent getDiscountCouponByPageAndTypeAgent = null;

	/**
	 * Shared icon drawn beside the tip label in the toolbar.
	 */
	private static final Icon tooltipIcon = new NFontIcon("ION_ICONS",
			'\uF44D', Color.decode("#286289"));

	/**
	 * Creates new form NewDiscountAndSupplementPanel
	 */
	public NewDiscountAndSupplementPanel() {
		// Order matters here. initComponents creates the widgets that initUI configures, including
		// rightPane for the card wrapper. initUI creates the maps that the list builders clear.
		// initAgentAndListener creates the agents that initDiscountCouponGroupList needs for
		// startStat.
		initComponents();
		initUI();
		initAgentAndListener();
		// curSelectedGroup is still null at this point, so this first build also selects the
		// member list's first group.
		initCustomerDiscountConfigGroupList();
		initDiscountCouponGroupList();
	}

	private void initUI() {
		customerDiscountPaneMap = new HashMap<String, GroupWithCountItemPanel>();
		allDiscountPaneMap = new HashMap<String, GroupWithCountItemPanel>();
		customerDiscountConfigOfTypeMap = new HashMap<DiscountCouponTypeEnum, List<CustomerDiscountConfig>>();
		DiscountCouponOfTypeMap = new HashMap<DiscountCouponTypeEnum, List<DiscountCoupon>>();
		// Needs rightPane to already carry the CardLayout and cards set up in initComponents.
		wrap = new CardLayoutWrapper(rightPane);

		// Replaces the GroupLayout set in initComponents with a vertical box, so the four
		// components added below stack in their add order: member header, member list, all header,
		// all list.
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1,
				BoxLayout.Y_AXIS));
		// Ties the panel's width to the viewport, so the stacked lists follow the scroll pane's
		// width.
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		jScrollPane1.getViewport().setOpaque(false);

		leftPane.setBackground(Jk2cloudShopTheme.nGroupListBgColor);

		customerDiscountConfigGroupList
				.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
		allDiscountGroupList
				.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);

		NTextHinter.attach("请输入优惠名称并回车", searchTxFd);
		UIUtilities.attachSearchIcon(searchTxFd);

		searchTxFd.setDocument(TextFieldLimiterFactory
				.createSpecialWordLimiter());
		// Minimum, preferred and maximum are all set to the same width so the toolbar layout
		// neither stretches nor shrinks the field. The width is 200 scaled by the look-and-feel
		// factor; for example, a factor of 1.5 gives ceil(300.0) = 300 pixels. The field's own
		// preferred height is kept.
		searchTxFd.setMaximumSize(new Dimension((int) Math.ceil(200.0f
				* NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		searchTxFd.setPreferredSize(new Dimension((int) Math.ceil(200.0f
				* NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		searchTxFd.setMinimumSize(new Dimension((int) Math.ceil(200.0f
				* NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));

		// The add order below fixes the top-to-bottom order in the left pane.
		ListGroupPnl customerDiscountPane = new ListGroupPnl();
		customerDiscountPane.setLeftLabelText(CUSTOMER_DISCOUNT_CONFIG_GROUP);
		nScrollablePanel1.add(customerDiscountPane);
		nScrollablePanel1.add(customerDiscountConfigGroupList);
		ListGroupPnl allDiscountPane = new ListGroupPnl();
		allDiscountPane.setLeftLabelText(DISCOUNT_GROUP);
		nScrollablePanel1.add(allDiscountPane);
		nScrollablePanel1.add(allDiscountGroupList);

		tipMsgLb.setIcon(tooltipIcon);
	}

	private void initAgentAndListener() {
		// 统计各种优惠的数量
		statDiscountCouponCountByTypeAgent = new StatDiscountCouponCountByTypeAgent();
		statDiscountCouponCountByTypeAgent
				.addListener(statDiscountCouponCountListener);
		// 获取全部优惠
		getDiscountCouponByPageAndTypeAgent = new GetDiscountCouponByPageAndTypeAgent();
		getDiscountCouponByPageAndTypeAgent
				.addListener(getDiscountCouponByPageAndTypeListener);
		// 消费参数变化时重建会员已有优惠列表
		context.addListener(new SettlementListener() {
			@Override
			public void onContextChange() {
				initCustomerDiscountConfigGroupList();
			}
		});
		// 顾客已有优惠列表
		customerDiscountConfigGroupList
				.addListSelectionListener(new NListSelectionListener() {
					@Override
					public void valueChanged(NListSelectionEvent nlse) {
						// Only the final, non-adjusting event triggers a rebuild; intermediate
						// events while the selection settles are ignored.
						if (!nlse.isAdjusting()) {
							// Member configs are not paged, so the pagination bar is hidden. The
							// grid is cleared first so cards from the other list never remain
							// visible.
							paginationPanel1.setVisible(false);
							nGridPane1.removeAll();
							curSelectedGroup = CUSTOMER_DISCOUNT_CONFIG_GROUP;
							// Clearing the other list keeps a single visible selection that agrees
							// with curSelectedGroup.
							unSelectedAllDiscountGroupList();
							buildShowCustomerDiscountConfig();
						}
					}
				});
		// 全部优惠列表
		allDiscountGroupList
				.addListSelectionListener(new NListSelectionListener() {
					@Override
					public void valueChanged(NListSelectionEvent nlse) {
						if (!nlse.isAdjusting()) {
							paginationPanel1.setVisible(true);
							nGridPane1.removeAll();
							curSelectedGroup = DISCOUNT_GROUP;
							unSelectedCustomerDiscountGroupList();
							// Another type is listed from page 1.
							paginationPanel1.getPageSession().setCurPageNum(1);
							// 设置每页的大小
							paginationPanel1.initPageButKeepSession(0,
									100);
							buildShowDiscountCoupon();
						}
					}
				});
		// 全部优惠列表分页组件
		paginationPanel1.addPaginationListener(new PaginationListener() {
			@Override
			public void onPageChanged(TablePageSession tps) {
				CellItem item = allDiscountGroupList.getSelectedCellItem();
				if (item != null) {
					Object obj = item.getT();
					if (obj instanceof DiscountCouponTypeEnum) {
						DiscountCouponTypeEnum type = (DiscountCouponTypeEnum) obj;
						fetchDiscountCouponByTypeAndPage(type);
					} else if (obj instanceof String) {
						String str = (String) obj;
						if (str.equals(DISCOUNT_ALL)) {
							fetchDiscountCouponByTypeAndPage(null);
						}
					}
				}

			}
		});
	}

	/**
	 * 构造顾客已有优惠
	 */
	private void buildShowCustomerDiscountConfig() {
		// Chooses what to show from the selected payload. A type shows that type's configs. The
		// header string shows a prompt to pick a sub-item. The "all" string merges every type's
		// configs. An empty result switches to the "EMPTY" card.
		CellItem item = customerDiscountConfigGroupList.getSelectedCellItem();
		if (item != null) {
			Object obj = item.getT();
			if (obj instanceof DiscountCouponTypeEnum) {
				DiscountCouponTypeEnum type = (DiscountCouponTypeEnum) obj;
				// Each type group was created together with its non-empty list in
				// initCustomerDiscountConfigGroupList. The sort reorders that stored list in
				// place.
				List<CustomerDiscountConfig> list = sortCustomerDiscountConfigByName(customerDiscountConfigOfTypeMap
						.get(type));
				if (list != null && list.size() > 0) {
					buildCustomerDiscountItemPane(list);
					wrap.show("CONTENT");
				} else {
					String msg = "暂无顾客优惠";
					generalMessagePanel1.setText(msg);
					generalMessagePanel1.showMessage();
					wrap.show("EMPTY");
				}
			} else if (obj instanceof String) {
				String str = (String) obj;
				if (str.equals(CUSTOMER_DISCOUNT_CONFIG_GROUP)) {
					String msg = "请选择二级菜单查看";
					generalMessagePanel1.setText(msg);
					generalMessagePanel1.showMessage();
					wrap.show("EMPTY");
				} else if (str.equals(CUSTOMER_DISCOUNT_CONFIG_ALL)) {

					// The merge goes into a fresh list, so sorting it leaves the per-type lists in
					// the map untouched.
					List<CustomerDiscountConfig> list = new ArrayList<CustomerDiscountConfig>();
					for (List<CustomerDiscountConfig> configs : customerDiscountConfigOfTypeMap
							.values()) {
						list.addAll(configs);
					}
					if (list != null && list.size() > 0) {
						buildCustomerDiscountItemPane(sortCustomerDiscountConfigByName(list));
						wrap.show("CONTENT");
					} else {
						String msg = "暂无顾客优惠";
						generalMessagePanel1.setText(msg);
						generalMessagePanel1.showMessage();
						wrap.show("EMPTY");
					}
				}
			}
		}
	}

	/**
	 * 按查询条件搜索对应的单项
	 * 
	 * @param list
	 */
	private void buildCustomerDiscountItemPane(List<CustomerDiscountConfig> list) {
		// The search text is read at build time. When it is blank, every config gets a card.
		// Otherwise a config is kept only if its name contains the text as a case-sensitive
		// substring; for example, "Gold" matches "Gold Card" but not "gold card".
		String name = searchTxFd.getText().trim();
		nGridPane1.removeAll();

		for (final CustomerDiscountConfig customerDiscountConfig : list) {
			NewCustomerDiscountItem cdItem = new NewCustomerDiscountItem();
			cdItem.setCustomerDiscountConfig(customerDiscountConfig);
			// The card's operation follows the coupon type: stored value cards offer a top-up,
			// times-count coupons offer more uses, and every other type offers no operation.
			if (customerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
				cdItem.setOperateType(OperateOfConsumptionDiscountEnum.supplement);
			} else if (customerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon) {
				cdItem.setOperateType(OperateOfConsumptionDiscountEnum.appendTimes);
			} else {
				cdItem.setOperateType(OperateOfConsumptionDiscountEnum.noOperate);
			}
			// When a card reports closing with a non-null object, the enclosing internal dialog is
			// hidden with that object. A null object leaves the dialog open.
			cdItem.addDiscountAndSupplementListener(new DiscountAndSupplementListener() {

				@Override
				public void onClosed(Object obj) {
					if (obj != null) {
						NInternalDiag.findNInternalDiag(
								NewDiscountAndSupplementPanel.this).hideDiag(
								obj);
					}
				}
			});
			// A final reference so the anonymous selection listener can mark this particular card.
			final NewCustomerDiscountItem cdItem2 = cdItem;
			cdItem.addCustomerDiscountSelectedListener(new CustomerDiscountConfigSelectedListener() {
				@Override
				public void onCustomerDiscountSelected(
						CustomerDiscountConfig customerDiscount) {
					// Keeps a single highlighted card: every card in the grid is reset to normal,
					// then the clicked one is selected.
					for (Component comp : nGridPane1.getComponents()) {
						if (comp instanceof NewCustomerDiscountItem) {
							NewCustomerDiscountItem c = (NewCustomerDiscountItem) comp;
							c.setNormal();
						}
					}
					cdItem2.setSelected();
				}
			});

			// Cards are fully built and wired before filtering, so a card that fails the name
			// check is simply never added.
			if (StringUtil.isEmpty(name)) {
				nGridPane1.add(cdItem);
			} else {
				if (customerDiscountConfig.getName().contains(name)) {
					nGridPane1.add(cdItem);
				}
			}
		}
		// The grid cell size becomes the largest minimum width and the largest minimum height
		// among the added cards. For example, cards of 120x80 and 150x60 give cells of 150x80. If
		// no card was added, both stay 0 and the previous cell size is kept.
		int tempWidth = 0;
		int tempHeight = 0;
		for (Component comp : nGridPane1.getComponents()) {
			if (comp instanceof NewCustomerDiscountItem) {
				NewCustomerDiscountItem c = (NewCustomerDiscountItem) comp;
				int minWidth = c.getMinimumSize().width;
				int minHeight = c.getMinimumSize().height;
				if (minWidth > tempWidth) {
					tempWidth = minWidth;
				}
				if (minHeight > tempHeight) {
					tempHeight = minHeight;
				}
			}
		}

		if (tempWidth > 0 && tempHeight > 0) {
			nGridPane1.setPreferedGridSize(new Dimension(tempWidth, tempHeight));
		}

		// The children changed after the grid was displayed, so layout and painting must be redone
		// explicitly.
		nGridPane1.revalidate();
		nGridPane1.repaint();
	}

	/**
	 * 构造会员已有优惠
	 */
	private void initCustomerDiscountConfigGroupList() {
		// All three structures are cleared so repeated rebuilds from the context listener do not
		// duplicate groups or counts.
		customerDiscountConfigGroupList.removeAll();
		customerDiscountPaneMap.clear();
		customerDiscountConfigOfTypeMap.clear();

		List<CustomerDiscountConfig> resultConfigs = SettlementUtil
				.getValidCustomerDiscountConfig();

		// The "all" group is always added first, even with no configs, so getGroupList().get(0)
		// below always has an element.
		GroupWithCountItemPanel allPane = new GroupWithCountItemPanel();
		allPane.setLeftLabelText(CUSTOMER_DISCOUNT_CONFIG_ALL);
		CellItem<String> allCellItem = new CellItem<String>(
				CUSTOMER_DISCOUNT_CONFIG_ALL);
		customerDiscountConfigGroupList
				.addGroup(allCellItem, allPane, 1000);
		customerDiscountPaneMap.put(CUSTOMER_DISCOUNT_CONFIG_ALL, allPane);

		// Filter rule: a config with a null number is kept, and one with a positive number is
		// kept. A config with zero or less is kept only if it is a times-count coupon. For
		// example, a stored value card at 0 is dropped, while a times-count coupon at 0 still
		// appears. The branches share the same group-and-list steps.
		if (resultConfigs != null && resultConfigs.size() > 0) {
			for (CustomerDiscountConfig resultConfig : resultConfigs) {
				// 优惠次数或优惠金额为空的优惠券也显示
				if (resultConfig.getNumber() == null) {
					// A type's group pane is created on the first config of that type. Its key is
					// name() and its label is toString(), so type groups appear in the order their
					// types first occur in resultConfigs.
					GroupWithCountItemPanel itemPane = customerDiscountPaneMap.get(resultConfig.getCouponType().name());
					if (itemPane == null) {
						itemPane = new GroupWithCountItemPanel();
						itemPane.setLeftLabelText(resultConfig.getCouponType().toString());
						CellItem<DiscountCouponTypeEnum> typeItem = new CellItem<DiscountCouponTypeEnum>(
								resultConfig.getCouponType());
						customerDiscountConfigGroupList.addGroup(typeItem,
								itemPane, 1000);
						customerDiscountPaneMap.put(resultConfig
								.getCouponType().name(), itemPane);
					}
					List<CustomerDiscountConfig> list = customerDiscountConfigOfTypeMap.get(resultConfig.getCouponType());
					if (list == null) {
						list = new ArrayList<CustomerDiscountConfig>();
						customerDiscountConfigOfTypeMap.put(resultConfig.getCouponType(), list);
					}
					list.add(resultConfig);	
				} else {
					// Reached only when the number is non-null.
					if (resultConfig.getNumber() > 0) {
						GroupWithCountItemPanel itemPane = customerDiscountPaneMap
								.get(resultConfig.getCouponType().name());
						if (itemPane == null) {
							itemPane = new GroupWithCountItemPanel();
							itemPane.setLeftLabelText(resultConfig
									.getCouponType().toString());
							CellItem<DiscountCouponTypeEnum> typeItem = new CellItem<DiscountCouponTypeEnum>(
									resultConfig.getCouponType());
							customerDiscountConfigGroupList.addGroup(typeItem,
									itemPane, 1000);
							customerDiscountPaneMap.put(resultConfig
									.getCouponType().name(), itemPane);
						}

						List<CustomerDiscountConfig> list = customerDiscountConfigOfTypeMap
								.get(resultConfig.getCouponType());
						if (list == null) {
							list = new ArrayList<CustomerDiscountConfig>();
							customerDiscountConfigOfTypeMap.put(
									resultConfig.getCouponType(), list);
						}
						list.add(resultConfig);
					} else {
						// 没有剩余余额或次数时，只显示按次收费的优惠券
						if (resultConfig.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon) {
							GroupWithCountItemPanel itemPane = customerDiscountPaneMap
									.get(resultConfig.getCouponType().name());
							if (itemPane == null) {
								itemPane = new GroupWithCountItemPanel();
								itemPane.setLeftLabelText(resultConfig
										.getCouponType().toString());
								CellItem<DiscountCouponTypeEnum> typeItem = new CellItem<DiscountCouponTypeEnum>(
										resultConfig.getCouponType());
								customerDiscountConfigGroupList.addGroup(typeItem,
										itemPane, 1000);
								customerDiscountPaneMap.put(resultConfig
										.getCouponType().name(), itemPane);
							}
							List<CustomerDiscountConfig> list = customerDiscountConfigOfTypeMap
									.get(resultConfig.getCouponType());
							if (list == null) {
								list = new ArrayList<CustomerDiscountConfig>();
								customerDiscountConfigOfTypeMap.put(
										resultConfig.getCouponType(), list);
							}
							list.add(resultConfig);
						}
					}
				}
			}
		}

		// Only the very first build, before anything has been selected, picks the first group,
		// which is the "all" entry.
		if (StringUtil.isEmpty(curSelectedGroup)) {
			customerDiscountConfigGroupList
					.setSelectedGroupOrItem(customerDiscountConfigGroupList
							.getGroupList().get(0));
		}

		customerDiscountConfigGroupList.revalidate();
		customerDiscountConfigGroupList.repaint();

		// Sets each type pane's count to the size of its type list by matching the pane key
		// against type names. The "all" pane is skipped here and gets the total below.
		for (Map.Entry<String, GroupWithCountItemPanel> entry : customerDiscountPaneMap
				.entrySet()) {
			String key = entry.getKey();
			GroupWithCountItemPanel value = entry.getValue();
			if (!key.equals(CUSTOMER_DISCOUNT_CONFIG_ALL)) {
				for (Map.Entry<DiscountCouponTypeEnum, List<CustomerDiscountConfig>> entry1 : customerDiscountConfigOfTypeMap
						.entrySet()) {
					DiscountCouponTypeEnum type = entry1.getKey();
					List<CustomerDiscountConfig> list = entry1.getValue();
					if (key.equals(type.name())) {
						value.setRightLabelText(list.size() + "");
					}
				}

			}
		}

		// 求全部优惠的总数
		int totalCount = 0;
		for (List<CustomerDiscountConfig> list : customerDiscountConfigOfTypeMap
				.values()) {
			totalCount += list.size();
		}
		// At zero, the fresh "all" pane is left without a count text.
		if (totalCount > 0) {
			allPane.setRightLabelText(totalCount + "");
		}
	}

	/**
	 * 构建优惠 构造全部优惠
	 */
	private void initDiscountCouponGroupList() {
		// The all-discounts list gets one group per enum constant in declaration order, whether or
		// not any coupons exist. Their counts are filled in asynchronously.
		allDiscountGroupList.removeAll();
		allDiscountPaneMap.clear();
		DiscountCouponOfTypeMap.clear();

		GroupWithCountItemPanel allPane = new GroupWithCountItemPanel();
		allPane.setLeftLabelText(DISCOUNT_ALL);
		CellItem<String> allCellItem = new CellItem<String>(DISCOUNT_ALL);
		allDiscountGroupList.addGroup(allCellItem, allPane, 1000);
		allDiscountPaneMap.put(DISCOUNT_ALL, allPane);

		DiscountCouponTypeEnum[] types = DiscountCouponTypeEnum.values();
		for (DiscountCouponTypeEnum type : types) {
			GroupWithCountItemPanel typePane = new GroupWithCountItemPanel();
			typePane.setLeftLabelText(type.toString());
			CellItem<DiscountCouponTypeEnum> typeItem = new CellItem<DiscountCouponTypeEnum>(
					type);
			allDiscountGroupList.addGroup(typeItem, typePane, 1000);
			allDiscountPaneMap.put(type.name(), typePane);
		}

		// Hands the pane map to the agent; its callbacks report by name, and
		// statDiscountCouponCountListener updates the pane stored under that name.
		statDiscountCouponCountByTypeAgent.startStat(allDiscountPaneMap);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		customerDiscountConfigGroupList = new NGroupList();
		allDiscountGroupList = new NGroupList();
		jSplitPane1 = new JSplitPane();
		leftPane = new JPanel();
		jScrollPane1 = new JScrollPane();
		nScrollablePanel1 = new NScrollablePanel();
		rightMgmtPane = new JPanel();
		jToolBar1 = new JToolBar();
		// A filler with a maximum width of 32767 takes the spare toolbar width, pushing the tip
		// label and search field to the right edge.
		filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0),
				new Dimension(32767, 0));
		tipMsgLb = new JLabel();
		searchTxFd = new JTextField();
		rightPane = new JPanel();
		nWaitingPanel1 = new NWaitingPanel();
		generalMessagePanel1 = new GeneralMessagePanel();
		jPanel1 = new JPanel();
		jScrollPane2 = new JScrollPane();
		nGridPane1 = new NGridPane();
		paginationPanel1 = new PaginationPanel();
		nActionPane1 = new NActionPane();
		closeBtn = new JButton();

		setLayout(new BorderLayout());

		// When the split pane is resized, the left pane receives 30% of the extra space and the
		// right pane the rest.
		jSplitPane1.setResizeWeight(0.3);

		leftPane.setLayout(new BorderLayout());

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane1.setOpaque(false);

		nScrollablePanel1.setOpaque(false);

		// Placeholder layout; initUI replaces it with a vertical box.
		GroupLayout nScrollablePanel1Layout = new GroupLayout(nScrollablePanel1);
		nScrollablePanel1.setLayout(nScrollablePanel1Layout);
		nScrollablePanel1Layout.setHorizontalGroup(nScrollablePanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						100, Short.MAX_VALUE));
		nScrollablePanel1Layout.setVerticalGroup(nScrollablePanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						100, Short.MAX_VALUE));

		jScrollPane1.setViewportView(nScrollablePanel1);

		leftPane.add(jScrollPane1, BorderLayout.CENTER);

		jSplitPane1.setLeftComponent(leftPane);

		rightMgmtPane.setLayout(new BorderLayout());

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);
		jToolBar1.add(filler1);

		tipMsgLb
				.setForeground(new Color(40, 98, 137));
		tipMsgLb
				.setText("选择左侧会员已有优惠可充值/充次，选择全部优惠可追加新优惠    ");
		jToolBar1.add(tipMsgLb);

		searchTxFd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				searchTxFdActionPerformed(evt);
			}
		});
		jToolBar1.add(searchTxFd);

		rightMgmtPane.add(jToolBar1, BorderLayout.PAGE_START);

		// Card names used by wrap.show: "WAIT" for loading and errors, "EMPTY" for messages, and
		// "CONTENT" for the grid with pagination.
		rightPane.setLayout(new CardLayout());
		rightPane.add(nWaitingPanel1, "WAIT");
		rightPane.add(generalMessagePanel1, "EMPTY");

		jPanel1.setLayout(new BorderLayout());

		jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		nGridPane1.setBorder(BorderFactory
				.createEmptyBorder(1, 1, 10, 10));
		jScrollPane2.setViewportView(nGridPane1);

		jPanel1.add(jScrollPane2, BorderLayout.CENTER);

		jPanel1.add(paginationPanel1, BorderLayout.PAGE_END);

		rightPane.add(jPanel1, "CONTENT");

		rightMgmtPane.add(rightPane, BorderLayout.CENTER);

		jSplitPane1.setRightComponent(rightMgmtPane);

		add(jSplitPane1, BorderLayout.CENTER);

		closeBtn.setText("关闭");
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				closeBtnActionPerformed(evt);
			}
		});
		nActionPane1.add(closeBtn);

		add(nActionPane1, BorderLayout.PAGE_END);

	}

	/**
	 * Hides the enclosing internal dialog without passing any object, unlike the card close
	 * callbacks.
	 */
	private void closeBtnActionPerformed(ActionEvent evt) {
		NInternalDiag.findNInternalDiag(this).hideDiag();
	}

	private void searchTxFdActionPerformed(ActionEvent evt) {
		// Enter in the search box rebuilds whichever list was last selected. Customer configs are
		// filtered locally, while all discounts are queried again with the name, from page 1.
		if (curSelectedGroup.equals(CUSTOMER_DISCOUNT_CONFIG_GROUP)) {// 会员已有优惠
			buildShowCustomerDiscountConfig();
		} else if (curSelectedGroup.equals(DISCOUNT_GROUP)) {
			// A new name changes the result set, so the current page number may no longer exist.
			paginationPanel1.getPageSession().setCurPageNum(1);
			buildShowDiscountCoupon();
		}
	}

	/**
	 * 把顾客优惠列表选中的值选为null 不影响全部优惠列表
	 */
	private void unSelectedCustomerDiscountGroupList() {
		// Clears the highlight on the pane of the selected group, then clears the list selection
		// itself. Every type group in this list has a pane in customerDiscountPaneMap, so the
		// lookup finds one.
		CellItem item = customerDiscountConfigGroupList.getSelectedCellItem();
		if (item != null) {
			Object obj = item.getT();
			if (obj instanceof DiscountCouponTypeEnum) {
				DiscountCouponTypeEnum type = (DiscountCouponTypeEnum) obj;
				GroupWithCountItemPanel itemPane = customerDiscountPaneMap
						.get(type.name());
				itemPane.setSelected(false);
			} else if (obj instanceof String) {
				String str = (String) obj;
				if (str.equals(CUSTOMER_DISCOUNT_CONFIG_ALL)) {
					GroupWithCountItemPanel itemPane = customerDiscountPaneMap
							.get(str);
					itemPane.setSelected(false);
				}
			}
		}
		customerDiscountConfigGroupList.setSelectedGroupOrItem(null);
	}

	/**
	 * 把全部优惠列表选中的值选为null 不影响顾客优惠列表
	 */
	private void unSelectedAllDiscountGroupList() {

		// Mirror of unSelectedCustomerDiscountGroupList for the all-discounts list; every enum
		// constant has a pane in allDiscountPaneMap.
		CellItem item = allDiscountGroupList.getSelectedCellItem();
		if (item != null) {
			Object obj = item.getT();
			if (obj instanceof DiscountCouponTypeEnum) {
				DiscountCouponTypeEnum type = (DiscountCouponTypeEnum) obj;
				GroupWithCountItemPanel itemPane = allDiscountPaneMap.get(type
						.name());
				itemPane.setSelected(false);
			} else if (obj instanceof String) {
				String str = (String) obj;
				if (str.equals(DISCOUNT_ALL)) {
					GroupWithCountItemPanel itemPane = allDiscountPaneMap
							.get(str);
					itemPane.setSelected(false);
				}
			}
		}
		allDiscountGroupList.setSelectedGroupOrItem(null);
	}

	/**
	 * Per-group count callbacks. The start callback shows the group's loading indicator. Success
	 * hides it and shows the count, or blank for zero. Failure only hides the indicator. Names
	 * with no pane are ignored.
	 */
	private StatDiscountCouponCountListener statDiscountCouponCountListener = new StatDiscountCouponCountListener() {
		@Override
		public void onStart(String name) {
			GroupWithCountItemPanel nodePane = allDiscountPaneMap.get(name);
			if (nodePane != null) {
				nodePane.setLoadingShow(true);
			}
		}

		@Override
		public void onSuccess(String name, int count) {
			GroupWithCountItemPanel nodePane = allDiscountPaneMap.get(name);
			if (nodePane != null) {
				nodePane.setLoadingShow(false);
				if (count > 0) {
					nodePane.setRightLabelText(count + "");
				} else {
					nodePane.setRightLabelText("");
				}
			}
		}

		@Override
		public void onFailed(String name, int code, String msg) {
			GroupWithCountItemPanel nodePane = allDiscountPaneMap.get(name);
			if (nodePane != null) {
				nodePane.setLoadingShow(false);
			}
		}
	};

	/**
	 * Sequence number of the most recently started page request. Both result callbacks drop any
	 * response with another number, so a slow older reply cannot overwrite a newer page. For
	 * example, if page 2 starts as seq 5 and page 3 as seq 6, a late result for 5 is discarded.
	 */
	private long getByPageSeq = 0;
	private AgentListener<PageResult<DiscountCoupon>> getDiscountCouponByPageAndTypeListener = new AgentListener<PageResult<DiscountCoupon>>() {
		@Override
		public void onStarted(long seq) {
			getByPageSeq = seq;
			// The search field is disabled while a page loads so the name cannot change
			// mid-request. Both outcome callbacks of the current request enable it again.
			searchTxFd.setEnabled(false);
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			wrap.show("WAIT");
		}

		@Override
		public void onSucceeded(PageResult<DiscountCoupon> result, long seq) {
			if (getByPageSeq != seq) {
				return;
			}
			searchTxFd.setEnabled(true);
			if (result != null && result.getPageList() != null
					&& !result.getPageList().isEmpty()) {
				List<DiscountCoupon> list = result.getPageList();
				nGridPane1.removeAll();
				buildDiscountCouponItemPane(list);
				// Pagination takes the server's total and page size while keeping the current page
				// number.
				paginationPanel1.initPageButKeepSession(result.getTotalCount(),
						result.getPageSize());
				wrap.show("CONTENT");
			} else {
				// An empty page shows a message card; the pagination bar keeps its previous state.
				generalMessagePanel1.setText("暂无优惠信息");
				generalMessagePanel1.showMessage();
				wrap.show("EMPTY");
			}
			nWaitingPanel1.setIndeterminate(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (getByPageSeq != seq) {
				return;
			}
			searchTxFd.setEnabled(true);
			// On failure the panel stays on the "WAIT" card, which now shows the error message and
			// code instead of the spinner.
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel1.setIndeterminate(false);
			wrap.show("WAIT");
		}
	};

	private void buildShowDiscountCoupon() {
		// A type payload fetches that type, and the DISCOUNT_ALL string fetches with a null type
		// for every type. The DISCOUNT_GROUP branch shows a prompt instead of fetching.
		CellItem item = allDiscountGroupList.getSelectedCellItem();
		if (item != null) {
			Object obj = item.getT();
			if (obj instanceof DiscountCouponTypeEnum) {
				DiscountCouponTypeEnum type = (DiscountCouponTypeEnum) obj;
				fetchDiscountCouponByTypeAndPage(type);
			} else if (obj instanceof String) {
				String str = (String) obj;
				if (str.equals(DISCOUNT_GROUP)) {
					String msg = "请选择二级菜单查看";
					generalMessagePanel1.setText(msg);
					generalMessagePanel1.showMessage();
					wrap.show("EMPTY");
				} else if (str.equals(DISCOUNT_ALL)) {
					fetchDiscountCouponByTypeAndPage(null);
				}
			}
		}
	}

	/**
	 * 加载优惠
	 * 
	 * @param list
	 */
	private void buildDiscountCouponItemPane(List<DiscountCoupon> list) {

		// Every coupon card offers the add-discount operation. No local name filter is applied
		// here because the name was already sent with the request.
		for (final DiscountCoupon discount : list) {
			NewCustomerDiscountItem cdItem = new NewCustomerDiscountItem();
			cdItem.setDiscountCoupon(discount);
			cdItem.setOperateType(OperateOfConsumptionDiscountEnum.addDiscount);
			cdItem.addDiscountAndSupplementListener(new DiscountAndSupplementListener() {

				@Override
				public void onClosed(Object obj) {
					if (obj != null) {
						NInternalDiag.findNInternalDiag(
								NewDiscountAndSupplementPanel.this).hideDiag(
								obj);
					}
				}
			});
			// Same single-highlight wiring as the member cards, applied to coupon cards.
			final NewCustomerDiscountItem cdItem2 = cdItem;
			cdItem.addCustomerDiscountSelectedListener(new CustomerDiscountConfigSelectedListener() {
				@Override
				public void onCustomerDiscountSelected(
						CustomerDiscountConfig customerDiscount) {
					for (Component comp : nGridPane1.getComponents()) {
						if (comp instanceof NewCustomerDiscountItem) {
							NewCustomerDiscountItem c = (NewCustomerDiscountItem) comp;
							c.setNormal();
						}
					}
					cdItem2.setSelected();
				}
			});

			nGridPane1.add(cdItem);
		}

		// Same cell sizing rule as the member grid: the largest minimum width and height among the
		// cards.
		int tempWidth = 0;
		int tempHeight = 0;
		for (Component comp : nGridPane1.getComponents()) {
			if (comp instanceof NewCustomerDiscountItem) {
				NewCustomerDiscountItem c = (NewCustomerDiscountItem) comp;
				int minWidth = c.getMinimumSize().width;
				int minHeight = c.getMinimumSize().height;
				if (minWidth > tempWidth) {
					tempWidth = minWidth;
				}
				if (minHeight > tempHeight) {
					tempHeight = minHeight;
				}
			}
		}

		if (tempWidth > 0 && tempHeight > 0) {
			nGridPane1.setPreferedGridSize(new Dimension(tempWidth, tempHeight));
		}

		nGridPane1.revalidate();
		nGridPane1.repaint();
	}

	/**
	 * Reads the current page number, the page size and the trimmed search name at call time and
	 * starts the agent. A null type requests coupons of every type. Each start reaches onStarted,
	 * which records the new sequence number.
	 */
	private void fetchDiscountCouponByTypeAndPage(DiscountCouponTypeEnum type) {
		int curPageNum = paginationPanel1.getPageSession().getCurPageNum();
		int pageSize = paginationPanel1.getPageSession().getPageSize();
		String name = searchTxFd.getText().trim();
		getDiscountCouponByPageAndTypeAgent.setParam(type, curPageNum,
				pageSize, name);
		getDiscountCouponByPageAndTypeAgent.start();
	}

	private List<CustomerDiscountConfig> sortCustomerDiscountConfigByName(
			List<CustomerDiscountConfig> list) {
		// Sorts the given list in place and returns the same list, so a list stored in
		// customerDiscountConfigOfTypeMap is reordered as well.
		Collections.sort(list, new CustomerDiscountConfigComparatorByTime());
		return list;
	}

	/**
	 * Widgets created in initComponents; initUI and every listener depend on them, which is why
	 * initComponents runs first in the constructor.
	 */
	private NGroupList allDiscountGroupList;
	private javax.swing.JButton closeBtn;
	private NGroupList customerDiscountConfigGroupList;
	private Box.Filler filler1;
	private GeneralMessagePanel generalMessagePanel1;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JSplitPane jSplitPane1;
	private JToolBar jToolBar1;
	private JPanel leftPane;
	private NActionPane nActionPane1;
	private NGridPane nGridPane1;
	private NScrollablePanel nScrollablePanel1;
	private NWaitingPanel nWaitingPanel1;
	private PaginationPanel paginationPanel1;
	private JPanel rightMgmtPane;
	private JPanel rightPane;
	private JTextField searchTxFd;
	private JLabel tipMsgLb;
}
