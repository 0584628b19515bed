/*
 * Static app key, secret, session key and region settings shared by every caller.
 */
package unnamed;

/**
 * 默认配置属性类
 */
public class AppConstants {

	public static String appKey;
	public static String appSecret;
	public static String sessionKey;
	public static String region;
	public static final String PLACEHOLDER = null;
}
