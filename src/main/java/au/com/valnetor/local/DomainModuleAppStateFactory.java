package au.com.valnetor.local;

import au.com.valnetor.local.domain.reducer.AppState;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;

/**
 * Supplies the starting AppState for the Single registered in DomainModule. Every consumer that
 * asks for AppState gets this one object.
 */
final class DomainModuleAppStateFactory extends l<AppState> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, AppState> {
    public static final DomainModuleAppStateFactory INSTANCE = new DomainModuleAppStateFactory();

    DomainModuleAppStateFactory() {
        super(2);
    }

    @Override
    public final AppState a(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$single, "$this$single");
        k.d(it, "it");
        // Every constructor argument is left at its default here.
        return new AppState(null, null, 0, null, false, false, null, null, null, null, null, 2047, null);
    }
}
