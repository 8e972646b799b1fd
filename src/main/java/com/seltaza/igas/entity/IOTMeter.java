package com.seltaza.igas.entity;

import java.util.List;

/**
 * Wraps a list of meters, each MeterBean carrying its balances as text with no parsing.
 */
public class IOTMeter {
    private List<MeterBean> meterList;

    public List<MeterBean> getMeterList() { return meterList; }
    public void setMeterList(List<MeterBean> meterList) { this.meterList = meterList; }

    public static class MeterBean {
        /**
         * Account balance as given, kept apart from prepayBalance.
         */
        private String acctBalance;
        /** The household's prepaid money; a top-up it covers is paid from it (deduction). */
        private String prepayBalance;

        public String getAcctBalance() { return acctBalance; }
        public void setAcctBalance(String acctBalance) { this.acctBalance = acctBalance; }
        public String getPrepayBalance() { return prepayBalance; }
        public void setPrepayBalance(String prepayBalance) { this.prepayBalance = prepayBalance; }
    }
}
