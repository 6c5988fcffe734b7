/*
 * Receives a dialog's outcome: one of two buttons, a cancel, or the text that was typed.
 */
package com.caldalin.hellolua.common;

public interface IDialogCallback {
	void onButton1Click();

	void onButton2Click();

	void onCancel();

	void onTextInput(String text);
}
