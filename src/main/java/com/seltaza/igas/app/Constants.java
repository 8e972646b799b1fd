/*
 * App-wide constants shared across screens: server result codes, router paths, intent extra keys,
 * request codes, shared-preference keys, list types and paging sizes. The only state is routList,
 * which stays null until initRoutList fills it with every router path declared here.
 * MyApplication.onCreate makes that call at start-up.
 */
package com.seltaza.igas.app;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    // Common Config
    public static final Boolean isDebug = true;

    public static final String DATABASE_NAME = "igas_databse";
    /**
     * Result codes are strings, so a response code must be compared with equals against these
     * values, not as numbers.
     */
    public static final String SUCCESS_CODE = "100000";
    /** The server's answer that the sign-in has ended (the account is gone): APIHelper opens LogoutActivity. */
    public static final String LOGIN_ENDED_CODE = "100401";

    // Router Request Path
    public static final String R_GAS_SELECT_METER = "/gas/select-meter";
    public static final String R_GAS_QUERY_METER = "/gas/query-meter";
    public static final String R_GAS_METER_MANAGER = "/gas/gas-meter-manager";
    public static final String R_GAS_METER_READING = "/gas/meter-reading";
    public static final String R_TRANS_BILL_CHARGE = "/trans/bill-charge";
    public static final String R_TRANS_EIC_BUY = "/trans/eic-buy";
    public static final String R_TRANS_IOT_CHARGE = "/trans/iot-charge";
    public static final String R_TRANS_ORDER_DETAIL = "/trans/order-detail";
    public static final String R_USER_USERINFO = "/user/userinfo";
    public static final String R_WEB_WEBVIEW = "/web/webview";
    public static final String R_COMMON_NOTICE_LIST = "/common/noticeListPage";
    public static final String R_COMMON_EMPLOYEEINFO = "/common/employeeInfoPage";
    public static final String R_COMMON_SERVICENET_LIST = "/serviceNetwork/serviceList";
    public static final String R_COMMON_MESSAGE_LIST = "/common/messageListPage";
    public static final String R_SERVICE_TEL = "/common/service-tel";
    public static final String R_COMMON_PAYMENT_HISTORY = "/common/paymentHistory";
    public static final String R_WORK_ORDER = "/workorder/work-order-new";
    public static final String R_CODE_BUY = "/trans/code-buy";
    public static final String R_QUOTA_CHECK = "/common/quotaCheck";
    public static final String R_WANZHOU_LEAVE_MSG_LIST = "/wanzhou/leaveMsg";
    public static final String R_WANZHOU_NEWS_LIST = "/wanzhou/newsList";

    // Intent Extra
    public static final String EXTRA_KEY_METER = "UserInfoEntity";
    public static final String EXTRA_KEY_APP_METER_ID = "appMeterId";
    /**
     * This key differs from EXTRA_KEY_METER's value only by the _list suffix, so one entity and a
     * list of them travel under distinct keys.
     */
    public static final String EXTRA_KEY_METER_LIST = "UserInfoEntity_list";
    public static final String EXTRA_KEY_IS_CODE_METER = "isCodeMeter";
    public static final String EXTRA_KEY_IS_GAS_METER = "is_gas";
    public static final String IS_FROM_UPLOAD_METER_READING = "isFromMeterReading";
    public static final String EXTRA_KEY_IS_BIND = "isbind";
    public static final String EXTRA_KEY_ACCOUNT_TYPE = "bind_account_type";
    public static final String EXTRA_KEY_BIZ_FROM_SUCCESS = "isFromSuccess";
    public static final String EXTRA_KEY_BIZ_TYPE = "business_type";
    public static final String EXTRA_KEY_CODE = "codeForMeter";
    public static final String EXTRA_KEY_MENU_TYPE = "menuType";
    public static final String EXTRA_KEY_BUY_AMOUNT = "buy_amount";
    public static final String EXTRA_KEY_ORDER_BILL_PARAMS = "orderBillParams";
    public static final String EXTRA_KEY_TRANSACTIION_BATCH_NUM ="transactionBatchNum";
    public static final String EXTRA_KEY_WORK_ORDER_ID ="workOrderId";
    public static final String EXTRA_KEY_WRITE_CARD_INFO ="write_page_info";
    public static final String EXTRA_KEY_READ_CARD_RESULT ="read_card_result";
    public static final String EXTRA_KEY_ORDER_RESULT ="order_result";

    /**
     * Static and mutable: each initRoutList call replaces it with a new list, and reading it
     * before that call gives null.
     */
    public static List<String> routList;

    // Request Code
    public static final int REQ_PAGE_SIZE = 15;
    /**
     * The request codes 16 to 25, 257 to 262, 522 and 588 are all distinct, so one result handler
     * can tell them apart; REQ_PAGE_SIZE (15) sits in this group and does not clash either.
     */
    public static final int REQ_HEADVIEW_PERMISSION = 16;
    public static final int REQ_CAMERA_REQUEST_CODE = 17;
    public static final int REQ_ALBUM_REQUEST_CODE = 18;
    public static final int REQ_CROP_SMALL_PICTURE = 19;
    public static final int REQ_STORAGE_PERMISSION = 20;
    /**
     * Location has two codes here: this one (21) and REQUEST_CODE_LOCATION (522), which
     * TestActivity uses.
     */
    public static final int REQ_LOCATION_PERMISSION = 21;
    public static final int REQ_SCAN_CODE = 22;
    public static final int REQUEST_CODE_SCAN_GALLERY = 23;
    public static final int REQ_SELECT_METER = 24;
    public static final int REQ_HTML_PAY_RESULT = 25;
    public static final int REQ_ORDER_OPTION = 257;
    public static final int REQ_USER_SIGNATURE = 258;
    public static final int REQ_USER_FEEDBACK = 259;
    public static final int REQ_ADD_QUOTACHECK = 260;
    public static final int REQ_ADD_LEAVE_MSG = 261;
    public static final int REQ_SELECT_SUBMERCHANTCODE = 262;
    public static final int REQUEST_CODE_FILE_PHONE = 588;
    public static final int REQUEST_CODE_LOCATION = 522;


    // IGas Web Request Path
    public static final String PIC_URL = "http://meterread-bucket.oss.example";
    public static final String UPLOADIMG_URL = "add";

    //jpush
    public static final String SP_SYSUSERID = "sys_userid";
    public static final String SP_TENANTID = "tenantid";
    /**
     * Built once at class load by appending AppConfigs.MERCHANT_CODE, so each merchant code gets
     * its own key; a code M gives share_type_M.
     */
    public static final String SP_SHARETYPE = "share_type_" + AppConfigs.MERCHANT_CODE;
    public static final String SP_USERID = "userid";
    public static final String SP_ACCOUNT_NO = "account_no";
    public static final String SP_CANCEL_UPDATE_VERSION_STR = "cancel_update";
    public static final String SP_OFFLINE_FLAG = "offline_flag";

    public static final String EXTRA_APK_PATH = "apk";
    public static final String EXTRA_FILE_PATH = "pic";
    public static final String EXTRA_TEMP_PATH = "temp";
    public static final String CARD_CONFIG = "cardConfig";


    /**
     * A comma-separated list of five two-digit codes; splitting on ',' gives 00, 01, 02, 03 and
     * 04.
     */
    public static final String SHARE_TYPE_STR = "00,01,02,03,04";

    /**
     * Four distinct values, 0 to 3; a new list type needs a value not yet used.
     */
    public static final int FGM_LIST_TYPE_EXEC = 0;
    public static final int FGM_LIST_TYPE_NOT_EXEC = 1;
    public static final int FGM_LIST_TYPE_SEARCH = 2;
    public static final int FGM_LIST_TYPE_UPLOAD = 3;

    /**
     * PAGE_SIZE (20) and REQ_PAGE_SIZE (15) are separate values, so swapping one for the other
     * changes the page size.
     */
    public static final int PAGE_SIZE = 20;

    public static final String WORK_ORDER_TYPE = "workOrderType";
    public static final int MAX_CHARGE_MONEY = 999999;
    public static final String EXTRA_KEY_RESULT_PAGE_TITLE = "text_title";
    public static final String EXTRA_KEY_RESULT_PAGE_BLACK = "text_black";
    public static final String EXTRA_KEY_RESULT_PAGE_GRAY = "text_gray";

    public static final String NTCJ_RESERVE_URL = "reserve/ntcj/checkUserInfo";

    /**
     * Adds the 21 router paths in a fixed order that differs from their declaration order; each
     * call builds a new ArrayList, so older references keep the old list.
     */
    public static void initRoutList() {
        routList = new ArrayList<>();
        routList.add(R_WEB_WEBVIEW);
        routList.add(R_GAS_SELECT_METER);
        routList.add(R_GAS_QUERY_METER);
        routList.add(R_GAS_METER_MANAGER);
        routList.add(R_TRANS_IOT_CHARGE);
        routList.add(R_TRANS_EIC_BUY);
        routList.add(R_TRANS_BILL_CHARGE);
        routList.add(R_USER_USERINFO);
        routList.add(R_COMMON_NOTICE_LIST);
        routList.add(R_COMMON_MESSAGE_LIST);
        routList.add(R_COMMON_SERVICENET_LIST);
        routList.add(R_TRANS_ORDER_DETAIL);
        routList.add(R_COMMON_EMPLOYEEINFO);
        routList.add(R_COMMON_PAYMENT_HISTORY);
        routList.add(R_GAS_METER_READING);
        routList.add(R_WORK_ORDER);
        routList.add(R_CODE_BUY);
        routList.add(R_SERVICE_TEL);
        routList.add(R_QUOTA_CHECK);
        routList.add(R_WANZHOU_LEAVE_MSG_LIST);
        routList.add(R_WANZHOU_NEWS_LIST);
    }
}
