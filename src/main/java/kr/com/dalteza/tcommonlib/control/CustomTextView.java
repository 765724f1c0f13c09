/*
 * A TextView subclass whose one convenience setter, setCustomText, passes the given string
 * straight to setText unchanged.
 */
package kr.com.dalteza.tcommonlib.control;

import android.content.Context;
import android.widget.TextView;

public class CustomTextView extends TextView
{
	Context context = null;

    public CustomTextView(Context context)
    {
        super(context);
    }

    public void setCustomText(String aText)
    {
        this.setText(aText);
    }
}
