/*
 * Checks GateMaintenanceDetailBindingImpl against the maintenance detail layout. Setting a view
 * model does not update the views at once: the rebind waits on the main looper until the looper is
 * idled or executePendingBindings runs. Numbers are shown as their decimal text, and a null
 * description leaves the subtitle empty.
 */
package app.ui.binding2

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import app.gate.model.Maintenance
import com.ribind.ribgate.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GateMaintenanceDetailBindingTest {

    @Test
    fun maintenanceShowsOnTheNextPassAndFollowsANewRecord() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val root = LayoutInflater.from(activity).inflate(R.layout.fragment_gate_maintenance_detail, null)
        // The binding is built directly on the inflated root, with no binding component.
        val binding = GateMaintenanceDetailBindingImpl(null, root)
        activity.setContentView(binding.root)

        binding.setViewModel(Maintenance("Anna Rossi", Date(), 1250, 30, "Belt replaced"))
        // the rebind is posted, not run inside the setter
        assertEquals("", binding.titleText.text.toString())
        // Running the main looper's queued tasks applies the posted rebind.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Anna Rossi", binding.titleText.text.toString())
        assertEquals("1250", binding.durationText.text.toString())
        assertEquals("30", binding.sizeText.text.toString())
        assertEquals("Belt replaced", binding.subtitleText.text.toString())

        binding.setViewModel(Maintenance("Marco Bianchi", Date(), 1300, 0, null))
        // Applies the second model at once, without idling the looper.
        binding.executePendingBindings()
        assertEquals("Marco Bianchi", binding.titleText.text.toString())
        assertEquals("1300", binding.durationText.text.toString())
        assertEquals("0", binding.sizeText.text.toString())
        // The zero size still shows as "0", while the null description becomes an empty subtitle.
        assertEquals("", binding.subtitleText.text.toString())
    }
}
