/*
 * Checks the two-way link between a BooleanParam row and its switch, using a binding found through
 * DataBindingUtil. A row whose parameter holds true is bound first and checked. Setting its
 * observable to false unchecks the switch. A click on the switch sets the row's observable back to
 * true.
 */
package app.ui.binding2

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import app.BR
import app.control.model.Parameter
import app.control.model.Parameter.AccessLevel
import app.control.model.Parameter.ParameterGroup
import app.control.model.Parameter.ParameterType
import app.control.model.Parameter.ResetType
import com.beltarex.rib.ui.gates.parameters.items.BooleanParam
import com.ribind.ribgate.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A parameter row inflated through the binder mapper: the switch follows the row's observable
 * state, and a tap on the switch writes back into it (two-way checked binding).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SwitchRowBindingTest {

    @Test
    fun switchAndRowStateFollowEachOther() {
        // Wraps the application context in the app theme before inflating the row layout.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_boolean_param, null, false)
        val binding = DataBindingUtil.bind<ListItemBooleanParamBinding>(view)!!
        val info = Parameter.Info(ResetType.GENERAL, false, false, AccessLevel.USER, false, ParameterGroup.GENERAL, ParameterType.BOOLEAN, 1)
        // BooleanParam has exactly one declared constructor, and it is not accessible here, so the
        // row is built through reflection. single() fails if a second constructor is added.
        val row = BooleanParam::class.java.declaredConstructors.single().run {
            isAccessible = true
            newInstance(Parameter(3, ByteArray(12), "p003", "Photocells", true, null, false, false, true, false, info))
        } as BooleanParam

        binding.setVariable(BR.item, row)
        // Bindings are applied on request, so each state change is followed by
        // executePendingBindings before the switch is checked.
        binding.executePendingBindings()
        assertTrue(binding.enableSwitch.isChecked)

        row.checkedObservable.set(false)
        binding.executePendingBindings()
        assertFalse(binding.enableSwitch.isChecked)

        // The click flips the switch from unchecked to checked, and the two-way binding writes
        // that value into the row at once.
        binding.enableSwitch.performClick()
        assertTrue(row.checkedObservable.get())
    }
}
