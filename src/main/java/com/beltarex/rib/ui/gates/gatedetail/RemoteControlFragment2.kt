/*
 * Hosts a swipeable pager of gates, with a toolbar showing the current gate's name, a favorite
 * toggle and a store entry, plus picture replacement from camera or gallery. The gate list and
 * start index come from the bundle built by newInstance, and selectedPage tracks the visible page
 * to drive the toolbar, the image URL held in title and the options menu. Page changes and
 * favorite clicks go to subjects on the hosting DeviceActivity. A picture request records its page
 * in expectedPhotoIndex, which survives recreation, and onActivityResult uses it to update that
 * gate's imageUrl.
 */
package com.beltarex.rib.ui.gates.gatedetail

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.databinding.ObservableField
import androidx.viewpager.widget.ViewPager
import app.navigation.goToFragment
import app.ui.base.BaseFragment
import app.ui.binding2.RemoteControlMasterBinding
import app.access.AccessController
import app.favorite.domain.FavoritesInteractor
import app.gate.model.Plant as Gate
import com.beltarex.rib.presentation.photo.MapController
import app.billing.StoreFragment
import com.beltarex.rib.ui.app.App
import com.beltarex.rib.ui.gates.DeviceActivity
import com.ribind.ribgate.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * fragment to handle gate stuff
 */
class RemoteControlFragment2 : BaseFragment() {

    lateinit var photoHelper: MapController
    lateinit var favoritesManager: FavoritesInteractor
    lateinit var permissionsManager: AccessController

    val title = ObservableField<String>()

    /**
     * Read lazily from the arguments; a missing bundle throws on first access, and the cast
     * assumes the stored value is a list of gates.
     */
    private val gates by lazy { arguments!!.getSerializable("gates") as List<Gate> }
    private val selected by lazy { arguments!!.getInt("selected") }

    private lateinit var binding: RemoteControlMasterBinding
    private var pagerAdapter: RemotePagerAdapter? = null
    /**
     * Index of the page now shown; it is not saved, so onCreate resets it to the argument index.
     */
    private var selectedPage: Int = 0
    /**
     * Page for which a picture was last requested, or -1 when none; kept in saved state so a
     * result delivered after recreation still targets the right gate.
     */
    private var expectedPhotoIndex: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        App.getComponent().inject(this)//injection

        pagerAdapter = RemotePagerAdapter(gates, childFragmentManager)
        selectedPage = selected
        expectedPhotoIndex = savedInstanceState?.getInt("expectedPhotoIndex", -1) ?: -1
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("expectedPhotoIndex", expectedPhotoIndex)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the page listener added in onCreateView, which captures this fragment, before the
        // view is discarded.
        binding.viewPager.clearOnPageChangeListeners()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RemoteControlMasterBinding.inflate(inflater, container, false)

        setToolbar(binding.toolbar)
        setHomeButtonEnabled(true)
        setToolbarTitle(gates[selectedPage].plantName!!)
        title.set(gates[selectedPage].imageUrl)

        binding.lifecycleOwner = this
        binding.viewModel = this

        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.setCurrentItem(selectedPage, false)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) { }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }
            override fun onPageSelected(position: Int) {
                // Updated first so that onPrepareOptionsMenu, run after invalidateOptionsMenu
                // below, reads the new gate.
                selectedPage = position

                (activity as DeviceActivity).pageSelectionSubject.onNext(position)

                setToolbarTitle(gates[position].plantName!!)
                title.set(gates[position].imageUrl)
                // Rebuilds the menu so store visibility and the favorite items match the newly
                // selected gate.
                activity?.invalidateOptionsMenu()
            }
        })

        return binding.root
    }

    fun showPictureSourceDialog() {
        // Captured before the dialog opens so the result lands on the gate shown now, even if the
        // user pages away meanwhile.
        expectedPhotoIndex = selectedPage

        val dialog = AlertDialog.Builder(context!!, R.style.RibAlertDialog)
        val items = arrayOf(getString(R.string.ribgate_plant_optioncamera), getString(R.string.ribgate_plant_optiongallery))

        dialog.run {
            setTitle(getString(R.string.ribgate_plant_picturesourcetitle))
            setItems(items) { _, which ->
                when (which) {
                    // which is the position in items: 0 is the first string, 1 the second.
                    0 -> {
                        photoHelper.takePicture(this@RemoteControlFragment2)
                    }
                    1 -> {
                        photoHelper.pickPicture(this@RemoteControlFragment2)
                    }
                }
            }
            setNegativeButton(android.R.string.cancel, NoGutsNoGloreyClickListener)
            show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater?.inflate(R.menu.remote_control, menu)
    }

    //when an item from the toolbar is clicked
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Stays false for any other id, so the event can reach other handlers.
        var handled = false
        when (item.itemId) {
            // Both favorite items send the same gate id to the activity's messageSubject; nothing
            // here decides between on and off.
            R.id.action_favorite_on,
            R.id.action_favorite_off -> {
                (activity as DeviceActivity).messageSubject.onNext(gates[selectedPage].id)
                handled = true
            }

            R.id.action_store ->{
                this.navigationChannel.goToFragment(
                    StoreFragment::class.java,
                    StoreFragment.create(gates[selectedPage]),
                    addToBackStack = true
                )
                handled = true
            }
        }
        return handled
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu?.findItem(R.id.action_store)?.isVisible = permissionsManager.isAdministrator(gates[selectedPage].id)

        // Default state until the asynchronous lookup below reports, when FavoriteMenuUpdater may
        // swap the two items.
        menu?.findItem(R.id.action_favorite_on)?.isVisible = false
        menu?.findItem(R.id.action_favorite_off)?.isVisible = true

        favoritesManager.isFavorite(gates[selectedPage])
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FavoriteMenuUpdater(menu))
    }

    //when the photos are picked from gallery or taken via the camera
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any non-OK result, such as a cancelled camera or picker, skips both request-code
        // branches.
        if (resultCode != Activity.RESULT_OK) return

        // photo taken with the camera
        if (requestCode == 8923) {
            // Uses expectedPhotoIndex rather than selectedPage, since the page may have changed or
            // the fragment been recreated since the request.
            val plant = gates[expectedPhotoIndex]

            photoHelper.onPictureTaken(plant.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PictureChangedAction(plant, title), PictureTakenErrorLogger)
                .also { addDisposable(it) }

        }

        // photo picked from the gallery
        if (requestCode == 8924 && data?.data != null) {
            // Runs only when the result intent carries a data URI; a result without one does
            // nothing.
            val plant = gates[expectedPhotoIndex]

            photoHelper.onPicturePicked(context!!, plant.id, data.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PictureChangedAction(plant, title), PicturePickedErrorLogger)
                .also { addDisposable(it) }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // camera permission request
        if (requestCode == 8823 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first grant result is checked; once granted, the picture request is
            // retried.
            photoHelper.takePicture(this)
        }
    }

    companion object {

        /**
         * Returns the argument bundle, not a fragment; its keys must match those read by the lazy
         * gates and selected properties, and the list must be Serializable for bundleOf to accept
         * it.
         */
        fun newInstance(gates: List<Gate>, selected: Int): Bundle {
            val bundle = bundleOf("gates" to gates, "selected" to selected)
            return bundle
        }
    }


}

private class PictureChangedAction(
    private val plant: Gate,
    private val title: ObservableField<String>
) : Consumer<String?> {
    /**
     * Writes the new URL onto the gate object held in the list, so later page changes show it, and
     * pushes it into title for the current page; null is stored as is.
     */
    override fun accept(imageUrl: String?) {
        plant.imageUrl = imageUrl
        title.set(imageUrl)
    }
}

/**
 * Shows exactly one of the two favorite items: on when the gate is a favorite, off otherwise.
 */
private class FavoriteMenuUpdater(private val menu: Menu?) : Consumer<Boolean> {
    override fun accept(isFavorite: Boolean) {
        menu?.findItem(R.id.action_favorite_on)?.isVisible = isFavorite
        menu?.findItem(R.id.action_favorite_off)?.isVisible = !isFavorite
    }
}

private object NoGutsNoGloreyClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}

private object PictureTakenErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e)
    }
}

private object PicturePickedErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e)
    }
}
