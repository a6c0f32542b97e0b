/*
 * Declares a public class with no members beyond the implicit default constructor.
 */
package com.fenlefen.client.manager.filter.aws;

public class RegionsList {
}
