// Stand-in for the card-reader SDK (me.pagar.mposandroid): an EMV application the payment accepts.
package me.pagar.mposandroid;

public class EmvApplication {
    final int paymentMethod;
    final String cardBrand;

    public EmvApplication(int paymentMethod, String cardBrand) {
        this.paymentMethod = paymentMethod;
        this.cardBrand = cardBrand;
    }
}
