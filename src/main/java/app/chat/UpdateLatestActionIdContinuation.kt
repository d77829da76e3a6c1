/*
 * Stores the resume argument in result, then calls updateLatestActionId with zero.
 */
package app.chat

private class UpdateLatestActionIdContinuation(
    val viewModel: ChatViewModel,
) {
    var result: Any? = null

    suspend fun invokeSuspend(arg: Any?): Any? {
        result = arg
        return viewModel.updateLatestActionId(0)
    }

}
