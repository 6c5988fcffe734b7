/*
 * Stand-in for the Cocos2d-x engine's GL view (org.cocos2dx.lib): a plain view with no renderer
 * that holds the text field through which the game's text input goes.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Cocos2dxGLSurfaceView extends View {
    private static Cocos2dxGLSurfaceView sView = null;
    private EditText mEditText;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        sView = this;
    }

    public void setCocos2dxEditText(EditText editText) {
        mEditText = editText;
    }

    public static void closeIMEKeyboard() {
        if (sView != null && sView.mEditText != null) {
            InputMethodManager imm = (InputMethodManager) sView.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(sView.mEditText.getWindowToken(), 0);
        }
    }
}
