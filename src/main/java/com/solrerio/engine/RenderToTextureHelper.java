package com.solrerio.engine;

import android.opengl.GLES20;
import android.util.Log;

/** Manages framebuffers, textures, and stencil buffers for an offscreen buffer
 * that is isolated from the normal output buffers.
 * 
 * Isolation allows a prepared scene to be bound to a render quad
 * as a texture.
 * 
 */
public class RenderToTextureHelper {

	private static final String TAG = "RenderToTextureHelper";

	private Texture texture;
	private int framebufferId;
	private int previousFramebufferId;

	public RenderToTextureHelper(int width, int height) {
		initialize(width, height);
	}
	
	private void initialize(int width, int height) {
		
		// get current frame buffer
		int[] queryBuffer = new int[1];
		queryBuffer[0] = 0;
		// Records whichever framebuffer is bound at construction; endRenderingToTexture always
		// returns to that one, not to whatever is bound later.
		GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, queryBuffer, 0);
		this.previousFramebufferId = queryBuffer[0];
		new StringBuilder("previousFrameBufferId = ").append(this.previousFramebufferId);
		
		// generate new frame buffer
		GLES20.glGenFramebuffers(1, queryBuffer, 0);
		this.framebufferId = queryBuffer[0];
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferId);
		GLES20.glClearColor(0, 0, 0, 0);
		
		// generate texture
		GLES20.glGenTextures(1, queryBuffer, 0);
		int textureId = queryBuffer[0];
		this.texture = new Texture("none", textureId, width, height);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		// A null data pointer allocates storage without uploading pixels; rendering fills it.
		GLES20.glTexImage2D(
				GLES20.GL_TEXTURE_2D, 0, // flat image of level zero 
				GLES20.GL_RGBA, width, height, 0, // size of texture 
				GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null); // byte format of output
		GLES20.glFramebufferTexture2D(
				GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, // bind color buffer to output texture 
				GLES20.GL_TEXTURE_2D, textureId, 0);
		
		// generate stencil buffer
		GLES20.glGenRenderbuffers(1, queryBuffer, 0);
		int stencilBufferId = queryBuffer[0];
		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, stencilBufferId);
		// Only a stencil buffer is attached. There is no depth attachment, so depth testing has no
		// effect while this framebuffer is bound, even though beginRenderingToTexture clears the
		// depth bit.
		GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_STENCIL_INDEX8, width, height);
		GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_STENCIL_ATTACHMENT, GLES20.GL_RENDERBUFFER, stencilBufferId);
		int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
		// An incomplete framebuffer is only logged; construction still finishes.
		if(status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
			Log.e(TAG, "!! Error creating framebuffer object !!");
		}
		
		// Restores the prior framebuffer so construction does not redirect later drawing.
		this.endRenderingToTexture();
	}
	
	public void beginRenderingToTexture() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferId);
		// Clears to transparent black, the clear colour set during initialization, as long as
		// nothing has changed that state since.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	}
	
	public void endRenderingToTexture() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.previousFramebufferId);
	}
	
	public Texture getTexture() {
		return this.texture;
	}
}
