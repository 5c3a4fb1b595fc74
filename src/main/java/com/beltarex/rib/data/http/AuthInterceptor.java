/*
 * OkHttp interceptor that copies each outgoing request and, when the session manager reports a
 * token, adds an Authorization header of the form JWT followed by that token.
 */
package com.beltarex.rib.data.http;

import java.io.IOException;

import account.session.SessionManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    private SessionManager tokens;

    /**
     * Must be called before the first request passes through, because intercept dereferences
     * tokens without a null check.
     */
    public void setTokens(SessionManager tokens) {
        this.tokens = tokens;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request.Builder builder = chain.request()
                .newBuilder();

        if (tokens.hasToken()) {
            builder.addHeader("Authorization", String.format("JWT %s", tokens.getToken()));
        }

        return chain.proceed(builder.build());
    }
}
