/*
 * Inflates layout_quality_dynamic, binds its generated binding with two click-listener variables,
 * taps three views, and checks which listener each tap reaches and that qualityList is the
 * rvQuality view.
 */
package com.veltavo.talvozo.databinding

import android.view.LayoutInflater
import android.view.View
import com.veltavo.talvozo.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The quality sub-menu: its binding finds the list and routes back (popupBack) and close (popupClose) taps. */
@RunWith(RobolectricTestRunner::class)
class LayoutQualityDynamicBindingTest {

    @Test
    fun backAndCloseReachTheirListeners() {
        val context = RuntimeEnvironment.getApplication()
        val root = LayoutInflater.from(context).inflate(R.layout.layout_quality_dynamic, null, false)
        val binding = LayoutQualityDynamicBindingImpl(root, null)
        val taps = mutableListOf<String>()
        binding.setVariable(23, View.OnClickListener { taps += "back" })
        binding.setVariable(24, View.OnClickListener { taps += "close" })
        // executePendingBindings attaches the listeners right away; without it the clicks below
        // could run before the binding has applied them.
        binding.executePendingBindings()

        binding.backButton.performClick()
        binding.screenTitle.performClick()
        binding.mboundView3.performClick()

        // The taps on backButton and screenTitle both reach the back listener, and mboundView3
        // reaches the close listener, in the order the views were clicked.
        assertEquals(listOf("back", "back", "close"), taps)
        assertEquals(R.id.rvQuality, binding.qualityList.id)
    }
}
