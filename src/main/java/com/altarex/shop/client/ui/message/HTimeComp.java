/*
 * Lets the user set one message-content parameter whose value is an hour of day. The row shows a
 * colored icon label, the parameter's name and an HourComp drop-down. setParameter binds the
 * parameter and styles the row. After that, each hour selection in HourComp reaches the handler
 * built in initListener. The handler formats the hour through getValue, writes the text into the
 * parameter with setValue and passes that same parameter to every registered
 * MsgParameterChangedListener. setParameter has to run before the user picks an hour, because the
 * handler writes into the bound parameter.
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
 * 时间点（小时）值输入组件
 */
public class HTimeComp extends JPanel {
    
    /**
     * Change listeners in the order they were added; addMsgParameterChangedListener keeps each one
     * at most once, judged by equals.
     */
    private List<MsgParameterChangedListener> listeners;
    
    /**
     * Parameter this row edits. It is null until setParameter is called, and the caller's own
     * object is held, so each value change is written straight into it.
     */
    private MemberMsgContentParameter parameter = null;
    
    public HTimeComp() {
        // initComponents creates colorLb and hourComp1, so it must run before the lines below
        // touch them. HourComp's constructor has already selected hour 0 by now, before
        // initListener attaches, so that first selection never reaches this row's listeners.
        initComponents();
        listeners = new ArrayList<>();
        // Drops the designer placeholder text so the label shows only the icon that setParameter
        // installs.
        colorLb.setText("");
        
        initListener();
    }
    
    public void setParameter(MemberMsgContentParameter parameter, int parametersTotalCount, int parameterIdx) {
        this.parameter = parameter;
        
        
        // The one color from this index and total is used for both the icon and the label's
        // foreground.
        Color c = Jk2cloudColorUtil.getRandColor(parameterIdx, parametersTotalCount);
        Icon colorIcon = new NFontIcon("ION_ICONS", '\uf21b', c);
        colorLb.setIcon(colorIcon);
        colorLb.setForeground(c);
        // Replaces the default caption with the parameter's name followed by a full-width colon.
        jLabel1.setText(parameter.getName() + "：");
    }
    
    private void initListener() {
        // 为hourComp1添加值变化监听
        hourComp1.addHourAndMinuteChangedListener(new HourAndMinuteChangedListener() {
            
            @Override
            public void onHourAndMinuteChanged(HourAndMinuteWrap wrap) {
                // The wrap argument is ignored; the value is read back from hourComp1, so choosing
                // hour 9 stores "9时".
                String value = getValue();
                HTimeComp.this.parameter.setValue(value);
                // Listeners run after setValue, so they already see the new text in the parameter.
                fireOnParameterChanged(parameter);
            }
        });
        
    }
    
    /**
     * 初始化组件
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        hourComp1 = new HourComp();
        colorLb = new JLabel();

        jLabel1.setText("时间点（时）：");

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
                    .addComponent(hourComp1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(colorLb)
                        .addComponent(jLabel1)
                        .addComponent(hourComp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(0, 0, 0))
        );
    }

    public void setPaneEnabled(boolean b) {
        // Only the hour drop-down is enabled or disabled; the two labels are left as they are.
        hourComp1.setPaneEnabled(b);
    }

    /**
     * 获得值
     */
    public String getValue() {
        HourAndMinuteWrap wrap = hourComp1.getValue();
        // Only the hour is used and any minute in the wrap is ignored, so hour 14 becomes "14时".
        return wrap.getHour() + "时";
    }

    // Variables declaration - do not modify
    private JLabel colorLb;
    private HourComp hourComp1;
    private JLabel jLabel1;
    // End of variables declaration
    
    /**
     * 添加MsgParameterChangedListener
     */
    public void addMsgParameterChangedListener(MsgParameterChangedListener lis) {
        // contains relies on equals, so registering the same listener twice leaves one entry and
        // one callback per change.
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
        // Listeners are called in insertion order on the calling thread. Adding or removing
        // listeners on this row from inside a callback would make this for-each over an ArrayList
        // throw ConcurrentModificationException.
        for(MsgParameterChangedListener lis : listeners) {
            lis.onParameterChanged(parameter);
        }
    }
}
