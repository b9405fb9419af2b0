/*
 * Holds the one step that loads the plug-in's native library, since System.load needs a file on
 * disk rather than a resource inside a jar. A missing resource surfaces as an IOException, and a
 * library that cannot be linked surfaces as an UnsatisfiedLinkError from System.load; both are
 * left to the caller.
 */
package me.lorsalix.spaceringexchange.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class NativeLoader {

    private static final String LIBRARY = "/libspaceringexchange.so";

    // Copies the native library out of the plug-in's jar into a temporary file and loads it into the JVM.
    public static void loadNatives() throws IOException {
        try (InputStream in = NativeLoader.class.getResourceAsStream(LIBRARY)) {
            if (in == null) {
                throw new IOException("The plug-in's jar holds no " + LIBRARY);
            }
            File file = File.createTempFile("spaceringexchange", ".so");
            // The copy is removed when the JVM exits, not once it is loaded.
            file.deleteOnExit();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(file.getAbsolutePath());
        }
    }
}
