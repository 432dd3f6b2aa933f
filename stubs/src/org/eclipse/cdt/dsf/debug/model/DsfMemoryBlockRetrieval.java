// Stand-in for Eclipse CDT's DSF memory retrieval: memory blocks whose bytes the backend reads
// with -data-read-memory-bytes.
package org.eclipse.cdt.dsf.debug.model;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.Query;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService;
import org.eclipse.cdt.dsf.gdb.service.command.CommandFactory_6_8;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIList;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResult;
import org.eclipse.cdt.dsf.mi.service.command.output.MITuple;
import org.eclipse.cdt.dsf.mi.service.command.output.MIValue;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;
import org.eclipse.debug.core.model.MemoryByte;

public class DsfMemoryBlockRetrieval extends PlatformObject implements IMemoryBlockRetrievalExtension {
    private final DsfSession fSession;
    private final ICommandControlService fControl;
    private final CommandFactory_6_8 fCommandFactory = new CommandFactory_6_8();

    public DsfMemoryBlockRetrieval(DsfSession session, ICommandControlService control) {
        fSession = session;
        fControl = control;
    }

    public boolean supportsStorageRetrieval() {
        return true;
    }

    public IMemoryBlock getMemoryBlock(long startAddress, long length) {
        return getExtendedMemoryBlock("0x" + Long.toHexString(startAddress), null);
    }

    public IMemoryBlockExtension getExtendedMemoryBlock(String expression, Object context) {
        return new MemoryBlock(expression);
    }

    /** Reads units bytes at address; a byte the backend cannot read is returned without the READABLE flag. */
    MemoryByte[] read(final BigInteger address, final int units) {
        MemoryByte[] bytes = new MemoryByte[units];
        for (int i = 0; i < units; i++) {
            bytes[i] = new MemoryByte((byte) 0, (byte) 0);
        }
        Query<MIInfo> query = new Query<MIInfo>() {
            @Override
            protected void execute(DataRequestMonitor<MIInfo> rm) {
                fControl.queueCommand(fCommandFactory.createMIDataReadMemoryBytes(fControl.getContext(),
                        "0x" + address.toString(16), units), rm);
            }
        };
        try {
            fSession.getExecutor().execute(query);
            for (MIResult result : query.get().getMIOutput().getMIResultRecord().getMIResults()) {
                if (result.getVariable().equals("memory")) {
                    for (MIValue block : ((MIList) result.getMIValue()).getMIValues()) {
                        BigInteger begin = null;
                        String contents = "";
                        for (MIResult field : ((MITuple) block).getMIResults()) {
                            if (field.getVariable().equals("begin")) {
                                begin = new BigInteger(field.getMIValue().toString().substring(2), 16);
                            } else if (field.getVariable().equals("contents")) {
                                contents = field.getMIValue().toString();
                            }
                        }
                        int offset = begin.subtract(address).intValue();
                        for (int i = 0; i < contents.length() / 2 && offset + i < units; i++) {
                            bytes[offset + i] = new MemoryByte((byte) Integer.parseInt(contents.substring(2 * i, 2 * i + 2), 16));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Unreadable: the bytes stay without the READABLE flag.
        }
        return bytes;
    }

    private class MemoryBlock extends PlatformObject implements IMemoryBlockExtension {
        private final String fExpression;
        private final BigInteger fAddress;
        private final List<Object> fConnections = new ArrayList<Object>();

        MemoryBlock(String expression) {
            fExpression = expression;
            fAddress = new BigInteger(expression.trim().replaceFirst("^0[xX]", ""), 16);
        }

        public String getExpression() {
            return fExpression;
        }

        public BigInteger getBigBaseAddress() {
            return fAddress;
        }

        public BigInteger getMemoryBlockStartAddress() {
            return null;
        }

        public BigInteger getMemoryBlockEndAddress() {
            return null;
        }

        public BigInteger getBigLength() {
            return BigInteger.ONE.shiftLeft(64);
        }

        public int getAddressSize() {
            return 8;
        }

        public boolean supportBaseAddressModification() {
            return false;
        }

        public boolean supportsChangeManagement() {
            return false;
        }

        public void setBaseAddress(BigInteger address) throws DebugException {
        }

        public MemoryByte[] getBytesFromOffset(BigInteger unitOffset, long addressableUnits) {
            return read(fAddress.add(unitOffset), (int) addressableUnits);
        }

        public MemoryByte[] getBytesFromAddress(BigInteger address, long units) {
            return read(address, (int) units);
        }

        /**
         * The bytes are dropped in this stub, whereas CDT's DSF memory block writes them to the
         * target's memory.
         */
        public void setValue(BigInteger offset, byte[] bytes) {
        }

        public synchronized void connect(Object client) {
            fConnections.add(client);
        }

        public synchronized void disconnect(Object client) {
            fConnections.remove(client);
        }

        public synchronized Object[] getConnections() {
            return fConnections.toArray();
        }

        public void dispose() {
        }

        public IMemoryBlockRetrievalExtension getMemoryBlockRetrieval() {
            return DsfMemoryBlockRetrieval.this;
        }

        public int getAddressableSize() {
            return 1;
        }

        public long getStartAddress() {
            return fAddress.longValue();
        }

        public long getLength() {
            return 0;
        }

        public byte[] getBytes() {
            return new byte[0];
        }

        public boolean supportsValueModification() {
            return false;
        }

        public void setValue(long offset, byte[] bytes) {
        }

        public String getModelIdentifier() {
            return "org.eclipse.cdt.dsf.gdb";
        }

        public IDebugTarget getDebugTarget() {
            return null;
        }

        public ILaunch getLaunch() {
            return (ILaunch) fSession.getModelAdapter(ILaunch.class);
        }
    }
}
