// Replacement for the dev.lightdream lambda library: small functional interfaces.
package dev.lightdream.lambda;

public class LambdaExecutor {

    @FunctionalInterface
    public interface NoArgLambdaExecutor<T> {
        T execute();
    }
}
