/*
 * Fetches the stored detail record for one selectedId and type over RPC and turns its XML detail
 * info back into a list of EditDetailModelWrap.
 */
package com.altarex.shop.client.agent.wechat.editditail;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.InfoDetailXml;
import com.altarex.common.rpc.editdetail.EditDetailModelService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.ConvertXml2ObjectUtil;
import com.altarex.shop.common.model.editdetail.EditDetailModelWrap;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据指定的productId或employeeId查询其详细信息对应的模型集合
 *
 */
public class QueryDetailModelsBySelectedIdAndTypeAgent extends AbstractAgent<List<EditDetailModelWrap>> {

    private String selectedId;

    private String type;

    @Override
    protected List<EditDetailModelWrap> doExecute() throws HttpRPCException, JK2CException {
        EditDetailModelService editDetailModelService = HttpRPC.getService(EditDetailModelService.class, ClientContext.getJk2cloudServerRPCURL());
        //查询详细信息模型对象
        InfoDetailXml editDetailModel = editDetailModelService.queryEditDetailModelBySelectedIdAndType(selectedId, type);
        //详细信息模型集合
        List<EditDetailModelWrap> editDetailModelWraps = new ArrayList<>();
        // With no record or blank detail info the result stays an empty list rather than null, so
        // callers can iterate it directly.
        if (editDetailModel != null && !StringUtil.isEmpty(editDetailModel.getDetailInfo())) {
            // The unchecked cast relies on the XML having been produced from such a list, as
            // EmployeeDetailUploadAgent does with convertObj2Xml.
            editDetailModelWraps = (List<EditDetailModelWrap>) ConvertXml2ObjectUtil.convertXml2Object(editDetailModel.getDetailInfo());
        }

        return editDetailModelWraps;
    }

    /**
     * Set both values before the agent runs, because doExecute passes them to the server
     * unchanged, null included.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
