/*
 * Runnable that dispatches on a stored integer report type to one of two MessageManager static
 * helpers, handing each the captured manager and context.
 */
package com.tencent.android.tpush.service.message;

import android.content.Context;

import com.tencent.android.tpush.logging.TLogger;

class ReportTask implements Runnable {

    final MessageManager manager;

    Context context;

    int reportType;

    public ReportTask(MessageManager manager, Context context, int reportType) {
        this.manager = manager;
        this.context = context;
        this.reportType = reportType;
    }

    @Override
    public void run() {
        // Type 1 passes null as the extra argument and type 2 passes -1L; any other value only
        // logs an error.
        switch (reportType) {
        case 1:
            MessageManager.access$1300(manager, context, null);
            break;
        case 2:
            MessageManager.access$1400(manager, context, -1L);
            break;
        default:
            TLogger.error("MessageManager", "unknown report type");
            break;
        }
    }
}
