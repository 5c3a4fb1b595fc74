/*
 * Request to replace the shown fragment, optionally recording a back-stack entry.
 */
package app.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentNav(
  val fragment: Class<out Fragment>,
  val extras: Bundle?,
  val addToBackStack: Boolean
): Navigation()
