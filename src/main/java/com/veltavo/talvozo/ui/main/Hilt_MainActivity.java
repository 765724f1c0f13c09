/*
 * Makes inject run once per activity instance. The constructor registers a context-available
 * listener that calls inject, and the injected flag turns any later call into a no-op.
 */
package com.veltavo.talvozo.ui.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.main.MainActivityEntryPoint;

import com.veltavo.talvozo.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MainActivity extends BaseActivity {
  private boolean injected = false;

  public Hilt_MainActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Registered in the constructor so it is in place before onCreate, when ComponentActivity
    // reports its context as available.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      MainActivityEntryPoint entryPoint = ((MainActivityEntryPoint) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
      MainActivity unsafeCasted = UnsafeCasts.<MainActivity>unsafeCast(this);
    }
  }
}
