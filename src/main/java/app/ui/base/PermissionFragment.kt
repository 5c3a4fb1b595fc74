/*
 * Fragment form of the permission flow, run on each resume and using the fragment's own request
 * and rationale calls. permissionFlowActive is set whenever a request is made and cleared on
 * grant, on either dialog's negative button, and just before leaving for settings. While it is
 * set, onResume does not request again, so a resume during a pending request or rationale does not
 * start a second one. Granted permissions call onPermissionsGranted on every resume.
 */
package app.ui.base

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.ribind.ribgate.R
import app.navigation.goBack

abstract class PermissionFragment<T : BaseViewModel> : ViewModelFragment<T>() {

    abstract val permissions: Array<String>

    abstract val requestCode: Int

    abstract fun onPermissionsGranted()

    private var permissionFlowActive = false

    open fun onPermissionsDenied() {
        navigationChannel.goBack()
    }

    private fun requestPermissions() {
        permissionFlowActive = true
        // The Fragment overload of requestPermissions, so the result returns to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(permissions, requestCode)
    }

    private fun shouldShowRationale(): Boolean {
        return permissions
                .map { shouldShowRequestPermissionRationale(it) }
                .any { it }
    }

    private fun showSettingsDialog() {
        // Requires the fragment to still be attached when a denial result arrives, since context!!
        // throws otherwise.
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage(R.string.permissions_not_granted)
        builder.setPositiveButton(android.R.string.yes) { dialog, which ->
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", context?.packageName, null)
            }
            // Cleared before leaving so that the resume after returning from settings checks again
            // and, if a permission is still missing, requests again.
            permissionFlowActive = false
            startActivity(intent)
        }
        builder.setNegativeButton(android.R.string.no) { dialog, which ->
            permissionFlowActive = false
            onPermissionsDenied()
        }
        builder.setCancelable(false)
        builder.create().show()
    }

    private fun showRationaleDialog() {
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage(R.string.permissions_rationale)
        builder.setPositiveButton(android.R.string.ok) { dialog, which ->
            requestPermissions()
        }
        builder.setNegativeButton(android.R.string.no) { dialog, which ->
            permissionFlowActive = false
            onPermissionsDenied()
        }
        builder.setCancelable(false)
        builder.create().show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == this.requestCode) {
            // A single non-granted result counts as denial. An empty grantResults means the
            // request was interrupted, so neither callback runs and the next resume asks again.
            if (grantResults.map { it == PackageManager.PERMISSION_GRANTED }.contains(false)) {
                // The flag stays set while either dialog is shown, so a resume behind the dialog
                // adds no request.
                if (!shouldShowRationale()) showSettingsDialog() else showRationaleDialog()
            } else {
                permissionFlowActive = false
                if (grantResults.isNotEmpty()) onPermissionsGranted()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!hasPermissions()) {
            if (!permissionFlowActive) requestPermissions()
        } else onPermissionsGranted()
    }

    protected fun hasPermissions(): Boolean {
        return permissions
                .map { ContextCompat.checkSelfPermission(context!!, it) == PackageManager.PERMISSION_GRANTED }
                .contains(false).not()
    }
}
