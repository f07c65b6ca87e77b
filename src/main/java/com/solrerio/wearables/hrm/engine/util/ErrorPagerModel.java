/*
 * Lists three pager pages, each pairing a layout resource with an optional button ID. Only the
 * third page sets a button ID.
 */
package com.solrerio.wearables.hrm.engine.util;

import com.solrerio.wearables.hrm.engine.R;

public enum ErrorPagerModel {

    PAGE_ONE(R.layout.activity_page_error),
    PAGE_TWO(R.layout.activity_page_two),
    PAGE_THREE(R.layout.activity_page_three, R.id.complete);

    /**
     * Stays 0 for pages built with the one-argument constructor, which here is every page except
     * PAGE_THREE.
     */
    private int buttonResId = 0;
    private int layoutResId;

    ErrorPagerModel(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    ErrorPagerModel(int layoutResId, int buttonResId) {
        this.layoutResId = layoutResId;
        this.buttonResId = buttonResId;
    }

    public final int getButtonResId() {
        return buttonResId;
    }

    public final int getLayoutResId() {
        return layoutResId;
    }
}
