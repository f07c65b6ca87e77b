package com.solrerio.wearables.ax.util

import com.solrerio.common.styleable.StyleData
import com.google.gson.annotations.Expose

/**
 * Every color is nullable and defaults to null, so a style can set only some of them; each
 * property carries the Expose annotation.
 */
data class AXStyleData(
        @Expose var logoColor: String? = null,
        @Expose var shape1Color: String? = null,
        @Expose var shape2Color: String? = null,
        @Expose var shape3Color: String? = null,
        @Expose var shape4Color: String? = null,
        @Expose var shape5Color: String? = null,
        @Expose var shape6Color: String? = null,
        @Expose var timeColor: String? = null,
        @Expose var complicationColor: String? = null
) : StyleData()
