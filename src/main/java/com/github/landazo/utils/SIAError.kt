/*
 * A sealed exception base that carries a message, with an Initialization subtype.
 */
package com.github.landazo.utils

public sealed class SIAError(message: String): Exception(message) {
    public class Initialization(message: String): SIAError(message)
}
