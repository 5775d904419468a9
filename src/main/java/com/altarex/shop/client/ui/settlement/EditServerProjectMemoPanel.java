/*
 * Edits a service item's memo in a text area above an OK/Cancel bar whose OK text is set to the
 * save label. setMemo loads the text and clears any error state. OK runs isPaneValidate and, if it
 * passes, hands the text to the registered EditServerProjectMemoListener; Cancel only asks the
 * listener to close. The constructor order matters: initComponents creates the components that
 * initUI and initListener then configure.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.shop.client.listener.settlement.EditServerProjectMemoListener;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.laf.ShadowAndUpLineBorder;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.util.StringUtil;

import javax.swing.JPanel;

public class EditServerProjectMemoPanel extends JPanel {    
    /**
     * A single listener, replaced rather than added to by addEditServerProjectMemoListener. Both
     * button handlers call it without a null check, so it has to be registered before the user can
     * click.
     */
    private EditServerProjectMemoListener listener;

    public EditServerProjectMemoPanel() {
        initComponents();
        initUI();
        initListener();
    }

    private void initUI() {
        setBorder(new ShadowAndUpLineBorder());
        oKCancelPane.setOKText("保存");
    }

    private void initListener() {
        oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {

            @Override
            public void onOKClicked() {
                if (isPaneValidate()) {
                    // The text passed on is exactly as typed, not the trimmed text used for
                    // validation.
                    String memo = memoTxArea.getText();
                    listener.onClosePaneWithMemo(memo);
                }
            }

            @Override
            public void onCancelClicked() {

                // Cancel skips validation, and the edited text is not passed on.
                listener.onClosePane();
            }
        });
    }

    public void addEditServerProjectMemoListener(EditServerProjectMemoListener listener) {
        this.listener = listener;
    }

    /**
     * 设置项目备注
     * @param memo 
     */
    public void setMemo(String memo) {
        // Resetting mode and style first clears an error left from an earlier failed save. Null
        // and empty memos both become an empty area.
        oKCancelPane.gotoNormalMode();
        NComponentStyleTool.normalStyle(memoTxArea);
        if (StringUtil.isEmpty(memo)) {
            memoTxArea.setText("");
        } else {
            memoTxArea.setText(memo);
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        memoTxArea = new javax.swing.JTextArea();
        oKCancelPane = new com.altarex.shop.client.ui.common.OKCancelPanel();

        setOpaque(false);
        setLayout(new java.awt.BorderLayout());

        jLabel1.setText("备注：");

        // Horizontal scrolling is off and line wrap is on, so long memos wrap inside the visible
        // width and scroll only vertically.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        memoTxArea.setColumns(20);
        memoTxArea.setLineWrap(true);
        memoTxArea.setRows(5);
        jScrollPane1.setViewportView(memoTxArea);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(0, 0, 0)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 457, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);
        add(oKCancelPane, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private boolean isPaneValidate() {
        // Length is checked on the trimmed text: 4001 non-blank characters fail, while 4000
        // characters plus surrounding spaces pass. On failure, the bar shows the length message,
        // the area takes the error style, and returning false stops the save.
        if (!StringUtil.isEmpty(memoTxArea.getText().trim()) && memoTxArea.getText().trim().length() > 4000) {
            oKCancelPane.gotoErrorMode("服务备注长度不能大于4000个字符");
            NComponentStyleTool.errorStyle(memoTxArea);
            return false;
        }
        // Passing clears any earlier error display before the listener is called.
        oKCancelPane.gotoNormalMode();
        NComponentStyleTool.normalStyle(memoTxArea);
        return true;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea memoTxArea;
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPane;
    // End of variables declaration//GEN-END:variables
}
