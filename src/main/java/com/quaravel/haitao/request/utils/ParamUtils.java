/*
 * Builds a request check value: the MD5 of mod, act and a fixed suffix.
 */
package com.quaravel.haitao.request.utils;

import com.quaravel.haitao.utils.MD5Util;

public class ParamUtils {

	/**
	 * 生成请求验证字符串
	 */
	public static String createAuthz(String mod, String act) {
		return MD5Util.getMD5String(mod + act + "SALT_PLACEHOLDER");
	}
}
