/*
 * Helpers that build Navigation requests and push them into any Observer<Navigation>, such as a
 * subject feeding NavigationHandler. Each comes as an extension and again as a plain function
 * taking the channel first; JvmName fixes the Java facade class as NavigationKt.
 */
@file:JvmName("NavigationKt")

package app.navigation

import android.app.Activity
import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import io.reactivex.Observer
import kotlin.reflect.KClass

/**
 * Emits a request that NavigationHandler turns into popping all fragment back-stack entries.
 */
fun Observer<Navigation>.cleanBackStack() {
  this.onNext(ClearBackStack())
}

fun Observer<Navigation>.goBack() {
  this.onNext(GoBack())
}

fun Observer<Navigation>.goToActivity(
  clazz: Class<out Activity>,
  extras: Bundle? = null,
  flags: Int? = null
) {
  this.onNext(ActivityNav(clazz, extras, flags))
}

/**
 * By default a back-stack entry is recorded, so Back returns to the previous fragment.
 */
fun Observer<Navigation>.goToFragment(
  fragment: Class<out Fragment>,
  extras: Bundle? = null,
  addToBackStack: Boolean = true
) {
  this.onNext(FragmentNav(fragment, extras, addToBackStack))
}

/**
 * Same as goToFragment, but takes a KClass and unwraps it to its Java class.
 */
fun Observer<Navigation>.goToKClassFragment(
  fragment: KClass<out Fragment>,
  extras: Bundle? = null,
  addToBackStack: Boolean = true
) {
  this.onNext(FragmentNav(fragment.java, extras, addToBackStack))
}

/**
 * Defaults tint the custom tab with the platform white and darker gray colors.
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

/**
 * Overload taking a Java Class; it simply forwards to goToFragment.
 */
fun Observer<Navigation>.goToKClassFragment(
  fragment: Class<out Fragment>,
  extras: Bundle? = null,
  addToBackStack: Boolean = true
) = goToFragment(fragment, extras, addToBackStack)

// The same helpers in plain-call form: the channel first, as many callers write them.
@JvmName("cleanBackStackOn")
fun cleanBackStack(channel: Observer<Navigation>) = channel.cleanBackStack()

/**
 * Without its JvmName, each plain form would clash with its extension, which compiles to a static
 * method with the receiver as first parameter.
 */
@JvmName("goBackOn")
fun goBack(channel: Observer<Navigation>) = channel.goBack()

@JvmName("goToActivityOn")
fun goToActivity(channel: Observer<Navigation>, clazz: Class<out Activity>, extras: Bundle? = null, flags: Int? = null) =
  channel.goToActivity(clazz, extras, flags)

@JvmName("goToFragmentOn")
fun goToFragment(channel: Observer<Navigation>, fragment: Class<out Fragment>, extras: Bundle? = null, addToBackStack: Boolean = true) =
  channel.goToFragment(fragment, extras, addToBackStack)

@JvmName("goToKClassFragmentOn")
fun goToKClassFragment(channel: Observer<Navigation>, fragment: KClass<out Fragment>, extras: Bundle? = null, addToBackStack: Boolean = true) =
  channel.goToKClassFragment(fragment, extras, addToBackStack)

/**
 * Forwards straight to goToFragment, like the Class extension overload.
 */
@JvmName("goToClassFragmentOn")
fun goToKClassFragment(channel: Observer<Navigation>, fragment: Class<out Fragment>, extras: Bundle? = null, addToBackStack: Boolean = true) =
  channel.goToFragment(fragment, extras, addToBackStack)

@JvmName("goToExternalOn")
fun goToExternal(channel: Observer<Navigation>, uri: String, @ColorRes enterAnim: Int = android.R.color.white, @ColorRes exitAnim: Int = android.R.color.darker_gray) =
  channel.goToExternal(uri, enterAnim, exitAnim)
