/*
 * Offers a single hour drop-down with items 0–23 and reports each newly selected hour as a
 * HourAndMinuteWrap to registered HourAndMinuteChangedListener instances. The constructor builds
 * the widgets, swaps in the integer model and attaches the item listener, then selects index 0 so
 * getValue has a selection to unbox. Unlike HourAndMinuteComp, it has no first-event guard, and
 * the wrap it produces carries only the hour.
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
 * 时组件
 */
public class HourComp extends JPanel {
    
    /**
     * Hours 0 to 23, installed as hourCmBox's model; getValue reads the selection from here.
     */
    private SimpleObjectListModel<Integer> hourModel = null;
    
    /**
     * Change listeners in insertion order, each kept at most once by equals.
     */
    private List<HourAndMinuteChangedListener>  listeners = null;
    
    public HourComp() {
        // The combo box must exist before initModel sets its model. initListener runs before
        // setSelectedIndex(0), but at that point no outside listener is registered, so the start
        // selection reaches nobody.
        initComponents();
        listeners = new ArrayList<>();
        initModel();
        initListener();
        // Selects hour 0 so getValue can unbox a selected Integer.
        hourCmBox.setSelectedIndex(0);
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
        hourCmBox.setModel(hourModel);
        
    }
    
    /**
     * 初始化监听
     */
    private void initListener() {
        hourCmBox.addItemListener(new ItemListener() {
            
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED is handled, so the DESELECTED event for the old item is ignored
                // and each change is reported once.
                if(ItemEvent.SELECTED == e.getStateChange()) {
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

        // Placeholder items only; initModel replaces this model right after initComponents
        // returns.
        hourCmBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel1.setText("时");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(hourCmBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jLabel1)
                    .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(hourCmBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1))
                    .addGap(0, 0, 0))
        );
    }
    
    public void setPaneEnabled(boolean b) {
        hourCmBox.setEnabled(b);
    }

    /**
     * 获得值
     */
    public HourAndMinuteWrap getValue() {
        // Only the hour is set on a new wrap, and the minute is left unset. Hour 9 selected gives
        // a wrap whose getHour is 9.
        int hour = hourModel.getSelectedItem();
        HourAndMinuteWrap wrap = new HourAndMinuteWrap();
        wrap.setHour(hour);
        return wrap;
    }

    // Variables declaration - do not modify
    private JComboBox<String> hourCmBox;
    private JLabel jLabel1;
    // End of variables declaration
    
    /**
     * 设置错误样式
     */
    public void setErrorStyle() {
        NComponentStyleTool.errorStyle(hourCmBox);
    }
    
    /**
     * 设置正常样式
     */
    public void setNormalStyle() {
        NComponentStyleTool.normalStyle(hourCmBox);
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
        for(HourAndMinuteChangedListener lis : listeners) {
            // Every listener receives the same wrap instance, in insertion order.
            lis.onHourAndMinuteChanged(wrap);
        }
    }
}
