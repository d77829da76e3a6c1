/*
 * Creates an empty log file named after the call id inside a call_logs folder in the app files
 * directory and returns its path. It returns an empty string when logging is disabled, the file
 * already exists, or creation throws.
 */
package app.meeting.viewmodel

import java.io.File
import java.io.IOException

internal class GetLogFileNameSuspend(
	private val viewModel: MeetingViewModel,
	private val saveLogFile: Boolean,
	private val callId: String,
) {
	suspend operator fun invoke(): String {
		var logFileName = ""
		if (saveLogFile) {
			try {
				val filesDir = viewModel.context.filesDir
				val pathDir = filesDir.path.toString() + "/" + "call_logs"
				val filePath = "$pathDir/$callId.txt"
				val dir = File(pathDir)
				if (!dir.exists()) dir.mkdir()
				val file = File(filePath)
				if (file.createNewFile()) logFileName = filePath
			} catch (e: IOException) {
			}
		}
		return logFileName
	}
}
