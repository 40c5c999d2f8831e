package app.core;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One wallet ledger entry of the wallet summary: display date, credit and debit amounts, the
 * wallet balance after it, the remark, the transaction type (a MenuIds value) and the recharge
 * number (null when the entry has none). Passed to WalletSummaryDetails as the "Wallet" extra.
 */
public final class TransactionItem implements Serializable {
    public final String date;
    public final BigDecimal creditAmount;
    public final BigDecimal debitAmount;
    public final BigDecimal walletBalance;
    public final String narration;
    public final String transactionType;
    public final String number;

    public TransactionItem(String date, BigDecimal creditAmount, BigDecimal debitAmount, BigDecimal walletBalance,
                           String narration, String transactionType, String number) {
        this.date = date;
        this.creditAmount = creditAmount;
        this.debitAmount = debitAmount;
        this.walletBalance = walletBalance;
        this.narration = narration;
        this.transactionType = transactionType;
        this.number = number;
    }
}
