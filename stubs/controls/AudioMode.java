// Stand-in for the camera view library fork: whether video records sound.
package controls;

public enum AudioMode {
    OFF
}
