package com.solrerio.wearables.ax.util

import com.solrerio.common.styleable.StyleData
import com.google.a.a.a_2

/**
 * Every color is nullable and defaults to null, so a style can set only some of them; each
 * property carries the a_2 annotation.
 */
data class AXStyleData(
        @a_2 var logoColor: String? = null,
        @a_2 var shape1Color: String? = null,
        @a_2 var shape2Color: String? = null,
        @a_2 var shape3Color: String? = null,
        @a_2 var shape4Color: String? = null,
        @a_2 var shape5Color: String? = null,
        @a_2 var shape6Color: String? = null,
        @a_2 var timeColor: String? = null,
        @a_2 var complicationColor: String? = null
) : StyleData()
