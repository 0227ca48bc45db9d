package uniffi.hewy_core

import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test

/** Records cross the FFI as bytes that the converters write and read; no native library needed. */
class ConvertersTest {
    private fun <T> roundTrip(converter: FfiConverter<T, *>, value: T): T {
        val buf = ByteBuffer.allocate(converter.allocationSize(value).toInt())
        converter.write(value, buf)
        buf.flip()
        val back = converter.read(buf)
        assertFalse("bytes left after reading", buf.hasRemaining())
        return back
    }

    @Test
    fun recordsWithOptionalAndSequenceFieldsComeBackEqual() {
        val accounts = ServerAccounts(
            listOf(ServerAccount("root", 0u), ServerAccount("ubuntu", 1000u)),
            listOf(ServerAccount("sudo", 27u)),
            4294967295u,
            listOf(1000u, 27u),
        )
        assertEquals(accounts, roundTrip(FfiConverterTypeServerAccounts, accounts))
        val noMe = accounts.copy(me = null, myGroups = emptyList())
        assertEquals(noMe, roundTrip(FfiConverterTypeServerAccounts, noMe))
        val entry = FileEntry("notes.md", "/home/ubuntu/notes.md", FileKind.LINK, false, 12uL, null, 420u, gid = 27u)
        assertEquals(listOf(entry), roundTrip(FfiConverterSequenceTypeFileEntry.INSTANCE, listOf(entry)))
    }

    @Test
    fun errorsLiftToTheirVariant() {
        val error = roundTrip(FfiConverterTypeCoreError, CoreException.PortInUse(8080u, "in use"))
        assertEquals("port=8080, detail=in use", (error as CoreException.PortInUse).message)
    }

    @Test(expected = RuntimeException::class)
    fun anUnknownErrorTagIsRefused() {
        FfiConverterTypeCoreError.read(ByteBuffer.allocate(4).putInt(11).flip() as ByteBuffer)
    }

    @Test
    fun aKotlinSignerCrossesAsAnOddHandleAndComesBackItself() {
        val signer = object : HardwareSigner {
            override suspend fun sign(challenge: ByteArray) = challenge.reversedArray()
        }
        val handle = FfiConverterTypeHardwareSigner.INSTANCE.lower(signer)
        assertEquals(1L, handle and 1L)
        assertSame(signer, FfiConverterTypeHardwareSigner.INSTANCE.lift(handle))
    }

    @Test
    fun theLibraryNameFollowsTheOverrideProperty() {
        // The build sets the override to load the stand-in; it is put back afterwards.
        val key = "uniffi.component.hewy_core.libraryOverride"
        val before = System.getProperty(key)
        System.clearProperty(key)
        try {
            assertEquals("hewy_core", findLibraryName("hewy_core"))
            System.setProperty(key, "/tmp/stand-in.so")
            assertEquals("/tmp/stand-in.so", findLibraryName("hewy_core"))
        } finally {
            if (before == null) System.clearProperty(key) else System.setProperty(key, before)
        }
    }
}
