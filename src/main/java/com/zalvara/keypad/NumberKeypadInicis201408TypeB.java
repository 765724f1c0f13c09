/*
 * Empty subclass whose behavior is entirely inherited from NumberKeypadTypeBBase.
 */
package com.zalvara.keypad;

import com.aldetor.keypad.core.view.NumberKeypadTypeBBase;

public class NumberKeypadInicis201408TypeB extends NumberKeypadTypeBBase
{
}
