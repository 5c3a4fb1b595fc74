/*
 * Ranks account profiles numerically, from USER at 1 up to SUPERUSER at 3.
 */
package account.session

enum class AccessLevel(val level: Int) {
    SUPERUSER(3),
    INSTALLER(2),
    USER(1),
}
