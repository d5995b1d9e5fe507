package com.obbedex.ft_tipsdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A title + message dialog with one or two buttons. The first button (btn1) answers
 * {@link ChoiceButton#negativeChoice()}, the second (btn2) {@link ChoiceButton#postiveChoice()};
 * an empty btn2 gives a one-button dialog. The choice set by setChoiceButton after showBaseDialog
 * is the one a tap reaches.
 */
public class TipsDialogUtil {
    private static TipsDialogUtil instance;
    private ChoiceButton choiceButton;

    public interface ChoiceButton {
        void postiveChoice();

        void negativeChoice();
    }

    public static synchronized TipsDialogUtil getInstance() {
        if (instance == null) {
            instance = new TipsDialogUtil();
        }
        return instance;
    }

    public void setChoiceButton(ChoiceButton choiceButton) {
        this.choiceButton = choiceButton;
    }

    public void showBaseDialog(Context context, String title, String msg, String btn1, String btn2) {
        choiceButton = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(btn1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (choiceButton != null) {
                            choiceButton.negativeChoice();
                        }
                    }
                });
        if (!TextUtils.isEmpty(btn2)) {
            builder.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                    if (choiceButton != null) {
                        choiceButton.postiveChoice();
                    }
                }
            });
        }
        builder.show();
    }
}
