/*
 * Shows a shop's cashier statistics for one month in a Swing panel whose content area is a
 * CardLayout with "CONTENT", "WAIT" and "EMPTY" cards. setMonth stores the month and starts
 * StatCaisherInfoByMonthAgent. The registered listener switches cards as the request starts,
 * succeeds or fails, and on success rebuilds a grid of comparison tiles and two pie charts from
 * the CaisherInfo result. Each callback is checked against timeSeq, the sequence number saved when
 * the request started, so replies carrying any other sequence are ignored. The public show*
 * methods drive the same card states directly without going through the agent.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.model.stat.SettlementAmountByType;
import com.altarex.shop.client.agent.stat.StatCaisherInfoByMonthAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.util.StatUtil;
import com.altarex.shop.common.model.stat.CaisherInfo;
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
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;

/**
 * 汇总信息面板
 *
 */
public class CaisherInfoPanel extends JPanel {
	/**
	 * Look-and-feel scale factor, read once at construction and applied to the grid cell size in
	 * setData2Pane; at 1.5 the 350x150 cell becomes 525x225.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	/**
	 * Null until setMonth runs; fetchData passes it to the agent unchanged, and every tile is
	 * labelled with it.
	 */
	private Date monthDate;
	/**
	 * Created in initUI around cardPane, so it exists only after construction; its show names must
	 * match the names given to cardPane.add.
	 */
	private CardLayoutWrapper wrap = null;

	private StatCaisherInfoByMonthAgent agent = null;

	/** Creates new form CaisherInfoPanel */
	public CaisherInfoPanel() {
		// initComponents must come first because initUI and the listener use the components it
		// creates.
		initComponents();
		initUI();
		initAgentAndListener();
	}

	private void initUI() {
		modelNameLb.setForeground(StatUtil.MODEL_NAME_FONT_COLOR);
		detailLb.setForeground(StatUtil.MODEL_NAME_FONT_COLOR);

		wrap = new CardLayoutWrapper(cardPane);
		// 1: vertical box axis
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
		// initUI runs after initComponents, so this BoxLayout2 replaces the placeholder
		// GroupLayout that initComponents set on nScrollablePanel1; centerPane then becomes its
		// only child.
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		nScrollablePanel1.add(centerPane);
		msgLb.setText("<html>" +
				"下列数值是您店铺在当月的收银情况。其中，本月实收与新增预存金额不统计有挂账金额的账单，" +
				"让您的收益更加扎实；而本月应收、收银笔数和消耗预存金额这三项统计当月所有账单，让您从总量中提取商机。" +
				"</html>");
		msgLb.setForeground(StatUtil.MODEL_DESC_COLOR);
	}

	private void initAgentAndListener() {
		agent = new StatCaisherInfoByMonthAgent();
		agent.addListener(listener);
	}

	/**
	 * Storing the month and fetching at once means each month change triggers a new agent request.
	 */
	public void setMonth(Date monthDate) {
		this.monthDate = monthDate;

		fetchData();
	}

	/**
	 * Reuses the single agent created in initAgentAndListener, so the refresh button and setMonth
	 * both feed results into the same listener.
	 */
	public void fetchData() {
		agent.setMonthDate(monthDate);
		agent.start();
	}

	/** This method is called from within the constructor to initialize the form. */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		centerPane = new JPanel();
		modelNameLb = new JLabel();
		nGridPane1 = new NGridPane();
		detailLb = new JLabel();
		pieChartModelCompPanel1 = new PieChartModelCompPanel();
		pieChartModelCompPanel2 = new PieChartModelCompPanel();
		msgLb = new JLabel();
		jToolBar1 = new JToolBar();
		refreshBtn = new JButton();
		cardPane = new JPanel();
		jScrollPane1 = new JScrollPane();
		nScrollablePanel1 = new NScrollablePanel();
		nWaitingPanel1 = new NWaitingPanel();
		generalMessagePanel1 = new GeneralMessagePanel();

		centerPane.setBackground(new Color(255, 255, 255));

		// Title font is one point larger than the label's default size; detailLb below gets the
		// same treatment.
		modelNameLb.setFont(modelNameLb.getFont().deriveFont(modelNameLb.getFont().getSize()+1f));
		modelNameLb.setText("概况统计");

		nGridPane1.setOpaque(false);
		nGridPane1.setPreferedGridSize(new Dimension(10, 10));

		detailLb.setFont(detailLb.getFont().deriveFont(detailLb.getFont().getSize()+1f));
		detailLb.setText("详细统计");

		pieChartModelCompPanel1.setPreferredSize(new Dimension(10, 10));

		pieChartModelCompPanel2.setPreferredSize(new Dimension(10, 10));

		GroupLayout centerPaneLayout = new GroupLayout(centerPane);
		centerPane.setLayout(centerPaneLayout);
		// Horizontally, everything sits between 42-pixel margins, msgLb is indented a further 21
		// pixels, and the grid and both pie panels stretch to fill the width.
		centerPaneLayout.setHorizontalGroup(
			centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(centerPaneLayout.createSequentialGroup()
				.addGap(42, 42, 42)
				.addGroup(centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(centerPaneLayout.createSequentialGroup()
						.addComponent(modelNameLb)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGroup(GroupLayout.Alignment.TRAILING, centerPaneLayout.createSequentialGroup()
						.addGroup(centerPaneLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
							.addComponent(nGridPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(pieChartModelCompPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addGroup(GroupLayout.Alignment.LEADING, centerPaneLayout.createSequentialGroup()
								.addComponent(detailLb)
								.addGap(0, 0, Short.MAX_VALUE))
							.addComponent(pieChartModelCompPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addGroup(centerPaneLayout.createSequentialGroup()
								.addGap(21, 21, 21)
								.addComponent(msgLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
						.addGap(42, 42, 42))))
		);
		// Vertically the order is title, message, tile grid, detail title, first pie panel, second
		// pie panel, with a 30-pixel gap at the bottom.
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
				refreshBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(refreshBtn);

		setLayout(new BorderLayout());

		cardPane.setLayout(new CardLayout());

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Horizontal scrolling is disabled, so content must fit the viewport width; the vertical
		// bar is always shown so the width does not jump when content grows.
		jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		GroupLayout nScrollablePanel1Layout = new GroupLayout(nScrollablePanel1);
		nScrollablePanel1.setLayout(nScrollablePanel1Layout);
		nScrollablePanel1Layout.setHorizontalGroup(
			nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 100, Short.MAX_VALUE)
		);
		nScrollablePanel1Layout.setVerticalGroup(
			nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 100, Short.MAX_VALUE)
		);

		jScrollPane1.setViewportView(nScrollablePanel1);

		// These card names, with "EMPTY" below, are the only values passed to wrap.show.
		cardPane.add(jScrollPane1, "CONTENT");
		cardPane.add(nWaitingPanel1, "WAIT");

		GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
		generalMessagePanel1.setLayout(generalMessagePanel1Layout);
		generalMessagePanel1Layout.setHorizontalGroup(
			generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 1037, Short.MAX_VALUE)
		);
		generalMessagePanel1Layout.setVerticalGroup(
			generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 839, Short.MAX_VALUE)
		);

		cardPane.add(generalMessagePanel1, "EMPTY");

		add(cardPane, BorderLayout.CENTER);
	}

	private void refreshBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
		fetchData();

	}//GEN-LAST:event_refreshBtnActionPerformed

	/**
	 * Sequence of the most recently started request; onSucceeded and onFailed compare against it
	 * to drop replies from any other request.
	 */
	private long timeSeq = 0;
	private AgentListener<CaisherInfo> listener = new AgentListener<CaisherInfo>() {
		@Override
		public void onStarted(long seq) {
			// Records the new request's sequence before anything else, so later callbacks can be
			// matched to it.
			timeSeq = seq;

			refreshBtn.setEnabled(false);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel1.setIndeterminate(true);
			wrap.show("WAIT");
		}

		@Override
		public void onSucceeded(CaisherInfo result, long seq) {
			// A reply whose seq differs from the latest start is discarded, leaving the current
			// waiting or content state untouched.
			if(timeSeq != seq) {
				return;
			}

			refreshBtn.setEnabled(true);
			// A null result means nothing to show for the month, so the EMPTY card with its fixed
			// message is shown instead of tiles.
			if(result == null) {
				generalMessagePanel1.setText("暂无收银状况");
				generalMessagePanel1.showMessage();
				wrap.show("EMPTY");

			} else {
				setData2Pane(result);
				wrap.show("CONTENT");
			}
			// The spinner is stopped in both branches, after the card has been switched.
			nWaitingPanel1.setIndeterminate(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if(timeSeq != seq) {
				return;
			}

			refreshBtn.setEnabled(true);
			// Failure reuses the WAIT card in message mode to show the error text and code, rather
			// than a separate card.
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel1.setIndeterminate(false);
			wrap.show("WAIT");
		}
	};

	private void setData2Pane(CaisherInfo info) {
		// Clearing first keeps repeated refreshes from piling up tiles.
		nGridPane1.removeAll();
		nGridPane1.setPreferedGridSize(new Dimension((int)(350 * scale), (int)(150 * scale)));

		// Seven tiles are added in fixed order: receivable, received, settlement count, total
		// pre-store, consumed pre-store, new pre-store, and debt; each compares this month with
		// last month.
		SummaryComparePanel shouldPane = new SummaryComparePanel();
		shouldPane.setDoubleData("本月应收", monthDate, info.getShouldAmount(),
				info.getLastMonthShouldAmount(), "元");
		nGridPane1.add(shouldPane);

		SummaryComparePanel practicalPane = new SummaryComparePanel();
		practicalPane.setDoubleData("本月实收", monthDate, info.getPracticalAmount(),
				info.getLastMonthPracticalAmount(), "元");
		nGridPane1.add(practicalPane);

		SummaryComparePanel settlementCountPane = new SummaryComparePanel();
		settlementCountPane.setIntData("收银笔数", monthDate, info.getSettlementCount(),
				info.getLastMonthSettlementCount(), "笔");
		nGridPane1.add(settlementCountPane);

		// The three pre-store tiles use SummaryComparePanel1, which also takes a cash and a
		// present amount for the same figure.
		SummaryComparePanel1 preStorePane = new SummaryComparePanel1();
		preStorePane.setDoubleData("总预存金额", monthDate, info.getPreStoreAmount(),
				info.getLastMonthPreStoreAmount(), "元",
				info.getCashAmount(), info.getPresentAmount());
		nGridPane1.add(preStorePane);

		SummaryComparePanel1 expendPreStorePane = new SummaryComparePanel1();
		expendPreStorePane.setDoubleData("消耗预存金额", monthDate, info.getExpendPreStoreAmount(),
				info.getLastMonthExpendPreStoreAmount(), "元",
				info.getExpendCashAmount(), info.getExpendPresentAmount());
		nGridPane1.add(expendPreStorePane);
		
		SummaryComparePanel1 newPreStorePane = new SummaryComparePanel1();
		newPreStorePane.setDoubleData("新增预存金额", monthDate, info.getNewPreStoreAmount(),
				info.getLastMonthNewPreStoreAmount(), "元",
				info.getNewCashAmount(), info.getNewPresentAmount());
		nGridPane1.add(newPreStorePane);

		SummaryComparePanel debtPane = new SummaryComparePanel();
		debtPane.setDoubleData("本月挂账总额", monthDate, info.getDebtAmount(),
				info.getLastMonthDebtAmount(), "元");
		nGridPane1.add(debtPane);

		//饼图
		PieChartPanel practicalAndDebtPane = new PieChartPanel();
		// The pie total is the sum of the two slices rather than getShouldAmount; with 800
		// received and 200 debt it is 1000, and that total goes to both the chart and its header
		// panel.
		double total = info.getPracticalAmount() + info.getDebtAmount();
		List<StatChartWrap> list = new ArrayList<StatChartWrap>();
		StatChartWrap practicalWrap = new StatChartWrap();
		practicalWrap.setName("实收");
		practicalWrap.setValue(info.getPracticalAmount());
		list.add(practicalWrap);
		StatChartWrap debtWrap = new StatChartWrap();
		debtWrap.setName("挂账");
		debtWrap.setValue(info.getDebtAmount());
		list.add(debtWrap);

		practicalAndDebtPane.initChart(
				"/com/altarex/shop/client/ui/stat/css/practical_debt_pie.css");
		practicalAndDebtPane.setData2Chart(list, total);
		pieChartModelCompPanel1.setData("实",
				"本月实收/挂账饼图",
				"本饼图统计实收和挂账在本月应收的占比，其中实收表示所有非挂账的结算单总和，" +
				"挂账表示所有挂账的结算单总和，实收金额加挂账金额为本月应收金额。",
				practicalAndDebtPane, total);

		PieChartPanel serverAndTakeoutPane = new PieChartPanel();
		// Dereferenced without a null check, so the result must carry a SettlementAmountByType for
		// this method to complete.
		SettlementAmountByType type = info.getSettlementAmountByType();
		// Same approach as the first chart: service 500, takeout 300 and discount/recharge 200
		// give a total of 1000 for the three slices.
		double total2 = type.getServerAmount() + type.getTakeOutProductAmount() 
				+ type.getDiscountRechargeAmount();
		List<StatChartWrap> list2 = new ArrayList<StatChartWrap>();
		StatChartWrap serverWrap = new StatChartWrap();
		serverWrap.setName("服务");
		serverWrap.setValue(type.getServerAmount());
		list2.add(serverWrap);
		StatChartWrap takeoutWrap = new StatChartWrap();
		takeoutWrap.setName("外卖");
		takeoutWrap.setValue(type.getTakeOutProductAmount());
		list2.add(takeoutWrap);
		StatChartWrap discountWrap = new StatChartWrap();
		discountWrap.setName("优惠与充值");
		discountWrap.setValue(type.getDiscountRechargeAmount());
		list2.add(discountWrap);

		serverAndTakeoutPane.initChart(
				"/com/altarex/shop/client/ui/stat/css/server_takeout_pie.css");
		serverAndTakeoutPane.setData2Chart(list2, total2);
		pieChartModelCompPanel2.setData("服",
				"本月服务/外卖/优惠与充值实收金额饼图",
				"本饼图统计在本月的实收金额中服务收入、外卖收入与储值优惠收入的占比，" +
				"以方便您查看本店三类核心业务中的关系。",
				serverAndTakeoutPane, total2);
	}

	/**
	 * Matches the UI side of onStarted but records no sequence number, so it does not affect which
	 * agent reply is accepted.
	 */
	public void showWait() {
		refreshBtn.setEnabled(false);
		nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
		nWaitingPanel1.setIndeterminate(true);
		wrap.show("WAIT");
	}

	/**
	 * Matches the null-result branch of onSucceeded, including stopping the spinner.
	 */
	public void showEmpty() {
		refreshBtn.setEnabled(true);
		generalMessagePanel1.setText("暂无收银状况");
		generalMessagePanel1.showMessage();
		nWaitingPanel1.setIndeterminate(false);
		wrap.show("EMPTY");
	}

	/**
	 * Matches onFailed without the sequence check, so it always switches to the error message.
	 */
	public void showFailed(String errMsg, int errCode) {
		refreshBtn.setEnabled(true);
		nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		nWaitingPanel1.setIndeterminate(false);
		wrap.show("WAIT");
	}

	/**
	 * Lets outside code enable or disable refreshing; the listener still changes the button's
	 * state when a request starts, succeeds or fails.
	 */
	public void setRefreshBtnEnabled(boolean b) {
		refreshBtn.setEnabled(b);
	}

	// Variables declaration - do not modify
	private JPanel centerPane;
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
	// End of variables declaration//GEN-END:variables
}
