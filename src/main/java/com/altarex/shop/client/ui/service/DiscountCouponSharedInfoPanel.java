/*
 * Shows the share records of one discount coupon in a dialog. A background query agent loads the
 * records for the current discount id and keyword into a sortable table. Selecting a table row
 * rebuilds two lists on the right: users who got the coupon and users who used it. setDiscountId,
 * the refresh button and Enter in the keyword field all run the same query. The agent listener
 * switches the main card area between WAIT, CONTENT and EMPTY. On success the listener selects the
 * first row, which fills the right-hand lists.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.common.enums.ShareDiscountCouponLogType;
import com.altarex.common.pojo.DiscountCouponShareInfo;
import com.altarex.common.pojo.ShareDiscountCouponLog;
import com.altarex.shop.client.agent.service.QueryDiscountCouponShareInfosAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.DiscountCouponSharedInfoTableModel;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class DiscountCouponSharedInfoPanel extends JPanel {


	/**
	 * Nested row containers that sit below each header row; the selection listener empties and
	 * refills them, so the header panels in the outer panes survive every rebuild.
	 */
	private NScrollablePanel shareGetCenterItemPane;
	private NScrollablePanel shareUseCenterItemPane;

	/**
	 * Switches jPanel1 between the split pane (CONTENT), the no-data message (EMPTY) and the
	 * waiting panel (WAIT); the agent listener drives it.
	 */
	private CardLayoutWrapper cardLayoutWrapper = null;

	// 领券用户
	private CardLayoutWrapper cardLayoutWrapper1 = null;

	// 到店用户
	private CardLayoutWrapper cardLayoutWrapper2 = null;

	// 查询
	private QueryDiscountCouponShareInfosAgent queryDiscountCouponShareInfosAgent = null;

	// 表格模型
	private DiscountCouponSharedInfoTableModel tableModel = null;

	/**
	 * Pattern gives 24-hour, second-precision text for the get and use times in each item row.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Stays null until setDiscountId is called; every later query, including refresh and keyword
	 * search, resends it.
	 */
	private String discountId;

	private Box.Filler filler1;
	private GeneralMessagePanel generalMessagePanel1;
	private GeneralMessagePanel generalMessagePanel2;
	private GeneralMessagePanel generalMessagePanel3;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JSplitPane jSplitPane1;
	private JTable jTable1;
	private JToolBar jToolBar1;
	private JTextField keywordTxt;
	private NScrollablePanel nScrollablePanel1;
	private NWaitingPanel nWaitingPanel1;
	private JButton refreshBtn;
	private JPanel shareGetCardPane;
	private NScrollablePanel shareGetCenterPane;
	private JPanel shareUseCardPane;
	private NScrollablePanel shareUseCenterPane;

	/**
	 * Creates new form DiscountCouponSharedInfoPanel
	 */
	public DiscountCouponSharedInfoPanel() {
		// initComponents must run first because every later step dereferences fields it creates.
		// initAgentAndListener runs last because its selection listener needs the model and the
		// item panes built before it.
		initComponents();

		initUI();

		initRightHeadComp();

		initModel();

		initAgentAndListener();
	}

	private void initUI() {
		// 设置搜索框尺寸
		keywordTxt.setMaximumSize(new Dimension((int) Math.ceil(200.0F * NazcaLAFTool.getScaleFact()),
				keywordTxt.getPreferredSize().height));
		keywordTxt.setPreferredSize(new Dimension((int) Math.ceil(200.0F * NazcaLAFTool.getScaleFact()),
				keywordTxt.getPreferredSize().height));
		keywordTxt.setMinimumSize(new Dimension((int) Math.ceil(200.0F * NazcaLAFTool.getScaleFact()),
				keywordTxt.getPreferredSize().height));
		NTextHinter.attach("输入名称并回车 ", keywordTxt);
		UIUtilities.attachSearchIcon(keywordTxt);
		// Swaps in the limiter's document, so text typed into the field from here on passes
		// through that document's rules.
		keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());

		// 滚动面板构造
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, BoxLayout.Y_AXIS));
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		shareGetCenterPane.setLayout(new BoxLayout2(shareGetCenterPane, BoxLayout.Y_AXIS));
		shareUseCenterPane.setLayout(new BoxLayout2(shareUseCenterPane, BoxLayout.Y_AXIS));
		shareGetCenterPane.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		shareUseCenterPane.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		// Only the get pane also tracks the viewport height; the use pane keeps its own preferred
		// height.
		shareGetCenterPane.setScrollableHeight(NScrollablePanel.Size.VIEWPORT);

		// layout
		cardLayoutWrapper = new CardLayoutWrapper(jPanel1);
		cardLayoutWrapper1 = new CardLayoutWrapper(shareGetCardPane);
		cardLayoutWrapper2 = new CardLayoutWrapper(shareUseCardPane);

		shareGetCardPane.setUI(new NTitledPanelUI("领券用户", null, new Insets(10, 10, 5, 10)));
		shareUseCardPane.setUI(new NTitledPanelUI("到店用户", null, new Insets(5, 10, 10, 10)));
		generalMessagePanel1.setText("暂无领券用户");
		generalMessagePanel2.setText("暂无到店用户");
		generalMessagePanel3.setText("暂无分享详情");
	}

	private void initRightHeadComp() {
		// 领取优惠券用户
		DiscountCouponSharedInfoItemPanel getHeadPanel = new DiscountCouponSharedInfoItemPanel();
		getHeadPanel.setArriveTimeLblVisible(false);
		shareGetCenterPane.add(getHeadPanel);
		shareGetCenterItemPane = new NScrollablePanel();
		shareGetCenterItemPane.setOpaque(false);
		shareGetCenterItemPane.setLayout(new BoxLayout2(shareGetCenterItemPane, BoxLayout.Y_AXIS));
		shareGetCenterItemPane.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		shareGetCenterPane.add(shareGetCenterItemPane);

		// 到店用户
		DiscountCouponSharedInfoItemPanel useHeadPanel = new DiscountCouponSharedInfoItemPanel();
		useHeadPanel.setArriveTimeLblVisible(true);
		shareUseCenterPane.add(useHeadPanel);
		shareUseCenterItemPane = new NScrollablePanel();
		shareUseCenterItemPane.setOpaque(false);
		shareUseCenterItemPane.setLayout(new BoxLayout2(shareUseCenterItemPane, BoxLayout.Y_AXIS));
		shareUseCenterItemPane.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		shareUseCenterPane.add(shareUseCenterItemPane);
	}

	private void initModel() {
		// Replaces the placeholder DefaultTableModel that initComponents installed.
		tableModel = new DiscountCouponSharedInfoTableModel();
		jTable1.setModel(tableModel);
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable1.getTableHeader().setReorderingAllowed(false);

		// With a row sorter, view row indices can differ from model indices, which is why the
		// selection listener converts before reading data.
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, tableModel);
		jTable1.setRowSorter(rs);

		// table 列宽控制
		UIUtilities.setTableColumnPreferSize(jTable1, 0, (int) Math.ceil(100.0F * NazcaLAFTool.getScaleFact()));
		UIUtilities.setTableColumnPreferSize(jTable1, 3, (int) Math.ceil(50.0F * NazcaLAFTool.getScaleFact()));
		UIUtilities.setTableColumnPreferSize(jTable1, 2, (int) Math.ceil(50.0F * NazcaLAFTool.getScaleFact()));
		UIUtilities.setTableColumnPreferSize(jTable1, 1, (int) Math.ceil(50.0F * NazcaLAFTool.getScaleFact()));
		UIUtilities.setTableColumnPreferSize(jTable1, 4, (int) Math.ceil(50.0F * NazcaLAFTool.getScaleFact()));
	}

	private void initAgentAndListener() {
		queryDiscountCouponShareInfosAgent = new QueryDiscountCouponShareInfosAgent();
		// queryAgentLis is a field initializer, so it is already non-null when the constructor
		// body reaches this call.
		queryDiscountCouponShareInfosAgent.addListener(queryAgentLis);

		jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Skips the intermediate events fired while a selection is still being dragged, so
				// the lists are rebuilt once per settled selection.
				if (!e.getValueIsAdjusting()) {
					// Both lists are cleared even when no row is selected; the card switches below
					// run only for a valid row.
					shareGetCenterItemPane.removeAll();
					shareUseCenterItemPane.removeAll();

					int idx = jTable1.getSelectedRow();
					if (idx >= 0) {
						idx = jTable1.convertRowIndexToModel(idx);
						DiscountCouponShareInfo info = tableModel.getData(idx);
						List<ShareDiscountCouponLog> shareDiscountCouponLogs = info.getShareDiscountCouponLogs();
						DiscountCouponSharedInfoItemPanel itemPanel;
						// Maps customer id to the time that customer got the coupon, so each use
						// row can show when it was obtained. If a customer has two get logs, the
						// later one in list order overwrites the earlier.
						Map<String, Date> map = new HashMap<String, Date>();

						// 领券用户
						for (ShareDiscountCouponLog log : shareDiscountCouponLogs) {
							if (ShareDiscountCouponLogType.get.equals(log.getType())) {
								itemPanel = new DiscountCouponSharedInfoItemPanel();
								itemPanel.setItemContent(log.getCustomerMobile(), log.getCustomerName(),
										sdf.format(log.getCreateTime()));
								itemPanel.setArriveTimeLblVisible(false);
								shareGetCenterItemPane.add(itemPanel);
								map.put(log.getCustomerId(), log.getCreateTime());
							}
						}

						// 到店用户
						for (ShareDiscountCouponLog log : shareDiscountCouponLogs) {
							if (ShareDiscountCouponLogType.use.equals(log.getType())) {
								itemPanel = new DiscountCouponSharedInfoItemPanel();
								Date getTime = map.get(log.getCustomerId());
								itemPanel.setItemContent(log.getCustomerMobile(), log.getCustomerName(),
										sdf.format(getTime), sdf.format(log.getCreateTime()));
								itemPanel.setArriveTimeLblVisible(true);
								shareUseCenterItemPane.add(itemPanel);
							}
						}

						// Each list picks its card from its own row count. For example, three get
						// logs and no use logs show CONTENT for getters and the EMPTY message for
						// users.
						if (shareGetCenterItemPane.getComponentCount() > 0) {
							cardLayoutWrapper1.show("CONTENT");
						} else {
							cardLayoutWrapper1.show("EMPTY");
							generalMessagePanel1.showMessage();
						}

						if (shareUseCenterItemPane.getComponentCount() > 0) {
							cardLayoutWrapper2.show("CONTENT");
						} else {
							cardLayoutWrapper2.show("EMPTY");
							generalMessagePanel2.showMessage();
						}
					}
				}
			}
		});
	}

	/**
	 * 展示面板
	 * 
	 * @param parent
	 */
	public void showMe(JComponent parent) {
		// Wraps this panel in an internal dialog sized 1000 by 600 times the scale factor. With a
		// factor of 1.25 that gives 1250 by 750.
		final NInternalDiag<String, JComponent> dialog = new NInternalDiag<String, JComponent>("分享详情", null, this,
				(int) Math.ceil(1000.0F * NazcaLAFTool.getScaleFact()),
				(int) Math.ceil(600.0F * NazcaLAFTool.getScaleFact()));
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
	}

	/**
	 * The public entry point; storing the id starts a query right away with whatever keyword is in
	 * the field.
	 */
	public void setDiscountId(String discountId) {
		this.discountId = discountId;
		startQuery();
	}

	private void startQuery() {
		// Surrounding spaces are trimmed, so a blank field sends an empty keyword.
		String keyword = keywordTxt.getText().trim();
		queryDiscountCouponShareInfosAgent.setArgument(discountId, keyword);
		queryDiscountCouponShareInfosAgent.start();
	}

	/**
	 * Builds the widget tree. jPanel1 holds three cards; the split pane puts the table on the left
	 * and the two titled card panes stacked on the right. Each titled card pane has a CONTENT list
	 * and an EMPTY message.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		jToolBar1 = new JToolBar();
		refreshBtn = new JButton();
		// A zero-width filler with maximum width 32767 absorbs spare toolbar space and pushes the
		// keyword field to the right.
		filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
		keywordTxt = new JTextField();
		jPanel1 = new JPanel();
		jSplitPane1 = new JSplitPane();
		jScrollPane1 = new JScrollPane();
		jTable1 = new JTable();
		jScrollPane2 = new JScrollPane();
		nScrollablePanel1 = new NScrollablePanel();
		shareGetCardPane = new JPanel();
		shareGetCenterPane = new NScrollablePanel();
		generalMessagePanel1 = new GeneralMessagePanel();
		shareUseCardPane = new JPanel();
		shareUseCenterPane = new NScrollablePanel();
		generalMessagePanel2 = new GeneralMessagePanel();
		generalMessagePanel3 = new GeneralMessagePanel();
		nWaitingPanel1 = new NWaitingPanel();

		setLayout(new BorderLayout());

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		refreshBtn.setText("刷新");
		refreshBtn.setFocusable(false);
		refreshBtn.setMargin(new Insets(2, 5, 2, 5));
		refreshBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				refreshBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(refreshBtn);
		jToolBar1.add(filler1);

		keywordTxt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				keywordTxtActionPerformed(evt);
			}
		});
		jToolBar1.add(keywordTxt);

		add(jToolBar1, BorderLayout.PAGE_START);

		jPanel1.setLayout(new CardLayout());

		// The table side receives 30 percent of any extra width when the split pane is resized.
		jSplitPane1.setResizeWeight(0.3);
		jSplitPane1.setOpaque(false);

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// Placeholder four-by-four model; initModel replaces it.
		jTable1.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane1.setViewportView(jTable1);

		jSplitPane1.setLeftComponent(jScrollPane1);

		jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		nScrollablePanel1.setLayout(new BoxLayout(nScrollablePanel1, BoxLayout.Y_AXIS));

		shareGetCardPane.setLayout(new CardLayout());

		shareGetCenterPane.setOpaque(false);
		shareGetCenterPane.setLayout(new BoxLayout(shareGetCenterPane, BoxLayout.Y_AXIS));
		// The card name registered here is the one passed to cardLayoutWrapper1.show.
		shareGetCardPane.add(shareGetCenterPane, "CONTENT");

		GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
		generalMessagePanel1.setLayout(generalMessagePanel1Layout);
		generalMessagePanel1Layout.setHorizontalGroup(generalMessagePanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 278, Short.MAX_VALUE));
		generalMessagePanel1Layout.setVerticalGroup(generalMessagePanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 202, Short.MAX_VALUE));

		shareGetCardPane.add(generalMessagePanel1, "EMPTY");

		nScrollablePanel1.add(shareGetCardPane);

		shareUseCardPane.setLayout(new CardLayout());

		shareUseCenterPane.setOpaque(false);
		shareUseCenterPane.setLayout(new BoxLayout(shareUseCenterPane, BoxLayout.Y_AXIS));
		shareUseCardPane.add(shareUseCenterPane, "CONTENT");

		GroupLayout generalMessagePanel2Layout = new GroupLayout(generalMessagePanel2);
		generalMessagePanel2.setLayout(generalMessagePanel2Layout);
		generalMessagePanel2Layout.setHorizontalGroup(generalMessagePanel2Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 278, Short.MAX_VALUE));
		generalMessagePanel2Layout.setVerticalGroup(generalMessagePanel2Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 202, Short.MAX_VALUE));

		shareUseCardPane.add(generalMessagePanel2, "EMPTY");

		nScrollablePanel1.add(shareUseCardPane);

		jScrollPane2.setViewportView(nScrollablePanel1);

		jSplitPane1.setRightComponent(jScrollPane2);

		jPanel1.add(jSplitPane1, "CONTENT");

		GroupLayout generalMessagePanel3Layout = new GroupLayout(generalMessagePanel3);
		generalMessagePanel3.setLayout(generalMessagePanel3Layout);
		generalMessagePanel3Layout.setHorizontalGroup(generalMessagePanel3Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 1089, Short.MAX_VALUE));
		generalMessagePanel3Layout.setVerticalGroup(generalMessagePanel3Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 639, Short.MAX_VALUE));

		jPanel1.add(generalMessagePanel3, "EMPTY");

		jPanel1.add(nWaitingPanel1, "WAIT");

		add(jPanel1, BorderLayout.CENTER);
	}// </editor-fold>

	private void refreshBtnActionPerformed(ActionEvent evt) {
		startQuery();
	}

	private void keywordTxtActionPerformed(ActionEvent evt) {
		startQuery();
		// Keeps focus in the field after Enter, so the next keyword can be typed at once.
		keywordTxt.requestFocus(true);
	}

	// 查询
	private AgentListener<List<DiscountCouponShareInfo>> queryAgentLis = new AgentListener<List<DiscountCouponShareInfo>>() {
		@Override
		public void onStarted(long seq) {
			// Refresh stays disabled while a query runs; both onSucceeded and onFailed re-enable
			// it.
			refreshBtn.setEnabled(false);
			cardLayoutWrapper.show("WAIT");
		}

		@Override
		public void onSucceeded(List<DiscountCouponShareInfo> result, long seq) {
			refreshBtn.setEnabled(true);
			// A null or empty result shows the EMPTY card without touching the table model, which
			// keeps its previous rows.
			if (result != null && !result.isEmpty()) {
				tableModel.setDatas(result);
				// Selecting view row 0 fires the selection listener, which fills the right-hand
				// lists. Without this call the lists would keep their previous contents.
				jTable1.setRowSelectionInterval(0, 0);
				cardLayoutWrapper.show("CONTENT");
			} else {
				cardLayoutWrapper.show("EMPTY");
				generalMessagePanel3.showMessage();
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			refreshBtn.setEnabled(true);
			// Failure reuses the WAIT card and switches the waiting panel into message mode
			// showing the error text and code. The value 64 is passed through as given.
			cardLayoutWrapper.show("WAIT");
			nWaitingPanel1.showMsgMode(errMsg, errCode, 64);
		}
	};
}
