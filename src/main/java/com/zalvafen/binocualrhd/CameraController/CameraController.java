package com.zalvafen.binocualrhd.CameraController;

/**
 * The camera that a CameraSurface shows its preview for. Only its type is used so far.
 */
public class CameraController {
}
