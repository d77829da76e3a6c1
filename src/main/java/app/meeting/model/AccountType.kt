/*
 * Enumerates two account kinds, each carrying a fixed integer code.
 */
package app.meeting.model

enum class AccountType(val code: Int) {
    GRANTED_ACCOUNT(1),
    LDAP(2),
    ;

    companion object {}
}
