/*
 * Runs inject's body a single time per SubFragment instance, flipping injected before it treats
 * generatedComponent() as a FragmentListener.
 */
package com.veltavo.talvozo.ui.main.sub;

import com.veltavo.talvozo.ui.base.BaseWebFragment;
import listeners.FragmentListener;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SubFragment extends BaseWebFragment {
  private boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      FragmentListener entryPoint = ((FragmentListener) generatedComponent());
      SubFragment unsafeCasted = UnsafeCasts.<SubFragment>unsafeCast(this);
    }
  }
}
