/*
 * Serializable bundle of the collections that describe staff assignments on a working queue. It
 * holds lists of ConsumptionServiceStaffRecord grouped by string key, the chosen employees, a
 * two-level record lookup, and a WorkingQueueState per key. Each setter keeps the given collection
 * as it is and each getter returns it, so callers share, and can change, the same map or list.
 * Serialization works only if the chosen collection classes and their elements are serializable
 * too.
 */
package com.altarex.shop.common.model;

import com.altarex.common.enums.WorkingQueueState;
import com.altarex.common.pojo.ConsumptionServiceStaffRecord;
import com.altarex.common.pojo.Employee;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ServiceOfWorkingQueueWrap implements Serializable{

	private static final long serialVersionUID = -5958402959176650070L;

	private Map<String,List<ConsumptionServiceStaffRecord>> categoryFinalStaffMap;
	
	private Map<String,List<ConsumptionServiceStaffRecord>> changeStateRecordMap;
	
	private List<Employee> selectedEmpList;
	
	/**
	 * Two string keys in turn reach one record: the outer key gets the inner map, then the inner
	 * key gets the record. Either step may give null.
	 */
	private Map<String,Map<String,ConsumptionServiceStaffRecord>> selectedStateRecordMap;
	
	private Map<String, WorkingQueueState> changeStateOfEmployeeStateMap;
	
	
	public Map<String, List<ConsumptionServiceStaffRecord>> getCategoryFinalStaffMap() {
		return categoryFinalStaffMap;
	}
	public void setCategoryFinalStaffMap(Map<String, List<ConsumptionServiceStaffRecord>> categoryFinalStaffMap) {
		this.categoryFinalStaffMap = categoryFinalStaffMap;
	}
	public Map<String, List<ConsumptionServiceStaffRecord>> getChangeStateRecordMap() {
		return changeStateRecordMap;
	}
	public void setChangeStateRecordMap(Map<String, List<ConsumptionServiceStaffRecord>> changeStateRecordMap) {
		this.changeStateRecordMap = changeStateRecordMap;
	}
	public List<Employee> getSelectedEmpList() {
		return selectedEmpList;
	}
	public void setSelectedEmpList(List<Employee> selectedEmpList) {
		this.selectedEmpList = selectedEmpList;
	}
	public Map<String, Map<String, ConsumptionServiceStaffRecord>> getSelectedStateRecordMap() {
		return selectedStateRecordMap;
	}
	public void setSelectedStateRecordMap(Map<String, Map<String, ConsumptionServiceStaffRecord>> selectedStateRecordMap) {
		this.selectedStateRecordMap = selectedStateRecordMap;
	}
	public Map<String, WorkingQueueState> getChangeStateOfEmployeeStateMap() {
		return changeStateOfEmployeeStateMap;
	}
	public void setChangeStateOfEmployeeStateMap(Map<String, WorkingQueueState> changeStateOfEmployeeStateMap) {
		this.changeStateOfEmployeeStateMap = changeStateOfEmployeeStateMap;
	}
}
