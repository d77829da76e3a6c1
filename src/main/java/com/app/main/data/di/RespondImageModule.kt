/*
 * Declares the Koin definitions for an ongoing meeting. The singles (the EGL context, the peer
 * controller and MeetingSession) are created on first request and then shared by the whole app.
 * The InMeeting scope holds one meeting's message sender and coroutine scope. Every use case is a
 * factory and is built anew for each request. The two view models are created once per
 * ViewModelStore owner and take their constructor arguments from these definitions.
 */
package com.app.main.data.di

import app.auth.usecase.GetMeetingInfoUseCase
import app.auth.usecase.GetMessageRetryTimeoutMillisUseCase
import app.base.PeerController
import app.chat.usecase.CurrentMeetingUseCase
import app.chat.usecase.GetLatestMessageUseCase
import app.chat.usecase.GetMessagesUseCase
import app.client.core.domain.usecase.chat.DownloadMessageUseCase
import app.client.core.ui.meeting.chat.ChatViewModel
import app.chat.usecase.MeetingStateUseCase
import app.data.repository.MeetingSession
import app.meeting.usecase.InMeetingActionUseCase
import app.meeting.usecase.InMeetingEventStreamUseCase
import app.meeting.usecase.InMeetingFlagUseCase
import app.meeting.usecase.InMeetingObserverUseCase
import app.meeting.usecase.InMeetingRepositoryUseCase
import app.meeting.usecase.InMeetingRoomUseCase
import app.meeting.usecase.InMeetingStateUseCase
import app.meeting.usecase.InMeetingStatusUseCase
import app.meeting.usecase.LeaveMeeting
import app.meeting.usecase.MeetingIdUseCase
import app.meeting.usecase.MuteParticipantUseCase
import app.meeting.usecase.ObserveInMeetingStatus
import app.meeting.usecase.SendMessageUseCase
import app.meeting.usecase.UpdateLatestMsgIdUseCase
import app.meeting.usecase.UpdateMeetingLatestMsgId
import app.meeting.viewmodel.MeetingViewModel
import app.message.MessageSender
import app.network.interceptor.DispatcherProvider
import app.network.interceptor.LocalRepositoryProvider
import app.network.interceptor.LocalSourceProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.webrtc.EglBase
import zavi.peer.di.EglBaseCreator
import zavi.peer.di.PeerCreator

/**
 * The call screen's graph: the shared EGL context and the native peer (zavi/peer/di), the
 * in-meeting repository and its use cases, the meeting and chat view models, and the scope a
 * meeting's socket lives in (StartMeetingCoroutine opens it as "inmeeting" and closes it on release).
 */
val respondImageModule = module {
    // The creator objects serve as definition functions, so everything that asks for EglBase or
    // PeerController gets the one instance built on the first request.
    single<EglBase>(definition = EglBaseCreator)
    single<PeerController>(definition = PeerCreator)

    // The it passed on holds the parameters given at get, if any.
    single<MeetingSession> { LocalRepositoryProvider.create(this, it) }

    // Scoped definitions can be reached only from a scope created with this qualifier. Each such
    // scope has its own MessageSender and CoroutineScope, which are dropped when the scope closes.
    scope(named("InMeeting")) {
        scoped<MessageSender> { LocalSourceProvider.create(this, it) }
        scoped<CoroutineScope> { DispatcherProvider.create(this, it) }
    }

    // Each get builds a new use case, and its single argument is resolved by the type of its
    // constructor parameter.
    factory { InMeetingEventStreamUseCase(get()) }
    factory { InMeetingStateUseCase(get()) }
    factory { InMeetingObserverUseCase(get()) }
    factory { InMeetingRepositoryUseCase(get()) }
    factory { LeaveMeeting(get()) }
    factory { MuteParticipantUseCase(get()) }
    factory { MeetingIdUseCase(get()) }
    factory { InMeetingStatusUseCase(get()) }
    factory { InMeetingFlagUseCase(get()) }
    factory { InMeetingRoomUseCase(get()) }
    factory { InMeetingActionUseCase(get()) }
    factory { ObserveInMeetingStatus(get()) }
    factory { MeetingStateUseCase(get()) }
    factory { GetMeetingInfoUseCase(get()) }
    factory { GetLatestMessageUseCase(get()) }

    viewModel {
        // Each get() is resolved by the type of the constructor parameter in its position, so all
        // nineteen must match a definition or creating the view model throws.
        MeetingViewModel(
            get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()
        )
    }

    // The chat's use cases (the chat view model names them by what they do for it).
    factory { CurrentMeetingUseCase(get()) }
    factory { SendMessageUseCase(get()) }
    factory { GetMessagesUseCase(get()) }
    factory { DownloadMessageUseCase(get()) }
    factory { GetMessageRetryTimeoutMillisUseCase(get()) }
    factory { UpdateMeetingLatestMsgId(get()) }
    factory { UpdateLatestMsgIdUseCase(get()) }

    viewModel {
        // The chat view model takes its ten arguments the same way; the factories just above
        // supply the chat's use cases.
        ChatViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}
