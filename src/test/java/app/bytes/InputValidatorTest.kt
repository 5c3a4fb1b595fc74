/*
 * Fixes which inputs the InputValidator checks accept for email, phone, passwords, verification
 * codes and required fields. Null is rejected by each validity check it is passed to.
 */
package app.bytes

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InputValidatorTest {

    @Test
    fun emailNeedsAnAddressWithDomain() {
        assertTrue(InputValidator.isValidEmail("anna.rossi@example.com"))
        assertFalse(InputValidator.isValidEmail("anna.rossi"))
        assertFalse(InputValidator.isValidEmail("anna@"))
        assertFalse(InputValidator.isValidEmail(""))
        assertFalse(InputValidator.isValidEmail(null))
    }

    @Test
    fun phoneComesAsDialCodeBarNumber() {
        // A phone is written as a plus-prefixed dial code, a bar, then the number. A missing bar,
        // a missing plus, an empty number or the literal text null after the bar all fail.
        assertTrue(InputValidator.isValidPhone("+39|3331234567"))
        assertTrue(InputValidator.isValidPhoneNumber("+1|5550100123"))
        assertFalse(InputValidator.isValidPhone("3331234567"))
        assertFalse(InputValidator.isValidPhone("+39|null"))
        assertFalse(InputValidator.isValidPhone("+39|"))
        assertFalse(InputValidator.isValidPhoneNumber("39|3331234567"))
        assertFalse(InputValidator.isValidPhoneNumber(null))
    }

    @Test
    fun passwordsCodesAndRequiredFields() {
        // Any non-blank password passes the login check. For new passwords, the five-character
        // "short" fails and the nine-character "s3cret-pw" passes.
        assertTrue(InputValidator.isValidPassword("x"))
        assertFalse(InputValidator.isValidPassword("  "))
        assertFalse(InputValidator.isValidPassword(null))
        assertTrue(InputValidator.isValidNewPassword("s3cret-pw"))
        assertFalse(InputValidator.isValidNewPassword("short"))
        assertTrue(InputValidator.isValidCode("123456"))
        assertFalse(InputValidator.isValidCode("12a456"))
        assertFalse(InputValidator.isValidCode(null))
        // isInvalid has the opposite sense: it is true for blank or null and false for real text.
        assertTrue(InputValidator.isInvalid(" "))
        assertTrue(InputValidator.isInvalid(null))
        assertFalse(InputValidator.isInvalid("Anna"))
    }
}
