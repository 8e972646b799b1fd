package com.seltaza.igas.entity;

import java.util.List;

public class IOTMeter {
    private List<MeterBean> meterList;

    public List<MeterBean> getMeterList() { return meterList; }
    public void setMeterList(List<MeterBean> meterList) { this.meterList = meterList; }

    public static class MeterBean {
        private String acctBalance;

        public String getAcctBalance() { return acctBalance; }
        public void setAcctBalance(String acctBalance) { this.acctBalance = acctBalance; }
    }
}
