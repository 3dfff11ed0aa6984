/*
 * Names the three request methods a request can use: GET, POST and PUT.
 */
package net.torritra.wisdomtree.net.request;

/**
 * 请求方式
 */
public enum HttpMethod {
    HTTP_GET, HTTP_POST, HTTP_PUT
}
