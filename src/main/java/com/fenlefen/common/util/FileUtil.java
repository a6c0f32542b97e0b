package com.fenlefen.common.util;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;

/**
 * File helpers.
 */
public class FileUtil {
    private FileUtil() {
    }

    public static byte[] loadFile(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /**
     * @return the local path of a <code>file:</code> URI
     */
    public static String getSystemPathFromURI(String uri) throws URISyntaxException {
        return new File(new URI(uri)).getPath();
    }

    /**
     * @return the <code>file:</code> URI of a local path
     */
    public static String getURIStringFromSystemPath(String path) {
        return new File(path).toURI().toString();
    }
}
