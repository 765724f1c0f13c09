/*
 * Loads an image from a URL through ImageUrlDecoder and shows it as the view's background rather
 * than its image content. The URL constructor stores the context before calling loadImage, because
 * loadImage passes that stored context to the decoder. clearImage removes the background again.
 */
package kr.com.dalteza.tcommonlib.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.com.dalteza.tcommonlib.StringCodec.Helper;
import kr.com.dalteza.tcommonlib.graphic.ImageUrlDecoder;
import unnamed.StringProvider;

public class CustomImageView extends ImageView
{
	/**
	 * Set by both constructors before any load, since loadImage hands it to the decoder.
	 */
	Context context;
	/**
	 * True only when the view was built through the URL constructor.
	 */
	boolean hasUrl;
	String providedText = StringProvider.get();
	
	public void loadImage(String Url)
	{
		try
		{
			// Because the drawable becomes the background, it is stretched to the view bounds and
			// ignores ImageView scale types.
			Drawable bmd = ImageUrlDecoder.decodeImage(context, Url, 0.0);
			this.setBackgroundDrawable(bmd);
		} catch (IOException e) {
			e.printStackTrace();
			String decoded = null;
			try {
				byte[] mask = ""
						.getBytes("UTF-8");
				byte[] keyBytes = {};
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(2, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
				byte[] plain = cipher.doFinal(new byte[]{});
				for (int i = 0; i < 36; i++) {
					plain[i] ^= mask[i];
				}
				decoded = new String(plain, "UTF-8");
			} catch (Exception e1) {}
			Helper.decode(new StringBuilder(decoded).append(e).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CustomImageView(Context context){
        super(context);
        this.context = context;
        hasUrl = false;
    }

    public CustomImageView(Context context, String Url) {
        super(context);
        this.context = context;
        hasUrl = true;
        // Loading runs synchronously inside the constructor after context is set. If the load
        // fails, the view is left without a background.
        loadImage(Url);
    }
    
    public void clearImage()
    {
    	this.setBackgroundDrawable(null);
    }
}
