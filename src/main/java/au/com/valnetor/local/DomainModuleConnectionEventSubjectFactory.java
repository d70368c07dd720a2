package au.com.valnetor.local;

import au.com.valnetor.local.domain.errors.DomainException;

import io.reactivex.processors.PublishProcessor;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Registered under its raw class. Another PublishProcessor with a different type argument could not be told
 * apart from this one without a qualifier.
 */
final class DomainModuleConnectionEventSubjectFactory extends Lambda<PublishProcessor<DomainException>> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, PublishProcessor<DomainException>> {
    public static final DomainModuleConnectionEventSubjectFactory INSTANCE = new DomainModuleConnectionEventSubjectFactory();

    DomainModuleConnectionEventSubjectFactory() {
        super(2);
    }

    @Override
    public final PublishProcessor<DomainException> invoke(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return PublishProcessor.create();
    }
}
