package com.fenlefen.circuit.tivoli;

/**
 * Authorization against Tivoli Access Manager. The configSpecificationMethod field says how the
 * client configuration is given: as an uploaded configuration file or by the server locations.
 */
public class TivoliAuthorization {
    /**
     * Values of the configSpecificationMethod field.
     */
    public static final int FILE_UPLOAD_CONFIG_METHOD = 0;
    public static final int SERVER_LOCATION_CONFIG_METHOD = 1;
}
