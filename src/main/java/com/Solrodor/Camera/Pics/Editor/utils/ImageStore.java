/*
 * getFile gives the path for a name, and openOutput gives a stream that writes to it.
 */
package com.Solrodor.Camera.Pics.Editor.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * A folder of image files, addressed by name.
 */
public interface ImageStore {
    OutputStream openOutput(String name) throws FileNotFoundException;

    File getFile(String name);
}
