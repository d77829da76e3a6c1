/*
 * Holds integer identifiers for user-facing error strings covering login failures per provider,
 * missing network, a missing or outdated client app and unknown errors.
 */
package app.task;

public abstract class ErrorMessages {
    // string resource ids
    public static final int
            cant_login_fb = 2131755053,
            cant_login_gg = 2131755054,
            cant_login_zalo = 2131755055,
            no_network = 2131755300,
            refresh_token_not_guest_channel = 2131755325,
            unknown_error = 2131755407,
            zalo_app_not_installed = 2131755427,
            zalo_app_out_of_date = 2131755428;
}
