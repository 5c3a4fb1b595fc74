/*
 * Consumes a stream of Navigation requests for one activity and turns each into an activity start,
 * a fragment transaction, a back action or a custom tab launch. Fragment requests need a container
 * id; without one they are dropped silently.
 */
package app.navigation

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
import io.reactivex.observers.DisposableObserver
import timber.log.Timber

class NavigationHandler(
  private val activity: AppCompatActivity,
  private val fragmentContainerId: Int?
) : DisposableObserver<Navigation>() {

  init {
    if (fragmentContainerId == null)
      Timber.d("Fragment container is null. No fragment navigation allowed.")
  }

  private fun popFragmentBackStack() {
    // Passing null with the inclusive flag pops every entry.
    activity.supportFragmentManager.popBackStack(null, POP_BACK_STACK_INCLUSIVE)
  }

  private fun navigateBack() {
    activity.onBackPressed()
  }

  override fun onNext(nav: Navigation) {
    when (nav) {
      is ActivityNav -> nav.navigateToActivity()
      is FragmentNav -> nav.navigateToFragment()
      is ClearBackStack -> popFragmentBackStack()
      is GoBack -> navigateBack()
      is ExternalNav -> nav.navigateToExternal()
    }
  }

  /**
   * Only logs; by Rx rules the stream ends here, so later requests are not handled.
   */
  override fun onError(e: Throwable) {
    Timber.e(e, "Navigation error")
  }

  override fun onComplete() {}

  private fun ActivityNav.navigateToActivity() {
    // Inside this extension, activity is the target class, so the host activity is qualified with
    // this@NavigationHandler.
    val intent = Intent(this@NavigationHandler.activity, activity)
    extras?.let {
      intent.putExtras(it)
    }
    flags?.let {
      intent.addFlags(it)
    }
    this@NavigationHandler.activity.startActivity(intent)
  }

  private fun FragmentNav.navigateToFragment() {
    val container = fragmentContainerId ?: return
    // Built by reflection, so the fragment class needs a public no-argument constructor; extras
    // become its arguments.
    val fragment = this.fragment.newInstance().apply { arguments = extras }
    val transaction = activity.supportFragmentManager
      .beginTransaction()
      .also {
        if (addToBackStack) {
          it.addToBackStack(null)
        }
      }
      .replace(container, fragment)

    // After onSaveInstanceState a plain commit would throw, so state loss is accepted there
    if (activity.supportFragmentManager.isStateSaved) {
      transaction.commitAllowingStateLoss()
    } else {
      transaction.commit()
    }
  }

  /**
   * Both color resource ids are resolved against the activity before the custom tab is launched.
   */
  private fun ExternalNav.navigateToExternal() =
    CustomTabsIntent.Builder()
      .apply {
        setToolbarColor(ContextCompat.getColor(activity, enterAnim))
        setSecondaryToolbarColor(ContextCompat.getColor(activity, exitAnim))
      }
      .build()
      .launchUrl(activity, Uri.parse(uri))
}
