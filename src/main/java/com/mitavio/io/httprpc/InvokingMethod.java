/*
 * Choices for ServerInvoking.method; mappingServiceName acts only on SERVICE_MAPPING.
 */
package com.mitavio.io.httprpc;

public enum InvokingMethod {
    SERVICE_MAPPING,
    REMOTE_EJB
}
