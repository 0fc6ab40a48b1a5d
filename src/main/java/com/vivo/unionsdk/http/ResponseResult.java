package com.vivo.unionsdk.http;

/**
 * A parsed response.
 */
public class ResponseResult
{
}
