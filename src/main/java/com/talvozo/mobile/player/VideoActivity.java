/*
 * Plays a video in full-screen landscape, usually with ads around it. onCreate reads the "type",
 * "path" and "quality" extras and builds playList as maps; depending on the type and goldYn, ad
 * entries come before the main entry and sometimes after it. playVideoRun acts on the first entry:
 * the main entry goes through loadMainVideo, which resolves a stream URL, while ad entries are
 * resolved on a worker thread. Results reach onResult, and showVideoFragment replaces the
 * container with a VideoFragment that carries the URLs, quality level and VAST tracking data.
 */
package com.talvozo.mobile.player;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veltavo.talvozo.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtil;
import unnamed.FragmentBase;
import unnamed.HttpTask;
import unnamed.MobileIniConfig;
import unnamed.PlayerController;
import unnamed.ResponseListener;
import unnamed.UrlConfig;
import unnamed.VastTrackingInfo;
import unnamed.VideoFragment;
import unnamed.VideoRunnable;
import unnamed.MessageRunnable;
import unnamed.PlaylistRunnable;
import unnamed.VideoUrlRunnable;
import unnamed.WebClient;

/**
 * 플레이어 엑티비티
 */
public class VideoActivity extends FragmentActivity {

    public FragmentManager fragmentManager;
    public LinearLayout waitLayout;
    public TextView loadingText;
    public String contentType;
    public String contentPath;
    public String quality;
    public final String tag = getClass().getSimpleName();
    /**
     * Static, so one value is shared by every instance. When it is true, non-preview types skip
     * the ad entries and play the main entry alone.
     */
    public static boolean goldYn;
    /**
     * Raw list of maps with the keys "main" ("Y" for the content, "N" or "PLUS" for ads), "type",
     * "path", and optionally "quality" and "i.v.startdelay". This class reads only index 0.
     */
    public final ArrayList playList = new ArrayList();

    /**
     * Handed to every VideoFragment, and also called directly by onResult when an ad result has no
     * URL.
     */
    public final ResponseListener listener = new ResponseListener(this, 6);
    public boolean autoPlay = true;
    /**
     * Quality level 1, 2 or 3, chosen in loadMainVideo and sent to the fragment as the
     * "KeyQuality" string.
     */
    public int qualityLevel = 1;
    /**
     * Taken from the fragment in showVideoFragment; volume keys are forwarded to it only while it
     * is non-null.
     */
    public PlayerController playerController = null;

    /**
     * MD5 해쉬를 구함
     *
     * @param s 원본 문자열
     * @return 해쉬값 문자열
     */
    public static String md5(String s) {
        String r = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes without an argument uses the platform default charset, so the hash of
            // non-ASCII text depends on that charset.
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            // Each byte is masked to 0..255 and offset by 0x100, so its hex form always has three
            // digits, and the first digit is then dropped. For example, byte -1 gives "1ff" →
            // "ff", and byte 5 gives "105" → "05".
            for (byte aMessageDigest : messageDigest)
                hexString.append(Integer.toString((aMessageDigest & 0xFF) + 0x100, 16).substring(1));
            r = hexString.toString();
        } catch (Exception e) {
            // Any failure, including a NullPointerException from a null argument, is printed and
            // leaves the result null.
            e.printStackTrace();
        }
        return r;
    }

    /**
     * 로그를 출력
     *
     * @param msg 출력내용
     */
    public final void log(String msg) {
        Log.d(tag, msg);
    }

    /**
     * 메시지 출력
     *
     * @param messageId 메시지ID
     */
    public final void showMessage(int messageId) {
        // Routed through runOnUiThread, so callers on worker threads can use it as well.
        MessageRunnable r = new MessageRunnable(this, messageId);
        runOnUiThread(r);
    }

    /**
     * 메인 비디오 정보 가져오기
     */
    public final void loadMainVideo() {
        // Turns contentType and contentPath into a FragmentBase. Direct and ad types and PREVIEW3
        // go straight to onResult. The O and O2 families resolve a URL from the path, the quality
        // and the "onair" parameter, and that URL is then played at once or looked up on a worker
        // thread. Without a network, the method only shows an error.
        log("getMainVideoInfo.mContentType=" + contentType + ", mContentPath=" + contentPath);

        // 네트워크 체크
        if (!AppUtil.isNetworkConnected(getApplicationContext())) {
            showMessage(R.string.dialog_msg_error_network);
            return;
        }

        // 기존 프래그먼트 제거 후 준비 화면을 보여준다
        fragmentManager.popBackStack();
        runOnUiThread(new VideoRunnable(this, null, 3));
        if (contentType.equals("DIRECT") ||
                contentType.equals("AD_DIRECT") ||
                contentType.equals("CF1") ||
                contentType.equals("CF2")) {

            // All four of these types are passed on under the single type "DIRECT", with the
            // content path as the URL.
            String type = "DIRECT";
            String path = contentPath;
            FragmentBase fragmentBase = new FragmentBase(type, path, "");
            onResult("DIRECT", fragmentBase);
        } else if (contentType.equals("PREVIEW3")) {
            // PREVIEW3 keeps its own type and skips URL resolution entirely.
            FragmentBase fragmentBase = new FragmentBase(contentType, contentPath, "");
            onResult(contentType, fragmentBase);
        } else {
            // Types outside the O and O2 families, such as "R", keep this empty string and go to
            // the worker thread below.
            String videoUrl = "";
            //O와 PREVIEW 가 VideoUrl1
            if ("O".equals(contentType) || "PREVIEW".equals(contentType)) {
                // A non-empty path takes priority over quality and "onair", and it pins the level
                // at 1.
                if (null != contentPath && !"".equals(contentPath)) {
                    qualityLevel = 1;
                    videoUrl = contentPath;
                    log("getMainVideoInfo.videoUrl1=" + videoUrl);
                } else {
                    if ((null == quality) || quality.equals("HIGH")) {
                        // With no "onair" parameter, the high URL is used. With one, "N" picks
                        // normal (level 1), "H" high (2) and "H2" a fixed third URL (3). Any other
                        // value leaves videoUrl empty and qualityLevel as it was.
                        if (WebClient.params.get("onair") == null) {
                            qualityLevel = 2;
                            videoUrl = UrlConfig.videoUrl1High;
                        } else {
                            if ("N".equals(WebClient.params.get("onair"))) {
                                qualityLevel = 1;
                                videoUrl = UrlConfig.videoUrl1Normal;
                            } else if ("H".equals(WebClient.params.get("onair"))) {
                                qualityLevel = 2;
                                videoUrl = UrlConfig.videoUrl1High;
                            } else if ("H2".equals(WebClient.params.get("onair"))) {
                                qualityLevel = 3;
                                videoUrl = "https://api.example/livestream/xml/channel/channel";
                            }
                        }
                    } else if ((null != quality) && quality.equals("NORMAL") || quality.equals("N")) { //퀄리티가 일반
                        // Reached only with a non-null quality, since a null one takes the branch
                        // above; a value other than "NORMAL" or "N" leaves videoUrl empty.
                        qualityLevel = 1;
                        videoUrl = UrlConfig.videoUrl1Normal;
                    }
                }
            } else {
                //O2와 PREVIEW2이 VideoUrl2
                if ("O2".equals(contentType) || "PREVIEW2".equals(contentType)) {
                    // Unlike the O branch, a supplied path here leaves qualityLevel unchanged.
                    if (null != contentPath && !"".equals(contentPath)) {
                        videoUrl = contentPath;
                        log("getMainVideoInfo.videoUrl2=" + videoUrl);
                    } else {
                        if ((null == quality) || quality.equals("HIGH")) {
                            // Same "onair" mapping as above, but against the second set of URLs,
                            // with "H2" using videoUrl2Three.
                            if (WebClient.params.get("onair") == null) {
                                qualityLevel = 2;
                                videoUrl = UrlConfig.videoUrl2High;
                            } else {
                                if ("N".equals(WebClient.params.get("onair"))) {
                                    qualityLevel = 1;
                                    videoUrl = UrlConfig.videoUrl2Normal;
                                } else if ("H".equals(WebClient.params.get("onair"))) {
                                    qualityLevel = 2;
                                    videoUrl = UrlConfig.videoUrl2High;
                                } else if ("H2".equals(WebClient.params.get("onair"))) {
                                    qualityLevel = 3;
                                    videoUrl = UrlConfig.videoUrl2Three;
                                }
                            }
                        } else if ((null != quality) && quality.equals("NORMAL") || quality.equals("N")) {
                            qualityLevel = 1;
                            videoUrl = UrlConfig.videoUrl2Normal;
                        }
                    }
                }
            }

            // m3u8 주소면 바로 재생, 아니면 쓰레드에서 주소를 조회한다
            if (null != videoUrl && videoUrl.indexOf(".m3u8") > 0) {
                String type = contentType;
                String url = videoUrl;
                FragmentBase fragmentBase = new FragmentBase(type, url, "");
                log("getMainVideoInfo.onVastResult=" + type + ", " + videoUrl);
                onResult(type, fragmentBase);
            } else {
                // The handler is bound to the main looper, so the worker thread has a way to post
                // work back to the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                VideoUrlRunnable r = new VideoUrlRunnable(VideoActivity.this, videoUrl, handler);
                // 쓰레드 실행
                new Thread(r).start();
            }
        }
    }

    /**
     * 플레이리스트를 구성하여 실제 재생을 실행
     */
    public final void playVideoRun() {
        // 네트워크 체크
        if (!AppUtil.isNetworkConnected(getApplicationContext())) {
            showMessage(R.string.dialog_msg_error_network);
            return;
        }

        // The preparing screen is shown before the branch; loadMainVideo shows it again after
        // popping the back stack.
        runOnUiThread(new VideoRunnable(this, null, 3));

        // An empty playList leaves map empty, so "main" is null and the PlaylistRunnable branch
        // runs with that null value.
        Map map = new HashMap();
        // 플레이리스트의 첫 항목을 실행 시킨다.
        if (null != playList && playList.size() > 0) {
            map = (Map) playList.get(0);
        }
        log("videoPlayRun.map=" + map);
        // The start delay defaults to "0"; the extra entry added after the main content for
        // previews carries "-1".
        String startDelay = "0";
        if (map.get("i.v.startdelay") != null) {
            startDelay = (String) map.get("i.v.startdelay");
        }
        String main = (String) map.get("main");
        // Only "Y" goes to loadMainVideo. The "N" and "PLUS" ad entries are handled by
        // PlaylistRunnable on a new thread, which receives the "main" value and the delay.
        if ("Y".equals(main)) {
            loadMainVideo();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            PlaylistRunnable r = new PlaylistRunnable(VideoActivity.this, main, startDelay, handler);
            // 쓰레드 실행
            new Thread(r).start();
        }
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);

        log("setVideoFull.mVideoPlayer");
        // 시작이 되면 비디오 모드로 돌아간다.
        hideSystemBar();
        // Sensor landscape lets the device turn between both landscape directions, but never to
        // portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        autoPlay = true;
        // 프래그먼트 매니저
        fragmentManager = getSupportFragmentManager();
        // 레이아웃 설정
        setContentView(R.layout.activity_video);
        // 로딩 화면
        waitLayout = (LinearLayout) findViewById(R.id.main_layout_wait);
        loadingText = (TextView) findViewById(R.id.main_txt_loading);
        // 미디어 객체들
        Intent i = getIntent();
        // These three extras drive every later step; getStringExtra leaves any missing one null.
        contentType = i.getStringExtra("type");
        contentPath = i.getStringExtra("path");
        quality = i.getStringExtra("quality");
        // 설정 로그 출력
        log("onCreate.mContentType=" + contentType + ", mContentQuality=" + quality + ", mContentPath=" + contentPath);
        log("onCreate.GOLD_YN=" + goldYn);

        // A missing type, or type "R" without a path, only shows an error. playList stays empty
        // and nothing plays, though the keep-screen-on flag below is still set.
        if ((null == contentType) || (contentType.equals("R") && (null == contentPath))) {
            showMessage(R.string.dialog_msg_error_file);
        } else {
            boolean o1 = "O".equals(contentType);
            boolean o2 = "O2".equals(contentType);
            boolean ad = "AD_DIRECT".equals(contentType);
            boolean re = "R".equals(contentType);
            boolean cf1 = "CF1".equals(contentType);
            boolean cf2 = "CF2".equals(contentType);
            boolean previewT = "PREVIEW".equals(contentType);
            boolean previewT2 = "PREVIEW2".equals(contentType);
            boolean previewT3 = "PREVIEW3".equals(contentType);

            // Examples: type "O" with goldYn false takes the else branch (pre-roll, PLUS, main).
            // Type "O" with goldYn true, or an unlisted type such as "DIRECT", plays only the main
            // entry. A preview type gets ads either way.
            if ((!(o1 || o2 || ad || re || cf1 || cf2)) || (goldYn)) {
                if (previewT || previewT2 || previewT3) {
                    String adType = "CF2";
                    String adPath = MobileIniConfig.adPath;
                    String plusUrl;

                    // PREVIEW2 uses the second ad path with CF2; PREVIEW and PREVIEW3 use the
                    // first ad path, the PREPLUS1 address and CF1.
                    if (previewT2) {
                        adPath = MobileIniConfig.adPath2;
                        plusUrl = "https://ads.example/vast/PREPLUS2";
                    } else {
                        plusUrl = "https://ads.example/vast/PREPLUS1";
                        adType = "CF1";
                    }

                    // 선두광고
                    Map m = new HashMap();
                    m.put("main", "N");
                    m.put("type", adType);
                    m.put("path", adPath);
                    playList.add(m);

                    // 광고
                    m = new HashMap();
                    m.put("main", "PLUS");
                    m.put("type", adType);
                    m.put("path", plusUrl);
                    playList.add(m);


                    // 메인 컨텐츠
                    m = new HashMap();
                    m.put("main", "Y");
                    m.put("type", contentType);
                    m.put("path", adPath);
                    m.put("quality", quality);
                    playList.add(m);


                    // 디폴트 중앙광고 추가1
                    m = new HashMap();
                    m.put("main", "N");
                    m.put("type", adType);
                    m.put("path", adPath);
                    m.put("i.v.startdelay", "-1");
                    playList.add(m);

                    // 재생 시작
                    playVideoRun();
                } else {
                    // O2 selects the second ad path; every other type here stores the first.
                    String path = "O2".equals(contentType) ? MobileIniConfig.adPath2 : MobileIniConfig.adPath;

                    // 메인 컨텐츠
                    Map m = new HashMap();
                    m.put("main", "Y");
                    m.put("type", contentType);
                    m.put("path", path);
                    m.put("quality", quality);
                    playList.add(m);

                    // With a single entry there is no ad step, so the main video is loaded
                    // directly rather than through playVideoRun.
                    loadMainVideo();
                }
            } else {
                String adType = "CF2";
                String adPath = MobileIniConfig.adPath;
                String plusUrl;

                // Same pre-roll and PLUS layout as the preview case, but with no entry after the
                // main content.
                if ("O2".equals(contentType)) {
                    adPath = MobileIniConfig.adPath2;
                    plusUrl = "https://ads.example/vast/PREPLUS2";
                } else {
                    plusUrl = "https://ads.example/vast/PREPLUS1";
                    adType = "CF1";
                }

                // 선두광고
                Map m = new HashMap();
                m.put("main", "N");
                m.put("type", adType);
                m.put("path", adPath);
                playList.add(m);

                // 광고
                m = new HashMap();
                m.put("main", "PLUS");
                m.put("type", adType);
                m.put("path", plusUrl);
                playList.add(m);

                m = new HashMap();
                m.put("main", "Y");
                m.put("type", contentType);
                m.put("path", adPath);
                m.put("quality", quality);
                playList.add(m);

                playVideoRun();


            }
        }


        //스크린 켜진상태로 유지.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 결과에 따라 비디오 프래그먼트를 표시한다.
     *
     * @param type        결과의 타입.
     * @param fragmentBase 외부 전달 정보들.
     */
    public final void onResult(String type, FragmentBase fragmentBase) {
        // 뭐가 넘어오던 처리결과 로그는 있어야 한다.
        log("onResult.type=" + type + ", contentInfo=" + fragmentBase);
        // AV1 and AV2 results with a null or empty URL call the response listener directly instead
        // of showing a fragment; every other type is shown as given.
        if (type.equals("AV1") || type.equals("AV2")) {
            String url = (String) fragmentBase.url;
            if (null == url || "".equals(url)) {
                // 광고 URL이 없을 시에는..
                log("onResult.contentInfo.url2=" + url);
                listener.onResponse();
            } else {
                log("onResult.contentInfo.url1=" + url);
                showVideoFragment(fragmentBase);
            }
        } else {
            showVideoFragment(fragmentBase);
        }
    }

    /***
     * 시스템 바를 숨긴다.
     */
    public final void hideSystemBar() {
        Log.d(tag, "hideSystemBar");
        // FLAG_FULLSCREEN is added and FLAG_FORCE_NOT_FULLSCREEN cleared, since the two flags work
        // against each other.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // The new bits are OR-ed onto the current visibility so existing flags survive; immersive
        // sticky lets a swipe show the bars briefly before they hide again.
        int flags = getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flags);

    }

    /***
     * 시스템 바를 보여준다.
     */
    public final void showSystemBar() {
        Log.d(tag, "showSystemBar");
        // Reverses the window flags set by hideSystemBar, and also clears the dim,
        // layout-without-limits and lock-while-on flags.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
    }

    /**
     * 프래그먼트를 등록한다.
     *
     * @param contentInfo 페이지 정보
     */
    public final void showVideoFragment(FragmentBase contentInfo) {

            // Arguments handed to the fragment: "KeyVideoType", "KeyContentUrl", "KeyLinkUrl",
            // "KeyQuality" (qualityLevel as text, for example "2") and "END_AD_YN".
            Bundle bundle = new Bundle();
            String type = (String) contentInfo.type;
            bundle.putString("KeyVideoType", type);
            String url = (String) contentInfo.url;
            bundle.putString("KeyContentUrl", url);
            String link = (String) contentInfo.link;
            bundle.putString("KeyLinkUrl", link);
            bundle.putString("KeyQuality", qualityLevel + "");

            // 파라메터 전송.
            log("showVideoFragment.type=" + type);
            log("showVideoFragment.url=" + url);
            log("showVideoFragment.link=" + link);
            log("showVideoFragment.mbr_id=" + AppUtil.getPreference(VideoActivity.this, "MBR_ID", ""));
            log("showVideoFragment.contentInfo=" + contentInfo);
            Map map = (Map) contentInfo.map;
            log("showVideoFragment.map=" + map);
            if (null != map) {
                log("showVideoFragment.skip=" + map.get("Tracking_skip"));
            }
            log("showVideoFragment.-------------");

            // "END_AD_YN" is "Y" only for the AV1 and AV2 types, the same two types that onResult
            // checks for an empty URL.
            String END_AD_YN = "N";
            if ("AV1".equals(type)
                    || "AV2".equals(type))
                END_AD_YN = "Y";
            bundle.putString("END_AD_YN", END_AD_YN);

            VideoFragment fragment = new VideoFragment();
            fragment.listener = listener;
            Log.d("VideoFragment", "getInstance.map=" + map);
            // Tracking data is set only when the FragmentBase carries a map of VAST values.
            if (map != null) {
                try {
                    // VAST 트래킹 정보 설정
                    VastTrackingInfo vastInfo = new VastTrackingInfo();
                    vastInfo.clickTracking = (String) map.get("ClickTracking");
                    String clickThrough = (String) map.get("ClickThrough");
                    String mediaFile = (String) map.get("MediaFile");
                    if (map.get("sec") != null) {
                        // Quartile times use integer division: a "sec" of 30 gives 7, 15 and 22
                        // (15 + 7); a "sec" of 10 gives 2, 5 and 7.
                        int sec = Integer.parseInt((String) map.get("sec"));
                        vastInfo.firstQuartileTime = sec / 4;
                        vastInfo.midpointTime = sec / 2;
                        vastInfo.thirdQuartileTime = vastInfo.midpointTime + vastInfo.firstQuartileTime;
                    }
                    String impression = (String) map.get("Impression");
                    Log.d("Vast", "setImpression=" + impression);
                    // The impression request is sent as soon as the fragment object is built,
                    // before the transaction is committed.
                    new HttpTask(impression, vastInfo.impressionListener).execute();
                    vastInfo.trackingStart = (String) map.get("Tracking_start");
                    vastInfo.trackingFirstQuartile = (String) map.get("Tracking_firstQuartile");
                    vastInfo.trackingMidpoint = (String) map.get("Tracking_midpoint");
                    vastInfo.trackingThirdQuartile = (String) map.get("Tracking_thirdQuartile");
                    vastInfo.trackingComplete = (String) map.get("Tracking_complete");
                    vastInfo.trackingSkip = (String) map.get("Tracking_skip");
                    fragment.vastTrackingInfo = vastInfo;
                } catch (Exception e) {
                    // An exception at any step, such as a non-numeric "sec", leaves
                    // vastTrackingInfo unset, because that assignment is the last statement in the
                    // try block. By then the impression may already have been sent.
                    e.printStackTrace();
                }
            }
        // fragment controller 받아옴
        playerController = fragment.controller;
            fragment.setArguments(bundle);
            String tag = fragment.getClass().getSimpleName();

            // Adding the fragment to the back stack under its class name lets the next
            // loadMainVideo pop it before the next fragment is shown.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // 백스택에 프래그먼트 추가
            transaction.addToBackStack(tag);
            transaction.replace(R.id.frg_container, fragment, tag);
            // commitAllowingStateLoss lets the change go through even after the activity's state
            // has been saved. Nothing is committed once the activity is finishing.
            if (!isFinishing())
                transaction.commitAllowingStateLoss();

    }

    @Override
    public final void onBackPressed() {
        // Back closes the whole player at once rather than popping fragments from the back stack.
        finish();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // 뒤로가기 여부를 판단한다.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:    // 뒤로 가기
                // 멈춤
                this.finish();
                // After finishing, the back key still returns false, because break leads to the
                // final return.
                break;
            // 볼륨버튼 눌렀을 때
            case KeyEvent.KEYCODE_VOLUME_UP: {
                log("KEYCODE_VOLUME_UP");

                // Volume keys return true even when no controller exists, so they are reported as
                // handled in both cases.
                if(playerController != null){
                    playerController.handleKey( keyCode);
                }

                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                log("KEYCODE_VOLUME_DOWN");

                if(playerController != null){
                    playerController.handleKey( keyCode);
                }

                return true;
            }
        }
        return false;
    }


    //화질 버튼 클릭
    public void videoBtnQualityClick(View v) {
        // Only clicks from Button views start the quality change; the work runs on a new thread
        // with a main-looper handler.
        if (v instanceof Button) {
            Handler handler = new Handler(Looper.getMainLooper());
            VideoRunnable r = new VideoRunnable(VideoActivity.this, handler, 2); //화질 변경용
            new Thread(r).start();
        }
    }
}
