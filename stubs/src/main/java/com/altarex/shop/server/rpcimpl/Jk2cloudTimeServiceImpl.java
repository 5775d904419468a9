package com.altarex.shop.server.rpcimpl;

import com.altarex.shop.common.rpc.Jk2cloudTimeService;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Calendar;

/**
 * Stand-in shop server (see README, "Stand-ins"): the server's clock, which the client keeps its time by.
 */
public class Jk2cloudTimeServiceImpl implements Jk2cloudTimeService {

    @Override
    public Calendar getCurrentTime() throws HttpRPCException {
        return Calendar.getInstance();
    }
}
