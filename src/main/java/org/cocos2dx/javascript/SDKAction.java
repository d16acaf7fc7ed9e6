/*
 * Integer action codes carried in the "action" field of JSON exchanged with the script side. The
 * groups follow the leading digits in the comments. ChannelSDK.callCommonPlatform switches on
 * these values, so each must stay unique, or the case labels will not compile.
 */
package org.cocos2dx.javascript;

public class SDKAction {

	// 110 log
	// 安装
	public final static int LOG_INSTALL = 110100;
	// 注册
	public final static int LOG_REGISTER = 110200;
	// 登录
	public final static int LOG_LOGIN = 110400;
	// 创建角色
	public final static int LOG_CREATE_ROLE = 110300;
	// 支付创建
	public final static int LOG_PAY_CREATE = 110500;
	// 支付失败
	public final static int LOG_PAY_FAIL = 110600;
	// 支付成功
	public final static int LOG_PAY_SUCCESS = 110700;

	// 120 Social
	// 分享
	public final static int SOCIAL_SHARE = 120100;
	// 邀请
	public final static int SOCIAL_INVITED = 120200;

	// 130 achivement
	// 显示游戏中心
	public final static int Achievement_GAME_CENTER = 130100;
	public final static int Achievement_GOOLE_PLAY = 130200;
	
	// 140 AD
	public final static int AD_VEDIO = 140100;

	// 150  feedback
	public final static int FEEDBACK_HELP_SHIFT = 150100;
	
	// 160 location
	public final static int LOCATION_REQUEST = 160100;
	
	// 220
	// Http
	public final static int HTTP_GET = 220100;

	// 230,LOGIN
	// 101:sdk logout,
	// 102:sdk quit,
	public final static int SDK_ACCOUNT_CENTER = 230200;
	/**
	 * Belongs to the 900 group with SHARE_SDK_INIT and AD_SDK_INIT, even though it is declared
	 * among the 230 codes.
	 */
	public final static int SDK_INIT = 900100;
	public final static int SDK_LOGOUT = 230101;
	public final static int SDK_QUIT = 230102;
	/**
	 * Stored in MPritatixSDK.loginCallbackAction and echoed back in the login reply on channel
	 * type "120001".
	 */
	public final static int SDK_LOGIN_WECHAT = 230300;
	/**
	 * Stored in MPritatixSDK.loginCallbackAction and echoed back in the login reply on channel
	 * type "120001".
	 */
	public final static int SDK_LOGIN_QQ = 230301;
	/**
	 * Sent back by MPritatixSDK.loginOutCallBack; callCommonPlatform accepts it but does nothing
	 * with it.
	 */
	public final static int SDK_LOGIN_OUT_CB = 230100;

	
	
	// SYSTEM CALLBACK
	public final static int SYSTEM_FULL_SCREEN = 990100;

	public final static int AD_SDK_INIT = 900300;

	public final static int SHARE_SDK_INIT = 900200;
}
