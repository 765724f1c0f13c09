/*
 * Gives HomeFragment an inject that acts once per instance: the first call sets injected, then
 * takes generatedComponent() as a FragmentCallbackHandler.
 */
package com.veltavo.talvozo.ui.main.home;

import com.veltavo.talvozo.ui.base.BaseWebFragment;
import callbacks.FragmentCallbackHandler;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_HomeFragment extends BaseWebFragment {
  private boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      FragmentCallbackHandler entryPoint = ((FragmentCallbackHandler) generatedComponent());
      HomeFragment unsafeCasted = UnsafeCasts.<HomeFragment>unsafeCast(this);
    }
  }
}
