/*
 * Holds the start and end dates, times and recurrence of a temporary authorization, and turns them
 * into AddPermissionFragment arguments with role TEMP. init must be called before saveSchedule,
 * because gate is lateinit; email and phone are only passed through. The view model does not show
 * dialogs itself. Each show method builds a picker and emits it on a PublishSubject that
 * AddAuthFragment subscribes to in onCreate. The picker callbacks write into the observable
 * fields, which the bound layout displays. A PublishSubject replays nothing, so a picker emitted
 * while no one is subscribed is dropped.
 */
package com.beltarex.rib.ui.gates.addauth

import androidx.databinding.ObservableField
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment
import app.ui.base.BaseViewModel
import app.navigation.goToFragment
import gates.GatesManager
import app.gate.model.Plant as Gate
import app.gate.model.TemporaryAuthorization
import com.ribind.ribgate.R
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/*
    Viewmodel responsible for managing temporary access to unit.
 */
class TemporaryAuthorizationViewModel(
    gatesManager: GatesManager
) : BaseViewModel() {
    private lateinit var gate: Gate
    private var email: String? = null
    private var phone: String? = null

    val calendarTrigger = PublishSubject.create<CalendarDatePickerDialogFragment>()
    val timeTrigger = PublishSubject.create<RadialTimePickerDialogFragment>()
    /**
     * Emits a callback that takes the index of the chosen Frequency.
     */
    val frequencyTrigger = PublishSubject.create<(Int) -> Unit>()

    /**
     * Only startDate (the current moment) and frequency (ONCE) start with values; the other three
     * fields stay null until a picker sets them.
     */
    val startDate = ObservableField<Date>(Date())
    val startTime = ObservableField<String>()
    val endDate = ObservableField<Date>()
    val endTime = ObservableField<String>()
    val frequency = ObservableField<Frequency>(Frequency.ONCE)

    /**
     * The unpadded pattern matches the "$y-${m+1}-$d" strings built in the listeners; a picker
     * month of 0 becomes an M of 1.
     */
    private val dateFormat = SimpleDateFormat("yyyy-M-d", Locale.getDefault())

    fun init(gate: Gate, email: String?, phone: String?) {
        this.gate = gate
        this.email = email
        this.phone = phone
    }

    /**
     * frequency is converted to the model enum through its model property before it goes into
     * TemporaryAuthorization.
     */
    fun saveSchedule() {
        goToFragment(navigationChannel, AddPermissionFragment::class.java,
            AddPermissionFragment.newArguments(
                gate, email, phone,
                TemporaryAuthorization(
                    startDate.get()!!, startTime.get()!!,
                    endDate.get()!!, endTime.get()!!, frequency.get()!!.model),
                Gate.Role.TEMP),
            addToBackStack = true)
    }

    /**
     * The picker opens on startDate's day and uses it as the lower bound of the range, with no
     * upper bound, so earlier days cannot be picked.
     */
    fun showStartDatePicker() {
        val selectedDate = startDate.get()!!
        val c = Calendar.getInstance()
        c.time = selectedDate
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val cdp = CalendarDatePickerDialogFragment()
        cdp.setDateRange(MonthAdapter.CalendarDay(selectedDate.time), null)
        cdp.setPreselectedDate(year, month, day)
        cdp.setOnDateSetListener { _, y, m, d ->
            endDate.set(dateFormat.parse("$y-${m+1}-$d"))
        }

        calendarTrigger.onNext(cdp)
    }

    fun showStartTimePicker() {
        val rtpd = RadialTimePickerDialogFragment()
        // Formats with two-digit padding; for example, h = 9 and m = 5 give "09:05".
        rtpd.setOnTimeSetListener { _, h, m -> endTime.set(String.format("%02d:%02d", h, m)) }

        timeTrigger.onNext(rtpd)
    }

    fun showFrequencyPicker() {
        // The index is mapped back by position in Frequency.values(), which matches the order in
        // which AddAuthFragment lists the rows.
        frequencyTrigger.onNext { selectedIdx -> frequency.set(Frequency.values()[selectedIdx]) }
    }

    fun showEndDatePicker() {
        // No range or preselected date is set here, unlike showStartDatePicker.
        val cdp = CalendarDatePickerDialogFragment()
        cdp.setOnDateSetListener { _, y, m, d ->
            startDate.set(dateFormat.parse("$y-${m+1}-$d"))
        }

        calendarTrigger.onNext(cdp)
    }

    fun showEndTimePicker() {
        val rtpd = RadialTimePickerDialogFragment()
        rtpd.setOnTimeSetListener { _, h, m -> startTime.set(String.format("%02d:%02d", h, m)) }

        timeTrigger.onNext(rtpd)
    }


    /**
     * Each entry pairs a label string resource with the model frequency. Declaration order sets
     * both the dialog rows and the index mapping, so reordering entries changes which index means
     * which value.
     */
    enum class Frequency(val res: Int, val model: TemporaryAuthorization.Frequency) {
        ONCE(R.string.ribgate_authscheduler_typeonce, TemporaryAuthorization.Frequency.ONCE),
        DAILY(R.string.ribgate_authscheduler_typedaily, TemporaryAuthorization.Frequency.DAILY),
        WORK_DAYS(R.string.ribgate_authscheduler_typeworkdays, TemporaryAuthorization.Frequency.WORK_DAYS),
        WEEKLY(R.string.ribgate_authscheduler_typeweekly, TemporaryAuthorization.Frequency.WEEKLY)
    }

}
