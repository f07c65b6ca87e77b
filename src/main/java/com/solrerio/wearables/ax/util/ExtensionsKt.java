/*
 * Registers a complication from its model data and applies one set of drop-shadow values to
 * complication renderers. addComplicationData adds the slot and then sets its default provider. It
 * picks an app component provider when one is named and a system provider otherwise. The
 * setDropShadowParamsWith overloads copy radius and x/y offsets onto each renderer kind. The
 * ComplicationRenderer overload passes the same values to its short-text, ranged-value and icon
 * sub-renderers. Each entry point rejects null arguments first.
 */
package com.solrerio.wearables.ax.util;

import kotlin.jvm.internal.Intrinsics;

import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.renderer.BaseIconRenderer;
import com.solrerio.common.complication.renderer.BaseRangedValueRenderer;
import com.solrerio.common.complication.renderer.BaseShortTextRenderer;
import com.solrerio.common.complication.renderer.ComplicationRenderer;

public final class ExtensionsKt {
    public static final void addComplicationData(ComplicationList complicationList, ComplicationModelData complicationModelData) {
        Intrinsics.checkParameterIsNotNull(complicationList, "receiver$0");
        Intrinsics.checkParameterIsNotNull(complicationModelData, "data");
        // The slot is added before its default provider is set, and both calls use the same id.
        complicationList.addComplication(complicationModelData.getId(), complicationModelData.getSupportType(), complicationModelData.getBound());
        // A non-null component name wins, and the system provider value is then ignored; only a
        // null name falls back to the system provider.
        if (complicationModelData.getProviderComponentName() != null) {
            complicationList.setDefaultProvider(complicationModelData.getId(), complicationModelData.getProviderComponentName(), complicationModelData.getProviderType());
        } else {
            complicationList.setDefaultSystemProvider(complicationModelData.getId(), complicationModelData.getSystemProvider(), complicationModelData.getProviderType());
        }
    }

    /**
     * Radius and offsets are passed through in pixels as given, with no scaling or checks.
     */
    public static final void setDropShadowParamsWith(BaseIconRenderer baseIconRenderer, ShadowParams shadowParams) {
        Intrinsics.checkParameterIsNotNull(baseIconRenderer, "receiver$0");
        Intrinsics.checkParameterIsNotNull(shadowParams, "params");
        baseIconRenderer.setDropShadowParams(shadowParams.getShadowRadiusPx(), shadowParams.getShadowOffsetXPx(), shadowParams.getShadowOffsetYPx());
    }

    public static final void setDropShadowParamsWith(BaseRangedValueRenderer baseRangedValueRenderer, ShadowParams shadowParams) {
        Intrinsics.checkParameterIsNotNull(baseRangedValueRenderer, "receiver$0");
        Intrinsics.checkParameterIsNotNull(shadowParams, "params");
        baseRangedValueRenderer.setDropShadowParams(shadowParams.getShadowRadiusPx(), shadowParams.getShadowOffsetXPx(), shadowParams.getShadowOffsetYPx());
    }

    public static final void setDropShadowParamsWith(BaseShortTextRenderer baseShortTextRenderer, ShadowParams shadowParams) {
        Intrinsics.checkParameterIsNotNull(baseShortTextRenderer, "receiver$0");
        Intrinsics.checkParameterIsNotNull(shadowParams, "params");
        baseShortTextRenderer.setDropShadowParams(shadowParams.getShadowRadiusPx(), shadowParams.getShadowOffsetXPx(), shadowParams.getShadowOffsetYPx());
    }

    public static final void setDropShadowParamsWith(ComplicationRenderer complicationRenderer, ShadowParams shadowParams) {
        Intrinsics.checkParameterIsNotNull(complicationRenderer, "receiver$0");
        Intrinsics.checkParameterIsNotNull(shadowParams, "params");
        // Sub-renderers are handled in order: short text, ranged value, icon. If a later getter
        // returns null, the check throws, and the renderers already handled keep their new shadow
        // values.
        BaseShortTextRenderer shortTextRenderer = complicationRenderer.getShortTextRenderer();
        Intrinsics.checkExpressionValueIsNotNull(shortTextRenderer, "shortTextRenderer");
        setDropShadowParamsWith(shortTextRenderer, shadowParams);
        BaseRangedValueRenderer rangedValueRenderer = complicationRenderer.getRangedValueRenderer();
        Intrinsics.checkExpressionValueIsNotNull(rangedValueRenderer, "rangedValueRenderer");
        setDropShadowParamsWith(rangedValueRenderer, shadowParams);
        BaseIconRenderer iconRenderer = complicationRenderer.getIconRenderer();
        Intrinsics.checkExpressionValueIsNotNull(iconRenderer, "iconRenderer");
        setDropShadowParamsWith(iconRenderer, shadowParams);
    }
}
