/*
 * MeetingCardClickListener maps GotoCall and Delete by value, and every other value to ending.
 */
package app.call.participant

/**
 * The meeting card view a click came from; the numbers are the card cases of ClickRouter.
 */
object MessageType {
    const val GotoCall = 1
    const val Delete = 2
    const val EndMeeting = 3
}
