/*
 * Plain record of one transaction. The public constructor leaves createdAt unset because the table
 * stamps CreatedAt on insert.
 */
package me.pagar.mposandroid.localtransactionsdb;

import java.util.Date;

public class Transaction {
    public String localTransactionId;
    public int amount;
    public String firstDigits;
    public String lastDigits;
    public Date createdAt;

    public Transaction(String localTransactionId, int amount, String firstDigits, String lastDigits) {
        this.localTransactionId = localTransactionId;
        this.amount = amount;
        this.firstDigits = firstDigits;
        this.lastDigits = lastDigits;
    }

    /**
     * Package-private constructor used by TransactionStorage.select, which fills every field from
     * a cursor row.
     */
    Transaction() {}
}
