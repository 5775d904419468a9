/*
 * Shows an update notice inside an internal dialog and, on request, opens a platform-specific
 * download page. The constructor stores the Windows and Mac download URLs, builds the widgets,
 * then styles the download button. showMe fills the update-list and thank-you labels from plain
 * strings, wraps this panel in an NInternalDiag and returns the Boolean that dialog yields.
 * Pressing the button picks a URL from the os.name property, opens it and ends the process, or
 * reports the failure in the action pane's message label.
 */
package com.altarex.shop.client.ui;

import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.util.OpenBrowser;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class UpdateVersionPanel extends JPanel {

    /**
     * Read only by the button handler; besides Windows it is also opened for every OS name that
     * starts with neither WIN nor MAC.
     */
    private String winDownloadUrl;
    private String macDownloadUrl;

    /**
     * Creates the panel with the download urls for Windows and Mac.
     */
    public UpdateVersionPanel(String winDownloadUrl, String macDownloadUrl) {
        this.winDownloadUrl = winDownloadUrl;
        this.macDownloadUrl = macDownloadUrl;
        // initComponents must run first, because initUI styles jButton1, which is null until
        // initComponents creates it.
        initComponents();
        initUI();
    }

    private void initUI() {
        NComponentStyleTool.goodNewsStyle(this.jButton1);
    }

    /**
     * Each call overwrites both labels, so text from an earlier call never lingers; an empty
     * updateList or thankTxt blanks its label.
     */
    public Boolean showMe(final JComponent parent, Icon icon, String title, String updateList, String thankTxt) {
        if (StringUtil.isEmpty(updateList)) {
            this.updateListLable.setText("");
        } else {
            // entries are separated by ';', each one is shown on its own line
            String[] ss = updateList.split(";");
            // Swing renders label text that starts with <html> as HTML, so for "A;B" this builds
            // <html><div>A</div><div style="margin-top:5px;">B</div></html>. String.split drops
            // trailing empty entries, so "A;" yields only one line.
            StringBuffer sb = new StringBuffer("<html>");
            for (int i = 0; i < ss.length; i++) {
                if (i == 0) {
                    sb.append("<div>").append(ss[i]).append("</div>");
                } else {
                    sb.append("<div style=\"margin-top:5px;\">").append(ss[i]).append("</div>");
                }
            }
            sb.append("</html>");
            updateListLable.setText(sb.toString());
        }
        if (StringUtil.isEmpty(thankTxt)) {
            this.thankLabel.setText("");
        } else {
            // The html wrapper lets long thank-you text wrap inside the label instead of staying
            // on one line.
            thankLabel.setText("<html>" + thankTxt + "</html>");
        }
        // The dialog is disposed on close rather than hidden, so each showMe call builds a new
        // dialog around the same panel.
        NInternalDiag<Boolean, JComponent> diag = new NInternalDiag(title, icon, this);
        diag.setCloseButtonVisible(true);
        diag.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        return diag.showInternalDiag(parent, 200, 100);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        nActionPane1 = new NActionPane();
        jButton1 = new JButton();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel9 = new JLabel();
        updateListLable = new JLabel();
        thankLabel = new JLabel();

        setLayout(new BorderLayout());

        jButton1.setText("立即下载");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        nActionPane1.add(jButton1);

        add(nActionPane1, BorderLayout.SOUTH);

        // Blank margins of 23 px above and below and 65 px at the sides, around the icon and text.
        jPanel1.setBorder(BorderFactory.createEmptyBorder(23, 65, 23, 65));

        jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-version-small.png"))); // NOI18N

        jLabel9.setFont(jLabel9.getFont().deriveFont(jLabel9.getFont().getSize() + 4f));
        jLabel9.setForeground(new Color(68, 68, 68));
        jLabel9.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel9.setText("系统检测到新版本，为了不影响您的正常使用，请立即更新。");
        jLabel9.setHorizontalTextPosition(SwingConstants.LEFT);

        updateListLable.setForeground(new Color(68, 68, 68));
        updateListLable.setHorizontalAlignment(SwingConstants.LEFT);
        updateListLable.setVerticalAlignment(SwingConstants.TOP);

        thankLabel.setForeground(new Color(68, 68, 68));
        thankLabel.setHorizontalAlignment(SwingConstants.LEFT);
        thankLabel.setVerticalAlignment(SwingConstants.TOP);
        // The 26 px left inset keeps the full-width thank-you text from starting flush with the
        // panel edge.
        thankLabel.setBorder(BorderFactory.createEmptyBorder(0, 26, 0, 0));

        // Horizontally, a 52 px icon column sits beside a column that holds the headline and the
        // update list, and the thank-you label spans the full width below them.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(updateListLable, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addComponent(thankLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Vertically, the icon and headline share the top row, the update list grows beneath them,
        // and an 18 px gap separates it from the thank-you label.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(updateListLable, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(thankLabel))
        );

        add(jPanel1, BorderLayout.CENTER);
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        try {
            // open the download page for the current OS, Windows being the fallback, then quit
            String os = System.getProperty("os.name").toUpperCase();
            // An empty os.name skips both WIN and MAC and falls through to the Windows URL, as
            // does a name such as "LINUX".
            if (!StringUtil.isEmpty(os) && os.startsWith("WIN")) {
                OpenBrowser.openBrowser(winDownloadUrl);
            } else if (os.startsWith("MAC")) {
                OpenBrowser.openBrowser(macDownloadUrl);
            } else {
                OpenBrowser.openBrowser(winDownloadUrl);
            }
            // The process ends right after the browser call; if openBrowser throws, exit is
            // skipped and the catch block runs instead.
            System.exit(0);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The message label is made visible explicitly after the error text is set, so the
            // failure shows in the action pane below the button.
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "下载失败！");
            nActionPane1.getMsgLabel().setVisible(true);
        }
    }

    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private NActionPane nActionPane1;
    private JLabel thankLabel;
    private JLabel updateListLable;
}
