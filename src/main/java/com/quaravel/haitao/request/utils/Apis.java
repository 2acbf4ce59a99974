/*
 * Holds the base URLs and fixed request fields for the API client. The request providers read HOST
 * each time they build a call. getVersion fills VERSION from the installed package's versionName;
 * VERSION stays null until getVersion has run.
 */
package com.quaravel.haitao.request.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Apis {


    /**
     * 正式接口:TRUE_HOST
     * 测试接口:DEBUG_HOST
     */
    public static final String DEBUG_HOST = "http://test.api-host.example/index.php";
    public static final String TRUE_HOST = "http://shop.api-host.example/index.php";

    public static String VERSION;
    public static final String PLATFORM = "Android";
    /**
     * HOST is mutable and starts equal to TRUE_HOST; because providers read it per request,
     * reassigning it redirects all later calls.
     */
    public static String HOST = "http://shop.api-host.example/index.php";
    public static final String APP = "api";
    public static final String NEW_TRUE_HOST = "http://shop-new.api-host.example/index.php";


    /**
     * 获取应用版本号
     */
    public static void getVersion(Context context) {

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        VERSION = packageInfo.versionName;
    }

}
