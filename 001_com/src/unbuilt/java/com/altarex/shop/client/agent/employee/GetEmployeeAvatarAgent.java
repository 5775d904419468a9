/*
 * Downloads an employee's head-portrait image as a stream from the attachment service, looked up
 * by the head-portrait id set through setHeadPortraitId and by the current company id.
 */
package com.altarex.shop.client.agent.employee;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.UploadOrDownloadAttachmentService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.io.InputStream;

/**
 * 根据头像编号下载员工头像
 *
 */
public class GetEmployeeAvatarAgent extends AbstractAgent<InputStream> {

    private String headPortraitId;

    @Override
    protected InputStream doExecute() throws HttpRPCException {
        UploadOrDownloadAttachmentService uploadOrDownloadAttachmentService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());
        // Empty string when the client context has no company info or that info has no id.
        String companyId = ClientContext.getCompanyInfo()!=null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()) ? ClientContext.getCompanyInfo().getId() : "";       
        // With a null or empty id no request is sent and the result is null, so callers must
        // handle a null stream.
        if (!StringUtil.isEmpty(headPortraitId)) {        
            return uploadOrDownloadAttachmentService.downloadFillImageEmployeeHeadPortrait(headPortraitId,companyId);
        }
        return null;
    }

    public String getHeadPortraitId() {
        return headPortraitId;
    }

    public void setHeadPortraitId(String headPortraitId) {
        this.headPortraitId = headPortraitId;
    }

}
