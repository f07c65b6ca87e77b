/*
 * Base for OpenGL watch faces that shares the parent's matrices with an AXGLMatrices holder,
 * clears frames and draws complications with tap feedback. surfaceCreated stores the context and
 * installs fresh shared dependency components. draw runs the parent's draw and then, only while
 * rendering is enabled, the 24-hour time check.
 */
package com.solrerio.wearables.ax.base;

import android.content.Context;
import android.opengl.GLES20;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.common.dagger.DaggerCommonProgramComponent;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.wearables.ax.dagger.DaggerAXProgramComponent;
import com.solrerio.wearables.ax.dagger.SharedAXProgramComponent;
import com.solrerio.wearables.ax.util.AXGLMatrices;

public abstract class AXGLWatchFace extends GLWatchFace {
    public Context context;
    protected AXGLMatrices matrices = new AXGLMatrices();

    /**
     * The holder receives the same matrix references the parent uses, set once here; a later
     * reassignment of a parent field would not reach the holder.
     */
    public AXGLWatchFace() {
        matrices.setProjMatrix(projMatrix);
        matrices.setViewMatrix(viewMatrix);
        matrices.setVpMatrix(vpMatrix);
        matrices.setMMatrix(mMatrix);
        matrices.setMvMatrix(mvMatrix);
        matrices.setMvpMatrix(mvpMatrix);
        matrices.setRotMatrix(rotMatrix);
        matrices.setTranslateMatrix(translateMatrix);
        matrices.setInitModelMatrix(initModelMatrix);
    }

    protected void clearColor() {
        // Depth, stencil and color buffers are cleared in a single call.
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void draw(boolean draw) {
        super.draw(draw);

        // Returning here skips the 24-hour check while rendering is disabled, after the parent has
        // already run.
        if(!getRenderEnable()){
            return;
        }

        checkFor24HourTime();

    }

    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        AXGLWatchFace.this.context = context;
        // Each surface creation builds new components and stores them in the static holders,
        // replacing any set earlier.
        SharedCommonProgramComponent.setComponent(DaggerCommonProgramComponent.builder().build());

        SharedAXProgramComponent.setComponent(DaggerAXProgramComponent.builder().build());
    }

    protected void drawAllComplicationData() {
        if (shouldDrawComplicationData){
            getComplicationList().drawComplicationData();
        }

        // Draw the tapped feedback here.
        if (hasTapped && tappedComplicationId >= 0){
            ComplicationRenderer mComplication = getComplicationList().getComplication(tappedComplicationId);
            if (mComplication != null){
                mComplication.drawTap();
            }
        }

    }
}
