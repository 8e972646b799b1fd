/*
 * Holds the two server base addresses; MyApplication picks one by BuildConfig.ENV_TYPE.
 */
package com.seltaza.igas.app;

public class EnvironmentConstants {
    //测试环境服务地址
    public static final String DEVELOP_SERVICEURL = "http://app-server.qa.example/";
    //生产环境服务地址
    public static final String PRODUCT_SERVICEURL = "https://app-server.example/";
}
