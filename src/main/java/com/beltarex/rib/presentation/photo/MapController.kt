package com.beltarex.rib.presentation.photo

import android.Manifest
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import gates.GatesManager
import io.reactivex.Single

/**
 * Takes a gate's picture with the camera (request 8923, CAMERA permission request 8823) or picks it
 * from the gallery (request 8924), then uploads it as the gate's image and gives back its URL.
 */
class MapController(private val gatesManager: GatesManager) {

    /**
     * Where the camera writes the picture; read back by onPictureTaken.
     */
    private var photoUri: Uri? = null
    private var resolver: ContentResolver? = null

    fun takePicture(fragment: Fragment) {
        val context = fragment.requireContext()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), 8823)
            return
        }
        resolver = context.contentResolver
        photoUri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        fragment.startActivityForResult(intent, 8923)
    }

    fun pickPicture(fragment: Fragment) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        fragment.startActivityForResult(intent, 8924)
    }

    fun onPictureTaken(gateId: String): Single<String> =
        upload(resolver!!, gateId, photoUri!!)

    fun onPicturePicked(context: Context, gateId: String, uri: Uri?): Single<String> =
        upload(context.contentResolver, gateId, uri!!)

    private fun upload(resolver: ContentResolver, gateId: String, uri: Uri): Single<String> =
        Single.fromCallable { resolver.openInputStream(uri)!!.use { it.readBytes() } }
            .flatMap { gatesManager.uploadPicture(gateId, it) }
}
