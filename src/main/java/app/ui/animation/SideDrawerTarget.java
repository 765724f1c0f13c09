/*
 * Image-load target that puts a loaded drawable on the view returned by SideDrawerFragment.zza and
 * submits a zzn event through zzf for each load outcome. The load request is stored as a tag on
 * the given image view. Size lookups go through a size helper: known dimensions are answered at
 * once, otherwise the callback is queued and a pre-draw listener delivers it later. Clearing a
 * load detaches that listener, drops the queued callbacks and shows the placeholder.
 */
package app.ui.animation;

import checks.Preconditions;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.veltavo.talvozo.R;
import com.google.android.gms.internal.atv_ads_framework.zzf;
import com.google.android.gms.internal.atv_ads_framework.zzm;
import com.google.android.gms.internal.atv_ads_framework.zzn;
import com.google.android.tv.ads.controls.SideDrawerFragment;

import java.util.ArrayList;

import request.Request;
import request.SizeAwareRequest;

import target.PreDrawListener;
import target.SizeHelper;
import target.Target;

import transition.Transition;

public final class SideDrawerTarget implements Target {
    public final SideDrawerFragment sideDrawer;
    public final ImageView imageView;
    public final SizeHelper sizeHelper;

    public SideDrawerTarget(SideDrawerFragment sideDrawer, ImageView imageView) {
        this.sideDrawer = sideDrawer;
        // Fails fast on a null view, because both the request tag and the size helper depend on
        // it.
        Preconditions.checkNotNull(imageView, "Argument must not be null");
        this.imageView = imageView;
        this.sizeHelper = new SizeHelper(imageView);
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        SizeHelper sizeDetermine = this.sizeHelper;
        ViewTreeObserver observer = sizeDetermine.view.getViewTreeObserver();

        // ViewTreeObserver throws IllegalStateException when used after it is no longer alive,
        // hence the check.
        if (observer.isAlive())
            observer.removeOnPreDrawListener(sizeDetermine.preDrawListener);

        // Nulling the listener lets a later getSize attach a fresh one.
        sizeDetermine.preDrawListener = null;
        sizeDetermine.callbacks.clear();
        SideDrawerFragment.zza(sideDrawer).setImageDrawable(placeholder);

    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        SideDrawerFragment sideDrawerFragment = this.sideDrawer;
        // Builds the same event as on success, plus a third value of 4, then calls the fragment's
        // zzb instead of setting an image.
        zzf eventLogger = zzf.zza(sideDrawerFragment.requireContext());
        zzm eventBuilder = zzn.zza();
        eventBuilder.zza(2);
        eventBuilder.zzc(2);
        eventBuilder.zzb(4);
        eventLogger.zzb((zzn) eventBuilder.zzi());
        SideDrawerFragment.zzb(sideDrawerFragment);

    }

    @Override
    public final void onLoadPlaceholder(Drawable placeholder) {
    }

    @Override
    public final Request getRequest() {
        Object tag = imageView.getTag(R.id.request_tag);

        // A null tag means no request is set; a tag of any other type under this id causes a
        // throw.
        if (tag != null) {
            if (tag instanceof Request)
                return (Request) tag;
            throw new IllegalArgumentException("You must not pass non-R.id ids to setTag(id)");
        }
        return null;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void getSize(SizeAwareRequest cb) {
        SizeHelper sizeDetermine = this.sizeHelper;
        View view = sizeDetermine.view;

        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight() + paddingLeft;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Without layout params the declared dimension falls back to 0.
        int widthd = layoutParams != null ? layoutParams.width : 0;

        int width = sizeDetermine.computeSize(view.getWidth(), widthd, paddingRight);
        View view2 = sizeDetermine.view;
        int paddingTop = view2.getPaddingTop();
        int paddingBottom = view2.getPaddingBottom() + paddingTop;

        ViewGroup.LayoutParams layoutParams2 = view2.getLayoutParams();
        int heightd = layoutParams2 != null ? layoutParams2.height : 0;

        int height = sizeDetermine.computeSize(view2.getHeight(), heightd, paddingBottom);

        // A dimension counts as ready when it is positive or equals Integer.MIN_VALUE; width 300
        // with height 0, for example, queues the callback instead of answering.
        if (width > 0 || width == Integer.MIN_VALUE) {
            if (height > 0 || height == Integer.MIN_VALUE) {
                cb.onSizeReady(width, height);
                return;
            }
        }

        // Size not known yet: wait for the next pre-draw pass.
        ArrayList arrayList = sizeDetermine.callbacks;
        // The same callback is never queued twice.
        if (!arrayList.contains(cb)) {
            arrayList.add(cb);
        }

        // At most one pre-draw listener is attached at a time, and later waiters share it.
        if (sizeDetermine.preDrawListener == null) {
            ViewTreeObserver viewTreeObserver = view2.getViewTreeObserver();
            PreDrawListener listener = new PreDrawListener(sizeDetermine);
            sizeDetermine.preDrawListener = listener;
            viewTreeObserver.addOnPreDrawListener(listener);
        }
    }

    @Override
    public final void removeSizeCallback(SizeAwareRequest cb) {
        // Removing a callback that is not queued has no effect.
        this.sizeHelper.callbacks.remove(cb);
    }

    @Override
    public final void setRequest(SizeAwareRequest request) {
        // Stored under the request_tag id so that getRequest can read it back.
        this.imageView.setTag(R.id.request_tag, request);
    }

    @Override
    public final String toString() {
        return "Target for: " + this.imageView;
    }

    @Override
    public final void onResourceReady(Object resource, Transition glideAnimation) {
        // Any resource that is not a Drawable throws ClassCastException here; the event omits the
        // third value that onLoadFailed sets.
        Drawable drawable = (Drawable) resource;
        SideDrawerFragment sideDrawerFragment = this.sideDrawer;
        zzf eventLogger = zzf.zza(sideDrawerFragment.requireContext());
        zzm eventBuilder = zzn.zza();
        eventBuilder.zza(2);
        eventBuilder.zzc(2);
        eventLogger.zzb((zzn) eventBuilder.zzi());
        SideDrawerFragment.zza(sideDrawerFragment).setImageDrawable(drawable);

    }
}
