/*
 * Swing panel hosting a JavaFX bar chart inside an NFXPanel, filled either with one series of
 * category values or, through setData2Chart, with one single-bar series per map entry. A
 * set...MaxPoint method computes the axis range on the calling thread into the shared fields
 * maxPoint, minPoint and tickUnit, while every change to chart nodes is queued to the FX thread
 * with Platform.runLater. As in main, call order is a set...MaxPoint method, initChart, then a
 * data setter; runnables run in posting order, so the data runnable finds the chart initChart's
 * runnable created. paint retunes the category gap from the panel width.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.JfxUtil;
import com.altarex.shop.common.model.stat.StatChartWrap;
import com.mitavio.nfx.NFXPanel;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.LinkedHashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 柱状图及子图panel
 */
public class BarChartPanel extends JPanel {

    /**
     * These three are created on the FX thread by createBarChart, and the data setters dereference
     * them there.
     */
    private CategoryAxis xAxis;
    private NumberAxis yAxis;
    private BarChart barChart;
    private NFXPanel jfxPane = null;
    /**
     * Upper bound of the y axis; the set...MaxPoint methods round it up so five ticks cover the
     * data.
     */
    private double maxPoint = 10d;
    private Tooltip tooltip;
    /**
     * Overwritten for each entry in setData2Chart; tooltips use a per-bar copy instead.
     */
    private boolean isDouble = false;
    /**
     * True after setData2Chart and false after the other data setters; paint leaves the category
     * gap alone while it is true.
     */
    private boolean isCategoryBar = false;
    /**
     * Entry count of the last non-empty single-series data, which paint uses to pick the gap.
     */
    private int barCount = 0;
    /**
     * Lower y bound; only setDoubleMaxPoint and setIntMaxPoint move it below zero, for negative
     * values.
     */
    private double minPoint = 0L;
    /**
     * Tick spacing computed together with maxPoint; it stays 0 until a set...MaxPoint method sees
     * data.
     */
    private int tickUnit = 0;

    /**
     * Creates new form BarChartPanel
     */
    public BarChartPanel() {
        initComponents();
    }

    /**
     * cssStr is a classpath resource path, and getResource returns null for a missing one, which
     * makes the FX runnable fail. The NFXPanel is created once, so repeated calls keep the same
     * Swing child but give it a new scene and a new chart.
     */
    public void initChart(final String cssStr) {
        if (jfxPane == null) {
            jfxPane = new NFXPanel();
            removeAll();
            add(jfxPane, BorderLayout.CENTER);
            repaint();
        }
        
        // Scene and chart are built on the FX thread; barChart and yAxis exist only after this
        // runnable runs.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                BorderPane borderPane = new BorderPane();
                Scene scene = new Scene(borderPane);
                scene.getStylesheets().add(getClass().getResource(cssStr).toExternalForm());
                jfxPane.setScene(scene);
                
                BarChart sbChart = createBarChart();
                borderPane.setCenter(sbChart);
            }
        });
    }
    
    private BarChart createBarChart() {
        xAxis = new CategoryAxis();
        // The initial axis uses whatever maxPoint holds now, e.g. 40 after setDoubleMaxPoint gives
        // five ticks of 8; the data setters reset the bounds later.
        yAxis = new NumberAxis(0, maxPoint, maxPoint/5.0d);
        yAxis.setMinorTickVisible(false);
        
        barChart = new BarChart(xAxis, yAxis);
        
        barChart.setVerticalGridLinesVisible(false);
        barChart.setAlternativeColumnFillVisible(false);
        barChart.setAlternativeRowFillVisible(false);
        // Animation is off so replaced data appears at once.
        barChart.setAnimated(false);
        return barChart;
    }
    
    /**
     * Each paint posts an FX task that sets the category gap from the current width. Under 5 bars
     * it uses w/5*0.7, 5 to 9 bars use w/10*0.5, and more bars use w/barCount*0.01, with the
     * integer division done first. For w=500: 3 bars give 70.0, 7 bars give 25.0, 20 bars give
     * 0.25. barCount 0 takes the first branch, so nothing divides by zero.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // Width is read on the Swing thread and captured as final, so the FX task uses this
        // paint's value.
        final int w = getWidth();

        // The FX runtime starts with jfxPane; before that there is no chart and no FX thread.
        if (jfxPane != null) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
        if (barChart != null && !isCategoryBar) {
            if (barCount < 5) {
                barChart.setCategoryGap(w/5 * 0.7);
            } else if (barCount >= 5 && barCount <10) {
                barChart.setCategoryGap(w/10 * 0.5);
            } else {
                barChart.setCategoryGap(w/barCount * 0.01);
            }
        }
            }
        });
        }
        
        repaint();
    }

    private void initComponents() {
        // White behind the FX panel; BorderLayout lets the panel fill the whole area when added at
        // CENTER.
        setBackground(new Color(255, 255, 255));
        setLayout(new BorderLayout());
    }

    /**
     * Single-series mode: each map entry becomes one bar in the map's iteration order, so a
     * LinkedHashMap keeps insertion order. The map is read later on the FX thread, so it should
     * not change after the call. A null or empty map only clears the chart.
     */
    public void setDoubleData2Chart(Map<String, Double> map, String colorStr, final String name) {
        isCategoryBar = false;
        
        if (map == null || map.isEmpty()) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    barChart.getData().clear();
                }
            });
            
        } else {
            // barCount is set before the FX task, so the next paint already sizes gaps for the new
            // count.
            barCount = map.size();
            
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    barChart.getData().clear();
                    yAxis.setLowerBound(minPoint);
                    yAxis.setUpperBound(maxPoint);
                    // The cast applies to maxPoint before dividing, e.g. maxPoint 40.0 gives tick
                    // 8, which matches the tickUnit setDoubleMaxPoint stores.
                    yAxis.setTickUnit((int)maxPoint/5);

                    // The series joins the chart before its data, so each bar node exists when
                    // getNode is called below.
                    XYChart.Series series = new XYChart.Series();
                    series.setName(" " + name);
                    barChart.getData().add(series);

                    for (Map.Entry<String, Double> entry : map.entrySet()) {
                        final String date = entry.getKey();
                        final Double value = entry.getValue();

                        final XYChart.Data data = new XYChart.Data(date,
                            FormatNumberUtil.formatDoubleNumber(value, 2));
                        series.getData().add(data);

                        // 自定义数据点
                        data.getNode().setOnMouseMoved(new EventHandler<MouseEvent>() {
                            @Override
                            public void handle(MouseEvent event) {
                                // One tooltip is shared by all bars. It is created on the first
                                // hover and reinstalled with new text on each mouse move over a
                                // bar.
                                if (tooltip == null) {
                                    tooltip = new Tooltip();
                                    JfxUtil.hackTooltipStartTiming(tooltip);
                                }

                                // Tooltip text is the category, a newline and the y value
                                // formatted to two decimals.
                                String total = data.getYValue().toString();
                                String valueStr = FormatNumberUtil.formatStringToDouble(total, 2).toString();
                                tooltip.setText(data.getXValue() + "\n" + valueStr);
                                Tooltip.install(data.getNode(), tooltip);
                            }
                        });

                    }
                }
            });
        }
    }
    
    /**
     * Whole-number variant of setDoubleData2Chart: values are charted unformatted, the tick
     * spacing comes from the tickUnit set by setIntMaxPoint, and tooltips show no decimals.
     */
    public void setIntegerData2Chart(Map<String, Integer> map, String colorStr, final String name) {
        isCategoryBar = false;
        
        if (map == null || map.isEmpty()) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    barChart.getData().clear();
                }
            });
            
        } else {
            barCount = map.size();
            
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    barChart.getData().clear();
                    yAxis.setLowerBound(minPoint);
                    yAxis.setUpperBound(maxPoint);
                    yAxis.setTickUnit(tickUnit);

                    XYChart.Series series = new XYChart.Series();
                    series.setName(" " + name);
                    barChart.getData().add(series);

                    for (Map.Entry<String, Integer> entry : map.entrySet()) {
                        final String date = entry.getKey();
                        final Integer value = entry.getValue();

                        XYChart.Data data = new XYChart.Data(date,value);
                        series.getData().add(data);

                        // 自定义数据点
                        data.getNode().setOnMouseMoved(new EventHandler<MouseEvent>() {
                            @Override
                            public void handle(MouseEvent event) {
                                if (tooltip == null) {
                                    tooltip = new Tooltip();
                                    JfxUtil.hackTooltipStartTiming(tooltip);
                                }

                                String total = data.getYValue().toString();
                                String valueStr = FormatNumberUtil.formatStringToDouble(total, 0).toString();
                                tooltip.setText(data.getXValue() + "\n" + valueStr);
                                Tooltip.install(data.getNode(), tooltip);
                            }
                        });
                    }
                }
            });
            
        }
    }
    
    /**
     * Resets the range to 0..10 with tickUnit 0, then widens it to the largest and smallest
     * non-null values. The top is rounded up in integer arithmetic: itemHeight=(int)(max/5),
     * tickUnit=itemHeight*6/5+1, maxPoint=tickUnit*5. Example: largest 30.23 gives itemHeight 6,
     * tickUnit 36/5+1=8, maxPoint 40. A null or empty map leaves 0..10 with tickUnit 0.
     */
    public void setDoubleMaxPoint(Map<String, Double> map) {
        maxPoint = 10d;
        minPoint = 0d;
        tickUnit = 0;
        if (map == null || map.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Double> entry : map.entrySet()) {
            Double value = entry.getValue();
            if (value != null) {
                if (value > maxPoint) {
                    maxPoint = value;
                }
                if (value < minPoint) {
                    minPoint = value;
                }
            }
        }
        int itemHeight = (int)(maxPoint/5);
        tickUnit = (itemHeight*6/5)+1;
        maxPoint = tickUnit*5;
    }

    /**
     * Integer variant of setDoubleMaxPoint with a floor of 5 instead of 10. Example: largest 23
     * gives itemHeight 4, tickUnit 24/5+1=5, maxPoint 25. If no value exceeds 5, the result is
     * tickUnit 2 and maxPoint 10.
     */
    public void setIntMaxPoint(Map<String, Integer> map) {
        maxPoint = 5L;
        minPoint = 0L;
        tickUnit = 0;
        if (map == null || map.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            Integer value = entry.getValue();
            if (value != null) {
                if (value > maxPoint) {
                    maxPoint = value;
                }
                if (value < minPoint) {
                    minPoint = value;
                }
            }
        }
        int itemHeight = (int)(maxPoint/5);
        tickUnit = (itemHeight*6/5)+1;
        maxPoint = tickUnit*5;
    }

    /**
     * Category mode: every entry becomes its own series, named by its key and holding a single
     * bar. Only the upper bound and tick unit are set here, so the lower bound keeps its previous
     * value.
     */
    public void setData2Chart(Map<String, StatChartWrap> map) {
        isCategoryBar = true;
        
        if (map == null || map.isEmpty()) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    barChart.getData().clear();
                }
            });
            
        } else {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    barChart.getData().clear();
                    yAxis.setUpperBound(maxPoint);
                    yAxis.setTickUnit(tickUnit);
                    
                    // barGap follows the chart width as width / (categoryGap * -1.5) * 8; width
                    // 600 with the gap of 100 set next gives 600/-150*8 = -32. Binding again on a
                    // later call replaces the earlier binding.
                    barChart.barGapProperty().bind(
                        (ObservableValue) barChart.widthProperty().divide(
                            barChart.categoryGapProperty().multiply(-1.5)
                        ).multiply(8)
                    );
                    barChart.setCategoryGap(100);

                    for (Map.Entry<String, StatChartWrap> entry : map.entrySet()) {
                        final String str = entry.getKey();

                        XYChart.Series series = new XYChart.Series();
                        series.setName(" " + str);
                        barChart.getData().add(series);

                        final StatChartWrap value = entry.getValue();
                        final XYChart.Data data;
                        // A Double value is formatted to two decimals; any other value is cast to
                        // int, so it must be an Integer or the cast fails.
                        if (value.getValue() instanceof Double) {
                            isDouble = true;
                            data = new XYChart.Data(str, FormatNumberUtil.formatDoubleNumber((double)value.getValue(), 2));
                        } else {
                            isDouble = false;
                            data = new XYChart.Data(str, (int)value.getValue());
                        }
                        // isDouble is overwritten by each entry, so each bar's handler captures
                        // its own flag to format its tooltip.
                        final boolean dataIsDouble = isDouble;
                        series.getData().add(data);
                        
                        // 自定义数据点
                        data.getNode().setOnMouseMoved(new EventHandler<MouseEvent>() {
                            @Override 
                            public void handle(MouseEvent event) {
                                if (tooltip == null) {
                                    tooltip = new Tooltip();
                                }

                                if (dataIsDouble) {
                                    String total = data.getYValue().toString();
                                    String valueStr = FormatNumberUtil.formatStringToDouble(total, 2).toString();
                                    tooltip.setText(data.getXValue() + "\n" + valueStr);
                                    Tooltip.install(data.getNode(), tooltip);
                                } else {
                                    String total = data.getYValue().toString();
                                    String valueStr = FormatNumberUtil.formatStringToDouble(total, 0).toString();
                                    tooltip.setText(data.getXValue() + "\n" + valueStr);
                                    Tooltip.install(data.getNode(), tooltip);
                                }
                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * Computes the range for setData2Chart from StatChartWrap values, rounding as
     * setDoubleMaxPoint does with a floor of 10. minPoint is not touched, and a null or empty map
     * returns before any reset, so the previous range stays. Example: values 12 and 47.5 give
     * itemHeight 9, tickUnit 54/5+1=11, maxPoint 55.
     */
    public void setMaxPointByStatChartWrap(Map<String, StatChartWrap> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        
        maxPoint = 10d;
        tickUnit = 0;
        
        for (Map.Entry<String, StatChartWrap> entry : map.entrySet()) {
            if (entry.getValue().getValue() instanceof Double) {
                double value = (double)entry.getValue().getValue();
                
                if (value > maxPoint) {
                    maxPoint = value;
                }
                
            } else {
                // A non-Double value must unbox as Integer here, matching the cast in
                // setData2Chart.
                int value = (int)entry.getValue().getValue();
                
                if (value > maxPoint) {
                    maxPoint = value;
                }
            }
        }
        
        int itemHeight = (int)(maxPoint/5);
        tickUnit = (itemHeight*6/5)+1;
        maxPoint = tickUnit*5;
        
    }

    /**
     * Demo: twenty bars valued 11.23 to 30.23 in a 500 by 500 frame, with the range, initChart and
     * data calls in the required order.
     */
    public static void main(String[] args) {
        JFrame jf = new JFrame();
        // Keeps the FX runtime running when no FX window is open, since the chart lives only
        // inside Swing.
        Platform.setImplicitExit(false);
        NazcaLAFTool.applyNazcaLAF();
        jf.setLayout(new BorderLayout());
        BarChartPanel pane = new BarChartPanel();

        Map<String, Double> m = new LinkedHashMap<String, Double>();
        double v;
        for (int j = 0; j < 20; j++) {
            v = 10+j+1.23;
            StatChartWrap wrap = new StatChartWrap();
            wrap.setValue(v);
            m.put(j+"", v);
        }
        pane.setDoubleMaxPoint(m);
        pane.initChart("/com/altarex/shop/client/ui/stat/css/settlement_count_compare_bar.css");
        pane.setDoubleData2Chart(m, "", "aaa");

        jf.add(pane);
        jf.setSize(new Dimension(500, 500));
        jf.setLocationRelativeTo(null);
        jf.setVisible(true);
    }
}
