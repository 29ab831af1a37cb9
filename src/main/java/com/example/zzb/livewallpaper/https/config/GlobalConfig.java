/*
 * Shared network state, plus HTTP settings: 30-second connect and read timeouts in milliseconds
 * and an 8 KB buffer.
 */
package com.example.zzb.livewallpaper.https.config;

public class GlobalConfig {

	// 当前网络类型：0 无网络 1 wifi 2 其他网络 3 gprs代理 4 ctwap代理
	public static int CURRENT_NETWORK_STATE_TYPE = 0;

	public static final int HTTP_CONNECTION_TIMEOUT = 30 * 1000;

	public static final int HTTP_SO_TIMEOUT = 30 * 1000;

	public static final int HTTP_SOCKET_BUFFER_SIZE = 8 * 1024;
}
