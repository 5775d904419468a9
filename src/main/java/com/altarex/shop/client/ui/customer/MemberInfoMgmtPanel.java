/*
 * Runs the member management screen, which has three parts: a list of member groups on the left,
 * one page of customers in the middle, and details for the selected customer on the right. The
 * left groups can be member levels, member labels or discount configurations. Picking a group sets
 * curSelectedGroup, clears the other two lists and starts that grouping's page query. One shared
 * listener then fills CustomerInfoTableModel, which two tables display side by side: a frozen
 * five-column row header and the scrolling customerTb. Count agents write each group's number into
 * panes held in three maps. Every async listener records its start sequence and ignores stale
 * results.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.MemberLabel;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.customer.DeleteCustomerInfoAgent;
import com.altarex.shop.client.agent.customer.GetAllMemberLabelAgent;
import com.altarex.shop.client.agent.customer.GetAvaliableCustomerDiscountConfigAgent;
import com.altarex.shop.client.agent.customer.QueryCustomerDetailInfoByPageAgent;
import com.altarex.shop.client.agent.customer.QueryCustomersInfoByDiscountAgent;
import com.altarex.shop.client.agent.customer.QueryCustomersInfoByLabelAgent;
import com.altarex.shop.client.agent.customer.StatMemberCountByCustomerDiscountAgent;
import com.altarex.shop.client.agent.customer.StatMemberCountByLabelAgent;
import com.altarex.shop.client.agent.customer.StatMemberCountByLevelAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.editor.TableCheckBoxCellEditor;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.listener.CustomerDiscountOperatorListener;
import com.altarex.shop.client.listener.DelSettlementListener;
import com.altarex.shop.client.listener.EmptyDataLisener;
import com.altarex.shop.client.listener.MemberLabelAddListener;
import com.altarex.shop.client.listener.StatCustomerCountByDiscountListener;
import com.altarex.shop.client.listener.StatMemberCountListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.customer.CustomerInfoTableModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.CustomerWechatRenderer;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.renderer.cashier.MemberLevelRenderer;
import com.altarex.shop.client.ui.EmptyDataPanel;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.appointment.AddAppointmentInfoPanel;
import com.altarex.shop.client.ui.cashier.GroupWithCountItemPanel;
import com.altarex.shop.client.ui.common.ListGroupPnl;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.IconLabelBorderWithToolBarPanelConverter;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.altarex.shop.common.model.CustomerDiscountWrap;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NGroupList;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * 会员管理界面面板
 */
public class MemberInfoMgmtPanel extends JPanel {

	/**
	 * Card switchers for the centre, right and table areas; each show call must use a card name
	 * given in initComponents (WAIT, EMPTY or CONTENT).
	 */
	private CardLayoutWrapper centerWrap = null;
	private CardLayoutWrapper rightWrap = null;
	private CardLayoutWrapper customerWrap = null;
	
	// 会员类型分组名称
	private static final String MEMBER_LEVEL_GROUP = "会员类型";
	/**
	 * Group entry for customers with no member level; selecting it queries with a null level, and
	 * its count pane sits in levelPaneMap under this string next to the enum-name keys.
	 */
	private static final String MEMBER_LEVEL_OTHER = "散客";
	// 会员标签分组名称
	private static final String MEMBER_LABEL_GROUP = "会员标签";
	/**
	 * Has the same text as MEMBER_DISCOUNT_ALL; each comparison is made either on one list's own
	 * cell item or after checking curSelectedGroup, so the two entries are never confused.
	 */
	private static final String MEMBER_LABEL_ALL = "全部";
	// 会员优惠分组名称
	private static final String MEMBER_DISCOUNT_GROUP = "会员优惠";
	/**
	 * Entry that selects every discount; its cell carries this string, while its count pane and
	 * its query use allDiscountWrap instead.
	 */
	private static final String MEMBER_DISCOUNT_ALL = "全部";
	// 当前选中的分组名称，注意名称仅限于上面
	private String curSelectedGroup;

	/**
	 * Loads all member labels; its listener rebuilds labelGroupList and only then starts the label
	 * counts.
	 */
	private GetAllMemberLabelAgent getAllLabAgent;

	/**
	 * The three page queries, one per grouping, all report to getCustomerInfoByPageAgentLis, so
	 * whichever was started last owns the table.
	 */
	private QueryCustomerDetailInfoByPageAgent getCustomerByLevelAgent;
	private QueryCustomersInfoByLabelAgent getCustomerByLabelAgent;
	private QueryCustomersInfoByDiscountAgent getCustomerByDiscountAgent;

	/**
	 * Loads the available discount configurations; its listener rebuilds discountGroupList and
	 * then starts the per-discount counts.
	 */
	private GetAvaliableCustomerDiscountConfigAgent getDiscountConfigAgent;

	/**
	 * Count agents are handed the matching pane map and report each group's count back by key to
	 * the stat listeners near the end of the class.
	 */
	private StatMemberCountByLabelAgent statLabelCountAgent;
	private StatMemberCountByLevelAgent statLevelCountAgent;
	private StatMemberCountByCustomerDiscountAgent statDiscountCountAgent;

	/**
	 * Given the selected customer's id and run by a SimpleOperationPanel on delete, so no listener
	 * is attached to it here.
	 */
	private DeleteCustomerInfoAgent deleteCustomerInfoAgent = null;

	//用于客户列表的显示和操作
	private CustomerInfoTableModel customerInfoTableModel = null;
	
	//当前选中的客户
	private CheckableItem<Customer> selectedCustomerItem = null;

	// 按会员类型分类下每个组的展示面板
	private Map<String, GroupWithCountItemPanel> levelPaneMap;
	// 按会员标签分类下每个组的展示面板
	private Map<String, GroupWithCountItemPanel> labelPaneMap;
	// 按会员优惠分类下每个组的展示面板
	private Map<CustomerDiscountWrap, CustomerDiscountConfigItemPane> discountPaneMap;

	/**
	 * Detail panels stacked in nScrollablePanel1; the customerTb selection listener hands the
	 * selected customer to each one.
	 */
	private WalletInfoPanel walletPane;
	private LatestConsumerInfoPanel latestConsumPane;
	private DiscountInfoPanel discountPane;
	private ProductPanel productPane;
	private DebtRepayHistoryPanel historyPane;
	private MemberMemoInfoPanel memoPane;

	/**
	 * Frozen left table shown as jScrollPane2's row header; it shares customerInfoTableModel and
	 * the row sorter with customerTb but keeps only model columns 0 to 4.
	 */
	private JTable nameAndPhoneTableComp;

	/**
	 * labelWrap and discountWrap swap their list for a waiting panel while loading; leftBottomWrap
	 * switches jPanel6 between its LABEL and DISCOUNT cards.
	 */
	private CardLayoutWrapper labelWrap = null;
	private CardLayoutWrapper discountWrap = null;
	private CardLayoutWrapper leftBottomWrap = null;
	private CardLayoutWrapper centerCardWrap = null;


	// 上次选择的选项，如果再次刷新，保持选中状态
	private CellItem lastSelectedItem = null;


	/**
	 * Editor and header renderer for the checkbox in frozen column 0; the header ticks or clears
	 * every row, and checkedCountChanged keeps the header in step with the rows.
	 */
	private TableCheckBoxCellEditor tableCheckBoxCellEditor = null;
	private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRenderer = null;


	// 全部的会员优惠
	private CustomerDiscountWrap allDiscountWrap;
	// 当前选中的会员优惠
	private CustomerDiscountWrap curSelectedDiscount = null;


	// 正常状态的文本颜色
	private final Color linkNormalColor = Color.decode("#768088");
	// 选中状态的文本颜色
	private final Color linkSelectedColor = Color.decode("#25323b");


	// 删除结算信息监听器
	private List<DelSettlementListener> delSettlementListeners = null;
	// 按会员优惠显示按钮的正常状态的图标
	private final Icon discountNormalIcon = new NFontIcon("FOUNDATION_ICONS",
			'\uF19D', linkNormalColor);
	// 按会员标签显示按钮的正常状态的图标
	private final Icon labelNormalIcon = new NFontIcon("FONTAWESOME", '\uF02E',
			linkNormalColor);
	// 按会员优惠显示按钮的选中状态的图标
	private final Icon discountSelectedIcon = new NFontIcon("FOUNDATION_ICONS",
			'\uF19D', linkNormalColor);
	// 按会员标签显示按钮的选中状态的图标
	private final Icon labelSelectedIcon = new NFontIcon("FONTAWESOME", '\uF02E',
			linkNormalColor);


	// 空白提示
	private static final String EMPTY_TITLE = "有好会员就有好生意";
	/**
	 * Body text for emptyDataPanel1, which initUI pairs with EMPTY_TITLE and add and import
	 * buttons that lead to addCustomer and importCustomer.
	 */
	private static final String EMPTY_MSG = "<html>会员管理的好坏直接关系到门店的生意。云集客为店铺提供了全面的管理，从会员信息到会员行为、从充值钱包到优惠卡券，还能够帮您在微信等社交网络上拓展会员，详情请查看帮助信息。</html>";

	/**
	 * setCustomerInfoPaneEnabled enables and disables these toolbar buttons as one set while a
	 * page loads.
	 */
	private JButton addCusBtn;
	private JButton addProductBtn;
	private JButton appointmentCusBtn;
	private JButton batchSetRangeBtn;
	private JPanel centerCardPane;
	private JPanel centerPane;
	private JPanel customerCardPane;
	private JPanel customerCenterPane;
	private JPanel customerPane;
	private JTable customerTb;
	/**
	 * Three group lists (level, label, discount); a selection in one clears the other two, so only
	 * one list decides which customers the table shows.
	 */
	private NGroupList customerTypeGroupList;
	private JButton delCusBtn;
	private NGroupList discountGroupList;
	private JLinkLabel discountLkLb;
	private JPanel discountMgmtPanel;
	private EmptyDataPanel emptyDataPanel1;
	private Box.Filler filler1;
	private Box.Filler filler2;
	private GeneralMessagePanel generalMessagePanel1;
	private GeneralMessagePanel generalMessagePanel2;
	private GeneralMessagePanel generalMessagePanel3;
	private JButton importCustomerBtn;
	private JButton importDiscountBtn;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JSplitPane jSplitPane1;
	private JSplitPane jSplitPane2;
	private JToolBar jToolBar1;
	private JToolBar jToolBar2;
	private JToolBar jToolBar3;
	private JToolBar jToolBar4;
	private NGroupList labelGroupList;
	private JLinkLabel labelLkLb;
	private JPanel labelMgmtPane;
	private JPanel leftCenterPane;
	private JPanel leftPane;
	private JPanel memberPane;
	private NScrollablePanel nScrollablePanel1;
	private NScrollablePanel nScrollablePanel2;
	private NWaitingPanel nWaitingPanel2;
	private NWaitingPanel nWaitingPanel3;
	private NWaitingPanel nWaitingPanel4;
	private NWaitingPanel nWaitingPanel5;
	private NWaitingPanel nWaitingPanel6;
	/**
	 * Its page session supplies the page number and size to every fetch, and any page change
	 * reruns refreshCustomerList.
	 */
	private PaginationPanel paginationPanel1;
	private JButton refCusBtn;
	private JButton refreshNumBtn;
	private JPanel rightPane;
	/**
	 * Its trimmed text goes with every page query; pressing Enter in it reruns the current query.
	 */
	private JTextField searchTxFd;
	/**
	 * Tips banner above the screen; whether it shows is saved per module, and tipsLinkLb brings it
	 * back once hidden.
	 */
	private SubModuleTipsComp subModuleTipsComp;
	private JLinkLabel tipsLinkLb;
	private JButton updCusBtn;


	/**
	 * Creates new form MemberInfoMgmtPanel
	 */
	public MemberInfoMgmtPanel() {
		// Widgets must exist before initUI styles them. initUI creates the maps, card wrappers and
		// detail panels that initMode, the listeners and initCustomerLevel rely on.
		// initCustomerLevel runs last, so its first selection meets a list listener that is
		// already attached.
		initComponents();
		// The synchronized wrapper makes each single add and contains call atomic;
		// addDelSettlementListener uses both to skip duplicates.
		delSettlementListeners = Collections
				.synchronizedList(new ArrayList<DelSettlementListener>());
		
		initUI();
		initMode();
		initAgentAndListener();
		initCustomerLevel();
	}
	
	private void initUI() {
		// Fills the empty-store panel that centerCardWrap shows as its EMPTY card; its two buttons
		// reach the same add and import flows as the toolbar, through a listener set in
		// initAgentAndListener.
		emptyDataPanel1.setEmptyMessageContent(EMPTY_TITLE, EMPTY_MSG, "empty-customer.png", "添加会员", "导入会员");

		// 根据DPI调整框的大小
		searchTxFd.setMaximumSize(new Dimension(
				(int) Math.ceil(320f * NazcaLAFTool.getScaleFact()),
				searchTxFd.getPreferredSize().height));
		searchTxFd.setPreferredSize(new Dimension(
				(int) Math.ceil(320f * NazcaLAFTool.getScaleFact()),
				searchTxFd.getPreferredSize().height));
		searchTxFd.setMinimumSize(new Dimension(
				(int) Math.ceil(320f * NazcaLAFTool.getScaleFact()),
				searchTxFd.getPreferredSize().height));
		// Both filter links start in the normal colour; fetchData and the link handlers later mark
		// one of them as active.
		labelLkLb.setForeground(linkNormalColor);
		discountLkLb.setForeground(linkNormalColor);
		labelLkLb.setIcon(labelNormalIcon);
		discountLkLb.setIcon(discountNormalIcon);
		
		// Stays hidden until a discount group is chosen; the discount list listener and
		// refreshCustomerList show it only in that grouping.
		batchSetRangeBtn.setVisible(false);
		
		// Both scrollable panels stack their children vertically and take the viewport's width, so
		// they scroll only up and down and their contents fill the column.
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1,
				BoxLayout.Y_AXIS));
		nScrollablePanel1
				.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		nScrollablePanel2.setLayout(new BoxLayout2(nScrollablePanel2,
				BoxLayout.Y_AXIS));
		nScrollablePanel2
				.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		
		// Maps from a group key to the pane that shows its count. The stat listeners look panes up
		// here, so a key must equal what the count agent reports. Level panes use the enum name,
		// and label panes use the label name.
		levelPaneMap = new HashMap<String, GroupWithCountItemPanel>();
		labelPaneMap = new HashMap<String, GroupWithCountItemPanel>();
		discountPaneMap = new HashMap<CustomerDiscountWrap, CustomerDiscountConfigItemPane>();

		// The outer card starts on CONTENT, the split holding the table and the details; the page
		// listener switches it to EMPTY, the empty-store panel, when a query fails with 404.
		centerCardWrap = new CardLayoutWrapper(centerCardPane);
		centerCardWrap.show("CONTENT");
		
		centerWrap = new CardLayoutWrapper(centerPane);
		rightWrap = new CardLayoutWrapper(rightPane);
		customerWrap = new CardLayoutWrapper(customerCardPane);
		labelWrap = new CardLayoutWrapper(labelMgmtPane);
		discountWrap = new CardLayoutWrapper(discountMgmtPanel);
		// jPanel6 holds the label and discount lists as its LABEL and DISCOUNT cards, and the two
		// filter links switch between them.
		leftBottomWrap = new CardLayoutWrapper(jPanel6);
		
		leftPane.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil
				.readImage("consign-list-32.png"), "分类列表"));
		jPanel3.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil
				.readImage("customer-list-32.png"), "会员列表"));
		
		NTextHinter.attach("请输入姓名/手机号/会员号并回车", searchTxFd);
		UIUtilities.attachSearchIcon(searchTxFd);
		// Replaces the field's document with the limiter from TextFieldLimiterFactory, so typing
		// is filtered by it before any search text is read.
		searchTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
		
		// The see-through viewport and the theme colours let the group lists blend with
		// leftCenterPane's background.
		jScrollPane1.getViewport().setOpaque(false);
		leftCenterPane.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
		customerTypeGroupList.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
		labelGroupList.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
		discountGroupList.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
		
		// Fills the left column from top to bottom: the level header, the level list, then
		// jPanel5, which holds the label and discount filter links above the jPanel6 card panel.
		ListGroupPnl typePane = new ListGroupPnl();
		typePane.setLeftLabelText(MEMBER_LEVEL_GROUP);
		nScrollablePanel2.add(typePane);
		nScrollablePanel2.add(customerTypeGroupList);
		
		// Makes the filter heading two points larger than its current font.
		jLabel3.setFont(jLabel3.getFont().deriveFont(jLabel3.getFont().getSize() + 2f));
		nScrollablePanel2.add(jPanel5);

		// Detail panels are added in display order. discountPane reports added or removed
		// discounts through discountOperatorListener. That field already has its value here,
		// because field initializers run before the constructor body.
		walletPane = new WalletInfoPanel();
		nScrollablePanel1.add(walletPane);
		historyPane = new DebtRepayHistoryPanel();
		nScrollablePanel1.add(historyPane);
		memoPane = new MemberMemoInfoPanel();
		nScrollablePanel1.add(memoPane);
		latestConsumPane = new LatestConsumerInfoPanel();
		nScrollablePanel1.add(latestConsumPane);
		discountPane = new DiscountInfoPanel();
		nScrollablePanel1.add(discountPane);
		discountPane.addCustomerDiscountOperatorListener(discountOperatorListener);
		productPane = new ProductPanel();
		nScrollablePanel1.add(productPane);

		// Created here, before initMode, which gives it the shared model and moves it into
		// jScrollPane2's row header.
		nameAndPhoneTableComp = new JTable();
		
		Insets insets = new Insets(14, 0, 0, 10);
		IconLabelBorderWithToolBarPanelConverter.convert(jPanel1, insets);
		
		// The banner's icon and text come from TipsInfoTool under the customer-management module
		// key, and its visibility is saved under the same key.
		ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_CUSTOMER_MGMT_CUSTOMER);
		subModuleTipsComp.setBorder(new EmptyBorder(20, 30, 10, 30));
		subModuleTipsComp.setImg(icon);
		String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_CUSTOMER_MGMT_CUSTOMER);
		subModuleTipsComp.setInfos(info);
		subModuleTipsComp.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
		// The banner's acknowledge label hides it, shows tipsLinkLb in its place and saves the
		// hidden state, so the next start begins with the banner hidden.
		subModuleTipsComp.addCompListener(new SubModuleTipsCompListener() {

			@Override
			public void onKnownLbMouseClick() {
				subModuleTipsComp.setVisible(false);
				tipsLinkLb.setVisible(true);
				PropertyUtils.saveVisible(ModuleConst.MOD_CUSTOMER_MGMT_CUSTOMER,false);
			}
		});
		// When the saved flag is set, tipsLinkLbActionPerformed shows the banner and writes the
		// flag again; otherwise only the link is shown.
		boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_CUSTOMER_MGMT_CUSTOMER);
		if(isVisible){
			tipsLinkLbActionPerformed(null);
		}else{
			subModuleTipsComp.setVisible(false);
			tipsLinkLb.setVisible(true);
		}
		// Runs after productPane exists, because it may hide that panel.
		setCompVisiableBySystemEdition();
	}
	
	private void setCompVisiableBySystemEdition(){
		// The popular edition hides the consignment button and the product panel; every other
		// edition keeps both as built.
		if(SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())){
			addProductBtn.setVisible(false);
			productPane.setVisible(false);
		}
	}

	private void initMode() {
		// One model feeds both tables, so a model row means the same customer in each; view rows
		// must still be converted through the shared sorter.
		customerInfoTableModel = new CustomerInfoTableModel();
		customerTb.setModel(customerInfoTableModel);
		nameAndPhoneTableComp.setModel(customerInfoTableModel);
		
		// The tri-state sorter is built for customerTb and set on both tables. Sorting from either
		// header reorders both, which keeps the frozen columns lined up with the scrolling ones.
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(customerTb, customerInfoTableModel);
		//两个表格共用同一个rowSorter，以保持排序同步
		nameAndPhoneTableComp.setRowSorter(rs);
		customerTb.setRowSorter(rs);

        // 设置表格显示属性
        nameAndPhoneTableComp.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Locking column order and widths in the frozen table keeps its width equal to the
        // row-header width set later.
        nameAndPhoneTableComp.getTableHeader().setReorderingAllowed(false);
        nameAndPhoneTableComp.getTableHeader().setResizingAllowed(false);
        
        customerTb.getTableHeader().setReorderingAllowed(false);
        // Both tables use single selection. In that mode DefaultListSelectionModel uses only the
        // second index of setSelectionInterval, so the sync listeners' (0, idx) selects row idx
        // alone.
        customerTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        nameAndPhoneTableComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // Frozen widths add up to 24 + 24 + 24 + 100 + 130 = 302, the row-header width used when
        // the checkbox column shows. With column 0 hidden the width is 302 − 24 = 278.
        UIUtilities.setTableColumnPreferSize(nameAndPhoneTableComp, 0, 24);
		UIUtilities.setTableColumnPreferSize(nameAndPhoneTableComp, 1, 24);
		UIUtilities.setTableColumnPreferSize(nameAndPhoneTableComp, 2, 24);
		UIUtilities.setTableColumnPreferSize(nameAndPhoneTableComp, 3, 100);
		UIUtilities.setTableColumnPreferSize(nameAndPhoneTableComp, 4, 130);
		
		// These widths and the two centred renderers are applied while customerTb still holds
		// every model column, so indices 5 to 13 are model indices. Once columns 0 to 4 are
		// removed below, the same columns sit at view positions 0 to 8 and keep their settings.
		UIUtilities.setTableColumnPreferSize(customerTb, 5, 50);
        UIUtilities.setTableColumnPreferSize(customerTb, 6, 200);
        // Only column 7 scales with the DPI factor, giving 150 pixels at a factor of 1.5.
        UIUtilities.setTableColumnPreferSize(customerTb, 7, (int)(100f*NazcaLAFTool.getScaleFact()));
        UIUtilities.setTableColumnPreferSize(customerTb, 8, 100);
        UIUtilities.setTableColumnPreferSize(customerTb, 9, 100);
        UIUtilities.setTableColumnPreferSize(customerTb, 10, 100);
        UIUtilities.setTableColumnPreferSize(customerTb, 11, 100);
        UIUtilities.setTableColumnPreferSize(customerTb, 12, 100);
        UIUtilities.setTableColumnPreferSize(customerTb, 13, 100);
        
        customerTb.getColumnModel().getColumn(7).setCellRenderer(new CenterTableRenderer());
        customerTb.getColumnModel().getColumn(5).setCellRenderer(new CenterTableRenderer());
        
        tableCheckBoxCellEditor = new TableCheckBoxCellEditor();
		nameAndPhoneTableComp.getColumnModel().getColumn(0)
				.setCellEditor(tableCheckBoxCellEditor);
		TableColumnModel columnModel1 = nameAndPhoneTableComp.getColumnModel();
		tableCheckBoxHeaderRenderer = new TableCheckBoxHeaderRenderer(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {

				// Ends any pending checkbox edit first, so it is committed before the bulk change
				// instead of being written over it afterwards.
				tableCheckBoxCellEditor.stopCellEditing();
				
				Object source = e.getSource();
				// Ignores item events whose source is not a button.
				if (!(source instanceof AbstractButton)) {
					return;
				}
				boolean checked = e.getStateChange() == ItemEvent.SELECTED;

				// Writes the header's state into column 0 of every model row; with 20 rows and the
				// header ticked, all 20 become ticked.
				for (int i = 0; i < customerInfoTableModel.getRowCount(); i++) {
					customerInfoTableModel.setValueAt(checked, i, 0);
				}
			}
		},nameAndPhoneTableComp);
		nameAndPhoneTableComp.getColumnModel().getColumn(0)
				.setHeaderRenderer(tableCheckBoxHeaderRenderer);
		
		TableColumnModel columnModel2 = customerTb.getColumnModel();
		// Removes frozen-table columns from the last one down to index 5, leaving model columns 0
		// to 4. Going downward keeps the indices still to be removed valid.
		for(int i = columnModel1.getColumnCount()-1;i>4;i--){
			columnModel1.removeColumn(columnModel1.getColumn(i));
		}
		// Removes customerTb's columns 4 to 0 in descending order, so no removal shifts an index
		// still to come. The model keeps every column; only the two views differ.
		columnModel2.removeColumn(columnModel2.getColumn(4));
		columnModel2.removeColumn(columnModel2.getColumn(3));
		columnModel2.removeColumn(columnModel2.getColumn(2));
		columnModel2.removeColumn(columnModel2.getColumn(1));
		columnModel2.removeColumn(columnModel2.getColumn(0));
		// Putting the frozen table in the row header and its header in the upper-left corner makes
		// it scroll vertically with customerTb but stay still horizontally.
		jScrollPane2.setRowHeaderView(nameAndPhoneTableComp);
		jScrollPane2.setCorner(JScrollPane.UPPER_LEFT_CORNER, nameAndPhoneTableComp.getTableHeader());
		jScrollPane2.setViewportView(customerTb);
		// Starting row-header width; each build step later sets it to 278 or 302, depending on
		// whether the checkbox column shows.
		jScrollPane2.getRowHeader().setPreferredSize(new Dimension(304, 24));
		
		// These renderers are set after the removals; the frozen columns 0 to 4 kept their
		// indices, and each renderer is told which column it draws.
		nameAndPhoneTableComp.getColumnModel().getColumn(4).setCellRenderer(new CenterTableRenderer());
		nameAndPhoneTableComp.getColumnModel().getColumn(1).setCellRenderer(new MemberLevelRenderer(1));
		nameAndPhoneTableComp.getColumnModel().getColumn(2).setCellRenderer(new CustomerWechatRenderer(2));
	}

	private void initAgentAndListener() {

		// Each agent gets its listener once here, and every later start of that agent reports to
		// the same listener.
		getAllLabAgent = new GetAllMemberLabelAgent();
		getAllLabAgent.addListener(getAllLabListener);

		// All three query agents share getCustomerInfoByPageAgentLis, whose sequence check keeps
		// only the newest request's result.
		getCustomerByLevelAgent = new QueryCustomerDetailInfoByPageAgent();
		getCustomerByLevelAgent.addListener(getCustomerInfoByPageAgentLis);

		getCustomerByLabelAgent = new QueryCustomersInfoByLabelAgent();
		getCustomerByLabelAgent.addListener(getCustomerInfoByPageAgentLis);
		
		getCustomerByDiscountAgent = new QueryCustomersInfoByDiscountAgent();
		getCustomerByDiscountAgent.addListener(getCustomerInfoByPageAgentLis);

		deleteCustomerInfoAgent = new DeleteCustomerInfoAgent();

		statLabelCountAgent = new StatMemberCountByLabelAgent();
		statLabelCountAgent.addListener(statLabelCountListener);

		statLevelCountAgent = new StatMemberCountByLevelAgent();
		statLevelCountAgent.addListener(statLevelCountListener);

		getDiscountConfigAgent = new GetAvaliableCustomerDiscountConfigAgent();
		getDiscountConfigAgent.addListener(getCustomerDiscountAgentListener);
		
		statDiscountCountAgent = new StatMemberCountByCustomerDiscountAgent();
		statDiscountCountAgent.addListener(statDiscountCountListener);

		// Handles a settled selection in the level list. It forgets any chosen discount, hides the
		// batch button and marks the level grouping as current. It then clears the other two lists
		// and queries by level.
		customerTypeGroupList.addListSelectionListener(new NListSelectionListener() {

			@Override
			public void valueChanged(NListSelectionEvent nlse) {
				if (nlse.isAdjusting()) {
					return;
				}
				curSelectedDiscount = null;
				batchSetRangeBtn.setVisible(false);
				curSelectedGroup = MEMBER_LEVEL_GROUP;
				unSelectedLabelGroupList();
				unSelectedDiscountGroupList();
				// Resets the pager to a total of 0 and a page size of 100 before the query reads
				// the page number and size from its session.
				paginationPanel1.initPageButKeepSession(0, 100);
				buildFetchByLevel();
			}
		});
		
		// Same steps as the level list, applied to labels.
		labelGroupList.addListSelectionListener(new NListSelectionListener() {

			@Override
			public void valueChanged(NListSelectionEvent nlse) {
				if (nlse.isAdjusting()) {
					return;
				}
				curSelectedDiscount = null;
				batchSetRangeBtn.setVisible(false);
				curSelectedGroup = MEMBER_LABEL_GROUP;
				unSelectedLevelGroupList();
				unSelectedDiscountGroupList();
				paginationPanel1.initPageButKeepSession(0, 100);
				buildFetchByLabel();
			}
		});
		
		// Unlike the other two lists, this leaves curSelectedDiscount to buildFetchByDiscount. It
		// shows the batch button, whose dialog applies the chosen discount to customers.
		discountGroupList.addListSelectionListener(new NListSelectionListener() {

			@Override
			public void valueChanged(NListSelectionEvent nlse) {
				if (nlse.isAdjusting()) {
					return;
				}
				batchSetRangeBtn.setVisible(true);
				curSelectedGroup = MEMBER_DISCOUNT_GROUP;
				unSelectedLevelGroupList();
				unSelectedLabelGroupList();
				paginationPanel1.initPageButKeepSession(0, 100);
				buildFetchByDiscount();
			}
		});

		// Any page change reruns the query for the current grouping with the new page session.
		paginationPanel1.addPaginationListener(new PaginationListener() {

			@Override
			public void onPageChanged(TablePageSession tps) {
				refreshCustomerList();
			}
		});

		// Mouse presses copy the row selection across the two tables, and the selection listeners
		// below do the same for keyboard changes.
		nameAndPhoneTableComp.addMouseListener(new MouseAdapter() {
			
			public void mousePressed(MouseEvent e){
				int idx = nameAndPhoneTableComp.getSelectedRow();
				if(idx!=-1){
					customerTb.getSelectionModel().setSelectionInterval(0, idx);
				}
			}
		});
		
		customerTb.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e){
				int idx = customerTb.getSelectedRow();
				if(idx!=-1){
					nameAndPhoneTableComp.getSelectionModel().setSelectionInterval(0, idx);
				}
			}
		});
		
		// Copies the frozen table's settled selection into customerTb. A selection model fires
		// only when its selection changes, so the return copy of the same row does not loop.
		nameAndPhoneTableComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if(!e.getValueIsAdjusting()){
					int idx = nameAndPhoneTableComp.getSelectedRow();
					if(idx!=-1){
						customerTb.getSelectionModel().setSelectionInterval(0, idx);
					}
				}
			}
		});
		
		// customerTb's settled selection drives the details. It copies the row to the frozen
		// table, shows the detail card and converts the view row to a model row. After sorting,
		// view row 0 may be model row 7. Every detail panel then gets that customer.
		customerTb.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if(!e.getValueIsAdjusting()){
					int idx = customerTb.getSelectedRow();
					if(idx!=-1){
						nameAndPhoneTableComp.getSelectionModel().setSelectionInterval(0, idx);
						rightWrap.show("CONTENT");
						
						idx = customerTb.convertRowIndexToModel(idx);
						@SuppressWarnings("unchecked")
						CheckableItem<Customer> ci = customerInfoTableModel.getData(idx);
		                selectedCustomerItem = ci;
		                
		                // The consignment button is enabled only for customers who have a member
		                // level.
		                if(ci.getItem().getMemberLevel()==null){
		                	addProductBtn.setEnabled(false);
		                }else{
		                	addProductBtn.setEnabled(true);
		                }
		                walletPane.setCustomer(ci.getItem());
		                latestConsumPane.setCustomer(ci.getItem());
		                discountPane.setCustomer(ci.getItem());
		                productPane.setCustomer(ci.getItem());
		                historyPane.setCustomer(ci.getItem());
		                memoPane.setCustomerMemo(ci.getItem().getMemo());
					}
				}
			}
		});
		
		customerInfoTableModel.addListener(new CheckBoxTableCheckListener() {
			
			@Override
			public void checkStateChanged(boolean checked) {
			}
			
			@Override
			public void checkedCountChanged(int count) {
				// The header is ticked only when every row is ticked and there is at least one
				// row. With 5 of 5 it is ticked. With 3 of 5, or with 0 rows, the else branch
				// runs.
				if(count == customerInfoTableModel.getRowCount() && count > 0) {
	                tableCheckBoxCellEditor.stopCellEditing();
					tableCheckBoxHeaderRenderer.setSelected(true);
					revalidate();
					repaint();
				} else {
					// Copies the ticked items before the header is cleared. If clearing the header
					// fires its item listener, that listener unticks every row. The loop below
					// then re-ticks the copied items at their current rows.
					List<CheckableItem<Customer>> checkedDataList = new ArrayList<CheckableItem<Customer>>();
					checkedDataList.addAll(customerInfoTableModel.getCheckedItemList());
					tableCheckBoxHeaderRenderer.setSelected(false);
					List<Integer> list = new ArrayList<Integer>();
					for(CheckableItem<Customer> item : checkedDataList) {
						list.add(customerInfoTableModel.getDataRow(item));
					}
					for(int idx : list) {
						customerInfoTableModel.setValueAt(true, idx, 0);
					}
					revalidate();
					repaint();
				}
			}
		});
		
		// The empty-store panel's buttons run the same add and import flows as the toolbar
		// buttons.
		emptyDataPanel1.addEmptyDataListener(new EmptyDataLisener() {
			
			@Override
			public void onImportData() {
				importCustomer();
			}
			
			@Override
			public void onAddData() {
				addCustomer();
			}
		});
	}

	/**
	 * Clears the highlight on the selected label's pane, found by label name or by
	 * MEMBER_LABEL_ALL, and then clears the list selection. Called when another list takes over.
	 */
	private void unSelectedLabelGroupList() {
		CellItem item = labelGroupList.getSelectedCellItem();
		if (item != null) {
			Object obj = item.getT();
			if (obj instanceof MemberLabel) {
				MemberLabel label = (MemberLabel) obj;
				GroupWithCountItemPanel itemPane = labelPaneMap.get(label.getName());
				itemPane.setSelected(false);
			} else if (obj instanceof String) {
				String str = (String) obj;
				if (str.equals(MEMBER_LABEL_ALL)) {
					GroupWithCountItemPanel itemPane = labelPaneMap.get(str);
					itemPane.setSelected(false);
				}
			}
		}
		
		labelGroupList.setSelectedGroupOrItem(null);
	}

	/**
	 * Same as for labels, for the level list, whose panes are keyed by enum name or
	 * MEMBER_LEVEL_OTHER.
	 */
	private void unSelectedLevelGroupList() {
		CellItem item = customerTypeGroupList.getSelectedCellItem();
		if (item != null) {
			Object obj = item.getT();
			if (obj instanceof MemberLevelEnum) {
				MemberLevelEnum level = (MemberLevelEnum) obj;
				GroupWithCountItemPanel itemPane = levelPaneMap.get(level.name());
				itemPane.setSelected(false);
			} else if (obj instanceof String) {
				String str = (String) obj;
				if (str.equals(MEMBER_LEVEL_OTHER)) {
					GroupWithCountItemPanel itemPane = levelPaneMap.get(str);
					itemPane.setSelected(false);
				}
			} 
		}
		
		customerTypeGroupList.setSelectedGroupOrItem(null);
	}
	
	/**
	 * Same for the discount list. Its all entry carries a string, but that entry's pane is keyed
	 * by allDiscountWrap.
	 */
	private void unSelectedDiscountGroupList() {
		CellItem item = discountGroupList.getSelectedCellItem();
		if (item != null) {
			Object obj = item.getT();
			if (obj instanceof CustomerDiscountWrap) {
				CustomerDiscountWrap wrap = (CustomerDiscountWrap) obj;
				CustomerDiscountConfigItemPane itemPane = discountPaneMap.get(wrap);
				itemPane.setSelected(false);
			} else if (obj instanceof String) {
				String str = (String) obj;
				if (str.equals(MEMBER_DISCOUNT_ALL)) {
					CustomerDiscountConfigItemPane itemPane = discountPaneMap.get(allDiscountWrap);
					itemPane.setSelected(false);
				}
			} 
		}
		
		discountGroupList.setSelectedGroupOrItem(null);
	}

	/**
	 * Reloads everything and is used by the count refresh button. If a level selection is
	 * remembered and the level grouping is current, it re-queries the level list's current
	 * selection. Otherwise it forgets the selected customer, disables the toolbar and leaves the
	 * table and detail areas waiting. It then starts the level counts and reloads the label and
	 * discount lists, whose listeners reselect the remembered entry for the current grouping.
	 */
	public void fetchData() {
		if (lastSelectedItem != null && !StringUtil.isEmpty(curSelectedGroup)
				&& curSelectedGroup.equals(MEMBER_LEVEL_GROUP)) {
			buildFetchByLevel();
		} else {
			selectedCustomerItem = null;
			setCustomerInfoPaneEnabled(false);
			nWaitingPanel4.setIndeterminate(true);
			nWaitingPanel4.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			customerWrap.show("WAIT");
			nWaitingPanel3.setIndeterminate(true);
			nWaitingPanel3.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			rightWrap.show("WAIT");
		}
		
		// Shows the discount card only when the discount grouping is current, and the label card
		// otherwise, including under the level grouping.
		if (curSelectedGroup.equals(MEMBER_DISCOUNT_GROUP)) {
			labelLkLb.setForeground(linkNormalColor);
			discountLkLb.setForeground(linkSelectedColor);
			labelLkLb.setIcon(labelNormalIcon);
			discountLkLb.setIcon(discountSelectedIcon);
			discountLkLbActionPerformed(null);
		} else {
			labelLkLb.setForeground(linkSelectedColor);
			discountLkLb.setForeground(linkNormalColor);
			labelLkLb.setIcon(labelSelectedIcon);
			discountLkLb.setIcon(discountNormalIcon);
			labelLkLbActionPerformed(null);
		}
		// These run asynchronously; their listeners fill the level panes and rebuild the label and
		// discount lists.
		statLevelCountAgent.startStat(levelPaneMap);
		getAllLabAgent.start();
		getDiscountConfigAgent.start();
	}

	/**
	 * Hides the checkbox column and narrows the row header to 278, then records the level list's
	 * selection in lastSelectedItem. A string equal to MEMBER_LEVEL_GROUP shows the pick-a-subitem
	 * message in the centre and right areas and disables the buttons that need a customer.
	 * MEMBER_LEVEL_OTHER queries customers without a level, and an enum queries that level.
	 * Nothing happens when nothing is selected.
	 */
	@SuppressWarnings("unchecked")
	private void buildFetchByLevel() {
		// The minimum goes to 0 before the maximum, because TableColumn keeps the maximum at least
		// as large as the minimum. After buildFetchByDiscount set both to 24, the reverse order
		// would leave the column 24 wide.
		nameAndPhoneTableComp.getColumnModel().getColumn(0).setMinWidth(0);
		nameAndPhoneTableComp.getColumnModel().getColumn(0).setMaxWidth(0);
		jScrollPane2.getRowHeader().setPreferredSize(new Dimension(278, 24));
		CellItem item = customerTypeGroupList.getSelectedCellItem();
		if (item != null) {
			lastSelectedItem = item;
			Object obj = item.getT();
			if (obj instanceof String) {
				String str = (String) obj;
				if (str.equals(MEMBER_LEVEL_GROUP)) {
					String msg = "请选择二级菜单查看";
					selectedCustomerItem = null;
					generalMessagePanel1.setText(msg);
					generalMessagePanel1.showMessage();
					centerWrap.show("EMPTY");
					generalMessagePanel2.setText(msg);
					generalMessagePanel2.showMessage();
					rightWrap.show("EMPTY");
					updCusBtn.setEnabled(false);
					delCusBtn.setEnabled(false);
					addProductBtn.setEnabled(false);
				} else if (str.equals(MEMBER_LEVEL_OTHER)) {
					centerWrap.show("CONTENT");
					fetchCustomersByLevel(null);
				}
			} else if (obj instanceof MemberLevelEnum) {
				MemberLevelEnum level = (MemberLevelEnum) obj;
				centerWrap.show("CONTENT");
				fetchCustomersByLevel(level);
			}
		}
	}

	/**
	 * Same layout change and the same three branches as buildFetchByLevel, against the label list.
	 * MEMBER_LABEL_ALL queries with a null label, and a MemberLabel queries by its name.
	 */
	@SuppressWarnings("unchecked")
	private void buildFetchByLabel() {
		nameAndPhoneTableComp.getColumnModel().getColumn(0).setMinWidth(0);
		nameAndPhoneTableComp.getColumnModel().getColumn(0).setMaxWidth(0);
		jScrollPane2.getRowHeader().setPreferredSize(new Dimension(278, 24));
		CellItem item = labelGroupList.getSelectedCellItem();
		if (item != null) {
			lastSelectedItem = item;
			Object obj = item.getT();
			if (obj instanceof String) {
				String str = (String) obj;
				if (str.equals(MEMBER_LABEL_GROUP)) {
					String msg = "请选择二级菜单查看";
					selectedCustomerItem = null;
					generalMessagePanel1.setText(msg);
					generalMessagePanel1.showMessage();
					centerWrap.show("EMPTY");
					generalMessagePanel2.setText(msg);
					generalMessagePanel2.showMessage();
					rightWrap.show("EMPTY");
					updCusBtn.setEnabled(false);
					delCusBtn.setEnabled(false);
					addProductBtn.setEnabled(false);
				} else if (str.equals(MEMBER_LABEL_ALL)) {
					centerWrap.show("CONTENT");
					fetchCustomersByLabel(null);
				}
			} else if (obj instanceof MemberLabel) {
				MemberLabel lab = (MemberLabel) obj;
				centerWrap.show("CONTENT");
				fetchCustomersByLabel(lab);
			}
		}
	}

	/**
	 * Sends the search text, the pager's current page and size, and the label name. A null name
	 * means all labels.
	 */
	private void fetchCustomersByLabel(MemberLabel lab) {
		// Blank or all-space input becomes an empty string, and "  Li  " is sent as "Li".
		String searctStr = !StringUtil.isEmpty(searchTxFd.getText().trim())?searchTxFd.getText().trim():"";
		int curPageNum = paginationPanel1.getPageSession().getCurPageNum();
		int pageSize = paginationPanel1.getPageSession().getPageSize();
		if (null == lab) {
			getCustomerByLabelAgent.setArguments(null, curPageNum, pageSize, searctStr);
		} else {
			getCustomerByLabelAgent.setArguments(lab.getName(), curPageNum, pageSize, searctStr);
		}
		getCustomerByLabelAgent.start();
	}

	/**
	 * A null level passes straight through, which is how MEMBER_LEVEL_OTHER asks for customers
	 * without a level.
	 */
	private void fetchCustomersByLevel(MemberLevelEnum level) {
		String searctStr = !StringUtil.isEmpty(searchTxFd.getText().trim())?searchTxFd.getText().trim():"";
		int curPageNum = paginationPanel1.getPageSession().getCurPageNum();
		int pageSize = paginationPanel1.getPageSession().getPageSize();
		getCustomerByLevelAgent.setArguments(level, curPageNum, pageSize, searctStr);
		getCustomerByLevelAgent.start();
	}

	/**
	 * Shows the checkbox column at 24 and widens the row header to 302, so customers can be ticked
	 * for the batch action. The all entry queries with allDiscountWrap. A specific configuration
	 * is stored in curSelectedDiscount so the batch dialog knows which discount to apply.
	 */
	@SuppressWarnings("unchecked")
	private void buildFetchByDiscount() {
		// Raising the maximum to 24 before the minimum undoes the 0-width hiding used by the other
		// two groupings.
		nameAndPhoneTableComp.getColumnModel().getColumn(0).setMaxWidth(24);
		nameAndPhoneTableComp.getColumnModel().getColumn(0).setMinWidth(24);
		jScrollPane2.getRowHeader().setPreferredSize(new Dimension(302, 24));
		CellItem item = discountGroupList.getSelectedCellItem();
		if (item != null) {
			lastSelectedItem = item;
			Object obj = item.getT();
			if (obj instanceof String) {
				String str = (String) obj;
				if (str.equals(MEMBER_DISCOUNT_GROUP)) {
					String msg = "请选择二级菜单查看";
					selectedCustomerItem = null;
					generalMessagePanel1.setText(msg);
					generalMessagePanel1.showMessage();
					centerWrap.show("EMPTY");
					generalMessagePanel2.setText(msg);
					generalMessagePanel2.showMessage();
					rightWrap.show("EMPTY");
					updCusBtn.setEnabled(false);
					delCusBtn.setEnabled(false);
					addProductBtn.setEnabled(false);
					// The message branch also disables the batch button, because no discount is
					// chosen.
					batchSetRangeBtn.setEnabled(false);
				} else if (str.equals(MEMBER_DISCOUNT_ALL)) {
					centerWrap.show("CONTENT");
					// Even the all entry sets curSelectedDiscount, to allDiscountWrap, and the
					// batch dialog then receives that value.
					curSelectedDiscount = allDiscountWrap;
					fetchCustomersByDiscount(allDiscountWrap);
				}
			} else if (obj instanceof CustomerDiscountWrap) {
				CustomerDiscountWrap wrap = (CustomerDiscountWrap) obj;
				curSelectedDiscount = wrap;
				centerWrap.show("CONTENT");
				fetchCustomersByDiscount(wrap);
			}
		}
	}
	
	/**
	 * Same arguments as the other fetches, with the discount wrap as the filter.
	 */
	private void fetchCustomersByDiscount(CustomerDiscountWrap wrap) {
		String searctStr = !StringUtil.isEmpty(searchTxFd.getText().trim())?searchTxFd.getText().trim():"";
		int curPageNum = paginationPanel1.getPageSession().getCurPageNum();
		int pageSize = paginationPanel1.getPageSession().getPageSize();
		getCustomerByDiscountAgent.setArguments(wrap, curPageNum, pageSize, searctStr);
		getCustomerByDiscountAgent.start();
	}

	/**
	 * Re-queries the current grouping with the current page session and search text, and sets the
	 * batch button's visibility to match. Used by refresh, search, paging and the dialogs.
	 */
	private void refreshCustomerList() {
		if (curSelectedGroup.equals(MEMBER_LEVEL_GROUP)) {
			batchSetRangeBtn.setVisible(false);
			buildFetchByLevel();
		} else if (curSelectedGroup.equals(MEMBER_LABEL_GROUP)) {
			batchSetRangeBtn.setVisible(false);
			buildFetchByLabel();
		} else if (curSelectedGroup.equals(MEMBER_DISCOUNT_GROUP)) {
			batchSetRangeBtn.setVisible(true);
			buildFetchByDiscount();
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Widgets are created first and laid out afterwards. The CardLayout panels below get their
        // card names here, and every CardLayoutWrapper show call must use one of those names.
        customerTypeGroupList = new NGroupList();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        labelMgmtPane = new JPanel();
        nWaitingPanel5 = new NWaitingPanel();
        labelGroupList = new NGroupList();
        discountMgmtPanel = new JPanel();
        nWaitingPanel6 = new NWaitingPanel();
        discountGroupList = new NGroupList();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        labelLkLb = new JLinkLabel();
        discountLkLb = new JLinkLabel();
        refCusBtn = new JButton();
        jSplitPane1 = new JSplitPane();
        leftPane = new JPanel();
        jPanel2 = new JPanel();
        jToolBar1 = new JToolBar();
        refreshNumBtn = new JButton();
        leftCenterPane = new JPanel();
        jScrollPane1 = new JScrollPane();
        nScrollablePanel2 = new NScrollablePanel();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        centerCardPane = new JPanel();
        jSplitPane2 = new JSplitPane();
        rightPane = new JPanel();
        nWaitingPanel3 = new NWaitingPanel();
        generalMessagePanel2 = new GeneralMessagePanel();
        jScrollPane3 = new JScrollPane();
        nScrollablePanel1 = new NScrollablePanel();
        centerPane = new JPanel();
        nWaitingPanel2 = new NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        memberPane = new JPanel();
        customerCardPane = new JPanel();
        nWaitingPanel4 = new NWaitingPanel();
        generalMessagePanel3 = new GeneralMessagePanel();
        customerPane = new JPanel();
        customerCenterPane = new JPanel();
        jScrollPane2 = new JScrollPane();
        customerTb = new JTable();
        paginationPanel1 = new PaginationPanel();
        jToolBar3 = new JToolBar();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();
        jLabel8 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        emptyDataPanel1 = new EmptyDataPanel();
        jToolBar2 = new JToolBar();
        addCusBtn = new JButton();
        updCusBtn = new JButton();
        delCusBtn = new JButton();
        importCustomerBtn = new JButton();
        importDiscountBtn = new JButton();
        batchSetRangeBtn = new JButton();
        appointmentCusBtn = new JButton();
        addProductBtn = new JButton();
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        searchTxFd = new JTextField();
        jToolBar4 = new JToolBar();
        filler2 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        tipsLinkLb = new JLinkLabel();
        subModuleTipsComp = new SubModuleTipsComp();

        jPanel5.setOpaque(false);

        jPanel6.setOpaque(false);
        // LABEL and DISCOUNT cards; LABEL is added first, so it shows until a filter link switches
        // it.
        jPanel6.setLayout(new CardLayout());

        labelMgmtPane.setMinimumSize(new Dimension(10, 100));
        labelMgmtPane.setOpaque(false);
        // Each list panel starts on WAIT, since CardLayout shows the first card added, and moves
        // to CONTENT when its load succeeds.
        labelMgmtPane.setLayout(new CardLayout());
        labelMgmtPane.add(nWaitingPanel5, "WAIT");
        labelMgmtPane.add(labelGroupList, "CONTENT");

        jPanel6.add(labelMgmtPane, "LABEL");

        discountMgmtPanel.setMinimumSize(new Dimension(10, 100));
        discountMgmtPanel.setOpaque(false);
        discountMgmtPanel.setLayout(new CardLayout());
        discountMgmtPanel.add(nWaitingPanel6, "WAIT");
        discountMgmtPanel.add(discountGroupList, "CONTENT");

        jPanel6.add(discountMgmtPanel, "DISCOUNT");

        jLabel3.setForeground(new Color(58, 100, 142));
        jLabel3.setText("筛选");

        jLabel5.setForeground(new Color(167, 189, 206));
        jLabel5.setText("|");

        labelLkLb.setText("按标签");
        labelLkLb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                labelLkLbActionPerformed(evt);
            }
        });

        discountLkLb.setText("按优惠");
        discountLkLb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                discountLkLbActionPerformed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // Puts the heading on the left and the two links, split by the separator label, on the
        // right, pushed there by a stretchable gap. The card panel fills the width below.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel6, -1, -1, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                .addComponent(labelLkLb, -2, -1, -2)
                .addGap(5, 5, 5)
                .addComponent(jLabel5)
                .addGap(5, 5, 5)
                .addComponent(discountLkLb, -2, -1, -2)
                .addGap(5, 5, 5))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel5)
                    .addComponent(labelLkLb, -2, -1, -2)
                    .addComponent(discountLkLb, -2, -1, -2))
                .addGap(15, 15, 15)
                .addComponent(jPanel6, -1, -1, Short.MAX_VALUE))
        );

        // This button is not placed in any toolbar. Enter in searchTxFd runs it through doClick,
        // which does nothing while the button is disabled.
        refCusBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refCusBtn.setText("刷新");
        refCusBtn.setFocusable(false);
        refCusBtn.setMargin(new Insets(2, 5, 2, 5));
        refCusBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refCusBtnActionPerformed(evt);
            }
        });

        setLayout(new BorderLayout());

        // The list column gets 20% of any extra width when the split resizes.
        jSplitPane1.setResizeWeight(0.2);

        leftPane.setPreferredSize(new Dimension(0, 0));
        leftPane.setLayout(new BorderLayout());

        jPanel2.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshNumBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshNumBtn.setText("刷新");
        refreshNumBtn.setFocusable(false);
        refreshNumBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshNumBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshNumBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshNumBtn);

        jPanel2.add(jToolBar1, BorderLayout.NORTH);

        leftCenterPane.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The vertical scrollbar always shows, so the list width does not change when content
        // grows past the viewport.
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        nScrollablePanel2.setOpaque(false);

        // initUI later replaces this layout with a vertical BoxLayout2.
        GroupLayout nScrollablePanel2Layout = new GroupLayout(nScrollablePanel2);
        nScrollablePanel2.setLayout(nScrollablePanel2Layout);
        nScrollablePanel2Layout.setHorizontalGroup(
            nScrollablePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        nScrollablePanel2Layout.setVerticalGroup(
            nScrollablePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        jScrollPane1.setViewportView(nScrollablePanel2);

        leftCenterPane.add(jScrollPane1, BorderLayout.CENTER);

        jPanel2.add(leftCenterPane, BorderLayout.CENTER);

        leftPane.add(jPanel2, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(leftPane);

        jPanel1.setMinimumSize(new Dimension(0, 0));
        jPanel1.setPreferredSize(new Dimension(0, 0));
        jPanel1.setLayout(new BorderLayout());

        jPanel3.setLayout(new BorderLayout());

        centerCardPane.setLayout(new CardLayout());

        // The table side takes 65% of extra width, and the detail column gets the rest.
        jSplitPane2.setResizeWeight(0.65);

        rightPane.setPreferredSize(new Dimension(0, 0));
        rightPane.setLayout(new CardLayout());
        // rightPane cards: WAIT for loading or an error message, EMPTY for a plain message, and
        // CONTENT for the scrolling detail panels.
        rightPane.add(nWaitingPanel3, "WAIT");

        GroupLayout generalMessagePanel2Layout = new GroupLayout(generalMessagePanel2);
        generalMessagePanel2.setLayout(generalMessagePanel2Layout);
        generalMessagePanel2Layout.setHorizontalGroup(
            generalMessagePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 304, Short.MAX_VALUE)
        );
        generalMessagePanel2Layout.setVerticalGroup(
            generalMessagePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 417, Short.MAX_VALUE)
        );

        rightPane.add(generalMessagePanel2, "EMPTY");

        jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        nScrollablePanel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        nScrollablePanel1.setLayout(new BoxLayout2());
        jScrollPane3.setViewportView(nScrollablePanel1);

        rightPane.add(jScrollPane3, "CONTENT");

        jSplitPane2.setRightComponent(rightPane);

        centerPane.setMinimumSize(new Dimension(0, 0));
        centerPane.setPreferredSize(new Dimension(0, 0));
        centerPane.setLayout(new CardLayout());
        // centerPane cards: WAIT, EMPTY for the pick-a-subitem message, and CONTENT wrapping
        // customerCardPane.
        centerPane.add(nWaitingPanel2, "WAIT");

        GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        generalMessagePanel1Layout.setHorizontalGroup(
            generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 470, Short.MAX_VALUE)
        );
        generalMessagePanel1Layout.setVerticalGroup(
            generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 417, Short.MAX_VALUE)
        );

        centerPane.add(generalMessagePanel1, "EMPTY");

        memberPane.setLayout(new BorderLayout());

        customerCardPane.setLayout(new CardLayout());
        // customerCardPane cards: WAIT, EMPTY for the no-members message, and CONTENT with the
        // table, pager and icon legend.
        customerCardPane.add(nWaitingPanel4, "WAIT");

        GroupLayout generalMessagePanel3Layout = new GroupLayout(generalMessagePanel3);
        generalMessagePanel3.setLayout(generalMessagePanel3Layout);
        generalMessagePanel3Layout.setHorizontalGroup(
            generalMessagePanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 470, Short.MAX_VALUE)
        );
        generalMessagePanel3Layout.setVerticalGroup(
            generalMessagePanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 417, Short.MAX_VALUE)
        );

        customerCardPane.add(generalMessagePanel3, "EMPTY");

        customerPane.setLayout(new BorderLayout());

        customerCenterPane.setLayout(new BorderLayout());

        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Initial model, replaced by customerInfoTableModel in initMode.
        customerTb.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // With auto-resize off, columns keep their set widths and the horizontal scrollbar appears
        // instead of squeezing them.
        customerTb.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jScrollPane2.setViewportView(customerTb);

        customerCenterPane.add(jScrollPane2, BorderLayout.CENTER);
        customerCenterPane.add(paginationPanel1, BorderLayout.PAGE_END);

        customerPane.add(customerCenterPane, BorderLayout.CENTER);

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        // Legend toolbar below the table, explaining the icons shown in the table.
        jLabel1.setText(" 图标释义：");
        jToolBar3.add(jLabel1);

        jLabel2.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/preparation-16.png"))); // NOI18N
        jLabel2.setText("普通会员  ");
        jToolBar3.add(jLabel2);

        jLabel4.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/member-16.png"))); // NOI18N
        jLabel4.setText("常会员  ");
        jToolBar3.add(jLabel4);

        jLabel8.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/latent-16.png"))); // NOI18N
        jLabel8.setText("潜在会员  ");
        jToolBar3.add(jLabel8);

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/individual-traveler-16.png"))); // NOI18N
        jLabel6.setText("散客  ");
        jToolBar3.add(jLabel6);

        jLabel7.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/wechat-16.png"))); // NOI18N
        jLabel7.setText("绑定微信公众号");
        jToolBar3.add(jLabel7);

        customerPane.add(jToolBar3, BorderLayout.PAGE_END);

        customerCardPane.add(customerPane, "CONTENT");

        memberPane.add(customerCardPane, BorderLayout.CENTER);

        centerPane.add(memberPane, "CONTENT");

        jSplitPane2.setLeftComponent(centerPane);

        centerCardPane.add(jSplitPane2, "CONTENT");
        // EMPTY is emptyDataPanel1, which the page listener shows when the query fails with 404.
        centerCardPane.add(emptyDataPanel1, "EMPTY");

        jPanel3.add(centerCardPane, BorderLayout.CENTER);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        addCusBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addCusBtn.setText("添加会员");
        addCusBtn.setFocusable(false);
        addCusBtn.setMargin(new Insets(2, 5, 2, 5));
        addCusBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addCusBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(addCusBtn);

        updCusBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updCusBtn.setText("修改会员");
        updCusBtn.setFocusable(false);
        updCusBtn.setMargin(new Insets(2, 5, 2, 5));
        updCusBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updCusBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(updCusBtn);

        delCusBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delCusBtn.setText("删除会员");
        delCusBtn.setFocusable(false);
        delCusBtn.setMargin(new Insets(2, 5, 2, 5));
        delCusBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delCusBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(delCusBtn);

        importCustomerBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/import-customer-16.png"))); // NOI18N
        importCustomerBtn.setText("导入会员");
        importCustomerBtn.setFocusable(false);
        importCustomerBtn.setMargin(new Insets(2, 5, 2, 5));
        importCustomerBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                importCustomerBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(importCustomerBtn);

        importDiscountBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/import-discount-16.png"))); // NOI18N
        importDiscountBtn.setText("导入优惠");
        importDiscountBtn.setFocusable(false);
        importDiscountBtn.setMargin(new Insets(2, 5, 2, 5));
        importDiscountBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                importDiscountBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(importDiscountBtn);

        batchSetRangeBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/batchsellprice.png"))); // NOI18N
        batchSetRangeBtn.setText("批量设置适用范围");
        batchSetRangeBtn.setFocusable(false);
        batchSetRangeBtn.setMargin(new Insets(2, 5, 2, 5));
        batchSetRangeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                batchSetRangeBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(batchSetRangeBtn);

        appointmentCusBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/appointment-16.png"))); // NOI18N
        appointmentCusBtn.setText("新增预约");
        appointmentCusBtn.setFocusable(false);
        appointmentCusBtn.setMargin(new Insets(2, 5, 2, 5));
        appointmentCusBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                appointmentCusBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(appointmentCusBtn);

        addProductBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/append-sell-product-16.png"))); // NOI18N
        addProductBtn.setText("添加寄存商品");
        addProductBtn.setFocusable(false);
        addProductBtn.setMargin(new Insets(2, 5, 2, 5));
        addProductBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addProductBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(addProductBtn);
        // filler1 can grow to 32767 pixels wide, so it absorbs spare toolbar width and pushes the
        // search field to the right end.
        jToolBar2.add(filler1);

        searchTxFd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                searchTxFdActionPerformed(evt);
            }
        });
        jToolBar2.add(searchTxFd);

        jPanel3.add(jToolBar2, BorderLayout.PAGE_START);

        jPanel1.add(jPanel3, BorderLayout.CENTER);

        jToolBar4.setFloatable(false);
        jToolBar4.setRollover(true);
        // Same stretching filler, pushing tipsLinkLb to the right.
        jToolBar4.add(filler2);

        tipsLinkLb.setHorizontalAlignment(SwingConstants.CENTER);
        tipsLinkLb.setHorizontalTextPosition(SwingConstants.CENTER);
        tipsLinkLb.setMargin(new Insets(2, 2, 2, 2));
        tipsLinkLb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tipsLinkLbActionPerformed(evt);
            }
        });
        jToolBar4.add(tipsLinkLb);

        jPanel1.add(jToolBar4, BorderLayout.NORTH);

        jSplitPane1.setRightComponent(jPanel1);

        add(jSplitPane1, BorderLayout.CENTER);
        // The tips banner sits above the whole split.
        add(subModuleTipsComp, BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    private void refCusBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refCusBtnActionPerformed
    	// Re-queries only the table for the current grouping; group counts are not refreshed here.
    	refreshCustomerList();
    }//GEN-LAST:event_refCusBtnActionPerformed

    private void addCusBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addCusBtnActionPerformed
    	  addCustomer();
    }//GEN-LAST:event_addCusBtnActionPerformed

    /**
     * Opens the add dialog with no customer. A non-null result means a customer was saved, so the
     * list, label and level counts, and the discount list are reloaded. Labels created inside the
     * dialog reach the label list at once through memberLabelAddListener.
     */
    private void addCustomer(){
  	  AddOrUpdateCustomerPanel addOrUpdateCustomerpane = new AddOrUpdateCustomerPanel(PanelOperationType.add,null);
        addOrUpdateCustomerpane.addMemberLabelAddListener(memberLabelAddListener);
        
        Object obj = addOrUpdateCustomerpane.showMe(
                this.getRootPane(),"添加会员信息");
        if(obj!=null){
      	  refreshCustomerList();
      	  statLabelCountAgent.startStat(labelPaneMap, null);
        	statLevelCountAgent.startStat(levelPaneMap);
        	getDiscountConfigAgent.start();
        }
    }
    
    private void updCusBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_updCusBtnActionPerformed
    	
    		// Edits selectedCustomerItem, which the customerTb selection listener sets; after a
    		// save it reloads the same things as the add flow.
    		AddOrUpdateCustomerPanel addOrUpdateCustomerpane = new AddOrUpdateCustomerPanel(PanelOperationType.update,selectedCustomerItem.getItem());
        	addOrUpdateCustomerpane.addMemberLabelAddListener(memberLabelAddListener);
            
            Object obj = addOrUpdateCustomerpane.showMe(
                    this.getRootPane(),"修改会员信息");
            if(obj!=null){
          	  refreshCustomerList();
          	  statLabelCountAgent.startStat(labelPaneMap, null);
            	statLevelCountAgent.startStat(levelPaneMap);
            	getDiscountConfigAgent.start();
            }
    }//GEN-LAST:event_updCusBtnActionPerformed

    private void delCusBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_delCusBtnActionPerformed
        // Deletes by the selected customer's id once the confirmation panel has run the delete
        // agent. A non-null result reloads the list, the label and level counts, and the discount
        // list.
        deleteCustomerInfoAgent.setArguments(selectedCustomerItem.getItem()
                .getId());
        SimpleOperationPanel opPane = new SimpleOperationPanel(
                deleteCustomerInfoAgent);
        String str = "<html><font color=#000000\">确定删除选中的会员信息吗？</font><br/><font color=#c47f2d\">提示：删除后的会员信息将无法恢复。</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().setOKText("删除");
        Object obj = opPane.showMe(this, null, "删除选中信息");
        if (obj != null) {
      	  refreshCustomerList();
      	  statLabelCountAgent.startStat(labelPaneMap, null);
            statLevelCountAgent.startStat(levelPaneMap);
            getDiscountConfigAgent.start();
        }
    }//GEN-LAST:event_delCusBtnActionPerformed

    /**
     * Opens a new appointment, prefilled with the selected customer when there is one. A saved
     * appointment goes to the settlement listeners as the new appointment, with the other three
     * arguments null.
     */
    private void appointmentCusBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_appointmentCusBtnActionPerformed
        // 预约信息
        AddAppointmentInfoPanel addAppointmentPane = new AddAppointmentInfoPanel(
                PanelOperationType.add, null);
        if (selectedCustomerItem != null
                && selectedCustomerItem.getItem() != null) {
            addAppointmentPane.setCurCustomer(selectedCustomerItem.getItem());
        }
        AppointmentInfo newAppointmentInfo = addAppointmentPane.showMe(
                this.getRootPane(), "添加预约信息");
        if (newAppointmentInfo != null) {
            fireOnDelSettlement(null, null, null, newAppointmentInfo);
        }
    }//GEN-LAST:event_appointmentCusBtnActionPerformed

    private void searchTxFdActionPerformed(ActionEvent evt) {//GEN-FIRST:event_searchTxFdActionPerformed
          // Reruns the query through refCusBtn, so a search follows that button's enabled state
          // during a load. Focus then returns to the field for the next search.
          refCusBtn.doClick();
          searchTxFd.requestFocus(true);
    }//GEN-LAST:event_searchTxFdActionPerformed

    private void refreshNumBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshNumBtnActionPerformed
        // Reloads lists, counts and the table together.
        fetchData();
    }//GEN-LAST:event_refreshNumBtnActionPerformed

    private void importCustomerBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_importCustomerBtnActionPerformed
    	importCustomer();
    }//GEN-LAST:event_importCustomerBtnActionPerformed

    /**
     * Import dialog. On a non-null result it reloads the list and restarts the label, level and
     * discount counts. Here the discount list itself is not rebuilt; only its counts are
     * restarted.
     */
    private void importCustomer(){
  	  ImportCustomerInfoPanel importCustomerInfoPane = new ImportCustomerInfoPanel();
  	  importCustomerInfoPane.initData();
        NInternalDiag dialog = new NInternalDiag("导入会员", null,
        		importCustomerInfoPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        if (obj != null) {
      	  refreshCustomerList();
      	  statLabelCountAgent.startStat(labelPaneMap, null);
            statLevelCountAgent.startStat(levelPaneMap);
            statDiscountCountAgent.startStat(discountPaneMap, null);
        }
    }
    
    private void importDiscountBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_importDiscountBtnActionPerformed
  	  // On a non-null result it reloads the list, the label and level counts, and the discount
  	  // list, whose listener then recounts the discounts.
  	  ImportDiscountInfoPanel importDiscountInfoPane = new ImportDiscountInfoPanel();
  	  importDiscountInfoPane.initData();
        NInternalDiag dialog = new NInternalDiag("导入优惠", null,
        		importDiscountInfoPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        if (obj != null) {
      	  refreshCustomerList();
      	  statLabelCountAgent.startStat(labelPaneMap, null);
            statLevelCountAgent.startStat(levelPaneMap);
            getDiscountConfigAgent.start();
        }
    }//GEN-LAST:event_importDiscountBtnActionPerformed

    private void addProductBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addProductBtnActionPerformed
        // Consignment dialog for the selected customer's id. After a save it reloads the list and
        // the level counts.
        AddConsignInfoPanel addConsignInfoPane = new AddConsignInfoPanel(
                selectedCustomerItem.getItem().getId());
        NInternalDiag dialog = new NInternalDiag("添加寄存商品信息",
                addConsignInfoPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        if (obj != null) {
      	  refreshCustomerList();
            statLevelCountAgent.startStat(levelPaneMap);
        }
    }//GEN-LAST:event_addProductBtnActionPerformed

    private void tipsLinkLbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tipsLinkLbActionPerformed
    	// Shows the banner, hides the link and saves the visible state for the module.
    	subModuleTipsComp.setVisible(true);
		tipsLinkLb.setVisible(false);
		PropertyUtils.saveVisible(ModuleConst.MOD_CUSTOMER_MGMT_CUSTOMER,true);	
    }//GEN-LAST:event_tipsLinkLbActionPerformed

    private void batchSetRangeBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_batchSetRangeBtnActionPerformed
    	// Works on the ticked customers. With none ticked it falls back to the selected row's
    	// customer, and it warns when there is no usable row. Ticking 3 sends those 3; ticking
    	// none with a row selected sends that one customer. The dialog receives
    	// curSelectedDiscount as set by buildFetchByDiscount.
    	List<Customer> customerList = customerInfoTableModel.getCheckedCustomer();
    	if(customerList.isEmpty()) {
    		int idx = customerTb.getSelectedRow();
            if(idx>-1){
            	// Converts the view row to a model row, because sorting may reorder them.
            	idx = customerTb.convertRowIndexToModel(idx);
                @SuppressWarnings("unchecked")
				CheckableItem<Customer> ci = customerInfoTableModel.getData(idx);
            	if(ci != null) {
            		Customer customer = ci.getItem();
            		if (customer != null) {
            			customerList.add(customer);
            		} else {
            			UIUtilities.warningDlg(this, "请先勾选会员");
            			return;
            		}
            	} else {
            		UIUtilities.warningDlg(this, "请先勾选会员");
            		return;
            	}
            } else {
            	UIUtilities.warningDlg(this, "请先勾选会员");
            	return;
            }
    	}
    	BatchSetDiscountRangePane pane = new BatchSetDiscountRangePane();
    	pane.showMe(this, curSelectedDiscount, customerList);
    }//GEN-LAST:event_batchSetRangeBtnActionPerformed

    // 点击按会员优惠显示按钮
    private void discountLkLbActionPerformed(ActionEvent evt) {// GEN-FIRST:event_discountLkLbActionPerformed
    	// Marks the discount link as active and shows the DISCOUNT card. It only switches the
    	// visible list; it neither changes curSelectedGroup nor starts a query.
    	labelLkLb.setForeground(linkNormalColor);
		discountLkLb.setForeground(linkSelectedColor);
		labelLkLb.setIcon(labelNormalIcon);
		discountLkLb.setIcon(discountSelectedIcon);
		leftBottomWrap.show("DISCOUNT");
    }// GEN-LAST:event_discountLkLbActionPerformed

    // 点击按会员标签显示按钮
    private void labelLkLbActionPerformed(ActionEvent evt) {// GEN-FIRST:event_labelLkLbActionPerformed
    	// Same for labels, showing the LABEL card.
    	labelLkLb.setForeground(linkSelectedColor);
		discountLkLb.setForeground(linkNormalColor);
		labelLkLb.setIcon(labelSelectedIcon);
		discountLkLb.setIcon(discountNormalIcon);
		leftBottomWrap.show("LABEL");
    }// GEN-LAST:event_labelLkLbActionPerformed
	
	/**
	 * Rebuilds the level list with one group per MemberLevelEnum value, in declaration order, each
	 * keyed in levelPaneMap by its enum name. MEMBER_LEVEL_OTHER is added last. The method then
	 * selects the first group in the list.
	 */
	private void initCustomerLevel() {
		// Clears the map, child components and list first, so a rebuild leaves no stale panes
		// behind.
		levelPaneMap.clear();
		customerTypeGroupList.removeAll();
		customerTypeGroupList.clear();
		MemberLevelEnum[] levels = MemberLevelEnum.values();
		for (MemberLevelEnum level : levels) {
			GroupWithCountItemPanel levelPane = new GroupWithCountItemPanel();
			levelPane.setLeftLabelText(level.toString());
			CellItem<MemberLevelEnum> levelCi = new CellItem<MemberLevelEnum>(
					level);
			customerTypeGroupList.addGroup(levelCi, levelPane, 1000);
			levelPaneMap.put(level.name(), levelPane);
		}
		GroupWithCountItemPanel otherPane = new GroupWithCountItemPanel();
		otherPane.setLeftLabelText(MEMBER_LEVEL_OTHER);
		CellItem<String> otherCi = new CellItem<String>(
				MEMBER_LEVEL_OTHER);
		
		customerTypeGroupList.addGroup(otherCi, otherPane, 1000);
		levelPaneMap.put(MEMBER_LEVEL_OTHER, otherPane);
		customerTypeGroupList.setSelectedGroupOrItem(customerTypeGroupList.getGroupList().get(0));
		customerTypeGroupList.revalidate();
		customerTypeGroupList.repaint();
	}
	
	/**
	 * Rebuilds the label list from the loaded labels: the all entry first, then one entry per
	 * label keyed by name. Every cell item is new, so a remembered selection is carried over by
	 * matching. The all entry matches by its string and a label by its code, and lastSelectedItem
	 * becomes the new cell. Under the label grouping the match is reselected, or the first group
	 * if none matched.
	 */
	private void initCustomerLabel(List<MemberLabel> mLabs) {
		labelPaneMap.clear();
		labelGroupList.removeAll();
		labelGroupList.clear();
		// Becomes true once the remembered item is found among the new entries.
		boolean lastSelectedExit = false;
		
		GroupWithCountItemPanel allLabPane = new GroupWithCountItemPanel();
		allLabPane.setLeftLabelText(MEMBER_LABEL_ALL);
		CellItem<String> allLabCi = new CellItem<String>(
				MEMBER_LABEL_ALL);
		labelGroupList.addGroup(allLabCi, allLabPane, 1000);
		labelPaneMap.put(MEMBER_LABEL_ALL, allLabPane);
		if (lastSelectedItem != null && !StringUtil.isEmpty(curSelectedGroup)
				&& curSelectedGroup.equals(MEMBER_LABEL_GROUP)) {
			Object obj = lastSelectedItem.getT();
			if (obj instanceof String) {
				String str = (String) obj;
				if (str.equals(MEMBER_LABEL_ALL)) {
					lastSelectedItem = allLabCi;
					lastSelectedExit = true;
				}
			} 
		}
		
		for (MemberLabel lab : mLabs) {
			GroupWithCountItemPanel labPane = new GroupWithCountItemPanel();
			labPane.setLeftLabelText(lab.getName());
			CellItem<MemberLabel> labCi = new CellItem<MemberLabel>(
					lab);
			labelGroupList.addGroup(labCi, labPane, 1000);
			// Labels that share a name share one map key, so the later pane replaces the earlier
			// one for counts and highlighting.
			labelPaneMap.put(lab.getName(), labPane);
			if (lastSelectedItem != null && !StringUtil.isEmpty(curSelectedGroup)
					&& curSelectedGroup.equals(MEMBER_LABEL_GROUP)) {
				Object obj = lastSelectedItem.getT();
				if (obj instanceof MemberLabel) {
					MemberLabel ml = (MemberLabel) obj;
					// Matches by code rather than by name or identity, so a label whose name
					// changed but whose code did not stays selected after a reload.
					if (ml.getCode().equals(lab.getCode())) {
						lastSelectedItem = labCi;
						lastSelectedExit = true;
					}
				}
			}
		}
		if (lastSelectedItem != null && !StringUtil.isEmpty(curSelectedGroup)
				&& curSelectedGroup.equals(MEMBER_LABEL_GROUP)) {
			if (lastSelectedExit) {
				labelGroupList.setSelectedGroupOrItem(lastSelectedItem);
			} else {
				// Used when no new label carries the remembered code: the first group is selected
				// instead.
				labelGroupList.setSelectedGroupOrItem(labelGroupList.getGroupList().get(0));
			}
		}
		labelGroupList.revalidate();
		labelGroupList.repaint();
	}
	
	/**
	 * Rebuilds the discount list. It starts with an all entry whose memo is hidden and whose pane
	 * is keyed by a fresh, empty allDiscountWrap. Each configuration then gets an entry with a
	 * memo chosen by coupon type. The remembered selection carries over as for labels. A
	 * configuration matches only if name, type, value, count and giveaway amount are all equal.
	 */
	private void initCustomerDiscountConfig(List<CustomerDiscountWrap> mLabs) {
		discountPaneMap.clear();
		discountGroupList.removeAll();
		discountGroupList.clear();
		boolean lastSelectedExit = false;

		CustomerDiscountConfigItemPane allLabPane = new CustomerDiscountConfigItemPane();
		allLabPane.setLeftLabelText(MEMBER_DISCOUNT_ALL);
		allLabPane.setMemoLabelVisible(false);
		CellItem<String> allLabCi = new CellItem<String>(
				MEMBER_DISCOUNT_ALL);
		discountGroupList.addGroup(allLabCi, allLabPane, 1000);
		if (lastSelectedItem != null && !StringUtil.isEmpty(curSelectedGroup)
				&& curSelectedGroup.equals(MEMBER_DISCOUNT_GROUP)) {
			Object obj = lastSelectedItem.getT();
			if (obj instanceof String) {
				String str = (String) obj;
				if (str.equals(MEMBER_DISCOUNT_ALL)) {
					lastSelectedItem = allLabCi;
					lastSelectedExit = true;
				}
			} 
		}
		// A fresh wrap is made on every rebuild; curSelectedDiscount takes it the next time the
		// all entry is queried.
		CustomerDiscountWrap config = new CustomerDiscountWrap();
		allDiscountWrap = config;
		discountPaneMap.put(config, allLabPane);
		for (CustomerDiscountWrap lab : mLabs) {
			CustomerDiscountConfigItemPane labPane = new CustomerDiscountConfigItemPane();
			labPane.setLeftLabelText(lab.getName());

			// Memo by type: a discount coupon whose value prints as 8 reads 折扣:8折. An abatement
			// coupon with value 20 reads 减免:20元. A times-count coupon with count 10 reads 计次:10次.
			// Types not listed get no memo text.
			if(lab.getType() == DiscountCouponTypeEnum.discountCoupon) {
				labPane.setMemoLabelText("折扣:"+lab.getValue()+"折");
			} else if(lab.getType() == DiscountCouponTypeEnum.abatementCoupon) {
				labPane.setMemoLabelText("减免:"+lab.getValue()+"元");
			} else if(lab.getType() == DiscountCouponTypeEnum.timesCountCoupon) {
				labPane.setMemoLabelText("计次:"+lab.getCount()+"次");
			} else if(lab.getType() == DiscountCouponTypeEnum.storedValueCard) {
				// Stored-value cards show the giveaway only when it is positive: value 500 with
				// giveaway 50 reads 储值:500送50, and with 0 it reads just 储值:500.
				if(lab.getGiveAwayAmount() > 0) {
					labPane.setMemoLabelText("储值:"+lab.getValue()+"送"+lab.getGiveAwayAmount());
				} else {
					labPane.setMemoLabelText("储值:"+lab.getValue());
				}
			}

			CellItem<CustomerDiscountWrap> labCi = new CellItem<CustomerDiscountWrap>(
					lab);
			discountGroupList.addGroup(labCi, labPane, 1000);
			discountPaneMap.put(lab, labPane);
			if (lastSelectedItem != null && !StringUtil.isEmpty(curSelectedGroup)
					&& curSelectedGroup.equals(MEMBER_DISCOUNT_GROUP)) {
				Object obj = lastSelectedItem.getT();
				if (obj instanceof CustomerDiscountWrap) {
					CustomerDiscountWrap wrap = (CustomerDiscountWrap) obj;
					// Any field that differs skips to the next configuration; Objects.equals
					// counts two nulls as equal.
					if (!lab.getName().equals(wrap.getName()) 
							|| !(lab.getType()==wrap.getType())
							|| !(Objects.equals(lab.getValue(), wrap.getValue()))
							|| !(Objects.equals(lab.getCount(), wrap.getCount()))
							|| !(Objects.equals(lab.getGiveAwayAmount(), wrap.getGiveAwayAmount()))) {
						continue;
					}
					lastSelectedItem = labCi;
					lastSelectedExit = true;
				}
			}
		}
		if (lastSelectedItem != null && !StringUtil.isEmpty(curSelectedGroup)
				&& curSelectedGroup.equals(MEMBER_DISCOUNT_GROUP)) {
			if (lastSelectedExit) {
				discountGroupList.setSelectedGroupOrItem(lastSelectedItem);
			} else {
				discountGroupList.setSelectedGroupOrItem(discountGroupList.getGroupList().get(0));
			}
		}
		discountGroupList.revalidate();
		discountGroupList.repaint();
	}

    /**
     * Switches every toolbar action, the search field and the pager together. They are disabled
     * while a page loads and enabled when a page with rows arrives.
     */
    private void setCustomerInfoPaneEnabled(boolean enabled) {
        refCusBtn.setEnabled(enabled);
        addCusBtn.setEnabled(enabled);
        updCusBtn.setEnabled(enabled);
        delCusBtn.setEnabled(enabled);
        appointmentCusBtn.setEnabled(enabled);
        searchTxFd.setEnabled(enabled);
        paginationPanel1.setEnabled(enabled);
        importCustomerBtn.setEnabled(enabled);
        importDiscountBtn.setEnabled(enabled);
        addProductBtn.setEnabled(enabled);
        batchSetRangeBtn.setEnabled(enabled);
    }

    /**
     * Sequence of the latest label load; a result carrying any other value belongs to an older
     * request and is ignored.
     */
    private long getAllLabSeq = 0;
	/**
	 * onStarted records the sequence and shows the waiting card. On success it rebuilds the list,
	 * starts label counts and shows the list. On failure the error text goes into the waiting
	 * panel, which stays visible.
	 */
	private AgentListener<List<MemberLabel>> getAllLabListener = new AgentListener<List<MemberLabel>>() {
		
		@Override
		public void onStarted(long seq) {
			getAllLabSeq = seq;
			nWaitingPanel5.setIndeterminate(true);
			nWaitingPanel5.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			labelWrap.show("WAIT");
		}
		
		@Override
		public void onSucceeded(List<MemberLabel> result, long seq) {
			if (getAllLabSeq !=seq) {
				return;
			}
			
			initCustomerLabel(result);
			// Counts start after the rebuild, so they fill the new panes rather than the ones just
			// cleared.
			statLabelCountAgent.startStat(labelPaneMap, null);
			labelWrap.show("CONTENT");
			nWaitingPanel5.setIndeterminate(false);
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (getAllLabSeq !=seq) {
				return;
			}
			nWaitingPanel5.setIndeterminate(false);
			nWaitingPanel5.showMsgMode(errMsg, errCode, 10);
			labelWrap.show("WAIT");
		}
	};
	
	/**
	 * Shared by the three page queries. If a level query starts with sequence 5 and a label query
	 * then starts with 6, the level result for 5 is dropped.
	 */
	private long getCustomerByPageSeq = 0;
	@SuppressWarnings("unchecked")
	private AgentListener<PageResult<Customer>> getCustomerInfoByPageAgentLis = new AgentListener<PageResult<Customer>>() {

        @Override
        public void onStarted(long seq) {
        	// Runs before each query. It forgets the selected customer, disables the toolbar and
        	// shows waiting in the table and detail areas. The outer card goes back to CONTENT in
        	// case a 404 had switched it to the empty-store panel.
        	getCustomerByPageSeq = seq;
        	selectedCustomerItem = null;
        	setCustomerInfoPaneEnabled(false);
        	nWaitingPanel4.setIndeterminate(true);
        	nWaitingPanel4.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            customerWrap.show("WAIT");
            nWaitingPanel3.setIndeterminate(true);
            nWaitingPanel3.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            rightWrap.show("WAIT");
            centerCardWrap.show("CONTENT");
        }

        @Override
        public void onSucceeded(PageResult<Customer> result, long seq) {
        	if (getCustomerByPageSeq!=seq) {
				return;
			}
        		// The table is cleared before either branch, so an empty result leaves no rows
        		// from the previous page.
        		customerInfoTableModel.clear();
                if(result==null || result.getPageList()==null || result.getPageList().isEmpty()){
                    // With no rows, only the actions that need no selected customer come back:
                    // refresh, search, add, appointment and both imports.
                    refCusBtn.setEnabled(true);
                    searchTxFd.setEnabled(true);
                    addCusBtn.setEnabled(true);
                    appointmentCusBtn.setEnabled(true);
                    importCustomerBtn.setEnabled(true);
                    importDiscountBtn.setEnabled(true);
                    generalMessagePanel3.setText("暂无会员信息");
                    generalMessagePanel3.showMessage();
                    customerWrap.show("EMPTY");
                    generalMessagePanel2.setText("暂无详情信息");
	                generalMessagePanel2.showMessage();
	                rightWrap.show("EMPTY");
                }else{
                    setCustomerInfoPaneEnabled(true);
                    
            		customerInfoTableModel.setCustomers(result.getPageList());
            		
                    // Selecting view row 0 fires the customerTb selection listener, which fills
                    // the detail panels and shows their card.
                    customerTb.setRowSelectionInterval(0, 0);
                    // Passes the result's total count and page size to the pager while keeping its
                    // session.
                    paginationPanel1.initPageButKeepSession(
                    		result.getTotalCount(),result.getPageSize());
                    customerWrap.show("CONTENT");
                }
            
        		// Both waiting spinners stop, whichever branch ran.
        		nWaitingPanel4.setIndeterminate(false);
                nWaitingPanel3.setIndeterminate(false);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
        	if (getCustomerByPageSeq!=seq) {
				return;
			}
        	refCusBtn.setEnabled(true);
        	searchTxFd.setEnabled(true);
            // A 404 is handled like having no data: the add, import and appointment actions come
            // back and the empty-store panel replaces the whole content. Any other code shows its
            // message in both waiting panels.
            if(404==errCode){
                addCusBtn.setEnabled(true);
                importCustomerBtn.setEnabled(true);
                importDiscountBtn.setEnabled(true);
                appointmentCusBtn.setEnabled(true);
                centerCardWrap.show("EMPTY");
            }else{
                nWaitingPanel4.showMsgMode(errMsg, errCode, 10);
                nWaitingPanel4.setIndeterminate(false);
                customerWrap.show("WAIT");
                nWaitingPanel3.showMsgMode(errMsg, errCode, 10);
                nWaitingPanel3.setIndeterminate(false);
                rightWrap.show("WAIT");
            }
            
        }
    };

	/**
	 * Finds each reported label's pane by name; a name with no pane in the map is ignored.
	 */
	private StatMemberCountListener statLabelCountListener = new StatMemberCountListener() {
		
		@Override
		public void onStart(String name) {
			GroupWithCountItemPanel nodePane = labelPaneMap
					.get(name);
			if (nodePane != null) {
				nodePane.setLoadingShow(true);
			}
		}
		
		@Override
		public void onSuccess(String name, int count) {
			GroupWithCountItemPanel nodePane = labelPaneMap
					.get(name);
			if (nodePane != null) {
				nodePane.setLoadingShow(false);
				
				// A count of 0 leaves the right label blank instead of showing 0, while 12 shows
				// "12".
				if(count>0){
					nodePane.setRightLabelText(count+"");
				} else {
					nodePane.setRightLabelText("");
				}
			}
		}
		
		@Override
		public void onFailed(String name, int code, String msg) {
			GroupWithCountItemPanel nodePane = labelPaneMap
					.get(name);
			if (nodePane != null) {
				nodePane.setLoadingShow(false);
			}
		}
	};
	
	/**
	 * Same as the label counts, over levelPaneMap, keyed by enum name or MEMBER_LEVEL_OTHER.
	 */
	private StatMemberCountListener statLevelCountListener = new StatMemberCountListener() {
		
		@Override
		public void onStart(String name) {
			GroupWithCountItemPanel nodePane = levelPaneMap
					.get(name);
			if (nodePane != null) {
				nodePane.setLoadingShow(true);
			}
		}
		
		@Override
		public void onSuccess(String name, int count) {
			GroupWithCountItemPanel nodePane = levelPaneMap
					.get(name);
			if (nodePane != null) {
				nodePane.setLoadingShow(false);
				
				if(count>0){
					nodePane.setRightLabelText(count+"");
				} else {
					nodePane.setRightLabelText("");
				}
			}
		} 
		
		@Override
		public void onFailed(String name, int code, String msg) {
			GroupWithCountItemPanel nodePane = levelPaneMap
					.get(name);
			if (nodePane != null) {
				nodePane.setLoadingShow(false);
			}
		}
	};
	
	/**
	 * Keyed by the wrap object itself, so a count reaches a pane only when the reported wrap finds
	 * a key in discountPaneMap.
	 */
	private StatCustomerCountByDiscountListener statDiscountCountListener = new StatCustomerCountByDiscountListener() {
		
		@Override
		public void onStart(CustomerDiscountWrap config) {
			CustomerDiscountConfigItemPane nodePane = discountPaneMap.get(config);
			if (nodePane != null) {
				nodePane.setLoadingShow(true);
			}
		}
		
		@Override
		public void onSuccess(CustomerDiscountWrap config, int count) {
			CustomerDiscountConfigItemPane nodePane = discountPaneMap.get(config);
			if (nodePane != null) {
				nodePane.setLoadingShow(false);
				
				if(count>0){
					nodePane.setRightLabelText(count+"");
				} else {
					nodePane.setRightLabelText("");
				}
			}
		} 
		
		@Override
		public void onFailed(CustomerDiscountWrap config, int code, String msg) {
			CustomerDiscountConfigItemPane nodePane = discountPaneMap.get(config);
			if (nodePane != null) {
				nodePane.setLoadingShow(false);
			}
		}
	};
	
	/**
	 * Keeps the wallet balance, the selected table row and the level counts in step when
	 * discountPane adds or removes a discount for selectedCustomerItem, without reloading the
	 * page.
	 */
	private CustomerDiscountOperatorListener discountOperatorListener = new CustomerDiscountOperatorListener() {
		
		@Override
		public void onAddCustomerDiscount(CustomerDiscountConfig config) {
			// A stored-value card adds its stored money to the shown balance, and removing it
			// subtracts the same amount, so adding and then removing 300 leaves the balance
			// unchanged.
			if(config.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
				walletPane.updatePrestore(config.getStoredMoney());
			}
			// Adding any discount moves a preparation-level customer up to normal, and the table
			// row is updated in place.
			if(selectedCustomerItem.getItem().getMemberLevel() != null && selectedCustomerItem.getItem().getMemberLevel() == MemberLevelEnum.preparation){
				selectedCustomerItem.getItem().setMemberLevel(MemberLevelEnum.normal);
				customerInfoTableModel.updateData(selectedCustomerItem);
			}
			statLevelCountAgent.startStat(levelPaneMap);
		}
		
		@Override
		public void onUpdateCustomerDiscount(CustomerDiscountConfig config) {
		}
		
		@Override
		public void onDelCustomerDiscount(CustomerDiscountConfig config,MemberLevelEnum level) {
			if(config.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
				walletPane.updatePrestore(-config.getStoredMoney());
			}
			// On removal, the level that the panel reports is written back whatever it was before,
			// and then the row and the level counts are refreshed.
			selectedCustomerItem.getItem().setMemberLevel(level);
			customerInfoTableModel.updateData(selectedCustomerItem);
			statLevelCountAgent.startStat(levelPaneMap);
		}
	};

	/**
	 * Sequence of the latest discount-configuration load; a result with another value is ignored.
	 */
	private long getDiscountSeq = 0;
	private AgentListener<List<CustomerDiscountWrap>> getCustomerDiscountAgentListener = new AgentListener<List<CustomerDiscountWrap>>() {
		
		@Override
		public void onStarted(long seq) {
			getDiscountSeq = seq;
			nWaitingPanel6.setIndeterminate(true);
			nWaitingPanel6.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			discountWrap.show("WAIT");
		}
		
		@Override
		public void onSucceeded(List<CustomerDiscountWrap> result, long seq) {
			if (getDiscountSeq !=seq) {
				return;
			}
			// Rebuilds first and counts after, so the counts land in the new panes.
			initCustomerDiscountConfig(result);
			statDiscountCountAgent.startStat(discountPaneMap,null);
			discountWrap.show("CONTENT");
			nWaitingPanel6.setIndeterminate(false);
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (getDiscountSeq !=seq) {
				return;
			}
			nWaitingPanel6.setIndeterminate(false);
			nWaitingPanel6.showMsgMode(errMsg, errCode, 10);
			discountWrap.show("WAIT");
		}
	};
	
	/**
	 * Adds a label created in the customer dialog straight to the label list and map, without a
	 * reload; its count stays blank until the next label count run.
	 */
	private MemberLabelAddListener memberLabelAddListener = new MemberLabelAddListener() {
		
		@Override
		public void onAddMemberLabel(MemberLabel memberLabel) {
			GroupWithCountItemPanel labPane = new GroupWithCountItemPanel();
			labPane.setLeftLabelText(memberLabel.getName());
			CellItem<MemberLabel> labCi = new CellItem<MemberLabel>(
					memberLabel);
			labelGroupList.addGroup(labCi, labPane, 7);
			labelPaneMap.put(memberLabel.getName(), labPane);
			labelGroupList.revalidate();
			labelGroupList.repaint();
		}
	};
	
	/**
	 * 添加结算信息删除监听器，已添加过的不重复添加。
	 */
	public void addDelSettlementListener(DelSettlementListener lis) {
		// contains uses the listeners' equals, so adding the same listener twice leaves one entry.
		if (!delSettlementListeners.contains(lis))
			delSettlementListeners.add(lis);
	}

	/**
	 * 向结算信息监听器发送删除的信息。
	 * 
	 * @param oldConsumption 更新前的结算消费信息
	 * @param newConsumption 更新后的结算消费信息
	 * @param oldAppointment 更新前的预约信息
	 * @param newAppointment 更新后的预约信息
	 */
	private void fireOnDelSettlement(Consumption oldConsumption,
			Consumption newConsumption, AppointmentInfo oldAppointment,
			AppointmentInfo newAppointment) {
		// Each listener receives all four values; the appointment flow passes null for the first
		// three.
		for (DelSettlementListener lis : delSettlementListeners)
			lis.onDelSettlement(oldConsumption, newConsumption, oldAppointment,
					newAppointment);
	}

}
