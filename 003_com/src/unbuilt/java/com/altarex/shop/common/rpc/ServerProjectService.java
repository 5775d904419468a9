/*
 * Declares the remote contract for ServerInfo records, tied to the server class named in the
 * ServerInvoking identifier. Callers read them by page, as a full list or by server code, create,
 * update and delete them, and read the ServerConsumables tied to a server code. A separate set of
 * calls reads and sets the showInWeChat flag, either on one record or on a batch.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.ServerConsumables;
import com.altarex.common.pojo.ServerInfo;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.ServerProjectServiceImpl")
public interface ServerProjectService {

	@HttpRPCSessionTokenRequired
	PageResult<ServerInfo> getServerInfoByPage(ProfessionTypeEnum professionType, String typeId, String text, int pageNum, int pageSize) throws HttpRPCException;

	/**
	 * Unlike getServerInfoByPage, this takes excludeItemNumbers as a single String in place of the
	 * text filter.
	 */
	@HttpRPCSessionTokenRequired
	PageResult<ServerInfo> getServerInfoOrderByNameByPage(ProfessionTypeEnum professionType, String typeId, String excludeItemNumbers, int pageNum, int pageSize) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	List<ServerInfo> getServerInfoByList() throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	void addServerInfo(ServerInfo serverInfo) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	void updateServerInfo(ServerInfo serverInfo) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	void delServerInfo(String id) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	List<ServerConsumables> getServerConsumablesByServerCode(String code) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	ServerInfo getServerInfoByServerCode(String serverCode) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	PageResult<ServerInfo> getServerInfoByPageAndShowInWeChat(boolean showInWeChat, int pageNum, int pageSize) throws HttpRPCException;

	/**
	 * One boolean goes with the whole list, so callers needing different values for different
	 * records must split them into separate calls.
	 */
	@HttpRPCSessionTokenRequired
	void batchUpdateServerInfoShowInWeChat(List<ServerInfo> serverInfos, boolean showInWeChat) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	void updateServerInfo4Wechat(ServerInfo serverInfo) throws HttpRPCException;
}
