package camera

interface CameraCallback {

    /**
     * Receives 0 when the torch is switched on and 1 when it is switched off.
     */
    fun onStatusChange(isOpen: Int)

    fun onPicturetaked(
        data: ByteArray,
        deviceOrientation: Int
    )

    fun onPicturetakeFail(
        e: Exception
    )
}
