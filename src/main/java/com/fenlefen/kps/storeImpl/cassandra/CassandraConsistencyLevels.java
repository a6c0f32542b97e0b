package com.fenlefen.kps.storeImpl.cassandra;

/**
 * The Cassandra consistency levels a KPS store may use for reads and for writes.
 */
public class CassandraConsistencyLevels {
	/**
	 * ANY and EACH_QUORUM appear only among the write levels.
	 */
	public static String[] READ = {"ONE", "TWO", "THREE", "QUORUM", "LOCAL_QUORUM", "ALL", "LOCAL_ONE"};
	public static String[] WRITE = {"ANY", "ONE", "TWO", "THREE", "QUORUM", "LOCAL_QUORUM", "EACH_QUORUM", "ALL", "LOCAL_ONE"};
}
