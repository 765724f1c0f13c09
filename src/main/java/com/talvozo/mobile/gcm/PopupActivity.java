/*
 * Shows a push message as a dialog-style screen built from intent extras. The HTML "alert" text
 * fills the title, the "imageUrl" image is loaded with Glide, and two listeners wire the open and
 * close actions.
 */
package com.talvozo.mobile.gcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.veltavo.talvozo.R;

import unnamed.PopupClickListener;
import unnamed.PopupCloseListener;

public class PopupActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);

        Intent intent = getIntent();
        // getStringExtra returns null for any extra the sender left out.
        String alert = intent.getStringExtra("alert");
        String msgNo = intent.getStringExtra("msg_no");
        String imageUrl = intent.getStringExtra("imageUrl");
        String url = intent.getStringExtra("url");
        String direct = intent.getStringExtra("direct");
        // Every extra is logged as received, including the null values of missing ones.
        Log.d("PopupActivity", "alert=" + alert);
        Log.d("PopupActivity", "msg_no=" + msgNo);
        Log.d("PopupActivity", "imageUrl=" + imageUrl);
        Log.d("PopupActivity", "url=" + url);
        Log.d("PopupActivity", "direct=" + direct);

        // 팝업창 알림 메시지
        Spanned style;
        // The one-argument Html.fromHtml is deprecated from Android N, so newer versions go
        // through HtmlCompat instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Both branches parse the alert the same way, since the one-argument form behaves like
            // legacy mode.
            style = Html.fromHtml(alert);
        } else {
            style = HtmlCompat.fromHtml(alert, HtmlCompat.FROM_HTML_MODE_LEGACY);
        }
        TextView tvMsg = (TextView) findViewById(R.id.lbTitle);
        tvMsg.setText(style);
        // 이미지뷰 이미지
        ImageView imageView = (ImageView) findViewById(R.id.image);
        // 버튼들
        View btnClose = findViewById(R.id.btnClose);
        View btnView = findViewById(R.id.btnView);
        // 이미지
        Glide.with(this).load(imageUrl).fitCenter().into(imageView);
        // 푸시열기 버튼클릭 이벤트
        PopupClickListener popupOpenListener = new PopupClickListener(this, msgNo, direct, url, this);
        // The button and the image share one listener instance, so a tap on either uses the same
        // message number, "direct" flag and URL that the listener was built with.
        btnView.setOnClickListener(popupOpenListener);
        imageView.setOnClickListener(popupOpenListener);
        // 푸시닫기 버튼클릭 이벤트
        PopupCloseListener popupCloseListener = new PopupCloseListener(this, 1);
        // Only the close button gets the close listener; the view button and the image both open
        // the message.
        btnClose.setOnClickListener(popupCloseListener);
    }
}
