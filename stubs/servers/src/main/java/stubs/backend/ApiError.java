/*
 * Stand-in for the gate app's REST backend (for tests and runs on this machine): an error answer,
 * sent as the body {"code": int, "message": string} that the app's ApiErrorParser reads.
 */
package stubs.backend;

final class ApiError extends RuntimeException {

    /** Malformed or incomplete request body. */
    static final int BAD_REQUEST = 1000;
    /** A one-time code or gate confirmation code that does not match. */
    static final int WRONG_CODE = 1002;
    /** Wrong e-mail or password. */
    static final int BAD_CREDENTIALS = 2001;
    /** No session, or a session that is unknown, expired or revoked: the app logs the user out. */
    static final int SESSION_INVALID = 2002;
    /** A one-time code sign-in that failed: no code issued for the address, or a wrong one. */
    static final int BAD_CODE = 2003;
    /** The caller's role on the gate does not allow the call. */
    static final int FORBIDDEN = 3001;
    /** The gate has no authorizations left to give. */
    static final int NO_AUTHORIZATIONS_LEFT = 3003;
    static final int NOT_FOUND = 4004;
    /** Already registered (account, gate, purchase, authorization). */
    static final int ALREADY_REGISTERED = 4009;
    /** The request conflicts with the current state. */
    static final int CONFLICT = 4010;

    /** The service is down for a while. */
    static final int UNAVAILABLE = 5003;

    final int status;
    final int code;

    ApiError(int status, int code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    static ApiError badRequest(String message) {
        return new ApiError(400, BAD_REQUEST, message);
    }

    static ApiError notFound(String message) {
        return new ApiError(404, NOT_FOUND, message);
    }

    static ApiError forbidden(String message) {
        return new ApiError(403, FORBIDDEN, message);
    }

    static ApiError alreadyRegistered(String message) {
        return new ApiError(409, ALREADY_REGISTERED, message);
    }

    static ApiError sessionInvalid(String message) {
        return new ApiError(401, SESSION_INVALID, message);
    }
}
