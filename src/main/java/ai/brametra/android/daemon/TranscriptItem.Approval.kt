package ai.brametra.android.daemon

/**
 * signatureRequired is a nullable Boolean, so null must be handled apart from false.
 */
data class Approval(
    override val id: String,
    val approvalId: String,
    val title: String,
    val description: String?,
    val options: List<ApprovalOption>,
    val actionHash: String?,
    val signatureRequired: Boolean?,
    val resolved: Boolean,
    val chosenOptionId: String?,
    val deviceId: String?,
    val reason: String?,
) : TranscriptItem
