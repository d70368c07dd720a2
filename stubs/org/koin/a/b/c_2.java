// Stand-in for org.koin.core.definition.DefinitionFactory under its scrambled name org.koin.a.b.c_2; the app only stores a in unused locals.
package org.koin.a.b;

public final class c_2 {
    public static final c_2 a = new c_2();

    private c_2() {
    }
}
