/*
 * Data-binding adapters let layouts do three things: set a TextInputLayout error from a string
 * resource id, show a Date in the locale's long date format, and attach swipe-left-to-delete to a
 * RecyclerView. The swipe adapter passes the swiped row's adapter position and direction to an
 * OnSwipeListener. The formatters are created once, on first use, and shared by every call.
 */
@file:JvmName("BindingAdapters")

package app.ui.binding

import android.widget.TextView
import androidx.annotation.StringRes
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

@BindingAdapter("error")
fun setErrorRes(view: TextInputLayout, @StringRes error: Int?) {
    // A null id skips the let block, so null is assigned and any shown error is cleared.
    view.error = error?.let {view.context.getString(it)}
}

@BindingAdapter("date")
fun setDate(view: TextView, date: Date?) {
    // A null date leaves the TextView's previous text unchanged instead of clearing it.
    date?.let{view.text = longDateFormatter.format(it)}
}

@BindingAdapter(value = ["onSwiped"], requireAll = true)
fun attachSwipeToDelete(view: RecyclerView, onSwiped: OnSwipeListener) {
    val swipeHandler = object : SwipeToDeleteCallback(view.context) {
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            onSwiped.onSwiped(viewHolder.adapterPosition, direction)
        }
    }
    ItemTouchHelper(swipeHandler).attachToRecyclerView(view)
}

private val longDateFormatter by lazy {
    SimpleDateFormat.getDateInstance(DateFormat.LONG)
}

private val dateFormatter by lazy{
    SimpleDateFormat.getDateInstance()
}

private val timeFormatter by lazy{
    SimpleDateFormat.getTimeInstance(DateFormat.SHORT)
}
