package com.fenlefen.alert;

/**
 * An alert destination type that the client can show and edit (type name, menu text, icon and the
 * add and edit dialogs are supplied by each implementation).
 */
public interface AlertUIEntity {
}
