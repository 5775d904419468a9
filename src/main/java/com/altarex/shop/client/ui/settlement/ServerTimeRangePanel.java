/*
 * Shows a consumption's time span, driven by the shared ConsumptionContext. On each context
 * change, settled statuses show a single read-only label built from start and end times. Other
 * statuses show two ChooseTimePanel pickers instead. Picker edits are kept in startTime and
 * endTime and pushed to the context as a range once both are set. validataInfo checks their order
 * and marks the panel with an error style.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.layout.MemberLabelLayout;
import com.altarex.shop.client.listener.settlement.TimeChangeListener;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementListener;
import com.mitavio.ui.NComponentStyleTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 *
 * 项目预计时 面板
 */
public class ServerTimeRangePanel extends JPanel {
	
	/**
	 * Assigned only in the picker time-change listeners below, so each one stays null until its
	 * picker has fired.
	 */
	private Date startTime = null;
	private Date endTime = null;

	private ConsumptionContext context = ConsumptionContext.getInstance();
	/**
	 * Formats times such as 09:05 for the settled-status label.
	 */
	private DateFormat df = new SimpleDateFormat("HH:mm");
	
	public ServerTimeRangePanel(){
		initComponents();
		MemberLabelLayout mLayout = new MemberLabelLayout();
		// Starting width for the member layout; the resize handler later replaces it with the
		// panel width minus 30.
		mLayout.setAllowedWidth(370);
		serviceTimePane.setLayout(mLayout);
		
		startPane.setMsg(true);
		endPane.setMsg(false);
		
		serviceTimePane.add(startPane);
		serviceTimePane.add(endPane);
		initAgentAndListener();
	}
	
	
	private void initAgentAndListener(){
		context.addListener(new SettlementListener() {
			@Override
			public void onContextChange() {

				// Clears any error border left by validataInfo each time the context changes.
				serviceTimePane.setBorder(null);
				NComponentStyleTool.normalStyle(serviceTimePane);
				
				Consumption consumption = context.getBasicConsumption();
				if(consumption.getStatus() == ConsumptionStatusEnum.debt || consumption.getStatus() == ConsumptionStatusEnum.totalpayamount){
					// removeAll before adding keeps children from piling up when the status
					// switches back and forth.
					serviceTimePane.removeAll();
					serviceTimePane.add(settlementTimeLb);
					
					jLabel15.setText("\u5b9e\u9645\u7528\u65f6");
					
					// Falls back to the modify time when no settlement time is recorded.
					Date endTime =  consumption.getSettlementTime();
					if(endTime == null){
						endTime = consumption.getModifyTime();
					}
					// For example, a 14:00 start and a 15:30 end give "14:00", a fixed separator,
					// then "15:30".
					settlementTimeLb.setText(df.format(consumption.getStartTime()) + " \u81f3 " + df.format(endTime));
				}else{
					serviceTimePane.removeAll();
					serviceTimePane.add(startPane);
					serviceTimePane.add(endPane);
					
					jLabel15.setText("\u9884\u8ba1\u65f6\u95f4");
					
					
					
					// When the planned end is earlier than the start, the end picker shows the
					// start time instead, so it never displays an end before the start.
					if(consumption.getEndTime().getTime()<consumption.getStartTime().getTime()){
						endPane.setTime(consumption.getStartTime());
					}else{
						endPane.setTime(consumption.getEndTime());
					}
					startPane.setTime(consumption.getStartTime());
				}

			}
		});
		
		startPane.addTimeChangeListener(new TimeChangeListener() {
			
			@Override
			public void onTimeChange(Date time) {
				serviceTimePane.setBorder(null);
				NComponentStyleTool.normalStyle(serviceTimePane);
				
				startTime = time;
				// The range is pushed only once both fields are non-null, so editing only one
				// picker leaves the context unchanged.
				if(startTime != null && endTime != null){
					context.setConsumptionTimeRange(startTime,endTime);
				}
				
			}
		});
		
		endPane.addTimeChangeListener(new TimeChangeListener() {
			
			@Override
			public void onTimeChange(Date time) {
				serviceTimePane.setBorder(null);
				NComponentStyleTool.normalStyle(serviceTimePane);
				
				endTime = time;
				if(startTime != null && endTime != null){
					context.setConsumptionTimeRange(startTime,endTime);
				}
				
			}
		});
		
		serviceTimePane.addComponentListener(new ComponentListener() {
			
			@Override
			public void componentShown(ComponentEvent e) {
				
				
			}
			
			@Override
			public void componentResized(ComponentEvent e) {
				
				// The allowed width becomes the new width minus 30; for example, 400 gives 370,
				// the starting value.
				Component comp = (Component) e.getSource();      
				Rectangle bounds = comp != null?comp.getBounds():null;
				int width = bounds.width;
				MemberLabelLayout mLayout = (MemberLabelLayout)serviceTimePane.getLayout();
				mLayout.setAllowedWidth(width-30);
				
				// The pane is invalidated before validating so that MemberLabelLayout lays out its
				// children again with the new width.
				serviceTimePane.invalidate();
				validate();
				repaint();
			}
			
			@Override
			public void componentMoved(ComponentEvent e) {

				
			}
			
			@Override
			public void componentHidden(ComponentEvent e) {

				
			}
		});

	}

	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        startPane = new ChooseTimePanel();
        endPane = new ChooseTimePanel();
        settlementTimeLb = new JLabel();
        jLabel15 = new JLabel();
        serviceTimePane = new JPanel();
        
        startPane.setMinimumSize(null);
        endPane.setMinimumSize(null);
        
        settlementTimeLb.setText("jLabel1");

        setOpaque(false);

        jLabel15.setForeground(new Color(119, 119, 119));
        jLabel15.setText("\u9884\u8ba1\u65f6\u95f4");
        jLabel15.setMinimumSize(new Dimension(0,0));
        
        serviceTimePane.setBackground(new Color(255, 255, 255));
        serviceTimePane.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        
    	GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(25)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(serviceTimePane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addGap(25))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(15)
                .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10)
                .addComponent(serviceTimePane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(25))
        );
        
        
    }// </editor-fold>//GEN-END:initComponents


	private ChooseTimePanel endPane;
    private JLabel jLabel15;
    private JLabel settlementTimeLb;
    private JPanel serviceTimePane;
    private ChooseTimePanel startPane;
    // End of variables declaration//GEN-END:variables
	
    
    
    public void setPaneEnabled(boolean b){
    	startPane.setPaneEnabled(b);
    	endPane.setPaneEnabled(b);
    }
    
    /**
     * Returns null and restores normal style when start is not after end; equal times pass.
     * Otherwise it sets the error border and style and returns the message text. Both fields must
     * be set by the pickers before this is called.
     */
    public String validataInfo(){
    	if(startTime.getTime() > endTime.getTime()){
			serviceTimePane.setBorder(new LineBorder(Color.decode("#AF6A69"), 1));
			NComponentStyleTool.errorStyle(serviceTimePane);
			return "\u9884\u8ba1\u7ed3\u675f\u65f6\u95f4\u4e0d\u80fd\u5c0f\u4e8e\u9884\u8ba1\u5f00\u59cb\u65f6\u95f4";
		}else{
			serviceTimePane.setBorder(null);
			NComponentStyleTool.normalStyle(serviceTimePane);
			return null;
		}
    }
	
}
