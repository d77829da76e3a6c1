// Stands for the third-party sign-in SDK's tracked actions: the ones its login reports.
package zalo.core.tracking;

public enum TrackingAction {
    AUTHEN
}
