// Stands for the third-party sign-in SDK's configuration, handed to its login session at start-up; the
// stand-in session reads none of it.
package zalo.oauth;

public class SdkConfig {
}
