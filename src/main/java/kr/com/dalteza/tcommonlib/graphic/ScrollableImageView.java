/*
 * Shows a vertical window of a tall bitmap, cropped to the view's height and a width set by the
 * caller. setSourceBitmap first shows a full copy of the bitmap. Each scroll then crops a new
 * window at the negated distance and invalidates, and onDraw paints whatever crop is current.
 * setViewWidth must be called before scroll, because the crop uses that width.
 */
package kr.com.dalteza.tcommonlib.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

class ScrollableImageView extends View 
{
	private Bitmap sourceBitmap;
	private int scrollY = 0,viewWidth;
	private Paint paint = new Paint();
	private Bitmap croppedBitmap;
	
	public ScrollableImageView(Context context) 
	{
        this(context, null);
    }

    public ScrollableImageView(Context context, AttributeSet attrs) 
    {
        this(context, attrs, 0);
    }

    public ScrollableImageView(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void onDraw(Canvas canvas) 
    {
        if (croppedBitmap != null)
        {
            canvas.drawBitmap(croppedBitmap, 0, 0, paint);
        }
    }

    public void scroll(float distance) 
    {
        if (this.getHeight()<=0) 
        { 
        	return; 
        }
        if (sourceBitmap == null) 
        {
        	return;
        }
        // The distance is negated, so a distance of -100 starts the crop 100 pixels down. Offsets
        // below zero or beyond the bitmap height minus the view height are ignored, and the
        // previous crop stays shown.
        scrollY = (int)(-distance);
        if (scrollY < 0 || scrollY>sourceBitmap.getHeight()-this.getHeight()) 
        { 
        	return; 
        }
        croppedBitmap = Bitmap.createBitmap(sourceBitmap, 0, scrollY, viewWidth, this.getHeight());
        invalidate();
    }

    public void setViewWidth(int viewWidth) 
    { 
    	this.viewWidth = viewWidth; 
    }

    public void setSourceBitmap(Bitmap sourceBitmap) 
    {
        this.sourceBitmap = sourceBitmap;
        // The whole bitmap is drawn until the first accepted scroll replaces it.
        this.croppedBitmap = Bitmap.createBitmap(sourceBitmap);
        invalidate();
    }
}
