// Stands in for Matisse's SelectionSpec (com.zhihu.matisse, the image-selection library): the shared selection
// settings, of which the SDK only sets the screen orientation of the picker.
package com.zhihu.matisse.internal.entity;

public final class SelectionSpec {
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    /** Requested orientation of the picker screens (ActivityInfo.SCREEN_ORIENTATION_*; -1 = unspecified). */
    public int orientation;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }
}
