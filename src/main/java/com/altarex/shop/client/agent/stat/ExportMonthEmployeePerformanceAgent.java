/*
 * Writes a list of month employee performance records to an Excel file with Apache POI's streaming
 * workbook. setParam stores the target file and the list. doExecute calls writeDatasToExcel, then
 * calls sleepIfNecessary on a TimeFairy created before the write, and returns "SUCCESS".
 * writeDatasToExcel builds one sheet with a nine-column header row and one row per record, then
 * writes the workbook to the file. A failure anywhere in this surfaces as a single
 * HttpRPCException carrying UNKNOWN_ERROR.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.enums.SalaryTypeEnum;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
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

	@Override
	protected String doExecute() throws HttpRPCException, JK2CException {
		TimeFairy tf = new TimeFairy();
		writeDatasToExcel(file, list);
		tf.sleepIfNecessary();
		return "SUCCESS";
	}

	/**
	 * Static, so it can be used without an agent instance; FileOutputStream overwrites any
	 * existing content of the file.
	 */
	public static void writeDatasToExcel(File file, List<StatMonthEmployeePerformance> list) throws HttpRPCException {
		SXSSFWorkbook book = null;
		try {
			String sheetName = "月员工绩效统计";
			List<String> columnlist = Arrays.asList("排名", "姓名", "工资总额(元)", "保底/底薪", "提成总额(元)", "服务提成(元)", "优惠提成(元)", "外卖提成(元)", "充值提成(元)");
			Sheet sheet = null;
			if (book == null) {
				book = new SXSSFWorkbook();
				sheet = book.createSheet(sheetName);
				Row title = sheet.createRow(0);
				for (int i = 0; i < columnlist.size(); i++) {
					title.createCell(i).setCellValue(columnlist.get(i));
				}
			} else {
				sheet = book.getSheet(sheetName);
			}
			// Data rows start at index 1, below the header. The rank in column 0 is the row
			// number, so the order of the list decides the ranking.
			for (int row = 1; row <= list.size(); row++) {
				StatMonthEmployeePerformance info = list.get(row - 1);
				Row excelRow = sheet.createRow(row);
				excelRow.createCell(0).setCellValue(row);
				excelRow.createCell(1).setCellValue(info.getEmployee().getName());
				// The commission total sums the four scales, skipping nulls; for example, 100, 50,
				// null and 30 give 180.
				double totalScale = 0;
				if (null != info.getServiceProjectScale()) { // 服务提成
					totalScale += info.getServiceProjectScale();
				}
				if (null != info.getTakeoutProductScale()) { // 外卖商品提成
					totalScale += info.getTakeoutProductScale();
				}
				if (null != info.getDiscountScale()) { // 优惠提成
					totalScale += info.getDiscountScale();
				}
				if (null != info.getSupplementScale()) { // 充值提成
					totalScale += info.getSupplementScale();
				}

				if (null == info.getSalaryType()) { // 若无薪水类型，则工资总额即为提成总额
					excelRow.createCell(2).setCellValue(FormatNumberUtil.formatDoubleToString(totalScale, 2));
					excelRow.createCell(3).setCellValue("--");
				} else {
					// Here column 2 holds the larger of the commission total and the basic salary,
					// and under basicSalary it holds their sum. With 180 and a basic salary of
					// 200, that is 200 or 380. Other salary types leave column 2 empty.
					if (info.getSalaryType() == SalaryTypeEnum.guaranteeMinimum) { // 保底提成
						if (totalScale > info.getBasicSalary()) {
							excelRow.createCell(2).setCellValue(FormatNumberUtil.formatDoubleToString(totalScale, 2));
						} else {
							excelRow.createCell(2).setCellValue(FormatNumberUtil.formatDoubleToString(info.getBasicSalary(), 2));
						}
					} else if (info.getSalaryType() == SalaryTypeEnum.basicSalary) { // 底薪提成
						double amount = totalScale + info.getBasicSalary();
						excelRow.createCell(2).setCellValue(FormatNumberUtil.formatDoubleToString(amount, 2));
					}
					// Column 3 shows the salary type's name followed by the formatted basic salary
					// in brackets.
					String salaryType = info.getSalaryType().toString();
					String basicSalary = FormatNumberUtil.formatDoubleToString(info.getBasicSalary(), 2);
					excelRow.createCell(3).setCellValue(salaryType + "(" + basicSalary + ")");
				}
				excelRow.createCell(4).setCellValue(FormatNumberUtil.formatDoubleToString(totalScale, 2));
				// Columns 5 to 8 list the service, discount, takeout and supplement scales, an
				// order that differs from the summing order above.
				excelRow.createCell(5).setCellValue(FormatNumberUtil.formatDoubleToString(info.getServiceProjectScale(), 2));
				excelRow.createCell(6).setCellValue(FormatNumberUtil.formatDoubleToString(info.getDiscountScale(), 2));
				excelRow.createCell(7).setCellValue(FormatNumberUtil.formatDoubleToString(info.getTakeoutProductScale(), 2));
				excelRow.createCell(8).setCellValue(FormatNumberUtil.formatDoubleToString(info.getSupplementScale(), 2));
			}
			try (FileOutputStream fileOut = new FileOutputStream(file)) {
				book.write(fileOut);
			}
		} catch (Throwable ex) {
			// Catching Throwable turns any error, including a failed file write, into this one
			// exception with a fixed message and UNKNOWN_ERROR.
			throw new HttpRPCException("导出失败，请稍后重试！", Jk2cloudErrorCode.UNKNOWN_ERROR);
		} finally {
			if (book != null) {
				// dispose removes the temporary files the streaming workbook keeps on disk, and it
				// runs whether or not the write succeeded.
				book.dispose();
			}
		}
	}

	public void setParam(File file, List<StatMonthEmployeePerformance> list) {
		this.file = file;
		this.list = list;
	}

}
