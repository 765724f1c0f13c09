package com.veltavo.talvozo.ui.main.player;

import com.veltavo.talvozo.ui.base.BaseWebFragment;

/**
 * Hilt base of PlayerFragment (generated code, written by hand): PlayerFragment injects no members, so
 * inject only marks the fragment as done; the rest comes from BaseWebFragment's Hilt base.
 */
public abstract class Hilt_PlayerFragment extends BaseWebFragment {
  private boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
    }
  }
}
