/*
 * Draws one part of a sync device's row, picked by classId: 0 shows the device name as text, and
 * any other value shows an icon for the device's platform.
 */
package ai.brametra.android.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Computer
import androidx.compose.material.icons.outlined.DesktopWindows
import androidx.compose.material.icons.outlined.Devices
import androidx.compose.material.icons.outlined.LaptopMac
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.material.icons.outlined.PhoneIphone
import androidx.compose.material.icons.outlined.TabletMac
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import uniffi.hewy_core.SyncDevice

private class AccountScreenLambda76(
    private val device: SyncDevice,
    private val classId: Int,
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> {
                Text(device.name)
            }

            else -> {
                // Matching uses the lowercased platform, so "iOS" and "ios" give the same icon; a
                // null platform or a name not listed here, such as "chromeos", falls back to the
                // generic Devices icon.
                val icon = when (device.platform?.lowercase()) {
                    "android" -> Icons.Outlined.PhoneAndroid
                    "ios" -> Icons.Outlined.PhoneIphone
                    "ipados" -> Icons.Outlined.TabletMac
                    "macos" -> Icons.Outlined.LaptopMac
                    "windows" -> Icons.Outlined.DesktopWindows
                    "linux" -> Icons.Outlined.Computer
                    else -> Icons.Outlined.Devices
                }
                // The content description comes from label, which gets the platform string as
                // stored, possibly null.
                Icon(icon, contentDescription = label(device.platform))
            }

        }
    }

}
