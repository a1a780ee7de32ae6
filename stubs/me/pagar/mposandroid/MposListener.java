// Stand-in for the card-reader SDK (me.pagar.mposandroid): the pinpad's answers.
package me.pagar.mposandroid;

public interface MposListener {
    void bluetoothConnected();

    void bluetoothDisconnected();

    void bluetoothErrored(int state);

    void receiveInitialization();

    void receiveNotification(String message);

    void receiveTableUpdated(boolean updated);

    void receiveFinishTransaction();

    void receiveClose();

    void receiveCardHash(String displayString, MposPaymentResult result);

    void receiveError(int error);

    void receiveErrorWithData(int error, String data);

    void receiveOperationCancelled();

    void receiveOperationCompleted();
}
