/*
 * Loads inventory rows from the first sheet of an Excel file and hands them to a server-side
 * import, logging every step into the text pane. Choosing a file replaces inventoryList and
 * enables import only when at least one row parsed. Pressing import starts importAgent, whose
 * onStarted passes it the list and also starts prossAgent, which reports progress and final
 * counts. initData must run before the import button is pressed, because the button calls
 * importAgent, which is null until then. Close hides the enclosing dialog and hands it result.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.Brand;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Series;
import com.altarex.common.pojo.Unit;
import com.altarex.common.util.ImportOrExportResult;
import com.altarex.shop.client.agent.inventory.ImportInventoryProductListAgent;
import com.altarex.shop.client.agent.inventory.ImportInventoryProssAgent;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.ImportInventoryQueryAgentListener;
import com.altarex.shop.client.util.AppendLogUtil;
import com.altarex.shop.common.model.DistributorProductInventoryWrap;
import com.altarex.shop.common.model.ImportInventoryWrap;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * 导入库存产品：从Excel文件（模板见“下载模板”）读出产品，交给服务器入库，并显示导入进度
 */
public class ImportInventoryProductListPanel extends JPanel {

	/**
	 * Loaded through the class loader, so the path is relative to the classpath root and has no
	 * leading slash.
	 */
	private static final String TEMPLATE = "com/altarex/shop/client/template/库存产品导入模板.xls";
	/** 模板列：供应商、产品名称、行业、分类、品牌、系列、单位、规格、过期时间、进价、售价、数量、备注 */
	private static final int COLUMNS = 13;

	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	private ImportInventoryProductListAgent importAgent = null;
	private ImportInventoryProssAgent prossAgent = null;
	/**
	 * Replaced on each successful read and cleared on a failed one, so import never sends rows
	 * from an earlier file after a read error.
	 */
	private List<ImportInventoryWrap> inventoryList = new ArrayList<ImportInventoryWrap>();
	/**
	 * Stays null until an import succeeds, then TRUE; close passes it to hideDiag.
	 */
	private Boolean result = null;

	private JTextField filePathTF = new JTextField(30);
	private JButton chooseFileBtn = new JButton("选择文件");
	private JLinkLabel templateLink = new JLinkLabel("下载模板");
	private JTextPane logTxPane = new JTextPane();
	private JProgressBar progressBar = new JProgressBar();
	private JButton importBtn = new JButton("导入");
	private JButton closeBtn = new JButton("关闭");

	public ImportInventoryProductListPanel() {
		setLayout(new BorderLayout(0, 6));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JPanel filePane = new JPanel(new FlowLayout(FlowLayout.LEADING));
		filePane.add(new JLabel("导入文件："));
		filePathTF.setEditable(false);
		filePane.add(filePathTF);
		filePane.add(chooseFileBtn);
		filePane.add(templateLink);
		add(filePane, BorderLayout.PAGE_START);
		logTxPane.setEditable(false);
		JScrollPane logPane = new JScrollPane(logTxPane);
		logPane.setPreferredSize(new java.awt.Dimension(600, 300));
		add(logPane, BorderLayout.CENTER);
		JPanel bottomPane = new JPanel(new BorderLayout());
		progressBar.setVisible(false);
		bottomPane.add(progressBar, BorderLayout.CENTER);
		JPanel btnPane = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		btnPane.add(importBtn);
		btnPane.add(closeBtn);
		bottomPane.add(btnPane, BorderLayout.LINE_END);
		add(bottomPane, BorderLayout.PAGE_END);

		chooseFileBtn.addActionListener(e -> chooseFile());
		templateLink.addActionListener(e -> saveTemplate());
		importBtn.addActionListener(e -> importAgent.start());
		// If the panel is not inside an NInternalDiag, close does nothing.
		closeBtn.addActionListener(e -> {
			NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
			if (diag != null) {
				diag.hideDiag(result);
			}
		});
	}

	public void initData() {
		// Import stays off until a chosen file yields at least one valid row.
		importBtn.setEnabled(false);
		importAgent = new ImportInventoryProductListAgent();
		importAgent.addListener(agentLis);
		prossAgent = new ImportInventoryProssAgent();
		prossAgent.addListener(prossLis);
	}

	private JFileChooser newChooser() {
		JFileChooser chooser = new JFileChooser();
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setMultiSelectionEnabled(false);
		chooser.setFileFilter(new FileNameExtensionFilter("Excel(*.xls, *.xlsx)", "xls", "xlsx"));
		return chooser;
	}

	private void chooseFile() {
		JFileChooser chooser = newChooser();
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		filePathTF.setText(file.getPath());
		// Cleared before reading so the warnings readFile writes belong to this file only.
		logTxPane.setText("");
		try {
			inventoryList = readFile(file);
			AppendLogUtil.appendInfoLog(logTxPane, "读取到" + inventoryList.size() + "条产品信息\n");
			importBtn.setEnabled(!inventoryList.isEmpty());
		} catch (Exception ex) {
			// readFile threw before assigning, so this still holds the previous file's rows and
			// must be emptied.
			inventoryList.clear();
			importBtn.setEnabled(false);
			AppendLogUtil.appendErrorLog(logTxPane, "文件读取失败：" + ex.getMessage() + "\n");
		}
	}

	/**
	 * Reads the rows below the header of the first sheet. A row without supplier or product name is
	 * reported and skipped; names of profession, category, brand, series and unit become their codes.
	 */
	private List<ImportInventoryWrap> readFile(File file) throws Exception {
		List<ImportInventoryWrap> list = new ArrayList<ImportInventoryWrap>();
		// Name-to-code lookups are built once per file, not per row.
		Map<String, String> productTypes = codesByName(ProductType.class);
		Map<String, String> brands = codesByName(Brand.class);
		Map<String, String> series = codesByName(Series.class);
		Map<String, String> units = codesByName(Unit.class);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		DataFormatter formatter = new DataFormatter();
		try (InputStream is = new FileInputStream(file); Workbook wb = WorkbookFactory.create(is)) {
			Sheet sheet = wb.getSheetAt(0);
			// Starts at 1 to skip the header row; getLastRowNum is inclusive, and physically
			// missing rows come back null and are skipped.
			for (int r = 1; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				if (row == null) {
					continue;
				}
				String[] v = new String[COLUMNS];
				for (int c = 0; c < COLUMNS; c++) {
					Cell cell = row.getCell(c);
					// Real date cells are written as yyyy-MM-dd so the same sdf parses them back
					// later; a date typed as text must already use that pattern.
					if (c == 8 && cell != null && cell.getCellType() == Cell.CELL_TYPE_NUMERIC && DateUtil.isCellDateFormatted(cell)) {
						v[c] = sdf.format(cell.getDateCellValue());
					} else if (c >= 9 && c <= 11 && cell != null && cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
						// Numbers go through BigDecimal so 12.0 becomes "12", which
						// Integer.valueOf accepts for the quantity, and 3.50 becomes "3.5"; a
						// quantity of 12.5 still fails later and skips the row.
						v[c] = BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
					} else {
						// Other cells keep the text Excel would display, trimmed.
						v[c] = cell == null ? "" : formatter.formatCellValue(cell).trim();
					}
				}
				// A row with neither supplier nor product name is treated as blank and skipped
				// without a warning.
				if (StringUtil.isEmpty(v[0]) && StringUtil.isEmpty(v[1])) {
					continue;
				}
				if (StringUtil.isEmpty(v[0]) || StringUtil.isEmpty(v[1])) {
					// r + 1 turns the zero-based index into the row number Excel shows, so r = 1
					// is reported as row 2.
					AppendLogUtil.appendWarnLog(logTxPane, "第" + (r + 1) + "行：供应商和产品名称不能为空，已跳过\n");
					continue;
				}
				ImportInventoryWrap wrap = new ImportInventoryWrap();
				wrap.setDistributorName(v[0]);
				wrap.setInventoryName(v[1]);
				// Profession is matched against each constant's toString; no match leaves it unset
				// without a warning.
				for (ProfessionTypeEnum pt : ProfessionTypeEnum.values()) {
					if (pt.toString().equals(v[2])) {
						wrap.setProfessionType(pt);
					}
				}
				// A name missing from the lookup maps gives a null code, again without a warning.
				wrap.setProductTypeCode(productTypes.get(v[3]));
				wrap.setBrandCode(brands.get(v[4]));
				wrap.setSeriesCode(series.get(v[5]));
				wrap.setUnitCode(units.get(v[6]));
				wrap.setSpecification(v[7]);
				// Empty values default to null or zero; one bad date, price or quantity drops the
				// whole row.
				try {
					wrap.setPastDueTime(StringUtil.isEmpty(v[8]) ? null : sdf.parse(v[8]));
					wrap.setPurchasePrice(StringUtil.isEmpty(v[9]) ? 0.0 : Double.valueOf(v[9]));
					wrap.setSellPrice(StringUtil.isEmpty(v[10]) ? 0.0 : Double.valueOf(v[10]));
					wrap.setInventoryNum(StringUtil.isEmpty(v[11]) ? 0 : Integer.valueOf(v[11]));
				} catch (Exception ex) {
					AppendLogUtil.appendWarnLog(logTxPane, "第" + (r + 1) + "行：过期时间、价格或数量格式有误，已跳过\n");
					continue;
				}
				wrap.setMemo(v[12]);
				list.add(wrap);
			}
		}
		return list;
	}

	/**
	 * Inverts the helper's code-to-name map. If two codes share a name, the one whose entry comes
	 * last in iteration wins; a null map gives an empty result, so every lookup returns null.
	 */
	private Map<String, String> codesByName(Class<?> clz) {
		Map<String, String> byName = new HashMap<String, String>();
		Map<String, String> byCode = helper.getAllBasicCodeMap(clz);
		if (byCode == null) {
			return byName;
		}
		for (Map.Entry<String, String> e : byCode.entrySet()) {
			byName.put(e.getValue(), e.getKey());
		}
		return byName;
	}

	private void saveTemplate() {
		JFileChooser chooser = newChooser();
		chooser.setSelectedFile(new File("库存产品导入模板.xls"));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		try (InputStream is = ImportInventoryProductListPanel.class.getClassLoader().getResourceAsStream(TEMPLATE);
				OutputStream os = new FileOutputStream(file)) {
			// If the resource is missing, is is null, the call throws, and the catch shows the
			// error dialog.
			is.transferTo(os);
			AppendLogUtil.appendInfoLog(logTxPane, "模板已保存到" + file.getPath() + "\n");
		} catch (Exception ex) {
			UIUtilities.errorDlg(this, "错误提示", "模板保存失败！");
		}
	}

	/**
	 * Import callbacks: starting disables file choice and import, and both outcomes re-enable file
	 * choice only.
	 */
	private AgentListener<List<DistributorProductInventoryWrap>> agentLis = new AgentListener<List<DistributorProductInventoryWrap>>() {

		@Override
		public void onStarted(long seq) {
			AppendLogUtil.appendInfoLog(logTxPane, "导入开始，请您耐心等待....\n");
			// The list is handed to the agent here, when the import starts, rather than at the
			// button click.
			importAgent.setInventoryList(inventoryList);
			importBtn.setEnabled(false);
			chooseFileBtn.setEnabled(false);
			progressBar.setVisible(true);
			progressBar.setIndeterminate(true);
			// Progress polling runs alongside the import.
			prossAgent.start();
		}

		@Override
		public void onSucceeded(List<DistributorProductInventoryWrap> list, long seq) {
			// importBtn stays disabled after success, so the same rows cannot be sent twice until
			// a file is chosen again.
			progressBar.setIndeterminate(false);
			chooseFileBtn.setEnabled(true);
			result = Boolean.TRUE;
			AppendLogUtil.appendGoodNewsLog(logTxPane, "导入完成，共" + (list == null ? 0 : list.size()) + "条\n");
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Stops progress polling, since no further progress will follow a failed import.
			prossAgent.stop();
			progressBar.setIndeterminate(false);
			chooseFileBtn.setEnabled(true);
			AppendLogUtil.appendErrorLog(logTxPane, "导入失败：" + errMsg + "\n");
		}
	};

	private ImportInventoryQueryAgentListener prossLis = new ImportInventoryQueryAgentListener() {

		@Override
		public void onResultFetched(final ImportOrExportResult r) {
			// Progress callbacks are wrapped in invokeLater so the bar is changed only on the
			// event dispatch thread.
			SwingUtilities.invokeLater(() -> {
				progressBar.setIndeterminate(false);
				// With a total of 200 and 40 processed, the bar shows 20%.
				progressBar.setMaximum(r.getTotalCount());
				progressBar.setValue(r.getProcessCount());
			});
		}

		@Override
		public void onExportFinished(final ImportOrExportResult r) {
			SwingUtilities.invokeLater(() -> {
				progressBar.setIndeterminate(false);
				// Math.max keeps the bar full when the total is zero: maximum 1, value 1.
				progressBar.setMaximum(Math.max(1, r.getTotalCount()));
				progressBar.setValue(Math.max(1, r.getTotalCount()));
				if (r.getLogContent() != null && r.getLogContent().length() > 0) {
					AppendLogUtil.appendWarnLog(logTxPane, r.getLogContent().toString());
				}
				// Successes are total minus failures, e.g. 200 total and 3 failed report 197.
				AppendLogUtil.appendGoodNewsLog(logTxPane, "成功" + (r.getTotalCount() - r.getFailCount()) + "条，失败"
						+ r.getFailCount() + "条\n");
			});
		}

		@Override
		public void onFailed(String ctxMessage, int status) {
			// Only the progress query stops here; the import outcome still arrives through
			// agentLis.
			prossAgent.stop();
		}
	};
}
