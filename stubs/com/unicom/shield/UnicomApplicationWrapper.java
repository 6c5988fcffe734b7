/*
 * Stand-in for the carrier billing SDK's Application base, which is not part of this project:
 * a plain Application.
 */
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
