/*
 * Final class with no members.
 */
package popover.dialog.sheet;

public final class BottomSheetConstants {
}
