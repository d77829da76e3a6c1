/*
 * Carries uTimeMs together with the old host id, new host id and room id.
 */
package app.meeting.usecase

data class TransferHostData(
    val uTimeMs: Long,
    val oldHostId: String,
    val newHostId: String,
    val roomId: String,
)
