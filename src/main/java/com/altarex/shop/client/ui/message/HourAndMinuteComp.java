/*
 * Offers an hour drop-down and a minute drop-down and reports the pair as a HourAndMinuteWrap to
 * registered HourAndMinuteChangedListener instances when a new item is selected. The constructor
 * builds the widgets and swaps the placeholder models for integer models 0–23 and 0–59. It then
 * attaches the item listeners and selects index 0 in both boxes, so getValue has a selection to
 * unbox. The hour listener swallows its first SELECTED event through flag, while the minute
 * listener forwards every one. Each report is built fresh by getValue from both models.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.shop.client.listener.message.HourAndMinuteChangedListener;
import com.altarex.shop.common.model.HourAndMinuteWrap;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.model.SimpleObjectListModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * 时分组件，由组合框数据变化回调接口
 */
public class HourAndMinuteComp extends JPanel {
    
    /**
     * Hours 0 to 23, installed as hourCmBox's model; getValue reads the selection from here rather
     * than from the box.
     */
    private SimpleObjectListModel<Integer> hourModel = null;
    
    /**
     * Minutes 0 to 59, installed as minuteCmBox's model and read the same way by getValue.
     */
    private SimpleObjectListModel<Integer> minuteModel = null;
    
    /**
     * Change listeners in insertion order, each kept at most once by equals.
     */
    private List<HourAndMinuteChangedListener>  listeners = null;
    
    /**
     * False until the hour box delivers its first SELECTED event. That event only sets it, and
     * every later hour selection is forwarded.
     */
    private boolean flag = false;
    
    public HourAndMinuteComp() {
        // Order matters: initComponents creates the boxes, initModel replaces their models,
        // initListener attaches handlers, and only then are indexes selected. Any events those
        // selections cause pass through the handlers but find the listener list still empty.
        initComponents();
        listeners = new ArrayList<>();
        initModel();
        initListener();
        // Index 0 is hour 0 and minute 0. getValue unboxes the selected Integer values, so both
        // boxes need a selection before it is called.
        hourCmBox.setSelectedIndex(0);
        minuteCmBox.setSelectedIndex(0);
    }
    
    /**
     * 初始化Model
     */
    private void initModel() {
        hourModel = new SimpleObjectListModel<>();
        // Each item equals its index, so index n selects hour n.
        for(int i= 0; i < 24; i++) {
            hourModel.add(i);
        }
        // Replaces the placeholder string model set in initComponents.
        hourCmBox.setModel(hourModel);
        
        minuteModel = new SimpleObjectListModel<>();
        for(int i = 0; i < 60; i++) {
            minuteModel.add(i);
        }
        // Replaces the minute box's placeholder model in the same way.
        minuteCmBox.setModel(minuteModel);
    }
    
    /**
     * 初始化监听
     */
    private void initListener() {
        hourCmBox.addItemListener(new ItemListener() {
            
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A change of selection fires DESELECTED for the old item as well as SELECTED for
                // the new one. Only SELECTED is handled, so each change is reported once.
                if(ItemEvent.SELECTED == e.getStateChange()) {
                    //后面的代码主要用于解决初始化布局时不触发此事件的问题
                    if(flag) {
                        // Once flag is set, each hour selection sends the current hour and minute,
                        // read fresh from both models.
                        HourAndMinuteWrap wrap = getValue();
                        fireOnHourAndMinuteChanged(wrap);
                    } else {
                        // The first SELECTED event is swallowed here and nothing is reported for
                        // it.
                        flag = true;
                    }
                    
                }
            }
        });
        
        minuteCmBox.addItemListener(new ItemListener() {
            
            @Override
            public void itemStateChanged(ItemEvent e) {
                // No first-event guard here: every minute selection is forwarded, including any
                // caused by the constructor's setSelectedIndex(0), when no listeners exist yet.
                if(ItemEvent.SELECTED == e.getStateChange())  {
                    HourAndMinuteWrap wrap = getValue();
                    fireOnHourAndMinuteChanged(wrap);
                }
            }
        });
        
    }
    
    /**
     * 初始化组件
     */
    private void initComponents() {

        hourCmBox = new JComboBox<>();
        jLabel1 = new JLabel();
        minuteCmBox = new JComboBox<>();
        jLabel2 = new JLabel();

        // Placeholder items only; initModel replaces this model right after initComponents
        // returns.
        hourCmBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel1.setText("时");

        minuteCmBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel2.setText("分");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(hourCmBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jLabel1)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(minuteCmBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jLabel2)
                    .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(hourCmBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1)
                        .addComponent(minuteCmBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2))
                    .addGap(0, 0, 0))
        );
    }
    
    public void setPaneEnabled(boolean b) {
        hourCmBox.setEnabled(b);
        // Both boxes are toggled together so hour and minute cannot be edited separately.
        minuteCmBox.setEnabled(b);
    }

    /**
     * 获得值
     */
    public HourAndMinuteWrap getValue() {
        // Example: hour 14 and minute 5 selected give a wrap with hour 14 and minute 5. Each call
        // builds a new wrap.
        int hour = hourModel.getSelectedItem();
        int minute = minuteModel.getSelectedItem();
        HourAndMinuteWrap wrap = new HourAndMinuteWrap();
        wrap.setHour(hour);
        wrap.setMinute(minute);
        return wrap;
    }

    // Variables declaration - do not modify
    private JComboBox<String> hourCmBox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JComboBox<String> minuteCmBox;
    // End of variables declaration
    
    /**
     * 设置错误样式
     */
    public void setErrorStyle() {
        NComponentStyleTool.errorStyle(hourCmBox);
        NComponentStyleTool.errorStyle(minuteCmBox);
    }
    
    /**
     * 设置正常样式
     */
    public void setNormalStyle() {
        NComponentStyleTool.normalStyle(hourCmBox);
        NComponentStyleTool.normalStyle(minuteCmBox);
    }
    
    /**
     * 添加时分改变监听
     */
    public void addHourAndMinuteChangedListener(HourAndMinuteChangedListener lis) {
        // contains relies on equals, so adding the same listener twice keeps one entry.
        if(!listeners.contains(lis)) {
            listeners.add(lis);
        }
    }
    
    /**
     * 移除所有监听
     */
    public void removeAllHourAndMinuteChangedListener() {
        listeners.clear();
    }
    
    private void fireOnHourAndMinuteChanged(HourAndMinuteWrap wrap) {
        // Every listener receives the same wrap instance, in insertion order.
        for(HourAndMinuteChangedListener lis : listeners) {
            lis.onHourAndMinuteChanged(wrap);
        }
    }
}
