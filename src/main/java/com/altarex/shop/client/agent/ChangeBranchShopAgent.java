/*
 * Logs the client into another branch shop, then connects it to that shop's server. doExecute
 * sends the setParam values and a device description from buildLoginDeviceInfo to the login
 * service and rejects users without permissions. It then stores the returned server URL and
 * authenticates on that server with the login server's user token. Finally it starts session
 * listeners and time sync for both servers and fills ClientContext.
 */
package com.altarex.shop.client.agent;

import com.altarex.aspi.common.enums.DeviceType;
import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.CompanyInfoWrap;
import com.altarex.aspi.common.model.LoginResult;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.LoginDeviceInfo;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.rpc.LoginService;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.util.DeviceInfoUtil;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.Jk2cloudVersionHelper;
import com.altarex.shop.common.rpc.Jk2cloudAuthService;
import com.mitavio.io.httpdao.HttpClientContext;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.SystemInfo;

import java.awt.Toolkit;

public class ChangeBranchShopAgent extends AbstractAgent<LoginResult> {

    private String loginName;
    private String password;
    private String comanyId;

    @Override
    protected LoginResult doExecute() throws HttpRPCException, JK2CException {
        try {
            LoginService usmLoginServ =
                    HttpRPC.getService(LoginService.class, ClientContext.getJk2cloudAspiServerRPCURL(), true);
            LoginDeviceInfo deviceInfo = this.buildLoginDeviceInfo();
            LoginResult result = usmLoginServ.changeBranchShopLogin(comanyId, loginName, password, deviceInfo);

            UserCompanyMap usmUser = result.getUser();
            // A null or empty permission set ends the login; because this is thrown inside the
            // try, the catch rethrows it with code 1000 + 990000 = 991000.
            if (null == usmUser.getPermission() || usmUser.getPermission().isEmpty()) {
                throw new HttpRPCException("您没有任何权限，不能登录", 1000);
            }

            // 使用登录所获得的服务器地址，登录店铺服务器
            ClientConfig.HTTPRPC_JK2CLOUD_SERVER = result.getServerUrl();
            // The token comes from the login server's client context and is passed, with that
            // server's URL and the user id, to the shop server's auth call.
            HttpClientContext usmContext = HttpRPC.getClientContext(ClientContext.getJk2cloudAspiServerRPCURL());

            // Looked up only after the returned server URL has been stored above.
            Jk2cloudAuthService rServ =
                    HttpRPC.getService(Jk2cloudAuthService.class, ClientContext.getJk2cloudServerRPCURL(), true);
            rServ.auth(ClientContext.getJk2cloudAspiServerRPCURL().toString(), usmUser.getUserId(), usmContext.getUserToken());

            // The shop server's listeners and time sync start first, then the same three steps for
            // the login server.
            RPCSessionHandler.initLogoutListener();
            TimeServiceAgent.getInstance().startSyncTime();
            RPCSessionHandler.startListenSession();

            AspiRPCSessionHandler.initLogoutListener();
            AspiTimeServiceAgent.getInstance().startSyncTime();
            AspiRPCSessionHandler.startListenSession();

            // Any exception before this point skips all of these ClientContext updates.
            ClientContext.setLogout(false);
            ClientContext.setUser(usmUser);
            ClientContext.setPassword(password);
            CompanyInfo companyInfo = result.getCompany();
            CompanyInfoWrap wrap = new CompanyInfoWrap();
            wrap.setCompanyInfo(companyInfo);
            ClientContext.setCompanyInfoWrap(wrap);

            ClientContext.setVersionUpdateLog(result.getVersionUpdateLog());
            ClientContext.setClientVersion(result.getClientVersion());

            return result;
        } catch (HttpRPCException ex) {
            ex.printStackTrace();
            // Keeps the message and shifts the code, e.g. 1000 becomes 991000; JK2CException is
            // not caught here.
            throw new HttpRPCException(ex.getMessage(), ex.getCode() + 990000);
        }

    }

    private LoginDeviceInfo buildLoginDeviceInfo() {
        SystemInfo sysInfo = SystemInfo.getInstance();
        LoginDeviceInfo loginDeviceInfo = new LoginDeviceInfo();
        loginDeviceInfo.setType(DeviceType.pc);
        loginDeviceInfo.setCpu(DeviceInfoUtil.getCpu());
        int K = 1024;
        // Bytes divided by 1024 three times, e.g. 8589934592 gives 8.0, then formatted and
        // suffixed with GB.
        double memory = (double) sysInfo.getTotalPhysicalMemorySize() / K / K / K;
        loginDeviceInfo.setMemory(FormatNumberUtil.formatDoubleNumber(memory, 2) + "GB");
        loginDeviceInfo.setOs(sysInfo.getNameInfo() + "_" + sysInfo.getOSVersion() + "_" + sysInfo.getArch());

        // 屏幕分辨率
        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        // Produces width*height, e.g. 1920*1080.
        loginDeviceInfo.setResolution(screenWidth + "*" + screenHeight);

        // 客户端版本
        loginDeviceInfo.setVersionNum(Jk2cloudVersionHelper.getReleaseVersion());

        return loginDeviceInfo;
    }

    /**
     * Must run before execution, or null values reach the login call.
     */
    public void setParam(String loginName, String password, String companyId) {
        this.loginName = loginName;
        this.password = password;
        this.comanyId = companyId;
    }

}
