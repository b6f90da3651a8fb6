package com.yw.babyowner.adapter;

import android.content.Context;

/**
 * The money log's rows, drawn like the fund detail rows.
 */
public class IncomeAndExpensesReportAdapter extends FundDetailAdapter {

    public IncomeAndExpensesReportAdapter(Context context) {
        super(context);
    }
}
