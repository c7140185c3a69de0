package com.didi.help.ui.share;

import android.content.DialogInterface;

final class ShareCancelListener implements DialogInterface.OnCancelListener {

    /**
     * This method will be invoked when the dialog is canceled.
     *
     * @param dialogInterface The dialog to be canceled.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {

        // Mirrors the dismiss listener. The null check covers text-only shares, which decode no
        // bitmap.
        if (ShareMenu.shareBitmap != null) {

            ShareMenu.shareBitmap.recycle();
            ShareMenu.shareBitmap = null;
        }
    }
}
