/*
 * Composite key of a transaction number plus a payment type, so one transaction can have one entry
 * per pay type. `equals` and `hashCode` both cover the two fields, which lets it serve as a lookup
 * or map key.
 */
package com.altarex.common.pojo;

import com.altarex.common.enums.PayTypeEnum;

import java.io.Serializable;
import java.util.Objects;

public class ConsumptionPayTypePK implements Serializable {

	private static final long serialVersionUID = -7214985380738975409L;
	/**
	 * 交易单号
	 */
	private String consumptionNum;
	/**
	 * 支付方式
	 */
	private PayTypeEnum payType;

	/**
	 * Leaves both fields null until the setters are called.
	 */
	public ConsumptionPayTypePK() {
		super();
	}

	public ConsumptionPayTypePK(String consumptionNum, PayTypeEnum payType) {
		super();
		this.consumptionNum = consumptionNum;
		this.payType = payType;
	}

	public String getConsumptionNum() {
		return consumptionNum;
	}

	public void setConsumptionNum(String consumptionNum) {
		this.consumptionNum = consumptionNum;
	}

	public PayTypeEnum getPayType() {
		return payType;
	}

	public void setPayType(PayTypeEnum payType) {
		this.payType = payType;
	}

	@Override
	public int hashCode() {
		int hash = 3;
		// Folds both fields in order, for example hash = 71 * (71 * 3 + h(num)) + h(type), so
		// swapping values between instances changes the result.
		hash = 71 * hash + Objects.hashCode(this.consumptionNum);
		hash = 71 * hash + Objects.hashCode(this.payType);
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ConsumptionPayTypePK other = (ConsumptionPayTypePK) obj;
		if (!Objects.equals(this.consumptionNum, other.consumptionNum)) {
			return false;
		}
		// Enum constants are singletons, so identity comparison is enough and also handles two
		// null pay types as equal.
		if (this.payType != other.payType) {
			return false;
		}
		return true;
	}
}
