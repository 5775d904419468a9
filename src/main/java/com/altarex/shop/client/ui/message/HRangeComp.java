/*
 * Edits an hour-range parameter with two HourComp pickers. It keeps the bound
 * MemberMsgContentParameter set to text made of the start hour, 时至, the end hour, and 时. A change
 * in either picker rebuilds that text from both pickers, stores it on the shared parameter and
 * notifies each registered MsgParameterChangedListener. isValidateInput compares only the two
 * hours, getErrorMsg reports the reason after a false result, and minutes from the pickers are not
 * used.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.aspi.common.model.MemberMsgContentParameter;
import com.altarex.shop.client.listener.message.HourAndMinuteChangedListener;
import com.altarex.shop.client.listener.message.MsgParameterChangedListener;
import com.altarex.shop.client.util.Jk2cloudColorUtil;
import com.altarex.shop.common.model.HourAndMinuteWrap;
import com.mitavio.ui.NFontIcon;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class HRangeComp extends JPanel {

	private String errorMsg = null;
	private List<MsgParameterChangedListener> listeners;
	/**
	 * Must be bound by setParameter before either picker fires, since both picker handlers call
	 * setValue on it.
	 */
	private MemberMsgContentParameter parameter = null;
	
	public HRangeComp() {
		initComponents();
		listeners = new ArrayList<>();
		colorLb.setText("");
		initListener();
	}
	
	/**
	 * Colors the marker from the parameter's position among all parameters. It labels the row with
	 * the parameter name and a full-width colon.
	 */
	public void setParameter(MemberMsgContentParameter parameter, int parametersTotalCount, int parameterIdx) {
		this.parameter = parameter;
		Color c = Jk2cloudColorUtil.getRandColor(parameterIdx, parametersTotalCount);
		Icon colorIcon = new NFontIcon("ION_ICONS", '\uf21b', c);
		colorLb.setIcon(colorIcon);
		colorLb.setForeground(c);
		jLabel1.setText(parameter.getName()+"：");
	}
	
	private void initListener() {
		// Both handlers ignore the wrap they receive and reread both pickers, so the stored text
		// reflects the current pair whichever picker changed.
		startHourComp.addHourAndMinuteChangedListener(new HourAndMinuteChangedListener() {
			
			@Override
			public void onHourAndMinuteChanged(HourAndMinuteWrap wrap) {
				String value = getValue();
				parameter.setValue(value);
				fireOnParameterChanged(parameter);
			}
		});
		
		endHourComp.addHourAndMinuteChangedListener(new HourAndMinuteChangedListener() {

			@Override
			public void onHourAndMinuteChanged(HourAndMinuteWrap wrap) {
				String value = getValue();
				parameter.setValue(value);
				fireOnParameterChanged(parameter);
			}
		});
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel colorLb;
    private HourComp endHourComp;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private HourComp startHourComp;
    // End of variables declaration//GEN-END:variables
    private void initComponents() {

        jLabel1 = new JLabel();
        startHourComp = new HourComp();
        jLabel3 = new JLabel();
        endHourComp = new HourComp();
        colorLb = new JLabel();

        // Default caption, replaced by the parameter name once setParameter runs.
        jLabel1.setText("时间段（时）：");

        jLabel3.setText("至");

        colorLb.setFont(colorLb.getFont().deriveFont(colorLb.getFont().getSize()-3f));
        colorLb.setText("jLabel2");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(colorLb)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addGap(0, 0, 0)
                .addComponent(startHourComp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(endHourComp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(colorLb)
                    .addComponent(jLabel1)
                    .addComponent(startHourComp, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(endHourComp, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );
    }
    
    /**
     * Enables or disables both pickers together; the labels are left untouched.
     */
    public void setPaneEnabled(boolean b) {
    	startHourComp.setEnabled(b);
    	endHourComp.setEnabled(b);
    }
    
    /**
     * Uses only the hours: start 9 and end 18 give "9时至18时". The text is built even when the range
     * is reversed, so listeners can receive it before validation runs.
     */
    public String getValue() {
    	HourAndMinuteWrap startWrap = startHourComp.getValue();
    	HourAndMinuteWrap endWrap = endHourComp.getValue();
    	return startWrap.getHour()+"时至"+endWrap.getHour()+"时";
    }
    
    /**
     * Requires the start hour to be strictly before the end hour on the same day: 9 to 18 passes,
     * while 9 to 9 and 22 to 2 both fail. A failure marks both pickers with the error style, and
     * success clears the style on both.
     */
    public boolean isValidateInput() {
    	HourAndMinuteWrap startWrap = startHourComp.getValue();
    	HourAndMinuteWrap endWrap = endHourComp.getValue();
    	int startHour = startWrap.getHour();
    	int endHour = endWrap.getHour();
    	
    	if(startHour>=endHour) {
    		errorMsg = "开始时间必须小于结束时间";
    		startHourComp.setErrorStyle();
    		endHourComp.setErrorStyle();
    		return false;
    	}
    	
    	startHourComp.setNormalStyle();
    	endHourComp.setNormalStyle();
    	
    	return true;
    }
    
    public String getErrorMsg() {
    	return errorMsg;
    }
	
	/**
	 * Skips a listener already registered (judged by equals), so each listener is notified once
	 * per picker change.
	 */
	public void addMsgParameterChangedListener(MsgParameterChangedListener lis) {
		if(!listeners.contains(lis)) {
			listeners.add(lis);
		}
	}
	
	public void removeAllMsgParameterChangedListener() {
		listeners.clear();
	}
	
	/**
	 * Passes the shared parameter object, already holding the new text, to listeners in
	 * registration order.
	 */
	private void fireOnParameterChanged(MemberMsgContentParameter parameter) {
		for(MsgParameterChangedListener lis : listeners) {
			lis.onParameterChanged(parameter);
		}
	}
}
