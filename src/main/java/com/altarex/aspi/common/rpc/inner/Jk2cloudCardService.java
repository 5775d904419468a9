/*
 * Declares an internal RPC contract that adds a card message with an activation status and error
 * text, or updates a card by id with an expiry date.
 */
package com.altarex.aspi.common.rpc.inner;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.Date;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.inner.Jk2cloudCardServiceImpl")
public interface Jk2cloudCardService {
	
	public void addJk2cloudCardMsg (boolean activationStatus, String errMsg) throws HttpRPCException;
	
	public void updateJk2cloudCardMsg (int cardId, Date expireDate, String errMsg) throws HttpRPCException;
}
