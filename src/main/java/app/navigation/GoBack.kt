/*
 * Request to act as if the Back button were pressed.
 */
package app.navigation

class GoBack: Navigation()
