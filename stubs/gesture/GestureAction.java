// Stand-in for the camera view library fork: what a mapped gesture does.
package gesture;

public enum GestureAction {
    NONE, AUTO_FOCUS, ZOOM
}
