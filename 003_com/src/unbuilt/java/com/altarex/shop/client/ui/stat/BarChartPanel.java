/*
 * Shows a JavaFX bar chart inside a Swing panel and fills it from maps of category label to value.
 * Callers first compute the axis scale with one of the set...MaxPoint methods, which store
 * maxPoint, minPoint and tickUnit in fields. They then call initChart to build the chart and one
 * of the set...Data2Chart methods to fill it. All chart work is queued with Platform.runLater, so
 * it runs on the FX thread in the order queued and reads the scale fields when it runs, not when
 * it was queued. paint recomputes the gap between categories from the panel width and the bar
 * count recorded by the last single-series fill.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import javafx.application.Platform;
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

public class BarChartPanel extends JPanel {

	private CategoryAxis xAxis;
	private NumberAxis yAxis;
	private BarChart barChart;
	
	/**
	 * Created on the first initChart call and kept; later initChart calls only replace its scene.
	 */
	private NFXPanel jfxPane = null;
	
	/**
	 * Top of the y axis; starts at 10 and is set by the set...MaxPoint methods to five times
	 * tickUnit.
	 */
	private double maxPoint = 10;
	
	private Tooltip tooltip;
	
	/**
	 * Written once per entry in setData2Chart; each tooltip handler keeps its own final copy,
	 * because by the time the mouse moves this field holds the type of the last entry.
	 */
	private boolean isDouble = false;
	
	/**
	 * True after setData2Chart and false after the single-series setters; while true, paint leaves
	 * the category gap alone so the fixed gap set in setData2Chart stays.
	 */
	private boolean isCategoryBar = false;
	
	/**
	 * Number of categories in the last single-series fill, read by paint to pick the gap; 0 until
	 * one is shown.
	 */
	private int barCount = 0;
	
	/**
	 * Lowest value seen by setDoubleMaxPoint or setIntMaxPoint; it starts at 0, so the axis begins
	 * at 0 unless some value is negative.
	 */
	private double minPoint = 0.0;
	
	/**
	 * 纵坐标
	 */
	private int tickUnit = 0;
	
	public BarChartPanel(){
		initComponents();
	}
    
    /**
     * 连接JFxPanel
     */
    public void initChart(final String cssStr){
		// Only the Swing container is made once; the FX scene and chart below are rebuilt on every
		// call, dropping the previous chart and its data.
		if(jfxPane == null){
			jfxPane = new NFXPanel();
			this.removeAll();
			this.add(jfxPane, BorderLayout.CENTER);
			this.repaint();
		}
		// Data setters called after this queue their work behind it, and runLater runs tasks in
		// order, so barChart exists when they run.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				BorderPane borderPane = new BorderPane();
				
				Scene scene = new Scene(borderPane);
				// cssStr is resolved as a classpath resource; a path that is not found makes
				// getResource return null, and the scene is then not set.
				scene.getStylesheets().add(getClass().getResource(cssStr).toExternalForm());
				jfxPane.setScene(scene);
				
				BarChart sbChart = createBarChart();
				borderPane.setCenter(sbChart);
			}
		});
    }
    
    private BarChart createBarChart(){
		xAxis = new CategoryAxis();
		// The axis is sized from the current maxPoint, so a set...MaxPoint call made before
		// initChart shapes the first display; for example, 40 gives a tick of 8.
		yAxis = new NumberAxis(0, maxPoint, maxPoint/5);
		yAxis.setMinorTickVisible(false);
		
		barChart = new BarChart(xAxis,yAxis);
		barChart.setVerticalGridLinesVisible(false);
		barChart.setAlternativeColumnFillVisible(false);
		barChart.setAlternativeRowFillVisible(false);
		// With animation off, data that is cleared and re-added is drawn at its final size at
		// once.
		barChart.setAnimated(false);
		return barChart;
	}
    
	/**
	 * @param g  the <code>Graphics</code> object to protect
	 */
	@Override
	public void paint(Graphics g) {
	    super.paint(g);
		// The width is read on the Swing thread and captured for the FX runnable.
		final int w = this.getWidth();
		// The FX runtime starts with jfxPane; before that there is no chart and no FX thread.
		if(jfxPane != null){
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
		if(barChart != null && !isCategoryBar){
			// Integer division comes first. At width 500, fewer than 5 bars give 100*0.7=70, 5 to
			// 9 bars give 50*0.5=25, and 20 bars give 25*0.01=0.25. The last branch is reached
			// only with 10 or more bars, so it never divides by zero.
			if(barCount < 5){
				barChart.setCategoryGap(w/5*0.7);
			}else if(barCount >= 5 && barCount <10){
				barChart.setCategoryGap(w/10*0.5);
			}else{
				barChart.setCategoryGap(w/barCount*0.01);
			}
		}
			}
		});
		}
		this.repaint();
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
	public void setDoubleData2Chart(final Map<String,Double> map, String colorStr, final String name){
		// Clearing the flag lets paint size the category gap for this series.
		isCategoryBar = false;
		if(map != null && !map.isEmpty()){
			// Set on the calling thread before the FX work, so paint's next pass uses the new
			// count.
			barCount = map.size();
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					// The old series is removed on each call, so the chart holds only this one
					// series.
					barChart.getData().clear();
					
					yAxis.setLowerBound(minPoint);
					yAxis.setUpperBound(maxPoint);
					// The tick is derived from maxPoint rather than tickUnit. After
					// setDoubleMaxPoint the two agree (40/5=8); after an empty map this gives
					// 10/5=2 instead of 0.
					yAxis.setTickUnit((int)maxPoint/5);
					
					XYChart.Series series = new XYChart.Series();
					series.setName(" " + name);
					barChart.getData().add(series);
					
					// Each key becomes one category in map iteration order, so a LinkedHashMap
					// keeps insertion order along the x axis.
					Iterator<Entry<String, Double>> it = map.entrySet().iterator();
					while(it.hasNext()){
						Entry<String, Double> entry = it.next();
						String date = entry.getKey();
						Double value = entry.getValue();
						final XYChart.Data data = 
								new XYChart.Data(date, FormatNumberUtil.formatDoubleNumber(value, 2));
						series.getData().add(data);
						// The node exists once the data is in a series on the chart. All bars
						// share one lazily created tooltip, whose text is rewritten and which is
						// installed on the hovered bar on every mouse move.
						data.getNode().setOnMouseMoved(new EventHandler<MouseEvent>() {
							@Override
							public void handle(MouseEvent event) {
								if (tooltip == null) {
									tooltip = new Tooltip();
									JfxUtil.hackTooltipStartTiming(tooltip);
								}
								String total = data.getYValue().toString();
								// The y value is passed back through formatStringToDouble with 2,
								// the same digit count used when the bar was added.
								String valueStr = FormatNumberUtil.formatStringToDouble(total, 2).toString();
								tooltip.setText(data.getXValue() + "\n" + valueStr);
								Tooltip.install(data.getNode(), tooltip);
							}
						});
					}
				}
			});
		}else{
			// A null or empty map only clears the chart; barCount keeps its previous value.
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					barChart.getData().clear();
				}
			});
		}
	}
	
	/**
	 * Same flow as setDoubleData2Chart, except that values are used as given, the tick comes from
	 * tickUnit, and the tooltip formats with 0 digits.
	 */
	public void setIntegerData2Chart(final Map<String,Integer> map, String colorStr, final String name){
		isCategoryBar = false;
		if(map != null && !map.isEmpty()){
			barCount = map.size();
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					barChart.getData().clear();
					
					yAxis.setLowerBound(minPoint);
					yAxis.setUpperBound(maxPoint);
					// Uses the stored tickUnit, so setIntMaxPoint must run first; otherwise the
					// value from the previous scale call applies.
					yAxis.setTickUnit(tickUnit);
					
					XYChart.Series series = new XYChart.Series();
					series.setName(" " + name);
					barChart.getData().add(series);
					
					Iterator<Entry<String, Integer>> it = map.entrySet().iterator();
					while(it.hasNext()){
						Entry<String, Integer> entry = it.next();
						String date = entry.getKey();
						Integer value = entry.getValue();
						final XYChart.Data data = 
								new XYChart.Data(date, value);
						series.getData().add(data);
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
	 * Resets the scale to its defaults, then tracks the highest and lowest non-null values and
	 * rounds the top up to five equal ticks. A null or empty map leaves maxPoint 10, minPoint 0
	 * and tickUnit 0.
	 */
	public void setDoubleMaxPoint(Map<String,Double> map){
    	maxPoint = 10;
    	minPoint = 0.0;
    	tickUnit = 0;
    	if(map != null && !map.isEmpty()){
    		Iterator<Entry<String, Double>> it = map.entrySet().iterator();
    		while(it.hasNext()){
    			Entry<String, Double> entry = it.next();
    			Double value = entry.getValue();    			
    			if(value != null){
    				if(value > maxPoint){
    					maxPoint = value;
    				}
    				if(value < minPoint){
    					minPoint = value;
    				}
    			}
    		}
    		// Worked example from main, with values 11.23 to 30.23: itemHeight is (int)6.046=6,
    		// tickUnit is 36/5+1=8, and maxPoint is 40.
    		int itemHeight = (int)(maxPoint/5);
    		tickUnit = itemHeight*6/5+1;
    		maxPoint = tickUnit*5;
    	}
    }
	
	/**
	 * Same as setDoubleMaxPoint but starting from 5. When every value is at most 9, the result is
	 * itemHeight 1, tickUnit 1*6/5+1=2 and maxPoint 10.
	 */
	public void setIntMaxPoint(Map<String,Integer> map){
    	maxPoint = 5;
    	minPoint = 0.0;
    	tickUnit = 0;
    	if(map != null && !map.isEmpty()){
    		Iterator<Entry<String, Integer>> it = map.entrySet().iterator();
    		while(it.hasNext()){
    			Entry<String, Integer> entry = it.next();
    			Integer value = entry.getValue();    			
    			if(value != null){
    				if(value > maxPoint){
    					maxPoint = value;
    				}
    				// minPoint only moves for negative values; tickUnit and the top are still
    				// derived from maxPoint alone.
    				if(value < minPoint){
    					minPoint = value;
    				}
    			}
    		}
    		int itemHeight = (int)(maxPoint/5);
    		tickUnit = itemHeight*6/5+1;
    		maxPoint = tickUnit*5;
    	}
    }
    
    /**
     * Makes one series per map entry, each holding a single bar at its own key, so every entry
     * gets its own series name.
     */
    public void setData2Chart(final Map<String,StatChartWrap> map){
    	isCategoryBar = true;
		if(map != null && !map.isEmpty()){
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					barChart.getData().clear();
					
					// The scale comes from setMaxPointByStatChartWrap.
					yAxis.setUpperBound(maxPoint);
					yAxis.setTickUnit(tickUnit);
					// The bar gap tracks width divided by (category gap times -1.5), then times 8.
					// At width 600 and gap 100 this is 600/-150*8=-32, a negative gap that updates
					// as the chart resizes.
					barChart.barGapProperty()
							.bind(barChart.widthProperty()
							.divide(barChart.categoryGapProperty()
							.multiply(-1.5))
							.multiply(8));	
					// Fixed at 100; paint does not overwrite it while isCategoryBar is true.
					barChart.setCategoryGap(100);
					Iterator<Entry<String, StatChartWrap>> it = map.entrySet().iterator();
					while(it.hasNext()){
						Entry<String, StatChartWrap> entry = it.next();
						String str = entry.getKey();
						XYChart.Series series = new XYChart.Series();
						series.setName(" " + str);
						barChart.getData().add(series);
						
						StatChartWrap value = entry.getValue();
						final XYChart.Data data;
						// Any payload that is not a Double is cast to Integer, so other types
						// throw ClassCastException.
						if(value.getValue() instanceof Double){
							isDouble = true;
							data = new XYChart.Data(str, 
										FormatNumberUtil.formatDoubleNumber(((Double)value.getValue()).doubleValue(), 2));
						}else{
							isDouble = false;
							data = new XYChart.Data(str, ((Integer)value.getValue()).intValue());
						}
						final boolean dataIsDouble = isDouble;
						series.getData().add(data);
						data.getNode().setOnMouseMoved(new EventHandler<MouseEvent>() {
							@Override
							public void handle(MouseEvent event) {
								if (tooltip == null) {
									// When this handler creates the shared tooltip it does not
									// call hackTooltipStartTiming; a tooltip already made by
									// another setter is reused as it is.
									tooltip = new Tooltip();
								}
								if(dataIsDouble){
									String total = data.getYValue().toString();
									String valueStr = FormatNumberUtil.formatStringToDouble(total, 2).toString();
									tooltip.setText(data.getXValue() + "\n" + valueStr);
									Tooltip.install(data.getNode(), tooltip);
								}else{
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
		}else{
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					// A null or empty map only clears the chart.
					barChart.getData().clear();
				}
			});
		}
	}
    
    /**
     * A null or empty map leaves maxPoint and tickUnit unchanged, and minPoint is never touched
     * here. The rounding matches setDoubleMaxPoint: a maximum of 23 gives itemHeight 4, tickUnit
     * 24/5+1=5 and maxPoint 25.
     */
    public void setMaxPointByStatChartWrap(Map<String,StatChartWrap> map){
    	if(map != null && !map.isEmpty()){
    		maxPoint = 10;
    		tickUnit = 0;
    		Iterator<Entry<String, StatChartWrap>> it = map.entrySet().iterator();
    		while(it.hasNext()){
    			Entry<String, StatChartWrap> entry = it.next();
    			if(entry.getValue().getValue() instanceof Double){
    				double value = ((Double)entry.getValue().getValue()).doubleValue();    			
    				if(value > maxPoint){
    					maxPoint = value;
    				}
    			}else{
    				int value = ((Integer)entry.getValue().getValue()).intValue();    			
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
     * Demo that builds 20 values from 11.23 to 30.23 keyed "0" to "19", then scales, initialises
     * and fills the chart in the order the class needs.
     */
    public static void main(String[] args) {
		JFrame jf = new JFrame();
		// Keeps the FX runtime alive while no FX window is open, since the chart lives only inside
		// Swing.
		Platform.setImplicitExit(false);
		NazcaLAFTool.applyNazcaLAF();
		jf.setLayout(new BorderLayout());
		
		BarChartPanel pane = new BarChartPanel();
		
		Map<String,Double> m = new LinkedHashMap<String,Double>();
		
		for(int j=0;j<20;j++){			
			double v = 10+j+1.23;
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
