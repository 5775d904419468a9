/*
 * Sends one user and a permission list to the user service at the getJk2cloudAspiServerRPCURL
 * address and yields the user's company id. setArguments must come first, since doExecute
 * dereferences user.
 */
package com.altarex.shop.client.agent.account;

import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.rpc.UserService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class AddUserAndPermissionsAgent extends AbstractAgent<String> {
	private UserCompanyMap user;
	private List<UserPermissionEnum> permissions;

	public void setArguments(UserCompanyMap user,
			List<UserPermissionEnum> permissions) {
		this.user = user;
		this.permissions = permissions;
	}

	@Override
	protected String doExecute() throws HttpRPCException {
		UserService service = HttpRPC.getService(UserService.class,
				ClientContext.getJk2cloudAspiServerRPCURL());
		// The result is read from the caller's object, not from any reply to this call.
		service.addUserAndPermissions(user, permissions);
		return user.getCompanyId();
	}
}
