/*
 * Shared constants for file transfer service types, command labels and sample file-name patterns.
 */
package com.fenlefen.client.manager.filetransfer;

import java.util.Map;

public class ServiceType {
  /**
   * Starts as null, and this class never fills it.
   */
  public static Map<String, String> SERVICE_TYPES = null;

  public static String[] COMMAND_TYPES = { "ftp(s)", "sftp" };

  /**
   * Sample patterns: any name, whitespace-free names ending in xml, whitespace-free image names,
   * and names ending ".xml".
   */
  public static String[] PATTERNS = { ".*", "([^\\s]+(\\.(?i)(xml))$)", "([^\\s]+(\\.(?i)(jpg|png|gif|bmp))$)", ".*\\.xml$" };
}
