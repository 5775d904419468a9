package com.altarex.shop.server.rpcimpl;

import com.altarex.common.enums.OrderBrandMoveType;
import com.altarex.common.pojo.OrderBrandLog;
import com.altarex.shop.common.rpc.OrderBrandLogService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the move history of the working queue, as
 * OrderBrandCategoryServiceImpl logged it, newest first.
 */
public class OrderBrandLogServiceImpl implements OrderBrandLogService {

    /**
     * @param moveType null for every kind of move
     * @param startTime null for all time, else the moves from then on
     */
    @Override
    public PageResult<OrderBrandLog> getOrderBrandLogByPage(OrderBrandMoveType moveType, Date startTime, int pageNo,
            int pageSize) throws HttpRPCException {
        List<OrderBrandLog> list = ShopStore.current().list(OrderBrandLog.class, l ->
                (moveType == null || moveType == l.getMoveType())
                && (startTime == null || !l.getCreateTime().before(startTime)));
        Collections.reverse(list);
        return ShopStore.page(list, pageNo, pageSize);
    }
}
