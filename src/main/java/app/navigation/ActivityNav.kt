/*
 * Request to start an activity, with optional extras and flags.
 */
package app.navigation

import android.app.Activity
import android.os.Bundle

class ActivityNav(
  val activity: Class<out Activity>,
  val extras: Bundle?,
  val flags: Int?
): Navigation()
