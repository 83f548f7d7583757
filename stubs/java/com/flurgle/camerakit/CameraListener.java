// Stand-in for CameraKit's CameraListener: told of each picture a CameraView takes.
package com.flurgle.camerakit;

public abstract class CameraListener {

    public void onPictureTaken(byte[] jpeg) {
    }
}
