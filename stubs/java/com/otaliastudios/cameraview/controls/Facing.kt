/*
 * Stand-in for the CameraView library (com.otaliastudios.cameraview), which is not used here: the
 * camera is a device that Robolectric does not have. Which camera of the device to use.
 */
package com.otaliastudios.cameraview.controls

enum class Facing { BACK, FRONT }
