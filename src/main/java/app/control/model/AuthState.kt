package app.control.model

/**
 * AUTH_ERROR is kept apart from NOT_AUTHENTICATED, so a failed attempt stays visible.
 */
enum class AuthState {
    /**
     * Device is not authenticated
     */
    NOT_AUTHENTICATED,

    /**
     * Device authentication is in progress
     */
    AUTHENTICATING,

    /**
     * Device is authenticated
     */
    AUTHENTICATED,

    /**
     * Device authentication failed
     */
    AUTH_ERROR,
}
