/*
 * Builds a Swing panel that announces a new client version and shows it inside an NInternalDiag.
 * Callers construct it with Windows and Mac download URLs, may call setIsDownloadMode, and then
 * call showMe. showMe chooses the visible button from the mode, renders the semicolon-separated
 * change list as HTML and returns the dialog's result. In download mode the download button opens
 * the URL that matches the operating system and then exits the JVM. Otherwise the acknowledge
 * button stores the release version through ClientConfig and hides the dialog, and a third button
 * opens a fixed help page in the browser.
 */
package com.altarex.shop.client.ui;

import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.util.Jk2cloudVersionHelper;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.util.OpenBrowser;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class UpdateVersionPanel extends javax.swing.JPanel {

    /** Creates new form UpdateVersionPanel */
    public UpdateVersionPanel(String winDownloadUrl, String macDownloadUrl) {
        // The two URLs are read only in jButton1ActionPerformed, when the download button is
        // clicked.
        this.winDownloadUrl = winDownloadUrl;
        this.macDownloadUrl = macDownloadUrl;
        initComponents();
        // initUI must run after initComponents because it styles jButton1 and knowBtn, which stay
        // null until initComponents creates them.
        initUI();
    }

    private void initUI() {
        NComponentStyleTool.goodNewsStyle(jButton1);
        NComponentStyleTool.goodNewsStyle(knowBtn);
    }

    private String winDownloadUrl;
    private String macDownloadUrl;

    /**
     * Defaults to true, so without a call to setIsDownloadMode the panel shows the download button
     * and the update prompt set in initComponents.
     */
    private boolean isDownloadMode = true;

    /**
     * Also rewrites the headline: true restores the update prompt, and false shows a notice built
     * from Jk2cloudVersionHelper.getReleaseVersion(). Button visibility is applied only in showMe,
     * so call this before showMe.
     */
    public void setIsDownloadMode(boolean isDownloadMode){
        this.isDownloadMode = isDownloadMode;
        if(this.isDownloadMode){
            jLabel9.setText("系统检测到新版本，为了不影响您的正常使用，请立即更新。");
        }else{
            jLabel9.setText("云集客美业管理专家"+ com.altarex.shop.client.util.Jk2cloudVersionHelper.getReleaseVersion()+"版已更新");
        }
    }

    public Boolean showMe(JComponent parent,Icon icon, String title,String updateList,String thankTxt) {
        // Exactly one of the download and acknowledge buttons is shown, and the details button
        // stays visible in both modes.
        jButton1.setVisible(isDownloadMode);
        knowBtn.setVisible(!(isDownloadMode));

        jTextPane1.setContentType("text/html");
        StringBuffer sb = null;
        String content = "";

        //设置版本修改信息
        if(StringUtil.isEmpty(updateList)){
            updateListLable.setText("");
        }else{
            String[] ss = updateList.split(";");
            sb = new StringBuffer("");
            sb.append("<html>");
            sb.append("<head>");
            sb.append("<style type=\"text/css\">");
            sb.append("body{margin:0pt;");
            sb.append("font-family:\"Microsoft YaHei\",\"微软雅黑\",\"宋体\",\"Microsoft JhengHei\",\"华文细黑\",\"STHeiti\",\"MingLiu\";");
            sb.append("font-size: 12px;");
            sb.append("color:#444444}");
            sb.append("</style>");
            sb.append("</head>");
            sb.append("<body>");

            for(int i=0;i<ss.length;i++){
                // Spaces become &nbsp; so that runs of spaces survive HTML whitespace collapsing;
                // "1.  Fix" keeps both spaces.
                String newMsg = ss[i].replaceAll(" ","&nbsp;");
                if(i==0){
                    sb.append("<div>").append(newMsg).append("</div>");
                }else{
                    sb.append("<div style=\"margin-top:5px;\">").append(newMsg).append("</div>");
                }
            }

            content = sb.toString();
        }

        //设置感谢信息
        if(!StringUtil.isEmpty(updateList)){
            content = content + "<div style=\"margin-top:15px;\">"+thankTxt+"</div>";
        }

        if(!StringUtil.isEmpty(content)){
            // The closing body and html tags are added here, after the optional thank-you div,
            // because the body was left open when the list was built.
            jTextPane1.setText(content+"</body></html>");
        }

        // The dialog wraps this panel, and its close button disposes the frame. Whatever
        // showInternalDiag returns is passed back to the caller unchanged.
        NInternalDiag<Boolean, JComponent> diag
                = new NInternalDiag(title, icon, this);
        diag.setCloseButtonVisible(true);
        diag.setDefaultCloseOperation(javax.swing.JInternalFrame.DISPOSE_ON_CLOSE);
        return diag.showInternalDiag(parent,200,100);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        updateListLable = new JLabel();
        thankLabel = new JLabel();
        nActionPane1 = new NActionPane();
        jButton1 = new JButton();
        knowBtn = new JButton();
        viewLgoBtn = new JButton();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel9 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextPane1 = new JTextPane();

        updateListLable.setForeground(new Color(68, 68, 68));
        updateListLable.setHorizontalAlignment(SwingConstants.LEFT);
        updateListLable.setVerticalAlignment(SwingConstants.TOP);

        thankLabel.setForeground(new Color(68, 68, 68));
        thankLabel.setHorizontalAlignment(SwingConstants.LEFT);
        thankLabel.setVerticalAlignment(SwingConstants.TOP);
        thankLabel.setBorder(BorderFactory.createEmptyBorder(0, 26, 0, 0));

        setLayout(new BorderLayout());

        jButton1.setText("立即下载");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        // All three buttons go into the same action pane, which also supplies the message label
        // used by the error handlers below.
        nActionPane1.add(jButton1);

        knowBtn.setText("我知道了");
        knowBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                knowBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(knowBtn);

        viewLgoBtn.setText("查看详情");
        viewLgoBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewLgoBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(viewLgoBtn);

        add(nActionPane1, BorderLayout.SOUTH);

        jPanel1.setBorder(BorderFactory.createEmptyBorder(23, 65, 23, 65));

        jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-version-small.png"))); // NOI18N

        // The headline font is 4 points larger than the label's default size.
        jLabel9.setFont(jLabel9.getFont().deriveFont(jLabel9.getFont().getSize()+4f));
        jLabel9.setForeground(new Color(68, 68, 68));
        jLabel9.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel9.setText("系统检测到新版本，为了不影响您的正常使用，请立即更新。");
        jLabel9.setHorizontalTextPosition(SwingConstants.LEFT);

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Clearing the viewport means setViewportView below installs a fresh one, which then holds
        // the read-only, transparent, borderless text pane.
        jScrollPane1.setViewport((JViewport) null);

        jTextPane1.setEditable(false);
        jTextPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jTextPane1.setMargin(new Insets(0, 0, 0, 0));
        jTextPane1.setOpaque(false);
        jScrollPane1.setViewportView(jTextPane1);

        // The icon column is fixed at 52 pixels wide. The headline and the scrolling text stack to
        // its right, and the text pane takes the remaining height.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, 605, Short.MAX_VALUE)))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1))
        );

        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nDefaultButton1ActionPerformed
        try {
            // The OS name is upper-cased so the prefix checks ignore case. A name that starts with
            // neither WIN nor MAC falls back to the Windows URL.
            String os = System.getProperty("os.name").toUpperCase();
            if (!StringUtil.isEmpty(os) && os.startsWith("WIN")) {
                OpenBrowser.openBrowser(winDownloadUrl);
            } else if (os.startsWith("MAC")) {
                OpenBrowser.openBrowser(macDownloadUrl);
            }else{
                OpenBrowser.openBrowser(winDownloadUrl);
            }
            // The JVM exits as soon as the browser call returns. If that call throws, the exit is
            // skipped and the error is shown in the action pane's message label instead.
            System.exit(0);
        } catch (Exception ex) {
            ex.printStackTrace();
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "下载失败！");
            nActionPane1.getMsgLabel().setVisible(true);
        }
    }//GEN-LAST:event_nDefaultButton1ActionPerformed

    private void viewLgoBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_viewLgoBtnActionPerformed
        try {
            // Opens a fixed help page, and failures are reported in the same message label as
            // download errors.
            OpenBrowser.openBrowser("https://help.shop-cloud.example/display/GXRZ");
        } catch (Exception ex) {
            ex.printStackTrace();
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "查看详情失败！");
            nActionPane1.getMsgLabel().setVisible(true);
        }
    }//GEN-LAST:event_viewLgoBtnActionPerformed

    private void knowBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_knowBtnActionPerformed
        // The release version is saved before the dialog is hidden.
        ClientConfig.saveClientVersion(Jk2cloudVersionHelper.getReleaseVersion());
        // findNInternalDiag looks up the dialog that hosts this panel, so this handler relies on
        // showMe having placed the panel in one.
        NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
        diag.hideDiag();
    }//GEN-LAST:event_knowBtnActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTextPane jTextPane1;
    private JButton knowBtn;
    private NActionPane nActionPane1;
    private JLabel thankLabel;
    private JLabel updateListLable;
    private JButton viewLgoBtn;
    // End of variables declaration//GEN-END:variables
    
}
