package feed
import java.net.URL

/**
 * Picks, per host type, the host that answered fastest. Each fetch of that type reports its
 * response time through update; touch marks a host as used without a new timing.
 */
object HostResolver {

    class Host(private val host: String, var elapsedTimeMs: Long, var lastUsedMs: Long) {
        fun host(): String = host

        /**
         * The timeout in seconds for this host: twice its last response time, at least 10 s.
         */
        fun delay(): Int = maxOf(10, ((elapsedTimeMs * 2 + 999) / 1000).toInt())
    }

    private val hosts = HashMap<String, MutableMap<String, Host>>()

    @Synchronized
    fun find(hostType: String): Host? = hosts[hostType]?.values?.minByOrNull { it.elapsedTimeMs }

    @Synchronized
    fun update(hostType: String, url: String, elapsedTimeMs: Long) {
        val name = URL(url).host
        val host = hosts.getOrPut(hostType) { HashMap() }.getOrPut(name) { Host(name, elapsedTimeMs, 0) }
        host.elapsedTimeMs = elapsedTimeMs
        host.lastUsedMs = System.currentTimeMillis()
    }

    @Synchronized
    fun touch(hostType: String, url: String) {
        hosts[hostType]?.get(URL(url).host)?.lastUsedMs = System.currentTimeMillis()
    }
}
