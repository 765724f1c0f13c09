/*
 * A Button subclass that shows either text on a transparent background or a background image. The
 * image is loaded either as a drawable through DrawableLoader or decoded as a bitmap from a stream
 * that Logger.openInputStream opens. The image constructor picks the loading path by its touch
 * flag, and each constructor sets a touch listener built with this view. Decoded bitmaps go into a
 * static field shared by all instances, and releaseBackground frees that bitmap only while this
 * view still draws it.
 */
package kr.com.dalteza.tcommonlib.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;

import java.io.IOException;
import java.io.InputStream;

import kr.com.dalteza.tcommonlib.graphic.DrawableLoader;
import kr.com.dalteza.tcommonlib.util.Logger;

import unnamed.StringProvider;

public class CustomButtonView extends Button {
    /**
     * Static, so one bitmap is shared by every instance; each asset load replaces it, and
     * releaseBackground recycles it only when it is this view's own background.
     */
    private static Bitmap backgroundBitmap;
    /**
     * Passed to decodeStream, where null gives default decoding; releaseBackground resets it to
     * null.
     */
    private static BitmapFactory.Options decodeOptions;
    Context context;
    String backgroundPath = StringProvider.E5();  // 배경 이미지 경로
    String subText = StringProvider.E5();
    int textColor = 0;
    int textSize = 0;
    String text = StringProvider.E5();
    boolean enabled = false;
    boolean useTouchListener = false;
    /**
     * Each listener is built with this view, so handlers can act on this button.
     */
    View.OnTouchListener defaultTouchListener = new BackgroundTouchListener(this);
    View.OnTouchListener alternateTouchListener = new TextTouchListener(this);
    View.OnTouchListener unusedTouchListener = new ButtonTouchListener(this);

    public CustomButtonView(Context c, String subText, int tColor, int tSize) {
        super(c);
        context = c;
        textColor = tColor;
        textSize = tSize;
        setTextColor(tColor);
        text = subText;
        setText(subText);
        // Text-only buttons use the text listener, and a fully transparent background so only the
        // text shows.
        setOnTouchListener(alternateTouchListener);
        setBackgroundColor(Color.argb(0, 0, 0, 0));
    }

    public CustomButtonView(Context c, String bgPath, String subText, boolean isEnabled, boolean useTouch) {
        super(c);
        context = c;
        this.backgroundPath = bgPath;
        this.subText = subText;
        this.enabled = isEnabled;
        this.useTouchListener = useTouch;
        // The touch path loads a drawable and leaves the shared bitmap alone, while the other path
        // decodes into the shared static bitmap.
        if (useTouch) {
            applyBackground(bgPath);
            setOnTouchListener(defaultTouchListener);
        } else {
            loadBackgroundFromAsset(bgPath);
        }
        setOnTouchListener(defaultTouchListener);
    }

    /**
     * 사용완료후 리소스 해제
     */
    public void releaseBackground() {
        if (null != decodeOptions) {
            decodeOptions = null;
        }
        // Another instance may have replaced the shared bitmap since this view loaded it, so the
        // identity check keeps this view from recycling a bitmap another view still draws.
        if (null != backgroundBitmap && getBackground() instanceof BitmapDrawable
                && ((BitmapDrawable) getBackground()).getBitmap() == backgroundBitmap) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }


    /**
     * 배경 이미지 로드
     *
     * @param path 이미지 경로
     */
    public void loadBackgroundFromAsset(String path) {
        try {
            InputStream inputStream = Logger.openInputStream(context, enabled, path);

            backgroundBitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
            setBackgroundDrawable(new BitmapDrawable(getResources(), backgroundBitmap));
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(StringProvider.b7() + e);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param backgroundPath 배경 이미지 경로
     * @param subText        버튼 서브 텍스트
     */
    public void setBackgroundPathAndSubText(String backgroundPath, String subText) {
        // Only stores the values; the background is not reloaded until loadBackgroundFromAsset or
        // applyBackground is called.
        this.backgroundPath = backgroundPath;
        this.subText = subText;
    }

    /**
     * 배경 이미지 설정
     */
    public void applyBackground(String path) {
        // On any failure the error is printed and the previous background stays.
        try {
            // 배경을 설정
            setBackgroundDrawable(DrawableLoader.loadDrawable(context, path, 0.0));
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(StringProvider.b7() + e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
