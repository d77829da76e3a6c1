/*
 * Creates a meeting on the server and returns it as a Result. The boolean settings in
 * CreateMeetingParam are sent as 1/0 integers, serialized with Moshi and placed into headers built
 * from the zcid and session key. The call runs on the IO dispatcher, and its data is decrypted and
 * parsed. A successful meeting is stored through repository.updateMeetingItems and then read back
 * from meetingRoomDao. Every failure, thrown or reported by the server, ends as Result.Failure, so
 * callers never see an exception.
 */
package app.data.repository

import app.auth.usecase.CreateMeeting.CreateMeetingParam
import app.meeting.model.CreateOrJoinMeetingFullInfo
import app.network.util.ApiRequestUtils
import app.error.ApiError
import app.model2.Result
import app.prefs.ApiConfigPrefs
import app.util.ActivityUtils
import com.ralravel.zavi.data.model.CreateMeetingBody
import com.ralravel.zavi.data.model.CreateOrJoinMeetingData
import com.ralravel.zavi.data.model.toDomainEntity
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import retrofit2.HttpException

class CreateMeetingAction(
    val repository: MeetingRepositoryImpl,
    private val request: CreateMeetingParam,
) {
    suspend operator fun invoke(): Result<CreateOrJoinMeetingFullInfo> {
        return try {
            // Build the request body
            val setting =
                CreateMeetingBody.Setting(
                    hostVideoOn = if (request.hostVideoOn) 1 else 0,
                    hostAudioOn = if (request.hostAudioOn) 1 else 0,
                    memberVideoOn = if (request.memberVideoOn) 1 else 0,
                    memberAudioOn = if (request.memberAudioOn) 1 else 0,
                    joinNoHost = if (request.joinNoHost) 1 else 0,
                    enableWaiting = if (request.enableWaiting) 1 else 0,
                    requireLogin = if (request.requireLogin) 1 else 0,
                )
            // The repeat flag uses the same 1/0 encoding as the Setting flags, so repeat = true is
            // sent as 1.
            val body =
                CreateMeetingBody(
                    name = request.name,
                    password = request.password,
                    repeat = if (request.repeat) 1 else 0,
                    setting = setting,
                )

            // The body is not sent as a typed request; its JSON string becomes the args passed to
            // buildParams.
            val jsonString = repository.moshi.adapter(CreateMeetingBody::class.java).toJson(body)

            // Build headers
            val baseUrl =
                ApiRequestUtils.getZcid(
                    repository.context,
                    repository.cache,
                )
            // This cast requires repository.cache to be an ApiConfigPrefs; otherwise the
            // ClassCastException is caught by the outer catch and returned as a Failure.
            val zviSek = (repository.cache as ApiConfigPrefs).getZviSek()
            val headers =
                ApiRequestUtils.buildParams(
                    context = repository.context,
                    zcid = baseUrl,
                    sessionKey = zviSek,
                    args = jsonString,
                )

            // The key comes from the same zcid used for the headers, and it is the key later given
            // to decrypt.
            val destSvr = ApiRequestUtils.extractKey(baseUrl)

            // The inner try turns network and parsing errors into a Result, so the when below only
            // has to branch on Result types.
            val result =
                try {
                    // Call API
                    val response = withContext(Dispatchers.IO) { createMeetingCoroutine(this@CreateMeetingAction, headers) }

                    // The data may be null; decrypt receives it as it is.
                    val jsonObject = response.data as String?
                    val resultJsonObject =
                        ApiRequestUtils.decrypt(
                            destSvr,
                            jsonObject,
                            true,
                        )
                    Timber.d("Raw response: $resultJsonObject")
                    // The branch order matters: a nonzero err always gives Failure, even when data
                    // is present. Empty data with err 0 gives Idle, which is mapped to ErrorCode99
                    // further down.
                    when {
                        response.err != 0 -> {
                            val error =
                                ApiError.find(
                                    response.err,
                                )
                            Timber.v(
                                error,
                                "api_call",
                            )
                            Result.Failure(
                                error,
                                resultJsonObject ?: "",
                            )
                        }

                        jsonObject.isNullOrEmpty() -> {
                            Result.Idle
                        }

                        else -> {
                            // If decrypt returns null, or fromJson yields null, a
                            // NullPointerException is thrown; the generic catch branch below turns
                            // it into Result.Failure(e).
                            resultJsonObject?.let {
                                Result.Success(
                                    ActivityUtils.fromJson(
                                        it,
                                        CreateOrJoinMeetingData::class.java,
                                    )!!,
                                )
                            }
                                ?: throw NullPointerException()
                        }
                    }
                } catch (e: Exception) {
                    // Both an HTTP error response and the ErrorCode97 instance itself are reported
                    // as ErrorCode97.
                    if (e is HttpException ||
                        e == ApiError.ErrorCode97
                    ) {
                        Result.Failure(ApiError.ErrorCode97)
                    } else if (e is UnknownHostException) {
                        // UnknownHostException means the host name could not be resolved, and it
                        // is reported as ErrorCode98.
                        Result.Failure(ApiError.ErrorCode98)
                    } else {
                        Timber.v(e, "api_call")
                        Result.Failure(e)
                    }
                }

            // Only Success touches local storage; the other branches just log and pass a Failure
            // on.
            when (result) {
                is Result.Success -> {
                    (result.data as CreateOrJoinMeetingData).toDomainEntity().let {
                        // The new meeting is written with the current time and isOverWrite = true,
                        // under the requesting user's id.
                        repository.updateMeetingItems(
                            meetings = listOf(it.meeting),
                            timeStamp = System.currentTimeMillis(),
                            isOverWrite = true,
                            uid = request.currentUserId,
                        )
                        // The row is read back so that the returned meeting reflects what was
                        // stored. If no row is found, the entity parsed from the server is
                        // returned unchanged.
                        val pair =
                            repository.meetingRoomDao.findByIdAndUid(
                                it.meeting.id,
                                request.currentUserId,
                            )
                        if (pair != null) {
                            Result.Success(
                                it.copy(
                                    meeting = pair.toDomainEntity(),
                                ),
                            )
                        } else {
                            Result.Success(it)
                        }
                    }
                }

                is Result.Failure -> {
                    Timber.v(
                        result.error,
                        "create_meeting",
                    )
                    // A new Failure is built with the same error and extra payload.
                    Result.Failure(result.error, result.extra)
                }

                else -> {
                    Timber.v(
                        ApiError.ErrorCode99,
                        "create_meeting",
                    )
                    // Idle (an empty response with err 0), and any other non-Success, non-Failure
                    // state, becomes ErrorCode99.
                    Result.Failure(ApiError.ErrorCode99)
                }
            }
        } catch (e: Throwable) {
            Timber.v(
                e,
                "create_meeting",
            )
            // This catch covers the steps outside the inner try: building the body and headers,
            // the cast, JSON serialization and the database writes.
            Result.Failure(e)
        }
    }
}
