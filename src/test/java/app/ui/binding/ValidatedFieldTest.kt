/*
 * Checks that ValidatedField runs its validator against its own value, sets the error to the given
 * resource on failure and clears it on success, and announces BR.error and BR.value changes.
 */
package app.ui.binding

import androidx.databinding.Observable
import app.BR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ValidatedFieldTest {

    @Test
    fun validateSetsTheErrorMessageOnFailureAndClearsItOnSuccess() {
        val field = ValidatedField<String>({ value.isNotBlank() }, 42)
        val notified = mutableListOf<Int>()
        field.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) { notified += propertyId }
        })

        assertFalse(field.validate())
        assertEquals(42, field.error)

        field.value = "Main gate"
        field.value = "Main gate"
        assertTrue(field.validate())
        assertNull(field.error)

        // a repeated value is not announced again, so two-way binding does not loop
        assertEquals(listOf(BR.error, BR.value, BR.error), notified)
    }
}
