// Stand-in: Android's VPN interface builder (VpnService.Builder) under Robolectric, which has no
// shadow for it; the framework's own code needs hidden JDK calls and the system's VPN service. It
// keeps what the app asks for and hands out a file as the tunnel's descriptor. Use with
// @Config(shadows = [VpnBuilderStandIn::class]).
package stubs.android

import android.net.VpnService
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.File

@Implements(VpnService.Builder::class)
class VpnBuilderStandIn {
    @RealObject lateinit var builder: VpnService.Builder

    /** What the last established interface was given: addresses, routes, DNS servers. */
    companion object {
        val addresses = ArrayList<String>()
        val routes = ArrayList<String>()
        val dns = ArrayList<String>()
    }

    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder = builder.also { addresses += "$address/$prefixLength" }

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder = builder.also { routes += "$address/$prefixLength" }

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder = builder.also { dns += address }

    @Implementation
    fun addDisallowedApplication(packageName: String): VpnService.Builder = builder

    @Implementation
    fun establish(): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE)
}
