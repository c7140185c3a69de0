/*
 * SelectAdapter maps these to 3, 5, 7 or 9 rows; odd counts leave exactly one middle row.
 */
package com.didi.help.ui.widget;

/**
 * Number of rows a SelectListView shows; the middle one holds the selection.
 */
public enum RowCount {
    THREE, FIVE, SEVEN, NINE
}
