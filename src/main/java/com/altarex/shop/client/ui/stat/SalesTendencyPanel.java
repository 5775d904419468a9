/*
 * Shows a twelve-month revenue view with two charts: a stacked bar chart of three settlement
 * categories and an area chart of recharge income. Each chart sits beside a panel naming its
 * highest and lowest month. setMonth, fetchData and the refresh button all hand the stored month
 * to one agent and start it. The agent reports through listener, which records each run's sequence
 * number on start and ignores success or failure reports from any other run. A non-null result is
 * turned into chart series by setData2Pane. A card layout switches cardPane between the scrolling
 * content, a waiting or error panel and an empty-message panel.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.model.stat.SettlementAmountByType;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.agent.stat.StatSalesTendencyByMonthAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.util.StatUtil;
import com.altarex.shop.common.model.stat.SalesTendencyInfo;
import com.altarex.shop.common.model.stat.StatChartWrap;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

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
import javax.swing.ScrollPaneConstants;

/**
 * Component tree: cardPane fills this panel, and its CONTENT card is a scroll pane over
 * nScrollablePanel1, which holds centerPane. centerPane stacks the revenue title, a separator and
 * jPanel1 (high/low panel plus stacked bars), then the recharge title, a separator and jPanel2
 * (high/low panel plus area chart).
 */
public class SalesTendencyPanel extends JPanel {
    
    /**
     * Month sent to the agent on every fetch; it is null until setMonth is called, so a refresh
     * before that passes null to the agent.
     */
    private Date monthDate;
    /**
     * Switches cardPane among the cards registered in initComponents: CONTENT, WAIT and EMPTY. It
     * is created in initUI, so it is null before that runs.
     */
    private CardLayoutWrapper wrap = null;
    /**
     * Created once in the constructor and reused: each fetchData call reconfigures and restarts
     * this same instance, and listener is registered on it only once.
     */
    private StatSalesTendencyByMonthAgent agent = null;
    
    /**
     * Category labels; each is both a key of the outer series map in setData2Pane and the name set
     * on every chart point of that series.
     */
    private static String SERVER = "服务";
    private static String TAKEOUT = "外卖";
    private static String DISCOUNT = "优惠与充值";
    
    /**
     * Creates new form SalesTendencyPanel
     */
    public SalesTendencyPanel() {
        // Order matters: initUI wraps cardPane and restyles labels that initComponents creates, so
        // it must run second. The listener field is already set by its initializer before this
        // body runs, so initAgentAndListener can register it. No data is fetched here; callers
        // start that through setMonth.
        initComponents();
        initUI();
        initAgentAndListener();
    }
    
    private void initUI(){
        wrap=new CardLayoutWrapper(cardPane);
        modelNameLb.setForeground(StatUtil.MODEL_NAME_FONT_COLOR);
        jLabel1.setForeground(StatUtil.MODEL_NAME_FONT_COLOR);
        jSeparator1.setForeground(StatUtil.HEAD_LINE_COLOR);
        jSeparator2.setForeground(StatUtil.HEAD_LINE_COLOR);
        // Because initUI runs after initComponents, this replaces the GroupLayout installed on
        // nScrollablePanel1 there. With VIEWPORT width the panel follows the viewport's width,
        // matching the scroll pane's disabled horizontal scroll bar.
        nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1,1));
        nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
    }
    
    private void initAgentAndListener(){
        this.agent=new StatSalesTendencyByMonthAgent();
        this.agent.addListener(listener);
    }
    
    /**
     * Stores the month and fetches at once, so each call starts a new agent run; the refresh
     * button later reuses the stored month.
     */
    public void setMonth(Date monthDate){
        this.monthDate=monthDate;
        fetchData();
    }
    
    /**
     * Results come back only through listener callbacks, not as a return value, and listener
     * displays only the run whose onStarted arrived last.
     */
    public void fetchData(){
        this.agent.setMonthDate(monthDate);
        this.agent.start();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        cardPane = new JPanel();
        jScrollPane1 = new JScrollPane();
        nScrollablePanel1 = new NScrollablePanel();
        centerPane = new JPanel();
        modelNameLb = new JLabel();
        jSeparator1 = new JSeparator();
        jPanel1 = new JPanel();
        chartHightAndLowPanel1 = new ChartHightAndLowPanel();
        stackBarChartPanel1 = new StackBarChartPanel();
        jLabel1 = new JLabel();
        jSeparator2 = new JSeparator();
        jPanel2 = new JPanel();
        chartHightAndLowPanel2 = new ChartHightAndLowPanel();
        areaLineChartPanel1 = new AreaLineChartPanel();
        nWaitingPanel1 = new NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();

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

        // With no horizontal scroll bar and a vertical bar always shown, content scrolls only
        // vertically and the viewport width does not change when content starts or stops
        // overflowing.
        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        centerPane.setBackground(new Color(255, 255, 255));

        modelNameLb.setFont(modelNameLb.getFont().deriveFont(modelNameLb.getFont().getSize()+1f));
        modelNameLb.setText("营收趋势（12个月）");

        jPanel1.setOpaque(false);

        stackBarChartPanel1.setOpaque(false);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Each high/low panel keeps its preferred width while the chart beside it absorbs all
        // remaining horizontal space, up to Short.MAX_VALUE.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chartHightAndLowPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(stackBarChartPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(chartHightAndLowPanel1, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
                    .addComponent(stackBarChartPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(20, 20, 20))
        );

        jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize()+1f));
        jLabel1.setText("充值收入趋势（12个月）");

        jPanel2.setOpaque(false);

        areaLineChartPanel1.setOpaque(false);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chartHightAndLowPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(areaLineChartPanel1, GroupLayout.DEFAULT_SIZE, 577, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(areaLineChartPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(chartHightAndLowPanel2, GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE))
                .addGap(20, 20, 20))
        );

        GroupLayout centerPaneLayout = new GroupLayout(centerPane);
        centerPane.setLayout(centerPaneLayout);
        // Titles, separators and both chart rows share one column with 42-pixel margins on the
        // left and right; charts and separators stretch to the column's width.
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

        // Centers centerPane at its preferred size, with gaps that can grow without limit on every
        // side; the 1010 and 1002 gaps only set the scrollable panel's own preferred size.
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

        // These card names must match the strings passed to wrap.show; CONTENT and WAIT are
        // registered here, EMPTY below.
        cardPane.add(jScrollPane1, "CONTENT");
        cardPane.add(nWaitingPanel1, "WAIT");

        GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        generalMessagePanel1Layout.setHorizontalGroup(
            generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 1012, Short.MAX_VALUE)
        );
        generalMessagePanel1Layout.setVerticalGroup(
            generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 1031, Short.MAX_VALUE)
        );

        cardPane.add(generalMessagePanel1, "EMPTY");

        add(cardPane, BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Refetches for the month last passed to setMonth.
     */
    private void refreshBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
        fetchData();
    }//GEN-LAST:event_refreshBtnActionPerformed
    
    /**
     * Sequence number of the most recently started run; reports tagged with any other number are
     * dropped, so a slow earlier run cannot overwrite a newer one.
     */
    private long timeSeq=0;
    private AgentListener<SalesTendencyInfo> listener = new AgentListener<SalesTendencyInfo>(){
        @Override
        public void onStarted(long seq) {
            // onStarted compares no sequence numbers: any start takes over, disables refresh until
            // that run reports, and shows the indeterminate waiting card.
            timeSeq=seq;
            refreshBtn.setEnabled(false);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            nWaitingPanel1.setIndeterminate(true);
            wrap.show("WAIT");
        }

        @Override
        public void onSucceeded(SalesTendencyInfo result,long seq) {
            // Report from a superseded run; returning early leaves refresh disabled, since the
            // current run's own callback re-enables it.
            if (timeSeq!=seq) {
                return;
            }
            refreshBtn.setEnabled(true);
            // A null result is treated as no data: the empty-message card is shown instead of the
            // charts, so setData2Pane is never called with null.
            if (result == null) {
                generalMessagePanel1.setText("暂无营收趋势");
                generalMessagePanel1.showMessage();
                wrap.show("EMPTY");
            } else {
                setData2Pane(result);
                wrap.show("CONTENT");
            }
            nWaitingPanel1.setIndeterminate(false);
        }

        @Override
        public void onFailed(String errMsg, int errCode,long seq) {
            if (timeSeq!=seq) {
                return;
            }
            refreshBtn.setEnabled(true);
            // Failures reuse the waiting panel in message mode, so the WAIT card shows the error
            // text instead of a spinner.
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel1.setIndeterminate(false);
            wrap.show("WAIT");
        }
    };
    
    /**
     * Builds a category-to-month-to-point map from settlementAmountMap and feeds it to the stacked
     * bar chart. It then feeds rechargeAmountMap to the area chart and scans both data sets for
     * their highest and lowest months. Both getters must return non-null maps, because each is
     * iterated directly.
     */
    private void setData2Pane(SalesTendencyInfo info) {
        // Outer order is SERVER, TAKEOUT, DISCOUNT, the LinkedHashMap's first-insertion order, and
        // each inner map keeps settlementAmountMap's month order. With an empty
        // settlementAmountMap this map stays empty and the bar high/low labels become "--".
        Map<String, Map<Date, StatChartWrap>> map = new LinkedHashMap<String, Map<Date, StatChartWrap>>();
        Map<Date, SettlementAmountByType> settlementAmountMap = info.getSettlementAmountMap();
        for (Entry<Date, SettlementAmountByType> entry : settlementAmountMap.entrySet()) {
            Date date = entry.getKey();
            SettlementAmountByType value = entry.getValue();
            
            // Fetches the category's month map, creating it on the first month. Each month adds
            // one point to every category, so all three series cover the same months.
            Map<Date, StatChartWrap> serverMap = map.get(SERVER);
            if (serverMap == null) {
                serverMap = new LinkedHashMap<Date, StatChartWrap>();
            }
            StatChartWrap serverWrap = new StatChartWrap();
            serverWrap.setName(SERVER);
            serverWrap.setValue(value.getServerAmount());
            serverMap.put(date, serverWrap);
            map.put(SERVER, serverMap);
            
            Map<Date, StatChartWrap> takeoutMap = map.get(TAKEOUT);
            if (takeoutMap == null) {
                takeoutMap = new LinkedHashMap<Date, StatChartWrap>();
            }
            StatChartWrap takeoutWrap = new StatChartWrap();
            takeoutWrap.setName(TAKEOUT);
            takeoutWrap.setValue(value.getTakeOutProductAmount());
            takeoutMap.put(date, takeoutWrap);
            map.put(TAKEOUT, takeoutMap);
            
            Map<Date, StatChartWrap> discountMap = map.get(DISCOUNT);
            if (discountMap == null) {
                discountMap = new LinkedHashMap<Date, StatChartWrap>();
            }
            StatChartWrap discountWrap = new StatChartWrap();
            discountWrap.setName(DISCOUNT);
            discountWrap.setValue(value.getDiscountRechargeAmount());
            discountMap.put(date, discountWrap);
            map.put(DISCOUNT, discountMap);
            
        }
        // All three calls use the same series map, and the chart is given its stylesheet before
        // the data is set.
        stackBarChartPanel1.setMaxPoint(map);
        stackBarChartPanel1.initChart("/com/altarex/shop/client/ui/stat/css/sales_tendency_stackbar.css");
        stackBarChartPanel1.setData2Chart(map);
        
        Map<Date, Double> rechargeAmountMap = info.getRechargeAmountMap();
        areaLineChartPanel1.setDoubleMaxPoint(rechargeAmountMap);
        areaLineChartPanel1.initChart("com/altarex/shop/client/ui/stat/css/recharge_area.css");
        areaLineChartPanel1.setDoubleData2Chart(rechargeAmountMap, "", "充值收入");
        areaLineChartPanel1.repaint();
        
        // Example: recharge {Jan: null, Feb: 30.0, Mar: 10.0, Apr: 30.0}. Jan is skipped, the max
        // is 30.0 at Feb and the min is 10.0 at Mar. Apr ties Feb but the comparison is strict, so
        // the earlier month in map order wins. If every value is null, both stay null and the
        // labels read "--".
        Date maxValueDate = null;
        Date minValueDate = null;
        Double maxValue = null;
        Double minValue = null;
        for (Entry<Date, Double> entry : rechargeAmountMap.entrySet()) {
            Date date = entry.getKey();
            Double value = entry.getValue();
            if (value == null) {
                continue;
            }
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
        
        // "--" stands in when no non-null month was found; the max and min suffixes are appended
        // either way.
        String maxStr = "--";
        if (maxValueDate != null) {
            maxStr = DateUtil.formatDateMonth2YearAndMonth(maxValueDate);
        }
        String minStr = "--";
        if (minValueDate != null) {
            minStr = DateUtil.formatDateMonth2YearAndMonth(minValueDate);
        }
        chartHightAndLowPanel2.setData2Pane(maxValue, maxStr + "(最大)", minValue, minStr + "(最小)", "元");
        
        // Reset so the second scan, over monthly bar totals, starts fresh.
        maxValueDate = null;
        minValueDate = null;
        maxValue = null;
        minValue = null;
        // Stacked height per month is the sum of the three categories' values; for example server
        // 100.0, takeout 50.0 and discount 20.0 give 170.0 for that month. The cast and unboxing
        // require every stored point value to be a non-null Double.
        Map<Date, Double> maxPointMap = new HashMap<Date, Double>();
        for (Entry<String, Map<Date, StatChartWrap>> entry : map.entrySet()) {
            Map<Date, StatChartWrap> value = entry.getValue();
            for (Entry<Date, StatChartWrap> entry1 : value.entrySet()) {
                Date key = entry1.getKey();
                StatChartWrap value1 = entry1.getValue();
                Double maxPoint = maxPointMap.get(key);
                if (maxPoint == null) {
                    maxPoint = ((Double) value1.getValue()).doubleValue();
                } else {
                    maxPoint += (Double) value1.getValue();
                }
                maxPointMap.put(key, maxPoint);
            }
        }
        // Same max and min scan as for recharge, but over a HashMap, whose iteration order is
        // unspecified, so which of two equal months wins a tie is not fixed.
        for (Entry<Date, Double> entry : maxPointMap.entrySet()) {
            Date d = entry.getKey();
            Double value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (maxValue == null) {
                maxValue = value;
                maxValueDate = d;
            } else {
                if (value > maxValue) {
                    maxValue = value;
                    maxValueDate = d;
                }
            }
            if (minValue == null) {
                minValue = value;
                minValueDate = d;
            } else {
                if (value < minValue) {
                    minValue = value;
                    minValueDate = d;
                }
            }
        }
        
        maxStr = "--";
        if (maxValueDate != null) {
            maxStr = DateUtil.formatDateMonth2YearAndMonth(maxValueDate);
        }
        minStr = "--";
        if (minValueDate != null) {
            minStr = DateUtil.formatDateMonth2YearAndMonth(minValueDate);
        }
        chartHightAndLowPanel1.setData2Pane(maxValue, maxStr + "(最大)", minValue, minStr + "(最小)", "元");
        // Recomputes the layout after the charts and labels change content, then repaints.
        this.invalidate();
        this.validate();
        this.repaint();
    }
    
    /**
     * Public counterpart of onStarted for callers that drive the panel directly; it leaves timeSeq
     * untouched, so a later agent callback still applies.
     */
    public void showWait() {
        refreshBtn.setEnabled(false);
        nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
        nWaitingPanel1.setIndeterminate(true);
        wrap.show("WAIT");
    }
    
    /**
     * Switches to the EMPTY card and stops the waiting animation, leaving refresh enabled.
     */
    public void showEmpty() {
        refreshBtn.setEnabled(true);
        generalMessagePanel1.setText("暂无收银状况");
        generalMessagePanel1.showMessage();
        nWaitingPanel1.setIndeterminate(false);
        wrap.show("EMPTY");
    }
    
    /**
     * Same display as onFailed, without the sequence check.
     */
    public void showFailed(String errMsg,int errCode) {
        refreshBtn.setEnabled(true);
        nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
        nWaitingPanel1.setIndeterminate(false);
        wrap.show("WAIT");
    }
    
    /**
     * Lets callers lock refresh; the current run's next onSucceeded or onFailed re-enables it.
     */
    public void setRefreshBtnEnabled(boolean b) {
        refreshBtn.setEnabled(b);
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private AreaLineChartPanel areaLineChartPanel1;
    private JPanel cardPane;
    private JPanel centerPane;
    /**
     * Panel 1 summarises the monthly bar totals and panel 2 the recharge amounts; both show the
     * values in the unit label passed from setData2Pane.
     */
    private ChartHightAndLowPanel chartHightAndLowPanel1;
    private ChartHightAndLowPanel chartHightAndLowPanel2;
    private GeneralMessagePanel generalMessagePanel1;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JToolBar jToolBar1;
    private JLabel modelNameLb;
    private NScrollablePanel nScrollablePanel1;
    private NWaitingPanel nWaitingPanel1;
    private JButton refreshBtn;
    private StackBarChartPanel stackBarChartPanel1;
    // End of variables declaration//GEN-END:variables
}
