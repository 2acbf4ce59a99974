/*
 * Module names sent in the "mod" request parameter alongside an Act action name. CHAT holds
 * "User", the same string as USER, so chat and user requests address the same module.
 */
package com.quaravel.haitao.request.utils;

public class Mod {
	/**
	 * 微信登录
	 */
	public static final String WEIXIN = "Wx";

	/**
	 * qi'niu
	 */
	public static final String QINIU = "Qiniu";
	/**
	 * 活动列表
	 */
	public static final String ACTIVITY = "Activity";

	/**
	 * 地点列表
	 */
	public static final String POINT = "Point";

	/**
	 * 用户
	 */
	public static final String USER = "User";
	/**
	 * 验证 码
	 */
	public static final String CODE = "Code";

	/**
	 * 群组
	 */
	public static final String GROUP = "Group";

	/**
	 * 聊天
	 */
	public static final String CHAT = "User";
	
	/**
	 * 动态模块
	 */
	public static final String FEED="Feed";

	/**
	 * 消息
	 */
	public static final String MSG = "Msg";
}
