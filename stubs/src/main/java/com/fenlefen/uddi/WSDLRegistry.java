// Stand-in for a UDDI registry server, which the client cannot reach: the published WSDL entries
// (a service name and its WSDL URL) are kept in a plain file on this machine, one entry a line.
// The file is named by the system property "fenlefen.wsdlRegistry", by default
// ~/.fenlefen/wsdl-registry.txt.
package com.fenlefen.uddi;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Published WSDL entries, read from and written to the registry file on each call.
 */
public class WSDLRegistry {

	public static final String FILE_PROPERTY = "fenlefen.wsdlRegistry";

	private final File file = new File(System.getProperty(FILE_PROPERTY,
		System.getProperty("user.home") + File.separator + ".fenlefen" + File.separator + "wsdl-registry.txt"));

	public File getFile() {
		return file;
	}

	/**
	 * Records the WSDL URL under the service name; an entry already there is kept once.
	 */
	public void publish(String name, String wsdlUrl) throws IOException {
		Entry entry = new Entry(name, wsdlUrl);
		List<Entry> entries = getEntries();
		if (entries.contains(entry)) {
			return;
		}
		entries.add(entry);
		List<String> lines = new ArrayList<String>();
		for (Entry e : entries) {
			lines.add(e.name + "\t" + e.url);
		}
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
	}

	public List<Entry> getEntries() throws IOException {
		List<Entry> entries = new ArrayList<Entry>();
		if (!file.exists()) {
			return entries;
		}
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			int tab = line.indexOf('\t');
			if (tab > 0) {
				entries.add(new Entry(line.substring(0, tab), line.substring(tab + 1)));
			}
		}
		return entries;
	}

	/**
	 * The entries with the given WSDL URL or the given service name.
	 */
	public List<Entry> find(String name, String wsdlUrl) throws IOException {
		List<Entry> found = new ArrayList<Entry>();
		for (Entry e : getEntries()) {
			if (e.url.equals(wsdlUrl) || e.name.equals(name)) {
				found.add(e);
			}
		}
		return found;
	}

	public static class Entry {
		public final String name;
		public final String url;

		public Entry(String name, String url) {
			this.name = name;
			this.url = url;
		}

		public boolean equals(Object o) {
			return o instanceof Entry && ((Entry) o).name.equals(name) && ((Entry) o).url.equals(url);
		}

		public int hashCode() {
			return name.hashCode() * 31 + url.hashCode();
		}

		public String toString() {
			return name + " - " + url;
		}
	}
}
