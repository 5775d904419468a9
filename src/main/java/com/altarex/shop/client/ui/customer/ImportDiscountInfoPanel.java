/*
 * Imports member coupons of four kinds from an Excel sheet: the user downloads the template for
 * the selected kind, then picks a filled file, which a background thread checks header by header
 * and row by row. Rows that pass are grouped by member card and by mobile to catch conflicting or
 * repeated entries. They are then merged per customer and handed to ImportCustomerDiscountAgent,
 * and only then is the import button left enabled. Starting the import also starts a progress
 * agent whose results drive the progress bar and the log. The finished result is kept and returned
 * to the enclosing dialog when the panel is closed.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.enums.CustomerOfAbatementProperty;
import com.altarex.common.enums.CustomerOfDiscountProperty;
import com.altarex.common.enums.CustomerOfStoredValueProperty;
import com.altarex.common.enums.CustomerOfTimesCountProperty;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.ImportAndExportResultState;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.util.ImportOrExportResult;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.customer.ImportCustomerDiscountAgent;
import com.altarex.shop.client.agent.customer.ImportCustomerInfoProssAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.ExportContentQueryAgentListener;
import com.altarex.shop.client.util.AppendLogUtil;
import com.altarex.shop.client.util.CommonValidationTool;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.UIUtilities;
import com.mitavio.util.StringUtil;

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
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Panel-wide state runs through one pass: totalRow is zeroed on each file choice, grown by the
 * analysis and read back when the import finishes, while booleanresult stays null until an import
 * completes.
 */
public class ImportDiscountInfoPanel extends javax.swing.JPanel {
	/**
	 * Last file approved in the open dialog; it is written on the event thread and read by the
	 * analysis thread that the same choice starts.
	 */
	private            File                                      curSelectedFile              = null;
	/**
	 * Receives the customer map built by a successful analysis and runs the import when the import
	 * button is pressed; its callbacks go to agentLis.
	 */
	private            ImportCustomerDiscountAgent               importAgent                  = null;
	/**
	 * Reports import progress to importContentQueryAgentListener; it is started from
	 * agentLis.onStarted, so it follows the import's own start.
	 */
	private            ImportCustomerInfoProssAgent              prossAgent                   = null;
	/**
	 * Latest state copied from each intermediate or finished progress result.
	 */
	private            ImportAndExportResultState                state                        = null;
	/** 导入结果 */
	private            ImportOrExportResult                      booleanresult                = null;
	/**
	 * Shared yyyyMMdd parser for the expiry column: validDate uses it to refuse text that does not
	 * round-trip, and the timeLimit branches use it to build the Date. The same instance serves
	 * every row of every analysis run.
	 */
	private            SimpleDateFormat                          formatter                    = new SimpleDateFormat(
																"yyyyMMdd");
	/**
	 * Number of coupon configs that passed analysis, summed over the merged customers; zeroed by
	 * each file choice and used when the import finishes to report duplicates as totalRow minus
	 * the total count of the result.
	 */
	private            int                                       totalRow                     = 0;
	/**
	 * Process count seen in the previous progress result; log text is appended only when the count
	 * has moved, so a repeated result with the same count does not print its log text twice.
	 */
	private            int                                       currImportCount              = 0;
	/**
	 * One open-file dialog reused for every choice, so its filter setup is done once in the
	 * constructor.
	 */
	private            JFileChooser                              chooser                      = null;

	/** Creates new form ImportDiscountInfoPanel */
	public ImportDiscountInfoPanel() {

		// Components must exist before initListener, which hides the progress label and bar.
		initComponents();
		initListener();
		// The log pane is written only through AppendLogUtil; users cannot type into it.
		logTxPane.setEditable(false);

		// 初始化文件选择框
		chooser = new JFileChooser();
		chooser.setAcceptAllFileFilterUsed(false);// 将"所有文件(*.*)"格式去掉
		chooser.setMultiSelectionEnabled(false);
		// Installs the single Excel filter; with the accept-all filter removed, only files with
		// the listed extensions are offered.
		initFileChooser(chooser);

		// Colours the import and cancel buttons with the library's success and info styles.
		NComponentStyleTool.goodNewsStyle(importBtn);
		NComponentStyleTool.infoStyle(cancleBtn);
	}

	/**
	 * Keeps the progress row hidden until an import starts and wires both agents to their
	 * listeners. The listener fields are instance initializers, so although they are declared
	 * further down they are already assigned when the constructor calls this method.
	 */
	private void initListener()
	{
		jLabel5.setVisible(false);
		jProgressBar1.setVisible(false);
		importAgent = new ImportCustomerDiscountAgent();
		importAgent.addListener(agentLis);
		prossAgent = new ImportCustomerInfoProssAgent();
		prossAgent.addListener(importContentQueryAgentListener);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		// Builds the controls declared at the bottom of the class; each control's handler is an
		// anonymous listener that forwards to the matching ActionPerformed method.
		buttonGroup1 = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jLinkLabel1 = new com.mitavio.ui.JLinkLabel();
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
		jRadioButton1 = new javax.swing.JRadioButton();
		jRadioButton2 = new javax.swing.JRadioButton();
		jRadioButton3 = new javax.swing.JRadioButton();
		jRadioButton4 = new javax.swing.JRadioButton();
		nActionPane1 = new com.mitavio.ui.NActionPane();
		cancleBtn = new javax.swing.JButton();
		importBtn = new javax.swing.JButton();

		setLayout(new java.awt.BorderLayout());

		jLabel1.setText("导入提示：");

		jLabel2.setText("导入模板：");

		jLinkLabel1.setText("下载会员折扣券模板");
		// The link downloads the template for whichever coupon kind is selected at the moment it
		// is clicked.
		jLinkLabel1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jLinkLabel1ActionPerformed(evt);
			}
		});

		jLabel3.setText("选择导入文件：");

		// Read-only, so the path can only come from the file chooser, which also starts the
		// analysis.
		filePathTF.setEditable(false);

		chooseFileBtn.setText("选择并分析文件");
		chooseFileBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		// Choosing a file starts analysis at once; there is no separate analyse step.
		chooseFileBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chooseFileBtnActionPerformed(evt);
			}
		});

		jLabel4.setText("分析日志：");

		logTxPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0,
				0, 0));
		jScrollPane2.setViewportView(logTxPane);

		jProgressBar1.setStringPainted(true);

		jLabel5.setText("导入进度：");

		jLabel6.setText("<html>请根据优惠类型下载优惠模板，编辑需要导入的优惠信息，编辑完成后选择并分析该文件，最后开始导入文件。如遇问题，请咨询:400-000-0000</html>"); // NOI18N

		jLabel7.setForeground(new java.awt.Color(255, 0, 0));
		jLabel7.setText("*");

		jLabel8.setText("优惠类型：");

		// The four radio buttons share one group, so one coupon kind is selected at a time; 折扣券 is
		// the default and decides which template is offered and which analysis runs.
		buttonGroup1.add(jRadioButton1);
		jRadioButton1.setSelected(true);
		jRadioButton1.setText("折扣券");
		jRadioButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jRadioButton1ActionPerformed(evt);
			}
		});

		buttonGroup1.add(jRadioButton2);
		jRadioButton2.setText("减免券");
		jRadioButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jRadioButton2ActionPerformed(evt);
			}
		});

		buttonGroup1.add(jRadioButton3);
		jRadioButton3.setText("计次券");
		jRadioButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jRadioButton3ActionPerformed(evt);
			}
		});

		buttonGroup1.add(jRadioButton4);
		jRadioButton4.setText("储值卡");
		jRadioButton4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jRadioButton4ActionPerformed(evt);
			}
		});

		// Horizontally a narrow column holds the red marker jLabel7 and the right-aligned labels,
		// and a wide column holds the kind choices, template link, help text, log, file path row
		// and progress bar.
		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(
				jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jLabel7)
										.addGap(1, 1, 1)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																jLabel1,
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(
																jLabel8,
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(
																jLabel2,
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(
																jLabel3,
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(
																jLabel4,
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(
																jLabel5,
																javax.swing.GroupLayout.Alignment.TRAILING))
										.addGap(0, 0, 0)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addComponent(
																				jRadioButton1)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(
																				jRadioButton2)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				jRadioButton3)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				jRadioButton4))
														.addComponent(
																jLinkLabel1,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jLabel6,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																599,
																Short.MAX_VALUE)
														.addComponent(
																jScrollPane2)
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addComponent(
																				filePathTF)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(
																				chooseFileBtn))
														.addComponent(
																jProgressBar1,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
										.addContainerGap()));
		// Vertically the rows follow the same order: help text, coupon kind, template link, file
		// path, log pane with a preferred height of 189 that takes any extra height, then the
		// progress bar.
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(jLabel1)
														.addComponent(
																jLabel6,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(12, 12, 12)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel8)
														.addComponent(
																jRadioButton1)
														.addComponent(
																jRadioButton2)
														.addComponent(
																jRadioButton3)
														.addComponent(
																jRadioButton4))
										.addGap(10, 10, 10)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(jLabel2)
														.addComponent(
																jLinkLabel1,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(10, 10, 10)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanel1Layout
																		.createParallelGroup(
																				javax.swing.GroupLayout.Alignment.BASELINE)
																		.addComponent(
																				filePathTF,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addComponent(
																				chooseFileBtn))
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addGap(4,
																				4,
																				4)
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								jLabel7)
																						.addComponent(
																								jLabel3))))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																jScrollPane2,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																189,
																Short.MAX_VALUE)
														.addComponent(jLabel4))
										.addGap(10, 10, 10)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(jLabel5)
														.addComponent(
																jProgressBar1,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addContainerGap()));

		add(jPanel1, java.awt.BorderLayout.CENTER);

		cancleBtn.setText("取消");
		cancleBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancleBtnActionPerformed(evt);
			}
		});
		nActionPane1.add(cancleBtn);

		importBtn.setText("开始导入");
		// Starts disabled; only a clean analysis, ending in setBooleanBtn(true) without a later
		// disable, makes it usable.
		importBtn.setEnabled(false);
		importBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				importBtnActionPerformed(evt);
			}
		});
		nActionPane1.add(importBtn);

		add(nActionPane1, java.awt.BorderLayout.SOUTH);
	}// </editor-fold>

	/**
	 * Resets the per-file row count, opens the chooser at the remembered import path and, on
	 * approval, records the new path and starts the analysis for the selected coupon kind on a new
	 * thread. Cancelling the dialog leaves the previous file and any previously built map in
	 * importAgent as they were.
	 */
	private void chooseFileBtnActionPerformed(java.awt.event.ActionEvent evt) {
		nActionPane1.getMsgLabel().setVisible(false);
		// Zeroed before the dialog opens, so totalRow counts only the rows of the next analysed
		// file, and it is zeroed even if the dialog is then cancelled.
		totalRow = 0;
		// The remembered value is the full path of the last chosen file, taken from ClientContext.
		if (!StringUtil.isEmpty(ClientContext.getDiscountImportPath()))
			chooser.setCurrentDirectory(new File(ClientContext
					.getDiscountImportPath()));
		if (chooser.showDialog(ImportDiscountInfoPanel.this, "选择导入文件") == JFileChooser.APPROVE_OPTION) {
			curSelectedFile = chooser.getSelectedFile();
			filePathTF.setText(curSelectedFile.getAbsolutePath());
			// Stored in ClientContext so the next chooser opens at the same place.
			ClientContext.setDiscountImportPath(curSelectedFile
					.getAbsolutePath());
			nActionPane1.getMsgLabel().setVisible(false);
			// Clears any earlier message text on the action pane before the new analysis writes to
			// the log.
			NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), 10, "");
			// The workbook parse runs on its own thread rather than the event thread; the radio
			// buttons are read when that thread runs.
			new Thread("analysis excel file") {
				@Override
				public void run() {
					// The progress row belongs to a later import, not to analysis, so it is hidden
					// and zeroed here.
					jLabel5.setVisible(false);
					jProgressBar1.setVisible(false);
					jProgressBar1.setValue(0);
					if (jRadioButton1.isSelected()) {
						analysisDiscountExcelFile(curSelectedFile);
					} else if (jRadioButton2.isSelected()) {
						analysisAbatementExcelFile(curSelectedFile);
					} else if (jRadioButton3.isSelected()) {
						analysisTimesCountExcelFile(curSelectedFile);
					} else if (jRadioButton4.isSelected()) {
						analysisStoredValueExcelFile(curSelectedFile);
					}
				}
			}.start();
		}
	}

	/**
	 * Saves the template for the selected kind to a file the user picks. The enum text names both
	 * the bundled classpath resource and the suggested file, the chosen name must have an xls
	 * extension, an existing file is replaced only after confirmation, and after a good copy the
	 * user may open it.
	 */
	private void jLinkLabel1ActionPerformed(java.awt.event.ActionEvent evt) {
		String str = "";
		if (jRadioButton1.isSelected()) {
			str = DiscountCouponTypeEnum.discountCoupon.toString();
		} else if (jRadioButton2.isSelected()) {
			str = DiscountCouponTypeEnum.abatementCoupon.toString();
		} else if (jRadioButton3.isSelected()) {
			str = DiscountCouponTypeEnum.timesCountCoupon.toString();
		} else if (jRadioButton4.isSelected()) {
			str = DiscountCouponTypeEnum.storedValueCard.toString();
		}
		JFileChooser saveFileChooser = new JFileChooser();
		// Suggests the name 会员<kind>导入模板.xls, the same name as the resource copied below.
		File newFile = new File("/com/altarex/shop/client/template/" + "会员" + str
				+ "导入模板.xls");
		saveFileChooser.setSelectedFile(newFile);
		saveFileChooser.setAcceptAllFileFilterUsed(false);// 将"所有文件(*.*)"格式去掉
		saveFileChooser.setMultiSelectionEnabled(false);
		initFileChooser(saveFileChooser);
		// 显示保存文件框
		int returnVal = saveFileChooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File reportFile = saveFileChooser.getSelectedFile();
			String fileName = reportFile.getName();
			// An empty file name stops here with a dialog and nothing is written.
			if (StringUtil.isEmpty(fileName)) {
				UIUtilities.errorDlg(saveFileChooser, "错误提示", "请输入文件名！");
				return;
			}
			// Accepted when the extension ends with lower-case xls or is exactly XLS: a.xls and
			// a.XLS pass, while a.xlsx and a.Xls are refused and the method returns without
			// writing.
			String ext = FilenameUtils.getExtension(fileName);
			if (StringUtil.isEmpty(ext)
					|| (!ext.endsWith("xls") && !(ext.equals("XLS")))) {
				UIUtilities.errorDlg(saveFileChooser, "错误提示",
						"文件名格式有误，目前系统支持.xls和.XLS格式！");
				return;
			}
			// After the user confirms, the old file is deleted first so the copy below always
			// writes a fresh file.
			if (reportFile.exists()) {
				if (!UIUtilities.yesNoDlg(this.getParent(), "询问", "文件已存在，是否替换？")) {
					return;
				} else {
					reportFile.delete();
				}
			}
			InputStream is = null;
			FileOutputStream os = null;
			boolean isCreateSuccess = false;
			try {
				is = ClassLoader.getSystemResourceAsStream(
						"com/altarex/shop/client/template/" + "会员" + str
								+ "导入模板.xls");
				os = new FileOutputStream(reportFile);
				// Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
				// loop.
				byte[] readByte = new byte[1024];
				int length = is.read(readByte);
				while (length > 0) {
					os.write(readByte, 0, length);
					length = is.read(readByte);
				}
				// Closed here so the file is complete before success is recorded; the finally
				// block closes both streams again, which has no effect on a stream that is already
				// closed.
				os.flush();
				os.close();
				is.close();
				isCreateSuccess = true;
			} catch (Exception ex) {
				ex.printStackTrace();
				UIUtilities.errorDlg(this, "错误提示", "模板下载失败！");
			} finally {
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
			// Only a finished copy offers to open the file; a failed one skips to the delete
			// below.
			if (isCreateSuccess) {
				// 选择：打开    取消
				boolean yesNoDlg = UIUtilities.yesNoDlg(jLabel1, "会员" + str+ "导入模板下载",
						"模板下载成功，要打开该文件吗？", "打开", "取消", true);
				if (yesNoDlg) {
					try {
						// 用系统默认程序打开文件，路径不经命令行解析
						java.awt.Desktop.getDesktop().open(reportFile);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			} else {
				// A failed copy may have left a partial or empty file behind, so it is removed.
				reportFile.delete();
			}
		}
	}

	/**
	 * Imports the map that the last successful analysis gave to importAgent; the button is only
	 * enabled after such an analysis.
	 */
	private void importBtnActionPerformed(java.awt.event.ActionEvent evt) {
		importAgent.start();
	}

	/**
	 * Closes the enclosing internal dialog and passes back the finished import result, or null if
	 * none has finished since the panel was built or last reset by initData.
	 */
	private void cancleBtnActionPerformed(java.awt.event.ActionEvent evt) {
		NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
		if (diag != null) {
			diag.hideDiag(booleanresult);
		}
	}

	/**
	 * Only relabels the template link; the kind itself is read from the radio buttons when a
	 * template is downloaded or a file is analysed, so switching after analysis does not recheck
	 * the loaded file.
	 */
	private void jRadioButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		jLinkLabel1.setText("下载会员" + DiscountCouponTypeEnum.discountCoupon.toString() + "模板");
	}

	private void jRadioButton2ActionPerformed(java.awt.event.ActionEvent evt) {
		jLinkLabel1.setText("下载会员" + DiscountCouponTypeEnum.abatementCoupon.toString() + "模板");
	}

	private void jRadioButton3ActionPerformed(java.awt.event.ActionEvent evt) {
		jLinkLabel1.setText("下载会员" + DiscountCouponTypeEnum.timesCountCoupon.toString() + "模板");
	}

	private void jRadioButton4ActionPerformed(java.awt.event.ActionEvent evt) {
		jLinkLabel1.setText("下载会员" + DiscountCouponTypeEnum.storedValueCard.toString() + "模板");
	}

	/**
	 * Import callbacks. On start the progress agent is launched and the panel is locked; success
	 * is reported through the progress listener's finish callback, and on failure the controls are
	 * unlocked but import stays off until a new file is analysed.
	 */
	private AgentListener<Integer> agentLis = new AgentListener<Integer>() {

		public void onStarted(long seq) {
			// Progress reporting is started from here so it follows the import's own start.
			prossAgent.start();
			AppendLogUtil.appendInfoLog(logTxPane, "导入文件开始，请您耐心等待....");
			setBooleanBtn(false);
			jLabel5.setVisible(true);
			jProgressBar1.setVisible(true);
			NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(), "正在添加");
			nActionPane1.getMsgLabel().setVisible(true);
			// An indeterminate bar on the action pane shows activity while the real progress bar
			// waits for counts.
			nActionPane1.getWaitingProcess().setIndeterminate(true);
			nActionPane1.getWaitingProcess().setVisible(true);
		}

		public void onSucceeded(Integer result, long seq) {

		}

		public void onFailed(String errMsg, int errCode, long seq) {
			AppendLogUtil.appendErrorLog(logTxPane, "文件导入失败!");
			setBooleanBtn(true);
			nActionPane1.getMsgLabel().setVisible(true);
			nActionPane1.getWaitingProcess().setIndeterminate(false);
			nActionPane1.getWaitingProcess().setVisible(false);
			NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), 10,
					errMsg);
			// Turned off again after setBooleanBtn(true), so the same map cannot be sent a second
			// time without choosing a file again.
			importBtn.setEnabled(false);
		}
	};

	/**
	 * Progress callbacks: intermediate results move the bar and append new log text, and the
	 * finished result writes the summary, unlocks the file and first two kind controls, and stores
	 * the result for the dialog.
	 */
	private ExportContentQueryAgentListener importContentQueryAgentListener = new ExportContentQueryAgentListener() {
		StringBuilder	builder	= new StringBuilder();

		@Override
		public void onResultFetched(ImportOrExportResult result) {
			// Intermediate updates skip a result whose count has reached the total;
			// onExportFinished handles reaching it.
			if (result.getProcessCount() != result.getTotalCount()) {
				jProgressBar1.setValue(result.getProcessCount());
				jProgressBar1.setMaximum(result.getTotalCount());
			}
			jProgressBar1.setMinimum(0);
			state = result.getState();
			if (result.getLogContent() != null
					&& !StringUtil.isEmpty(result.getLogContent().toString())) {
				// The same process count as the last result means this log text was already shown.
				if (result.getProcessCount() != currImportCount) {
					AppendLogUtil.appendWarnLog(logTxPane, result
							.getLogContent().toString());
				}
			}
			currImportCount = result.getProcessCount();
		}

		@Override
		public void onExportFinished(ImportOrExportResult result) {
			// The finished result sets the bar directly, whatever its count.
			jProgressBar1.setValue(result.getProcessCount());
			jProgressBar1.setMaximum(result.getTotalCount());
			jProgressBar1.setMinimum(0);
			state = result.getState();
			if (result.getLogContent() != null
					&& !StringUtil.isEmpty(result.getLogContent().toString())) {
				AppendLogUtil.appendWarnLog(logTxPane, result.getLogContent()
						.toString());
			}
			// A process count equal to the maximum just set from the total marks completion, for
			// example 8 processed of 8.
			if (result.getProcessCount() == jProgressBar1.getMaximum()) {
				// With a total of 0, the bar is set to 100 of 100 so it still shows as full.
				if (result.getTotalCount() == 0) {
					jProgressBar1.setMaximum(100);
					jProgressBar1.setValue(100);
				} else {
					jProgressBar1.setValue(result.getTotalCount());
				}
				// Duplicates are rows counted by analysis but missing from the import total:
				// totalRow 10 against total 8 reports 2; success is total minus failures, so a
				// total of 8 with 1 failure reports 7.
				AppendLogUtil.appendGoodNewsLog(logTxPane, "导入数据成功,"
						+ "重复数据" + (totalRow - result.getTotalCount()) + "条"
						+ "\n");
				AppendLogUtil.appendGoodNewsLog(logTxPane, "总共导入了"
						+ result.getTotalCount() + "条" + "\n");
				AppendLogUtil.appendGoodNewsLog(logTxPane,
						"导入成功" + (result.getTotalCount() - result.getFailCount())
								+ "条" + "\n");
				AppendLogUtil.appendGoodNewsLog(logTxPane, "导入失败"
						+ result.getFailCount() + "条");
				NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(),
						"导入完成！");
				nActionPane1.getMsgLabel().setVisible(false);
				nActionPane1.getWaitingProcess().setIndeterminate(false);
				nActionPane1.getWaitingProcess().setVisible(false);
				chooseFileBtn.setEnabled(true);
				jRadioButton1.setEnabled(true);
				jRadioButton2.setEnabled(true);
				// The cancel button becomes a close button and, through booleanresult, returns
				// this result to the dialog.
				cancleBtn.setText("关闭");
				cancleBtn.setEnabled(true);
				booleanresult = result;
			}
		}

		@Override
		public void onFailed(String msg, int code) {

		}
	};

	/**
	 * Checks a 折扣券 sheet and, if every check passes, gives importAgent a map of customers keyed by
	 * member card or mobile. The second row (index 1) is the header and data starts at the third;
	 * headers must match CustomerOfDiscountProperty.ADVANCE_SEARCH_COLUMNS in order. Problems are
	 * logged and collected in flag rather than stopping, so one run lists every faulty row.
	 */
	private void analysisDiscountExcelFile(File selectFile) {
		boolean flag = true;
		setBooleanBtn(false);
		// Clears the log of any earlier run; each analysis writes a fresh report.
		logTxPane.setText(null);
		Workbook book = null;
		Sheet sheet = null;
		InputStream fileIn = null;
		CustomerOfDiscountProperty[] listStr = CustomerOfDiscountProperty.ADVANCE_SEARCH_COLUMNS;
		try {
			// XLSX is tried first; when that parse fails for any reason, a new stream is opened
			// for the .xls reader because the first stream has already been partly read.
			fileIn = new FileInputStream(selectFile);
			try {
				book = new XSSFWorkbook(fileIn);
			} catch (Exception e) {
				book = new HSSFWorkbook(new FileInputStream(selectFile));
			}
			sheet = book.getSheetAt(0);
			int rowNum = sheet.getLastRowNum();// Sheet中最后一行的下标

			// Header row; its physical cell count must equal the template's column count, so an
			// extra or missing header cell fails the file. A sheet without this row throws and
			// ends in the 未知错误 branch.
			Row row = sheet.getRow(1);
			int colNum = row.getPhysicalNumberOfCells();// 行中的总列数

			AppendLogUtil.appendGoodNewsLog(logTxPane, "成功打开文件，开始检查数据结构...");

			// getLastRowNum is zero-based: a header at index 1 with one data row at index 2 gives
			// 2 and passes, while a sheet holding only the top two rows gives 1 and is refused.
			if (rowNum < 2) {
				AppendLogUtil.appendWarnLog(logTxPane, "未发现有效数据，请检查您的Excel文件。");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				flag = false;
			} else {
				if (colNum != listStr.length) {
					AppendLogUtil.appendWarnLog(logTxPane, "Excel文件数据列应为"
							+ listStr.length + "列，数据列不完整");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					flag = false;
				} else {
					AppendLogUtil.appendInfoLog(logTxPane, "开始检测数据有效性..");
					CustomerDiscountConfig  cconfig  =  null;
					Map<Integer, CustomerOfDiscountProperty>   map = new HashMap<Integer, CustomerOfDiscountProperty>();
					Map<String, String> columnNameMap = new HashMap<String, String>();// 保存列名是否重复
					if (listStr.length > 0) {
						// Every header is checked before stopping so all mismatches are logged;
						// any failure returns without reading data, and the check method has
						// already unlocked the controls with import off.
						for (int j = 0; j < colNum; j++) {// 检查列名是否匹配及重复
							boolean b = checkDiscountColumnMatched(row, j, columnNameMap, listStr, map);
							if (!b) {
								flag = false;
							}
						}
						if (!flag) {
							return;
						}

					}
					Customer customer = null;
					Map<String, Customer> addMap = new HashMap<String, Customer>();
					//key 是会员号， value是数据行   //保存会员编号相同数据信息
					Map<String, Map<Integer, Customer>>	memberCardMap = new HashMap<String, Map<Integer, Customer>>();
					//key 是手机号,  value是数据行   //保存手机号相同数据信息
					Map<String, Map<Integer, Customer>>	mobileMap     = new HashMap<String, Map<Integer, Customer>>();
					// i is the zero-based sheet index; messages show i + 1, the row number Excel
					// displays, and the grouping maps are given i + 1 as well.
					for (int i = 2; i <= rowNum; i++) { // 数据从第三行开始
						// A fresh customer and config for each row; rows for the same person are
						// joined later by calAddMap.
						customer = new Customer();
						customer.setCustomerDiscountConfigs(new ArrayList<CustomerDiscountConfig>());
						cconfig =  new CustomerDiscountConfig();
						row = sheet.getRow(i);
						// A missing row in the middle fails the file, but the remaining rows are
						// still checked.
						if (row == null) {
							AppendLogUtil.appendWarnLog(logTxPane, "第" + (i + 1) + "行无有效数据，请检查！");
							flag = false;
							continue;
						}
						for (int j = 0; j < colNum; j++) {
							// getStringCellValue turns a numeric zero into 0.0, so it is mapped
							// back to 0 before validation; Integer.valueOf in the count checks
							// would otherwise throw on it.
							String cell = getStringCellValue(row.getCell((short) j))
							.trim();
							if(cell.equals("0.0")){
								cell = "0";
							}
							boolean  b  = checkDiscountColumnDataFormat(map, j, cell, i, customer, cconfig);
							if(!b){
								flag = false;
							}
						}
						// The optional total and remaining counts must be given together.
						boolean b = checkDegree(cconfig, i);
						if(!b){
							flag = false;
						}
						// At least one identifier is required; a row with only a mobile or only a
						// card passes.
						if (StringUtil.isEmpty(customer.getMemberCard4Import())
								&& StringUtil.isEmpty(customer.getMobile())) {
							AppendLogUtil.appendErrorLog(logTxPane,"第" + (i + 1) + "行，手机号或会员号只能一个为空，请检查");
							setBooleanBtn(true);
							importBtn.setEnabled(false);
							flag = false;
						}  
						// Kind and stored-value flag are set after the cell checks so the grouping
						// check can label the coupon by its kind.
						cconfig.setCouponType(DiscountCouponTypeEnum.discountCoupon);
						cconfig.setStoredValue(false);
						customer.setCustomerDiscountConfigImport(cconfig);
						customer.getCustomerDiscountConfigs().add(cconfig);
						// Rows are grouped by identifier before merging so conflicts can be
						// reported with both row numbers.
						calMemberDataMap(i+1, customer, memberCardMap, mobileMap);
						calAddMap(customer, addMap);
                       }
					// Cross-row check over the whole sheet: conflicting card and mobile pairs and
					// repeated coupons for one customer.
					boolean b = checkDiscountUnanimous(true, memberCardMap, mobileMap);
					if (!b) {
						flag = false;
					}
					if (flag) {
						// totalRow counts coupon configs, not customers: three valid rows for two
						// customers give 3.
						for (Map.Entry<String, Customer> entry : addMap.entrySet()) {
							Customer value = entry.getValue();
							totalRow += value.getCustomerDiscountConfigs().size();
						}
						// Only a fully valid sheet reaches the agent; after a failed analysis any
						// map set by an earlier run stays in the agent, but the import button is
						// off.
						importAgent.setCustomermap(addMap);
						AppendLogUtil.appendInfoLog(logTxPane, "共读取到" + totalRow
								+ "行有效数据(表头不计算在内)。");
						setBooleanBtn(true);
					} else {
						setBooleanBtn(true);
						importBtn.setEnabled(false);
					}
				}

			}

		} catch (IOException e) {
			// An IOException from opening or parsing is reported as a missing file; other
			// exceptions, such as a NumberFormatException or ParseException passed up from the
			// cell checkers or a missing header row, are reported as an unknown error.
			e.printStackTrace();
			AppendLogUtil.appendWarnLog(logTxPane, "文件不存在！");
			chooseFileBtn.setEnabled(true);
			cancleBtn.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
			AppendLogUtil.appendWarnLog(logTxPane, "未知错误！");
			chooseFileBtn.setEnabled(true);
			cancleBtn.setEnabled(true);
		} finally {
			// Closes the first stream, the one handed to the XLSX reader.
			if (null != fileIn) {
				try {
					fileIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Same flow as analysisDiscountExcelFile for 减免券, using CustomerOfAbatementProperty columns
	 * and checkAbatementColumnDataFormat: the abatement amount replaces the discount as the
	 * required value, and configs are typed abatementCoupon.
	 */
	private void analysisAbatementExcelFile(File selectFile) {
		setBooleanBtn(false);
		boolean flag = true;
		logTxPane.setText(null);
		Workbook book = null;
		Sheet sheet = null;
		InputStream fileIn = null;
		CustomerOfAbatementProperty[] listStr = CustomerOfAbatementProperty.ADVANCE_SEARCH_COLUMNS;
		try {
			// Same XLSX-first, XLS-fallback opening as the discount analysis, with a second stream
			// for the fallback.
			fileIn = new FileInputStream(selectFile);
			try {
				book = new XSSFWorkbook(fileIn);
			} catch (Exception e) {
				book = new HSSFWorkbook(new FileInputStream(selectFile));
			}
			sheet = book.getSheetAt(0);
			int rowNum = sheet.getLastRowNum();// Sheet中最后一行的下标

			Row row = sheet.getRow(1);
			int colNum = row.getPhysicalNumberOfCells();// 行中的总列数

			AppendLogUtil.appendGoodNewsLog(logTxPane, "成功打开文件，开始检查数据结构...");

			if (rowNum < 2) {
				AppendLogUtil.appendWarnLog(logTxPane, "未发现有效数据，请检查您的Excel文件。");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				flag = false;
			} else {
				if (colNum != listStr.length) {
					AppendLogUtil.appendWarnLog(logTxPane, "Excel文件数据列应为"
							+ listStr.length + "列，数据列不完整");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					flag = false;
				} else {
					AppendLogUtil.appendInfoLog(logTxPane, "开始检测数据有效性..");
					CustomerDiscountConfig  cconfig  =  null;
					Map<Integer, CustomerOfAbatementProperty>   map = new HashMap<Integer, CustomerOfAbatementProperty>();
					Map<String, String> columnNameMap = new HashMap<String, String>();// 保存列名是否重复
					if (listStr.length > 0) {
						for (int j = 0; j < colNum; j++) {// 检查列名是否匹配及重复
							boolean b = checkAbatementColumnMatched(row, j, columnNameMap, listStr, map);
							if (!b) {
								flag = false;
							}
						}
						if (!flag) {
							return;
						}

					}
					Customer customer = null;
					Map<String, Customer> addMap = new HashMap<String, Customer>();
					//key 是会员号， value是数据行   //保存会员编号相同数据信息
					Map<String, Map<Integer, Customer>> memberCardMap = new HashMap<String, Map<Integer, Customer>>();
					//key 是手机号,  value是数据行   //保存手机号相同数据信息
					Map<String, Map<Integer, Customer>> mobileMap     = new HashMap<String, Map<Integer, Customer>>();
					for (int i = 2; i <= rowNum; i++) { // 数据从第三行开始
						customer = new Customer();
						customer.setCustomerDiscountConfigs(new ArrayList<CustomerDiscountConfig>());
						cconfig =  new CustomerDiscountConfig();
						row = sheet.getRow(i);
						if (row == null) {
							AppendLogUtil.appendWarnLog(logTxPane, "第" + (i + 1) + "行无有效数据，请检查！");
							flag = false;
							continue;
						}
						for (int j = 0; j < colNum; j++) {
							String cell = getStringCellValue(row.getCell((short) j))
							.trim();
							if(cell.equals("0.0")){
								cell = "0";
							}
							boolean  b  = checkAbatementColumnDataFormat(map, j, cell, i, customer, cconfig);
							if(!b){
								flag = false;
							}
						}
						// Optional total and remaining counts must still come as a pair for this
						// kind.
						boolean b = checkDegree(cconfig, i);
						if(!b){
							flag = false;
						}
						if (StringUtil.isEmpty(customer.getMemberCard4Import())
								&& StringUtil.isEmpty(customer.getMobile())) {
							AppendLogUtil.appendErrorLog(logTxPane,"第" + (i + 1) + "行，手机号或会员号只能一个为空，请检查");
							setBooleanBtn(true);
							importBtn.setEnabled(false);
							flag = false;
						}  
						cconfig.setCouponType(DiscountCouponTypeEnum.abatementCoupon);
						cconfig.setStoredValue(false);
						customer.setCustomerDiscountConfigImport(cconfig);
						customer.getCustomerDiscountConfigs().add(cconfig);
						calMemberDataMap(i+1, customer, memberCardMap, mobileMap);
						calAddMap(customer, addMap);
					}
					// The coupon label compared here carries the abatement amount, so the same
					// name with a different amount is not a repeat.
					boolean b = checkDiscountUnanimous(false, memberCardMap, mobileMap);
					if(!b){
						flag = false;
					}
					if (flag) {
						for (Map.Entry<String, Customer> entry : addMap
								.entrySet()) {
							Customer value = entry.getValue();
							totalRow += value.getCustomerDiscountConfigs()
							.size();
						}
						importAgent.setCustomermap(addMap);
						AppendLogUtil.appendInfoLog(logTxPane, "共读取到" + totalRow
								+ "行有效数据(表头不计算在内)。");
						setBooleanBtn(true);
					} else {
						setBooleanBtn(true);
						importBtn.setEnabled(false);
					}
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
			AppendLogUtil.appendWarnLog(logTxPane, "文件不存在！");
			chooseFileBtn.setEnabled(true);
			cancleBtn.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
			AppendLogUtil.appendWarnLog(logTxPane, "未知错误！");
			chooseFileBtn.setEnabled(true);
			cancleBtn.setEnabled(true);
		} finally {
			if (null != fileIn) {
				try {
					fileIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same flow as analysisDiscountExcelFile for 计次券: both counts are required by the cell
	 * checker, so checkDegree is not called, and each config gets discount 0.0 and kind
	 * timesCountCoupon.
	 */
	private void analysisTimesCountExcelFile(File selectFile) {
		boolean flag = true;
		setBooleanBtn(false);
		logTxPane.setText(null);
		Workbook book = null;
		Sheet sheet = null;
		InputStream fileIn = null;
		CustomerOfTimesCountProperty[] listStr = CustomerOfTimesCountProperty.ADVANCE_SEARCH_COLUMNS;
		try {
			fileIn = new FileInputStream(selectFile);
			try {
				book = new XSSFWorkbook(fileIn);
			} catch (Exception e) {
				book = new HSSFWorkbook(new FileInputStream(selectFile));
			}
			sheet = book.getSheetAt(0);
			int rowNum = sheet.getLastRowNum();// Sheet中最后一行的下标

			Row row = sheet.getRow(1);
			int colNum = row.getPhysicalNumberOfCells();// 行中的总列数

			AppendLogUtil.appendGoodNewsLog(logTxPane, "成功打开文件，开始检查数据结构...");

			if (rowNum < 2) {
				AppendLogUtil.appendWarnLog(logTxPane, "未发现有效数据，请检查您的Excel文件。");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				flag = false;
			} else {
				if (colNum != listStr.length) {
					AppendLogUtil.appendWarnLog(logTxPane, "Excel文件数据列应为"
							+ listStr.length + "列，数据列不完整");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					flag = false;
				} else {
					AppendLogUtil.appendInfoLog(logTxPane, "开始检测数据有效性..");
					CustomerDiscountConfig  cconfig  =  null;
					Map<Integer, CustomerOfTimesCountProperty>   map = new HashMap<Integer, CustomerOfTimesCountProperty>();
					Map<String, String> columnNameMap = new HashMap<String, String>();// 保存列名是否重复
					if (listStr.length > 0) {
						for (int j = 0; j < colNum; j++) {// 检查列名是否匹配及重复
							boolean b = checkTimesCountColumnMatched(row, j, columnNameMap, listStr, map);
							if (!b) {
								flag = false;
							}
						}
						if (!flag) {
							return;
						}

					}
					Customer customer = null;
					Map<String, Customer> addMap = new HashMap<String, Customer>();
					//key 是会员号， value是数据行   //保存会员编号相同数据信息
					Map<String, Map<Integer, Customer>> memberCardMap = new HashMap<String, Map<Integer, Customer>>();
					//key 是手机号,  value是数据行   //保存手机号相同数据信息
					Map<String, Map<Integer, Customer>> mobileMap     = new HashMap<String, Map<Integer, Customer>>();
					for (int i = 2; i <= rowNum; i++) { // 数据从第三行开始
						customer = new Customer();
						customer.setCustomerDiscountConfigs(new ArrayList<CustomerDiscountConfig>());
						cconfig =  new CustomerDiscountConfig();
						row = sheet.getRow(i);
						if (row == null) {
							AppendLogUtil.appendWarnLog(logTxPane, "第" + (i + 1) + "行无有效数据，请检查！");
							flag = false;
							continue;
						}
						for (int j = 0; j < colNum; j++) {
							String cell = getStringCellValue(row.getCell((short) j))
							.trim();
							if(cell.equals("0.0")){
								cell = "0";
							}
							boolean  b  = checkTimesCountColumnDataFormat(map, j, cell, i, customer, cconfig);
							if(!b){
								flag = false;
							}
						}
                            
						if (StringUtil.isEmpty(customer.getMemberCard4Import())
								&& StringUtil.isEmpty(customer.getMobile())) {
							AppendLogUtil.appendErrorLog(logTxPane,"第" + (i + 1) + "行，手机号或会员号只能一个为空，请检查");
							setBooleanBtn(true);
							importBtn.setEnabled(false);
							flag = false;
						}  
						cconfig.setCouponType(DiscountCouponTypeEnum.timesCountCoupon);
						// The times-count checker has no discount case, so the discount is set to
						// 0.0 rather than left unset.
						cconfig.setDiscount(0.0);
						cconfig.setStoredValue(false);
						customer.setCustomerDiscountConfigImport(cconfig);
						customer.getCustomerDiscountConfigs().add(cconfig);
						calMemberDataMap(i+1, customer, memberCardMap, mobileMap);
						calAddMap(customer, addMap);
					}
					// Coupon labels for this kind include the total count, so two rows for one
					// card with the same name but different totals are not repeats.
					boolean	b = checkDiscountUnanimous(true, memberCardMap, mobileMap);
					if (!b) {
						flag = false;
					}
					if (flag) {
						for (Map.Entry<String, Customer> entry : addMap.entrySet()) {
							Customer value = entry.getValue();
							totalRow += value.getCustomerDiscountConfigs().size();
						}
						importAgent.setCustomermap(addMap);
						AppendLogUtil.appendInfoLog(logTxPane, "共读取到" + totalRow
								+ "行有效数据(表头不计算在内)。");
						setBooleanBtn(true);
					} else {
						setBooleanBtn(true);
						importBtn.setEnabled(false);
					}
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
			AppendLogUtil.appendWarnLog(logTxPane, "文件不存在！");
			chooseFileBtn.setEnabled(true);
			cancleBtn.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
			AppendLogUtil.appendWarnLog(logTxPane, "未知错误！");
			chooseFileBtn.setEnabled(true);
			cancleBtn.setEnabled(true);
		} finally {
			if (null != fileIn) {
				try {
					fileIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same flow as analysisDiscountExcelFile for 储值卡 using CustomerOfStoredValueProperty: the
	 * stored amount column is required, while discount, gift, balance and minimum recharge are
	 * optional, and configs are marked as stored-value.
	 */
	private void analysisStoredValueExcelFile(File selectFile) {
		boolean flag = true;
		setBooleanBtn(false);
		logTxPane.setText(null);
		Workbook book = null;
		Sheet sheet = null;
		InputStream fileIn = null;
		CustomerOfStoredValueProperty[] listStr = CustomerOfStoredValueProperty.ADVANCE_SEARCH_COLUMNS;
		try {
			fileIn = new FileInputStream(selectFile);
			try {
				book = new XSSFWorkbook(fileIn);
			} catch (Exception e) {
				book = new HSSFWorkbook(new FileInputStream(selectFile));
			}
			sheet = book.getSheetAt(0);
			int rowNum = sheet.getLastRowNum();// Sheet中最后一行的下标

			Row row = sheet.getRow(1);
			int colNum = row.getPhysicalNumberOfCells();// 行中的总列数

			AppendLogUtil.appendGoodNewsLog(logTxPane, "成功打开文件，开始检查数据结构...");

			if (rowNum < 2) {
				AppendLogUtil.appendWarnLog(logTxPane, "未发现有效数据，请检查您的Excel文件。");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				flag = false;
			} else {
				if (colNum != listStr.length) {
					AppendLogUtil.appendWarnLog(logTxPane, "Excel文件数据列应为"
							+ listStr.length + "列，数据列不完整");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					flag = false;
				} else {
					AppendLogUtil.appendInfoLog(logTxPane, "开始检测数据有效性..");
					CustomerDiscountConfig  cconfig  =  null;
					Map<Integer, CustomerOfStoredValueProperty>   map = new HashMap<Integer, CustomerOfStoredValueProperty>();
					Map<String, String> columnNameMap = new HashMap<String, String>();// 保存列名是否重复
					if (listStr.length > 0) {
						for (int j = 0; j < colNum; j++) {// 检查列名是否匹配及重复
							boolean b = checkStoredValueColumnMatched(row, j, columnNameMap, listStr, map);
							if (!b) {
								flag = false;
							}
						}
						if (!flag) {
							return;
						}

					}
					Customer customer = null;
					Map<String, Customer> addMap = new HashMap<String, Customer>();
					//key 是会员号， value是数据行   //保存会员编号相同数据信息
					Map<String, Map<Integer, Customer>> memberCardMap = new HashMap<String, Map<Integer, Customer>>();
					//key 是手机号,  value是数据行   //保存手机号相同数据信息
					Map<String, Map<Integer, Customer>> mobileMap     = new HashMap<String, Map<Integer, Customer>>();
					for (int i = 2; i <= rowNum; i++) { // 数据从第三行开始
						customer = new Customer();
						customer.setCustomerDiscountConfigs(new ArrayList<CustomerDiscountConfig>());
						cconfig =  new CustomerDiscountConfig();
						row = sheet.getRow(i);
						if (row == null) {
							AppendLogUtil.appendWarnLog(logTxPane, "第" + (i + 1) + "行无有效数据，请检查！");
							flag = false;
							continue;
						}
						for (int j = 0; j < colNum; j++) {
							String cell = getStringCellValue(row.getCell((short) j))
							.trim();
							if(cell.equals("0.0")){
								cell = "0";
							}
							boolean  b  = checkStoredValueColumnDataFormat(map, j, cell, i, customer, cconfig);
							if(!b){
								flag = false;
							}
						}

						if (StringUtil.isEmpty(customer.getMemberCard4Import())
								&& StringUtil.isEmpty(customer.getMobile())) {
							AppendLogUtil.appendErrorLog(logTxPane,"第" + (i + 1) + "行，手机号或会员号只能一个为空，请检查");
							setBooleanBtn(true);
							importBtn.setEnabled(false);
							flag = false;
						}  
						cconfig.setCouponType(DiscountCouponTypeEnum.storedValueCard);
						cconfig.setStoredValue(true);
						// When the balance column is empty, the balance defaults to sell price
						// plus gift: 500 with a gift of 50 stores 550.
						if(cconfig.getStoredMoney() == null){
							double giveAwayAmount = cconfig.getGiveAwayAmount();
							cconfig.setStoredMoney(cconfig.getSellPrice()+giveAwayAmount);
						}
						customer.setCustomerDiscountConfigImport(cconfig);
						customer.getCustomerDiscountConfigs().add(cconfig);
						calMemberDataMap(i+1, customer, memberCardMap, mobileMap);
						calAddMap(customer, addMap);
                           }
						// Labels for this kind include the discount and the stored amount, so only
						// rows matching name, discount and amount count as repeats.
						boolean b = checkDiscountUnanimous(true, memberCardMap, mobileMap);
						if (!b) {
							flag = false;
						}
					if (flag) {
						for (Map.Entry<String, Customer> entry : addMap.entrySet()) {
							Customer value = entry.getValue();
							totalRow += value.getCustomerDiscountConfigs().size();
						}
						importAgent.setCustomermap(addMap);
						AppendLogUtil.appendInfoLog(logTxPane, "共读取到" + totalRow
								+ "行有效数据(表头不计算在内)。");
						setBooleanBtn(true);
					} else {
						setBooleanBtn(true);
						importBtn.setEnabled(false);
					}
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
			AppendLogUtil.appendWarnLog(logTxPane, "文件不存在！");
			chooseFileBtn.setEnabled(true);
			cancleBtn.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
			AppendLogUtil.appendWarnLog(logTxPane, "未知错误！");
			chooseFileBtn.setEnabled(true);
			cancleBtn.setEnabled(true);
		} finally {
			if (null != fileIn) {
				try {
					fileIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Indexes a row under its member card and, separately, under its mobile; each key maps the
	 * spreadsheet row number to that row's customer in insertion order, which is sheet order.
	 * Empty identifiers are not indexed, so a row with only a mobile appears in mobileMap alone.
	 */
	private void calMemberDataMap(int i, Customer customer,
			Map<String, Map<Integer, Customer>> memberCardMap,
			Map<String, Map<Integer, Customer>> mobileMap ) {
		String memberCard = customer.getMemberCard4Import();
		String mobile = customer.getMobile();
		if(!StringUtil.isEmpty(memberCard)){
			if(memberCardMap.containsKey(memberCard)){
				Map<Integer, Customer> memberCardRowData = memberCardMap.get(memberCard);
				memberCardRowData.put(i, customer);
			}else{
				Map<Integer, Customer> memberCardRowData = new LinkedHashMap<Integer,Customer>();
				memberCardRowData.put(i, customer);
				memberCardMap.put(memberCard, memberCardRowData);
			}
		}
		if(!StringUtil.isEmpty(mobile)){
			if(mobileMap.containsKey(mobile)){
				Map<Integer, Customer> mobileRowData = mobileMap.get(mobile);
				mobileRowData.put(i, customer);
			}else{
				Map<Integer, Customer> mobileRowData = new LinkedHashMap<Integer,Customer>();
				mobileRowData.put(i, customer);
				mobileMap.put(mobile, mobileRowData);
			}
		}
	}
	/**
	 * Checks rows that share an identifier. In each member-card group every non-empty mobile must
	 * equal all earlier ones, and in each mobile group every non-empty card must equal all earlier
	 * ones; a coupon label of name plus kind-specific detail must not repeat in either. All pairs
	 * are compared, so three rows of one card with three different mobiles give three messages: 4
	 * against 3, 5 against 3 and 5 against 4.
	 */
	private boolean checkDiscountUnanimous(boolean isDiscount, Map<String, Map<Integer, Customer>> memberCardMap,
			Map<String, Map<Integer, Customer>> mobileMap) {
		boolean flag = true;
		for(Map.Entry<String, Map<Integer, Customer>> entry : memberCardMap.entrySet()){
			String key = entry.getKey();
			Map<Integer, Customer> value = entry.getValue();
			// newMap holds earlier rows' mobiles in this group and discountMap their coupon
			// labels, both in row order.
			Map<Integer,String>     newMap = new LinkedHashMap<Integer,String>();
			Map<Integer,String>     discountMap = new LinkedHashMap<Integer,String>();
			for(Map.Entry<Integer, Customer> entry1 : value.entrySet()){
				Integer key1 = entry1.getKey();
				Customer value1 = entry1.getValue();
				String mobile1 = value1.getMobile();
				// Rows without a mobile neither trigger nor record a comparison.
				if(!StringUtil.isEmpty(mobile1)){
					for(Map.Entry<Integer,String>	entry2 : newMap.entrySet()){
						Integer key2 = entry2.getKey();
						String value2 = entry2.getValue();
						if(!value2.equals(mobile1)){
							String errorMsgHeard = "第" + key1 + "行与第" + key2 + "行";
							AppendLogUtil.appendErrorLog(logTxPane,errorMsgHeard + "， 会员号一致，手机号不一致，请检查");
							setBooleanBtn(true);
							importBtn.setEnabled(false);
							flag = false;
						}
					}
					newMap.put(key1, mobile1);
				}
				CustomerDiscountConfig config = value1.getCustomerDiscountConfigImport();
				String discountCouponName = config.getName();
				if(config != null){
					// Label example: a coupon named Gold at 8.5 becomes Gold（8.5折）, so the same
					// name with another rate is not a repeat.
					if(config.getCouponType() == DiscountCouponTypeEnum.discountCoupon){
						discountCouponName += "（" + config.getDiscount() + "折）";
					}else if(config.getCouponType() == DiscountCouponTypeEnum.abatementCoupon){
						discountCouponName += "（减免" + config.getAbatement() + "元）";
					}else if(config.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon){
						discountCouponName += "（总次数：" + config.getTotalDegree() + "次）";
					}else if(config.getCouponType() == DiscountCouponTypeEnum.storedValueCard){
						discountCouponName += "（" + config.getDiscount() + "折, 储值金额" + config.getSellPrice() + "元）";
					}
					for(Map.Entry<Integer,String>	entry2 : discountMap.entrySet()){
						Integer key2 = entry2.getKey();
						String value2 = entry2.getValue();
						if(value2.equals(discountCouponName)){
							String errorMsgHeard = "第" + key1 + "行与第" + key2 + "行";
							AppendLogUtil.appendErrorLog(logTxPane,errorMsgHeard + "， 相同的会员号，优惠重复，请检查");
							setBooleanBtn(true);
							importBtn.setEnabled(false);
							flag = false;
						}
					}
					// Recorded after the comparison, so a row is never compared with itself.
					discountMap.put(key1, discountCouponName);
				}
			}
		}
		// Mirror check keyed by mobile: rows sharing a mobile must not name different cards or
		// repeat a coupon.
		for(Map.Entry<String, Map<Integer, Customer>> entry : mobileMap.entrySet()){
			String key = entry.getKey();
			Map<Integer, Customer> value = entry.getValue();
			Map<Integer,String>     newMap = new LinkedHashMap<Integer,String>();
			Map<Integer,String>     discountMap = new LinkedHashMap<Integer,String>();
			for(Map.Entry<Integer, Customer> entry1 : value.entrySet()){
				Integer key1 = entry1.getKey();
				Customer value1 = entry1.getValue();
				String memberCard1 = value1.getMemberCard4Import();
				if(!StringUtil.isEmpty(memberCard1)){
					for(Map.Entry<Integer,String>	entry2 : newMap.entrySet()){
						Integer key2 = entry2.getKey();
						String value2 = entry2.getValue();
						if(!value2.equals(memberCard1)){
							String errorMsgHeard = "第" + key1 + "行与第" + key2 + "行";
							AppendLogUtil.appendErrorLog(logTxPane,errorMsgHeard + "， 手机号一致，会员号不一致，请检查");
							setBooleanBtn(true);
							importBtn.setEnabled(false);
							flag = false;
						}
					}
					newMap.put(key1, memberCard1);

				}
				CustomerDiscountConfig config = value1.getCustomerDiscountConfigImport();
				String discountCouponName = config.getName();
				if(config != null){
					if(config.getCouponType() == DiscountCouponTypeEnum.discountCoupon){
						discountCouponName += "（" + config.getDiscount() + "折）";
					}else if(config.getCouponType() == DiscountCouponTypeEnum.abatementCoupon){
						discountCouponName += "（减免" + config.getAbatement() + "元）";
					}else if(config.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon){
						discountCouponName += "（总次数：" + config.getTotalDegree() + "次）";
					}else if(config.getCouponType() == DiscountCouponTypeEnum.storedValueCard){
						discountCouponName += "（" + config.getDiscount() + "折, 储值金额" + config.getSellPrice() + "元）";
					}
					for(Map.Entry<Integer,String>	entry2 : discountMap.entrySet()){
						Integer key2 = entry2.getKey();
						String value2 = entry2.getValue();
						if(value2.equals(discountCouponName)){
							String errorMsgHeard = "第" + key1 + "行与第" + key2 + "行";
							AppendLogUtil.appendErrorLog(logTxPane,errorMsgHeard + "， 相同的手机号，优惠重复，请检查");
							setBooleanBtn(true);
							importBtn.setEnabled(false);
							flag = false;
						}
					}
					discountMap.put(key1, discountCouponName);
				}
			}
		}

		return flag;
	}
	/**
	 * Total and remaining counts must be both present or both absent; one without the other fails
	 * the row. Used by the discount and abatement analyses, where both columns are optional.
	 */
	private boolean checkDegree(CustomerDiscountConfig cconfig, int i) {
		if (cconfig.getTotalDegree() != null && cconfig.getNumber() == null) {
			AppendLogUtil.appendErrorLog(logTxPane,
					"第" + (i + 1) + "行，剩余次数不能为空，请检查");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			return false;
		} else if (cconfig.getTotalDegree() == null
				&& cconfig.getNumber() != null) {
			AppendLogUtil.appendErrorLog(logTxPane,
					"第" + (i + 1) + "行，总次数不能为空，请检查");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			return false;
		}
		return true;
	}
	/**
	 * Validates one cell of a 折扣券 row according to the property mapped to its column and, if
	 * valid, stores it on the customer or config. On the first problem it logs the row, unlocks
	 * the controls with import off and returns false; the caller continues with further cells.
	 * Numbers are parsed only after the format check, and parse failures propagate to the analysis
	 * method's catch.
	 */
	private boolean checkDiscountColumnDataFormat(	Map<Integer, CustomerOfDiscountProperty> map, int j,
			String cell, int i, Customer customer, CustomerDiscountConfig config)
	throws NumberFormatException, ParseException {
		// After a successful header check map has a property for every column index, so each j
		// finds a case.
		switch (map.get(j)) {
		case memberCard4Import:
			if (!cell.isEmpty()) {
				customer.setMemberCard4Import(cell);
				if (cell.length()>64) {
					AppendLogUtil.appendErrorLog(logTxPane, "第" + (i+1) + "行，会员号长度不应大于64，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				} else {
					customer.setMemberCard4Import(cell);
				}
			}
			break;
		case mobile:
			if (!cell.isEmpty()) {
				customer.setMobile(cell);
				// A mobile is 1, one more digit, then 1 to 9 digits, so 3 to 11 digits in all: 1
				// followed by ten digits passes, while twelve digits or a leading 2 fail.
				if (!Pattern.matches("^[1][\\d][0-9]{1,9}$", cell)) {
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，手机号格式有误，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				} else {
					customer.setMobile(cell);
				}
			}
			break;
		case name:
			if (!cell.isEmpty()) {
				if(cell.length()>64){
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行,姓名长度过长应小于64，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
			}
			// Name is optional; an empty cell stores an empty name.
			customer.setName(cell);
			break;
		case discountName:
			// Coupon name is required and at most 64 characters; it is also the base of the
			// repeat-check label.
			if (cell.isEmpty()||cell.length()>64) {
				AppendLogUtil.appendErrorLog(logTxPane,
						"第" + (i + 1) + "行,优惠名称长度过长应小于64或不能为空，请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				return false;
			}else{
				config.setName(cell);
			}
			break;
		case discount:
			if (cell.isEmpty()) {
				AppendLogUtil.appendErrorLog(logTxPane,
						"第" + (i + 1) + "行，折扣不能为空,请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				return false;
			}
			if (!CommonValidationTool.isDouble2(cell)) {
				AppendLogUtil
				.appendErrorLog(logTxPane,
						"第" + (i + 1) + "行，折扣应该是0~10的整数或两位小数,请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				return false;
			}
			// Format comes from isDouble2 and range from this test: 10 passes, 10.5 is refused.
			if (Double.parseDouble(cell) > 10) {
				AppendLogUtil
				.appendErrorLog(logTxPane,
						"第" + (i + 1) + "行，折扣应该是0~10的整数或两位小数,请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				return false;
			}
			config.setDiscount(Double.parseDouble(cell));
			break;
		case sellPrice:
			if(cell.isEmpty()){
				AppendLogUtil.appendErrorLog(logTxPane,
						"第" + (i + 1) + "行，售价不能为空，请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				return false;
			}else{
				if (!CommonValidationTool.isDouble2(cell)) {
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，售价格式有误，请检查（整数或两位小数）");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				} else {
					config.setSellPrice(Double.parseDouble(cell));
				}
			}
			break;
		case totalDegree:
			if (!cell.isEmpty()) {
				if (!CommonValidationTool.isPositiveInteger(cell)) {
					AppendLogUtil
					.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，总次数应该是1~9999以内的整数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				// Compared as a double: 9999 passes and 10000 fails.
				if (Double.parseDouble(cell) >= 10000) {
					AppendLogUtil
					.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，总次数应该是1~9999以内的整数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				config.setTotalDegree(Integer.valueOf(cell));
			}
			break;
		case residueDegree:
			if (!cell.isEmpty()) {
				if (!CommonValidationTool.isNonNnegativeInteger(cell)) {
					AppendLogUtil
					.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，剩余次数应该是0~9999以内的整数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				if (Double.parseDouble(cell) >= 10000) {
					AppendLogUtil
					.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，剩余次数应该是0~9999以内的整数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				config.setNumber(Integer.valueOf(cell));
			}

			break;
		case timeLimit:
			if (!cell.isEmpty()) {
				// Dates are yyyyMMdd text that must round-trip through formatter; an eight-digit
				// number cell arrives as the same digits because whole numbers lose their .0 in
				// getStringCellValue.
				if(validDate(cell)){
					config.setTimeLimit(formatter.parse(cell));
				}else{
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，截止时间格式不正确，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}

			}
			break;
		case minPrice:
			if (!cell.isEmpty()) {
				// Applicable amount uses the four-digit format check, must stay under 10000 and is
				// stored as the consumption price.
				if (!CommonValidationTool.isDouble4(cell)) {
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，适用金额应该是0~9999以内的整数或两位小数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				if (Double.parseDouble(cell) >= 10000) {
					AppendLogUtil
					.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，适用金额应该是0~9999以内的整数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				config.setConsumptionPrice(Double.valueOf(cell));
			}
			break;
		case memo:
			if (!cell.isEmpty()) {
				// Memo is optional and limited to 512 characters.
				if (cell.length() > 512) {
					AppendLogUtil
					.appendErrorLog(logTxPane, "第" + (i + 1)
							+ "行，备注长度不应大于512，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				config.setMemo(cell);
			}
			break;
		// Any property without a case here is accepted without being stored.
		default:
			break;
		}
		return true;
	}
	/**
	 * Cell checker for 减免券 rows, matching checkDiscountColumnDataFormat except that the required
	 * amount is the abatement, accepted in isDouble2 format with no upper range test, and there is
	 * no discount case.
	 */
	private boolean checkAbatementColumnDataFormat(	Map<Integer, CustomerOfAbatementProperty> map, int j,
			String cell, int i, Customer customer, CustomerDiscountConfig config)
	throws NumberFormatException, ParseException {
		switch (map.get(j)) {
		case memberCard4Import:
			if (!cell.isEmpty()) {
				customer.setMemberCard4Import(cell);
				if (cell.length()>64) {
					AppendLogUtil.appendErrorLog(logTxPane, "第" + (i+1) + "行，会员号长度不应大于64，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				} else {
					customer.setMemberCard4Import(cell);
				}
			}
			break;
		case mobile:
			if (!cell.isEmpty()) {
				customer.setMobile(cell);
				if (!Pattern.matches("^[1][\\d][0-9]{1,9}$", cell)) {
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，手机号格式有误，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				} else {
					customer.setMobile(cell);
				}
			}
			break;
		case name:
			if (!cell.isEmpty()) {
				if(cell.length()>64){
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行,姓名长度过长应小于64，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
			}
			customer.setName(cell);
			break;
		case discountName:
			if (cell.isEmpty()||cell.length()>64) {
				AppendLogUtil.appendErrorLog(logTxPane,
						"第" + (i + 1) + "行,优惠名称长度过长应小于64或不能为空，请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				return false;
			}else{
				config.setName(cell);
			}
			break;
		case abatement:
			if (cell.isEmpty()) {
				AppendLogUtil.appendErrorLog(logTxPane,
						"第" + (i + 1) + "行，减免不能为空,请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				return false;
			}
			if (!CommonValidationTool.isDouble2(cell)) {
				AppendLogUtil.appendErrorLog(logTxPane,
						"第" + (i + 1) + "行，减免格式有误，请检查（整数或两位小数）");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				return false;
			} else {
				config.setAbatement(Double.parseDouble(cell));
			}
			break;
		case sellPrice:
			if(cell.isEmpty()){
				AppendLogUtil.appendErrorLog(logTxPane, "第" + (i + 1) + "行，售价不能为空，请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				return false;
			}else{
				if (!cell.isEmpty() && !CommonValidationTool.isDouble2(cell)) {
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，售价格式有误，请检查（整数或两位小数）");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				} else {
					config.setSellPrice(Double.parseDouble(cell));
				}
			}
			break;
		case totalDegree:
			if (!cell.isEmpty()) {
				if (!CommonValidationTool.isPositiveInteger(cell)) {
					AppendLogUtil
					.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，总次数应该是1~9999以内的整数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				if (Double.parseDouble(cell) >= 10000) {
					AppendLogUtil
					.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，总次数应该是1~9999以内的整数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				config.setTotalDegree(Integer.valueOf(cell));
			}
			break;
		case residueDegree:
			if (!cell.isEmpty()) {
				if (!CommonValidationTool.isNonNnegativeInteger(cell)) {
					AppendLogUtil
					.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，剩余次数应该是0~9999以内的整数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				if (Double.parseDouble(cell) >= 10000) {
					AppendLogUtil
					.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，剩余次数应该是0~9999以内的整数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				config.setNumber(Integer.valueOf(cell));
			}

			break;
		case timeLimit:
			if (!cell.isEmpty()) {
				if(validDate(cell)){
					config.setTimeLimit(formatter.parse(cell));
				}else{
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，截止时间格式不正确，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}

			}
			break;
		case minPrice:
			if (!cell.isEmpty()) {
				if (!CommonValidationTool.isDouble4(cell)) {
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，适用金额应该是0~9999以内的整数或两位小数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				if (Double.parseDouble(cell) >= 10000) {
					AppendLogUtil
					.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，适用金额应该是0~9999以内的整数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				config.setConsumptionPrice(Double.valueOf(cell));
			}
			break;
		case memo:
			if (!cell.isEmpty()) {
				if (cell.length() > 512) {
					AppendLogUtil
					.appendErrorLog(logTxPane, "第" + (i + 1)
							+ "行，备注长度不应大于512，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				config.setMemo(cell);
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Cell checker for 计次券 rows: like the discount checker without a discount case, but total
	 * count (1 to 9999) and remaining count (0 to 9999) are required instead of optional.
	 */
	private boolean checkTimesCountColumnDataFormat(	Map<Integer, CustomerOfTimesCountProperty> map, int j,
			String cell, int i, Customer customer, CustomerDiscountConfig config)
	throws NumberFormatException, ParseException {
		switch (map.get(j)) {
		case memberCard4Import:
			if (!cell.isEmpty()) {
				customer.setMemberCard4Import(cell);
				if (cell.length()>64) {
					AppendLogUtil.appendErrorLog(logTxPane, "第" + (i+1) + "行，会员号长度不应大于64，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				} else {
					customer.setMemberCard4Import(cell);
				}
			}
			break;
		case mobile:
			if (!cell.isEmpty()) {
				customer.setMobile(cell);
				if (!Pattern.matches("^[1][\\d][0-9]{1,9}$", cell)) {
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，手机号格式有误，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				} else {
					customer.setMobile(cell);
				}
			}
			break;
		case name:
			if (!cell.isEmpty()) {
				if(cell.length()>64){
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行,姓名长度过长应小于64，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
			}
			customer.setName(cell);
			break;
		case discountName:
			if (cell.isEmpty()||cell.length()>64) {
				AppendLogUtil.appendErrorLog(logTxPane,
						"第" + (i + 1) + "行,优惠名称长度过长应小于64或不能为空，请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				return false;
			}else{
				config.setName(cell);
			}
			break;
		case sellPrice:
			if(cell.isEmpty()){
				AppendLogUtil.appendErrorLog(logTxPane,
						"第" + (i + 1) + "行，售价不能为空，请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				return false;
			}else{
				if (!CommonValidationTool.isDouble2(cell)) {
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，售价格式有误，请检查（整数或两位小数）");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				} else {
					config.setSellPrice(Double.parseDouble(cell));
				}
			}

			break;
		case totalDegree:
			if(cell.isEmpty()){
				AppendLogUtil.appendErrorLog(logTxPane,
						"第" + (i + 1) + "行，总次数不能为空, 请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				return false;
			}else{
				if (!CommonValidationTool.isPositiveInteger(cell)) {
					AppendLogUtil
					.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，总次数应该是1~9999以内的整数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				if (Double.parseDouble(cell) >= 10000) {
					AppendLogUtil
					.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，总次数应该是1~9999以内的整数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				config.setTotalDegree(Integer.valueOf(cell));
			}

			break;
		case residueDegree:
			if(cell.isEmpty()){
				AppendLogUtil.appendErrorLog(logTxPane,
						"第" + (i + 1) + "行，剩余次数不能为空, 请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				return false;
			}else{
				if (!CommonValidationTool.isNonNnegativeInteger(cell)) {
					AppendLogUtil
					.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，剩余次数应该是0~9999以内的整数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				if (Double.parseDouble(cell) >= 10000) {
					AppendLogUtil
					.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，剩余次数应该是0~9999以内的整数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				config.setNumber(Integer.valueOf(cell));
			}
			break;
		case timeLimit:
			if (!cell.isEmpty()) {
				if(validDate(cell)){
					config.setTimeLimit(formatter.parse(cell));
				}else{
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，截止时间格式不正确，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}

			}
			break;
		case minPrice:
			if (!cell.isEmpty()) {
				if (!CommonValidationTool.isDouble4(cell)) {
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，适用金额应该是0~9999以内的整数或两位小数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				if (Double.parseDouble(cell) >= 10000) {
					AppendLogUtil
					.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，适用金额应该是0~9999以内的整数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				config.setConsumptionPrice(Double.valueOf(cell));
			}
			break;
		case memo:
			if (!cell.isEmpty()) {
				if (cell.length() > 512) {
					AppendLogUtil
					.appendErrorLog(logTxPane, "第" + (i + 1)
							+ "行，备注长度不应大于512，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				config.setMemo(cell);
			}
			break;
		default:
			break;
		}
		return true;
	}
	/**
	 * Cell checker for 储值卡 rows. The sell price column holds the stored amount and is required;
	 * discount (at most 10), gift amount, balance and minimum recharge are optional and only
	 * format-checked, and there are no count columns.
	 */
	private boolean checkStoredValueColumnDataFormat(Map<Integer, CustomerOfStoredValueProperty> map, int j,
			String cell, int i, Customer customer, CustomerDiscountConfig config)
	throws NumberFormatException, ParseException {
		switch (map.get(j)) {
		case memberCard4Import:
			if (!cell.isEmpty()) {
				customer.setMemberCard4Import(cell);
				if (cell.length()>64) {
					AppendLogUtil.appendErrorLog(logTxPane, "第" + (i+1) + "行，会员号长度不应大于64，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				} else {
					customer.setMemberCard4Import(cell);
				}
			}
			break;
		case mobile:
			if (!cell.isEmpty()) {
				customer.setMobile(cell);
				if (!Pattern.matches("^[1][\\d][0-9]{1,9}$", cell)) {
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，手机号格式有误，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				} else {
					customer.setMobile(cell);
				}
			}
			break;
		case name:
			if(!cell.isEmpty()){
				if(cell.length()>64){
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行,姓名长度过长应小于64，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
			}
			customer.setName(cell);

			break;
		case discountName:
			if (cell.isEmpty()||cell.length()>64) {
				AppendLogUtil.appendErrorLog(logTxPane,
						"第" + (i + 1) + "行,优惠名称长度过长应小于64或不能为空，请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				return false;
			}else{
				config.setName(cell);
			}
			break;
		case discount:
			if (!cell.isEmpty()) {
				if (!CommonValidationTool.isDouble2(cell)) {
					AppendLogUtil
					.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，折扣应该是0~10的整数或两位小数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				if (Double.parseDouble(cell) > 10) {
					AppendLogUtil
					.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，折扣应该是0~10的整数或两位小数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				config.setDiscount(Double.parseDouble(cell));
			}
			break;
		case sellPrice:
			if(cell.isEmpty()){
				AppendLogUtil.appendErrorLog(logTxPane,
						"第" + (i + 1) + "行，储值金额不能为空，请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				return false;
			}else{
				if (!CommonValidationTool.isDouble2(cell)) {
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，储值金额格式有误，请检查（整数或两位小数）");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				} else {
					config.setSellPrice(Double.parseDouble(cell));
				}
			}
			break;
		case presentAmount:
			if (!cell.isEmpty()) {
				if (!CommonValidationTool.isDouble2(cell)) {
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，赠送金额格式有误，请检查（整数或两位小数）");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				} else {
					config.setGiveAwayAmount(Double.parseDouble(cell));
				}
			}
			break;
		case prestore:
			if (!cell.isEmpty()) {
				if (!CommonValidationTool.isDouble2(cell)) {
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，余额格式有误，请检查（整数或两位小数）");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				} else {
					// A balance given here stops the analysis from deriving one from sell price
					// plus gift.
					config.setStoredMoney(Double.parseDouble(cell));
				}
			}
			break;
		case minRecharge:
			if (!cell.isEmpty()) {
				if (!CommonValidationTool.isDouble2(cell)) {
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，最近充值金额格式有误，请检查（整数或两位小数）");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				} else {
					config.setMinRechargeMoney(Double.parseDouble(cell));
				}
			}
			break;
		case timeLimit:
			if (!cell.isEmpty()) {
				if(validDate(cell)){
					config.setTimeLimit(formatter.parse(cell));
				}else{
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，截止时间格式不正确，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}

			}
			break;
		case minPrice:
			if (!cell.isEmpty()) {
				if (!CommonValidationTool.isDouble4(cell)) {
					AppendLogUtil.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，适用金额应该是0~9999以内的整数或两位小数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				if (Double.parseDouble(cell) >= 10000) {
					AppendLogUtil
					.appendErrorLog(logTxPane,
							"第" + (i + 1) + "行，适用金额应该是0~9999以内的整数,请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				config.setConsumptionPrice(Double.valueOf(cell));
			}
			break;
		case memo:
			if (!cell.isEmpty()) {
				if (cell.length() > 512) {
					AppendLogUtil
					.appendErrorLog(logTxPane, "第" + (i + 1)
							+ "行，备注长度不应大于512，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					return false;
				}
				config.setMemo(cell);
			}

			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Header check for one column: the header text must equal the template's name at the same
	 * position, so reordered columns fail even when every name is present. A matched name is
	 * recorded in columnNameMap, and a header already recorded is reported as a repeat; either
	 * problem logs, turns import off and returns false.
	 */
	private boolean checkDiscountColumnMatched(Row row, int j, Map<String, String> columnNameMap, CustomerOfDiscountProperty[] listStr,
			Map<Integer, CustomerOfDiscountProperty> map) {
		boolean flag = true;
		// String.valueOf gives the cell's own text form, or the text null for a missing cell,
		// which then fails the name match.
		String columnName = String.valueOf(row.getCell((short) j));
		if (columnNameMap.get(columnName) != null) {
			AppendLogUtil.appendErrorLog(logTxPane, "第" + (j + 1)
					+ "列列名重复，请检查名称是否正确");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}
		if (listStr[j].getCellString().equals(columnName)) {
			map.put(j, listStr[j]);
			columnNameMap.put(listStr[j].getCellString(),
					listStr[j].getCellString());
		} else {
			AppendLogUtil.appendErrorLog(logTxPane, "第" + (j + 1)
					+ "列列名无法匹配，请检查名称是否正确");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}
		return flag;
	}
	/**
	 * Same positional header check as checkDiscountColumnMatched, for the 减免券 template.
	 */
	private boolean checkAbatementColumnMatched(Row row, int j, Map<String, String> columnNameMap, CustomerOfAbatementProperty[] listStr,
			Map<Integer, CustomerOfAbatementProperty> map) {
		boolean flag = true;
		String columnName = String.valueOf(row.getCell((short) j));
		if (columnNameMap.get(columnName) != null) {
			AppendLogUtil.appendErrorLog(logTxPane, "第" + (j + 1)
					+ "列列名重复，请检查名称是否正确");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}
		if (listStr[j].getCellString().equals(columnName)) {
			map.put(j, listStr[j]);
			columnNameMap.put(listStr[j].getCellString(),
					listStr[j].getCellString());
		} else {
			AppendLogUtil.appendErrorLog(logTxPane, "第" + (j + 1)
					+ "列列名无法匹配，请检查名称是否正确");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}
		return flag;
	}
	/**
	 * Same positional header check as checkDiscountColumnMatched, for the 计次券 template.
	 */
	private boolean checkTimesCountColumnMatched(Row row, int j, Map<String, String> columnNameMap, CustomerOfTimesCountProperty[] listStr,
			Map<Integer, CustomerOfTimesCountProperty> map) {
		boolean flag = true;
		String columnName = String.valueOf(row.getCell((short) j));
		if (columnNameMap.get(columnName) != null) {
			AppendLogUtil.appendErrorLog(logTxPane, "第" + (j + 1)
					+ "列列名重复，请检查名称是否正确");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}
		if (listStr[j].getCellString().equals(columnName)) {
			map.put(j, listStr[j]);
			columnNameMap.put(listStr[j].getCellString(),
					listStr[j].getCellString());
		} else {
			AppendLogUtil.appendErrorLog(logTxPane, "第" + (j + 1)
					+ "列列名无法匹配，请检查名称是否正确");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}
		return flag;
	}
	/**
	 * Same positional header check as checkDiscountColumnMatched, for the 储值卡 template.
	 */
	private boolean checkStoredValueColumnMatched(Row row, int j, Map<String, String> columnNameMap, CustomerOfStoredValueProperty[] listStr,
			Map<Integer, CustomerOfStoredValueProperty> map) {
		boolean flag = true;
		String columnName = String.valueOf(row.getCell((short) j));
		if (columnNameMap.get(columnName) != null) {
			AppendLogUtil.appendErrorLog(logTxPane, "第" + (j + 1)
					+ "列列名重复，请检查名称是否正确");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}
		if (listStr[j].getCellString().equals(columnName)) {
			map.put(j, listStr[j]);
			columnNameMap.put(listStr[j].getCellString(),
					listStr[j].getCellString());
		} else {
			AppendLogUtil.appendErrorLog(logTxPane, "第" + (j + 1)
					+ "列列名无法匹配，请检查名称是否正确");
			setBooleanBtn(true);
			importBtn.setEnabled(false);
			flag = false;
		}
		return flag;
	}
	/**
	 * Pairwise form of the consistency check for two customers: when both have card and mobile, an
	 * equal card with different mobiles or an equal mobile with different cards fails. A config of
	 * cc with the same name and discount as cconfig, compared with equeals so that two nulls
	 * match, is reported as a repeated coupon.
	 */
	private boolean checkDiscountUnanimous(CustomerDiscountConfig cconfig,
			Customer cc, Customer customer, String errorMsgHeard) {
		boolean flag = true;
		if (!StringUtil.isEmpty(cc.getMobile())
				&& !StringUtil.isEmpty(cc.getMemberCard4Import())
				&& !StringUtil.isEmpty(customer.getMobile())
				&& !StringUtil.isEmpty(customer.getMemberCard4Import())) {
			if (customer.getMemberCard4Import().equals(
					cc.getMemberCard4Import())
					&& !cc.getMobile().equals(customer.getMobile())) {
				AppendLogUtil.appendErrorLog(logTxPane, errorMsgHeard
						+ "， 会员号一致，手机号不一致，请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				flag = false;
			}
			if (customer.getMobile().equals(cc.getMobile())
					&& !cc.getMemberCard4Import().equals(
							customer.getMemberCard4Import())) {
				AppendLogUtil.appendErrorLog(logTxPane, errorMsgHeard
						+ "， 手机号一致，会员号不一致，请检查");
				setBooleanBtn(true);
				importBtn.setEnabled(false);
				flag = false;
			}
		}
		if (cconfig != null && cc.getCustomerDiscountConfigs() != null) {
			for (CustomerDiscountConfig custconfig : cc
					.getCustomerDiscountConfigs()) {
				if (equeals(custconfig.getName(), cconfig.getName())
						&& equeals(custconfig.getDiscount(),
								cconfig.getDiscount())) {
					AppendLogUtil.appendErrorLog(logTxPane, errorMsgHeard
							+ ", 优惠重复，请检查");
					setBooleanBtn(true);
					importBtn.setEnabled(false);
					flag = false;
				}
			}
		}

		return flag;
	}

	/**
	 * Merges a row into the import map, keyed by member card when present, otherwise by mobile. A
	 * row for an existing key adds its configs to the stored customer, and a card-keyed customer
	 * without a mobile takes the row's mobile. Example: card A with coupon X, then card A with
	 * mobile M and coupon Y, gives one entry A holding both configs and mobile M.
	 */
	private void calAddMap(Customer customer, Map<String, Customer> addMap) {
		String memberCard = customer.getMemberCard4Import();
		String mobile = customer.getMobile();
		if (!StringUtil.isEmpty(memberCard)) {
			if (addMap.containsKey(memberCard)) {
				Customer customer1 = addMap.get(memberCard);
				customer1.getCustomerDiscountConfigs().addAll(
						customer.getCustomerDiscountConfigs());
				if (StringUtil.isEmpty(customer1.getMobile())
						&& !StringUtil.isEmpty(mobile)) {
					customer1.setMobile(mobile);
				}
			} else {
				addMap.put(memberCard, customer);
			}
		} else if (!StringUtil.isEmpty(mobile)) {
			if (addMap.containsKey(mobile)) {
				// Only configs are merged here; neither row has a card in this branch.
				Customer customer1 = addMap.get(mobile);
				customer1.getCustomerDiscountConfigs().addAll(
						customer.getCustomerDiscountConfigs());
			} else {
				addMap.put(mobile, customer);
			}
		}
	}

	/**
	 * Accepts text only if parsing with formatter and formatting back gives the same text.
	 * SimpleDateFormat is lenient by default, so a month of 13 rolls into the following year; the
	 * reformatted text then differs and the input is refused. Text with separators or trailing
	 * characters never equals the reformatted eight digits either.
	 */
	private boolean validDate(String dateText) {
		try {
			Date date = formatter.parse(dateText);
			return dateText.equals(formatter.format(date));
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Locks or unlocks the file, import and cancel buttons and the first two coupon-kind radio
	 * buttons together. Callers that mean unlocked but with nothing to import follow it with
	 * importBtn.setEnabled(false).
	 */
	private void setBooleanBtn(boolean b) {
		chooseFileBtn.setEnabled(b);
		importBtn.setEnabled(b);
		cancleBtn.setEnabled(b);
		jRadioButton1.setEnabled(b);
		jRadioButton2.setEnabled(b);
	}

	/**
	 * 初始化文件选择对话框
	 */
	private  void initFileChooser(JFileChooser fileChooser) {
		// Clearing first keeps repeated calls from stacking filters; the one filter is shown as
		// Excel Files (.xlsx, .xls, .XLS).
		fileChooser.resetChoosableFileFilters();
		FileFilter bothFilter = createFileFilter("Excel Files", true, "xlsx", "xls", "XLS");
		//将各种类型过滤器添加到文件选择框中
		fileChooser.addChoosableFileFilter(bothFilter);
	}

	/**
	 * 过滤器创建工具方法
	 */
	private  FileFilter createFileFilter(String description,boolean showExtensionInDescription,String... extensions) {
		// FileNameExtensionFilter compares extensions without regard to case, so XLS matches the
		// same files as xls and only adds to the description.
		if (showExtensionInDescription) {
			description = createFileNameFilterDescriptionFromExtensions(
					description, extensions);
		}
		return new FileNameExtensionFilter(description, extensions);
	}
	/**
	 * 根据扩展名生成过滤器描述
	 */
	private  String createFileNameFilterDescriptionFromExtensions(String description, String[] extensions) {
		// Needs at least one extension, since extensions[0] is read unconditionally; a null
		// description yields only the bracketed list, such as (.xls).
		String fullDescription = (description == null) ? "(" : description + " (";
		// 添加动态指定扩展文件格式
		fullDescription += "." + extensions[0];
		for (int i = 1; i < extensions.length; i++) {
			fullDescription += ", .";
			fullDescription += extensions[i];
		}
		fullDescription += ")";
		return fullDescription;
	}

	/**
	 * Converts a cell to the text the checkers validate. Cell types are matched by their numeric
	 * codes: 0 numeric, 1 string, 2 formula, 3 blank, 4 boolean. Numbers get one or two decimals
	 * rounded half-up and a trailing .0 is cut, so 5 gives 5, 12.5 gives 12.5 and 3.456 gives
	 * 3.46. Values below 1 are then rewritten through Double, so 0 comes back as 0.0.
	 */
	private String getStringCellValue(Cell cell) {
		String strCell = "";
		DecimalFormat df = new DecimalFormat("########0.000");
		df.setRoundingMode(RoundingMode.DOWN);//舍入方式：直接截断
		// Numeric cells keep one or two decimals, rounded: 12.75 stays "12.75".
		DecimalFormat df1 = new DecimalFormat("#0.0#");
		df1.setRoundingMode(RoundingMode.HALF_UP);//舍入方式：四舍五入
		if (cell == null) {
			return "";
		} else {
			switch (cell.getCellType()) {
			case 0:
				strCell = df1.format(cell.getNumericCellValue())
				.toString();
				// The pattern always prints at least one decimal, so a final 0 can only be the .0
				// of a whole number, and the last two characters are dropped: 10.0 becomes 10.
				if (strCell.substring(strCell.length() - 1,
						strCell.length()).equals("0")) {
					strCell = strCell.substring(0, strCell.length() - 2);
				}
				// Zero becomes 0 above and then 0.0 here, while 0.5 stays 0.5.
				if (!StringUtil.isEmpty(strCell)
						&& Double.parseDouble(strCell) < 1) {
					strCell = String.valueOf(Double.parseDouble(strCell));
				}
				break;
			case 1:
				strCell = cell.getRichStringCellValue().getString()
				.trim();
				break;
			case 2:
				// Formula cells yield their formula text, not the computed value, so the column
				// checks see the formula.
				strCell = cell.getCellFormula();
				break;
			case 3:
				strCell = "";
				break;
			// Booleans come back as true or false.
			case 4:
				strCell = String.valueOf(cell.getBooleanCellValue())
				.trim();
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
	 * Null-safe equality: two nulls are equal, one null against a value is not, otherwise
	 * Object.equals decides.
	 */
	private boolean equeals(Object str1, Object str2) {
		if (str1 == null && str2 == null) {
			return true;
		}
		if (str1 != null && str2 != null) {
			if (str1.equals(str2)) {
				return true;
			}
			return false;
		}
		return false;
	}

	// Variables declaration - do not modify
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JButton cancleBtn;
	private javax.swing.JButton chooseFileBtn;
	private javax.swing.JTextField filePathTF;
	private javax.swing.JButton importBtn;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private com.mitavio.ui.JLinkLabel jLinkLabel1;
	private javax.swing.JPanel jPanel1;
	/**
	 * Import progress bar; hidden during analysis and shown from agentLis.onStarted.
	 */
	private javax.swing.JProgressBar jProgressBar1;
	private javax.swing.JRadioButton jRadioButton1;
	private javax.swing.JRadioButton jRadioButton2;
	private javax.swing.JRadioButton jRadioButton3;
	private javax.swing.JRadioButton jRadioButton4;
	private javax.swing.JScrollPane jScrollPane2;
	/**
	 * Log pane shared by every check; all messages go through AppendLogUtil, and each analysis
	 * clears it first.
	 */
	private javax.swing.JTextPane logTxPane;
	private com.mitavio.ui.NActionPane nActionPane1;
	// End of variables declaration

	/**
	 * 窗口再打开时初始化参数
	 */
	public void initData() {
		// Clears the previous file path, log, progress and result so a reopened dialog starts
		// empty and cancel returns null until a new import finishes; the coupon-kind selection is
		// kept.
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

}
