package com.altarex.aspi.server.rpcimpl;

import com.altarex.aspi.common.consts.AspiErrorCode;
import com.altarex.aspi.common.enums.ExamineStateEnum;
import com.altarex.aspi.common.model.CompanyExamineStateAndNumWrap;
import com.altarex.aspi.common.model.CompanyLicenseExamineWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.CompanyLicenseExamine;
import com.altarex.aspi.common.rpc.CompanyService;
import com.altarex.stubs.AccountServer;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

/**
 * Stand-in account server (see README, "Stand-ins"): the logged-in shop's company information, and its
 * business licence sent for examination (which nobody examines here, so it stays "examining").
 */
public class CompanyServiceImpl implements CompanyService {

    /**
     * Stores the given information of the logged-in company; its number, creation and creator stay.
     */
    private static CompanyInfo update(CompanyInfo info) throws HttpRPCException {
        CompanyInfo old = AccountServer.company(info.getId());
        if (!old.getId().equals(AccountServer.companyId())) {
            throw new HttpRPCException("只能修改本店信息", HttpRPCException.ILLEGAL_ACCESS);
        }
        info.setCreateTime(old.getCreateTime());
        info.setCreater(old.getCreater());
        info.setModifyTime(new Date());
        AccountServer.store().update(CompanyInfo.class, info.getId(), info);
        return info;
    }

    @Override
    public CompanyInfo getCompanyInfoById(String companyId) throws HttpRPCException {
        return AccountServer.company(companyId);
    }

    @Override
    public List<CompanyInfo> getCompanyByInviteCode(String inviteCode) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public CompanyInfo updateBasicCompanyInfo(CompanyInfo companyInfo) throws HttpRPCException {
        return update(companyInfo);
    }

    @Override
    public CompanyInfo commitCompanyRegisterInfo(CompanyInfo companyInfo) throws HttpRPCException {
        companyInfo.setAllowLicenseUpload(false); // sent: no more reminders while it is examined
        CompanyInfo info = update(companyInfo);
        CompanyLicenseExamine e = new CompanyLicenseExamine();
        e.setExamineState(ExamineStateEnum.examining);
        e.setLicenseNo(info.getLicenseNo());
        e.setRegisteredAddress(info.getRegisteredAddress());
        e.setRegisteredName(info.getRegisteredName());
        e.setLicenseValidity(info.getLicenseValidity());
        e.setLicenseImg(info.getLicenseImg());
        AccountServer.store().delete(CompanyLicenseExamine.class, info.getId());
        AccountServer.store().add(CompanyLicenseExamine.class, info.getId(), e);
        return info;
    }

    @Override
    public CompanyInfo updateCompanyInfo4Wx(CompanyInfo companyInfo) throws HttpRPCException {
        return update(companyInfo);
    }

    @Override
    public List<CompanyLicenseExamineWrap> getCompanyLicenseExamineByWaitForExamine(ExamineStateEnum examineState) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public CompanyLicenseExamineWrap getDetailedCompanyLicenseExamine(String companyInfoId) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public PageResult<CompanyLicenseExamineWrap> getCompanyLicenseExamineByPage(ExamineStateEnum examineState, String companyName, int pageIndex, int pageSize) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public List<CompanyExamineStateAndNumWrap> getCompanyLicenseExamineStateAndNum() throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public CompanyLicenseExamine examineCompanyLicenseForPass(String companyInfoId, CompanyLicenseExamine companyLicenseExamine) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    /**
     * @return null when the company never sent its licence
     */
    @Override
    public CompanyLicenseExamine getLatestCompanyLicenseExamine(String companyInfoId) throws HttpRPCException {
        return AccountServer.store().get(CompanyLicenseExamine.class, AccountServer.company(companyInfoId).getId());
    }

    @Override
    public void updateCompanyMemoByCompanyId(String companyInfoId, String memo, String operator) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public List<CompanyLicenseExamine> getLicenseExamineHistory(String companyId) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public InputStream getlicenseImg(String companyId, String imgType) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }
}
