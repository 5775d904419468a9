/*
 * Shows one month's profit rankings in two stacked sections, services first and takeout second,
 * each with a summary panel beside a bar chart. The flow is that setMonth or the refresh button
 * calls fetchData, which hands the stored month to the agent and starts it. The agent then calls
 * back into listener, which switches cardPane between a waiting card, a content card and an empty
 * card. On success, setData2Pane turns each ranked list into an ordered label-to-value map: the
 * first 20 entries keep their own labels and any rest is summed. That map feeds the chart and a
 * max/min scan. The constructor must build components, then wrap and restyle them, and only then
 * attach the agent, because each step uses what the one before created.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.model.stat.StatItemWrap;
import com.altarex.shop.client.agent.stat.StatProfitByMonthAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.util.StatUtil;
import com.altarex.shop.common.model.stat.ProfitStatInfo;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;

/**
 * Besides its own fetch cycle, the panel exposes showWait, showEmpty, showFailed and
 * setRefreshBtnEnabled, so an outside caller can drive the same cards and button directly.
 */
public class MonthProfitPanel extends JPanel {
	/**
	 * Month sent to the agent on every fetch; it stays null until setMonth is called, so a refresh
	 * before that passes null through unchanged.
	 */
	private Date monthDate;
	/**
	 * Switches cardPane between the names "CONTENT", "WAIT" and "EMPTY" registered at the end of
	 * initComponents; it is created in initUI, so no show call may happen before the constructor
	 * finishes.
	 */
	private CardLayoutWrapper wrap = null;
	/**
	 * A single agent serves every fetch; its listener is attached once in initAgentAndListener and
	 * is never replaced.
	 */
	private StatProfitByMonthAgent agent = null;

	/** Creates new form MonthProfitPanel */
	public MonthProfitPanel() {
		// Runs first because initUI wraps cardPane and restyles labels and separators that only
		// exist once this has run.
		initComponents();

		initUI();

		// The listener field is already set here, since field initializers run before the
		// constructor body.
		initAgentAndListener();
	}

	private void initUI() {
		// Gives name-based card switching over the CardLayout that initComponents installed on
		// cardPane.
		wrap = new CardLayoutWrapper(cardPane);

		serverModelNameLb.setForeground(StatUtil.MODEL_NAME_FONT_COLOR);
		takeOutModelNameLb.setForeground(StatUtil.MODEL_NAME_FONT_COLOR);

		jSeparator1.setForeground(StatUtil.HEAD_LINE_COLOR);
		jSeparator2.setForeground(StatUtil.HEAD_LINE_COLOR);
		
		// 1 = vertical axis
		this.nScrollablePanel1.setLayout(new BoxLayout2(this.nScrollablePanel1,
				1));
		// This runs after initComponents, so the BoxLayout2 set just above replaces the
		// GroupLayout built there for nScrollablePanel1, whose only child is centerPane.
		this.nScrollablePanel1
				.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
	}

	private void initAgentAndListener() {
		agent = new StatProfitByMonthAgent();

		// Every start of this agent reports back through the same listener, which is why results
		// are told apart by sequence number.
		agent.addListener(listener);
	}

	/**
	 * Storing the month and fetching right away means each call starts a new agent run, even for
	 * the same month.
	 */
	public void setMonth(Date monthDate) {
		this.monthDate = monthDate;
		
		fetchData();
	}

	/**
	 * Shared by setMonth and the refresh button; a newer run supersedes an older one because
	 * onStarted overwrites timeSeq and the older run's callbacks then fail the sequence check.
	 */
	public void fetchData() {
		agent.setMonthDate(monthDate);
		
		agent.start();
	}

	/**
	 * Builds the widget tree: a refresh button, and a card panel whose content card is a scroll
	 * pane over nScrollablePanel1 → centerPane → the two chart sections.
	 */
	private void initComponents() {
		// <editor-fold defaultstate="collapsed"
		// desc="Generated Code">//GEN-BEGIN:initComponents
		jToolBar1 = new JToolBar();
		refBtn = new JButton();
		cardPane = new JPanel();
		jScrollPane1 = new JScrollPane();
		nScrollablePanel1 = new NScrollablePanel();
		centerPane = new JPanel();
		serverModelNameLb = new JLabel();
		jSeparator1 = new JSeparator();
		jPanel1 = new JPanel();
		chartHightAndLowPanel1 = new ChartHightAndLowPanel();
		barChartPanel1 = new BarChartPanel();
		takeOutModelNameLb = new JLabel();
		jSeparator2 = new JSeparator();
		jPanel2 = new JPanel();
		chartHightAndLowPanel2 = new ChartHightAndLowPanel();
		barChartPanel2 = new BarChartPanel();
		nWaitingPanel1 = new NWaitingPanel();
		generalMessagePanel1 = new GeneralMessagePanel();

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		refBtn.setIcon(new ImageIcon(getClass().getResource(
				"/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		refBtn.setText("刷新");
		refBtn.setFocusable(false);
		refBtn.setMargin(new Insets(2, 5, 2, 5));
		refBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				refBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(refBtn);

		setLayout(new BorderLayout());

		cardPane.setLayout(new CardLayout());

		// With no border and no horizontal scrolling, the content is sized to the viewport width,
		// while the vertical bar always shows, so the width does not jump when the content grows.
		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane1
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		centerPane.setBackground(new Color(255, 255, 255));
		// A zero minimum size lets the enclosing layouts shrink the white content area instead of
		// forcing its preferred size.
		centerPane.setMinimumSize(new Dimension(0, 0));

		serverModelNameLb.setText("服务利润排行");

		jPanel1.setOpaque(false);

		barChartPanel1.setOpaque(false);

		// Service section row: the summary panel keeps its preferred width and the bar chart takes
		// all remaining width.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(chartHightAndLowPanel1,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(barChartPanel1,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addContainerGap()));
		// Vertically both children are bottom-aligned inside fixed 20-pixel gaps above and below.
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								jPanel1Layout
										.createSequentialGroup()
										.addGap(20, 20, 20)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING)
														.addComponent(
																barChartPanel1,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																chartHightAndLowPanel1,
																GroupLayout.DEFAULT_SIZE,
																733,
																Short.MAX_VALUE))
										.addGap(20, 20, 20)));

		takeOutModelNameLb.setText("外卖利润排行");

		jPanel2.setOpaque(false);

		barChartPanel2.setOpaque(false);

		// Same structure as jPanel1, holding the takeout summary panel and chart.
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(chartHightAndLowPanel2,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(barChartPanel2,
												GroupLayout.DEFAULT_SIZE, 554,
												Short.MAX_VALUE)
										.addContainerGap()));
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								jPanel2Layout
										.createSequentialGroup()
										.addGap(20, 20, 20)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING)
														.addComponent(
																barChartPanel2,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																chartHightAndLowPanel2,
																GroupLayout.DEFAULT_SIZE,
																733,
																Short.MAX_VALUE))
										.addGap(20, 20, 20)));

		// Both section titles, separators and chart rows share one column with a fixed 42-pixel
		// margin on each side.
		GroupLayout centerPaneLayout = new GroupLayout(centerPane);
		centerPane.setLayout(centerPaneLayout);
		centerPaneLayout
				.setHorizontalGroup(centerPaneLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								centerPaneLayout
										.createSequentialGroup()
										.addGap(42, 42, 42)
										.addGroup(
												centerPaneLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																centerPaneLayout
																		.createSequentialGroup()
																		.addComponent(
																				takeOutModelNameLb)
																		.addContainerGap(
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE))
														.addGroup(
																GroupLayout.Alignment.TRAILING,
																centerPaneLayout
																		.createSequentialGroup()
																		.addGroup(
																				centerPaneLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.TRAILING)
																						.addComponent(
																								jPanel2,
																								GroupLayout.Alignment.LEADING,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								jSeparator2,
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								jSeparator1,
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								jPanel1,
																								GroupLayout.Alignment.LEADING,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addGroup(
																								GroupLayout.Alignment.LEADING,
																								centerPaneLayout
																										.createSequentialGroup()
																										.addComponent(
																												serverModelNameLb)
																										.addGap(0,
																												0,
																												Short.MAX_VALUE)))
																		.addGap(42,
																				42,
																				42)))));
		// Top-to-bottom order: service title, 2-pixel separator, service row, 10-pixel gap,
		// takeout title, separator, takeout row, and a 30-pixel bottom gap.
		centerPaneLayout
				.setVerticalGroup(centerPaneLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								centerPaneLayout
										.createSequentialGroup()
										.addGap(22, 22, 22)
										.addComponent(serverModelNameLb)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jSeparator1,
												GroupLayout.PREFERRED_SIZE, 2,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jPanel1,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addGap(10, 10, 10)
										.addComponent(takeOutModelNameLb)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jSeparator2,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jPanel2,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addGap(30, 30, 30)));

		// Later overwritten by the BoxLayout2 set in initUI.
		GroupLayout nScrollablePanel1Layout = new GroupLayout(
				nScrollablePanel1);
		nScrollablePanel1.setLayout(nScrollablePanel1Layout);
		nScrollablePanel1Layout
				.setHorizontalGroup(nScrollablePanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								nScrollablePanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(centerPane,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		nScrollablePanel1Layout
				.setVerticalGroup(nScrollablePanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								nScrollablePanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(centerPane,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		jScrollPane1.setViewportView(nScrollablePanel1);

		// These card names must match the strings passed to wrap.show everywhere else in the
		// class.
		cardPane.add(jScrollPane1, "CONTENT");
		cardPane.add(nWaitingPanel1, "WAIT");
		cardPane.add(generalMessagePanel1, "EMPTY");

		add(cardPane, BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Refetches the month last given to setMonth.
	 */
	private void refBtnActionPerformed(ActionEvent evt) {
		fetchData();
	}

	/**
	 * Sequence number of the latest run reported by onStarted; it starts at 0, and completions
	 * carrying any other number are ignored.
	 */
	private long timeSeq = 0L;
	private AgentListener<ProfitStatInfo> listener = new AgentListener<ProfitStatInfo>() {

		// Records this run as the current one, then blocks further refreshes and shows the spinner
		// until a matching success or failure arrives.
		public void onStarted(long seq) {
			timeSeq = seq;

			refBtn.setEnabled(false);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel1.setIndeterminate(true);
			wrap.show("WAIT");
		}

		public void onSucceeded(ProfitStatInfo result, long seq) {
			// A result from a superseded run is dropped; the button stays disabled because the
			// current run's own callback will re-enable it.
			if (timeSeq != seq) {
				return;
			}

			refBtn.setEnabled(true);
			
			// Only a null result shows the empty card; a non-null result with empty lists still
			// reaches CONTENT, with empty charts and "--" labels.
			if (result == null) {
				generalMessagePanel1.setText("暂无利润收入排行");
				generalMessagePanel1.showMessage();
				wrap.show("EMPTY");
			} else {
				setData2Pane(result);

				wrap.show("CONTENT");
			}

			nWaitingPanel1.setIndeterminate(false);
		}

		// Errors are shown inside the waiting panel itself, so the visible card stays "WAIT" but
		// switches to message mode with the spinner stopped.
		public void onFailed(String errMsg, int errCode, long seq) {
			if (timeSeq != seq) {
				return;
			}

			refBtn.setEnabled(true);

			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);

			nWaitingPanel1.setIndeterminate(false);

			wrap.show("WAIT");
		}
	};

	/**
	 * Both sections are filled the same way; LinkedHashMap keeps the list order, so the bars
	 * appear in the order the lists arrive.
	 */
	private void setData2Pane(ProfitStatInfo info) {
		// 设置服务利润详情
		List<StatItemWrap> serverProfitStatTop = info
				.getServerProfitStatList();
		Map<String, Double> serverProfitMap = new LinkedHashMap<String, Double>();

		if (serverProfitStatTop != null && serverProfitStatTop.size() > 0) {
			Map<String, Integer> serverNameCountMap = new HashMap<String, Integer>();

			// Up to 20 items: every item gets a bar and no "其他" entry is added.
			if (serverProfitStatTop.size() <= 20) {
				for (StatItemWrap statItemWrap : serverProfitStatTop) {
					Integer count = serverNameCountMap
							.get(statItemWrap.getId());

					if (count == null) {
						serverProfitMap.put(statItemWrap.getId(),
								(Double) statItemWrap.getValue());

						count = 1;
						serverNameCountMap.put(statItemWrap.getId(), count);
					} else {
						count++;

						// A repeated id gets its occurrence count as a prefix instead of
						// overwriting the earlier bar; for ids [A, B, A] the keys are A, B, (2)A.
						serverProfitMap.put("(" + count + ")"
								+ statItemWrap.getId(), (Double) statItemWrap.getValue());

						serverNameCountMap.put(statItemWrap.getId(), count);
					}
				}
			} else {
				// More than 20 items: indices 0 to 19 get bars as above, and the non-null values
				// from index 20 on are summed into one "其他" entry. For 25 items, items 20 to 24
				// are summed.
				double otherTotal = 0;

				for (int i = 0; i < serverProfitStatTop.size(); i++) {

					StatItemWrap statItemWrap = serverProfitStatTop
							.get(i);

					if (i < 20) {
						Integer count = serverNameCountMap.get(statItemWrap
								.getId());

						if (count == null) {
							serverProfitMap.put(statItemWrap.getId(),
									(Double) statItemWrap.getValue());

							count = 1;
							serverNameCountMap.put(statItemWrap.getId(), count);
						} else {
							count++;

							serverProfitMap.put("(" + count + ")"
									+ statItemWrap.getId(),
									(Double) statItemWrap.getValue());

							serverNameCountMap.put(statItemWrap.getId(), count);
						}
					} else if (statItemWrap.getValue() != null) {
						otherTotal += (Double) statItemWrap.getValue();
					}
				}

				// Added even when every tail value is null, in which case it holds 0.0; it also
				// takes part in the max/min scan below.
				serverProfitMap.put("其他", otherTotal);
			}
		}

		// The chart receives the map three times in this order: max point, style sheet, then the
		// data with an empty first label and the series name.
		barChartPanel1
				.setDoubleMaxPoint(serverProfitMap);

		// 设置 图表样式
		barChartPanel1
				.initChart("/com/altarex/shop/client/ui/stat/css/server_profit_top_bar.css");

		barChartPanel1.setDoubleData2Chart(serverProfitMap, "", "服务利润");

		// Despite the names, these hold map keys, meaning item labels such as "(2)A" or "其他", not
		// dates.
		String maxValueDate = null;
		String minValueDate = null;

		Double maxValue = null;
		Double minValue = null;

		// Null values are skipped; the strict comparisons keep the first key on ties. For {A: 5,
		// B: 9, C: 9, 其他: 2}, max is B = 9 and min is 其他 = 2.
		for (Map.Entry<String, Double> entry : serverProfitMap.entrySet()) {
			String date = entry.getKey();
			Double value = entry.getValue();

			if (value != null) {
				if (maxValue == null) {
					maxValue = value;
					maxValueDate = date;
				} else {
					if (value > maxValue) {
						maxValue = value;
						maxValueDate = date;
					}
				}

				if (minValue == null) {
					minValue = value;
					minValueDate = date;
				} else {
					if (value < minValue) {
						minValue = value;
						minValueDate = date;
					}
				}

			}
		}

		// An empty map, or one with only null values, leaves both keys null; they become "--",
		// while maxValue and minValue are passed on as null.
		if (StringUtil.isEmpty(maxValueDate)) {
			maxValueDate = "--";
		}

		if (StringUtil.isEmpty(minValueDate)) {
			minValueDate = "--";
		}

		this.chartHightAndLowPanel1.setData2Pane(maxValue, maxValueDate + "(最大)",
				minValue, minValueDate + "(最小)", "元");

		// Takeout section: the same top-20 labelling, duplicate prefixing and tail summing as the
		// service section.
		List<StatItemWrap> takeoutProfitStatList = info
				.getTakeoutProfitStatList();
		Map<String, Double> takeoutProfitMap = new LinkedHashMap<String, Double>();

		if (takeoutProfitStatList != null && takeoutProfitStatList.size() > 0) {
			Map<String, Integer> takeoutNameCountMap = new HashMap<String, Integer>();

			if (takeoutProfitStatList.size() <= 20) {
				for (StatItemWrap statItemWrap : takeoutProfitStatList) {
					Integer count = takeoutNameCountMap
							.get(statItemWrap.getId());

					if (count == null) {
						takeoutProfitMap.put(statItemWrap.getId(),
								(Double) statItemWrap.getValue());

						count = 1;
						takeoutNameCountMap.put(statItemWrap.getId(), count);
					} else {
						count++;

						takeoutProfitMap.put("(" + count + ")"
								+ statItemWrap.getId(), (Double) statItemWrap.getValue());

						takeoutNameCountMap.put(statItemWrap.getId(), count);
					}
				}
			} else {
				double otherTotal = 0;

				for (int i = 0; i < takeoutProfitStatList.size(); i++) {

					StatItemWrap item = takeoutProfitStatList.get(i);

					if (i < 20) {
						Integer count = takeoutNameCountMap.get(item.getId());

						if (count == null) {
							takeoutProfitMap.put(item.getId(), (Double) item.getValue());

							count = 1;
							takeoutNameCountMap.put(item.getId(), count);
						} else {
							count++;

							takeoutProfitMap.put("(" + count + ")"
									+ item.getId(), (Double) item.getValue());

							takeoutNameCountMap.put(item.getId(), count);
						}
					} else if (item.getValue() != null) {
						otherTotal += (Double) item.getValue();
					}
				}

				takeoutProfitMap.put("其他", otherTotal);
			}
		}

		// Same call order as for barChartPanel1, with the takeout style sheet and series name.
		barChartPanel2.setDoubleMaxPoint(takeoutProfitMap);

		barChartPanel2
				.initChart("/com/altarex/shop/client/ui/stat/css/takeout_profit_top_bar.css");

		barChartPanel2.setDoubleData2Chart(takeoutProfitMap, "", "外卖利润");

		// Reset before reuse so that an empty takeout map cannot show the service section's
		// extremes.
		maxValueDate = null;
		minValueDate = null;

		maxValue = null;
		minValue = null;

		for (Map.Entry<String, Double> entry : takeoutProfitMap.entrySet()) {
			String date = entry.getKey();
			Double value = entry.getValue();

			if (value != null) {
				if (maxValue == null) {
					maxValue = value;
					maxValueDate = date;
				} else {
					if (value > maxValue) {
						maxValue = value;
						maxValueDate = date;
					}
				}

				if (minValue == null) {
					minValue = value;
					minValueDate = date;
				} else {
					if (value < minValue) {
						minValue = value;
						minValueDate = date;
					}
				}

			}
		}

		if (StringUtil.isEmpty(maxValueDate)) {
			maxValueDate = "--";
		}

		if (StringUtil.isEmpty(minValueDate)) {
			minValueDate = "--";
		}

		this.chartHightAndLowPanel2.setData2Pane(maxValue, maxValueDate + "(最大)",
				minValue, minValueDate + "(最小)", "元");
		// The panels' content changed outside normal layout events, so layout is redone and the
		// panel repainted.
		this.invalidate();
		this.validate();
		this.repaint();
	}
	
	/**
	 * Same visual state as onStarted, but timeSeq is left untouched, so it has no effect on which
	 * agent result is accepted.
	 */
	public void showWait() {
		refBtn.setEnabled(false);
		nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
		nWaitingPanel1.setIndeterminate(true);
		wrap.show("WAIT");
	}

	/**
	 * Uses a different message than the null-result path in onSucceeded and also stops the spinner
	 * before showing the empty card.
	 */
	public void showEmpty() {
		refBtn.setEnabled(true);
		generalMessagePanel1.setText("暂无服务相关排行");
		generalMessagePanel1.showMessage();
		nWaitingPanel1.setIndeterminate(false);
		wrap.show("EMPTY");
	}
	
	/**
	 * Mirrors onFailed without the sequence check, so it always replaces whatever card is showing.
	 */
	public void showFailed(String errMsg, int errCode) {
		refBtn.setEnabled(true);
		nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		nWaitingPanel1.setIndeterminate(false);
		wrap.show("WAIT");
	}
	
	public void setRefreshBtnEnabled(boolean b) {
		refBtn.setEnabled(b);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private BarChartPanel barChartPanel1;
	private BarChartPanel barChartPanel2;
	private JPanel cardPane;
	private JPanel centerPane;
	/**
	 * The two summary panels receive the max label and value, the min label and value, and a unit
	 * from setData2Pane.
	 */
	private ChartHightAndLowPanel chartHightAndLowPanel1;
	private ChartHightAndLowPanel chartHightAndLowPanel2;
	private GeneralMessagePanel generalMessagePanel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JSeparator jSeparator1;
	private JSeparator jSeparator2;
	private JToolBar jToolBar1;
	private NScrollablePanel nScrollablePanel1;
	/**
	 * Holds both the spinner and failure messages, which is why failures are shown on the "WAIT"
	 * card.
	 */
	private NWaitingPanel nWaitingPanel1;
	private JButton refBtn;
	private JLabel serverModelNameLb;
	private JLabel takeOutModelNameLb;
	// End of variables declaration//GEN-END:variables

}
