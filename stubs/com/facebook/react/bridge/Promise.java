// Stand-in for React Native's bridge (the host program): prints the result and hands it to `result`.
package com.facebook.react.bridge;

import java.util.concurrent.CompletableFuture;

public class Promise {
    public final CompletableFuture<Object> result = new CompletableFuture<>();

    public void resolve(Object value) {
        System.out.println("resolve: " + value);
        result.complete(value);
    }

    public void reject(Throwable error) {
        System.out.println("reject: " + error);
        result.completeExceptionally(error);
    }
}
