package ai.brametra.android.model

import java.net.InetAddress

data class Cidr(val address: String, val prefix: Int) {
  // The address bytes packed big-endian into a Long, for the range containment check.
  val bits: Long
    get() {
      val bytes = InetAddress.getByName(address).address
      return bytes.fold(0L) { acc, b -> (acc shl 8) or (b.toLong() and 0xFF) }
    }
}
