// Stand-in for the camera view library fork: the grid drawn over the preview.
package controls;

public enum GridType {
    OFF, DRAW_3X3
}
