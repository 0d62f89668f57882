package com.altemex.webview.mainprocess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.CommonUtils;
import unnamed.Preconditions;
import unnamed.WebToMainStub;

public final class MainProcessCommandService extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        WebToMainStub stub = WebToMainStub.instance;
        if (WebToMainStub.instance != null) {
            WebToMainStub checked = WebToMainStub.instance;
            if (checked == null) {
                CommonUtils.fail("sInstance");
                throw null;
            } else {
                return checked;
            }
        } else {
            Preconditions.throwNullPointer("");
            return null;
        }
    }
}
