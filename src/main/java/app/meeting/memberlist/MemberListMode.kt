/*
 * Chooses between the plain member list and the single-choice transfer-host list.
 */
package app.meeting.memberlist

enum class MemberListMode {
    MEMBER_LIST,
    TRANSFER_HOST
}
