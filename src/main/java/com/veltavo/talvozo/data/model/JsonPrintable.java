/*
 * Empty marker interface with no methods, so implementing it adds no behavior by itself.
 */
package com.veltavo.talvozo.data.model;

public interface JsonPrintable {
}
