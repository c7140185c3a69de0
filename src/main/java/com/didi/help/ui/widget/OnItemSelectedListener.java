/*
 * A single-method callback, so a small class can react to the chosen position.
 */
package com.didi.help.ui.widget;

/**
 * Told by SelectListView which position is in the middle row after each setSelection.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
