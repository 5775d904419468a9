/*
 * Loads one month's inventory and consumption statistics and shows them in a scrolling page: a
 * grid of cards comparing this month with last month, two pie charts and a table of
 * inventory-check records. setMonth stores the month and starts the query agent, and the refresh
 * button reruns the query for the stored month. The agent reports to listener, which records the
 * sequence number of the latest start and ignores replies from older queries. The listener
 * switches the card panel between WAIT, CONTENT and EMPTY, and setData2Pane rebuilds the content
 * from each successful result.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.model.stat.ProductPurchaseAmountByType;
import com.altarex.common.model.stat.StatItemWrap;
import com.altarex.shop.client.agent.stat.StatInventoryAndExpendByMonthAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.stat.InventoryCheckStatTableModel;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.util.StatUtil;
import com.altarex.shop.common.model.stat.InventoryAndExpendInfo;
import com.altarex.shop.common.model.stat.StatChartWrap;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;

/**
 * 库存与消耗面板
 */
public class InventoryAndExpendPanel extends JPanel {
	/**
	 * Multiplies the grid cell size in setData2Pane. For example, a factor of 1.5 gives cells of
	 * 525 by 225.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	/**
	 * Stays null until setMonth is called. fetchData and the summary cards use it as it is.
	 */
	private Date monthDate;
	private CardLayoutWrapper wrap = null;
	private InventoryCheckStatTableModel model = null;

	/**
	 * Created once. Every query this panel starts, from setMonth or from refresh, goes through
	 * this agent and reports back to listener.
	 */
	private StatInventoryAndExpendByMonthAgent agent = null;

	/**
	 * Components must exist before initUI wires them. The listener field is initialised before
	 * this constructor body runs, so initAgentAndListener registers a non-null listener.
	 */
	public InventoryAndExpendPanel() {
		initComponents();
		initUI();
		initAgentAndListener();
	}

	private void initUI() {
		modelNameLb.setForeground(StatUtil.MODEL_NAME_FONT_COLOR);
		detailLb.setForeground(StatUtil.MODEL_NAME_FONT_COLOR);

		// Can only be built after initComponents has created cardPane and added its three cards.
		wrap = new CardLayoutWrapper(cardPane);
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		// centerPane is not placed in the scroll pane directly. It sits inside nScrollablePanel1,
		// which is the scroll pane's view.
		nScrollablePanel1.add(centerPane);
		// Wrapping the text in html lets the Swing label break the description over several lines.
		msgLb.setText("<html>" + StatUtil.INVENTORY_SUMMARY_DESC + "</html>");
		msgLb.setForeground(StatUtil.MODEL_DESC_COLOR);

		// The table sits without a scroll pane, so its header is stacked above it by hand.
		model = new InventoryCheckStatTableModel();
		// The model is kept in a field because setData2Pane clears and refills it on every
		// successful result.
		checkTb.setModel(model);
		checkPane.setLayout(new BoxLayout2(checkPane, 1));
		checkPane.add(checkTb.getTableHeader());
		checkPane.add(checkTb);
	}

	private void initAgentAndListener() {
		agent = new StatInventoryAndExpendByMonthAgent();
		agent.addListener(listener);
	}

	/**
	 * Stores the month and queries at once. fetchData reuses the stored month, so a refresh before
	 * any setMonth call passes null to the agent.
	 */
	public void setMonth(Date monthDate) {
		this.monthDate = monthDate;

		fetchData();
	}

	/**
	 * Every call starts a new query. Overlapping calls are settled in the listener, where only the
	 * most recently started query is shown.
	 */
	public void fetchData() {
		agent.setMonthDate(monthDate);
		agent.start();
	}

	private void initComponents() {

		centerPane = new JPanel();
		modelNameLb = new JLabel();
		nGridPane1 = new NGridPane();
		detailLb = new JLabel();
		pieChartModelCompPanel1 = new PieChartModelCompPanel();
		pieChartModelCompPanel2 = new PieChartModelCompPanel();
		modelCompPanel1 = new ModelCompPanel();
		checkPane = new JPanel();
		checkTb = new JTable();
		msgLb = new JLabel();
		jToolBar1 = new JToolBar();
		refreshBtn = new JButton();
		cardPane = new JPanel();
		jScrollPane1 = new JScrollPane();
		nScrollablePanel1 = new NScrollablePanel();
		nWaitingPanel1 = new NWaitingPanel();
		generalMessagePanel1 = new GeneralMessagePanel();

		centerPane.setBackground(new Color(255, 255, 255));

		modelNameLb.setFont(modelNameLb.getFont().deriveFont(modelNameLb.getFont().getSize()+1f));
		modelNameLb.setText("概况统计");

		nGridPane1.setOpaque(false);
		nGridPane1.setPreferedGridSize(new Dimension(10, 10));

		detailLb.setFont(detailLb.getFont().deriveFont(detailLb.getFont().getSize()+1f));
		detailLb.setText("详细统计");

		pieChartModelCompPanel1.setPreferredSize(new Dimension(10, 10));
		pieChartModelCompPanel2.setPreferredSize(new Dimension(10, 10));
		checkPane.setOpaque(false);

		GroupLayout centerPaneLayout = new GroupLayout(centerPane);
		centerPane.setLayout(centerPaneLayout);
		// All sections share one column with 42-pixel side margins. The description label is
		// indented a further 21 pixels under its title.
		centerPaneLayout.setHorizontalGroup(
			centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(centerPaneLayout.createSequentialGroup()
				.addGap(42, 42, 42)
				.addGroup(centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(modelNameLb)
					.addGroup(centerPaneLayout.createSequentialGroup()
						.addGap(21, 21, 21)
						.addComponent(msgLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addComponent(nGridPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(detailLb)
					.addComponent(pieChartModelCompPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(pieChartModelCompPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(modelCompPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGap(42, 42, 42))
		);
		// Stacks the sections from top to bottom: title, description, summary grid, detail title,
		// the two pie charts, then the check records, with 30 pixels below.
		centerPaneLayout.setVerticalGroup(
			centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(centerPaneLayout.createSequentialGroup()
				.addGap(22, 22, 22)
				.addComponent(modelNameLb)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(msgLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGap(13, 13, 13)
				.addComponent(nGridPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(detailLb)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(pieChartModelCompPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(pieChartModelCompPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(modelCompPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGap(30, 30, 30))
		);

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		refreshBtn.setText("刷新");
		refreshBtn.setFocusable(false);
		refreshBtn.setMargin(new Insets(2, 5, 2, 5));
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Calls fetchData directly, so the refresh reuses whatever month was last stored.
				fetchData();
			}
		});
		jToolBar1.add(refreshBtn);

		setLayout(new BorderLayout());

		cardPane.setLayout(new CardLayout());

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setViewportView(nScrollablePanel1);

		// These card names must match the strings passed to wrap.show everywhere in this class.
		cardPane.add(jScrollPane1, "CONTENT");
		cardPane.add(nWaitingPanel1, "WAIT");
		cardPane.add(generalMessagePanel1, "EMPTY");

		add(cardPane, BorderLayout.CENTER);
	}

	/**
	 * Sequence of the most recent fetch; replies of older fetches are dropped.
	 */
	private long timeSeq = 0;
	/**
	 * Runs the panel's state machine. A start shows WAIT, a success shows CONTENT or EMPTY, and a
	 * failure shows the error on the WAIT card.
	 */
	private AgentListener<InventoryAndExpendInfo> listener = new AgentListener<InventoryAndExpendInfo>() {
		@Override
		public void onStarted(long seq) {
			// Recording the sequence here is what makes the callbacks of earlier queries stale.
			timeSeq = seq;
			showWait();
		}

		@Override
		public void onSucceeded(InventoryAndExpendInfo result, long seq) {
			// Drops a reply from an older query, so a slow earlier month cannot overwrite the
			// current one.
			if(timeSeq != seq) {
				return;
			}

			if(result == null) {
				showEmpty();
			} else {
				refreshBtn.setEnabled(true);
				setData2Pane(result);
				wrap.show("CONTENT");
				// Stops the moving indicator that showWait started, since the waiting card is no
				// longer visible.
				nWaitingPanel1.setIndeterminate(false);
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if(timeSeq != seq) {
				return;
			}
			showFailed(errMsg, errCode);
		}
	};

	/**
	 * Rebuilds every section from scratch. removeAll is needed because cards are appended on each
	 * call and would otherwise pile up across refreshes. The grid ends up with seven cards: six
	 * amounts in 元 and one count.
	 */
	private void setData2Pane(InventoryAndExpendInfo info) {
		nGridPane1.removeAll();
		// At a scale of 1 each grid cell is 350 by 150.
		nGridPane1.setPreferedGridSize(new Dimension((int)(350 * scale), (int)(150 * scale)));

		addDoubleCompare("库存价值总和", info.getInventoryAmount(), info.getLastMonthInventoryAmount());
		addDoubleCompare("负库存价值总和", info.getNegativeInventoryAmount(), info.getLastMonthNegativeInventoryAmount());
		addDoubleCompare("月消耗", info.getTakeOutProductAmount(), info.getLastMonthTakeoutProductAmount());
		addDoubleCompare("月进货", info.getPurchaseAmount(), info.getLastMonthPurchaseAmount());
		addDoubleCompare("月报损", info.getDamagedAmount(), info.getLastMonthDamagedAmount());
		addDoubleCompare("月退货", info.getRtPurchaseAmount(), info.getLastMonthRtPurchaseAmount());
		// The check count is compared as an integer with the unit 次, unlike the money cards.
		SummaryComparePanel checkCountPane = new SummaryComparePanel();
		checkCountPane.setIntData("盘点次数", monthDate, info.getInventoryCheckCount(),
				info.getLastMonthInventoryCheckCount(), "次");
		nGridPane1.add(checkCountPane);

		//饼图：外卖品与消耗品
		ProductPurchaseAmountByType type = info.getProductPurchaseAmountByType();
		// The pie total is the sum of the two slices, for example 300 plus 700 gives 1000. The
		// same total goes to the chart and to its surrounding panel.
		double total = type.getTakeOutProductAmount() + type.getNonTakeOutProductAmount();
		List<StatChartWrap> list = new ArrayList<StatChartWrap>();
		// The slices are added in a fixed order, consumables first and take-out products second.
		StatChartWrap nonTakeoutWrap = new StatChartWrap();
		nonTakeoutWrap.setName("消耗品");
		nonTakeoutWrap.setValue(type.getNonTakeOutProductAmount());
		list.add(nonTakeoutWrap);
		StatChartWrap takeoutWrap = new StatChartWrap();
		takeoutWrap.setName("外卖品");
		takeoutWrap.setValue(type.getTakeOutProductAmount());
		list.add(takeoutWrap);
		PieChartPanel productPane = new PieChartPanel();
		productPane.initChart("/com/altarex/shop/client/ui/stat/css/server_takeout_pie.css");
		productPane.setData2Chart(list, total);
		pieChartModelCompPanel1.setData("耗", "本月消耗品/外卖品消耗额饼图",
				StatUtil.PRODUCT_PURCHASE_DESC, productPane, total);

		//饼图：各类消耗品
		double total2 = 0;
		// A null category list leaves list2 empty and total2 at 0, so the chart is built with no
		// slices.
		List<StatChartWrap> list2 = new ArrayList<StatChartWrap>();
		if (info.getNonTakeOutPurchaseAmountByType() != null) {
			for (StatItemWrap item : info.getNonTakeOutPurchaseAmountByType()) {
				// This local variable shadows the card-layout field wrap inside the loop. The
				// field itself is untouched.
				StatChartWrap wrap = new StatChartWrap();
				wrap.setName(item.getId());
				// Going through Number accepts any boxed numeric value. The running total adds
				// each value, for example 120 and 80 give 200.
				wrap.setValue(((Number) item.getValue()).doubleValue());
				list2.add(wrap);
				total2 += (Double) wrap.getValue();
			}
		}
		PieChartPanel nonTakeoutPane = new PieChartPanel();
		nonTakeoutPane.initChart("/com/altarex/shop/client/ui/stat/css/practical_debt_pie.css");
		nonTakeoutPane.setData2Chart(list2, total2);
		pieChartModelCompPanel2.setData("类", "本月各类消耗品消耗额饼图",
				StatUtil.NON_TAKEOUT_PURCHASE_DESC, nonTakeoutPane, total2);

		//盘点记录
		model.clear();
		// The model is cleared first, so a result without check records shows an empty table
		// rather than the previous rows.
		if (info.getInventoryCheckList() != null) {
			model.setDatas(info.getInventoryCheckList());
		}
		// checkPane holds the table header stacked above the table, as set up in initUI.
		modelCompPanel1.setData("盘", "本月盘点记录", "", checkPane);
	}

	/**
	 * Appends one card comparing the current and previous month's amounts in 元. The stored month
	 * is passed along to the card.
	 */
	private void addDoubleCompare(String name, double curValue, double lastValue) {
		SummaryComparePanel pane = new SummaryComparePanel();
		pane.setDoubleData(name, monthDate, curValue, lastValue, "元");
		nGridPane1.add(pane);
	}

	/**
	 * Disables refresh until a result or an error arrives, which re-enables it.
	 */
	public void showWait() {
		refreshBtn.setEnabled(false);
		nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
		nWaitingPanel1.setIndeterminate(true);
		wrap.show("WAIT");
	}

	public void showEmpty() {
		refreshBtn.setEnabled(true);
		generalMessagePanel1.setText("暂无库存与消耗");
		generalMessagePanel1.showMessage();
		nWaitingPanel1.setIndeterminate(false);
		wrap.show("EMPTY");
	}

	/**
	 * Reuses the waiting panel's card to show the error, and re-enables refresh so the query can
	 * be retried.
	 */
	public void showFailed(String errMsg, int errCode) {
		refreshBtn.setEnabled(true);
		nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		nWaitingPanel1.setIndeterminate(false);
		wrap.show("WAIT");
	}

	/**
	 * Lets code outside this panel enable or disable the refresh button.
	 */
	public void setRefreshBtnEnabled(boolean b) {
		refreshBtn.setEnabled(b);
	}

	private JPanel centerPane;
	private JPanel checkPane;
	private JTable checkTb;
	private JScrollPane jScrollPane1;
	private JToolBar jToolBar1;
	private NGridPane nGridPane1;
	private NScrollablePanel nScrollablePanel1;
	private JButton refreshBtn;
	private JLabel modelNameLb;
	private JLabel msgLb;
	private JLabel detailLb;
	private JPanel cardPane;
	private GeneralMessagePanel generalMessagePanel1;
	private NWaitingPanel nWaitingPanel1;
	private PieChartModelCompPanel pieChartModelCompPanel1;
	private PieChartModelCompPanel pieChartModelCompPanel2;
	private ModelCompPanel modelCompPanel1;
}
