package com.seltaza.igas.enums;

import com.seltaza.igas.app.Constants;

/**
 * The services this app has pages for, as the home tab's menu lists them: the title, the route the
 * entry opens, and the meter types the service works on (none: it needs no meter).
 */
public enum MenuTypeEnum {
    E_IC_BUY("IC卡购气", Constants.R_TRANS_EIC_BUY, AccountType.IC_METER),
    E_IOT_CHARGE("物联网表充值", Constants.R_TRANS_IOT_CHARGE, AccountType.IOT_METER),
    E_SERVICE_DECLARE("服务申报", Constants.R_WORK_ORDER, AccountType.values()),
    E_EMPLOYEE_INFO("员工识别", Constants.R_COMMON_EMPLOYEEINFO),
    E_SERVICE_TEL("客服电话", Constants.R_SERVICE_TEL);

    private final String title;
    private final String path;
    private final AccountType[] accountTypes;

    MenuTypeEnum(String title, String path, AccountType... accountTypes) {
        this.title = title;
        this.path = path;
        this.accountTypes = accountTypes;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public AccountType[] getAccountTypes() {
        return accountTypes;
    }
}
