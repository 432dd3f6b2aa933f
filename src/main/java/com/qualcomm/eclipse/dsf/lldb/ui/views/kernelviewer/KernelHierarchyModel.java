/*
 * Keeps contexts, programs, kernels and buffers in four flat lists and derives the tree from ids
 * instead of stored links. Callers fill it through the add methods, read roots from getElements
 * and each node's children from getChildren. Only addKernel merges a repeat; the other add methods
 * append duplicates. clear empties all four lists at once.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer;

import java.util.ArrayList;

public class KernelHierarchyModel{

	/***
	 * Holds the contexts, programs, kernels, and buffers that are part of the model.
	 */
	private ArrayList<CLContext> fContexts;
	private ArrayList<CLProgram> fPrograms;
	private ArrayList<CLKernel> fKernels;
	private ArrayList<CLBuffer> fBuffers;
	
	/***
	 * Constructor
	 */
	public KernelHierarchyModel(){
		fContexts = new ArrayList<CLContext>();
		fPrograms = new ArrayList<CLProgram>();
		fKernels = new ArrayList<CLKernel>();
		fBuffers = new ArrayList<CLBuffer>();
	}
	
	/**
	 * Only contexts are roots; the returned list is a fresh copy, so changing it leaves the
	 * model's own list unchanged.
	 */
	public ArrayList<Element> getElements() {
		ArrayList<Element> elements = new ArrayList<Element>();
		for (CLContext obj : fContexts) {
			elements.add(obj);
		}
		return elements;
	}
	
	/***
	 * Returns list of child elements for an element
	 * @param element
	 * @param id
	 */
	public ArrayList<Element> getChildren(Element element, int id) {
		
		ArrayList<Element> children = new ArrayList<Element>();
		
		// Programs are matched against the id argument and buffers against the context's own id;
		// KernelVMProvider passes that same id, so both agree. Programs are listed before buffers.
		if (element instanceof CLContext) {
			for (CLProgram obj : fPrograms) {
				if (obj.getContextId() == id) {
					children.add(obj);
				}
			}
			for (CLBuffer obj : fBuffers) {
				if (obj.getContextId() == ((CLContext) element).getId()) {
					children.add(obj);
				}
			}
		}
		
		else if (element instanceof CLProgram) {
			
			for (CLKernel obj : fKernels) {
				// Matching on context as well as program id keeps kernels with equal program ids
				// in different contexts apart: a kernel of program 2 in context 1 is not a child
				// of program 2 in context 3.
				if (obj.getProgramId() == id && obj.getContextId() == ((CLProgram) element).getContextId()) {
					children.add(obj);
				}
			}
			
		}
		
		else if (element instanceof CLKernel) {
			// TODO - Add children for CLKernel
		}
		
		// Never null; any other element type, including a kernel, gets an empty list.
		return children;
	}
	
	public ArrayList<CLContext> getContexts() {
		ArrayList<CLContext> contexts = new ArrayList<CLContext>();
		for (CLContext context : fContexts) {
			contexts.add(context);
		}
		return contexts;

	}
	
	public ArrayList<CLProgram> getPrograms(CLContext context) {
		ArrayList<CLProgram> programs = new ArrayList<CLProgram>();
		for (CLProgram program : fPrograms) {
			if (program.getContextId() == context.getId()) {
				programs.add(program);
			}
		}
		return programs;
	}
	
	public ArrayList<CLKernel> getKernels(CLProgram program) {
		ArrayList<CLKernel> kernels = new ArrayList<CLKernel>();
		for (CLKernel kernel : fKernels) {
			if (kernel.getProgramId() == program.getId() && program.getContextId() == kernel.getContextId())
			kernels.add(kernel);
		}
		return kernels;
	}
	
	public ArrayList<CLBuffer> getBuffers() {
		ArrayList<CLBuffer> buffers = new ArrayList<CLBuffer>();
		for (CLBuffer buf : fBuffers){
			buffers.add(buf);
		}
		return buffers;
	}
	
	public void addContext(CLContext context) {
		fContexts.add(context);
	}
	
	public void addProgram(CLProgram program) {
		fPrograms.add(program);
	}
	
	public void addKernel(CLKernel kernel) {
		// indexOf uses CLKernel.equals, which compares the id:context:program string, so a kernel
		// with the same three ids updates the stored object's counts and name in place rather than
		// adding a second entry.
		if(getKernel(kernel) != null) {
			CLKernel tempKernel = getKernel(kernel);
			tempKernel.setArgumentCount(kernel.getArgumentCount());
			tempKernel.setReferenceCount(kernel.getReferenceCount());
			tempKernel.setKernelFunctionName(kernel.getKernelName());
			tempKernel.setProgramId(kernel.getProgramId());
			tempKernel.setContextId(kernel.getContextId());
		} else {
			fKernels.add(kernel);
		}
	}
	
	public void addBuffer(CLBuffer buffer) {
		fBuffers.add(buffer);
	}

	/***
	 * @param kernelName
	 * @return the first kernel with the given name, or null
	 */
	public CLKernel getKernelByName(String kernelName) {
		for (CLKernel kern : fKernels) {
			// The stored name is the receiver, so each stored kernel needs a non-null name; a null
			// argument matches nothing and yields null.
			if (kern.getKernelName().equals(kernelName)) {
				return kern;
			}
		}
		
		return null;
	}
	
	/***
	 * @param kernel
	 * @return the stored kernel equal to the given one, or null
	 */
	public CLKernel getKernel(CLKernel kernel) {
		int index = fKernels.indexOf(kernel);
		if (index >= 0) {
			return fKernels.get(index);
		} else
			return null;
	}

	public void clear() {
		fContexts.clear();
		fPrograms.clear();
		fKernels.clear();
		fBuffers.clear();
	}
		
}
