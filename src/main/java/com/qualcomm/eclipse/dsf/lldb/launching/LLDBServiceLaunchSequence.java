/*
 * A one-step DSF sequence that creates and initializes LLDBOpenCLControl for a session. The launch
 * delegate runs it after the standard services sequence has finished.
 */
package com.qualcomm.eclipse.dsf.lldb.launching;

import com.qualcomm.eclipse.dsf.lldb.debug.Debug;
import com.qualcomm.eclipse.dsf.lldb.service.LLDBOpenCLControl;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.concurrent.Sequence;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.IProgressMonitor;

@SuppressWarnings("restriction")
public class LLDBServiceLaunchSequence extends Sequence
{
    protected DsfSession fDSFSession;
    
    /**
     * The array is built before the constructor body sets fDSFSession, but the step reads that
     * field only when it runs, so it sees the assigned session.
     */
    protected Sequence.Step[] fSteps = new Sequence.Step[] {
            new Sequence.Step() {
                @Override
                public void execute(RequestMonitor requestMonitor) 
                {
                    // The sequence's request monitor goes to initialize, so the sequence finishes
                    // or fails when that initialization does.
                    new LLDBOpenCLControl(fDSFSession).initialize(requestMonitor);
                }
            },
        };
        
        public LLDBServiceLaunchSequence(DsfSession session, GdbLaunch launch,
                                        IProgressMonitor pm) 
        {   
            super(session.getExecutor(), pm, "", "");
            Debug.log("LLDBServiceLanuchSequence Loaded");
            fDSFSession = session;
        }

        @Override
        public Step[] getSteps() 
        {
            Debug.log("Return LLDB steps.");
            return fSteps;
        }
}
