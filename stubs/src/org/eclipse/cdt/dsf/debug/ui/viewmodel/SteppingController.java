// Stand-in for Eclipse CDT's DSF: the stepping controller of a session; the OpenCL debugger does not step.
package org.eclipse.cdt.dsf.debug.ui.viewmodel;

import org.eclipse.cdt.dsf.service.DsfSession;

public class SteppingController {
    public SteppingController(DsfSession session) {
    }
}
