/*
 * Routes a click to one of four static PopupFragment handlers, passing the fragment captured at
 * construction and the clicked view. One class serves every popup button, so the kind numbers
 * callers pass must stay in step with the switch below.
 */
package popup;

import android.view.View;

import com.veltavo.talvozo.ui.component.popup.PopupFragment;

/**
 * kind selects the handler: 0 confirm button, 1 cancel button, 2 onConfirmClicked, and any other
 * value onCancelClicked.
 */
public final class ClickListener implements View.OnClickListener{
    public final PopupFragment fragment;
    public final int kind;
    public ClickListener(PopupFragment fragment,int kind){
        this.fragment=fragment;
        this.kind=kind;
    }


    @Override
    public void onClick(View view) {
        switch (kind){


            case 0:
                PopupFragment.onConfirmButtonClicked(fragment, view);

                break;
            case 1:
                PopupFragment.onCancelButtonClicked(fragment, view);

                break;
            case 2:
                PopupFragment.onConfirmClicked(fragment, view);

                break;
            default:
                PopupFragment.onCancelClicked(fragment, view);
                break;
        }    }
}
