/*
 * Serialized sport2 style choices stored as element ids, where an empty string means the default,
 * plus the tapped flag.
 */
package com.solrerio.wearables.ax.faces.sport2

import com.google.gson.annotations.Expose

data class AXSport2StyleData(
    @Expose
    var dialPlateColor: String = "",
    @Expose
    var basketColor: String = "",
    @Expose
    var logoColor: String = "",
    @Expose
    var timeColor: String = "",
    @Expose
    var playCircleColor: String = "",
    @Expose
    var scoreColor: String = "",
    @Expose
    var isTapped: Boolean = false
)
