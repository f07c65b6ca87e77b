/*
 * Lists three pager pages, each with a layout resource and an optional button ID; only the third
 * page has a button ID.
 */
package com.solrerio.wearables.hrm.engine.util;

import com.solrerio.wearables.hrm.engine.R;

public enum PagerModel {

    PAGE_ONE(R.layout.activity_page_one),
    PAGE_TWO(R.layout.activity_page_two),
    PAGE_THREE(R.layout.activity_page_three, R.id.complete);

    /**
     * Stays 0 for every page built with the one-argument constructor, which is all but PAGE_THREE.
     */
    private int buttonResId = 0;
    private int layoutResId;

    PagerModel(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    PagerModel(int layoutResId, int buttonResId) {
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
