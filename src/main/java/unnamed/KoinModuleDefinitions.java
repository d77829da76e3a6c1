/*
 * Builds five fixed groups of object definitions, one per index held by the five static instances.
 * When p is called with a target object, it casts that object, takes its field a as rootScope, and
 * builds an entry for each type the group supplies. Each entry pairs the type's class token with a
 * ...Definition or ...Creator singleton and either the Factory or the Single kind, then goes to
 * the static n2.b.c.m.c.a call. Two groups also build a child scope, keyed by a name or by a type,
 * fill it the same way and append it to the target's c_3 collection. No state is shared between
 * calls except the final index.
 */
package unnamed;

import com.ralravel.zavi.data.source.db.ZaviDB;

import app.auth.viewmodel.AuthViewModel;
import app.auth.viewmodel.CheckDeeplinkDomainViewModel;
import app.captcha.CaptchaViewModel;
import app.chat.MeetingChatViewModel;
import app.data.di.AccountLocalDataSourceDefinition;
import app.data.di.AccountRepositoryDefinition;
import app.data.di.ApiClientDefinition;
import app.data.di.AppPreferencesDefinition;
import app.data.di.ConverterDefinition;
import app.data.di.DatabaseDefinition;
import app.data.di.HttpClientDefinition;
import app.data.di.InMeetingScopeDefinition;
import app.data.di.InMeetingSessionDefinition;
import app.data.di.MeetingLocalDataSourceDefinition;
import app.data.di.MeetingRepositoryDefinition;
import app.data.di.RemoteApiDefinition;
import app.data.di.SocketClientDefinition;
import app.data.di.WorkSchedulerDefinition;
import app.data.local.db.AccountLocalDataSource;
import app.data.local.db.MeetingLocalDataSource;
import app.data.local.prefs.AppPreferences;
import app.data.local.session.InMeetingSession;
import app.data.remote.RemoteApi;
import app.data.remote.SocketClient;
import app.domain.di.AdmitParticipantUseCaseDefinition;
import app.domain.di.ChangeLayoutUseCaseDefinition;
import app.domain.di.CheckMeetingUseCaseDefinition;
import app.domain.di.ClearDataUseCaseDefinition;
import app.domain.di.CreateMeetingUseCaseDefinition;
import app.domain.di.DeleteMeetingUseCaseDefinition;
import app.domain.di.EditMeetingUseCaseDefinition;
import app.domain.di.EndMeetingUseCaseDefinition;
import app.domain.di.GetAccountUseCaseDefinition;
import app.domain.di.GetAccountsUseCaseDefinition;
import app.domain.di.GetCaptchaUseCaseDefinition;
import app.domain.di.GetDeepLinkUseCaseDefinition;
import app.domain.di.GetMeetingDetailUseCaseDefinition;
import app.domain.di.GetMeetingInfoUseCaseDefinition;
import app.domain.di.GetMeetingsUseCaseDefinition;
import app.domain.di.GetMessagesUseCaseDefinition;
import app.domain.di.GetParticipantsUseCaseDefinition;
import app.domain.di.GetSelfHostUseCaseDefinition;
import app.domain.di.GetServerConfigUseCaseDefinition;
import app.domain.di.GetSettingsUseCaseDefinition;
import app.domain.di.JoinMeetingUseCaseDefinition;
import app.domain.di.KickParticipantUseCaseDefinition;
import app.domain.di.LeaveMeetingUseCaseDefinition;
import app.domain.di.LockMeetingUseCaseDefinition;
import app.domain.di.LoginAsGuestUseCaseDefinition;
import app.domain.di.LoginUseCaseDefinition;
import app.domain.di.LoginWithSsoUseCaseDefinition;
import app.domain.di.LogoutUseCaseDefinition;
import app.domain.di.MarkMessagesReadUseCaseDefinition;
import app.domain.di.MuteAudioUseCaseDefinition;
import app.domain.di.MuteParticipantUseCaseDefinition;
import app.domain.di.ObserveMeetingStateUseCaseDefinition;
import app.domain.di.ObserveMeetingsUseCaseDefinition;
import app.domain.di.ObserveMessagesUseCaseDefinition;
import app.domain.di.ObserveNetworkQualityUseCaseDefinition;
import app.domain.di.ObserveParticipantsUseCaseDefinition;
import app.domain.di.ObserveWaitingRoomUseCaseDefinition;
import app.domain.di.PinParticipantUseCaseDefinition;
import app.domain.di.RaiseHandUseCaseDefinition;
import app.domain.di.ReconnectMeetingUseCaseDefinition;
import app.domain.di.RecordMeetingUseCaseDefinition;
import app.domain.di.RefreshTokenUseCaseDefinition;
import app.domain.di.SaveSelfHostUseCaseDefinition;
import app.domain.di.SaveSettingsUseCaseDefinition;
import app.domain.di.SendMessageUseCaseDefinition;
import app.domain.di.ShareScreenUseCaseDefinition;
import app.domain.di.StartMeetingUseCaseDefinition;
import app.domain.di.SwitchAccountUseCaseDefinition;
import app.domain.di.SwitchCameraUseCaseDefinition;
import app.domain.di.SyncMeetingsUseCaseDefinition;
import app.domain.di.ToggleVideoUseCaseDefinition;
import app.domain.di.UpdateProfileUseCaseDefinition;
import app.domain.di.VerifyCaptchaUseCaseDefinition;
import app.domain.repository.AccountRepository;
import app.data.repository.MeetingRepository;
import app.domain.server.ServerEnvironment;
import app.domain.usecase.CheckMeetingUseCase;
import app.domain.usecase.ClearDataUseCase;
import app.domain.usecase.CreateMeetingUseCase;
import app.domain.usecase.DeleteMeetingUseCase;
import app.domain.usecase.EditMeetingUseCase;
import app.domain.usecase.GetAccountUseCase;
import app.domain.usecase.GetAccountsUseCase;
import app.domain.usecase.GetDeepLinkUseCase;
import app.domain.usecase.GetMeetingDetailUseCase;
import app.auth.usecase.GetMeetingInfoUseCase;
import app.auth.usecase.GetMeetingsUseCase;
import app.domain.usecase.GetSelfHostUseCase;
import app.domain.usecase.GetServerConfigUseCase;
import app.domain.usecase.GetSettingsUseCase;
import app.domain.usecase.JoinMeetingUseCase;
import app.meeting.usecase.LeaveMeetingUseCase;
import app.domain.usecase.LogoutUseCase;
import app.auth.usecase.ObserveMeetingsUseCase;
import app.domain.usecase.SaveSelfHostUseCase;
import app.domain.usecase.SaveSettingsUseCase;
import app.auth.usecase.SwitchAccountUseCase;
import app.domain.usecase.SyncMeetingsUseCase;
import app.domain.usecase.UpdateProfileUseCase;
import app.domain.usecase.auth.GetCaptchaUseCase;
import app.login.grant.LoginAsGuestUseCase;
import app.domain.usecase.auth.LoginUseCase;
import app.domain.usecase.auth.LoginWithSsoUseCase;
import app.domain.usecase.auth.RefreshTokenUseCase;
import app.domain.usecase.auth.VerifyCaptchaUseCase;
import app.chat.usecase.GetMessagesUseCase;
import app.domain.usecase.chat.MarkMessagesReadUseCase;
import app.domain.usecase.chat.ObserveMessagesUseCase;
import app.meeting.usecase.SendMessageUseCase;
import app.domain.usecase.meeting.AdmitParticipantUseCase;
import app.domain.usecase.meeting.ChangeLayoutUseCase;
import app.meeting.usecase.EndMeetingUseCase;
import app.domain.usecase.meeting.GetParticipantsUseCase;
import app.domain.usecase.meeting.KickParticipantUseCase;
import app.domain.usecase.meeting.LockMeetingUseCase;
import app.domain.usecase.meeting.MuteAudioUseCase;
import app.meeting.usecase.MuteParticipantUseCase;
import app.domain.usecase.meeting.ObserveMeetingStateUseCase;
import app.domain.usecase.meeting.ObserveNetworkQualityUseCase;
import app.domain.usecase.meeting.ObserveParticipantsUseCase;
import app.domain.usecase.meeting.ObserveWaitingRoomUseCase;
import app.domain.usecase.meeting.PinParticipantUseCase;
import app.domain.usecase.meeting.RaiseHandUseCase;
import app.domain.usecase.meeting.ReconnectMeetingUseCase;
import app.domain.usecase.meeting.RecordMeetingUseCase;
import app.domain.usecase.meeting.ShareScreenUseCase;
import app.domain.usecase.meeting.StartMeetingUseCase;
import app.domain.usecase.meeting.SwitchCameraUseCase;
import app.domain.usecase.meeting.ToggleVideoUseCase;
import app.home.HomeViewModel;
import app.injection.viewmodels.AuthViewModelDefinition;
import app.injection.viewmodels.BooleanStateViewModelDefinition;
import app.injection.viewmodels.CaptchaViewModelDefinition;
import app.injection.viewmodels.CheckDeeplinkDomainViewModelDefinition;
import app.injection.viewmodels.CreateMeetingViewModelDefinition;
import app.injection.viewmodels.DisplayNameValidatorDefinition;
import app.injection.viewmodels.HomeViewModelDefinition;
import app.injection.viewmodels.InfoMeetingViewModelDefinition;
import app.injection.viewmodels.InputEnterpriseEmailViewModelDefinition;
import app.injection.viewmodels.InputServerViewModelDefinition;
import app.injection.viewmodels.JoinMeetingViewModelDefinition;
import app.injection.viewmodels.LoginViewModelDefinition;
import app.injection.viewmodels.LogoutViewModelDefinition;
import app.injection.viewmodels.MeetingChatViewModelDefinition;
import app.injection.viewmodels.MeetingIdValidatorDefinition;
import app.injection.viewmodels.MeetingListViewModelDefinition;
import app.injection.viewmodels.MeetingNameValidatorDefinition;
import app.injection.viewmodels.MeetingViewModelDefinition;
import app.injection.viewmodels.PasswordValidatorDefinition;
import app.injection.viewmodels.ReloginAccountPasswordViewModelDefinition;
import app.injection.viewmodels.ReloginThirdPartyViewModelDefinition;
import app.injection.viewmodels.SelfHostInputViewModelDefinition;
import app.injection.viewmodels.SelfHostViewModelDefinition;
import app.injection.viewmodels.SplashViewModelDefinition;
import app.injection.viewmodels.SwitchAccountViewModelDefinition;
import app.injection.viewmodels.UserMenuViewModelDefinition;
import app.injection.viewmodels.UserProfileViewModelDefinition;
import app.listmeeting.work.MeetingListViewModel;
import app.login.viewmodel.BooleanStateViewModel;
import app.login.viewmodel.LoginViewModel;
import app.meeting.form.CreateMeetingViewModel;
import app.meeting.form.validator.InputValidator;
import app.meeting.info.InfoMeetingViewModel;
import app.meeting.join.JoinMeetingViewModel;
import app.meeting.viewmodel.MeetingViewModel;
import app.model.option.InputServerViewModel;
import app.model.pair.SelfHostInputViewModel;
import app.model.sso.InputEnterpriseEmailViewModel;
import app.model.sso.SelfHostViewModel;
import app.base.PeerController;
import zavi.peer.di.EglBaseCreator;
import zavi.peer.di.PeerCreator;
import app.relogin.thirdparty.ReloginThirdPartyViewModel;
import app.splash.SplashViewModel;
import app.switchaccount.SwitchAccountViewModel;
import app.ui.dialog.logout.LogoutViewModel;
import ui.dialog.profile.UserProfileViewModel;
import ui.dialog.relogin.accountpassword.ReloginAccountPasswordViewModel;
import app.ui.dialog.usermenu.UserMenuViewModel;

import org.webrtc.EglBase;

/**
 * Each instance holds only its index, and p reads nothing else from the object, so the five public
 * static instances below are the complete set of groups this class defines. The class is final, so
 * a new group needs three things: a new index value, a new static instance and a new branch in p.
 */
public final class KoinModuleDefinitions extends i2.x.c.j implements i2.x.b.b {

	/**
	 * Index 0 selects the smallest group: a Single entry keyed by PeerController and built by
	 * PeerCreator, and a Factory entry keyed by EglBase and built by EglBaseCreator. The field
	 * name does not decide a group's contents; only the number passed to the constructor does.
	 */
	public static final KoinModuleDefinitions eglModule = new KoinModuleDefinitions(0);
	/**
	 * Index 1 selects nine Single root entries: ZaviDB, both local data sources, both
	 * repositories, RemoteApi, SocketClient, AppPreferences and the d2.a0.c0 key. It also builds
	 * the "InMeeting" child scope with two Factory entries.
	 */
	public static final KoinModuleDefinitions zaviDbModule = new KoinModuleDefinitions(1);
	/**
	 * Index 2 selects two Single entries keyed by e2.g.a.v0 and l2.e0. It also builds a child
	 * scope keyed by the ServerEnvironment class token, which holds one Factory entry for o2.z0.
	 */
	public static final KoinModuleDefinitions dataSourceModule = new KoinModuleDefinitions(2);	
	/**
	 * Index 3 selects 23 Factory entries for the imported ...ViewModel classes. It also selects
	 * four Factory entries that share the InputValidator class token, each with its own name
	 * string.
	 */
	public static final KoinModuleDefinitions meetingModule = new KoinModuleDefinitions(3);	
	/**
	 * Index 4 selects 53 Single entries, one per imported ...UseCase class, each built by the
	 * matching ...UseCaseDefinition singleton.
	 */
	public static final KoinModuleDefinitions featureModule = new KoinModuleDefinitions(4);

    /**
     * Every branch casts the argument to n2.b.c.i.a, so any other type fails with
     * ClassCastException before anything is built. The nested != tests route by index: 4 reaches
     * the use case block, 3 the view model block, 2 the ConverterDefinition block and 1 the
     * DatabaseDefinition block. Index 0 fails the very first test and lands in the PeerController
     * block at the end of the method. Each matched branch returns i2.q.a; the built entries are
     * not returned.
     */
    @Override
    public final Object p(Object dsl) {
    	// Every entry built below takes one of these two constants as its kind argument. Changing
    	// which one an entry receives moves it between Factory and Single without touching its
    	// Definition.
    	final n2.b.c.e.c factoryKind = n2.b.c.e.c.Factory;
    	final n2.b.c.e.c singleKind = n2.b.c.e.c.Single;
    	
        // Example: featureModule was built with 4, so the tests != 0, != 1, != 2 and != 3 all
        // hold, and the i == 4 test then selects the use case block. eglModule holds 0, so the
        // first test fails and control skips every nested block to reach the final one.
        int i = this.index;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        // Only 4 passes here. Any index above 4 or below 0 also passes the four !=
                        // tests, then fails this one and reaches the throw below.
                        if (i == 4) {
                            // Each branch repeats this cast on its own, because the argument
                            // arrives as Object through the overridden signature.
                            n2.b.c.i.a module = (n2.b.c.i.a) dsl;
                            // rootScope aliases field a of the target. It is both the first
                            // constructor argument of every entry and the first argument of every
                            // static call in this branch.
                            n2.b.c.m.c rootScope = module.a;

                            // Shape used by every use case entry: rootScope, the class token from
                            // i2.x.c.u.a, a null name, the Definition singleton, the kind,
                            // i2.t.s.g, a fresh module.a(false, false) result, then fixed trailing
                            // arguments. The entry then goes to n2.b.c.m.c.a together with false
                            // and 2. Only the class token and the Definition vary from one use
                            // case entry to the next.
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(GetAccountUseCase.class), null,
                                    GetAccountUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(GetAccountsUseCase.class), null,
                                    GetAccountsUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            // SwitchAccountUseCase resolves through its import to
                            // app.auth.usecase, not to app.domain.usecase like most use cases. The
                            // class token follows whatever the import names, so moving that class
                            // only requires changing the import.
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(SwitchAccountUseCase.class), null,
                                    SwitchAccountUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(LogoutUseCase.class), null,
                                    LogoutUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(UpdateProfileUseCase.class), null,
                                    UpdateProfileUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            // LoginUseCase, LoginWithSsoUseCase, and further down
                            // RefreshTokenUseCase, GetCaptchaUseCase and VerifyCaptchaUseCase come
                            // from app.domain.usecase.auth. LoginAsGuestUseCase comes from
                            // app.login.grant. All of these entries have the same form.
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(LoginUseCase.class), null,
                                    LoginUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(LoginWithSsoUseCase.class), null,
                                    LoginWithSsoUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            // GetMeetingsUseCase, GetMeetingInfoUseCase and ObserveMeetingsUseCase
                            // resolve to app.auth.usecase classes through the imports. Their key
                            // types therefore sit in a different package from most of their
                            // neighbours.
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(GetMeetingsUseCase.class), null,
                                    GetMeetingsUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(CreateMeetingUseCase.class), null,
                                    CreateMeetingUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(DeleteMeetingUseCase.class), null,
                                    DeleteMeetingUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(EditMeetingUseCase.class), null,
                                    EditMeetingUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(GetMeetingDetailUseCase.class), null,
                                    GetMeetingDetailUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(GetMeetingInfoUseCase.class), null,
                                    GetMeetingInfoUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(JoinMeetingUseCase.class), null,
                                    JoinMeetingUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(CheckMeetingUseCase.class), null,
                                    CheckMeetingUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            // LeaveMeetingUseCase, and below it EndMeetingUseCase,
                            // MuteParticipantUseCase and SendMessageUseCase, are imported from
                            // app.meeting.usecase. The other meeting actions come from
                            // app.domain.usecase.meeting.
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(LeaveMeetingUseCase.class), null,
                                    LeaveMeetingUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(ObserveMeetingsUseCase.class), null,
                                    ObserveMeetingsUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(StartMeetingUseCase.class), null,
                                    StartMeetingUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(EndMeetingUseCase.class), null,
                                    EndMeetingUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(MuteAudioUseCase.class), null,
                                    MuteAudioUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(ToggleVideoUseCase.class), null,
                                    ToggleVideoUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(SyncMeetingsUseCase.class), null,
                                    SyncMeetingsUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(SwitchCameraUseCase.class), null,
                                    SwitchCameraUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(ShareScreenUseCase.class), null,
                                    ShareScreenUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(RaiseHandUseCase.class), null,
                                    RaiseHandUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(GetParticipantsUseCase.class), null,
                                    GetParticipantsUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(ObserveParticipantsUseCase.class), null,
                                    ObserveParticipantsUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false),
                                    null, null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(KickParticipantUseCase.class), null,
                                    KickParticipantUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(MuteParticipantUseCase.class), null,
                                    MuteParticipantUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(LockMeetingUseCase.class), null,
                                    LockMeetingUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(ObserveMeetingStateUseCase.class), null,
                                    ObserveMeetingStateUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false),
                                    null, null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(AdmitParticipantUseCase.class), null,
                                    AdmitParticipantUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(ObserveWaitingRoomUseCase.class), null,
                                    ObserveWaitingRoomUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false),
                                    null, null, 384, null), false, 2);
                            // GetMessagesUseCase is imported from app.chat.usecase, while
                            // MarkMessagesReadUseCase and ObserveMessagesUseCase come from
                            // app.domain.usecase.chat.
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(GetMessagesUseCase.class), null,
                                    GetMessagesUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(SendMessageUseCase.class), null,
                                    SendMessageUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(ObserveMessagesUseCase.class), null,
                                    ObserveMessagesUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(RecordMeetingUseCase.class), null,
                                    RecordMeetingUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(PinParticipantUseCase.class), null,
                                    PinParticipantUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(GetServerConfigUseCase.class), null,
                                    GetServerConfigUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(LoginAsGuestUseCase.class), null,
                                    LoginAsGuestUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(RefreshTokenUseCase.class), null,
                                    RefreshTokenUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(GetSettingsUseCase.class), null,
                                    GetSettingsUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(GetCaptchaUseCase.class), null,
                                    GetCaptchaUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(VerifyCaptchaUseCase.class), null,
                                    VerifyCaptchaUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(SaveSettingsUseCase.class), null,
                                    SaveSettingsUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(GetSelfHostUseCase.class), null,
                                    GetSelfHostUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(SaveSelfHostUseCase.class), null,
                                    SaveSelfHostUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(MarkMessagesReadUseCase.class), null,
                                    MarkMessagesReadUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(ObserveNetworkQualityUseCase.class), null,
                                    ObserveNetworkQualityUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false),
                                    null, null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(ReconnectMeetingUseCase.class), null,
                                    ReconnectMeetingUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(ChangeLayoutUseCase.class), null,
                                    ChangeLayoutUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(ClearDataUseCase.class), null,
                                    ClearDataUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);
                            // This is the last of the 53 entries. A new use case is added as
                            // another call of the same shape before the return, with its own class
                            // token and Definition.
                            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(GetDeepLinkUseCase.class), null,
                                    GetDeepLinkUseCaseDefinition.INSTANCE, singleKind, i2.t.s.g, module.a(false, false), null,
                                    null, 384, null), false, 2);

                            // Reached only after all 53 calls return. If one of them throws, the
                            // use cases after it are never handed over and the exception leaves p.
                            return i2.q.a;
                        }
                        // Reached for any index outside 0 to 4. Throwing the null literal raises
                        // NullPointerException, so an instance built with, say, 5 fails on its
                        // first p call instead of returning.
                        throw null;
                    }
                    // Index 3 branch. Here each entry is stored in viewModel so that the same
                    // object can be given first to n2.b.c.m.c.a and then to
                    // i2.b0.y.b.f2.l.u1.a.M0.
                    n2.b.c.i.a module2 = (n2.b.c.i.a) dsl;
                    n2.b.c.m.c rootScope = module2.a;
                    // Holds only the most recently built entry, and each assignment overwrites it.
                    // Each M0 call must therefore stay between its own entry's construction and
                    // the next assignment, or M0 would receive a different entry.
                    n2.b.c.e.a viewModel;

                    // All 23 entries built into viewModel use the Factory kind and a null name.
                    // Here BooleanStateViewModelDefinition builds the instance.
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(BooleanStateViewModel.class), null,
                            BooleanStateViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null,
                            null, 384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    // Every view model entry goes to M0 right after the static call, in that
                    // order. The four InputValidator entries below are the only entries in this
                    // branch not passed to M0.
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(SplashViewModel.class), null,
                            SplashViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null, null,
                            384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(AuthViewModel.class), null,
                            AuthViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null, null,
                            384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(HomeViewModel.class), null,
                            HomeViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null, null,
                            384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(MeetingListViewModel.class), null,
                            MeetingListViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null,
                            null, 384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(MeetingViewModel.class), null,
                            MeetingViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null, null,
                            384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(CreateMeetingViewModel.class), null,
                            CreateMeetingViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null,
                            null, 384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(InfoMeetingViewModel.class), null,
                            InfoMeetingViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null,
                            null, 384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(CaptchaViewModel.class), null,
                            CaptchaViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null, null,
                            384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(JoinMeetingViewModel.class), null,
                            JoinMeetingViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null,
                            null, 384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(LogoutViewModel.class), null,
                            LogoutViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null, null,
                            384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(MeetingChatViewModel.class), null,
                            MeetingChatViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null,
                            null, 384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(SwitchAccountViewModel.class), null,
                            SwitchAccountViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null,
                            null, 384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(InputServerViewModel.class), null,
                            InputServerViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null,
                            null, 384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);

                    // one validator type, told apart by its qualifier
                    n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(InputValidator.class),
                            new n2.b.c.k.b("MeetingNameValidator"), MeetingNameValidatorDefinition.INSTANCE, factoryKind,
                            i2.t.s.g, module2.a(false, false), null, null, 384, null), false, 2);
                    // Same InputValidator class token as the entry above; only the string given to
                    // n2.b.c.k.b and the Definition differ. Renaming one of these four strings
                    // changes the value that sets that entry apart from the other three. These
                    // entries are built inline rather than through viewModel because no M0 call
                    // follows them.
                    n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(InputValidator.class),
                            new n2.b.c.k.b("PasswordValidator"), PasswordValidatorDefinition.INSTANCE, factoryKind,
                            i2.t.s.g, module2.a(false, false), null, null, 384, null), false, 2);
                    n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(InputValidator.class),
                            new n2.b.c.k.b("DisplayNameValidator"), DisplayNameValidatorDefinition.INSTANCE, factoryKind,
                            i2.t.s.g, module2.a(false, false), null, null, 384, null), false, 2);
                    n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(InputValidator.class),
                            new n2.b.c.k.b("MeetingIdValidator"), MeetingIdValidatorDefinition.INSTANCE, factoryKind,
                            i2.t.s.g, module2.a(false, false), null, null, 384, null), false, 2);

                    // View model entries resume with the same three steps: build with the Factory
                    // kind, hand to n2.b.c.m.c.a, then pass to M0.
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(SelfHostViewModel.class), null,
                            SelfHostViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null,
                            null, 384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(SelfHostInputViewModel.class), null,
                            SelfHostInputViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null,
                            null, 384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(UserMenuViewModel.class), null,
                            UserMenuViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null,
                            null, 384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(InputEnterpriseEmailViewModel.class), null,
                            InputEnterpriseEmailViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g,
                            module2.a(false, false), null, null, 384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(LoginViewModel.class), null,
                            LoginViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null, null,
                            384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(ReloginThirdPartyViewModel.class), null,
                            ReloginThirdPartyViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false),
                            null, null, 384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    // ReloginAccountPasswordViewModel and UserProfileViewModel are imported from
                    // packages under ui.dialog rather than app. The key is still whichever class
                    // the import names.
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(ReloginAccountPasswordViewModel.class), null,
                            ReloginAccountPasswordViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g,
                            module2.a(false, false), null, null, 384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(CheckDeeplinkDomainViewModel.class), null,
                            CheckDeeplinkDomainViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g,
                            module2.a(false, false), null, null, 384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);
                    viewModel = new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(UserProfileViewModel.class), null,
                            UserProfileViewModelDefinition.INSTANCE, factoryKind, i2.t.s.g, module2.a(false, false), null,
                            null, 384, null);
                    n2.b.c.m.c.a(rootScope, viewModel, false, 2);
                    i2.b0.y.b.f2.l.u1.a.M0(viewModel);

                    // Returns after 27 entries, 23 view models plus four validators. Unlike the
                    // index 1 and index 2 branches, this branch builds no child scope.
                    return i2.q.a;
                }
                // Index 2 branch: two Single entries on the target's field a, followed by one
                // child scope.
                n2.b.c.i.a module3 = (n2.b.c.i.a) dsl;
                n2.b.c.m.c rootScope = module3.a;

                // Keyed by the class token of e2.g.a.v0 and built by ConverterDefinition. Like the
                // l2.e0 entry after it, it takes a fresh module3.a(false, false).
                n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(e2.g.a.v0.class), null,
                        ConverterDefinition.INSTANCE, singleKind, i2.t.s.g, module3.a(false, false), null, null, 384, null),
                        false, 2);
                n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(l2.e0.class), null,
                        HttpClientDefinition.INSTANCE, singleKind, i2.t.s.g, module3.a(false, false), null, null, 384, null),
                        false, 2);

                // scope keyed by the server environment type
                n2.b.c.m.c serverScope = new n2.b.c.m.c(new n2.b.c.k.c(i2.x.c.u.a(ServerEnvironment.class)), false, null, 6,
                        null);
                // This entry is tied to serverScope, both as its own first argument and as the
                // static call's first argument. Instead of a module3.a result it takes a fresh
                // n2.b.c.e.d(false, false), the same pattern the InMeeting entries use. It is the
                // only entry with the Factory kind in this branch.
                n2.b.c.m.c.a(serverScope, new n2.b.c.e.a<>(serverScope, i2.x.c.u.a(o2.z0.class), null,
                        ApiClientDefinition.INSTANCE, factoryKind, i2.t.s.g, new n2.b.c.e.d(false, false), null, null, 384,
                        null), false, 2);
                // The scope object is appended to the target's c_3 collection only after its entry
                // has been attached. Without this add, the target would hold no reference to
                // serverScope through this code.
                module3.c_3.add(serverScope);

                return i2.q.a;
            }
            // Index 1 branch. It builds Single root entries, then a named child scope with Factory
            // entries, then two more Single root entries.
            n2.b.c.i.a module4 = (n2.b.c.i.a) dsl;
            n2.b.c.m.c rootScope = module4.a;

            // First of seven Single entries: ZaviDB, the two local data sources, the two
            // repositories, RemoteApi and SocketClient. All seven are handed over before the child
            // scope is built.
            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(ZaviDB.class), null,
                    DatabaseDefinition.INSTANCE, singleKind, i2.t.s.g, module4.a(false, false), null, null, 384, null),
                    false, 2);
            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(AccountLocalDataSource.class), null,
                    AccountLocalDataSourceDefinition.INSTANCE, singleKind, i2.t.s.g, module4.a(false, false), null, null,
                    384, null), false, 2);
            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(MeetingLocalDataSource.class), null,
                    MeetingLocalDataSourceDefinition.INSTANCE, singleKind, i2.t.s.g, module4.a(false, false), null, null,
                    384, null), false, 2);
            // AccountRepository is imported from app.domain.repository, while MeetingRepository
            // comes from app.data.repository. Each key is the imported class, so the two
            // repositories are keyed under different packages.
            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(AccountRepository.class), null,
                    AccountRepositoryDefinition.INSTANCE, singleKind, i2.t.s.g, module4.a(false, false), null, null, 384,
                    null), false, 2);
            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(MeetingRepository.class), null,
                    MeetingRepositoryDefinition.INSTANCE, singleKind, i2.t.s.g, module4.a(false, false), null, null, 384,
                    null), false, 2);
            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(RemoteApi.class), null,
                    RemoteApiDefinition.INSTANCE, singleKind, i2.t.s.g, module4.a(false, false), null, null, 384, null),
                    false, 2);
            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(SocketClient.class), null,
                    SocketClientDefinition.INSTANCE, singleKind, i2.t.s.g, module4.a(false, false), null, null, 384, null),
                    false, 2);

            // bindings that live only inside the "InMeeting" scope
            n2.b.c.m.c inMeetingScope = new n2.b.c.m.c(new n2.b.c.k.b("InMeeting"), false, null, 6, null);
            // The scope is wrapped in an n2.b.d.a object, and that object's field a is read into
            // sessionScope. Both InMeeting entries are built against that value rather than
            // against inMeetingScope directly.
            n2.b.d.a inMeetingDsl = new n2.b.d.a(inMeetingScope);
            n2.b.c.m.c sessionScope = inMeetingDsl.a;
            n2.b.c.m.c.a(sessionScope, new n2.b.c.e.a<>(sessionScope, i2.x.c.u.a(InMeetingSession.class), null,
                    InMeetingSessionDefinition.INSTANCE, factoryKind, i2.t.s.g, new n2.b.c.e.d(false, false), null, null,
                    384, null), false, 2);
            sessionScope = inMeetingDsl.a;
            // Second InMeeting entry, keyed by j2.a.d0 and built by InMeetingScopeDefinition. Like
            // InMeetingSession above, it uses the Factory kind and a fresh n2.b.c.e.d(false,
            // false).
            n2.b.c.m.c.a(sessionScope, new n2.b.c.e.a<>(sessionScope, i2.x.c.u.a(j2.a.d0.class), null,
                    InMeetingScopeDefinition.INSTANCE, factoryKind, i2.t.s.g, new n2.b.c.e.d(false, false), null, null,
                    384, null), false, 2);
            // Appends inMeetingScope itself, not the inMeetingDsl wrapper, to the target's c_3.
            // This happens after both entries have been attached through the wrapper's field.
            module4.c_3.add(inMeetingScope);

            // created at start
            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(AppPreferences.class), null,
                    AppPreferencesDefinition.INSTANCE, singleKind, i2.t.s.g, module4.a(true, false), null, null, 384, null),
                    false, 2);
            // Keyed by d2.a0.c0 and built by WorkSchedulerDefinition. It passes false as the first
            // argument to module4.a, which keeps the AppPreferences entry above the only entry in
            // the file built with true there.
            n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(d2.a0.c0.class), null,
                    WorkSchedulerDefinition.INSTANCE, singleKind, i2.t.s.g, module4.a(false, false), null, null, 384, null),
                    false, 2);

            // Returns after nine root entries and one child scope.
            return i2.q.a;
        }
        // Index 0 branch, reached when the very first test fails. It holds two root entries and no
        // child scope.
        n2.b.c.i.a module5 = (n2.b.c.i.a) dsl;
        n2.b.c.m.c rootScope = module5.a;

        // PeerController uses the Single kind with PeerCreator, while EglBase below it uses the
        // Factory kind with EglBaseCreator. Neither key appears anywhere else in this file.
        n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(PeerController.class), null,
                PeerCreator.INSTANCE, singleKind, i2.t.s.g, module5.a(false, false), null, null, 384, null), false, 2);
        n2.b.c.m.c.a(rootScope, new n2.b.c.e.a<>(rootScope, i2.x.c.u.a(EglBase.class), null,
                EglBaseCreator.INSTANCE, factoryKind, i2.t.s.g, module5.a(false, false), null, null, 384, null), false, 2);

		// The same i2.q.a value that every other matched branch returns.
		return i2.q.a;
    }

    /**
     * Accepts any int, but only 0 through 4 lead to a branch of p that builds entries. The five
     * static instances cover exactly those values, once each.
     */
    public KoinModuleDefinitions(int index) {
        // The argument 1 is the same for every instance, so index is the only thing that differs
        // between them.
        super(1);
        this.index = index;
    }

	/**
	 * Set once in the constructor and read only at the top of p. Because it is final, an instance
	 * can never switch to another group.
	 */
	public final int index;
}
