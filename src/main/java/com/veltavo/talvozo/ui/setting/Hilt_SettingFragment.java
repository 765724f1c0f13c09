/*
 * Lets inject act only once per SettingFragment instance: the injected flag flips first, then
 * generatedComponent() is cast to FragmentRegistrar.
 */
package com.veltavo.talvozo.ui.setting;

import app.settings.sync.FragmentRegistrar;

import com.veltavo.talvozo.ui.base.BaseFragment;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SettingFragment extends BaseFragment {
  private boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      FragmentRegistrar entryPoint = ((FragmentRegistrar) generatedComponent());
      SettingFragment unsafeCasted = UnsafeCasts.<SettingFragment>unsafeCast(this);
    }
  }
}
