// Stand-in for the camera view library fork: picture or video capture.
package controls;

public enum CameraMode {
    PICTURE
}
