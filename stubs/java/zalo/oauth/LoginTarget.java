// Stands for the third-party sign-in SDK's choice of where a login runs; the manager only retries in the app.
package zalo.oauth;

public enum LoginTarget {
    APP
}
