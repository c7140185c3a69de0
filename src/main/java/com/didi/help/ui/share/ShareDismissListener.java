package com.didi.help.ui.share;

import android.content.DialogInterface;

final class ShareDismissListener implements DialogInterface.OnDismissListener {

    /**
     * Called when the dialog is dismissed.
     *
     * @param dialogInterface The dialog that was dismissed will be passed into the method.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {

        // Nulling the field after recycling makes any later call from either listener a no-op, so
        // the bitmap is never recycled twice.
        if (ShareMenu.shareBitmap != null) {

            ShareMenu.shareBitmap.recycle();
            ShareMenu.shareBitmap = null;
        }
    }
}
