/*
 * Checkable table model of WorksWrap rows, where column 0 is the wrapper's checked flag. The other
 * columns read either the wrapped works object (show flag, name, introduction, creation time) or
 * the applicable service and technician names held directly on the WorksWrap. Each works-based
 * column first checks that the works object exists, so a wrap without one renders false and blank
 * cells instead of failing.
 */
package com.altarex.shop.client.model.wechat;

import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.model.AbstractCheckableListTableModel;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.common.model.WorksWrap;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeChatWorksListTableModel extends AbstractCheckableListTableModel<WorksWrap> {

	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	public static final int CHECK_BOX = 0;
	public static final int IS_SHOW = 1;
	public static final int WORKS_NAME = 2;
	public static final int SUITABILITY_SERVER_NUM = 3;
	public static final int SUITABILITY_JOB_NUM = 4;
	public static final int INTRODUCTION = 5;
	public static final int CREATE_TIME = 6;
	
	private static final String[] popularColumns = { "", "", "作品名称", "适用服务", "适用技师", "作品简介", "发布时间"};
	
	public WeChatWorksListTableModel(){
		super(popularColumns);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CheckableItem<WorksWrap> item = dataList.get(rowIndex);
		WorksWrap worksWrap = item.getItem();
		switch (columnIndex) {
		case CHECK_BOX:
			return item.isChecked();
		case IS_SHOW:
			return (worksWrap.getWroks() != null) ? worksWrap.getWroks().isIsShow() : false;
		case WORKS_NAME:
			return (worksWrap.getWroks() != null && !StringUtil.isEmpty(worksWrap.getWroks().getWorksName())) ? worksWrap.getWroks().getWorksName() : "";
		case SUITABILITY_SERVER_NUM:
			// These two names come straight from the WorksWrap, so they still show when the works
			// object is null.
			return (!StringUtil.isEmpty(worksWrap.getSuitabilityServerName())) ? worksWrap.getSuitabilityServerName() : "";
		case SUITABILITY_JOB_NUM:
			return (!StringUtil.isEmpty(worksWrap.getSuitabilityJobName())) ? worksWrap.getSuitabilityJobName() : "";
		case INTRODUCTION:	
			return (worksWrap.getWroks() != null && !StringUtil.isEmpty(worksWrap.getWroks().getIntroduction())) ? worksWrap.getWroks().getIntroduction() : "";
		case CREATE_TIME:
			return (worksWrap.getWroks() != null && worksWrap.getWroks().getCreateTime() != null) ? formatDate(worksWrap.getWroks().getCreateTime()) : "";
		default:
			return "";
		}
	}
	
	/**
	 * 日期格式化
	 */
	private String formatDate(Date date){
		// A new formatter is built per call, so no SimpleDateFormat instance is shared, since that
		// class is not thread-safe. The pattern gives minute precision on a 24-hour clock, with no
		// seconds.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return dateFormat.format(date);
	}

}
