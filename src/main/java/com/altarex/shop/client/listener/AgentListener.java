/*
 * Callbacks for a request's start, its success and its failure, each tagged with the request id.
 */
package com.altarex.shop.client.listener;

public interface AgentListener<T> {
    void onStarted(long requestId);
    void onSucceeded(T result, long requestId);
    void onFailed(String error, int code, long requestId);
}
