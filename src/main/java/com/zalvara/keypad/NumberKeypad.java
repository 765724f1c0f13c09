/*
 * Empty subclass; all number keypad behavior comes from NumberKeypadBase.
 */
package com.zalvara.keypad;

import com.aldetor.keypad.core.view.NumberKeypadBase;

public class NumberKeypad extends NumberKeypadBase
{
}
