/*
 * Downloads a server project image as a stream, keyed by the image id and the current company id.
 * When the id passed to setServerProjectImgID is null or empty, doExecute returns null and makes
 * no service call.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.UploadOrDownloadAttachmentService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.io.InputStream;

public class GetServerProjectImgAgent extends AbstractAgent<InputStream>{

    private String serverProjectImgID;
    
    @Override
    protected InputStream doExecute() throws HttpRPCException {
        if (!StringUtil.isEmpty(serverProjectImgID)) {
            UploadOrDownloadAttachmentService uploadOrDownloadAttachmentService = HttpRPC.getService(UploadOrDownloadAttachmentService.class,ClientContext.getJk2cloudServerRPCURL());
            // Same company id fallback as the upload agent: an empty string when ClientContext has
            // no company or no id.
            String companyId = ClientContext.getCompanyInfo()!=null&&!StringUtil.isEmpty(ClientContext.getCompanyInfo().getId())?ClientContext.getCompanyInfo().getId():"";
            // The stream is returned open, and nothing in this class closes it.
            InputStream roImage = uploadOrDownloadAttachmentService.downloadFillImageServerProjectImg(serverProjectImgID,companyId);
            return roImage;
        }
        else{
            return null;
        }
    }

    public void setServerProjectImgID(String serverProjectImgID) {
        this.serverProjectImgID = serverProjectImgID;
    }
}
