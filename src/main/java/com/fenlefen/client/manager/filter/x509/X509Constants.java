/*
 * Shared string constants for the X.509 attribute filter classes, which implement this interface
 * so they can use the names without qualifying them. One small group names the stored entity types
 * and fields: X509AttrFilter with its "name" field, and the child X509AttrRequirement with its
 * "requirement" field. The rest are message keys passed to getString to fetch display text, and
 * each key's value is the same as its own name.
 */
package com.fenlefen.client.manager.filter.x509;

public interface X509Constants
{
  /**
   * top level entity
   */
  final static String X509ATTR_AUTHZ_ENTITY = "X509AttrFilter";
  final static String X509ATTR_AUTHZ_NAME_FIELD = "name";

  /**
   * entity for single control user requirements
   */
  final static String X509ATTR_REQUIREMENT = "X509AttrRequirement";
  /**
   * X509Dialog uses the literal "requirement" for its text attribute and its lookup, so changing
   * this value means changing those literals too.
   */
  final static String X509ATTR_REQUIREMENT_FIELD = "requirement";

  /**
   * Shown by X509AttrPage when the name field is empty.
   */
  final static String X509ATTR_MISSING_NAME = "X509ATTR_MISSING_NAME";
  final static String X509ATTR_ERROR_TITLE = "X509ATTR_ERROR_TITLE";

  final static String X509ATTR_ENTER_NAME = "X509ATTR_ENTER_NAME";
  final static String X509ATTR_ADD_TITLE = "X509ATTR_ADD_TITLE";
  final static String X509ATTR_ADD_ERROR = "X509ATTR_ADD_ERROR";
  final static String X509ATTR_ADD_ERROR_TITLE = "X509ATTR_ADD_ERROR_TITLE";
  final static String X509ATTR_EDIT_TITLE = "X509ATTR_EDIT_TITLE";
  final static String X509ATTR_EDIT_ERROR = "X509ATTR_EDIT_ERROR";
  final static String X509ATTR_EDIT_ERROR_TITLE = "X509ATTR_EDIT_ERROR_TITLE";

  final static String X509ATTR_REMOVE_TITLE = "X509ATTR_REMOVE_TITLE";
  final static String X509ATTR_REMOVE_ERROR = "X509ATTR_REMOVE_ERROR";
  final static String X509ATTR_REMOVE_ERROR_TITLE = "X509ATTR_REMOVE_ERROR_TITLE";

  /**
   * Returned by the table panel as the delete confirmation message.
   */
  final static String CONFIRM_REMOVE_X509 = "CONFIRM_REMOVE_X509";

  final static String REMOVE_X509_TITLE = "REMOVE_X509_TITLE";

  final static String X509ATTR_LABEL = "X509ATTR_LABEL";
  final static String X509ATTR_NAME = "X509ATTR_NAME";

  /**
   * filter categories
   */
  final static String FILTER_GROUP_AUTHORIZATION = "FILTER_GROUP_AUTHORIZATION";

  final static String X509ATTR_AUTHZ_NAME_LABEL = "X509ATTR_AUTHZ_NAME_LABEL";

  /**
   * palette name
   */
  final static String X509_PALETTE_NAME = "X509_PALETTE_NAME";

  /**
   * x509 page constants
   */
  final static String X509_AUTHORIZATION_TITLE = "X509_AUTHORIZATION_TITLE";
  final static String X509_AUTHORIZATION_DESCRIPTION = "X509_AUTHORIZATION_DESCRIPTION";
  final static String X509_ADD_BUTTON = "X509_ADD_BUTTON";
  final static String X509_EDIT_BUTTON = "X509_EDIT_BUTTON";
  final static String X509_REMOVE_BUTTON = "X509_REMOVE_BUTTON";

  final static String MISSING_X509_GROUP_ERROR = "MISSING_X509_GROUP_ERROR";
  /**
   * Shown by X509AttrPage.performFinish when the requirements table has no rows.
   */
  final static String X509ATTR_MISSING_ATTRS_ERROR = "X509ATTR_MISSING_ATTRS_ERROR";


}
