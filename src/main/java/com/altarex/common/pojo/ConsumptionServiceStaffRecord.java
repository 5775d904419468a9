/*
 * Links one employee to one served item within a transaction, together with that item's
 * working-queue state and the time the employee's status last changed. Only plain accessors exist,
 * with no checks. Identity rests solely on `id`, so records that differ in every other field but
 * share an `id` compare equal and hash alike.
 */
package com.altarex.common.pojo;

import com.altarex.common.enums.WorkingQueueState;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * 员工服务消费列表
 *
 */
public class ConsumptionServiceStaffRecord implements Serializable {

	/**
	 * Fixed serial version keeps earlier serialized forms readable only while field changes stay
	 * compatible.
	 */
	private static final long serialVersionUID = -8306546125216096511L;
	/**
	 * 主键id
	 */
	private String id;
	/**
	 * 水牌配置品牌id
	 */
	private String orderBrandCategoryId;
	/**
	 * 服务项目在服务队列的状态
	 */
	private WorkingQueueState workingQueueState;
	/**
	 * 交易单号
	 */
	private String consumptionNum;
	/**
	 * consumptionRecordId
	 */
	private String serverConsumptionRecordId;
	/**
	 * 员工Id
	 */
	private String employeeId;
	/**
	 * 员工状态最后更改时间
	 */
	private Date employeeLastMoveTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderBrandCategoryId() {
		return orderBrandCategoryId;
	}

	public void setOrderBrandCategoryId(String orderBrandCategoryId) {
		this.orderBrandCategoryId = orderBrandCategoryId;
	}

	public WorkingQueueState getWorkingQueueState() {
		return workingQueueState;
	}

	public void setWorkingQueueState(WorkingQueueState workingQueueState) {
		this.workingQueueState = workingQueueState;
	}

	public String getConsumptionNum() {
		return consumptionNum;
	}

	public void setConsumptionNum(String consumptionNum) {
		this.consumptionNum = consumptionNum;
	}

	public String getServerConsumptionRecordId() {
		return serverConsumptionRecordId;
	}

	public void setServerConsumptionRecordId(String serverConsumptionRecordId) {
		this.serverConsumptionRecordId = serverConsumptionRecordId;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public Date getEmployeeLastMoveTime() {
		return employeeLastMoveTime;
	}

	public void setEmployeeLastMoveTime(Date employeeLastMoveTime) {
		this.employeeLastMoveTime = employeeLastMoveTime;
	}

	@Override
	public int hashCode() {
		// Only `id` contributes, matching `equals`; a null `id` yields 59 * 7 + 0 = 413.
		int hash = 7;
		hash = 59 * hash + Objects.hashCode(this.id);
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class match means subclass instances never equal this class's instances.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ConsumptionServiceStaffRecord other = (ConsumptionServiceStaffRecord) obj;
		// Two records that both have a null `id` count as equal, because `Objects.equals(null,
		// null)` returns true.
		if (!Objects.equals(this.id, other.id)) {
			return false;
		}
		return true;
	}

}
