/*
 * Holds the camera, external-storage write and external-storage read permissions together in one
 * array.
 */
package permission

object PermissionList {
    val permissions = arrayOf(
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    )
}
