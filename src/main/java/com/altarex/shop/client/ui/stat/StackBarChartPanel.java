/*
 * Shows stacked per-month bars inside a Swing panel by hosting a JavaFX StackedBarChart in an
 * NFXPanel. Callers compute the axis scale with setMaxPoint, build the scene once with initChart,
 * then fill the series with setData2Chart. Chart work is queued on the FX thread with
 * Platform.runLater, so it runs in call order. The fields maxPoint and tickUnit carry the scale
 * from setMaxPoint into the axis. Each Swing repaint recomputes the category gap from the panel
 * width.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.JfxUtil;
import com.altarex.shop.common.model.stat.StatChartWrap;
import com.mitavio.nfx.NFXPanel;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.StackedBarChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class StackBarChartPanel extends JPanel{

	private CategoryAxis xAxis;
	private NumberAxis yAxis;
	private StackedBarChart barChart;
	private NFXPanel jfxPane = null;

	/**
	 * Upper bound of the value axis; starts at 10, and setMaxPoint replaces it with five tick
	 * units.
	 */
	private double maxPoint = 10;
	private Tooltip tooltip;

	/**
	 * Tick spacing of the value axis; stays 0 until setMaxPoint computes it.
	 */
	private int tickUnit = 0;

	public StackBarChartPanel(){
		initComponents();
	}

	/**
	 * Only the first call builds anything. The panel gets the NFXPanel at once on the Swing
	 * thread, while the scene and chart are filled in later on the FX thread; cssStr is looked up
	 * as a resource relative to this class.
	 */
	public void initChart(final String cssStr){
		if(jfxPane == null){
			jfxPane = new NFXPanel();
			Platform.runLater(new Runnable() {

				@Override
				public void run() {
					BorderPane borderPane = new BorderPane();
					Scene scene = new Scene(borderPane);
					scene.getStylesheets().add(
							getClass().getResource(cssStr).toExternalForm());

					jfxPane.setScene(scene);

					// This assigns barChart and both axes, which paint and setData2Chart read, so
					// those stay null until this runnable has run.
					StackedBarChart sbChart = createStackBarChart();
					borderPane.setCenter(sbChart);
				}
			});
			removeAll();
			add(jfxPane, BorderLayout.CENTER);
			repaint();
		}
	}

	private StackedBarChart createStackBarChart(){
		xAxis = new CategoryAxis();
		// The axis takes the scale current at build time, so setMaxPoint should come before
		// initChart; setData2Chart reapplies the scale on every load.
		yAxis = new NumberAxis(0,maxPoint,tickUnit);
		yAxis.setMinorTickVisible(false);

		barChart = new StackedBarChart(xAxis, yAxis);
		barChart.setVerticalGridLinesVisible(false);
		barChart.setAlternativeColumnFillVisible(false);
		barChart.setAlternativeRowFillVisible(false);
		barChart.setAnimated(false);
		return barChart;
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// The width is read on the Swing thread because the runnable runs later on the FX thread.
		final int w = getWidth();
		// The FX runtime starts with jfxPane; before that there is no chart and no FX thread.
		if(jfxPane == null){
			return;
		}
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				if(barChart != null && barChart.getData().size()>0){
					int count =barChart.getData().size();
					// count is the number of series, not of month categories. With one series the
					// gap is nearly the full width; otherwise it is 15% of an integer share of the
					// width, e.g. w=500, count=3 gives 500/3=166, times 0.15 = 24.9.
					if(count == 1){
						barChart.setCategoryGap(w-10);
					}else {
						barChart.setCategoryGap(w/count*0.15);
					}
				}
			}
		});
	}

	private void initComponents(){
		setBackground(new Color(255, 255, 255));
		setLayout(new BorderLayout());
	}

	/**
	 * A null or empty map only clears the chart; otherwise every series is rebuilt from scratch.
	 * The runnable dereferences barChart, so initChart must have been queued first.
	 */
	public void setData2Chart(final Map<String,Map<Date,StatChartWrap>> map){

		if(map != null && !map.isEmpty()){
			Platform.runLater(new Runnable() {

				@Override
				public void run() {
					barChart.getData().clear();
					yAxis.setUpperBound(maxPoint);
					yAxis.setTickUnit(tickUnit);

					for (Map.Entry<String,Map<Date,StatChartWrap>> entry : map.entrySet()) {
						final String key = entry.getKey();
						Map<Date,StatChartWrap> valueMap = entry.getValue();
						// Series with a null or empty inner map are skipped entirely and get no
						// legend entry.
						if(valueMap != null && valueMap.size()>0){
							XYChart.Series series = new XYChart.Series();
							series.setName(" "+key);
							// The series joins the chart before its points, so each point's node
							// already exists when getNode is called below.
							barChart.getData().add(series);

							for (Map.Entry<Date,StatChartWrap> valueEntry : valueMap.entrySet()) {
								Date date = valueEntry.getKey();
								StatChartWrap wrap = valueEntry.getValue();
								String dateStr = DateUtil.getDateMonthFormat(date);
								final XYChart.Data data = new XYChart.Data(dateStr, wrap.getValue());
								series.getData().add(data);

								data.getNode().setOnMouseMoved(new EventHandler<MouseEvent>() {

									@Override
									public void handle(MouseEvent event) {
										// A single tooltip is shared by all bars; it is created on
										// first hover, and on each mouse move its text is
										// rewritten and it is installed on the hovered node.
										if(tooltip == null){
											tooltip = new Tooltip();
											JfxUtil.hackTooltipStartTiming(tooltip);
										}

										String total = data.getYValue().toString();
										String valueStr = FormatNumberUtil.formatStringToDouble(total,2).toString();

										tooltip.setText(data.getXValue() + "\n"+valueStr);
										Tooltip.install(data.getNode(), tooltip);
									}
								});
							}
						}
					}
				}
			});
		}else{
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					barChart.getData().clear();
				}
			});
		}
	}

	/**
	 * 设置柱体最大值，以及单刻度值
	 * @param map
	 */
	public void setMaxPoint(Map<String,Map<Date,StatChartWrap>> map){

		// Leaves the previous maxPoint and tickUnit untouched when there is no data.
		if(map == null || map.isEmpty()) return;

		// Sums values per month category across all series, giving the height of each stack.
		Map<String, Double> maxPointMap =new HashMap<String, Double>();
		for (Map.Entry<String,Map<Date,StatChartWrap>> entry : map.entrySet()) {
			Map<Date,StatChartWrap> value = entry.getValue();

			for (Map.Entry<Date,StatChartWrap> entry1 : value.entrySet()) {
				String key1 = DateUtil.getDateMonthFormat(entry1.getKey());
				StatChartWrap value1 = entry1.getValue();

				Double point = maxPointMap.get(key1);
				if(point == null){
					// Values must be Doubles; the cast fails for any other number type.
					point = ((Double)value1.getValue()).doubleValue();
				}else {
					point += (Double)value1.getValue();
				}
				maxPointMap.put(key1, point);
			}
		}

		// The scale never drops below 10, even when every stack is smaller.
		maxPoint = 10;
		for (Map.Entry<String,Double> entry : maxPointMap.entrySet()) {
			Double value = entry.getValue();
			if(value !=null && value >maxPoint){
				maxPoint = value;
			}
		}

		// Example: a tallest stack of 37.4 gives itemHeight 7, tickUnit 7*6/5+1 = 9 and maxPoint
		// 45. The floor of 10 gives itemHeight 2, tickUnit 3 and maxPoint 15.
		int itemHeight = (int)(maxPoint/5.0);
		tickUnit = (itemHeight*6/5)+1;//刻度时单位值 ,向上取1
		this.maxPoint = tickUnit*5;
	}


	public static void main(String[] args) {
		JFrame jf = new JFrame();
		// Keeps the FX runtime alive when no FX window is open, since the chart lives in a Swing
		// frame.
		Platform.setImplicitExit(false);
		NazcaLAFTool.applyNazcaLAF();
		jf.setLayout(new BorderLayout());
		final StackBarChartPanel pane = new StackBarChartPanel();

		
		Map<String, Map<Date, StatChartWrap>> map =new LinkedHashMap<String, Map<Date, StatChartWrap>>();

		Date date = new Date();
		for(int i=0; i<3; i++){
			Map<Date, StatChartWrap> m =new LinkedHashMap<Date, StatChartWrap>();
			for(int j=0; j<1;j++){
				Date d =DateUtil.addMonth2Date(date, j);
				double v = i+j+1.23;
				StatChartWrap wrap = new StatChartWrap();
				wrap.setValue(v);

				if(i==0){
					wrap.setColorStr("#1A816F");
				}else if(i==1){
					wrap.setColorStr("#21811A");
				}else {
					wrap.setColorStr("#2C2C7C");
				}
				m.put(d, wrap);
			}
			map.put("i"+i, m);
		}

		// Scale first, then the chart built with that scale, then the data, matching the order the
		// panel needs.
		pane.setMaxPoint(map);
		pane.initChart("/com/altarex/shop/client/ui/stat/css/sales_tendency_stackbar.css");
		pane.setData2Chart(map);

		jf.add(pane);
		jf.setSize(new Dimension(500, 500));
		jf.setLocationRelativeTo(null);
		jf.setVisible(true);
	}

}
