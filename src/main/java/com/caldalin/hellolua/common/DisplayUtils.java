/*
 * Static helpers that the game code calls to show toasts and dialogs, read total memory and look
 * up a package's signatures. The toast and dialog helpers can be called from any thread: they
 * build their views on the UI thread of MainActivityHolder.ACTIVITY. Each button or cancel result
 * is then handed back through runOnGLThread, so the IDialogCallback methods run on the GL thread,
 * not the UI thread. A null callback is allowed, and a click then only closes the dialog.
 */
package com.caldalin.hellolua.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.caldalin.android.MainActivityHolder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DisplayUtils {

	/**
	 * The argument is looked up as an installed package name; a name that is not found is printed
	 * and leaves apkInfo null, so the loop is skipped.
	 */
	public static void verifySignature(String apkFileName) {
		Context context = Cocos2dxActivity.getContext();
		PackageInfo apkInfo = null;
		try {
			PackageManager pm = context.getPackageManager();
			apkInfo = pm.getPackageInfo(apkFileName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(null != apkInfo){
            Signature[] signatures = apkInfo.signatures;
            for(Signature s:signatures){
                String msg = s.toCharsString();
            }
		}
	}

	/**
	 * Reads only the first line of /proc/meminfo, for example "MemTotal:  2048000 kB", which
	 * splits on whitespace into [MemTotal:, 2048000, kB]; index 1 times 1024 gives 2097152000
	 * bytes. An IOException returns 0.
	 */
	public static long getSysMemory () {
		long initial_memory=0;
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
			initial_memory = Long.valueOf(reader.readLine().split("\\s+")[1])*1024;
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return initial_memory;
	}

	public static void toast(final String message)
	{
		// Posted to the UI thread because a toast has to be shown there; it uses the long
		// duration.
		MainActivityHolder.ACTIVITY.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Toast.makeText(MainActivityHolder.ACTIVITY, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * One-button dialog: the button leads to onButton1Click, and back or a touch outside leads to
	 * onCancel. Pressing the button dismisses the dialog without calling onCancel.
	 */
	public static void build1ButtonDialog(final String title, final String message, final String button1label, final IDialogCallback callback)
	{
		MainActivityHolder.ACTIVITY.runOnUiThread(new Runnable()
		{
			public void run()
			{
        		AlertDialog.Builder ad = new AlertDialog.Builder(MainActivityHolder.ACTIVITY);
                ad.setTitle(title);
                ad.setMessage(message);
                ad.setPositiveButton(button1label, new DialogInterface.OnClickListener()
        		{
        			@Override
        			public void onClick(DialogInterface dialog, int which)
        			{
        				MainActivityHolder.ACTIVITY.runOnGLThread(new Runnable()
        				{
        					@Override
        					public void run()
        					{
                                if ( callback != null ) {
                                    callback.onButton1Click();
                                }
        					}
        				});
        			}
        		});
                // The cancel listener fires only for a cancel, not when a button closes the
                // dialog.
                ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        MainActivityHolder.ACTIVITY.runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if ( callback != null ) {
                                    callback.onCancel();
                                }
                            }
                        });
                    }
                });

        		ad.show();
			}
        });
	}

    /**
     * Dialog with a single-line text field filled in with input, plus two buttons and a cancel
     * path.
     */
    public static void buildInputDialog(final String title, final String message, final String input, final String button1label, final String button2label, final IDialogCallback callback)
    {
        MainActivityHolder.ACTIVITY.runOnUiThread(new Runnable()
        {
            public void run()
            {
                AlertDialog.Builder ad = new AlertDialog.Builder(MainActivityHolder.ACTIVITY);
                ad.setTitle(title);
                ad.setMessage(message);

                final EditText inputEdit = new EditText(MainActivityHolder.ACTIVITY);
                inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                inputEdit.setText(input);
                ad.setView(inputEdit);
                ad.setPositiveButton(button1label, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The text is read on the UI thread at click time, because the EditText
                        // may not be touched from the GL thread; only the captured string goes
                        // across.
                        final String resultInput = inputEdit.getText().toString();
                        MainActivityHolder.ACTIVITY.runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Both calls run in one GL-thread task, with onTextInput always
                                // before onButton1Click.
                                if ( callback != null ) {
                                    callback.onTextInput(resultInput);
                                }
                                if ( callback != null ) {
                                    callback.onButton1Click();
                                }
                            }
                        });
                    }
                });

                // The second button reports only onButton2Click; the typed text is not passed on.
                ad.setNegativeButton(button2label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        MainActivityHolder.ACTIVITY.runOnGLThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                if (callback != null) {
                                    callback.onButton2Click();
                                }
                            }
                        });
                    }
                });

                // Back or a touch outside reports onCancel, and the typed text is dropped.
                ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        MainActivityHolder.ACTIVITY.runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if ( callback != null ) {
                                    callback.onCancel();
                                }
                            }
                        });
                    }
                });

                ad.show();
            }
        });

    }

	/**
	 * Two-button dialog: the first button leads to onButton1Click, the second to onButton2Click,
	 * and a cancel to onCancel.
	 */
	public static void build2ButtonDialog(final String title, final String message, final String button1label, final String button2label, final IDialogCallback callback)
	{
		MainActivityHolder.ACTIVITY.runOnUiThread(new Runnable()
		{
			public void run()
			{
        		AlertDialog.Builder ad = new AlertDialog.Builder(MainActivityHolder.ACTIVITY);
                ad.setTitle(title);
                ad.setMessage(message);
                ad.setPositiveButton(button1label, new DialogInterface.OnClickListener()
        		{
        			@Override
        			public void onClick(DialogInterface dialog, int which)
        			{
        				MainActivityHolder.ACTIVITY.runOnGLThread(new Runnable()
        				{
        					@Override
        					public void run()
        					{
                                if ( callback != null ) {
                                    callback.onButton1Click();
                                }
        					}
        				});
        			}
        		});

                ad.setNegativeButton(button2label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        MainActivityHolder.ACTIVITY.runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if ( callback != null ) {
                                    callback.onButton2Click();
                                }
                            }
                        });
                    }
                });

                // Reached only by a cancel, never by either button.
                ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        MainActivityHolder.ACTIVITY.runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if ( callback != null ) {
                                    callback.onCancel();
                                }
                            }
                        });
                    }
                });

        		ad.show();
			}
		});
	}
}
