package com.altarex.shop.server.rpcimpl;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.InfoDetailXml;
import com.altarex.common.pojo.ServerConsumables;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.rpc.ServerProjectService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the shop's service projects, stored by service
 * number. Deleting a project marks it deleted, so records that name it keep finding it.
 */
public class ServerProjectServiceImpl implements ServerProjectService {

    /**
     * @return the projects in use whose type is of the profession and the type code, and whose name or number
     *         holds the keyword; a null or empty argument does not filter
     */
    static List<ServerInfo> servers(ProfessionTypeEnum professionType, String keyword, String serverType) {
        ShopStore store = ShopStore.current();
        return store.list(ServerInfo.class, s -> s.getRecordState() != RecordState.deleted
                && (serverType == null || serverType.isEmpty() || serverType.equals(s.getServerTypeCode()))
                && (keyword == null || keyword.isEmpty() || String.valueOf(s.getName()).contains(keyword)
                        || String.valueOf(s.getServerNum()).contains(keyword))
                && (professionType == null || type(store, s) != null && professionType == type(store, s).getProfession()));
    }

    private static ServerType type(ShopStore store, ServerInfo s) {
        return s.getServerTypeCode() == null ? null : store.get(ServerType.class, s.getServerTypeCode());
    }

    /** A copy with each consumable's product filled in, which the order preselects. */
    private static ServerInfo filled(ServerInfo stored) {
        ServerInfo s = CashierServiceImpl.copy(stored);
        if (s.getServerConsumablesList() != null) {
            for (ServerConsumables c : s.getServerConsumablesList()) {
                c.setDistributorProduct(c.getDistributorProductId() == null ? null
                        : ShopStore.current().get(DistributorProduct.class, c.getDistributorProductId()));
            }
        }
        return s;
    }

    private static ServerInfo stored(String serverNum) throws HttpRPCException {
        ServerInfo s = serverNum == null ? null : ShopStore.current().get(ServerInfo.class, serverNum);
        if (s == null) {
            throw new HttpRPCException("该服务项目不存在", Jk2cloudErrorCode.OBJECT_NOT_EXIST);
        }
        return s;
    }

    @Override
    public PageResult<ServerInfo> getServerInfoByPage(ProfessionTypeEnum professionType, String keyword, String serverType, int pageIndex, int pageSize) throws HttpRPCException {
        return ShopStore.page(servers(professionType, keyword, serverType), pageIndex, pageSize);
    }

    @Override
    public PageResult<ServerInfo> getServerInfoOrderByNameByPage(ProfessionTypeEnum professionType, String keyword, String serverType, int pageIndex, int pageSize) throws HttpRPCException {
        List<ServerInfo> l = servers(professionType, keyword, serverType);
        l.sort(Comparator.comparing(s -> String.valueOf(s.getName())));
        l.replaceAll(ServerProjectServiceImpl::filled);
        return ShopStore.page(l, pageIndex, pageSize);
    }

    @Override
    public List<ServerInfo> getServerInfoByList() throws HttpRPCException {
        return servers(null, null, null);
    }

    @Override
    public void addServerInfo(ServerInfo serverInfo) throws HttpRPCException {
        if (serverInfo.getServerNum() == null || serverInfo.getServerNum().isEmpty()) {
            serverInfo.setServerNum(ShopStore.current().nextId(ServerInfo.class));
        }
        Date now = new Date();
        serverInfo.setCreateTime(now);
        serverInfo.setModifyTime(now);
        serverInfo.setCreater(BasicDataServiceImpl.operator());
        serverInfo.setModifier(BasicDataServiceImpl.operator());
        serverInfo.setRecordState(RecordState.normal);
        serverInfo.setWechatSortOrder(ShopStore.current().list(ServerInfo.class, null).size()); // last in WeChat
        if (!ShopStore.current().add(ServerInfo.class, serverInfo.getServerNum(), serverInfo)) {
            throw new HttpRPCException("服务编号已存在", Jk2cloudErrorCode.OBJECT_EXIST);
        }
    }

    @Override
    public void updateServerInfo(ServerInfo newServerInfo) throws HttpRPCException {
        ServerInfo old = stored(newServerInfo.getServerNum());
        newServerInfo.setCreateTime(old.getCreateTime());
        newServerInfo.setCreater(old.getCreater());
        newServerInfo.setModifyTime(new Date());
        newServerInfo.setModifier(BasicDataServiceImpl.operator());
        newServerInfo.setRecordState(old.getRecordState());
        ShopStore.current().update(ServerInfo.class, newServerInfo.getServerNum(), newServerInfo);
    }

    @Override
    public void delServerInfo(String shopServerCode) throws HttpRPCException {
        ServerInfo s = stored(shopServerCode);
        s.setRecordState(RecordState.deleted);
        s.setModifyTime(new Date());
        s.setModifier(BasicDataServiceImpl.operator());
    }

    @Override
    public List<ServerConsumables> getServerConsumablesByServerCode(String shopServerCode) throws HttpRPCException {
        return stored(shopServerCode).getServerConsumablesList();
    }

    @Override
    public ServerInfo getServerInfoByServerCode(String shopServerCode) throws HttpRPCException {
        return shopServerCode == null ? null : ShopStore.current().get(ServerInfo.class, shopServerCode);
    }

    @Override
    public PageResult<ServerInfo> getServerInfoByPageAndShowInWeChat(Boolean showInWeChat, int pageIndex, int pageSize) throws HttpRPCException {
        List<ServerInfo> l = ShopStore.current().list(ServerInfo.class, s -> s.getRecordState() != RecordState.deleted
                && (showInWeChat == null || showInWeChat == s.isShowInWechat()));
        l.sort(Comparator.comparingInt(ServerInfo::getWechatSortOrder));
        return ShopStore.page(l, pageIndex, pageSize);
    }

    @Override
    public void batchUpdateServerInfoShowInWeChat(List<ServerInfo> serverInfos, boolean showInWeChat) throws HttpRPCException {
        for (ServerInfo s : serverInfos) {
            stored(s.getServerNum()).setShowInWechat(showInWeChat);
        }
    }

    @Override
    public void updateServerInfo4Wechat(ServerInfo serverInfo) throws HttpRPCException {
        ServerInfo s = stored(serverInfo.getServerNum());
        s.setName(serverInfo.getName());
        s.setEstimateTime(serverInfo.getEstimateTime());
        s.setSellPrice(serverInfo.getSellPrice());
        s.setIntroduction(serverInfo.getIntroduction());
        s.setShowInWechat(serverInfo.isShowInWechat());
        s.setServerImg(serverInfo.getServerImg());
        s.setServerImgUrl(serverInfo.getServerImgUrl());
        s.setWechatSortOrder(serverInfo.getWechatSortOrder());
        s.setModifyTime(new Date());
    }

    @Override
    public ServerInfo editServerInfoDetailHtml(String shopServerCode, InfoDetailXml controlDescription, String detailHtml, ServerInfo serverInfo) throws HttpRPCException {
        ServerInfo s = stored(shopServerCode);
        s.setName(serverInfo.getName()); // the editor's name, time, price and photo
        s.setEstimateTime(serverInfo.getEstimateTime());
        s.setSellPrice(serverInfo.getSellPrice());
        s.setServerImg(serverInfo.getServerImg());
        s.setDetailHtml(detailHtml);
        com.altarex.shop.server.rpcimpl.editdetail.EditDetailModelServiceImpl.save(shopServerCode, "serverInfo", controlDescription);
        s.setModifyTime(new Date());
        return s;
    }

    @Override
    public Map<String, ServerInfo> serverInfoMoveUpOrDown(ServerInfo moveUp, ServerInfo moveDown) throws HttpRPCException {
        ServerInfo a = stored(moveUp.getServerNum());
        ServerInfo b = stored(moveDown.getServerNum());
        // the WeChat order is numbered afresh (ties keep the stored order), then the two trade places
        List<ServerInfo> l = ShopStore.current().list(ServerInfo.class, null);
        l.sort(Comparator.comparingInt(ServerInfo::getWechatSortOrder));
        for (int i = 0; i < l.size(); i++) {
            l.get(i).setWechatSortOrder(i);
        }
        int t = a.getWechatSortOrder();
        a.setWechatSortOrder(b.getWechatSortOrder());
        b.setWechatSortOrder(t);
        Map<String, ServerInfo> result = new java.util.HashMap<String, ServerInfo>();
        result.put("serverInfo", a);
        result.put("moveServerInfo", b);
        return result;
    }
}
