package com.altarex.aspi.server.rpcimpl;

import com.altarex.aspi.common.consts.AspiErrorCode;
import com.altarex.aspi.common.rpc.InvitationCodeApplyService;
import com.altarex.stubs.AccountServer;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Date;

/**
 * Stand-in account server (see README, "Stand-ins"): one application for a free invitation code per mobile
 * number; the application is written to the server log.
 */
public class InvitationCodeApplyServiceImpl implements InvitationCodeApplyService {

    /**
     * @param mobile the applicant's mobile number (the client passes it where the name says company)
     */
    @Override
    public void submitFreeInvitationCodeApply(String mobile) throws HttpRPCException {
        validateFreeInvitationCodeApply(mobile);
        AccountServer.store().add(Date.class, mobile, new Date());
        AccountServer.LOG.info("free invitation code applied for by " + mobile);
    }

    @Override
    public void validateFreeInvitationCodeApply(String mobile) throws HttpRPCException {
        if (AccountServer.store().get(Date.class, mobile) != null) {
            throw new HttpRPCException("该手机号已申请过免费邀请码", AspiErrorCode.APPLY_FREE_INVITATIONCODE_REPEAT);
        }
    }
}
