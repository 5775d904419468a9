package com.altarex.shop.server.rpcimpl.editdetail;

import com.altarex.common.pojo.InfoDetailXml;
import com.altarex.common.rpc.editdetail.EditDetailModelService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the layout description of a technician's or a
 * service's WeChat detail page, kept in the shop's store under the page's type ("employee" or "serverInfo")
 * and the technician's or service's id. EmployeeService.editEmployeeDetailHtml and
 * ServerProjectService.editServerInfoDetailHtml save it through {@link #save}.
 */
public class EditDetailModelServiceImpl implements EditDetailModelService {

    private static String key(String selectedId, String type) {
        return type + ":" + selectedId;
    }

    /** Stores the page's layout description, replacing the one saved before. */
    public static void save(String selectedId, String type, InfoDetailXml xml) {
        ShopStore store = ShopStore.current();
        String key = key(selectedId, type);
        store.delete(InfoDetailXml.class, key);
        if (xml != null) {
            store.add(InfoDetailXml.class, key, xml);
        }
    }

    @Override
    public void addEditDetailModel(InfoDetailXml editDetailXml) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    /** @return the saved layout description, or null when the page was never edited */
    @Override
    public InfoDetailXml queryEditDetailModelBySelectedIdAndType(String selectedId, String moduleType) throws HttpRPCException {
        return ShopStore.current().get(InfoDetailXml.class, key(selectedId, moduleType));
    }
}
