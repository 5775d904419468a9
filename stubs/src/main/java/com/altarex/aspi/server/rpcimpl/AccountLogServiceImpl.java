package com.altarex.aspi.server.rpcimpl;

import com.altarex.aspi.common.rpc.AccountLogService;
import com.altarex.stubs.AccountServer;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in account server (see README, "Stand-ins"): the logins of each shop, as LoginServiceImpl records
 * them.
 */
public class AccountLogServiceImpl implements AccountLogService {

    /** One login of a company's user. */
    static final class Login {
        final String companyId;
        final Date time = new Date();

        Login(String companyId) {
            this.companyId = companyId;
        }
    }

    static void record(String companyId) {
        AccountServer.store().add(Login.class, AccountServer.store().nextId(Login.class), new Login(companyId));
    }

    @Override
    public int getTotalLoginCountByCompanyNum(String companyNum) throws HttpRPCException {
        return AccountServer.store().list(Login.class, l -> l.companyId.equals(companyNum)).size();
    }

    /**
     * @return the time of the logged-in shop's first login today
     */
    @Override
    public Date getTodayFirstLoginDate() throws HttpRPCException {
        String companyId = AccountServer.companyId();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Date today = c.getTime();
        for (Login l : AccountServer.store().list(Login.class, l -> l.companyId.equals(companyId) && !l.time.before(today))) {
            return l.time;
        }
        return null;
    }
}
