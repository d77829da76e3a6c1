package app.data.repository

import com.ralravel.zavi.data.model.BaseResponse

/**
 * Returns the raw room-list response; FetchMeetingsCoroutine decodes it and maps errors.
 */
internal suspend fun MeetingRepositoryImpl.fetchMeetingsApi(params: Map<String, String>): BaseResponse<String> = provideService().listRooms(params)
