// Stand-in for Eclipse CDT's DSF: marks a class whose instances never change.
package org.eclipse.cdt.dsf.concurrent;

import java.lang.annotation.Documented;

@Documented
public @interface Immutable {
}
