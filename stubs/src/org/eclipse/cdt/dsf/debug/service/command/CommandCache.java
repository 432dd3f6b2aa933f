// Stand-in for Eclipse CDT's DSF: a cache of command results; this stand-in keeps none, so reset() has nothing to drop.
package org.eclipse.cdt.dsf.debug.service.command;

import org.eclipse.cdt.dsf.service.DsfSession;

public class CommandCache {
    public CommandCache(DsfSession session, ICommandControl control) {
    }

    public void reset() {
    }
}
