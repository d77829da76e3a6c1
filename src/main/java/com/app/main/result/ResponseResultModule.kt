/*
 * Registers Koin factory definitions for the sign-in, session and meeting use cases, plus four
 * form validators bound under names. Each get() is resolved from other loaded modules at injection
 * time. Because every entry is a factory, each injection builds a new object, so none of these
 * instances is shared between callers. The *Factory entries receive the resolving scope (this) and
 * the caller's parameters (it) rather than resolved dependencies. The validators are bound to the
 * InputValidator interface, so a form asks by qualifier and never names a concrete class.
 */
package com.app.main.result

import app.auth.usecase.AuthHolder
import app.auth.usecase.CheckDeepLinkDomainUseCase
import app.auth.usecase.ClearSession
import app.auth.usecase.CreateMeeting
import app.auth.usecase.CurrentUserProvider
import app.auth.usecase.GetAuthInitDataUseCase
import app.auth.usecase.GetFullCorpDataUseCase
import app.auth.usecase.GetInitUseCase
import app.auth.usecase.GetMeetingByIdUseCase
import app.auth.usecase.GetMeetingDetailsUseCase
import app.auth.usecase.GetSelfHostTypeUseCase
import app.auth.usecase.GetSignedInAccountsUseCase
import app.auth.usecase.JoinMeeting
import app.auth.usecase.ObserveMeetingsUseCase
import app.auth.usecase.RandomCodeGenerator
import app.auth.usecase.SessionInit
import app.auth.usecase.StringCheckUseCase
import app.auth.usecase.StringToBooleanUseCase
import app.auth.usecase.SwitchAccountUseCase
import app.injection.factories.GetMeetingsUseCaseFactory
import app.injection.factories.LogOutFactory
import app.injection.factories.LoginAsGuestUseCaseFactory
import app.injection.factories.LoginWithOauthCodeFactory
import app.login.grant.AuthTokenUseCase
import app.login.grant.LoginGrantedBAAccount
import app.login.grant.LoginWithCredentials
import app.login.grant.LoginWithSsoCode
import app.meeting.form.validator.InputValidator
import app.meeting.form.validator.MinLengthValidator
import app.meeting.form.validator.NonBlankValidator
import app.meeting.form.validator.NotBlankValidator
import app.meeting.form.validator.NotEmptyValidator
import app.meeting.usecase.EndMeetingUseCase
import app.meeting.usecase.EndMeetingsUseCase
import app.meeting.usecase.RemoveMeetingsUseCase
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The use cases of sign-in, the home screen and the create / join / info dialogs, over the
 * repositories of the session module, and the input validators the forms ask for by name.
 */
val responseResultModule = module {
    // sign-in and session
    factory { AuthHolder(get()) }
    factory { CurrentUserProvider(get()) }
    // Takes the resolving scope and the parameters passed with the request, not resolved
    // dependencies; the other *Factory entries below follow the same shape.
    factory { LoginWithOauthCodeFactory(this, it) }
    factory { LoginAsGuestUseCaseFactory(this, it) }
    // Each get() is matched by the constructor parameter's type, so a change to a use case's
    // constructor needs a matching definition in some loaded module.
    factory { LoginWithSsoCode(get(), get()) }
    factory { LoginGrantedBAAccount(get(), get()) }
    factory { LoginWithCredentials(get(), get()) }
    factory { GetInitUseCase(get()) }
    factory { AuthTokenUseCase(get()) }
    factory { GetFullCorpDataUseCase(get()) }
    factory { GetSelfHostTypeUseCase(get()) }
    factory { CheckDeepLinkDomainUseCase(get()) }
    factory { GetAuthInitDataUseCase(get(), get()) }
    factory { SessionInit(get(), get()) }
    factory { GetSignedInAccountsUseCase(get()) }
    factory { SwitchAccountUseCase(get(), get()) }
    factory { LogOutFactory(this, it) }
    factory { ClearSession(get()) }

    // meetings
    factory { GetMeetingsUseCaseFactory(this, it) }
    factory { ObserveMeetingsUseCase(get()) }
    factory { StringCheckUseCase(get()) }
    factory { StringToBooleanUseCase(get()) }
    factory { RemoveMeetingsUseCase(get()) }
    factory { EndMeetingUseCase(get()) }
    factory { EndMeetingsUseCase(get()) }
    factory { CreateMeeting(get()) }
    factory { JoinMeeting(get()) }
    factory { GetMeetingByIdUseCase(get()) }
    factory { GetMeetingDetailsUseCase(get()) }
    // Built with no get(), so it depends on nothing else in the graph.
    factory { RandomCodeGenerator() }

    // form inputs: a meeting password has at least six characters, the rest must not be blank
    factory<InputValidator>(named("MeetingNameValidator")) { NotBlankValidator() }
    factory<InputValidator>(named("PasswordValidator")) { MinLengthValidator() }
    // NonBlankValidator and NotBlankValidator are separate classes; each name always gets exactly
    // the class written here.
    factory<InputValidator>(named("DisplayNameValidator")) { NonBlankValidator() }
    // The meeting ID uses NotEmptyValidator, a different class from the blank checks above.
    factory<InputValidator>(named("MeetingIdValidator")) { NotEmptyValidator() }
}
