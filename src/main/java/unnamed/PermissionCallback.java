/*
 * Every method has a default, so an implementer overrides only what it needs; onConfirm and
 * onCancel forward to onAgree and onDeny.
 */
package unnamed;

/**
 * Hears the answer to a question such as a permission request. onAgree and onDeny are the same
 * answers under the names some screens use.
 */
public interface PermissionCallback {

    default void onConfirm() {
        onAgree();
    }

    default void onCancel() {
        onDeny();
    }

    default void onAgree() {
    }

    default void onDeny() {
    }
}
