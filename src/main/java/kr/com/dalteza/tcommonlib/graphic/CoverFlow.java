/*
 * A Gallery that scales each child by how close its centre is to the gallery's centre, giving a
 * cover-flow look. setAdapter enables static transformations, so Gallery asks
 * getChildStaticTransformation for each child it draws. onFling swallows flings, so the gallery
 * moves only by dragging or selection. pointToPosition maps a touch to the selected item or one of
 * its visible neighbours.
 */
package kr.com.dalteza.tcommonlib.graphic;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

public class CoverFlow extends Gallery 
{
    public CoverFlow(Context context) 
    {
        super(context);
    }

    public CoverFlow(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }

    public CoverFlow(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
    {
        // Returning true without calling super consumes the fling, so the gallery does not coast.
        return true;
    }

    @Override
    public boolean getChildStaticTransformation(View child, Transformation t) 
    {
        // Both values are doubled centres, so they can be compared without dividing by two.
        int doubleCenter = getWidth();
        int doubleChildCenter = child.getLeft() + child.getRight();
        float distance = Math.abs((doubleCenter - (float)doubleChildCenter));
        float width = getWidth();

        // Example: width 400 and a child spanning 250 to 350 give a child sum of 600, distance
        // 200, closeness 0.5 and scale 0.55. A perfectly centred child gets closeness 1 and scale
        // 1.05.
        float closeness = (width-distance)/width;
        float scale = closeness + 0.05f;

        Matrix matrix = t.getMatrix();
        matrix.setScale(scale,scale);
        // Translating before and after the scale by half the child size makes the scale pivot on
        // the child's centre, not its top-left corner.
        t.getMatrix().preTranslate(-child.getWidth()/2,-child.getHeight()/2);
        t.getMatrix().postTranslate(child.getWidth()/2,child.getHeight()/2);

        return true;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) 
    {
        super.setAdapter(adapter);
        // Enabling this after the adapter is set makes Gallery consult
        // getChildStaticTransformation. In this class it is enabled only here.
        setStaticTransformationsEnabled(true);
    }

    @Override
    public int pointToPosition(int x, int y)
    {
       Rect frame = new Rect();

      // With nothing selected, every touch maps to -1.
      if (getSelectedView() == null) return -1;
      getSelectedView().getHitRect(frame);

       if (frame.contains(x, y))
       {
          return getSelectedItemPosition();
       }
       
       else
       {
          // A touch right of the selected view maps to the next position only if that position is
          // visible, and a touch to the left maps to the previous one on the same condition.
          // Anything else, including vertical misses, returns -1.
          if (getSelectedItemPosition() < getLastVisiblePosition() )
          {
             if (x > getSelectedView().getRight())
             {
                return getSelectedItemPosition()+1;
             }
          }

          if (getFirstVisiblePosition() < getSelectedItemPosition())
          {
             if (x < getSelectedView().getLeft())
             {
                return getSelectedItemPosition() - 1;
             }
          }

       }

       return -1;
    }
}
