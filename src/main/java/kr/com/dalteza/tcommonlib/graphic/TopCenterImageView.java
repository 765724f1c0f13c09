/*
 * Scales its drawable to fill the view's width and anchors it at the top-left, so any extra height
 * is cut off at the bottom. Each constructor switches to the MATRIX scale type so that the matrix
 * computed in setFrame is honoured whenever layout assigns a new frame.
 */
package kr.com.dalteza.tcommonlib.graphic;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCenterImageView extends ImageView 
{
    public TopCenterImageView(Context context) 
    {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCenterImageView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCenterImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) 
    {
        // Without a drawable there is no width to scale by, so layout proceeds unchanged.
        if (this.getDrawable() == null)
        {
        	return super.setFrame(l, t, r, b);
        }
        
        Matrix matrix = this.getImageMatrix();

        float viewWidth   = r - l;
        float drawableWidth = this.getDrawable().getIntrinsicWidth();
        // The scale comes from width alone and applies to both axes. For example, a 200-wide
        // drawable in a 600-wide view gets scale 3, pivoting at the origin.
        float scaleX = viewWidth / drawableWidth;
        matrix.setScale(scaleX, scaleX, 0, 0);

        this.setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }
}
