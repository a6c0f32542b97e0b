/*
 * Resource keys and an entity name shared by the certificate filter code for its category and the
 * find-certificate palette entry.
 */
package com.fenlefen.client.manager.filter.cert;

public interface CertConstants {

  // Main Category
  String FILTER_GROUP_CERTIFICATE = "FILTER_GROUP_CERTIFICATE";

  // Constants related to Find Cert
  String FIND_CERTIFICATE_PALETTE_NAME = "FIND_CERTIFICATE_PALETTE_NAME";
  String FIND_CERTIFICATE_TITLE = "FIND_CERTIFICATE_TITLE";
  String FIND_CERTIFICATE_DESCRIPTION = "FIND_CERTIFICATE_PALETTE_NAME";
  String FIND_CERTIFICATE_ENTITY = "FindCertificateFilter";
}
