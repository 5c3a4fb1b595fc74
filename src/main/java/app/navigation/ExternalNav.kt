/*
 * Request to open a URI in a custom tab; the two color ids tint its toolbars.
 */
package app.navigation

import androidx.annotation.ColorRes

class ExternalNav(
  val uri: String,
  @ColorRes
  val enterAnim: Int,
  @ColorRes
  val exitAnim: Int
): Navigation()
