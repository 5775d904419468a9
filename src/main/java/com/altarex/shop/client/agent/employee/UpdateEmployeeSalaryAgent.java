/*
 * Gives every employee in a list the same salary type and basic salary through one
 * EmployeeService.batchUpdateEmployeeSalary call. Returns the fixed string SUCCESS when that call
 * does not throw.
 */
package com.altarex.shop.client.agent.employee;

import com.altarex.common.enums.SalaryTypeEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 批量更新员工薪资
 *
 */
public class UpdateEmployeeSalaryAgent extends AbstractAgent<String> {

    private List<Employee> employeeList;
    private SalaryTypeEnum salaryTypeEnum;
    private Double basicSalary;


    /**
     * The list is stored by reference and not copied, so any change the caller makes to it before
     * execution is what gets sent.
     */
    public void setArguments(final List<Employee> employeeList,final SalaryTypeEnum salaryTypeEnum,final Double basicSalary) {
        this.employeeList = employeeList;
        this.basicSalary = basicSalary;
        this.salaryTypeEnum = salaryTypeEnum;
    }

    @Override
    protected String doExecute() throws HttpRPCException {
        
        EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        // One request carries the whole list with a single salary type and basic salary; an empty
        // list is still sent to the server.
        service.batchUpdateEmployeeSalary(employeeList, salaryTypeEnum, basicSalary);
        return "SUCCESS";

    }


    public List<Employee> getEmployeeList() {
        return employeeList;
    }


    public void setEmployeeList(List<Employee> employeeList) {
        this.employeeList = employeeList;
    }


    public SalaryTypeEnum getSalaryTypeEnum() {
        return salaryTypeEnum;
    }


    public void setSalaryTypeEnum(SalaryTypeEnum salaryTypeEnum) {
        this.salaryTypeEnum = salaryTypeEnum;
    }


    public Double getBasicSalary() {
        return basicSalary;
    }


    public void setBasicSalary(Double basicSalary) {
        this.basicSalary = basicSalary;
    }
    

}
