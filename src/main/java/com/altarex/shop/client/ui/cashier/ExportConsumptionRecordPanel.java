/*
 * Collects a target spreadsheet file for the consumption-record list and runs one of two
 * background export agents with filter values supplied by the caller. A caller first passes the
 * list's filters through setArgument and chooses deleted or regular export with
 * setIsExportDeleted, then calls showMe, which wraps the panel in an internal dialog. The browse
 * handler stores the chosen file in path, the disabled text field and ClientContext. OK checks
 * that the field is non-empty and then starts the chosen agent. Both agents report to one shared
 * listener, which locks the browse button while running and closes the dialog after a successful
 * export.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.FileType;
import com.altarex.common.util.FileFilterFactory;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.cashier.ExportConsumptionRecordsAgent;
import com.altarex.shop.client.agent.cashier.ExportDeletedConsumptionRecordsAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

public class ExportConsumptionRecordPanel extends JPanel  {
    /**
     * Last file picked in the chooser, with its extension adjusted; it is assigned before the
     * replace prompt, while path only changes once the prompt is accepted.
     */
    private File exportFile = null;
    /**
     * Created anew by each showMe call; cancel and the close after a successful export both use
     * it, so both rely on showMe having run first.
     */
    private NInternalDiag<String, JComponent> diag = null;
    private SimpleDateFormat sdf = null;
    /**
     * Absolute file path handed to the agent as the export target; it stays null until a file is
     * accepted in the chooser.
     */
    private String path = null;
    private ExportConsumptionRecordsAgent exportAgent;
    private ExportDeletedConsumptionRecordsAgent exportDeletedAgent;
    /**
     * Selects which agent the OK button starts; it is false by default, so a regular export runs
     * unless setIsExportDeleted(true) is called.
     */
    private boolean isExportDeleted = false;
    private String searchStr;
    private Date startTime;
    private Date endTime;
    private ConsumptionStatusEnum statusEnum;
    private boolean isPrintTicket;
    private String serverNum;
    private String disProductId;
    private boolean isShowDeleted;

    /**
     * Only caches the filters; they are read when OK is clicked, so values set after the dialog
     * opens still apply to the next export.
     */
    public void setArgument(String searchStr, Date startTime, Date endTime,
                            ConsumptionStatusEnum statusEnum, boolean isPrintTicket, String serverNum, String disProductId, boolean isShowDeleted){
        this.searchStr=searchStr;
        this.startTime=startTime;
        this.endTime=endTime;
        this.statusEnum=statusEnum;
        this.isPrintTicket=isPrintTicket;
        this.serverNum=serverNum;
        this.disProductId=disProductId;
        this.isShowDeleted=isShowDeleted;
    }

    /** Creates new form ExportConsumptionRecordPanel */
    public ExportConsumptionRecordPanel() {
        // initComponents must come first because initUI and initAgentAndListener call methods on
        // oKCancelPanel1, which it creates. exportListener is already assigned here because
        // instance field initializers run before the constructor body.
        initComponents();
        initUI();
        initAgentAndListener();
    }

    private void initUI() {
        sdf = new SimpleDateFormat("yyyy-MM");
        oKCancelPanel1.setOKText("导出");
    }

    private void initAgentAndListener() {
        // 初始化 export agent
        exportAgent = new ExportConsumptionRecordsAgent();
        // Both agents share exportListener, so the wait, success and error display is the same
        // whichever export runs.
        exportAgent.addListener(exportListener);

        exportDeletedAgent = new ExportDeletedConsumptionRecordsAgent();
        exportDeletedAgent.addListener(exportListener);

        // OKCancelPanel
        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
            @Override
            public void onOKClicked () {
                // 如果通过了验证
                if (validateInput())
                {
                    // The deleted-records agent takes no status filter or show-deleted flag; those
                    // two values only reach the regular agent. The file type is always excel,
                    // matching the single preselected radio button.
                    if (isExportDeleted) {
                        exportDeletedAgent.setArgument(searchStr, startTime, endTime, isPrintTicket, serverNum, disProductId, path, FileType.excel);
                        exportDeletedAgent.start();
                    } else {
                        exportAgent.setArgument(searchStr, startTime, endTime, statusEnum, isPrintTicket, serverNum, disProductId, isShowDeleted, path, FileType.excel);
                        exportAgent.start();
                    }
                }
            }

            @Override
            public void onCancelClicked ()
            {
                // Closes the dialog without starting an export.
                diag.hideDiag();
            }
        });
    }

    public String showMe(JComponent Parent)
    {
        // Re-sets the OK label, as initUI does, before each display.
        oKCancelPanel1.setOKText("导出");
        diag = new NInternalDiag<String, JComponent>("导出消费记账列表项目",this);
        // Returns the String result of showInternalDiag.
        return diag.showInternalDiag(Parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
    }

    public void setIsExportDeleted(boolean isExportDeleted) {
        this.isExportDeleted = isExportDeleted;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        excelRdBtn = new JRadioButton();
        jLabel3 = new JLabel();
        exportPathTxFd = new JTextField();
        browseBtn = new JButton();
        oKCancelPanel1 = new OKCancelPanel();

        setLayout(new BorderLayout());

        jLabel1.setText("您即将导出消费记账列表项目：");

        jLabel2.setText("文件类型：");

        excelRdBtn.setSelected(true);
        excelRdBtn.setText("EXCEL");
        excelRdBtn.setMargin(new Insets(2, 0, 2, 2));

        jLabel3.setText("导出路径：");

        // The field is disabled so the path can only come from the chooser; the mouse and key
        // listeners below forward to browseBtn.
        exportPathTxFd.setEnabled(false);
        exportPathTxFd.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                exportPathTxFdMouseClicked(evt);
            }
        });
        exportPathTxFd.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                exportPathTxFdKeyPressed(evt);
            }
        });

        browseBtn.setText("浏览");
        browseBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                browseBtnActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);

        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel1).addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel2).addGap(0, 0, 0).addComponent(excelRdBtn)).addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel3).addGap(0, 0, 0).addComponent(exportPathTxFd, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(browseBtn)))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
                        .addComponent(jLabel1).addGap(10, 10, 10)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(excelRdBtn)).addGap(10, 10, 10)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(exportPathTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(browseBtn))
                        .addContainerGap()));

        add(jPanel1, BorderLayout.CENTER);

        add(oKCancelPanel1, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void exportPathTxFdMouseClicked(MouseEvent evt) {//GEN-FIRST:event_exportPathTxFdMouseClicked
        // doClick fires browseBtn's action listener, so the text field acts as a second browse
        // control; the key handler below does the same.
        browseBtn.doClick();
    }//GEN-LAST:event_exportPathTxFdMouseClicked

    private void exportPathTxFdKeyPressed(KeyEvent evt) {//GEN-FIRST:event_exportPathTxFdKeyPressed
        browseBtn.doClick();
    }//GEN-LAST:event_exportPathTxFdKeyPressed

    private void browseBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_browseBtnActionPerformed
        // 清除之前的内容
        exportPathTxFd.setText("");
        JFileChooser chooser = new JFileChooser();
        // Turns off the all-files option, so only the excel filter is offered.
        chooser.setAcceptAllFileFilterUsed(false);
        // Starts in the last accepted export path when ClientContext holds one.
        if (!StringUtil.isEmpty(ClientContext.getConsumptionRecordExportPath()))
        {chooser.setCurrentDirectory(new File(ClientContext.getConsumptionRecordExportPath()));}
        chooser.setFileFilter(FileFilterFactory.getFilter(FileType.excel));
        //获取缺省文件名
        //消费记账列表
        chooser.setSelectedFile(new File("消费记账列表项目"+ "." + "xlsx"));

        if(chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            exportFile = chooser.getSelectedFile();
            String ext = FileFilterFactory.getExtension(exportFile);
            if (ext != null) {
                // Example: "report.XLSX" gives ext "XLSX"; the name is cut at its last dot to
                // "report" and rebuilt as "report.xlsx" in the chooser's current directory, which
                // makes the extension lower-case. Other extensions, such as "report.xls", fall
                // through unchanged.
                if (ext.equals("xlsx")|| ext.equals("XLSX")) {
                    //保证，选择文件的时候，总能获取到正取的结果
                    int i = exportFile.getName().lastIndexOf(".");
                    String fileName = exportFile.getName().substring(0, i);
                    exportFile = new File(chooser.getCurrentDirectory().getAbsolutePath() + File.separator + fileName + "." + "xlsx");
                }
            }else //文件没有带扩展名，使用默认扩展名
            {
                // Example: when getExtension returns null for "report", the file becomes
                // "report.xlsx" in the current directory.
                exportFile = new File(chooser.getCurrentDirectory().getAbsolutePath() + File.separator + exportFile.getName() + "." + "xlsx");
            }
            if(exportFile.exists())
            {
                // Declining returns with the field still empty. Accepting keeps the old file
                // until an export actually replaces it.
                if(!UIUtilities.yesNoDlg(getParent(), "询问", "文件已存在，是否替换？"))
                    return;
            }
            // The path is also saved to ClientContext so the next browse opens in the same place.
            path = exportFile.toString();
            exportPathTxFd.setText(path);
            ClientContext.setConsumptionRecordExportPath(path);
        }
    }//GEN-LAST:event_browseBtnActionPerformed

    private boolean validateInput ()
    {
        // Only checks the text field; whether the file can actually be written is left to the
        // agent.
        if (StringUtil.isEmpty(exportPathTxFd.getText().trim()))
        {
            oKCancelPanel1.gotoErrorMode("导出路径不能为空!");
            return false;
        }
        return true;
    }

    /**
     * Shared by both agents; its callbacks update the browse button and the OK/Cancel panel
     * directly.
     */
    private AgentListener<String> exportListener = new AgentListener<String>() {
        @Override
        public void onStarted (long seq) {
            browseBtn.setEnabled(false);
            // Browse is locked while the export runs so the target cannot change partway through.
            oKCancelPanel1.gotoWaitMode("正在导出...");
        }
        @Override
        public void onSucceeded (String result, long seq) {
            browseBtn.setEnabled(true);
            oKCancelPanel1.gotoSuccessMode("导出成功！");
            // The pause runs on a separate thread so the event thread stays free. The hide is then
            // posted back with invokeLater, because Swing components must be touched on the event
            // thread.
            new Thread()
            {
                @Override
                public void run ()
                {
                    new TimeFairy().sleepIfNecessary();
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run ()
                        {
                            diag.hideDiag();
                        }
                    });
                }
            }.start();
        }
        @Override
        public void onFailed (String errMsg, int errCode, long seq) {
            browseBtn.setEnabled(true);
            // The dialog stays open in error mode, and browse is re-enabled so the user can pick
            // another path and retry.
            oKCancelPanel1.gotoErrorMode("导出失败！");
        }
    };

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton browseBtn;
    /**
     * Preselected and the only file type; its state is not read when exporting.
     */
    private JRadioButton excelRdBtn;
    private JTextField exportPathTxFd;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private OKCancelPanel oKCancelPanel1;
    // End of variables declaration//GEN-END:variables
}
