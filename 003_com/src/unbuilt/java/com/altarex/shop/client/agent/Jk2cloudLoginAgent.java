/*
 * Logs a user in through the ASPI login service and then prepares the client session for the
 * second server. doExecute sends the company id, login name, password, verification code and
 * release version, and rejects a user with no permissions. Outside test mode it points the client
 * config at the server URL the login returned, then passes the ASPI user token to the second
 * server's auth service. It then starts logout listeners, time sync and session listening for both
 * servers and stores user, password, company and version info in ClientContext. setCompanyId and
 * setComanyId write the same field.
 */
package com.altarex.shop.client.agent;

import com.altarex.aspi.common.model.CompanyInfoWrap;
import com.altarex.aspi.common.model.LoginResult;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.rpc.LoginService;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.util.Jk2cloudVersionHelper;
import com.altarex.shop.common.rpc.Jk2cloudAuthService;
import com.mitavio.io.httpdao.HttpClientContext;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 登录代理类
 */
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
		log.info(ClientContext.getJk2cloudAspiServerRPCURL());
		try {
			LoginService usmLoginServ = HttpRPC.getService(LoginService.class, ClientContext.getJk2cloudAspiServerRPCURL(),
					true);
			LoginResult result = usmLoginServ.login(comanyId, loginName, password, validCode,
					Jk2cloudVersionHelper.getReleaseVersion());
			UserCompanyMap usmUser = result.getUser();
			// A null or empty permission list counts as no permission. The code 1000 thrown here
			// is caught below and rethrown as 991000.
			if (null == usmUser.getPermission() || usmUser.getPermission().size() == 0)
				throw new HttpRPCException("您没有任何权限，不能登录", 1000);
			// In test mode the configured server URL is kept, and the URL the login returned is
			// ignored.
			if (!ClientConfig.isTestModule) {
				ClientConfig.HTTPRPC_JK2CLOUD_SERVER = result.getServerUrl();
			}
			// This context belongs to the ASPI connection and holds the token issued by login. It
			// is read after login so the auth call below can hand that token to the second server.
			HttpClientContext usmContext = HttpRPC.getClientContext(ClientContext.getJk2cloudAspiServerRPCURL());

			Jk2cloudAuthService rServ = HttpRPC.getService(Jk2cloudAuthService.class,
					ClientContext.getJk2cloudServerRPCURL(), true);
			rServ.auth(ClientContext.getJk2cloudAspiServerRPCURL().toString(), usmUser.getUserId(),
					usmContext.getUserToken());

			// 初始化服务器时间同步代理
			RPCSessionHandler.initLogoutListener();
			TimeServiceAgent.getInstance().startSyncTime();
			RPCSessionHandler.startListenSession();

			// 初始化ASPI服务器时间同步代理
			AspiRPCSessionHandler.initLogoutListener();
			AspiTimeServiceAgent.getInstance().startSyncTime();
			AspiRPCSessionHandler.startListenSession();

			// These ClientContext fields are written only after both servers accepted the login,
			// so an exception earlier leaves them unchanged.
			ClientContext.setLogout(false);
			ClientContext.setUser(usmUser);
			ClientContext.setPassword(this.password);

			// 初始机构信息
			CompanyInfo companyInfo = result.getCompany();
			CompanyInfoWrap wrap = new CompanyInfoWrap();
			wrap.setCompanyInfo(companyInfo);
			ClientContext.setCompanyInfoWrap(wrap);

			// 设置版本更新信息
			ClientContext.setVersionUpdateLog(result.getVersionUpdateLog());
			ClientContext.setClientVersion(result.getClientVersion());

			return result;
		} catch (HttpRPCException ex) {
			ex.printStackTrace();
			// Every HttpRPCException caught here, including the permission check, is rethrown with
			// 990000 added to its code, so 1000 becomes 991000.
			throw new HttpRPCException(ex.getMessage(), ex.getCode() + 990000);
		}
	}

}
