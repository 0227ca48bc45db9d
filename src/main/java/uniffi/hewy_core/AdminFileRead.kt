/*
 * Sealed result of an admin file read. It holds either the bytes in Contents, a message in Failed,
 * or one of six fixed outcomes, so a `when` over it can be exhaustive.
 */
package uniffi.hewy_core

import androidx.annotation.Keep

@Keep
sealed class AdminFileRead {
    /**
     * Because data is a ByteArray, the generated equals compares array references, not the bytes.
     */
    @Keep
    data class Contents(val `data`: kotlin.ByteArray) : AdminFileRead() {
        
        companion object
    }
    
    @Keep
    object NotAllowed : AdminFileRead()
    
    @Keep
    object NeedsTerminal : AdminFileRead()
    
    @Keep
    object NeedsPassword : AdminFileRead()
    
    @Keep
    object WrongPassword : AdminFileRead()
    
    @Keep
    object NoSudo : AdminFileRead()
    
    @Keep
    object TooLarge : AdminFileRead()
    
    @Keep
    data class Failed(val `message`: kotlin.String) : AdminFileRead() {
        
        companion object
    }
    
}
