/*
 * Runs a one-time inject step for the alarm activity once its context is available. inject looks
 * up the generated component's entry point and casts this instance, and a flag makes repeat calls
 * do nothing.
 */
package com.veltavo.talvozo.ui.alarm;

import app.playback.ActivityAccessor;
import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.veltavo.talvozo.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LiveAlarmActivity extends BaseActivity {
  private boolean injected = false;

  public Hilt_LiveAlarmActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Registered in the constructor so the step runs as soon as a context is attached, before
    // onCreate.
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
      // only resolves the component; nothing is injected into this class
      ActivityAccessor entryPoint = ((ActivityAccessor) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
      LiveAlarmActivity unsafeCasted = UnsafeCasts.<LiveAlarmActivity>unsafeCast(this);
    }
  }
}
