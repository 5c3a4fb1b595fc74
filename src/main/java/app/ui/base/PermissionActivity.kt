/*
 * Asks for a fixed set of runtime permissions each time the activity starts and reports the
 * outcome through onPermissionsGranted or onPermissionsDenied, whose default navigates back.
 * onStart requests the whole array when any permission is missing. onRequestPermissionsResult then
 * grants, shows a rationale dialog whose OK re-requests, or, when no permission qualifies for a
 * rationale, shows a dialog that opens the app's system settings.
 */
package app.ui.base

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ribind.ribgate.R
import app.navigation.goBack

abstract class PermissionActivity : BaseActivity() {

    abstract val permissions: Array<String>

    abstract val requestCode: Int

    abstract fun onPermissionsGranted()

    open fun onPermissionsDenied() {
        navigationChannel.goBack()
    }

    private fun requestPermissions() {
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }

    private fun shouldShowRationale(): Boolean {
        // Android returns false both before the first request and after the user chose not to be
        // asked again, so false after a denial sends the user to settings.
        return permissions
                .map { ActivityCompat.shouldShowRequestPermissionRationale(this, it) }
                .any { it }
    }

    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.permissions_not_granted)
        builder.setPositiveButton(android.R.string.yes) { dialog, which ->
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", packageName, null)
            }
            // Returning from settings brings this activity back through onStart, which checks the
            // permissions again.
            startActivity(intent)
        }
        builder.setNegativeButton(android.R.string.no) { dialog, which ->
            onPermissionsDenied()
        }
        // Not cancelable, so the dialog ends only through one of its two buttons.
        builder.setCancelable(false)
        builder.create().show()
    }

    private fun showRationaleDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.permissions_rationale)
        builder.setPositiveButton(android.R.string.ok) { dialog, which ->
            requestPermissions()
        }
        builder.setNegativeButton(android.R.string.no) { dialog, which ->
            onPermissionsDenied()
        }
        builder.setCancelable(false)
        builder.create().show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == this.requestCode) {
            // A single non-granted result counts as denial. An empty grantResults means the
            // request was interrupted, so neither callback runs.
            if (grantResults.map { it == PackageManager.PERMISSION_GRANTED }.contains(false)) {
                if (!shouldShowRationale()) showSettingsDialog() else showRationaleDialog()
            } else if (grantResults.isNotEmpty()) onPermissionsGranted()
        }
    }

    override fun onStart() {
        super.onStart()
        // Already-granted permissions call onPermissionsGranted on every start, so it must cope
        // with repeated calls.
        if (!hasPermissions()) requestPermissions()
        else onPermissionsGranted()
    }

    protected fun hasPermissions(): Boolean {
        // An empty permissions array counts as granted.
        return permissions
                .map { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
                .contains(false).not()
    }
}
