package app.data.repository

import app.auth.usecase.CreateMeeting
import app.auth.usecase.JoinMeeting
import app.login.grant.InitApisParam
import app.login.grant.LoginAsGuestUseCase
import app.model2.Result
import app.model2.SessionEvent
import app.network.interceptor.ApiClientFactory
import com.ralravel.zavi.domain.entity.User
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.get
import stub.backend.BackendClient

class MeetingRepositoriesTest : StandInTest() {
    private lateinit var user: User
    private val meetings get() = get<MeetingRepository>()

    @Before
    fun signInAsGuest() {
        await { get<app.model2.MessageListener>().getGuestInitData() }
        await { LoginAsGuestUseCase(get(), get())(InitApisParam(ApiClientFactory.baseUrls)) }
        user = (get<SessionEvent>().getCurrentUser() as Result.Success).data
    }

    @Test
    fun createListAndJoinAMeeting() {
        val created = await {
            meetings.createMeeting(CreateMeeting.CreateMeetingParam("Weekly", "123456", memberVideoOn = true, memberAudioOn = true, requireLogin = false, currentUserId = user.id))
        } as Result.Success
        val room = created.data.meeting
        assertEquals(user.id, room.ownerId)

        assertTrue(await { meetings.fetchMeetings(0, 4, user.id) } is Result.Success)
        assertEquals(listOf(room.id), await { meetings.getMeetings(0, 4, user.id).first() }.map { it.id })

        val guest = BackendClient().apply { loginGuest() }
        val joined = await {
            meetings.joinMeeting(JoinMeeting.JoinMeetingParam(room.id, "123456", room.token, false, false, "Me", "", "", isGuest = false, currentUserId = user.id))
        } as Result.Success
        assertEquals(room.id, joined.data.meeting.id)
        assertEquals("Me", joined.data.customUserName)
        assertEquals(0, guest.join(room.id, "123456").err)

    }
}
