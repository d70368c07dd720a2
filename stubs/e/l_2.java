// Stand-in for kotlin.NoWhenBranchMatchedException under its scrambled name e.l_2 (a subclass of it).
package e;

import kotlin.NoWhenBranchMatchedException;

public class l_2 extends NoWhenBranchMatchedException {
    public l_2() {
        super();
    }
}
