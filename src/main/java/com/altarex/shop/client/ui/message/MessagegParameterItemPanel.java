/*
 * Builds one MsgParameterComp row per parameter of a message template in a scrollable vertical
 * stack, and keeps each parameter paired with its row in insertion order. setCurContentWrap
 * rebuilds the rows and wires each one so that an edit is copied straight into its parameter and
 * then passed to every MsgParameterItemChangedListener. getCurContentWrap copies every row's
 * current value back into the same wrap before returning it, and infoValidata checks the rows from
 * top to bottom. Until setCurContentWrap has been called, getCurContentWrap returns null and
 * infoValidata returns the empty string.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.aspi.common.model.MemberMsgContentParameter;
import com.altarex.aspi.common.model.MemberMsgTemplateContentWrap;
import com.altarex.shop.client.listener.message.MsgParameterChangedListener;
import com.altarex.shop.client.listener.message.MsgParameterItemChangedListener;
import com.altarex.shop.client.ui.laf.TitledPanelUI;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 消息模版参数设置
 */
public class MessagegParameterItemPanel extends JPanel {
    /**
     * 当前编辑的消息模版
     */
    private MemberMsgTemplateContentWrap curContentWrap = null;
    /**
     * 参数设置组件映射
     */
    private Map<MemberMsgContentParameter, MsgParameterComp> paramCompMap = new LinkedHashMap<>();
    /**
     * 模版内容发生变化事件
     */
    private List<MsgParameterItemChangedListener> itemChangedListeners;

    /**
     * Creates new form MessagegParameterItemPanel
     */
    public MessagegParameterItemPanel() {
        initComponents();
        // Synchronized list. addMsgItemChangedListener keeps it free of duplicates.
        this.itemChangedListeners = Collections.synchronizedList(new ArrayList<MsgParameterItemChangedListener>());
        this.setUI(new TitledPanelUI("参数设置", null, new Insets(0, 10, 0, 10)));
        // Replaces the generated GroupLayout, so the rows added in setCurContentWrap are stacked
        // by BoxLayout2.
        nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
        nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
    }

    /**
     * 设置当前编辑的消息模版(会初始化参数设置界面)
     * @param curContentWrap
     * @param totalCount
     */
    public void setCurContentWrap(final MemberMsgTemplateContentWrap curContentWrap, int totalCount) {
        // The wrap is kept by reference, so later edits and getCurContentWrap write into the
        // caller's own parameter objects.
        this.curContentWrap = curContentWrap;
        nScrollablePanel1.removeAll();
        paramCompMap.clear();
        // curContentWrap must not be null. Rows of a previous template are removed first. With no
        // parameters, no rows are added and the panel is only refreshed.
        List<MemberMsgContentParameter> parameters = curContentWrap.getParameters();
        int idx = 0;
        for (final MemberMsgContentParameter param : parameters) {
            final MsgParameterComp comp = new MsgParameterComp();
            comp.addMsgParameterChangedListener(new MsgParameterChangedListener() {
                @Override
                public void onParameterChanged(MemberMsgContentParameter parameter) {
                    // Copies the value into the wrap's parameter as soon as a row reports a
                    // change, so the wrap is up to date even before getCurContentWrap is called.
                    param.setValue(parameter.getValue());
                    fireOnMsgItemChangedChanged(comp);
                }
            });
            // Only the first row has no top border and each later row gets a 10-pixel gap above
            // it, so three rows get gaps of 0, 10 and 10.
            if (idx == 0) {
                comp.setBorder(new EmptyBorder(0, 0, 0, 0));
            } else {
                comp.setBorder(new EmptyBorder(10, 0, 0, 0));
            }
            // totalCount is passed through unchanged, and idx is the row's position counting from
            // 0.
            comp.setParameterNameAndType(param, totalCount, idx);
            nScrollablePanel1.add(comp);
            // Keyed by parameter object. If two parameters are equal keys, the map keeps only the
            // later row, although both rows are shown.
            paramCompMap.put(param, comp);
            idx++;
        }
        // Needed after removeAll and add so the stack is laid out again and repainted with the new
        // rows.
        nScrollablePanel1.revalidate();
        nScrollablePanel1.repaint();
    }

    /**
     * 获取当前编辑的消息模版
     * @return
     */
    public MemberMsgTemplateContentWrap getCurContentWrap() {
        // Walks the rows in insertion order and overwrites each parameter's value with the row's
        // current value, then returns the same wrap object.
        for (Map.Entry<MemberMsgContentParameter, MsgParameterComp> entry : paramCompMap.entrySet()) {
            MemberMsgContentParameter key = entry.getKey();
            MsgParameterComp comp = entry.getValue();
            String parameterValue = comp.getParameterValue();
            key.setValue(parameterValue);
        }
        return curContentWrap;
    }

    /**
     * 校验用户输入的是否合法
     * @return 校验通过返回空字符串, 否则返回错误信息
     */
    public String infoValidata() {
        // Stops at the first row, in display order, whose input fails and returns that row's error
        // message. With no rows, or with every row valid, it returns the empty string.
        for (Map.Entry<MemberMsgContentParameter, MsgParameterComp> entry : paramCompMap.entrySet()) {
            MemberMsgContentParameter key = entry.getKey();
            MsgParameterComp comp = entry.getValue();
            boolean flag = comp.isValidateInput();
            if (!flag) {
                return flag ? "" : comp.getErrorMsg();
            }
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated
    // Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        nScrollablePanel1 = new NScrollablePanel();

        setLayout(new BorderLayout());

        GroupLayout nScrollablePanel1Layout = new GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(
            nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        nScrollablePanel1Layout.setVerticalGroup(
            nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        add(nScrollablePanel1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private NScrollablePanel nScrollablePanel1;
    // End of variables declaration//GEN-END:variables

    /**
     * 增加组件设置改变事件
     * @param lis
     */
    public void addMsgItemChangedListener(MsgParameterItemChangedListener lis) {
        // A listener already in the list, judged by equals, is ignored, so each one is notified
        // once per change.
        if (!itemChangedListeners.contains(lis)) {
            this.itemChangedListeners.add(lis);
        }
    }

    /**
     * 移除所有组件设置改变事件
     */
    public void removeAllMsgItemChangedListener() {
        // Also removes listeners added by other callers. Rows built earlier keep firing, but no
        // one is notified until a listener is added again.
        this.itemChangedListeners.clear();
    }

    private void fireOnMsgItemChangedChanged(MsgParameterComp comp) {
        // Called from a row's change listener after the value has been copied, and each listener
        // receives the row that changed.
        for (MsgParameterItemChangedListener lis : itemChangedListeners) {
            lis.onMsgParameterItemChanged(comp);
        }
    }

}
