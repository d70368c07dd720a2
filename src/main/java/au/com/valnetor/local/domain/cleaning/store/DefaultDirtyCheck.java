/*
 * Zero-argument function whose one shared instance answers a dirty check from Math.random().
 * invoke boxes the result of isDirty for callers typed as Function0.
 */
package au.com.valnetor.local.domain.cleaning.store;

import kotlin.jvm.internal.Lambda;

final class DefaultDirtyCheck extends Lambda implements kotlin.jvm.functions.Function0
{
    public static final DefaultDirtyCheck instance;

    static {
        instance = new DefaultDirtyCheck();
    }

    DefaultDirtyCheck() {
        // Arity 0 matches the Function0 interface.
        super(0);
    }

    @Override
    public Object invoke() {
        return isDirty();
    }

    // Reports dirty at random, with a probability of 0.6.
    public final boolean isDirty() {
        return Math.random() < 0.6;
    }
}
