/*
 * Registers the view models of the sign-in, home and meeting-form screens with Koin. Each
 * viewModel block runs when a screen first asks for its view model within a ViewModelStore owner,
 * and every get() is resolved by the type of its constructor parameter from the other modules.
 */
package com.app.main.feature.auth

import app.auth.viewmodel.AuthViewModel
import app.auth.viewmodel.CheckDeeplinkDomainViewModel
import app.captcha.CaptchaViewModel
import app.home.HomeViewModel
import app.listmeeting.work.MeetingListViewModel
import app.login.viewmodel.BooleanStateViewModel
import app.login.viewmodel.LoginViewModel
import app.meeting.form.CreateMeetingViewModel
import app.meeting.info.InfoMeetingViewModel
import app.meeting.join.JoinMeetingViewModel
import app.model.option.InputServerViewModel
import app.model.pair.SelfHostInputViewModel
import app.model.sso.InputEnterpriseEmailViewModel
import app.model.sso.SelfHostViewModel
import app.relogin.thirdparty.ReloginThirdPartyViewModel
import app.splash.SplashViewModel
import app.switchaccount.SwitchAccountViewModel
import app.ui.dialog.logout.LogoutViewModel
import app.ui.dialog.usermenu.UserMenuViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ui.dialog.profile.UserProfileViewModel
import ui.dialog.relogin.accountpassword.ReloginAccountPasswordViewModel

/**
 * The view models of the sign-in and home screens and of the dialogs they open.
 */
val authModule = module {
    viewModel { SplashViewModel(get()) }
    // This view model, like the self-host, self-host input and captcha ones, takes no
    // dependencies.
    viewModel { BooleanStateViewModel() }
    viewModel { AuthViewModel(get()) }
    viewModel { LoginViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { CheckDeeplinkDomainViewModel(get()) }
    viewModel { InputEnterpriseEmailViewModel(get(), get()) }
    viewModel { InputServerViewModel(get()) }
    viewModel { SelfHostViewModel() }
    viewModel { SelfHostInputViewModel() }
    viewModel { ReloginThirdPartyViewModel(get(), get()) }
    viewModel { ReloginAccountPasswordViewModel(get(), get()) }
    viewModel { CaptchaViewModel() }

    viewModel { HomeViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { MeetingListViewModel(get(), get(), get(), get(), get()) }
    viewModel {
        // Named qualifiers select the definition registered under that name; PasswordValidator is
        // shared with JoinMeetingViewModel, and a name with no matching definition makes creation
        // throw.
        CreateMeetingViewModel(
            get(), get(named("MeetingNameValidator")), get(named("PasswordValidator")), get(), get(), get()
        )
    }
    viewModel {
        // The three validators come first and are taken by name; the five unnamed arguments are
        // resolved by type.
        JoinMeetingViewModel(
            get(named("MeetingIdValidator")), get(named("PasswordValidator")), get(named("DisplayNameValidator")),
            get(), get(), get(), get(), get()
        )
    }
    // Reuses the DisplayNameValidator that the join form uses.
    viewModel { InfoMeetingViewModel(get(), get(), get(), get(), get(), get(named("DisplayNameValidator"))) }
    viewModel { SwitchAccountViewModel(get(), get(), get()) }
    viewModel { UserMenuViewModel(get(), get()) }
    viewModel { LogoutViewModel(get(), get(), get()) }
    viewModel { UserProfileViewModel(get()) }
}
