/*
 * Holds the constants the app shares: the names and create statements of two SQLite databases
 * (login users and push messages), preference and intent keys, server request paths, and small int
 * codes for types and report time ranges. Most fields are static final with literal values. Those
 * are compile-time constants that the compiler copies into each caller, so changing one means
 * recompiling the classes that use it. The two create statements and IMG_PATH are instead computed
 * once when the class is initialized. Ten public fields, LOGINPHONE through TIME, are not final at
 * all.
 */
package com.veltavel.microPos.Utils;

/**
 * Every member is static, so fields are read as AppConstants.NAME. The nested DeveloperConfig
 * holds DEVELOPER_MODE as the compile-time constant false. Branches guarded by it are therefore
 * dropped at compile time, and flipping it needs a rebuild of every class that reads it.
 */
public class AppConstants {
    // 开发模式还是正式打包模式
    public static class DeveloperConfig {
        // 开发模式, 正式打包模式
        public static final boolean DEVELOPER_MODE = false;
    }

    /**
     * Version number for the database named by DBName. It is a separate int from DBMessageVersion,
     * so the two databases carry their own version numbers.
     */
    public static final int DBVersion = 1;

    /**
     * File name of the database that holds the TableName table built by DB_Create_Sql.
     */
    public static final String DBName = "loginUserMore.db";

    public static final String TableName = "loginusermore";

    /**
     * A second database file, separate from DBName, for the table built by DB_Messagepush_Sql;
     * DBMessageVersion below is its own version number.
     */
    public static final String DBMessageName = "MessagePush.db";

    public static final int DBMessageVersion = 1;

    /**
     * Table name placed into DB_Messagepush_Sql; renaming the field means updating every reference
     * to it as written.
     */
    public static final String TaMessagebleName = "messagepush";

    /**
     * KEY_ constants have package access and are visible only inside com.veltavel.microPos.Utils.
     */
    static final String KEY_USER_NAME = "user_name";

    static final String KEY_USER_PASSWORD = "user_password";

    /**
     * Public, unlike the KEY_ fields around it. Its value userName also differs from
     * KEY_USER_NAME's user_name, so the two name distinct entries.
     */
    public static final String USER_USER_NAME = "userName";

    /**
     * Holds the same text, storeId, as the public STOREID below. KEY_STORE_NAME and KEY_STORE_LOGO
     * likewise match STORENAME and STORELOGO, so wherever both forms are used against the same
     * store they address the same entry.
     */
    static final String KEY_STORE_ID = "storeId";

    static final String KEY_STORE_NAME = "storeName";

    static final String KEY_USER_ID = "userId";

    static final String KEY_FUNC_LIST = "funcList";

    static final String KEY_STORE_LOGO = "storeLogo";

    static final String KEY_STORE_URL = "storeUrl";

    static final String KEY_GOLD = "gold";

    static final String KEY_CUSTOMER_H5_PIC_URL = "customerH5PicUrl";

    static final String KEY_EMPLOYEE_LOGO = "employeeLogo";

    static final String KEY_RETURN_MAIN_URL = "returnMainUrl ";

    static final String KEY_CUSTOMER_ID = "customerId ";

    static final String KEY_PARENT_STORE_ID = "parentStoreId ";

    static final String KEY_ONLINE_PUSH = "onlinePush";

    static final String KEY_TASK_PUSH = "taskPush";

    static final String KEY_PUSH_TAGS = "pushTags";

    static final String KEY_STORE_EMPLOYEE_PATH = "storeEmployeePath";

    static final String KEY_CKY_EMPLOYEE_PATH = "ckyEmployeePath";

    /**
     * Uses snake_case like KEY_USER_NAME and KEY_USER_PASSWORD, while the other KEY_ values are
     * camelCase; lookups must use the exact text.
     */
    static final String KEY_TEAM_ID = "team_id";

    /**
     * This field and the nine after it, through TIME, are public static but not final, so any code
     * can reassign them. They also supply the column names in the two create statements, which
     * copy their values once at class initialization.
     */
    public static String LOGINPHONE = "loginPhone";

    public static String LOGINPASSWORD = "loginPassword";

    public static String STOREID = "storeId";

    public static String STORENAME = "storeName";

    public static String STORELOGO = "storeLogo";

    /**
     * ORDERNUMBER through TIME name the five data columns of the push-message table built in
     * DB_Messagepush_Sql.
     */
    public static String ORDERNUMBER = "orderNumber";

    public static String ORDERTYPE = "ordertype";

    public static String STATUS = "status";

    public static String CONTENT = "content";

    public static String TIME = "time";

    /**
     * With the current values this builds: create table loginusermore (id integer primary key
     * autoincrement, loginPhone varchar(20), loginPassword varchar(20), storeId varchar(10),
     * storeName varchar(100), storeLogo varchar(100)). It concatenates non-final fields, so it is
     * not a compile-time constant and is evaluated once at class initialization. Reassigning
     * LOGINPHONE afterwards changes the name callers use without changing this statement.
     */
    public static final String DB_Create_Sql = "create table " + AppConstants.TableName
            + " (id integer primary key autoincrement, " + AppConstants.LOGINPHONE
            + " varchar(20), " + AppConstants.LOGINPASSWORD + " varchar(20), "
            + AppConstants.STOREID + " varchar(10), " + AppConstants.STORENAME
            + " varchar(100), " + AppConstants.STORELOGO + " varchar(100))";

    /**
     * With the current values this builds: create table messagepush (id integer primary key
     * autoincrement, orderNumber varchar(50), ordertype integer, status integer, content
     * varchar(300), time varchar(50)). Here ordertype and status are integer columns and the rest
     * are text. Like DB_Create_Sql, it is fixed at class initialization.
     */
    public static final String DB_Messagepush_Sql = "create table "
            + AppConstants.TaMessagebleName + " (id integer primary key autoincrement, "
            + AppConstants.ORDERNUMBER + " varchar(50), " + AppConstants.ORDERTYPE
            + " integer, " + AppConstants.STATUS + " integer, " + AppConstants.CONTENT
            + " varchar(300), " + AppConstants.TIME + " varchar(50))";

    public static final String PUBLIC_VERSION = "public_version";

    public static final String MAIN_INDEX = "index";

    public static final String SHAREPRE_DISCOUNT_TOTAL_COUNT = "discountTotalCount;";

    /**
     * Twenty-one keys, DKY_3_0_1 through DKY_3_0_21, follow the pattern dky_3.0_N for N from 1 to
     * 21. Each value is the field name in lowercase with a dot in place of the middle underscore.
     */
    public static final String DKY_3_0_1 = "dky_3.0_1";

    public static final String DKY_3_0_2 = "dky_3.0_2";

    public static final String DKY_3_0_3 = "dky_3.0_3";

    public static final String DKY_3_0_4 = "dky_3.0_4";

    public static final String DKY_3_0_5 = "dky_3.0_5";

    public static final String DKY_3_0_6 = "dky_3.0_6";

    public static final String DKY_3_0_7 = "dky_3.0_7";

    public static final String DKY_3_0_8 = "dky_3.0_8";

    public static final String DKY_3_0_9 = "dky_3.0_9";

    public static final String DKY_3_0_10 = "dky_3.0_10";

    public static final String DKY_3_0_11 = "dky_3.0_11";

    public static final String DKY_3_0_12 = "dky_3.0_12";

    public static final String DKY_3_0_13 = "dky_3.0_13";

    public static final String DKY_3_0_14 = "dky_3.0_14";

    public static final String DKY_3_0_15 = "dky_3.0_15";

    public static final String DKY_3_0_16 = "dky_3.0_16";

    public static final String DKY_3_0_17 = "dky_3.0_17";

    public static final String DKY_3_0_18 = "dky_3.0_18";

    public static final String DKY_3_0_19 = "dky_3.0_19";

    public static final String DKY_3_0_20 = "dky_3.0_20";

    public static final String DKY_3_0_21 = "dky_3.0_21";

    /**
     * The three MICRO_ values are plain strings matched by exact text. This one uses a space,
     * while the other two use underscores.
     */
    public static final String MICRO_NETWORK_ERROR = "Network error";

    public static final String MICRO_CONNECT_SERVER_ERROR = "Connect_server_error";

    public static final String MICRO_CONNECTION_TIMEOUT = "Connection_timeout";

    // 修改用户密码
    public static final String CHANGE_USER_PASSWORD = "employee/updatePassWord";

    // 更新用户头像
    public static final String CHANGE_USER_ICON = "/employee/updateHead";

    // 会员详情用户id
    public static final String CUSTOMER_USER_ID = "customer_user_id";

    // 默认每页条数
    public static final int ROWS = 10;

    /**
     * Private, and read only by IMG_PATH, which appends it after a slash to
     * CallbackHolder.getDirPath(). IMG_PATH is computed once, when AppConstants is initialized.
     * That happens on first use of a non-constant field such as IMG_PATH, LOGINPHONE or
     * DB_Create_Sql, but not on reading a literal constant like ROWS. getDirPath must therefore
     * return the right directory at that moment; a later change is not picked up. IMG_FILE below
     * is not part of that path.
     */
    private static final String HEAD_IMAGE_FILE_NAME = "diankeyuan_head.png";

    // 图片根目录地址路径
    public static final String IMG_FILE = "diankeyuan";

    // 图片展示路径
    public static final String IMG_PATH = CallbackHolder.getDirPath() + "/"
            + HEAD_IMAGE_FILE_NAME;

    // 测试账号 老板
    public static final String TEST_LOGIN_BOOS = "16111111111";

    // 测试账号 员工
    public static final String TEST_LOGIN_CLERK = "16333333333";

    // 测试账号 门店
    public static final String TEST_LOGIN_SHOP = "16222222222";

    // 测试账号 创客
    public static final String TEST_LOGIN_chuangke = "18111111111";

    // 测试账号通用密码
    public static final String TEST_LOGIN_PASSWORD = "<TEST_LOGIN_PASSWORD>";

    // 登录
    public static final String USER_LOGIN = "employee/userLogin";

    // 忘记密码验证码
    public static final String FORGET_USER_CODE = "employee/authCodeStore";

    // 忘记密码
    public static final String FORGET_RESET_USER_PASSWORD = "employee/resetUserPwd";

    // 获取用户信息
    public static final String GET_USER_INFO = "employee/info";

    /**
     * This path and STORE_GETSTORELIST have no leading slash, while STORE_LIST below has one. The
     * class mixes both forms throughout, so each value is kept exactly as written.
     */
    public static final String STORE_TOTAL = "store/taskOrderTotal";

    public static final String STORE_GETSTORELIST = "store/getStoreList";

    public static final String STORE_LIST = "/store/list";

    // 更加销售金额排序员工
    public static final String TASK_SORT = "task/sort";

    // 添加店铺
    public static final String STORE_ADDSTOREINFO = "store/addStoreInfo";

    /**
     * A key rather than a request path. It has no slash and uses snake_case, like
     * EMPLOYEE_APPLY_BROADCAST, STORE_STORE_ID, TEAM_TEAM_ID and the other underscored values in
     * this class.
     */
    public static final String EMPLOYEE_MAKER = "employee_maker";

    // 员工列表
    public static final String EMPLOYEE_LIST = "employee/getEmployeeList";

    // 添加员工
    public static final String EMPLOYEE_ADDEMPLOYEEINFO = "employee/addEmployeeInfo";

    // 生成员工申请信息
    public static final String EMPLOYEE_BUILDEMPLOYEEAPPLYINFO = "employee/buildEmployeeApplyInfo";

    // 获取创客申请路径
    public static final String EMPLOYEE_GETEMPLOYEEAPPLYPATH = "employee/getEmployeeApplyPath";

    // 保存员工薪酬信息
    public static final String EMPLOYEE_SAVEEMPLOYEEPAYINFO = "employee/saveEmployeePayInfo";

    // 获取员工申请列表
    public static final String EMPLOYEE_APPLY_LIST = "employee/getEmployeeApplyList";

    // 任务分拨初始化数据
    public static final String DISTRIBUTION_STATIS = "distribution/statis";

    // 分拨任务详情
    public static final String DISTRIBUTION_ORDER_DETAIL = "distribution/order/detail";

    // 获取分拨任务列表
    public static final String DISTRIBUTION_ORDER_LIST = "distribution/order/list";

    // 添加员工 申请
    public static final String EMPLOYEE_APPLY_BROADCAST = "employee_apply_broadcast";

    // 栏目类型_底部bottom_menu，分区sector_menu
    public static final String BOTTOM_MENU = "Bottom_menu";

    /**
     * SECTOR_MENU, STORE_MENU and TEAM_MENU each equal their own field name, while BOTTOM_MENU
     * above is Bottom_menu in mixed case. String comparison is case-sensitive, so the exact text
     * matters.
     */
    public static final String SECTOR_MENU = "SECTOR_MENU";

    public static final String STORE_MENU = "STORE_MENU";

    public static final String TEAM_MENU = "TEAM_MENU";

    /**
     * Its value differs from KEY_STORE_ID and STOREID, which are both storeId, so it names a
     * separate entry.
     */
    public static final String STORE_STORE_ID = "store_store_id";

    // 是否激活
    public static final String IS_ACTIVE = "isActive";

    /**
     * The flags are strings, 0 for ACTIVE and 1 for UN_ACTIVE, so they must be compared with
     * equals rather than ==.
     */
    public static final String ACTIVE = "0";

    public static final String UN_ACTIVE = "1";

    public static final String IS_PUSH = "isPush";

    public static final String TASK_REFRESH = "taskRefresh";

    public static final String SELL_TASK_REFRESH = "sellTaskRefresh";

    public static final String JPUSH_MASSAGE = "jpush_massage";

    public static final String DETAILS_ENTITY = "deatilsEntity";

    /**
     * Store edit paths split three ways: status here, general info in STORE_EDITSTOREINFO and role
     * in STORE_EDITSTOREROLEINFO. The employee edit paths below follow the same status, info and
     * role split under employee/.
     */
    public static final String STORE_EDITSTORESTATUSINFO = "store/editStoreStatusInfo";

    /**
     * An int among string constants; no other int in the class shares the value 112.
     */
    public static final int TEAM_NEW_CANCEL = 112;

    // 编辑店铺信息
    public static final String STORE_EDITSTOREINFO = "store/editStoreInfo";

    /**
     * A snake_case key with no slash, placed among the store edit paths but not one of them.
     */
    public static final String EMPLOYEE_STORE = "employee_store";

    public static final String STORE_EDITSTOREROLEINFO = "store/editStoreRoleInfo";

    public static final String EMPLOYEE_EDITEMPLOYEESTATUSINFO = "employee/editEmployeeStatusInfo";

    public static final String EMPLOYEE_EDITEMPLOYEEINFO = "employee/editEmployeeInfo";

    public static final String EMPLOYEE_EDITEMPLOYEEROLEINFO = "employee/editEmployeeRoleInfo";

    // 获取店铺详情
    public static final String EMPLOYEE_STORE_DETAIL_INFO = "store/getStoreDetailInfo";

    // 获取店铺员工详情详情
    public static final String EMPLOYEE_detail = "employee/getEmployeeDetailInfo";

    // 订单
    public static final String MALL_ORDER_LIST = "order/list";

    // 更新私人仓
    public static final String STORE_UPDATEPRIVATESTOCKSTATUS = "store/updatePrivateStockStatus";

    // 订单
    public static final String MALL_ORDER_QUERY = "order/query";

    // 发货
    public static final String MALL_ORDER_SEND = "order/deliver";

    // 报单
    public static final String MALL_ORDER_STOCKUP = "order/stockUp";

    /**
     * Order paths under order/: list, query, deliver and stockUp above, and self here.
     * MALL_ORDER_DETAIL later in the class is order/detail.
     */
    public static final String STORE_ORDER_SELF = "order/self";

    // 我的顾客首页接口
    public static final String CUSTOMER_MENU_DATA = "myCustomer/getMyCustomerGeneralInfo";

    // 我的顾客列表接口
    public static final String CUSTOMER_LIST = "myCustomer/getUserInfoListByPage";

    // 我的顾客子信息接口
    public static final String CUSTOMER_CHILD_LIST = "myCustomer/getUserInfoListOther";

    // 我的顾客用户信息详情接口
    public static final String CUSTOMER_USER_INFO = "myCustomer/getUserInfo";

    // 我的顾客用户详情信息接口
    public static final String CUSTOMER_USER_CONSUMER_INFO = "myCustomer/getUserOrderInfo";

    // 我的顾客用户详情订单列表接口
    public static final String CUSTOMER_USER_ORDERS_INFO = "myCustomer/getAllOrderInfoAllOrMeByUserIdAndPage";

    // 顾客报表统计图
    public static final String CUSTOMER_REPORT_STATISCHART = "/customer/report/statisChart";

    // 顾客报表平均值
    public static final String CUSTOMER_REPORT_STATISAVG = "/customer/report/statisAvg";

    /**
     * Shares the myCustomer/ prefix with the CUSTOMER_ paths above, though its field name does not
     * carry that prefix.
     */
    public static final String GETGOLDUSERFOREMPLOYEE = "myCustomer/getGoldUserForEmployee";

    // 我的顾客用户任务销售统计
    public static final String TASK_COUNTUSERDAILYSALES = "task/countUserDailySales";

    // 我的顾客用户任务销售订单列表
    public static final String TASK_GETUSERSALESORDERLIST = "task/getUserSalesOrderList";

    // 我的顾客指定月份维护销售统计
    public static final String MYCUSTOMER_GETEMPLOYEESALESBYDATE = "myCustomer/getEmployeeSalesByDate";

    /**
     * Six ETICKET_ paths, from this one through ETICKET_VERIFYETICKET, all sit under eticket/ with
     * no leading slash.
     */
    public static final String ETICKET_COUNTETICKETAPPOINTMENT = "eticket/countEticketAppointment";

    public static final String ETICKET_COUNTVERIFICATIONETICKET = "eticket/countVerificationEticket";

    public static final String ETICKET_DESTROYETICKET = "eticket/destroyEticket";

    public static final String ETICKET_GETETICKETLIST = "eticket/getEticketList";

    // 我的电子券核销，预约或者核销列表
    public static final String ETICKET_GETETICKETVERIFICATIONORAPPOINTMENTLIST = "eticket/getEticketVerificationOrAppointmentList";

    // 我的电子券我核销
    public static final String ETICKET_VERIFYETICKET = "eticket/verifyEticket";

    // 我的创客报表
    public static final String EMPLOYEE_REPORT_MAKER_SALESORT = "employee/report/maker/saleSort";

    /**
     * The maker report paths share the prefix employee/report/maker/ and differ only in the last
     * segment: saleSort above, saleChart here, saleAvg next.
     */
    public static final String EMPLOYEE_REPORT_MAKER_SALECHART = "employee/report/maker/saleChart";

    public static final String EMPLOYEE_REPORT_MAKER_SALEAVG = "employee/report/maker/saleAvg";

    // 员工总统计详情
    public static final String EMPLOYEE_REPORT_COUNT = "/employee/report/count";

    /**
     * The path store/detail is distinct from EMPLOYEE_STORE_DETAIL_INFO above, which is
     * store/getStoreDetailInfo.
     */
    public static final String REPORT_STORE_DETAIL = "store/detail";

    // 员工橱窗 新增员工 员工详情
    public static final int EMPLOYEE_TYPE_STORE = 1;

    /**
     * EMPLOYEE_TYPE_STORE is 1 and this is 2. TIMETYPE_ONE, TIMETYPE_TWO and DBVersion reuse the
     * same small ints, so an int alone does not show which group it came from.
     */
    public static final int EMPLOYEE_TYPE_MAKER = 2;

    // 我的创客成长线
    public static final String REPORT_MAKER_GROWN = "employee/report/maker/grown";

    // 橱窗 open_offline_mall
    public static final String STORE_OPENOFFLINEMALL = "/store/openOfflineMall";

    // 角色管理
    public static final String ROLE_GETROLELIST = "/role/getRoleList";

    // 任务列表
    public static final String TASK_LIST = "task/list";

    /**
     * Begins with a slash, unlike TASK_LIST above and STORE_TASK_DETAILS below.
     */
    public static final String DOPROMOTIONTASK = "/task/doPromotionTask";

    public static final String STORE_TASK_DETAILS = "task/getUserTaskDynamics";

    public static final String TASK_SEND_CARD_STATISTIC = "task/sendCardStatistic";

    // 店铺参与的排名
    public static final String STORE_RANKING = "/store/sort";

    /**
     * Pairs with STORE_RANKING: /store/sort for the ranking and /store/currSort here, both with a
     * leading slash.
     */
    public static final String STORE_RANKING_USER = "/store/currSort";

    // 用户登录后我的任务
    public static final String TASK_DETAIL = "task/detail";

    // 任务详情_员工排名
    public static final String TASK_DETAIL_EMP = "task/detail/empList";

    // 店铺被待参与的任务
    public static final String DISPATCH_LIST = "dispatch/list";

    /**
     * A path under dispatch/, alongside DISPATCH_LIST, REJECT and RECEIVE.
     */
    public static final String CALCSTORESTOCKFILLRATE = "dispatch/calcStoreStockFillRate";

    // 任务数据统计
    public static final String TASK_STATIS = "task/statis";

    // 拒绝任务
    public static final String REJECT = "dispatch/reject";

    // 领取任务
    public static final String RECEIVE = "dispatch/receive";

    // 门店统计
    public static final String REPORT_COUNT = "store/report/count";

    // 检查是否为团队负责人
    public static final String EMPLOYEE_CHECKISTEAMLEADER = "team/checkIsTeamLeader";

    // 获取用户店铺列表
    public static final String EMPLOYEE_GETUSERSTORELIST = "employee/getUserStoreList";

    // 团队预览
    public static final String TEAM_MYTEAMINFO = "team/myTeamInfo";

    // 创建团队
    public static final String TEAM_ADDTEAM = "team/addTeam";

    // 创建团队 团队id
    public static final String TEAM_TEAM_ID = "team_team_id";

    // 获取团队成员列表
    public static final String TEAM_GETTEAMEMPLOYEELIST = "team/getTeamEmployeeList";

    // 删除成员
    public static final String TEAM_DELETETEAMMEMBER = "team/deleteTeamMember";

    // 组织 团队主页 我的业绩
    public static final String TEAM_MYSALES = "team/mySales";

    // 组织 团队主页 团队业绩
    public static final String TEAM_MYTEAMSALES = "team/myTeamSales";

    // 组织 团队主页 我的收入
    public static final String TEAM_MYEARNINGS = "team/myEarnings";

    // 我的收益详情
    public static final String TEAM_MYEARNINGSDETAIL = "team/myEarningsDetail";

    // 我的收益详情图表
    public static final String TEAM_MINE_EARN = "team/myEarningsDetailChat";

    // 新的收益详情图表
    public static final String Team_NEW_EARNINGS_DETAILCHAT = "team/newEarningsDetailChat";

    // 查询团队申请
    public static final String TEAM_GETTEAMEMPLOYEEAPPLYLIST = "team/getTeamEmployeeApplyList";

    // 审核团队人员申请
    public static final String TEAM_APPROVETEAMEMPLOYEEAPPLY = "team/approveTeamEmployeeApply";

    // 添加团队收益配置
    public static final String TEAM_ADDSTOREPROFITCONFIG = "team/addStoreProfitConfig";

    // 查询店铺收益配置
    public static final String TEAM_GETSTOREPROFITCONFIG = "team/getStoreProfitConfig";

    // 修改店铺收益配置
    public static final String TEAM_UPDATESTOREPROFITCONFIG = "team/updateStoreProfitConfig";

    // 查询团队中人员 薪酬信息
    public static final String EMPLOYEE_GETEMPLOYEEPAYINFO = "employee/getEmployeePayInfo";

    // 金块兑换
    public static final String TEAM_ADDGOLDEXCHANGEAPPLY = "team/addGoldExchangeApply";

    // 员工橱窗 团队排名 / 个人排名
    public static final String TEAM_GETTEAMTODAYSALESRANK = "team/getTeamTodaySalesRank";

    // 创建团队选择分组
    public static final String TEAM_ADD_BEAN = "team_add_bean";

    // 创建团队选择分组 leadBean
    public static final String TEAM_LEAD_BEAN = "team_lead_bean";

    // 人员维护选择分组
    public static final String TEAM_CHECK_TEAM_MEMBER = "employee/getEmployeeListWithTeam";

    // 提现首页
    public static final String TEAM_MYGOLDEXCHANGEAPPLY = "team/myGoldExchangeApply";

    // 金块排名
    public static final String TASK_GOLD_SORT = "task/gold/sort";

    /**
     * The gold ranking paths mix task/gold/ (sort, emp/sort, best) with task/todayUserGoldSort and
     * team/teamGoldSort, so the prefix cannot be inferred from the field name.
     */
    public static final String TASK_TODAY_USER_GOLD_SORT = "task/todayUserGoldSort";

    public static final String TASK_GOLD_EMP_SORT = "task/gold/emp/sort";

    public static final String TEAM_GOLD_SORT = "team/teamGoldSort";

    public static final String TASK_GOLD_BEST = "task/gold/best";

    public static final String TASK_LIST_SORT = "task/list/sort";

    // 获取折扣限制比例
    public static final String ORDER_GETDISCOUNTLIMITSPERCENTAGE = "order/getDiscountLimitsPercentage";

    // 优惠券兑换
    public static final String COUPON_EXCHANGE = "coupon/exchange";

    // 优惠券使用
    public static final String COUPON_CHECK = "coupon/check";

    // 优惠券使用列表（含有已使用和可以使用的接口）
    public static final String COUPON_LIST = "coupon/list";

    // 优惠券详情
    public static final String COUPON_DETAIL = "coupon/detail";

    // 新类别 查看线下订单
    public static final String STORE_LINE_ORDER_LIST = "line/order/list";

    // 新类别 查看线下订单详情
    public static final String STORE_LINE_ORDER_DETAIL = "line/order/detail";

    // 新类别 线下订单退款
    public static final String STORE_LINE_ORDER_REFUND = "line/order/refund";

    // 核销员工列表
    public static final String STORE_LINE_ORDER_SEARCH_EMPLIST = "employee/line/order/search/emplist";

    // 生成订单
    public static final String ORDER_PAY_CASEINSERTORDER = "/order/pay/caseInsertOrder";

    // 确认金额
    public static final String ORDER_PAY_CASECONFIRMAMOUNT = "order/pay/caseConfirmAmount";

    // 支付展示
    public static final String order_pay_caseOrderPayShow = "order/pay/show";

    // 支付完成接口
    public static final String order_pay_caseConfirmFinishOrder = "/order/pay/caseConfirmFinishOrder";

    // 完成订单
    public static final String order_pay_caseFinishOrder = "/order/pay/caseFinishOrder";

    // 注册顾客
    public static final String customer_store_registerCustomer = "/customer/store/registerCustomer";

    /**
     * Among the customer store paths, registerCustomer above begins with a slash while
     * checkCustomer and sendCard do not.
     */
    public static final String customer_store_checkCustomer = "customer/store/checkCustomer";

    public static final String customer_store_sendCard = "customer/store/sendCard";

    /**
     * customer_report_count and customer_report_total both begin with /customer/report/, as do
     * CUSTOMER_REPORT_STATISCHART and CUSTOMER_REPORT_STATISAVG earlier.
     */
    public static final String customer_report_count = "/customer/report/count";

    // 销售报告
    public static final String ORDER_REPORT_SALECHART = "order/report/saleChart";

    public static final String ORDER_REPORT_SALEAVG = "order/report/saleAvg";

    public static final String customer_report_total = "/customer/report/total";

    // 获取优惠券核销记录列表
    public static final String COUPON_GETDESTROYCOUPONOPERATELIST = "coupon/getDestroyCouponOperateList";

    // 优惠券我核销
    public static final String coupon_destroy = "coupon/destroy";

    // 有优惠券的供货列表
    public static final String coupon_use_list = "coupon/use/list";

    /**
     * All eight coupon paths in the class, this one included, sit under coupon/ with no leading
     * slash.
     */
    public static final String COUPON_VERIFYQRCODE = "coupon/verifyQrCode";

    /**
     * These mirror the maker report paths: employee/report/emp/ with saleAvg, saleChart and
     * saleSort, against employee/report/maker/ with the same three endings.
     */
    public static final String EMPLOYEE_REPORT_EMP_SALEAVG = "employee/report/emp/saleAvg";

    public static final String EMPLOYEE_REPORT_EMP_SALECHART = "employee/report/emp/saleChart";

    public static final String EMPLOYEE_REPORT_EMP_SALESORT = "employee/report/emp/saleSort";

    /**
     * The only int in the class with the value 0.
     */
    public static final int FRAGMENT_ONE_INDEX = 0;

    /**
     * A path under storeSetting/, the prefix it shares with GETSTORESETTING below.
     */
    public static final String GETWECHATQRCODE = "storeSetting/getWechatQrCode";

    // 我的客户发送短信门店会员(销售员搜索查找顾客)
    public static final String GETSENDCARDCUSTOMERLIST = "customer/getSendCardCustomerList";

    // 获取店铺设置
    public static final String GETSTORESETTING = "storeSetting/getStoreSetting";

    /**
     * Package-private like the KEY_ fields, so only classes in com.veltavel.microPos.Utils can
     * refer to it.
     */
    static final String RPT_TIME_CHOOSE_ENTITY = "RPTTIMECHOOSEENTITY";

    // 报表时间类型
    public static final int TIMETYPE_ONE = 1;

    /**
     * TIMETYPE_ONE through TIMETYPE_FOUR are the consecutive codes 1 to 4.
     */
    public static final int TIMETYPE_TWO = 2;

    public static final int TIMETYPE_THREE = 3;

    public static final int TIMETYPE_FOUR = 4;

    // 订单详情
    public static final String MALL_ORDER_DETAIL = "order/detail";

    // 创客员工橱窗参与任务部分
    public static final String ORDER_REPORT_HOME_ORDERDATA = "order/report/home/orderData";

    public static final String TASK_GET_USER_GOLD_DETAILLIST = "task/getUserGoldDetailList";

    // 创客员工橱窗参与任务部分
    public static final String ORDER_REPORT_HOME_SALEDATA = "order/report/home/saleData";

    /**
     * The tag paths are split between customerTag/ (save here, getCustomerTags below) and tag/
     * (loadPageTags).
     */
    public static final String VIP_FLAG_SAVE = "customerTag/save";

    public static final String VIP_FLAG_LIST = "tag/loadPageTags";

    public static final String STORE_CUSTOMER_TAGS = "customerTag/getCustomerTags";

    public static final String order_report_orderAvg = "order/report/orderAvg";

    public static final String order_report_orderChart = "order/report/orderChart";

    public static final String STORE_REPORT_SALESORT = "store/report/saleSort";

    public static final String store_report_orderSort = "store/report/orderSort";

    public static final String rp_task_static = "task/report/list";

    // 门店查询列表
    public static final String store_query_list = "store/query/list";

    public static final String STORE_VIP_LIST = "customer/list";

    /**
     * Has a leading slash, like task_report_detail_empList and STORE_REPORT_CUSTOMERSORT, while
     * task_report_detail has none.
     */
    public static final String task_report_home_count = "/task/report/home/count";

    public static final String STORE_REPORT_CUSTOMERSORT = "/store/report/customerSort";

    public static final String task_report_detail = "task/report/detail";

    public static final String task_report_detail_empList = "/task/report/detail/empList";

    // 客户画像
    public static final String STORE_CUSTOMER_DETAIL = "customer/detail";

    // 客户画像分页
    public static final String STORE_CUSTOMER_DETAIL_ORDER_LIST = "customer/detail/order/list";

    // 客户积分
    public static final String TASK_CUSTOMER_DETAIL_POINT_LIST = "customer/detail/point/list";

    // 客户优惠券
    public static final String TASK_CUSTOMER_DETAIL_COUPON_LIST = "customer/detail/coupon/list";

    // 客户动向
    public static final String STORE_DYNAMIC = "store/storeDynamics";

    // 客户统计
    public static final String STORE_CUSTOMER_DETAIL_SPDEING = "customer/count";
}
