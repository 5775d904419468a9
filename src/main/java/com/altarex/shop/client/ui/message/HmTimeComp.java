/*
 * Lets the user set one message-content parameter whose value is a time of day in hours and
 * minutes. The row shows a colored icon label, the parameter's name and one HourAndMinuteComp.
 * setParameter binds the parameter and styles the row. After that, every change the picker reports
 * runs the handler from initListener. The handler formats the time with getValue, writes the text
 * into the parameter and passes the parameter to each registered MsgParameterChangedListener.
 * setParameter must run before the user changes the picker, because the handler writes into the
 * bound parameter.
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

/**
 * 时间点（时分）值输入列表项
 */
public class HmTimeComp extends JPanel {
    
    /**
     * Change listeners in insertion order; addMsgParameterChangedListener keeps each one at most
     * once by equals.
     */
    private List<MsgParameterChangedListener> listeners;
    
    /**
     * Parameter this row edits. It is null until setParameter, and the caller's own object is held
     * and updated in place.
     */
    private MemberMsgContentParameter parameter = null;
    
    public HmTimeComp() {
        // Creates colorLb, jLabel1 and hourAndMinuteComp1, which the following lines need. The
        // picker has already selected 0 hours 0 minutes in its constructor, before initListener
        // attaches, so that start value is not written into any parameter.
        initComponents();
        listeners = new ArrayList<>();
        // Removes the designer placeholder text, leaving only the icon that setParameter sets.
        colorLb.setText("");
        
        initListener();
    }

    public void setParameter(MemberMsgContentParameter parameter, int parametersTotalCount, int parameterIdx) {
        this.parameter = parameter;
        
        // One color is derived from parameterIdx and parametersTotalCount and used for both the
        // icon and the text.
        Color c = Jk2cloudColorUtil.getRandColor(parameterIdx, parametersTotalCount);
        Icon colorIcon = new NFontIcon("ION_ICONS", '\uf21b', c);
        colorLb.setIcon(colorIcon);
        colorLb.setForeground(c);
        // Replaces the default "时间点（时分）：" caption with the parameter's name and a full-width
        // colon.
        jLabel1.setText(parameter.getName() + "：");
    }
    
    private void initListener() {
        // 为hourAndMinuteComp1添加值变化监听
        hourAndMinuteComp1.addHourAndMinuteChangedListener(new HourAndMinuteChangedListener() {
            
            @Override
            public void onHourAndMinuteChanged(HourAndMinuteWrap wrap) {
                // The wrap argument is ignored; getValue reads both boxes again, so the hour and
                // minute always come from the picker's current selection.
                String vlaue = getValue();
                HmTimeComp.this.parameter.setValue(vlaue);
                // Listeners run after setValue, so they read the updated text from the parameter.
                fireOnParameterChanged(parameter);
            }
        });
    }
    
    /**
     * 初始化组件
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        hourAndMinuteComp1 = new HourAndMinuteComp();
        colorLb = new JLabel();
      
        jLabel1.setText("时间点（时分）：");
      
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
                    .addComponent(hourAndMinuteComp1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(colorLb)
                        .addComponent(jLabel1)
                        .addComponent(hourAndMinuteComp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(0, 0, 0))
        );
    }
    
    public void setPaneEnabled(boolean b) {
        // Only the picker's drop-downs are toggled; the labels keep their state.
        hourAndMinuteComp1.setPaneEnabled(b);
    }

    /**
     * 获得值
     */
    public String getValue() {
        HourAndMinuteWrap wrap = hourAndMinuteComp1.getValue();
        int startHour = wrap.getHour();
        int startMinute = wrap.getMinute();
        // Example: 7 hours and 5 minutes give "7时5分", with no zero-padding and no range part.
        return startHour + "时" + startMinute + "分";
    }

    // Variables declaration - do not modify
    private JLabel colorLb;
    private HourAndMinuteComp hourAndMinuteComp1;
    private JLabel jLabel1;
    // End of variables declaration

    /**
     * 添加MsgParameterChangedListener
     */
    public void addMsgParameterChangedListener(MsgParameterChangedListener lis) {
        // contains relies on equals, so a listener added twice is stored and called once.
        if(!listeners.contains(lis)) {
            listeners.add(lis);
        }
    }
    
    /**
     * 移除所有监听
     */
    public void removeAllMsgParameterChangedListener() {
        listeners.clear();
    }
    
    private void fireOnParameterChanged(MemberMsgContentParameter parameter) {
        for(MsgParameterChangedListener lis : listeners) {
            // Listeners are called in insertion order. Changing this row's listener list from
            // inside a callback would make this ArrayList for-each throw
            // ConcurrentModificationException.
            lis.onParameterChanged(parameter);
        }
    }
}
