/*
 * Narrows AgentListener so its success callback receives a ConsumptionWrap, and adds no methods.
 */
package com.altarex.shop.client.listener;

import com.altarex.shop.common.model.ConsumptionWrap;

public interface ConsumptionExecutionAgentListener extends
		AgentListener<ConsumptionWrap> {

}
