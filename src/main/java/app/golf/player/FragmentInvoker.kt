/*
 * Binds a PlayerFragment and a holder so that one of three static PlayerFragment handlers can run
 * later as a function. Mode 0 picks primary, 1 picks secondary and any other value picks default.
 */
package app.golf.player

import com.veltavo.talvozo.ui.main.player.PlayerFragment
import kotlin.jvm.internal.Ref

class FragmentInvoker(
    @JvmField val fragment: PlayerFragment,
    @JvmField val holderRef: Ref.ObjectRef<*>,
    @JvmField val mode: Int,
) : () -> Any? {
    @Override
    override fun invoke(): Any? {
        return when (mode) {
            0 -> PlayerFragment.onCardHolderPrimary(fragment, holderRef)
            1 -> PlayerFragment.onCardHolderSecondary(fragment, holderRef)
            else -> PlayerFragment.onCardHolderDefault(fragment, holderRef)
        }
    }
}
