/*
 * Broadcast entry point that, for any broadcast with a non-null context and intent, takes the
 * shared uploader from StatRegistry and starts an upload.
 */
package com.at.skysdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppLog;
import unnamed.ReportUploader;
import unnamed.StatRegistry;

public class TcUploadCoreReceiver  extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppLog.log("TcUploadCoreReceiver", "pollSever is started");
        if (context!=null&&intent!=null){
            ReportUploader reporter = (ReportUploader) StatRegistry.getInstance(context).uploader;
            reporter.upload();
        }
    }

}
