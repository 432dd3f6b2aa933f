/*
 * Builds a KernelHierarchyModel of contexts, programs, kernels and a buffer, and checks that each
 * element is listed only under the parent its ids name. Lookups use fresh objects equal to the
 * stored ones, so the model matches by equality rather than by identity. Adding a kernel it
 * already holds updates the stored one instead of adding a second.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The kernel tree: contexts > programs and buffers, programs > kernels, each kept once. */
public class KernelHierarchyModelTest {

	private static CLContext context(int id) {
		CLContext context = new CLContext();
		context.setId(id);
		return context;
	}

	private static CLProgram program(int id, int contextId) {
		CLProgram program = new CLProgram();
		program.setId(id);
		program.setContextId(contextId);
		return program;
	}

	private static CLKernel kernel(int id, int contextId, int programId, String name) {
		CLKernel kernel = new CLKernel();
		kernel.setId(id);
		kernel.setContextId(contextId);
		kernel.setProgramId(programId);
		kernel.setKernelFunctionName(name);
		return kernel;
	}

	@Test
	public void treeHoldsEachElementUnderItsParentOnly() {
		KernelHierarchyModel model = new KernelHierarchyModel();
		model.addContext(context(1));
		model.addContext(context(2));
		// Program 1 exists in both contexts; the two are separate because program equality
		// includes the context.
		model.addProgram(program(1, 1));
		model.addProgram(program(1, 2));
		model.addKernel(kernel(1, 1, 1, "vector_add"));
		model.addKernel(kernel(2, 2, 1, "blur"));
		CLBuffer buffer = new CLBuffer();
		buffer.setId(7);
		buffer.setContextId(2);
		model.addBuffer(buffer);

		// Context 2 lists its program before its buffer; program(1, 1) and kernel 1 belong to
		// context 1 and are absent.
		assertEquals(Arrays.asList(program(1, 2), buffer), model.getChildren(context(2), 2));
		assertEquals(Arrays.asList(kernel(2, 2, 1, "blur")), model.getChildren(program(1, 2), 1));
		// Contexts come back in the order added, so index 1 is context 2.
		assertEquals("Context 2", model.getElements().get(1).getLabel());
	}

	@Test
	public void contextsAreEqualByIdAndProgramsByIdAndContext() {
		assertEquals(context(3), context(3));
		assertNotEquals(context(3), context(4));
		assertEquals(program(1, 2), program(1, 2));
		// Same program id 1, different context, so not equal.
		assertNotEquals(program(1, 2), program(1, 1));
		assertTrue(new KernelHierarchyModel().getContexts().isEmpty());
	}

	@Test
	public void addingAKnownKernelUpdatesIt() {
		KernelHierarchyModel model = new KernelHierarchyModel();
		model.addKernel(kernel(1, 1, 1, "vector_add"));
		CLKernel again = kernel(1, 1, 1, "vector_add");
		again.setArgumentCount(3);
		model.addKernel(again);
		// The second kernel with the same id, context and program leaves one kernel in the list.
		assertEquals(1, model.getKernels(program(1, 1)).size());
		// The stored kernel now reports 3 arguments, so re-adding updates it rather than being
		// ignored.
		assertEquals(3, model.getKernelByName("vector_add").getArgumentCount());
		// Lookup by an equal kernel and lookup by name give the same stored object.
		assertSame(model.getKernelByName("vector_add"), model.getKernel(again));

		// Ids whose digits run together the same way still make other kernels.
		model.addKernel(kernel(1, 12, 3, "scale"));
		// Kernel 1 in context 12 and kernel 11 in context 2, both in program 3, both spell "1123"
		// when id, context and program are written one after another, yet each program lists only
		// its own kernel.
		model.addKernel(kernel(11, 2, 3, "blur"));
		assertEquals("scale", model.getKernels(program(3, 12)).get(0).getKernelName());
		assertEquals("blur", model.getKernels(program(3, 2)).get(0).getKernelName());
	}
}
