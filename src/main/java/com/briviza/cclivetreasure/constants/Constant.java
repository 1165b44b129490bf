/*
 * Gathers in one place the strings the app shares: server endpoint URLs, page URLs, key names,
 * storage names and a few mutable static fields. Most endpoint fields join a path onto HOST or
 * H5_HOST, and a few hold complete absolute URLs or URL prefixes ending in a query parameter for
 * the caller to finish. Fields that are static final Strings built only from literals and other
 * such constants are compile-time constants. The compiler copies their text into every class that
 * reads them. The non-final fields near the end are set when the class initializes and are then
 * shared by every reader for the life of the process.
 */
package com.briviza.cclivetreasure.constants;

import android.os.Environment;

/**
 * Declares only static members and no constructor, so Java supplies a default public one. No
 * member needs an instance, and callers read the fields through the class name.
 */
public class Constant {
    public static final String HOST = "https://api.app.example";//服务器地址
    /**
     * Base for page addresses such as COMMUNITY_NOTICE_DETAIL, REPAIR_PROTOCOL, JD_SHIPPING_DETAIL
     * and GOODS_ACT_URL. It uses the http scheme, while HOST uses https.
     */
    public static final String H5_HOST = "http://h5.app.example";
    /**
     * Holds the same text as H5_HOST but is a separate constant, so changing one leaves the other
     * as it was. No other field in this class is built from it.
     */
    public static final String H5_HOSTzc = "http://h5.app.example";


    //首页 推荐
    public static final String GetHomeList = HOST+"/jd/apihome/gethomelist";

    /**
     * Category info under the "/jd" path family, which the cart, address and order constants
     * further down share.
     */
    public static final String GetCategoryInfot = HOST+"/jd/Apicategory/getCategoryInfo";
    /**
     * GetGoodsPage and JD_MAERKET_SEARCH both resolve to "/jd/Apigoods/getGoodsPage". Likewise,
     * GetGoodsList and JINGDONG_SEARCH both resolve to "/jd/Apigoods/getGoodsList". Each is its
     * own constant, so a path change has to be made in both.
     */
    public static final String GetGoodsPage = HOST+"/jd/Apigoods/getGoodsPage";

    //商品分类获取商品列表
    public static final String GetGoodsList = HOST+"/jd/Apigoods/getGoodsList";
    //添加地址
    public static final String JDAddAddress = HOST+"/jd/Apiaddress/addaddress";
    //订单列表
    public static final String JDGetOrderListPage = HOST+"/jd/Apiorder/getOrderListPage";
    //地址信息
    public static final String JDAddressInfo = HOST+"/jd/Apiaddress/AddressInfo";
    //评价
    public static final String JDAddComment = HOST+"/jd/Apicomment/addComment";
    //取消订单
   public static final String JDCancelOrder = HOST+"/jd/Apiorder/cancelOrder";
    //确定收货
    public static final String JDConfirmOrderReceived = HOST+"/jd/Apiorder/confirmOrderReceived";
    //    修改地址
    public static final String JDUpdateAddress = HOST+"/jd/Apiaddress/updateAddress";
    //地区信息
    public static final String GetArea = HOST+"/jd/Apiaddress/getArea";



//    微信登录
    //得到openId
    public static final String GetOpenIdGetUserInfo = HOST+"/api/useropen/openidGetUserInfo";
    //微信绑定用户
public static final String GetBindUser = HOST+"/api/useropen/bindUser";
    /**
     * Sits in the "/api/useropen" group with the openid lookup and bind-user endpoints above it.
     * It is only a URL string, and the request body is built wherever the constant is used.
     */
    public static final String GetSZPassword = HOST+"/api/useropen/szPassword";

    /**
     * 微信登陆
     */
    //获取微信token
    public static final String GetWeiXin = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=";

    //获取微信用户信息
    public static final String  GetWeiXinToken = "https://api.weixin.qq.com/sns/userinfo?access_token=";




    /**
     * A complete absolute URL, not built from HOST or H5_HOST. It ends in "?phone=", so callers
     * append the value straight after it. Plain string joining encodes nothing, so the appended
     * text is sent exactly as given.
     */
    public static final String DECORATION_URL = "http://decor.app.example?phone=";
    /*
     *登录
     */
    public static final String USERLOGIN = HOST + "/api/user/user_login";
    /**
     * OPENPAYFREE and CLOSEPAYFREE are a matching pair under "/api/user/". They differ only in the
     * final path segment, open_pay_free versus close_pay_free.
     */
    public static final String OPENPAYFREE = HOST + "/api/user/open_pay_free";
    public static final String CLOSEPAYFREE = HOST + "/api/user/close_pay_free";
    /**
     * Registration and the password-edit endpoint on the next line share the "/api/user/" prefix
     * with the login endpoint above.
     */
    public static final String USERREGISTER = HOST + "/api/user/user_register"; // 注册
    public static final String EDITLOGINPASS = HOST + "/api/user/edit_login_pass"; // 忘记密码
    public static final String COMMUNITY_NOTICE_DETAIL = H5_HOST + "/property/property/communityMsgInfo";
    public static final String COMMUNITY_NOTICE = HOST + "/property/Banner/getCommunityNotice";//社区公告
    /**
     * Also built on H5_HOST, so it points at a page under "/property/property/" and not at the
     * API.
     */
    public static final String REPAIR_PROTOCOL = H5_HOST + "/property/property/repairRules";//报修协议

    /*
    GetCountFeePayByUser
     */
    public static final String GetCountFeePayByUser =HOST+"/property/Apifeeorder/countFeePayByUser";

    /*
    GetFeePayByUser
     */
    public static final String GetFeePayByUser =HOST+"/property/Apifeeorder/getFeePayByUser";

    /*
    findOrderRecord
     */
    public static final String GetFindOrderRecord =HOST+"/property/Apifeeorder/findOrderRecord";
    /*
    跟新订单状态
     */
    public static final String Getorderstatus =HOST+"/property/Apifeeorder/getorderstatus";
    /*
    CreateAppFeeOrder
     */
    public static final String CreateAppFeeOrder =HOST+"/property/Forderapp/createAppFeeOrder";
    /**
     * UetUserForderHistory, GetUserForderHistoryDetail and UserFeeDetail share
     * "/property/Forderapp/". CountEstateFeeHistory on the line after them uses
     * "/property/Forder/" instead.
     */
    public static final String UetUserForderHistory = HOST + "/property/Forderapp/getUserForderHistory";
    public static final String GetUserForderHistoryDetail = HOST + "/property/Forderapp/getUserForderHistoryDetail";
    public static final String UserFeeDetail = HOST + "/property/Forderapp/userFeeDetail";
    public static final String CountEstateFeeHistory = HOST + "/property/Forder/countEstateFeeHistory";

    //intent key字段
    public static final String CHAT_TITLE = "title";
    /**
     * 新增车位提交页面 url
     */
    public static final String ADDRELCAR = HOST + "/api/parknum/add_rel_car";
    /**
     * 获取短租车位租客信息接口
     */
    public static final String SHORT_RENT_MESSAGE = HOST + "/api/shortrent/short_rent_message";
    /**
     * 家属门禁权限设定接口
     */
    public static final String SET_CAR_LOCK = HOST + "/api/shortrent/set_car_lock";
    /**
     * Short-rent history in the "/api/shortrent/" group. SHORT_RENT_MESSAGE, SET_CAR_LOCK and the
     * appointment endpoints are in the same group.
     */
    public static final String SRENT_HISTORY_MESSAGE = HOST + "/api/shortrent/srent_history_message";
    /**
     * 租客信息列表用户通过短租车位信息接口
     */
    public static final String PARKNUM_SRENT_APPOINTMENT = HOST + "/api/shortrent/parknum_srent_appointment";
    /**
     * 下次短租时间接口
     */
    public static final String CANCEL_SRENT_APPOINTMENT = HOST + "/api/shortrent/cancel_srent_appointment";
    /**
     * 腾讯聊天环信配置
     */
    public static final String TRIP_ISSHOW_NEWS = "0"; //不显示
    //聊天获取好友列表
    public static final String GelChatUserList = HOST + "/chat/chat/selChatUserList";
    //聊天记录
    public static final String GetChatIndex = HOST + "/chat/chat/index";
    //获取好友信息、环信信息
    public static final String GetDetailsUser = HOST + "/chat/chat/getDetailsUser";
    //添加好友到黑名单
    public static final String GetAddBlackList = HOST + "/chat/chat/addBlackList";
    //移除黑名单
    public static final String GetRemoveBlackList = HOST + "/chat/chat/removeBlackList";
    //群组列表
    public static final String GetGroupList = HOST + "/chat/chat/groupList";
    //群主删除群或群成员退群
    public static final String GetUserGroupLoginout = HOST + "/chat/Chat/userGroupLoginout";
    //群主或群管理员获取群组详情及成员列表
    public static final String GetGroupDetails = HOST + "/chat/chat/getGroupDetails";

    /**
     * GetdeViceList and AddVisitLog use the lowercase segment "/property/apientrance/".
     * OUT_IN_RECORD further down is written "/property/Apientrance/", and each string is sent
     * exactly as written.
     */
    public static final String GetdeViceList = HOST + "/property/apientrance/getdevicelist";
    public static final String AddVisitLog = HOST + "/property/apientrance/addvisitlog";
    /**
     * 房屋认证获取小区列表
     */
    public static final String GetUserRepairCommunity = HOST + "/property/Prepairs/getUserRepairCommunity";

    /**
     * 获取业主已认证小区列表
     */
    public static final String SelUserCommunity = HOST + "/property/Community/selUserCommunity";
    /**
     * 获取所有小区列表
     */
    public static final String AllCommunity = HOST + "/property/Community/selAllCommunity";
    /**
     * 搜索所有小区
     */
    public static final String SearchAllCommunity = HOST + "/property/Community/searchAllCommunity";
    /**
     * 验证小区门牌号
     */
    public static final String ESTATE_NUMBER = HOST + "/property/Community/estateInfo";
    /**
     * 业主认证
     */
    public static final String AddUser = HOST + "/property/Community/userAddUser";
    /**
     * Deleting an estate user sits in the same "/property/Community/" group as AddUser and
     * ESTATE_NUMBER above it.
     */
    public static final String DELETE_ESTATE_USER = HOST + "/property/Community/delEstateUser";

    /**
     * 小区账单回退记录
     */
    public static final String GetSelFeeOrderRecord = HOST + "/property/Apifeeorder/selFeeOrderRecord";

    /**
     * 现金支付
     */
    public static final String GetProFeeOrderPay = HOST+"/api/yinpay/proFeeOrderPay";

    /**
     * 现金支付
     */
    public static final String GetRentOrderPayInfo = HOST+"/api/yinpay/getRentOrderPayInfo";
    /**
     * The third "/api/yinpay/" payment endpoint, after GetProFeeOrderPay and GetRentOrderPayInfo.
     */
    public static final String GetShortRentPay = HOST+"/api/yinpay/shortRentPay";

    /*
     * 我的小区列表
     */
    public static final String MY_ESTATE = HOST + "/property/Community/userCommunityList"; // 获取用户小区列表
    //生成小区缴费订单
    public static final String GetCreateFeeOrder = HOST + "/property/Apifeeorder/createFeeOrder";
    //缴费回退
    public static final String GetSelFeeOrder = HOST + "/property/Apifeeorder/selFeeOrder";
    //物业报修列表
    public static final String REPAIR_LIST = HOST + "/property/Prepairs/getUserRepairList";
    //物业报修详情
    public static final String REPAIR_DETAIL = HOST + "/property/Prepairs/selRepairsHistoryInfo";
    /**
     * 获取用户报修小区
     */
    public static final String REVISION = HOST + "/property/repair/getUserRepairCommunity";
    /**
     * 提交物业维修
     */
    public static final String REVISION_ADD_New = HOST + "/property/repair/addRepair";

    /**
     * 上传物业维修图片
     */
    public static final String REVISION_IMG = HOST + "/property/repair/uploadRepairImage";
    /*
     * 生成物业费订单
     */
    public static final String PropertyFeePay =HOST+"/api/pay/propertyFeePay";
    /**
     * AddUserRepair and UploadRepairImage use "/property/Prepairs/". REVISION_ADD_New and
     * REVISION_IMG above use "/property/repair/", so there are two distinct repair-submit paths
     * and two distinct image-upload paths.
     */
    public static final String AddUserRepair = HOST + "/property/Prepairs/addUserRepair";
    public static final String UploadRepairImage = HOST + "/property/Prepairs/uploadRepairImage";
    /**
     * A plain digit string with no scheme, so it is not a URL. It is kept as a String so the
     * digits stay exactly as written.
     */
    public static final String SERVICE_PHONE = "4000000000";//客服电话
    /**
     * A complete URL on its own host, query string included, so callers use it unchanged instead
     * of joining anything onto HOST.
     */
    public static final String HUAITE_SHOP = "http://shop2.app.example/index.php?s=/wap/Login/notNeedLogin";


    /**
     * CAR_SHOP_DETAIL, getVehicleShop, CAR_MAKE_APPOINTMENT and CAR_ORDER_LIST share
     * "/business/Vehicleclean/", as do GETSHOPINFO, CARDCHECK, CREATEWASHORDER and
     * CANCEL_CAR_ORDER further down.
     */
    public static final String CAR_SHOP_DETAIL = HOST + "/business/Vehicleclean/getVehicleShopInfoNewTow";
    public static final String getVehicleShop = HOST + "/business/Vehicleclean/getVehicleShopNew";
    public static final String CAR_MAKE_APPOINTMENT = HOST + "/business/Vehicleclean/VehicleCleanOrderNew";
    public static final String CAR_ORDER_LIST = HOST + "/business/Vehicleclean/getOrderList";
    /**
     * Weather and the home banner on the next line share "/api/index/".
     */
    public static final String GETWEATHER = HOST + "/api/index/get_weather";//天气接口
    public static final String HOMEBANNER = HOST + "/api/index/get_top_roll_play";
    /**
     * Under "/business/Vehiclekeeporder/". CREATEORDER2 further down uses the same segment.
     */
    public static final String MAKEABOUTMC = HOST + "/business/Vehiclekeeporder/makeAboutMc"; //保存小区信息以及车辆信息

    public static final String OUT_IN_RECORD = HOST + "/property/Apientrance/entranceUserLog";  // 进出小区记录


    /**
     * One step in the estate lookup chain: building number to unit number. GETROOMNUMBYUNIT then
     * goes from unit to room number.
     */
    public static final String GETUNITBYBUILDINGNUM = HOST + "/api/myestate/get_unit_by_buildingnum";  // 根据楼号获取单位号
    public static final String GETSHOPINFO = HOST + "/business/Vehicleclean/getVehicleShopInfo";  // 获取洗车店信息
    /**
     * GETSIGNSTATE, SIGN and USERINTEGRALHISTORY share "/api/sign/", and each differs only in its
     * last segment.
     */
    public static final String GETSIGNSTATE= HOST + "/api/sign/detection_sign";  // 获取签到状态
    public static final String SIGN= HOST + "/api/sign/sign_in";  // 签到
    public static final String USERINTEGRALHISTORY= HOST + "/api/sign/user_integral_history";  // 获取用户签到历史
    /**
     * CANCEL_REPAIR and COMPLETE_REPAIR use "/property/Prepairs/", the same segment as REPAIR_LIST
     * and REPAIR_DETAIL.
     */
    public static final String CANCEL_REPAIR= HOST + "/property/Prepairs/cancelUserRepair";  // 取消维修
    public static final String COMPLETE_REPAIR= HOST + "/property/Prepairs/setRepairsSuccess";  // 维修完成
    public static final String GETVEHICLEKEEPDETAIL= HOST + "/business/Vehiclekeep/getVehicleKeepDetail";  // 获取车保店信息


    /**
     * Reads the default community. The two constants after it set that default.
     */
    public static final String GET_DEFAULT_COMMUNITY= HOST + "/property/Community/getUserDefaultCommunity";  // 获取默认小区
    /**
     * SET_DEFAULT_ESTATE and SetDefaultCommunity on the next line hold the identical string
     * "/property/Community/setDefaultCommunity". SETDEFAUITESTATE further down is a different
     * path, "/api/myestate/set_default_estate".
     */
    public static final String SET_DEFAULT_ESTATE= HOST + "/property/Community/setDefaultCommunity";  // 设置默认小区
    public static final String SetDefaultCommunity = HOST + "/property/Community/setDefaultCommunity";


    /**
     * 大事小情界面
     */

    public static final String GETNOTICEANDSYSTEM = HOST + "/api/Notice/getNoticeAndSystem";

    /**
     * 获取未读消息
     */
    public static final String GETUNREADNOTICE = HOST + "/api/Notice/getUnReadNotice";
    /**
     * Uses the segment "/api/notice/" in lowercase, while GETNOTICEANDSYSTEM and GETUNREADNOTICE
     * use "/api/Notice/". Each string is sent as written.
     */
    public static final String PUSHNOTICE = HOST + "/api/notice/pushNotice";
    /**
     * 小区消息
     */
    public static final String COMMUNITY_BANNER = HOST + "/property/Banner/getHomePageNoticeBanner";
     /**
     * 车保预约
     */
    public static final String VEHICLEKEEPPAY = HOST + "/api/pay/vehicleKeepPay";



    /*
     * 车辆检测预约
     */
    public static final String CARCHECKORDER = HOST + "/api/vehicle/car_check_order";
    /**
     * Cancelling a vehicle appointment sits beside CARCHECKORDER under "/api/vehicle/".
     */
    public static final String APPOINTMENTORDERCANCEL = HOST + "/api/vehicle/appointment_order_cancel";
    /**
     * USERAMOUNTPMF and VEHICLECARDPAY share "/api/pay/". GetVehicleCardPay reaches a different
     * path under "/api/yinpay/".
     */
    public static final String USERAMOUNTPMF = HOST + "/api/pay/user_amount_pmf";
    public static final String VEHICLECARDPAY = HOST + "/api/pay/vehicleCardPay";
    /*
     * 获取洗车卡密码
     */
    public static final String SELCODE = HOST + "/business/Vehiclecode/selCode";
    /**
     * Paired with SELCODE above under "/business/Vehiclecode/".
     */
    public static final String USERREDEEMCODE = HOST + "/business/Vehiclecode/userRedeemCode";
    /**
     * 洗车支付宝app
     */
    public static final String USERRECHARGEALINOTIFY = HOST + "/api/alipay/user_recharge_ali_notify";
    /**
     * 洗车微信app
     */
    public static final String USERRECGARGEWXAPP = HOST + "/api/pay/user_recharge_wx_app";
    //车辆检测 获取车辆违章信息
    public static final String INQUIRY = HOST + "/api/Vehicle/peccancy";
    /**
     * 洗车卡密码检测
     */
    public static final String CARDCHECK = HOST + "/business/Vehicleclean/VehicleCleanCardCheck";

    /**
     * Under "/api/Vehicle/" with a capital V, like INQUIRY. The vehicle endpoints such as
     * CARCHECKORDER use "/api/vehicle/".
     */
    public static final String GETCACNUMMSG = HOST + "/api/Vehicle/getPlatePeccancyBase";
    //获取人验证码
    public static final String CODECHECK = HOST + "/api/user/code_check";
    /**
     * A key name, not a URL. Its value is the literal "apksize" and it is not joined onto any
     * host.
     */
    public static final String APKSIZE = "apksize";
    /**
     * 规则
     */
    public static final String SHOWPRIZE = HOST + "/api/prize/show_prize";
    /**
     * USERPRIZEHISTORY and SHOWPRIZE share "/api/prize/".
     */
    public static final String USERPRIZEHISTORY = HOST + "/api/prize/user_prize_history";
    /**
     * CREATERECHARGEORDER and GETPAYCONFIGINFO are under "/api/user/". GETORDERINFO is under
     * "/api/carorder/", the same segment as CREATEORDER.
     */
    public static final String CREATERECHARGEORDER = HOST + "/api/user/create_recharge_order";
    public static final String GETORDERINFO = HOST + "/api/carorder/get_order_info";
    public static final String GETPAYCONFIGINFO = HOST + "/api/user/get_pay_config_info";
    /*
     * 根据出行选择续租停车位
     */
    public static final String COMMUNITY_MESSAGE_PAY = HOST + "/api/pay/community_message_pay";
    /**
     * COMMUNITY_MESSAGE_ORDER, COMMUNITY_MESSAGE and COMMUNITY_NAME share "/api/parknumrent/". The
     * related payment endpoint, COMMUNITY_MESSAGE_PAY, is under "/api/pay/".
     */
    public static final String COMMUNITY_MESSAGE_ORDER = HOST + "/api/parknumrent/community_message_order";
    public static final String COMMUNITY_MESSAGE = HOST + "/api/parknumrent/community_message";
    public static final String COMMUNITY_NAME = HOST + "/api/parknumrent/community_name";
    /**
     * Short-rent payment under "/api/pay/". GetShortRentPay is a different path under
     * "/api/yinpay/".
     */
    public static final String SHORT_RENT_PAY = HOST + "/api/pay/short_rent_pay";

    /*
     * 生成第三方订单
     *
     * "subModel" : "unionWap", //"alipayWap",微信H5wxpayApp 微信app
     */

    public static final String CREATEORDER = HOST + "/api/carorder/create_order";

    /*
     * 充值微信h5
     */

    public static final String USERRECHARGEWX = HOST + "/api/user/user_recharge_wx ";
     /*
     * 检测支付状态
     */
    public static final String COMPLATE = HOST + "/api/pay/complate";
    /**
     * Differs from COMPLATE only in the case of one segment, "/api/Pay/" versus "/api/pay/". The
     * two are separate strings.
     */
    public static final String PAY_SUCCESS = HOST + "/api/Pay/complate";

      /*
     银联生成订单
     */
    public static final String GetAdd_order = HOST + "/api/yinpayordertest/add_order";
     /*
    获取银联订单号
     */
    public static final String GetOrderPayInfo = HOST + "/api/yinpayordertest/getOrderPayInfo";
    /*
    获取押车费订单号
     */
    public static final String GetVehicleCardOrderInfo = HOST + "/api/yinpayordertest/getVehicleCardOrderInfo";
    /*
    获取押车费订单号
     */
    public static final String GetVehicleCardPay = HOST + "/api/yinpay/vehicleCardPay";
    /*
    获取物业费订单号
     */
    public static final String GetCommunityMessageOrder = HOST + "/api/yinpayordertest/community_message_order";
    /*
    物业费银联支付
     */
    public static final String GetCommMessagePay = HOST + "/api/yinpay/commMessagePay";
    /*
    获取车辆支付状态
     */
    public static final String GetOrderStatus = HOST + "/jd/Apiorder/getOrderStatus";
    /*
     * 检测支付状态
     */
    public static final String GetOrderPayStatus = HOST + "/api/yinpay/getOrderPayStatus";


    /*
     * 获取当前用户最近一次订单车牌
     */
    public static final String GETLASTPAYCARNUM = HOST + "/api/parkorder/get_last_order_by_uid";

    /**
     * Car brand lookups share "/api/mycars/". This is the full brand list, and GETHOTCARLOGO and
     * SEARCHCARLOGO are its siblings.
     */
    public static final String GETALLCARLOGO = HOST + "/api/mycars/get_car_brands";
    /*
    获取订单列表
     */
    public static final String GETORDERLIST = HOST + "/api/vehicle/get_order_list";
    /**
     * 汽车品牌
     */
    public static final String GETHOTCARLOGO = HOST + "/api/mycars/get_hot_carbrand";
    /**
     * GETSUBCARLOGO and GETCARINFOBYBRAND both resolve to "/api/mycars/get_carinfo_by_brand", so
     * one path change means editing both constants.
     */
    public static final String GETSUBCARLOGO = HOST + "/api/mycars/get_carinfo_by_brand";
    //获取订单详情
    public static final String GETORDERDETAIL = HOST + "/api/appointment/get_appointment_time";

    //取消预约
    public static final String CANCLEORDER = HOST + "/api/appointment/cancel_appointment_byaid";
    //删除订单
    public static final String DELORDERBYID = HOST + "/api/vehicle/del_order_by_id";
    /**
     * Named for cancelling an order but points at "/api/refound/pay_refound". The path is what
     * gets requested.
     */
    public static final String CANCELORDERBYID = HOST + "/api/refound/pay_refound";

    //获取检测站列表
    public static final String GETSTATIONLIST = HOST + "/api/vehicle/get_station_list";

    //上传照片
    public static final String UPLOADUSERHEADIMG = HOST + "/api/user/upload_user_head_img";

    /**
     * Fuel data, alongside GETCARBOX and GETCARDIS, under "/api/mycars/".
     */
    public static final String GETCARFUEL = HOST + "/api/mycars/get_carfuel";

    //火车票地铁
    public static final String CIRCUITANDPROICE = HOST + "/api/metro/circuit_and_price";
    /**
     * Car appointment under "/api/appointment/". GETORDERDETAIL and CANCLEORDER use the same
     * segment.
     */
    public static final String ORDERPARK = HOST + "/api/appointment/car_appointment";
    /**
     * CALL is under "/api/carpooling/", as are GETALLROUTE, CANCLEROUTE, SUBROUTE and
     * GETSHAREROUTE.
     */
    public static final String CALL = HOST + "/api/carpooling/call_passenger";
    public static final String LESSEEMSG = HOST + "/api/parknumrent/renter_message";
    /*
      * 车辆解锁
      */
    public static final String UNLOCKCAR = HOST + "/api/mycars/car_unlock";
    /**
     * CLEARHISTORY clears by user id and DELETEHISTORY removes a single entry by id. Both are
     * under "/api/park/" with GETSEARCHHISTORY.
     */
    public static final String CLEARHISTORY = HOST + "/api/park/clear_park_history_by_uid";
    /**
     * UNLOCKCAR and LOCKCAR hold the same strings as CARUNLOCK and CARLOCK near the end of the
     * class. Each pair must be kept in step by hand.
     */
    public static final String LOCKCAR = HOST + "/api/mycars/car_lock";
    public static final String DELETEHISTORY = HOST + "/api/park/del_park_history_by_id";
    public static final String GETCARBOX = HOST + "/api/mycars/get_carbox";        // 获取车箱
    public static final String GETCARDIS = HOST + "/api/mycars/get_cardis";
    public static final String GETBUILDINGNUMBYCOMMUNITY = HOST + "/api/myestate/get_buildingnum_by_community";        // 根据小区获取楼号
    public static final String GETALLROUTE = HOST + "/api/carpooling/get_program";

    /**
     * Start of the address chain: province, then city, then area, then community, then building,
     * then unit, then room. Each step's endpoint presumably takes the previous step's selection.
     */
    public static final String GETAKKPROVINCE = HOST + "/api/myestate/get_all_province";   // 获取全国省份
    public static final String GETCITYBYPROVINCE = HOST + "/api/myestate/get_city_by_province";   // 根据省份获取城市
    public static final String GETAREABYCITY = HOST + "/api/myestate/get_area_by_city";           // 根据城市获取地区
    public static final String GETCOMMUNITYBYAREA = HOST + "/api/myestate/get_community_by_area";  // 根据地区获取小区
    public static final String CANCLEROUTE = HOST + "/api/carpooling/cancel_program";
    public static final String GETROOMNUMBYUNIT = HOST + "/api/myestate/get_roomnum_by_unit";   // 根据单元号获取门牌号
    /**
     * GETESTATEBYUID, DELESTATEINFO and ADDESTATE cover listing, deleting and adding estate
     * records under "/api/myestate/".
     */
    public static final String GETESTATEBYUID = HOST + "/api/myestate/get_estate_by_uid";   //获取用户房屋信息
    public static final String NOTICELIST = HOST + "/api/notice/getNoticeList"; // 大事小情
    public static final String DELESTATEINFO = HOST + "/api/myestate/del_estate_info";   // 删除房屋信息
    public static final String GETSEARCHHISTORY = HOST + "/api/park/get_park_history_by_uid";   // 搜索历史
    public static final String SETDEFAUITESTATE = HOST + "/api/myestate/set_default_estate";   // 设置默认小区
    public static final String ADDESTATE = HOST + "/api/myestate/add_estate";   // 添加房屋信息
    /**
     * Despite the list-style comment, this points at
     * "/api/vehicle/appointment_vehicle_check_before".
     */
    public static final String GETALLORDERMSG = HOST + "/api/vehicle/appointment_vehicle_check_before";   // 所有订单消息
    public static final String GETCARINFOBYBRAND = HOST + "/api/mycars/get_carinfo_by_brand";   // 根据品牌来获取车款型
    public static final String SEARCHCARLOGO = HOST + "/api/mycars/search_car_brands";
    public static final String GETCARLOCK = HOST + "/api/mycars/get_car_lock";
    /**
     * Second step of the brand chain: brand, then car info from GETCARINFOBYBRAND, then model from
     * this endpoint.
     */
    public static final String GETCARMODELBYBRAND = HOST + "/api/mycars/get_carmodel_by_carinfo";   // 根据车款型来获取车型
    public static final String ADDCAR = HOST + "/api/mycars/add_cars";	// 添加车辆
    public static final String EDITCARS = HOST + "/api/mycars/edit_cars";	// 更新车辆信息
    public static final String DELETECAR = HOST + "/api/mycars/del_car_info";	// 删除车辆
    /**
     * GETCARMSG and GETCARSBYUID both resolve to "/api/mycars/get_cars_by_uid".
     */
    public static final String GETCARMSG = HOST + "/api/mycars/get_cars_by_uid";
    /**
     * GETCARDMSG, GETUSERvEHICLECARD and CREATEBUYCARDORDER share "/business/Vehiclecard/".
     * GETUSERVEHICLECARDCOPY points at the "getUserVehicleCardNew" path in the same group.
     */
    public static final String GETCARDMSG = HOST + "/business/Vehiclecard/getVehicleCard";	// 押车费
    public static final String GETUSERvEHICLECARD = HOST + "/business/Vehiclecard/getUserVehicleCard";
    public static final String CREATEBUYCARDORDER = HOST + "/business/Vehiclecard/createVehicleCardOrder";
    public static final String GETCARDETAIL = HOST + "/api/mycars/get_carinfo_by_id";
    public static final String GETUSERBYID = HOST + "/api/user/get_user_by_info";	// 根据用户id获取用户信息
    public static final String GETPARKDETAIL = HOST + "/api/park/get_parkdetail_by_parkid";	// 根据停车场id获取停车场信息
    /**
     * UNBAND_ACCOUNT, BAND_ACCOUNT, GET_HAND_INFO and CASH_OUT all live under "/api/cashout/" and
     * differ only in the last segment.
     */
    public static final String UNBAND_ACCOUNT = HOST + "/api/cashout/unband_account";	// 解绑
    public static final String BAND_ACCOUNT = HOST + "/api/cashout/band_account";	// 绑定
    public static final String GET_HAND_INFO = HOST + "/api/cashout/get_band_info";	// 获取绑定信息
    public static final String CASH_OUT= HOST + "/api/cashout/cash_out";
    /**
     * Same path as CIRCUITANDPROICE further up, "/api/metro/circuit_and_price". They are two
     * separate constants with identical text.
     */
    public static final String  CIRCUITANDPRICE = HOST + "/api/metro/circuit_and_price" ; //地铁站
    /**
     * GETPARKDETAIL and GETPARKDETAILADDSEARCH carry the same comment but point at different
     * paths, "get_parkdetail_by_parkid" and "get_park_by_parkid".
     */
    public static final String GETPARKDETAILADDSEARCH = HOST + "/api/park/get_park_by_parkid";	// 根据停车场id获取停车场信息
    public static final String PARKSEARCH = HOST + "/api/park/get_parks_by_name";	// 根据搜索条件进行车辆定位
    /**
     * Shares its comment with PARKSEARCH but points at "get_parks_by_location_one", not
     * "get_parks_by_name".
     */
    public static final String GETPARKMSGFORLATLNG = HOST + "/api/park/get_parks_by_location_one";	// 根据搜索条件进行车辆定位
    public static final String GETUSERNOTICECOUNT = HOST + "/api/notice/getUserNoticeCount";	// 大事小情数目
    /**
     * Version update endpoint. It is the only field in the "/api/version/" group.
     */
    public static final String UPDATE = HOST + "/api/version/update";
    public static final String WEIZHANGCHECK = HOST + "/api/mycars/weizhang_check";	//违章检测
    public static final String RENTOUTLIST = HOST + "/api/parknumrent/rent_out_list";
    public static final String SENDMESSAGE = HOST + "/api/user/send_message";
    public static final String SUBROUTE = HOST + "/api/carpooling/add_program";
    /**
     * SUBSHORTRENTPARKINGMSG, GETSHORTRENTPARKMSGDETAIL, CANCELSHORTRENT and EDITSHORTRENT cover
     * adding, reading, deleting and updating a short-rent entry under "/api/shortrent/".
     */
    public static final String SUBSHORTRENTPARKINGMSG = HOST + "/api/shortrent/add_short_rent";
    public static final String GETSHORTRENTPARKMSGDETAIL = HOST + "/api/shortrent/park_srent_message";
    public static final String CANCELSHORTRENT = HOST + "/api/shortrent/del_short_rent";	//取消短租
    public static final String EDITSHORTRENT = HOST + "/api/shortrent/up_short_rent";	//更新短租
    public static final String GETPARKPRICE = HOST + "/api/shortrent/get_community_price";
    /**
     * CANCELRENT and EDITRENT act on the rental info that SUBRENTPARKINGMSG releases. All three
     * use "/api/parknumrent/".
     */
    public static final String CANCELRENT = HOST + "/api/parknumrent/cancel_release_rental_info";	// 取消租
    public static final String EDITRENT = HOST + "/api/parknumrent/edit_release_rental_info";	//修改租
    public static final String SETLEASTMONEY = HOST + "/api/user/set_least_money";	// 设置最小金额
    public static final String CHECKUSERSHOP = HOST + "/vehicleactivity/Vehiclewash/checkUserShop";
    public static final String GETSHAREROUTE = HOST + "/api/carpooling/get_search_record";
	/**
	 * GETUSERPMFLIST and GETUSERPMF share "/api/pmf/" with CREATEPMFORDER and the pre-pay
	 * endpoints further down.
	 */
	public static final String GETUSERPMFLIST = HOST + "/api/pmf/get_user_pmf_list";	// 获取用户的美分
    public static final String GETUSERPMF = HOST + "/api/pmf/get_user_pmf";
	/**
	 * OWNERNAMEPHONECHECK and OWNERCARDIDICHECK are the two owner checks under "/api/myestate/".
	 */
	public static final String OWNERNAMEPHONECHECK = HOST + "/api/myestate/owner_name_phone_check";
	public static final String OWNERCARDIDICHECK = HOST + "/api/myestate/owner_card_check";
    //洗车
    public static final String CARWASHLIST = HOST + "/api/carwash/get_carwash_hot"; // 热门洗车店
    /**
     * The carwash list and detail share "/api/carwash/" with CARWASHLIST above.
     */
    public static final String GETCARWASHLIST = HOST + "/api/carwash/get_carwash_list";
    public static final String GETCARWASHDETAILBYWID = HOST + "/api/carwash/get_carwash_detail_by_wid";
    /**
     * The car-check payment variants are wx, amount and a notify path. The first two sit under
     * "/api/pay/" and the notify one under "/api/alipay/".
     */
    public static final String CARCHECKWXPAY = HOST + "/api/pay/car_check_wxpay"; // 微信支付
    public static final String CARCHECKAMOUNT = HOST + "/api/pay/car_check_amount"; // 用户pmf支付
    public static final String CARCHECKALINOTIFY = HOST + "/api/alipay/car_check_ali_notify";
	//修改支付密码
    public static final String EDITPAYPASS = HOST + "/api/user/edit_pay_pass";
    // 资金流水
    public static final String GET_USER_AMOUNT_LIST = HOST + "/api/useramount/get_user_amount_list";
    /**
     * USERPMFWX, USERPMFPREWX and USERPMFPREAMOUNT are under "/api/pay/". USERPMFPREALINOTIFY and
     * USERPMFALINOTIFY are under "/api/alipay/". The "pre" and non-"pre" forms are distinct paths.
     */
    public static final String USERPMFWX = HOST + "/api/pay/user_pmf_wx";
    public static final String USERPMFPREALINOTIFY = HOST + "/api/alipay/user_pmf_pre_ali_notify";
    public static final String USERPMFPREWX = HOST + "/api/pay/user_pmf_pre_wx";
    public static final String USERPMFALINOTIFY = HOST + "/api/alipay/user_pmf_ali_notify";
    public static final String USERPMFPREAMOUNT = HOST + "/api/pay/user_pmf_pre_amount";
    /**
     * Under "/api/Usercarappointment/". It is the only constant using that segment.
     */
    public static final String CHECKHASORDERMSG = HOST + "/api/Usercarappointment/carAppointmentUnpayCheck";
    /*
 * 可预约车位
 */
    public static final String GETPARKNUM_SRENT_LIST = HOST + "/api/shortrent/get_parknum_srent_list";
    /*
   * 支付套餐
   */
    public static final String CREATEPMFORDER = HOST + "/api/pmf/create_pmf_order";
    /*
    * 停车记录
    */
    public static final String GETCARHISTORY = HOST + "/api/parkinghistory/get_parkinghistory_list_by_uid";
    /*
    * 根据ID查看停车记录详情
    */
    public static final String GETCARHISTORYBYID = HOST + "/api/mycars/get_car_history_by_id";

    /**
     * GETSUBWAYSTATIONLIST, GETSUBWAYSTATIONLISTBYMAP, GETSUBWAYSTATIONLISTBYMAP2 and
     * SERARCHMETRONAME share "/api/metro/".
     */
    public static final String GETSUBWAYSTATIONLIST = HOST + "/api/metro/list_metro";
    /*
   * 根据经纬度搜索地铁出口
   */
    public static final String GETSUBWAYSTATIONLISTBYMAP = HOST + "/api/metro/map_metro";


    /**
     * Differs from GETSUBWAYSTATIONLISTBYMAP only by the "_exit" suffix on "map_metro".
     */
    public static final String GETSUBWAYSTATIONLISTBYMAP2 = HOST + "/api/metro/map_metro_exit";
    /*
   * 租住车位订单双详情
   */
    public static final String GETRENTPARKMSGDETAIL = HOST + "/api/parknumrent/get_parknum_rentdetail_by_nid";
	/*
  * 删除车位搜索记录
  */
    public static final String DELETECARHISTROY = HOST + "/api/mycars/delete_car_histroy";
    /*
    * 停车推广
    */
    public static final String GETRENTPARKINGMSG = HOST + "/api/parknumrent/get_parknum_rental_info_by_uid";
    public static final String GETCARSBYUID = HOST + "/api/mycars/get_cars_by_uid";

	/*
    * 车位认证状态更新
    */
    public static final String GETCARPORTLIST = HOST + "/api/parknum/get_parknum_by_uid1";
    /**
     * GETCARPORTLIST and GETCARPORTDETAIL are under "/api/parknum/", which ADDRELCAR and DELRELCAR
     * also use.
     */
    public static final String GETCARPORTDETAIL = HOST + "/api/parknum/get_parknum_by_numid";
    //修改用户信息
    public static final String EDITUSERINFO = HOST + "/api/user/edit_user_info";
    /**
     * Removes what ADDRELCAR adds. Both share "/api/parknum/".
     */
    public static final String DELRELCAR = HOST + "/api/parknum/del_rel_car";

    //新建订单
    public static final String CREATEORDER2 = HOST + "/business/Vehiclekeeporder/createOrder";
    //新建订单
    public static final String CREATEWASHORDER = HOST + "/business/Vehicleclean/VehicleCleanOrder";
    //性检验
    public static final String INSPECTCREATEORDER = HOST + "/api/vehicle/create_appointment_info";
    //删除车位
    public static final String DELAPPOINTMENTBYID = HOST + "/api/parkinghistory/delete_car_histroy";
    /**
     * Releasing rental info here is what CANCELRENT and EDITRENT later act on.
     */
    public static final String SUBRENTPARKINGMSG = HOST + "/api/parknumrent/release_rental_info";
    /**
     * Its path uses "revert" even though the constant name reads differently. The path is what
     * gets requested.
     */
    public static final String RECERT_PARKNUM = HOST + "/api/whitetask/revert_parknum_white_list";

    /**
     * GETPREPAYCATE, GETPREPAYINFO and CREATEPREPMFRECHARGEORDER share "/api/pmf/" and its "pre"
     * naming.
     */
    public static final String GETPREPAYCATE = HOST + "/api/pmf/get_pre_pay_cate";
    public static final String GETPREPAYINFO = HOST + "/api/pmf/get_pre_pay_info";
    public static final String CREATEPREPMFRECHARGEORDER = HOST + "/api/pmf/create_pre_pmf_recharge_order";

    /**
     * GETVISTIORBYUID lists visitors by user id, and the next two fetch and delete by visitor id,
     * all under "/api/visitor/".
     */
    public static final String GETVISTIORBYUID = HOST + "/api/visitor/get_visitor_by_uid";
    public static final String GETVISTIORINFOBYVID = HOST + "/api/visitor/get_visitorinfo_by_vid";
    public static final String DELVISITORINFO = HOST + "/api/visitor/del_visitor_info";

    /**
     * Cancels a vehicle-clean order in the same "/business/Vehicleclean/" group as
     * CREATEWASHORDER.
     */
    public static final String CANCEL_CAR_ORDER = HOST + "/business/Vehicleclean/cancelVehicleOrder";
    /**
     * FEEALINOTIFY, FEEWXAPP and FEEAMOUNT are the fee payment variants. They are split between
     * "/api/alipay/" and "/api/pay/".
     */
    public static final String FEEALINOTIFY = HOST + "/api/alipay/fee_ali_notify";
    public static final String FEEWXAPP = HOST + "/api/pay/fee_wx_app";
    public static final String FEEAMOUNT = HOST + "/api/pay/fee_amount";

    /**
     * Start-page image endpoint under "/vehicleactivity/Vehiclewash/". CHECKUSERSHOP and
     * MARKET_ACTTIVITY are in the same group.
     */
    public static final String ADPICURL = HOST + "/vehicleactivity/Vehiclewash/startPage";	// 广告图片连接

    /**
     * The "/jd" home banner and category goods share "/jd/Apibanner/".
     */
    public static final String JD_MARKET_HOME_BANNER = HOST + "/jd/Apibanner/getIndexInfo";
    public static final String JD_MARKET_HOME_CAT = HOST + "/jd/Apibanner/getCategoryGoods";
    //获取搜索历史
    public static final String JD_MARKET_SEARCH_HISTORY = HOST + "/jd/Apigoods/getSearch";
    //删除搜索历史
    public static final String JD_MARKET_DELETE_SEARCH_HISTORY = HOST + "/jd/Apigoods/getUpdateSearch";
    /**
     * Same text as GetGoodsPage near the top of the class.
     */
    public static final String JD_MAERKET_SEARCH = HOST + "/jd/Apigoods/getGoodsPage";

    //全商城搜索
    public static final String JINGDONG_SEARCH = HOST + "/jd/Apigoods/getGoodsList";
    //详情
    public static final String JIONGDONG_DETAIL = HOST + "/jd/Apigoods/getGoodsDetails";
    /**
     * JD_GOODS_DETAIL ends in "getGoodsDetail" and JIONGDONG_DETAIL ends in "getGoodsDetails". The
     * single trailing letter makes them different paths.
     */
    public static final String JD_GOODS_DETAIL = HOST + "/jd/Apigoods/getGoodsDetail";
    public static final String JD_RECOMMOND_GOODS = HOST + "/jd/Apigoods/guessGoodsList";
    /**
     * Comment list for "/jd" goods. GOODS_COMMENT_LIST is the "/shop" counterpart.
     */
    public static final String JD_GOODS_COMMENT_LIST = HOST + "/jd/Apicomment/getCommentList";


    //我的地址
    public static final String JD_MARKET_ADDRESS_LIST = HOST + "/jd/Apiaddress/getAddressPage";
    //设置默认地址
    public static final String JD_SET_DEFAULT_ADDRESS = HOST + "/jd/Apiaddress/changeIsDefault";
    /**
     * Named for deleting an address but points at "/jd/Apiaddress/changeAddress". That is the path
     * requested.
     */
    public static final String JD_MARKET_DELETE_ADDRESS = HOST + "/jd/Apiaddress/changeAddress";
    //    订单列表
    public static final String ORDER_LIST = HOST + "/shop/Apiordernew/getOrderList";

    //立即购买页面
    public static final String JD_BUY_GOODS = HOST + "/jd/Apiorder/confirmOrderByGoodsDetail";

    //提交订单
    public static final String JD_SUBMIT_ORDER = HOST + "/jd/Apiorder/creatOrder";
    //确认收货
    public static final String JD_CONFIRM_SIGN = HOST + "/jd/Apiorder/confirmOrderReceived";
    /**
     * JD_CANCEL_ORDER holds the same string as JDCancelOrder. Likewise, JD_CONFIRM_SIGN matches
     * JDConfirmOrderReceived.
     */
    public static final String JD_CANCEL_ORDER = HOST + "/jd/Apiorder/cancelOrder";
    //获取当前用户历史退款列表
    public static final String RefundHistory = HOST + "/shop/Apirefund/getRefundHistory";
    /**
     * REFUND_LIST and RefundHistory share "/shop/Apirefund/" with UserRefundInfo and REFUND_APPLY.
     */
    public static final String REFUND_LIST = HOST + "/shop/Apirefund/getUserRefundList";


    /**
     * MARKET_PAY uses "/api/Pay/" with a capital P. MARKET_PAY_NEW uses "/api/yinpay/".
     */
    public static final String MARKET_PAY = HOST + "/api/Pay/shopPayMainNew";
    public static final String MARKET_PAY_NEW = HOST + "/api/yinpay/payMainCarOrder";

    //京东订单快递状态接口（物流信息）
    public static final String JD_ORDER_DETAIL = HOST + "/jd/Apiorder/getOrderTwoDetails";

    /**
     * JD_ADD_SHOP_CHART, JD_CART_LIST, JD_UPDAGE_CHART_NUM and JD_DELETE_CHART cover the
     * "/jd/Apicart/" cart operations.
     */
    public static final String JD_ADD_SHOP_CHART = HOST + "/jd/Apicart/AddGoodsCart";
    public static final String JD_CART_LIST = HOST + "/jd/Apicart/getCartGoods";
    public static final String JD_UPDAGE_CHART_NUM = HOST + "/jd/Apicart/changeCart";
    public static final String JD_DELETE_CHART = HOST + "/jd/Apicart/updateCartGoods";
    /**
     * JD_SHOP_PAY_ORDER is under "/api/yinpay/" while JD_GENERATE_PAY_INFO just below is under
     * "/api/pay/". Both end in "shopPayOrder" but are different paths.
     */
    public static final String JD_SHOP_PAY_ORDER = HOST + "/api/yinpay/shopPayOrder";
    //确认订单
    public static final String JD_GENERATE_PAY_INFO = HOST + "/api/pay/shopPayOrder";
    public static final String JD_CONFIRM_ORDER = HOST + "/jd/Apiorder/ConfirmOrder";
    /**
     * Shipping fee by address, in the "/jd/Apiorder/" group with JD_CONFIRM_ORDER.
     */
    public static final String JD_SHIP_FEE = HOST + "/jd/Apiorder/getShipFeeByAddress";
    //确认收货
    public static final String CONFIRM_SIGN = HOST + "/shop/Apiordernew/ToConfirm";
    public static final String JD_SHIPPING_DETAIL = H5_HOST + "/Shop/Shop/shippingTwo?order_id=";
    /**
     * Also on H5_HOST but carries no query prefix, unlike JD_SHIPPING_DETAIL.
     */
    public static final String TRANSPORT_INFO = H5_HOST + "/shop/Shop/shipping";

    /**
     * The "/shop" search, address and cart constants mirror the "/jd" ones above but live on a
     * separate path family.
     */
    public static final String MARKET_DELETE_SEARCH_HISTORY = HOST + "/shop/apigoods/getUpdateSearch";
    public static final String MARKET_SEARCH_HISTORY = HOST + "/shop/apigoods/getSearch";
    public static final String MAERKET_SEARCH = HOST + "/shop/apigoods/goodsKeywordList";
    public static final String MARKET_SET_DEFAULT_ADDRESS = HOST + "/shop/apiaddress/changeAddress";
    public static final String ADD_SHOP_CHART = HOST + "/shop/Apigoodscart/addGoodsCart";

    /**
     * CART_LIST, UPDAGE_CHART_NUM and DELETE_CHART complete the "/shop/Apigoodscart/" set begun by
     * ADD_SHOP_CHART.
     */
    public static final String CART_LIST = HOST + "/shop/Apigoodscart/selGoodsCart";

    public static final String UPDAGE_CHART_NUM = HOST + "/shop/Apigoodscart/editGoodsCart";
    public static final String DELETE_CHART = HOST + "/shop/Apigoodscart/delGoodsCart";
    //    商品展示
    public static final String CAR_GOODS_SHOP = HOST + "/shop/apigoods/getCarShop";
    /**
     * Under "/shop/Apigoods/" with a capital A, while CAR_GOODS_SHOP uses "/shop/apigoods/".
     */
    public static final String COUPON_SHOP = HOST + "/shop/Apigoods/getShopGoodsList";
    //shop首页展示
    public static final String MARKET_ALL_CAT = HOST + "/shop/apigoods/getCategoryAll";

    //立即购买提交订单
    public static final String MAKE_ORDER = HOST + "/shop/Apiordernew/addConfirmOrder";
    //购物车提交订单
    public static final String CONFRIM_ORDER_NEW = HOST + "/shop/Apiordernew/confirmOrderNew";
    //订单详情(未支付)
    public static final String ORDER_DETAIL_UNPAY = HOST + "/shop/Apiordernew/getMainOrderInfo";
    //订单详情(未发货)
    public static final String ORDER_DETAIL_UNSEND = HOST + "/shop/Apiordernew/orderDetails";
    /**
     * Uses "/shop/Apiorder/", not the "/shop/Apiordernew/" segment of the order-detail constants
     * above.
     */
    public static final String ORDER_DETAIL = HOST + "/shop/Apiorder/getOrderInfo";

    /**
     * NO_PAY_ORDER_LIST, CANCEL_ORDER, COMMENT_ORDER and GOODS_LIST_COMMENT_ORDER share
     * "/shop/Apiordernew/".
     */
    public static final String NO_PAY_ORDER_LIST = HOST + "/shop/Apiordernew/getNoPayOrder";
    public static final String CANCEL_ORDER = HOST + "/shop/Apiordernew/cancelOrder";
    public static final String COMMENT_ORDER = HOST + "/shop/Apiordernew/commentSubmit";
    public static final String GOODS_LIST_COMMENT_ORDER = HOST + "/shop/Apiordernew/comment";
    /**
     * Comment image upload and the comment list on the next line share "/shop/apicomment/".
     */
    public static final String COMMENT_ORDER_UPLOAD_PIC = HOST + "/shop/apicomment/uploadCommentImage";
    public static final String GOODS_COMMENT_LIST = HOST + "/shop/apicomment/getCommentList";
    public static final String CONFIRM_ORDER = HOST + "/shop/Apiorder/confirmOrder";
    public static final String GOODS_COUPON = HOST + "/shop/Apiorder/getUserCoupon";
    /**
     * GOODS_PARAM and GOODS_SKU share "/shop/Apigoodsinfo/" with MARKET_GOODS_DETAIL and
     * GOODS_STYLE.
     */
    public static final String GOODS_PARAM = HOST + "/shop/Apigoodsinfo/getGoodsMsg";
    public static final String GOODS_SKU = HOST + "/shop/Apigoodsinfo/getGoodsSkuPrice";
    /**
     * A page address on H5_HOST, not an API endpoint.
     */
    public static final String GOODS_ACT_URL = H5_HOST + "/Shop/shop/coupon";
    /**
     * A mutable static int that starts at 0 when the class initializes. Every reader sees the last
     * value written, no locking guards it, and nothing here saves it past the process.
     */
    public static int MARKET_POSITION;
    /**
     * A mutable static String that starts as "". Like MARKET_POSITION, it is one slot shared by
     * all readers, so a later write replaces the earlier one.
     */
    public static String MARKET_TITLE = "";
    //商品分类品牌信息
    public static final String MARKET_CATEGORY_GOODS = HOST + "/shop/Apigoods/getGoodsPage";

    /**
     * MARKET_CATEGORY_BANNER uses "/shop/apigoods/" and MARKET_GOODS_DETAIL uses
     * "/shop/Apigoodsinfo/".
     */
    public static final String MARKET_CATEGORY_BANNER = HOST + "/shop/apigoods/getCatAndBanner";
    public static final String MARKET_GOODS_DETAIL = HOST + "/shop/Apigoodsinfo/getGoodsInfo";

    public static final String GOODS_STYLE = HOST + "/shop/Apigoodsinfo/getGoodsSku";
    /**
     * MARKET_ADDRESS_LIST, MARKET_ADD_ADDRESS and MARKET_DELETE_ADDRESS share "/shop/apiaddress/".
     * MARKET_ADDRESS_DISTRICT uses "/shop/dictionary/".
     */
    public static final String MARKET_ADDRESS_LIST = HOST + "/shop/apiaddress/getAddress";
    public static final String MARKET_ADDRESS_DISTRICT = HOST + "/shop/dictionary/selDictionary";
    public static final String MARKET_ADD_ADDRESS = HOST + "/shop/apiaddress/addUserAddress";
    public static final String MARKET_DELETE_ADDRESS = HOST + "/shop/apiaddress/deleteUserAddress";
    /**
     * Under "/shop/Apicoupon/". GOODS_COUPON reaches coupons through "/shop/Apiorder/" instead.
     */
    public static final String USER_COUPON = HOST + "/shop/Apicoupon/UserCou";
    //首页商品
    public static final String MARKET_HOME_GOODS = HOST + "/shop/apigoods/getRecommendList";
    /**
     * Shares "/vehicleactivity/Vehiclewash/" with ADPICURL and CHECKUSERSHOP.
     */
    public static final String MARKET_ACTTIVITY = HOST + "/vehicleactivity/Vehiclewash/get_activity_info";
    //获取退款信息
    public static final String UserRefundInfo = HOST + "/shop/Apirefund/getUserRefundInfo";
    //提交退款
    public static final String REFUND_APPLY = HOST + "/shop/Apirefund/applyForRefund";

    /**
     * Same group as GETUSERvEHICLECARD, with a path ending in "getUserVehicleCardNew".
     */
    public static final String GETUSERVEHICLECARDCOPY = HOST + "/business/Vehiclecard/getUserVehicleCardNew";

    // 车辆解锁
    public static final String CARUNLOCK = HOST + "/api/mycars/car_unlock";
    /**
     * Same text as LOCKCAR. CARUNLOCK on the line above matches UNLOCKCAR.
     */
    public static final String CARLOCK = HOST + "/api/mycars/car_lock";

    /**
     * Metro name search under "/api/metro/".
     */
    public static final String SERARCHMETRONAME = HOST + "/api/metro/search_metro_name";
    /**
     * A name string, not a URL, and it is not joined onto any host.
     */
    public static final String FILE_NAME = "hc_cclive_treasure";
    //记录数据库的版本
    public static final String DB_PATH = "schema";
    //数据库版本号
    public static final int DB_VERSION = 1;
    /**
     * A plain name "User", unrelated to the "user..." key constants further down.
     */
    public static final String USER = "User";

    /**
     * Under "/api/movecar/". It is the only constant in that group.
     */
    public static final String AICALLCAR = HOST + "/api/movecar/car_user_phone";    // 呼叫挪车
    public static final String ADDFEEDBACK = HOST + "/api/feedback/add_feedback";

    /**
     * Under "/api/shortrentorder/". It is separate from the "/api/shortrent/" group.
     */
    public static final String ADD_ORDER = HOST+ "/api/shortrentorder/add_order";

    /**
     * Not final, so it is computed once during class initialization and may be reassigned later.
     * On a device whose storage root is "/storage/emulated/0", the value becomes
     * "/storage/emulated/0/CcLiveTreasure". Reading a compile-time constant such as HOST does not
     * trigger that initialization, but reading this field does.
     */
    public static   String appFolder = Environment
            .getExternalStorageDirectory().getPath() + "/CcLiveTreasure";
    /**
     * A boxed Boolean that starts as false. An if-test on it unboxes the value, which would throw
     * a NullPointerException if null were ever assigned.
     */
    public static Boolean DIALOGTAG = false;  // app大弹窗模式
    /**
     * A mutable static int that starts at -1 whenever the process starts. Nothing in this class
     * stores or restores it.
     */
    public static int oldVersion = -1;


    /**
     * The key names from here on are bare strings matched exactly. USER_ID stores under "userId",
     * and so on.
     */
    public static final String USER_ID = "userId"; //   用户ID
    public static final String USER_PHONE = "userPhone"; //    手机号码
    public static final String USER_NAME = "userName"; //    姓名
    public static final String USER_NICK = "userNick"; //    昵称
    public static final String USER_PASSWORD = "userPassword"; //   密码
    public static final String USER_AGE = "userAge"; //   年龄
    public static final String USER_GENDER = "userGender"; //    性别
    public static final String USER_REG_TIME = "userRegTime"; //   注册时间
    /**
     * The key text is "userPayFree". The trailing note repeats that name before its description.
     */
    public static final String USER_PAY_FREE = "userPayFree"; // userPayFree 支付宝免密是否开通
    public static final String USER_HEAD_IMG = "userHeadImg"; //    头像图片
    /**
     * USER_HEAD_IMG and USER_HEAD_IMG_URL share a comment but are separate keys, "userHeadImg" and
     * "userHeadImgUrl".
     */
    public static final String USER_HEAD_IMG_URL = "userHeadImgUrl"; //    头像图片
    public static final String USER_FREE_MONEY = "userFreeMoney"; //    免费时长
    /**
     * The stored key is "userJOb", with a capital O, and lookups match that exact text.
     */
    public static final String USER_JOB = "userJOb"; //   工作
    /**
     * The key "location" has no "user" prefix, unlike most keys around it.
     */
    public static final String LOCATION = "location";
    public static final String USER_REAL_NAME = "userRealName";   // 用户真实姓名
    public static final String USER_CARD_ID = "userCardId"; // 身份证号
    /**
     * The key "userStatus" has no comment of its own. Its value is the field name written in
     * camelCase.
     */
    public static final String USER_STATUS = "userStatus";

    /**
     * WINDOW and WINDOW_WIDTH are two distinct keys, "window" and "windowWidth".
     */
    public static final String WINDOW = "window";

    public static final String WINDOW_WIDTH = "windowWidth";

    /**
     * Field USER_BEWS holds the key "userNews", so the text stored differs from the field name.
     */
    public static final String USER_BEWS = "userNews";

    /**
     * Field USER_BEWS2 holds the key "userNews2". It is separate from "userNews".
     */
    public static final String USER_BEWS2 = "userNews2";


}
