package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.User;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.UserServiceImpl")
public interface UserService {
    /**
     * 通过ID获取用户
     * @param id
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    User getUserById(String id) throws HttpRPCException;

    /**
     * 分页查询公司用户表
     * @param companyNum
     * @param searchName
     */
    @HttpRPCSessionTokenRequired
    PageResult<UserCompanyMap> getCompanyUsersByPage(final String companyNum, int pageNo, int pageSize, final String searchName) throws HttpRPCException;

    /**
     * 获取所有列表公司用户表
     * @param companyNum
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    List<UserCompanyMap> getCompanyUsers(final String companyNum) throws HttpRPCException;

    /**
     * 分页查询全局公司用户表
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    List<UserCompanyMap> getAllCompanyUsersByPage(int pageNo, int pageSize) throws HttpRPCException;

    /**
     * 获取公司用户数
     * @param companyNum
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    int getCompanyUserCount(final String companyNum) throws HttpRPCException;


    /**
     * 获取所有列表用户数
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    int getAllCompanyUserCount() throws HttpRPCException;

    /**
     * 添加用户
     * @param userCompanyMap
     * @param selectedPermissions
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    void addUserAndPermissions(UserCompanyMap userCompanyMap, List<UserPermissionEnum> selectedPermissions) throws HttpRPCException;

    /**
     * 更新用户
     * @param userCompanyMap
     * @param selectedPermissions
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    void updateUser(UserCompanyMap userCompanyMap, List<UserPermissionEnum> selectedPermissions) throws HttpRPCException;

    /**
     * Unlike updateUser, this takes no permission list and returns a UserCompanyMap instead of
     * void.
     */
    @HttpRPCSessionTokenRequired
    UserCompanyMap updateBasicUser(UserCompanyMap userCompanyMap) throws HttpRPCException;

    /**
     * 发送重置密码短信
     * @param validCode
     * @throws HttpRPCException
     */
    void sendRestPwdMsgByMobil(String validCode, String mobile) throws HttpRPCException;

    /**
     * 重置密码
     * @param mobile
     * @param verificationCode
     */
    void resetPwd(String mobile, String verificationCode, String newPwd) throws HttpRPCException;

    /**
     * 修改密码
     * @param oldPwd
     * @param newPwd
     * @param confirmNewPwd
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    void changePwd(String oldPwd, String newPwd, String confirmNewPwd) throws HttpRPCException;

    /**
     * Unlike the other user and company lookups in this interface, this needs no session token.
     */
    List<CompanyInfo> searchUserCompanyList(String validCode, String mobile, String password) throws HttpRPCException;


    /**
     * 逻辑删除用户
     * @param delUserCompanyMapId
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    void deleteUserById(String delUserCompanyMapId, String operatorId) throws HttpRPCException;

    /**
     * 检查用户是否次公司
     * @param userId
     * @param companyNum
     * @throws HttpRPCException
     */
    boolean anthUserInCompany(String userId, String companyNum) throws HttpRPCException;

    /**
     * 生成用户找回密码时使用的验证码图片
     */
    byte[] generateRetrievePwdValidCodeImage() throws HttpRPCException;

    /**
     * 生成用户找回密码公司名时使用的验证码图片
     */
    byte[] generateRetrieveCompanyNumValidCodeImage() throws HttpRPCException;

    /**
     * 生成用户注册时使用的验证码图片
     */
    byte[] generateRegisterValidCodeImage() throws HttpRPCException;

    /**
     * 验证是否能获取密码重置代码
     *
     * @param mobile 手机
     */
    void validateIsAccessToGetRestPwdCode(String mobile) throws HttpRPCException;
}
