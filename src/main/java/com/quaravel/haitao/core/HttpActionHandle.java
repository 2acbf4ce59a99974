/*
 * Callbacks for one request's stages, each given the action name of the request and an untyped
 * payload.
 */
package com.quaravel.haitao.core;

/**
 * 请求回调
 */
public interface HttpActionHandle {

	void handleActionStart(String actionName, Object object);

	void handleActionFinish(String actionName, Object object);

	void handleActionError(String actionName, Object object);

	void handleActionSuccess(String actionName, Object object);
}
