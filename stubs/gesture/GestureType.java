// Stand-in for the camera view library fork: the touch gestures a camera view reacts to.
package gesture;

public enum GestureType {
    TAP, LONG_TAP, PINCH
}
