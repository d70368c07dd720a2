package au.com.valnetor.local;

import au.com.valnetor.local.domain.errors.DomainException;

import d.c.h.b_2;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;

/**
 * Registered under its raw class. Another b_2 with a different type argument could not be told
 * apart from this one without a qualifier.
 */
final class DomainModuleConnectionEventSubjectFactory extends l<b_2<DomainException>> implements m<org.koin.a.j.a_2, org.koin.a.g.a_2, b_2<DomainException>> {
    public static final DomainModuleConnectionEventSubjectFactory INSTANCE = new DomainModuleConnectionEventSubjectFactory();

    DomainModuleConnectionEventSubjectFactory() {
        super(2);
    }

    @Override
    public final b_2<DomainException> a(org.koin.a.j.a_2 $this$single, org.koin.a.g.a_2 it) {
        k.d($this$single, "$this$single");
        k.d(it, "it");
        return b_2.d();
    }
}
