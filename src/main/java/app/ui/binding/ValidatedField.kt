package app.ui.binding

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import app.BR
import java.io.Serializable

/**
 * ViewModel variable mapping that allow view to notify value changes to view model
 * and has functions for validation & error retrieval.
 */
class ValidatedField<T>(private val validation: ValidatedField<T>.() -> Boolean, private val errorMessage: Int): BaseObservable(), Serializable {

    @get:Bindable
    var value: String = ""
        set(value) {
            // Notifying only on a real change keeps two-way binding from looping.
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.value)
            }
        }

    @get:Bindable
    var error: Int? = null
        set(error) {
            // Unlike value, error notifies on every assignment, even when the value is the same.
            field = error
            notifyPropertyChanged(BR.error)
        }


    /**
     * Sets error to errorMessage on failure and clears it on success, returning the validation
     * result.
     */
    fun validate():Boolean{
        if (!validation(this)){
            error = errorMessage
            return false
        }else{
            error = null
            return true
        }
    }
}
