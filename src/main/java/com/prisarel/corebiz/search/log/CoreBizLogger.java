/*
 * Wraps one log4j logger named log4j.properties. Each method prefixes the message with its level
 * tag and logs it at that level, and main writes one message of each kind.
 */
package com.prisarel.corebiz.search.log;

import org.apache.log4j.Logger;

/**
 * 记录日志类
 */
public class CoreBizLogger {
	private static Logger logger = Logger.getLogger("log4j.properties");
	/**
	 * 记录正常请求
	 * @param msg
	 */
	public static void LogInfo(String msg) {
		logger.info(" [INFO] "+msg);
	}
	
	/**
	 * 更详细的记录，打印更多信息
	 * @param msg
	 */
	public static void LogDebug(String msg) {
		logger.debug(" [DEBUG] "+msg);
	}
	
	/**
	 * 记录错误信息
	 * @param msg
	 */
	public static void LogError(String msg) {
		logger.error(" [ERROR] "+msg);
	}
	
	public static Logger getLogger(){
		return logger;
	}
	public static void main(String[] args) { 
		LogDebug("Hello.");
		LogError("Hello,I am tester.");
		LogInfo("this is the test.");
	}
}
