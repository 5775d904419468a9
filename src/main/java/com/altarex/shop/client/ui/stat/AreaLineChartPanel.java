/*
 * Shows a JavaFX area chart inside a Swing panel, plotting one series whose x categories are dates
 * formatted by DateUtil.getDateMonthFormat. Callers compute the scale with setDoubleMaxPoint or
 * setIntMaxPoint, call initChart, and then fill the chart with setDoubleData2Chart or
 * setIntData2Chart. Every chart change runs later on the FX thread via Platform.runLater and reads
 * maxPoint and tickUnit when it runs. The y axis lower bound stays at the 0 it is built with.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.JfxUtil;
import com.mitavio.nfx.NFXPanel;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.chart.AreaChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class AreaLineChartPanel extends JPanel {
		
	private CategoryAxis xAxis;
	private NumberAxis yAxis;
	private AreaChart areaChart;
	
	/**
	 * Non-null after the first initChart, which makes later initChart calls do nothing, so the
	 * stylesheet and chart are set only once.
	 */
	private NFXPanel jfxPane = null;
	
	/**
	 * Top of the y axis: 10 before any scale call, and five times tickUnit after a non-empty one.
	 */
	private double maxPoint = 10.0;
	
	private Tooltip tooltip;
	
	/**
	 * 纵坐标
	 */
	private int tickUnit = 0;
	
	public AreaLineChartPanel(){
		initComponents();
	}
    
    /**
     * 连接JFxPanel
     */
    public void initChart(final String cssStr){
		if(jfxPane == null){
			jfxPane = new NFXPanel();
			// Queued before the panel is attached, but it still runs ahead of any data setter
			// called later, because runLater keeps order.
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					BorderPane borderPane = new BorderPane();
					
					Scene scene = new Scene(borderPane);
					// Added as given rather than through getResource; JavaFX treats a string with
					// no scheme as a path from the classpath root, as main passes it.
					scene.getStylesheets().add(cssStr);
					jfxPane.setScene(scene);
					
					AreaChart sbChart = createAreaChart();
					borderPane.setCenter(sbChart);
				}
			});
			this.removeAll();
			this.add(jfxPane, BorderLayout.CENTER);
			this.repaint();
		}
    }
    
    private AreaChart createAreaChart(){
		xAxis = new CategoryAxis();
		// Built from the current maxPoint, so a scale call made before initChart sizes the first
		// display.
		yAxis = new NumberAxis(0, maxPoint, maxPoint/5);
		yAxis.setMinorTickVisible(false);
		
		areaChart = new AreaChart(xAxis, yAxis);
		areaChart.setVerticalGridLinesVisible(false);
		areaChart.setAlternativeColumnFillVisible(false);
		areaChart.setAlternativeRowFillVisible(false);
		areaChart.setAnimated(false);
		return areaChart;
	}
    
    /**
     * 初始化面板
     */
    private void initComponents(){
    	this.setBackground(new Color(255, 255, 255));
    	this.setLayout(new BorderLayout());
    }
    
    /**
     * 设置图表数据
     */
	public void setDoubleData2Chart(final Map<Date,Double> map,String colorStr, final String name){
		if(map != null && !map.isEmpty()){
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					// Each call replaces the previous series.
					areaChart.getData().clear();
					
					yAxis.setUpperBound(maxPoint);
					// Reads the scale stored by the last set...MaxPoint call; before any non-empty
					// one, tickUnit is still 0 and maxPoint is 10.
					yAxis.setTickUnit(tickUnit);
					
					XYChart.Series series = new XYChart.Series();
					series.setName(" " + name);
					areaChart.getData().add(series);
					
					Iterator<Entry<Date, Double>> it = map.entrySet().iterator();
					while(it.hasNext()){
						Entry<Date, Double> entry = it.next();
						Date date = entry.getKey();
						Double value = entry.getValue();
						final XYChart.Data data = 
								new XYChart.Data(DateUtil.getDateMonthFormat(date), 
										FormatNumberUtil.formatDoubleNumber(value, 2));
						series.getData().add(data);
						// All points share one lazily created tooltip, whose text is rewritten and
						// which is installed on the hovered node on every mouse move.
						data.getNode().setOnMouseMoved(new EventHandler<MouseEvent>() {
							@Override
							public void handle(MouseEvent event) {
								if (tooltip == null) {
											tooltip = new Tooltip();
											JfxUtil.hackTooltipStartTiming(tooltip);
								}
								String valueStr = FormatNumberUtil.formatStringToDouble(data.getYValue().toString(), 2).toString();
								tooltip.setText(data.getXValue() + "\n" + valueStr);
								Tooltip.install(data.getNode(), tooltip);
							}
						});
					}
				}
			});
		}else{
			// A null or empty map only clears the chart.
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					areaChart.getData().clear();
				}
			});
		}
	}
    
	/**
	 * Same flow as setDoubleData2Chart, with Integer values kept as given and 0 digits in the
	 * tooltip.
	 */
	public void setIntData2Chart(final Map<Date,Integer> map,String colorStr, final String name){
		if(map != null && !map.isEmpty()){
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					areaChart.getData().clear();
					
					yAxis.setUpperBound(maxPoint);
					yAxis.setTickUnit(tickUnit);
					
					XYChart.Series series = new XYChart.Series();
					series.setName(" " + name);
					areaChart.getData().add(series);
					
					Iterator<Entry<Date, Integer>> it = map.entrySet().iterator();
					while(it.hasNext()){
						Entry<Date, Integer> entry = it.next();
						Date date = entry.getKey();
						Integer value = entry.getValue();
						final XYChart.Data data = new XYChart.Data(DateUtil.getDateMonthFormat(date), value);
						series.getData().add(data);
						data.getNode().setOnMouseMoved(new EventHandler<MouseEvent>() {
							@Override
							public void handle(MouseEvent event) {
								if (tooltip == null) {
											tooltip = new Tooltip();
											JfxUtil.hackTooltipStartTiming(tooltip);
								}
								String valueStr = FormatNumberUtil.formatStringToDouble(data.getYValue().toString(), 0).toString();
								tooltip.setText(data.getXValue() + "\n" + valueStr);
								Tooltip.install(data.getNode(), tooltip);
							}
						});
					}
				}
			});
		}else{
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					areaChart.getData().clear();
				}
			});
		}
	}
    
    /**
     * Only a non-empty map recomputes tickUnit; a null or empty one resets maxPoint to 10 but
     * keeps the old tickUnit. With main's values 11.23 to 15.23: itemHeight 3, tickUnit 18/5+1=4,
     * maxPoint 20.
     */
    public void setDoubleMaxPoint(Map<Date,Double> map){
    	maxPoint = 10;
    	if(map != null && !map.isEmpty()){
    		Iterator<Entry<Date, Double>> it = map.entrySet().iterator();
    		while(it.hasNext()){
    			Entry<Date, Double> entry = it.next();
    			Double value = entry.getValue();    			
    			if(value != null){
    				if(value > maxPoint){
    					maxPoint = value;
    				}
    			}
    		}
    		int itemHeight = (int)(maxPoint/5);
    		tickUnit = itemHeight*6/5+1;
    		maxPoint = tickUnit*5;
    	}
    }
    
    /**
     * Same rounding for Integer values. Because of the floor of 10, a top of 10 or less gives
     * itemHeight 2, tickUnit 12/5+1=3 and maxPoint 15.
     */
    public void setIntMaxPoint(Map<Date,Integer> map){
    	maxPoint = 10;
    	if(map != null && !map.isEmpty()){
    		Iterator<Entry<Date, Integer>> it = map.entrySet().iterator();
    		while(it.hasNext()){
    			Entry<Date, Integer> entry = it.next();
    			Integer value = entry.getValue();    			
    			if(value != null){
    				if(value > maxPoint){
    					maxPoint = value;
    				}
    			}
    		}
    		int itemHeight = (int)(maxPoint/5);
    		tickUnit = itemHeight*6/5+1;
    		maxPoint = tickUnit*5;
    	}
    }
    
    /**
     * Demo with five monthly points starting from the current date, scaled, initialised and filled
     * in the required order.
     */
    public static void main(String[] args) {
		JFrame jf = new JFrame();
		// Keeps the FX runtime alive while no FX window is open, since the chart lives only inside
		// Swing.
		Platform.setImplicitExit(false);
		NazcaLAFTool.applyNazcaLAF();
		jf.setLayout(new BorderLayout());
		
		AreaLineChartPanel pane = new AreaLineChartPanel();
		
		Date date = new Date();
		
		Map<Date,Double> m = new LinkedHashMap<Date,Double>();
		
		for(int j=0;j<5;j++){			
			Date d = DateUtil.addMonth2Date(date, j);
			double v = 10+j+1.23;
			m.put(d, v);
		}
		
		pane.setDoubleMaxPoint(m);
		pane.initChart("com/altarex/shop/client/ui/stat/css/area_chart.css");
		pane.setDoubleData2Chart(m, "#2C2C7C", "测试");
		
		jf.add(pane);
		jf.setSize(new Dimension(500, 500));
		jf.setLocationRelativeTo(null);
		jf.setVisible(true);
	}

}
