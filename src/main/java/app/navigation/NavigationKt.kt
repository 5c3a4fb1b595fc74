package app.navigation

import android.app.Activity
import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import io.reactivex.Observer
import kotlin.reflect.KClass

/**
 * These helpers only emit an event; the subscribed NavigationHandler does the actual navigation.
 */
fun Observer<Navigation>.cleanBackStack() {
  this.onNext(ClearBackStack())
}

fun Observer<Navigation>.goBack() {
  this.onNext(GoBack())
}

fun Observer<Navigation>.goTo(
  clazz: Class<out Activity>,
  extras: Bundle? = null,
  flags: Int? = null
) {
  this.onNext(ActivityNav(clazz, extras, flags))
}

fun Observer<Navigation>.goTo(
  fragment: Class<out Fragment>,
  extras: Bundle? = null,
  addToBackStack: Boolean = true
) {
  this.onNext(FragmentNav(fragment, extras, addToBackStack))
}

/**
 * Kotlin-class overload that forwards the Java class, so callers can pass SomeFragment::class.
 */
fun Observer<Navigation>.goTo(
  fragment: KClass<out Fragment>,
  extras: Bundle? = null,
  addToBackStack: Boolean = true
) {
  this.onNext(FragmentNav(fragment.java, extras, addToBackStack))
}

/**
 * The defaults are framework colors, so callers with no theme colors still get a valid toolbar.
 */
fun Observer<Navigation>.goToExternal(
  uri: String,
  @ColorRes
  enterAnim: Int = android.R.color.white,
  @ColorRes
  exitAnim: Int = android.R.color.darker_gray
) {
  this.onNext(ExternalNav(uri, enterAnim, exitAnim))
}
