// Stand-in for the card-reader SDK (me.pagar.mposandroid): what the pinpad read from the card.
package me.pagar.mposandroid;

public class MposPaymentResult {
    public String cardFirstDigits;
    public String cardLastDigits;
    public String cardBrand;
    public String localTransactionId;
    public int paymentMethod;
    public boolean isOnline;
    public boolean shouldFinishTransaction;
}
