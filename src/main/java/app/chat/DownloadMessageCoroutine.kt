/*
 * Exports the current room's chat to a file in a subfolder of the public Downloads directory and
 * reports progress through sendResultLiveData. It posts Loading first, then runs
 * DownloadMessageAction on the IO dispatcher with the room id from the repository. It then posts
 * Idle or Failure.
 */
package app.chat

import app.client.core.ui.meeting.chat.ChatViewModel
import android.os.Environment
import app.data.repository.DownloadMessageAction
import app.model2.Result
import app.ui.util.Consumable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import kotlin.jvm.internal.Ref

class DownloadMessageCoroutine(
    private val viewModel: ChatViewModel,
) {
    suspend operator fun invoke() {
        val folderPath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + File.separator + "Zavi"
        val currentTime = Calendar.getInstance().time

        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // The name takes the form Chat_<meeting name>_<yyyy-MM-dd>. If the meeting info is
        // missing, string concatenation puts the text "null" in the name part.
        val fileName =
            "Chat_" + viewModel.meetingInfoLiveData.value?.meeting?.name + "_" + sdf.format(
                currentTime
            )

        // The LiveData value is assigned directly, so this runs on the caller's thread; only the
        // download itself moves to IO.
        viewModel.sendResultLiveData.value = Consumable(Result.Loading<Any>())

        val repository = viewModel.downloadMessageUseCase.repository
        // Request parameters identifying the current room
        val params = Ref.ObjectRef<Map<String, String>>()
        params.element = Collections.singletonMap("roomId", repository.curRoomInfo.roomId)
        val action = withContext(Dispatchers.IO) {
            DownloadMessageAction(repository, folderPath, fileName, params.element).run()
        }

        // Only a Result.Idle from the action counts as success; every other result is posted as
        // Failure.
        if (action is Result.Idle) {
            viewModel.sendResultLiveData.value = Consumable(Result.Idle)
        } else {
            viewModel.sendResultLiveData.value = Consumable(Result.Failure())
        }
    }
}
