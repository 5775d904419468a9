package com.altarex.aspi.server.rpcimpl;

import com.altarex.aspi.common.rpc.Jk2cloudAspiTimeService;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Calendar;

/**
 * Stand-in account server (see README, "Stand-ins"): the server's clock, which the client keeps its time by.
 */
public class Jk2cloudAspiTimeServiceImpl implements Jk2cloudAspiTimeService {

    @Override
    public Calendar getCurrentTime() throws HttpRPCException {
        return Calendar.getInstance();
    }
}
