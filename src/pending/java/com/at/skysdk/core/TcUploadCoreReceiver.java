package com.at.skysdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ListUpdateCallback;
import unnamed.ReportUploader;
import unnamed.DelayKt;

/**
 * Broadcast entry point that triggers an upload of pending reports.
 */
public class TcUploadCoreReceiver  extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        DelayKt.log("TcUploadCoreReceiver", "pollSever is started");
        // With a null context or intent only the log line is written and nothing is uploaded.
        if (context!=null&&intent!=null){
            // The cast throws if the shared instance holds a reporter of another type.
            ReportUploader reporter = (ReportUploader) ListUpdateCallback.instance(context).reporter;
            reporter.upload();
        }
    }

}
