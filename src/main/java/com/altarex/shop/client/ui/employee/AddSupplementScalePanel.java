/*
 * Collects a commission scale for one position (a minimum amount, a maximum amount, a method and a
 * value) in a Swing form and submits it through an AddSupplementScaleAgent. The constructor builds
 * the widgets, stores the position id, decorates the value field with a suffix border and wires
 * the listeners. The OK listener validates the fields with infoValidata, converts them to doubles
 * and starts the agent. The agent listener locks the inputs while the request runs, then either
 * closes the enclosing NInternalDiag with the saved PositionScaleConfig or shows an error in the
 * OK/Cancel bar.
 */
package com.altarex.shop.client.ui.employee;

import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.pojo.PositionScaleConfig;
import com.altarex.shop.client.agent.employee.AddSupplementScaleAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.util.StringUtil;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Meant to be hosted in an NInternalDiag: both a successful save and Cancel look the dialog up
 * from this component and simply do nothing when the panel is not inside one.
 */
public class AddSupplementScalePanel extends JPanel {
    /**
     * Passed unchanged to the agent on every OK click; nothing here checks it for null.
     */
    private String positionId;
    // ADD添加方法使用
    private AddSupplementScaleAgent addSupplementScaleAgent = null;

    /**
     * One border instance is kept so the radio listeners can change its suffix after it is
     * installed in the value field; changing the suffix and repainting is enough, the border is
     * never set again.
     */
    private RightDefaultValueTextFieldBorder scaleNumTxFidBorder = new RightDefaultValueTextFieldBorder();
    /**
     * Holds the value field's original border, used only while installing the suffix border in
     * initUI.
     */
    private Border bd = null;

    /** Creates new form AddSupplementScalePanel */
    public AddSupplementScalePanel(String positionId) {
        // initComponents must run first, because initUI and initAgentListener dereference the
        // widgets it creates and would throw NullPointerException otherwise.
        initComponents();
        this.positionId = positionId;
        initUI();
        initAgentListener();
    }

    private void initUI() {
        // Fixed is the default method. The radio change listeners are registered later in
        // initAgentListener, so this selection fires none of them; that is why initUI sets the
        // matching suffix itself below.
        fixationRBtn.setSelected(true);

        // 设置scaleNumTxFid这一项提示
        bd = scaleNumTxFid.getBorder();
        // Wrapping in a CompoundBorder keeps the field's existing outer border and draws the
        // suffix inside it; a field without a border gets the suffix border alone.
        if (bd != null) {
            scaleNumTxFid.setBorder(new CompoundBorder(bd, scaleNumTxFidBorder));
        } else {
            scaleNumTxFid.setBorder(scaleNumTxFidBorder);
        }
        scaleNumTxFidBorder.setDistrictCode("\u5143");
    }

    private void initAgentListener() {
        // One agent per panel, reused for each OK click by calling setArguments and then start.
        addSupplementScaleAgent = new AddSupplementScaleAgent();
        addSupplementScaleAgent.addListener(addSupplementScaleAgentLis);

        oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {

            @Override
            public void onOKClicked() {
                // Nothing is sent when validation fails, because infoValidata has already shown
                // the message and highlighted the field.
                if (infoValidata()) {
                    // These parses rely on infoValidata having rejected empty text and text that
                    // fails isDouble2 for all three fields.
                    Double minAmount = Double.valueOf(minAmountTxFd.getText().trim());
                    Double maxAmount = Double.valueOf(maxAmountTxFd.getText().trim());
                    Double scaleNum = Double.valueOf(scaleNumTxFid.getText().trim());
                    ScaleMethodEnum methodEnum = null;
                    if (fixationRBtn.isSelected()) {
                        methodEnum = ScaleMethodEnum.fixation;
                    } else {
                        // Any state other than fixed is treated as proportion. The percentage
                        // typed by the user becomes a fraction, so 15 is sent as 0.15, while a
                        // fixed value of 15 is sent as 15.
                        methodEnum = ScaleMethodEnum.proportion;
                        // 按比例提成时除100
                        scaleNum = scaleNum / 100;
                    }
                    // Arguments must be set before start, since start takes no parameters.
                    addSupplementScaleAgent.setArguments(positionId, minAmount, maxAmount, methodEnum, scaleNum);
                    addSupplementScaleAgent.start();
                }
            }

            @Override
            public void onCancelClicked() {
                // Cancel only hides the dialog, without a result, and never touches the agent.
                NInternalDiag diag = NInternalDiag.findNInternalDiag(AddSupplementScalePanel.this);

                if (diag != null) {
                    diag.hideDiag();
                }
            }

        });

        // ChangeListener also fires on rollover and press, so both radio listeners act only on the
        // button that is currently selected, and only that one rewrites the suffix.
        fixationRBtn.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                if (fixationRBtn.isSelected()) {
                    scaleNumTxFidBorder.setDistrictCode("\u5143");
                    // The border's suffix is not a property Swing watches, so the panel is
                    // repainted to redraw the field with the new suffix.
                    repaint();
                }
            }

        });

        proportionRBtn.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                if (proportionRBtn.isSelected()) {
                    scaleNumTxFidBorder.setDistrictCode("%");
                    repaint();
                }

            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // The red asterisk labels mark the minimum, maximum and value rows as required; the method
        // row has none.
        scaleMethodGroup = new javax.swing.ButtonGroup();
        jPanel2 = new javax.swing.JPanel();
        scaleNumTxFid = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        fixationRBtn = new javax.swing.JRadioButton();
        proportionRBtn = new javax.swing.JRadioButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        minAmountTxFd = new javax.swing.JTextField();
        maxAmountTxFd = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        oKCancelPane = new com.altarex.shop.client.ui.common.OKCancelPanel();

        // The form goes in the centre and the OK/Cancel bar along the bottom.
        setLayout(new java.awt.BorderLayout());

        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

        scaleNumTxFid.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel3.setText("\u63d0\u6210\uff1a");

        jLabel2.setText("\u63d0\u6210\u65b9\u5f0f\uff1a");

        // Both radio buttons share one ButtonGroup, so selecting one deselects the other.
        scaleMethodGroup.add(fixationRBtn);
        fixationRBtn.setText("\u56fa\u5b9a\u63d0\u6210");
        fixationRBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 0, 1, 0));

        scaleMethodGroup.add(proportionRBtn);
        proportionRBtn.setText("\u6bd4\u4f8b\u63d0\u6210");
        proportionRBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 0, 1, 0));

        jLabel1.setText("\u6700\u5c0f\u91d1\u989d\uff1a");

        jLabel4.setText("\u6700\u5927\u91d1\u989d\uff1a");

        jLabel15.setForeground(new java.awt.Color(255, 0, 0));
        jLabel15.setText("*");

        jLabel16.setForeground(new java.awt.Color(255, 0, 0));
        jLabel16.setText("*");

        jLabel17.setForeground(new java.awt.Color(255, 0, 0));
        jLabel17.setText("*");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Columns from left to right: asterisks, right-aligned captions, then the inputs. The
        // maximum-amount field sets the input column's width (preferred 274, growable), and the
        // other inputs follow it.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel15, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel16, GroupLayout.Alignment.TRAILING))
                .addGap(1, 1, 1)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel17)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel3)))
                .addGap(0, 0, 0)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(maxAmountTxFd, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                        .addComponent(fixationRBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(proportionRBtn))
                    .addComponent(minAmountTxFd, GroupLayout.Alignment.LEADING)
                    .addComponent(scaleNumTxFid))
                .addGap(0, 0, 0))
        );
        // Four rows separated by 10-pixel gaps. Field rows are centre-aligned and the method row
        // is aligned on the text baseline.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel15)
                    .addComponent(jLabel1)
                    .addComponent(minAmountTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel16)
                    .addComponent(jLabel4)
                    .addComponent(maxAmountTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(proportionRBtn)
                    .addComponent(fixationRBtn)
                    .addComponent(jLabel2))
                .addGap(10, 10, 10)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel17)
                    .addComponent(jLabel3)
                    .addComponent(scaleNumTxFid, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        add(jPanel2, java.awt.BorderLayout.CENTER);
        add(oKCancelPane, java.awt.BorderLayout.SOUTH);

    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JRadioButton fixationRBtn;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTextField maxAmountTxFd;
    private javax.swing.JTextField minAmountTxFd;
    /**
     * Shows the wait, success and error messages and delivers the OK and Cancel clicks.
     */
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPane;
    private javax.swing.JRadioButton proportionRBtn;
    private javax.swing.ButtonGroup scaleMethodGroup;
    private javax.swing.JTextField scaleNumTxFid;
    // End of variables declaration//GEN-END:variables

    /**
     * 添加补助单添加结果返回
     */
    private AgentListener<PositionScaleConfig> addSupplementScaleAgentLis = new AgentListener<PositionScaleConfig>() {

        @Override
        public void onStarted(long seq) {
            // Inputs are locked while the save runs, so the values being saved cannot be edited
            // mid-request.
            setBtnEnabled(false);
            oKCancelPane.gotoWaitMode("正在保存...");
        }

        @Override
        public void onSucceeded(PositionScaleConfig result, long seq) {
            // Inputs are unlocked on both outcomes; on a non-null result the bar shows a success
            // message and its two buttons are enabled explicitly.
            setBtnEnabled(true);
            if (result != null) {
                oKCancelPane.gotoWaitMode("保存成功");

                oKCancelPane.getOKButton().setEnabled(true);
                oKCancelPane.getCancelButton().setEnabled(true);

                NInternalDiag<PositionScaleConfig, JComponent> diag = NInternalDiag
                        .findNInternalDiag(AddSupplementScalePanel.this);
                if (diag != null) {
                    // Handing the saved config to hideDiag passes it back to whoever opened the
                    // dialog.
                    diag.hideDiag(result);
                }
            } else {
                // A null result counts as a failed save; the dialog stays open so the user can
                // correct the values and retry.
                oKCancelPane.gotoErrorMode("保存失败");

            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            setBtnEnabled(true);

            // Shows the agent's own message; errCode and seq are not used.
            oKCancelPane.gotoErrorMode(errMsg);
        }
    };

    /**
     * 提成信息校验
     */
    private boolean infoValidata() {
        // 最小金额不能为空
        if (StringUtil.isEmpty(minAmountTxFd.getText().trim())) {
            // Checks run in a fixed order and stop at the first failure, so only one message shows
            // at a time; each field returns to normal style once its checks pass.
            oKCancelPane.gotoErrorMode("最小金额不能为空");
            NComponentStyleTool.errorStyle(minAmountTxFd);
            return false;
        }
        // 最小金额格式有误
        if (!(CommonValidationTool.isDouble2(minAmountTxFd.getText().trim()))) {
            oKCancelPane.gotoErrorMode("最小金额格式有误(0.00)");
            NComponentStyleTool.errorStyle(minAmountTxFd);
            return false;
        }
        // Clears any error highlight left on this field by an earlier attempt.
        NComponentStyleTool.normalStyle(minAmountTxFd);

        // 最大金额不能为空
        if (StringUtil.isEmpty(maxAmountTxFd.getText().trim())) {
            oKCancelPane.gotoErrorMode("最大金额不能为空");
            NComponentStyleTool.errorStyle(maxAmountTxFd);
            return false;
        }
        // 最大金额格式有误
        if (!(CommonValidationTool.isDouble2(maxAmountTxFd.getText().trim()))) {
            oKCancelPane.gotoErrorMode("最大金额格式有误(0.00)");
            NComponentStyleTool.errorStyle(maxAmountTxFd);
            return false;
        }
        NComponentStyleTool.normalStyle(maxAmountTxFd);

        // 最大金额不能比最小金额小
        if (Double.valueOf(minAmountTxFd.getText().trim()) > Double.valueOf(maxAmountTxFd.getText().trim())) {
            // The comparison is numeric, so a minimum of 10 with a maximum of 5 fails here and the
            // maximum field is marked. Equal values pass, because only a strictly greater minimum
            // is rejected.
            oKCancelPane.gotoErrorMode("最大金额不能小于最小金额");
            NComponentStyleTool.errorStyle(maxAmountTxFd);
            return false;
        }
        // Resets the maximum field again after the range check, in case the previous attempt
        // failed on the range.
        NComponentStyleTool.normalStyle(maxAmountTxFd);
        // 提成值不能为空
        if (StringUtil.isEmpty(scaleNumTxFid.getText().trim())) {
            oKCancelPane.gotoErrorMode("提成值不能为空");
            NComponentStyleTool.errorStyle(scaleNumTxFid);
            return false;
        }

        // 提成值格式有误
        if (!(CommonValidationTool.isDouble2(scaleNumTxFid.getText().trim()))) {
            oKCancelPane.gotoErrorMode("提成值格式有误(0.00)");
            NComponentStyleTool.errorStyle(scaleNumTxFid);
            return false;
        }
        // 按比例提成，提成值不能超过100
        if (proportionRBtn.isSelected() && Double.valueOf(scaleNumTxFid.getText().trim()) > 100) {
            // The cap applies only to the proportion method: 100 passes and 100.5 fails. A fixed
            // value has no upper limit here.
            oKCancelPane.gotoErrorMode("按比例提成，提成值不能超过100");
            NComponentStyleTool.errorStyle(scaleNumTxFid);
            return false;
        }
        // The value field is reset only after every one of its checks has passed.
        NComponentStyleTool.normalStyle(scaleNumTxFid);

        return true;
    }

    /**
     * Toggles only the five input widgets; the OK and Cancel buttons are handled separately by the
     * bar.
     */
    private void setBtnEnabled(boolean b) {
        minAmountTxFd.setEnabled(b);
        maxAmountTxFd.setEnabled(b);
        fixationRBtn.setEnabled(b);
        proportionRBtn.setEnabled(b);
        scaleNumTxFid.setEnabled(b);
    }
}
