package com.nornera.android.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.nornera.android.common.listener.ConsentListener;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.util.Validator;

/**
 * Handle for one consent dialog. show reads the current consent first and builds a dialog only
 * when none of the requested types is given or denied and the result is not empty.
 */
public class ConsentRequest
{

    private Dialog dialog;

    /**
     * Set by dismiss. Once true, a dialog built later by the asynchronous consent check is not
     * shown.
     */
    private boolean finished = false;

    void show(final ConsentDialogOptions options, final ConsentListener listener)
    {
        final Context context = options.getContext();
        InLoco.checkConsent(context, new ConsentListener()
        {
            @Override
            public void onConsentResult(final ConsentResult result)
            {
                try {
                    if (result.isWaitingConsent()) {
                        dialog = new AlertDialog.Builder(options.getContext())
                                .setTitle(options.getTitle())
                                .setPositiveButton(options.getAcceptText(), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Both buttons store the choice for every requested type,
                                        // then check consent again. The listener therefore
                                        // receives the stored states, not the button pressed.
                                        InLoco.allowConsentTypes(context, options.getConsentTypes());
                                        if (listener != null) {
                                            InLoco.checkConsent(context, listener, options.getConsentTypes());
                                        }
                                    }
                                }).setNegativeButton(options.getDenyText(), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        InLoco.denyConsentTypes(context, options.getConsentTypes());
                                        if (listener != null) {
                                            InLoco.checkConsent(context, listener, options.getConsentTypes());
                                        }
                                    }
                                }).setMessage(options.getMessage())
                                .setCancelable(false).create();
                        // The dialog is not cancelable, so back presses and outside touches don't
                        // close it; only the buttons or dismiss do.
                        if (!finished) {
                            // A finishing or destroyed activity can't host the dialog. In that
                            // case nothing is shown and the listener gets no callback. isDestroyed
                            // exists only from API 17, hence the version check.
                            if (options.getContext() instanceof Activity) {
                                Activity activity = (Activity) options.getContext();
                                if (!activity.isFinishing()) {
                                    if (!Validator.isAboveOrEqualsAndroid17() || !activity.isDestroyed()) {
                                        dialog.show();
                                    }
                                }
                            }
                            else {
                                dialog.show();
                            }
                        }
                    }
                    else {
                        // A result that is already decided, or empty, goes straight to the
                        // listener without a dialog.
                        if (listener != null) {
                            listener.onConsentResult(result);
                        }
                    }
                }
                catch (Throwable e) {
                    // Any failure reports an empty ConsentResult. For it, hasFinished,
                    // isWaitingConsent and areAllConsentTypesGiven are all false.
                    DevLogger.e("Failed to present consent dialog", e);
                    if (listener != null) {
                        listener.onConsentResult(new ConsentResult());
                    }
                }
            }
        }, options.getConsentTypes());
    }

    public void dismiss()
    {
        // The flag is set before dismissing, so a show that is still pending also stays hidden.
        this.finished = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
