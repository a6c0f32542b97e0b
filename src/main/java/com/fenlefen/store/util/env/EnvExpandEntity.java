package com.fenlefen.store.util.env;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.xes.PortableESPK;

import java.util.regex.Pattern;

/**
 * Reference keys that stand for an environment expansion variable ("${env.NAME}") instead of an
 * entity of the store: the entity is chosen where the configuration is deployed. Such a key is a
 * portable key whose text is the expression.
 */
public class EnvExpandEntity {
	private static final Pattern EXPANSION = Pattern.compile("\\$\\{[^{}]*[^{}.]\\}");

	/**
	 * @return the key of the expansion variable, or null when the text is not a "${name}"
	 *         expression with a name
	 */
	public static ESPK createExpansionVariablePPK(String expansion) {
		if (expansion == null)
			return null;
		String text = expansion.trim();
		if (!EXPANSION.matcher(text).matches())
			return null;
		return new PortableESPK(text);
	}

	/**
	 * @return the "${name}" text when the key stands for an expansion variable, else null
	 */
	public static String getExpansionString(ESPK pk) {
		if (!(pk instanceof PortableESPK))
			return null;
		String text = pk.toString();
		return EXPANSION.matcher(text).matches() ? text : null;
	}
}
