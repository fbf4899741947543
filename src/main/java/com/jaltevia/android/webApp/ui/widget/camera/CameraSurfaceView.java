/*
 * A SurfaceView that asks for a transparent pixel format and registers itself as its holder's
 * callback; all three callbacks do nothing.
 */
package com.jaltevia.android.webApp.ui.widget.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	private SurfaceHolder surfaceHolder;
	public CameraSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		surfaceHolder = this.getHolder();
		// The format is set before the callback is added, so it applies from the first surface
		// onward.
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		surfaceHolder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
}
