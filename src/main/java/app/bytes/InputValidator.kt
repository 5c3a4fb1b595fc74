package app.bytes

import android.util.Patterns

/**
 * Checks of what the user types before it is sent. Phone numbers come as "<dial code>|<number>",
 * for example "+39|3331234567".
 */
object InputValidator {
    private val DIAL_CODE = Regex("\\+\\d[\\d ]{0,6}")
    private val NUMBER = Regex("\\d{6,15}")
    private val CODE = Regex("\\d{4,8}")
    private const val NEW_PASSWORD_MIN_LENGTH = 8

    @JvmStatic
    fun isInvalid(text: String?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun isValidEmail(email: String?): Boolean =
        email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * Any non-blank password may be tried at sign-in, and one-time codes pass the same check.
     */
    @JvmStatic
    fun isValidPassword(password: String?): Boolean = !password.isNullOrBlank()

    @JvmStatic
    fun isValidNewPassword(password: String?): Boolean =
        password != null && password.length >= NEW_PASSWORD_MIN_LENGTH && password.isNotBlank()

    @JvmStatic
    fun isValidPhoneNumber(phone: String?): Boolean {
        val parts = phone?.split("|") ?: return false
        return parts.size == 2 &&
                DIAL_CODE.matches(parts[0]) &&
                NUMBER.matches(parts[1].replace(" ", ""))
    }

    @JvmStatic
    fun isValidPhone(phone: String?): Boolean = isValidPhoneNumber(phone)

    @JvmStatic
    fun isValidCode(code: String?): Boolean = code != null && CODE.matches(code)
}
