package com.fenlefen.coreapireg.esdao;

import com.fenlefen.es.ESPK;

/**
 * A REST API registered in the entity store.
 */
public class RESTAPI {
	private ESPK pk;

	public RESTAPI(ESPK pk) {
		this.pk = pk;
	}

	public ESPK getPk() {
		return pk;
	}
}
