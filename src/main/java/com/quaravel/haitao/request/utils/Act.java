/*
 * Holds the action names that go into the "act" request parameter; each request pairs one of them
 * with a module name from Mod in the "mod" parameter, as the meeting-place requests pair Mod.POINT
 * with POINT_LIST, CITYINFRO, POINT_DETAIL and others, and ParamUtils.createAuthz hashes the same
 * pair. The values are sent verbatim, so changing one changes which server action every caller
 * reaches. Several names share a value (GET_CITYID and GETCITYID, EDIT_PASSWORD and EDITPASSWORD,
 * NEWALLACTIVITY and NICECHOOICE), and POINT repeats Mod.POINT's string, so comparing by value
 * cannot tell these apart.
 */
package com.quaravel.haitao.request.utils;

/**
 * Every member is a static final String initialised with a literal, so each is a compile-time
 * constant that javac copies into callers; a changed value reaches a caller only once that caller
 * is recompiled as well.
 */
public class Act {
	/**
	 * 获取七牛Token
	 **/
	public static final String GET_QINIU_TOKEN = "token";
	/**
	 * Like every field here, the string is copied unchanged into the "act" parameter, so its exact
	 * spelling and case are what reach the server.
	 */
	public static final String MY_COLLECT = "my_collect";

	/**
	 * ACT_SEE, MY_ACTIVITY and JOIN_SEE have no doc comment, and nothing here fixes which Mod
	 * module they are sent with.
	 */
	public static final String ACT_SEE = "act_see";
	public static final String MY_ACTIVITY = "my_activity";
	public static final String JOIN_SEE = "join_see";
	/**
	 * 意见反馈
	 **/
	public static final String FEEDBACK = "feedback";
	/**
	 * 退出登录接口
	 **/
	public static final String LOGIN_OUT = "login_out";

	/**
	 * 第三方登录 接口
	 **/
	public static final String THIRD_LOGIN = "third_login";

	/**
	 * 第三方绑定 接口
	 **/
	public static final String THIRD_BIND = "third_bind";
	/**
	 * 补集与参与报名
	 **/
	public static final String SIGN_LIST = "sign_list";
	/**
	 * EVENTREPORT's value carries an underscore ("event_report") that its name lacks; match server
	 * actions by the value, not the constant name.
	 */
	public static final String EVENTREPORT = "event_report";
	/**
	 * 发布组团上传图片
	 **/
	public static final String POST_STORAGE = "storage";
	/**
	 * 发布组团接口
	 **/
	public static final String PUBLISH_PARTY = "add_party_act";
	/**
	 * 编辑密码 接口
	 **/
	public static final String EDIT_PASSWORD = "edit_password";
	/**
	 * 活动列表接口（精选活动、发现活动）
	 **/
	public static final String NEWALLACTIVITY = "nicechooice";
	/**
	 * 查询品牌活动与特价活动
	 **/
	public static final String QUERYACTIVITY = "query_activity";
	/**
	 * 获取验证码
	 **/
	public static final String GETVERIFY = "getverify";
	/**
	 * 记录位置
	 **/
	public static final String RECORD_POSITION = "record_position";
	/**
	 * 头像保存
	 **/
	public static final String MYAVATAR = "my_avatar";
	/**
	 * 第三方用户完善信息
	 **/
	public static final String COMPLETEMYINFO = "complete_myinfo";
	/**
	 * 广告接口
	 **/
	public static final String ADVER_IMG = "adver_img";
	/**
	 * 地点列表页
	 **/
	public static final String PLACE_LIST = "place_list";
	/**
	 * 签到
	 **/
	public static final String POINT_SIGNED = "point_signed";
	/**
	 * 签到
	 **/
	public static final String PLACE_SIGNED = "place_signed";
	/**
	 * 发送验证码（修改密码）
	 **/
	public static final String GETVERIFYSETPWD = "getverify_setpwd";

	/**
	 * 发送验证码 (找回密码)
	 **/
	public static final String GETVERIFY_FINDPWD = "getverify_findpwd";
	/**
	 * 发送验证码 (手机号添加)
	 **/
	public static final String SET_PHONE = "set_phone";
	/**
	 * 精选专栏
	 **/
	public static final String SPECIALCOLUMN = "special_column";

	/**
	 * 获取验证码
	 **/
	public static final String GET_YZM = "get_yzm";
	/**
	 * 注册接口
	 **/
	public static final String REGISTER = "register";
	/**
	 * 动态列表
	 **/
	public static final String DYNAMIC_LIST = "lists";
	/**
	 * 赞
	 **/
	public static final String DYNAMIC_PRAISE = "feed_agree";
	/**
	 * 取消赞
	 **/
	public static final String DYNAMIC_CANCLE_PRAISE = "feed_cancel_agree";
	/**
	 * 登录接口
	 **/
	public static final String LOGIN = "login";

	/**
	 * LOGIN_MORE's value is camel-case ("setForeignLand") and has no part in common with its name,
	 * unlike most entries; because the string is sent verbatim, its mixed case must be kept
	 * exactly.
	 */
	public static final String LOGIN_MORE = "setForeignLand";
	/**
	 * 活动详情页
	 **/
	public static final String ACTIVITYDETAIL = "activitydetail";
	/**
	 * 地点详情页
	 **/
	public static final String POINT_DETAIL = "pointdetail";
	/**
	 * 是否已注册
	 **/
	public static final String ISREGISTER = "isregister";

	/**
	 * 获取城市id
	 **/
	public static final String GET_CITYID = "get_cityid";
	/**
	 * 获取城市id
	 **/
	public static final String GETCITYID = "get_cityid";
	/**
	 * 获取城市信息
	 **/
	public static final String CITYINFRO = "cityinfro";

	/**
	 * MY_LAUNCH and LOCATION_PACT have no doc comment; their values are their names in lower case,
	 * so renaming a constant alone never changes what is sent.
	 */
	public static final String MY_LAUNCH = "my_launch";
	public static final String LOCATION_PACT = "location_pact";
	/**
	 * 
	 * 地点评论 获取
	 **/
	public static final String POINT_COMMENTLIST = "commentlist";

	/**
	 * 获取活动相册列表
	 **/
	public static final String ACTIVITYALBUM = "activityalbum";
	/**
	 * 获取地点相册列表
	 **/
	public static final String POINT_ALBUM = "place";

	/**
	 * USE_COUPON is sent verbatim as the act value like the rest; nothing here pairs it with a
	 * particular Mod module.
	 */
	public static final String USE_COUPON = "use_coupon";
	/**
	 * 修改密码
	 **/
	public static final String EDITPASSWORD = "edit_password";
	/**
	 * 留言
	 **/
	public static final String SETCOMMENT = "setcomment";
	/**
	 * 获取用户信息
	 **/
	public static final String USERINFO = "user_info";

	/**
	 * JOIN_USER_INFO holds "getinfro", while GETINFRO further down holds "join_user_info": each
	 * name carries the other's string, so choose between them by value.
	 */
	public static final String JOIN_USER_INFO = "getinfro";
	/**
	 * QUERYSPECIAL ("query_special") is a separate action from QUERYACTIVITY ("query_activity");
	 * the two strings differ only in their suffix.
	 */
	public static final String QUERYSPECIAL = "query_special";

	/**
	 * 申请作者接口
	 **/
	public static final String SETHOSTLIST = "hostlist";
	/**
	 * 设置密码
	 **/
	public static final String SETPASSWORD = "setpassword";

	/**
	 * 获取个人账户余额
	 **/
	public static final String MYMONEY = "my_money";

	/**
	 * 提现
	 **/
	public static final String WITHDRAW = "withdraw_cash";
	/**
	 * 获取群成员
	 **/
	public static final String CHAT = "group_members";

	/**
	 * 个人积分信息
	 **/
	public static final String MYSCORELIST = "my_scorelist";
	/**
	 * 个人账户信息
	 **/
	public static final String MYACCOUNT = "my_account";
	/**
	 * 余额支付
	 **/
	public static final String MONRY_PAY = "money_pay";
	/**
	 * 个人优惠券信息
	 **/
	public static final String MYCOUPON = "my_coupon";
	/**
	 * 加入群聊
	 **/
	public static final String ENTER = "enter";
	/**
	 * ADDACTIVITY sits among the group-chat entries, but its position in this list has no effect;
	 * only the string "add_activity" matters.
	 */
	public static final String ADDACTIVITY = "add_activity";

	/**
	 * 退出群聊
	 **/
	public static final String CANCEL_ENTER = "cancel_enter";

	/**
	 * 群聊审核
	 **/
	public static final String CHECK_ENTER = "check_enter";
	/**
	 * 我的好友
	 **/
	public static final String MYFRIENDS = "my_friends";
	/**
	 * 手机通讯录好友
	 **/
	public static final String PHONEFRIENDS = "phonefriends";
	/**
	 * 加好友
	 **/
	public static final String ADD_FRIEND = "add_friend";
	/**
	 * 屏蔽好友
	 **/
	public static final String ADD_USERBLACK = "add_userblack";
	/**
	 * 屏蔽好友列表
	 **/
	public static final String MYBLACKLIST = "userblack_list";
	/**
	 * 取消屏蔽
	 **/
	public static final String CANCLEBLIST = "cancel_userblack";

	/**
	 * 地点列表
	 **/
	public static final String POINT_LIST = "pointlist";
	/**
	 * 群成员列表
	 **/
	public static final String GROUPCHAT = "member_list";

	/**
	 * 删除群成员
	 **/
	public static final String DELETEMEMBER = "del_members";

	/**
	 * 赞
	 **/
	public static final String AGREE = "agree";
	/**
	 * 取消赞
	 **/
	public static final String DELETEAGREE = "deleteagree";
	/**
	 * 活动详情留言
	 **/
	public static final String ACTCOMMENT = "act_comments";
	/**
	 * 获取注册地
	 **/
	public static final String GETCITY = "getcity";
	/**
	 * 获取群类型
	 **/
	public static final String GROUPTYPE = "group_type";
	/**
	 * 获取活动分类信息
	 **/
	public static final String ALLACTIVITY = "allactivity";
	/**
	 * 关注
	 **/
	public static final String ATTENTION = "attention";
	/**
	 * 收藏
	 **/
	public static final String COLLECT = "collect";
	/**
	 * 取消收藏
	 **/
	public static final String DELETECOLLECT = "deletecollect";
	/**
	 * 评论
	 **/
	public static final String COMMENT = "comment";

	/**
	 * 删除订单
	 **/
	public static final String DELORDER = "delorder";

	/**
	 * 取消关注
	 **/
	public static final String UNATTENTION = "unattention";

	/**
	 * 置换地位
	 **/
	public static final String CHANNELFACEIMG = "channel_face_img";
	/**
	 * 置换基地资料
	 **/
	public static final String CHANNELINFO = "channel_info";
	/**
	 * 我的订单
	 **/
	public static final String MYORDER = "myorder";
	/**
	 * 退款订单
	 **/
	public static final String REFUNDORDER = "refundorder";

	/**
	 * 预订订单
	 **/
	public static final String RESERVEORDER = "reserveorder";

	/**
	 * 添加地址
	 **/
	public static final String ADDADRESS = "addAddress";

	/** 我的地址 **/
	public static final String MYADRESS = "myAddress";

	/** 设置默认地址 **/
	public static final String SETDEFAULTADR = "setDefaultAdr";
	/**
	 * 添加身份证
	 **/
	public static final String ADDIDCARDSAD = "addIdCard";
	/**
	 * 修改身份证
	 **/
	public static final String UPDATEIDCARD = "update_idCard";
	/**
	 * 查看身份证
	 **/
	public static final String IDCARDINFO = "idCard_info";
	/** 获取我的身份证 **/
	public static final String MYIDCARDS = "myIdCards";
	/** 设置默认 **/
	public static final String SETDEFAULT = "setDefaultCard";
	/** 系统补助 **/
	public static final String SYSTEMAWARD = "systemAward";
	/**
	 * 确定使用
	 **/
	public static final String CONFIRM_USED = "confirm_used";
	/**
	 * 批量确定使用
	 **/
	public static final String CONFIRM_USEDS = "patch_confirm_used";
	/**
	 * 收货
	 **/
	public static final String CORFIRMRECEIVE = "confirm_received";
	/**
	 * 退出群聊
	 **/
	public static final String EXITGROUP = "ext_group";
	/**
	 * 修改群名称
	 **/
	public static final String GROUPNAMECHANGE = "up_huanxin_group";
	/**
	 * 群聊中查看用户信息
	 **/
	public static final String GETINFRO = "join_user_info";
	/**
	 * 群举报
	 **/
	public static final String GROUPREPORT = "group_report";

	/**
	 * GET_PREPARE has no doc comment; its only role is the literal it places in the act parameter.
	 */
	public static final String GET_PREPARE = "get_prepare";
	/**
	 * 邀请入群
	 **/
	public static final String GROUP_INVITE = "invite_join";
	/**
	 * 发布动态
	 **/
	public static final String FEEDADD = "add";

	/**
	 * 添加地点
	 **/
	public static final String ADD_PLACE = "add_place";
	/**
	 * 相册
	 **/
	public static final String ALBUM = "album";
	/**
	 * 个人资料
	 **/
	public static final String AVATARS = "profiles";
	/**
	 * 活动上传图片
	 **/
	public static final String EVENT_UPLOAD_IMAGE = "event_upload_image";
	/**
	 * 获取类型
	 **/
	public static final String GETTYPES = "getTypes";
	/**
	 * 精选活动
	 **/
	public static final String NICECHOOICE = "nicechooice";
	/**
	 * 地点
	 **/
	public static final String POINT = "Point";
	/**
	 * 上传头像
	 **/
	public static final String UPLOADAVATER = "uploadavater";
	/**
	 * 上传图片
	 **/
	public static final String UPLOADIMAGE = "uploadimage";

}
