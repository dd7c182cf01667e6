// Stand-in for the camera view library fork: which camera is used.
package controls;

public enum CameraFacing {
    BACK
}
