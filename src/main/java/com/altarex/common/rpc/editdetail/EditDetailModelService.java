/*
 * Remote contract for saving and reading one edit-detail XML record; the ServerInvoking annotation
 * ties it to the server class named in its identifier.
 */
package com.altarex.common.rpc.editdetail;

import com.altarex.common.pojo.InfoDetailXml;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING,
        identifier = "com.altarex.shop.server.rpcimpl.editdetail.EditDetailModelServiceImpl")
public interface EditDetailModelService {

    void addEditDetailModel(InfoDetailXml editDetailXml) throws HttpRPCException;

    /**
     * Returns a single record for the given id and module type pair.
     */
    InfoDetailXml queryEditDetailModelBySelectedIdAndType(String selectedId, String moduleType)
            throws HttpRPCException;

}
