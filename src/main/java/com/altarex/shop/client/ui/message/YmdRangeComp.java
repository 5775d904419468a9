/*
 * Provides one row of a message-parameter form where the user picks a start and an end date.
 * setParameter binds a MemberMsgContentParameter and labels the row. Each range chosen in the
 * picker is written into that parameter as "start至end" text and passed to every registered
 * MsgParameterChangedListener. Callers can also read the same text through getValue.
 * isValidateInput checks that the start day is not before today, and getErrorMsg gives the reason
 * when it is.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.aspi.common.model.MemberMsgContentParameter;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.message.MsgParameterChangedListener;
import com.altarex.shop.client.util.Jk2cloudColorUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NDateRangePickerListener;
import com.mitavio.ui.NFontIcon;
import com.mitavio.util.NazcaFormater;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;

public class YmdRangeComp extends javax.swing.JPanel {

    /**
     * Holds the failure text from isValidateInput. It stays null until a check fails and is not
     * reset when a later check passes.
     */
    private String errorMsg = null;
    private List<MsgParameterChangedListener> listeners;
    /**
     * Set by setParameter and written by the picker listener. A range chosen while it is still
     * null throws NullPointerException, so setParameter must be called first.
     */
    private MemberMsgContentParameter parameter = null;

    public YmdRangeComp() {
        // Must run first, because it creates the picker and the labels that the next lines and
        // initListener use.
        initComponents();
        this.listeners = new ArrayList<>();
        // Clears the designer placeholder text, so only the color icon set in setParameter shows.
        this.colorLb.setText("");
        initListener();
    }

    /**
     * @param parameter 参数
     * @param parametersTotalCount 参数组数量
     * @param parameterIdx 当前参数在参数组中的索引值
     */
    public void setParameter(MemberMsgContentParameter parameter, int parametersTotalCount, int parameterIdx) {
        this.parameter = parameter;
        // The color is derived from the parameter's position and the size of its group. It tints
        // both the icon and the label text of this row.
        Color color = Jk2cloudColorUtil.getRandColor(parameterIdx, parametersTotalCount);
        Icon colorIcon = new NFontIcon("ION_ICONS", '\uf21b', color);
        this.colorLb.setIcon(colorIcon);
        this.colorLb.setForeground(color);
        // Replaces the default caption with the parameter's name followed by a full-width colon.
        this.jLabel1.setText(parameter.getName() + "：");
    }

    private void initListener() {
        nDateRangePicker1.addDateRangePickerListener(new NDateRangePickerListener() {
            @Override
            public void onDateRangeSelected(Date start, Date end) {
                // Both dates are formatted by the same formatter and joined by 至, which is the
                // exact format getValue returns.
                String value = NazcaFormater.getChineseDateString(start)
                        + "至"
                        + NazcaFormater.getChineseDateString(end);
                parameter.setValue(value);
                // Listeners receive the same parameter object, already updated, in the order they
                // were added.
                YmdRangeComp.this.fireOnParameterChanged(parameter);
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        nDateRangePicker1 = new com.mitavio.ui.NDateRangePicker();
        colorLb = new javax.swing.JLabel();

        jLabel1.setText("时间段（年月日）：");

        // The marker label uses a font three points smaller than the default.
        colorLb.setFont(colorLb.getFont().deriveFont(colorLb.getFont().getSize()-3f));
        colorLb.setText("jLabel2");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(colorLb)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addGap(0, 0, 0)
                .addComponent(nDateRangePicker1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(colorLb)
                    .addComponent(jLabel1)
                    .addComponent(nDateRangePicker1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );
    }// </editor-fold>//GEN-END:initComponents

    public void setPaneEnabled(boolean enabled) {
        nDateRangePicker1.setEnabled(enabled);
    }

    public String getValue() {
        // Reads the picker's current dates rather than the bound parameter, so it does not depend
        // on setParameter having been called.
        Date startDate = nDateRangePicker1.getStartDate();
        Date endDate = nDateRangePicker1.getEndDate();
        return NazcaFormater.getChineseDateString(startDate) + "至" + NazcaFormater.getChineseDateString(endDate);
    }

    /**
     * Only the start date is checked; the end date is not compared with anything.
     */
    public boolean isValidateInput() {
        Date date = nDateRangePicker1.getStartDate();
        Date curDate = ClientContext.getCurrentTime();

        // Both times are cut to the start of their day, so only the calendar day counts. A start
        // of 09:00 today against a current time of 15:30 today gives equal values and passes. Any
        // time on an earlier day fails.
        Date minDate = DateUtil.getMinTimeOfDay(date);
        Date curMinDate = DateUtil.getMinTimeOfDay(curDate);
        if (minDate.getTime() < curMinDate.getTime()) {
            this.errorMsg = "您选择的开始日期需大于当前日期";
            NComponentStyleTool.normalStyle(nDateRangePicker1);
            return false;
        }
        NComponentStyleTool.normalStyle(nDateRangePicker1);
        return true;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * A listener that contains already finds (judged by equals) is ignored, so each listener is
     * notified at most once per change.
     */
    public void addMsgParameterChangedListener(MsgParameterChangedListener lis) {
        if (!listeners.contains(lis)) {
            listeners.add(lis);
        }
    }

    public void removeAllMsgParameterChangedListener() {
        listeners.clear();
    }

    private void fireOnParameterChanged(MemberMsgContentParameter parameter) {
        for (MsgParameterChangedListener lis : listeners) {
            lis.onParameterChanged(parameter);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel colorLb;
    private javax.swing.JLabel jLabel1;
    private com.mitavio.ui.NDateRangePicker nDateRangePicker1;
    // End of variables declaration//GEN-END:variables
}
