/*
 * Defines the shared contract for coded basic-data records: code, name, record state, audit fields
 * for creator and modifier with their times, and a deletion flag. Because it extends Serializable,
 * implementations can be written with standard Java serialization.
 */
package com.altarex.aspi.common.pojo;

import com.altarex.aspi.common.enums.RecordState;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description: 基本数据编码接口.
 */
public interface BasicCodable extends Serializable{

	/**
	 * @description: 编码.
	 * @return
	 */
	String getCode();
	
	void setCode(String code);
	
	/**
	 * @description: 名称.
	 * @return
	 */
	String getName();
	
	void setName(String name);

	/**
	 * @description: 状态.
	 * @return
	 */
	RecordState getRecordState();

	void setRecordState(RecordState recordState);
	
	/**
	 * The create and modify time and user pairs are audit fields; the names creater and modifier
	 * are kept as spelled.
	 */
	Date getCreateTime();

	void setCreateTime(Date createTime);

	String getCreater();

	void setCreater(String creater);

	Date getModifyTime();

	void setModifyTime(Date modifyTime);

	String getModifier();

	void setModifier(String modifier);
	
	/**
	 * Boxed Boolean, so it may be null as well as true or false; callers unboxing it must check
	 * for null first.
	 */
	Boolean getIsAllowDel();
	void setIsAllowDel(Boolean isAllowDel);
}
