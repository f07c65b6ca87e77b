package com.solrerio.wearables.ax.faces.sport2

import com.google.a.a.a_2

/**
 * Empty strings mark "no choice stored", so the config code applies each field's default.
 */
data class AXSport2StyleData(
    @a_2
    var dialPlateColor: String = "",
    @a_2
    var basketColor: String = "",
    @a_2
    var logoColor: String = "",
    @a_2
    var timeColor: String = "",
    @a_2
    var playCircleColor: String = "",
    @a_2
    var scoreColor: String = "",
    @a_2
    var isTapped: Boolean = false
)
