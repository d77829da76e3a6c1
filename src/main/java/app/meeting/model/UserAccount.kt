/*
 * Describes an account as an immutable value whose metaData bundles three string lists; create
 * gives an account where only those lists are set.
 */
package app.meeting.model

data class UserAccount(
    val id: String,
    val gender: String,
    val avatarUrl: String,
    val email: String,
    val name: String,
    val type: Int,
    val session: String,
    val metaData: AccountMetaData,
    val timeStamp: Long,
    val corpInfo: CorpInfo?
) {
    companion object {
        fun create(initApis: List<String>, loginApis: List<String>, coreApis: List<String>): UserAccount {
            // Every other field is an empty string, zero or null, so type and timeStamp both start
            // at 0.
            return UserAccount("","", "", "", "", 0, "", AccountMetaData(initApis, loginApis, coreApis), 0, null)
        }
    }
}
