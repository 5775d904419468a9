/*
 * Notice panel meant to sit inside an NInternalDiag, with a wrapped message in the centre and two
 * buttons in an action pane along the bottom. Both buttons first look up the enclosing dialog
 * through findNInternalDiag and hide it, so the panel must already be shown in one when a button
 * is pressed. "Later" only closes the notice. "Upload now" closes it and then opens a fresh
 * CompanyInfoPane in a new internal dialog on the same root pane.
 */
package com.altarex.shop.client.ui.register;

import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * 登录后提醒店长上传企业资质信息；"立即上传"打开企业信息界面
 */
@SuppressWarnings("serial")
public class NoticeInfomation extends JPanel {

    public NoticeInfomation() {
        initComponents();
    }

    private void initComponents() {
        nActionPane1 = new NActionPane();
        laterBtn = new JButton();
        uploadBtn = new JButton();
        msgLb = new JLabel();

        setLayout(new BorderLayout());

        // The html wrapper lets the long message wrap within the panel instead of forcing one wide
        // line.
        msgLb.setText("<html>您的企业资质信息尚未上传，上传营业执照等资质信息后可享受完整的服务。</html>");
        msgLb.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
        add(msgLb, BorderLayout.CENTER);

        laterBtn.setText("稍后");
        laterBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Hides the dialog that holds this panel; no other state is changed.
                NInternalDiag.findNInternalDiag(NoticeInfomation.this).hideDiag();
            }
        });
        nActionPane1.add(laterBtn);

        uploadBtn.setText("立即上传");
        NComponentStyleTool.infoStyle(uploadBtn);
        uploadBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                uploadBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(uploadBtn);

        add(nActionPane1, BorderLayout.PAGE_END);
    }

    private void uploadBtnActionPerformed(ActionEvent evt) {
        // The root pane is read before the notice is hidden, since a hidden notice has none.
        JRootPane rootPane = getRootPane();
        NInternalDiag.findNInternalDiag(this).hideDiag();
        // A new CompanyInfoPane is built for every click.
        NInternalDiag<Object, JComponent> dialog = new NInternalDiag<Object, JComponent>("修改企业信息", new CompanyInfoPane());
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        // Disposed on close, so closing the company dialog drops that pane and its edits.
        dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Opened with its preferred size.
        dialog.showInternalDiag(rootPane, NInternalDiag.INIT_SIZE_MODE_PREFERED);
    }

    /**
     * Created in initComponents, which the constructor calls before anything else uses them.
     */
    private JButton laterBtn;
    private JLabel msgLb;
    private NActionPane nActionPane1;
    private JButton uploadBtn;
}
