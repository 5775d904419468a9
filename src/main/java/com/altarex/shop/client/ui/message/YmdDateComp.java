/*
 * Edits one year-month-day date parameter of a message's content: a colored icon marks the
 * parameter, a label shows its name, and a date picker supplies its value. setParameter binds the
 * parameter object. Each date change in the picker writes the formatted date into that object and
 * then notifies every registered listener in the order they were added. Because the change handler
 * writes into the bound parameter, setParameter has to be called before the picker can change.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.aspi.common.model.MemberMsgContentParameter;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.message.MsgParameterChangedListener;
import com.altarex.shop.client.util.Jk2cloudColorUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.util.NazcaFormater;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 组件：参数-日期(年月日)
 */
public class YmdDateComp extends JPanel {
    private String errorMsg = null;
    private List<MsgParameterChangedListener> listeners = null;


    /// 关联 参数：
    private MemberMsgContentParameter parameter = null;

    public YmdDateComp() {
        initComponents();

        listeners = new ArrayList<MsgParameterChangedListener>();
        // Clears the placeholder text, so the label shows only the color icon that setParameter
        // gives it.
        colorLb.setText("");

        initListener();
    }

    /**
     * 设置参数
     *
     * @param parameter            参数
     * @param parametersTotalCount 参数总数
     * @param parameterIdx         此参数在参数总数中的位置
     */
    public void setParameter(MemberMsgContentParameter parameter, int parametersTotalCount, int parameterIdx) {
        this.parameter = parameter;
        // The color comes from the parameter's position among all the parameters. It is used for
        // both the icon and the label text, so each parameter can be told apart by color.
        Color c = Jk2cloudColorUtil.getRandColor(parameterIdx, parametersTotalCount);
        Icon colorIcon = new NFontIcon("ION_ICONS", '\uF21B', c);
        colorLb.setIcon(colorIcon);
        colorLb.setForeground(c);
        // Replaces the generic date caption set in initComponents with the parameter's own name.
        jLabel1.setText(parameter.getName() + "：");
    }

    private void initListener() {
        jDatePicker1.addDateChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // The parameter is updated before any listener runs, so listeners read the new
                // value from it.
                String value = getValue();
                //更新至参数
                parameter.setValue(value);
                fireOnParameterChanged(parameter);
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jLabel1 = new JLabel();
        jDatePicker1 = new com.mitavio.ui.JDatePicker();
        colorLb = new JLabel();

        jLabel1.setText("日期（年月日）：");

        // Makes the color label three points smaller than the default label font.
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
                                .addComponent(jDatePicker1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                                        .addComponent(colorLb)
                                        .addComponent(jLabel1)
                                        .addComponent(jDatePicker1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 0, 0))
        );
    }// </editor-fold>                        

    public void setPaneEnabled(boolean b) {
        jDatePicker1.setEnabled(b);
    }

    public String getValue() {
        Date date = jDatePicker1.getSelectedDate();
        // The picked date is formatted as a Chinese-style date string, and this same text is what
        // gets stored in the parameter.
        return NazcaFormater.getChineseDateString(date);
    }

    public boolean isValidateInput() {
        // Clears any error styling on the picker and returns true for every date; errorMsg is not
        // changed here.
        Date date = jDatePicker1.getSelectedDate();

        Date curDate = ClientContext.getCurrentTime();

        date = DateUtil.getMinTimeOfDay(date);
        curDate = DateUtil.getMinTimeOfDay(curDate);

        NComponentStyleTool.normalStyle(jDatePicker1);
        return true;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void addMsgParameterChangedListener(MsgParameterChangedListener lis) {
        // A listener equal to one already registered is ignored, so each listener is notified once
        // per change.
        if (!listeners.contains(lis)) {
            listeners.add(lis);
        }
    }

    public void removeAllMsgParameterChangedListener() {
        listeners.clear();
    }

    private void fireOnParameterChanged(MemberMsgContentParameter parameter) {
        // Listeners are called in the order they were added, each with the same parameter object.
        for (MsgParameterChangedListener lis : listeners) {
            lis.onParameterChanged(parameter);
        }
    }

    // Variables declaration
    private JLabel jLabel1;
    private com.mitavio.ui.JDatePicker jDatePicker1;
    private JLabel colorLb;
    // End of variables declaration
}
