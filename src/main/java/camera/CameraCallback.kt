/*
 * Callback for camera status changes and for capture success or failure.
 */
package camera

interface CameraCallback {

    fun onStatusChange(state: Int)

    fun onPicturetaked(
        data: ByteArray,
        rotation: Int
    )

    fun onPicturetakeFail(
        e: Exception
    )
}
