/*
 * Fixes AgentListener's type parameter to LoginResult and adds no methods of its own.
 */
package com.altarex.shop.client.listener;

import com.altarex.aspi.common.model.LoginResult;

public interface Jk2cloudLoginAgentListener extends AgentListener<LoginResult> {
}
