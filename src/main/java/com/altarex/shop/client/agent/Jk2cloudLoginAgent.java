/*
 * Logs the user in to the account server, then authenticates that user to the shop server with the
 * account server token. It then starts time sync and session watching for both servers and fills
 * ClientContext with the user, company and version data. Runs on AbstractAgent's background
 * thread. Any HttpRPCException, including the one raised here for a user without permissions, is
 * rethrown with 990000 added to its code.
 */
package com.altarex.shop.client.agent;

import com.altarex.aspi.common.enums.DeviceType;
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Jk2cloudLoginAgent extends AbstractAgent<LoginResult> {
	private Log log = LogFactory.getLog(Jk2cloudLoginAgent.class);
	private String loginName;
	private String password;
	private String comanyId;
	private String validCode;

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCompanyId(String companyId) {
		this.comanyId = companyId;
	}

	public String getValidCode() {
		return validCode;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	public String getComanyId() {
		return comanyId;
	}

	public void setComanyId(String comanyId) {
		this.comanyId = comanyId;
	}

	@Override
	protected LoginResult doExecute() throws HttpRPCException {
		try {
			LoginService usmLoginServ = HttpRPC.getService(LoginService.class, ClientContext.getJk2cloudAspiServerRPCURL(), true);
			LoginDeviceInfo deviceInfo = this.buildLoginDeviceInfo();
			// The four credential fields must be set before start; none is checked here.
			LoginResult result = usmLoginServ.login(comanyId, loginName, password, validCode, deviceInfo);

			UserCompanyMap usmUser = result.getUser();
			// An empty or missing permission list rejects the login; its code 1000 leaves
			// doExecute as 991000.
			if (null == usmUser.getPermission() || usmUser.getPermission().size() == 0) {
				throw new HttpRPCException("您没有任何权限，不能登录", 1000);
			}

			/*
			 * 调试阶段加上此标志，为true时保留当前的店铺服务器地址
			 */
			if (!ClientConfig.isTestModule) {
				// 使用登录所获得的服务器地址，登录店铺服务器
				ClientConfig.HTTPRPC_JK2CLOUD_SERVER = result.getServerUrl();
			}

			
			// The account server's context holds the user token handed to the shop server's auth
			// call below.
			HttpClientContext usmContext = HttpRPC.getClientContext(ClientContext.getJk2cloudAspiServerRPCURL());

			Jk2cloudAuthService rServ = HttpRPC.getService(Jk2cloudAuthService.class, ClientContext.getJk2cloudServerRPCURL(), true);
			rServ.auth(ClientContext.getJk2cloudAspiServerRPCURL().toString(), usmUser.getUserId(), usmContext.getUserToken());

			// Each init must precede its startListenSession, which registers the listener field;
			// startSyncTime stops any running loop first, so logging in again leaves one loop per
			// server.
			RPCSessionHandler.initLogoutListener();
			TimeServiceAgent.getInstance().startSyncTime();
			RPCSessionHandler.startListenSession();

			AspiRPCSessionHandler.initLogoutListener();
			AspiTimeServiceAgent.getInstance().startSyncTime();
			AspiRPCSessionHandler.startListenSession();

			// The logout flag is cleared only after every remote step has succeeded; until then
			// the session-loss listener ignores reports.
			ClientContext.setLogout(false);
			ClientContext.setUser(usmUser);
			ClientContext.setPassword(password);
			ClientContext.setLoginUserName(loginName);
			CompanyInfo companyInfo = result.getCompany();
			CompanyInfoWrap wrap = new CompanyInfoWrap();
			wrap.setCompanyInfo(companyInfo);
			ClientContext.setCompanyInfoWrap(wrap);

			ClientContext.setVersionUpdateLog(result.getVersionUpdateLog());
			ClientContext.setClientVersion(result.getClientVersion());

			return result;
		} catch (HttpRPCException ex) {
			ex.printStackTrace();
			// Example: a server code 1201 reaches the listeners as 991201. Other exceptions pass
			// through unchanged, and AbstractAgent reports them as unknown errors.
			throw new HttpRPCException(ex.getMessage(), ex.getCode() + 990000);
		}

	}

	private LoginDeviceInfo buildLoginDeviceInfo() {
		SystemInfo sysInfo = SystemInfo.getInstance();
		LoginDeviceInfo loginDeviceInfo = new LoginDeviceInfo();
		loginDeviceInfo.setType(DeviceType.pc);
		loginDeviceInfo.setCpu(DeviceInfoUtil.getCpu());
		int K = 1024;
		// Bytes to gigabytes: 8589934592 bytes gives 8.0, before formatting to two decimals with a
		// GB suffix.
		double memory = (double) sysInfo.getTotalPhysicalMemorySize() / K / K / K;
		loginDeviceInfo.setMemory(FormatNumberUtil.formatDoubleNumber(memory, 2) + "GB");
		loginDeviceInfo.setOs(sysInfo.getNameInfo() + "_" + sysInfo.getOSVersion() + "_" + sysInfo.getArch());

		// 屏幕分辨率
		int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
		// Sent as width*height, e.g. 1920*1080.
		loginDeviceInfo.setResolution(screenWidth + "*" + screenHeight);

		// 客户端版本
		loginDeviceInfo.setVersionNum(Jk2cloudVersionHelper.getReleaseVersion());

		return loginDeviceInfo;
	}

}
