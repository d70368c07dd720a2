// Stand-in for kotlin.jvm.internal.Lambda under its scrambled name e.f.b.l (a superclass that hands on to it).
package e.f.b;

import kotlin.jvm.internal.Lambda;

public abstract class l<R> extends Lambda<R> {
    public l(int arity) {
        super(arity);
    }
}
