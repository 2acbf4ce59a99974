package com.quaravel.haitao;

/**
 * 全局常量. The folder values are relative names; FileHelper resolves them against the root that
 * MyApplication gives it.
 */
public class Constants {

	/** 缓存目录 **/
	public static final String CachePath = "cache/";
	/** 数据目录 **/
	public static final String SDFilePath = "data/";
	/** 图片缓存目录 **/
	public static final String ImageCachePath = "images/";
	/** 下载目录 **/
	public static final String DOWNLOADPath = "download/";
	/** 地点详情目录 **/
	public static final String SD_DETAILS_POINT_Path = "data/point/";
	/** 注册登录信息目录 **/
	public static final String REGISTER_AND_LOGIN = "login/";

	/** 好友申请数 **/
	public static int AddFriendCount = 0;
}
