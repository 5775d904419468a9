/*
 * Lets the user set one message-content parameter whose value is a time range. The row shows a
 * colored icon, the parameter's name and two HourAndMinuteComp pickers, start and end, joined by a
 * "至" label. setParameter binds the parameter and styles the row. A change in either picker runs
 * the same steps: getValue formats both times into one string, the string is written into the
 * parameter, and every MsgParameterChangedListener receives the parameter. The start-before-end
 * check runs only when isValidateInput is called. That call sets errorMsg and the pickers' error
 * or normal style.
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
 * 时间段（时分）值输入列表项
 */
public class HmRangeComp extends JPanel {
    
    /**
     * Message from the last failed isValidateInput. It is null until a check fails, and a later
     * passing check leaves the old text in place.
     */
    private String errorMsg = null;
    
    /**
     * Change listeners in insertion order, each kept at most once by equals in
     * addMsgParameterChangedListener.
     */
    private List<MsgParameterChangedListener> listeners;
    
    /**
     * Parameter this row edits. It is null until setParameter, and the handlers write into this
     * very object.
     */
    private MemberMsgContentParameter parameter = null;
    
    public HmRangeComp() {
        // The pickers must exist before initListener attaches to them. Each picker selects 0 hours
        // 0 minutes in its own constructor, before this row has listeners, so the starting range
        // "0时0分至0时0分" is not written anywhere until the user changes a picker.
        initComponents();
        listeners = new ArrayList<>();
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
        // Replaces the default "时间段（时分）：" caption with the parameter's name and a full-width
        // colon.
        jLabel1.setText(parameter.getName() + "：");
    }
    
    private void initListener() {
        // 为hourAndMinuteComp1添加值变化监听
        hourAndMinuteComp1.addHourAndMinuteChangedListener(new HourAndMinuteChangedListener() {
            
            @Override
            public void onHourAndMinuteChanged(HourAndMinuteWrap wrap) {
                // A change to either end rebuilds the string from both pickers, so the stored text
                // always carries both ends, not just the one that moved.
                String value = getValue();
                HmRangeComp.this.parameter.setValue(value);
                // Fires even for a backwards range such as 18:00 to 9:00, because no validation
                // happens in this handler.
                fireOnParameterChanged(parameter);
            }
        });
        
        // 为hourAndMinuteComp2添加值变化监听
        hourAndMinuteComp2.addHourAndMinuteChangedListener(new HourAndMinuteChangedListener() {
            
            @Override
            public void onHourAndMinuteChanged(HourAndMinuteWrap wrap) {
                // Same steps as the start picker's handler, so the order in which the two ends are
                // edited makes no difference to the stored text.
                String value = getValue();
                HmRangeComp.this.parameter.setValue(value);
                fireOnParameterChanged(parameter);
            }
        });
    }
    
    /**
     * 初始化组件
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        jLabel7 = new JLabel();
        hourAndMinuteComp1 = new HourAndMinuteComp();
        hourAndMinuteComp2 = new HourAndMinuteComp();
        colorLb = new JLabel();

        jLabel1.setText("时间段（时分）：");

        jLabel7.setText("至");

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
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jLabel7)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(hourAndMinuteComp2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(colorLb)
                        .addComponent(jLabel1)
                        .addComponent(hourAndMinuteComp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel7)
                        .addComponent(hourAndMinuteComp2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(0, 0, 0))
        );
    }

    public void setPaneEnabled(boolean b) {
        // Both ends are switched together so the range cannot be half-editable.
        hourAndMinuteComp1.setPaneEnabled(b);
        hourAndMinuteComp2.setPaneEnabled(b);
    }

    /**
     * 获得值
     */
    public String getValue() {
        HourAndMinuteWrap start = hourAndMinuteComp1.getValue();
        HourAndMinuteWrap end = hourAndMinuteComp2.getValue();
        
        int startHour = start.getHour();
        int startMinute = start.getMinute();
        int endHour = end.getHour();
        int endMinute = end.getMinute();
        // Example: start 8:30 and end 17:00 give "8时30分至17时0分". Numbers are not zero-padded, so 0
        // minutes appears as "0".
        return startHour + "时" + startMinute + "分" + "至" + endHour + "时" + endMinute + "分";
    }

    /**
     * 验证输入的合法性
     */
    public boolean isValidateInput() {
        HourAndMinuteWrap start = hourAndMinuteComp1.getValue();
        HourAndMinuteWrap end = hourAndMinuteComp2.getValue();
        
        int startHour = start.getHour();
        int startMinute = start.getMinute();
        int endHour = end.getHour();
        int endMinute = end.getMinute();
        // Hours are compared first and minutes only when the hours are equal. So 9:50 to 10:05
        // passes even though 50 is greater than 5.
        if(startHour > endHour) {
            errorMsg = "开始时间必须小于结束时间";
            // Both pickers are marked, since the fault lies in how the two ends relate rather than
            // in either one.
            hourAndMinuteComp1.setErrorStyle();
            hourAndMinuteComp2.setErrorStyle();
            return false;
        } else if (startHour == endHour && startMinute >= endMinute) {
            errorMsg = "开始时间必须小于结束时间";
            hourAndMinuteComp1.setErrorStyle();
            hourAndMinuteComp2.setErrorStyle();
            return false;
        } else{
            // Clears any earlier error style on both pickers; errorMsg is not reset here.
            hourAndMinuteComp1.setNormalStyle();
            hourAndMinuteComp2.setNormalStyle();
            return true;
        }
    }
    
    /**
     * 验证失败时调用该方法获得错误信息
     */
    public String getErrorMsg() {
        // Meaningful only right after isValidateInput returned false. Otherwise it may be null or
        // a message left from an earlier failure.
        return errorMsg;
    }

    // Variables declaration - do not modify
    private JLabel colorLb;
    private HourAndMinuteComp hourAndMinuteComp1;
    private HourAndMinuteComp hourAndMinuteComp2;
    private JLabel jLabel1;
    private JLabel jLabel7;
    // End of variables declaration
    
    /**
     * 添加MsgParameterChangedListener
     */
    public void addMsgParameterChangedListener(MsgParameterChangedListener lis) {
        // contains relies on equals, so adding the same listener twice keeps one entry and gives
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
        // Listeners are called in insertion order with the same parameter object that was just
        // updated.
        for(MsgParameterChangedListener lis : listeners) {
            lis.onParameterChanged(parameter);
        }
    }
}
