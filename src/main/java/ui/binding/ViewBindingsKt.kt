/*
 * Data-binding adapters that turn bound values into view properties: visibility, tint,
 * signal-strength colour, formatted dates and times, and labels for gate, movement, role,
 * frequency and Wi-Fi states. Each is a stateless top-level function that generated binding code
 * calls when its attribute changes. The only shared state is the two lazily created formatters
 * near the end. Null dates and a null frequency return early and leave the existing text
 * untouched. One adapter installs a touch listener that vibrates on press.
 */
@file:JvmName("ViewBindingsKt")

package ui.binding

import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.BindingAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.control.model.ActivityState
import app.control.model.GateState
import com.beltarex.rib.ui.gates.addauth.TemporaryAuthorizationViewModel
import com.beltarex.rib.ui.widget.TwoLinesListItem
import com.ribind.ribgate.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * visibleOrInvisible wins; when it is false, the invisible flag picks INVISIBLE, which keeps
 * layout space, over GONE, which removes it.
 */
@BindingAdapter("visibleOrInvisible", "invisible")
fun setVisibility(view: View, visibleOrInvisible: Boolean, invisible: Boolean) {
  view.visibility = if (visibleOrInvisible) View.VISIBLE
  else if (invisible) View.INVISIBLE
  else View.GONE
}

@BindingAdapter("tint")
fun setTint(view: ImageView, tintColorRes: Int) {
  val drawable = view.drawable
  val wrappedDrawable = DrawableCompat.wrap(drawable)
  // Mutating the wrapped drawable gives this view its own state, so the tint does not spread to
  // other views sharing the same drawable.
  val mutableDrawable = wrappedDrawable.mutate()
  DrawableCompat.setTint(mutableDrawable, ContextCompat.getColor(view.context, tintColorRes))
}

@BindingAdapter("stateColorFilter")
fun setStateColorFilter(view: ImageView, rssi: Int) {
  // RSSI bands: -50 to 0 is green, below -50 down to -70 is yellow, and anything else, including
  // positive values or values under -70, is red; for example -65 shows yellow.
  if (-50 <= rssi && rssi <= 0) {
    view.setColorFilter(ContextCompat.getColor(view.context, R.color.state_green))
  } else if (-70 <= rssi && rssi < -50) {
    view.setColorFilter(ContextCompat.getColor(view.context, R.color.state_yellow))
  } else {
    view.setColorFilter(ContextCompat.getColor(view.context, R.color.state_red))
  }
}

@BindingAdapter("tsHHmm")
fun setTime(view: TextView, ms: Date?) {
  // A null date keeps the previous text rather than clearing it.
  val date = ms ?: return
  view.text = timeFormatter.format(date)
}

@BindingAdapter("setPeripheralState")
fun setPeripheralState(view: TextView, state: GateState) {
  // The when has no else branch, so every GateState entry must be mapped here for this file to
  // compile.
  val stringConst = when (state) {
    GateState.CLOSED -> R.string.ribgate_peripheral_state_0
    GateState.CLOSED_IN_SECURITY -> R.string.ribgate_peripheral_state_1
    GateState.OPENING -> R.string.ribgate_peripheral_state_2
    GateState.OPENING_BY_INVERSION -> R.string.ribgate_peripheral_state_3
    GateState.OPEN -> R.string.ribgate_peripheral_state_4
    GateState.OPEN_IN_SECURITY -> R.string.ribgate_peripheral_state_5
    GateState.CLOSING -> R.string.ribgate_peripheral_state_6
    GateState.CLOSING_BY_INVERSION -> R.string.ribgate_peripheral_state_7
    GateState.IDLE -> R.string.ribgate_peripheral_state_8
    GateState.IDLE_IN_SECURITY -> R.string.ribgate_peripheral_state_9
    GateState.OPEN_BY_BIO -> R.string.ribgate_peripheral_state_10
    GateState.FUNCTIONAL_BLOCK -> R.string.ribgate_peripheral_state_11
    GateState.ALARM -> R.string.ribgate_peripheral_state_12
    GateState.LEARNING -> R.string.ribgate_peripheral_state_13
    GateState.OPENING_DEAD_MAN -> R.string.ribgate_peripheral_state_14
    GateState.CLOSING_DEAD_MAN -> R.string.ribgate_peripheral_state_15
    GateState.OPEN_PEDESTRIAN -> R.string.ribgate_peripheral_state_16
    GateState.CONNECTING -> R.string.ribgate_android_peripheral_state_connecting
    GateState.DISCONNECTED -> R.string.ribgate_peripheral_disconnected
  }
  view.text = view.context.getString(stringConst)
}

@BindingAdapter("setMovementState")
fun setMovementState(view: TextView, state: ActivityState) {
  // The connecting and disconnected states reuse the same strings as setPeripheralState.
  val stringConst = when (state) {
    ActivityState.IDLE -> R.string.ribgate_peripheral_state_99
    ActivityState.MOVING -> R.string.ribgate_peripheral_state_100
    ActivityState.CONNECTING -> R.string.ribgate_android_peripheral_state_connecting
    ActivityState.DISCONNECTED -> R.string.ribgate_peripheral_disconnected
  }
  view.text = view.context.getString(stringConst)
}

@BindingAdapter("role")
fun setRole(view: TextView, role: app.gate.model.Plant.Role) {
  // Any role other than the three listed falls back to the roles_u string.
  val stringConst = when (role) {
    app.gate.model.Plant.Role.TECHNICIAN -> R.string.ribgate_authorizations_roles_i
    app.gate.model.Plant.Role.ADMINISTRATOR -> R.string.ribgate_authorizations_roles_a
    app.gate.model.Plant.Role.TEMP -> R.string.ribgate_authorizations_roles_t
    else -> R.string.ribgate_authorizations_roles_u
  }
  view.setText(stringConst)
}

@BindingAdapter("onSwipeRefresh")
fun setOnSwipeRefresh(view: SwipeRefreshLayout, onSwiped: SwipeRefreshLayout.OnRefreshListener) {
  view.setOnRefreshListener(onSwiped)
}

@BindingAdapter("refreshing")
fun setRefreshing(view: SwipeRefreshLayout, refreshing: Boolean) {
  view.isRefreshing = refreshing
}

@BindingAdapter("secondaryDate")
fun setSecondaryDate(view: TwoLinesListItem, date: Date?) {
  val d = date ?: return
  view.setSecondaryText(dateFormatter.format(d))
}

@BindingAdapter("secondaryFrequency")
fun setFrequency(view: TwoLinesListItem, frequency: TemporaryAuthorizationViewModel.Frequency) {
  // The frequency supplies its own string resource through res.
  view.setSecondaryText(view.context.getString(frequency.res))
}

/**
 * Only one colour resource is passed, so the refresh indicator uses a single colour.
 */
@BindingAdapter("colorSchemes")
fun setColorSchemes(view: SwipeRefreshLayout, colorScheme: Int) = view.setColorSchemeResources(colorScheme)

@BindingAdapter("date")
fun setDate(view: TextView, ms: Date?) {
  val date = ms ?: return
  view.text = dateFormatter.format(date)
}

@BindingAdapter("frequency")
fun setFrequency(view: TextView, frequency: app.gate.model.TemporaryAuthorization.Frequency?) {
  // A null frequency returns early and keeps the current text; the four non-null values are
  // matched exhaustively.
  val stringConst = when (frequency ?: return) {
    app.gate.model.TemporaryAuthorization.Frequency.ONCE -> R.string.ribgate_authscheduler_typeonce
    app.gate.model.TemporaryAuthorization.Frequency.DAILY -> R.string.ribgate_authscheduler_typedaily
    app.gate.model.TemporaryAuthorization.Frequency.WORK_DAYS -> R.string.ribgate_authscheduler_typeworkdays
    app.gate.model.TemporaryAuthorization.Frequency.WEEKLY -> R.string.ribgate_authscheduler_typeweekly
  }
  view.setText(stringConst)
}

@BindingAdapter("wifiStatus")
fun setWifiStatus(view: TextView, state: app.control.model.WifiConnectionState?) {
  // Null and any unlisted state both show the not-connected string.
  val stringConst = when (state) {
    app.control.model.WifiConnectionState.CONNECTING -> R.string.ribgate_wifistatus_connecting
    app.control.model.WifiConnectionState.CONNECTED -> R.string.ribgate_wifistatus_connected
    app.control.model.WifiConnectionState.CONNECTED_WITHOUT_INTERNET -> R.string.ribgate_wifistatus_nointernet
    app.control.model.WifiConnectionState.WRONG_PASSWORD -> R.string.ribgate_wifistatus_wrongpwd
    app.control.model.WifiConnectionState.WAITING_FOR_PASSWORD -> R.string.ribgate_wifistatus_waitingpwd
    else -> R.string.ribgate_wifistatus_notconnected
  }
  view.text = view.context.getString(stringConst)
}

/**
 * Created on first use in the default date style and locale, then reused by every later call.
 */
private val dateFormatter: DateFormat by lazy { SimpleDateFormat.getDateInstance() }

/**
 * The short time style gives hours and minutes, as the tsHHmm attribute expects.
 */
private val timeFormatter: DateFormat by lazy { SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT) }

@BindingAdapter("doubleAnimation")
fun setVibrateOnTouch(
        view: View,
        vibrator: Vibrator
) {
    // Vibrates for 100 ms each time a touch begins; returning false leaves the event unconsumed,
    // so the view's own press and click handling still runs.
    view.setOnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // API 26 and later use a one-shot effect where -1 is
                // VibrationEffect.DEFAULT_AMPLITUDE; older versions fall back to the duration-only
                // vibrate call.
                vibrator.vibrate(VibrationEffect.createOneShot(100, -1))
            } else {
                vibrator.run { vibrate(100) }
            }
        }
        false
    }
}
