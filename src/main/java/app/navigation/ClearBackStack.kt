/*
 * Request to pop the whole fragment back stack.
 */
package app.navigation

class ClearBackStack : Navigation()
