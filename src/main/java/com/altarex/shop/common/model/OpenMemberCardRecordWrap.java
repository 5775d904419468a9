/*
 * Serializable row describing one membership card opening: time, card number and name, price, an
 * employee name and an operation name, with plain accessors and no checks.
 */
package com.altarex.shop.common.model;

import java.io.Serializable;
import java.util.Date;

public class OpenMemberCardRecordWrap implements Serializable{

	private static final long serialVersionUID = -6972014923087076635L;

	/**
	 * The field begins with a capital letter, so setOpenTime assigns it without this; tools that
	 * use the accessors still see the property openTime.
	 */
	private Date OpenTime;
	
	private String memberCardNum;
	
	private String memberCardName;
	
	private Double price;
	
	private String empName;
	
	private String operationName;

	public Date getOpenTime() {
		return OpenTime;
	}

	public void setOpenTime(Date openTime) {
		OpenTime = openTime;
	}

	public String getMemberCardNum() {
		return memberCardNum;
	}

	public void setMemberCardNum(String memberCardNum) {
		this.memberCardNum = memberCardNum;
	}

	public String getMemberCardName() {
		return memberCardName;
	}

	public void setMemberCardName(String memberCardName) {
		this.memberCardName = memberCardName;
	}

	/**
	 * Double, so an unset price is null.
	 */
	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
	
}
