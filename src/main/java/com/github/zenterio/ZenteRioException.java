/*
 * Checked exception carrying only a message, declared by the demo's main method.
 */
package com.github.zenterio;

public class ZenteRioException extends Exception {

    public ZenteRioException(String message) {
        super(message);
    }
}
