/*
 * Gates calls to android.util.Log behind one static flag, so every level method prints only after
 * setLogEnabled(true). The flag is shared by all callers, and each call checks it on the spot.
 */
package com.garbebex.nfcardsdk.util;

import android.util.Log;

/**
 * 打印日志的辅助类
 */
public class LOG {

	/**
	 * Starts false, so nothing is logged until logging is enabled.
	 */
	private static boolean log_enabled;
       /**
        * 设置是否显示日志
        * 
        * @param log_enabled true：显示日志；false：不显示日志；
        */
	public static void setLogEnabled(final boolean log_enabled) {
		LOG.log_enabled = log_enabled;
	}
	
	
        /**
         * 返回是否显示日志
         * 
         * @return  true：显示日志；false：不显示日志；
         */
	public static boolean getLogEabled() {
		return log_enabled;
	}
	
        /**
         * 打印INFO级别的日志信息
         * 
         * @param tag  日志tag
         * @param msg  日志内容
         */
	public static void i(String tag, String msg) {
		// The flag is read on every call, so a toggle takes effect at once for all tags.
		if(log_enabled) {
			Log.i(tag, msg);
		}
	}
	
        /**
         * 打印VERBOSE级别的日志信息
         * 
         * @param tag  日志tag
         * @param msg  日志内容
         */

	public static void v(String tag, String msg) {
		if(log_enabled) {
			Log.v(tag, msg);
		}
	}
	
        /**
         * 打印WARN级别的日志信息
         * 
         * @param tag  日志tag
         * @param msg  日志内容
         */
      
	public static void w(String tag, String msg) {
		if(log_enabled) {
			Log.w(tag, msg);	
		}
	}
	
        /**
         * 打印ERROR级别的日志信息
         * 
         * @param tag  日志tag
         * @param msg  日志内容
         */
        
	public static void e(String tag, String msg) {
		if(log_enabled) {
			Log.e(tag, msg);	
		}
	}
        /**
         * 打印DEBUG级别的日志信息
         * 
         * @param tag  日志tag
         * @param msg  日志内容
         */
        
	public static void d(String tag, String msg) {
		if(log_enabled) {
			Log.d(tag, msg);	
		}
	}
}
