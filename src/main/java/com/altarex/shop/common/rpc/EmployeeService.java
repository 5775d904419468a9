/*
 * Declares the remote calls a client makes for positions, position scale entries and employees,
 * and the class named in the ServerInvoking annotation is the server-side target they map to by
 * identifier. Every method carries HttpRPCSessionTokenRequired and declares the checked
 * HttpRPCException, so each call site must handle it. The calls group into position create, update
 * and delete; paged and batch edits of scale entries wrapped as PositionScaleWrap; employee
 * lookups, counts and edits; and reordering. Paged queries take pageIndex and pageSize and return
 * a PageResult.
 */
package com.altarex.shop.common.rpc;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.SalaryTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.InfoDetailXml;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.PositionScaleConfig;
import com.altarex.shop.common.model.PositionScaleWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;
import java.util.Map;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.EmployeeServerImpl")
public interface EmployeeService {

    @HttpRPCSessionTokenRequired
    List<Position> getAllPosition() throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    Position addPosition(Position position) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    Position updatePosition(Position position) throws HttpRPCException;

    /**
     * Unlike deleteEmployee, which takes only an id, this call also sends a RecordState value with
     * the position id.
     */
    @HttpRPCSessionTokenRequired
    void deletePosition(String positionId, RecordState recordState) throws HttpRPCException;

    /**
     * Takes the position id, a scale type enum and three string codes that narrow the query, then
     * pageIndex and pageSize, and returns PositionScaleWrap entries in a PageResult.
     */
    @HttpRPCSessionTokenRequired
    PageResult<PositionScaleWrap> getPositionScaleByPageAndType(String positionId, PositionScaleTypeEnum typeEnum, String professionType, String serverTypeCode, String productTypeCode, int pageIndex, int pageSize) throws HttpRPCException;

    /**
     * scaleValue is a boxed Double and so may be null, while value is a primitive double and
     * always carries a number; the basis and method of the scale change travel as enums alongside
     * them.
     */
    @HttpRPCSessionTokenRequired
    void batchUpdatePositionScale(List<PositionScaleWrap> positionScales, ScaleBasicEnum scaleBasicEnum, ScaleMethodEnum scaleMethodEnum, Double scaleValue, double value) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    PageResult<Employee> getEmployeeByPage(int pageIndex, int pageSize, String keyword) throws HttpRPCException;

    /**
     * Returns a bare int count with no filter, unlike getAllWorkingEmployeeCount, which also
     * narrows to one work state.
     */
    @HttpRPCSessionTokenRequired
    int getAllEmployeeCount() throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    int getAllWorkingEmployeeCount() throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    Employee addEmployee(Employee employee) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    Employee updateEmployee(Employee employee) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void deleteEmployee(String employeeId) throws HttpRPCException;

    /**
     * salary is a boxed Double, so a caller can send null along with the SalaryTypeEnum for the
     * whole list.
     */
    @HttpRPCSessionTokenRequired
    void batchUpdateEmployeeSalary(List<Employee> employees, SalaryTypeEnum salaryTypeEnum, Double salary) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    PositionScaleConfig addSupplementScale(PositionScaleConfig positionScaleConfig) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    PositionScaleConfig getPositionScaleConfigByKey(String positionId, String targetId, PositionScaleTypeEnum typeEnum) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    List<Employee> getEmployeeByPositionId(String positionId) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    Employee markworkState(String employeeId, WorkStateEnum workState) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    Employee getEmployee(String employeeId) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    int getEmployeeCountByPosition(String positionId) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    int getWorkingEmployeeCountByPosition(String positionId) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    PageResult<Employee> getEmployeeByPageOrderbyJobNumber(int paegIndex, int pageSize, String keyword) throws HttpRPCException;

    /**
     * showInWeChat is a boxed Boolean here and can be null, unlike the primitive boolean taken by
     * batchUpdateEmployeeShowInWeChat.
     */
    @HttpRPCSessionTokenRequired
    PageResult<Employee> getEmployeeByShowInWeChat(int pageIndex, int pageSize, Boolean showInWeChat) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void batchUpdateEmployeeShowInWeChat(List<Employee> employees, boolean showInWeChat) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    Employee updateEmployee4Wechat(Employee employee) throws HttpRPCException;

    /**
     * Has the same parameter shape as batchUpdatePositionScale, including the same split between a
     * nullable Double scaleValue and a primitive double value.
     */
    @HttpRPCSessionTokenRequired
    void batchUpdateAllPositionScale(List<PositionScaleWrap> positionScales, ScaleBasicEnum scaleBasic, ScaleMethodEnum scaleMethod, Double scaleValue, double value) throws HttpRPCException;

    /**
     * Sends the employee id, the detail HTML text, an InfoDetailXml and a whole Employee in one
     * call, and gets an Employee back.
     */
    @HttpRPCSessionTokenRequired
    Employee editEmployeeDetailHtml(String employeeId, String detailHtml, InfoDetailXml controlDescription, Employee employee) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    List<Employee> updateEmployeesBoard(List<Employee> employees) throws HttpRPCException;

    /**
     * Takes the two Employee objects whose order is to change, one as moveUp and one as moveDown,
     * and returns a String-keyed map of Employee values.
     */
    @HttpRPCSessionTokenRequired
    Map<String, Employee> employeeMoveUpOrDown(Employee moveUp, Employee moveDown) throws HttpRPCException;
}
