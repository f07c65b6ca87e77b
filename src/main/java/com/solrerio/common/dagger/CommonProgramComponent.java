/*
 * Declares members-injection methods for the common renderers, faces and shapes. Each target is
 * built first and then passed to the matching overload, which fills its injected fields. Under
 * WatchFaceScope, scoped bindings are made once per component instance and shared by every target
 * injected through that component.
 */
package com.solrerio.common.dagger;

import com.solrerio.common.GLShape;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.renderer.BaseIconRenderer;
import com.solrerio.common.complication.renderer.BaseLargeImageRenderer;
import com.solrerio.common.complication.renderer.BaseLongTextRenderer;
import com.solrerio.common.complication.renderer.BaseRangedValueRenderer;
import com.solrerio.common.complication.renderer.BaseShortTextRenderer;
import com.solrerio.common.complication.renderer.BaseSmallImageRenderer;
import com.solrerio.common.complication.renderer.ComplicationIcon;
import com.solrerio.common.octogem.OctogemWatchFace;
import com.solrerio.common.statusbar.StatusBarRenderer;
import com.solrerio.engine.dagger.WatchFaceScope;

/**
 * Injects the shared GL programs of EngineProgramModule into the faces and renderers.
 */
@WatchFaceScope
public interface CommonProgramComponent {
    /**
     * The overload is picked by the argument's static type, so only the members of that declared
     * type and its supertypes get injected.
     */
    void inject(BaseIconRenderer target);

    void inject(BaseLargeImageRenderer target);

    void inject(BaseLongTextRenderer target);

    void inject(BaseRangedValueRenderer target);

    void inject(BaseShortTextRenderer target);

    void inject(BaseSmallImageRenderer target);

    void inject(ComplicationIcon icon);

    void inject(GLWatchFaceService.Engine instance);

    void inject(GLShape shape);

    void inject(OctogemWatchFace face);

    void inject(StatusBarRenderer renderer);
}
