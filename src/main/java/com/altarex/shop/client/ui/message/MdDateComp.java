/*
 * Shows one named message parameter as a coloured marker, a caption and a month-and-day picker,
 * and keeps that parameter's value in step with the picker. The constructor builds the widgets and
 * hooks the picker, and setParameter must then be called to bind the parameter, set its caption
 * and choose its marker colour. Each picker change writes text such as "3月15日" into the bound
 * parameter and then notifies every registered MsgParameterChangedListener with that same object.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.aspi.common.model.MemberMsgContentParameter;
import com.altarex.shop.client.listener.message.MonthAndDayChangedListener;
import com.altarex.shop.client.listener.message.MsgParameterChangedListener;
import com.altarex.shop.client.util.Jk2cloudColorUtil;
import com.altarex.shop.common.model.MonthAndDayWrap;
import com.mitavio.ui.NFontIcon;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class MdDateComp extends JPanel {
    private String errorMsg = null;
    /**
     * Created in the constructor; holds each listener once, in registration order, which is also
     * the notification order.
     */
    private List<MsgParameterChangedListener> listeners = null;
    /**
     * Null until setParameter runs; the picker handler writes its value into this object, so
     * setParameter must come before any date change.
     */
    private MemberMsgContentParameter parameter = null;
    private JLabel colorLb;
    private JLabel jLabel1;
    private MonthAndDayComp monthAndDayComp1;

    /**
     * Creates new form MdDateComp
     */
    public MdDateComp() {
        initComponents();
        listeners = new ArrayList<MsgParameterChangedListener>();

        // Clears the placeholder text set in initComponents so the label shows only the icon that
        // setParameter adds.
        colorLb.setText("");

        // Must follow initComponents, because the picker it hooks is created there.
        initListener();
    }

    public void setParameter(MemberMsgContentParameter parameter, int parametersTotalCount, int parameterIdx) {
        this.parameter = parameter;

        // The colour is derived from the parameter's index and the total parameter count, and the
        // icon and the label text share it.
        Color c = Jk2cloudColorUtil.getRandColor(parameterIdx, parametersTotalCount);
        Icon colorIcon = new NFontIcon("ION_ICONS", '\uf21b', c);
        colorLb.setIcon(colorIcon);
        colorLb.setForeground(c);

        // Replaces the default caption with the parameter name followed by a full-width colon.
        jLabel1.setText(parameter.getName() + "：");
    }

    private void initListener() {
        monthAndDayComp1.addMonthAndDayChangedListener(new MonthAndDayChangedListener() {

            @Override
            public void onMonthAndDayChanged(MonthAndDayWrap wrap) {
                // Builds the same text as getValue, but from the event's wrap rather than a fresh
                // read of the picker; month 3 and day 15 give "3月15日", with no zero padding.
                int month = wrap.getMonth();
                int day = wrap.getDay();
                String value = month + "月" + day + "日";
                parameter.setValue(value);
                // Listeners receive the same parameter instance that was just updated.
                fireOnParameterChanged(parameter);
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLabel1 = new JLabel();
        monthAndDayComp1 = new MonthAndDayComp();
        colorLb = new JLabel();

        jLabel1.setText("日期（月日）：");

        // Marker text is drawn three points smaller than the default label font.
        colorLb.setFont(colorLb.getFont().deriveFont(colorLb.getFont().getSize() - 3f));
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
                                .addComponent(monthAndDayComp1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(colorLb)
                                        .addComponent(jLabel1)
                                        .addComponent(monthAndDayComp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 0, 0))
        );
    }// </editor-fold>

    public void setPaneEnabled(boolean b) {
        monthAndDayComp1.setPaneEnabled(b);
    }

    /**
     * Reads the picker directly, so it reflects the current selection even when no change event
     * has fired and no parameter is bound.
     */
    public String getValue() {
        MonthAndDayWrap wrap = monthAndDayComp1.getValue();
        int month = wrap.getMonth();
        int day = wrap.getDay();
        return month + "月" + day + "日";
    }

    /**
     * A single date has no cross-field rule, so this clears any error styling on the picker and
     * always reports valid.
     */
    public boolean isValidateInput() {
        monthAndDayComp1.setNormalStyle();
        return true;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void addMsgParameterChangedListener(MsgParameterChangedListener lis) {
        // Skips a listener that is already present, so registering it twice does not double its
        // notifications.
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
}
