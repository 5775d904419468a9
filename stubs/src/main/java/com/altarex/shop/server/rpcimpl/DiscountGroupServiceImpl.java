/*
 * Keeps discount groups in the current ShopStore by id. Adding assigns a new id, a zero deal count
 * and normal state. Updating carries those over from the stored group, and both give every item
 * the group id. Deleting only marks the group deleted, and the paged query hides deleted groups
 * unless a record state is given.
 */
package com.altarex.shop.server.rpcimpl;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.DiscountGroup;
import com.altarex.common.pojo.DiscountGroupMap;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.rpc.DiscountGroupService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.Date;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the shop's packages (discount groups) with
 * their items, stored by id. Deleting a package marks it deleted.
 */
public class DiscountGroupServiceImpl implements DiscountGroupService {

    private static DiscountGroup stored(String id) throws HttpRPCException {
        DiscountGroup g = id == null ? null : ShopStore.current().get(DiscountGroup.class, id);
        if (g == null) {
            throw new HttpRPCException("该套餐不存在", Jk2cloudErrorCode.OBJECT_NOT_EXIST);
        }
        return g;
    }

    /**
     * Gives each item of the package the package id, and an id of its own when it has none.
     */
    private static void linkMaps(DiscountGroup group) {
        if (group.getDiscountGroupMaps() != null) {
            for (DiscountGroupMap m : group.getDiscountGroupMaps()) {
                m.setDiscountGroupId(group.getId());
                if (m.getId() == null) {
                    m.setId(ShopStore.current().nextId(DiscountGroupMap.class));
                }
            }
        }
    }

    @Override
    public PageResult<DiscountGroup> getDiscountGroupByPage(String keyword, RecordState recordState, int pageNo, int pageSize) throws HttpRPCException {
        return ShopStore.page(ShopStore.current().list(DiscountGroup.class,
                g -> (keyword == null || keyword.isEmpty() || String.valueOf(g.getName()).contains(keyword))
                        && (recordState == null ? g.getRecordState() != RecordState.deleted : recordState == g.getRecordState())),
                pageNo, pageSize);
    }

    @Override
    public DiscountGroup addDiscountGroup(DiscountGroup discountGroup) throws HttpRPCException {
        discountGroup.setId(ShopStore.current().nextId(DiscountGroup.class));
        discountGroup.setCreateTime(new Date());
        discountGroup.setCreater(BasicDataServiceImpl.operator());
        discountGroup.setDealCount(0);
        discountGroup.setRecordState(RecordState.normal);
        linkMaps(discountGroup);
        ShopStore.current().add(DiscountGroup.class, discountGroup.getId(), discountGroup);
        return discountGroup;
    }

    @Override
    public DiscountGroup updateDiscountGroup(DiscountGroup discountGroup) throws HttpRPCException {
        DiscountGroup old = stored(discountGroup.getId());
        discountGroup.setCreateTime(old.getCreateTime());
        discountGroup.setCreater(old.getCreater());
        discountGroup.setDealCount(old.getDealCount());
        discountGroup.setRecordState(old.getRecordState());
        linkMaps(discountGroup);
        ShopStore.current().update(DiscountGroup.class, discountGroup.getId(), discountGroup);
        return discountGroup;
    }

    @Override
    public DiscountGroup deleteDiscountGroup(String id) throws HttpRPCException {
        DiscountGroup g = stored(id);
        g.setRecordState(RecordState.deleted);
        return g;
    }
}
