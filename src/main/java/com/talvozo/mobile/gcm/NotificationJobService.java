/*
 * Handles queued push work. When the "PUSH_YN" preference is "Y" (default "Y"), it makes the
 * shared push URL absolute if needed and starts an HttpTask. The reply goes to a JobRequest built
 * from this service and the incoming intent.
 */
package com.talvozo.mobile.gcm;

import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import unnamed.AppUtil;
import unnamed.HttpTask;
import unnamed.JobRequest;
import unnamed.UrlConfig;

/**
 * GCM 잡서비스
 */
public class NotificationJobService extends JobIntentService {

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final boolean onStopCurrentWork() {
        Log.d("NotificationJobService", "onStopCurrentWork");
        // Returning false tells JobIntentService not to reschedule work that the system stops.
        return false;
    }

    @Override
    public final void onHandleWork(Intent intent) {
        // 잡리퀘스트
        JobRequest jobRequest = new JobRequest();
        // The JobRequest carries the context and the intent, so its listener can act on them once
        // the response arrives.
        jobRequest.context = NotificationJobService.this;
        jobRequest.intent = intent;

        // 푸시 설정확인
        String receivePushNotice = AppUtil.getPreference(NotificationJobService.this, "PUSH_YN", "Y");

        Log.d("GCMCommMessage", "showMessage.receivePushNotice=" + receivePushNotice);

        // 푸시메시지 수신설정이 되어 있을 경우만 전송
        if ("Y".equals(receivePushNotice)) {
            if (!UrlConfig.pushUrl.startsWith("http")) {
                UrlConfig.pushUrl = AppUtil.toAbsoluteUrl(UrlConfig.pushUrl);
            }

            String url = UrlConfig.pushUrl;

            HttpTask task = new HttpTask(url, jobRequest.listener);
            task.execute();
        }
    }
}
