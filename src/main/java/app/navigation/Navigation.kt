/*
 * Closed set of navigation requests; NavigationHandler maps each subclass to one action.
 */
package app.navigation

sealed class Navigation
