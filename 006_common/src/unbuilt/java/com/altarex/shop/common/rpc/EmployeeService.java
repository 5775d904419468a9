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

/**
 * Calls are routed by string to the class named in identifier, and every call needs a session
 * token. getAllEmployeeCount and getAllWorkingEmployeeCount can also report failure by returning a
 * number below zero, so check for that as well as for the exception. batchUpdateEmployeeSalary
 * reads the sign of amount. For example, 300 raises pay by 300, -300 lowers it by 300, and 0
 * leaves it unchanged. A null salaryType means actual pay. Members are keyed differently:
 * deleteEmployee takes a job number, while getEmployee and markworkState take an employee id.
 * deletePosition refuses while employees still hold the position, and its RecordState decides
 * whether the related scales and duties are removed as well. batchUpdatePositionScale and
 * batchUpdateAllPositionScale take the amount as a nullable Double but the percentage as a
 * primitive double, so only the amount can be left out. getEmployeeByPageOrderbyJobNumber and
 * getEmployeeByShowInWeChat always sort by job number.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.EmployeeServerImpl")
public interface EmployeeService {
	
	/**
	 * 获取所有职位
	 */
	@HttpRPCSessionTokenRequired
	List<Position> getAllPosition() throws HttpRPCException;
	
	/**
	 * 新增职位
	 * @param position 职位
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public Position addPosition(Position position) throws HttpRPCException;
	
	/**
	 * 更新职位
	 * @param position 职位
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public Position updatePosition(Position position) throws HttpRPCException;
	
	/**
	 * 根据id删除职位<br />
	 * 若职位id为空，则直接返回<br />
	 * 若存在在职员工，则抛出{@link com.altarex.aspi.common.FrameworkException#UPDATE_ILLEGAL_DATA}，order=1<br />
	 * 若设置为真删除，则分别删除职位相关的职位提成/职位补助和职位职责<br />
	 * @param id
	 * @param recordState
	 */
	@HttpRPCSessionTokenRequired
	public void deletePosition(String id, RecordState recordState) throws HttpRPCException;
	
	/**
	 * 根据时间类型、职位id和查询关键字分页获取绩效的各项计算基数<br />
	 * <p>
	 * 若此时的职位提成/职位补助在执行date执行时不存在，则不显示<br />
	 * 若此时的职位提成/职位补助在执行date时已被删除，则也不显示<br />
	 * 若查询有记录但第一页无记录，则默认显示第一页；否则若为空，则也为空<br />
	 * <p>
	 * keyword用于查找项目和提成/补助，即若此时服务项目为空，也会显示相关的项目提成/补助<br />
	 * 若type为空，默认为提成，表示获取全部或项目提成/根据项目提成以及该职位已入职的员工而来的员工提成<br />
	 * 若serverNum为空，默认也查询全部项目，若不为空，则根据项目查询该职位的项目提成和职位提成
	 * </p>
	 * @param positionId 职位id
	 * @param positionType 提成类型，项目提成、职位提成还是职位补助，为空时表示查询全部
	 * @param encodingNum 项目编号，若为空，默认获取所有项目提成/职位提成/职位补助 
	 * @param keyword 若项目编号为空，keyword可起到查询作用，查询的是项目名称、项目备注、销售提成/补助编号等，不能为空
	 * @param orderField
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<PositionScaleWrap> getPositionScaleByPageAndType(String positionId, PositionScaleTypeEnum positionType,
			String encodingNum, String keyword, String orderField, int pageNo, int pageSize) throws HttpRPCException;
	
	/**
	 * 批量更新职位提成/职位补助，用于批量更新，可根据原基数、原提成和相应的提成方式批量更新<br />
	 * <p>
	 * 若该提成/补助id为空，则直接返回<br />
	 * 若该提成/补助id不为空，则对其进行判断，<br />
	 * 若此时的执行日期小于当前的某一提成/补助的通知日期或者提成/补助创建失败，或者提成/补助通知日期大于當前日期而执行日期不为空，则为false<br />
	 * 若此时的执行日期经查询为两个及以上，则为false<br />
	 * </p>
	 * <p>
	 * 分别更新职位提成/补助，对执行日期和通知日期进行判断为是否修改原来的记录<br />
	 * 若执行日期为空，则修改原有教程/补助提成记录<br />
	 * 若执行日期不为空，将创建一个新的原来的提成/补助记录，并对此记录进行失效<br />
	 * 若通知日期小于当前日期，则若不为空加入相应的执行日期，若存在，则更新，否则新增；同时更新分类<br />
	 * 若通知日期大于当前日期，则修改原有提成/补助记录中的基数/方式/提成/日期<br />
	 * 当前职位提成/补助若某项和原基数/方式/提成/重复则不修改相关的数据<br />
	 * </p>
	 * @param positionScales 需要修改的原来的提成/补助
	 * @param scaleBasic
	 * @param scaleMethod
	 * @param scale
	 * @param percentage
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void batchUpdatePositionScale(List<PositionScaleWrap> positionScales, ScaleBasicEnum scaleBasic,
			ScaleMethodEnum scaleMethod, Double scale, double percentage) throws HttpRPCException;

	/**
	 * 根据分页获取所有在职员工 <br />
	 * 不需要根据某些信息搜索
	 * 若返回的对象中有发生异常，请提示错误信息
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<Employee> getEmployeeByPage(int pageNo, int pageSize, String keyWords) throws HttpRPCException;
	
	/**
	 * 获取所有员工的数量 <br />
	 * 若返回小于0的数，请自行判断提示错误信息
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public int getAllEmployeeCount() throws HttpRPCException;
	
	/**
	 * 获取所有在职员工的数量 <br />
	 * 若返回小于0的数，请自行判断提示错误信息
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public int getAllWorkingEmployeeCount()throws HttpRPCException;
	
	/**
	 * 新增员工
	 * @param employee 员工
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public Employee addEmployee(Employee employee) throws HttpRPCException;
	
	/**
	 * 修改员工
	 * @param employee 员工
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public Employee updateEmployee(Employee employee) throws HttpRPCException;
	
	/**
	 * 根据工号删除员工<br />
	 * 若设置真删除方式，这需要<br />
	 * 若存在绩效补助，则将删除绩效补助详细记录及生成当前明细时所需的数据；
	 * 若存在出差记录，则先在相应项目对员工出差进行撤销，直至出差为空时，再删除出差记录；
	 * 若存在年假记录，则先撤销年假，直至为空，再删除年假记录；
	 * 若存在加班记录，则先撤销加班，直至为空，再删除加班记录
	 * 若存在在职离职记录，则删除记录，并查询是否存在有年度信息，存在相应回退；
	 * 最后再删除员工
	 * @param jobNumber 工号
	 */
	@HttpRPCSessionTokenRequired
	public void deleteEmployee(String jobNumber) throws HttpRPCException;
	
	/**
	 * 批量更新员工薪资，仅对固定薪资为正常<br />
	 * 若该员工id为空，则直接返回<br />
	 * 若该员工id不为空，并查找不到该用户，则直接返回<br />
	 * 若找到用户，则更新员工薪资，实发基数改为实发基数和原实发的差额<br />
	 * @param employeeList 需要调薪的员工
	 * @param salaryType 薪资类型，若为空，默认为实发薪资
	 * @param amount 需要修改的绝对值，若大于0，则进行升薪，若小于0，则进行减薪，
	 * 若为0，则不修改实发薪资
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void batchUpdateEmployeeSalary(List<Employee> employeeList, SalaryTypeEnum salaryType,
			Double amount) throws HttpRPCException;
	
	/**
	 * 新增项目提成/职位提成/职位补助
	 * @param scale 提成/补助配置
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PositionScaleConfig addSupplementScale(PositionScaleConfig scale) throws HttpRPCException;
	
	/**
	 * 根据服务项目id获得获取该服务项目提成Model
	 */
	@HttpRPCSessionTokenRequired
	public PositionScaleConfig getPositionScaleConfigByKey(String positionId, String serverId, PositionScaleTypeEnum type)throws HttpRPCException;
	
	/**
	 * 根据职位id获取员工信息
	 */
	@HttpRPCSessionTokenRequired
	public List<Employee> getEmployeeByPositionId(String positionId) throws HttpRPCException;
	
	/**
	 * 根据id标记员工工作状态
	 */
	@HttpRPCSessionTokenRequired
	public Employee markworkState(String employeeId,WorkStateEnum state) throws HttpRPCException;
	
	/**
	 * 根据id获取员工
	 */
	@HttpRPCSessionTokenRequired
	public Employee getEmployee(String employeeId) throws HttpRPCException;
	
	/**
	 * 根据职位id获得职位人数
	 */
	@HttpRPCSessionTokenRequired
	public int getEmployeeCountByPosition(String positionId) throws HttpRPCException;

	/**
	 * 根据职位id获得在職職位人数
	 */
	@HttpRPCSessionTokenRequired
	public int getWorkingEmployeeCountByPosition(String positionId)throws HttpRPCException;
	
	/***
	 * 
	 * 根据分页获取所有在职员工 <br />
	 * 不需要根据某些信息搜索
	 * 若返回的对象中有发生异常，请提示错误信息<br />
	 * <ul>
	 * <li>始终根据编号进行排序</li>
	 * </ul>
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<Employee> getEmployeeByPageOrderbyJobNumber(int pageNo, int pageSize, String keyWords) throws HttpRPCException;
	
	/**
	 * 根据分页获取员工 <br />
	 * <li>根据showInWeChat进行搜索
	 * <li>始终根据编号进行排序
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<Employee> getEmployeeByShowInWeChat(int pageNo, int pageSize, boolean showInWeChat) throws HttpRPCException;
	
	/**
	 * 批量置顶或取消置顶微信展示
	 * @param employees
	 * @param showInWeChat
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void batchUpdateEmployeeShowInWeChat(List<Employee> employees, boolean showInWeChat)
			throws HttpRPCException;
	
	/**
	 * 更新员工资质评分或是否展示到微信
	 * 技师资质评分 请将Employee RealScore属性和showInWeChat设置进来
	 */
	@HttpRPCSessionTokenRequired
	public Employee updateEmployee4Wechat(Employee employee) throws HttpRPCException;
	
	/**
	 * 批量更新所有职位提成/职位补助
	 */
	@HttpRPCSessionTokenRequired
	public void batchUpdateAllPositionScale(List<PositionScaleWrap> origins, ScaleBasicEnum originBasic,
			ScaleMethodEnum originMethod, Double originAmount, double originPercentage)
					throws HttpRPCException;
}
