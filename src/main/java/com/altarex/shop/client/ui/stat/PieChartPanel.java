/*
 * Embeds a JavaFX pie chart in a Swing panel and fills it with labelled slices that show a
 * percentage tooltip on hover. initChart must be called before setData2Chart. Both push their work
 * through Platform.runLater, so the chart is created on the FX thread before data is added;
 * calling setData2Chart first would find pieChart still null. The Swing side only hosts the FX
 * panel, while the pieChart and tooltip fields are touched only from FX-thread runnables. main
 * shows the intended call order with three integer slices.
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
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.Scene;
import javafx.scene.chart.PieChart;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.shape.Circle;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class PieChartPanel extends JPanel {
    /**
     * Created once and reused. Each initChart call gives it a new Scene, which replaces the
     * previous chart.
     */
    private NFXPanel jfxPane = null;

    private PieChart pieChart = null;
    private Label totalLb;
    private Label descLb;
    private Circle centerCircle;
    private Tooltip tooltip;

    private JPanel centerPane;


    public PieChartPanel() {
        initComponents();
    }

    //init chart
    public void initChart(final String cssStr) {
        // The Swing child swap below runs immediately on the caller's thread. The scene is
        // attached later on the FX thread, so the panel can briefly show an empty FX surface.
        if (jfxPane == null) {
            jfxPane = new NFXPanel();
        }

        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                BorderPane borderPane = new BorderPane();
                Scene scene = new Scene(borderPane);
                // The stylesheet is looked up as a class-path resource. An absolute path such as
                // the one in main resolves from the class-path root, and a missing resource gives
                // null, which makes toExternalForm throw inside the FX task.
                scene.getStylesheets().add(getClass().getResource(cssStr).toExternalForm());
                jfxPane.setScene(scene);

                PieChart pchart = createPieChart();
                borderPane.setCenter(pchart);
            }
        });

        removeAll();
        add(jfxPane, BorderLayout.CENTER);
        repaint();
    }

    /**
     * A start angle of 90 puts the first slice at the top, and slices then run clockwise. Slice
     * labels are hidden because each legend entry on the right already carries the name and value.
     */
    private PieChart createPieChart() {
        pieChart = new PieChart();
        pieChart.setStartAngle(90);
        pieChart.setClockwise(true);
        pieChart.setLabelsVisible(false);
        pieChart.setLegendSide(Side.RIGHT);
        pieChart.setAnimated(false);
        return pieChart;
    }

    /**
     * A null or empty list returns without touching the chart. Slices are appended to whatever
     * data the chart already has. The percentages use the caller's total, not the sum of the
     * slices.
     */
    public void setData2Chart(final List<StatChartWrap> list, final Object totalCount) {
        if (list == null || list.isEmpty()) {
            return;
        }

        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                for (StatChartWrap wrap : list) {
                    PieChart.Data pdd = null;
                    // A Double value is shown with two decimals. Any other value is cast to
                    // Integer, so other number types fail with ClassCastException on the FX
                    // thread. For example, name aa0 with value 10 becomes the legend text " aa0
                    // (10)".
                    if (wrap.getValue() instanceof Double) {
                        pdd = new PieChart.Data(" " + wrap.getName() + " (" + FormatNumberUtil.formatDoubleToString((Double) wrap.getValue(), 2) + ")", (Double) wrap.getValue());
                    } else {
                        pdd = new PieChart.Data(" " + wrap.getName() + " (" + ((Integer) wrap.getValue()) + ")", (Integer) wrap.getValue());
                    }

                    pieChart.getData().add(pdd);
                }

                // Every slice currently in the chart, including earlier ones, gets the handler.
                // All slices share one lazily created tooltip whose text is rewritten on each
                // mouse move before it is installed on the hovered node.
                for (PieChart.Data data : pieChart.getData()) {
                    data.getNode().setOnMouseMoved(new EventHandler<javafx.scene.input.MouseEvent>() {
                        @Override
                        public void handle(MouseEvent event) {
                            if (tooltip == null) {
                                tooltip = new Tooltip();
                                JfxUtil.hackTooltipStartTiming(tooltip);
                            }

                            if (totalCount instanceof Double) {
                                double total = (Double) totalCount;
                                double value = data.getPieValue();
                                String valueStr = FormatNumberUtil.formatDoubleToString(value / total * 100, 2) + "%";
                                // The name is cut at the last "(" so values containing brackets in
                                // the name still work. " aa0 (10)" yields " aa0 ", with its
                                // surrounding spaces kept.
                                String name = data.getName().substring(0, data.getName().lastIndexOf("("));

                                tooltip.setText(name + "\n" + FormatNumberUtil.formatDoubleToString(value, 2) + " - " + valueStr);
                                javafx.scene.control.Tooltip.install(data.getNode(), tooltip);
                            } else {
                                // With an Integer total of 32 and a slice value of 10, the
                                // percentage is 10 / 32 * 100 = 31.25, formatted to two decimals.
                                // The value itself is shown with no decimals.
                                int total = (Integer) totalCount;
                                double value = data.getPieValue();
                                String valueStr = FormatNumberUtil.formatDoubleToString(value / total * 100, 2) + "%";
                                String name = data.getName().substring(0, data.getName().lastIndexOf("("));

                                tooltip.setText(name + "\n" + FormatNumberUtil.formatDoubleToString(value, 0) + " - " + valueStr);
                                javafx.scene.control.Tooltip.install(data.getNode(), tooltip);
                            }
                        }
                    });
                }
            }
        });
    }

    private void initComponents() {
        centerPane = new JPanel();

        centerPane.setPreferredSize(new Dimension(200, 200));

        centerPane.setLayout(new BorderLayout());

        // The panel uses BorderLayout so the FX panel added by initChart fills all of it.
        setBackground(new Color(255, 255, 255));
        setLayout(new BorderLayout());
    }


    public static void main(String[] args) {
        JFrame jf = new JFrame();
        // Keeps the JavaFX runtime alive when it has no FX windows of its own, since the chart
        // lives inside a Swing frame.
        Platform.setImplicitExit(false);

        NazcaLAFTool.applyNazcaLAF();

        jf.setLayout(new BorderLayout());
        PieChartPanel pane = new PieChartPanel();
        List<StatChartWrap> list = new ArrayList<StatChartWrap>();
        for (int i = 0; i < 3; i++) {
            StatChartWrap wrap = new StatChartWrap();
            wrap.setName("aa" + i);
            wrap.setValue(10 + i);
            if (i == 0) {
                wrap.setColorStr("#1A816F");
            } else if (i == 1) {
                wrap.setColorStr("#21811A");
            } else {
                wrap.setColorStr("#2C2C7C");
            }
            list.add(wrap);
        }
        pane.initChart("/com/altarex/shop/client/ui/stat/css/practical_debt_pie.css");
        pane.setData2Chart(list, 32);
        jf.add(pane);

        jf.setSize(new Dimension(500, 500));
        jf.setLocationRelativeTo(null);
        jf.setVisible(true);
    }
}
