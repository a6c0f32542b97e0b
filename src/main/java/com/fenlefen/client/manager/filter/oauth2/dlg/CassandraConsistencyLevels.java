/*
 * Exposes the read and write consistency level name arrays of the Cassandra store implementation
 * under dialog-side names.
 */
package com.fenlefen.client.manager.filter.oauth2.dlg;

public class CassandraConsistencyLevels {

	public static String[] READ_CONSISTENCY_LEVEL = com.fenlefen.kps.storeImpl.cassandra.CassandraConsistencyLevels.READ;
	public static String[] WRITE_CONSISTENCY_LEVEL = com.fenlefen.kps.storeImpl.cassandra.CassandraConsistencyLevels.WRITE;

}
