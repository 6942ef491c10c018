/*
 * Click listener for dialog buttons that dismisses the dialog it is attached to; every kind value,
 * including 0 as used by the licence dialog, does the same.
 */
package app.about;

import android.content.DialogInterface;

import hu.torsalor.menetrend.ui.secondary.about.AboutActivity;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public final int kind;

    public DialogDismissListener(int kind) {this.kind = kind;}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;
            default:dialog.dismiss();break;
        }
    }
}
