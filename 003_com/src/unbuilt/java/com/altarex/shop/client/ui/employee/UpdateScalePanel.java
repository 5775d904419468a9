/*
 * Builds a split-pane form for changing the commission of one or more selected PositionScaleWrap
 * items. The left list shows the chosen items, and the right side picks fixed or proportional
 * commission, a basis (price or profit) and a value. The constructor creates the Swing components,
 * stores the selection and scale type, adjusts visibility, binds the list model and wires the
 * listeners. If exactly one item is selected, it then loads that item's current values. On OK, the
 * text is validated and turned into a ScaleBasicEnum, a ScaleMethodEnum and a number, which go to
 * an UpdateScaleAgent. The agent listener locks the inputs while saving and closes the enclosing
 * NInternalDiag with the result on success.
 */
package com.altarex.shop.client.ui.employee;

import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.shop.client.agent.employee.UpdateScaleAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.common.model.PositionScaleWrap;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 修改提成SplitPane
 */
public class UpdateScalePanel extends JPanel {
    /**选中的提成列表*/
    private List<PositionScaleWrap> scaleWraps = null;
    /**获取提成类型*/
    private PositionScaleTypeEnum scaleTypeEnum = null;
    // 项目名称列表模型
    private SimpleObjectListModel<PositionScaleWrap> scaleWrapModel = new SimpleObjectListModel();
    //修改提成代理类
    private UpdateScaleAgent updateScaleAgent = null;
    //提成设置的边框
    private RightDefaultValueTextFieldBorder scaleNumTxFidBorder = new RightDefaultValueTextFieldBorder();

    /**
     * Original border of the value field, kept so initUI can wrap it with the unit border instead
     * of replacing it.
     */
    private Border bd;

    /**
     * 构造方法
     * @param scaleWraps
     * @param scaleTypeEnum
     */
    public UpdateScalePanel(List<PositionScaleWrap> scaleWraps, PositionScaleTypeEnum scaleTypeEnum) {
        // Must run first, because initUI and every later step read or restyle the components it
        // creates.
        initComponents();
        // The selection and type are stored before initUI and initModel, since initUI compares
        // scaleTypeEnum against enum constants and initModel binds scaleWraps to the list.
        this.scaleWraps = scaleWraps;
        this.scaleTypeEnum=scaleTypeEnum;
        initUI();
        // Binds the stored selection to the left list, replacing the placeholder model that
        // initComponents installed.
        initModel();
        // Registers the agent and all listeners before any value is loaded, so later radio button
        // changes go through the handlers.
        initAgentAndListener();
        // Runs last so that selecting the stored method's radio button fires the change listeners
        // registered just before. Those listeners then update the visible rows and the unit text;
        // loading earlier would leave the fixed-commission layout showing for a proportional item.
        setInfoToUI();//设置界面的数据
    }

    /**
     * Titles both halves of the split pane, starts in fixed mode and gives the value field a unit
     * border.
     */
    private void initUI() {
        jScrollPane1.setBorder(new NIconLabelBorder("已选择列表"));
        jPanel2.setBorder(new NIconLabelBorder("提成设置"));
        fixationRBtn.setSelected(true);

        // A CompoundBorder draws bd as the outer border and the unit border inside it, so the
        // existing border still shows; with no border, the unit border is used alone.
        bd = scaleNumTxFid.getBorder();
        if (bd != null) {
            scaleNumTxFid.setBorder(new CompoundBorder(bd, scaleNumTxFidBorder));
        } else {
            scaleNumTxFid.setBorder(scaleNumTxFidBorder);
        }
        // Fixed commission is the starting mode, so the unit starts as 元; the change listeners
        // switch it to % and back.
        scaleNumTxFidBorder.setDistrictCode("元");

        //除套餐和激活类型 固定提成的隐藏 比例提成的显示
        if (scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) || scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard) || fixationRBtn.isSelected()) {
            // fixationRBtn was selected a few lines above, so this branch runs for every scale
            // type and the basis row always starts hidden. Only selecting proportion later can
            // reveal it.
            jLabel18.setVisible(false);
            scaleBasicLab.setVisible(false);
            priceRdBtn.setVisible(false);
            profitRdBtn.setVisible(false);
        }
    }

    /**
     * 初始化model
     */
    private void initModel() {
        //设置提成模型的数据
        scaleWrapModel.setObjectList(scaleWraps);
        // Replaces the placeholder model from initComponents with the model holding the selected
        // wraps.
        projectNameLis.setModel(scaleWrapModel);
        //提成类型和在卡处理的时候
        if (!scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) || !scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)) {
            List<ScaleBasicEnum> basicEnums = new ArrayList<ScaleBasicEnum>();
            basicEnums.add(0, null);
            basicEnums.addAll(Arrays.asList(ScaleBasicEnum.values()));
        }
    }

    /**
     * 初始化代理和监听
     */
    private void initAgentAndListener() {
        // updateScaleAgentLis is a field initializer, which runs before the constructor body, so
        // it is already set here even though it is declared lower in the class.
        updateScaleAgent = new UpdateScaleAgent();
        updateScaleAgent.addListener(updateScaleAgentLis);
        //固定提成的监听
        fixationRBtn.addChangeListener(new ChangeListener() {
            // Change events on a radio button also fire for rollover and press, so this handler
            // acts only when the button is actually selected.
            @Override
            public void stateChanged(ChangeEvent e) {
                //选中的话隐藏 比例提成的显示
                if (fixationRBtn.isSelected()) {
                    jLabel18.setVisible(false);
                    scaleBasicLab.setVisible(false);
                    priceRdBtn.setVisible(false);
                    profitRdBtn.setVisible(false);
                    scaleNumTxFidBorder.setDistrictCode("元");
                    // repaint and validate refresh the panel after rows are hidden and the
                    // border's unit text changes.
                    UpdateScalePanel.this.repaint();
                    UpdateScalePanel.this.validate();
                }
            }
        });
        //比例提成的监听
        proportionRBtn.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                //选中的话显示 比例提成的显示
                if (proportionRBtn.isSelected()) {
                    // Supplement and card-activation types have no basis, so their basis row stays
                    // hidden while the unit still switches to %.
                    if (!scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) && !scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)) {
                        jLabel18.setVisible(true);
                        scaleBasicLab.setVisible(true);
                        priceRdBtn.setVisible(true);
                        profitRdBtn.setVisible(true);
                    }
                    scaleNumTxFidBorder.setDistrictCode("%");
                    UpdateScalePanel.this.repaint();
                    UpdateScalePanel.this.validate();
                }
            }
        });
        //是否确定
        oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {
            @Override
            public void onOKClicked() {
                // Validation runs first, so the Double.valueOf parse below only sees text that
                // matched the number pattern and cannot throw.
                if (infoValidata()) {
                    // Stays null for supplement and openActivateCard types; for other types, price
                    // is used when its button is selected and profit otherwise.
                    ScaleBasicEnum basicEnum = null;//提成基数（按售价、按利润）
                    ScaleMethodEnum methodEnum = null;//提成方式（固定提成、比例提成）
                    //根据选中的按钮设置提成基数
                    if (!scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) && !scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)) {
                        //选择按售价时
                        if (priceRdBtn.isSelected())
                            basicEnum = ScaleBasicEnum.price;
                            //选择按利润时
                        else
                            basicEnum = ScaleBasicEnum.profit;
                    }
                    double scaleNum = 0;
                    //选择固定提成时
                    if (fixationRBtn.isSelected()) {
                        methodEnum = ScaleMethodEnum.fixation;
                        // The fixed amount is read from the text without the percentage scaling
                        // used in the other branch.
                        scaleNum = CommonValidationTool.string2double(scaleNumTxFid.getText().trim());
                        // A fixed amount does not depend on price or profit, so any basis chosen
                        // above is dropped.
                        basicEnum = null;
                    }
                    //选择比例提成时
                    else {
                        methodEnum = ScaleMethodEnum.proportion;
                        // Exactly 100 is stored as 1 directly, while other values such as 12.5 go
                        // through percent2double as "12.5%". setInfoToUI multiplies a stored
                        // proportion by 100, so a stored 0.125 is shown as 12.5.
                        if (Double.valueOf(scaleNumTxFid.getText().trim()) == 100) {// 提成为100时直接记为1
                            scaleNum = 1;
                        } else {
                            //提成小于100的时候
                            scaleNum = CommonValidationTool.percent2double(scaleNumTxFid.getText().trim() + "%");
                        }
                    }
                    // Every selected wrap gets the same basis, method and value in one agent run,
                    // and the outcome arrives through updateScaleAgentLis.
                    updateScaleAgent.setArguments(scaleWraps, basicEnum, methodEnum, scaleNum);
                    updateScaleAgent.start();
                }
            }

            /**取消按钮的监听*/
            @Override
            public void onCancelClicked() {
                // Cancel only closes the enclosing dialog when one is found, and nothing is sent
                // to the agent.
                NInternalDiag diag = NInternalDiag.findNInternalDiag(UpdateScalePanel.this);
                if (diag != null) {
                    diag.hideDiag();
                }
            }
        });
    }

    /**
     * 设置界面的数据
     */
    private void setInfoToUI() {
        // Values are loaded only when exactly one item is selected. With several items or none,
        // the defaults stay: fixed method, price basis and an empty value.
        if (scaleWraps.size() == 1) {
            PositionScaleWrap wrap = scaleWraps.get(0);
            PositionScaleTypeEnum type = wrap.getType();
            ScaleBasicEnum scaleBasic = wrap.getScaleBasic();
            ScaleMethodEnum scaleMethod = wrap.getScaleMethod();
            Double scaleNum = wrap.getScaleNum();
            //设置提成基数的按钮
            if (PositionScaleTypeEnum.server.equals(type) || PositionScaleTypeEnum.product.equals(type)) {
                if (ScaleBasicEnum.price.equals(scaleBasic)) {
                    priceRdBtn.setSelected(true);
                } else if (ScaleBasicEnum.profit.equals(scaleBasic)) {
                    profitRdBtn.setSelected(true);
                }
            }
            //设置提成方式和数据
            if (ScaleMethodEnum.fixation.equals(scaleMethod)) {
                fixationRBtn.setSelected(true);
                // A fixed amount is shown as stored, with no scaling.
                scaleNumTxFid.setText(CommonValidationTool.double2string(scaleNum));
            } else if (ScaleMethodEnum.proportion.equals(scaleMethod)) {
                proportionRBtn.setSelected(true);
                // A proportion is stored as a fraction and shown as a percentage, so a stored 0.2
                // appears as 20 and round-trips through the OK handler's percent conversion.
                scaleNumTxFid.setText(CommonValidationTool.double2string(scaleNum * 100));
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // scaleMethodGroup makes fixed and proportional mutually exclusive, and buttonGroup1 does
        // the same for price and profit.
        scaleMethodGroup = new javax.swing.ButtonGroup();
        buttonGroup1 = new javax.swing.ButtonGroup();
        jSplitPane1 = new javax.swing.JSplitPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        projectNameLis = new javax.swing.JList<>();
        jPanel2 = new javax.swing.JPanel();
        scaleBasicLab = new javax.swing.JLabel();
        fixationRBtn = new javax.swing.JRadioButton();
        proportionRBtn = new javax.swing.JRadioButton();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        scaleNumTxFid = new javax.swing.JTextField();
        // An invisible spacer with zero minimum and preferred size but a very large maximum
        // height.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0),
                new java.awt.Dimension(0, 32767));
        jLabel18 = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        priceRdBtn = new javax.swing.JRadioButton();
        profitRdBtn = new javax.swing.JRadioButton();
        oKCancelPane = new com.altarex.shop.client.ui.common.OKCancelPanel();

        setLayout(new java.awt.BorderLayout());

        // When the split pane resizes, the left list gets 40% of any extra width and the settings
        // panel the rest.
        jSplitPane1.setResizeWeight(0.40000000000000002);

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setMaximumSize(new java.awt.Dimension(0, 0));
        jScrollPane1.setMinimumSize(new java.awt.Dimension(0, 0));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(10, 10));

        projectNameLis.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // Placeholder items only; initModel replaces this model with the selected wraps.
        projectNameLis.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };

            @Override
            public int getSize() {
                return strings.length;
            }

            @Override
            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        jScrollPane1.setViewportView(projectNameLis);

        jSplitPane1.setLeftComponent(jScrollPane1);

        jPanel2.setMaximumSize(new java.awt.Dimension(10, 10));
        jPanel2.setPreferredSize(new java.awt.Dimension(10, 10));

        scaleBasicLab.setText("提成基数：");

        scaleMethodGroup.add(fixationRBtn);
        fixationRBtn.setText("固定提成");
        fixationRBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        scaleMethodGroup.add(proportionRBtn);
        proportionRBtn.setText("比例提成");
        proportionRBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jLabel2.setText("提成方式：");

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("提成：");

        scaleNumTxFid.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel18.setForeground(new java.awt.Color(255, 0, 0));
        jLabel18.setText("*");

        jLabel19.setForeground(new java.awt.Color(255, 0, 0));
        jLabel19.setText("*");

        buttonGroup1.add(priceRdBtn);
        // Price is the default basis and stays selected unless setInfoToUI selects profit for a
        // single loaded item.
        priceRdBtn.setSelected(true);
        priceRdBtn.setText("按售价");
        priceRdBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        buttonGroup1.add(profitRdBtn);
        profitRdBtn.setText("按利润");
        profitRdBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Lays out three rows: method (jLabel2 and the two method buttons), basis (red star,
        // scaleBasicLab, price and profit) and value (red star, jLabel3, value field). The labels
        // are right-aligned in one column and the inputs sit in a second, stretchable column.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout
                        .createSequentialGroup()
                        .addGroup(jPanel2Layout
                                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(
                                        jPanel2Layout
                                                .createSequentialGroup()
                                                .addContainerGap()
                                                .addGroup(
                                                        jPanel2Layout
                                                                .createParallelGroup(
                                                                        javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addComponent(jLabel2,
                                                                        javax.swing.GroupLayout.Alignment.TRAILING)
                                                                .addGroup(
                                                                        javax.swing.GroupLayout.Alignment.TRAILING,
                                                                        jPanel2Layout
                                                                                .createSequentialGroup()
                                                                                .addComponent(jLabel18).addGap(1, 1, 1)
                                                                                .addComponent(scaleBasicLab))
                                                                .addGroup(
                                                                        javax.swing.GroupLayout.Alignment.TRAILING,
                                                                        jPanel2Layout
                                                                                .createSequentialGroup()
                                                                                .addComponent(jLabel19).addGap(1, 1, 1)
                                                                                .addComponent(jLabel3)))
                                .addGroup(
                                        jPanel2Layout
                                                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(
                                                        jPanel2Layout.createSequentialGroup().addComponent(priceRdBtn)
                                                                .addGap(18, 18, 18).addComponent(profitRdBtn))
                                                .addGroup(
                                                        jPanel2Layout.createSequentialGroup()
                                                                .addComponent(fixationRBtn)
                                                                .addPreferredGap(
                                                                        javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(proportionRBtn))
                                                .addComponent(scaleNumTxFid, javax.swing.GroupLayout.DEFAULT_SIZE, 372,
                                                        Short.MAX_VALUE))).addComponent(filler1,
                                javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                                javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        // Vertically, the filler and an 18-pixel gap sit above the rows, and a trailing gap of at
        // least 411 pixels keeps the rows at the top.
        jPanel2Layout
                .setVerticalGroup(jPanel2Layout
                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jPanel2Layout
                                        .createSequentialGroup()
                                        .addComponent(filler1, javax.swing.GroupLayout.PREFERRED_SIZE,
                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addGroup(
                                                jPanel2Layout
                                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel2).addComponent(fixationRBtn)
                                                        .addComponent(proportionRBtn))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(
                                                jPanel2Layout
                                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                                                        .addComponent(jLabel18).addComponent(scaleBasicLab)
                                                        .addComponent(priceRdBtn).addComponent(profitRdBtn))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(
                                                jPanel2Layout
                                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                                                        .addComponent(jLabel19).addComponent(jLabel3)
                                                        .addComponent(scaleNumTxFid,
                                                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addContainerGap(411, Short.MAX_VALUE)));

        jSplitPane1.setRightComponent(jPanel2);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
        // The OK/Cancel bar sits below the split pane across the whole panel width.
        add(oKCancelPane, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /** 修改提成监听 */
    private AgentListener<String> updateScaleAgentLis = new AgentListener<String>() {
        @Override
        public void onStarted(long seq) {
            // The inputs are locked while saving, so the form cannot change between submission and
            // the agent's answer.
            setBtnEnabled(false);
            oKCancelPane.gotoWaitMode("正在保存...");
        }

        @Override
        public void onSucceeded(String result, long seq) {
            // A non-null result counts as success: the dialog is closed and the result is passed
            // to it. A null result keeps the dialog open with an error message.
            setBtnEnabled(true);
            if (result != null) {
                oKCancelPane.gotoWaitMode("保存成功");
                // After the wait message is shown, the OK and Cancel buttons are enabled
                // explicitly before the dialog is closed.
                oKCancelPane.getOKButton().setEnabled(true);
                oKCancelPane.getCancelButton().setEnabled(true);
                NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(UpdateScalePanel.this);
                diag.hideDiag(result);
            } else {
                oKCancelPane.gotoErrorMode("保存失败");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // On failure the inputs are unlocked and the agent's message is shown, so the user can
            // edit the value and submit again.
            setBtnEnabled(true);
            oKCancelPane.gotoErrorMode(errMsg);
        }
    };

    /**
     * 是否有误的验证
     */
    private boolean infoValidata() {
        //提成输入是否为空
        if (StringUtil.isEmpty(scaleNumTxFid.getText().trim())) {
            // An empty or blank value is rejected, and the field is marked with the error style.
            oKCancelPane.gotoErrorMode("提成值不能为空，且必须是大于0的整数或一位小数");
            NComponentStyleTool.errorStyle(scaleNumTxFid);
            return false;
        }
        //提成是否为大于0的整数或一位小数
        if (!Pattern.matches("^[1-9]\\d*|[1-9]\\d*\\.\\d{1}|0\\.[1-9]{1}$", scaleNumTxFid.getText().trim())) {
            // The whole text must be one of three forms: a positive integer with no leading zero,
            // a number with exactly one decimal, or 0.1 to 0.9. So 5, 12.5, 10.0 and 0.3 pass,
            // while 0, 05, 1.25 and 0.0 fail.
            oKCancelPane.gotoErrorMode("提成值不能为空，且必须是大于0的整数或一位小数");
            NComponentStyleTool.errorStyle(scaleNumTxFid);
            return false;
        }
        //比例提成，提成值不能大于100%
        if (proportionRBtn.isSelected() && (Double.valueOf(scaleNumTxFid.getText().trim())) > 100) {
            // Only proportional values are capped, so 100 passes (and becomes 1 on submit) while
            // 100.5 fails. Fixed amounts have no upper limit here.
            oKCancelPane.gotoErrorMode("比例提成，提成值不能大于100%");
            NComponentStyleTool.errorStyle(scaleNumTxFid);
            return false;
        }
        // Clears any error style left on the field by an earlier failed attempt.
        NComponentStyleTool.normalStyle(scaleNumTxFid);
        return true;
    }

    /**
     * 设置ui控件是否可用
     */
    private void setBtnEnabled(boolean b) {
        // Only the input controls are toggled here; the OK and Cancel buttons are handled through
        // oKCancelPane.
        priceRdBtn.setEnabled(b);
        profitRdBtn.setEnabled(b);
        fixationRBtn.setEnabled(b);
        proportionRBtn.setEnabled(b);
        scaleNumTxFid.setEnabled(b);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JRadioButton fixationRBtn;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPane;
    private javax.swing.JRadioButton priceRdBtn;
    private javax.swing.JRadioButton profitRdBtn;
    private javax.swing.JList projectNameLis;
    private javax.swing.JRadioButton proportionRBtn;
    private javax.swing.JLabel scaleBasicLab;
    private javax.swing.ButtonGroup scaleMethodGroup;
    private javax.swing.JTextField scaleNumTxFid;
    // End of variables declaration//GEN-END:variables
}
