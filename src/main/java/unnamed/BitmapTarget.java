/*
 * A Glide target whose decoded bitmap goes straight into the activity's finishImageAd view, and
 * whose cleared load puts the placeholder there instead, so the view stops showing a bitmap Glide
 * may reuse.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.veltavo.talvozo.MainActivity;

/** Puts the exit screen's ad image into its view. */
public class BitmapTarget extends CustomTarget<Bitmap> {
    public final MainActivity activity;

    public BitmapTarget(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        activity.finishImageAd.setImageBitmap(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // The placeholder can be null, which leaves the view empty.
        activity.finishImageAd.setImageDrawable(placeholder);
    }
}
