/*
 * Builds and runs the company-details step of a Swing registration form, with text fields for
 * company name, shop name, phone and street address, a scale combo box, three profession check
 * boxes and an AreaLocationPane for the region. checkErrorMsg checks the inputs in screen order
 * and reports the first problem on the caller's NActionPane. getCompanyInfo then copies the inputs
 * into a CompanyInfo, turning blank text into null. startQuery passes location lookups to the area
 * pane. Its callbacks come back through getLocationAgentLis, which drops answers to superseded
 * queries and re-fires the rest to listeners registered here.
 */
package com.altarex.shop.client.ui.register;

import com.altarex.aspi.common.enums.CompanyScaleEnum;
import com.altarex.aspi.common.enums.ProfessionTypeEnum;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.util.BCConvertUtil;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class NextRegisterPane extends JPanel {

    /**
     * Backs jComboBox1 once initUI installs it, holding a null first entry followed by every
     * CompanyScaleEnum constant. It is created inline so it already exists when the constructor
     * body runs.
     */
    private SimpleObjectListModel<CompanyScaleEnum> companyScaleEnumModel = new SimpleObjectListModel<>();
    /**
     * Outside observers of the area pane's query events. They are notified in registration order
     * by the fire methods, and adding the same listener twice makes it receive each event twice.
     */
    private List<AgentListener> listeners;
    /**
     * Sequence number of the most recently started location query, written by onStarted. The
     * success and failure callbacks compare against it to ignore answers to older queries.
     */
    private long sequence;
    
    /**
     * The order is required. initComponents creates the widgets, initUI then replaces the combo
     * model and hint on widgets that must already exist, and initListener attaches
     * getLocationAgentLis to areaPane1, which only exists after initComponents. The listener field
     * itself is a field initializer, so it is already non-null here.
     */
    public NextRegisterPane() {
        listeners = new ArrayList<>();
        initComponents();
        initUI();
        initListener();
    }

    private void initUI() {
        // The null inserted at index 0 gives the combo box a blank first row, so the company scale
        // can be left unchosen. Every enum constant follows it in declaration order.
        List<CompanyScaleEnum> cList = new ArrayList<>();
        cList.add(0, null);
        cList.addAll(Arrays.asList(CompanyScaleEnum.values()));
        companyScaleEnumModel.setObjectList(cList);
        // This replaces the sample string model set in initComponents, so initUI must run after
        // it.
        jComboBox1.setModel(companyScaleEnumModel);
        this.setUI(new NTitledPanelUI("企业信息"));
        NTextHinter.attach("如：XX路XX单元XX号 ", addressTxFd);
    }

    private void initListener() {
        areaPane1.addListener(getLocationAgentLis);
    }

    /**
     * Reads every input on each call and returns a new CompanyInfo. It is meant to run after
     * checkErrorMsg has returned true. Text fields are trimmed, and blank results are stored as
     * null through getNewStrIsEmpty.
     */
    public CompanyInfo getCompanyInfo() {
        CompanyInfo cinfo = new CompanyInfo();
        cinfo.setName(getNewStrIsEmpty(nameTxFd.getText().trim()));
        cinfo.setScale(companyScaleEnumModel.getSelectedItem());
        StringBuilder sb = new StringBuilder();
        // Each ticked box appends its ProfessionTypeEnum name plus ";". For example, ticking the
        // first and third boxes gives "hairdressing;bodybuilding;".
        if(jCheckBox1.isSelected()) {
            sb.append(ProfessionTypeEnum.hairdressing.name()+";");
        }
        if(jCheckBox2.isSelected()) {
            sb.append(ProfessionTypeEnum.hairStyle.name()+";");
        }
        if(jCheckBox3.isSelected()) {
            sb.append(ProfessionTypeEnum.bodybuilding.name()+";");
        }
        
        
        // Drops the final ";" from the joined names, so the example becomes
        // "hairdressing;bodybuilding". This relies on at least one box being ticked, which
        // checkErrorMsg enforces before the data is read.
        cinfo.setBusinessScope(getNewStrIsEmpty(sb.toString().substring(0, sb.toString().length()-1)));
        cinfo.setArea(areaPane1.getSelectLocation());
        String mobile = mobileTxFd.getText().trim();
        // The phone text goes through BCConvertUtil.convertFullNum2HalfNum after trimming and
        // before the blank-to-null mapping.
        mobile = BCConvertUtil.convertFullNum2HalfNum(mobile);
        cinfo.setTelephone(getNewStrIsEmpty(mobile));
        cinfo.setAddress(getNewStrIsEmpty(addressTxFd.getText().trim()));
        cinfo.setShopName(getNewStrIsEmpty(shopNameTxFd.getText().trim()));
        return cinfo;
    }
    
    /**
     * Maps any value StringUtil.isEmpty reports as empty to null and passes all other text through
     * unchanged. The CompanyInfo therefore carries null, not an empty string, for inputs left
     * blank.
     */
    private String getNewStrIsEmpty(String str) {
        return StringUtil.isEmpty(str) ? null : str;
    }
    
    /**
     * 检查错误信息并显示
     */
    public boolean checkErrorMsg(NActionPane actionPane) {
        // Checks stop at the first failure. Each failure writes its message into the action pane's
        // label, shows that label and marks the offending component with error styling. Each check
        // that passes hides the label and restores normal styling on that component, so a
        // corrected field clears its earlier error mark.
        if (StringUtil.isEmpty(nameTxFd.getText().trim())) {
            NLabelMessageTool.errorMessage(actionPane.getMsgLabel(), "企业名称不能为空");
            actionPane.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(nameTxFd);
            return false;
        }
        // The limit is counted in Java chars of the trimmed text, so a 64-character name passes
        // and a 65-character name fails.
        if (nameTxFd.getText().trim().length() > 64) {
            NLabelMessageTool.errorMessage(actionPane.getMsgLabel(), "企业名称长度不能超过64个字符");
            actionPane.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(nameTxFd);
            return false;
        }
        actionPane.getMsgLabel().setVisible(false);
        NComponentStyleTool.normalStyle(nameTxFd);
        // The profession choice fails only when all three boxes are clear. The error style goes on
        // the first box alone, as the marker for the whole group.
        if(!jCheckBox1.isSelected() && !jCheckBox2.isSelected() && !jCheckBox3.isSelected()) {
            NLabelMessageTool.errorMessage(actionPane.getMsgLabel(), "请选择经营范围");
            actionPane.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(jCheckBox1);
            return false;
        }
        actionPane.getMsgLabel().setVisible(false);
        NComponentStyleTool.normalStyle(jCheckBox1);
        
        // Province is checked before city, so an empty province is reported even when the city is
        // empty too. Both failures mark the whole area pane.
        if (areaPane1.isProvinceNoValidate()) {
            NLabelMessageTool.errorMessage(actionPane.getMsgLabel(), "请选择所在地");
            actionPane.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(areaPane1);
            return false;
        }
        if (areaPane1.isCityNoValidate()) {
            NLabelMessageTool.errorMessage(actionPane.getMsgLabel(), "请选择所在市");
            actionPane.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(areaPane1);
            return false;
        }
        actionPane.getMsgLabel().setVisible(false);
        NComponentStyleTool.normalStyle(areaPane1);
        if (StringUtil.isEmpty(shopNameTxFd.getText().trim())) {
            NLabelMessageTool.errorMessage(actionPane.getMsgLabel(), "店铺名称不能为空");
            actionPane.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(shopNameTxFd);
            return false;
        }
        // The shop-name limit is tighter than the company-name limit: 16 characters of the trimmed
        // text, not 64.
        if (shopNameTxFd.getText().trim().length() > 16) {
            NLabelMessageTool.errorMessage(actionPane.getMsgLabel(), "店铺名称长度不能超过16个字符");
            actionPane.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(shopNameTxFd);
            return false;
        }
        actionPane.getMsgLabel().setVisible(false);
        NComponentStyleTool.normalStyle(shopNameTxFd);
        // The phone and address fields are optional. Blank text passes, and only non-blank text is
        // checked against its limit, 32 characters for the phone and 64 for the address. The phone
        // length is measured on the text as typed, before the conversion that getCompanyInfo
        // applies.
        if (!StringUtil.isEmpty(mobileTxFd.getText().trim()) && mobileTxFd.getText().trim().length() > 32) {
            NLabelMessageTool.errorMessage(actionPane.getMsgLabel(), "联系电话长度不能超过32个字符");
            actionPane.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(mobileTxFd);
            return false;
        }
        actionPane.getMsgLabel().setVisible(false);
        NComponentStyleTool.normalStyle(mobileTxFd);
        if (!StringUtil.isEmpty(addressTxFd.getText().trim()) && addressTxFd.getText().trim().length() > 64) {
            NLabelMessageTool.errorMessage(actionPane.getMsgLabel(), "详细地址长度不能超过64个字符");
            actionPane.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(addressTxFd);
            return false;
        }
        actionPane.getMsgLabel().setVisible(false);
        NComponentStyleTool.normalStyle(addressTxFd);
        // Reached only after every check has passed. By now the message label has been hidden and
        // every checked component is back in normal styling.
        return true;
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabel1 = new JLabel();
        nameTxFd = new JTextField();
        jLabel2 = new JLabel();
        jComboBox1 = new JComboBox<>();
        jLabel3 = new JLabel();
        jCheckBox1 = new JCheckBox();
        jCheckBox2 = new JCheckBox();
        jCheckBox3 = new JCheckBox();
        jLabel4 = new JLabel();
        jLabel8 = new JLabel();
        mobileTxFd = new JTextField();
        jLabel9 = new JLabel();
        addressTxFd = new JTextField();
        areaPane1 = new com.altarex.shop.client.ui.register.AreaLocationPane();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        shopNameTxFd = new JTextField();
        jLabel12 = new JLabel();

        jLabel1.setText("企业名：");
        jLabel1.setMinimumSize(new java.awt.Dimension(54, 15));

        jLabel2.setText("企业规模：");

        // This sample model only fills the combo box until initUI installs companyScaleEnumModel.
        jComboBox1.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel3.setText("经营范围：");
        jLabel3.setMinimumSize(new java.awt.Dimension(66, 15));

        jCheckBox1.setText("美容");
        jCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jCheckBox2.setText("美发");
        jCheckBox2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jCheckBox3.setText("美甲");
        jCheckBox3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jLabel4.setText("所在地：");
        jLabel4.setMinimumSize(new java.awt.Dimension(54, 15));

        jLabel8.setText("联系电话：");

        jLabel9.setText("街道地址：");

        // The red asterisks jLabel5, jLabel6, jLabel7 and jLabel10 sit before the company-name,
        // profession, location and shop-name labels. These are the four inputs that checkErrorMsg
        // requires.
        jLabel5.setForeground(new Color(255, 51, 51));
        jLabel5.setText("*");

        jLabel6.setForeground(new Color(255, 51, 51));
        jLabel6.setText("*");

        jLabel7.setForeground(new Color(255, 51, 51));
        jLabel7.setText("*");

        jLabel10.setForeground(new Color(255, 51, 51));
        jLabel10.setText("*");

        jLabel11.setText("店铺名称：");

        jLabel12.setForeground(new Color(196, 127, 45));
        jLabel12.setText("提示：该名称将显示在消费短信中");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally there are two columns. Labels are right-aligned on the left, with each
        // asterisk placed 1 pixel before its label. The inputs on the right stretch to the panel
        // width, and areaPane1 prefers 425 pixels. The shop-name field shares its row with the
        // jLabel12 hint, and the three check boxes share one row.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addGap(1, 1, 1)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(jLabel7)
                                .addGap(1, 1, 1)
                                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jLabel3, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(jLabel5)
                                .addGap(1, 1, 1)
                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel10)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel11))
                    .addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel8, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(nameTxFd)
                    .addComponent(jComboBox1, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jCheckBox1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCheckBox2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCheckBox3))
                    .addComponent(areaPane1, GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(shopNameTxFd)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel12))
                    .addComponent(mobileTxFd)
                    .addComponent(addressTxFd))
                .addContainerGap())
        );
        // Vertically the rows run name, scale, profession, location, shop name, phone and address,
        // separated by unrelated-component gaps. Most rows align on text baselines. The location
        // row instead aligns on leading edges and drops its label 4 pixels, because the area pane
        // is a composite panel.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(nameTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBox1)
                    .addComponent(jCheckBox2)
                    .addComponent(jCheckBox3)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(4, 4, 4)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel7)))
                    .addComponent(areaPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(jLabel11)
                    .addComponent(shopNameTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(mobileTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addressTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9))
                .addContainerGap())
        );
    }
    

    /**
     * Components created in initComponents. They are null until the constructor has called it, so
     * no method here may run earlier.
     */
    private AreaLocationPane areaPane1;
    private JTextField addressTxFd;
    private JCheckBox jCheckBox1;
    private JCheckBox jCheckBox2;
    private JCheckBox jCheckBox3;
    private JComboBox jComboBox1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JTextField mobileTxFd;
    private JTextField nameTxFd;
    private JTextField shopNameTxFd;

    /**
     * Switches every input on this panel on or off together, including the area pane through its
     * own setPaneEnabled.
     */
    public void setCompEnable(boolean enabled) {
        nameTxFd.setEnabled(enabled);
        jComboBox1.setEnabled(enabled);
        jCheckBox1.setEnabled(enabled);
        jCheckBox2.setEnabled(enabled);
        jCheckBox3.setEnabled(enabled);
        areaPane1.setPaneEnabled(enabled);
        mobileTxFd.setEnabled(enabled);
        addressTxFd.setEnabled(enabled);
        areaPane1.setPaneEnabled(enabled);
        shopNameTxFd.setEnabled(enabled);
    }
    
    /**
     * Enables or disables only the location selector and leaves the other inputs as they are.
     */
    public void setAreaPaneEnable(boolean enabled) {
        areaPane1.setPaneEnabled(enabled);
    }
    
    /**
     * Passes both flags unchanged to the area pane's own processing panel.
     */
    public void setProcessingPanelVisible(boolean processing, boolean refresh) {
        areaPane1.setProcessingPanelVisible(processing, refresh);
    }
    
    /**
     * The bridge between areaPane1 and this panel's listeners. Starts are always forwarded and
     * update sequence. Results are forwarded only when their seq equals the last started one, so
     * if queries 5 and 6 start in turn, a late reply for 5 is dropped.
     */
    private AgentListener getLocationAgentLis = new AgentListener() {

        @Override
        public void onStarted(long seq) {
            sequence = seq;
            fireOnStartQuery(seq);
        }

        @Override
        public void onSucceeded(Object result, long seq) {
            if (sequence != seq) {
                return;
            }
            fireOnQuerySuccess(result, seq);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (sequence != seq) {
                return;
            }
            fireOnQueryFailed(errMsg, errCode, seq);
        }
    };
    
    /**
     * Registered listeners receive start, success and failure events for queries started on the
     * area pane, after the stale-sequence filtering above.
     */
    public void addListener(AgentListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes the first matching entry only, so a listener added twice still receives events once
     * more.
     */
    public void removeListener(AgentListener listener) {
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    /**
     * Each fire method walks the list in registration order. A listener that adds or removes
     * listeners during the callback changes the ArrayList mid-iteration, which makes the enhanced
     * for loop throw ConcurrentModificationException.
     */
    protected void fireOnStartQuery(long seq) {
        for (AgentListener l : listeners) {
            l.onStarted(seq);
        }
    }

    protected void fireOnQuerySuccess(Object result, long seq) {
        for (AgentListener l : listeners) {
            l.onSucceeded(result, seq);
        }
    }

    protected void fireOnQueryFailed(String msg, int errorCode, long seq) {
        for (AgentListener l : listeners) {
            l.onFailed(msg, errorCode, seq);
        }
    }

    /**
     * Only triggers the area pane's query. Its progress and result reach this panel's listeners
     * asynchronously through getLocationAgentLis, not as a return value.
     */
    public void startQuery() {
        areaPane1.startQuery();
    }

}
