// Stand-in for the camera view library fork: the flash setting.
package controls;

public enum FlashMode {
    OFF, TORCH
}
