/*
 * Provides the shared base for the app's fragments, covering navigation in the host activity's
 * fragment container and relaying login and dark-mode changes from an activity-scoped
 * SharedViewModel to overridable hooks. The navigation methods all work through the activity's
 * supportFragmentManager and a container id taken from BaseActivity or a default. pushFragment
 * layers fragments with hide, add and back-stack entries, and keeps one PlayerFragment alive and
 * reused rather than stacking a second one. popToHomeFragment removes everything but home and the
 * player. Each instance also registers a weak reference in FragmentRegistry on create and drops it
 * on destroy. Most operations catch and log exceptions, so a detached fragment usually turns them
 * into silent no-ops.
 */
package com.veltavo.talvozo.ui.base

import auth.ActivityResult
import uistate.PermissionResult
import action.ChatActionRunnable
import app.analytics.FragmentRegistry
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.veltavo.talvozo.R
import com.veltavo.talvozo.ui.SharedViewModel
import com.veltavo.talvozo.ui.main.home.HomeFragment
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.ui.main.sub.SubFragment
import com.veltavo.talvozo.util.LOG
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference

@AndroidEntryPoint
open class BaseFragment : Hilt_BaseFragment() {
    /**
     * Last login status delivered to onLoginStatusChanged. It starts at NONE, is seeded in
     * onCreateView and filters out repeated emissions of the same value.
     */
    private var loginStatus: ActivityResult = ActivityResult.NONE

    /**
     * Uses the host's fragmentContainerId when the activity is a BaseActivity, otherwise
     * R.id.fragment_container. requireActivity throws when the fragment is unattached, and that
     * case also falls back to the default.
     */
    private val fragmentContainerId: Int
        get() {
            return try {
                val activity = requireActivity()
                (activity as? BaseActivity)?.fragmentContainerId
                    ?: R.id.fragment_container
            } catch (e: Exception) {
                LOG.logger.error(e)
                R.id.fragment_container
            }
        }

    /**
     * Returns false by default; subclasses override it to report their own back-navigation state.
     */
    open fun canGoBack(): Boolean {
        return false
    }

    /**
     * Empty by default. It receives a new argument bundle when an existing instance is reused
     * instead of recreated, as pushFragment and notifyPlayerBundle do for PlayerFragment.
     */
    open fun onNewBundle(bundle: Bundle) {
    }

    /**
     * Bu fragment şu anda geçerli bir fragment mı?
     * - Activity'den ayrılmamış ve kaldırılma sürecinde değil.
     */
    fun canNext(): Boolean = !this.isDetached && !this.isRemoving

    /**
     * Empty hooks, so overrides need not call super.
     */
    open fun onBackground() {}

    open fun onForeground() {}


    /**
     * Bu fragmente ait view. Alt sınıflar bunu uyarlayabilir.
     */
    open val rootView: View? get() = null

    /**
     * Scoped to the activity, so every BaseFragment in one activity shares a single
     * SharedViewModel and observes the same loginStatus and darkMode data.
     */
    val sharedViewModel: SharedViewModel by activityViewModels()

    /**
     * Scans the activity's fragments in list order and returns the first one whose tag matches,
     * that is added and is not being removed. It returns null when nothing matches or the activity
     * is unavailable.
     */
    fun getFragment(tag: String): Fragment? {
        var result: Fragment? = null
        try {
            for (fragment in requireActivity().supportFragmentManager.fragments) {
                if (fragment.tag == tag && fragment.isAdded && !fragment.isRemoving) {
                    result = fragment
                    break
                }
            }
        } catch (e: Exception) {
            LOG.logger.error(e)
        }
        return result
    }

    /**
     * Looks up the "home" tag through getFragment. A fragment under that tag that is not a
     * HomeFragment yields null.
     */
    val homeFragment: HomeFragment?
        get() {
            return try {
                val fragment = getFragment("home")
                if (fragment is HomeFragment) {
                    fragment
                } else {
                    null
                }
            } catch (e: Exception) {
                LOG.logger.error(e)
                null
            }
        }

    /**
     * With clearStack, pops entries above the back-stack entry named "home"; flag 0 keeps that
     * entry itself, and nothing is popped if no entry has that name. Without clearStack, it
     * removes every fragment except home and the player in one transaction.
     */
    fun popToHomeFragment(clearStack: Boolean = false) {
        val fragmentManager = try {
            requireActivity().supportFragmentManager
        } catch (e: Exception) {
            LOG.logger.error(e)
            return
        }

        try {
            if (clearStack) {
                // "home" kaydına kadar back stack'i geri al
                fragmentManager.popBackStackImmediate("home", 0)
                return
            }

            // PlayerFragment'ı bul
            val playerFragment = fragmentManager.fragments.find {
                // Only an added PlayerFragment counts; the first one in the manager's list wins.
                it is PlayerFragment && it.isAdded
            } as? PlayerFragment

            LOG.logger.info("popToHomeFragment: PlayerFragment found: ${playerFragment != null}")

            // Transaction'ı başlat
            val transaction = fragmentManager.beginTransaction()

            // Animasyonları devre dışı bırak
            transaction.setCustomAnimations(0, 0, 0, 0)

            // PlayerFragment ve HomeFragment dışındaki tüm fragmentları kaldır
            fragmentManager.fragments.filter { fragment ->
                fragment !is HomeFragment && fragment !is PlayerFragment && fragment.isAdded
            }.forEach { fragment ->
                LOG.logger.info("popToHomeFragment: Removing fragment: ${fragment.javaClass.simpleName}")
                // These removals are not recorded on the back stack, so a back press does not
                // restore them.
                transaction.remove(fragment)
            }

            // HomeFragment'ı göster
            fragmentManager.findFragmentByTag("home")?.let { homeFragment ->
                transaction.show(homeFragment)
            }

            // PlayerFragment'ı göster ve gerekirse mini player moduna al
            playerFragment?.let { player ->
                // Eğer PlayerFragment mini player modunda değilse geçiş yap
                if (!player.isPipMode()) {
                    // Mini player moduna geç
                    player.mainPlayerView?.enterMiniPlayerMode()
                }
                // A player that is not already in PiP mode is switched to its mini mode before
                // being shown alongside home.
                transaction.show(player)
            }

            // commitAllowingStateLoss lets this run after state is saved, at the cost of losing
            // the change on recreation. executePendingTransactions then applies it synchronously,
            // so the fragment list is already updated when the method returns.
            transaction.commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()

            LOG.logger.info("popToHomeFragment: Completed, PlayerFragment preserved")

        } catch (e: Exception) {
            LOG.logger.error(e)
        }
    }

    /**
     * Takes one of three paths: a PlayerFragment is reused, deferred or added; a non-player is
     * pushed over a player while keeping it shown; otherwise the current fragment is hidden and
     * the new one added. Each add goes on the back stack with a null name, so popFragment undoes
     * it.
     */
    fun pushFragment(fragment: Fragment, tag: String, popBeforePush: Boolean = false) {
        // Read outside the try because the getter already catches its own failures.
        val containerId = fragmentContainerId
        val fragmentManager: FragmentManager
        try {
            fragmentManager = requireActivity().supportFragmentManager
        } catch (e: Exception) {
            LOG.logger.error(e)
            return
        }

        try {
            // "Current" here means the last entry of the manager's fragment list, which may be
            // hidden rather than on screen.
            val currentFragment = fragmentManager.fragments.lastOrNull()

            // Önceki web fragment'ın WebView'i için ana iş parçacığında işlem gönder
            if (currentFragment !is PlayerFragment && currentFragment is BaseWebFragment) {
                // A ChatActionRunnable with argument 0 is posted to the main looper for the
                // outgoing web fragment's WebView. It therefore runs after this call returns, not
                // inside the transaction below.
                currentFragment.getWebView()?.let { webView ->
                    try {
                        Handler(Looper.getMainLooper()).post(
                            ChatActionRunnable(
                                webView,
                                0
                            )
                        )
                    } catch (e: Exception) {
                        LOG.logger.error(e)
                    }
                }
            }

            // Yeni fragment PlayerFragment ise özel işlem
            if (fragment is PlayerFragment) {
                LOG.logger.info("pushFragment: New PlayerFragment is being pushed")

                // Eğer zaten bir PlayerFragment varsa, onu güncelle
                val existingPlayerFragment = fragmentManager.fragments.find {
                    // Only an added player that is not being removed is reusable; a removing one
                    // is handled further down.
                    it is PlayerFragment && it.isAdded && !it.isRemoving
                } as? PlayerFragment

                if (existingPlayerFragment != null) {
                    // In the reuse path the passed fragment and tag are never added. Only the
                    // fragment's arguments reach the existing instance, and with null arguments no
                    // update is posted.
                    LOG.logger.info("pushFragment: Found existing PlayerFragment, reusing it")

                    try {
                        // Mevcut PlayerFragment'ı kullan ve yeni içerikle güncelle
                        // Eğer mevcut PlayerFragment mini moddaysa, tam ekrana getir
                        val wasInPipMode = existingPlayerFragment.isPipMode()
                        LOG.logger.info("pushFragment: Current PIP mode: $wasInPipMode")

                        if (wasInPipMode) {
                            LOG.logger.info("pushFragment: Exiting mini player mode to full screen")
                            // Mini player modundan çıkar
                            existingPlayerFragment.exitMiniPlayerMode()
                            // Mini player kontrollerini gizle
                            existingPlayerFragment.hideMiniController()
                        }

                        // Fragment argumentlerini güncelle
                        fragment.arguments?.let { newArgs ->
                            LOG.logger.info("pushFragment: Updating PlayerFragment with new bundle")

                            // İçeriği gecikmeli olarak güncelle
                            Handler(Looper.getMainLooper()).postDelayed({
                                // İçeriği güncelle
                                existingPlayerFragment.onNewBundle(newArgs)
                                // The update is delayed 500 ms when the player just left mini mode
                                // and 100 ms otherwise.
                                LOG.logger.info("pushFragment: PlayerFragment data updated successfully")
                            }, if (wasInPipMode) 500L else 100L) // Mini player'dan çıkıyorsa biraz daha bekle
                        }

                        // Mevcut PlayerFragment'ın en üstte olmasını sağla
                        if (fragmentManager.fragments.lastOrNull() != existingPlayerFragment) {
                            // Hide and show do not reorder the fragment list, so this check
                            // compares list order, not what is visible. The front change adds no
                            // back-stack entry.
                            LOG.logger.info("pushFragment: Bringing PlayerFragment to front")

                            val transaction = fragmentManager.beginTransaction()

                            // Diğer tüm görünür fragmentları gizle
                            fragmentManager.fragments.filter {
                                it != existingPlayerFragment && it.isAdded && it.isVisible
                            }.forEach { fragment ->
                                transaction.hide(fragment)
                            }

                            // PlayerFragment'ı göster
                            transaction.show(existingPlayerFragment)
                            transaction.commitAllowingStateLoss()
                        }

                        // Success ends here. An exception falls through to the checks below, where
                        // the non-null existingPlayerFragment skips the add, so nothing is added
                        // at all.
                        return
                    } catch (e: Exception) {
                        LOG.logger.error("pushFragment: Error reusing PlayerFragment: ${e.message}", e)
                        // Hata olursa normal akışa devam et
                    }
                }

                // Eğer PlayerFragment remove ediliyorsa, onu bekle
                val removingPlayerFragment = fragmentManager.fragments.find {
                    it is PlayerFragment && it.isRemoving
                } as? PlayerFragment

                // A player still being removed gets its replacement 500 ms later, after pending
                // transactions are flushed. The deferred add is abandoned if the manager has been
                // destroyed by then.
                if (removingPlayerFragment != null) {
                    LOG.logger.info("pushFragment: Found removing PlayerFragment, waiting for removal completion")
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (fragmentManager.isDestroyed) return@postDelayed
                        fragmentManager.executePendingTransactions()
                        fragmentManager.beginTransaction().apply {
                            // The arguments are enter, exit, popEnter and popExit; exit 0 gives
                            // the outgoing fragment no animation.
                            setCustomAnimations(
                                R.anim.slide_in_right,
                                0,
                                R.anim.slide_in_left,
                                R.anim.slide_out_right
                            )
                            add(containerId, fragment, tag)
                            addToBackStack(null)
                            commitAllowingStateLoss()
                        }
                        LOG.logger.info("pushFragment: New PlayerFragment added after removal")
                    }, 500L) // PlayerFragment'ın remove edilmesini bekle
                    return
                }

                // PlayerFragment yoksa yeni bir tane ekle
                if (existingPlayerFragment == null) {
                    fragmentManager.beginTransaction().apply {
                        setCustomAnimations(
                            R.anim.slide_in_right,
                            0,
                            R.anim.slide_in_left,
                            R.anim.slide_out_right
                        )
                        // The player is added without hiding the current fragment, so it overlays
                        // whatever is already shown.
                        add(containerId, fragment, tag)
                        addToBackStack(null)
                        commit()
                    }
                    LOG.logger.info("pushFragment: New PlayerFragment added")
                }

                return // PlayerFragment için işlem tamamlandı
            }

            if (currentFragment is PlayerFragment && fragment !is PlayerFragment) {
                // popBeforePush only has an effect in this branch. popFragment enqueues an
                // asynchronous pop, and the commit below is queued after it.
                if (popBeforePush) {
                    popFragment()
                }

                fragmentManager.beginTransaction().apply {
                    setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                    )

                    // PlayerFragment dışındaki görünür fragmentları gizle
                    fragmentManager.fragments.filter {
                        // Every other visible fragment is hidden, while the current player stays
                        // shown under the new fragment.
                        it != currentFragment && it.isAdded && it.isVisible
                    }.forEach { hide(it) }

                    add(containerId, fragment, tag)
                    addToBackStack(null)
                    commit()
                }

                return
            }

            // Normal durum için push işlemi
            currentFragment?.let {
                // Runs only when the manager already holds a fragment; with an empty manager the
                // push is silently skipped.
                fragmentManager.beginTransaction().apply {
                    setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                    )
                    hide(currentFragment)
                    add(containerId, fragment, tag)
                    addToBackStack(null)
                    commit()
                }
            }
        } catch (e: Exception) {
            LOG.logger.error(e)
        }
    }

    /**
     * Does nothing when the manager is empty or its last fragment is HomeFragment, so home is
     * never popped. popBackStack is asynchronous and runs on the next main-loop pass.
     */
    fun popFragment() {
        try {
            val fragment = requireActivity().supportFragmentManager.fragments.lastOrNull()
            if (fragment == null || fragment is HomeFragment) {
                return
            }

            // Back stack'ten bir önceki duruma dön
            requireActivity().supportFragmentManager.popBackStack()
        } catch (e: Exception) {
            LOG.logger.error(e)
        }
    }


    fun pushSubWebFragment(url: String?) {
        // A null or empty URL is ignored before any fragment is created.
        if (url.isNullOrEmpty()) return
        val fragment = SubFragment.newInstance(url)
        try {
            pushFragment(fragment, "sub")
        } catch (e: Exception) {
            LOG.logger.error(e)
        }
    }

    fun pushPlayerWebFragment(fragment: Fragment) {
        // Every player push uses the "player" tag, which the reuse logic in pushFragment does not
        // consult.
        pushFragment(fragment, "player")
    }

    /**
     * Called from the onCreateView observer only when the status differs from the last one
     * delivered.
     */
    open fun onLoginStatusChanged(status: ActivityResult) {
    }

    /**
     * This method handles dark mode changes.
     */
    open fun onDarkModeChanged(mode: PermissionResult) {

    }

    /**
     * Walks the list newest first and returns the most recently added fragment that is added and
     * not being removed. It returns null when there is none or the activity is unavailable.
     */
    val fragment: Fragment?
        get() {
            try {
                val fragmentManager = requireActivity().supportFragmentManager
                for (fragment in fragmentManager.fragments.asReversed()) {
                    if (fragment.isAdded && !fragment.isRemoving) {
                        return fragment
                    }
                }
            } catch (e: Exception) {
                LOG.logger.error(e)
            }
            return null
        }

    /**
     * Removes this fragment without a back-stack entry. A plain commit after state save throws
     * IllegalStateException, which is caught here.
     */
    fun removeFragment() {
        try {
            val fragmentManager = requireActivity().supportFragmentManager
            fragmentManager.beginTransaction().apply {
                // Bu fragmenti kaldır
                remove(this@BaseFragment)
            }.commit()

        } catch (e: Exception) {
            LOG.logger.error(e)
        }
    }

    /**
     * Unlike isSubWebFragment this is not guarded, so it must only be read while attached, or
     * requireActivity throws.
     */
    val isPlayerWebFragment: Boolean
        get() {
            val fragment = requireActivity().supportFragmentManager.findFragmentById(fragmentContainerId)
            return fragment is PlayerFragment
        }

    val isSubWebFragment: Boolean
        get() {
            try{
                val fragment = requireActivity().supportFragmentManager.findFragmentById(fragmentContainerId)
                return fragment is SubFragment
            }catch (e: Exception){
                LOG.logger.error(e)
            }
            return false
        }

    /**
     * Under a lock on the registry object itself, cleared references are pruned before this
     * instance's weak reference is added. Any other code touching the registry needs the same
     * lock.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ölü referansları temizle ve bu fragmenti kaydet
        synchronized(FragmentRegistry.registry) {
            val iterator = FragmentRegistry.registry.iterator()
            while (iterator.hasNext()) {
                val ref = iterator.next()
                if (ref.get() == null)
                    iterator.remove()
            }
            FragmentRegistry.registry.add(WeakReference(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Takes the same lock as onCreate, so registration and removal never interleave.
        synchronized(FragmentRegistry.registry) {
            val iterator = FragmentRegistry.registry.iterator()
            while (iterator.hasNext()) {
                val ref = iterator.next()
                // Remove all dead references and the current alive fragment's reference
                // on its destroy process
                if (ref.get() != this && ref.get() != null)
                    continue
                iterator.remove()
            }
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they detach when the view is destroyed and are
     * registered again on each view recreation. Overrides must call super to keep these callbacks.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        sharedViewModel.loginStatus.observe(viewLifecycleOwner) { loginStatus ->
            if (loginStatus == this.loginStatus) {
                // Filters out repeats, including the first delivery of the value seeded below.
                return@observe
            }
            this.loginStatus = loginStatus
            onLoginStatusChanged(loginStatus)
        }

        sharedViewModel.darkMode.observe(viewLifecycleOwner) { mode ->
            if (mode == PermissionResult.NONE) {
                // NONE is treated as no mode yet and never reaches onDarkModeChanged.
                return@observe
            }
            onDarkModeChanged(mode)
        }

        // LiveData delivers to a new observer only once the view lifecycle is started, so this
        // seed runs first. For example, a current value X sets loginStatus to X, the initial
        // delivery of X is dropped, and only later changes call onLoginStatusChanged. Dark mode
        // has no seed, so a non-NONE value reaches onDarkModeChanged on every view creation.
        loginStatus = sharedViewModel.loginStatus.value ?: ActivityResult.NONE
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        /** The body of a posted bundle hand-over to the player (DispatchRunnable TYPE_FRAGMENT_PLAYER_BUNDLE). */
        @JvmStatic
        fun notifyPlayerBundle(playerFragment: PlayerFragment, bundle: Bundle) = playerFragment.onNewBundle(bundle)
    }
}
