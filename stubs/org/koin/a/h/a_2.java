// Stand-in for org.koin.core.qualifier.Qualifier under its scrambled name org.koin.a.h.a_2; only null flows through it.
package org.koin.a.h;

import org.koin.core.qualifier.Qualifier;

public interface a_2 extends Qualifier {
}
