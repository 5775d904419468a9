package com.altarex.shop.common.rpc;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.SalaryTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.PositionScaleConfig;
import com.altarex.shop.common.model.PositionScaleWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.EmployeeServerImpl")
public interface EmployeeService {
	/**
	 * @description 获取所有职位
	 * @return 职位列表
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	List<Position> getAllPosition() throws HttpRPCException;
	
	/**
	 * 添加职位
	 * @param position
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	Position addPosition(Position position) throws HttpRPCException;
	/**
	 * 更新职位
	 * @param position
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	Position updatePosition(Position position) throws HttpRPCException;
	
	/**
	 * 更新职位实体状态
	 * @param id
	 * @param state
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	void deletePosition(String id,RecordState state) throws HttpRPCException;

	/**
	 * 根据当前页获取ScaleConfig实体列表
	 * @param keyword
	 * @param pageIndex
	 * @param pageSize
	 * @return ScaleConfig实体列表
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<PositionScaleWrap> getPositionScaleByPageAndType(String positionId,PositionScaleTypeEnum type,
			String keyword, String productId, String supplementId, int pageIndex, int pageSize)
					throws HttpRPCException;

	
	/**
	 * 批量更新提成配置
	 * @param scaleConfigs 提成配置列表
	 * @param basic 提成基础
	 * @param method 提成方式
	 * @param value 提成值
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	void batchUpdatePositionScale(List<PositionScaleWrap> scaleConfigs,
			ScaleBasicEnum basic, ScaleMethodEnum method, Double value)
					throws HttpRPCException;

	/**
	 * 根据当前页数获取Employee员工实体函数
	 * @param pageIndex
	 * @param pageSize
	 * @param keyword
	 * @return PageResult对象
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	PageResult<Employee> getEmployeeByPage(int pageIndex, int pageSize,
			String keyword) throws HttpRPCException;

	/**
	 * 获取所有员工总数
	 * @return
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	int getAllEmployeeCount() throws HttpRPCException;

	/**
	 * 获取所有在职员工总数
	 * @return
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	int getAllWorkingEmployeeCount() throws HttpRPCException;
	

	/**
	 * 添加员工
	 * @param employee
	 * @return 
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	Employee addEmployee(Employee employee) throws HttpRPCException;

	/**
	 * 更新员工
	 * @param employee
	 * @return 
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	Employee updateEmployee(Employee employee) throws HttpRPCException;

	/**
	 * 删除员工
	 * @param id
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	void deleteEmployee(String id) throws HttpRPCException;

	/**
	 * 批量更新员工提成配置
	 * @param employees
	 * @param salaryType
	 * @param salary
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	void batchUpdateEmployeeSalary(List<Employee> employees,
			SalaryTypeEnum salaryType, Double salary) throws HttpRPCException;

	/**
	 * @description 添加补充提成
	 * @param positionScaleConfig
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	PositionScaleConfig addSupplementScale (PositionScaleConfig positionScaleConfig) throws HttpRPCException;

	/**
	 * @description 根据类型获取提成配置
	 * @param positionId
	 * @param key
	 * @param type
	 * @return
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	PositionScaleConfig getPositionScaleConfigByKey(String positionId,
			String key,PositionScaleTypeEnum type) throws HttpRPCException;

	/**
	 * @description 根据职位获取在职的员工列表
	 * @param positionId
	 * @return
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	List<Employee> getEmployeeByPositionId(String positionId) throws HttpRPCException;

	/**
	 * @description 修改员工状态
	 * @param id
	 * @param state
	 * @return
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	Employee markworkState(String id, WorkStateEnum state) throws HttpRPCException;

	/**
	 * @description 根据员工id获取员工
	 * @param employeeId
	 * @return
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	Employee getEmployee(String employeeId) throws HttpRPCException;

	/**
	 * @description 根据职位获取总数
	 * @param id
	 * @return
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	int getEmployeeCountByPosition(String id) throws HttpRPCException;

	/**
	 * @description 根据职位获取在职人员总数
	 * @param id
	 * @return
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	int getWorkingEmployeeCountByPosition(String id) throws HttpRPCException;

	/**
	 * @description 按工号获取服务人员
	 * @param pageIndex
	 * @param pageSize
	 * @param keyword
	 * @return
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	PageResult<Employee> getEmployeeByPageOrderbyJobNumber(int pageIndex, int pageSize, String keyword) throws HttpRPCException;

	/**
	 * @description 获取微信端显示的服务人员
	 * @param pageIndex
	 * @param pageSize
	 * @param showInWeChat
	 * @return
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	PageResult<Employee> getEmployeeByShowInWeChat(int pageIndex, int pageSize,
			boolean showInWeChat) throws HttpRPCException;

	/**
	 * @description 批量更新微信端显示服务人员属性
	 * @param employees
	 * @param showInWeChat
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	void batchUpdateEmployeeShowInWeChat(List<Employee> employees,
			boolean showInWeChat) throws HttpRPCException;

	/**
	 * @description 微信端更新员工（保留头像信息）
	 * @param employee
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public Employee updateEmployee4Wechat (Employee employee) throws HttpRPCException;
	
	/**
	 * @description 批量更新提成额度提成
	 * @param positionScales
	 * @param basic
	 * @param method
	 * @param value
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	void batchUpdateAllPositionScale(List<PositionScaleWrap> positionScales,
			ScaleBasicEnum basic, ScaleMethodEnum method, Double value)
					throws HttpRPCException;
}
