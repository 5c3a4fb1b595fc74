package app.device

import app.control.model.GateRepository
import app.mqtt.session.credentials.Credentials
import app.mqtt.session.credentials.CredentialsProvider
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.hivemq.client.mqtt.datatypes.MqttQos
import com.hivemq.client.mqtt.mqtt3.Mqtt3Client
import com.hivemq.client.mqtt.mqtt3.Mqtt3RxClient
import io.reactivex.Flowable
import io.moquette.broker.Server
import io.moquette.broker.config.IConfig
import io.moquette.broker.config.MemoryConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.Properties
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * A gate out of BLE range, reached through a broker on 127.0.0.1: the app attaches (fetch on its
 * client topic, answered with the plant), reads its data and state from that answer, and its
 * action sends OPEN as a "direct" envelope on the plant topic. A cloud responder is scripted in the test.
 */
class MqttRemoteDeviceTest {

    private val broker = Server()
    private val prefix = "FID01.RIBGATE.00042."
    private val plant = """{"type":"plants","data":{"identifier":"$prefix","functional_state":0,"fidelity_code":"FID01",
        "control_unit":{"firmware_version":"2.0.0","hardware_version":"1.0","model":"RIBGATE","serial_number":42},
        "ble":{"firmware_version":"3.0.1","hardware_version":"B1","model":"RIBBLE","modules":[3],"serial_number":[0,42]}}}"""
    /** Added to by the cloud's thread while the test reads it. */
    private val received = CopyOnWriteArrayList<String>()
    private lateinit var cloud: Mqtt3RxClient

    @Before
    fun startBrokerAndCloud() {
        broker.startServer(MemoryConfig(Properties().apply {
            setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1")
            setProperty(IConfig.PORT_PROPERTY_NAME, "1883")
            setProperty(IConfig.WEB_SOCKET_PORT_PROPERTY_NAME, "disabled")
            setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "true")
            setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false")
        }))
        cloud = Mqtt3Client.builder().identifier("cloud").serverHost("127.0.0.1").buildRx()
        cloud.connect().blockingGet()
        cloud.subscribePublishesWith().topicFilter("+/+").qos(MqttQos.AT_LEAST_ONCE).applySubscribe()
            .subscribe({ publish ->
                val text = String(publish.payloadAsBytes)
                val type = JsonParser.parseString(text).asJsonObject["type"].asString
                if (type == "fetch" || type == "direct") received += publish.topic.toString() + " " + text
                if (type == "fetch") cloud.publish(Flowable.just(publish.extend().payload(plant.toByteArray()).build())).subscribe()
            }, {})
    }

    @After
    fun stopBroker() {
        try {
            cloud.disconnect().blockingAwait()
        } finally {
            broker.stopServer()  // else it holds 1883 for the tests after this one
        }
    }

    @Test
    fun remoteGateAttachesReadsItsStateAndOpensThroughTheBroker() {
        val factory = MqttClientFactory("127.0.0.1")
        val session = factory.createClient(factory.createSerializer(Gson()), object : CredentialsProvider {
            override fun getCredentials() = Credentials("u1", "token")
        })
        val remote = DeviceManager(session).createDevice("FID01", "RIBGATE", "00042").blockingGet()

        remote.connect().blockingAwait(5, TimeUnit.SECONDS)
        val gate = remote.createDevice() as GateRepository
        gate.loadData().blockingAwait(5, TimeUnit.SECONDS)
        assertEquals("RIBGATE", gate.controlUnit!!.tertiary)
        // The plant reports CLOSED, so the gate's one action is OPEN.
        gate.performAction().blockingAwait(5, TimeUnit.SECONDS)

        val deadline = System.currentTimeMillis() + 5000
        while (received.none { it.contains("direct") } && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals("clients/${session.clientId} {\"type\":\"fetch\",\"data\":{\"resource\":\"plants\",\"identifier\":\"$prefix\"}}", received[0])
        assertEquals("plants/$prefix {\"type\":\"direct\",\"data\":{\"command\":[0,1]}}", received.last())
        gate.disconnect().blockingAwait(5, TimeUnit.SECONDS)
    }
}
