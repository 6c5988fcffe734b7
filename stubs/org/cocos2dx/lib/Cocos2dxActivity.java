/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), which is not part of this
 * project. It builds the frame layout that holds the GL view; there is no renderer, so
 * runOnGLThread queues each task until runGLTasks() runs them.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;
    private FrameLayout mFrameLayout;
    private Cocos2dxGLSurfaceView mGLSurfaceView;
    private final List<Runnable> mGLTasks = new ArrayList<Runnable>();

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        mFrameLayout.addView(mGLSurfaceView);
        setContentView(mFrameLayout);
    }

    public FrameLayout getFrameLayout() {
        return mFrameLayout;
    }

    public Cocos2dxGLSurfaceView getCocos2dxGLSurfaceView() {
        return mGLSurfaceView;
    }

    public void runOnGLThread(Runnable task) {
        synchronized (mGLTasks) {
            mGLTasks.add(task);
        }
    }

    /** Runs the queued GL tasks in order, as the engine's GL thread would. */
    public void runGLTasks() {
        List<Runnable> tasks;
        synchronized (mGLTasks) {
            tasks = new ArrayList<Runnable>(mGLTasks);
            mGLTasks.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
