// Stand-in for the Facebook SDK's HttpMethod (com.facebook, sign-in is not rebuilt).
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
