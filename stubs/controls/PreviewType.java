// Stand-in for the camera view library fork: the kind of surface the preview is drawn on.
package controls;

public enum PreviewType {
    GL_SURFACE
}
