/*
 * Lets the user pick a start and an end month-and-day for one named message parameter, and keeps
 * that parameter's value set to the whole range as text such as "3月15日至4月1日". Each picker has its
 * own handler, and either one changing re-reads both pickers through getValue, stores the result
 * in the bound parameter and notifies every registered listener. setParameter must be called after
 * construction to bind the parameter and give the row its caption and marker colour.
 * isValidateInput checks that the end date falls strictly after the start within one calendar
 * year, and marks both pickers on failure.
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

/**
 * 时间区间（月日）组件
 */
public class MdRangeComp extends JPanel {

    /**
     * Written only when isValidateInput fails, so it holds the message of the latest failed check
     * and stays null until one happens.
     */
    private String errorMsg = null;
    private List<MsgParameterChangedListener> listeners = null;
    /**
     * Null until setParameter runs; both picker handlers write into it, so setParameter must come
     * before any date change.
     */
    private MemberMsgContentParameter parameter = null;
    private JLabel colorLb;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private MonthAndDayComp monthAndDayComp1;
    private MonthAndDayComp monthAndDayComp2;

    /**
     * Creates new form MdRangeComp
     */
    public MdRangeComp() {
        initComponents();
        listeners = new ArrayList<MsgParameterChangedListener>();

        // Drops the placeholder text from initComponents; the label then shows only the icon that
        // setParameter adds.
        colorLb.setText("");

        initListener();
    }

    public void setParameter(MemberMsgContentParameter parameter, int parametersTotalCount, int parameterIdx) {
        this.parameter = parameter;

        // The colour depends on parameterIdx and parametersTotalCount, and the icon and the label
        // text share it.
        Color c = Jk2cloudColorUtil.getRandColor(parameterIdx, parametersTotalCount);
        Icon colorIcon = new NFontIcon("ION_ICONS", '\uf21b', c);
        colorLb.setIcon(colorIcon);
        colorLb.setForeground(c);

        // Only the leading caption is replaced; the "至" label between the two pickers stays as it
        // is.
        jLabel1.setText(parameter.getName() + "：");
    }

    private void initListener() {
        monthAndDayComp1.addMonthAndDayChangedListener(new MonthAndDayChangedListener() {

            @Override
            public void onMonthAndDayChanged(MonthAndDayWrap wrap) {
                // Rebuilds the full range from both pickers rather than from the event's wrap, so
                // the stored value always covers start and end even though only one side changed.
                String value = getValue();
                parameter.setValue(value);
                fireOnParameterChanged(parameter);
            }
        });
        monthAndDayComp2.addMonthAndDayChangedListener(new MonthAndDayChangedListener() {

            @Override
            public void onMonthAndDayChanged(MonthAndDayWrap wrap) {
                // No ordering check runs here: an end before the start is still stored and sent to
                // listeners, and only isValidateInput reports it.
                String value = getValue();
                parameter.setValue(value);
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
        jLabel2 = new JLabel();
        monthAndDayComp2 = new MonthAndDayComp();
        colorLb = new JLabel();

        jLabel1.setText("时间段（月日）：");

        jLabel2.setText("至");

        colorLb.setFont(colorLb.getFont().deriveFont(colorLb.getFont().getSize() - 3f));
        colorLb.setText("jLabel3");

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
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(monthAndDayComp2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(colorLb)
                                        .addComponent(jLabel1)
                                        .addComponent(monthAndDayComp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel2)
                                        .addComponent(monthAndDayComp2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 0, 0))
        );
    }// </editor-fold>

    /**
     * Enables or disables both pickers together; the captions are left alone.
     */
    public void setPaneEnabled(boolean b) {
        monthAndDayComp1.setPaneEnabled(b);
        monthAndDayComp2.setPaneEnabled(b);
    }

    public String getValue() {
        MonthAndDayWrap startWrap = monthAndDayComp1.getValue();
        int startMonth = startWrap.getMonth();
        int startDay = startWrap.getDay();

        MonthAndDayWrap endWrap = monthAndDayComp2.getValue();
        int endMonth = endWrap.getMonth();
        int endDay = endWrap.getDay();

        // Example: start 3/15 and end 4/1 give "3月15日至4月1日", with numbers not zero-padded.
        return startMonth + "月" + startDay + "日" + "至" + endMonth + "月" + endDay + "日";
    }

    public boolean isValidateInput() {
        MonthAndDayWrap wrap = monthAndDayComp1.getValue();
        int month = wrap.getMonth();
        int day = wrap.getDay();

        MonthAndDayWrap endWrap = monthAndDayComp2.getValue();
        int endMonth = endWrap.getMonth();
        int endDay = endWrap.getDay();
        // Months are compared first, and an earlier end month fails whatever the days are, so a
        // range that wraps the year, such as December 1 to January 5, is rejected.
        if (month > endMonth) {
            errorMsg = "您选择的结束日期需大于开始日期";
            monthAndDayComp1.setErrorStyle();
            monthAndDayComp2.setErrorStyle();

            return false;
        }
        // Within one month the end day must be strictly greater: 5/10 to 5/10 fails, while 5/10 to
        // 5/11 passes.
        if (month == endMonth && day >= endDay) {
            errorMsg = "您选择的结束日期需大于开始日期";
            monthAndDayComp1.setErrorStyle();
            monthAndDayComp2.setErrorStyle();

            return false;
        }

        // Reached only when the end falls after the start; this clears any error styling left by
        // an earlier failed check.
        monthAndDayComp1.setNormalStyle();
        monthAndDayComp2.setNormalStyle();

        return true;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void addMsgParameterChangedListener(MsgParameterChangedListener lis) {
        // A listener that is already present is not added again, so it is notified once per
        // change.
        if (!listeners.contains(lis)) {
            listeners.add(lis);
        }
    }

    public void removeAllMsgParameterChangedListener() {
        listeners.clear();
    }

    private void fireOnParameterChanged(MemberMsgContentParameter parameter) {
        // Runs on the picker's notification path and calls listeners in registration order.
        for (MsgParameterChangedListener lis : listeners) {
            lis.onParameterChanged(parameter);
        }
    }
}
