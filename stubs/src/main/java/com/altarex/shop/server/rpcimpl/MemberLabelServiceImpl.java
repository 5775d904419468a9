package com.altarex.shop.server.rpcimpl;

import com.altarex.common.pojo.MemberLabel;
import com.altarex.shop.common.rpc.MemberLabelService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): member labels (name and colour), stored as
 * basic codes (BasicDataServiceImpl).
 */
public class MemberLabelServiceImpl implements MemberLabelService {

    @Override
    public List<MemberLabel> getAllMemberLabels() throws HttpRPCException {
        return ShopStore.current().list(MemberLabel.class, null);
    }

    @Override
    public MemberLabel addMemberLabel(MemberLabel memberlabel) throws HttpRPCException {
        return BasicDataServiceImpl.add(memberlabel);
    }

    @Override
    public MemberLabel updateMemberLabel(MemberLabel memberlabel) throws HttpRPCException {
        return BasicDataServiceImpl.update(memberlabel);
    }
}
