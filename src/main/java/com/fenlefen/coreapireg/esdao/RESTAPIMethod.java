package com.fenlefen.coreapireg.esdao;

import com.fenlefen.es.ESPK;

/**
 * A method of a REST API registered in the entity store.
 */
public class RESTAPIMethod {
	private ESPK pk;

	public RESTAPIMethod(ESPK pk) {
		this.pk = pk;
	}

	public ESPK getPK() {
		return pk;
	}
}
