/*
 * Deletes a list of detail images from local storage in one call to
 * EmployeeOrServerInfoDetailUploadImageUtil and reports SUCCESS.
 */
package com.altarex.shop.client.agent.wechat.editditail;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.EmployeeOrServerInfoDetailUploadImageUtil;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.util.List;

/**
 * 技师（或员工）删除详细信息内容中图片（仅针对本地）
 */
public class EmployeeOrServerInfoDetailRemoveImage4LocalAgent extends AbstractAgent<String> {

    private List<String> waitRemoveImages;
    /**
     * Read from ClientContext when the agent is created, so a company loaded later is not seen
     * unless setCompanyId is called; empty when no company id exists.
     */
    private String companyId = (ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()))
        ? ClientContext.getCompanyInfo().getId()
        : "";

    /**
     * Passes the whole list and companyId in one call, and returns the fixed string SUCCESS
     * whenever that call returns without throwing.
     */
    @Override
    protected String doExecute() throws HttpRPCException, JK2CException {
        //删除本地图片资源
        EmployeeOrServerInfoDetailUploadImageUtil.employeeOrServerInfoDetailRemoveImage4Local(companyId, waitRemoveImages);

        return "SUCCESS";
    }


    public List<String> getWaitRemoveImages() {
        return waitRemoveImages;
    }

    public void setWaitRemoveImages(List<String> waitRemoveImages) {
        this.waitRemoveImages = waitRemoveImages;
    }


    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
