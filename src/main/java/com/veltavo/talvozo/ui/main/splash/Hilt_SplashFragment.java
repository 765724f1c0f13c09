/*
 * Guards inject with the injected flag, so only the first call per SplashFragment instance gets
 * past it and casts generatedComponent() to SplashFragmentEntryPoint.
 */
package com.veltavo.talvozo.ui.main.splash;

import com.veltavo.talvozo.ui.base.BaseFragment;
import app.splash.SplashFragmentEntryPoint;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SplashFragment extends BaseFragment {
  private boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      SplashFragmentEntryPoint entryPoint = ((SplashFragmentEntryPoint) generatedComponent());
      SplashFragment unsafeCasted = UnsafeCasts.<SplashFragment>unsafeCast(this);
    }
  }
}
