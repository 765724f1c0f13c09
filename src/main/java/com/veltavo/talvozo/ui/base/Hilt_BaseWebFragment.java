/*
 * Overrides BaseFragment.inject so its body runs only on the first call per instance: the injected
 * flag is set before the component is cast to WebFragmentEntryPoint.
 */
package com.veltavo.talvozo.ui.base;

import app.golf.view.WebFragmentEntryPoint;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BaseWebFragment extends BaseFragment {
  private boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      WebFragmentEntryPoint entryPoint = ((WebFragmentEntryPoint) generatedComponent());
      BaseWebFragment unsafeCasted = UnsafeCasts.<BaseWebFragment>unsafeCast(this);
    }
  }
}
