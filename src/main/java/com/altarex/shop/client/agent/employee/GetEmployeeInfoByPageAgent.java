/*
 * Fetches one page of employees from EmployeeService.getEmployeeByPage, using the page number and
 * page size stored on the agent. The PageResult the server returns is handed back unchanged.
 */
package com.altarex.shop.client.agent.employee;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.EmployeeService;
import com.altarex.shop.common.rpc.UploadOrDownloadAttachmentService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;
import com.mitavio.util.StringUtil;

/**
 * 分页获取员工信息
 *
 */
public class GetEmployeeInfoByPageAgent extends AbstractAgent<PageResult<Employee>> {

    /**
     * Page number and size go straight to the server; this agent does not check them for zero or
     * negative values.
     */
    private int curPage;
    private int pageSize;


    public void setArguments(int curPage,int pageSize) {
        this.curPage = curPage;
        this.pageSize = pageSize;
    }

    @Override
    protected PageResult<Employee> doExecute() throws HttpRPCException {
        String companyId = ClientContext.getCompanyInfo()!=null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()) ? ClientContext.getCompanyInfo().getId() : "";              
        EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        UploadOrDownloadAttachmentService uploadOrDownloadAttachmentService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());
        // This agent always passes null as the third argument of getEmployeeByPage.
        PageResult<Employee> pageResult =  service.getEmployeeByPage(this.curPage,this.pageSize,null);
        pageResult.getPageList();
        return pageResult;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
