/*
 * Writes a list of monthly employee performance records into a one-sheet Excel workbook and saves
 * it to a file. Callers set the target file and the records through setParam, and doExecute then
 * passes them to the static writeDatasToExcel, which can also be called on its own. The sheet
 * holds a header row followed by one row per record in list order. Each row sums the record's
 * commissions and derives a pay total from its salary type. Any failure while building or writing
 * the workbook surfaces as an HttpRPCException.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.enums.SalaryTypeEnum;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.TimeFairy;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ExportMonthEmployeePerformanceAgent extends AbstractAgent<String> {
	
	private File file;
	private List<StatMonthEmployeePerformance> list;

	/**
	 * Returns the fixed string SUCCESS once the write finishes, since a failed write throws
	 * instead. It reads file and list, so setParam must have run first.
	 */
	@Override
	protected String doExecute() throws HttpRPCException, JK2CException {
		TimeFairy tf = new TimeFairy();
		writeDatasToExcel(file,list);
		tf.sleepIfNecessary();
		
		return "SUCCESS";
	}
	
	public static void writeDatasToExcel(File file,List<StatMonthEmployeePerformance> list) throws HttpRPCException{
		SXSSFWorkbook book = null;
		try {
			String sheetName = "月员工绩效统计";
			// There are eleven headers, and the row code fills cells 0 to 10 in this same order,
			// so adding or moving a column means changing both places.
			List<String> columnlist = Arrays.asList("排名", "姓名", "工资总额(元)",
					"保底/底薪", "提成总额(元)", "服务提成(元)", "优惠提成(元)",
					"外卖提成(元)", "充值提成(元)", "充次提成(元)","套餐提成(元)");
			
			Row row = null;
			int i = 0;
			Sheet sheet = null;
			if (book == null) {
				book = new SXSSFWorkbook();
				sheet = book.createSheet(sheetName);
				Row title = sheet.createRow(i++);
				for (int n = 0; n < columnlist.size(); n++) {
					title.createCell(n).setCellValue(n < columnlist.size() ? columnlist.get(n) : "");
				}

			} else {
				sheet = book.getSheet(sheetName);
			}

			// Row 0 is the header, so record k of the list lands on sheet row k+1 and that same
			// number is written as its rank, which makes the list's order the ranking.
			for (int rownum = 1; rownum <= list.size(); rownum++) {
				StatMonthEmployeePerformance info = list.get(rownum - 1);
				row = sheet.createRow(rownum);
				row.createCell(0).setCellValue(rownum);
				row.createCell(1).setCellValue(info.getEmployee().getName());

				// 各项提成合计
				double totalScale = 0d;
				// Null commission parts are skipped, so they count as zero; for example, service
				// 500, takeout null and discount 120 give 620.
				if (info.getServiceProjectScale() != null) {
					totalScale += info.getServiceProjectScale();
				}
				if (info.getTakeoutProductScale() != null) {
					totalScale += info.getTakeoutProductScale();
				}
				if (info.getDiscountScale() != null) {
					totalScale += info.getDiscountScale();
				}
				if (info.getSupplementScale() != null) {
					totalScale += info.getSupplementScale();
				}
				if (info.getAppendTimesScale() != null) {
					totalScale += info.getAppendTimesScale();
				}

				if (info.getDiscountGroupScale() != null) {
					totalScale += info.getDiscountGroupScale();
				}

				// With no salary type, the pay total is just the commission sum and the base
				// column shows a dash.
				if (info.getSalaryType() == null) {
					row.createCell(2).setCellValue(FormatNumberUtil.formatDoubleToString(totalScale,2));
					row.createCell(3).setCellValue("--");
				} else {
					// A guaranteed minimum pays the larger of commissions and base, so commissions
					// of 800 with a base of 3000 show 3000, while commissions of 3500 show 3500. A
					// base salary adds the two, giving 3800 for 800 plus 3000.
					if (info.getSalaryType() == SalaryTypeEnum.guaranteeMinimum) {// 保底
						if (totalScale > info.getBasicSalary()) {
							row.createCell(2).setCellValue(FormatNumberUtil.formatDoubleToString(totalScale,2));
						} else {
							row.createCell(2).setCellValue(FormatNumberUtil.formatDoubleToString(info.getBasicSalary(),2));
						}
					} else if (info.getSalaryType() == SalaryTypeEnum.basicSalary) {// 底薪
						double amount = totalScale + info.getBasicSalary();
						row.createCell(2).setCellValue(FormatNumberUtil.formatDoubleToString(amount,2));

					}
					// The base column shows the salary type's text with its base amount in
					// parentheses.
					row.createCell(3).setCellValue(info.getSalaryType().toString() + "(" + FormatNumberUtil.formatDoubleNumber(info.getBasicSalary(),2) + ")");
				}

				row.createCell(4).setCellValue(FormatNumberUtil.formatDoubleToString(totalScale,2));
				row.createCell(5).setCellValue(FormatNumberUtil.formatDoubleToString(info.getServiceProjectScale(),2));
				row.createCell(6).setCellValue(FormatNumberUtil.formatDoubleToString(info.getDiscountScale(),2));
				row.createCell(7).setCellValue(FormatNumberUtil.formatDoubleToString(info.getTakeoutProductScale(),2));
				row.createCell(8).setCellValue(FormatNumberUtil.formatDoubleToString(info.getSupplementScale(),2));
				row.createCell(9).setCellValue(FormatNumberUtil.formatDoubleToString(info.getAppendTimesScale(),2));
				row.createCell(10).setCellValue(FormatNumberUtil.formatDoubleToString(info.getDiscountGroupScale(),2));

			}

			// Write the output to a file
			try (FileOutputStream fileOut = new FileOutputStream(file)) {
				book.write(fileOut);
			}
		} catch (Throwable e) {
			// Catching Throwable turns any failure, including a null record field or an IO error,
			// into one HttpRPCException with code 9999, and the original exception is not
			// attached.
			throw new HttpRPCException("导出失败，请稍后重试！",9999);
		} finally {
			// SXSSFWorkbook keeps flushed rows in temporary files, and dispose removes them
			// whether or not the write succeeded. The output stream is already closed by this
			// point.
			if (book != null) {
				book.dispose();
			}
		}
		
	}
	
	public void setParam(File file,List<StatMonthEmployeePerformance> list) {
		this.file = file;
		this.list = list;
	}

}
