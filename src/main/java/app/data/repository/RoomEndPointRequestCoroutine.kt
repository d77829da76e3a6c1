package app.data.repository

import com.ralravel.zavi.data.model.BaseResponse

/**
 * roomId is the room action (the path segment) and goes to roomAction together with params,
 * unchanged.
 */
suspend fun roomEndPointRequestCoroutine(params: Map<String, String>, repository: MeetingRepositoryImpl, roomId: String): BaseResponse<String> = repository.provideService().roomAction(roomId, params)
