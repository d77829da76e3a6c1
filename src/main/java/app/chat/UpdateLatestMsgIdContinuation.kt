/*
 * Stores the resume argument in result, then calls updateLatestMsgId with zero.
 */
package app.chat

private class UpdateLatestMsgIdContinuation(
    val viewModel: ChatViewModel,
) {
    var result: Any? = null

    suspend fun invokeSuspend(arg: Any?): Any? {
        result = arg
        return viewModel.updateLatestMsgId(0)
    }

}
