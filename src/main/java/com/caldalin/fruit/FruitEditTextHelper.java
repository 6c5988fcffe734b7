package com.caldalin.fruit;

import android.widget.EditText;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Sets up the text field through which the game's text input goes.
 */
public class FruitEditTextHelper {

	public static void init(FrameLayout frameLayout, Cocos2dxGLSurfaceView glSurfaceView) {
		EditText editText = new EditText(frameLayout.getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// behind the GL view, as the engine keeps it
		frameLayout.addView(editText, 0, params);
		glSurfaceView.setCocos2dxEditText(editText);
	}
}
