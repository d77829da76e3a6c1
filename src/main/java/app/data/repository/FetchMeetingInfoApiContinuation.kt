/*
 * Forwards prepared request parameters to the service's room-info call, undecoded.
 */
package app.data.repository

import com.ralravel.zavi.data.model.BaseResponse

internal suspend fun MeetingRepositoryImpl.fetchMeetingInfoApi(params: Map<String, String>): BaseResponse<String> = provideService().getRoomInfo(params)
