/*
 * Tests the control-unit screens' view models over the app's DeviceManager, GatesManager and
 * AccessController. Java dynamic proxies take the place of the unit's DeviceApi, the Bluetooth
 * gateway and the backend's gates.GateRepository. Every unit call is logged as text in unitCalls
 * and every backend call in backendCalls, so the tests assert on what was sent. setUp makes all Rx
 * schedulers run in place and connects the gate before each test, so every view model finds the
 * device already current.
 */
package com.beltarex.rib.ui.gates

import account.session.AccessLevel
import account.session.AccountRepository
import account.session.IdentitiesRepository
import account.session.User
import account.session.UserSession
import app.access.AccessController
import app.command.model.ControlGroup
import app.command.model.ControlItem
import app.command.model.ControlType
import app.control.model.Device
import app.control.model.GateRepository
import app.control.model.Parameter
import app.control.model.RangeSettings
import app.gate.model.Company
import app.gate.model.ControlUnit2
import app.gate.model.Module
import app.gate.model.Plant
import app.navigation.GoBack
import app.navigation.Navigation
import app.ui.message.SnackbarMessage
import app.ui.message.UiMessage
import com.beltarex.rib.ui.gates.diagnostics.DiagnosticViewModel
import com.beltarex.rib.ui.gates.diagnostics.ErrorStatusItem
import com.beltarex.rib.ui.gates.diagnostics.InfoStatusItem
import com.beltarex.rib.ui.gates.diagnostics.SeparatorItem
import com.beltarex.rib.ui.gates.diagnostics.StatusCategoryItem
import com.beltarex.rib.ui.gates.parameters.GateParametersViewModel
import com.beltarex.rib.ui.gates.parameters.items.BooleanParam
import com.beltarex.rib.ui.gates.sensor.StatisticsViewModel
import com.beltarex.rib.ui.gates.wifi.WifiConfigViewModel
import com.beltarex.rib.ui.gates.wifi.WifiNetwork
import com.ribind.ribgate.R
import device.gateway.DeviceApi
import device.gateway.DeviceGateway
import device.gateway.DeviceManager
import gates.GatesManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * The control-unit screens' view models as the app joins them: DeviceManager connects the gate
 * (the backend says it is not live, so the device comes from the Bluetooth side), and the screens
 * work on DeviceManager's current device. The control unit is a scripted peer answering the
 * device calls the screens make; the backend is a recorder of the gate calls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ControlUnitScreensTest {

    /**
     * Each entry is the method name followed by its argument list's toString, or the bare name
     * when there are no arguments; a parameter write logs as "writeParameters[{7=0}]".
     */
    private val unitCalls = mutableListOf<String>()
    /**
     * Method name and arguments; the tests read the last entry to see the final backend write.
     */
    private val backendCalls = mutableListOf<Pair<String, List<Any?>>>()
    /**
     * The view models post into these once setChannels is called; a test subscribes with test()
     * before acting so nothing posted is missed.
     */
    private val navigation = PublishSubject.create<Navigation>()
    private val messages = PublishSubject.create<UiMessage>()

    /**
     * A 12-byte raw parameter record with the given flags, kind and value at indices 0, 1 and 3.
     * For example, record(0x20, 0x07, 1) starts 0x20, 0x07, 0, 1, and after the switch is turned
     * off the backend receives 0x20, 0x07, 0, 0.
     */
    private fun record(flags: Int, kind: Int, value: Int) =
        byteArrayOf(flags.toByte(), kind.toByte(), 0, value.toByte(), 0, 0, 0, 0, 0, 0, 0, 0)

    /**
     * Only access level and type vary; the rest of the Info is the same for both parameters.
     */
    private fun info(access: Parameter.AccessLevel, type: Parameter.ParameterType) =
        Parameter.Info(Parameter.ResetType.GENERAL, false, false, access, true, Parameter.ParameterGroup.GENERAL, type, 1)

    // what the unit holds: a user-level switch and an installer-level time
    private val unitParameters = listOf<Parameter<*>>(
        Parameter(7, record(0x20, 0x07, 1), "p007", "Photocells in closing", true, null, true, null, null, null,
            info(Parameter.AccessLevel.USER, Parameter.ParameterType.BOOLEAN)),
        Parameter(4, record(0x24, 0x02, 30), "p004", "Pause", 30, null, 30, 1, 240, 1,
            info(Parameter.AccessLevel.INSTALLER, Parameter.ParameterType.SECONDS))
    )

    /**
     * Answers by method name: getData never emits, getParameters reports progress 0.5 with the
     * first parameter and then 1 with both, and any other call completes at once.
     */
    private val unit = Proxy.newProxyInstance(DeviceApi::class.java.classLoader, arrayOf(DeviceApi::class.java)) { _, m, args ->
        unitCalls += m.name + (args?.toList()?.toString() ?: "")
        when (m.name) {
            "getData" -> Single.never<Any>()
            "getParameters" -> Observable.just(Pair(0.5f, unitParameters.take(1)), Pair(1f, unitParameters))
            "getStatuses" -> Observable.just(Pair(1f, listOf(
                ControlGroup(ControlType.INFOS).apply { items += ControlItem.ParameterItem("temp_motore", -128); items += ControlItem.ParameterItem("stato_batterie", 1) },
                ControlGroup(ControlType.ALARMS).apply { items += ControlItem.ByteItem("status_06", 2, true) })))
            "getStatistics" -> Single.just(RangeSettings(0, 4320, null, null, null, null, null, null, 10080, null))
            else -> Completable.complete()
        }
    } as DeviceApi

    /**
     * The unit-side device, app.control.model.GateRepository, holding the scripted unit; the
     * backend below uses gates.GateRepository, hence its full name.
     */
    private val device = GateRepository("AA:BB", "RIBGATE", 42, -60, null, "FID01", false, unit)

    /**
     * Only getDeviceById is answered; any other gateway call throws, so a test that reaches one
     * fails with the method's name.
     */
    private val gateway = Proxy.newProxyInstance(DeviceGateway::class.java.classLoader, arrayOf(DeviceGateway::class.java)) { _, m, _ ->
        when (m.name) {
            "getDeviceById" -> Single.just<Device>(device)
            else -> throw UnsupportedOperationException(m.name)
        }
    } as DeviceGateway

    /**
     * Every call is recorded before it is answered; isGateLive answers false and everything else
     * completes.
     */
    private val backend = Proxy.newProxyInstance(gates.GateRepository::class.java.classLoader, arrayOf(gates.GateRepository::class.java)) { _, m, args ->
        backendCalls += m.name to (args?.toList() ?: emptyList())
        when (m.name) {
            "isGateLive" -> Single.just(false)
            else -> Completable.complete()
        }
    } as gates.GateRepository

    /**
     * Both account repositories answer null to every call; the signed-in user is set directly, at
     * AccessLevel.USER.
     */
    private val session = UserSession(
        Proxy.newProxyInstance(AccountRepository::class.java.classLoader, arrayOf(AccountRepository::class.java)) { _, _, _ -> null } as AccountRepository,
        Proxy.newProxyInstance(IdentitiesRepository::class.java.classLoader, arrayOf(IdentitiesRepository::class.java)) { _, _, _ -> null } as IdentitiesRepository
    ).apply { user = User("u1", "anna@example.com", "Anna", true, emptyList(), null, AccessLevel.USER) }
    /**
     * A plain user role on "g1", the id of the gate below, so installer-level parameters such as
     * the pause are filtered out.
     */
    private val access = AccessController(session).apply { setRoles(mapOf("g1" to Plant.Role.USER)) }
    private val gatesManager = GatesManager(backend, access)
    /**
     * Built in dependency order: access feeds GatesManager, which DeviceManager uses together with
     * the gateway.
     */
    private val devices = DeviceManager(gateway, gatesManager)

    private val unitModule = Module("m1", "RIBGATE", Module.ModuleType.BLE)
    private val gate = Plant("g1", "FID01.RIBGATE.00042.", ControlUnit2("00042", unitModule, "b1", "3.0.2", "1.1", "RIBBLE", emptyList()),
        ControlUnit2("00042", unitModule, "c1", "2.0.0", "1.0", "RIBGATE", emptyList()), "Home gate", null, Plant.Role.USER,
        true, true, "installer", null, Company("Gates Ltd", "A1", "FID01", "c1", null, "Main St 1", "555", null),
        false, true, true, null, 3, 1, null)

    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        // With the main-thread scheduler in place too, each view model call has finished, with its
        // fields set, before the next line runs.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // Connects the gate and makes the device current before each test; blockingGet waits for
        // it, and fails the test if it errors.
        devices.observeLiveDevice(gate, 5).blockingGet()
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun parametersShowWhatTheRoleMaySeeAndAnEditIsWrittenToTheUnitAndTheBackend() {
        val vm = GateParametersViewModel(context, access, devices, gatesManager)
        // init comes before setChannels, and both come before any load, as the app's screens call
        // them.
        vm.init()
        vm.setChannels(navigation, messages)
        val shown = messages.test()

        vm.loadGateParameters(gate)

        // the installer-level time is hidden from a plain user
        assertFalse(vm.parametersLoading.get())
        // One group, holding only the photocell switch.
        assertEquals(1, vm.groups.size)
        val row = vm.groups[0].items.single() as BooleanParam
        assertEquals("p007", row.key)

        // Unchecking the switch is what saveParameters writes, as value 0 for parameter 7.
        row.checkedObservable.set(false)
        vm.saveParameters(listOf(row))

        assertTrue(unitCalls.contains("writeParameters[{7=0}]"))
        val (name, args) = backendCalls.last()
        assertEquals("setParameters", name)
        assertEquals("g1", args[0])
        @Suppress("UNCHECKED_CAST")
        val payload = (args[1] as Map<Int, ByteArray>).getValue(7)
        // The first four bytes keep the record's flags and kind and carry the new value 0.
        assertArrayEquals(byteArrayOf(0x20, 0x07, 0, 0), payload.copyOfRange(0, 4))
        // reached over Bluetooth, so the backend takes the values as applied, not pending
        assertEquals(false, args[2])
        assertFalse(vm.saving.get())
        // The last message, because loading may post others before the save succeeds.
        assertEquals(R.string.ribgate_parameters_savesuccess.let { context.getString(it) }, shown.values().last().text)
    }

    @Test
    fun aDisconnectedDeviceNoLongerCountsAsAuthorized() {
        // checkAccess emits the same device once access is granted.
        device.checkAccess(gate).test().assertValue(device)
        assertTrue(device.isAccessGranted)

        device.disconnect().test().assertComplete()
        // disconnect completes and clears the granted flag.
        assertFalse(device.isAccessGranted)
    }

    @Test
    fun statisticsAreReadFromTheUnitInDays() {
        val vm = StatisticsViewModel(context, devices)
        vm.init()
        vm.setChannels(navigation, messages)

        vm.load()

        assertTrue(unitCalls.contains("getStatistics"))
        // currentValue and threshold come from the RangeSettings the unit returned, converted to
        // days.
        assertEquals(3, vm.statistics.get()!!.currentValue)
        assertEquals(7, vm.statistics.get()!!.threshold)
        assertFalse(vm.isLoading.get())
    }

    @Test
    fun wifiIsConfiguredOnTheUnitThenTheParametersGoToTheBackendAndTheScreenCloses() {
        val vm = WifiConfigViewModel(devices, gatesManager, context)
        vm.init()
        vm.setChannels(navigation, messages)
        vm.gate = gate
        val nav = navigation.test()
        val shown = messages.test()

        vm.configureNetwork(WifiNetwork("Home", true, -50), "secret")

        // The filter keeps only Wi-Fi steps and the parameter read, in the order they were called.
        // The third configureWifi argument comes from the view model, not from the test's input.
        assertEquals(listOf("turnOffWifi", "configureWifi[Home, secret, cloud.vendor.example]", "turnOnWifi", "getParameters"),
            unitCalls.filter { it.startsWith("turn") || it.startsWith("configure") || it.startsWith("getParameters") })
        val (name, args) = backendCalls.last()
        assertEquals("setParameters", name)
        // every parameter, hidden ones too, in its raw form
        assertEquals(setOf(7, 4), (args[1] as Map<*, *>).keys)
        assertEquals(false, args[2])
        // single: the finished configuration posts exactly one message, and navigation gets
        // exactly one GoBack.
        assertEquals(context.getString(R.string.ribgate_wifi_configurationdone), (shown.values().single() as SnackbarMessage).text)
        assertTrue(nav.values().single() is GoBack)
        assertFalse(vm.isSendingData.get())
    }

    @Test
    fun diagnosticsListTheUnitsGroupsWithTheirTexts() {
        val vm = DiagnosticViewModel(context, devices)
        vm.init()
        vm.setChannels(navigation, messages)

        vm.fetchDiagnostics()

        // Each item is turned into a short string so the whole list can be compared in one
        // assertion.
        val rows = vm.items.map {
            when (it) {
                is StatusCategoryItem -> "# " + it.categoryName
                is ErrorStatusItem -> it.text + if (it.critical) " !" else ""
                is InfoStatusItem -> it.category + ": " + it.value
                is SeparatorItem -> "-"
                else -> it.toString()
            }
        }
        // groups come in type order; -128 is no temperature, battery state 1 is a text
        assertEquals(listOf("# Alarms", "Photocell 1 !", "-", "# Information", "Motor temperature: Not available",
            "Battery state: Charging", "-"), rows)
        // getStatuses reported progress 1f, shown as 100.
        assertEquals(100, vm.loadedCount.get())
        assertFalse(vm.isLoading.get())
    }
}
