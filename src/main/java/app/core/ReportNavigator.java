package app.core;

/**
 * The recharge report summary screen: takes the commission earned and the recharge amount and
 * count for today, yesterday, this month and last month, in that order.
 */
public interface ReportNavigator {
    void setSummaryTexts(String commissionEarnedText,
                         String todaysRechargeAmountText, String todaysTotalRechargeText,
                         String yesterdaysRechargeAmountText, String yesterdaysTotalRechargeText,
                         String thisMonthRechargeAmountText, String thisMonthTotalRechargeText,
                         String lastMonthRechargeAmountText, String lastMonthTotalRechargeText);
}
