/*
 * Empty subclass whose behavior is entirely inherited from NumberKeypadTypeABase.
 */
package com.zalvara.keypad;

import com.aldetor.keypad.core.view.NumberKeypadTypeABase;

public class NumberKeypadInicis201408TypeA extends NumberKeypadTypeABase
{
}
