/*
 * Fetches one page of employees from EmployeeService, filtered by their showInWeChat flag.
 * setParam stores the flag, the page number and the page size. doExecute passes them on in the
 * order page, size, flag and returns the server's PageResult unchanged.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

public class GetEmployeeInfoByPageAndShowInWeChatAgent extends AbstractAgent<PageResult<Employee>> {

    private int curPage;
    private int pageSize;
    private boolean showInWeChat;

    @Override
    protected PageResult<Employee> doExecute() throws HttpRPCException, JK2CException {
        EmployeeService service = (EmployeeService) HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        return service.getEmployeeByShowInWeChat(curPage, pageSize, showInWeChat);
    }

    /**
     * The flag comes first here, even though the service call takes it last.
     */
    public void setParam(boolean showInWeChat, int curPage, int pageSize) {
        this.showInWeChat = showInWeChat;
        this.curPage = curPage;
        this.pageSize = pageSize;
    }
}
