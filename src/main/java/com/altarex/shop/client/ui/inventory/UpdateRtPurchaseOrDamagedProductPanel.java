/*
 * Shows a modal internal dialog for editing the quantity and reason of one return-to-supplier or
 * damage record; the constructor's mode string decides which. showMe sets the title and labels for
 * the mode, loads the record's number and reason, and shows the dialog. The OK listener checks the
 * input, asks for confirmation when the quantity exceeds current stock, writes the values into the
 * record and starts UpdateRtPurchaseOrDamagedProductAgent. The agent listener locks the count
 * field while the request runs, then either closes the dialog with the result or shows the error.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.agent.inventory.UpdateRtPurchaseOrDamagedProductAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class UpdateRtPurchaseOrDamagedProductPanel extends JPanel {

    private UpdateRtPurchaseOrDamagedProductAgent updateAgent = null;
    private InventoryAlterationDetail curInventoryAlterationDetail = null;
    /**
     * The two accepted mode values. showMe builds a dialog only for these two, and
     * getModeNameByMode treats any mode other than RTPURCHASE_MODE as damage.
     */
    public final static String RTPURCHASE_MODE = "rtPurchase_mode";
    public final static String DAMAGED_MODE = "damaged_mode";
    /**
     * Fixed at construction; it chooses the dialog title, the labels and the wording of every
     * status message.
     */
    private String mode;

    public UpdateRtPurchaseOrDamagedProductPanel(String mode) {
        initComponents();
        this.mode = mode;
        // Limits the count to nine digits, which keeps Integer.parseInt in the OK handler below
        // Integer.MAX_VALUE.
        countTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(9));
        // Runs after initComponents because it attaches a listener to oKCancelPanel1, which that
        // method creates.
        initAgentLis();
    }

    /**
     * Keeps the record for the OK handler, builds the dialog and loads the fields. The record is
     * edited in place on OK, so the caller sees the changes.
     */
    public InventoryAlterationDetail showMe(JComponent parent, InventoryAlterationDetail item) {
        this.curInventoryAlterationDetail = item;

        oKCancelPanel1.setOKText("修改");
        NInternalDiag<InventoryAlterationDetail, JComponent> d = null;
        // 模式（修改退货）
        if (mode.equals(RTPURCHASE_MODE)) {
            d = new NInternalDiag<InventoryAlterationDetail, JComponent>("修改退货信息", null, this, 450, 200);
            jLabel1.setText("退货数量：");
            jLabel2.setText("退货原因：");
        }

        // 模式（修改报损）
        if (mode.equals(DAMAGED_MODE)) {
            d = new NInternalDiag<InventoryAlterationDetail, JComponent>("修改报损信息", null, this, 450, 200);
            jLabel1.setText("报损数量：");
            jLabel2.setText("报损原因：");
        }

        // 设置相关数据
        countTxFd.setText(String.valueOf(curInventoryAlterationDetail.getNumber()));
        resonTxArea.setText(this.curInventoryAlterationDetail.getReason());

        d.setCloseButtonVisible(true);
        d.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        return d.showInternalDiag(parent);
    }

    /**
     * Creates the agent and wires both listeners; it is called once, from the constructor.
     */
    private void initAgentLis() {
        updateAgent = new UpdateRtPurchaseOrDamagedProductAgent();
        updateAgent.addListener(updateAgentLis);

        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {

            @Override
            public void onOKClicked() {
                // 校验验数量是否合法
                String txtCont = countTxFd.getText().trim();
                // The count must be non-empty and a positive integer; otherwise the generic count
                // error is shown.
                if (!StringUtil.isEmpty(txtCont) && CommonValidationTool.isPositiveInteger(txtCont)) {
                    // 判断原因的长度
                    if (resonTxArea.getText().trim().length() > 128) {
                        oKCancelPanel1.gotoErrorMode(getModeNameByMode(mode) + "原因长度不能超过128个字符");
                        return;
                    }

                    Integer totalCount = Integer.parseInt(txtCont);
                    boolean isok = false;

                    // 对数量进行一个判断
                    if (curInventoryAlterationDetail.getInventory().getNewestInventoryNum() == null) {
                        curInventoryAlterationDetail.getInventory().setNewestInventoryNum(0);
                    }
                    // 如果数量大于现有的库存数量，则询问用户是否继续
                    if (totalCount > curInventoryAlterationDetail.getInventory().getNewestInventoryNum()) {
                        isok = UIUtilities.yesNoDlg(jLabel1, "修改" + getModeNameByMode(mode) + "数量", getModeNameByMode(mode) + "数量大于现有库存数量是否继续？");
                    } else {
                        isok = true;
                    }

                    if (isok) {
                        // 设置数据
                        curInventoryAlterationDetail.setNumber(Integer.parseInt(countTxFd.getText().trim()));
                        curInventoryAlterationDetail.setReason(resonTxArea.getText().trim());

                        updateAgent.setInventoryAlterationDetail(curInventoryAlterationDetail);
                        updateAgent.start();
                    }
                } else {
                    oKCancelPanel1.gotoErrorMode("数量不能为空且必须是大于0的整数");
                }
            }

            @Override
            public void onCancelClicked() {
                // Looks up the enclosing dialog from this panel and closes it without passing back
                // a result.
                @SuppressWarnings("unchecked")
                NInternalDiag<InventoryAlterationDetail, JComponent> diag = NInternalDiag.findNInternalDiag(UpdateRtPurchaseOrDamagedProductPanel.this);
                diag.hideDiag();
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        countTxFd = new JTextField();
        oKCancelPanel1 = new OKCancelPanel();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        resonTxArea = new JTextArea();
        jLabel10 = new JLabel();

        jLabel1.setText("\u9000\u8d27\u6570\u91cf\uff1a");

        jLabel2.setText("\u9000\u8d27\u539f\u56e0\uff1a");

        resonTxArea.setColumns(20);
        resonTxArea.setLineWrap(true);
        jScrollPane1.setViewportView(resonTxArea);

        jLabel10.setForeground(new Color(255, 0, 0));
        jLabel10.setText("*");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(oKCancelPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel10)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel1)))
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(countTxFd)
                    .addComponent(jScrollPane1))
                .addGap(10, 10, 10))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(countTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE))
                .addGap(10, 10, 10)
                .addComponent(oKCancelPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Agent callbacks. Only the count field is locked during the request; the reason area stays
     * editable.
     */
    private AgentListener<InventoryAlterationDetail> updateAgentLis = new AgentListener<InventoryAlterationDetail>() {

        @Override
        public void onStarted(long seq) {
            // The status message names the mode, for example the return wording for
            // RTPURCHASE_MODE.
            oKCancelPanel1.gotoWaitMode("正在修改" + getModeNameByMode(mode) + "信息...");

            countTxFd.setEnabled(false);
        }

        @Override
        public void onSucceeded(final InventoryAlterationDetail result, long seq) {
            // 操作成功，隐藏对话框
            oKCancelPanel1.gotoSuccessMode("修改" + getModeNameByMode(mode) + "信息成功！");

            // 稍后隐藏对话框
            new Thread() {
                @Override
                public void run() {
                    // Waits on a separate thread so the success message is visible before the
                    // dialog is hidden with the agent's result.
                    new TimeFairy().sleepIfNecessary();
                    @SuppressWarnings("unchecked")
                    NInternalDiag<InventoryAlterationDetail, JComponent> diag = NInternalDiag.findNInternalDiag(UpdateRtPurchaseOrDamagedProductPanel.this);
                    diag.hideDiag(result);
                }
            }.start();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {

            // Unlocks the count so the user can correct it and retry; the record keeps the values
            // written before the failed request.
            oKCancelPanel1.gotoErrorMode(errMsg);

            countTxFd.setEnabled(true);
        }
    };                                          // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField countTxFd;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private OKCancelPanel oKCancelPanel1;
    private JTextArea resonTxArea;
    // End of variables declaration//GEN-END:variables

    private String getModeNameByMode(String mode) {
        if (mode.equals(RTPURCHASE_MODE)) {
            return "退货";
        } else {
            return "报损";
        }

    }
}
