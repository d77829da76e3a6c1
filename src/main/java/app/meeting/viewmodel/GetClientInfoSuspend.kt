/*
 * Builds a JSON client-info string with several parts: a pipe-separated summary of device, OS, app
 * version and network type; audio and camera start flags chosen by whether the current user owns
 * the meeting; fixed sync and loopback flags; and a per-call log file path. The log path comes
 * from GetLogFileNameSuspend on the IO dispatcher, which returns an empty string when histogram
 * logging is off or the file cannot be created.
 */
package app.meeting.viewmodel

import android.content.pm.PackageManager
import android.os.Build
import app.network.util.ApiRequestUtils
import app.util.ActivityUtils
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class GetClientInfoSuspend(
	private val viewModel: MeetingViewModel,
	private val model: CreateOrJoinMeetingUiModel,
) {
	suspend operator fun invoke(): String {
		val user = viewModel.currentUserLiveData.value
		val isHost = user?.id == model.meeting.ownerId
		val infoJs = JSONObject()

		// 拼接设备型号、系统版本、应用版本与网络类型
		val ctx = viewModel.context
		val deviceManufacturer: String = Build.MANUFACTURER
		val deviceModel: String = Build.MODEL
		val osInfo = StringBuilder()
		// When the model name already contains the manufacturer, ignoring case, only the model is
		// capitalized, so the maker is not repeated. Otherwise the capitalized manufacturer, a
		// space and the model are joined.
		val deviceModelStripped =
			if (deviceModel.toLowerCase().contains(deviceManufacturer.toLowerCase())) {
				ApiRequestUtils.capitalize(deviceModel)
			} else {
				ApiRequestUtils.capitalize(deviceManufacturer) + " " + deviceModel
			}
		val count: Int = deviceModelStripped.length
		if (count > 0) {
			osInfo.append("DeviceModel: $deviceModelStripped")
		}
		// This segment always begins with " | ", so an empty device model leaves the summary
		// starting with the separator.
		osInfo.append(StringBuilder(" | AndroidSDK: ")
			.append(Build.VERSION.SDK_INT)
			.append(" (")
			.append(Build.VERSION.RELEASE)
			.append(')')
			.toString())
		var verName = ""
		// A missing package leaves the version name empty instead of aborting the whole build.
		try {
			verName = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
		} catch (e: PackageManager.NameNotFoundException) {
			e.printStackTrace()
		}
		osInfo.append(" | AppVersionName: $verName")
		osInfo.append(" | AppVersionCode: " + ActivityUtils.getVersionCode(ctx))
		osInfo.append(" | NetworkType: ${ActivityUtils.getNetworkInfo(ctx)?.typeName}")
		infoJs.put("osInfo", osInfo.toString())
		infoJs.put("clientVersion", ActivityUtils.getVersionCode(viewModel.context))
		// The host reads the host flags and everyone else reads the member flags, with null
		// counting as off. muteAudio is the inverse, so audio on (1) gives muteAudio 0.
		val enableAudio: Int =
			if (isHost) (if (model.meeting.hostAudioOn == true) 1 else 0) else (if (model.meeting.memberAudioOn == true) 1 else 0)
		infoJs.put("muteAudio", 1 - enableAudio)
		infoJs.put("startAudio", 1)
		val enableVideo: Int =
			if (isHost) (if (model.meeting.hostVideoOn == true) 1 else 0) else (if (model.meeting.memberVideoOn == true) 1 else 0)
		infoJs.put("startCamera", enableVideo)
		infoJs.put("syncUser", 1)
		infoJs.put("debugLoopback", 0)
		val callId: String = model.meeting.id
		// Creating the log directory and file touches the filesystem, so it runs off the caller's
		// dispatcher.
		val logFileName = withContext(Dispatchers.IO) {
			GetLogFileNameSuspend(viewModel, model.callSetting.histogramLog, callId).invoke()
		}
		infoJs.put("logFilename", logFileName)
		return infoJs.toString()
	}
}
