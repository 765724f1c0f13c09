package popup;

import android.view.View;

import com.veltavo.talvozo.ui.component.popup.PopupFragment;

/**
 * k selects the handler: 0 confirm button, 1 cancel button, 2 onConfirmClicked, and any other
 * value onCancelClicked.
 */
public final class ClickListener implements View.OnClickListener{
    public final PopupFragment obj;
    public final int k;
    public ClickListener(PopupFragment o,int k){
        this.obj=o;
        this.k=k;
    }


    @Override
    public void onClick(View view) {
        switch (k){


            case 0:
                PopupFragment.onConfirmButtonClicked(obj, view);

                break;
            case 1:
                PopupFragment.onCancelButtonClicked(obj, view);

                break;
            case 2:
                PopupFragment.onConfirmClicked(obj, view);

                break;
            default:
                PopupFragment.onCancelClicked(obj, view);
                break;
        }    }
}
