/*
 * Every handler has an empty default body, so an implementer overrides only the quality choices it
 * handles.
 */
package com.veltavo.talvozo.interface_

import android.view.View

interface QualityHandlers {
    fun onSelectAuto(v: View) {}
    fun onSelectFhd(v: View) {}
    fun onSelectHd(v: View) {}
    fun onSelectSd(v: View) {}
    fun onClose(v: View) {}
    fun onBack(v: View) {}
}
