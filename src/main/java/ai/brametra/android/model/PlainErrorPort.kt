package ai.brametra.android.model

import uniffi.hewy_core.CoreException

/** The port a [CoreException.PortInUse] names, as text ([PlainError] is Java, which can't read
 *  the unsigned property). */
fun portText(error: CoreException.PortInUse): String = error.port.toString()
