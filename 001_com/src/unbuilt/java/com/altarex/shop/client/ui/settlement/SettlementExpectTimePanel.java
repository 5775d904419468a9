/*
 * Shows one button per SelectionTimeTypeEnum value in a grid and keeps one of them highlighted to
 * show a consumption's duration. A click writes a time range into the shared ConsumptionContext
 * singleton; the range starts at the basic consumption's start time and lasts the type's minutes.
 * The class also listens to that context: each change recomputes the duration from the
 * consumption's dates and moves the highlight to match. The constructor must run initComponents
 * before initUI and initListener, because both use the grid and label that it creates.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.SelectionTimeTypeEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.listener.settlement.MouseClickOfTimeItemListener;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementListener;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 
 * 设置预计时面板
 */
public class SettlementExpectTimePanel extends JPanel {

	/**
	 * Filled by initUI with one entry per enum value, so context-change lookups by type always
	 * find a button.
	 */
	private Map<SelectionTimeTypeEnum,TimeItemButton> timePaneMap;
	/**
	 * UI scale factor used to size the grid cells.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	
	/**
	 * Set only by a button click, never by context changes, so it stays null until the user picks
	 * a duration.
	 */
	private SelectionTimeTypeEnum selectedTimeType = null;
	private ConsumptionContext context = ConsumptionContext.getInstance();
	
	public SettlementExpectTimePanel(){
		initComponents();
		initUI();
		initListener();
	}
	
	private void initUI(){
		timePaneMap = new HashMap<SelectionTimeTypeEnum,TimeItemButton>();
		// Cell size is 110x40 times the scale; for example, a scale of 1.5 gives 165x60.
		nGridPane1.setPreferedGridSize(new Dimension((int)(110*scale),(int)(40*scale)));
		
		SelectionTimeTypeEnum[] timeTypes = SelectionTimeTypeEnum.values();
		
		for(SelectionTimeTypeEnum type : timeTypes){
			TimeItemButton pane = new TimeItemButton();
			pane.setTimeType(type);
			pane.setNormalMode();
			
			pane.addTimeItemListener(new MouseClickOfTimeItemListener() {
				
				@Override
				public void onMouseClick(SelectionTimeTypeEnum timeType) {
					// Every button is reset to normal before the clicked one is selected, so at
					// most one button stays highlighted.
					selectedTimeType = timeType;
					
					Component[] comps = nGridPane1.getComponents();
					for(Component comp : comps){
						if(comp instanceof TimeItemButton){
							TimeItemButton itemPane = (TimeItemButton)comp;
							itemPane.setNormalMode();
						}
					}
					pane.setSelectedMode();
					
					// The end is derived from the start; for example, a 14:00 start with a
					// 60-minute type gives a 14:00 to 15:00 range.
					Date startTime = context.getBasicConsumption().getStartTime();
					Date endTime = DateUtil.addMinute2Date(startTime, timeType.getMinutes());
					context.setConsumptionTimeRange(startTime, endTime);
					context.setExpectTime(timeType);
					
					nGridPane1.revalidate();
					nGridPane1.repaint();
					revalidate();
					repaint();
				}
			});
			// Buttons are added in enum declaration order, which sets their grid order.
			nGridPane1.add(pane);
			nGridPane1.revalidate();
			nGridPane1.repaint();
			revalidate();
			repaint();
			
			timePaneMap.put(type, pane);
		}
		
	}
	
	private void initListener(){
		context.addListener(new SettlementListener(){

			@Override
			public void onContextChange() {
				Consumption consumption = context.getBasicConsumption();
				
				// With no consumption the current highlight is left as it is.
				if(consumption == null){
					return;
				}
				
				// For debt and totalpayamount, the duration runs from start to settlement time. If
				// no bucket matches, THIRTY_MINUTES_INNER is highlighted, so this branch always
				// shows a selection. The context's expect time is not written here.
				if(consumption.getStatus() == ConsumptionStatusEnum.debt || consumption.getStatus() == ConsumptionStatusEnum.totalpayamount){
					descLb.setText("\u5b9e\u9645\u7528\u65f6");
					SelectionTimeTypeEnum type = calDate2SelectionTimeType(consumption.getStartTime(),consumption.getSettlementTime());
					
					
					Component[] comps = nGridPane1.getComponents();
					for(Component comp : comps){
						if(comp instanceof TimeItemButton){
							TimeItemButton itemPane = (TimeItemButton)comp;
							itemPane.setNormalMode();
						}
					}
					
					
					if(type != null){
						TimeItemButton selectedPane = timePaneMap.get(type);
						selectedPane.setSelectedMode();
					}else{
						TimeItemButton selectedPane = timePaneMap.get(SelectionTimeTypeEnum.THIRTY_MINUTES_INNER);
						selectedPane.setSelectedMode();
					}
				}else{
					
					descLb.setText("\u9884\u8ba1\u7528\u65f6");
					// For other statuses the duration runs from start to planned end. The result,
					// possibly null, is written back to the context, and a button is highlighted
					// only when a bucket matched.
					SelectionTimeTypeEnum type = calDate2SelectionTimeType(consumption.getStartTime(),consumption.getEndTime());
					
					Component[] comps = nGridPane1.getComponents();
					for(Component comp : comps){
						if(comp instanceof TimeItemButton){
							TimeItemButton itemPane = (TimeItemButton)comp;
							itemPane.setNormalMode();
						}
					}
					context.setExpectTime(type);
					if(type != null){
						TimeItemButton selectedPane = timePaneMap.get(type);
						selectedPane.setSelectedMode();
					}
					
				}
				
			}
		});
	}
	

	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        nGridPane1 = new NGridPane();
        descLb = new JLabel();

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new BorderLayout());

        nGridPane1.setOpaque(false);
        jPanel1.add(nGridPane1, BorderLayout.CENTER);

        descLb.setForeground(new Color(119, 119, 119));
        descLb.setText("\u9884\u8ba1\u7528\u65f6");

        // The label sits 25px in from the left above the grid. The grid has 40px side gaps, with
        // 15, 5 and 20px vertical gaps.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(40)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(40))
            .addGroup(layout.createSequentialGroup()
                .addGap(25)
                .addComponent(descLb)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(15)
                .addComponent(descLb)
                .addGap(5)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(20))
        );


    }// </editor-fold>//GEN-END:initComponents


    public SelectionTimeTypeEnum getSelectedTimeType(){
    	return selectedTimeType;
    }
    
    /**
     * Forwards the enabled flag to every button in the map.
     */
    public void setPaneEnabled(boolean b){
    	for(Map.Entry<SelectionTimeTypeEnum, TimeItemButton> entry : timePaneMap.entrySet()){
    		TimeItemButton pane = entry.getValue();
    		pane.setPaneEnabled(b);
    	}
    }
    
    /**
     * Puts the minute difference into 30-minute buckets, each with an inclusive upper bound. For
     * example, 30 gives THIRTY_MINUTES_INNER, 45 gives ONE_HOUR and 200 gives THREE_HOURS. Zero or
     * negative gives null.
     */
    private SelectionTimeTypeEnum calDate2SelectionTimeType(Date startTime, Date endTime){
    	
    	int diffMinute = DateUtil.getMinuteDiffByDates(endTime, startTime);

    	if(diffMinute >0 && diffMinute <=30){
    		return SelectionTimeTypeEnum.THIRTY_MINUTES_INNER;
    	}else if(diffMinute >30 && diffMinute <=60){
    		return SelectionTimeTypeEnum.ONE_HOUR;
    	}else if(diffMinute >60 && diffMinute <=90){
    		return SelectionTimeTypeEnum.ONE_AND_HALF_AN_HOUR;
    	}else if(diffMinute >90 && diffMinute <=120){
    		return SelectionTimeTypeEnum.TWO_HOURS;
    	}else if(diffMinute >120 && diffMinute <=150){
    		return SelectionTimeTypeEnum.TWO_AND_HALF_AN_HOUR;
    	}else if(diffMinute >150){
    		return SelectionTimeTypeEnum.THREE_HOURS;
    	}else{
    		return null;
    	}
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel descLb;
    private JPanel jPanel1;
    private NGridPane nGridPane1;
    // End of variables declaration//GEN-END:variables
	
}
