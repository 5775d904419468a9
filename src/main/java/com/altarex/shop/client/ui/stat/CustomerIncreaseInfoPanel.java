/*
 * Loads customer-increase statistics for one month through a background agent and shows them as
 * two twelve-month area charts, each with a high/low summary beside it. A cardPane switches
 * between a scrolling "CONTENT" card, a "WAIT" card and an "EMPTY" message card. setMonth or the
 * refresh button calls fetchData, which starts the agent. The agent then reports back through the
 * listener: onStarted stores a sequence number, and onSucceeded or onFailed drop any callback
 * whose number no longer matches. The public show* methods switch the same cards directly, without
 * going through the agent or touching that sequence number.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.agent.stat.StatCustomerIncreaseByMonthAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.util.StatUtil;
import com.altarex.shop.common.model.stat.CustomerIncreaseInfo;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.util.Date;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * 顾客增长走势信息面板
 *
 */
public class CustomerIncreaseInfoPanel extends javax.swing.JPanel {
    
    /**
     * Month passed to the agent on every fetch; it stays null until setMonth is called.
     */
    private Date monthDate;// 月份
    
    /**
     * Switches cards on cardPane by name; it is null until initUI runs, so no card switch can
     * happen before construction finishes.
     */
    private CardLayoutWrapper wrap = null;
    
    /**
     * Single agent reused for every fetch; the listener is attached once in initAgentAndListener,
     * so each start() reports to the same callbacks.
     */
    private StatCustomerIncreaseByMonthAgent agent = null;
    
    /** Creates new form CustomerIncreaseInfoPanel */
    public CustomerIncreaseInfoPanel() {
        // Order matters: initUI uses components that initComponents creates, and the listener
        // field is already set by its initializer before this body runs, so initAgentAndListener
        // can register it.
        initComponents();
        initUI();
        initAgentAndListener();
    }

    private void initUI() {
        centerPane.setBackground(StatUtil.WHITE_COLOR);
        // Wraps the CardLayout that initComponents put on cardPane; the names passed to show must
        // match those used in cardPane.add.
        wrap = new CardLayoutWrapper(cardPane);
        // 设置字体颜色
        modelNameLb.setForeground(StatUtil.MODEL_NAME_FONT_COLOR);
        jLabel1.setForeground(StatUtil.MODEL_NAME_FONT_COLOR);
        // 设置分隔线颜色
        jSeparator1.setForeground(StatUtil.HEAD_LINE_COLOR);
        jSeparator2.setForeground(StatUtil.HEAD_LINE_COLOR);
        // 设置垂直滚动面板布局
        nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
        nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
    }

    // 初始化代理与监听器
    private void initAgentAndListener() {
        // The agent is created here, not at the field, so it exists before any setMonth or refresh
        // can call fetchData.
        agent = new StatCustomerIncreaseByMonthAgent();
        agent.addListener(listener);
    }
    
    /**
     * Storing the month and fetching at once means every month change triggers a new load.
     */
    public void setMonth(Date monthDate) {
        this.monthDate = monthDate;
        fetchData();
    }
    
    /**
     * Called by setMonth, the refresh button, or outside code to reload with the stored month;
     * each call starts the agent again, and the listener's sequence check keeps only the newest
     * run's result.
     */
    public void fetchData() {
        agent.setMonthDate(monthDate);
        agent.start();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jToolBar1 = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        cardPane = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
        centerPane = new javax.swing.JPanel();
        modelNameLb = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jPanel1 = new javax.swing.JPanel();
        chartHightAndLowPanel1 = new com.altarex.shop.client.ui.stat.ChartHightAndLowPanel();
        areaLineChartPanel1 = new com.altarex.shop.client.ui.stat.AreaLineChartPanel();
        jLabel1 = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();
        jPanel2 = new javax.swing.JPanel();
        chartHightAndLowPanel2 = new com.altarex.shop.client.ui.stat.ChartHightAndLowPanel();
        areaLineChartPanel2 = new com.altarex.shop.client.ui.stat.AreaLineChartPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // Icon is loaded from the classpath; getResource returns null if the image is missing from
        // the build.
        refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        setLayout(new java.awt.BorderLayout());

        cardPane.setLayout(new java.awt.CardLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        centerPane.setBackground(new java.awt.Color(255, 255, 255));

        // Title font is one point larger than the label's default font, derived from the current
        // font so family and style are kept.
        modelNameLb.setFont(modelNameLb.getFont().deriveFont(modelNameLb.getFont().getSize()+1f));
        modelNameLb.setText("会员人数趋势（12个月）");

        jPanel1.setOpaque(false);

        areaLineChartPanel1.setOpaque(false);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The high/low panel keeps its preferred width and the area chart takes the remaining
        // width, from 577 pixels up to any width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chartHightAndLowPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(areaLineChartPanel1, GroupLayout.DEFAULT_SIZE, 577, Short.MAX_VALUE)
                .addGap(20, 20, 20))
        );
        // Charts share a trailing-aligned row with 20-pixel gaps above and below; both may grow
        // vertically.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(areaLineChartPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(chartHightAndLowPanel1, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE))
                .addGap(20, 20, 20))
        );

        jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize()+1f));
        jLabel1.setText("散客人次趋势（12个月）");

        jPanel2.setOpaque(false);

        areaLineChartPanel2.setOpaque(false);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chartHightAndLowPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(areaLineChartPanel2, GroupLayout.DEFAULT_SIZE, 577, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(areaLineChartPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(chartHightAndLowPanel2, GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE))
                .addGap(20, 20, 20))
        );

        GroupLayout centerPaneLayout = new GroupLayout(centerPane);
        centerPane.setLayout(centerPaneLayout);
        // Both chart sections share 42-pixel left and right margins, and the separators and chart
        // panels stretch to the full inner width.
        centerPaneLayout.setHorizontalGroup(
            centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(centerPaneLayout.createSequentialGroup()
                .addGap(42, 42, 42)
                .addGroup(centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(centerPaneLayout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, centerPaneLayout.createSequentialGroup()
                        .addGroup(centerPaneLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jSeparator2, GroupLayout.Alignment.LEADING)
                            .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jSeparator1, GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.LEADING, centerPaneLayout.createSequentialGroup()
                                .addComponent(modelNameLb)
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addGap(42, 42, 42))))
        );
        // Top-to-bottom order: member title, separator, member charts, walk-in title, separator,
        // walk-in charts, then a 30-pixel bottom gap.
        centerPaneLayout.setVerticalGroup(
            centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(centerPaneLayout.createSequentialGroup()
                .addGap(22, 22, 22)
                .addComponent(modelNameLb)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(30, 30, 30))
        );

        // Centers centerPane at its preferred size between flexible gaps; initUI later replaces
        // this layout.
        GroupLayout nScrollablePanel1Layout = new GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(
            nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 1010, Short.MAX_VALUE)
            .addGroup(nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(nScrollablePanel1Layout.createSequentialGroup()
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(centerPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE)))
        );
        nScrollablePanel1Layout.setVerticalGroup(
            nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 1002, Short.MAX_VALUE)
            .addGroup(nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(nScrollablePanel1Layout.createSequentialGroup()
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(centerPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE)))
        );

        jScrollPane1.setViewportView(nScrollablePanel1);

        // These three card names are the only keys used with wrap.show; renaming one here means
        // updating every show call.
        cardPane.add(jScrollPane1, "CONTENT");
        cardPane.add(nWaitingPanel1, "WAIT");

        // Only an empty gap sets the message panel's size, so its content comes from setText and
        // showMessage in the listener or in showEmpty.
        GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        generalMessagePanel1Layout.setHorizontalGroup(
            generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 1023, Short.MAX_VALUE)
        );
        generalMessagePanel1Layout.setVerticalGroup(
            generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 850, Short.MAX_VALUE)
        );

        cardPane.add(generalMessagePanel1, "EMPTY");

        add(cardPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    
    /**
     * Reloads the currently stored month; the listener disables the button while a run is in
     * progress.
     */
    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
        fetchData();
    }//GEN-LAST:event_refreshBtnActionPerformed

    /**
     * Sequence number of the latest agent run, set in onStarted and compared in the result
     * callbacks.
     */
    private long timeSeq = 0;// 时间戳
    
    /**
     * Callback path for the agent: onStarted shows the wait card, then exactly one of onSucceeded
     * or onFailed settles the view for the matching sequence number.
     */
    private AgentListener<CustomerIncreaseInfo> listener = new AgentListener<CustomerIncreaseInfo>() {
        @Override
        public void onStarted(long seq) {
            // Storing the newest seq makes results from older runs stale. For example, if run 5 is
            // still pending when refresh starts run 6, a later onSucceeded(…, 5) is ignored.
            timeSeq = seq;// 更新时间戳
            refreshBtn.setEnabled(false);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            nWaitingPanel1.setIndeterminate(true);
            wrap.show("WAIT");
        }

        public void onSucceeded(CustomerIncreaseInfo result, long seq) {
            // A stale callback returns before touching any component, so it cannot re-enable the
            // button or replace the newer view.
            if (timeSeq != seq) {
                return;// 忽略旧数据
            }
            refreshBtn.setEnabled(true);
            // A null result counts as "no data" and shows the empty message card, not an error.
            if (result == null) {
                generalMessagePanel1.setText("暂无顾客增长趋势信息");
                generalMessagePanel1.showMessage();
                wrap.show("EMPTY");
            } else {
                // Both chart sections are filled before the content card is shown, so the user
                // never sees half-filled charts.
                setData1Pane(result);
                setData2Pane(result);
                wrap.show("CONTENT");
            }
            // Stops the waiting animation only after the new card is visible; the waiting panel
            // stays in the hidden WAIT card.
            nWaitingPanel1.setIndeterminate(false);
        }

        // Failures reuse the WAIT card, switching the waiting panel into message mode with the
        // error text and code.
        public void onFailed(String errMsg, int errCode, long seq) {
            if (timeSeq != seq) {
                return;// 忽略旧数据
            }
            refreshBtn.setEnabled(true);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel1.setIndeterminate(false);
            wrap.show("WAIT");
        }
    };
    
    // 设置面积线图数据
    private void setData1Pane(CustomerIncreaseInfo info) {
        // 设置面积线图
        // 会员人数趋势
        Map<Date, Integer> newMemberCountMap = info.getNewMemberCount();
        // Each load re-runs setIntMaxPoint, initChart with the stylesheet and setIntData2Chart in
        // this order on the same map, so every refresh rebuilds the chart.
        areaLineChartPanel1.setIntMaxPoint(newMemberCountMap);
        areaLineChartPanel1.initChart("com/altarex/shop/client/ui/stat/css/new_member_count_area.css");
        areaLineChartPanel1.setIntData2Chart(newMemberCountMap, "", "会员人数");
        areaLineChartPanel1.repaint();// 重绘
        // 设置面板高低点数据
        Date maxValueDate = null, minValueDate = null;
        Integer maxValue = null, minValue = null;
        // Single pass finds the highest and lowest month. Ties keep the first entry met, because
        // the tests are strict, so the result follows the map's iteration order. For example,
        // {Jan:3, Feb:7, Mar:7, Apr:1} gives a maximum of 7 at Feb and a minimum of 1 at Apr.
        for (Map.Entry<Date, Integer> e : newMemberCountMap.entrySet()) {
            Date key = e.getKey();
            Integer value = e.getValue();
            // Months with a null count are skipped. If every value is null or the map is empty,
            // both values and both dates stay null and are passed on as null.
            if (value != null) {
                if (maxValue == null) {
                    maxValue = value;
                    maxValueDate = key;
                } else if (value > maxValue) {
                    maxValue = value;
                    maxValueDate = key;
                }
                if (minValue == null) {
                    minValue = value;
                    minValueDate = key;
                } else if (value < minValue) {
                    minValue = value;
                    minValueDate = key;
                }
            }
        }
        // Labels append the formatted month to the maximum or minimum marker, and "人" is the unit
        // for member counts.
        chartHightAndLowPanel1.setData2Pane(maxValue, DateUtil.formatDateMonth2YearAndMonth(maxValueDate) + "(最大)", minValue, DateUtil.formatDateMonth2YearAndMonth(minValueDate) + "(最小)", "人");
    }
    
    // 设置面积线图数据
    private void setData2Pane(CustomerIncreaseInfo info) {
        // 设置面积线图
        // 散客人次趋势
        Map<Date, Integer> nonMemberTimeMap = info.getNonMemberTime();
        // Same build sequence as the member chart, with a separate stylesheet and series name for
        // walk-in visits.
        areaLineChartPanel2.setIntMaxPoint(nonMemberTimeMap);
        areaLineChartPanel2.initChart("com/altarex/shop/client/ui/stat/css/non_member_time_area.css");
        areaLineChartPanel2.setIntData2Chart(nonMemberTimeMap, "", "散客人次");
        areaLineChartPanel2.repaint();// 重绘
        // 设置面板高低点数据
        Date maxValueDate = null, minValueDate = null;
        Integer maxValue = null, minValue = null;
        // Same maximum/minimum scan as setData1Pane: nulls are skipped, the first entry wins ties,
        // and an all-null map leaves everything null.
        for (Map.Entry<Date, Integer> e : nonMemberTimeMap.entrySet()) {
            Date key = e.getKey();
            Integer value = e.getValue();
            if (value != null) {
                if (maxValue == null) {
                    maxValue = value;
                    maxValueDate = key;
                } else if (value > maxValue) {
                    maxValue = value;
                    maxValueDate = key;
                }
                if (minValue == null) {
                    minValue = value;
                    minValueDate = key;
                } else if (value < minValue) {
                    minValue = value;
                    minValueDate = key;
                }
            }
        }
        // The unit here is "次", per visit, rather than per person.
        chartHightAndLowPanel2.setData2Pane(maxValue, DateUtil.formatDateMonth2YearAndMonth(maxValueDate) + "(最大)", minValue, DateUtil.formatDateMonth2YearAndMonth(minValueDate) + "(最小)", "次");
    }
    
    /**
     * Shows the same wait state as onStarted, but leaves timeSeq unchanged, so a later agent
     * callback can still replace this view.
     */
    public void showWait() {
        refreshBtn.setEnabled(false);
        nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
        nWaitingPanel1.setIndeterminate(true);
        wrap.show("WAIT");
    }
    
    /**
     * Outside version of the null-result branch; it also stops the waiting animation so it does
     * not keep running behind the EMPTY card.
     */
    public void showEmpty() {
        refreshBtn.setEnabled(true);
        generalMessagePanel1.setText("暂无顾客增长趋势信息");
        generalMessagePanel1.showMessage();
        nWaitingPanel1.setIndeterminate(false);
        wrap.show("EMPTY");
    }
    
    /**
     * Matches the listener's failure branch, with the same WAIT card in message mode and the same
     * trailing argument.
     */
    public void showFailed(String errMsg, int errCode) {
        refreshBtn.setEnabled(true);
        nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
        nWaitingPanel1.setIndeterminate(false);
        wrap.show("WAIT");
    }
    
    /**
     * Lets outside code gate refreshing; the next agent start or finish resets the button's state
     * anyway.
     */
    public void setRefreshBtnEnabled(boolean enabled) {
        refreshBtn.setEnabled(enabled);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.altarex.shop.client.ui.stat.AreaLineChartPanel areaLineChartPanel1;
    private com.altarex.shop.client.ui.stat.AreaLineChartPanel areaLineChartPanel2;
    private javax.swing.JPanel cardPane;
    private javax.swing.JPanel centerPane;
    private com.altarex.shop.client.ui.stat.ChartHightAndLowPanel chartHightAndLowPanel1;
    private com.altarex.shop.client.ui.stat.ChartHightAndLowPanel chartHightAndLowPanel2;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel modelNameLb;
    private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private javax.swing.JButton refreshBtn;
    // End of variables declaration//GEN-END:variables
    
}
