// Stand-in for Eclipse CDT's DSF: the run-control events the plug-in listens to.
package org.eclipse.cdt.dsf.debug.service;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.datamodel.IDMEvent;

public interface IRunControl {
    interface ISuspendedDMEvent extends IDMEvent<IDMContext> {
    }

    interface IContainerSuspendedDMEvent extends ISuspendedDMEvent {
    }
}
