/*
 * Receives push messages and token refreshes. For each message, a "msg_dv" value of "9" shows the
 * notification at once. Any other value fetches the push URL, but only while the "PUSH_YN"
 * preference is "Y" (the default when unset), and the reply goes to the notification's listener. A
 * new token is sent to the token URL with the app version and an empty member number. Both paths
 * rewrite the shared static URLs in UrlConfig to absolute form on first use.
 */
package com.talvozo.mobile.fcm;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import unnamed.AppUtil;
import unnamed.HttpTask;
import unnamed.PushNotification;
import unnamed.ResponseListener;
import unnamed.UrlConfig;

/**
 * FCM(Firebase Cloud Message) 서비스
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final int defaultCode = 0;
    /**
     * 로그 태그
     */
    public final String tag = getClass().getSimpleName();
    /**
     * 토큰 전송 응답 리스너
     */
    public final ResponseListener responseListener = new ResponseListener(this,4);

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // 메시지 객체들
        PushNotification notification = new PushNotification(getApplicationContext(), remoteMessage);


        // 푸시 설정확인
        String receivePushNotice = AppUtil.getPreference(getApplicationContext(), "PUSH_YN", "Y");

        Log.d("FCMCommMessage", "showMessage.receivePushNotice=" + receivePushNotice);



        String msgDv = "";
        String msg_dv = "msg_dv";


        if(remoteMessage != null){
        Map<String, String> remoteData = remoteMessage.getData();
        // When the data has no "msg_dv" key, get returns null and the concatenation yields the
        // text "null". That value is not "9", so the message takes the preference-gated branch.
        msgDv = remoteData.get(msg_dv) + "";
        }else{
            msgDv = "";
        }



        if ("9".equals(msgDv)) {
            // 메시지 표시
            notification.showNotification(null);
        } else {
            // 푸시메시지 수신설정이 되어 있을 경우만 전송
            if ("Y".equals(receivePushNotice)) {
                // The static URL is rewritten once; after that it starts with "http", so later
                // messages reuse it as it is.
                if (!UrlConfig.pushUrl.startsWith("http")) {
                    UrlConfig.pushUrl = AppUtil.toAbsoluteUrl(UrlConfig.pushUrl);
                }
                HttpTask task = new HttpTask(UrlConfig.pushUrl, notification.listener);
                task.execute();
            }
        }
    }

    @Override
    public final void onNewToken(String token) {
        super.onNewToken(token);
        String NEW_TOKEN = token;
        // 토큰 값 확인 로그
        Log.d(tag, "setFCM.onNewToken.NEW_TOKEN=" + NEW_TOKEN);

        // 새 토큰값을 서버에 등록
        sendRegistrationToServer(getBaseContext(), NEW_TOKEN, "");
    }

    /**
     * 토큰값 서버에 전송
     *
     * @param context 컨텍스트
     */
    private void sendRegistrationToServer(Context context, String fcmToken, String mbrNo) {
        String appVersion = AppUtil.getAppVersion(context);

        Log.d(tag, "sendRegistrationToServer.regId=" + fcmToken + ", mbrNo=" + mbrNo + ", appVersion=" + appVersion);

        if (!UrlConfig.fcmUrl.startsWith("http")) {
            UrlConfig.fcmUrl = AppUtil.toAbsoluteUrl(UrlConfig.fcmUrl);
        }

        // Example from onNewToken: fcmUrl +
        // "?app_version=<version>&token=<token>&os_type=F&mbr_no=", with mbr_no left empty.
        String url = UrlConfig.fcmUrl + "?" + "app_version=" + appVersion + "&token=" + fcmToken + "&os_type=F&mbr_no=" + mbrNo;

        // 푸시토큰 전송
        HttpTask task = new HttpTask(url, responseListener);
        task.execute();
    }
}
