/*
 * Provides a Swing panel that downloads a customer Excel template, validates a chosen spreadsheet
 * on a background thread, and hands the parsed customers to an import agent. Choosing a file runs
 * analysisExcelFile, which checks the header row against CustomerProperty.ADVANCE_SEARCH_COLUMNS,
 * turns each data row into a Customer through getStringCellValue and checkColumnDataFormat, and
 * then rejects repeated member cards or mobiles. Only a fully valid file is passed to importAgent
 * with setArgument and turns the import button on. Starting the import starts prossAgent, whose
 * listener drives the progress bar and log and stores the final result. The cancel button returns
 * that result when it hides the enclosing dialog.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.enums.CustomerProperty;
import com.altarex.common.enums.ImportAndExportResultState;
import com.altarex.common.pojo.Customer;
import com.altarex.common.util.DateUtil;
import com.altarex.common.util.ImportOrExportResult;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.customer.ImportCustomerInfoAgent;
import com.altarex.shop.client.agent.customer.ImportCustomerInfoProssAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.ExportContentQueryAgentListener;
import com.altarex.shop.client.util.AppendLogUtil;
import com.altarex.shop.client.util.CommonValidationTool;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.UIUtilities;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ImportCustomerInfoPanel extends JPanel {

	/**
	 * Set when the user approves a file in the chooser, and read by the analysis thread that
	 * chooseFileBtnActionPerformed starts.
	 */
	private File curSelectedFile = null;
	/**
	 * Receives the parsed customer list through setArgument during analysis, and is started by the
	 * import button; agentLis reacts to its start and failure.
	 */
	private ImportCustomerInfoAgent importAgent = null;
	/**
	 * Started from agentLis.onStarted; its progress callbacks go to
	 * importContentQueryAgentListener.
	 */
	private ImportCustomerInfoProssAgent prossAgent = null;
	
	private ImportAndExportResultState state = null;
	/**
	 * Final import result, set only in onExportFinished once processing reaches the total, handed
	 * to hideDiag on cancel and cleared by initData; it stays null if the dialog closes before an
	 * import finishes.
	 */
	private ImportOrExportResult booleanresult = null;
	/**
	 * Shared full-date format for birthdays, used both by validDate and by the birthday parse;
	 * DateFormat is lenient by default, which is why validDate compares a round trip.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Month-and-day format for short birthdays; it always formats to four digits.
	 */
	private SimpleDateFormat formatter2 = new SimpleDateFormat("MMdd");
	
	/**
	 * Number of customers read in the last successful analysis, reset to 0 on each file choice;
	 * onExportFinished subtracts the imported total from it to report repeated rows.
	 */
	private int totalRow = 0;
	/**
	 * processCount from the previous progress callback, compared in onResultFetched so the same
	 * log content is not appended twice for one count.
	 */
	private int currImportCount = 0;
	
	/**
	 * A single chooser kept for the panel's lifetime, so its filter and last directory carry over
	 * between choices.
	 */
	private JFileChooser chooser = null;
	
	public ImportCustomerInfoPanel() {
		// initComponents must run first, because initListener and the lines below touch the
		// widgets it creates.
		initComponents();
		initListener();
		logTxPane.setEditable(false);
		chooser = new JFileChooser();
		// Turning off the accept-all filter leaves the Excel filter from initFileChooser as the
		// only choice.
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setMultiSelectionEnabled(false);
		initFileChooser(chooser);
		
		NComponentStyleTool.goodNewsStyle(importBtn);
		NComponentStyleTool.infoStyle(cancleBtn);
	}
	
	/**
	 * Hides the progress label and bar until an import starts, creates both agents and wires each
	 * one to its listener.
	 */
	private void initListener() {
		jLabel5.setVisible(false);
		jProgressBar1.setVisible(false);
		importAgent = new ImportCustomerInfoAgent();
		importAgent.addListener(agentLis);
		
		prossAgent = new ImportCustomerInfoProssAgent();
		prossAgent.addListener(importContentQueryAgentListener);
	}
	
	/**
	 * Builds the layout: a column of captions on the left, and on the right the template link,
	 * file path with the choose button, the log pane and the progress bar, with the cancel and
	 * import buttons in nActionPane1 at the bottom.
	 */
	@SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLinkLabel1 = new JLinkLabel();
        jLabel3 = new javax.swing.JLabel();
        filePathTF = new javax.swing.JTextField();
        chooseFileBtn = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        logTxPane = new javax.swing.JTextPane();
        jProgressBar1 = new javax.swing.JProgressBar();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        nActionPane1 = new NActionPane();
        cancleBtn = new javax.swing.JButton();
        importBtn = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        jLabel1.setText("导入提示：");

        jLabel2.setText("导入模板：");

        jLinkLabel1.setText("下载会员信息模板");
        jLinkLabel1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jLinkLabel1ActionPerformed(evt);
            }
        });

        jLabel3.setText("选择导入文件：");

        filePathTF.setEditable(false);

        chooseFileBtn.setText("选择并分析文件");
        chooseFileBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        chooseFileBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chooseFileBtnActionPerformed(evt);
            }
        });

        jLabel4.setText("分析日志：");

        logTxPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane2.setViewportView(logTxPane);

        jProgressBar1.setStringPainted(true);

        jLabel5.setText("导入进度：");

        jLabel6.setText("请根据导入模板,填写需要导入数据。然后上传文件。");

        jLabel7.setForeground(new java.awt.Color(255, 0, 0));
        jLabel7.setText("*");

        jLabel8.setText("如遇到问题，请咨询：400-000-0000");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel7)
                .addGap(1, 1, 1)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel4, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(filePathTF)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(chooseFileBtn))
                    .addComponent(jProgressBar1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLinkLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 545, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel8)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel6)
                        .addComponent(jLabel8)))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLinkLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(filePathTF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(chooseFileBtn))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(4, 4, 4)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel7)
                            .addComponent(jLabel3))))
                .addGap(11, 11, 11)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5)
                    .addComponent(jProgressBar1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);

        cancleBtn.setText("取消");
        cancleBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancleBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(cancleBtn);

        importBtn.setText("开始导入");
        // Import stays disabled until analysisExcelFile accepts a file and calls
        // setBooleanBtn(true).
        importBtn.setEnabled(false);
        importBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(importBtn);

        add(nActionPane1, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Handles a new file choice: clears the message and totalRow, opens the chooser, and starts
     * analysis of the chosen file.
     */
    private void chooseFileBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_chooseFileBtnActionPerformed
    //read excel file
    nActionPane1.getMsgLabel().setVisible(false);
    // Cleared before analysis, so a failed analysis leaves no count from an earlier file.
    totalRow = 0;
    if (!StringUtil.isEmpty(ClientContext.getCustomerImportPath())) {
    	// The stored value is a file path; JFileChooser uses the parent of a non-directory here,
    	// so the dialog reopens in the folder of the last import.
    	chooser.setCurrentDirectory(new File(ClientContext.getCustomerImportPath()));
    }
    if (chooser.showDialog(this, "选择导入文件") == JFileChooser.APPROVE_OPTION) {
		curSelectedFile = chooser.getSelectedFile();
		filePathTF.setText(curSelectedFile.getAbsolutePath());
		// Saved in ClientContext so the next chooser opens in the same folder.
		ClientContext.setCustomerImportPath(curSelectedFile.getAbsolutePath());
		nActionPane1.getMsgLabel().setVisible(false);
		NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), 10, "");
		// Parsing and validation run off the event dispatch thread, so a large workbook does not
		// freeze the dialog while rows are checked.
		new Thread("analysis excel file") {
            @Override
            public void run() {
            	jLabel5.setVisible(false);
        		jProgressBar1.setVisible(false);
        		jProgressBar1.setValue(0);
                analysisExcelFile(curSelectedFile);
            }
        }.start();
	}
	
    }// GEN-LAST:event_chooseFileBtnActionPerformed

    /**
     * Copies the bundled template from the classpath to a location the user picks, then offers to
     * open it.
     */
    private void jLinkLabel1ActionPerformed(ActionEvent evt) {
		JFileChooser saveFileChooser = new JFileChooser(); // 用来选择报表文件保存的位置
		// Only suggests a default name in the save dialog; the content comes from the classpath
		// resource below.
		File newFile = new File("/com/altarex/shop/client/template/会员信息导入模板.xls");// 生成默认的报表文件
		saveFileChooser.setSelectedFile(newFile);
		saveFileChooser.setAcceptAllFileFilterUsed(false);
		saveFileChooser.setMultiSelectionEnabled(false);
    	initFileChooser(saveFileChooser);
		int returnVal = saveFileChooser.showSaveDialog(this); // 显示对话框
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File reportFile = saveFileChooser.getSelectedFile();
			String fileName = reportFile.getName();// 得到报表的名字
			if (StringUtil.isEmpty(fileName)) {
				UIUtilities.errorDlg(saveFileChooser, "错误提示", "请输入文件名！");
				return;
			}
			String ext = FilenameUtils.getExtension(fileName);
			// Only an extension ending in "xls" or equal to "XLS" is accepted: "members.xls"
			// passes, while "members.xlsx" ends in "x" and is rejected with an error dialog.
			if (StringUtil.isEmpty(ext)
					|| !(ext.endsWith("xls") || ext.equals("XLS"))) {
				UIUtilities
						.errorDlg(saveFileChooser, "错误提示", "文件名格式有误，目前系统支持.xls和.XLS格式！");
				return;
			}

			if (reportFile.exists()) { // 判断文件存不存在
				boolean confirm = UIUtilities.yesNoDlg(this.getParent(), "询问",
						"文件已存在，是否替换？");
				if (!confirm) {
					return;
				} else {
					// The old file is removed only after the user confirms replacing it.
					reportFile.delete();
				}
			}

			boolean isCreateSuccess = false;
			InputStream is = null;
			FileOutputStream os = null;
			try {
				is = ClassLoader.getSystemResourceAsStream("com/altarex/shop/client/template/会员信息导入模板.xls");
				os = new FileOutputStream(reportFile);
				byte[] readByte = new byte[1024];
				int length;

				// Copies 1 KB at a time until read returns -1 at end of stream.
				for (length = is.read(readByte); length > 0; length = is
						.read(readByte)) {
					os.write(readByte, 0, length);
				}
				os.flush();
				os.close();
				is.close();
				isCreateSuccess = true;
			} catch (Exception ex) {
				ex.printStackTrace();
				UIUtilities.errorDlg(this, "错误提示", "模板下载失败！");
			} finally {
				// Closing again in finally also covers the exception path; a second close of an
				// already closed stream has no effect.
				try {
					if (os != null) {
						os.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}

			if (isCreateSuccess) {
				boolean yesNoDlg = UIUtilities.yesNoDlg(this.jLabel1, "会员信息导入模板下载", "模板下载成功，要打开该文件吗？", "打开", "取消", true);
				if (yesNoDlg) {
					try {
						// Uses the Windows shell "start" command, which takes the first quoted
						// argument as a window title; the empty quoted title keeps the path from
						// being read as the title. Any failure is only printed.
						Runtime.getRuntime().exec(new String[] {"cmd", "/E:ON", "/c", "start", "\"\"", reportFile.getPath()});
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			} else {
				// Removes a partly written file after a failed copy.
				reportFile.delete();
			}
		}

	}
    
    private void importBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_importBtnActionPerformed
    	// The customer list was already set on the agent by a successful analysis; this only
    	// starts the import.
    	importAgent.start();
    }// GEN-LAST:event_importBtnActionPerformed

    private void cancleBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cancleBtnActionPerformed
    	// Looks up the dialog that holds this panel; without one the button does nothing.
    	// booleanresult is null unless an import has finished.
    	NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
		if (diag != null) {
			diag.hideDiag(booleanresult);
		}
    }// GEN-LAST:event_cancleBtnActionPerformed

    /**
     * Follows the import agent: the start and failure handlers change the UI, while completion is
     * shown by importContentQueryAgentListener.onExportFinished.
     */
    private AgentListener<Integer> agentLis = new AgentListener<Integer>(){

		@Override
		public void onStarted(long seq) {
			// Starts polling progress together with the import, so the bar and log update while it
			// runs.
			prossAgent.start();
			AppendLogUtil.appendInfoLog(logTxPane, "导入文件开始，请您耐心等待....");
			// Disables all three buttons for the length of the import; only onFailed or
			// onExportFinished turns them back on.
			setBooleanBtn(false);
			jLabel5.setVisible(true);
			jProgressBar1.setVisible(true);
			NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(), "正在导入");
			nActionPane1.getMsgLabel().setVisible(true);
			nActionPane1.getWaitingProcess().setIndeterminate(true);
			nActionPane1.getWaitingProcess().setVisible(true);
		}

		@Override
		public void onSucceeded(Integer result, long seq) {
			
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			AppendLogUtil.appendErrorLog(logTxPane, "文件导入失败!");
			// Re-enables choosing and cancelling, but import is turned off again right after, so a
			// new file has to be chosen and analysed before another attempt.
			setBooleanBtn(true);
			nActionPane1.getMsgLabel().setVisible(true);
			nActionPane1.getWaitingProcess().setIndeterminate(false);
			nActionPane1.getWaitingProcess().setVisible(false);
			NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), 10, errMsg);
			importBtn.setEnabled(false);
		}
	};
	
	/**
	 * Receives progress snapshots from prossAgent and turns them into progress bar values and log
	 * lines.
	 */
	private ExportContentQueryAgentListener importContentQueryAgentListener = new ExportContentQueryAgentListener(){

		StringBuilder builder = new StringBuilder();
		@Override
		public void onResultFetched(ImportOrExportResult result) {
			
			// Intermediate updates are skipped once processCount equals the total;
			// onExportFinished sets the final values.
			if (result.getProcessCount() != result.getTotalCount()) {
				jProgressBar1.setValue(result.getProcessCount());
				jProgressBar1.setMaximum(result.getTotalCount());
			}
			jProgressBar1.setMinimum(0);
			state = result.getState();
			
			// A log entry is appended only when the processed count has moved since the last
			// callback, so repeated polls with the same count and log do not fill the pane with
			// copies.
			if (result.getLogContent() != null && !StringUtil.isEmpty(result.getLogContent().toString()) && result.getProcessCount() != currImportCount) {
				AppendLogUtil.appendWarnLog(logTxPane, result.getLogContent().toString());
			}
			currImportCount = result.getProcessCount();
			
		}

		@Override
		public void onExportFinished(ImportOrExportResult result) {
			jProgressBar1.setValue(result.getProcessCount());
			jProgressBar1.setMaximum(result.getTotalCount());
			jProgressBar1.setMinimum(0);
			state = result.getState();
			
			if (result.getLogContent() != null && !StringUtil.isEmpty(result.getLogContent().toString())) {
				AppendLogUtil.appendWarnLog(logTxPane, result.getLogContent().toString());
			}
			// The maximum was just set to the total, so this runs when every row has been
			// processed; a total of 0 with a count of 0 also matches, and the bar is then drawn
			// full at 100 of 100.
			if(result.getProcessCount() == jProgressBar1.getMaximum()){

				if(result.getTotalCount()==0){
					jProgressBar1.setMaximum(100);
					jProgressBar1.setValue(100);
				}else{
					jProgressBar1.setValue(result.getTotalCount());
				}
			
				// Repeated rows are the analysed count minus what the server counted, e.g.
				// totalRow 10 and a total of 8 report 2 repeated, 8 imported, and 8 minus the fail
				// count as successes.
				AppendLogUtil.appendGoodNewsLog(logTxPane, "导入数据成功,"+"重复数据"+(totalRow-result.getTotalCount())+"条"+"\n");
				AppendLogUtil.appendGoodNewsLog(logTxPane, "总共导入了"+ result.getTotalCount() + "条" + "\n");
				AppendLogUtil.appendGoodNewsLog(logTxPane, "导入成功"+(result.getTotalCount()-result.getFailCount())+"条"+"\n");
				AppendLogUtil.appendGoodNewsLog(logTxPane, "导入失败"+result.getFailCount()+"条");
				NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(), "导入完成！");
				nActionPane1.getMsgLabel().setVisible(false);
				nActionPane1.getWaitingProcess().setIndeterminate(false);
				nActionPane1.getWaitingProcess().setVisible(false);
				// Import stays disabled after a finished run; choosing a file starts the cycle
				// again, and cancel now closes the dialog with the stored result.
				chooseFileBtn.setEnabled(true);
				cancleBtn.setText("关闭");
				cancleBtn.setEnabled(true);
				booleanresult = result;
			}
			
		}

		@Override
		public void onFailed(String msg, int code) {
		}
		
	};
	
	
	//分析Excel数据
	private void analysisExcelFile(File selectFile){
		// Reads and checks the chosen workbook row by row, logging every problem, and passes the
		// customer list to importAgent only if all checks pass; otherwise import stays disabled.
		// Buttons are disabled first so nothing else can start while the thread reads.
		setBooleanBtn(false);
		boolean flag = true;
		logTxPane.setText(null);
		Workbook book = null;
		InputStream fileIn = null;
		// Expected column order; header cell j must match element j, and each data column is later
		// read as that property.
		CustomerProperty [] listStr = CustomerProperty.ADVANCE_SEARCH_COLUMNS;
		try {
			//读取excel文件
			fileIn = new FileInputStream(selectFile);
			try{
				//如果报错说明为xls
				book = new XSSFWorkbook(fileIn);
		    }catch(Exception ex){
		    	book = new HSSFWorkbook(new FileInputStream(selectFile));
		    }
			Sheet sheet = book.getSheetAt(0); 						// choose the first sheet
			// getLastRowNum is zero-based and the header is at index 1, so rowNum below 2 means no
			// data row follows the header; one data row at index 2 gives 2 and passes.
			int rowNum = sheet.getLastRowNum(); 					// rows count
			Row row = sheet.getRow(1);					     		// header is row 1 
			// If the sheet has no row at index 1, row is null here and the exception is reported
			// as an unknown error by the catch below.
			int colNum = row.getPhysicalNumberOfCells();			// columns count
			AppendLogUtil.appendGoodNewsLog(logTxPane, "成功打开文件，开始检查数据结构...");
			if (rowNum < 2) {
				AppendLogUtil.appendWarnLog(logTxPane, "未发现有效数据，请检查您的Excel文件。");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				flag = false;
				return;
			}
			
			// The header must have exactly as many physical cells as there are expected
			// properties.
			if (colNum != listStr.length) {
				AppendLogUtil.appendWarnLog(logTxPane, "Excel文件数据列应为" + listStr.length+"列，数据列不完整");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				flag = false;
				return;
			}
			
			//检查表头是否一致
			AppendLogUtil.appendInfoLog(logTxPane, "开始检测数据有效性..");
			Map<Integer, CustomerProperty> map = new HashMap<Integer, CustomerProperty>();
			Map<String, String> columnNameMap = new HashMap();
			if (listStr.length > 0) {
				// Every header cell is checked before returning, so all mismatched or repeated
				// column names are logged in one pass.
				for (int j = 0; j < colNum; j++) {
					boolean b = checkColumnMatched(row, j, columnNameMap,
							listStr, map);
					if (!b) {
						flag = false;
					}
				}
				if (!flag) {
					return;
				}
			}
			
			List<Customer> customersList = new ArrayList<Customer>();
			
			// Each map goes from a member card or mobile value to the rows that carry it, keyed by
			// 1-based sheet row.
			Map<String, Map<Integer, Customer>> memberCardMap = new HashMap<String, Map<Integer, Customer>>();
			Map<String, Map<Integer, Customer>> mobileMap = new HashMap<String, Map<Integer, Customer>>();
			
			// start from row 2 
			for (int i = 2; i <= rowNum; i++) {
				Customer customer = new Customer();
				row = sheet.getRow(i);
				// A missing row inside the range fails the file but the loop goes on, so later
				// rows are still checked and logged; i+1 turns index 2 into sheet row 3 for the
				// message.
				if (row == null) {
					AppendLogUtil.appendWarnLog(logTxPane,
							"第" + (i+1) + "行无有效数据，请检查！");
					flag = false;
				}else{
					//列循环
					for (int j = 0; j < colNum ; j++) {
						String cell = getStringCellValue(map.get(j),
								row.getCell((short) j)).trim();		
						// A numeric zero cell comes back from getStringCellValue as "0.0"; turning
						// it back into "0" lets a gender of 0 pass the "0" or "1" check.
						if (cell.equals("0.0")) {
							cell = "0";
						}
						// A failure in one column does not stop the row, so every bad cell in a
						// row is logged.
						boolean b = checkColumnDataFormat(map, j, cell, i,
								customer);
						if (!b) {
							flag = false;
						}
					}
					
					// A row must carry at least one of member card or mobile.
					if(StringUtil.isEmpty(customer.getMemberCard4Import())&&StringUtil.isEmpty(customer.getMobile())){
						AppendLogUtil.appendErrorLog(logTxPane, "第" + (i+1)+ "行，手机号或会员号只能一个为空，请检查");
						setBooleanBtn(true);
						importBtn.setEnabled(false);
						flag = false;
					}
					// collect rows by member card and mobile for the duplicate check
					calMemberDataMap((i+1),customer,memberCardMap, mobileMap);
					customersList.add(customer);
				}
			}
			//重复数据验证
			boolean checkSameData = checkCustomerUnanimous(memberCardMap,mobileMap);
			if (!checkSameData) {
				flag = false;
			}
			// Only this branch hands the list to the agent and turns the import button on through
			// setBooleanBtn(true).
			if (flag) {
				totalRow = customersList.size();
				importAgent.setArgument(customersList);
				AppendLogUtil.appendInfoLog(logTxPane, "共读取到" + totalRow
						+ "行有效数据(表头不计算在内)。");
				setBooleanBtn(true);
			}else{
				setBooleanBtn(true);
				importBtn.setEnabled(false);
			}
			
		} catch (IOException ex) {
			ex.printStackTrace();
			AppendLogUtil.appendWarnLog(logTxPane, "文件不存在！");
			chooseFileBtn.setEnabled(true);
			cancleBtn.setEnabled(true);
		} catch (Exception ex){
			ex.printStackTrace();
			AppendLogUtil.appendWarnLog(logTxPane, "未知错误！");
			chooseFileBtn.setEnabled(true);
			cancleBtn.setEnabled(true);
		} finally {
            try {
                if (null != fileIn) {
                    fileIn.close();
                }
            } catch (IOException e) {
            	e.printStackTrace();
            }
        }
	}

	/**
	 * Adds the customer under its member card key and under its mobile key, skipping empty values;
	 * a LinkedHashMap per key keeps rows in reading order, e.g. card "A" on rows 3 and 7 gives
	 * {"A": {3, 7}}.
	 */
	private void calMemberDataMap(int i, Customer customer, Map<String, Map<Integer, Customer>> memberCardMap,
			Map<String, Map<Integer, Customer>> mobileMap) {

		String memberCard = customer.getMemberCard4Import();
		String mobile = customer.getMobile();
		if (!StringUtil.isEmpty(memberCard)) {
			if (memberCardMap.containsKey(memberCard)) {
				Map<Integer, Customer> memberCardRowData = memberCardMap
						.get(memberCard);
				memberCardRowData.put(i, customer);
			} else {
				Map<Integer, Customer> memberCardRowData = new LinkedHashMap<Integer, Customer>();
				memberCardRowData.put(i, customer);
				memberCardMap.put(memberCard, memberCardRowData);
			}
		}

		if (!StringUtil.isEmpty(mobile)) {
			if (mobileMap.containsKey(mobile)) {
				Map<Integer, Customer> mobileRowData = mobileMap.get(mobile);
				mobileRowData.put(i, customer);
			} else {
				Map<Integer, Customer> mobileRowData = new LinkedHashMap<Integer, Customer>();
				mobileRowData.put(i, customer);
				mobileMap.put(mobile, mobileRowData);
			}
		}
	
	}

	/**
	 * Logs one error for each member card or mobile value found on more than one row and returns
	 * false if there is any; both loops run to the end so every repeat is reported.
	 */
	private boolean checkCustomerUnanimous(Map<String, Map<Integer, Customer>> memberCardMap,Map<String, Map<Integer, Customer>> mobileMap) {
		boolean flag = true;
		//check member code
		for (Entry<String, Map<Integer, Customer>> entry : memberCardMap.entrySet()) {
			
			String sameMemberCard = entry.getKey();
			Map<Integer, Customer> value = entry.getValue();
			if(value.size() > 1){
				String errorMsgHeard = "";
				Set<Entry<Integer, Customer>> entrySet = value.entrySet();
				for (Entry<Integer, Customer> entry1 : entrySet) {
					Integer row = entry1.getKey();
					Customer cus = entry1.getValue();
					String mobile = cus.getMemberCard4Import();
					if (sameMemberCard.equals(mobile)) {
						errorMsgHeard = errorMsgHeard+row+"行、";
					}
				}
				// With rows 3 and 7 the text is "3行、7行、"; removing the last separator and adding
				// the prefix gives "第3行、7行".
				if (errorMsgHeard.length() > 1) {
					errorMsgHeard = errorMsgHeard.substring(0, errorMsgHeard.lastIndexOf("、"));
					errorMsgHeard = "第"+errorMsgHeard;
					AppendLogUtil.appendErrorLog(logTxPane, errorMsgHeard+"， 会员号重复，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					flag = false;
				}
				
				
			}
		}
		
		// check mobile 
		for (Entry<String, Map<Integer, Customer>> entry : mobileMap.entrySet()) {
			
			String sameMobile = entry.getKey();
			Map<Integer, Customer> value = entry.getValue();
			if(value.size() > 1){
				String errorMsgHeard = "";
				Set<Entry<Integer, Customer>> entrySet = value.entrySet();
				for (Entry<Integer, Customer> entry1 : entrySet) {
					Integer row = entry1.getKey();
					Customer cus = entry1.getValue();
					String mobile = cus.getMobile();
					if (sameMobile.equals(mobile)) {
						errorMsgHeard = errorMsgHeard+row+"行、";
					}
				}
				if (errorMsgHeard.length() > 1) {
					errorMsgHeard = errorMsgHeard.substring(0, errorMsgHeard.lastIndexOf("、"));
					errorMsgHeard = "第"+errorMsgHeard;
					AppendLogUtil.appendErrorLog(logTxPane, errorMsgHeard+"， 手机号重复，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					flag = false;
				}
				
				
			}
		}
		return flag;
	}

	/**
	 * Validates one cell against the property of column j and copies accepted values into the
	 * customer; on failure it logs the 1-based row, re-enables choose and cancel, keeps import off
	 * and returns false. map has every column because analysis only gets here after all headers
	 * matched.
	 */
	private boolean checkColumnDataFormat(Map<Integer, CustomerProperty> map,
			int j, String cell, int i, Customer customer)
			throws NumberFormatException, ParseException {
		boolean flag = true;
		switch (map.get(j)) {

		case memberCard4Import:// check length !
			if (!cell.isEmpty()) {
				// The value is stored before the length check, so an over-long card still takes
				// part in the repeated-card check.
				customer.setMemberCard4Import(cell);
				if (cell.length() > 64) {
					AppendLogUtil.appendErrorLog(logTxPane, "第" + (i + 1)
							+ "行，会员号长度不应大于64，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					flag = false;
					break;
				}
				customer.setMemberCard4Import(cell);
			}
			break;
		case mobile:
			if (!cell.isEmpty()) {
				customer.setMobile(cell);

				// Requires a leading 1, then any digit, then one to nine digits, so 3 to 11 digits
				// in total: "13800138000" passes, a 12-digit value fails.
				String regEx = "^[1][\\d][0-9]{1,9}$";
				if (!Pattern.matches(regEx, cell)) {
					AppendLogUtil.appendErrorLog(logTxPane, "第"
							+ (i + 1) + "行，手机号格式有误，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					flag = false; 
					break;
				}
				customer.setMobile(cell);
			}
			break;
		case name:
			// Name is the one column that cannot be empty; length must be at most 64.
			if (!cell.isEmpty()&&!(cell.length()>64)) {
				customer.setName(cell);
			}else{
				AppendLogUtil.appendErrorLog(logTxPane, "第"
						+ (i + 1) + "行,姓名长度过长应小于64或不能为空，请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				flag = false;
			}
			break;
		case gender:
			if(!cell.isEmpty()){
				if (!(cell.equals("1")||cell.equals("0"))){
					AppendLogUtil.appendErrorLog(logTxPane, "第"
							+ (i + 1) + "行，性别代码应为0或1，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					flag = false;
					break;
				}
				customer.setGender(Integer.parseInt(cell));
			}
			break;
		case birthday:
			if (!cell.isEmpty()) {
				// Values longer than 4 characters are read as yyyyMMdd; shorter ones as MMdd,
				// which are then passed to DateUtil.addYear2MonthDay with -30.
				if (cell.length() > 4) {
					if (validDate(cell)) {
						customer.setBirthday(formatter.parse(cell));
					} else {
						AppendLogUtil.appendErrorLog(logTxPane, "第"
								+ (i + 1) + "行，生日格式不正确，请检查");
						setBooleanBtn(true);
						importBtn.setEnabled(false);
						flag = false;
						break;
					}
				} else {
					if (validMonthAndDay(cell)) {
						Date date = formatter2.parse(cell);
						Date newDate = DateUtil.addYear2MonthDay(date, -30);
						customer.setBirthday(newDate);
					} else {
						AppendLogUtil.appendErrorLog(logTxPane, "第"
								+ (i + 1) + "行，生日格式不正确，请检查");
						setBooleanBtn(true);
						importBtn.setEnabled(false);
						flag = false;
					}
				}
			}
			break;
		case wechat:
			// WeChat is optional; it is stored, even when empty, if at most 64 characters long.
			if(!cell.isEmpty()&&cell.length()>64){
				AppendLogUtil.appendErrorLog(logTxPane, "第"
						+ (i + 1) + "行，微信号长度过长应小于64，请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				flag = false;
				break;
			}
			customer.setWechat(cell);
			
			break;
		case qq:
			if (!cell.isEmpty()) {
				// Rejects values longer than 15 characters and anything
				// CommonValidationTool.isNonNnegativeInteger does not accept.
				if (cell.length() > 15 || !CommonValidationTool.isNonNnegativeInteger(cell)) {

					AppendLogUtil.appendErrorLog(logTxPane, "第"
							+ (i + 1) + "行，qq长度不应大于15并且是数字，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					flag = false;
					break;
				}
				customer.setQq(cell);
			}
			break;
		case email:
			if (!cell.isEmpty()) {
				if (!(cell.length() > 64)) {
					String regEx = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
					if (Pattern.matches(regEx, cell)) {
						customer.setEmail(cell);

					} else {
						AppendLogUtil.appendErrorLog(logTxPane, "第"
								+ (i + 1) + "行，邮箱长度不应大于64或者格式不正确，请检查");
						setBooleanBtn(true);
						importBtn.setEnabled(false);
						flag = false;
					}
				} else {
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，邮箱长度不应大于64或者格式不正确，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					flag = false;
				}
			}
			break;
		case address:
			if(!cell.isEmpty()&&cell.length()>128){
				AppendLogUtil.appendErrorLog(logTxPane, "第"
						+ (i + 1) + "行，地址长度过长应小于128，请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				flag = false;
				break;
			}
			customer.setAddress(cell);
			break;
		case memo:
			if(!cell.isEmpty()){
				if (cell.length() > 200) {
					AppendLogUtil.appendErrorLog(logTxPane, "第"
							+ (i + 1) + "行，备注长度不应大于200，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					flag = false;
					break;
				}
				customer.setMemo(cell);
			}
			break;
		// Columns whose property has no case here are read but not stored.
		default:
			break;
		}
		return flag;
	}

	/**
	 * Compares the header text in column j with the name expected at that same position, so a
	 * correct name in the wrong column fails; matched names are recorded, and a header equal to an
	 * earlier matched name is also reported as repeated.
	 */
	private boolean checkColumnMatched(Row row, int j,
			Map<String, String> columnNameMap, CustomerProperty[] listStr,
			Map<Integer, CustomerProperty> map) {
		boolean flag = true;
		
		// String.valueOf on the cell uses the cell's text form, which is then trimmed before
		// comparing.
		String columnName = String.valueOf(row.getCell((short)j)).trim();
		if (columnNameMap.get(columnName)!=null) {
			AppendLogUtil.appendErrorLog(logTxPane, "第"+(j+1)+"列列名重复，请检查名称是否正确");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}
		if(listStr[j].getCellString().equals(columnName)){
			map.put(j, listStr[j]);
			columnNameMap.put(listStr[j].getCellString(), listStr[j].getCellString());
		}else{
			AppendLogUtil.appendErrorLog(logTxPane, "第"+(j+1)+"列列名无法匹配，请检查名称是否正确");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}
		return flag;
	}

	/**
	 * Compares two customers field by field with equeals, logging each differing field after the
	 * given prefix, and returns false if any field differs.
	 */
	private boolean checkUnanimous(Customer customer, Customer cc,
			String errorMsgHeard) {
		boolean flag = true;

		if (!equeals(customer.getMemberCard4Import(), cc.getMemberCard4Import())) {
			AppendLogUtil.appendErrorLog(logTxPane, errorMsgHeard + "，会员号不一致，请检查");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}

		if (!equeals(customer.getMobile(), cc.getMobile())) {
			AppendLogUtil.appendErrorLog(logTxPane, errorMsgHeard + "，手机号不一致，请检查");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}

		if (!equeals(customer.getName(), cc.getName())) {
			AppendLogUtil.appendErrorLog(logTxPane, errorMsgHeard + "，姓名不一致，请检查");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}

		if (!equeals(customer.getGender(), cc.getGender())) {
			AppendLogUtil.appendErrorLog(logTxPane, errorMsgHeard + "，性别不一致，请检查");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}

		if (!equeals(customer.getBirthday(), cc.getBirthday())) {
			AppendLogUtil.appendErrorLog(logTxPane, errorMsgHeard + "，生日不一致，请检查");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}

		if (!equeals(customer.getWechat(), cc.getWechat())) {
			AppendLogUtil.appendErrorLog(logTxPane, errorMsgHeard + "，微信不一致，请检查");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}

		if (!equeals(customer.getQq(), cc.getQq())) {
			AppendLogUtil.appendErrorLog(logTxPane, errorMsgHeard + "，QQ号码不一致，请检查");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}

		if (!equeals(customer.getEmail(), cc.getEmail())) {
			AppendLogUtil.appendErrorLog(logTxPane, errorMsgHeard + "，邮箱不一致，请检查");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}

		if (!equeals(customer.getAddress(), cc.getAddress())) {
			AppendLogUtil.appendErrorLog(logTxPane, errorMsgHeard + "，地址不一致，请检查");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}

		if (!equeals(customer.getMemo(), cc.getMemo())) {
			AppendLogUtil.appendErrorLog(logTxPane, errorMsgHeard + "，备注不一致，请检查");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}
		return flag;
	}

	/**
	 * The lenient parse rolls impossible dates over, so the round trip rejects them: "20230230"
	 * parses to 2 March and formats as "20230302", which differs; trailing text such as
	 * "20230101x" fails the same way.
	 */
	private boolean validDate(String str) {
        try {
        	Date date = formatter.parse(str);
			return str.equals(formatter.format(date));
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Same round trip for month and day; since the format always writes four digits, any shorter
	 * input such as "515" is rejected.
	 */
	private boolean validMonthAndDay(String str) {
        try {
        	Date date = formatter2.parse(str);
			return str.equals(formatter2.format(date));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Sets all three buttons together; callers that must keep import off call
	 * importBtn.setEnabled(false) after this.
	 */
	private void setBooleanBtn(boolean b){
		chooseFileBtn.setEnabled(b);
		importBtn.setEnabled(b);
		cancleBtn.setEnabled(b);
	}
	
	private void initFileChooser(JFileChooser fileChooser) {
		// Removes existing filters first, so calling this again on the same chooser does not add a
		// second Excel filter.
		fileChooser.resetChoosableFileFilters();
		FileFilter bothFilter = createFileFilter("Excel Files", true, "xlsx",
				"xls", "XLS");
		fileChooser.addChoosableFileFilter(bothFilter);
	}

	private FileFilter createFileFilter(String description,
			boolean showExtensionInDescription, String... extensions) {
		if (showExtensionInDescription) {
			description = createFileNameFilterDescriptionFromExtensions(
					description, extensions);
		}
		return new FileNameExtensionFilter(description, extensions);
	}
	
	/**
	 * Joins the extensions after the description, e.g. "Excel Files (.xlsx, .xls, .XLS)"; a null
	 * description starts with "(" alone, and at least one extension is required because
	 * extensions[0] is read unconditionally.
	 */
	private String createFileNameFilterDescriptionFromExtensions(
			String description, String[] extensions) {
		String fullDescription = (description == null) ? "(" : description
				+ " (";
		// build the description from the extension list
		fullDescription += ("." + extensions[0]);
		for (int i = 1; i < extensions.length; i++) {
			fullDescription += ", .";
			fullDescription += extensions[i];
		}
		fullDescription += ")";
		return fullDescription;
	}
	
	/**
	 * Converts a cell to text: strings are trimmed, booleans become "true" or "false", formulas
	 * return the formula text and not its result, and null, blank or other cells give "".
	 */
	private String getStringCellValue(CustomerProperty penum, Cell cell) {
		String strCell = "";
		DecimalFormat df = new DecimalFormat("########0.000");
		df.setRoundingMode(RoundingMode.DOWN);
		DecimalFormat df1 = new DecimalFormat("#0.0");
		df1.setRoundingMode(RoundingMode.DOWN);
		
		if (cell == null) {
			strCell = "";
		} else {
			switch (cell.getCellType()) {
			case Cell.CELL_TYPE_STRING:
				strCell = cell.getRichStringCellValue().getString().trim();
				break;
			case Cell.CELL_TYPE_NUMERIC:
				// One decimal, cut off and not rounded, with no grouping: 13800138000 gives
				// "13800138000.0" and 3.75 gives "3.7".
				strCell = df1.format(cell.getNumericCellValue()).toString();
				// A trailing zero decimal is removed, turning "13800138000.0" into "13800138000"
				// and "1.0" into "1", while "3.7" is left as it is.
				if (strCell.substring(strCell.length() - 1, strCell.length()).equals("0")) {
					strCell = strCell.substring(0, strCell.length() - 2);
				}   
				// Any value below 1 goes back through Double, so 0 becomes "0.0", -3 becomes
				// "-3.0" and 0.5 stays "0.5".
				if (!StringUtil.isEmpty(strCell) && Double.parseDouble(strCell) < 1) {
					strCell = String.valueOf(Double.parseDouble(strCell));
				}
				break;
			case Cell.CELL_TYPE_BOOLEAN:
				strCell = String.valueOf(cell.getBooleanCellValue()).trim();
				break;
			case Cell.CELL_TYPE_FORMULA:
				strCell = cell.getCellFormula();
				break;
			case Cell.CELL_TYPE_BLANK:
				strCell = "";
				break;
			default:
				strCell = "";
				break;
			}

            if (strCell.equals("") || strCell == null) {
                return "";
            }
            if (cell == null) {
                return "";
            }
		}
		return strCell;
	}
	
	/**
	 * Null-safe equality: two nulls are equal, a single null is unequal, otherwise the objects'
	 * own equals decides.
	 */
	private boolean equeals(Object str1, Object str2) {
		if (str1 == null && str2 == null) {
			return true;
		}
		if (str1 != null && str2 != null) {
			if (str1.equals(str2)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Resets the visible state so the panel can be shown again: clears the path, log, progress and
	 * stored result, hides the progress widgets and restores the cancel button's label.
	 */
	public void initData() {
		filePathTF.setText("");
		logTxPane.setText("");
		jProgressBar1.setValue(0);
		booleanresult = null;
		jLabel5.setVisible(false);
		jProgressBar1.setVisible(false);
		cancleBtn.setText("取消");
		cancleBtn.setEnabled(true);
		nActionPane1.getWaitingProcess().setVisible(false);
		nActionPane1.getMsgLabel().setVisible(false);
	}
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancleBtn;
    private javax.swing.JButton chooseFileBtn;
    private javax.swing.JTextField filePathTF;
    /**
     * Enabled only after a successful analysis; every failed check and every import start disables
     * it.
     */
    private javax.swing.JButton importBtn;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private JLinkLabel jLinkLabel1;
    private javax.swing.JPanel jPanel1;
    /**
     * Hidden until an import starts; its range is set from the totals that the progress agent
     * reports.
     */
    private javax.swing.JProgressBar jProgressBar1;
    private javax.swing.JScrollPane jScrollPane2;
    /**
     * Read-only pane that receives every analysis and import message through AppendLogUtil and is
     * cleared at the start of each analysis.
     */
    private javax.swing.JTextPane logTxPane;
    /**
     * Holds the cancel and import buttons; its message label and waiting indicator show the import
     * state.
     */
    private NActionPane nActionPane1;
    // End of variables declaration//GEN-END:variables
}
