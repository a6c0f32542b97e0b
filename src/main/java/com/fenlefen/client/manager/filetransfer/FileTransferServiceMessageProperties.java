/*
 * Holds an unmodifiable set of default message property names whose only member is content.body.
 */
package com.fenlefen.client.manager.filetransfer;

import com.fenlefen.common.util.ImmutablePropertiesSet;

import java.util.Set;

public class FileTransferServiceMessageProperties {

    public static final Set<String> DEFAULT_PROPS = new ImmutablePropertiesSet(new String[]{"content.body"});
}
