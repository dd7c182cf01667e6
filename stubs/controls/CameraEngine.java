// Stand-in for the camera view library fork: which Android camera API drives the camera.
package controls;

public enum CameraEngine {
    CAMERA2
}
