package com.fenlefen.store.util;

import com.fenlefen.es.EntityStore;
import com.fenlefen.es.XMLEntityStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * Opens a copy of a test store file, so the tests never write to their resources.
 */
public class StoreTestSupport {
	public static File copyOf(String resource) throws Exception {
		File f = File.createTempFile("store", ".xml");
		// The copy goes away when the JVM exits.
		f.deleteOnExit();
		InputStream in = StoreTestSupport.class.getResourceAsStream(resource);
		try {
			// createTempFile has already made the file, so without REPLACE_EXISTING the copy fails
			// with FileAlreadyExistsException.
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			in.close();
		}
		return f;
	}

	public static EntityStore open(File f) throws Exception {
		XMLEntityStore es = new XMLEntityStore();
		es.connect(f.getPath(), new Properties());
		return es;
	}
}
