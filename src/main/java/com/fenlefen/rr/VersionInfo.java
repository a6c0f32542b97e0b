package com.fenlefen.rr;

/**
 * A tag of a versionable: who committed it, why, as which version and when.
 */
public class VersionInfo {
	public String creator;
	public String comment;
	public String version;
	public long timestamp;

	/**
	 * Both IDs are unset until commit calls setIDs; tags loaded from the store come with them.
	 */
	private String id;
	private String versionableID;

	public VersionInfo(String creator, String comment, String version, long timestamp) {
		this.creator = creator;
		this.comment = comment;
		this.version = version;
		this.timestamp = timestamp;
	}

	public VersionInfo(String id, String versionableID, String creator, String comment, String version, long timestamp) {
		this(creator, comment, version, timestamp);
		this.id = id;
		this.versionableID = versionableID;
	}

	public String getID() {
		return id;
	}

	/**
	 * @return the ID of the resource set or URI map this tag belongs to
	 */
	public String getVersionableID() {
		return versionableID;
	}

	/**
	 * Only classes of this package can set the IDs; commit does so.
	 */
	void setIDs(String id, String versionableID) {
		this.id = id;
		this.versionableID = versionableID;
	}
}
