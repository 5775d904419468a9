/*
 * Remote contract for saving and reading lists of detail models; the ServerInvoking annotation
 * ties it to the server class named in its identifier.
 */
package com.altarex.common.rpc.editdetail;

import com.altarex.common.pojo.DetailModel;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING,
        identifier = "com.altarex.shop.server.rpcimpl.editdetail.DetailModelServiceImpl")
public interface DetailModelService {

    void addModelInfos(List<DetailModel> models) throws HttpRPCException;

    /**
     * Lookup is keyed by both the selected id and the module type.
     */
    List<DetailModel> queryDetailModelsBySelectedIdAndType(String selectedId, String moduleType)
            throws HttpRPCException;
}
