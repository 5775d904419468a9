/*
 * Shows one month's member statistics as a scrolling report that a background agent fetches, with
 * a refresh button and three swapped cards: a report, a waiting or error panel, and an empty-data
 * message. setMonth stores the month and calls fetchData, which hands the month to the agent and
 * starts it. The agent reports back through the listener field: onStarted records a sequence
 * number and shows the waiting card, and onSucceeded or onFailed act only when their sequence
 * matches it. A non-null result is turned by setDataPane into five pie charts, one bar chart and a
 * high/low summary. The public show methods switch the same cards without that sequence check.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.model.stat.MemberAgeWrap;
import com.altarex.common.model.stat.MemberPreStoreByActivity;
import com.altarex.common.model.stat.MemberRechargeRange;
import com.altarex.shop.client.agent.stat.StatMemberSettlementByMonthAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.util.StatUtil;
import com.altarex.shop.common.model.stat.MemberSettlementStatInfo;
import com.altarex.shop.common.model.stat.StatChartWrap;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NWaitingPanel;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;

/**
 * 会员消费情况统计面板。
 * 
 */
public class MemberSettlementStatInfoPanel extends JPanel {
	
	/**
	 * Month sent to the agent on each fetch; it stays null until setMonth is called, and the
	 * refresh button reuses the last value.
	 */
	private java.util.Date monthDate;

	/**
	 * Created in initUI over cardPane, so it is only usable after the constructor has run initUI;
	 * it switches between the "CONTENT", "WAIT" and "EMPTY" cards.
	 */
	private CardLayoutWrapper wrap = null;
	/**
	 * Created once in initAgentAndListener and reused for every fetch, so all results reach the
	 * one listener.
	 */
	private StatMemberSettlementByMonthAgent agent = null;
	
	// 自定义控件
	private BarChartPanel barChartPanel1;
	private ChartHightAndLowPanel chartHightAndLowPanel1;
	private GeneralMessagePanel generalMessagePanel1;
	private NScrollablePanel nScrollablePanel1;
	private NWaitingPanel nWaitingPanel1;
	private PieChartModelCompPanel pieChartModelCompPanel1;
	private PieChartModelCompPanel pieChartModelCompPanel2;
	private PieChartModelCompPanel pieChartModelCompPanel3;
	private PieChartModelCompPanel pieChartModelCompPanel4;
	private PieChartModelCompPanel pieChartModelCompPanel5;
	
	// 系统自动生成的控件
	private JPanel cardPane;
	private JPanel centerPanel;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JSeparator jSeparator1;
	private JSeparator jSeparator2;
	private JToolBar jToolBar1;
	private JLabel modelName1Lbl;
	private JLabel modelName2Lb;
	private JButton refreshBtn;
	
	/**
	 * The order matters: initUI wraps cardPane and moves centerPanel into the scrollable panel,
	 * and both are only created in initComponents. The listener field initializer runs before this
	 * body, so it is already set when initAgentAndListener registers it.
	 */
	public MemberSettlementStatInfoPanel() {
		initComponents();
		initUI();
		initAgentAndListener();
	}
	
	/**
	 * 初始化样式。
	 */
	private void initUI() {
		// Wraps the card panel built in initComponents; the listener and the show methods switch
		// cards only through this wrapper.
		wrap = new CardLayoutWrapper(cardPane);
		// centerPanel 控件在 NScrollablePanel 中完全展示的关键代码 开始
		centerPanel.setBackground(StatUtil.WHITE_COLOR);
		modelName1Lbl.setForeground(StatUtil.MODEL_NAME_FONT_COLOR);
		modelName2Lb.setForeground(StatUtil.MODEL_NAME_FONT_COLOR);
		jSeparator1.setForeground(StatUtil.HEAD_LINE_COLOR);
		jSeparator2.setForeground(StatUtil.HEAD_LINE_COLOR);
		// Replaces the BoxLayout that initComponents gave this panel. centerPanel is added here
		// and is its only child, so the whole report scrolls as one block.
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, BoxLayout.Y_AXIS));
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT); // tracks viewport width
		nScrollablePanel1.add(centerPanel);   // *** 关键代码 ***
		// 中间内容控件在 NScrollablePanel 中完全展示的关键代码 结束
	}
	
	/**
	 * 初始化相关代理和监听器。
	 */
	private void initAgentAndListener() {
		// The agent is built without a month; fetchData sets the month before each start.
		agent = new StatMemberSettlementByMonthAgent();
		agent.addListener(listener);
	}
	
	/**
	 * 设置需要统计会员消费情况的月份。
	 * 
	 * @param monthDate 会员消费情况统计的月份
	 */
	public void setMonth(java.util.Date monthDate) {
		// Each call starts a new fetch at once, so setting a month is enough to reload the report.
		this.monthDate = monthDate;
		fetchData();
	}
	
	/**
	 * 获取指定月份的到店会员的详细统计信息并进行展示。
	 */
	public void fetchData() {
		// The month must be set before start so that the run uses the current value.
		agent.setMonthDate(monthDate);
		agent.start();
	}
	
	@SuppressWarnings("unchecked")
	private void initComponents() {//GEN-BEGIN:initComponents
		centerPanel = new JPanel();
		modelName1Lbl = new JLabel();
		pieChartModelCompPanel1 = new PieChartModelCompPanel();
		pieChartModelCompPanel2 = new PieChartModelCompPanel();
		pieChartModelCompPanel3 = new PieChartModelCompPanel();
		pieChartModelCompPanel4 = new PieChartModelCompPanel();
		pieChartModelCompPanel5 = new PieChartModelCompPanel();
		jPanel2 = new JPanel();
		modelName2Lb = new JLabel();
		jSeparator1 = new JSeparator();
		jPanel1 = new JPanel();
		chartHightAndLowPanel1 = new ChartHightAndLowPanel();
		barChartPanel1 = new BarChartPanel();
		jSeparator2 = new JSeparator();
		jToolBar1 = new JToolBar();
		refreshBtn = new JButton();
		cardPane = new JPanel();
		jScrollPane1 = new JScrollPane();
		nScrollablePanel1 = new NScrollablePanel();
		nWaitingPanel1 = new NWaitingPanel();
		generalMessagePanel1 = new GeneralMessagePanel();

		modelName1Lbl.setFont(modelName1Lbl.getFont().deriveFont(modelName1Lbl.getFont().getSize() + 1f));
		modelName1Lbl.setText("\u8be6\u7ec6\u7edf\u8ba1");

		// The tiny preferred size leaves the layout, whose maximum is 32767, to size each pie
		// panel rather than its content.
		pieChartModelCompPanel1.setPreferredSize(new Dimension(10, 10));

		pieChartModelCompPanel2.setPreferredSize(new Dimension(10, 10));

		pieChartModelCompPanel3.setPreferredSize(new Dimension(10, 10));

		pieChartModelCompPanel4.setPreferredSize(new Dimension(10, 10));

		pieChartModelCompPanel5.setPreferredSize(new Dimension(10, 10));

		jPanel2.setBackground(new Color(255, 255, 255));

		modelName2Lb.setFont(modelName2Lb.getFont().deriveFont(modelName2Lb.getFont().getSize() + 1f));
		modelName2Lb.setText("\u5404\u4e2a\u65f6\u95f4\u70b9\u4f1a\u5458\u5e73\u5747\u5230\u5e97\u6570\u91cf");

		jPanel1.setOpaque(false);

		barChartPanel1.setOpaque(false);

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The high/low panel keeps its preferred width and the bar chart takes the rest of the
		// row, with container gaps on both sides.
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(chartHightAndLowPanel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(barChartPanel1, -1, -1, 32767)
					.addContainerGap())
		);
		// Both charts share the row height, with 20-pixel gaps above and below; the high/low panel
		// prefers 333 pixels in height.
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
					.addGap(20, 20, 20)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(barChartPanel1, -1, -1, 32767)
						.addComponent(chartHightAndLowPanel1, -1, 333, 32767))
					.addGap(20, 20, 20))
		);

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
					.addGap(0, 0, 0)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(jPanel1, GroupLayout.Alignment.LEADING, -1, -1, 32767)
						.addComponent(jSeparator1, GroupLayout.Alignment.LEADING)
						.addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
							.addComponent(modelName2Lb)
							.addGap(0, 0, 32767)
						)
					)
					.addGap(0, 0, 0))
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
					.addGap(0, 0, 0)
					.addComponent(modelName2Lb)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(jPanel1, -1, -1, 32767)
					.addContainerGap())
		);

		GroupLayout centerPanelLayout = new GroupLayout(centerPanel);
		centerPanel.setLayout(centerPanelLayout);
		// A 42-pixel gap on each side; the five pie panels, the bar-chart block, the title and the
		// separator all stretch to the same width.
		centerPanelLayout.setHorizontalGroup(
			centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(centerPanelLayout.createSequentialGroup()
					.addGap(42, 42, 42)
					.addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(pieChartModelCompPanel1, -1, -1, 32767)
						.addComponent(pieChartModelCompPanel2, -1, -1, 32767)
						.addComponent(pieChartModelCompPanel3, -1, -1, 32767)
						.addComponent(pieChartModelCompPanel4, -1, -1, 32767)
						.addComponent(pieChartModelCompPanel5, -1, -1, 32767)
						.addComponent(jPanel2, -1, -1, 32767)
						.addGroup(centerPanelLayout.createSequentialGroup()
							.addComponent(modelName1Lbl)
							.addGap(0, 0, 32767)
						)
						.addComponent(jSeparator2)
					)
					.addGap(42, 42, 42))
		);
		// Title, a 1-pixel separator, the five pies stacked top to bottom, then the bar-chart
		// block, with 22, 22 and 30 pixel gaps framing them.
		centerPanelLayout.setVerticalGroup(
			centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(centerPanelLayout.createSequentialGroup()
					.addGap(22, 22, 22)
					.addComponent(modelName1Lbl)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 1, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(pieChartModelCompPanel1, -1, -1, 32767)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(pieChartModelCompPanel2, -1, -1, 32767)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(pieChartModelCompPanel3, -1, -1, 32767)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(pieChartModelCompPanel4, -1, -1, 32767)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(pieChartModelCompPanel5, -1, -1, 32767)
					.addGap(22, 22, 22)
					.addComponent(jPanel2, -1, -1, 32767)
					.addGap(30, 30, 30))
		);

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png")));
		refreshBtn.setText("\u5237\u65b0");
		refreshBtn.setFocusable(false);
		refreshBtn.setMargin(new Insets(2, 5, 2, 5));
		// The button only reruns fetchData with the stored month.
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				refreshBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(refreshBtn);

		setLayout(new BorderLayout());

		// cardPane starts with a plain CardLayout, so the first card added, "CONTENT", shows until
		// the listener or a show method switches it.
		cardPane.setLayout(new CardLayout());

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// With no horizontal scroll bar and the viewport-width setting in initUI, content fits the
		// width and scrolls only vertically.
		jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		nScrollablePanel1.setLayout(new BoxLayout(nScrollablePanel1, BoxLayout.Y_AXIS));
		jScrollPane1.setViewportView(nScrollablePanel1);

		// The card names must match the strings passed to wrap.show in the listener and the show
		// methods.
		cardPane.add(jScrollPane1, "CONTENT");
		cardPane.add(nWaitingPanel1, "WAIT");

		// The message panel only reserves space: its preferred size is 857 by 645 and it can grow
		// to 32767.
		GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
		generalMessagePanel1.setLayout(generalMessagePanel1Layout);
		generalMessagePanel1Layout.setHorizontalGroup(
			generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 857, 32767)
		);
		generalMessagePanel1Layout.setVerticalGroup(
			generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 645, 32767)
		);

		cardPane.add(generalMessagePanel1, "EMPTY");

		// The toolbar holding the refresh button is set up but not added here; only cardPane fills
		// the panel.
		add(cardPane, BorderLayout.CENTER);
	}//GEN-END:initComponents

	private void refreshBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
		fetchData();
	}//GEN-LAST:event_refreshBtnActionPerformed
	
	/**
	 * Sequence number of the latest started run; results carrying any other number are dropped.
	 */
	private long timeSeq = 0;
	/**
	 * Handles the agent's callbacks. onStarted must come before the result for the sequence check
	 * to let that result through.
	 */
	private AgentListener<MemberSettlementStatInfo> listener = new AgentListener<MemberSettlementStatInfo>() {
		@Override
		public void onStarted(long seq) {
			// Keeps this run's number so that replies from an earlier, slower run cannot overwrite
			// the newer view.
			timeSeq = seq;
			refreshBtn.setEnabled(false);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel1.setIndeterminate(true);
			wrap.show("WAIT");
		}

		@Override
		public void onSucceeded(MemberSettlementStatInfo result, long seq) {
			// A late reply from an earlier run returns here and leaves the button and cards
			// untouched.
			if (timeSeq != seq) {
				return;
			}
			refreshBtn.setEnabled(true);
			
			// A null result counts as "no data" and shows the empty card, not the error view.
			if (result == null) {
				generalMessagePanel1.setText("暂无会员到店信息");
				generalMessagePanel1.showMessage();
				wrap.show("EMPTY");
			} else {
				setDataPane(result);
				wrap.show("CONTENT");
			}
			// Stops the busy animation on both paths, because the waiting card is no longer the
			// one shown.
			nWaitingPanel1.setIndeterminate(false);
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Stale failures are dropped the same way as stale successes.
			if (timeSeq != seq) {
				return;
			}
			refreshBtn.setEnabled(true);
			// The error stays on the "WAIT" card; showMsgMode switches that panel from its busy
			// display to a message.
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel1.setIndeterminate(false);
			wrap.show("WAIT");
		}
	};

	/**
	 * 将数据设置到页面上。
	 * 
	 * @param info 要进行页面展示的统计数据
	 */
	@SuppressWarnings("unused")
	private void setDataPane(MemberSettlementStatInfo info) {
		// 会员预存款余额分布统计
		List<MemberPreStoreByActivity> memberPreStoreByActivityList = info.getMemberPreStoreByActivityList();
		// Each chart is built from name/value pairs plus a grand total that is passed both to the
		// pie and to its framing panel.
		List<StatChartWrap> list = new ArrayList<StatChartWrap>();
		double total = 0;
		for(MemberPreStoreByActivity memberPreStoreByActivity : memberPreStoreByActivityList) {
			StatChartWrap preStoreWrap = new StatChartWrap();
			preStoreWrap.setName(memberPreStoreByActivity.getActivityType().toString());
			preStoreWrap.setValue(memberPreStoreByActivity.getValue());
			list.add(preStoreWrap);
			// The balance total is summed as double from each value's text, so both decimal and
			// integer values add up; for example 1200.5 and 300 give 1500.5.
			total = total + Double.valueOf(memberPreStoreByActivity.getValue().toString());
		}
		// 预交金饼图设置
		PieChartPanel memberPreStoreChartPane = new PieChartPanel();
		memberPreStoreChartPane.initChart("/com/altarex/shop/client/ui/stat/css/member_pre_store_pie.css");
		memberPreStoreChartPane.setData2Chart(list, total);
		pieChartModelCompPanel1.setData("余", "预存款余额分布饼图", "本饼图为截止到本月末店内预存款中活跃、一般、不活跃、沉寂4类会员预存款金额的占比。活跃指近2个月内至少有2次消费记录；一般指近2个月内只有1次消费记录；不活跃指近6个月内至少有1次消费记录；沉寂指近6个月内无消费记录。", memberPreStoreChartPane, total);
		
		// 单次充值区间分布统计
		List<MemberRechargeRange> memberRechargeRanges = info.getMemberRechargeRangeList();
		List<StatChartWrap> list2 = new ArrayList<StatChartWrap>();
		// Recharge counts are summed as int; for example counts of 4, 3, 2 and 1 give a total of
		// 10.
		int count = 0;
		for(MemberRechargeRange memberRechargeRange : memberRechargeRanges) {
			StatChartWrap statChartWrap = new StatChartWrap();
			statChartWrap.setName(memberRechargeRange.getRechargeRange().toString());
			statChartWrap.setValue(memberRechargeRange.getCount());
			list2.add(statChartWrap);
			count = count + memberRechargeRange.getCount();
		}
		PieChartPanel memberRechargeRangesChartPane = new PieChartPanel();
		memberRechargeRangesChartPane.initChart("/com/altarex/shop/client/ui/stat/css/member_recharge_ranges_pie.css");
		memberRechargeRangesChartPane.setData2Chart(list2, count);
		pieChartModelCompPanel2.setData("充", "单次充值区间饼图", "本饼图为本月会员单次充值的金额所在的4类充值区间的占比。充值区间分为0-500、501-1000、1001-1500、1501以上。", memberRechargeRangesChartPane, count);
		
		// 活跃度分布统计
		List<MemberPreStoreByActivity> memberActivitys = info.getMemberActivity();
		List<StatChartWrap> list3 = new ArrayList<StatChartWrap>();
		int memberActivityscount = 0;
		for(MemberPreStoreByActivity memberPreStoreByActivity : memberActivitys) {
			StatChartWrap activityWrap = new StatChartWrap();
			activityWrap.setName(memberPreStoreByActivity.getActivityType().toString());
			activityWrap.setValue(memberPreStoreByActivity.getValue());
			list3.add(activityWrap);
			// Values here must print as whole numbers, otherwise Integer.valueOf throws
			// NumberFormatException and the report is not filled.
			memberActivityscount = memberActivityscount + Integer.valueOf(memberPreStoreByActivity.getValue().toString());
		}
		// 活跃度饼图设置
		PieChartPanel memberActivitysChartPane = new PieChartPanel();
		memberActivitysChartPane.initChart("/com/altarex/shop/client/ui/stat/css/member_activitys_pie.css");
		memberActivitysChartPane.setData2Chart(list3, memberActivityscount);
		pieChartModelCompPanel3.setData("活", "活跃度分布饼图", "本饼图为截止到本月末店内预存款中活跃、一般、不活跃、沉寂4类会员的人数占比。活跃指近2个月内至少有2次消费记录；一般指近2个月内只有1次消费记录；不活跃指近6个月内至少有1次消费记录；沉寂指近6个月内无消费记录。", memberActivitysChartPane, memberActivityscount);
		
		// 性别分布
		Map<String, Integer> sexStatMap = info.getSexStatMap();
		List<StatChartWrap> list4 = new ArrayList<StatChartWrap>();
		int memberSexcount = 0;
		// The map's iteration order decides the order of the pie slices.
		Set<Entry<String, Integer>> sexSet = sexStatMap.entrySet();
		for (Entry<String, Integer> sex : sexSet) {
			String key = sex.getKey();
			Integer value = sex.getValue();
			StatChartWrap statChartWrap = new StatChartWrap();
			// Codes "1", "0" and "-1" become the male, female and unknown labels; any other key is
			// shown as it stands.
			if (key.equals("1")) {
				key = "男";
			} else if (key.equals("0")) {
				key = "女";
			} else if (key.equals("-1")) {
				key = "未知";
			}
			statChartWrap.setName(key);
			statChartWrap.setValue(value);
			list4.add(statChartWrap);
			// The sex total is the sum of the map's counts; for example 5 male, 7 female and 1
			// unknown give 13.
			memberSexcount = memberSexcount + value;
		}
		PieChartPanel sexStatChartPane = new PieChartPanel();
		sexStatChartPane.initChart("/com/altarex/shop/client/ui/stat/css/member_sex_pie.css");
		sexStatChartPane.setData2Chart(list4, memberSexcount);
		pieChartModelCompPanel4.setData("性", "男女数量饼图", "本饼图为截止到本月末店内男、女、未知性别3类会员的人数占比，未知性别指未被录入性别的会员。", sexStatChartPane, memberSexcount);
		
		// 年龄分布
		List<MemberAgeWrap> memberAgeList = info.getAgeStatList();
		List<StatChartWrap> list5 = new ArrayList<StatChartWrap>();
		int memberAgecount = 0;
		for(MemberAgeWrap memberAge : memberAgeList) {
			StatChartWrap ageWrap = new StatChartWrap();
			ageWrap.setName(memberAge.getAgeRange().toString());
			ageWrap.setValue(memberAge.getCount());
			list5.add(ageWrap);
			memberAgecount = memberAgecount + memberAge.getCount();
		}
		PieChartPanel memberAgeChartPane = new PieChartPanel();
		memberAgeChartPane.initChart("/com/altarex/shop/client/ui/stat/css/member_age_pie.css");
		memberAgeChartPane.setData2Chart(list5, memberAgecount);
		pieChartModelCompPanel5.setData("龄", "年龄分布饼图", "本饼图为截止到本月末店内各年龄段会员的人数占比，年龄段为0-20、21-25、26-30、31-40、未知。", memberAgeChartPane, memberAgecount);
		
		// 各个时间点会员平均到店数量
		Map<Integer, Integer> map = info.getMemberSettlementCountByTimeMap();
		// The hour keys become strings; LinkedHashMap keeps the source map's iteration order, so
		// the bars follow it.
		Map<String, Integer> newMap = new LinkedHashMap<String, Integer>();
		if (map != null && map.size() > 0) {
			Set<Entry<Integer, Integer>> entries = map.entrySet();
			for (Entry<Integer, Integer> entry : entries) {
				Integer key = entry.getKey();
				Integer value = entry.getValue();
				// Entries with a null hour or count are dropped, so the bar chart and the high/low
				// search see only complete pairs; a null or empty source leaves newMap empty.
				if (key != null && value != null) {
					newMap.put(String.valueOf(key), entry.getValue());
				}
			}
		}
		barChartPanel1.setIntMaxPoint(newMap);
		barChartPanel1.initChart("/com/altarex/shop/client/ui/stat/css/member_settlement_count_bar.css");
		barChartPanel1.setIntegerData2Chart(newMap, "", "到店数量");
		
		String maxValueDate = null;
		String minValueDate = null;
		Integer maxValue = null;
		Integer minValue = null;
		// A single pass finds the highest and lowest hour. Because the comparisons are strict, a
		// tie keeps the first entry reached; for {"9":3, "14":7, "20":2} the maximum is 7 at "14"
		// and the minimum is 2 at "20".
		if (newMap != null && newMap.size() > 0) {
			for (Entry<String, Integer> entry : newMap.entrySet()) {
				String date = entry.getKey();
				Integer value = entry.getValue();
				if (value != null) {
					// The first non-null value seeds both the maximum and the minimum.
					if (maxValue == null) {
						maxValue = value;
						maxValueDate = date;
					} else {
						if (value.intValue() > maxValue.intValue()) {
							maxValue = value;
							maxValueDate = date;
						}
					}
					if (minValue == null) {
						minValue = value;
						minValueDate = date;
					} else {
						if (value.intValue() < minValue.intValue()) {
							minValue = value;
							minValueDate = date;
						}
					}
				}
			}
		}
		// With an empty map both values stay null and the names fall back to "--"; otherwise the
		// hour is followed by the hour suffix, for example "14点".
		String maxValueName = "--";
		if (maxValueDate != null) {
			maxValueName = maxValueDate + "点";
		}
		String minValueName = "--";
		if (minValueDate != null) {
			minValueName = minValueDate + "点";
		}
		// The maximum and minimum may be null here, which is the empty-map case.
		chartHightAndLowPanel1.setData2Pane(maxValue, maxValueName, minValue, minValueName, "个");
	}
	
	/**
	 * 使得提示框可见，屏蔽刷新按钮。
	 */
	public void showWait() {
		// Same display as onStarted, but timeSeq is left unchanged.
		refreshBtn.setEnabled(false);
		nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
		nWaitingPanel1.setIndeterminate(true);
		wrap.show("WAIT");
	}
	
	/**
	 * 显示空数据的状态，并使得刷新按钮可用。
	 */
	public void showEmpty() {
		// Same as the null-result branch of onSucceeded, without the sequence check.
		refreshBtn.setEnabled(true);
		generalMessagePanel1.setText("暂无会员到店信息");
		generalMessagePanel1.showMessage();
		nWaitingPanel1.setIndeterminate(false);
		wrap.show("EMPTY");
	}
	
	/**
	 * 显示失败状态，并使得刷新按钮可用。
	 * 
	 * @param errMsg 错误信息
	 * @param errCode 错误码
	 */
	public void showFailed(String errMsg, int errCode) {
		// Same display as onFailed, without the sequence check.
		refreshBtn.setEnabled(true);
		nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		nWaitingPanel1.setIndeterminate(false);
		wrap.show("WAIT");
	}

	/**
	 * 设置刷新按钮是否可用。
	 * 
	 * @param enabled true表示可用，false表示不可用
	 */
	public void setRefreshBtnEnabled(boolean enabled) {
		// Changes only the button; the next onStarted disables it again, and the next result
		// re-enables it.
		refreshBtn.setEnabled(enabled);
	}
}
