package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.beltarex.rib.ui.app.StandInApp
import com.beltarex.rib.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.unit.GateUnit
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start (README), not a test: with the backend, the MQTT broker and the control units
 * stood in on this machine, it launches the launcher activity under Robolectric, follows it to the
 * first screen it opens, prints that screen's texts and writes a screenshot of it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {

    @Test
    fun start() {
        GateUnit.startForRun(RuntimeEnvironment.getApplication())
        try {
            var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            idle()
            // The launcher may have asked for permissions too: the screen it opens is the started
            // intent that names one of the app's activities.
            generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }?.let { next ->
                @Suppress("UNCHECKED_CAST")
                val screen = Class.forName(next.component!!.className) as Class<out Activity>
                activity = Robolectric.buildActivity(screen, next).setup().get()
                idle()
            }
            val root = activity.window.decorView
            println("First screen: ${activity.javaClass.simpleName}")
            texts(root).forEach { println("  $it") }
            val file = File("target/start/first-screen.png").absoluteFile
            file.parentFile.mkdirs()
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: $file")
        } finally {
            GateUnit.stopRun()
        }
    }

    private fun idle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(200)
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
