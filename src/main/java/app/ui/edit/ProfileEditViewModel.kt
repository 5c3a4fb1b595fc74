package app.ui.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.navigation.goBack
import app.ui.base.BaseViewModel
import app.ui.message.SnackbarMessage
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * One text field to edit and save (a profile name, a gate's name or notes): the screen hands over
 * the first value, how to save a value and what to tell the user once it is saved.
 */
class ProfileEditViewModel : BaseViewModel() {

    /** The text of the field, bound both ways. */
    val text = MutableLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()

    private val success = MutableLiveData<Unit>()
    /** Set each time a value has been saved. */
    val successEvent: LiveData<Unit> get() = success

    private lateinit var save: (String) -> Completable
    private var okMessage = ""

    fun setUp(initial: String?, save: (String) -> Completable, okMessage: String) {
        text.value = initial
        this.save = save
        this.okMessage = okMessage
    }

    fun save() {
        val value = text.value.orEmpty()
        val completable = save(value)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doFinally { isLoading.value = false }
        subscribeCompletable(completable, {
            success.value = Unit
            sendUiMessage(SnackbarMessage(okMessage))
            goBack(navigationChannel)
        }, { Timber.e(it) })
    }
}
