// Stand-in for the camera view library fork: the marker drawn where auto focus runs.
package markers;

public class AutoFocusMarker {
}
