package com.yw.babyowner.bean;

/**
 * One row of the money log: the fund row's fields plus the log's type.
 */
public class IncomeAndExpensesReportBean extends FundDetailBean {

    public String type;

    public String getType() {
        return type;
    }
}
