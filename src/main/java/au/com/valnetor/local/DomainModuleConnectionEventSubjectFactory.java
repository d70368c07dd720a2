package au.com.valnetor.local;

import au.com.valnetor.local.domain.errors.DomainException;

import io.reactivex.processors.PublishProcessor;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;

/**
 * Registered under its raw class. Another PublishProcessor with a different type argument could not be told
 * apart from this one without a qualifier.
 */
final class DomainModuleConnectionEventSubjectFactory extends l<PublishProcessor<DomainException>> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, PublishProcessor<DomainException>> {
    public static final DomainModuleConnectionEventSubjectFactory INSTANCE = new DomainModuleConnectionEventSubjectFactory();

    DomainModuleConnectionEventSubjectFactory() {
        super(2);
    }

    @Override
    public final PublishProcessor<DomainException> a(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$single, "$this$single");
        k.d(it, "it");
        return PublishProcessor.create();
    }
}
