package com.altarex.shop.server.rpcimpl;

import com.altarex.stubs.ShopStore;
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
import com.mitavio.sql.PageResult;
import java.util.List;
import java.util.Map;
import com.altarex.shop.common.rpc.EmployeeService;

/**
 * Stand-in shop server (see README, "Stand-ins"): the shop's employees, stored by job number (the id the
 * client passes). The methods every login calls are here; the others are written by issue AREA-E.
 */
public class EmployeeServerImpl implements EmployeeService {

    static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    @Override
    public List<Position> getAllPosition() throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public Position addPosition(Position position) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public Position updatePosition(Position position) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public void deletePosition(String positionId, RecordState recordState) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public PageResult<PositionScaleWrap> getPositionScaleByPageAndType(String keyword, PositionScaleTypeEnum typeEnum, String positionId, String startTime, String endTime, int pageIndex, int pageSize) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public void batchUpdatePositionScale(List<PositionScaleWrap> positionScales, ScaleBasicEnum scaleBasicEnum, ScaleMethodEnum scaleMethodEnum, Double recordState, double value) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public PageResult<Employee> getEmployeeByPage(int pageIndex, int pageSize, String keyword) throws HttpRPCException {
        String k = keyword == null ? "" : keyword.trim();
        return ShopStore.page(ShopStore.current().list(Employee.class, e -> e.getRecordState() != RecordState.deleted
                && (k.isEmpty() || contains(e.getName(), k) || contains(e.getJobNumber(), k) || contains(e.getMobile(), k))), pageIndex, pageSize);
    }

    @Override
    public int getAllEmployeeCount() throws HttpRPCException {
        return ShopStore.current().list(Employee.class, e -> e.getRecordState() != RecordState.deleted).size();
    }

    @Override
    public int getAllWorkingEmployeeCount() throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public Employee addEmployee(Employee employee) throws HttpRPCException {
        if (employee.getJobNumber() == null || employee.getJobNumber().trim().isEmpty()) {
            throw new HttpRPCException("工号不能为空", HttpRPCException.ILLEGAL_PARAM);
        }
        if (!ShopStore.current().add(Employee.class, employee.getJobNumber(), employee)) {
            throw new HttpRPCException("工号" + employee.getJobNumber() + "已存在", 6666);
        }
        return employee;
    }

    @Override
    public Employee updateEmployee(Employee employee) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public void deleteEmployee(String employeeId) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public void batchUpdateEmployeeSalary(List<Employee> employees, SalaryTypeEnum salaryTypeEnum, Double salary) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public PositionScaleConfig addSupplementScale(PositionScaleConfig positionScaleConfig) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public PositionScaleConfig getPositionScaleConfigByKey(String positionId, String targetId, PositionScaleTypeEnum typeEnum) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public List<Employee> getEmployeeByPositionId(String positionId) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public Employee markworkState(String employeeId, WorkStateEnum workState) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public Employee getEmployee(String employeeId) throws HttpRPCException {
        return ShopStore.current().get(Employee.class, employeeId);
    }

    @Override
    public int getEmployeeCountByPosition(String positionId) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public int getWorkingEmployeeCountByPosition(String positionId) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public PageResult<Employee> getEmployeeByPageOrderbyJobNumber(int paegIndex, int pageSize, String keyword) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public PageResult<Employee> getEmployeeByShowInWeChat(int pageIndex, int pageSize, Boolean showInWeChat) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public void batchUpdateEmployeeShowInWeChat(List<Employee> employees, boolean showInWeChat) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public Employee updateEmployee4Wechat(Employee employee) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public void batchUpdateAllPositionScale(List<PositionScaleWrap> positionScales, ScaleBasicEnum scaleBasic, ScaleMethodEnum scaleMethod, Double scaleValue, double value) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public Employee editEmployeeDetailHtml(String employeeId, String detailHtml, InfoDetailXml controlDescription, Employee employee) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public List<Employee> updateEmployeesBoard(List<Employee> employees) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

    @Override
    public Map<String, Employee> employeeMoveUpOrDown(Employee moveUp, Employee moveDown) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-E");
    }

}
